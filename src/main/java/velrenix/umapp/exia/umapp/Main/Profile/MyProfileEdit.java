/*
 * Lets a signed-in user edit their stored profile (salutation, name, IC number, birth date, phone,
 * gender and up to four address lines), then saves it first to a web API and after that to the
 * local Room user record. onCreate loads the saved values from the local_user_details preferences
 * into the form. An IC watcher and a date picker keep the birth-date field in step with the first
 * six IC characters. On save, onClick validates and normalises the form and asks for confirmation;
 * sendTokenAndUPDATE then gets a fresh Firebase ID token and starts UpdateProfileService, which
 * sends a PUT request. Only when the reply carries status "1" does UpdateUserDetailsAsync write
 * the same values to the database, set the EDIT_SUCCESS result and close the screen after a
 * success dialog.
 */
package velrenix.umapp.exia.umapp.Main.Profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.DataHolder;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.User;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.vdurmont.emoji.EmojiParser;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Activity built on MainHelper, whose inherited helpers it calls, such as showProgress, showToast,
 * formatICYear and the special-character checks; it is its own click listener, but only the save
 * button is routed to it.
 */
public class MyProfileEdit extends MainHelper implements View.OnClickListener{
    private FirebaseAuth auth;
    /**
     * Three separate preference files: the profile values shown in the form, and the device UUID
     * and device name that are sent as request headers on save.
     */
    private SharedPreferences SharedPref_ProfileDetails,SharedPref_DeviceUUID,SharedPref_DeviceName;

    // Variables
    private Spinner salutation_edittext;
    private RadioGroup gender_groupButton;
    /**
     * Holds whichever radio button was checked when Save was last tapped.
     */
    private RadioButton  gender_button;
    private EditText  name_edittext, ic_edittext, dob_edittext, phoneno_edittext, address1_edittext, address2_edittext, address3_edittext,
            address4_edittext;
    /**
     * Rebuilt on every tap of the birth-date field, so it opens at the last date picked or at the
     * IC-derived date.
     */
    DatePickerDialog datewidget;
    AlertDialog.Builder sDialog;
    /**
     * selected_gender and amendAddress1 to amendAddress4 hold values collected in onClick; the s
     * fields on this line hold the stored profile read by SetupSharedPref and are only used to
     * fill the form.
     */
    private String selected_gender,amendAddress1, amendAddress2, amendAddress3, amendAddress4, sSalu, sName, sIc, sPhone, sGender, sDob, sAddress1 , sAddress2, sAddress3, sAddress4;
    Toolbar myprofileEdit_toolbar;
    /**
     * Room database that UpdateUserDetailsAsync uses to update the stored user once the server
     * accepts the change.
     */
    private CarDatabase carDb;
    /**
     * Adapter of the salutation spinner, kept so a stored salutation string can be turned back
     * into its list position.
     */
    private ArrayAdapter saluAdapter;
    /**
     * Read once in onCreate, with "-" when nothing is stored, and sent unchanged as the
     * device_uuid and device_name headers of the update request.
     */
    private String getstored_deviceuuid,getstored_deviceName;

    /**
     * Call order matters: setupVariables must find the views before the IC watcher and date picker
     * attach to them, and gender_groupButton must be found and SetupSharedPref must run before
     * PopulateProfile fills the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofileedit_layout);
        auth = FirebaseAuth.getInstance();
        carDb = CarDatabase.getDatabase(this);

        SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences("local_device_name", Context.MODE_PRIVATE);
        SharedPref_ProfileDetails = getSharedPreferences("local_user_details", Context.MODE_PRIVATE);

        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid","-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name","-");
        setupToolbar();
        setupVariables();
        setupICWordWatcher();
        gender_groupButton = findViewById(R.id.gender_groupButton);
        setupDob();
        SetupSharedPref();
        PopulateProfile();
        SetupListener();

    }

    public void setupToolbar(){
        myprofileEdit_toolbar = findViewById(R.id.myprofileEdit_toolbar);
        myprofileEdit_toolbar.setTitle("");
        myprofileEdit_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(myprofileEdit_toolbar);
        // Must follow setSupportActionBar, because getSupportActionBar returns this toolbar only
        // after that call.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupVariables(){
        salutation_edittext = findViewById(R.id.salutation_edittext);
        // The spinner lists DataHolder.USER_SALUTION; saluAdapter is read back from the spinner so
        // PopulateProfile can look up a stored salutation's position.
        ArrayAdapter aaSalu = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,DataHolder.USER_SALUTION);
        salutation_edittext.setAdapter(aaSalu);
        saluAdapter = (ArrayAdapter)salutation_edittext.getAdapter();
        name_edittext = findViewById(R.id.name_edittext);
        ic_edittext = findViewById(R.id.ic_edittext);
        dob_edittext = findViewById(R.id.dob_edittext);
        phoneno_edittext = findViewById(R.id.phoneno_edittext);
        address1_edittext = findViewById(R.id.address1_edittext);
        address2_edittext = findViewById(R.id.address2_edittext);
        address3_edittext = findViewById(R.id.address3_edittext);
        address4_edittext = findViewById(R.id.address4_edittext);
        // Runs here because it needs dob_edittext, which is found just above.
        disableCopyPaste();
    }

    /**
     * Fills the birth-date field from the IC number as it is typed: once the text is at least 12
     * characters and matches Patterns.PHONE, the first six characters are read as two-digit year,
     * month and day. For example, an IC starting 900315 gives month 03 and day 15, written after
     * the year that formatICYear returns for "90", as year-03-15. The user can still change the
     * date later through the picker.
     */
    private void setupICWordWatcher(){
        ic_edittext.addTextChangedListener(new TextWatcher() {
            String icyear, myicmonth,myicday,myicyear;
            String myicdob;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text leaves the date untouched, so clearing the IC does not clear the
                // birth date.
                if(charSequence.length()==0){
                    return;
                }else if(charSequence.length()>= 12 && Patterns.PHONE.matcher(charSequence).matches()){
                    icyear = ic_edittext.getText().toString().substring(0,2);
                    myicmonth = ic_edittext.getText().toString().substring(2,4);
                    myicday = ic_edittext.getText().toString().substring(4,6);
                    myicyear = formatICYear(icyear);
                    myicdob = myicyear + "-" + myicmonth + "-" + myicday;
                    dob_edittext.setText(myicdob);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Makes the birth-date field open a date picker. One Calendar is shared by the listener and
     * the click handler, and it starts at the current date; each picked date becomes the start
     * date the next time the picker opens.
     */
    public void setupDob(){
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // yyyy-MM-dd with Locale.US gives fixed-width ASCII digits, so 15 March 1990
                // becomes 1990-03-15, the 10-character shape that validateForm_Edit later slices.
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                dob_edittext.setText(sdf.format(myCalendar.getTime()));
            }
        };


        dob_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datewidget = new DatePickerDialog(MyProfileEdit.this,
                        DatePickerDialog.THEME_HOLO_LIGHT, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Dates after today cannot be chosen in the picker.
                datewidget.getDatePicker().setMaxDate(System.currentTimeMillis());

                // Preselect the birth date encoded in the IC number
                if(ic_edittext.getText().toString().length() == 12 && Patterns.PHONE.matcher(ic_edittext.getText().toString()).matches()){
                    // Requires exactly 12 characters, where the watcher accepts 12 or more; when
                    // the test fails, the picker keeps the Calendar's date.
                    String icYearPart = ic_edittext.getText().toString().substring(0,2);
                    String icMonthPart = ic_edittext.getText().toString().substring(2,4);
                    String icDayPart = ic_edittext.getText().toString().substring(4,6);
                    String fullYear = formatICYear(icYearPart);
                    // The month is reduced by one because DatePicker months count from 0, so IC
                    // month 03 opens the picker on March.
                    datewidget.getDatePicker().updateDate(Integer.valueOf(fullYear),Integer.valueOf(icMonthPart)-1, Integer.valueOf(icDayPart));

                }
                datewidget.show();
            }
        });
    }

    /**
     * Loads the stored profile into the s fields, using "-" for any missing key; must run before
     * PopulateProfile.
     */
    private void SetupSharedPref(){
        sSalu = SharedPref_ProfileDetails.getString("salutation","-");
        sName = SharedPref_ProfileDetails.getString("name", "-");
        sGender = SharedPref_ProfileDetails.getString("gender","-");
        sIc = SharedPref_ProfileDetails.getString("ic", "-");
        sDob =  SharedPref_ProfileDetails.getString("dob", "-");
        sPhone = SharedPref_ProfileDetails.getString("phoneno", "-");
        sAddress1 = SharedPref_ProfileDetails.getString("address1", "-");
        sAddress2 = SharedPref_ProfileDetails.getString("address2", "-");
        sAddress3 = SharedPref_ProfileDetails.getString("address3", "-");
        sAddress4 = SharedPref_ProfileDetails.getString("address4", "-");
    }

    /**
     * Copies the stored values into the form. Setting the IC text fires the IC watcher, which
     * writes an IC-derived date into dob_edittext; the next line then overwrites it with the
     * stored dob, so the form shows the saved birth date. Address lines go through removeNull,
     * while the other fields are set as stored, so a missing name shows as "-".
     */
    public void PopulateProfile(){
        // A stored salutation that is not in the list makes getPosition return -1.
        salutation_edittext.setSelection(saluAdapter.getPosition(sSalu));
        name_edittext.setText(sName);
        ic_edittext.setText(sIc);
        dob_edittext.setText(sDob);
        phoneno_edittext.setText(sPhone);

        // Only "M" and "F" check a button; any other value, including the "-" default, leaves the
        // group unchecked, and onClick later saves that as M.
        if(sGender.equals("M")){
            gender_groupButton.check(R.id.M);
        }else if(sGender.equals("F")){
            gender_groupButton.check(R.id.F);
        }
        address1_edittext.setText(removeNull(sAddress1));
        address2_edittext.setText(removeNull(sAddress2));
        address3_edittext.setText(removeNull(sAddress3));
        address4_edittext.setText(removeNull(sAddress4));
    }

    public void SetupListener(){
        // Only the save button is wired to this activity's onClick.
        findViewById(R.id.save_profile_btn).setOnClickListener(this);
    }

    /**
     * Returning false from onCreateActionMode stops the text-selection action mode from starting
     * on the birth-date field, so its cut, copy and paste menu does not appear.
     */
    private void disableCopyPaste(){
        dob_edittext.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });
    }


    // Called after the user confirms saving the profile
    public void sendTokenAndUPDATE(FirebaseUser user, final String salu, final String name , final String ic, final String dob, final String contactno, final String gender, final String address1, final String address2,
                                   final String address3, final String address4 ){
        // Passing true forces a fresh Firebase ID token rather than a cached one, and the request
        // starts only after the token arrives. The profile values go into UpdateProfileService
        // twice: through the constructor, where they are kept for the later local database write,
        // and as execute arguments. The token sits at index 0, followed by salutation, name, IC,
        // dob, contact, gender and the four address lines at 1 to 10, the indexes that
        // doInBackground reads.
        user.getIdToken(true)
        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
           public void onComplete(@NonNull Task<GetTokenResult> task) {
               if(task.isSuccessful()){
                   String token = task.getResult().getToken();
                   UpdateProfileService updateTask = new UpdateProfileService(MyProfileEdit.this,salu,name,ic,dob,contactno,gender,address1,address2,address3,address4);

                   updateTask.execute(token,salu,name,ic,dob,contactno,gender,address1,address2,address3,address4);
               }else{
                   Toast.makeText(MyProfileEdit.this,"Error, " + task.getException(),Toast.LENGTH_SHORT).show();
               }
           }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(MyProfileEdit.this,"Error, " +e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the edited profile to the update endpoint in the background and, when the reply has
     * status "1", hands the values kept from the constructor to UpdateUserDetailsAsync.
     * JSONResponse starts as an empty string, which is returned for any response code not read
     * below and when an exception is caught; onPostExecute treats that as a failure.
     */
    public class UpdateProfileService extends AsyncTask<String,Void,String>{

        private String JSONResponse,mSalu,mName,mIc,mDob,mConctact,mGender,mAddress1,mAddress2,mAddress3,mAddress4;
        private Context mContext;

        public UpdateProfileService(Context context,String salu,String name,String ic , String dob, String contact, String gender, String address1, String address2, String address3, String address4){
            JSONResponse = "";
            mContext = context;
            mSalu = salu;
            mName = name;
            mIc = ic;
            mDob = dob;
            mConctact = contact;
            mGender = gender;
            mAddress1 = address1;
            mAddress2 = address2;
            mAddress3 = address3;
            mAddress4 = address4;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // The progress indicator stays up until onPostExecute calls hideProgress, which it
            // does first on every outcome.
            showProgress(MyProfileEdit.this);
        }

        @Override
        protected String doInBackground(String... params){
            try {
                URL url = new URL(WebAPILinks.UPDATEPROFILE_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // A PUT with setDoOutput(true) so a JSON body can be written; params[0] is the ID
                // token from sendTokenAndUPDATE.
                urlConnection.setRequestMethod("PUT");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("X-Access-Token", params[0]);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name",getstored_deviceName);
                // Both timeouts are 15 seconds; a timeout raises an IOException, which is caught
                // below and leaves the response empty.
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);

                JSONObject jsonParam = new JSONObject();

                // Keys are filled from params by position, so the order of the execute call in
                // sendTokenAndUPDATE must match: 2 name, 6 gender, 3 ic, 1 salutation, 4 dob, 5
                // contact_no, and 7 to 10 for address1 to address4.
                jsonParam.put("name", params[2]);
                jsonParam.put("gender", params[6]);
                jsonParam.put("ic", params[3]);
                jsonParam.put("salutation",params[1]);
                jsonParam.put("dob", params[4]);
                jsonParam.put("contact_no", params[5]);
                jsonParam.put("address1", params[7]);
                jsonParam.put("address2", params[8]);
                jsonParam.put("address3", params[9]);
                jsonParam.put("address4", params[10]);

                // Closing the writer sends the JSON body before the response code is requested.
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                out.write(jsonParam.toString());
                out.close();

                int HttpResult = urlConnection.getResponseCode();

                // Only a 200 response returns from inside the try; its body is read line by line,
                // with a newline added after each line.
                if(HttpResult == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();

                    JSONResponse = sb.toString();
                    return JSONResponse;

                } else if(HttpResult == HttpURLConnection.HTTP_BAD_REQUEST) {

                    // A 400 response's body comes from getErrorStream, since getInputStream throws
                    // for that code; it is kept and returned at the end so onPostExecute can read
                    // its status.
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();

                    JSONResponse = sb.toString();

                } else if(HttpResult == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || HttpResult == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    // Bodies for gateway timeout (504) and request timeout (408) are read the same
                    // way; any other code leaves JSONResponse empty.
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    JSONResponse = sb.toString();
                }
                // Runs after the exchange is done; the connection was already opened by the writes
                // above, and connect is ignored on an open connection.
                urlConnection.connect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exceptions above are only logged, so the method then returns whatever JSONResponse
            // holds, which is the empty string unless a body was already read.
            return JSONResponse;
        }

        /**
         * Runs on the UI thread. An empty result shows a retry toast. Otherwise the status field
         * decides: "1" starts the local database update, "0" shows an error dialog, and any other
         * value only removes the progress indicator. An exception while reading the status ends in
         * the same error dialog.
         */
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            hideProgress();
            if(result.equals("") && result.isEmpty()){
                showToast(MyProfileEdit.this,"There seems to be a problem. Please try again.");
            }else{
                // read result
                try{
                    String rspns = getSubFromJSONString(result,"status");
                    if(rspns.equals("1")){
                        // Uses the constructor copies, not params, since onPostExecute only
                        // receives the response text.
                        new UpdateUserDetailsAsync().execute(mSalu, mName, mIc, mDob, mConctact, mGender, mAddress1, mAddress2, mAddress3,mAddress4);
                    }else if(rspns.equals("0")){
                        showErrorDialog(MyProfileEdit.this,"There seems to be a problem. Please try again.");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    showErrorDialog(MyProfileEdit.this,"There seems to be a problem. Please try again.");
                }
            }
        }
    }

    /**
     * Writes the confirmed profile into the local Room user record off the UI thread, then reports
     * success. Its arguments must come in the order salutation, name, IC, dob, contact, gender,
     * address1 to address4, as in the execute call in UpdateProfileService.
     */
    private class UpdateUserDetailsAsync extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The user record from fetchAllDetails is changed in place and written back with
            // updateRecord, so fields not set here keep their values.
            User user = carDb.daoAccessUser().fetchAllDetails();
            user.setSalution(params[0]);
            user.setName(params[1]);
            user.setIc(params[2]);
            user.setDob(params[3]);
            user.setPhone(params[4]);
            user.setGender(params[5]);
            user.setAddress1(params[6]);
            user.setAddress2(params[7]);
            user.setAddress3(params[8]);
            user.setAddress4(params[9]);
            carDb.daoAccessUser().updateRecord(user);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The edit success result code is set before finish() so the calling screen receives it.
            setResult(Constants.EDIT_SUCCESS);
            // The dialog cannot be cancelled, so the only way on is the Yes button, which
            // dismisses it and closes the screen.
            sDialog = new AlertDialog.Builder(MyProfileEdit.this);
            sDialog
                    .setTitle("Success")
                    .setMessage("Save Success")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .setIcon(R.drawable.success_icon)
                    .show();
        }
    }

    /**
     * Checks every field rather than stopping at the first problem, so all error messages show at
     * once; valid only ever changes from true to false. Name and phone are tested after
     * cleanALLSpecialChar and cleanSpecialCharForPhone, while the IC, date and addresses are
     * tested as typed.
     */
    private boolean validateForm_Edit() {
        boolean valid = true;

        String name = cleanALLSpecialChar(name_edittext.getText().toString());
        String icNo = ic_edittext.getText().toString();
        String dob = dob_edittext.getText().toString();

        if (TextUtils.isEmpty(name)) {
            name_edittext.setError("Required.");
            valid = false;
        } else {
            name_edittext.setError(null);
        }

        if (TextUtils.isEmpty(icNo)) {
            ic_edittext.setError("Required.");
            valid = false;
        } else {
            ic_edittext.setError(null);
        }

        if(TextUtils.isEmpty(dob)){
            dob_edittext.setError("Required.");
            valid = false;
        }else{
            dob_edittext.setError(null);
        }

        // Runs after the empty check, so a non-empty IC with special characters ends with this
        // message.
        if(checkIfSpecialChar(ic_edittext.getText().toString())){
            ic_edittext.setError("Cannot contain special Characters.");
            valid = false;
        }

        // Only a 12-character IC with a 10-character date (yyyy-MM-dd) gets this check, which
        // reads month and day from the date text and reports problems on the IC field. For
        // 1990-03-15, month 03 and day 15 pass, while 1990-13-01 fails on month 13; any month
        // accepts day 31.
        if(icNo.length() == 12 && dob.length() == 10){
            String checkDobmonth = dob.substring(5,7);
            String checkDobday = dob.substring(8,10);

            if(Integer.valueOf(checkDobmonth) > 0 && Integer.valueOf(checkDobmonth) <= 12){
                if(Integer.valueOf(checkDobday) > 0 && Integer.valueOf(checkDobday) <= 31){
                    // Clears the IC error only when the IC has no special characters, so the
                    // message set above is kept.
                    if(!checkIfSpecialChar(icNo)){
                        ic_edittext.setError(null);
                    }
                }else{
                    ic_edittext.setError("Invalid format");
                    valid = false;
                }
            }else{
                ic_edittext.setError("Invalid format");
                valid = false;
            }
        }

        String phoneno = cleanSpecialCharForPhone(phoneno_edittext.getText().toString());
        if (TextUtils.isEmpty(phoneno)) {
            phoneno_edittext.setError("Required.");
            valid = false;
        } else {
            phoneno_edittext.setError(null);
        }

        String address1 = address1_edittext.getText().toString();
        String address2 = address2_edittext.getText().toString();
        String address3 = address3_edittext.getText().toString();
        String address4 = address4_edittext.getText().toString();

        if (TextUtils.isEmpty(address1)) {
            address1_edittext.setError("Required.");
            valid = false;
        } else {
            address1_edittext.setError(null);
        }

        if (!TextUtils.isEmpty(address3) && TextUtils.isEmpty(address2)) {
            address2_edittext.setError("Required.");
            valid = false;
        } else {
            address2_edittext.setError(null);
        }

        if (!TextUtils.isEmpty(address2) && !TextUtils.isEmpty(address4) && TextUtils.isEmpty(address3)) {
            address3_edittext.setError("Required.");
            valid = false;
        } else {
            address3_edittext.setError(null);
        }
        
        if (!TextUtils.isEmpty(address1) && !TextUtils.isEmpty(address4) && TextUtils.isEmpty(address3)){
            address3_edittext.setError("Required.");
            valid = false;
        }else{
            address3_edittext.setError(null);
        }

        return valid;
    }


    /**
     * Handles the save button: after validation passes, it reads the form, maps gender to M or F,
     * fills blank address lines with "NA" and asks for confirmation. Values are captured when Save
     * is tapped, so edits made while the dialog is open are not sent.
     */
    public void onClick(View v){
        // The current user is fetched on each tap and passed to sendTokenAndUPDATE, which requests
        // the token from it.
        auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();

        final int i = v.getId();
        if(i == R.id.save_profile_btn){
            if(!validateForm_Edit()){
                return;
            }else{
                // go continue, call token and update function.
                final String amendedSalu = salutation_edittext.getSelectedItem().toString();
                final String amendedName = name_edittext.getText().toString();
                final String amendedIc = ic_edittext.getText().toString();
                final String amendedDob = dob_edittext.getText().toString();
                final String amendedContact = phoneno_edittext.getText().toString();
                // With no button checked the id is -1, for which findViewById returns null, so the
                // gender text falls back to an empty string.
                gender_button = findViewById(gender_groupButton.getCheckedRadioButtonId());
                selected_gender = gender_button != null ? gender_button.getText().toString() : "";

                // set parameter
                if(selected_gender.equals("Male")){
                    selected_gender = "M";
                }else if(selected_gender.equals("Female")){
                    selected_gender = "F";
                }else{
                    selected_gender = "M";
                }

                amendAddress1 = address1_edittext.getText().toString();
                amendAddress2 = address2_edittext.getText().toString();
                amendAddress3 = address3_edittext.getText().toString();
                amendAddress4 = address4_edittext.getText().toString();

                if(amendAddress1.isEmpty()){
                    amendAddress1 = "NA";
                }
                if(amendAddress2.isEmpty()){
                    amendAddress2 = "NA";
                }
                if(amendAddress3.isEmpty()){
                    amendAddress3 = "NA";
                }
                if(amendAddress4.isEmpty()){
                    amendAddress4 = "NA";
                }

                // Get Dialog box
                LovelyStandardDialog confirmSaveDialog = new LovelyStandardDialog(MyProfileEdit.this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                        .setTopColorRes(R.color.colorPrimaryDark)
                        .setButtonsColorRes(R.color.colorAccent)
                        .setIcon(R.drawable.profilesave_icon)
                        .setTitle("Confirm Save?")
                        .setMessage("Confirm with the changes.");
                // On Yes, emoji are removed from the name, IC, phone and address lines, and the IC
                // is upper-cased first; salutation, date and gender are sent as collected. Both
                // the server and the local database receive these cleaned values.
                confirmSaveDialog.setPositiveButton(android.R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendTokenAndUPDATE(user,amendedSalu,EmojiParser.removeAllEmojis(amendedName) ,EmojiParser.removeAllEmojis(amendedIc.toUpperCase()),amendedDob,
                                EmojiParser.removeAllEmojis(amendedContact),selected_gender,EmojiParser.removeAllEmojis(amendAddress1),EmojiParser.removeAllEmojis(amendAddress2),EmojiParser.removeAllEmojis(amendAddress3),
                                EmojiParser.removeAllEmojis(amendAddress4));
                    }
                });

                // Cancel has no listener, so the profile is not sent.
                confirmSaveDialog.setNegativeButton(android.R.string.cancel, null);
                confirmSaveDialog.show();
            }
        }
    }
}
