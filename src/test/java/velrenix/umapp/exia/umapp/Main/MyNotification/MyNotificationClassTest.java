/*
 * Tests the notification list against the backend: book registers a car and books a slot through
 * backendCall, and each booking gives a notification row. openList, row, leave, runStartedSync and
 * unreadInRoom let the tests walk from the home screen to the list and back while reading what the
 * screen, Room and the backend hold. Robolectric only records started activities and services, so
 * these helpers fetch the recorded intents and build the next component themselves. The tests
 * cover order, leaving out low-status rows, refresh, falling back to Room offline, and marking
 * rows read on leaving.
 */
package velrenix.umapp.exia.umapp.Main.MyNotification;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.NotificationHelper.NotificationScheduleTask;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MyNotificationClassTest extends AppTest {

    /** Books slot timeId for car regNo through the backend's API with the user's ID token; the dealer's "approve" follows. */
    public static void book(String regNo, int timeId) throws Exception {
        // The car is registered first because the booking points at it by the id the backend
        // returns under data.
        JSONObject car = backendCall("POST", WebAPILinks.ADD_MYCARS, new JSONObject().put("registration_no", regNo)
                .put("make_id", "1").put("model_id", "1"));
        JSONObject booking = backendCall("POST", WebAPILinks.POST_CREATEDAPPOINMENT, new JSONObject()
                .put("appointment_date", "2030-01-15").put("branch_id", "1")
                .put("appointment_type_id", "1").put("appointment_time_id", String.valueOf(timeId))
                .put("appointment_block_id", "1").put("app_vehicle_id", car.getJSONObject("data").getString("id")));
        // Any status but "1" fails with the whole response as the message, so the backend's
        // refusal shows in the failure.
        assertEquals(booking.toString(), "1", booking.getString("status"));
    }

    /** Opens the list from the home screen's menu and waits until it shows rows (or its empty state). */
    public static MyNotificationClass openList(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_notification);
        Intent next;
        // Skips other activities the home screen recorded earlier until the list's own intent
        // comes up.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(MyNotificationClass.class.getName()));
        final MyNotificationClass list = Robolectric.buildActivity(MyNotificationClass.class, next).setup().get();
        // A non-empty adapter or a visible empty label ends the wait, so the same helper serves
        // lists that load rows and lists that stay empty.
        waitUntil(() -> rows(list).getAdapter().getItemCount() > 0
                || list.findViewById(R.id.emptynotification_state_lbl).getVisibility() == View.VISIBLE);
        return list;
    }

    static RecyclerView rows(MyNotificationClass list) {
        return list.findViewById(R.id.notification_recycler_view);
    }

    /** Title, message and unread mark of the row at position, as shown; each icon shown has a shape in its own colour. */
    static String row(MyNotificationClass list, int position) {
        RecyclerView rv = rows(list);
        // Measuring and laying out in a 1000 by 2000 box makes the RecyclerView create the child
        // views that getChildAt reads.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.getChildAt(position);
        // Each pair maps an icon view to the colour its tint must have; hidden icons are skipped,
        // so only icons the row shows are checked.
        int[][] icons = {{R.id.unread_icon, R.color.noti_unread_color}, {R.id.confirm_icon, R.color.noti_confirm_color},
                {R.id.cancel_icon, R.color.noti_cancel_color}, {R.id.timechange_icon, R.color.noti_timechange_color},
                {R.id.reminder_icon, R.color.noti_reminder_color}};
        for (int[] icon : icons) {
            ImageView shown = row.findViewById(icon[0]);
            if (shown.getVisibility() != View.VISIBLE) continue;
            assertNotNull(shown.getDrawable());
            assertEquals(list.getColor(icon[1]), shown.getImageTintList().getDefaultColor());
        }
        // Joins title and message with " | " and appends " | unread" only when the unread icon
        // shows, so a read row yields just "title | message".
        return ((TextView) row.findViewById(R.id.notify_title)).getText() + " | "
                + ((TextView) row.findViewById(R.id.notify_message)).getText()
                + (row.findViewById(R.id.unread_icon).getVisibility() == View.VISIBLE ? " | unread" : "");
    }

    /** Presses back on the list and returns the home screen it opens. */
    public static MainActivity leave(final MyNotificationClass list) throws Exception {
        // Back arrives as a key-down event and the list must answer by starting MainActivity; the
        // intent is caught in a one-element array because the lambda cannot assign a local.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        final Intent[] home = new Intent[1];
        waitUntil(() -> (home[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
    }

    /** Runs the sync service that the app started (Robolectric only records the start). */
    public static void runStartedSync() {
        Intent sync;
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (sync.getComponent() == null || !sync.getComponent().getClassName().equals(NotificationScheduleTask.class.getName()));
        Robolectric.buildService(NotificationScheduleTask.class, sync).create();
    }

    /** The signed-in user's unread rows in Room (Room refuses the main thread). */
    public static int unreadInRoom() throws Exception {
        return room(() -> CarDatabase.getDatabase(RuntimeEnvironment.getApplication())
                .daoAccessNotification().getUnReadLenght(Constants.IS_UNREAD));
    }

    @Test
    public void listShowsBookingsNewestFirstUnreadAndRefreshes() throws Exception {
        MainActivity main = signedInUser();
        book("SAB1234A", 1);
        final MyNotificationClass list = openList(main);
        // One booking gives one row, unread, with the registration number and slot time in its
        // message.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("Appointment Confirmed | SAB1234A Appointment confirmed on 2030-01-15 at 08:00 . Thank you. | unread",
                row(list, 0));

        book("SS5678B", 2);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_container);
        // The listener is read from the private mListener field and called directly, as a
        // pull-down gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 2);
        // After the refresh the second booking sits at position 0, so the list shows newest first.
        assertEquals("Appointment Confirmed | SS5678B Appointment confirmed on 2030-01-15 at 09:00 . Thank you. | unread",
                row(list, 0));

        // a second after a third booking the list opens while the network fails (its route to the backend is dead):
        // the stored rows show with an error, and the third comes once the network is back
        book("SA1111C", 3);
        Thread.sleep(1000);
        // While the backend is out of reach the list still shows the two rows Room already holds
        // and toasts the error; once backendOutOfReach returns, a fresh open fetches all three.
        assertEquals(2, (int) backendOutOfReach(() -> rows(openList(main)).getAdapter().getItemCount()));
        assertEquals("Error, There seems to be a problem \n Please try again soon.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(openList(main)).getAdapter().getItemCount());
    }

    @Test
    public void belowStatusTenIsLeftOutEmptyStateThenOfflineShowsRoomRows() throws Exception {
        MainActivity main = signedInUser();
        book("SAB1234A", 1);
        // Lowering the stored notification's status to 5 makes the list leave it out, so the list
        // opens empty and shows its no-notification icon.
        backend("notifications").getJSONObject(0).put("status", "5");
        MyNotificationClass list = openList(main);
        assertEquals(0, rows(list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_notication_icon).getVisibility());

        book("SS5678B", 2);
        assertEquals(1, rows(openList(main)).getAdapter().getItemCount());
        book("SA1111C", 3);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list shows only the row Room stored on the previous open, so
        // the third booking is missing.
        shadowOf(cm).setActiveNetworkInfo(null);
        list = openList(main);
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("Appointment Confirmed | SS5678B Appointment confirmed on 2030-01-15 at 09:00 . Thank you. | unread",
                row(list, 0));
    }

    @Test
    public void leavingListMarksReadInRoomAndBackend() throws Exception {
        MainActivity main = signedInUser();
        book("SAB1234A", 1);
        book("SS5678B", 2);
        // Straight after leaving, Room still counts two unread and the badge shows; only once the
        // started sync service runs do the badge, Room and every backend row turn read.
        MainActivity home = leave(openList(main));
        final View badge = home.findViewById(R.id.unread_notification_lbl);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(2, unreadInRoom());

        runStartedSync();
        waitUntil(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, unreadInRoom());
        JSONArray atBackend = backend("notifications");
        for (int i = 0; i < atBackend.length(); i++) {
            assertEquals("1", atBackend.getJSONObject(i).getString("is_read"));
        }
        assertEquals("Appointment Confirmed | SS5678B Appointment confirmed on 2030-01-15 at 09:00 . Thank you.",
                row(openList(home), 0));

        // the newest row was read on another of the user's devices, an older one not: the sync marks the older one
        book("SA1111C", 3);
        book("SA2222D", 4);
        // Marks notification id 4 read on the backend directly, as another device would, so the
        // sync meets a mix of read and unread rows.
        backendCall("POST", WebAPILinks.READ_LISTENER, new JSONObject().put("data",
                new JSONArray().put(new JSONObject().put("id", "4").put("is_read", "1"))));
        leave(openList(home));
        runStartedSync();
        waitUntil(() -> unreadInRoom() == 0);
        // The third backend row, still unread from the other device's point of view, must be read
        // after the sync.
        assertEquals("1", backend("notifications").getJSONObject(2).getString("is_read"));
    }
}
