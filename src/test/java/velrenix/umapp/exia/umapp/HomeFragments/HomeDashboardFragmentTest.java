/*
 * Drives the home dashboard fragment of a signed-in MainActivity. Each tile's click must start a
 * specific activity, which the test builds from the started intent, checks for its loaded URL
 * where it is a web page, and closes through its toolbar's back arrow. The ads slider must hold
 * three pages, pass the first ad's link to AdsBrowser, and step back through web history before it
 * finishes. The service tile must open a chooser dialog whose My Service entry starts the tracker.
 */
package velrenix.umapp.exia.umapp.HomeFragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.WebLinksAndSocial;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.*;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.Main.MyServiceTracker.MyServiceTrackerActivity;
import velrenix.umapp.exia.umapp.Main.Profile.MyCars;
import velrenix.umapp.exia.umapp.Main.UMAdvertisement.AdsBrowser;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard's tiles, ads slider and service chooser, from a signed-in start. */
public class HomeDashboardFragmentTest extends AppTest {

    private static View dashboard(MainActivity main) {
        // The fragment is looked up by the tag Constants.FRAG_HOME, so it must have been added
        // under that tag.
        return main.getSupportFragmentManager().findFragmentByTag(Constants.FRAG_HOME).getView();
    }

    private static Activity open(MainActivity main, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // click's start in order.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** Taps the toolbar's back arrow: the page closes (back to the home screen, below it). */
    static void backArrowReturns(Activity page, int toolbarId) {
        Toolbar toolbar = page.findViewById(toolbarId);
        // The navigation button is the toolbar's ImageButton child; every ImageButton found is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The page's class name is the failure message, which shows which tile failed.
        assertTrue(page.getLocalClassName(), page.isFinishing());
    }

    @Test
    public void eachTileOpensItsPageWhoseBackArrowReturns() throws Exception {
        MainActivity main = signedInUser();
        // Columns: tile id, expected activity, WebView id (0 when none), expected URL (null when
        // not a web page), toolbar id. For example, the cate_7 row has no URL, so only its back
        // arrow is checked.
        Object[][] tiles = {
                {R.id.cate_1, Category1Web.class, R.id.category1_webview, WebLinksAndSocial.CATEGORY1_URL, R.id.web_toolbar},
                {R.id.cate_3, Category3Web.class, R.id.category3_webview, WebLinksAndSocial.CATEGORY3_URL, R.id.web_toolbar},
                {R.id.cate_4, Category4Web.class, R.id.category4_webview, WebLinksAndSocial.CATEGORY4_URL, R.id.web_toolbar},
                {R.id.cate_5, Category5Web.class, R.id.category5_webview, WebLinksAndSocial.CATEGORY5_URL, R.id.web_toolbar},
                {R.id.cate_6, Category6Web.class, R.id.category6_webview, WebLinksAndSocial.CATEGORY6_URL, R.id.web_toolbar},
                {R.id.cate_7, Category7.class, 0, null, R.id.cate7_toolbar},
                {R.id.cate_8, Category8.class, 0, null, R.id.cate8_toolbar},
                {R.id.cate_10, Category10.class, 0, null, R.id.cate10_toolbar},
                {R.id.cate_9, MyCars.class, 0, null, R.id.mycars_toolbar}};
        for (Object[] tile : tiles) {
            dashboard(main).findViewById((int) tile[0]).performClick();
            @SuppressWarnings("unchecked")
            Activity page = open(main, (Class<? extends Activity>) tile[1]);
            // The URL check runs only for web pages; a WebView id of 0 is never looked up.
            if (tile[3] != null) {
                assertEquals(tile[3], shadowOf((WebView) page.findViewById((int) tile[2])).getLastLoadedUrl());
            }
            backArrowReturns(page, (int) tile[4]);
        }
    }

    private static void pressBack(Activity activity) {
        // Both events are sent because an Activity acts on the back key at key-up, and only after
        // a matching key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void adsSliderShowsThreeAdsAndATapBrowsesTheAdsLink() throws Exception {
        MainActivity main = signedInUser();
        ViewPager slider = dashboard(main).findViewById(R.id.imageSlider);
        // The adapter must report exactly three ads.
        assertEquals(3, slider.getAdapter().getCount());
        slider.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AdsBrowser.class.getName(), started.getComponent().getClassName());
        // The ad's link reaches AdsBrowser as the "adslink" extra.
        assertEquals(WebLinksAndSocial.ADS1_LINK_URL, started.getStringExtra("adslink"));

        AdsBrowser ads = Robolectric.buildActivity(AdsBrowser.class, started).setup().get();
        WebView web = ads.findViewById(R.id.ads_webview);
        assertEquals(WebLinksAndSocial.ADS1_LINK_URL, shadowOf(web).getLastLoadedUrl());
        // the engine's history: the ad's page, then a link followed on it
        shadowOf(web).pushEntryToHistory(WebLinksAndSocial.ADS1_LINK_URL);
        shadowOf(web).pushEntryToHistory(WebLinksAndSocial.CATEGORY1_URL);
        pressBack(ads);
        assertEquals(WebLinksAndSocial.ADS1_LINK_URL, web.getUrl());
        assertFalse(ads.isFinishing());
        pressBack(ads);
        assertTrue(ads.isFinishing());
    }

    @Test
    public void serviceTileOffersMyServiceWhichOpensTheTracker() throws Exception {
        MainActivity main = signedInUser();
        dashboard(main).findViewById(R.id.cate_2).performClick();
        // The chooser is the dialog shown last, opened by the tile click.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.chooser_myservice).performClick();
        // Picking My Service must close the chooser as well as start the tracker.
        assertFalse(chooser.isShowing());
        assertEquals(MyServiceTrackerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
