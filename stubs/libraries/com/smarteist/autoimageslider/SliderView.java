/* Stand-in for the autoimageslider library's page (not served here): only the members this app calls. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** One slider page: an image loaded from a URL that reports taps. */
public class SliderView extends ImageView {

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    public SliderView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        Picasso.with(getContext()).load(url).into(this);
    }

    public void setImageScaleType(ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public void setOnSliderClickListener(final OnSliderClickListener listener) {
        setOnClickListener(v -> listener.onSliderClick(this));
    }
}
