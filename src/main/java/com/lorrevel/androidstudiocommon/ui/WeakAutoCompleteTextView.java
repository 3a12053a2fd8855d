package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Auto complete text view that holds its adapter data provider only through a weak reference.
 */
public class WeakAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {
    /**
     * The provider is held weakly so this view never keeps it alive. Each use reads it once into a
     * local and skips the work if it is gone. The empty reference means get() returns null until a
     * provider is set.
     */
    private WeakReference<AdapterDataProvider> dataProvider = new WeakReference<>(null);
    private ArrayAdapter<String> adapter = null;
    /**
     * True when the next showDropDown call follows a user action. showDropDown uses it up and
     * resets it to false.
     */
    private boolean userInput = false;
    /**
     * Set by setTextProgrammatically and used up by the next onTextChanged, which then leaves
     * userInput false.
     */
    private boolean settingText = false;
    // init() is reached from every constructor in the chain, so it guards itself to run only once
    private boolean initialized = false;

    public WeakAutoCompleteTextView(Context context) {
        this(context, null);
        init();
    }

    /**
     * Lets ViewUtils run the superclass drawing. Calling onDraw from here would enter this class's
     * override again.
     */
    private final ViewUtils.DrawCallback drawCallback = new ViewUtils.DrawCallback() {
        @Override
        @SuppressLint("WrongCall")
        public void draw(final Canvas canvas) {
            WeakAutoCompleteTextView.super.onDraw(canvas);
        }
    };

    public WeakAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        init();
    }

    public WeakAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            ViewUtils.applyFontAttributes(this, attrs, defStyle);
        }

        init();
    }

    private void init() {
        // Run only once, even though every constructor calls this
        if (initialized) {
            return;
        }

        initialized = true;
        // The adapter needs a growable list, it is cleared and refilled on touch
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        setAdapter(adapter);

        // A no-operation tokenizer lets the whole text be evaluated as a single token
        setTokenizer(new NoOpTokenizer());

        setOnTouchListener(new GestureClickListener<Object>() {
            @Override
            protected boolean onItemSingleTapUp(final View itemView, final MotionEvent event, final Object data) {
                // See if we need to build the adapter
                if (getAdapter() != null) {
                    AdapterDataProvider provider = dataProvider.get();

                    if (provider != null) {
                        ArrayList<String> items = provider.fetchItems(WeakAutoCompleteTextView.this);

                        if (items != null) {
                            // A null list leaves the current items in place. Otherwise the items
                            // are replaced in full.
                            adapter.clear();
                            adapter.addAll(items);
                            // Marks this as user input so the next showDropDown call may open the
                            // list with the fetched items.
                            userInput = true;
                            performFiltering(getText(), 0);
                        }
                    }
                }

                // The tap is passed on whatever the fetch did.
                return super.onItemSingleTapUp(itemView, event, data);
            }

            @Override
            protected boolean shouldEnableGestures() {
                return true;
            }
        });

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                AdapterDataProvider provider = dataProvider.get();

                if (provider != null) {
                    provider.onItemPicked(view, position);
                }

                dismissDropDown();
            }
        });
    }

    /**
     * Clears the reference to the data provider.
     */
    public void clearDataProvider() {
        // Drops the provider, so later taps and picks do nothing until a new one is set.
        dataProvider.clear();
    }

    /**
     * Sets the text without letting this change show the drop down list.
     */
    public void setTextProgrammatically(String text) {
        // Flag this action so we don't display the dropdown list
        settingText = true;
        setText(text);
        // Moves the cursor to the end. text must not be null here.
        setSelection(text.length());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        ViewUtils.drawWithFont(canvas, WeakAutoCompleteTextView.this, drawCallback);

    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        // A change made through setTextProgrammatically does not count as user input. The flag
        // covers that one change only.
        userInput = !settingText;
        settingText = false;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean enoughToFilter() {
        // Filter on any text length, including empty text
        return true;
    }

    /**
     * Overridden with an empty body, so the superclass handling of filter results is skipped.
     */
    @Override
    public void onFilterComplete(final int count) {

    }

    /**
     * This no-operation tokenizer can be replaced with any other tokenizer if we need to split up the displayed results.
     */
    private static class NoOpTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        @Override
        public int findTokenStart(final CharSequence text, final int cursor) {
            return 0;
        }

        @Override
        public int findTokenEnd(final CharSequence text, final int cursor) {
            return 0;
        }

        @Override
        public CharSequence terminateToken(final CharSequence text) {
            return text;
        }

    }

    @Override
    protected void replaceText(final CharSequence text) {
        // Replace the whole text with the selected item
        clearComposingText();
        Editable edit = getText();
        // Replaces everything from 0 to the end, because the tokenizer treats the whole text as
        // one token.
        edit.replace(0, edit.length(), text);
        setSelection(edit.length());
    }

    public void setWeakAdapterDataProvider(AdapterDataProvider provider) {
        // A null provider is ignored and any earlier provider stays. Use clearDataProvider to drop
        // it.
        if (provider == null) {
            return;
        }

        dataProvider = new WeakReference<>(provider);
    }

    /**
     * Override to NOT display the list when the program sets the text.
     */
    @Override
    public void showDropDown() {
        // The list opens at most once per user action. The flag is cleared whether or not it
        // opened.
        if (userInput) {
            super.showDropDown();
        }

        // Reset userInput
        userInput = false;
    }

    public interface AdapterDataProvider {
        void onItemPicked(View view, int position);

        ArrayList<String> fetchItems(WeakAutoCompleteTextView autoCompleteTextView);
    }
}
