/*
 * Fragment that builds a vertical list of rows once its view exists. Subclasses supply the items
 * and the adapter, and this base class wires them into the recycler view with a linear layout and
 * change animations switched off.
 */
package com.lorrevel.androidstudiocommon.ui.rows;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppResources;

import com.lorrevel.androidstudiocommon.ui.ViewUtils;

import java.util.ArrayList;

/** Fragment showing a list of {@link ListItem} rows in a {@link RecyclerView}. */
public abstract class ItemListFragment extends Fragment {

  /**
   * The items shown in the list.
   */
  protected ArrayList<ListItem> items = new ArrayList<>();
  protected ItemAdapter adapter;

  private RecyclerView recyclerView;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = view.findViewById(AppResources.ViewIds.recycler_view);
    // createItems runs before createAdapter, so an adapter built in createAdapter can rely on
    // items already being set on the fragment.
    items = createItems();
    adapter = createAdapter();
    adapter.setItems(items);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    ViewUtils.setChangeAnimationsEnabled(recyclerView, false);
  }

  protected abstract ArrayList<ListItem> createItems();

  protected abstract ItemAdapter createAdapter();
}
