/*
 * Draws a row of page dots and recolours them as the pager's page changes. The constructor adds
 * one dot per page and paints the current one; later updates arrive through onPageSelected only
 * after the caller registers this object as a page change listener on the pager, since the
 * constructor does not.
 */
package com.normenia.book.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.normenia.book.R;

/**
 * One dot per page in the given container; the current page's dot is pink.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private final LinearLayout dots;
    private final int selectedColor;

    /**
     * Dot i is child i of the container, so page numbers line up with dots only when the container
     * starts empty.
     */
    public ViewPagerIndicator(Context context, ViewPager pager, LinearLayout dotsContainer, int count) {
        dots = dotsContainer;
        selectedColor = ContextCompat.getColor(context, R.color.pink);
        // 6 dp, e.g. 18 px at density 3, with half that as margin on each side, so neighbouring
        // dots are one dot apart.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(new View(context), lp);
        }
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A position outside 0..count-1 leaves every dot grey.
            dot.setColor(i == position ? selectedColor : 0xffdddddd);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
