/*
 * Sets up process-wide services when the application object is created: it initializes Fresco with
 * the application context, then registers a connectivity receiver that lives as long as the
 * process.
 */
package velrenix.umapp.exia.umapp.Helper;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;

import velrenix.umapp.exia.umapp.Helper.NetworkListener.NetworkStateReceiver;

public class ApplicationInitiator extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco must be initialized before any Fresco view is inflated, and Application.onCreate
        // runs before any activity.
        Fresco.initialize(this);
        // Also registered while the app runs: a manifest receiver gets no connectivity changes at this targetSdk.
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
