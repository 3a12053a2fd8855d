/*
 * An ExtractEditText that applies font attributes at construction and routes each draw through
 * ViewUtils.drawWithFont. The shorter constructors chain down to the three-argument one, with the
 * theme's editTextStyle as the default. Font setup is skipped in the layout editor preview.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.inputmethodservice.ExtractEditText;
import android.os.Build;
import android.util.AttributeSet;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class DecoratedEditText extends ExtractEditText
{
	public DecoratedEditText(final Context context)
	{
		this(context, null);
	}

	public DecoratedEditText(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public DecoratedEditText(final Context context, final AttributeSet attrs, final int defStyle)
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
	 * Callback that drawWithFont invokes to perform the stock ExtractEditText drawing through the
	 * superclass onDraw. WrongCall is suppressed for this direct call.
	 */
	private final ViewUtils.DrawCallback drawDecorator = new ViewUtils.DrawCallback()
	{
		@SuppressLint("WrongCall")
		@Override
		public void draw(Canvas canvas)
		{
			DecoratedEditText.super.onDraw(canvas);
		}
	};
}
