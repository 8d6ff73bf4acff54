/*
 * Numeric password field drawn as six equal boxes with a dot for each digit in place of the text.
 * A length filter caps input at six characters, so the system keyboard and addPassword both stop
 * there. deletePassword and clearPassword shorten the text. Every change passes through
 * onTextChanged, which calls the listener when the text reaches six and then redraws.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 支付密码输入框: six boxes, one dot per digit entered. Digits come from the system keyboard or
 * from {@link #addPassword}; the listener hears the password when the sixth digit is in.
 */
public class PasswordEditText extends AppCompatEditText {
    private static final int MAX_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordFullListener mListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density makes the box outline 1 dp wide.
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(0xFFD5D5D5);
        dotPaint.setColor(0xFF333333);
        // Shows a number keyboard with the password variation.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // With no cursor and a transparent background, only the boxes and dots are visible.
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setPasswordFullListener(PasswordFullListener listener) {
        mListener = listener;
    }

    /** Appends digits, up to six. */
    public void addPassword(String number) {
        // The check stops appends at six. A longer string is still cut by the length filter, so
        // "1234567" on empty text keeps "123456".
        if (getText() != null && getText().length() < MAX_LENGTH) {
            append(number);
        }
    }

    /** Removes the last digit. */
    public void deletePassword() {
        if (getText() != null && getText().length() > 0) {
            // Deleting from the Editable goes through onTextChanged, which redraws one dot fewer.
            getText().delete(getText().length() - 1, getText().length());
        }
    }

    public void clearPassword() {
        setText("");
    }

    public boolean isFull() {
        // Uses >= although the filter keeps the text at six or fewer characters.
        return getText() != null && getText().length() >= MAX_LENGTH;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // mListener is still null while the super constructor sets the first text.
        if (mListener != null && text.length() >= MAX_LENGTH && lengthAfter > 0) {
            mListener.passwordFull(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the digits themselves are not drawn. A 600 by 100 px
        // view gives six 100 px boxes.
        float boxWidth = (float) getWidth() / MAX_LENGTH;
        float height = getHeight();
        // A half-stroke inset keeps each outline inside its own box and inside the view.
        float inset = boxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < MAX_LENGTH; i++) {
            canvas.drawRect(i * boxWidth + inset, inset, (i + 1) * boxWidth - inset, height - inset, boxPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // The radius is an eighth of the shorter side, which is 12.5 px for those 100 px boxes.
        float radius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < length; i++) {
            // Dot i is centred in box i.
            canvas.drawCircle(i * boxWidth + boxWidth / 2, height / 2, radius, dotPaint);
        }
    }

    public interface PasswordFullListener {
        void passwordFull(String password);
    }
}
