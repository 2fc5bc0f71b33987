/*
 * Tests NetworkStateReceiver's retry of a notification read sync that failed offline. A wifi
 * broadcast with the chosen state is fed straight to onReceive. The pending-resend flag lives in
 * the local_notification preferences. The test shows that a connect with nothing pending, and a
 * disconnect, start no service, while a connect with the flag set starts a sync that clears the
 * flag, the Room unread count and the backend's is_read value.
 */
package velrenix.umapp.exia.umapp.Helper.NetworkListener;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.Main.MyNotification.MyNotificationClass;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static velrenix.umapp.exia.umapp.Main.MyNotification.MyNotificationClassTest.*;

public class NetworkStateReceiverTest extends AppTest {

    private static Intent connectivity(NetworkInfo.State state) {
        // A wifi NetworkInfo, marked available, in the given state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }

    private static boolean resendNeeded() {
        // Defaults to false when the key was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("local_notification", Context.MODE_PRIVATE).getBoolean("is_resend_needed", false);
    }

    @Test
    public void failedReadSyncIsResentWhenTheNetworkComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = signedInUser();
        book("SAB1234A", 1);
        MyNotificationClass list = openList(main);
        // Clears earlier service starts so that the next check sees only what the receiver starts.
        shadowOf(app).clearStartedServices();
        new NetworkStateReceiver().onReceive(app, connectivity(NetworkInfo.State.CONNECTED));
        // Connected with no resend pending: nothing is started.
        assertNull(shadowOf(app).getNextStartedService());

        // The backend is out of reach while the list is left.
        final View badge = backendOutOfReach(() -> {
            View shown = leave(list).findViewById(R.id.unread_notification_lbl);
            waitUntil(() -> shown.getVisibility() == View.VISIBLE);
            runStartedSync();
            waitUntil(() -> resendNeeded());
            return shown;
        });
        // After the failed sync, the row is still unread in Room and in the backend.
        assertEquals(1, unreadInRoom());
        assertEquals("0", backend("notifications").getJSONObject(0).getString("is_read"));

        // A disconnect starts nothing, even with a resend pending.
        new NetworkStateReceiver().onReceive(app, connectivity(NetworkInfo.State.DISCONNECTED));
        assertNull(shadowOf(app).getNextStartedService());
        new NetworkStateReceiver().onReceive(app, connectivity(NetworkInfo.State.CONNECTED));
        runStartedSync();
        // Both the cleared flag and the hidden badge are awaited, since they change
        // asynchronously.
        waitUntil(() -> !resendNeeded() && badge.getVisibility() == View.GONE);
        assertEquals(0, unreadInRoom());
        assertEquals("1", backend("notifications").getJSONObject(0).getString("is_read"));
    }
}
