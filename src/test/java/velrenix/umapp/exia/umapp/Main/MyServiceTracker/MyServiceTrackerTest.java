/*
 * Opens the service tracker from the dashboard's chooser and checks what it lists, reusing
 * ServiceAppointmentTest's chooser, next, text and userWithCar helpers and
 * MyNotificationClassTest's book to arrange bookings on the backend. One test checks the empty
 * state and the back arrow; the other books two cars from outside the app and checks each row's
 * time, branch, registration, make and model, including a car this device never stored.
 */
package velrenix.umapp.exia.umapp.Main.MyServiceTracker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.Main.Profile.MyCars;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.ServiceAppointmentTest.chooser;
import static velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.ServiceAppointmentTest.next;
import static velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.ServiceAppointmentTest.text;
import static velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.ServiceAppointmentTest.userWithCar;
import static velrenix.umapp.exia.umapp.Main.MyNotification.MyNotificationClassTest.book;

/** The service tracker; a booking listed with its details is shown by ServiceAppointmentTest's booking. */
public class MyServiceTrackerTest extends AppTest {

    @Test
    public void noBookingsShowTheEmptyStateAndBackReturnsToTheDashboard() throws Exception {
        MainActivity home = signedInUser();
        chooser(home, R.id.chooser_myservice);
        final MyServiceTrackerActivity tracker = next(home, MyServiceTrackerActivity.class).get();
        // The empty label is awaited because the load finishes after the activity starts; then the
        // empty image must show, the shimmer be hidden and the adapter hold no rows.
        waitUntil(() -> tracker.findViewById(R.id.empty_lbl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.empty_image).getVisibility());
        assertEquals(View.GONE, tracker.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(0, ((RecyclerView) tracker.findViewById(R.id.loadmore_recycler_view)).getAdapter().getItemCount());
        // The back arrow closes the tracker onto the dashboard below it.
        assertTrue(shadowOf(tracker).clickMenuItem(android.R.id.home));
        assertTrue(tracker.isFinishing());
    }

    @Test
    public void aBookingForACarThisDeviceHasNotStoredKeepsTheOtherDetails() throws Exception {
        MainActivity home = userWithCar();
        // Opening My Cars first stores the user's car on this device; waiting for its progress
        // dialog to close makes sure that load has finished.
        home.findViewById(R.id.cate_9).performClick();
        final MyCars myCars = next(home, MyCars.class).get();
        waitUntil(() -> !myCars.mProgressDialog.isShowing());
        // Another device of the user's books SAB1234A (stored here by My Cars), then a car it adds there (listed first).
        backendCall("POST", WebAPILinks.POST_CREATEDAPPOINMENT, new JSONObject().put("appointment_date", "2030-01-14")
                .put("branch_id", "2").put("appointment_type_id", "1").put("appointment_time_id", "1")
                .put("appointment_block_id", "1").put("app_vehicle_id", backend("cars").getJSONObject(0).getString("id")));
        // book registers a new car with the backend and books it, so this car is known only to the
        // backend and never stored here.
        book("SAB5678B", 2);
        chooser(home, R.id.chooser_myservice);
        final MyServiceTrackerActivity tracker = next(home, MyServiceTrackerActivity.class).get();
        final RecyclerView list = tracker.findViewById(R.id.loadmore_recycler_view);
        waitUntil(() -> list.getChildCount() == 2);
        // The first row's car was never stored on this device, so its registration, make and model
        // are empty while time and branch still show; the second row has all five values.
        String[][] rows = {{"09:00", "Kota Kinabalu Service Centre", "", "", ""}, {"08:00", "Inanam Service Centre", "SAB1234A", "Isuzu", "D-Max"}};
        int[] ids = {R.id.appointed_time, R.id.appointed_car_location, R.id.appointed_car_regno, R.id.make_Holder, R.id.appointed_car_model};
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < ids.length; i++) assertEquals(rows[row][i], text(list.getChildAt(row).findViewById(ids[i])));
        }
    }
}
