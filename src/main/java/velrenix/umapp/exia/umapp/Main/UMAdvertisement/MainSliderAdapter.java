/*
 * Feeds a banner slider with a fixed set of four slides, each bound to an ad image URL constant
 * chosen by its position.
 */
package velrenix.umapp.exia.umapp.Main.UMAdvertisement;

import velrenix.umapp.exia.umapp.Helper.WebLinksAndSocial;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter
{
    @Override
    public int getItemCount()
    {
        return 4;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder)
    {
        // Only positions 0 to 3 bind an image, matching the fixed count of 4 above; any other
        // position would leave the slide unbound.
        switch (position)
        {
            case 0:
                imageSlideViewHolder.bindImageSlide(WebLinksAndSocial.ADS1_URL);
                break;
            case 1:
                imageSlideViewHolder.bindImageSlide(WebLinksAndSocial.ADS2_URL);
                break;
            case 2:
                imageSlideViewHolder.bindImageSlide(WebLinksAndSocial.ADS3_URL);
                break;
            case 3:
                imageSlideViewHolder.bindImageSlide(WebLinksAndSocial.ADS4_URL);
                break;
        }
    }
}
