/*
 * A radio button that applies font attributes at construction and routes each draw through
 * ViewUtils.drawWithFont. The shorter constructors chain down to the three-argument one, with the
 * theme's radioButtonStyle as the default. Font setup is skipped in the layout editor preview.
 */
package com.lorrevel.androidstudiocommon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DecoratedRadioButton extends AppCompatRadioButton
{
	public DecoratedRadioButton(final Context context)
	{
		this(context, null);
	}

	public DecoratedRadioButton(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.radioButtonStyle);
	}

	public DecoratedRadioButton(final Context context, final AttributeSet attrs, final int defStyle)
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
	 * Callback that drawWithFont invokes to run the stock radio button drawing through the
	 * superclass onDraw. WrongCall is suppressed for this direct call.
	 */
	private final ViewUtils.DrawCallback drawDecorator = new ViewUtils.DrawCallback()
	{
		@SuppressLint("WrongCall")
		@Override
		public void draw(Canvas canvas)
		{
			DecoratedRadioButton.super.onDraw(canvas);
		}
	};

}
