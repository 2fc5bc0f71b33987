/*
 * Shared base activity for the app's screens. On create it opens the Room car database and starts
 * a SimpleLocation tracker whose listener keeps currentLat and currentLong up to date, and it
 * prompts the user when location is switched off; onResume and onPause start and stop those
 * updates. Subclasses call its helpers for toasts, snackbars, one reusable progress dialog and
 * alert dialogs, for string cleaning and formatting, for nearest-branch lookups, for an MD5-based
 * token and date stamps, and for SharedPreferences reads and writes grouped by file name.
 * ClearRoomDb empties the car table on a background thread and only then wipes the preference
 * files, so those two resets always happen in that order.
 */
package velrenix.umapp.exia.umapp.Helper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.R;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;

import im.delight.android.location.SimpleLocation;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Helpers such as checkNotificationTitle, detachFragment and ClearSharedPrefs use this activity's
 * own resources, fragment manager and preferences. They therefore work only on a created instance
 * of a subclass, not on a plain object.
 */
public class MainHelper extends AppCompatActivity {

    //Misc
    AlertDialog.Builder sDialog;

    //Google Signin
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth auth;
    /**
     * Stays null until the first showProgress or showProgress2 call creates it. After that the
     * same instance is reused, and hideProgress closes it.
     */
    public ProgressDialog mProgressDialog, mProgressDialog2; //loading

    //Date
    private Date getCurrentDate;

    //SharedPreference
    private SharedPreferences SharedPref_DeviceID, SharedPref_DeviceUUID, SharedPref_DeviceName,
            SharedPref_UserDetails, SharedPref_MyCarDetails, SharedPref_PreloadExistingCar,
            SharedPref_AppointmentDetails, SharedPref_IsResendNeeded;
    /**
     * These editors are filled only inside ClearSharedPrefs and ClearPreloadVehicle. Each call
     * fetches the preference file and its editor fresh, so nothing carries over between calls.
     */
    private SharedPreferences.Editor Editor_DeviceID, Editor_DeviceUUID, Editor_DeviceName,
            Editor_UserDetails, Editor_MyCarDetails, Editor_PreloadExistingCar,
            Editor_AppointmentDetails, Editor_IsResendNeeded;

    //Vibrate
    Vibrator vibrate;

    //Room Db
    private CarDatabase carDb;

    //SimpleLocation
    private SimpleLocation location;
    /**
     * Both start at 0,0. onCreate copies the tracker's latest reading into them, and the listener
     * overwrites them on every update, so checkNearestHelpline always uses whatever was copied
     * last.
     */
    private double currentLat = 0, currentLong = 0;

    /**
     * Subclasses must call super.onCreate so that carDb and location exist before onResume calls
     * location.beginUpdates. Otherwise onResume would dereference a null tracker.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Room
        carDb = CarDatabase.getDatabase(this);

        //Simple Location Setting
        location = new SimpleLocation(this);

        // listen to location updates - a listener needs to be specified
        location.setListener(new SimpleLocation.Listener() {
            // Fires for each new fix, but only once onResume has started updates.
            public void onPositionChanged() {

                // new location data has become available
                currentLat = location.getLatitude();
                currentLong = location.getLongitude();
            }
        });

        // Seeds the coordinates at once, because the listener above reports nothing until updates
        // begin.
        currentLat = location.getLatitude();
        currentLong = location.getLongitude();

        //If not active
        if(!location.hasLocationEnabled()){

            // The dialog cannot be cancelled with back or an outside tap, so OK is the only way
            // out, and OK opens the system location settings. The check lives in onCreate, so it
            // is not repeated when the user returns from settings.
            sDialog = new AlertDialog.Builder(MainHelper.this);
            sDialog
                    .setTitle("Permission Required.")
                    .setCancelable(false)
                    .setMessage("Seems that your location access is turn OFF. In order for the app to function properly it needs to be ON.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // ask the user to enable location access
                            SimpleLocation.openSettings(MainHelper.this);
                        }
                    })
                    .setIcon(R.drawable.location_turnoff)
                    .show();
        }
    }


    /**
     * Paired with onPause, so location updates run only while this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // make sure to start receiving location updates
        location.beginUpdates();
    }

    @Override
    protected void onPause() {
        // stop location updates
        location.endUpdates();
        super.onPause();
    }

    // The toolbar's back arrow returns to the screen below, where a screen doesn't handle it itself.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the home press as handled. Every other item is passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //START: REGION TOAST & PROGRESS BAR FUNCTION *********************************************************
    //Show Toast
    public void showToast(Context context, String Text){
        Toast.makeText(context, Text, Toast.LENGTH_SHORT).show();
    }

    //Show Snackbar
    public void showSnackbar(View view, String text){
        // The view is used to find a parent layout to attach the bar to. The bar stays on screen
        // for the long duration.
        Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                .setAction("Ok", null).show();
    }

    //Show Progress Bar
    public void showProgress(Context context) {
        // One dialog is created and then reused, so its context comes from whichever of
        // showProgress or showProgress2 runs first; each call sets its own message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage("Loading...");
        // Because one instance is reused, repeated calls bring up a single dialog rather than a
        // stack of dialogs.
        mProgressDialog.show();
    }

    //Show Progress Bar2
    public void showProgress2(Context context, String msg) {
        // Shares mProgressDialog with showProgress; msg replaces whatever message it showed before.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    //Hide Progress Bar
    public void hideProgress() {
        // Does nothing if no dialog was ever created or the dialog is already hidden. Callers can
        // therefore call it on every exit path.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }
    }

    //END: REGION TOAST & PROGRESS BAR FUNCTION ***********************************************************

    //START: REGION ALERT DIALOG FUNCTION *****************************************************************
    //ALERT 1 - STATUS SUCCESS
    public void showSuccesDialog(Context context){
        // Each alert helper builds a new builder into sDialog, so the field holds only the most
        // recent one. These dialogs close on their single button or, being cancelable, on back.
        sDialog = new AlertDialog.Builder(context);
        sDialog.setTitle("Notice")
                .setMessage("Success!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setIcon(R.drawable.success_icon)
                .show();
    }

    //ALERT 2 - STATUS SUCCESWITH MESSAGE
    public void showSuccesWithMessage(Context context, String title, String message){
        // Same layout as showSuccesDialog, but the caller supplies the title and message. The
        // success icon is kept.
        sDialog = new AlertDialog.Builder(context);
        sDialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setIcon(R.drawable.success_icon)
                .show();
    }

    //ALERT 3 - STATUS ERROR
    public void showErrorDialog (Context context, String Text){
        // Fixed title "Error" with the caller's text and the alert icon.
        sDialog = new AlertDialog.Builder(context);
        sDialog.setTitle("Error")
                .setMessage(Text)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setIcon(R.drawable.alert_icon)
                .show();
    }

    //ALERT 4 - STATUS ERROR WITH CUSTOM MESSAGE
    public void showErrorWithMessage(Context context, String title, String message){
        // Caller-chosen title and message shown with the alert icon, in the same dismiss-only
        // style as the other alerts.
        sDialog = new AlertDialog.Builder(context);
        sDialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setIcon(R.drawable.alert_icon)
                .show();
    }

    //END: REGION ALERT DIALOG FUNCTION *******************************************************************

    //START: REGION REDOFICATION OPERATIONS ****************************************************************
    //Gender Cleanser Naming
    public String cleanGender(String gender){

        // Only the exact strings "M" and "F" map to a word. Lowercase or any other value returns
        // an empty string, and null input throws at equals.
        String tGender = "";

        if(gender.equals("M")) {
            tGender = "Male";

        } else if(gender.equals("F")){
            tGender = "Female";
        }

        return tGender;
    }

    //Address Cleanser
    public String cleanAddress(String Address){
        // Only the exact empty string is replaced. Whitespace-only text passes through unchanged,
        // and null throws at equals.
        if(Address.equals("")){
            Address = "Not Available";
        }
        return Address;
    }

    //Remove Old Database 'NULL' Flagging
    public String removeNull(String Text){
        // Maps both null and the literal "NA" to an empty string, so callers always get a non-null
        // result. Null is tested first so that equals is never called on it.
        if(Text == null){
            Text = "";
        } else if (Text.equals("NA")){
            Text = "";
        }
        return  Text;
    }

    //Remove non-printable characters
    public String removeNull2(String Text){
        // In Java, \p{Print} is printable ASCII, so this strips control characters and also any
        // non-ASCII letters. For example, "Café" plus a newline becomes "Caf".
        return Text.replaceAll("[^\\p{Print}]", "");
    }

    //Number Cleanser
    public String cleanPhoneno(String Number){
        // Both "NA" and the empty string become the same placeholder. For example, "" returns "Not
        // Available", while "012" is returned unchanged.
        if(Number.equals("NA") || Number.equals("")){
            Number = "Not Available";
        }
        return Number;
    }

    //Date Formater
    public String formatDate(String date){

        // Expects at least eight characters in year, month, day order and reorders them with
        // dashes. For example, "12345678" becomes "78-56-1234". Shorter input throws
        // StringIndexOutOfBoundsException.
        String day = date.substring(6, 8);
        String month = date.substring(4, 6);
        String year = date.substring(0, 4);

        return day + "-" + month + "-" + year;
    }

    //Clean All Special Character including number
    public String cleanALLSpecialChar(String Text){
        // Keeps only ASCII letters, so digits, spaces and punctuation all go. For example, "ab-12
        // C" becomes "abC".
        return Text.replaceAll("[^a-zA-Z]", "");
    }

    //Clean Special Character
    public String cleanSpecialChar(String Text){
        // Removes only the listed characters; the \/ inside the class is just a slash. Spaces,
        // digits and commas remain, so "a.b/c d" becomes "abc d".
        return Text.replaceAll("[;\\/:*?\".<>|&']", "");
    }

    //Clean Special Character for phone numbers android bugs
    public String cleanSpecialCharForPhone(String Text){
        // Drops every dot and nothing else. For example, "012.345" becomes "012345".
        return Text.replaceAll("[.]", "");
    }

    //Switch Case for Notification Details
    public String checkNFormatStatus(String Status){

        // Starts from the input, so a status that matches none of the Constants values is returned
        // unchanged. Status must not be null, because equals is called on it.
        String fStatus = Status;

        if(Status.equals(Constants.STAT_CONFIRM)) {

            fStatus = "CONFIRM";

        } else if(Status.equals(Constants.STAT_PENDING)){

            fStatus = "PENDING CONFIRMATION";

        } else if(Status.equals(Constants.STAT_CANCELLED)){

            fStatus = "CANCELLED";

        } else if(Status.equals(Constants.STAT_ATTENDED)){

            fStatus = "ATTENDED";

        }

        return fStatus;
    }

    //Switch Case for Notification Title
    public String checkNotificationTitle(String Type){

        // Titles come from string resources, so this needs the activity's resources. "approve" and
        // "confirm" share one title, and any unknown type returns an empty string.
        String Title = "";

        if(Type.equals("approve") || Type.equals("confirm")){
            Title = getResources().getString(R.string.notification_type_approve);
        } else if(Type.equals("remind")){
            Title = getResources().getString(R.string.notification_type_reminder);
        } else if(Type.equals("cancel")){
            Title = getResources().getString(R.string.notification_type_cancel);
        } else if(Type.equals("changed_time")){
            Title = getResources().getString(R.string.notification_type_time);
        } else if(Type.equals("changed_time")){
            Title = getResources().getString(R.string.notification_type_time);
        } else if(Type.equals("next_service")){
            Title = getResources().getString(R.string.notification_type_nextservice);
        }

        return Title;
    }

    //Switch Case for Notification Message
    public String checkNotificationMessage(String Type, String Car, String FDate, String Time){

        // Unknown types return an empty message. For next_service, the literal text "null" in
        // FDate or Time marks a missing part, and the sentence leaves that part out.
        String Message = "";

        if(Type.equals("approve")){

            // "approve" and "confirm" build the same sentence. For example, Car "X", FDate "D" and
            // Time "T" give "X Appointment confirmed on D at T . Thank you.".
            Message = Car + " Appointment confirmed on " + FDate + " at " + Time + " . Thank you.";

        } else if(Type.equals("confirm")){

            Message = Car + " Appointment confirmed on " + FDate + " at " + Time + " . Thank you.";

        } else if(Type.equals("remind")){

            Message = "Reminder: " + Car + " Appointment on " + FDate + " at " + Time + " . Thank you.";

        } else if(Type.equals("cancel")){

            Message = "Your appointment for vehicle " + Car + " on " + FDate + " at " + Time + ". Has been cancelled.";

        } else if(Type.equals("changed_time")){

            Message = Car + " Appointment rescheduled to " + FDate + " at " + Time + " . Thank you.";

        } else if(Type.equals("next_service")){

            //Show only regno
            if(Time.equals("null") && FDate.equals("null")){
                Message = "Next Service Reminder: " + Car + " . Thank you.";
            }
            //No Time
            else if (Time.equals("null")){
                Message = "Next Service Reminder: " + Car + " " + FDate + " . Thank you.";
            }
            //No Date
            else if (FDate.equals("null")) {
                Message = "Next Service Reminder: " + Car + " at " + Time + " . Thank you.";
            } else {
                Message = "Next Service Reminder: " + Car + " " + FDate + " at " + Time + " . Thank you.";
            }
        }

        return Message;
    }

    //Location Chooser
    public String checkSuitableLocation(double sLat, double sLong){

        //Get Correct Distance String
        double distanceKK = SimpleLocation.calculateDistance(sLat, sLong, DataHolder.KK_LATITUDE, DataHolder.KK_LONGITUDE);
        // Distances from the given point to each of the five branch coordinates in DataHolder,
        // measured with SimpleLocation.calculateDistance. Their order must match the parameter
        // order of filterMinimum.
        double distanceKeningau = SimpleLocation.calculateDistance(sLat, sLong, DataHolder.KG_LATITUDE, DataHolder.KG_LONGITUDE);
        double distanceLahadDatu = SimpleLocation.calculateDistance(sLat, sLong, DataHolder.LD_LATITUDE, DataHolder.LD_LONGITUDE);
        double distanceSandakan = SimpleLocation.calculateDistance(sLat, sLong, DataHolder.SDK_LATITUDE, DataHolder.SDK_LONGITUDE);
        double distanceTawau = SimpleLocation.calculateDistance(sLat, sLong, DataHolder.TWU_LATITUDE, DataHolder.TWU_LONGITUDE);

        // For example, if Sandakan's distance is strictly the smallest of the five, the result is
        // "Sandakan".
        return filterMinimum(distanceKK, distanceKeningau, distanceLahadDatu, distanceSandakan, distanceTawau);
    }

    //Nearest location Chooser
    public int checkNearestHelpline(){

        //Get Correct Distance String
        double distanceKK = SimpleLocation.calculateDistance(currentLat, currentLong, DataHolder.KK_LATITUDE, DataHolder.KK_LONGITUDE);
        // The same five distances as in checkSuitableLocation, but measured from the coordinates
        // last copied by onCreate or by the location listener.
        double distanceKeningau = SimpleLocation.calculateDistance(currentLat, currentLong, DataHolder.KG_LATITUDE, DataHolder.KG_LONGITUDE);
        double distanceLahadDatu = SimpleLocation.calculateDistance(currentLat, currentLong, DataHolder.LD_LATITUDE, DataHolder.LD_LONGITUDE);
        double distanceSandakan = SimpleLocation.calculateDistance(currentLat, currentLong, DataHolder.SDK_LATITUDE, DataHolder.SDK_LONGITUDE);
        double distanceTawau = SimpleLocation.calculateDistance(currentLat, currentLong, DataHolder.TWU_LATITUDE, DataHolder.TWU_LONGITUDE);

        // Returns a DataHolder hotline code, meant to be passed to checkSuitablePhone or
        // checkSuitableWhatsapp.
        return filterNearestHotline(distanceKK, distanceKeningau, distanceLahadDatu, distanceSandakan, distanceTawau);
    }

    //Location Minimum
    private static String filterMinimum(double distanceKK, double distanceKeningau, double distanceLahadDatu, double distanceSandakan, double distanceTawau) {
        // A branch wins only if its distance is strictly below all four others. When two or more
        // share the minimum, no branch matches and the default is kept. For example, distances 5,
        // 5, 9, 9, 9 give Kota Kinabalu even though Keningau ties.
        String nearestCity = "Kota Kinabalu";

        if (distanceKK < distanceKeningau && distanceKK < distanceLahadDatu && distanceKK < distanceSandakan && distanceKK < distanceTawau)
        {
            nearestCity = "Kota Kinabalu";
        }
        else if (distanceKeningau < distanceKK && distanceKeningau < distanceLahadDatu && distanceKeningau < distanceSandakan && distanceKeningau < distanceTawau)
        {
            nearestCity = "Keningau";
        }
        else if (distanceLahadDatu < distanceKK && distanceLahadDatu < distanceKeningau && distanceLahadDatu < distanceSandakan && distanceLahadDatu < distanceTawau)
        {
            nearestCity = "Lahad datu";
        }
        else if (distanceSandakan < distanceKK && distanceSandakan < distanceKeningau && distanceSandakan < distanceLahadDatu && distanceSandakan < distanceTawau)
        {
            nearestCity = "Sandakan";
        }
        else if (distanceTawau < distanceKK && distanceTawau < distanceKeningau && distanceTawau < distanceLahadDatu && distanceTawau < distanceSandakan)
        {
            nearestCity = "Tawau";
        }

        return nearestCity;
    }

    //Filter Nearest Hotline (0 = Kota Kinabalu, 1 = Tawau)
    private static int filterNearestHotline(double distanceKK, double distanceKeningau, double distanceLahadDatu, double distanceSandakan, double distanceTawau) {
        // Only Kota Kinabalu and Tawau have their own hotline codes. If another branch is nearest,
        // or there is a tie, the KK code stays; for example, Sandakan being nearest still returns
        // KK_HOTLINE.
        int nearestHotline = DataHolder.KK_HOTLINE; //Kota Kinabalu

        if (distanceKK < distanceKeningau && distanceKK < distanceLahadDatu && distanceKK < distanceSandakan && distanceKK < distanceTawau)
        {
            nearestHotline = DataHolder.KK_HOTLINE;
        }
        else if (distanceTawau < distanceKK && distanceTawau < distanceKeningau && distanceTawau < distanceLahadDatu && distanceTawau < distanceSandakan)
        {
            nearestHotline = DataHolder.TWU_HOTLINE;
        }

        return nearestHotline;
    }

    //Nearest Hotline Phone
    public String checkSuitablePhone(int hotline){

        // Any code other than the two known ones falls back to the Kota Kinabalu helpline number.
        String returnPhone = WebLinksAndSocial.UM_HELPLINE_KK; //default

        if(hotline == DataHolder.KK_HOTLINE){
            returnPhone = WebLinksAndSocial.UM_HELPLINE_KK;
        } else if(hotline == DataHolder.TWU_HOTLINE){
            returnPhone = WebLinksAndSocial.UM_HELPLINE_TWU;
        }

        return returnPhone;
    }

    //Nearest Hotline Whatsapp
    public String checkSuitableWhatsapp(int hotline){

        // The starting value is overwritten in every branch. For a code other than KK_HOTLINE or
        // TWU_HOTLINE, the else branch returns UM_HELPLINE_KK.
        String returnPhone = WebLinksAndSocial.UM_WHATSAPP_KK;

        if(hotline == DataHolder.KK_HOTLINE){
            returnPhone = WebLinksAndSocial.UM_WHATSAPP_KK;
        } else if(hotline == DataHolder.TWU_HOTLINE){
            returnPhone = WebLinksAndSocial.UM_WHATSAPP_TWU;
        } else {
            returnPhone = WebLinksAndSocial.UM_HELPLINE_KK;
        }

        return returnPhone;
    }

    //IC Year Formating Quirks
    public String formatICYear(String year){

        // Values 0 to 19 get the prefix "20" and all others "19", and the original text is
        // appended. So "05" gives "2005", "85" gives "1985", and "5" gives "205". Non-numeric
        // input throws NumberFormatException.
        String result = "";
        String century = "";

        //Convert Year to Integer
        int check_year = Integer.valueOf(year);

        if(check_year >= 0 && check_year < 20) { //After 2000
            century = "20";
        } else { //Before 2000
            century = "19";
        }

        result = century + year;

        return result;

    }

    //Check IC For Special Characters if exist (True if exist)
    public Boolean checkIfSpecialChar(String text){

        Pattern pattern;
        Matcher matcher;
        Boolean returnValue = false;

        // The class covers $ & + , : ; = backslash ? @ # | / ' < > . ^ * ( ) % ! and -. The
        // trailing - and the ^ are literal because of where they sit. find matches any one of them
        // anywhere, so "A1-2" returns true, while spaces and underscores do not count.
        final String SPECIAL_CHAR_PATTERN = "[$&+,:;=\\\\?@#|/'<>.^*()%!-]";
        pattern = Pattern.compile(SPECIAL_CHAR_PATTERN);
        matcher = pattern.matcher(text);

        //Fail condition
        if(matcher.find()){

            returnValue = true;

        }

        //True or False
        return returnValue;
    }

    //Parse JSON
    public String getSubFromJSONString(String response, String subName) throws Exception {

        // Throws JSONException if response is not a JSON object or subName is missing. getString
        // turns a non-string value, such as a number, into text.
        JSONObject jsonObject = new JSONObject(response);
        return jsonObject.getString(subName);
    }

    //Parse JSON Sub Object
    public String getDataFromJSONString(String response, String subName, String subName2) throws Exception {

        JSONObject jsonObject = new JSONObject(response);
        // Reads one nested level. For example, {"a":{"b":"x"}} with "a" and "b" returns "x". A
        // missing key, or a subName value that is not an object, throws JSONException.
        return jsonObject.getJSONObject(subName).getString(subName2);
    }

    //Detach Fragment
    public void detachFragment(String tag){

        // The tag must belong to a fragment already added through this activity's support fragment
        // manager. commit queues the transaction to run later on the main thread rather than at
        // once.
        Fragment fgTransact = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.detach(fgTransact);
        fTransaction.commit();
    }
    //END: REGION REDOFICATION OPERATIONS ******************************************************************


    //START: REGION UMAPP OPERATIONS ***********************************************************************
    //Get Unique Token
    protected String UMCodeEncryption(String deviceUID){

        String Token_Secret, SecretToken, DeviceUID, NotificationToken;

        SecretToken = SecretRepository.getSecretToken();

        // SecretRepository supplies the secret, and only its uppercase MD5 hash enters the token.
        Token_Secret = md5(SecretToken).toUpperCase();
        DeviceUID = md5(deviceUID).toUpperCase(); //Device UUID

        // Hashes the 64-character join of two 32-character uppercase hashes, secret first and
        // device second. Changing the case, the order or the zero padding in md5 changes every
        // token produced.
        NotificationToken = md5(Token_Secret + DeviceUID).toUpperCase();

        return NotificationToken;
    }
    //MD5 hash as 32 hex characters
    private String md5(String s) {
        // Null input is returned as null, without hashing.
        if(s != null) {
            MessageDigest digest = null;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // getBytes uses the platform default charset, so the bytes hashed for non-ASCII text
            // depend on that encoding.
            digest.update(s.getBytes());
            // Signum 1 treats the digest as a positive number, so toString(16) gives lowercase hex
            // with no sign. Leading zero digits are dropped, which is why the padding loop
            // follows.
            BigInteger bigInt = new BigInteger(1,digest.digest());
            String hashtext = bigInt.toString(16);
            // Now we need to zero pad it if you actually want the full 32 chars.
            while(hashtext.length() < 32 ){
                // For example, a digest whose first byte is 0x0a produces 31 hex digits, and one
                // "0" is added in front.
                hashtext = "0"+hashtext;
            }
            s = hashtext;
        }
        return s;
    }

    //END: REGION UMAPP OPERATIONS *************************************************************************

    //START: REGION PHONE OPERATIONS ***********************************************************************
    public void onVibrate(Context context){
        // Requires the VIBRATE permission. The 50 is a duration in milliseconds.
        vibrate = (Vibrator)context.getSystemService(VIBRATOR_SERVICE);
        vibrate.vibrate(50); // for 50 ms
    }

    public boolean isNetworkAvailable(Context context) {
        // Requires the ACCESS_NETWORK_STATE permission. A null active network counts as offline,
        // and isConnected must also be true for a network to count as available.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    //END: REGION PHONE OPERATIONS *************************************************************************

    //START: REGION DATE TIME OPERATIONS *******************************************************************
    //Get Month
    public String getMonthFullName(String monthNumber){

        // Expects zero-padded two-digit months, so "1" or "13" return the placeholder "Month".
        String MonthNaming = "Month";

        if(monthNumber.equals("01")){
            MonthNaming = "January";
        } else if(monthNumber.equals("02")){
            MonthNaming = "February";
        } else if(monthNumber.equals("03")){
            MonthNaming = "March";
        } else if(monthNumber.equals("04")){
            MonthNaming = "April";
        } else if(monthNumber.equals("05")){
            MonthNaming = "May";
        } else if(monthNumber.equals("06")){
            MonthNaming = "June";
        } else if(monthNumber.equals("07")){
            MonthNaming = "July";
        } else if(monthNumber.equals("08")){
            MonthNaming = "August";
        } else if(monthNumber.equals("09")){
            MonthNaming = "September";
        } else if(monthNumber.equals("10")){
            MonthNaming = "October";
        } else if(monthNumber.equals("11")){
            MonthNaming = "November";
        } else if(monthNumber.equals("12")){
            MonthNaming = "December";
        }

        return MonthNaming;
    }

    //Month in number
    public String getMonthInNumbers(String monthName){

        // Reverse of getMonthFullName, for exact, case-sensitive English names only. Anything else
        // returns "00"; for example, "march" gives "00".
        String result_month = "00";

        if(monthName.equals("January")){
            result_month = "01";
        } else if(monthName.equals("February")){
            result_month = "02";
        } else if(monthName.equals("March")){
            result_month = "03";
        } else if(monthName.equals("April")){
            result_month = "04";
        } else if(monthName.equals("May")){
            result_month = "05";
        } else if(monthName.equals("June")){
            result_month = "06";
        } else if(monthName.equals("July")){
            result_month = "07";
        } else if(monthName.equals("August")){
            result_month = "08";
        } else if(monthName.equals("September")){
            result_month = "09";
        } else if(monthName.equals("October")){
            result_month = "10";
        } else if(monthName.equals("November")){
            result_month = "11";
        } else if(monthName.equals("December")){
            result_month = "12";
        }

        return result_month;
    }

    /**
     * Calendar.add clamps the day to the end of the earlier month, so day 31 becomes the last day
     * of a 30-day month. Locale.US keeps the digits ASCII whatever the device locale is.
     */
    public String getEarlierCurrentDate()
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1); //Generate a months earlier

        SimpleDateFormat s1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return s1.format(cal.getTime());
    }

    /**
     * Every field is read from one Calendar instance, so date and time belong to the same instant.
     * %02d pads to two digits, for example month 3 becomes "03", using the default locale's
     * formatting.
     */
    public String getCurrentDateAndTime()
    {
        // Generate timestamp as yyyyMMddHHmmss
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so January reads as 0 and needs the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        String full_date = String.valueOf(year) + String.format("%02d", month) + String.format("%02d", day);
        String full_time = String.format("%02d", hour) + String.format("%02d", minute) + String.format("%02d", second);
        return full_date + full_time;
    }

    public String GetCurrentTime()
    {
        Calendar cal = Calendar.getInstance();

        // Produces the same 14-character layout as getCurrentDateAndTime, with 24-hour HH and
        // ASCII digits because of Locale.US.
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return s.format(cal.getTime());
    }
    //END: REGION DATE TIME OPERATIONS *********************************************************************

    /*
     * START: REGION SHARED PREFERENCES CRUD
     * -------------------------------------
     * Use one context only. Example getSharedPreferences("local_notification", Context.MODE_PRIVATE);
     * storeXXX - Store here
     * GetXXX - Get here
     * ClearXXX - Clear data here
     */

    //********************************************************************************************************************
    //LOCAL DEVICE ID: UUID_ANDROID, DEVICE NAME, DEVICE UUID
    //********************************************************************************************************************

    //ROOM DATABASE
    public void ClearRoomDb(){ new ClearDb().execute();}

    //Implement Persistent Storage using Shared Preference to store data
    public void ClearSharedPrefs() {

        //Shared Preferance
        SharedPref_DeviceID = getSharedPreferences("local_device_id", Context.MODE_PRIVATE);
        // Seven preference files are wiped here. local_mycars_checking is not among them and is
        // cleared only by ClearPreloadVehicle, and login_flag_2 is not touched at all.
        SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences("local_device_name", Context.MODE_PRIVATE);
        SharedPref_UserDetails = getSharedPreferences("local_user_details", Context.MODE_PRIVATE);
        SharedPref_MyCarDetails = getSharedPreferences("local_mycars_details", Context.MODE_PRIVATE);
        SharedPref_AppointmentDetails = getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE);
        SharedPref_IsResendNeeded = getSharedPreferences("local_notification", Context.MODE_PRIVATE);

        //Editor Preferance
        Editor_DeviceID = SharedPref_DeviceID.edit();
        // Each file gets its own editor. clear only marks entries for removal until commit runs.
        Editor_DeviceUUID = SharedPref_DeviceUUID.edit();
        Editor_DeviceName = SharedPref_DeviceName.edit();
        Editor_UserDetails = SharedPref_UserDetails.edit();
        Editor_MyCarDetails = SharedPref_MyCarDetails.edit();
        Editor_AppointmentDetails = SharedPref_AppointmentDetails.edit();
        Editor_IsResendNeeded = SharedPref_IsResendNeeded.edit();

        //Clear
        Editor_DeviceID.clear();
        Editor_DeviceUUID.clear();
        Editor_DeviceName.clear();
        Editor_UserDetails.clear();
        Editor_MyCarDetails.clear();
        Editor_AppointmentDetails.clear();
        Editor_IsResendNeeded.clear();

        //Commit
        Editor_DeviceID.commit();
        // commit writes each file on the calling thread. When called from ClearDb.onPostExecute,
        // that is the main thread.
        Editor_DeviceUUID.commit();
        Editor_DeviceName.commit();
        Editor_UserDetails.commit();
        Editor_MyCarDetails.commit();
        Editor_AppointmentDetails.commit();
        Editor_IsResendNeeded.commit();

        //Apply
        Editor_DeviceID.apply();
        Editor_DeviceUUID.apply();
        Editor_DeviceName.apply();
        Editor_UserDetails.apply();
        Editor_MyCarDetails.apply();
        Editor_AppointmentDetails.apply();
        Editor_IsResendNeeded.apply();
    }

    //START: TEST TOKEN
    protected void UMTestToken(){
        // Applies the same formula as UMCodeEncryption to a fixed device id and writes the result
        // to the log under the tag NotificationTestToken.
        Log.i("NotificationTestToken", "UMTestToken: " + md5(md5(SecretRepository.getSecretToken()).toUpperCase() + md5("SAC1234C").toUpperCase() ).toUpperCase() );
    }

    /**
     * Suppresses the lint warning about a non-static inner AsyncTask, which keeps a reference to
     * this activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class ClearDb extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... avoid) {
            // Runs off the main thread, as Room requires for database access unless main-thread
            // queries are allowed. What nukeTable deletes is defined in the DAO.
            carDb.daoAccess().nukeTable();
            return null;
        }

        @Override
        protected void onPostExecute(Void void_obj) {
            // Runs on the main thread only after doInBackground returns, so preferences are
            // cleared only once the table step has finished.
            super.onPostExecute(void_obj);

            //Sharedpref
            ClearSharedPrefs();
        }
    }

    //********************************************************************************************************************
    //APPOINTMENT DETAILS (ALL 3 STEPS)
    //********************************************************************************************************************

    public void StoreAppoinmentDetails_Step1(Context context, String state, String city, String outlet){

        // Steps 1, 2 and 3 write different keys into the same local_appointment_details file, so
        // later steps add to earlier ones rather than replace them. apply saves in the background.
        SharedPreferences pref =  context.getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();
        Editor.putString("state", state); // Storing string
        Editor.putString("city", city); // Storing string
        Editor.putString("outlet", outlet); // Storing string
        Editor.apply();
    };

    public void StoreAppoinmentDetails_Step2(Context context, String name, String phoneno, String servicetype, String carregno, String carmake, String carmodel, String remarks){

        // Unlike steps 1 and 3, this also keeps the preferences object in the shared field. The
        // local editor hides the field of the same name.
        SharedPref_AppointmentDetails = context.getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor_AppointmentDetails = SharedPref_AppointmentDetails.edit();
        Editor_AppointmentDetails.putString("name", name); // Storing string
        Editor_AppointmentDetails.putString("phoneno", phoneno); // Storing string
        Editor_AppointmentDetails.putString("servicetype", servicetype); // Storing string
        Editor_AppointmentDetails.putString("carregno", carregno); // Storing string
        Editor_AppointmentDetails.putString("carmake", carmake); // Storing string
        Editor_AppointmentDetails.putString("carmodel", carmodel); // Storing string
        Editor_AppointmentDetails.putString("remarks", remarks); // Storing string
        Editor_AppointmentDetails.apply();
    };

    public void StoreAppoinmentDetails_Step3(Context context, String choosenDate, String choosenTime){

        SharedPreferences pref =  context.getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();
        // The keys are spelled "choosendate" and "choosentime", so readers must use exactly that
        // spelling.
        Editor.putString("choosendate", choosenDate); // Storing string
        Editor.putString("choosentime", choosenTime); // Storing string

        Editor.apply();
    };

    public void storeProfileDetails(Context context, String salutation, String name, String ic, String gender, String dob, String mobile, String address1, String address2, String address3, String address4) {

        // Writes to local_user_details, which ClearSharedPrefs wipes. The mobile argument is
        // stored under the key "phoneno".
        SharedPreferences pref =  context.getSharedPreferences("local_user_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();

        Editor.putString("salutation", salutation); // Storing string
        Editor.putString("name", name); // Storing string
        Editor.putString("ic", ic); // Storing string
        Editor.putString("gender", gender); // Storing string
        Editor.putString("dob", dob); // Storing string
        Editor.putString("phoneno", mobile);
        Editor.putString("address1", address1); // Storing string
        Editor.putString("address2", address2); // Storing string
        Editor.putString("address3", address3); // Storing string
        Editor.putString("address4", address4); // Storing string
        Editor.apply();

    }

    public void setAppointmentBookingStatus(Context context, Boolean status) {
        // "bookingsend" sits in the appointment file, so ClearSharedPrefs resets it as well.
        SharedPreferences pref = context.getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();
        Editor.putBoolean("bookingsend", status);
        Editor.apply();
    }

    //********************************************************************************************************************
    //NOTIFICATION HANDLING
    //********************************************************************************************************************
    public void setIsResendNotificationNeeded(Context context, Boolean status) {

        // "is_resend_needed" and "lastupdateddata" both live in local_notification, which
        // ClearSharedPrefs empties.
        SharedPreferences pref =  context.getSharedPreferences("local_notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();

        Editor.putBoolean("is_resend_needed", status); // Storing boolean
        Editor.apply();

    };

    //********************************************************************************************************************
    //DATE LAST UPDATED (FOR NOTIFICATION DATA PULLING)
    //********************************************************************************************************************
    public void UpdateAsOfDate(Context context, String date) {

        SharedPreferences pref = context.getSharedPreferences("local_notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();
        Editor.putString("lastupdateddata", date);
        Editor.apply();

    }

    public String GetCurrentAsOfDate(Context context) {

        SharedPreferences pref = context.getSharedPreferences("local_notification", Context.MODE_PRIVATE);
        // Before the first UpdateAsOfDate, or after ClearSharedPrefs, the built-in default is
        // returned. It has the same 14-digit shape as GetCurrentTime.
        return pref.getString("lastupdateddata", "19900101010100");

    }

    //********************************************************************************************************************
    //PRELOAD CHECKING (APPOINTMENT & VEHICLE)
    //********************************************************************************************************************
    public void storePreloadVehicle(Context context, String carID, String carRegNo, String carModelID, String carModelName, String carMakeID, String carMakeName, String insuranceDate) {

        // local_mycars_checking is separate from local_mycars_details and survives
        // ClearSharedPrefs. Only ClearPreloadVehicle empties it.
        SharedPreferences pref = context.getSharedPreferences("local_mycars_checking", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();
        Editor.putString("ck_id", carID); // Storing string
        Editor.putString("ck_regno", carRegNo); // Storing string
        Editor.putString("ck_modelid", carModelID); // Storing string
        Editor.putString("ck_modelname", carModelName); // Storing string
        Editor.putString("ck_makeid", carMakeID); // Storing string
        Editor.putString("ck_makename", carMakeName); // Storing string
        Editor.putString("ck_insurance", insuranceDate); // Storing string
        Editor.apply();

    }

    public void storePreloadRegOnly(Context context, String carRegNo) {

        SharedPreferences pref = context.getSharedPreferences("local_mycars_checking", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();
        // Writes only "ck_regno", so the other ck_ keys keep any values an earlier
        // storePreloadVehicle call left.
        Editor.putString("ck_regno", carRegNo); // Storing string
        Editor.apply();

    }

    //Delete when no longer needed
    public void ClearPreloadVehicle() {

        // Uses this activity as the context, unlike the store methods, which take one as an
        // argument. Every key in the file is removed.
        SharedPref_PreloadExistingCar = getSharedPreferences("local_mycars_checking", Context.MODE_PRIVATE);
        Editor_PreloadExistingCar = SharedPref_PreloadExistingCar.edit();
        Editor_PreloadExistingCar.clear();
        Editor_PreloadExistingCar.commit();
        Editor_PreloadExistingCar.apply();
    }

    //********************************************************************************************************************
    //MISC. Status Flags
    //********************************************************************************************************************

    public void StoreLoginStatusFlag(Context context, Boolean flag) {

        //Set Flag for Login Status
        SharedPreferences pref =  context.getSharedPreferences("login_flag_2", Context.MODE_PRIVATE);
        // login_flag_2 holds both "flagstatus" and "fb_flagstatus", and neither clear method in
        // this class touches that file.
        SharedPreferences.Editor Editor = pref.edit();
        Editor.putBoolean("flagstatus", flag); // Storing boolean
        Editor.apply();

    }

    public void StoreFBLoginStatusFlag(Context context, Boolean flag) {

        //Set Flag for Login Status
        SharedPreferences pref =  context.getSharedPreferences("login_flag_2", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = pref.edit();
        Editor.putBoolean("fb_flagstatus", flag); // Storing boolean
        Editor.apply();

    }

    //END: REGION SHARED PREFERENCES CRUD *****************************************************************
}
