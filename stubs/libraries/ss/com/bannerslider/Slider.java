/* Stand-in for the bannerslider library's slider (not served here): only the members this app calls. */
package ss.com.bannerslider;

/** Keeps the service that every banner slide loads its image through. */
public class Slider {

    private static ImageLoadingService imageLoadingService;

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }
}
