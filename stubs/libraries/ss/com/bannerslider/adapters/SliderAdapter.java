/* Stand-in for the bannerslider library's adapter (not served here): only the members this app uses. */
package ss.com.bannerslider.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/** Supplies image slides; subclasses bind each position's image. */
public abstract class SliderAdapter extends RecyclerView.Adapter<ImageSlideViewHolder> {

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);

    @Override
    public ImageSlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageSlideViewHolder(image);
    }

    @Override
    public void onBindViewHolder(ImageSlideViewHolder holder, int position) {
        onBindImageSlide(position, holder);
    }
}
