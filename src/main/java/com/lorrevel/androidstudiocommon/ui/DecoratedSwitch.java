/*
 * A Switch that applies font attributes at construction and routes each draw through
 * ViewUtils.drawWithFont, which calls back into the stock drawing. Font setup is skipped in the
 * layout editor preview.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Switch;

@TargetApi(14)
public class DecoratedSwitch extends Switch
{
	public DecoratedSwitch(final Context context)
	{
		this(context, null);
	}

	/**
	 * Unlike the sibling views, this constructor calls the two-argument super directly instead of
	 * chaining. It applies fonts with a default style of 0.
	 */
	public DecoratedSwitch(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		if (!isInEditMode())
			ViewUtils.applyFontAttributes(this, attrs, 0);
	}

	public DecoratedSwitch(final Context context, final AttributeSet attrs, final int defStyle)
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
	 * Callback that drawWithFont invokes to perform the stock Switch drawing. WrongCall is
	 * suppressed for this direct call.
	 */
	private final ViewUtils.DrawCallback drawDecorator = new ViewUtils.DrawCallback()
	{
		@SuppressLint("WrongCall")
		@Override
		public void draw(Canvas canvas)
		{
			DecoratedSwitch.super.onDraw(canvas);
		}
	};
}
