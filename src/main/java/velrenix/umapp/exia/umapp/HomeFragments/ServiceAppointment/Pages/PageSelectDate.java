/*
 * Runs the date-and-time step of a service appointment: the user picks a date, the backend is
 * asked which time slots are free for that date and the stored branch and service type, and those
 * slots are shown as single-choice chips. A date from the picker, or one read back from the
 * "local_appointment_details" preferences, goes to sendTokenForAvailability, which fetches a fresh
 * Firebase ID token and then runs checkTimeAvailability off the main thread. That task caches the
 * free slots in the Room database, builds the chip labels in arrTimesA and hands them to
 * populateTime. The next button validates the labels and the chosen chip, stores date and time
 * through MainHelper and swaps in the confirmation page; the previous button swaps back to the car
 * details page.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AppointmentTimes;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AvailableTime;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceType;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranch;
import velrenix.umapp.exia.umapp.R;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageSelectDate  extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach to the host activity and used for every toast, dialog, preference file and
     * database lookup here, so it must be set before onCreateView runs.
     */
    public Context context;
    DatePickerDialog.OnDateSetListener dateListener;
    DatePickerDialog datewidget;
    private LinearLayout Date_container;
    /**
     * The three date labels are the only record of the chosen date that the next button reads;
     * validateInputs and onClick rebuild a yyyyMMdd string from their text, and treat the words
     * "Day", "Month" and "Year" as not chosen yet.
     */
    private TextView Date_lbl,Month_lbl,Year_lbl,card_selecttime_lbl, flexbox_label;
    private FlexboxLayout flexbox_times;
    private Date getCurrentDate;
    /**
     * storeDate holds the picker's date as yyyyMMdd; showDate, showBranch and showServiceType are
     * filled from preferences in UpdateStoredDetails3, and the background task reads showBranch
     * and showServiceType to look up the ids it sends.
     */
    private String storeDate, storeTime, showServiceType, showBranch, showDate, showTime;
    Fragment serviceFragment;
    private ChipCloud chipCloud;
    /**
     * Label of the chip last selected or deselected; onClick keeps only its first five characters
     * as the appointment time.
     */
    private String selectedTimeChip;
    private String[] emptyTime={"No Available Time"};
    /**
     * Cleared by populateTime whenever the chips are rebuilt and set by the chip listener;
     * validateInputs refuses to continue while it is false.
     */
    private Boolean isChipSelected = false;

    private CarDatabase carDb;
    private SharedPreferences ServiceAppoitmentDetails, SharedPref_DeviceUUID, SharedPref_DeviceName;
    private String getstored_deviceuuid,getstored_deviceName;

    private FirebaseAuth auth;
    private FirebaseUser user ;
    private ArrayAdapter<String> time_adapter;
    /**
     * Chip labels of the form start time plus slot count in parentheses, written by doInBackground
     * on the worker thread and read in onPostExecute, which runs only after the background step
     * has finished.
     */
    private String[] arrTimesA;
    /**
     * Created lazily on the first request and reused by later ones, so repeated date changes share
     * one dialog.
     */
    public ProgressDialog mDateLoading;

    // Class Helpers
    MainHelper mainHelper;

    /**
     * The host activity, told the new page index whenever this page moves forward or back.
     */
    OnPageSelectedListener mListener;

    public static PageSelectDate newInstance() {
        PageSelectDate fragment = new PageSelectDate();
        return fragment;
    }

    public PageSelectDate() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws a ClassCastException with a readable message, so a host that does not
        // implement OnPageSelectedListener fails when the fragment attaches rather than on the
        // first button press.
        super.onAttach(activity);

        context = this.getActivity();
        try {
            mListener = (OnPageSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnPageSelectedListener");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.service_page_selectdate, container, false);

        // The database holds the branch, service type, appointment time and available time tables
        // that the background task reads and writes.
        carDb = CarDatabase.getDatabase(context);

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        // Keys "choosendate", "outlet" and "servicetype" are read from this file; "-" is the
        // default that means a value was never stored.
        ServiceAppoitmentDetails = this.getActivity().getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE); // 0 - for private mode
        SharedPref_DeviceUUID = context.getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = context.getSharedPreferences("local_device_name", Context.MODE_PRIVATE);

        // Both values default to "-" and go out as request headers on every availability call.
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid","-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

        serviceFragment = null;

        rootView.findViewById(R.id.next_btn).setOnClickListener(this);
        rootView.findViewById(R.id.prev_btn).setOnClickListener(this);

        // Helper
        mainHelper = new MainHelper();

        Date_container  = rootView.findViewById(R.id.Date_container);
        Date_lbl        = rootView.findViewById(R.id.Date_lbl);
        Month_lbl       = rootView.findViewById(R.id.Month_lbl);
        Year_lbl        = rootView.findViewById(R.id.Year_lbl);

        card_selecttime_lbl = rootView.findViewById(R.id.card_selecttime_lbl);

        chipCloud       = rootView.findViewById(R.id.chip_cloud);
        flexbox_label   = rootView.findViewById(R.id.flexbox_label);
        flexbox_times   = rootView.findViewById(R.id.flexbox_times);

        // SINGLE mode lets at most one chip be selected at a time, so the listener installed in
        // populateTime only needs to track one label.
        new ChipCloud.Configure()
                .chipCloud(chipCloud)
                .mode(ChipCloud.Mode.SINGLE)
                .selectedColor(Color.parseColor("#27ae60"))
                .selectedFontColor(Color.parseColor("#ffffff"))

                .deselectedColor(Color.parseColor("#e0e0e0"))
                .deselectedFontColor(Color.parseColor("#000000"));

        // Starts at today and is shared by the date listener and the container click, so reopening
        // the picker starts on the last date chosen.
        final Calendar myCalendar = Calendar.getInstance();

        dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps the digits plain so the yyyyMMdd text can be parsed as an int;
                // characters 6 to 7 of that text are the day and 0 to 3 the year.
                SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                storeDate = simpleFormat.format(myCalendar.getTime());
                SimpleDateFormat Month_format = new SimpleDateFormat("MMMM");
                String Font_Month = Month_format.format(myCalendar.getTime());
                Date_lbl.setText(simpleFormat.format(myCalendar.getTime()).substring(6, 8));
                Month_lbl.setText(Font_Month);
                Year_lbl.setText(simpleFormat.format(myCalendar.getTime()).substring(0, 4));


                // Comparing yyyyMMdd as ints orders dates correctly because the fields are fixed
                // width and run from most to least significant; a past date only sets an error and
                // fetches nothing.
                getCurrentDate = Calendar.getInstance().getTime();
                int getCurrentDateInt = Integer.parseInt(simpleFormat.format(getCurrentDate.getTime()));
                int storeDateInt = Integer.valueOf(storeDate);

                if (storeDateInt < getCurrentDateInt) {
                    Date_lbl.requestFocus();
                    Date_lbl.setError("Cannot choose previous date");
                } else {
                    Date_lbl.setError(null);
                    sendTokenForAvailability(user, storeDate);
                }
            }
        };

        Date_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date held in myCalendar and reports back through
                // dateListener.
                datewidget = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
                        dateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Subtracting one second keeps today selectable while disabling earlier days; the
                // check in onDateSet still guards the chosen value.
                datewidget.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datewidget.show();
            }
        });

        // Restores a date stored earlier and, if there is one, reloads its time slots at once.
        UpdateStoredDetails3();

        return rootView;
    }


    /**
     * showDate must be a yyyyMMdd string: its MM part goes through getMonthFullName for the month
     * label, and the whole string is sent as the query date. It also loads showBranch and
     * showServiceType, which the background task needs before any request can run. When the date
     * is "-", the labels keep their layout text and no request is made.
     */
    private void UpdateStoredDetails3(){
        showDate = ServiceAppoitmentDetails.getString("choosendate", "-");
        showBranch = ServiceAppoitmentDetails.getString("outlet", "-");
        showServiceType = ServiceAppoitmentDetails.getString("servicetype", "-");

        if (!showDate.equals("-")){
                Date_lbl.setText(showDate.substring(6,8));
                Month_lbl.setText(mainHelper.getMonthFullName(showDate.substring(4,6)));
                Year_lbl.setText(showDate.substring(0,4));

                sendTokenForAvailability(user, showDate);
        }

    }

    /**
     * Requires a signed-in user, read once in onCreateView. getIdToken(true) forces a fresh token,
     * and only a successful result starts the availability task; a failure just shows its message
     * in a toast.
     */
    private void sendTokenForAvailability(FirebaseUser user, String date){

        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            (new checkTimeAvailability(idToken, date)).execute();
                        } else {
                            // Handle error -> task.getException();
                            Toast.makeText(context, "Error, "+task.getException(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(context, "Error, "+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * One availability request per instance: the constructor captures the token and the date,
     * execute is called with no arguments, and the result is handed back as the response text.
     */
    private class checkTimeAvailability extends AsyncTask<String, Void, String> {
        private String JSONResponse = "";
        private String mToken;
        private String mDate;
        /**
         * Set only when a successful response carries an empty data array; populateTime then shows
         * the no-time message instead of chips.
         */
        private Boolean NoAvailableTime = false;

        private checkTimeAvailability(String token, String date) {
            this.mToken = token;
            this.mDate  = date;
        }

        /**
         * Runs on the main thread before the request; the dialog is not cancelable, so the page is
         * blocked until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (mDateLoading == null) {
                mDateLoading = new ProgressDialog(context);
                mDateLoading.setMessage("Checking Availability");
                mDateLoading.setIndeterminate(true);
                mDateLoading.setCancelable(false);
            }
            mDateLoading.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Look up the branch and service type IDs by their stored names
            UMBranch getBranchID = carDb.daoAccessUMBranch().fetchBranchIDFromName(showBranch);
            ServiceType getServiceType = carDb.daoAccessServiceType().fetchServiceIDFromName(showServiceType);

            HttpURLConnection urlConnection = null;
            try {
                // The query carries the date, the branch id and the service type id found just
                // above.
                URL url = new URL("https://api.example:8080/backend/web/1/appointments/availability?date=" + mDate + "&branch="+getBranchID.getId() + "&apptype="+getServiceType.getId());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // The ID token travels in the X-Access-Token header, and the stored device id and
                // name in their own headers.
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);

                // Each timeout is 15 seconds; when one expires an IOException ends the request and
                // JSONResponse stays "".
                urlConnection.setReadTimeout(15000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);

                int responseCode = urlConnection.getResponseCode();

                // Only a 200 body is parsed into slots; a 400 body is kept in JSONResponse for
                // onPostExecute, while a 408 body is only logged and shown, leaving JSONResponse
                // empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    Log.i("HTTPRESPONSE", "Response is"+urlConnection.getResponseMessage());

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    // Reads the whole body line by line, adding a newline after each line.
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();

                    JSONResponse = sb.toString();

                    try {
                        // A status of "1" means the data array holds the slots; "0" shows an error
                        // dialog and writes nothing.
                        String status = mainHelper.getSubFromJSONString(JSONResponse, "status");

                        if (status.equals("1")){


                            JSONObject resultObj = new JSONObject(JSONResponse);
                            JSONArray dataObj = null;
                            try {
                                dataObj = resultObj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            int jsonLen = dataObj.length();

                            // An empty array only sets the flag; arrTimesA keeps whatever it held
                            // before.
                            if(jsonLen == 0){
                                NoAvailableTime = true;
                            }else{

                                AvailableTime singleAT;

                                // Called once, before any slot row from this response is written.
                                carDb.daoAccessAvailableTime().updateDelete();

                                for (int i=0; i<jsonLen; i++){

                                    try {
                                        // Get Json Object
                                        JSONObject getObj = resultObj.getJSONArray("data").getJSONObject(i);

                                        String getAvail = getObj.getString("available");
                                        String getAppointTimeID = getObj.getString("appointment_time_id");

                                        // org.json's getString returns the text "null" for a JSON
                                        // null, so this skips slots that are unavailable or have
                                        // no appointment time id.
                                        if (getAvail.equals("1") && !getAppointTimeID.equals("null")){

                                            String getAppointCalDate = getObj.getString("cal_date");
                                            String getStartTime = getObj.getString("start_time");
                                            String getEndTime = getObj.getString("end_time");
                                            String getAppointmentBlockID = getObj.getString("appointment_block_id");

                                            // Update SQL LITE.
                                            singleAT = new AvailableTime();
                                            // The id is the slot's index in the data array, so
                                            // skipped slots leave gaps, and getLength(i) decides
                                            // between updating and inserting that row.
                                            singleAT.setId(i);
                                            singleAT.setAvailability(getAvail);
                                            singleAT.setAppointDate(getAppointCalDate);
                                            singleAT.setStartTime(getStartTime);
                                            singleAT.setEndTime(getEndTime);
                                            singleAT.setAppointTimeID(getAppointTimeID);
                                            singleAT.setAppointBlockID(getAppointmentBlockID);

                                            // IF SQLITE EXISTS
                                            int getLen = carDb.daoAccessAvailableTime().getLength(i);
                                            if (getLen > 0) carDb.daoAccessAvailableTime().updateRecord(singleAT);
                                            else carDb.daoAccessAvailableTime().insertMultipleRecord(singleAT);

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Add Number of slot available in each time;
                                List<AppointmentTimes> retTimes        = carDb.daoAccessAppointmentTime().fetchAll();
                                // For each stored appointment time, the number of cached slot rows
                                // with its id becomes the count in the label, and times with no
                                // rows are left out; a start time "09:00" with 3 rows gives "09:00
                                // (3)".
                                int                    retTimesLen = retTimes.size();
                                int                    getAvailTimeLen = 0;
                                List<String>           arrTimes = new ArrayList<String>();

                                for (int i = 0; i < retTimesLen; i++) {
                                    getAvailTimeLen = carDb.daoAccessAvailableTime().getNumberOfRows(retTimes.get(i).getId());
                                    if (getAvailTimeLen > 0) arrTimes.add(retTimes.get(i).getStartTime()+" ("+getAvailTimeLen+")");
                                }

                                arrTimesA = arrTimes.toArray(new String[0]);

                            }
                        }
                        // Status == 0
                        else if (status.equals("0")){
                            // Status "0" shows the error dialog here; onPostExecute then sees a
                            // status other than "1" and asks for a new date.
                            mainHelper.showErrorDialog(context, "There seems to be a problem");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    // read error response
                    InputStream is = urlConnection.getErrorStream();

                    // A 400 response is read from the error stream, not the input stream, and
                    // joined without line breaks.
                    String errString = "";

                    BufferedReader reader = null;
                    reader = new BufferedReader(
                            new InputStreamReader(is));
                    String inputLine = "";
                    while ((inputLine = reader.readLine()) != null) {
                        errString += inputLine;
                    }
                    reader.close();

                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+errString);
                    mainHelper.showErrorDialog(context, "Error :"+errString);

                    // Kept so onPostExecute receives the server's error text instead of an empty
                    // string.
                    JSONResponse = errString;

                }
                else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == 408) {
                    // read error response
                    InputStream is = urlConnection.getErrorStream();

                    String errString = "";

                    BufferedReader reader = null;
                    reader = new BufferedReader(
                            new InputStreamReader(is));
                    String inputLine = "";
                    while ((inputLine = reader.readLine()) != null) {
                        errString += inputLine;
                    }
                    reader.close();

                    Log.i("CONNECTION TIMEOUT", "HttpURLConnection Response: "+errString);

                    mainHelper.showErrorDialog(context, "Error :"+errString);
                }
                urlConnection.connect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            // Returns "" when no body was read, for example after a network failure or a 408
            // response.
            return JSONResponse;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mDateLoading != null && mDateLoading.isShowing()) {
                mDateLoading.dismiss();
            }

            Log.i("AvailableTimeJSON", ""+result);

            if (!JSONResponse.equals("") && !JSONResponse.isEmpty()){
                try {

                    String status = mainHelper.getSubFromJSONString(result, "status");

                    if (status.equals("1")){
                        // arrTimesA and NoAvailableTime come from the fields set in
                        // doInBackground, not from the result string.
                        populateTime(arrTimesA, NoAvailableTime);
                    }else {
                        mainHelper.showErrorWithMessage(context, "Error", "Please Select date again.");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                mainHelper.showErrorWithMessage(context, "Error", "Please Select date again.");
            }

        }
    }

    /**
     * Rebuilds the time choice from scratch: both containers are emptied and the selection flag is
     * cleared before the new chips, or the no-time message, are shown.
     */
    private void populateTime(String[] time, Boolean NoAvailableTime){
        flexbox_times.removeAllViews();
        chipCloud.removeAllViews();
        // The chips are the new date's now: a time picked for the date before is no longer chosen.
        isChipSelected = false;

        // With no slots, no chips are added, so isChipSelected stays false and validateInputs
        // blocks the next button.
        if (NoAvailableTime){
            flexbox_label.setVisibility(View.VISIBLE);
            flexbox_label.setText("No Available Time");
            mainHelper.showToast(context, "No available time\nPlease Choose a different Date");

        }else{
            flexbox_label.setVisibility(View.VISIBLE);
            flexbox_label.setText("Please choose the available time slot below");

            // Chip indexes follow the order of the time array, which is how the listener maps an
            // index back to its label.
            chipCloud.addChips(time);

            chipCloud.setChipListener(new ChipListener() {
                @Override
                public void chipSelected(int index) {
                    Log.i("chipSelected", "chipSelected: ");
                    isChipSelected = true;
                    selectedTimeChip = time[index];
                }
                @Override
                public void chipDeselected(int index) {
                    Log.i("chipDeselected", "chipSelected: ");
                    isChipSelected = false;
                    // A deselected chip still records its label, but the cleared flag stops
                    // validateInputs from accepting it.
                    selectedTimeChip = time[index];
                }
            });
        }



    }

    /**
     * Rebuilds the date from the three labels, turning the month name back into a number with
     * getMonthInNumbers. If any label still shows its placeholder word, appointmentDate stays 0
     * and the past-date check is skipped. Every failed check sets its own error, and the method
     * returns false if any of them failed.
     */
    private boolean validateInputs(){
        getCurrentDate = Calendar.getInstance().getTime();
        SimpleDateFormat formatCurrDate = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String currentDate = formatCurrDate.format(getCurrentDate.getTime());

        String checkDay     = Date_lbl.getText().toString();
        String checkMonth   = Month_lbl.getText().toString();
        String checkYear    = Year_lbl.getText().toString();

        String getMonthNum = mainHelper.getMonthInNumbers(checkMonth);
        // Year text, month number and day text join into yyyyMMdd; both date paths set the day
        // label from a two-character substring, so the width stays fixed.
        String getDated = checkYear+getMonthNum+checkDay;

        int currentDateInt = Integer.parseInt(currentDate);
        boolean isValid = true;
        int appointmentDate = 0;
        if (checkYear.equals("Year") || checkMonth.equals("Month") || checkDay.equals("Day")){ } else appointmentDate = Integer.parseInt(getDated);


        // Only the day label is checked here, against all three placeholder words.
        if(checkDay.equals("Year") || checkDay.equals("Month") || checkDay.equals("Day")){
            Date_lbl.requestFocus();
            Date_lbl.setError("Required.");
            isValid = false;
        }else{
            Date_lbl.setError(null);
        }

        // Catches a stored date that has gone into the past since it was chosen, because today is
        // read again on every call.
        if (appointmentDate > 0 && appointmentDate < currentDateInt) {
            Date_lbl.requestFocus();
            Date_lbl.setError("Cannot choose previous date");
            isValid = false;
        }

        // Both a toast and an error on the card label are shown, since the chip cloud itself
        // cannot show an error.
        if (isChipSelected == false){
            mainHelper.showToast(context, "Please Choose Available Time.");
            card_selecttime_lbl.setError("Please Choose Available Time.");
            isValid = false;
        }else{
            card_selecttime_lbl.setError(null);

        }

        return isValid;
    }

    /**
     * Replaces this page in frame_service_layout with the car details page, tagged "CARDETAILS".
     */
    public void holdFragmentPage2(){
        serviceFragment = PageCarDetails.newInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_service_layout, serviceFragment, "CARDETAILS");
        transaction.commit();
    }

    /**
     * Replaces this page in frame_service_layout with the confirmation page, tagged
     * "CONFIRMATION".
     */
    public void holdFragmentPage4(){
        serviceFragment = PageConfirmation.newInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_service_layout, serviceFragment, "CONFIRMATION");
        transaction.commit();
    }

    @Override
    public void onClick(View v) {

        // Next saves the date and time only after validateInputs passes, then shows the
        // confirmation page and reports index 3; previous saves nothing and reports index 1.
        switch (v.getId()){
            case R.id.next_btn:

                if (validateInputs()) {
                    String checkDay     = Date_lbl.getText().toString();
                    String checkMonth   = Month_lbl.getText().toString();
                    String checkYear    = Year_lbl.getText().toString();

                    String getMonthNum  = mainHelper.getMonthInNumbers(checkMonth);
                    String getDated = checkYear+getMonthNum+checkDay;

                    // Keeps the first five characters of the chip label, which drops the " (n)"
                    // slot count added in doInBackground.
                    String getTime = selectedTimeChip.substring(0, 5);

                    // The date is rebuilt from the labels rather than taken from storeDate, so a
                    // date restored from preferences is saved the same way as one picked in the
                    // dialog.
                    mainHelper.StoreAppoinmentDetails_Step3(context, getDated, getTime);

                    holdFragmentPage4();
                    mListener.onPageSelected(3);
                }

                break;

            case R.id.prev_btn:
                holdFragmentPage2();
                mListener.onPageSelected(1);

        }
    }
}
