package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import app.core.AppResources;

import java.lang.ref.WeakReference;

/**
 * A convenience helper class for responding to a view's size and life cycle events.
 *
 * <p>In addition to the usual life cycle attached/detached events, it adds a view size event, {@link
 * LayoutAttachListener#onViewSizeChanged(View, int, int)} which is triggered either on a LAYOUT CHANGE or when the
 * view is attached to the window, whatever happens first.
 * <p>The helper requires a helper specific qualifier that contains two views, the main view to monitor and a secondary
 * ancestor view whose layout changes are watched instead.
 * <p>This secondary view monitoring is only enabled if an {@code id} attribute has been specified in the view's
 * xml spec.
 */
@SuppressWarnings("unused")
public abstract class ViewHelperBase<HLP extends ViewHelperBase.ViewRefHolder> implements ViewInflaterFactory.ViewCreationListener {
  /**
   * Convenience base class that acts as a hash for primary (required) and secondary (optional) view references.
   */
  public static abstract class ViewRefHolder {
    /**
     * Weak references, so the holder never keeps views alive.
     */
    public ViewRefHolder(final View pPrimaryView) {
      primaryView   = new WeakReference<>(pPrimaryView);
      // The secondary starts as the primary, so without an ancestor id both refer to the same
      // view.
      secondaryView = new WeakReference<>(pPrimaryView);
    }

    public void setSecondaryView(final View pSecondaryView) {

      secondaryView = new WeakReference<>(pSecondaryView);
    }

    private final WeakReference<View> primaryView;

    private WeakReference<View> secondaryView;

  }

  private static final String      TAG                    = "q";
  /**
   * The id value that indicates an id has not been set in a view's xml attributes.
   */
  protected static final int       UNSET_ID               = -20;
  private boolean                  removeAfterLayout      = false;
  private int                      viewId;

  /**
   * Abstract base class for implementing listeners that report view size changes on layout and re-check the size
   * once the view is attached.
   */
  protected static abstract class LayoutAttachListener implements View.OnLayoutChangeListener, View.OnAttachStateChangeListener {
    private final boolean    removeAfterLayout;
    private final ViewRefHolder views;

    public LayoutAttachListener(final ViewHelperBase pOuter, final ViewRefHolder pViews) {
      // Copied when the listener is built, so later shouldIntercept calls do not affect it.
      removeAfterLayout = pOuter.removeAfterLayout;
      views             = pViews;
    }

    @Override
    public final void onLayoutChange(final View pView, final int pL, final int pT, final int pR, final int pB, final int pOldLeft,
                                     final int pOldTop, final int pOldRight, final int pOldBottom) {

      // Reports only real bound changes. The size comes from pView, the view whose layout changed
      // (the ancestor when one is used), but the view reported is always the primary one.
      if (pR != pOldRight || pB != pOldBottom || pT != pOldTop || pL != pOldLeft) {
        final View v = views.primaryView.get();
        if (v != null) {
          onViewSizeChanged(v, pR - pL, pB - pT);
        }

        if (removeAfterLayout) {
          // Removed only after a reported change. Layouts with unchanged bounds keep the listener.
          pView.removeOnLayoutChangeListener(this);
        }
      }
    }

    /**
     * Removes this attach listener and reports the secondary view's current bounds as a layout change.
     *
     * @param pView The view being attached.
     */
    @Override
    public final void onViewAttachedToWindow(final View pView) {

      // One-shot, so the size check runs on the first attach only.
      pView.removeOnAttachStateChangeListener(this);

      final View v = views.secondaryView.get();
      if (v != null) {
        // Zero old bounds make any non-zero bounds count as a change. A view at 0,0,0,0 is not
        // reported.
        onLayoutChange(v, v.getLeft(), v.getTop(), v.getRight(), v.getBottom(), 0, 0, 0, 0);
      }
    }

    protected abstract void onViewSizeChanged(View pView, int pWidth, int pHeight);

    @Override
    public final void onViewDetachedFromWindow(final View pView) {

    }
  }

  /**
   * Registers attached & detached listeners for the view, and a layout changed listener for either the view or,
   * when an id was specified, the ancestor with that id.
   *
   * @param pView   The view that is the primary target.
   * @param pParent Not used.
   */
  @Override
  public void onViewCreated(final View pView, final View pParent) {

    final HLP holder = createHelper(pView);
    // viewId and removeAfterLayout come from the latest shouldIntercept call, so that call must
    // come first for the same view.
    if (viewId == UNSET_ID) {
      // Act as a regular view here because no parent id was specified
      final LayoutAttachListener sizeListener = createLayoutListener(holder);
      pView.addOnLayoutChangeListener(sizeListener);
      pView.addOnAttachStateChangeListener(sizeListener);
    } else {
      // For parent views, need to be sure that all parents have been added first.
      final int fViewId = viewId;
      // The ancestor lookup waits for attach, when the hierarchy above pView exists. If no
      // ancestor has the id, nothing is registered and no sizes are reported.
      pView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(final View v) {

          pView.removeOnAttachStateChangeListener(this);
          final View parentView = findAncestorById(pView, fViewId);
          if (parentView != null) {

            holder.setSecondaryView(parentView);
            final LayoutAttachListener sizeListener = createLayoutListener(holder);
            parentView.addOnLayoutChangeListener(sizeListener);
            // pView is already attached here, so the direct call below runs the first check at
            // once and also removes this registration.
            pView.addOnAttachStateChangeListener(sizeListener);

            // Don't bother waiting while the parent is laid-out.
            sizeListener.onViewAttachedToWindow(v);

          }
        }

        @Override
        public void onViewDetachedFromWindow(final View pV) {

        }
      });
    }
  }

  @Override
  public boolean shouldIntercept(final View pView, final String pName, final Context pContext,
                                 final AttributeSet pAttrs) {
    final TypedArray a = pContext.obtainStyledAttributes(pAttrs, AppResources.CropStyleable.UiIds);
    // removeAfterLayout resets to false when absent. viewId resets
    // to UNSET_ID when absent.
    removeAfterLayout = a.getBoolean(AppResources.CropStyleable.UiIds_removeAfterLayout, false);
    viewId            = a.getResourceId(AppResources.CropStyleable.UiIds_id, UNSET_ID);

    a.recycle();

    // Never intercepts. Only the attributes are read.
    return false;
  }

  protected View findAncestorById(final View pView, final int pViewId) {

    View result = null;
    // pView itself counts as a match. The result is null if nothing up to the top has the id.
    if (pView.getId() == pViewId) {
      result = pView;
    } else {
      final ViewParent parent = pView.getParent();
      if (parent instanceof View) {
        result = findAncestorById((View) parent, pViewId);
      }
    }
    return result;
  }

  protected abstract LayoutAttachListener createLayoutListener(HLP pHlp);

  protected abstract HLP createHelper(View pView);
}
