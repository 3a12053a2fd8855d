package com.lorrevel.androidstudiocommon.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

/**
 * ExpandedTouchDelegate provides an expanded touch area for any child view of the view parent the delegate is attached to.
 * <p>
 * Dispatches touch events that start within the provided Rect, and stay within it expanded by the touch slop,
 * to the target View specified in {@link #ExpandedTouchDelegate(Rect, View, View)}.
 * <p>
 * The target View must be an enclosed View within the root View (or subtree)
 * in which this TouchDelegate is attached.
 */
public class ExpandedTouchDelegate extends TouchDelegate
{
  public final static int FLAG_TOP = 0x0000_0001;
  public final static int FLAG_BOTTOM = 0x0000_0002;
  public final static int FLAG_LEFT = 0x0000_0004;
  public final static int FLAG_RIGHT = 0x0000_0008;

  // the total offset of the bounds of the touch area
  private Rect extendedBounds;
  // the total offset of the bounds of the delegate view
  private Rect bounds;

  private int touchSlop;

  // whether the current gesture started inside the bounds
  private boolean touchInside;

  // for internal use in onTouchEvent to modify the locations of the event
  private boolean centerHorizontal = false;
  private boolean centerVertical = false;

  /**
   * The Bounds provided as {@link #ExpandedTouchDelegate(Rect, View, View)} arg1 should be the bounds of the delegateView i.e. any touch starting inside
   * this area will be passed to the targetView.
   * <p>
   * An offset of up to TOUCH_SLOP px around the bounds provided by this Rect will keep delegating touch events once a touch has started inside them.
   *
   * @param bounds - the bounds of the delegate view
   * @param targetView - view to handle the touch
   * @param delegateView - child view within the targetView bounds
   */
  public ExpandedTouchDelegate(Rect bounds, View targetView, View delegateView)
  {
    super(bounds, targetView);
    this.bounds = bounds;
    touchSlop = ViewConfiguration.get(targetView.getContext()).getScaledTouchSlop();
    extendedBounds = new Rect(bounds);
    // A negative inset grows the rect by the slop on every side. For example, a slop of 8 turns
    // (10,10,50,50) into (2,2,58,58).
    extendedBounds.inset(-touchSlop, -touchSlop);
    this.targetView = new WeakReference<>(targetView);
    this.delegateView = new WeakReference<>(delegateView);
  }

  /**
   * Set to ensure that the event passed to the target is centered horizontally on the target.
   * Default is false
   *
   */
  public void setCenterHorizontal(boolean centerHorizontal)
  {
    this.centerHorizontal = centerHorizontal;
  }

  /**
   * Set to ensure that the event passed to the target is centered vertically on the target.
   * Default is false
   *
   */
  public void setCenterVertical(boolean centerVertical)
  {
    this.centerVertical = centerVertical;
  }

  private final WeakReference<View> delegateView;
  private final WeakReference<View> targetView;

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    int x = (int) event.getX();
    int y = (int) event.getY();
    boolean sendToDelegate = false;
    boolean hit = true;
    boolean handled = false;

    // Actions not listed here are never delegated.
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        // Only a DOWN inside the exact bounds starts delegation. Later events of the gesture are
        // judged against the larger extendedBounds.
        if (!bounds.contains(x, y))
        {
          hit = false;
          touchInside = false;
        }
        else
        {
          touchInside = true;
          sendToDelegate = true;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancel is forwarded only for a gesture that started inside, and it ends that gesture.
        sendToDelegate = touchInside;
        touchInside = false;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_MOVE:
        // Once outside extendedBounds, the event is still sent but marked as a miss, so the target
        // sees the pointer leave instead of the gesture going silent.
        sendToDelegate = touchInside;
        if (sendToDelegate)
        {
          if (!extendedBounds.contains(x, y))
          {
            hit = false;
          }
        }
        break;
    }
    if (sendToDelegate)
    {
      View targetView = this.targetView.get();
      View delegateView = this.delegateView.get();
      if ((targetView != null) || (delegateView != null))
      {
        if (hit)
        {
          // set the event location so that the event looks like it was sent to the center of the targetView
          event.setLocation(this.centerHorizontal ? targetView.getWidth()/2 : x,
                            this.centerVertical ? targetView.getHeight()/2 : y);
        }
        else
        {
          // by setting the coordinates of the event to have a negative offset of at least one TouchSlop pixel,
          // we ensure that the event will not be passed to the delegate ( a property of TouchDelegate class)
          float bigNegativeOffset = -(touchSlop*2);
          // With a slop of 8 the event is moved to (-16,-16).
          event.setLocation(bigNegativeOffset, bigNegativeOffset);
        }
        // The event was moved in place, so its coordinates stay changed after this call.
        handled = targetView.dispatchTouchEvent(event);
      }
    }
    // Events that were not delegated return false, leaving them to normal handling.
    return handled;
  }

}
