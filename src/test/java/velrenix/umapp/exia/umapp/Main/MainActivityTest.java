/*
 * Checks the home screen through what a user sees after outside events: Firebase pushes, Room
 * rows, connectivity broadcasts, location fixes and menu taps are fed in, and the visible result
 * is asserted, mostly by polling with waitUntil because much of the work finishes off the main
 * thread. Each test starts from signedInUser's running MainActivity. Robolectric only records
 * started activities and services, so a test fetches the recorded intent and builds the next
 * component itself, for example creating NotificationScheduleTask so the resend actually runs.
 */
package velrenix.umapp.exia.umapp.Main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.FCMhelper.MyFirebaseMessagingService;
import velrenix.umapp.exia.umapp.Helper.NotificationHelper.NotificationScheduleTask;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotification;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.User;
import velrenix.umapp.exia.umapp.HomeFragments.HomeDashboardFragment;
import velrenix.umapp.exia.umapp.Login.SignInActivity;
import velrenix.umapp.exia.umapp.Main.MyNotification.MyNotificationClass;
import velrenix.umapp.exia.umapp.Main.Profile.MyProfileEdit;
import velrenix.umapp.exia.umapp.R;
import velrenix.umapp.exia.umapp.Splash.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after sign-in: dashboard, unread notifications, profile, hotline and logout. */
public class MainActivityTest extends AppTest {

    /**
     * Compares the badge's visibility with shows, so one helper can wait for the unread badge
     * either to appear or to go.
     */
    private static Callable<Boolean> unreadShows(final MainActivity main, final boolean shows) {
        return () -> (main.findViewById(R.id.unread_notification_lbl).getVisibility() == View.VISIBLE) == shows;
    }

    @Test
    public void homeShowsTheDashboardAndWhetherUnreadNotificationsWait() throws Exception {
        MainActivity main = signedInUser();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(Constants.FRAG_HOME) instanceof HomeDashboardFragment);
        // A fresh user has nothing unread, so the badge must be hidden first; otherwise the later
        // visible check would prove nothing.
        waitUntil(unreadShows(main, false));

        Bundle push = new Bundle();
        push.putString("Title", "Appointment");
        push.putString("Message", "Confirmed");
        // The push is handed straight to the messaging service as a Title and Message bundle, and
        // the already open home screen must then show the badge.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        waitUntil(unreadShows(main, true));

        // an unread notification kept in Room shows on the next start
        final CarDatabase db = CarDatabase.getDatabase(main);
        // The row gets the stored user's ID from the user DAO and is marked unread and not
        // deleted; the callable returns null because only the insert matters.
        room(() -> {
            UMNotification n = new UMNotification();
            n.setId(1);
            n.setTitle("Appointment");
            n.setMessage("Confirmed");
            n.setRead(Constants.IS_UNREAD);
            n.setIsDelete("0");
            n.setUserId(db.daoAccessUser().fetchUserID());
            db.daoAccessNotification().insertOnlySingleRecord(n);
            return null;
        });
        // A second MainActivity acts as the next start, so its badge can only come from the row in
        // Room.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(unreadShows(again, true));

        // the network comes back while a resend is pending: the receiver resends, and the home screen is told
        main.getSharedPreferences("local_notification", Context.MODE_PRIVATE).edit().putBoolean("is_resend_needed", true).commit();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Clearing recorded services first means the next started service must be the one the
        // connectivity broadcast caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // The broadcast is delivered on the main looper, which is idled before asking which
        // service was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent resend = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationScheduleTask.class.getName(), resend.getComponent().getClassName());
        // Only creating the service runs its work; once the resend has run nothing is left unread
        // and the badge goes.
        Robolectric.buildService(NotificationScheduleTask.class, resend).create();
        waitUntil(unreadShows(again, false));

        shadowOf(again).clickMenuItem(R.id.action_notification);
        assertEquals(MyNotificationClass.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Opening the notification list also finishes the home screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void signedInUsersDetailsReachTheProfileForm() throws Exception {
        MainActivity main = signedInUser();
        final SharedPreferences details = main.getSharedPreferences("local_user_details", Context.MODE_PRIVATE);
        // The profile reaches the local_user_details preferences asynchronously, so the test waits
        // for the name before opening the form.
        waitUntil(() -> "Ali Bin Abu".equals(details.getString("name", null)));

        shadowOf(main).clickMenuItem(R.id.action_profile);
        // The form is started for a result with EDIT_RC; its recorded intent builds MyProfileEdit,
        // which must fill the name, ic and phone number fields from the stored details.
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Constants.EDIT_RC, edit.requestCode);
        MyProfileEdit form = Robolectric.buildActivity(MyProfileEdit.class, edit.intent).setup().get();
        assertEquals("Ali Bin Abu", ((TextView) form.findViewById(R.id.name_edittext)).getText().toString());
        assertEquals("900215125555", ((TextView) form.findViewById(R.id.ic_edittext)).getText().toString());
        assertEquals("0123456789", ((TextView) form.findViewById(R.id.phoneno_edittext)).getText().toString());

        // a save changes the user's row in Room (as the form's save does): the stored details follow
        final CarDatabase db = CarDatabase.getDatabase(main);
        // Changing the user row directly in Room must flow back into the preferences, so a
        // reopened form shows the new name with no network step.
        room(() -> {
            User user = db.daoAccessUser().fetchAllDetails();
            user.setName("Ali Bin Ahmad");
            db.daoAccessUser().updateRecord(user);
            return null;
        });
        waitUntil(() -> "Ali Bin Ahmad".equals(details.getString("name", null)));
        MyProfileEdit reopened = Robolectric.buildActivity(MyProfileEdit.class, edit.intent).setup().get();
        assertEquals("Ali Bin Ahmad", ((TextView) reopened.findViewById(R.id.name_edittext)).getText().toString());
    }

    @Test
    public void hotlineCallsOrWhatsAppsTheNearestBranch() throws Exception {
        // The first fix, at latitude 4.26, is simulated before signedInUser starts the home
        // screen, so it is already known when the hotline is chosen.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location tawau = new Location(LocationManager.GPS_PROVIDER);
        tawau.setLatitude(4.26);
        tawau.setLongitude(117.89);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(tawau);
        MainActivity main = signedInUser();

        shadowOf(main).clickMenuItem(R.id.action_hotline);
        // The positive button places a call and the neutral button opens a WhatsApp link, both to
        // the same nearest-branch number.
        click(waitForAlert("Contact our nearest branch"), DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0160000003", call.getDataString());

        shadowOf(main).clickMenuItem(R.id.action_hotline);
        click(waitForAlert("Contact our nearest branch"), DialogInterface.BUTTON_NEUTRAL);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=0160000003", chat.getDataString());

        // the user drives to Kota Kinabalu with the home screen open: the hotline follows the new position
        Location kotaKinabalu = new Location(LocationManager.GPS_PROVIDER);
        kotaKinabalu.setLatitude(5.98);
        kotaKinabalu.setLongitude(116.07);
        shadowOf(locations).simulateLocation(kotaKinabalu);
        // A second fix at latitude 5.98 is simulated and the looper idled so the running screen
        // sees it; the call then goes to a different number, showing the branch follows the newest
        // position, not the first.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.action_hotline);
        click(waitForAlert("Contact our nearest branch"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:0160000002", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutLeavesTheAppAtSignInWithTheSessionCleared() throws Exception {
        MainActivity main = signedInUser();
        final SharedPreferences details = main.getSharedPreferences("local_user_details", Context.MODE_PRIVATE);
        // Waits until the details exist, so logout is seen clearing them rather than finding them
        // absent.
        waitUntil(() -> details.contains("name"));

        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout must empty local_user_details, sign out of Firebase and set flagstatus false; the
        // true default in getBoolean makes a missing key fail too.
        waitUntil(() -> details.getAll().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(main.getSharedPreferences("login_flag_2", Context.MODE_PRIVATE).getBoolean("flagstatus", true));

        // the app, opened again, starts at sign-in
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Three seconds of main-looper time are played so the splash's delayed step runs, and with
        // the flag cleared it must route to sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SignInActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
