/*
 * Supplies pager pages as fragments, batching every add, attach, detach and remove of one update
 * cycle into a single FragmentTransaction that finishUpdate commits and runs at once. Subclasses
 * decide how each page is built, reused and dropped through createFragment, prepareFragment,
 * isRemovable and getItemId. Each fragment is tagged from the container id and item id, so
 * instantiateItem can find a fragment that destroyItem detached and attach it again.
 * attachedFragments and detachedFragments record what the adapter has put into the
 * FragmentManager, so removeAllFragments can take all of it out.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.logging.Logger;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter
{
  private static final String TAG = "CustomFragmentPagerAdapter";

  protected final FragmentManager fragmentManager;
  /**
   * A single transaction is shared across calls until finishUpdate runs and resets it to null; the next
   * destroyItem or instantiateItem starts another.
   */
  private FragmentTransaction transaction = null;
  // Tracks the fragment added as a Primary item.
  private Fragment primaryFragment = null;
  /**
   * Fragments currently instantiated for a page; an entry leaves only through destroyItem or
   * removeAllFragments.
   */
  protected List<Fragment> attachedFragments = new ArrayList<>();
  /**
   * Fragments that destroyItem detached but did not remove; entries are cleared only by
   * removeAllFragments, so a fragment attached again stays listed here too.
   */
  protected List<Fragment> detachedFragments = new ArrayList<>();

  //--------------------------------------------------------------------------------------------------------------------
  // Constructor.

  public BaseFragmentPagerAdapter(FragmentManager fragmentManager)
  {
    this.fragmentManager = fragmentManager;
  }

  //--------------------------------------------------------------------------------------------------------------------
  // Adapter API.

  // Removes or detaches the fragment of a page that is no longer shown.
  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    Fragment fragment = (Fragment) object;

    // The first callback of a cycle opens the shared transaction; later ones add to it until
    // finishUpdate.
    if (transaction == null)
      transaction = fragmentManager.beginTransaction();

    // Subclass rule: true drops the fragment and its state, while false only detaches it, keeping
    // it in the FragmentManager under its tag for instantiateItem to find.
    if (isRemovable(position, fragment))
    {
      Logger.debug(TAG, "removing item #" + position + ": f=" + object + " v=" + fragment.getView());
      transaction.remove(fragment);
    }
    else if (fragment.isDetached() == false)
    {
      Logger.debug(TAG, "detaching item #" + position + ": f=" + object + " v=" + fragment.getView());
      transaction.detach(fragment);
      if (detachedFragments.contains(fragment) == false)
        detachedFragments.add(fragment);
    }
    else
    {
      // Reached when the fragment is not removable but is already detached, so it is removed
      // rather than detached a second time.
      Logger.debug(TAG, "removing item #" + position + ": f=" + object + " v=" + fragment.getView());
      transaction.remove(fragment);
    }

    if (attachedFragments.contains(fragment))
      attachedFragments.remove(fragment);
  }

  //--------------------------------------------------------------------------------------------------------------------
  // Adapter API.

  // Commits the pending transaction, if any.
  @Override
  public void finishUpdate(ViewGroup container)
  {
    if (transaction != null)
    {
      // The field is cleared before executePendingTransactions, so a destroyItem or
      // instantiateItem during that run would open a new transaction rather than add to the
      // committed one.
      transaction.commit();
      transaction = null;
      // Runs the commit now, so the added and attached fragments are in the FragmentManager, and
      // visible to findFragmentByTag, as soon as finishUpdate returns.
      fragmentManager.executePendingTransactions();
    }
  }

  //--------------------------------------------------------------------------------------------------------------------
  // Adapter API.

  public abstract Fragment createFragment(int position);
  /**
   * Called on a reused fragment before it is attached again, so the subclass can update it for the
   * position it now shows.
   */
  public abstract void prepareFragment(Fragment fragment, int position);

  // Re-attaches the page's existing fragment or adds a newly created one.
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    if (transaction == null)
      transaction = fragmentManager.beginTransaction();

    // Do we already have this fragment?
    long itemId = getItemId(position);
    // Example: container id 42 and item id 3 give the tag android:switcher:42:3; if getItemId
    // changes for a page, no fragment is found and a new one is created while the old one stays
    // detached.
    String name = makeFragmentName(container.getId(), itemId);
    Fragment fragment = fragmentManager.findFragmentByTag(name);

    // A fragment found by tag is reused, and prepareFragment runs before it is attached.
    // Otherwise a new fragment is created.
    if (fragment != null)
    {
      prepareFragment(fragment, position);
      Logger.debug(TAG, "Attaching item #" + position + ": f=" + fragment);
      transaction.attach(fragment);
    }
    else
    {
      fragment = createFragment(position);
      Logger.debug(TAG, "Adding item #" + position + ": f=" + fragment);
      // The same tag is used here, so a later instantiateItem for this page finds this fragment.
      transaction.add(
          container.getId(),
          fragment,
          makeFragmentName(container.getId(), itemId));
    }

    // The contains check keeps the list free of duplicates when a page is instantiated again.
    if (attachedFragments.contains(fragment) == false)
      attachedFragments.add(fragment);

    return fragment;
  }

  //--------------------------------------------------------------------------------------------------------------------
  // Adapter API.

  // Remembers the fragment of the current page.
  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object)
  {
    Fragment fragment = (Fragment)object;
    // primaryFragment is only written here; changing it has no further effect in this class.
    if (fragment != primaryFragment)
    {
      primaryFragment = fragment;
    }
  }

  //--------------------------------------------------------------------------------------------------------------------
  // Adapter API.

  @Override
  public void startUpdate(ViewGroup container)
  {
  }

  //--------------------------------------------------------------------------------------------------------------------

  public void removeAllFragments()
  {
    for (Fragment fragment : detachedFragments)
    {
      // Each fragment gets its own committed transaction; the shared transaction field of an open
      // cycle is left as it is.
      fragmentManager.beginTransaction().remove(fragment).commit();
    }

    for (Fragment fragment : attachedFragments)
    {
      fragmentManager.beginTransaction().remove(fragment).commit();
    }

    detachedFragments.clear();
    attachedFragments.clear();

    // Runs all the removals queued above before returning, by which time both lists are already
    // empty.
    fragmentManager.executePendingTransactions();
  }

  //--------------------------------------------------------------------------------------------------------------------
  // Support

  public abstract boolean isRemovable(int position, Fragment fragment);

  /**
   * Must return the same id for a page on every call, because the id forms the fragment tag.
   */
  public abstract long getItemId(int position);

  //--------------------------------------------------------------------------------------------------------------------

  private static String makeFragmentName(int viewId, long id)
  {
    return "android:switcher:" + viewId + ":" + id;
  }
}
