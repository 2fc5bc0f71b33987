/*
 * Adapts the banner slider's image loading interface to Picasso. Each overload builds a Picasso
 * request from the stored context and loads it into the given ImageView, from either a URL or a
 * drawable resource.
 */
package velrenix.umapp.exia.umapp.Main.UMAdvertisement;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class PicassoImageLoadingService implements ImageLoadingService
{
    public Context context;

    public PicassoImageLoadingService(Context context)
    {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView)
    {
        Picasso.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView)
    {
        Picasso.with(context).load(resource).into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView)
    {
        // The placeholder shows while the URL loads, and the error drawable replaces it if loading
        // fails.
        Picasso.with(context).load(url).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }
}
