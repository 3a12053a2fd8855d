/*
 * A FontTextView subclass whose three constructors pass their arguments straight to FontTextView
 * and add no behavior of their own.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CustomFontTextView extends FontTextView {
	private CharSequence text;

	public CustomFontTextView(Context context)
	{
		super(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
}
