/* Stand-in for the bannerslider library's slide holder (not served here): only the members this app calls. */
package ss.com.bannerslider.viewholder;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder extends RecyclerView.ViewHolder {

    public ImageSlideViewHolder(ImageView imageView) {
        super(imageView);
    }

    /** Loads through the service given to Slider.init. */
    public void bindImageSlide(String imageUrl) {
        Slider.getImageLoadingService().loadImage(imageUrl, (ImageView) itemView);
    }
}
