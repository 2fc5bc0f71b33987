/*
 * Drives a cold start under Robolectric: resolves the launcher intent from the manifest, builds
 * Splash with it, lets the main looper run Splash's delayed step, then builds the activity Splash
 * started and checks that it is the sign-in screen.
 */
package velrenix.umapp.exia.umapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import velrenix.umapp.exia.umapp.Login.SignInActivity;
import velrenix.umapp.exia.umapp.Splash.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the host does it: the Application comes up, the launcher activity named in the manifest opens,
 * and after Splash's wait the first screen shows. README's start command runs this and prints that screen.
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsSplashThenSignIn() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry must point at Splash; building from this intent mirrors
        // what the host does at launch.
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertEquals("1.0.9", ((TextView) splash.findViewById(R.id.splash_appver)).getText().toString());
        System.out.println("Screen reached: " + splash.getLocalClassName());

        // Runs main-looper work due within the next 3 s; a Splash delay longer than that leaves no
        // started activity, and next.getComponent() below then throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent so that any extras Splash put in it arrive as they would
        // on a device.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        assertNotNull(signIn.findViewById(R.id.btn_signIn));
        System.out.println("Screen reached: " + signIn.getLocalClassName());
    }
}
