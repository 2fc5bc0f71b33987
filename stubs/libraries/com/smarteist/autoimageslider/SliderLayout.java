/* Stand-in for the autoimageslider library's slider (not served here): only the members this app calls. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Pages through its SliderViews, moving on by itself every scroll time while attached (set it before). */
public class SliderLayout extends ViewPager {

    /** The page indicator's animation; this slider draws no indicator. */
    public enum Animations { FILL }

    private final List<SliderView> pages = new ArrayList<>();
    private long scrollMillis;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) setCurrentItem((getCurrentItem() + 1) % pages.size());
            postDelayed(this, scrollMillis);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The animation argument is ignored here, while the library uses it to animate the slider's
     * page indicator.
     */
    public void setIndicatorAnimation(Animations animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollMillis = seconds * 1000L;
    }

    public void addSliderView(SliderView view) {
        pages.add(view);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollMillis > 0) postDelayed(advance, scrollMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
