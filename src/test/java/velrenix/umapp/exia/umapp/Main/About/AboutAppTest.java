/*
 * Drives the About screen the way a user reaches it: a signed-in home screen's menu item starts
 * it, the recorded intent builds the activity, and each link is found by its visible label and
 * tapped so the intent it starts can be checked. tap is the shared step, and it fails unless
 * exactly one view carries the label, so a duplicated or renamed label is caught before any click.
 */
package velrenix.umapp.exia.umapp.Main.About;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The About screen, opened from the home screen's menu: its links open what they name. */
public class AboutAppTest extends AppTest {

    private static Intent tap(AboutApp about, String label) {
        ArrayList<View> found = new ArrayList<>();
        about.findViewById(R.id.about).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The label doubles as the assertion message, so a failure names the link that was missing
        // or ambiguous.
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheDealerAndItsLinks() throws Exception {
        MainActivity main = signedInUser();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutApp.class.getName(), opened.getComponent().getClassName());
        AboutApp about = Robolectric.buildActivity(AboutApp.class, opened).setup().get();

        ArrayList<View> name = new ArrayList<>();
        about.findViewById(R.id.about).findViewsWithText(name, "Northwind Cars Ltd", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, name.size());
        assertEquals("https://www.facebook.com/examplecompanypage", tap(about, "Facebook").getDataString());
        assertEquals("mailto:info@company.example", tap(about, "Email").getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=0160000003", tap(about, "WhatsApp").getDataString());
        assertEquals("http://company.example", tap(about, "Website").getDataString());
        // The intent Share starts wraps the send intent in its EXTRA_INTENT extra, so the action
        // is read from the wrapped one.
        Intent share = tap(about, "Share").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }
}
