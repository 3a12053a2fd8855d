/*
 * Base for settings screens that show a list of rows in a RecyclerView. When the view is created
 * it asks the subclass for its rows and then its adapter, binds them, and turns off change
 * animations. The hosting context must implement SettingsHost: attaching casts it and throws
 * ClassCastException otherwise. The reference is cleared on detach.
 */
package com.lorrevel.androidencoder.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrevel.androidencoder.R;
import com.lorrevel.androidencoder.activity.EncoderFragment;
import com.lorrevel.androidstudiocommon.ui.ViewUtils;
import com.lorrevel.androidstudiocommon.ui.rows.ItemAdapter;
import com.lorrevel.androidstudiocommon.ui.rows.ListItem;

import java.util.ArrayList;

/**
 * This class provides the base class for encoder setting fragments.
 */

public abstract class SettingsFragment extends EncoderFragment {
    // setting fragment interface
    public interface SettingsHost {
        /**
         * Reports a selected index back to the host.
         */
        void onSelectionChanged(int selected);
    }

    /**
     * Non-null only between attach and detach.
     */
    protected SettingsHost listener;

    protected ArrayList<ListItem> items = new ArrayList<>();
    protected ItemAdapter adapter;
    /**
     * Set in onViewCreated from the view's recyclerview id.
     */
    private RecyclerView recyclerView;

    // stateless constructor
    public SettingsFragment() {
    }

    // SETTINGS FRAGMENT CALLBACKS
    protected abstract ItemAdapter createAdapter();

    /**
     * Called once per view creation before createAdapter; the rows it returns replace the previous
     * list.
     */
    protected abstract ArrayList<ListItem> buildItems();

    /**
     * Enables or disables rows for the current lock state; subclasses expect buildItems to have
     * created the rows first.
     */
    public abstract void updateEnabledStates();

    // FRAGMENT CALLBACKS
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The layout returned by onCreateView must contain this id, or the later setAdapter call
        // fails.
        recyclerView = view.findViewById(R.id.recyclerview);

        // build items
        items = buildItems();

        // bind adapter and set items
        adapter = createAdapter();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Change animations are disabled on the list so rows that update do not animate.
        ViewUtils.setChangeAnimationsEnabled(recyclerView, false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The host must implement SettingsHost or this cast throws.
        listener = (SettingsFragment.SettingsHost) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped so the fragment holds no host reference while detached.
        listener = null;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Older Activity overload; casts the host the same way.
        listener = (SettingsFragment.SettingsHost) activity;
    }
}
