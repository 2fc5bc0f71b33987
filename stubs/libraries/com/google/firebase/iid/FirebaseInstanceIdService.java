/* Stand-in for Firebase Instance ID's token service (not served here): only what this app's subclass overrides. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    // The token stays the same for the process, so nothing calls this here.
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
