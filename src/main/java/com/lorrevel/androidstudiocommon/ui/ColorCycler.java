/*
 * Hands out colors in a fixed repeating order. Each instance is bound to one palette number, and
 * each of the palettes 0 to 18 is a run of ten color resources. Each nextColor call resolves the
 * shade at the current position through the Context it is given, then steps forward, going back to
 * the first shade after the tenth. The palette number comes either from an int passed in code or
 * from an integer XML attribute read through an AttributeSet. The only state is the palette number
 * and the shade position, both held per instance, so two cyclers on the same palette step
 * independently.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import app.core.AppResources;

/**
 * The palette number is chosen once, in a constructor. After that, nextColor is the only code that
 * moves the position, and it uses the palette number read-only to pick which block of ten
 * resources to read.
 */
public class ColorCycler {
    /**
     * No case in nextColor matches this value, so a cycler with PALETTE_NONE returns 0 from every
     * call. The XML constructor also falls back to this value when the attribute is absent.
     */
    public static final int PALETTE_NONE = -1;
    /**
     * PALETTE_0 through PALETTE_18 are contiguous ints, each matching exactly one outer case in
     * nextColor. An XML attribute value is compared against these same numbers, so a layout that
     * writes 3 selects the PALETTE_3 block.
     */
    public static final int PALETTE_0 = 0;
    public static final int PALETTE_1 = 1;
    public static final int PALETTE_2 = 2;
    public static final int PALETTE_3 = 3;
    public static final int PALETTE_4 = 4;
    public static final int PALETTE_5 = 5;
    public static final int PALETTE_6 = 6;
    public static final int PALETTE_7 = 7;
    public static final int PALETTE_8 = 8;
    public static final int PALETTE_9 = 9;
    public static final int PALETTE_10 = 10;
    public static final int PALETTE_11 = 11;
    public static final int PALETTE_12 = 12;
    public static final int PALETTE_13 = 13;
    public static final int PALETTE_14 = 14;
    public static final int PALETTE_15 = 15;
    public static final int PALETTE_16 = 16;
    public static final int PALETTE_17 = 17;
    /**
     * PALETTE_18 is the highest matched value. Any larger int, such as 19, or any negative int,
     * matches no case and behaves like PALETTE_NONE.
     */
    public static final int PALETTE_18 = 18;

    /**
     * Holds the index of the shade the next call will return. For a matched palette it starts at 0
     * and is reset after 9, so it stays within 0 to 9 and the inner switch always finds a case.
     */
    private int shadeIndex = 0;
    /**
     * Both shown constructors overwrite this initializer. nextColor only reads it, so a cycler
     * keeps one palette for its whole life.
     */
    private int palette = PALETTE_NONE;

    /**
     * The argument is stored without a range check, so a value outside 0 to 18 yields a cycler
     * that always returns 0. Because shadeIndex starts at 0, the first nextColor call returns
     * shade 0 of the chosen palette.
     */
    public ColorCycler(int palette) {
        this.palette = palette;
    }

    // Returns the palette's current shade and advances; after the tenth shade it starts over.
    public int nextColor(Context context){
        // A null context returns 0 before shadeIndex is touched, so the sequence does not advance.
        // The next call with a real context returns the shade that would have come next. As an
        // ARGB int, 0 is fully transparent black, the same value an unmatched palette gives.
        if(context == null) return 0;

        // Stays 0 when the palette matches no case, because no branch assigns it in that case.
        int color = 0;
        // Only the case 9 branches set this flag. It decides, after the switch, whether the
        // position resets or increments, which keeps the reset in one place instead of in every
        // branch.
        boolean wrap = false;

        // The outer switch picks the palette and the inner switch picks the shade. Exactly one
        // getColor call runs per call. getColor resolves a color resource id through the context's
        // Resources, and a missing resource throws Resources.NotFoundException. That throw happens
        // before the update below, so a failed lookup leaves shadeIndex where it was.
        switch (palette){
            case PALETTE_0:
                // Maps positions 0 to 9 onto Shade0 to Shade9 of the palette. No default branch is
                // needed, because the reset after 9 means no other index reaches this switch for a
                // matched palette.
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette0Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette0Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette0Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette0Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette0Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette0Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette0Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette0Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette0Shade8); break;
                    // This is the tenth shade, and the only branch that requests a reset. For
                    // example, from a fresh cycler the tenth call lands here, and the eleventh
                    // call returns Shade0 again.
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette0Shade9); wrap = true; break;
                }
                // Without this break, control would fall into the PALETTE_1 block and every later
                // block in turn. The color would then be overwritten by each block's shade, ending
                // with a palette18 shade, and wrap could be set at the wrong time.
                break;

            // Each palette block repeats the same ten-case layout with its own resource names.
            // Growing the cycle to eleven shades would mean adding a case 10 to every block and
            // moving wrap = true to it. Otherwise wrap at 9 keeps the cycle at ten and case 10
            // would never run.
            case PALETTE_1:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette1Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette1Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette1Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette1Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette1Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette1Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette1Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette1Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette1Shade8); break;
                    // As in every block, wrap is set together with the last color, so the
                    // increment-or-reset step after the switch sees it on this same call.
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette1Shade9); wrap = true; break;
                }
                break;

            case PALETTE_2:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette2Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette2Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette2Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette2Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette2Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette2Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette2Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette2Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette2Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette2Shade9); wrap = true; break;
                }
                break;

            case PALETTE_3:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette3Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette3Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette3Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette3Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette3Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette3Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette3Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette3Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette3Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette3Shade9); wrap = true; break;
                }
                break;

            // The palette number in each resource name matches the constant's value. A block that
            // read another palette's names would make two palettes produce the same sequence.
            case PALETTE_4:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette4Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette4Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette4Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette4Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette4Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette4Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette4Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette4Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette4Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette4Shade9); wrap = true; break;
                }
                break;

            case PALETTE_5:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette5Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette5Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette5Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette5Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette5Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette5Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette5Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette5Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette5Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette5Shade9); wrap = true; break;
                }
                break;

            // The lookup runs on every call; no resolved color is cached in the instance. A theme
            // or configuration change visible through the given context therefore shows up on the
            // next call.
            case PALETTE_6:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette6Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette6Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette6Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette6Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette6Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette6Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette6Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette6Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette6Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette6Shade9); wrap = true; break;
                }
                break;

            case PALETTE_7:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette7Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette7Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette7Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette7Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette7Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette7Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette7Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette7Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette7Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette7Shade9); wrap = true; break;
                }
                break;

            // Only the position is shared between calls. Switching to a different context between
            // calls still advances one common position, for example shade 4 from one context
            // followed by shade 5 from another.
            case PALETTE_8:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette8Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette8Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette8Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette8Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette8Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette8Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette8Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette8Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette8Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette8Shade9); wrap = true; break;
                }
                break;

            case PALETTE_9:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette9Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette9Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette9Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette9Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette9Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette9Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette9Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette9Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette9Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette9Shade9); wrap = true; break;
                }
                break;

            // From here the palette numbers have two digits, but the shade suffix is still a
            // single digit, 0 to 9, taken from shadeIndex.
            case PALETTE_10:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette10Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette10Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette10Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette10Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette10Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette10Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette10Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette10Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette10Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette10Shade9); wrap = true; break;
                }
                break;

            case PALETTE_11:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette11Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette11Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette11Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette11Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette11Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette11Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette11Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette11Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette11Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette11Shade9); wrap = true; break;
                }
                break;

            // The per-block break at the end of each case matters just as much here as in the
            // first block. Removing it lets this palette's shade be replaced by the following
            // block's.
            case PALETTE_12:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette12Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette12Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette12Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette12Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette12Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette12Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette12Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette12Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette12Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette12Shade9); wrap = true; break;
                }
                break;

            case PALETTE_13:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette13Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette13Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette13Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette13Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette13Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette13Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette13Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette13Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette13Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette13Shade9); wrap = true; break;
                }
                break;

            // The shade-9 branch is the only one with two statements: the lookup and setting the
            // flag. A copy of a block that left the flag out would let shadeIndex reach 10. Every
            // later call would then match no inner case and return 0.
            case PALETTE_14:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette14Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette14Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette14Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette14Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette14Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette14Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette14Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette14Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette14Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette14Shade9); wrap = true; break;
                }
                break;

            case PALETTE_15:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette15Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette15Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette15Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette15Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette15Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette15Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette15Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette15Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette15Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette15Shade9); wrap = true; break;
                }
                break;

            // These later blocks follow the same pattern. Any new palette constant needs its own
            // block, since an unmatched number silently yields 0 rather than an error.
            case PALETTE_16:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette16Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette16Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette16Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette16Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette16Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette16Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette16Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette16Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette16Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette16Shade9); wrap = true; break;
                }
                break;

            case PALETTE_17:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette17Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette17Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette17Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette17Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette17Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette17Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette17Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette17Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette17Shade8); break;
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette17Shade9); wrap = true; break;
                }
                break;

            // This is the last matched palette. The outer switch has no default, so PALETTE_NONE
            // and any other unmatched value skip all blocks, with color left at 0 and wrap left
            // false.
            case PALETTE_18:
                switch (shadeIndex){
                    case 0: color = context.getResources().getColor(AppResources.Colors.palette18Shade0); break;
                    case 1: color = context.getResources().getColor(AppResources.Colors.palette18Shade1); break;
                    case 2: color = context.getResources().getColor(AppResources.Colors.palette18Shade2); break;
                    case 3: color = context.getResources().getColor(AppResources.Colors.palette18Shade3); break;
                    case 4: color = context.getResources().getColor(AppResources.Colors.palette18Shade4); break;
                    case 5: color = context.getResources().getColor(AppResources.Colors.palette18Shade5); break;
                    case 6: color = context.getResources().getColor(AppResources.Colors.palette18Shade6); break;
                    case 7: color = context.getResources().getColor(AppResources.Colors.palette18Shade7); break;
                    case 8: color = context.getResources().getColor(AppResources.Colors.palette18Shade8); break;
                    // Resetting at this branch makes the cycle length ten for PALETTE_18, the same
                    // as for every other block.
                    case 9: color = context.getResources().getColor(AppResources.Colors.palette18Shade9); wrap = true; break;
                }
                // This break changes nothing today. It keeps a case added after this block from
                // receiving fall-through from PALETTE_18.
                break;
        }

        // Traced: at index 8 the call returns Shade8 and moves to 9. At index 9 it returns Shade9,
        // wrap is true, and the index goes back to 0. For an unmatched palette wrap stays false,
        // so the index keeps growing by one each call but is never read by any case.
        if(wrap) shadeIndex = 0; else shadeIndex++;
        // Returns the resolved color value, not the resource id. Callers can apply it directly as
        // an ARGB int.
        return color;
    }

    /**
     * Reports the number stored by the constructor. That is PALETTE_NONE when the XML attribute
     * was absent, or whatever int was passed, even one outside 0 to 18.
     */
    public int getPalette(){
        return palette;
    }

    /**
     * Takes the same Context and AttributeSet pair that Android passes when inflating from XML.
     * shadeIndex keeps its field initializer of 0, so sequences built this way also start at shade
     * 0.
     */
    public ColorCycler(Context context, AttributeSet attrs){
        // Passing 0 for both the default style attribute and the default style resource means that
        // neither supplies values. Only attributes resolved from the given set and the theme are
        // seen.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.colorCycler, 0, 0) ;
        // getInt returns PALETTE_NONE when the attribute is not set. The value read is not checked
        // against 0 to 18, so an unmatched number behaves like NONE.
        palette = a.getInt(AppResources.Styleable.colorCyclerPalette, PALETTE_NONE);
        // The read has to happen before recycle. After recycle the TypedArray goes back for reuse
        // and must not be read again.
        a.recycle();
    }
}
