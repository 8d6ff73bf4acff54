/*
 * Builds a spannable text in which each tag is followed by one space and then the content, and
 * each tag's characters are drawn by a TagSpan instead of as plain text. TagSpan measures and
 * paints a tag with a copy of the line's paint at 80% of its text size in TAG_COLOR. It pads the
 * tag by 4 dp on each side and strokes a 1 dp rounded frame around the tag text's
 * ascent-to-descent band.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import java.util.List;

/**
 * TextView whose text can start with small framed tags, e.g. 「默认」 before an address.
 */
public class TagTextView extends AppCompatTextView {
    private static final int TAG_COLOR = 0xFFFF8717;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows each tag in a rounded frame, then the content. */
    public void setContentAndTag(String content, List<String> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // tags must not be null, since the for-each loop dereferences it; an empty list leaves
        // only the content.
        for (String tag : tags) {
            int start = builder.length();
            builder.append(tag);
            // The span covers only the tag characters and is exclusive at both ends, so the
            // trailing space and the content keep the view's own paint.
            builder.setSpan(new TagSpan(getResources().getDisplayMetrics().density), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        builder.append(content);
        setText(builder);
    }

    /** Draws its text smaller, inside a rounded frame of the tag colour. */
    private static class TagSpan extends ReplacementSpan {
        private final float density;

        TagSpan(float density) {
            this.density = density;
        }

        private Paint tagPaint(Paint paint) {
            Paint tag = new Paint(paint);
            tag.setTextSize(paint.getTextSize() * 0.8f);
            tag.setColor(TAG_COLOR);
            return tag;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // This width has to match the one draw() computes: the text width in the smaller paint
            // plus 8 dp, truncated to int. At density 2, a tag 20 px wide reserves 36 px. fm is
            // not touched, so the line height follows the full-size text.
            return (int) (tagPaint(paint).measureText(text, start, end) + 8 * density);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint tag = tagPaint(paint);
            float width = tag.measureText(text, start, end) + 8 * density;
            Paint.FontMetrics fm = tag.getFontMetrics();
            float textTop = y + fm.ascent;
            float textBottom = y + fm.descent;
            tag.setStyle(Paint.Style.STROKE);
            tag.setStrokeWidth(density);
            // Horizontally the frame sits one stroke width inside the reserved width, so the 1 dp
            // stroke stays within what getSize reported. Vertically it reaches one stroke width
            // beyond the ascent and the descent.
            RectF frame = new RectF(x + density, textTop - density, x + width - density, textBottom + density);
            canvas.drawRoundRect(frame, 3 * density, 3 * density, tag);
            tag.setStyle(Paint.Style.FILL);
            // Starting 4 dp in centres the text within the 8 dp of padding, on the line's own
            // baseline y.
            canvas.drawText(text, start, end, x + 4 * density, y, tag);
        }
    }
}
