/*
 * The first test walks Splash's routing through a series of sign-in states, and the second checks
 * that closing Splash during its wait opens nothing. `route()` builds a fresh Splash each time,
 * advances the main looper three seconds past its wait, and returns the class name of the activity
 * it started. State carries from one step to the next through FirebaseAuth's current user and the
 * `login_flag_2` preferences, so the order of the steps matters.
 */
package velrenix.umapp.exia.umapp.Splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Login.SignInActivity;
import velrenix.umapp.exia.umapp.Main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Splash's routing after its wait (no user at all: AppStartTest). */
public class SplashTest extends AppTest {

    @Test
    public void routesBySignedInUserVerificationAndLoginFlag() throws Exception {
        signedInUser();
        assertEquals(MainActivity.class.getName(), route());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        // Signed in to Firebase but the login never finished (flagstatus false): signed out.
        SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("login_flag_2", Context.MODE_PRIVATE);
        // `commit()` writes the preference synchronously, so the next Splash reads the new value.
        flags.edit().putBoolean("flagstatus", false).commit();
        assertEquals(SignInActivity.class.getName(), route());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // An unverified account goes to sign-in, and the code leaves it signed in.
        flags.edit().putBoolean("flagstatus", true).commit();
        // Creating the account also signs it in, as the email check below shows, and the new
        // account is not verified.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("siti@example.com", "secret2");
        assertEquals(SignInActivity.class.getName(), route());
        assertEquals("siti@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());

        // After a Facebook login only flagstatus counts, verified or not.
        flags.edit().putBoolean("fb_flagstatus", true).commit();
        // This account is still unverified, yet it reaches MainActivity once `fb_flagstatus` is
        // set.
        assertEquals(MainActivity.class.getName(), route());
        // With `fb_flagstatus` still true, a false `flagstatus` sends the user to sign-in and
        // signs them out.
        flags.edit().putBoolean("flagstatus", false).commit();
        assertEquals(SignInActivity.class.getName(), route());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void closedDuringItsWaitOpensNoScreen() {
        // `setup()` takes Splash through create, start and resume, which is where its wait begins.
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // This is the same three seconds `route()` waits, so any start Splash had scheduled would
        // have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    private static String route() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
