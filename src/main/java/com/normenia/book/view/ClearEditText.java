/*
 * Extends EditText with a clear icon at the right end that appears while the field has text, wipes
 * the text when the icon's horizontal band is tapped, and offers a horizontal shake. The icon's
 * visibility lives entirely in the right compound-drawable slot. setClearIconVisible fills or
 * empties that slot, and onTouchEvent treats a filled slot as the icon being shown.
 */
package com.normenia.book.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.normenia.book.R;

/**
 * 带有清除按钮功能，密码输入错误震动功能的输入框
 */
public class ClearEditText extends EditText implements
    View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
        // Delegation already reaches the three-argument constructor, which calls init, so on this
        // path init runs a second time.
        init("1", context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init("3", context);
    }

    public void setClearDrawable(Drawable drawable) {
        mClearDrawable = drawable;
        // Bounds must be set here because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws a drawable at whatever bounds it already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
            mClearDrawable.getIntrinsicHeight());
    }

    /**
     * Any drawableRight from XML becomes the clear icon and is hidden at once. The focus listener
     * set here is replaced if other code calls setOnFocusChangeListener, and the icon then no
     * longer hides when focus is lost.
     */
    private void init(String p, Context context) {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];

        if (mClearDrawable == null) {
            mClearDrawable = ResLoader.Drawable(context, R.drawable.search_close);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
            mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right,
        Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件 所以我们通过记录按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度
     * - 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标 竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: with width 400, right padding 20 and an icon 40 wide, the hit band is x
                // between 340 and 380. Clearing the text fires onTextChanged, which hides the
                // icon.
                boolean touchable = event.getX() > (getWidth()
                    - getPaddingRight() - mClearDrawable.getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 输入框获取焦点改变的监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        }
        else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏,调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
            getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Also runs for programmatic text changes, so the icon can appear without focus.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    	
    }

    /**
     * 方法描述：密码输入错误，震动
     */
    public void setShakeAnimation() {

        this.setAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int counts) {
        // The CycleInterpolator maps progress through a sine, so the offset swings between -10 and
        // +10 px; with 5 cycles over 1000 ms, each full back-and-forth takes 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
