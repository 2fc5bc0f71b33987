/*
 * Runs the splash screen: it shows the current year and a fixed version string, checks a set of
 * runtime permissions, and stores a device identifier and a manufacturer-plus-model name in shared
 * preferences. After a three-second delay it routes to the sign-in screen or the main screen.
 * onCreate reads two saved login flags and calls checkPermissions, which either shows a dialog
 * that requests the permissions or goes straight to proceedWhenGranted. When the request returns,
 * onRequestPermissionsResult either finishes the activity or stores the same device values and
 * proceeds. The delayed routing combines the Firebase current user, the two flags and email
 * verification.
 */
package velrenix.umapp.exia.umapp.Splash;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Login.SignInActivity;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.R;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.Calendar;

public class Splash extends MainHelper implements ComponentCallbacks2
{

    // Runtime Permission
    private final int REQUEST_PERMISSIONS = 100;
    /**
     * checkPermission returns true only if every entry is granted, and the dialog requests the
     * whole array in one batch.
     */
    private final String [] PERMISSIONS_REQUIRED =
            {
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
    /**
     * Stops at the first permission that is not granted; an empty array returns true.
     */
    private boolean checkPermission(String[] permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    private TextView splash_appver, splash_lbl1;

    // Firebase UI
    private FirebaseAuth auth; //Firebase auth
    /**
     * Built in onCreate and used only by signOutEverything.
     */
    private GoogleSignInClient mGoogleSignInClient; //GoogleSignClient

    // local shared preferences for login and Device Identification
    private SharedPreferences SharedPref_DeviceUUID, SharedPref_LoginFlag, SharedPref_DeviceName;
    /**
     * Read once in onCreate with default false and consulted by the delayed routing, so changes to
     * the stored flags after onCreate are not seen.
     */
    private Boolean getFBLogin_Flag,getLogin_Flag;

    /**
     * When any permission is missing, it shows a non-cancelable dialog and returns without
     * routing. The OK button records "permissions_asked" in the activity's own preferences before
     * requesting all permissions, so a later check can choose the settings message.
     */
    private void checkPermissions() {
        if (!checkPermission(PERMISSIONS_REQUIRED))
        {
            boolean showRationale = true;
            for (String permission : PERMISSIONS_REQUIRED)
            {
                // The rationale text is used if every permission not yet granted returns true here, or
                // if none has been asked for yet (then all return false); otherwise the message points
                // to phone settings.
                if (ContextCompat.checkSelfPermission(this.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED)
                    continue;
                showRationale &= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (!showRationale)
                    break;
            }
            // Example: while "permissions_asked" is still false the first message is shown
            // whatever showRationale is; once it is true and a pending permission returns false
            // for rationale, the settings message is chosen.
            String message = showRationale || !getPreferences(MODE_PRIVATE).getBoolean("permissions_asked", false) ? "We need some permissions to run this App" : "You've declined the required permissions, please grant them from your phone settings";
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("Permissions Required")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPreferences(MODE_PRIVATE).edit().putBoolean("permissions_asked", true).apply();
                            ActivityCompat.requestPermissions(Splash.this, PERMISSIONS_REQUIRED, REQUEST_PERMISSIONS);
                        }
                    })
                    .create().show();
            return;
        }

        // Reached only when every permission is held, which getDeviceId needs through
        // READ_PHONE_STATE; the value goes under "device_uuid" in local_device_uuid.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String DeviceUUID_string = telephonyManager.getDeviceId();

        SharedPreferences.Editor DeviceIDIdentifier = SharedPref_DeviceUUID.edit();

        DeviceIDIdentifier.putString("device_uuid", DeviceUUID_string);
        DeviceIDIdentifier.commit();
        DeviceIDIdentifier.apply();

        // A manufacturer M and model X give "M X", stored under "device_name".
        String DeviceName_string = android.os.Build.MANUFACTURER + " " +android.os.Build.MODEL;
        SharedPreferences.Editor DeviceNameIdentifier = SharedPref_DeviceName.edit();

        DeviceNameIdentifier.putString("device_name", DeviceName_string);
        DeviceNameIdentifier.commit();
        DeviceNameIdentifier.apply();

        proceedWhenGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // All three log lines use the tag "MainActivity".
        Log.d("MainActivity", "requestCode: " + requestCode);
        Log.d("MainActivity", "Permissions:"+ Arrays.toString(permissions));
        Log.d("MainActivity", "grantResults: " + Arrays.toString(grantResults));

        if (requestCode == REQUEST_PERMISSIONS)
        {
            boolean allGranted = true;
            for (int grantResult : grantResults)
            {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                {
                    allGranted = false;
                    break;
                }
            }

            if (!allGranted)
            {
                finish();
                return;
            }

            if (allGranted)
            {
                // device_uuid and device_name are stored here as checkPermissions stores them.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String DeviceUUID_string = telephonyManager.getDeviceId();

                SharedPreferences.Editor DeviceIDIdentifier = SharedPref_DeviceUUID.edit();

                DeviceIDIdentifier.putString("device_uuid", DeviceUUID_string);
                DeviceIDIdentifier.commit();
                DeviceIDIdentifier.apply();
                SharedPref_DeviceName.edit().putString("device_name", android.os.Build.MANUFACTURER + " " +android.os.Build.MODEL).apply();
            }


            // Starts the same delayed routing that checkPermissions starts when the permissions
            // are already held.
            proceedWhenGranted();

        }
        else
        {
            // A result for any other request code also closes the splash.
            finish();
        }
    }

    Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        splash_appver = findViewById(R.id.splash_appver);
        splash_lbl1 = findViewById(R.id.splash_lbl1);

        // The year comes from the device clock at launch.
        String copyright = "Copyright of " + Calendar.getInstance().get(Calendar.YEAR);
        splash_lbl1.setText(copyright);
        String version = "1.0.9";
        splash_appver.setText(version);

        auth = FirebaseAuth.getInstance(); //Initialize FirebaseAuth

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this,gso);


        SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences("local_device_name", Context.MODE_PRIVATE);
        SharedPref_LoginFlag = getSharedPreferences("login_flag_2", Context.MODE_PRIVATE);

        getFBLogin_Flag = SharedPref_LoginFlag.getBoolean("fb_flagstatus", false);
        getLogin_Flag = SharedPref_LoginFlag.getBoolean("flagstatus", false);

        checkPermissions();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        // A splash closed during the wait routes nowhere.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts the routing on a new Handler for the calling thread's looper, 3000 ms later, and keeps
     * that Handler in the field so onDestroy can remove the pending callback.
     */
    private void proceedWhenGranted(){

        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // No user goes to sign-in. A user with fb_flagstatus true goes to the main screen
                // only if flagstatus is also true. Otherwise the user's email must be verified and
                // flagstatus must be true. A user who passes the first check but lacks flagstatus
                // is signed out of all providers before going to sign-in, while an unverified user
                // goes to sign-in without being signed out.
                final FirebaseUser user = auth.getCurrentUser();

                if (user != null)
                {
                    if (getFBLogin_Flag){
                        if (getLogin_Flag){
                            ExistingVerifiedUser();
                        }else{
                            signOutEverything();
                            NewUser();
                        }
                    }else{
                        if (user.isEmailVerified()){
                            if (getLogin_Flag){
                                ExistingVerifiedUser();
                            }else{
                                signOutEverything();
                                NewUser();
                            }
                        }else{
                            NewUser();
                        }
                    }
                }
                else
                {
                    NewUser();
                }

            }
        },3000L);
        // hideProgress, inherited from MainHelper, runs right after posting rather than after the
        // delay.
        hideProgress();
    }




    /**
     * Starts the sign-in screen, then finishes the splash so it leaves the back stack.
     */
    public void NewUser() {
        showProgress(Splash.this);
        startActivity(new Intent(Splash.this, SignInActivity.class));
        hideProgress();
        finish();
    }

    /**
     * Same sequence as NewUser, but it starts the main screen.
     */
    public void ExistingVerifiedUser() {
        showProgress(Splash.this);
        startActivity(new Intent(Splash.this, MainActivity.class));
        hideProgress();
        finish();
    }

    /**
     * Signs out of Firebase, the Google client built in onCreate and the Facebook login manager;
     * the Task returned by the Google sign-out is not awaited, so routing continues at once.
     */
    private void signOutEverything(){
        auth.signOut();
        mGoogleSignInClient.signOut();
        LoginManager.getInstance().logOut();
    }






}
