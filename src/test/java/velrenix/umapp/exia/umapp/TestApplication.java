/*
 * Prepares what the app's startup needs under Robolectric, then hands over to
 * ApplicationInitiator's own `onCreate`.
 */
package velrenix.umapp.exia.umapp;

import com.facebook.FacebookSdk;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

import velrenix.umapp.exia.umapp.Helper.ApplicationInitiator;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;

/**
 * The host's part under Robolectric (robolectric.properties names this class): Fresco needs SoLoader's test mode,
 * Robolectric creates no manifest providers (so the Facebook SDK is initialised here, as its provider would), and
 * each test's fresh Application gets a fresh Room database instead of the previous test's singleton. There is no
 * Play services here to answer the Facebook SDK's advertising-id binding: it is refused, as on a device without them
 * (else the SDK's install report waits for it forever on a shared AsyncTask thread).
 */
public class TestApplication extends ApplicationInitiator {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            // Reflection clears CarDatabase's static `INSTANCE`, so the next database request
            // builds a new one. If the field is renamed, `getDeclaredField` throws and the rethrow
            // below fails the application's creation.
            Field instance = CarDatabase.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // This is declared before `sdkInitialize`, so the refusal is already in place for any
        // binding the SDK attempts during initialisation.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        FacebookSdk.sdkInitialize(this);
        // The superclass runs last, so the Facebook SDK and the cleared database singleton are
        // already in place when the app's own initialisation runs.
        super.onCreate();
    }
}
