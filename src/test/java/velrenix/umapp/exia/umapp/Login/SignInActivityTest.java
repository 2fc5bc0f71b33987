/*
 * Exercises sign-up and sign-in under Robolectric against the test backend, Firebase auth and the
 * Room CarDatabase provided by AppTest. Tests click and type in the screens and wait for alerts or
 * toasts. Requests started for a result (sign-up, Google, Facebook) are answered by feeding built
 * results back through shadowOf(...).receiveResult. The outcome is read from Room rows via row()
 * and from the login flags preferences. The google and facebook helpers consume the next started
 * activity-for-result, so each must come right after the action that starts its request.
 */
package velrenix.umapp.exia.umapp.Login;

import android.app.Activity;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.R;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the sign-in screen does: register, email, forgot password, Google and Facebook sign-in. */
public class SignInActivityTest extends AppTest {

    /**
     * Room table names. Their order matches the `served` counts in the preload test.
     */
    private static final String[] LISTS = {"UMState", "UMCity", "ServiceType", "AppointmentTimes", "MakeList", "ModelList", "UMBranch"};

    @Test
    public void signUpFromSignInValidatesRegistersAndReportsSuccess() throws Exception {
        SignInActivity signIn = start();
        signIn.findViewById(R.id.btn_goto_SignUp).performClick();
        // Sign-up is started for a result with EXIT_RC, and its intent is reused to build
        // SignUpActivity, so the sign-in screen can later be handed the result.
        IntentForResult open = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(Constants.EXIT_RC, open.requestCode);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, open.intent).setup().get();
        signUp.findViewById(R.id.btn_Register).performClick();
        for (int box : new int[]{R.id.name_edittextlbl, R.id.email_edittextlbl, R.id.password_edittextlbl, R.id.ic_edittextlbl, R.id.contact_edittextlbl}) {
            // The field's resource name is the assertion message, so a failure names the box.
            assertEquals(signUp.getResources().getResourceEntryName(box), "Required.", error(signUp, box));
        }
        // The date-of-birth field reports its error through EditText.setError, not through the
        // box's error line.
        assertEquals("Required.", ((EditText) signUp.findViewById(R.id.dob_edittextlbl)).getError().toString());

        fill(signUp, "ali@example.com", "900215-12-5555");
        // Typing the IC fills the date of birth.
        assertEquals("1990-02-15", ((EditText) signUp.findViewById(R.id.dob_edittextlbl)).getText().toString());
        signUp.findViewById(R.id.btn_Register).performClick();
        assertEquals("Cannot contain special Characters.", error(signUp, R.id.ic_edittextlbl));
        // The dashed IC is rejected before anything is sent, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        fill(signUp, "ali@example.com", "900215125555");
        signUp.findViewById(R.id.btn_Register).performClick();
        click(waitForAlert("Verification email sent to ali@example.com"), BUTTON_POSITIVE);
        assertTrue(signUp.isFinishing());
        // After registering, no user is signed in until the email is verified.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Hands sign-up's result code and intent back to sign-in, which then shows the success
        // toast.
        shadowOf(signIn).receiveResult(open.intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        assertEquals("Success! Please verify email", ShadowToast.getTextOfLatestToast());

        // A fresh sign-up with the same email is refused by Firebase with "already used by another
        // account".
        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(again, "ali@example.com", "900215125555");
        again.findViewById(R.id.btn_Register).performClick();
        waitForAlert("already used by another account");
    }

    @Test
    public void signUpThatTheBackendRefusesCanBeSentAgain() throws Exception {
        // The backend already holds the mail (no app account for it): it refuses the registration.
        backend("users").put(new JSONObject().put("id", 1).put("mail", "ali@example.com"));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(signUp, "ali@example.com", "900215125555");
        signUp.findViewById(R.id.btn_Register).performClick();
        click(waitForAlert("Register Failed"), BUTTON_POSITIVE);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Once the backend lets the mail go, the same form signs up.
        backend("users").remove(0);
        signUp.findViewById(R.id.btn_Register).performClick();
        waitForAlert("Verification email sent to ali@example.com");
    }

    @Test
    public void emailSignInSavesTheUserPreloadsTheListsAndSetsTheFlag() throws Exception {
        // A row of each list that the backend no longer has: the preload flags it deleted.
        for (String list : LISTS) db().execSQL("INSERT INTO " + list + " (Id, IsDelete) VALUES (?, ?)", new Object[]{99, "0"});
        signedInUser();
        // Live rows expected per table, in LISTS order: for example, UMCity ends with 5 live and
        // the Id 99 row deleted.
        int[] served = {1, 5, 3, 8, 2, 4, 6};
        for (int i = 0; i < LISTS.length; i++) {
            // SQLite || joins the two counts into one string such as "5 live, 1 deleted".
            assertEquals(LISTS[i], served[i] + " live, 1 deleted", row("SELECT (SELECT COUNT(*) FROM " + LISTS[i]
                    + " WHERE IsDelete='0') || ' live, ' || (SELECT COUNT(*) FROM " + LISTS[i] + " WHERE IsDelete='1') || ' deleted'"));
        }
        assertEquals("1|Ali Bin Abu|ali@example.com|900215125555|1990-02-15|0123456789|1",
                row("SELECT Id, Name, Email, Ic, Dob, Phone, LoggedIn FROM User"));
        assertTrue(flags().getBoolean("flagstatus", false));
        // Email sign-in sets flagstatus and leaves the Facebook flag unset.
        assertFalse(flags().contains("fb_flagstatus"));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void emailSignInMistakesAndAnUnverifiedAccount() throws Exception {
        SignInActivity signIn = start();
        signIn.findViewById(R.id.btn_signIn).performClick();
        assertEquals("Required.", error(signIn, R.id.editxt_signin_email));
        assertEquals("Required.", error(signIn, R.id.editxt_signin_password));
        type(signIn, R.id.email_edit_text, "siti@example.com");
        signIn.findViewById(R.id.btn_signIn).performClick();
        assertNull(error(signIn, R.id.editxt_signin_email));
        // With the email typed, only the password still shows "Required.".
        assertEquals("Required.", error(signIn, R.id.editxt_signin_password));

        // An account made but never verified, and never registered with the backend.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("siti@example.com", "secret2");
        FirebaseAuth.getInstance().signOut();
        type(signIn, R.id.password_edit_text, "wrong");
        signIn.findViewById(R.id.btn_signIn).performClick();
        waitForAlert("There seems to be a problem.The password is wrong");
        // A wrong password shows both the alert and the toast.
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.password_edit_text, "secret2");
        signIn.findViewById(R.id.btn_signIn).performClick();
        // Confirming the not-verified alert sends the verification mail, and the user is left
        // signed out.
        click(waitForAlert("Your Email have not been Verified yet"), BUTTON_POSITIVE);
        waitForAlert("Verification email sent to siti@example.com");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        signIn.findViewById(R.id.btn_signIn).performClick();
        // The correct password still fails with "Authentication failure", because the account is
        // unknown to the backend, and no flag is written.
        waitForAlert("Authentication failure");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(flags().contains("flagstatus"));
    }

    @Test
    public void forgotPasswordTakesOnlyAnEmailAndSendsTheReset() throws Exception {
        signUp("Ali Bin Abu", "ali@example.com", "secret1");
        SignInActivity signIn = start();
        // The empty and "ali@" inputs fail validation and keep the dialog open. The unknown
        // address gets the no-account alert, and the registered one gets the reset mail.
        for (String email : new String[]{"", "ali@", "nobody@example.com", "ali@example.com"}) {
            signIn.findViewById(R.id.signin_forgotpass).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
            input.setText(email);
            dialog.getButton(BUTTON_POSITIVE).performClick();
            // startsWith "ali@e" separates the full address from the bare "ali@" input.
            if (email.startsWith("ali@e")) {
                waitForAlert("An Email has been sent to ali@example.com");
            } else if (email.startsWith("nobody")) {
                waitForAlert("There is no account for the email address nobody@example.com");
            } else {
                assertEquals("Please Enter A Valid Email.", input.getError().toString());
                assertTrue(dialog.isShowing());
                // Dismissed so that the next iteration's latest dialog is the newly opened one.
                dialog.dismiss();
            }
        }
    }

    @Test
    public void googleSignInRegistersANewUserAndSignsInAgain() throws Exception {
        SignInActivity signIn = start();
        signIn.findViewById(R.id.google_btn).performClick();
        google(signIn, "bob@example.com", "Bob Tan");
        // Unknown to the backend: registered, then Google's sign-in opens again.
        waitUntil(() -> shadowOf(signIn).peekNextStartedActivityForResult() != null);
        google(signIn, "bob@example.com", "Bob Tan");
        click(waitForAlert("Login Success"), BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        // The Google name and email are saved with the IC shown and LoggedIn set to 1.
        assertEquals("Bob Tan|bob@example.com|800101000000|1", row("SELECT Name, Email, Ic, LoggedIn FROM User"));
        assertTrue(flags().getBoolean("flagstatus", false));
    }

    @Test
    public void facebookSignInWithAnEmailOfAnotherProviderLinksAfterGoogle() throws Exception {
        signUp("Ali Bin Abu", "ali@example.com", "secret1");
        SignInActivity signIn = start();
        facebook(signIn, "ali@example.com", "Ali Bin Abu");
        AlertDialog notice = waitForAlert("Please sign in with Google using the same email address to continue.");
        // The alert's message names the Facebook conflict, while its title asks for Google.
        assertTrue(alertText(notice).contains("Facebook Login: An account already exists"));
        click(notice, BUTTON_POSITIVE);
        signIn.findViewById(R.id.google_btn).performClick();
        google(signIn, "ali@example.com", "Ali Bin Abu");
        click(waitForAlert("Login Success"), BUTTON_POSITIVE);
        // Signing in through Google after the notice leaves the Facebook flag unset.
        assertFalse(flags().contains("fb_flagstatus"));

        // Linked: Facebook alone now signs in.
        SignInActivity again = start();
        facebook(again, "ali@example.com", "Ali Bin Abu");
        click(waitForAlert("Login Success"), BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Once linked, a Facebook-only sign-in sets fb_flagstatus and keeps the same User row.
        assertTrue(flags().getBoolean("fb_flagstatus", false));
        assertEquals("Ali Bin Abu|ali@example.com|1", row("SELECT Name, Email, LoggedIn FROM User"));
    }

    private static SignInActivity start() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private static void fill(SignUpActivity signUp, String email, String ic) {
        type(signUp, R.id.name_edittext, "Ali Bin Abu");
        type(signUp, R.id.email_edittext, email);
        type(signUp, R.id.password_edittext, "secret1");
        type(signUp, R.id.ic_edittext, ic);
        type(signUp, R.id.contact_edittext, "0123456789");
    }

    /** The error line a TextFieldBoxes shows under its field, or null. */
    private static String error(Activity activity, int box) {
        // The box is cast to ViewGroup. Only its direct children are scanned, and the first
        // visible TextView that is not the EditText counts as the error line.
        ViewGroup group = activity.findViewById(box);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && !(child instanceof EditText) && child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    /**
     * Depth-first, parents before children: the view itself is returned if it matches, otherwise
     * the first match among its children in order, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A provider's token: JWT-shaped, its payload carrying the email and name. */
    private static String jwt(String email, String name) throws Exception {
        // Three dot-separated parts: a fixed header, the payload as unpadded URL-safe Base64 of a
        // JSON object with email and name, and an empty signature after the final dot.
        return "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(new JSONObject().put("email", email)
                .put("name", name).toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** Answers the pending sign-in intent (request RC_SIGN_IN) as Google's app does: the signed-in account in the extras. */
    private static void google(SignInActivity signIn, String email, String name) throws Exception {
        // Consumes the pending request and asserts that it is Google's sign-in request.
        IntentForResult request = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(Constants.RC_SIGN_IN, request.requestCode);
        // The account is built from JSON through GoogleSignInAccount.zaa. It expires an hour
        // ahead: the current time in seconds plus 3600.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "1077").put("tokenId", jwt(email, name))
                .put("email", email).put("displayName", name).put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new JSONArray().put("email").put("profile")).put("obfuscatedIdentifier", "1077").toString());
        // The account travels in the "googleSignInAccount" extra with RESULT_OK.
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    /** Taps the word "Facebook" on its button and answers the login it starts as the SDK's login screen does, with an access token. */
    private static void facebook(SignInActivity signIn, String email, String name) throws Exception {
        TextView word = signIn.findViewById(R.id.fb_btn_label);
        assertEquals("Facebook", word.getText().toString());
        assertTrue(word.isShown() && word.getWidth() > 0);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The touch lands at the label's centre: its window position plus half its width and
        // height.
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        signIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down event, then an up event 50 ms later at the same point, form a tap. Idling lets
        // the login request start.
        signIn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult login = shadowOf(signIn).getNextStartedActivityForResult();
        // The login request is read from the started intent's bundle extra, and the result is
        // built for that same request.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken(jwt(email, name), signIn.getString(R.string.facebook_app_id), "1077",
                Arrays.asList("email", "public_profile"), null, AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, null, null, null);
        // LoginClient.Result.createTokenResult is looked up by reflection and made accessible,
        // then invoked with the request and the token.
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        shadowOf(signIn).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
    }

    private static SharedPreferences flags() {
        // The preferences file where sign-in writes flagstatus and fb_flagstatus.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_flag_2", Context.MODE_PRIVATE);
    }

    private static SupportSQLiteDatabase db() {
        // The same Room database the app writes, opened writable so tests can insert and query
        // directly.
        return CarDatabase.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase();
    }

    /** The query's first row, its columns joined by '|'. */
    private static String row(String sql) {
        // try-with-resources closes the cursor. The query must return at least one row, and its
        // columns are joined like "1|name|1". A NULL column appends "null".
        try (Cursor cursor = db().query(sql)) {
            assertTrue(sql, cursor.moveToFirst());
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) text.append(i == 0 ? "" : "|").append(cursor.getString(i));
            return text.toString();
        }
    }
}
