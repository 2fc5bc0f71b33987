/* Stand-in for the StepperIndicator library (not served here): only the members this app calls. */
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of step dots: steps before the current one and the current one are filled. */
public class StepperIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepCount;
    private int currentStep;

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCurrentStep(int step) {
        currentStep = step;
        setContentDescription(step < stepCount ? "Step " + (step + 1) + " of " + stepCount : "All steps done");
        invalidate();
    }

    /**
     * Takes the step count from the pager's pages and follows its page changes. With
     * lastPageIsDone the pager's last page is not a step of its own: reaching it marks every step
     * done.
     */
    public void setViewPager(ViewPager pager, boolean lastPageIsDone) {
        stepCount = pager.getAdapter().getCount() - (lastPageIsDone ? 1 : 0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentStep(position);
            }
        });
        setCurrentStep(pager.getCurrentItem());
    }

    /**
     * Steps are drawn as bare circles, without the connecting lines between steps that the library
     * draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (stepCount == 0) return;
        float cell = getWidth() / (float) stepCount;
        float radius = Math.min(cell, getHeight()) / 4;
        for (int i = 0; i < stepCount; i++) {
            paint.setStyle(i <= currentStep ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
