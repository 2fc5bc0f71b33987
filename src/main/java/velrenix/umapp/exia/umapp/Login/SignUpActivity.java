/*
 * Registers a new member in two stages: a Firebase email/password account is created first, then
 * the same details are posted as JSON to the backend registration endpoint, and a verification
 * email goes out only when the backend answers with status "1". The form fills the date of birth
 * from the first six digits of the IC number while it is typed, and a date picker sharing one
 * Calendar lets the user choose or correct it. onClick validates and strips emojis, then hands off
 * to createAccount, which starts POSTRegisterMemberService. Its onPostExecute either calls
 * sendEmailVerification or deletes the new Firebase user and signs out. The device UUID and name,
 * read from shared preferences in onCreate, travel as request headers.
 */
package velrenix.umapp.exia.umapp.Login;

import android.app.DatePickerDialog;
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
import android.util.Log;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.vdurmont.emoji.EmojiParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

/**
 * Also serves as the click listener for the register and back-to-login buttons; showProgress,
 * hideProgress, the error dialogs and the text-cleaning helpers are not defined here and come in
 * through MainHelper.
 */
public class SignUpActivity extends MainHelper implements View.OnClickListener {

    private static final String TAG = "WTEmailPassword";
    private FirebaseAuth auth;
    private FirebaseUser currentUser;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private ExtendedEditText inputEmail;
    private ExtendedEditText inputPassword;
    private ExtendedEditText inputName;
    private ExtendedEditText inputIc;
    private ExtendedEditText inputContactNo;
    private TextFieldBoxes inputNameError;
    private TextFieldBoxes inputEmailError;
    private TextFieldBoxes inputPasswordError;
    private TextFieldBoxes inputIcError;
    private EditText inputDob;
    private TextFieldBoxes inputContactNoError;
    private RadioButton inputGenderBtn;
    private RadioGroup inputGender;
    /**
     * Rebuilt on every tap of the date field, so each opening picks up the current calendar and IC
     * values.
     */
    DatePickerDialog datewidget;
    /**
     * Holds the success dialog built in sendEmailVerification.
     */
    AlertDialog.Builder sBuilder;
    Toolbar toolbar;
    private SharedPreferences SharedPref_DeviceUUID;
    private String getstored_deviceuuid;
    private SharedPreferences SharedPref_DeviceName;
    private String getstored_deviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_signupactivity);
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        SharedPref_DeviceUUID  = getSharedPreferences("local_device_uuid", MODE_PRIVATE);
        SharedPref_DeviceName  = getSharedPreferences("local_device_name", MODE_PRIVATE);
        // When nothing was stored, "-" is read instead, and that value is what goes into the
        // device_uuid and device_name headers.
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");
        setupToolbar();
        inputNameError = findViewById(R.id.name_edittextlbl);
        inputEmailError = findViewById(R.id.email_edittextlbl);
        inputPasswordError = findViewById(R.id.password_edittextlbl);
        inputIcError = findViewById(R.id.ic_edittextlbl);
        inputDob = findViewById(R.id.dob_edittextlbl);
        inputContactNoError = findViewById(R.id.contact_edittextlbl);
        inputName = findViewById(R.id.name_edittext);
        inputEmail = findViewById(R.id.email_edittext);
        inputPassword = findViewById(R.id.password_edittext);
        inputIc = findViewById(R.id.ic_edittext);
        inputContactNo = findViewById(R.id.contact_edittext);
        inputGender = findViewById(R.id.gender_group);

        // Keeps the date-of-birth field in step with the IC. For an IC beginning "900115", icyear
        // is "90", the month "01" and the day "15", and the field receives formatICYear("90") +
        // "-01-15".
        inputIc.addTextChangedListener(new TextWatcher() {

            String myicdob, myicyear, myicmonth, myicday,icyear;
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A length of 0 is already covered by "< 12"; only text of at least 12 characters
                // that matches Patterns.PHONE updates the date.
                if (charSequence.length() == 0 || charSequence.length() < 12 || !(Patterns.PHONE.matcher(charSequence).matches())) {

                } else {
                    icyear = inputIc.getText().toString().substring(0, 2);
                    myicmonth = inputIc.getText().toString().substring(2, 4);
                    myicday = inputIc.getText().toString().substring(4, 6);
                    myicyear = formatICYear(icyear);
                    myicdob = myicyear + '-' + myicmonth + '-' + myicday;
                    // Overwrites any date picked earlier, so editing the IC into a complete form
                    // always wins.
                    inputDob.setText(myicdob);                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Shared by the date-set listener and the click handler below, so a reopened picker starts
        // on the last date chosen; before any choice it holds the current date.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps the digits ASCII and the output exactly 10 characters, which
                // validateForm_SignUp relies on when it checks the length and slices the text at
                // fixed positions.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                inputDob.setText(sdf.format(myCalendar.getTime()));
            }
        };
        inputDob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datewidget = new DatePickerDialog(SignUpActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Dates after the moment the picker opens cannot be chosen.
                datewidget.getDatePicker().setMaxDate(System.currentTimeMillis());
                // A complete IC presets the picker to the IC's date, overriding the date held by
                // myCalendar.
                if(inputIc.getText().toString().length() == 12 &&
                        (Patterns.PHONE.matcher(inputIc.getText().toString()).matches())) {
                    String icyearnow = inputIc.getText().toString().substring(0, 2);
                    String icmonthnow = inputIc.getText().toString().substring(2, 4);
                    String icdatenow = inputIc.getText().toString().substring(4, 6);
                    String convertICtoRealYear = formatICYear(icyearnow);
                    // DatePicker months are zero-based, so IC month "01" becomes 0, January.
                    datewidget.getDatePicker().updateDate(Integer.valueOf(convertICtoRealYear), (Integer.valueOf(icmonthnow)-1),
                            Integer.valueOf(icdatenow));
                }
                datewidget.show();
            }
        });

        findViewById(R.id.backtologin_btn).setOnClickListener(this);
        findViewById(R.id.btn_Register).setOnClickListener(this);
        // Only the date field is covered; the other inputs keep their normal selection menus.
        disableCopyPaste();
    }

    /*Very important to disable copy and paste */
    private void disableCopyPaste() {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste menu appears on the date field.
        inputDob.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout; its
     * back arrow finishes the activity without setting a result.
     */
    public void setupToolbar(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates the Firebase account first; the backend registration only starts from this method's
     * success callback, so a failed Firebase sign-up never reaches the server.
     */
    private void createAccount(final String name, final String email, final String password, final String ic, final String dob, final String gender, final String contactno) {
        Log.d(TAG, "createAccount:" + email);
        showProgress(SignUpActivity.this);

        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "createUserWithEmail:success");
                            final FirebaseUser currentUser = auth.getCurrentUser();
                            // A freshly created account has not verified its email, so this branch
                            // is the normal path after success.
                            if(!currentUser.isEmailVerified()){
                                hideProgress();
                                currentUser.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
                                // Argument order matters: doInBackground reads the token at index
                                // 0, then name, email, password, IC, date of birth, gender and
                                // contact number at 1 to 7.
                                new POSTRegisterMemberService().execute(UMCodeEncryption(email), name, email, password, ic, dob, gender, contactno);
                                hideProgress();
                            }
                        } else {
                            Log.w(TAG, "createUserWithEmail:failure", task.getException());
                            hideProgress();
                        }
                        hideProgress();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                    hideProgress();
                    showErrorWithMessage(SignUpActivity.this, "Error", e.getMessage());
            }
        });
    }

    /**
     * Needs a signed-in user; it is called only after the backend returned HTTP 200 with status
     * "1", a path on which doInBackground does not sign out.
     */
    private void sendEmailVerification() {
        showProgress(SignUpActivity.this);
        auth = FirebaseAuth.getInstance();
        auth.getCurrentUser().sendEmailVerification()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Captured before signOut so the dialog can still show the address
                            // after the session ends.
                            final FirebaseUser currentUser = auth.getCurrentUser();
                            // Every outcome of this call signs out, so the activity always closes
                            // with no signed-in user.
                            auth.signOut();
                            hideProgress();
                            sBuilder = new AlertDialog.Builder(SignUpActivity.this);
                            // Not cancelable, so the user must press Ok, the only path that sets
                            // the success result and finishes.
                            sBuilder.setTitle("Success").setCancelable(false)
                                    .setMessage("Verification email sent to " + currentUser.getEmail())
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Hands Constants.REG_SUCCESS back to whichever
                                            // activity started this one for a result.
                                            setResult(Constants.REG_SUCCESS);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            auth.signOut();
                            hideProgress();
                            Toast.makeText(SignUpActivity.this, "Due to " + task.getException(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        auth.signOut();
                        hideProgress();
                        Toast.makeText(SignUpActivity.this, "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        hideProgress();
    }

    /**
     * Runs every check even after one fails, so all field errors show at once; the return value is
     * true only if none failed.
     */
    private boolean validateForm_SignUp() {
        boolean valid = true; //To check whether is it valid or not.
        // The emptiness check uses the cleaned text, so a name that cleanALLSpecialChar reduces to
        // nothing counts as missing.
        String cleannamewithemoji = cleanALLSpecialChar(inputName.getText().toString());
        if (TextUtils.isEmpty(cleannamewithemoji)) {
            inputNameError.setError("Required.", true);
            valid = false;
        } else {
            inputNameError.setError(null, false);
        }
        String email = inputEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            inputEmailError.setError("Required.", true);
            valid = false;
        } else {
            inputEmailError.setError(null, false);
        }
        String password = inputPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            inputPasswordError.setError("Required.", true);
            valid = false;
        } else {
            inputPasswordError.setError(null, false);
        }
        String ic = inputIc.getText().toString();
        if (TextUtils.isEmpty(ic)) {
            inputIcError.setError("Required.", true);
            valid = false;
        } else {
            inputIcError.setError(null, false);
        }
        String dob = inputDob.getText().toString();
        if (TextUtils.isEmpty(dob)) {
            inputDob.setError("Required.");
            valid = false;
        }else{
            inputDob.setError(null);
        }
        // Runs after the required check, so its message replaces any earlier one on the IC box.
        if(checkIfSpecialChar(inputIc.getText().toString())){
            inputIcError.setError("Cannot contain special Characters.", true);
            valid = false;
        }
        // The range check runs only for a 12-digit IC with a 10-character date. An IC starting
        // "901315" fails on month 13, and one starting "900132" fails on day 32; month and day
        // must be 1 to 12 and 1 to 31.
        if(ic.length() == 12 && dob.length() == 10 && TextUtils.isDigitsOnly(ic)){
            String year = dob.substring(2,4);
            String month = dob.substring(5,7);
            String date = dob.substring(8,10);
            String iconly_year = ic.substring(0,2);
            String iconly_month = ic.substring(2,4);
            String iconly_date = ic.substring(4,6);
            if(Integer.valueOf(iconly_month) > 0 && Integer.valueOf(iconly_month) <= 12){
                if(Integer.valueOf(iconly_date) > 0 && Integer.valueOf(iconly_date) <= 31){
                    inputIcError.setError(null, false);
                } else{
                    inputIcError.setError("Invalid format", true);
                    valid = false;
                }
            }else{
                inputIcError.setError("Invalid format", true);
                valid = false;
            }
        }
        // Only this emptiness check sees the cleaned number; onClick sends the raw field text.
        String contact = cleanSpecialCharForPhone(inputContactNo.getText().toString());
        if (TextUtils.isEmpty(contact)) {
            inputContactNoError.setError("Required.", true);
            valid = false;
        } else {
            inputContactNoError.setError(null, false);
        }
        return valid;
    }

    @Override
    public void onClick(View view) {
        // Both buttons come here; any other view id is ignored.
        int i = view.getId();
        if (i == R.id.btn_Register) {
            if (!validateForm_SignUp()) {
                return;
            }
            String name = inputName.getText().toString();
            String email = inputEmail.getText().toString();
            String password = inputPassword.getText().toString();
            String ic = inputIc.getText().toString();
            String dob = inputDob.getText().toString();
            // Reads the label of whichever gender radio button is checked.
            inputGenderBtn = findViewById(inputGender.getCheckedRadioButtonId());
            String gender_name = inputGenderBtn.getText().toString();
            String displayGenderAsKeys = "";
            // Only the exact labels "Male" and "Female" are matched; any other label falls back to
            // "M".
            if(gender_name.equals("Male")){
                displayGenderAsKeys = "M";
            }else if(gender_name.equals("Female")){
                displayGenderAsKeys = "F";
            }else{
                displayGenderAsKeys = "M";
            }
            String contactno = inputContactNo.getText().toString();
            // Emojis are removed from every typed value, and the IC is upper-cased first; the date
            // comes from the IC or the picker and the gender is a fixed letter, so those two pass
            // unchanged.
            createAccount(EmojiParser.removeAllEmojis(name), EmojiParser.removeAllEmojis(email), EmojiParser.removeAllEmojis(password), EmojiParser.removeAllEmojis(ic.toUpperCase()), dob, displayGenderAsKeys, EmojiParser.removeAllEmojis(contactno));
        } else if (i == R.id.backtologin_btn) {
            finish();
        }
    }

    /**
     * Inner, not static, so it can reach auth, the stored device values and the inherited dialog
     * helpers. It expects exactly eight string arguments in the order createAccount passes them.
     */
    public class POSTRegisterMemberService extends AsyncTask<String, Void,String> {
        /**
         * Stays "" unless the server answers 200, and onPostExecute reads "" as failure.
         */
        private String JSONResponse = "";
        // The account just created: removed again when the backend does not register it, so a retry can sign up.
        private final FirebaseUser mUser = auth.getCurrentUser();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress indicator appears
            // before the request starts.
            showProgress(SignUpActivity.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(WebAPILinks.REGISTER_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // The token is the value UMCodeEncryption returned for the email in createAccount.
                urlConnection.setRequestProperty("X-Access-Token", strings[0]);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                // Both limits are 15 * 1000 = 15000 ms; a timeout throws and ends in the catch
                // blocks below with an empty result.
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                String salutation = "Mr";
                JSONObject jsonParam = new JSONObject();
                // The name fills both "login" and "name"; "hashed_password" receives the password
                // argument as passed, the salutation is always "Mr" and the four address lines are
                // always "NA".
                jsonParam.put("login", strings[1]);
                jsonParam.put("hashed_password", strings[3]);
                jsonParam.put("mail", strings[2]);
                jsonParam.put("name", strings[1]);
                jsonParam.put("gender", strings[6]);
                jsonParam.put("ic", strings[4]);
                jsonParam.put("salutation", salutation);
                jsonParam.put("dob", strings[5]);
                jsonParam.put("contact_no", strings[7]);
                jsonParam.put("address1", "NA");
                jsonParam.put("address2", "NA");
                jsonParam.put("address3", "NA");
                jsonParam.put("address4", "NA");
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                writer.write(jsonParam.toString());
                writer.close();
                // Reading the status code sends the request and waits for the reply.
                int HttpResult = urlConnection.getResponseCode();
                // Only this branch returns a body, with each line followed by "\n".
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();
                    urlConnection.disconnect();
                    /*The thing is the email sends only when the value becomes 1. */
                    return JSONResponse;
                }else if(HttpResult == HttpURLConnection.HTTP_BAD_REQUEST){
                    auth.signOut();
                    InputStream es = urlConnection.getErrorStream();
                    String result = "";
                    String line = "";
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    while ((line = rd.readLine()) != null) {
                        result = result + line;
                    }
                    rd.close();
                }else if(HttpResult == HttpURLConnection.HTTP_CLIENT_TIMEOUT || HttpResult == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    auth.signOut();
                    InputStream es = urlConnection.getErrorStream();
                    String result = "";
                    String line = "";
                    BufferedReader rd = new BufferedReader(new InputStreamReader(es));
                    while ((line = rd.readLine()) != null) {
                        result = result + line;
                    }
                    rd.close();
                }
                urlConnection.connect();
                urlConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            // An empty result covers every non-200 reply and every exception in doInBackground.
            if (s.equals("") && s.isEmpty()) {
                mUser.delete();
                auth.signOut();
                showErrorWithMessage(SignUpActivity.this, "Error", "There seems to be a problem. Please try again soon.");
            } else {
                try {
                    // Only a status of exactly "1" counts as success; any other value deletes the
                    // account and shows "Register Failed".
                    String status = getSubFromJSONString(s, "status");
                    if (status.equals("1")) {
                        sendEmailVerification();
                    } else {
                        mUser.delete();
                        auth.signOut();
                        showErrorDialog(SignUpActivity.this, "Register Failed");
                    }
                } catch (Exception ex) {
                    mUser.delete();
                    auth.signOut();
                    ex.printStackTrace();
                    showErrorWithMessage(SignUpActivity.this, "Error", "There seems to be a problem. Please try again soon.");
                }
            }
        }
    }

}
