/*
 * Signs a user in by email and password, Google or Facebook through Firebase Authentication, then
 * registers the session with the app's server and fills the local Room database before opening
 * MainActivity. Every path ends by sending a fresh Firebase ID token and an FCM registration token
 * to the login endpoint. The email path uses PostTokenToServer, whose reply comes back through
 * onTaskComplete; Google and Facebook use CheckFromServer, which can also register an unknown
 * email. A reply with status "1" saves the profile and starts a fixed chain of AsyncTasks, each
 * starting the next from its onPostExecute, and any failure along the way signs the user out of
 * every provider.
 */
package velrenix.umapp.exia.umapp.Login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AppointmentTimes;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceType;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranch;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMCity;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMState;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.User;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.Login.LoginInterface.TaskCompleted;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.R;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

/**
 * Implements TaskCompleted so that PostTokenToServer, which receives this activity as its context
 * and casts it, can hand the raw server reply back through onTaskComplete. All the task classes
 * below are non-static inner classes that read this activity's fields directly: carDb, the stored
 * device header strings, auth and mLoadAllProgress. They therefore depend on onCreate having run
 * first and on being created from this instance.
 */
public class SignInActivity extends MainHelper implements View.OnClickListener, TaskCompleted {

    /**
     * Holds the most recent Snackbar built by the Google error branches. Each branch replaces the
     * reference without dismissing the earlier one. All of them anchor to the notice_snacklayout
     * view with LENGTH_INDEFINITE, so they stay on screen until their action is tapped.
     */
    Snackbar showSnackbar;

    /**
     * Built in onCreate with the default sign-in options, asking for an ID token for
     * default_web_client_id plus the email. firebaseAuthWithGoogle needs that ID token to build
     * the Firebase credential. signOutEverything also signs this client out, so the next Google
     * sign-in does not reuse the previous Google account.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The one Firebase Auth instance used by every path. After a successful sign-in, checkAccount,
     * sendToken and sendEmailVerification all work on its current user, and each failure branch
     * calls signOut on it.
     */
    private FirebaseAuth auth;
    /**
     * The Facebook button. Its click listener is attached in setupFacebook rather than being
     * routed through this activity's onClick, so a click on it never reaches the id switch there.
     */
    private ImageView fb_btn;
    /**
     * These TextFieldBoxes wrappers only display the "Required." errors. The ExtendedEditText
     * fields declared below hold the typed text that validateForm_SignIn and onClick read.
     */
    private TextFieldBoxes SignInEmailError, SignInPassError;
    private String currentEmail;

    private ExtendedEditText SignInEmail, SignInPass;

    // facebook
    private static final String EMAIL = "email";
    /**
     * Created in setupFacebook. onActivityResult passes every activity result to it, and that is
     * the only route by which the FacebookCallback registered on it gets called after the Facebook
     * login screen closes.
     */
    CallbackManager callbackManager;
    LoginManager loginManager;
    /**
     * Shared by the email-verification notice and the final success dialog. Each use assigns a new
     * builder before calling show, so no setting carries over from one dialog to the next.
     */
    AlertDialog.Builder sBuilder;
    /**
     * The Facebook credential that Firebase rejected with
     * ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL. While mergeCredential is true, checkAccount
     * links it to the next user that gets there, normally the same email signed in through Google.
     */
    AuthCredential facebookCredential;
    LoginBehavior loginBehavior;
    /**
     * Set to true only by the Facebook account-collision branch. checkAccount's link listener sets
     * it back to false on both success and failure, so each stored credential gets exactly one
     * link attempt.
     */
    Boolean mergeCredential = false;

    //share Pref
    private SharedPreferences SharedPref_DeviceID, SharedPref_DeviceUUID, SharedPref_DeviceName;
    /**
     * The UUID and the name are read once in onCreate. Every server request below then sends them
     * as the device_uuid and device_name headers.
     */
    private String getstored_deviceid, getstored_deviceuuid, getstored_deviceName;
    FirebaseInstanceId firebaseInstanceId;
    private FirebaseUser currentUser;
    /**
     * An indeterminate, non-cancellable "Preparing..." dialog that stays up through the whole
     * data-loading chain. It is created on first use and then reused. GetStates shows it, and it
     * is closed by GetBranches or by any failure branch in between.
     */
    public ProgressDialog mLoadAllProgress;
    /**
     * The Room database, obtained in onCreate. All reads and writes through its DAOs happen in
     * doInBackground methods, because Room by default rejects queries on the main thread.
     */
    private CarDatabase carDb;

    /**
     * Sets up everything that the click paths rely on later: the database, the device header
     * strings, Firebase Auth, the Google client, the form fields and the button listeners. No
     * sign-in path can start before this has run, because the buttons have no listeners until
     * then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_signinactivity);
        // Room Database
        carDb = CarDatabase.getDatabase(SignInActivity.this);

        // Shared Preference set up
        SharedPref_DeviceID = getSharedPreferences("local_device_id", Context.MODE_PRIVATE);
        // Three separate preference files, each used for a single key. device_id is written after
        // every successful server login, while device_uuid and device_name are only ever read in
        // this class.
        SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences("local_device_name", Context.MODE_PRIVATE);
        // When nothing has been stored yet, both values fall back to "-", and that literal is then
        // sent unchanged as the header value on every request.
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

        // Firebase Authorisation
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();

        // Google config
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build());

        // SignIn: Error update
        SignInEmailError = findViewById(R.id.editxt_signin_email);
        SignInPassError = findViewById(R.id.editxt_signin_password);
        SignInEmail = findViewById(R.id.email_edit_text);
        SignInPass = findViewById(R.id.password_edit_text);

        // Find Button and clickable
        findViewById(R.id.btn_signIn).setOnClickListener(this);
        findViewById(R.id.google_btn).setOnClickListener(this);
        fb_btn = findViewById(R.id.fb_btn);
        // This call must come after fb_btn is assigned on the line above, because setupFacebook
        // attaches its click listener to that field.
        setupFacebook();
        // The sign-in, Google, forgot-password and sign-up buttons all share this activity's
        // onClick, which tells them apart by view id.
        findViewById(R.id.signin_forgotpass).setOnClickListener(this);
        findViewById(R.id.btn_goto_SignUp).setOnClickListener(this);
    }

    // [START signIn_Google]
    private void signIn_Google() {
        // Opens Google's account picker, and the result comes back to onActivityResult under
        // Constants.RC_SIGN_IN. Besides the Google button, POSTRegisterMemberService also calls
        // this after a successful registration, which sends the user through the whole Google path
        // once more.
        Intent signInIntent_google = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent_google, Constants.RC_SIGN_IN);
    }
    // [END signIn_Google]

    // [START gotoMainActivity]
    public void gotoMainActivity(){
        // finish() removes the sign-in screen from the back stack, so pressing Back in
        // MainActivity does not return here. Two places reach this method: the Ok button of the
        // success dialog, and a LOGINSUCCESS_CODE result returned by SignUpActivity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    // [END gotoMainActivity]

    // [START proceedToMain]
    private void proceedToMain(){
        // Reached only after GetBranches, the last step of the loading chain, gets status "1".
        // Because the dialog is not cancelable, Back and taps outside it do nothing, and its Ok
        // button is the only way on to MainActivity.
        sBuilder = new AlertDialog.Builder(SignInActivity.this);
        sBuilder.setTitle("Login Success")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoMainActivity();
                        dialog.cancel();
                    }
                }).show();
    }
    // [END proceedToMain]

    // [START setupFacebook]
    public void setupFacebook(){
        // Logs app activation with the Facebook SDK and then registers one callback on the shared
        // LoginManager for every Facebook login started from this activity.
        AppEventsLogger.activateApp(getApplication());

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();
                // Before going on, checks that the SDK's current access token exists and has not
                // expired. If that check fails, onSuccess ends with no message and no progress
                // dialog. The token handed on is the one inside loginResult.
                boolean facebookIsLoggedIn = facebookAccessToken != null && !facebookAccessToken.isExpired();
                if(facebookIsLoggedIn){
                    Log.i("FacebookLogin",  " :Success" );
                    handleFacebookAccessToken(loginResult.getAccessToken());
                }
            }

            @Override
            public void onCancel() {
                Log.i("FacebookLogin",  " :Cancel" );
                // Cancelling the Facebook login leaves Firebase untouched; it only logs the cancel
                // and shows a long toast.
                Toast.makeText(SignInActivity.this, "Login Cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i("FacebookLogin",  " :Error"+exception );
                Toast.makeText(SignInActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        fb_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // NATIVE_WITH_FALLBACK tries the installed Facebook app first and falls back to a
                // web login. The email and public_profile permissions are requested, and
                // handleFacebookAccessToken later reads the email and display name from the
                // resulting Firebase user.
                LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
                        .logInWithReadPermissions(SignInActivity.this, Arrays.asList("email", "public_profile"));
            }
        });
    }
    // [END setupFacebook]

    // [START validation_SignIn]
    private boolean validateForm_SignIn() {
        // Checks both fields even after the first one fails, so both errors can show at once, and
        // it only tests for emptiness, not for email format. For example, an empty email with
        // password "x" marks the email as required, clears the password error and returns false.
        // Clearing with setError(null, false) removes an error left over from an earlier failed
        // attempt.
        boolean valid = true;

        String userEmail = SignInEmail.getText().toString();
        if (TextUtils.isEmpty(userEmail)) {
            SignInEmailError.setError("Required.", true);
            valid = false;
        } else {
            SignInEmailError.setError(null, false);
        }

        String userPassword = SignInPass.getText().toString();
        if (TextUtils.isEmpty(userPassword)) {
            SignInPassError.setError("Required.", true);
            valid = false;
        } else {
            SignInPassError.setError(null, false);
        }
        return valid;
    }
    // [END validation_SignIn]

    //[START SignInMethod]
    private void signIn(final String email, final String password) {
        // Validation reads the text fields directly rather than these arguments; onClick passes in
        // the same field text, so the two always match. Returning here, before showProgress, means
        // a failed form never leaves a spinner on screen.
        if (!validateForm_SignIn()) {
            return;
        }
        // A Firebase Task calls its completion listener on success and on failure alike, so the
        // hideProgress at the end of that listener always runs. On failure the failure listener
        // below also runs, so the user sees both the toast and the error dialog.
        showProgress(this);
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(SignInActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                       if (task.isSuccessful()) {
                            FirebaseUser user = auth.getCurrentUser();
                            // A verified user goes on to sendToken. The hideProgress call after
                            // this branch runs as soon as sendToken has started its asynchronous
                            // work, so the spinner disappears briefly until PostTokenToServer
                            // shows it again.
                            if(user.isEmailVerified()){
                                sendToken(user, email);
                            } else if (!user.isEmailVerified()) {
                                sBuilder = new AlertDialog.Builder(SignInActivity.this);
                                sBuilder.setTitle("Notice")
                                        .setCancelable(false)
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            // setCancelable(false) blocks only Back and taps
                                            // outside the dialog. Calling dialog.cancel() from a
                                            // button handler still fires this listener, which is
                                            // how the Resend button's path also ends in a
                                            // sign-out.
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                auth.signOut();
                                                dialog.cancel();
                                            }
                                        })
                                        .setMessage("Your Email have not been Verified yet. Please Check you email")
                                        .setPositiveButton("Resend Email", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Called before dialog.cancel(), so
                                                // sendEmailVerification reads auth.getCurrentUser()
                                                // before the cancel listener signs the user out.
                                                sendEmailVerification();
                                                dialog.cancel();
                                            }
                                        }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        auth.signOut();
                                        dialog.cancel();
                                    }
                                }).show();
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("WTEmailPassword", "signInWithEmail:failure", task.getException());
                            Toast.makeText(SignInActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        hideProgress();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // This failure listener runs together with the completion listener above, so on a
                // failed sign-in the user sees this dialog with the exception text as well as the
                // toast.
                showErrorDialog(SignInActivity.this, "There seems to be a problem." +exception.getMessage());
            }
        });
    }
    //[END SignInMethod]

    //[START SendEmailVerificationMethod]
    private void sendEmailVerification(){
        // Signs the user out on every outcome, whether success, failed task or exception. After
        // opening the emailed link, the user has to sign in again through the email form.
        showProgress(this);
        // Send verification email
        final FirebaseUser user = auth.getCurrentUser();
        // The user is held in a final local so that the success message can still show the address
        // after auth.signOut() has cleared the current user.
        user.sendEmailVerification()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            hideProgress();
                            showSuccesWithMessage(SignInActivity.this, "Success","Verification email sent to "+user.getEmail() );
                            auth.signOut();
                        } else {
                            hideProgress();
                            auth.signOut();
                            showToast(SignInActivity.this, "Failed to send verification email.");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // The failure listener signs out and shows a toast, but does not hide the progress
                // dialog. The completion listener, which also runs on failure, hides it.
                auth.signOut();
                showToast(SignInActivity.this, "Error"+exception.getMessage());
            }
        });
    }
    //[END SendEmailVerificationMethod]

    //[START GoogleMethod]
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        showProgress(this);
        // Turns the Google account's ID token into a Firebase credential. The second argument
        // would be a Google access token; it is passed as null, so only the ID token is used.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The email and display name come from the Google account, not from the Firebase user.
        // checkAccount forwards them to CheckFromServer, which uses the email for the lookup and
        // both values for registration when the server does not know the email.
        final String Gmail = acct.getEmail();
        final String Name = acct.getDisplayName();
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, check the account with the server
                            Log.d("WTGoogle", "signInWithCredential:success");
                            FirebaseUser user = auth.getCurrentUser();
                            // The progress dialog shown above is left open here. It is hidden
                            // later by CheckFromServer.onPostExecute or by a failure branch in
                            // checkAccount.
                            checkAccount(user, Gmail, Name);
                        } else {
                            // The completion listener runs on failure too, so a failed Google
                            // credential gives this Snackbar with the exception text, and the
                            // failure listener below adds its own network message on the same
                            // layout.
                            hideProgress();
                            // If sign in fails, display a message to the user.

                            showSnackbar = Snackbar.make(findViewById(R.id.notice_snacklayout),"Authentication Failed. " +task.getException(), Snackbar.LENGTH_INDEFINITE );
                            showSnackbar.setAction("Ok", new SignInActivity());
                            showSnackbar.show();
                        }
                    }
                }).addOnFailureListener(SignInActivity.this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {

                showSnackbar = Snackbar.make(findViewById(R.id.notice_snacklayout),"A network error. Please check your internet connection.", Snackbar.LENGTH_INDEFINITE );
                showSnackbar.setAction("Ok", new SignInActivity());
                showSnackbar.show();
            }
        });


    }
    //[END GoogleMethod]

    //[START handleFacebookAccessToken]
    private void handleFacebookAccessToken(AccessToken token) {
        showProgress(this);
        // Exchanges the Facebook access token for a Firebase credential. Success continues to
        // checkAccount; all failure handling is in the failure listener, because the completion
        // listener ignores a failed task.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                         // A failed task takes no branch here. Hiding the progress dialog and
                         // telling the user is left to the failure listener below.
                         if(task.isSuccessful()){
                             Log.i("handleFbAccessToken", ":OK");
                             FirebaseUser user = auth.getCurrentUser();
                             String Email = user.getEmail();
                             String User_Name =user.getDisplayName();
                             // The Facebook login flag is stored before the server check, so it is
                             // already set even if checkAccount or a later step fails and signs
                             // everything out.
                             StoreFBLoginStatusFlag(SignInActivity.this, true);
                             checkAccount(user, Email, User_Name);
                            }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(e instanceof FirebaseAuthException){
                    FirebaseAuthException authException = (FirebaseAuthException)e;
                    Log.i("handleFbAccessToken","onFailure: " +authException.getErrorCode());
                    // Firebase reports this code when the email already belongs to a user of
                    // another provider. The credential is kept, mergeCredential is set, and the
                    // user is asked to sign in with Google, after which checkAccount links the
                    // two. Unlike the other branches, this one does not call signOutEverything.
                    if(authException.getErrorCode().equals("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL")){
                        mergeCredential = true;
                        facebookCredential = credential;
                        showErrorDialog(SignInActivity.this, "Facebook Login: " +e.getMessage()+"\nPlease sign in with Google using the same email address to continue.");
                        hideProgress();
                    } else {
                        Log.w("handleFbAccessToken","onFailure: ", e);
                        showErrorDialog(SignInActivity.this, "Facebook Login: " +e.getMessage());
                        hideProgress();
                        // Any other Firebase error signs out Firebase, Google and Facebook
                        // together, so the next attempt starts with no provider session active.
                        signOutEverything();
                    }
                } else {
                    // Errors that are not FirebaseAuthException, such as network failures, are
                    // handled the same way as unknown auth errors.
                    showErrorDialog(SignInActivity.this, "Facebook Login: " +e.getMessage());
                    hideProgress();
                    signOutEverything();
                }
            }
        });
    }
    //[END handleFacebookAccessToken]

    //[START sendToken]
    public void sendToken(FirebaseUser user, final String mEmail){
        // getIdToken(true) forces a fresh Firebase ID token instead of a cached one. That token
        // becomes the X-Access-Token header of the login request, and the FCM registration token
        // fetched next goes in the FCMtoken header.
        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            // The two tokens are fetched one after the other. PostTokenToServer
                            // starts only once both are available, because it sends both.
                            FirebaseInstanceId.getInstance().getInstanceId()
                                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                            // Without an FCM token the login request is never
                                            // sent. The progress dialog is hidden and a toast is
                                            // shown, but the user stays signed in to Firebase.
                                            if (!task.isSuccessful()) {
                                                Log.w("FCMtokenFailed", "getInstanceId failed", task.getException());
                                                hideProgress();
                                                showToast(SignInActivity.this, "Error, " +task.getException());
                                                return;
                                            }

                                            // Get new Instance ID token
                                            String token = task.getResult().getToken();
                                            // The activity itself is passed as the context.
                                            // PostTokenToServer casts it to TaskCompleted, which
                                            // is how its reply arrives in onTaskComplete together
                                            // with idToken.
                                            new PostTokenToServer(SignInActivity.this, mEmail, idToken, token).execute();
                                        }
                                    });
                        } else {
                            showToast(SignInActivity.this, "Error, " +task.getException());
                        }
                    }
                });
    }
    //[END sendToken]

    //[START checkAccount]
    public void checkAccount(final FirebaseUser user, final String mEmail, final String mName){
        // Serves both the Google path and the Facebook path. When a Facebook credential is
        // waiting, it is linked to this user, but the token fetch below starts straight away and
        // does not wait for the link. The link therefore runs at the same time as the server
        // check.
        if(mergeCredential) {
            // Link the Auth Credential to the current user
            user.linkWithCredential(facebookCredential)
                    .addOnCompleteListener(SignInActivity.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.i("handleFbAccessToken", "linkWithCredential:success");
                            } else {
                                Log.i("handleFbAccessToken", "linkWithCredential:failure", task.getException());
                            }
                            // Reset on either outcome, so a failed link is only logged and is not
                            // tried again on a later sign-in.
                            mergeCredential = false;
                        }
                    });
        }
        // Call the getIdToken() method to get the token
        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    // Uses the same two-token sequence as sendToken, but the request goes through
                    // CheckFromServer, which also carries the display name so that an unknown
                    // email can be registered.
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            FirebaseInstanceId.getInstance().getInstanceId()
                                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                            if (!task.isSuccessful()) {
                                                Log.w("FCMtokenFailed", "getInstanceId failed", task.getException());
                                                hideProgress();
                                                showToast(SignInActivity.this, "Error, " +task.getException());
                                                return;
                                            }

                                            // Get new Instance ID token
                                            String token = task.getResult().getToken();
                                            // mToken inside CheckFromServer is this Firebase ID
                                            // token. It is later passed unchanged to
                                            // SaveUserDetailsAsync and to every request of the
                                            // loading chain.
                                            new CheckFromServer(SignInActivity.this, mEmail, mName, idToken, token).execute();
                                        }
                                    });

                        } else {
                            // A failed token task reaches this toast and also the failure listener
                            // below, which hides the progress dialog and shows a second toast.
                            showToast(SignInActivity.this, "Error, " +task.getException());
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                hideProgress();
                showToast(SignInActivity.this, "Error, " +e.getMessage());
            }
        });
    }
    //[END checkAccount]

    //[START onTaskComplete]
    @Override
    public void onTaskComplete(String result, String token) {
        // Receives PostTokenToServer's reply on the email path. Status "1" saves device_id and the
        // profile and starts the loading chain. Status "0" signs out of Firebase only. A parsing
        // exception signs out every provider. Any other status value takes neither branch, and
        // nothing further is done.
        try {
            String status = getSubFromJSONString(result, "status");
            if(status.equals("1")){
                // get the device_id for the response object, and then store to SharedPreference;
                SharedPreferences.Editor n_Editor = SharedPref_DeviceID.edit();
                // device_id is read from the top level of the reply, and the profile fields from
                // its data object. Each successful login overwrites the single device_id key.
                n_Editor.putString("device_id", getSubFromJSONString(result, "device_id"));
                n_Editor.apply();

                // Each value is read from the data object with the inherited helper. The key names
                // are the server's own, for example mail for the email and contact_no for the
                // phone.
                String UserID = getDataFromJSONString(result, "data", "id");
                String UserName = getDataFromJSONString(result, "data", "name");
                String UserEmail = getDataFromJSONString(result, "data", "mail");
                String UserGender = getDataFromJSONString(result, "data", "gender");
                String UserIC = getDataFromJSONString(result, "data", "ic");
                String UserSalution = getDataFromJSONString(result, "data", "salutation");
                String UserDOB = getDataFromJSONString(result, "data", "dob");
                String UserPhone = getDataFromJSONString(result, "data", "contact_no");
                String UserAdd1 = getDataFromJSONString(result, "data", "address1");
                String UserAdd2 = getDataFromJSONString(result, "data", "address2");
                String UserAdd3 = getDataFromJSONString(result, "data", "address3");
                String UserAdd4 = getDataFromJSONString(result, "data", "address4");

                // Address lines equal to "NA", the value POSTRegisterMemberService sends for every
                // address line, are stored as empty strings. For example, address3 "NA" becomes
                // "", while any other text is kept as it is.
                if(UserAdd1.equals("NA")){
                    UserAdd1 = "";
                }
                if(UserAdd2.equals("NA")){
                    UserAdd2 = "";
                }
                if(UserAdd3.equals("NA")){
                    UserAdd3 = "";
                }
                if(UserAdd4.equals("NA")){
                    UserAdd4 = "";
                }
                // The argument order must match SaveUserDetailsAsync.doInBackground, which reads
                // params[0] to params[11] by position. The token passed to the constructor is
                // carried through every request of the chain.
                new SaveUserDetailsAsync(token).execute(UserID, UserName, UserEmail,UserGender, UserIC, UserSalution, UserDOB, UserPhone, UserAdd1, UserAdd2, UserAdd3, UserAdd4);
            } else if(status.equals("0")){
                // Only Firebase is signed out here. Google and Facebook sessions stay as they
                // were, unlike in the exception branch below.
                auth.signOut();
                showErrorWithMessage(SignInActivity.this,"Login Failed","Authentication failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a reply that is not JSON, is printed, signs out all three
            // providers and shows a general error.
            signOutEverything();
            showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
        }
    }
    // [END onTaskComplete]

    private void signOutEverything(){
        // Signs out of Firebase, the Google client and the Facebook LoginManager in one call.
        // Every server-side failure in this class ends here, so the next attempt starts fresh with
        // every provider.
        auth.signOut();
        mGoogleSignInClient.signOut();
        LoginManager.getInstance().logOut();
    }

    //[START start Loading for Preparation]
    private void startPreparationLoading() {
        // The dialog is created once and then kept in mLoadAllProgress, so starting it again
        // reuses the same dialog instead of stacking a new one.
        if (mLoadAllProgress == null){
            mLoadAllProgress = new ProgressDialog(this);
            mLoadAllProgress.setMessage("Preparing...");
            mLoadAllProgress.setIndeterminate(true);
            mLoadAllProgress.setCancelable(false);
        }
        mLoadAllProgress.show();
    }
    //[END start Loading for Preparation]

    //[START stop Loading for Preparation]
    private void stopPreparationLoading(){
        // Does nothing when the dialog was never created or is already hidden. That lets
        // GetBranches and the failure branches call it more than once in a row.
        if (mLoadAllProgress != null && mLoadAllProgress.isShowing()){
            mLoadAllProgress.dismiss();
        }
    }
    //[END stop Loading for Preparation]

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook CallbackManager first. For Facebook logins, this is
        // what triggers the callback registered in setupFacebook.
        callbackManager.onActivityResult(requestCode,resultCode, data );
        super.onActivityResult(requestCode, resultCode, data);
        // RC_SIGN_IN results come from signIn_Google. getSignedInAccountFromIntent returns a Task
        // that has already completed, so getResult can be read at once. It throws ApiException
        // when the picker is cancelled or the sign-in fails.
        if(requestCode == Constants.RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Continues to Firebase with the chosen account; the progress dialog starts inside
                // firebaseAuthWithGoogle.
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI.
                showSnackbar = Snackbar.make(findViewById(R.id.notice_snacklayout),"Login Failed", Snackbar.LENGTH_INDEFINITE );
                showSnackbar.setAction("Ok", new SignInActivity());
                showSnackbar.show();
            }
        } else if (requestCode == Constants.EXIT_RC) {
            // EXIT_RC is the request code used to open SignUpActivity. The two result codes are
            // checked by separate if statements, and any other result code does nothing.
            if(resultCode == Constants.LOGINSUCCESS_CODE){
                gotoMainActivity();
            }
            if(resultCode == Constants.REG_SUCCESS){
                // A registration only produces this toast. The new user still has to verify the
                // email and then sign in through the form.
                showToast(this, "Success! Please verify email");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four buttons registered in onCreate. fb_btn has its own
        // listener and never arrives here, and any other id falls through with no effect.
        int i = v.getId();
        if (i == R.id.btn_goto_SignUp) {
            // Sign-up is started for a result so that onActivityResult can react under EXIT_RC,
            // either by going straight to MainActivity or by asking the user to verify the email.
            startActivityForResult(new Intent(this, SignUpActivity.class), Constants.EXIT_RC);
        } else if (i == R.id.signin_forgotpass) {
            // Asks for an email and requests a Firebase password-reset mail for it. Nothing about
            // the current sign-in state changes.
            new LovelyTextInputDialog(SignInActivity.this, R.style.EditTextTintTheme)
                    .setTopColorRes(R.color.colorPrimary)
                    .setTitle("Forgot Password")
                    .setMessage("Please enter your Email Address")
                    .setIcon(R.drawable.email_white_icon)
                    .setInputFilter("Please Enter A Valid Email.", new LovelyTextInputDialog.TextFilter() {
                        public boolean check(String text) {
                            // The dialog rejects Ok and shows the given error text until the input
                            // is not empty and matches Android's EMAIL_ADDRESS pattern. For
                            // example, text with no domain part after the @ is refused.
                            return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
                        }
                    })
                    .setConfirmButton(android.R.string.ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
                        @Override
                        public void onTextInputConfirmed(String text) {
                            // A second emptiness check. The filter above already rejects empty
                            // text, so the else branch only runs if the filter is bypassed.
                            if (!text.isEmpty()) {
                                showProgress(SignInActivity.this);
                                auth.sendPasswordResetEmail(text)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                // The completion listener runs for success and
                                                // failure, so the progress dialog is hidden either
                                                // way. On failure the failure listener below also
                                                // shows Firebase's message in a dialog.
                                                if (task.isSuccessful()) {
                                                    showSuccesWithMessage(SignInActivity.this, "Reset Password", "An Email has been sent to " + text );
                                                    hideProgress();
                                                } else {
                                                    hideProgress();
                                                }
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        showErrorDialog(SignInActivity.this, e.getMessage());
                                    }
                                });

                            } else {
                                showToast(SignInActivity.this, "Please enter a valid email address");
                            }

                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else if (i == R.id.btn_signIn) {
            // Passes the current field text; signIn's own validation decides whether a request is
            // made.
            signIn(SignInEmail.getText().toString(), SignInPass.getText().toString());
        } else if (i == R.id.google_btn){
            // The Google path goes through the account picker and onActivityResult before Firebase
            // is contacted.
            signIn_Google();
        }

    }


    //[START CheckFromServer]
    @SuppressWarnings("deprecation")
    private class CheckFromServer extends AsyncTask<String, Void, String> {

        /**
         * Starts as "" and is filled only for a 200 or 400 reply. A timeout, any other status code
         * or an exception therefore returns "" to onPostExecute.
         */
        private String JSONResponse = "";
        private Context mContext;
        private TaskCompleted mCallback;
        private String mEmail, mName, mToken, mFCMToken;
        /**
         * The context must be this activity, because it is cast to TaskCompleted. The email and
         * name are kept for a possible registration, and mToken and mFCMToken become request
         * headers.
         */
        public CheckFromServer(Context context, String email, String Name, String token, String fcmToken){
            this.mContext = context;
            this.mCallback = (TaskCompleted) context;
            this.mEmail = email;
            this.mName = Name;
            this.mToken = token;
            this.mFCMToken = fcmToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner covers the network call; onPostExecute hides it before choosing a
            // branch.
            showProgress(SignInActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // POSTs to the same login endpoint, with the same headers, as PostTokenToServer.
                // The JSON body holds only the mail key.
                URL url = new URL(WebAPILinks.LOGIN_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setRequestProperty("FCMtoken", mFCMToken);
                // Both timeouts are 15000 ms, so a server that never answers fails after at most
                // 15 seconds to connect or 15 seconds between reads. That ends in an IOException,
                // and the result is an empty string.
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // setDoOutput(true) must be set before getOutputStream; without it the JSON body
                // could not be written.
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                JSONObject jsonParam = new JSONObject();
                jsonParam.put("mail", mEmail);

                // Closing the writer finishes the body. getResponseCode then waits for the
                // server's reply to it.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                writer.write(jsonParam.toString());
                writer.close();

                int responseCode = urlConnection.getResponseCode();
                // A 200 body is joined line by line with "\n". A 400 error body is joined with no
                // separator and is still returned, so onPostExecute parses its status like a
                // normal reply. For 408 and 504 the body goes into a local variable only, so the
                // result stays "".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    // getErrorStream supplies the body of a 400 reply, because getInputStream
                    // would throw for that code.
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line;
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    // timeout body is read but not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line;
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exceptions are only printed. The return value is whatever JSONResponse held at that
            // point, which is normally "".
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress();
            // An empty reply means no usable answer: a network error, a timeout or an unexpected
            // status code. All providers are signed out.
            if(result.equals("") || result.isEmpty()){
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    // Status "1" means the server already knows this email. The same device_id and
                    // profile handling as in onTaskComplete follows.
                    if(status.equals("1")){
                        // get the device_id for the response object, and then store to SharedPreference;
                        SharedPreferences.Editor n_Editor = SharedPref_DeviceID.edit();
                        n_Editor.putString("device_id", getSubFromJSONString(result, "device_id"));
                        n_Editor.apply();

                        String UserID = getDataFromJSONString(result, "data", "id");
                        String UserName = getDataFromJSONString(result, "data", "name");
                        String UserEmail = getDataFromJSONString(result, "data", "mail");
                        String UserGender = getDataFromJSONString(result, "data", "gender");
                        String UserIC = getDataFromJSONString(result, "data", "ic");
                        String UserSalution = getDataFromJSONString(result, "data", "salutation");
                        String UserDOB = getDataFromJSONString(result, "data", "dob");
                        String UserPhone = getDataFromJSONString(result, "data", "contact_no");
                        String UserAdd1 = getDataFromJSONString(result, "data", "address1");
                        String UserAdd2 = getDataFromJSONString(result, "data", "address2");
                        String UserAdd3 = getDataFromJSONString(result, "data", "address3");
                        String UserAdd4 = getDataFromJSONString(result, "data", "address4");

                        if(UserAdd1.equals("NA")){
                            UserAdd1 = "";
                        }
                        if(UserAdd2.equals("NA")){
                            UserAdd2 = "";
                        }
                        if(UserAdd3.equals("NA")){
                            UserAdd3 = "";
                        }
                        if(UserAdd4.equals("NA")){
                            UserAdd4 = "";
                        }

                        // mToken is the Firebase ID token fetched in checkAccount, so the loading
                        // chain authenticates with the same token as this login.
                        new SaveUserDetailsAsync(mToken).execute(UserID, UserName, UserEmail,UserGender, UserIC, UserSalution, UserDOB, UserPhone, UserAdd1, UserAdd2, UserAdd3, UserAdd4 );
                    } else if(status.equals("0")){
                        auth.signOut();
                        // Status "0" sends the email to registration. Firebase is signed out
                        // first. POSTRegisterMemberService then receives the UMCodeEncryption
                        // result as params[0], the email as params[1] and the display name as
                        // params[2].
                        new POSTRegisterMemberService().execute(UMCodeEncryption(mEmail), mEmail, mName);

                    }
                } catch (Exception e) {
                    // A reply that is not JSON or lacks a needed field lands here and is treated
                    // like an empty reply.
                    e.printStackTrace();
                    signOutEverything();
                    showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
                }
            }
        }
    }
    // [END CheckFromServer]


    //[START POSTRegisterMemberService]
    public class POSTRegisterMemberService extends AsyncTask<String, Void, String> {
        /**
         * Holds the reply. It stays "" when the request fails or the server answers with a code
         * other than 200 or 400.
         */
        private String JSONResponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(SignInActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // Only params[1], params[0] and params[2] are read, so execute must receive at least
            // three values in that order.
            String email = params[1];
            try {
                URL url = new URL(WebAPILinks.REGISTER_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("POST");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", params[0]);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                JSONObject jsonParam = new JSONObject();
                // The same email fills both login and mail. The remaining profile fields are fixed
                // literal values, and the four address lines are "NA", which the profile-saving
                // code later stores as empty strings.
                jsonParam.put("login", email);
                jsonParam.put("hashed_password", "GmailPassword");
                jsonParam.put("mail", email);
                jsonParam.put("name", params[2]);
                jsonParam.put("gender", "M");
                jsonParam.put("ic", "800101000000");
                jsonParam.put("salutation", "Mr");
                jsonParam.put("dob", "1980-01-01");
                jsonParam.put("contact_no", "NA");
                jsonParam.put("address1", "NA");
                jsonParam.put("address2", "NA");
                jsonParam.put("address3", "NA");
                jsonParam.put("address4", "NA");

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                writer.write(jsonParam.toString());
                writer.close();
                Log.i("jsonParam", "" +jsonParam);

                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Log.i("HTTPRESPONSE", "Response is"+ urlConnection.getResponseMessage());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line;
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ JSONResponse);
                }
                else if(responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    // On 408 or 504 every provider is signed out at once. The empty JSONResponse
                    // then makes onPostExecute sign out again and show the general error.
                    signOutEverything();
                    // timeout body is only logged, not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line;
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                    Log.i("TIMEOUT", "HttpURLConnection Response: "+ errorResponse);
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The register reply goes back to onPostExecute; no TaskCompleted callback is used
            // here.
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress();
            // Both checks test for the empty string, so this branch runs exactly when result is
            // empty.
            if(result.equals("") && result.isEmpty()){
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    if(status.equals("1")){
                        // get the device_id for the response object, and then store to SharedPreference;
                        SharedPreferences.Editor n_Editor = SharedPref_DeviceID.edit();
                        // The device_id returned by registration is stored under the same key that
                        // the login replies use.
                        n_Editor.putString("device_id", getSubFromJSONString(result, "device_id"));
                        n_Editor.apply();
                        // Starts Google sign-in again. From there the flow runs through
                        // firebaseAuthWithGoogle, checkAccount and CheckFromServer, which looks
                        // the email up once more. This applies even when the registration began
                        // from the Facebook path.
                        signIn_Google();

                    } else if(status.equals("0")){
                        // A refusal signs out every provider and shows an error.
                        signOutEverything();
                        showErrorDialog(SignInActivity.this, "Authentication Failed");
                    }
                } catch (Exception e) {
                    // Exceptions while parsing are only printed: nothing is signed out and the
                    // screen stays as it is.
                    e.printStackTrace();
                }
            }
        }
    }
    //[END POSTRegisterMemberService]

    //[START PostTokenToServer]
    @SuppressWarnings("deprecation")
    public class PostTokenToServer extends AsyncTask<String, Void, String> {

        /**
         * Filled by the 200 and 400 branches only, with the same rules as in CheckFromServer.
         */
        private String JSONResponse = "";
        private Context mContext;
        private TaskCompleted mCallback;
        private String mEmail, idToken , mFCMToken;
        /**
         * Created only from sendToken. mCallback is the context cast to TaskCompleted, so that
         * context must be this activity.
         */
        public PostTokenToServer(Context context, String email, String token, String fcmToken){
            this.mContext = context;
            this.mCallback = (TaskCompleted) context;
            this.mEmail = email;
            this.idToken = token;
            this.mFCMToken = fcmToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shown here is hidden in onPostExecute before the callback runs.
            // SaveUserDetailsAsync shows it again if the login succeeds.
            showProgress(SignInActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Uses the same endpoint, headers and body as CheckFromServer. The difference is
                // in the reply: it is not parsed here but handed to onTaskComplete.
                URL url = new URL(WebAPILinks.LOGIN_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", idToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setRequestProperty("FCMtoken", mFCMToken);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("mail", mEmail);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                writer.write(jsonParam.toString());
                writer.close();

                // Reply handling matches CheckFromServer: 200 and 400 bodies are returned, while
                // 408, 504 and all other codes leave "".
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line;
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT ){
                    // timeout body is read but not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line;
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress();
            // Both checks test for the empty string. An empty reply signs everyone out here,
            // before onTaskComplete is reached.
            if(result.equals("") && result.isEmpty()){
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                // Parsing is left to onTaskComplete, which receives the reply together with the ID
                // token used by the loading chain.
                mCallback.onTaskComplete(result, idToken);
            }
        }
    }
    // [END PostTokenToServer]

    //[START SaveUserDetailsAsync]
    @SuppressWarnings("deprecation")
    private class SaveUserDetailsAsync extends AsyncTask<String, Void, String> {
        /**
         * The Firebase ID token; onPostExecute passes it to GetStates to start the loading chain.
         */
        private String mToken;


        public SaveUserDetailsAsync(String token){
            this.mToken = token;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This spinner covers the Room write. onPostExecute hides it just before GetStates
            // opens the preparation dialog.
            showProgress(SignInActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            // Setting data for database
            User mUserData = new User();
            // params follow the order built by onTaskComplete and CheckFromServer: id, name, mail,
            // gender, ic, salutation, dob, contact_no, then address1 to address4. The id must be a
            // decimal integer string; for example "42" becomes 42, while any other text throws
            // NumberFormatException here.
            mUserData.setId(Integer.valueOf(params[0]));
            mUserData.setName(params[1]);
            mUserData.setEmail(params[2]);
            mUserData.setGender(params[3]);
            mUserData.setIc(params[4]);
            mUserData.setSalution(params[5]);
            mUserData.setDob(params[6]);
            mUserData.setPhone(params[7]);
            mUserData.setAddress1(params[8]);
            mUserData.setAddress2(params[9]);
            mUserData.setAddress3(params[10]);
            mUserData.setAddress4(params[11]);

            // Upsert by id. getLength counts stored rows with this id. A returning user, for
            // example, gives 1 and leads to updateRecord, while a first login gives 0 and leads to
            // insertMultipleRecord.
            int count = carDb.daoAccessUser().getLength(mUserData.getId());
            if(count > 0){
                carDb.daoAccessUser().updateRecord(mUserData);
            } else {
                carDb.daoAccessUser().insertMultipleRecord(mUserData);
            }
            // updateLogged runs on both paths with this id. GetMyCars later reads fetchUserID from
            // the same DAO to tag each car.
            carDb.daoAccessUser().updateLogged(mUserData.getId());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is hidden before the next task starts, so GetStates' preparation dialog
            // is the only one left on screen.
            hideProgress();
            Log.i("LOADALLPROCESS", "SaveUserDetailsAsync OK");
            // Starts the chain GetStates, GetCity, GetServiceType, GetAppointmentTimes,
            // GetMakeList, GetModelList, GetMyCars and GetBranches. Each one starts the next from
            // its onPostExecute, and only on status "1".
            new GetStates(mToken).execute();
        }
    }
    //[END SaveUserDetailsAsync]

    /**
     * From here to Main activity, data need to be load and ready for offline use
     * **/
    // [START GetStates]
    @SuppressWarnings("deprecation")
    private class GetStates extends AsyncTask<String, Void, String> {

        /**
         * doInBackground both returns this value and leaves it in the field, so when onPostExecute
         * tests the field it is testing the same string it was given as result.
         */
        private String JSONResponse = "";
        /**
         * The size of the data array, read and used only inside doInBackground.
         */
        private int JSONLenght;
        private String mToken;

        private GetStates(String token){
            this.mToken = token;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opens the preparation dialog that stays up through every later step; none of the
            // later tasks show a dialog of their own.
            startPreparationLoading();
        }


        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL(WebAPILinks.GET_STATE);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // A GET with the ID token and the device headers. No body is written, so doOutput
                // is never set.
                urlConnection.setRequestMethod("GET");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // get response from server
                int responseCode = urlConnection.getResponseCode();
                // checking response from server
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // point to input stream
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    // For a 200 reply, the Room write happens here on the background thread,
                    // before onPostExecute sees the status again.
                    JSONResponse = stringBuilder.toString();
                    try {
                        //if you get JSONObject start from the opening object bracket {
                        String status = getSubFromJSONString(JSONResponse, "status");
                        // The status is read twice: here to decide whether to write to Room, and
                        // again in onPostExecute to decide whether to continue the chain.
                        if(status.equals("1")){
                            JSONObject obj = new JSONObject(JSONResponse); //create a JSONObject and assign the string in it
                            JSONArray jsonArray = null; //create a JSONArray to read the array assigned in. in this case array named data
                            try {
                                jsonArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONLenght = jsonArray.length();
                            // An empty data array leaves the stored states untouched. Only a
                            // non-empty array calls updateDelete once, before the rows are
                            // written. For example, 3 entries give one updateDelete and three
                            // upserts.
                            if(JSONLenght != 0){
                                carDb.daoAccessUMState().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {
                                        //read object in array[i]
                                        String Sid = obj.getJSONArray("data").getJSONObject(i).getString("id");
                                        String state_code = obj.getJSONArray("data").getJSONObject(i).getString("state_code");
                                        String state_name = obj.getJSONArray("data").getJSONObject(i).getString("state_name");
                                        String Status = obj.getJSONArray("data").getJSONObject(i).getString("status");
                                        UMState umState = new UMState();
                                        umState.setId(Integer.valueOf(Sid));
                                        umState.setStateCode(state_code);
                                        umState.setStateName(state_name);
                                        umState.setStatus(Status);
                                        // Upsert keyed on the id string: a count above 0 updates
                                        // the row, and 0 inserts it.
                                        int count = carDb.daoAccessUMState().getLength(Sid);
                                        if(count > 0){
                                            carDb.daoAccessUMState().updateRecord(umState);
                                        } else {
                                            carDb.daoAccessUMState().insertMultipleRecord(umState);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if(status.equals("0")){

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    // A 400 body is returned without being stored, so onPostExecute reads its
                    // status and, for "0", stops the chain.
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    // timeout body is read but not returned
                    InputStream es = urlConnection.getErrorStream();
                    // The 408/504 body is read but discarded, so JSONResponse stays "" and
                    // onPostExecute takes the empty-reply branch.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned value is "" after any exception, including a failed connection.
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply ends the chain: the preparation dialog closes, all providers are
            // signed out and an error is shown.
            if((JSONResponse.equals("")) && JSONResponse.isEmpty()){
                stopPreparationLoading();
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    // Status "1" continues with GetCity using the same token.
                    if(status.equals("1")){
                        Log.i("LOADALLPROCESS", "GetStates OK");
                        new GetCity(mToken).execute();
                    } else if(status.equals("0")){
                        Log.i("LOADALLPROCESS", "GetStates FAILED");
                        // Status "0" closes the dialog, signs out everywhere and shows a toast. A
                        // status other than "1" or "0" takes neither branch, and nothing further
                        // runs.
                        if (mLoadAllProgress != null && mLoadAllProgress.isShowing()){
                            mLoadAllProgress.dismiss();
                        }
                        stopPreparationLoading();
                        signOutEverything();
                        showToast(SignInActivity.this, "There seems to be a problem.Please Try again later");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // [END GetStates]

    // [START GetCity]
    @SuppressWarnings("deprecation")
    private class GetCity extends AsyncTask<String, Void, String> {

        private String JSONResponse = "";
        private int JSONLenght;
        private String mToken;

        private GetCity(String token){
            this.mToken = token;
        }
        @Override
        protected void onPreExecute() {
            // No dialog is opened here; the preparation dialog from GetStates is still showing.
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            try {
                // Cities come from GET_CITY with the same headers and the same 15-second timeouts.
                URL url = new URL(WebAPILinks.GET_CITY);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // get response from server
                int responseCode = urlConnection.getResponseCode();
                // checking response from server
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // point to input stream
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                    try {
                        //if you get JSONObject start from the opening object bracket {
                        String status = getSubFromJSONString(JSONResponse, "status");
                        if(status.equals("1")){
                            JSONObject obj = new JSONObject(JSONResponse); //create a JSONObject and assign the string in it
                            JSONArray jsonArray = null; //create a JSONArray to read the array assigned in. in this case array named data
                            try {
                                jsonArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONLenght = jsonArray.length();
                            if(JSONLenght != 0){
                                // The same rule as for states applies: the stored cities are
                                // touched only when the reply lists at least one city.
                                carDb.daoAccessUMCity().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {
                                        //read object in array[i]
                                        String Sid = obj.getJSONArray("data").getJSONObject(i).getString("id");
                                        // Each city's state_id is stored as a string through
                                        // setStateID, exactly as the server sent it.
                                        String state_id = obj.getJSONArray("data").getJSONObject(i).getString("state_id");
                                        String city_code = obj.getJSONArray("data").getJSONObject(i).getString("city_code");
                                        String city_name = obj.getJSONArray("data").getJSONObject(i).getString("city_name");
                                        String Status = obj.getJSONArray("data").getJSONObject(i).getString("status");
                                        UMCity umCity = new UMCity();
                                        umCity.setId(Integer.valueOf(Sid));
                                        umCity.setStateID(state_id);
                                        umCity.setCityCode(city_code);
                                        umCity.setCityName(city_name);
                                        umCity.setStatus(Status);
                                        // Rows are matched by their id string; a city that appears
                                        // twice in the reply is inserted once and then updated.
                                        int count = carDb.daoAccessUMCity().getLength(Sid);
                                        if(count > 0){
                                            carDb.daoAccessUMCity().updateRecord(umCity);
                                        } else {
                                            carDb.daoAccessUMCity().insertMultipleRecord(umCity);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if(status.equals("0")){

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                    // The 400 body is logged and returned, so onPostExecute still parses its
                    // status.
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ JSONResponse);
                }
                else if(responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    // timeout body is only logged, not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                    Log.i("TIMEOUT", "HttpURLConnection Response: "+ errorResponse);
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply at this step closes the dialog and signs everyone out; the states
            // written by GetStates stay in Room.
            if((JSONResponse.equals("")) && JSONResponse.isEmpty()){
                stopPreparationLoading();
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    // Status "1" continues with GetServiceType.
                    if(status.equals("1")){
                        Log.i("LOADALLPROCESS", "GetCity OK");
                        new GetServiceType(mToken).execute();
                    } else if(status.equals("0")){
                        Log.i("LOADALLPROCESS", "GetCity FAILED");
                        if (mLoadAllProgress != null && mLoadAllProgress.isShowing()){
                            mLoadAllProgress.dismiss();
                        }
                        stopPreparationLoading();
                        signOutEverything();
                        showToast(SignInActivity.this, "There seems to be a problem.Please Try again later");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // [END GetCity]

    // [START GetServiceType]
    @SuppressWarnings("deprecation")
    private class GetServiceType extends AsyncTask<String, Void, String> {

        private String JSONResponse = "";
        private int JSONLenght;
        private String mToken;

        private GetServiceType(String token){
            this.mToken = token;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            try {
                // Service types come from GET_SERVICETYPE, and the reply is handled the same way
                // as for states and cities.
                URL url = new URL(WebAPILinks.GET_SERVICETYPE);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // get response from server
                int responseCode = urlConnection.getResponseCode();
                // checking response from server
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // point to input stream
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                    try {
                        //if you get JSONObject start from the opening object bracket {
                        String status = getSubFromJSONString(JSONResponse, "status");
                        if(status.equals("1")){
                            JSONObject obj = new JSONObject(JSONResponse); //create a JSONObject and assign the string in it
                            JSONArray jsonArray = null; //create a JSONArray to read the array assigned in. in this case array named data
                            try {
                                jsonArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONLenght = jsonArray.length();
                            if(JSONLenght != 0){
                                // updateDelete on the service types runs only when the reply holds
                                // at least one entry.
                                carDb.daoAccessServiceType().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {
                                        //read object in array[i]
                                        String Sid = obj.getJSONArray("data").getJSONObject(i).getString("id");
                                        // name, code and remarks are all read with getString, so
                                        // an entry lacking any one of them, remarks included, is
                                        // skipped.
                                        String name = obj.getJSONArray("data").getJSONObject(i).getString("name");
                                        String code = obj.getJSONArray("data").getJSONObject(i).getString("code");
                                        String remarks = obj.getJSONArray("data").getJSONObject(i).getString("remarks");
                                        ServiceType serviceType = new ServiceType();
                                        serviceType.setId(Integer.valueOf(Sid));
                                        serviceType.setName(name);
                                        serviceType.setCode(code);
                                        serviceType.setRemarks(remarks);
                                        // Upsert by id, the same as the earlier steps.
                                        int count = carDb.daoAccessServiceType().getLength(Sid);
                                        if(count > 0){
                                            carDb.daoAccessServiceType().updateRecord(serviceType);
                                        } else {
                                            carDb.daoAccessServiceType().insertMultipleRecord(serviceType);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if(status.equals("0")){

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ JSONResponse);
                }
                else if(responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    // timeout body is only logged, not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                    Log.i("TIMEOUT", "HttpURLConnection Response: "+ errorResponse);
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply closes the dialog and signs out, ending the chain before appointment
            // times are loaded.
            if((JSONResponse.equals("")) && JSONResponse.isEmpty()){
                stopPreparationLoading();
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    // Status "1" continues with GetAppointmentTimes.
                    if(status.equals("1")){
                        Log.i("LOADALLPROCESS", "GetServiceType OK");
                        new GetAppointmentTimes(mToken).execute();
                    } else if(status.equals("0")){
                        Log.i("LOADALLPROCESS", "GetServiceType FAILED");
                        if (mLoadAllProgress != null && mLoadAllProgress.isShowing()){
                            mLoadAllProgress.dismiss();
                        }
                        stopPreparationLoading();
                        signOutEverything();
                        showToast(SignInActivity.this, "There seems to be a problem.Please Try again later");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // [END GetServiceType]

    // [START GetAppointmentTimes]
    @SuppressWarnings("deprecation")
    private class GetAppointmentTimes extends AsyncTask<String, Void, String> {

        private String JSONResponse = "";
        private int JSONLenght;
        private String mToken;

        private GetAppointmentTimes(String token){
            this.mToken = token;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            try {
                // Appointment slots come from GET_APPOINTMENTTIMES with the same headers.
                URL url = new URL(WebAPILinks.GET_APPOINTMENTTIMES);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // get response from server
                int responseCode = urlConnection.getResponseCode();
                // checking response from server
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // point to input stream
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                    try {
                        //if you get JSONObject start from the opening object bracket {
                        String status = getSubFromJSONString(JSONResponse, "status");
                        if(status.equals("1")){
                            JSONObject obj = new JSONObject(JSONResponse); //create a JSONObject and assign the string in it
                            JSONArray jsonArray = null; //create a JSONArray to read the array assigned in. in this case array named data
                            try {
                                jsonArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONLenght = jsonArray.length();
                            if(JSONLenght != 0){
                                // The stored slots are touched only when the reply lists at least
                                // one slot.
                                carDb.daoAccessAppointmentTime().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {
                                        //read object in array[i]
                                        String Sid = obj.getJSONArray("data").getJSONObject(i).getString("id");
                                        // start_time and end_time are stored exactly as the server
                                        // sends them, with no parsing or checking of their order.
                                        String start_time = obj.getJSONArray("data").getJSONObject(i).getString("start_time");
                                        String end_time = obj.getJSONArray("data").getJSONObject(i).getString("end_time");
                                        AppointmentTimes appTime = new AppointmentTimes();
                                        appTime.setId(Integer.valueOf(Sid));
                                        appTime.setStartTime(start_time);
                                        appTime.setEndTime(end_time);

                                        int count = carDb.daoAccessAppointmentTime().getLength(Sid);
                                        if(count > 0){
                                            carDb.daoAccessAppointmentTime().updateRecord(appTime);
                                        } else {
                                            carDb.daoAccessAppointmentTime().insertMultipleRecord(appTime);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if(status.equals("0")){

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ JSONResponse);
                }
                else if(responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    // timeout body is only logged, not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ errorResponse);
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply ends the chain here, closing the dialog and signing out.
            if((JSONResponse.equals("")) && JSONResponse.isEmpty()){
                stopPreparationLoading();
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    // Status "1" continues with GetMakeList.
                    if(status.equals("1")){
                        Log.i("LOADALLPROCESS", "GetAppointmentTimes OK");
                        new GetMakeList(mToken).execute();
                    } else if(status.equals("0")){
                        Log.i("LOADALLPROCESS", "GetAppointmentTimes FAILED");
                        if (mLoadAllProgress != null && mLoadAllProgress.isShowing()){
                            mLoadAllProgress.dismiss();
                        }
                        stopPreparationLoading();
                        signOutEverything();
                        showToast(SignInActivity.this, "There seems to be a problem.Please Try again later");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // [END GetAppointmentTimes]

    // [START GetMakeList]
    @SuppressWarnings("deprecation")
    private class GetMakeList extends AsyncTask<String, Void, String> {

        private String JSONResponse = "";
        private String mToken;

        public GetMakeList(String token){
            this.mToken = token;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            try {
                // Car makes come from GET_MAKES; there is no length field in this class, and the
                // count is held in a local below.
                URL url = new URL(WebAPILinks.GET_MAKES);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // get response from server
                int responseCode = urlConnection.getResponseCode();
                // checking response from server
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // point to input stream
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                    try {
                        //if you get JSONObject start from the opening object bracket {
                        String status = getSubFromJSONString(JSONResponse, "status");
                        if(status.equals("1")){
                            JSONObject obj = new JSONObject(JSONResponse); //create a JSONObject and assign the string in it
                            JSONArray jsonArray = null; //create a JSONArray to read the array assigned in. in this case array named data
                            try {
                                jsonArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // JSONLenght here is a local variable rather than a field, but it is
                            // used the same way.
                            int JSONLenght = jsonArray.length();
                            if(JSONLenght != 0){
                                carDb.daoAccessMake().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {
                                        //read object in array[i]
                                        String Sid = obj.getJSONArray("data").getJSONObject(i).getString("id");
                                        // Each make needs both id and name; an entry lacking
                                        // either one is skipped.
                                        String name = obj.getJSONArray("data").getJSONObject(i).getString("name");
                                        MakeList makeList = new MakeList();
                                        makeList.setId(Integer.valueOf(Sid));
                                        makeList.setName(name);
                                        int count = carDb.daoAccessMake().getLength(Sid);
                                        if(count > 0){
                                            carDb.daoAccessMake().updateRecord(makeList);
                                        } else {
                                            carDb.daoAccessMake().insertMultipleRecord(makeList);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if(status.equals("0")){

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ JSONResponse);
                }
                else if(responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
                    // timeout body is only logged, not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ errorResponse);
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply ends the chain here, so no models, cars or branches are loaded.
            if((JSONResponse.equals("")) && JSONResponse.isEmpty()){
                stopPreparationLoading();
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    // Status "1" continues with GetModelList.
                    if(status.equals("1")){
                        Log.i("LOADALLPROCESS", "GetMakeList OK");
                        new GetModelList(mToken).execute();
                    } else if(status.equals("0")){
                        Log.i("LOADALLPROCESS", "GetMakeList FAILED");
                        if (mLoadAllProgress != null && mLoadAllProgress.isShowing()){
                            mLoadAllProgress.dismiss();
                        }
                        stopPreparationLoading();
                        signOutEverything();
                        showToast(SignInActivity.this, "There seems to be a problem.Please Try again later");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // [END GetMakeList]

    // [START GetModelList]
    @SuppressWarnings("deprecation")
    private class GetModelList extends AsyncTask<String, Void, String> {

        private String JSONResponse = "";
        private String mToken;

        public GetModelList(String token){
            this.mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            try {
                // Car models come from GET_MODELS with the same headers.
                URL url = new URL(WebAPILinks.GET_MODELS);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // get response from server
                int responseCode = urlConnection.getResponseCode();
                // checking response from server
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // point to input stream
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                    try {
                        //if you get JSONObject start from the opening object bracket {
                        String status = getSubFromJSONString(JSONResponse, "status");
                        if(status.equals("1")){
                            JSONObject obj = new JSONObject(JSONResponse); //create a JSONObject and assign the string in it
                            JSONArray jsonArray = null; //create a JSONArray to read the array assigned in. in this case array named data
                            try {
                                jsonArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            int JSONLenght = jsonArray.length();
                            if(JSONLenght != 0){
                                // The stored models are touched only when the reply lists at least
                                // one model.
                                carDb.daoAccessModel().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {
                                        //read object in array[i]
                                        String Sid = obj.getJSONArray("data").getJSONObject(i).getString("id");
                                        String name = obj.getJSONArray("data").getJSONObject(i).getString("name");
                                        // make_id is stored as a string through setMakeId; it ties
                                        // the model to a make id from the same server.
                                        String make_id = obj.getJSONArray("data").getJSONObject(i).getString("make_id");
                                        String description = obj.getJSONArray("data").getJSONObject(i).getString("description");
                                        ModelList modelList = new ModelList();
                                        modelList.setId(Integer.valueOf(Sid));
                                        modelList.setName(name);
                                        modelList.setMakeId(make_id);
                                        modelList.setDescription(description);
                                        int count = carDb.daoAccessModel().getLength(Sid);
                                        if(count > 0){
                                            carDb.daoAccessModel().updateRecord(modelList);
                                        } else {
                                            carDb.daoAccessModel().insertMultipleRecord(modelList);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if(status.equals("0")){

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ JSONResponse);
                }
                else if(responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
                    // timeout body is only logged, not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                    Log.i("TIMEOUT", "HttpURLConnection Response: "+ errorResponse);
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if((JSONResponse.equals("")) && JSONResponse.isEmpty()){
                stopPreparationLoading();
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    // Status "1" continues with GetMyCars.
                    if(status.equals("1")){
                        Log.i("LOADALLPROCESS", "GetModelList OK");
                        new GetMyCars(mToken).execute();
                    } else if(status.equals("0")){
                        Log.i("LOADALLPROCESS", "GetModelList FAILED");
                        if (mLoadAllProgress != null && mLoadAllProgress.isShowing()){
                            mLoadAllProgress.dismiss();
                        }
                        stopPreparationLoading();
                        signOutEverything();
                        showToast(SignInActivity.this, "There seems to be a problem.Please Try again later");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // [END GetModelList]

    // [START GetMyCars]
    @SuppressWarnings("deprecation")
    private class GetMyCars extends AsyncTask<String, Void, String> {

        private String JSONResponse = "";
        private String mToken;

        private GetMyCars(String token){
            this.mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the user id from Room before the request. SaveUserDetailsAsync wrote it
            // earlier in this chain, and every car row below is tagged with it through setUserId.
            int userID = carDb.daoAccessUser().fetchUserID();
            try {
                URL url = new URL(WebAPILinks.GET_MYCARS);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);

                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                    try {
                        //if you get JSONObject start from the opening object bracket {
                        String status = getSubFromJSONString(JSONResponse, "status");
                        if(status.equals("1")){
                            JSONObject obj = new JSONObject(JSONResponse); //create a JSONObject and assign the string in it
                            JSONArray jsonArray = null; //create a JSONArray to read the array assigned in. in this case array named data
                            try {
                                jsonArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The number of cars in the reply decides whether updateDelete runs at
                            // all.
                            int JSONLenght = jsonArray.length();
                            if(JSONLenght != 0){
                                // updateDelete on the registered cars runs only when the reply
                                // lists at least one car. A reply with zero cars leaves the
                                // previously stored rows as they are.
                                carDb.daoAccessRegistered().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {
                                        //read object in array[i]
                                        String Sid = obj.getJSONArray("data").getJSONObject(i).getString("id");
                                        // All ten car fields are required, because getString
                                        // throws for any missing key and the car is then skipped.
                                        String reg_no = obj.getJSONArray("data").getJSONObject(i).getString("registration_no");
                                        String make_id = obj.getJSONArray("data").getJSONObject(i).getString("make_id");
                                        String make_name = obj.getJSONArray("data").getJSONObject(i).getString("make_name");
                                        String model_id = obj.getJSONArray("data").getJSONObject(i).getString("model_id");
                                        String model_name = obj.getJSONArray("data").getJSONObject(i).getString("model_name");
                                        // The expiry dates, rating and is_active flag are stored
                                        // as the server's strings, with no conversion.
                                        String insurance_expire_date = obj.getJSONArray("data").getJSONObject(i).getString("insurance_expire_date");
                                        String road_tax_expire_date = obj.getJSONArray("data").getJSONObject(i).getString("road_tax_expire_date");
                                        String rating = obj.getJSONArray("data").getJSONObject(i).getString("rating");
                                        String is_active = obj.getJSONArray("data").getJSONObject(i).getString("is_active");
                                        RegisteredCars registeredCars = new RegisteredCars();
                                        registeredCars.setId(Integer.valueOf(Sid));
                                        registeredCars.setRegNo(reg_no);
                                        registeredCars.setMakeId(make_id);
                                        registeredCars.setMakeName(make_name);
                                        registeredCars.setModelId(model_id);
                                        registeredCars.setModelName(model_name);
                                        registeredCars.setInsuranceExpDate(insurance_expire_date);
                                        registeredCars.setRoadtaxExpDate(road_tax_expire_date);
                                        registeredCars.setRating(rating);
                                        registeredCars.setIsActive(is_active);
                                        // userID is read once per task, so every car in one reply
                                        // gets the same owner id.
                                        registeredCars.setUserId(userID);
                                        int count = carDb.daoAccessRegistered().getLength(Sid);
                                        if(count > 0){
                                            carDb.daoAccessRegistered().updateRecord(registeredCars);
                                        } else {
                                            carDb.daoAccessRegistered().insertMultipleRecord(registeredCars);
                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if(status.equals("0")){

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ JSONResponse);
                }
                else if(responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
                    // timeout body is only logged, not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                    Log.i("CONNECTION TIMEOUT", "HttpURLConnection Response: "+ errorResponse);
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply ends the chain before branches are loaded.
            if((JSONResponse.equals("")) && JSONResponse.isEmpty()){
                stopPreparationLoading();
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    // Status "1" continues with GetBranches, the last step.
                    if(status.equals("1")){
                        Log.i("LOADALLPROCESS", "GetMyCars OK");
                        new GetBranches(mToken).execute();
                    } else if(status.equals("0")){
                        Log.i("LOADALLPROCESS", "GetMyCars FAILED");
                        if (mLoadAllProgress != null && mLoadAllProgress.isShowing()){
                            mLoadAllProgress.dismiss();
                        }
                        stopPreparationLoading();
                        signOutEverything();
                        showToast(SignInActivity.this, "There seems to be a problem.Please Try again later");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // [END GetMyCars]

    // [START GetBranches]

    @SuppressWarnings("deprecation")
    private class GetBranches extends AsyncTask<String, Void, String> {

        private String JSONResponse = "";
        private int JSONLenght;
        private String mToken;

        private GetBranches(String token){
            this.mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            try {
                // Branches come from GET_BRANCHES with the same headers. This is the last request
                // before MainActivity opens.
                URL url = new URL(WebAPILinks.GET_BRANCHES);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // To set the connection header(s)
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // get response from server
                int responseCode = urlConnection.getResponseCode();
                // checking response from server
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // point to input stream
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null)
                        stringBuilder.append(line + "\n");
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                    try {
                        //if you get JSONObject start from the opening object bracket {
                        String status = getSubFromJSONString(JSONResponse, "status");
                        if(status.equals("1")){
                            JSONObject obj = new JSONObject(JSONResponse); //create a JSONObject and assign the string in it
                            JSONArray jsonArray = null; //create a JSONArray to read the array assigned in. in this case array named data
                            try {
                                jsonArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONLenght = jsonArray.length();
                            if(JSONLenght != 0){
                                // The stored branches are touched only when the reply lists at
                                // least one branch.
                                carDb.daoAccessUMBranch().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {
                                        //read object in array[i]
                                        String id = obj.getJSONArray("data").getJSONObject(i).getString("id");
                                        String code = obj.getJSONArray("data").getJSONObject(i).getString("code");
                                        String name = obj.getJSONArray("data").getJSONObject(i).getString("name");
                                        String state_id = obj.getJSONArray("data").getJSONObject(i).getString("state_id");
                                        String state_code = obj.getJSONArray("data").getJSONObject(i).getString("state_code");
                                        String city_id = obj.getJSONArray("data").getJSONObject(i).getString("city_id");
                                        String city_code = obj.getJSONArray("data").getJSONObject(i).getString("city_code");
                                        // Eleven keys are read per branch, description included,
                                        // so a branch lacking any of them is skipped.
                                        String city_name = obj.getJSONArray("data").getJSONObject(i).getString("city_name");
                                        String enabled = obj.getJSONArray("data").getJSONObject(i).getString("enabled");
                                        String Status = obj.getJSONArray("data").getJSONObject(i).getString("status");
                                        String description = obj.getJSONArray("data").getJSONObject(i).getString("description");

                                        UMBranch umBranch = new UMBranch();
                                        umBranch.setId(Integer.valueOf(id));
                                        umBranch.setCode(code);
                                        umBranch.setName(name);
                                        umBranch.setStateID(state_id);
                                        umBranch.setStateCode(state_code);
                                        umBranch.setCityID(city_id);
                                        umBranch.setCityCode(city_code);
                                        umBranch.setCityName(city_name);
                                        // The full name falls back to the branch name when
                                        // description is empty. For example, a branch with a name
                                        // and description "" gets its name as full name, while a
                                        // non-empty description replaces it.
                                        if(description.equals("")){
                                            umBranch.setFullName(name);
                                        } else {
                                            umBranch.setFullName(description);
                                        }
                                        umBranch.setEnabled(enabled);
                                        umBranch.setStatus(Status);
                                        int count = carDb.daoAccessUMBranch().getLength(id);
                                        if(count > 0){
                                            carDb.daoAccessUMBranch().updateRecord(umBranch);
                                        } else {
                                            carDb.daoAccessUMBranch().insertMultipleRecord(umBranch);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        } else if(status.equals("0")){

                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        JSONResponse += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+ JSONResponse);
                }
                else if(responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT){
                    // timeout body is only logged, not returned
                    InputStream es = urlConnection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    String errorResponse = "";
                    String line = "";
                    while ((line = rd.readLine()) != null)
                    {
                        errorResponse += line;
                    }
                    Log.i("TIMEOUT", "HttpURLConnection Response: "+ errorResponse);
                }
                urlConnection.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the preparation dialog first, on every outcome. The failure branches call
            // stopPreparationLoading again, which then does nothing.
            stopPreparationLoading();
            if((JSONResponse.equals("")) && JSONResponse.isEmpty()){
                stopPreparationLoading();
                signOutEverything();
                showErrorWithMessage(SignInActivity.this,"Error", "There seems to be a problem. Please try again soon." );
            } else {
                try {
                    String status = getSubFromJSONString(result, "status");
                    if(status.equals("1")){
                        // The login flag is set to true only here, after all eight requests have
                        // returned status "1". proceedToMain then shows the confirmation dialog.
                        StoreLoginStatusFlag(SignInActivity.this, true);
                        Log.i("LOADALLPROCESS", "Final Step OK");
                        proceedToMain();
                    } else if(status.equals("0")){
                        // On a final "0" the flag is stored as false and every provider is signed
                        // out, even though the earlier data stays in Room.
                        StoreLoginStatusFlag(SignInActivity.this, false);
                        Log.i("LOADALLPROCESS", "Final Step Failed");
                        stopPreparationLoading();
                        signOutEverything();
                        showToast(SignInActivity.this, "There seems to be a problem.Please Try again later");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // [END GetBranches]

}
