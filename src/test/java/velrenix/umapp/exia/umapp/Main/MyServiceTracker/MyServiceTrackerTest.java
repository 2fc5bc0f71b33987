package velrenix.umapp.exia.umapp.Main.MyServiceTracker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.ServiceAppointmentTest.chooser;
import static velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.ServiceAppointmentTest.next;

/** The service tracker; a booking listed with its details is shown by ServiceAppointmentTest's booking. */
public class MyServiceTrackerTest extends AppTest {

    @Test
    public void noBookingsShowTheEmptyStateAndBackReturnsToTheDashboard() throws Exception {
        MainActivity home = signedInUser();
        chooser(home, R.id.chooser_myservice);
        final MyServiceTrackerActivity tracker = next(home, MyServiceTrackerActivity.class).get();
        waitUntil(() -> tracker.findViewById(R.id.empty_lbl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.empty_image).getVisibility());
        assertEquals(View.GONE, tracker.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(0, ((RecyclerView) tracker.findViewById(R.id.loadmore_recycler_view)).getAdapter().getItemCount());
        // The back arrow closes the tracker onto the dashboard below it.
        assertTrue(shadowOf(tracker).clickMenuItem(android.R.id.home));
        assertTrue(tracker.isFinishing());
    }
}
