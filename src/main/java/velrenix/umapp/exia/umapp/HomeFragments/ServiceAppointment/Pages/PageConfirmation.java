/*
 * Shows the last step of a service-appointment wizard and sends the booking. It reads the choices
 * saved earlier in the "local_appointment_details" preferences and fills the summary labels. The
 * confirm button asks Firebase for a fresh ID token, then starts an AsyncTask. The task looks up
 * outlet, time slot, service type, user and car IDs in the local Room database and posts them as
 * JSON. A reply whose "status" is "1" records the booking and swaps in the completion page, while
 * the back button swaps in the date page. After either swap the host activity, which must
 * implement OnPageSelectedListener, is told the new page index.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AvailableTime;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceType;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranch;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Both buttons are handled by this fragment's own onClick, registered in onCreateView.
 */
public class PageConfirmation extends Fragment implements View.OnClickListener {

    /**
     * The host activity, cast in onAttach. It receives index 2 after going back and index 4 after
     * a confirmed booking.
     */
    OnPageSelectedListener mListener;
    Handler handler;
    MainHelper mainHelper;
    /**
     * Created on the first send and reused for every later send from this fragment instance.
     */
    public ProgressDialog sendmProgress;
    public Context context;
    Fragment serviceFragment;

    /**
     * Read once in onCreateView, falling back to "-" when never stored, and sent as request
     * headers with the booking.
     */
    private String getstored_deviceName, getstored_deviceuuid;
    private SharedPreferences SharedPref_DeviceName, SharedPref_DeviceUUID, ServiceAppoitmentDetails;

    private TextView confirm_outlet, confirm_brand, confirm_model, confirm_servicetype,
            confirm_remarks, confirm_carreg, Date_lbl, Month_lbl,
            Year_lbl, Time_lbl, AMPM_lbl, confirm_name, confirm_phoneno,
            confirm_state, confirm_city;

    /**
     * Filled from preferences by UpdateStoredDetails4, each "-" when its key is absent except
     * remarks. sendToken and the background task read them later.
     */
    private String strdDate, strdTime, strdName, strdPhone, strdState, strdCity,
            strdOutlet, strdBrand, strdModel, strdRemarks, strdService, strdCarreg,
            strdBookingStatus;

    private CarDatabase carDb;

    private FirebaseAuth auth;
    private FirebaseUser currentUser;

    /**
     * Takes no arguments because everything shown comes from shared preferences.
     */
    public static PageConfirmation newInstance(){
        return new PageConfirmation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fails at attach time with a ClassCastException naming the activity when the host cannot
     * receive page changes, instead of failing later on a button press.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = getActivity();
        try {
            mListener = (OnPageSelectedListener) this.context;
        } catch (ClassCastException e) {
            throw new ClassCastException(this.context.toString() + " must implement OnPageSelectedListener");
        }
    }

    /**
     * The helper, the preferences and the label lookups must all be done before
     * UpdateStoredDetails4 runs, since it uses each of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_page_confirmation, container, false);

        mainHelper = new MainHelper();

        carDb = CarDatabase.getDatabase(context);

        // The signed-in user is captured once here, and the confirm button uses this value even if
        // sign-in changes later.
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();

        ServiceAppoitmentDetails = getActivity().getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE);
        SharedPref_DeviceUUID = context.getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = context.getSharedPreferences("local_device_name", Context.MODE_PRIVATE);
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

        Date_lbl = view.findViewById(R.id.Date_lbl);
        Month_lbl = view.findViewById(R.id.Month_lbl);
        Year_lbl = view.findViewById(R.id.Year_lbl);
        Time_lbl = view.findViewById(R.id.Time_lbl);
        AMPM_lbl = view.findViewById(R.id.AMPM_lbl);

        confirm_name = view.findViewById(R.id.confirm_name);
        confirm_phoneno = view.findViewById(R.id.confirm_phoneno);
        confirm_state = view.findViewById(R.id.confirm_state);
        confirm_city = view.findViewById(R.id.confirm_city);
        confirm_outlet = view.findViewById(R.id.confirm_outlet);
        confirm_brand = view.findViewById(R.id.confirm_brand);
        confirm_model = view.findViewById(R.id.confirm_model);
        confirm_servicetype = view.findViewById(R.id.confirm_servicetype);
        confirm_carreg = view.findViewById(R.id.confirm_carreg);
        confirm_remarks = view.findViewById(R.id.confirm_remarks);

        serviceFragment = null;

        view.findViewById(R.id.back_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);

        UpdateStoredDetails4();

        return view;
    }

    /**
     * The date is read by fixed positions: characters 0–3 are the year, 4–5 the month (turned into
     * a full name by the helper) and 6–7 the day.
     */
    private void UpdateStoredDetails4(){
        strdDate = ServiceAppoitmentDetails.getString("choosendate", "-");
        strdTime = ServiceAppoitmentDetails.getString("choosentime", "-");
        strdName = ServiceAppoitmentDetails.getString("name", "-");
        strdPhone  = ServiceAppoitmentDetails.getString("phoneno", "-");
        strdState = ServiceAppoitmentDetails.getString("state", "-");
        strdCity = ServiceAppoitmentDetails.getString("city", "-");
        strdOutlet = ServiceAppoitmentDetails.getString("outlet", "-");
        strdBrand = ServiceAppoitmentDetails.getString("carmake", "-");
        strdModel = ServiceAppoitmentDetails.getString("carmodel", "-");
        strdService = ServiceAppoitmentDetails.getString("servicetype", "-");
        strdCarreg = ServiceAppoitmentDetails.getString("carregno", "-");
        // Remarks default to a readable phrase rather than "-", so the summary and the sent
        // booking always carry some remark text.
        strdRemarks = ServiceAppoitmentDetails.getString("remarks", "No Special Repairing");

        // Labels are filled only when both date and time were stored, otherwise the layout's own
        // texts stay in place.
        if (!strdDate.equals("-") && !strdTime.equals("-")) {

            Date_lbl.setText(strdDate.substring(6, 8));
            Month_lbl.setText(mainHelper.getMonthFullName(strdDate.substring(4, 6)));
            Year_lbl.setText(strdDate.substring(0, 4));
            Time_lbl.setText(strdTime);

            // The first two characters are taken as a 24-hour hour: "14:30" gives 14, which is 12
            // or more, so PM; "09:00" gives 9, so AM.
            if (Integer.valueOf(strdTime.substring(0, 2)) >= 12)
                AMPM_lbl.setText(R.string.pm_string);
            else
                AMPM_lbl.setText(R.string.am_string);

            confirm_name.setText(strdName);
            confirm_phoneno.setText(strdPhone);
            confirm_state.setText(strdState);
            confirm_city.setText(strdCity);
            confirm_outlet.setText(strdOutlet);
            confirm_brand.setText(strdBrand);
            confirm_model.setText(strdModel);
            confirm_servicetype.setText(strdService);
            confirm_carreg.setText(strdCarreg);
            confirm_remarks.setText(strdRemarks);

        }
    }

    /**
     * forceRefresh true requests a new token rather than a cached one. On success the arguments go
     * out in a fixed order that doInBackground reads by index: 0 token, 1 date, 2 time, 3 name, 4
     * phone, 5 state, 6 city, 7 outlet, 8 brand, 9 remarks, 10 service, 11 registration. Changing
     * the order means changing both places.
     */
    public void sendToken(FirebaseUser user, final String remarks){
        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            new POSTAppointedService().execute(idToken, strdDate, strdTime, strdName, strdPhone,
                                    strdState, strdCity, strdOutlet, strdBrand, remarks, strdService, strdCarreg);
                        }
                        else{
                            mainHelper.showToast(context,"Error, " + task.getException());
                        }
                    }})
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        mainHelper.showToast(context,"Error, " + e.getMessage());
                    }
                });
    }

    /**
     * Replaces whatever fills frame_service_layout with the date page under the tag "SELECTDATE".
     * A plain commit works here because it only runs from a click while this page is visible.
     */
    public void holdFragmentPage3(){
        serviceFragment = PageSelectDate.newInstance();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_service_layout,serviceFragment, "SELECTDATE");
        transaction.commit();
    }

    /**
     * Puts the completion page in the same container once the server has accepted the booking.
     */
    public void holdFragmentComplete(){
        serviceFragment = PageComplete.newInstance();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_service_layout,serviceFragment, "CONFIRMATION");
        // The booking may come back while the user is away from the screen (its state already saved).
        transaction.commitAllowingStateLoss();
    }


    /**
     * Confirm sends the remarks loaded from preferences. Back swaps the page first and then tells
     * the host.
     */
    @Override
    public void onClick(View v) {
        String getDate = Date_lbl.getText().toString();
        String getMonth = Month_lbl.getText().toString();
        String getYear = Year_lbl.getText().toString();
        String getTime = Time_lbl.getText().toString();

        switch (v.getId()) {
            case R.id.confirm_btn:
                sendToken(currentUser, strdRemarks);
                break;

            case R.id.back_btn:
                holdFragmentPage3();
                mListener.onPageSelected(2);
                break;

        }
    }

    /**
     * An inner, non-static task, so it uses the fragment's database, helper, context and device
     * values directly. It returns the reply body, or "" when nothing usable came back.
     */
    public class POSTAppointedService extends AsyncTask<String, Void, String> {

        /**
         * Stays "" unless a 200 or 400 body is read, so timeouts and caught exceptions reach
         * onPostExecute as an empty string.
         */
        private String JSONResponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it and tap again while a request is in
            // flight.
            if (sendmProgress == null) {
                sendmProgress = new ProgressDialog(context);
                sendmProgress.setMessage("Sending Booking Details...");
                sendmProgress.setIndeterminate(true);
                sendmProgress.setCancelable(false);
            }
            sendmProgress.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // These Room lookups run on the background thread, since Room refuses main-thread
            // queries by default. The outlet is matched by its stored name and the slot by the
            // first five characters of the time, so "14:30:00" is looked up as "14:30".
            UMBranch currentOutletRecord = carDb.daoAccessUMBranch().fetchBranchIDFromName(strings[7]);
            AvailableTime currentTimeRecord = carDb.daoAccessAvailableTime().fetchCompulsoryFromStartTime(strings[2].substring(0, 5));

            // Slot and block IDs both come from the one matched time record.
            String appointment_time_id = currentTimeRecord.getAppointTimeID();
            String appointment_block_id = currentTimeRecord.getAppointBlockID();
            ServiceType typeIDRecord = carDb.daoAccessServiceType().fetchServiceIDFromName(strings[10]);
            int app_user_id = carDb.daoAccessUser().fetchUserID();
            RegisteredCars carRecord = carDb.daoAccessRegistered().fetchCarIDfromRegNo(strings[11]);

            // The phone, remarks, registration and contact name are taken by their argument
            // positions from sendToken.
            String appointmentDate = mainHelper.formatDate(strings[1]);
            String phoneno = strings[4];
            String remark = strings[9];
            String carregNo = strings[11];
            String contactName = strings[3];

            URL url;
            HttpURLConnection urlConnection;

            try {

                String JSONUrl = WebAPILinks.POST_CREATEDAPPOINMENT;
                url = new URL(JSONUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // The Firebase ID token is sent as X-Access-Token. The device headers carry "-"
                // when no value was ever saved.
                urlConnection.setRequestProperty("X-Access-Token", strings[0]);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);

                // A server that stalls past fifteen seconds on connect or read raises a
                // SocketTimeoutException, an IOException caught below, which leaves the result
                // empty.
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                JSONObject jsonObject = new JSONObject();

                // The IDs come from the local records, while the contact, phone, remarks and
                // registration are sent as the user saw them.
                jsonObject.put("branch_id", currentOutletRecord.getId());
                jsonObject.put("appointment_date", appointmentDate);
                jsonObject.put("appointment_time_id", appointment_time_id);
                jsonObject.put("appointment_block_id", appointment_block_id);
                jsonObject.put("appointment_type_id", typeIDRecord.getId());
                jsonObject.put("contact", contactName);
                jsonObject.put("phone", phoneno);
                jsonObject.put("remarks", remark);
                jsonObject.put("app_user_id", app_user_id);
                jsonObject.put("app_vehicle_id", carRecord.getId());
                jsonObject.put("registration_no", carregNo);

                Log.i("JSONContent", "" + jsonObject.toString());

                // The body must be fully written and closed before getResponseCode, which finishes
                // the request and waits for the status.
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(urlConnection.getOutputStream()));
                writer.write(jsonObject.toString());
                writer.close();

                int HttpResult = urlConnection.getResponseCode();

                // On 200 the body's lines are joined with "\n". On 400 the error-stream lines are
                // joined without separators. Both bodies are returned so onPostExecute can read
                // "status" from them.
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    Log.i("HTTPRESPONSE", "Response is" + urlConnection.getResponseMessage());

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    StringBuilder sb = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    br.close();
                    JSONResponse = sb.toString();
                    return JSONResponse;
                } else if (HttpResult == HttpURLConnection.HTTP_BAD_REQUEST) {
                    InputStream errorStream = urlConnection.getErrorStream();
                    String line;
                    String response = "";
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                    Log.i("BAD REQUEST", "HttpURLConnection Response: " + response);
                    JSONResponse = response;
                    return JSONResponse;
                } else if (HttpResult == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || HttpResult == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    InputStream errorStream = urlConnection.getErrorStream();
                    String line;
                    String response = "";
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                    Log.i("CONNECTION TIMEOUT", "HttpURLConnection Response: " + response);

                }
                urlConnection.connect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return JSONResponse;
        }

        /**
         * This runs on the main thread: it closes the dialog and then judges the reply. An empty
         * string shows a retry message, and otherwise the "status" field is read through the
         * helper.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            if (sendmProgress != null && sendmProgress.isShowing()) {
                sendmProgress.dismiss();
            }
            if (response.equals("") && response.isEmpty()) {
                mainHelper.showErrorDialog(context,"Failed, There seems to be a problem. Please try sending again");
            } else {
                try {
                    String subresponse = mainHelper.getSubFromJSONString(response,"status");
                    // Only "1" and "0" are acted on. Any other status value closes the dialog
                    // without showing anything.
                    if(subresponse.equals("1")){
                        // A screen rebuilt meanwhile (a change other than those the manifest keeps it through,
                        // such as rotation) has started the wizard over without this page.
                        if (!isAdded()) return;
                        // The booking flag is stored before the page swap, so it is already set
                        // when the completion page and the host react to index 4.
                        mainHelper.setAppointmentBookingStatus(context, true);
                        holdFragmentComplete();
                        mListener.onPageSelected(4);
                    } else if(subresponse.equals("0")){
                        mainHelper.showErrorDialog(context,"Failed, There seems to be a problem. Please try sending again");
                    }
                } catch (Exception e) {
                    // If the reply cannot be parsed, its exception message is shown in the error
                    // dialog.
                    mainHelper.showErrorDialog(context,e.getMessage());
                    e.printStackTrace();
                }

            }
        }
    }

}
