/*
 * A FontButton that works as a two-state toggle. Each click flips the checked state. The text
 * switches between the textOn and textOff values read from XML. A weakly held listener is told
 * about every setChecked call.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.lang.ref.WeakReference;

public class RoundedImageView extends FontButton implements Checkable, View.OnClickListener {

	public interface OnCheckedChangeListener {

		void onCheckedChanged(RoundedImageView buttonView, boolean isChecked);
	}

	/**
	 * Held weakly so this view does not keep the listener alive; if nothing else references it,
	 * notifications silently stop.
	 */
	private WeakReference<OnCheckedChangeListener> listenerRef = new WeakReference<>(null);
	private String textOn = null;
	private String textOff = null;
	private boolean checked = false;

	public RoundedImageView(Context context) {

		super(context);
		initAttributes(null, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		initAttributes(attrs, defStyleAttr);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {

		final int indexTextOn = 0;
		final int indexTextOff = 1;
		final int indexChecked = 2;
		// The index constants above must match the order of this array.
		final int[] roundedImageViewAttrs = { android.R.attr.textOn, android.R.attr.textOff, android.R.attr.checked };

		TypedArray a = getContext().obtainStyledAttributes(attrs, roundedImageViewAttrs, defStyle, 0);
		try {

			textOn         = a.getString(indexTextOn);
			textOff        = a.getString(indexTextOff);
			// The current field value, false, is the default when the attribute is absent.
			boolean checked = a.getBoolean(indexChecked, this.checked);
			// Goes through setChecked so the matching on/off text is applied at construction; no
			// listener is registered yet, so none is notified.
			setChecked(checked);
		} finally {

			a.recycle();
		}

		// Clicks are routed to onClick, which toggles.
		setOnClickListener(this);
	}

	@Override
	public boolean isChecked() {

		return checked;
	}

	@Override
	public void onClick(View view) {

		toggle();
	}

	@Override
	public void setChecked(boolean checked) {

		// The listener is notified even when the new value equals the old one.
		this.checked = checked;
		// If textOn or textOff was not given in XML, the text becomes null.
		setText(this.checked ? textOn : textOff);

		OnCheckedChangeListener l = listenerRef.get();
		if (l != null) {
			l.onCheckedChanged(this, this.checked);
		}
	}

	public void setOnCheckedChangeListenerWeak(OnCheckedChangeListener pListener) {

		listenerRef = new WeakReference<>(pListener);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {

		// This is to enforce internal usage of OnClick listener
		if (listener.equals(this)) {

			// Only this view itself is accepted as click listener; any other listener passed in is
			// ignored.
			super.setOnClickListener(listener);
		}
	}

	@Override
	public void toggle() {

		setChecked(!checked);
	}
}
