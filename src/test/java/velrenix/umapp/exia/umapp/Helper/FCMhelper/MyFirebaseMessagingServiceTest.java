/*
 * Exercises the messaging services against a signed-in user. The first test brings the home screen
 * to a settled state, delivers a push as an intent to MyFirebaseMessagingService and checks both
 * the unread badge and the posted notification. The second test calls the token callbacks of both
 * services and polls the backend's devices table, matched by the device UUID from
 * SharedPreferences, until it holds the new token.
 */
package velrenix.umapp.exia.umapp.Helper.FCMhelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.Main.MyNotification.MyNotificationClass;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    @Test
    public void pushShowsNotificationOpeningTheListAndHomeTurnsUnread() throws Exception {
        MainActivity home = signedInUser();
        // The home screen's own count of unread rows (none) is done before the push comes.
        FutureTask<Void> counted = new FutureTask<>(() -> null);
        // The serial executor runs its tasks in order, so once this empty task has finished, every
        // AsyncTask queued before it has finished too; the idle then delivers their results.
        AsyncTask.SERIAL_EXECUTOR.execute(counted);
        counted.get();
        shadowOf(Looper.getMainLooper()).idle();
        final View badge = home.findViewById(R.id.unread_notification_lbl);
        // The badge must start hidden, so becoming visible below can only come from the push.
        assertEquals(View.GONE, badge.getVisibility());

        Intent push = new Intent().putExtra("from", "sender").putExtra("Title", "Appointment Confirmed")
                .putExtra("Message", "SAB1234A Appointment confirmed on 2030-01-15 at 08:00 . Thank you.");
        // buildService with this intent and startCommand deliver the extras to the service as the
        // incoming message.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The badge update is asynchronous, so the test polls rather than checking once.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is valid because the test has posted exactly one push.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Appointment Confirmed", shadowOf(shown).getContentTitle());
        assertEquals("SAB1234A Appointment confirmed on 2030-01-15 at 08:00 . Thank you.", shadowOf(shown).getContentText());
        assertEquals(R.mipmap.app_icon_v4new, shown.getSmallIcon().getResId());
        // Android shows a notification only on a channel that exists
        assertNotNull(shown.getChannelId());
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // The notification's content intent must open the notification list.
        assertEquals(MyNotificationClass.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The FCM token the backend holds for this device. */
    private static String tokenAtBackend() throws Exception {
        // Same file and key MyCars reads, with the same "-" default.
        String uuid = RuntimeEnvironment.getApplication().getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE).getString("device_uuid", "-");
        JSONArray devices = backend("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("device_uuid").equals(uuid)) {
                // optString gives "" when the row has no fcm_token yet; null is returned only when
                // no row matches this device.
                return devices.getJSONObject(i).optString("fcm_token");
            }
        }
        return null;
    }

    @Test
    public void newAndRefreshedTokensReachTheBackend() throws Exception {
        signedInUser();
        // The new token is sent asynchronously, so the test polls the backend until it appears.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-2");
        waitUntil(() -> "token-2".equals(tokenAtBackend()));
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // After a refresh the backend must hold whatever token FirebaseInstanceId now reports.
        waitUntil(() -> FirebaseInstanceId.getInstance().getToken().equals(tokenAtBackend()));
    }
}
