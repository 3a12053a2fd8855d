/*
 * Row backed by an editable text field whose content is copied into the item on each text change
 * and reported to the adapter. Edits are committed through the adapter's onCommit when the
 * keyboard is closed with back, when the field loses focus, or on an editor action. bind pushes
 * the item's text, input type, IME options, label and icon into the views.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppResources;

import com.lorrevel.androidstudiocommon.ui.FontEditText;
import com.lorrevel.androidstudiocommon.ui.ViewUtils;

/**
 * Row with an editable text field, an optional label and an optional icon. text follows the
 * field on every keystroke.
 */
public class EditTextItem extends ListItem {
    /**
     * Shown as the label text. An empty or null hint hides the label.
     */
    private String hint = "";
    /**
     * 0 means no icon, and bind then hides the icon view.
     */
    private int iconRes = 0;
    private int imeOptions = EditorInfo.IME_ACTION_DONE;
    private int inputType;
    private String text = "";

    public interface EditTextListener {
        void onBeforeTextChanged(EditTextItem editTextItem, CharSequence charSequence, int i, int i2, int i3);

        void onCommit(EditTextItem editTextItem);

        void onTextChanged(EditTextItem editTextItem, CharSequence charSequence, int i, int i2);

        void onTextEdited(EditTextItem editTextItem, Editable editable);
    }

    static class EditTextHolder extends ItemHolder<EditTextItem> {
        private static final String DIALOG_TAG = "SETTINGS_EDITTEXT_DIALOG_TAG";
        FontEditText editText;

        ImageView icon;
        View itemView;
        TextView label;

        public EditTextHolder(View view, final ItemAdapter adapter) {
            super(view, adapter);
            this.itemView = view;
            this.label = (TextView) view.findViewById(AppResources.ViewIds.title);
            this.icon = (ImageView) view.findViewById(AppResources.ViewIds.icon);
            this.editText = (FontEditText) view.findViewById(AppResources.ViewIds.edit_text);
            // One watcher per holder is kept across rebinds. It reads this.item at callback time,
            // so it always writes into whichever item is currently bound.
            this.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // All three callbacks copy the field into text. In beforeTextChanged the copy
                    // is the content as it was before the edit.
                    item.text = s.toString();
                    adapter.onTextEdited(EditTextHolder.this.item, s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    item.text = s.toString();
                    adapter.onBeforeTextChanged(EditTextHolder.this.item, s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    item.text = s.toString();
                    // Only start and count are passed on, and the before argument is dropped.
                    adapter.onTextChanged(EditTextHolder.this.item, s, start, count);
                }
            });

            this.editText.setOnEditTextImeBackListener((s, inputText) -> onImeBack(adapter, s, inputText));

            this.editText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(adapter, v, hasFocus));

            this.editText.setOnEditorActionListener((view1, action, event) -> onEditorAction(adapter, view1, action, event));
        }

        private void onImeBack(ItemAdapter adapter, FontEditText ctrl, String s) {
            adapter.onCommit(item);
        }

        private void onFocusChanged(ItemAdapter adapter, View view, boolean hasFocus) {
            // Commits only when focus is lost, not when it is gained.
            if (!hasFocus) {
                adapter.onCommit(item);
            }
        }

        private boolean onEditorAction(ItemAdapter adapter, TextView v, int actionId, KeyEvent event) {
            // The listed actions commit directly. Any other action commits only on a key-down of
            // Enter with Shift not held.
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !event.isShiftPressed()) {
                    adapter.onCommit(item);
                }
                // Both branches return false, so the field's default handling of the action still
                // runs after the commit.
                return false;
            }
            adapter.onCommit(item);
            return false;
        }

        @Override
        protected void bind(EditTextItem item) {
            // super.bind must run first. The setText below fires the watcher, which writes into
            // this.item, so the new item must already be bound or the old item would receive the
            // new text.
            super.bind(item);
            this.editText.setText(item.text);
            this.label.setEnabled(item.enabled);
            this.editText.setEnabled(item.enabled);
            this.editText.setInputType(item.inputType);
            this.editText.setImeOptions(item.imeOptions);
            ViewUtils.setTouchDelegateArea(this.editText, this.itemView, true, true, true, true);
            if (!TextUtils.isEmpty(item.hint)) {
                this.label.setText(item.hint);
                this.label.setVisibility(View.VISIBLE);
            } else {
                this.label.setVisibility(View.GONE);
            }
            if (item.iconRes == 0) {
                this.icon.setVisibility(View.GONE);
                return;
            }
            this.icon.setVisibility(View.VISIBLE);
            this.icon.setImageResource(item.iconRes);
            // A disabled icon is drawn at 30% opacity.
            this.icon.setAlpha(item.enabled ? 1.0f : 0.3f);
        }
    }

    /**
     * This constructor fixes the IME action to Done. The five-argument constructor takes it from
     * the caller.
     */
    public EditTextItem(int iconRes, String value, String hint, int inputType) {
        // A null value keeps the empty-string default, so text is never null.
        if (value != null) {
            this.text = value;
        }
        this.iconRes = iconRes;
        this.hint = hint;
        this.inputType = inputType;
        this.imeOptions = EditorInfo.IME_ACTION_DONE;
    }

    public EditTextItem(int iconRes, String value, String hint, int inputType, int imeOptions) {
        if (value != null) {
            this.text = value;
        }
        this.iconRes = iconRes;
        this.hint = hint;
        this.inputType = inputType;
        this.imeOptions = imeOptions;
    }

    public int getInputType() {
        return this.inputType;
    }

    public String getText() {
        return this.text;
    }

    public void setValue(String s, boolean value) {
        // A null or unchanged string is ignored. The boolean only decides whether the row is
        // refreshed.
        if (s != null && !this.text.equals(s)) {
            this.text = s;
            notifyChanged(value);
        }
    }
}
