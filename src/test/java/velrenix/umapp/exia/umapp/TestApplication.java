package velrenix.umapp.exia.umapp;

import com.facebook.FacebookSdk;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import velrenix.umapp.exia.umapp.Helper.ApplicationInitiator;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;

/**
 * The host's part under Robolectric (robolectric.properties names this class): Fresco needs SoLoader's test mode,
 * Robolectric creates no manifest providers (so the Facebook SDK is initialised here, as its provider would), and
 * each test's fresh Application gets a fresh Room database instead of the previous test's singleton.
 */
public class TestApplication extends ApplicationInitiator {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field instance = CarDatabase.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
