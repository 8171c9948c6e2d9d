/*
 * Linearly interpolates a PointF for animators: at t=0.25 from (0,0) to (100,40), it returns a new
 * point (25,10).
 */
package com.normenia.book.base;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFEvaluator implements TypeEvaluator<PointF> {
    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float x = startValue.x + (endValue.x - startValue.x) * t;
        float y = startValue.y + (endValue.y - startValue.y) * t;

        PointF point = new PointF(x, y);

        return point;
    }
}
