package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppResources;
import app.stream.config.VptzState;

// Draws shading and outlines around a crop region; the crop bounds are computed in the background
public class CropOverlayView extends View {
    // Crop values computed for one view size
    private static class CropParams {
        /**
         * These record the size the values were computed for, so onDraw can tell when a result is
         * stale.
         */
        int viewWidth;
        int viewHeight;
        float leftRatio;
        float rightRatio;
        float topRatio;
        float bottomRatio;
        int drawLeft;
        int drawRight;
        int drawTop;
        int drawBottom;
        /**
         * This is true only when the four ratios are exactly 0, 1, 0 and 1.
         */
        boolean fullFrame;
    }

    private Paint borderPaint;
    private Paint shadePaint;

    private boolean showShade = false;
    private boolean showGuides = false;

    private float aspectRatio = 0;
    private float offset = 0.5f;
    private VptzState cropRegion = new VptzState();
    private boolean mirror = false;

    /**
     * This stays null until the first background computation finishes, and onDraw draws nothing
     * until then.
     */
    private CropParams cropParams = null;
    private CropLayoutTask cropTask = null;

    // Current view size
    private int viewWidth = 0;
    private int viewHeight = 0;

    // AsyncTask subclass for performing background calculations to update per-layout-pass values
    private class CropLayoutTask extends AsyncTask<Integer, Void, CropParams> {
        @Override
        protected CropParams doInBackground(Integer... params) {
            float AR;
            VptzState VPTZ;
            boolean flip;

            // All stateful fields should be captured in a single synchronised block. Any further
            // operations should ideally use only local variables and not rely on any fields except
            // explicit inputs.
            synchronized (CropOverlayView.this) {
                AR = aspectRatio;
                VPTZ = cropRegion;
                flip = mirror;
            }

            CropParams result = new CropParams();

            result.viewWidth = params[0];
            result.viewHeight = params[1];
            result.leftRatio = VPTZ.getLeft();
            result.rightRatio = VPTZ.getRight();
            result.topRatio = VPTZ.getTop();
            result.bottomRatio = VPTZ.getBottom();

            // Without an aspect ratio, scale the ratios to the whole view
            if (AR == 0) {
                // For example, viewHeight 800 with leftRatio 0.25 gives drawLeft 200. The casts
                // truncate toward zero.
                result.drawLeft = (int)(result.viewHeight * result.leftRatio);
                result.drawRight = (int)(result.viewHeight * result.rightRatio);
                result.drawTop = (int)(result.viewWidth * (flip ? 1.0f - result.bottomRatio : result.topRatio));
                result.drawBottom = (int)(result.viewWidth * (flip ? 1.0f - result.topRatio : result.bottomRatio));
            // Views narrower than the aspect ratio derive the viewport from their width
            } else if ((float)result.viewWidth / result.viewHeight < AR) {
                // For example, a 1000 x 1000 view with AR 2 gives 1000 / 1000 = 1 < 2, so
                // viewHeight here is 500.
                int viewHeight = (int)(result.viewWidth / AR);

                result.drawLeft = (int)(viewHeight * result.leftRatio);
                result.drawRight = (int)(viewHeight * result.rightRatio);

                if (!flip) {
                    result.drawTop = (int)(result.viewWidth * result.topRatio);
                    result.drawBottom = (int)(result.viewWidth * result.bottomRatio);
                } else {
                    // Mirroring reflects both bounds and swaps them, so drawTop stays less than
                    // drawBottom. For example, topRatio 0.1 and bottomRatio 0.4 become 0.6 and
                    // 0.9.
                    result.drawTop = (int)(result.viewWidth * (1.0f - result.bottomRatio));
                    result.drawBottom = (int)(result.viewWidth * (1.0f - result.topRatio));
                }

                // In the 1000 x 1000 example with offset 0.5, keepLeft is 1000 * 0.5 - 250 = 250,
                // so leftRatio 0.2 gives drawLeft 100 + 250 = 350. The halving is integer
                // division.
                int keepLeft = (int)(result.viewHeight * CropOverlayView.this.offset - viewHeight / 2);

                result.drawLeft += keepLeft;
                result.drawRight += keepLeft;
            // Other views derive the viewport from their height
            } else {
                // For example, a 1600 x 900 view with AR 1 gives viewWidth 900 here. Offset 0.5
                // then gives keepTop 1600 * 0.5 - 450 = 350.
                int viewWidth = (int)(result.viewHeight * AR);

                result.drawLeft = (int)(result.viewHeight * result.leftRatio);
                result.drawRight = (int)(result.viewHeight * result.rightRatio);

                if (!flip) {
                    result.drawTop = (int) (viewWidth * result.topRatio);
                    result.drawBottom = (int) (viewWidth * result.bottomRatio);
                } else {
                    result.drawTop = (int) (viewWidth * (1.0f - result.bottomRatio));
                    result.drawBottom = (int) (viewWidth * (1.0f - result.topRatio));
                }

                int keepTop = (int)(result.viewWidth * CropOverlayView.this.offset - viewWidth / 2);

                result.drawTop += keepTop;
                result.drawBottom += keepTop;
            }

            // A fullFrame region covers the whole frame in each direction
            result.fullFrame = (result.leftRatio == 0) && (result.rightRatio == 1) &&
                               (result.topRatio == 0) && (result.bottomRatio == 1);

            return result;
        }

        /**
         * This runs on the UI thread. A task cancelled in updateCrop does not reach it, so only
         * the newest result is stored.
         */
        @Override
        protected void onPostExecute(CropParams cropParams) {
            // Save the per-layout-pass cropping values, which need to be recalculated when the
            // view is resized
            CropOverlayView.this.cropParams = cropParams;

            // Draw this view to show the new cropping values
            invalidate();
        }


    }

    public CropOverlayView(Context context) {
        super(context);
        // With no attributes, showShade and showGuides keep their false defaults.
        initAttributes(null, 0);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CropOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void drawShade(Canvas canvas, int innerLeft, int innerTop, int innerRight, int innerBottom) {
        canvas.drawRect(innerTop, innerLeft, innerBottom, innerRight, borderPaint);
    }

    private void drawBorder(Canvas canvas, int outerLeft, int outerTop, int outerRight, int outerBottom) {
        canvas.drawRect(outerTop, outerLeft, outerBottom, outerRight, shadePaint);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppResources.CropStyleable.CropOverlay, defStyle, 0);

        try {
            showShade = a.getBoolean(
                    AppResources.CropStyleable.CropOverlay_showShade, showShade);
            showGuides = a.getBoolean(
                    AppResources.CropStyleable.CropOverlay_showGuides, showGuides);
        } finally {
            // The TypedArray is recycled even when reading an attribute throws.
            a.recycle();
        }

        shadePaint = new Paint();
        // Semi-transparent dark grey, used for the areas outside the crop.
        shadePaint.setARGB(200, 51, 51, 51);

        borderPaint = new Paint();
        // Opaque white, drawn as a 4-pixel outline.
        borderPaint.setARGB(255, 255, 255, 255);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4.0f);
    }

    // Recalculate the per-layout-pass crop parameters by passing the appropriate inputs to a new
    // CropLayoutTask instance in a background thread
    private void updateCrop() {
        // Both sizes are zero until the first onSizeChanged. The call reposts itself until both
        // are nonzero.
        if ((viewWidth == 0) || (viewHeight == 0)) {
            // Defer this call to after the view has been measured
            post(new Runnable() {
                @Override
                public void run() {
                    updateCrop();
                }
            });
        } else {
            // Cancel any task still running before starting a new one
            if (cropTask != null) cropTask.cancel(true);
            cropTask = new CropLayoutTask();
            cropTask.execute(viewWidth, viewHeight);
        }
    }

    // Sets the relative bounds of the crop region
    public void setCropRegion(VptzState newCropRegion) {
        // setCropRegion is a special case of setCropRegionWithMirror() where no mirrored cropping
        // control is necessary
        setCropRegionWithMirror(newCropRegion, false);
    }

    // Additionally sets whether the vertical bounds are mirrored
    public void setCropRegionWithMirror(VptzState newCropRegion, boolean mirror) {
        // Ignore a null region
        if (newCropRegion == null) return;

        synchronized (this) {
            // This is written under the same lock doInBackground reads with, so a task sees the
            // region and mirror from one call.
            cropRegion = newCropRegion;
            this.mirror = mirror;
        }

        updateCrop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Do not attempt to draw before the cropping values have been initialized
        if (cropParams == null) return;

        // updateCrop will trigger a delayed redraw
        if ((cropParams.viewWidth != viewWidth) || (cropParams.viewHeight != viewHeight)) {
            // The result no longer matches the view size. Nothing is drawn until values for the
            // current size arrive.
            updateCrop();
            return;
        }

        // A full-frame region with no aspect ratio has nothing to shade. In that case only the
        // region outline is drawn, and only when showShade is set.
        if (!cropParams.fullFrame || (aspectRatio != 0)) {
            // Shade the areas outside the crop region
            // Top shading
            drawBorder(canvas, 0, 0, cropParams.drawLeft, cropParams.viewWidth);
            // Bottom shading
            drawBorder(canvas, cropParams.viewHeight - (cropParams.viewHeight - cropParams.drawRight),
                    0, cropParams.viewHeight, cropParams.viewWidth);
            // Left shading
            drawBorder(canvas, cropParams.drawLeft, 0, cropParams.drawRight, cropParams.drawTop);
            // Right shading
            drawBorder(canvas, cropParams.drawLeft, cropParams.drawBottom,
                    cropParams.drawRight, cropParams.viewWidth);

            // Outline the crop region
            drawShade(canvas, cropParams.drawLeft, cropParams.drawTop,
                    cropParams.drawRight, cropParams.drawBottom);

            // Outline the whole view
            if (showGuides) drawShade(canvas, 0, 0, cropParams.viewHeight, cropParams.viewWidth);
        } else {
            if (showShade) {
                drawShade(canvas, cropParams.drawLeft, cropParams.drawTop,
                        cropParams.drawRight, cropParams.drawBottom);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Track view size for the crop calculations
        viewWidth = w;
        // The crop is not recomputed here; onDraw notices the size mismatch and recomputes.
        viewHeight = h;
    }

    // Sets the viewport aspect ratio; 0 disables it
    public void setAspectRatio(float value) {
        // Immediately return if updating is unnecessary
        if (aspectRatio == value) return;

        // Negative values are treated as 0
        if (value < 0) value = 0;

        synchronized (this) {
            // This is guarded so the snapshot in doInBackground never sees a half-finished update.
            aspectRatio = value;
        }

        updateCrop();
    }

    // Set the relative position of the viewport within the view
    public void setOffset(float value) {
        // Immediately return if updating is unnecessary
        if (offset == value) return;

        // Clamp the offset to the range 0..1
        if (value < 0) offset = 0;
        else if (value > 1) offset = 1;
        else offset = value;

        updateCrop();
    }
}
