/*
 * Draws the text twice on each frame: first a stroked outline through the TextView's own Layout
 * and paint, then the normal filled text from super.onDraw on top of it.
 */
package io.selvezo.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text has a dark outline, so it stays readable over video (the seek-time info).
 */
public class OutlineTextView extends TextView {

	private static final int OUTLINE_COLOR = Color.BLACK;
	private float outlineWidth;

	public OutlineTextView(Context context) {
		super(context);
		init();
	}

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 2 dp in pixels: a density of 3.0 gives a 6 px stroke, half of which lies outside the
		// glyph edges.
		outlineWidth = 2 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout != null) {
			// 先用描边画一遍，再由 TextView 正常填充文字
			TextPaint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(outlineWidth);
			paint.setColor(OUTLINE_COLOR);
			canvas.save();
			// Moves to the point where TextView places its layout, so the outline lines up with
			// the filled text.
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			layout.draw(canvas);
			canvas.restore();
			// Style and width go back to fill and 0 because super.onDraw draws with this same
			// paint.
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
		}
		super.onDraw(canvas);
	}
}
