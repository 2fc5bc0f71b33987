/*
 * Base for the app's Robolectric tests. Before each test, setUpHost resets the backend server,
 * signs out, empties the auth accounts and grants permissions, so every test starts as a fresh
 * install. The static helpers drive the UI the way a user does (type, click, sign up, sign in) and
 * wait for asynchronous results by pumping the paused main looper. Other helpers reach the backend
 * directly, read its tables, make it unreachable for a block of steps, or align Robolectric's
 * clock with the real one. signedInUser chains signUp and signIn, which depend on waitForAlert and
 * click.
 */
package velrenix.umapp.exia.umapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import standin.BackendServer;
import velrenix.umapp.exia.umapp.Login.SignInActivity;
import velrenix.umapp.exia.umapp.Login.SignUpActivity;
import velrenix.umapp.exia.umapp.Main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from: the backend stand-in up with its seed data, no accounts, nobody signed in,
 * and the permissions that Splash demands granted (as the user would at its prompt).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpHost() throws Exception {
        // Backend reset comes first so that no state from a previous test is left for the sign-out
        // and sign-up that follow.
        BackendServer.reset();
        FirebaseAuth.getInstance().signOut();
        // The auth stand-in's accounts outlive a test like the backend's users: forget them too.
        Field accounts = FirebaseAuth.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        ((Map<?, ?>) accounts.get(FirebaseAuth.getInstance())).clear();
        // Granted up front so that Splash does not stop at a permission prompt in any test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** AsyncTasks run on real threads and post back to the paused main looper: run it until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 15 s deadline on the monotonic clock, unaffected by frameworkClockToToday's changes to
        // SystemClock.
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            // Runs the callbacks that worker threads have posted so far, such as AsyncTask
            // onPostExecute, before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Gives the background threads time to progress between polls.
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Room refuses the main thread: runs the query on another. */
    public static <T> T room(Callable<T> query) throws Exception {
        // Room rejects queries on the main thread, so the query runs on a new thread; get blocks
        // until it is done and rethrows its failure wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(query);
        new Thread(task).start();
        return task.get();
    }

    /** Calls the backend stand-in with the signed-in user's ID token, as another device of the user's would. */
    public static JSONObject backendCall(String method, String link, JSONObject body) throws Exception {
        // A signed-in user is required, and getResult is read at once, so the token task must
        // already be complete when getIdToken returns.
        HttpURLConnection http = (HttpURLConnection) new URL(link).openConnection();
        http.setRequestMethod(method);
        // A body is always written, so callers must pass a non-null JSONObject even when it
        // carries nothing.
        http.setDoOutput(true);
        http.setRequestProperty("X-Access-Token",
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).getResult().getToken());
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The "\\A" delimiter makes next() return the whole body as one token; an empty body makes
        // next() throw.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next());
        }
    }

    /** Runs the steps with the backend out of reach: every HTTPS connection goes through a proxy that refuses. */
    public static <T> T backendOutOfReach(Callable<T> steps) throws Exception {
        int closed;
        // Port 0 picks a free port; closing the socket right away leaves a known port with nothing
        // listening, so every connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("api.example"))) {
            closed = socket.getLocalPort();
        }
        // These properties affect only HTTPS connections opened while the steps run.
        System.setProperty("https.proxyHost", "api.example");
        System.setProperty("https.proxyPort", String.valueOf(closed));
        try {
            return steps.call();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** A table of the backend stand-in, as it holds it now. */
    public static JSONArray backend(String table) throws Exception {
        // The private db field of the running server instance; the result reflects its contents at
        // the moment of the call.
        Field db = BackendServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JSONObject) db.get(BackendServer.start())).getJSONArray(table);
    }

    /**
     * Robolectric's framework clock starts in 1970 while the app's Calendar reads the real one: a date picker, whose
     * minimum the app sets to its now, needs both on the same day, so the framework's is set to today's end.
     */
    public static void frameworkClockToToday() {
        // Setting only hour and minute keeps today's seconds and milliseconds, so the result is
        // 23:59 of the current day and never earlier than the real time.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        SystemClock.setCurrentTimeMillis(end.getTimeInMillis());
    }

    /** The dialog shown last, once it shows (AsyncTasks and Tasks may still be running). */
    public static AlertDialog waitForAlert(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only a showing AlertDialog whose title or message contains the text counts; an
                // earlier dialog with other text keeps the wait going.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing() && alertText((AlertDialog) dialog).contains(text);
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Title and message of a support AlertDialog. */
    public static String alertText(AlertDialog dialog) {
        StringBuilder text = new StringBuilder();
        // Title from the appcompat layout, message from the platform id; a view that is missing or
        // not a TextView is skipped, and each found text is followed by a newline.
        for (int id : new int[]{android.support.v7.appcompat.R.id.alertTitle, android.R.id.message}) {
            View view = dialog.findViewById(id);
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('\n');
            }
        }
        return text.toString();
    }

    public static void click(AlertDialog dialog, int whichButton) {
        // Idles the looper after the click so that work the button's handler posts runs before the
        // caller goes on.
        dialog.getButton(whichButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Registers through the sign-up form and verifies the email, as a new user does. */
    public static void signUp(String name, String email, String password) throws Exception {
        // The other required fields get fixed values; the wait ends only once the verification
        // alert names this email, which is then confirmed.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.name_edittext, name);
        type(signUp, R.id.email_edittext, email);
        type(signUp, R.id.password_edittext, password);
        type(signUp, R.id.ic_edittext, "900215125555");
        type(signUp, R.id.contact_edittext, "0123456789");
        signUp.findViewById(R.id.btn_Register).performClick();
        click(waitForAlert("Verification email sent to " + email), DialogInterface.BUTTON_POSITIVE);
    }

    /** Signs in through the email form and waits for the preload chain's "Login Success"; returns the home screen. */
    public static MainActivity signIn(String email, String password) throws Exception {
        // Only "Login Success" counts as a completed sign-in, so a failed sign-in ends in
        // waitUntil's timeout.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.email_edit_text, email);
        type(signIn, R.id.password_edit_text, password);
        signIn.findViewById(R.id.btn_signIn).performClick();
        click(waitForAlert("Login Success"), DialogInterface.BUTTON_POSITIVE);
        // The home intent is taken from SignInActivity's started activities and must target
        // MainActivity before it is built.
        Intent home = shadowOf(signIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    /** A registered user, signed in and on the home screen. */
    public static MainActivity signedInUser() throws Exception {
        // Fixed credentials do not clash between tests because setUpHost empties both the auth
        // accounts and the backend first.
        signUp("Ali Bin Abu", "ali@example.com", "secret1");
        return signIn("ali@example.com", "secret1");
    }
}
