/*
 * A ViewPager whose swipe handling and arrow-key paging can be switched off, either through XML
 * attributes at construction or through setters at runtime. The touchEnabled flag gates both touch
 * interception and touch handling, while the scrollEnabled flag gates only arrowScroll. The
 * setters change behavior starting with the next event.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.core.AppResources;
import app.logging.Logger;
import androidx.viewpager.widget.ViewPager;

public class ToggleableViewPager extends ViewPager {

	private boolean touchEnabled = true;
	private boolean scrollEnabled = true;
	private boolean pagingLocked = false;

	public ToggleableViewPager(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public ToggleableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		Logger.debugFormat(getClass().getSimpleName(), "init: ", hashCode());

		// Default style attribute and default style resource are both 0, so only the values in the
		// XML and their theme references apply.
		TypedArray styledAttrs = context.obtainStyledAttributes(
				attrs, AppResources.CropStyleable.TOGGLEABLE_VIEW_PAGER,
				0, 0);
		// When an attribute is absent, the field's initial value of true is kept. The finally
		// block recycles the array even if a read throws.
		try {
			touchEnabled = styledAttrs.getBoolean(
					AppResources.CropStyleable.TOGGLEABLE_VIEW_PAGER_TOUCH_ENABLED,
					touchEnabled);
			scrollEnabled = styledAttrs.getBoolean(
					AppResources.CropStyleable.TOGGLEABLE_VIEW_PAGER_SCROLL_ENABLED,
					scrollEnabled);
		} finally {
			styledAttrs.recycle();
		}
	}

	public void setPagingLocked(boolean pagingLocked) {
		this.pagingLocked = pagingLocked;
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	@Override
	public boolean arrowScroll(int direction) {
		// When scrolling is disabled, the key press reports that it was not handled, so the
		// current page stays.
		if (scrollEnabled)
			return super.arrowScroll(direction);
		else
			return false;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Short-circuits, so while touch is disabled the pager never intercepts and its children
		// receive the events.
		return touchEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch is disabled, the event is reported as not consumed and the superclass never
		// sees it, so a swipe cannot change the page.
		return touchEnabled && super.onTouchEvent(event);
	}


}
