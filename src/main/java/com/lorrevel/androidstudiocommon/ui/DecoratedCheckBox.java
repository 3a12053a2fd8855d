/*
 * A checkbox that applies font attributes at construction and draws through
 * ViewUtils.drawWithFont. The one-argument and two-argument constructors chain down to the
 * three-argument one, with the theme's checkboxStyle as the default. Font setup is skipped in the
 * layout editor preview.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class DecoratedCheckBox extends AppCompatCheckBox
{
	public DecoratedCheckBox(final Context context)
	{
		this(context, null);
	}

	public DecoratedCheckBox(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public DecoratedCheckBox(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);

		if (!isInEditMode())
			ViewUtils.applyFontAttributes(this, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		ViewUtils.drawWithFont(canvas, this, drawDecorator);
	}

	/**
	 * Lets drawWithFont run the stock checkbox drawing. WrongCall is suppressed because onDraw is
	 * invoked from here rather than by the framework.
	 */
	private final ViewUtils.DrawCallback drawDecorator = new ViewUtils.DrawCallback()
	{
		@SuppressLint("WrongCall")
		@Override
		public void draw(Canvas canvas)
		{
			DecoratedCheckBox.super.onDraw(canvas);
		}
	};
}
