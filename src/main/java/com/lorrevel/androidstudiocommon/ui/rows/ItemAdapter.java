/*
 * Base RecyclerView adapter for a list of ListItem rows. It maps each item's class to a view type,
 * maps each view type to a holder with its layout from AppResources, and binds a row by calling
 * the holder's bind. It implements every item listener interface with empty methods, so a subclass
 * overrides only the events it needs; holders are built with this adapter and call these methods
 * when a row is used. It also tracks one dialog attached for a ChoiceItem, held weakly so the
 * adapter does not keep it alive.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.app.Dialog;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ItemAdapter extends RecyclerView.Adapter<ListItem.ItemHolder> implements SeekItem.SeekListener, ChoiceItem.ChoiceListener, IconTextItem.ItemSelectListener, ToggleItem.ToggleListener, EditTextItem.EditTextListener, SwitchItem.SwitchListener, NumberItem.NumberListener {
    public static final int VIEW_TYPE_SMALL_TOGGLE = 0;
    public static final int VIEW_TYPE_DETAIL_TOGGLE = 1;
    public static final int VIEW_TYPE_HEADER = 2;
    public static final int VIEW_TYPE_CHECKBOX = 3;
    public static final int VIEW_TYPE_ICON_TEXT = 4;
    public static final int VIEW_TYPE_IMAGE = 5;
    public static final int VIEW_TYPE_EDIT_TEXT = 6;
    public static final int VIEW_TYPE_PLACEHOLDER = 11;
    public static final int VIEW_TYPE_SPACER = 12;
    public static final int VIEW_TYPE_PROGRESS = 13;
    public static final int VIEW_TYPE_BUTTON = 14;
    public static final int VIEW_TYPE_SPINNER = 15;

    /**
     * The list is held by reference, not copied, so changes callers make to it show up here
     * without the adapter being notified.
     */
    private ArrayList<ListItem> items;
    /**
     * Starts as an empty reference, so isDialogShowing and findDialog can call get without a null
     * check.
     */
    private WeakReference<Dialog> dialogRef = new WeakReference<>(null);
    /**
     * Strong reference to the item whose dialog is tracked. detachDialog leaves it set.
     */
    private ChoiceItem dialogSource = null;

    public ItemAdapter(ArrayList<ListItem> items) {
        this.items = items;
    }

    public ItemAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Sends no notification here, so rows change only after a later notify call or rebind.
     */
    public void setItems(ArrayList<ListItem> items) {
        this.items = items;
    }

    /**
     * Matches with equals and returns the first match, or -1 when the item is absent.
     */
    private int indexOfItem(ListItem item) {
        return items.indexOf(item);
    }

    boolean isDialogShowing() {
        Dialog d = dialogRef.get();
        return d != null && d.isShowing();
    }

    /**
     * Returns the tracked dialog only for the item it was attached with. After detachDialog, or
     * once the dialog has been garbage-collected, it returns null.
     */
    Dialog findDialog(ChoiceItem item) {
        if (dialogSource == null) return null;
        if (dialogSource.equals(item)) return dialogRef.get();
        else return null;
    }

    void refreshItem(ListItem item) {
        notifyItemChanged(indexOfItem(item));
    }

    /**
     * A null dialog or a null item leaves the previous pair in place.
     */
    void attachDialog(Dialog dialog, ChoiceItem choiceItem) {
        if (dialog != null && choiceItem != null) {
            dialogRef = new WeakReference<>(dialog);
            dialogSource = choiceItem;
        }
    }

    void detachDialog() {
        dialogRef = new WeakReference<>(null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The first matching instanceof wins, so the order of the branches decides the type of an item
     * that is an instance of more than one listed class. Only the pairing with onCreateViewHolder
     * matters: for example, TitleResItem gives VIEW_TYPE_SPACER, which builds a TitleResHolder.
     */
    @Override
    public final int getItemViewType(int position) {
        ListItem item = items.get(position);
        if (item instanceof ToggleItem) {
            // ToggleType has two values and the constructors never leave type null, so one of
            // these cases always returns.
            switch (((ToggleItem) item).type) {
                case SMALL:
                    return VIEW_TYPE_SMALL_TOGGLE;
                case DETAIL:
                    return VIEW_TYPE_DETAIL_TOGGLE;
            }
        } else if (item instanceof EmptyItem) {
            return VIEW_TYPE_PLACEHOLDER;

        } else if (item instanceof TitleResItem) {
            return VIEW_TYPE_SPACER;

        } else if (item instanceof TextResItem) {
            return VIEW_TYPE_PROGRESS;

        } else if (item instanceof ChoiceItem) {
            return VIEW_TYPE_HEADER;
        } else if (item instanceof SeekItem) {
            return VIEW_TYPE_CHECKBOX;
        } else if (item instanceof SwitchItem) {
            return VIEW_TYPE_BUTTON;
        } else if (item instanceof EditTextItem) {
            return VIEW_TYPE_EDIT_TEXT;
        } else if (item instanceof IconTextItem) {
            return VIEW_TYPE_ICON_TEXT;
        } else if (item instanceof ProgressItem) {
            return VIEW_TYPE_IMAGE;
        } else if (item instanceof NumberItem) {
            return VIEW_TYPE_SPINNER;
        }
        // Any other item falls back to RecyclerView's default view type, 0.
        return super.getItemViewType(position);
    }

    @Override
    public final ListItem.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is given this adapter, through which it reports events. NumberItem rows
        // reuse the choice layout, and an unknown view type yields null.
        return switch (viewType) {
            case VIEW_TYPE_SMALL_TOGGLE ->
                    new ToggleItem.ToggleHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemToggleSmall, parent, false), this);
            case VIEW_TYPE_DETAIL_TOGGLE ->
                    new ToggleItem.ToggleHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemToggleDetail, parent, false), this);
            case VIEW_TYPE_HEADER ->
                    new ChoiceItem.ChoiceHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemChoice, parent, false), this);
            case VIEW_TYPE_CHECKBOX ->
                    new SeekItem.SeekHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemSeek, parent, false), this);
            case VIEW_TYPE_ICON_TEXT ->
                    new IconTextItem.IconTextHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemIconText, parent, false), this);
            case VIEW_TYPE_IMAGE ->
                    new ProgressItem.ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemProgress, parent, false), this);
            case VIEW_TYPE_EDIT_TEXT ->
                    new EditTextItem.EditTextHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemEditText, parent, false), this);
            case VIEW_TYPE_PLACEHOLDER ->
                    new EmptyItem.EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemEmpty, parent, false), this);
            case VIEW_TYPE_SPACER ->
                    new TitleResItem.TitleResHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemTitleRes, parent, false), this);
            case VIEW_TYPE_PROGRESS -> new TextResItem.TextResHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemTextRes, parent, false), this);
            case VIEW_TYPE_BUTTON -> new SwitchItem.SwitchHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemSwitch, parent, false), this);
            case VIEW_TYPE_SPINNER -> new NumberItem.NumberHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.itemChoice, parent, false), this);
            default -> null;
        };
    }

    @Override
    public final void onBindViewHolder(ListItem.ItemHolder holder, int position) {
        // Binding relies on getItemViewType having chosen the holder class that matches the item
        // at this position.
        holder.bind(items.get(position));
    }

    /**
     * The listener methods below are empty defaults that subclasses override.
     */
    @Override
    public void onOptionSelected(ChoiceItem item) {
        //for override
    }

    @Override
    public void onStartTracking(SeekItem seek) {
        //for override
    }

    @Override
    public void onStopTracking(SeekItem seek) {
        //for override
    }

    @Override
    public void onValueChanged(SeekItem seek) {
        //for override
    }

    @Override
    public void onSelect(IconTextItem item) {
        //for override
    }

    @Override
    public void onToggle(ToggleItem item) {
        //for override
    }

    @Override
    public void onTextEdited(EditTextItem item, Editable s) {
        //for override
    }

    @Override
    public void onCommit(EditTextItem item) {
        //for override
    }

    @Override
    public void onBeforeTextChanged(EditTextItem item, CharSequence s, int start, int count, int after) {
        //for override
    }

    @Override
    public void onTextChanged(EditTextItem item, CharSequence s, int start, int count) {
        //for override
    }

    @Override
    public void onValueChanged(NumberItem item) {
        //for override
    }

    @Override
    public void onToggled(SwitchItem item) {
        //for override
    }
}
