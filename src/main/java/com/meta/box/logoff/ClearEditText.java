/*
 * An AppCompatEditText that shows a clear icon in its right compound-drawable slot while it has
 * focus and holds text, and empties itself when a touch is released over that icon. Every
 * constructor ends in initClearIcon, which captures the icon, hides it and registers the view as
 * its own focus and text listener. onFocusChange stores focus in the shared focused flag, and
 * onTextChanged reads that flag so text edits only toggle the icon while focused. Both paths go
 * through setClearIconVisible.
 */
package com.meta.box.logoff;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.meta.box.login.R;

/**
 * 带右侧清除按钮的edittext，兼容androidx.AppCompatEdit
 * 具体指的： focused & textWatcher, 还有是点击事件
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Icon kept for the right slot. It stays referenced while hidden, because hiding only sets the
     * slot to null.
     */
    public Drawable clearIcon;
    /**
     * Last focus state seen by onFocusChange. onTextChanged checks it before changing the icon.
     */
    public boolean focused;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passes the platform edit text style so the XML form is styled like a normal EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        focused = isFocused;
        // On focus gain the icon appears only if text is already there. Losing focus always hides
        // it.
        if (isFocused) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(
            CharSequence s, int start, int count, int after
    ) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable. It is non-null only while the icon is shown, so taps
            // do nothing while it is hidden.
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The vertical hit band is centred and uses the icon's bounds height. For a 40px
                // view and a 24px icon, top is 8 and y must lie strictly between 8 and 32.
                int icW = getCompoundDrawables()[2].getBounds().height();
                int top = (getHeight() - icW) / 2;
                // Horizontally the hit band is the strip between the total right padding, which
                // includes the drawable, and the plain right padding.
                boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
                boolean isInnerHeight = y > top && y < (top + icW);
                if (isInnerWidth && isInnerHeight) {
                    // Emptying the text fires onTextChanged, which then hides the icon while
                    // focused.
                    setText("");
                }
            }
        }
        // The event still reaches the superclass, so cursor and focus handling run even after a
        // clear.
        return super.onTouchEvent(event);
    }

    /**
     * Left, top and bottom drawables are passed back unchanged; only the right one is swapped.
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]
        );
    }

    public final void initClearIcon() {
        // A right drawable given in XML wins. The bundled gray clear icon is loaded only when
        // there is none.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_gray_edit_clear);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here.
        clearIcon.setBounds(
                0,
                0,
                clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight()
        );
        // Starts hidden; it appears only once focus arrives with text.
        setClearIconVisible(false);
        // The view holds a single focus listener, so a later setOnFocusChangeListener call
        // replaces this one and stops focus-driven icon updates.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }
}
