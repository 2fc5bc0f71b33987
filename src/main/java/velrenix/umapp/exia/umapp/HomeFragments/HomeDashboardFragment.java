/*
 * Builds the home dashboard: a three-image advertising slider whose taps open AdsBrowser with the
 * matching link, ten category tiles that each vibrate and start a screen, and, for the second
 * tile, a chooser dialog between the service tracker and booking a service appointment. Booking
 * runs a strict chain: a network check, a location check and a forced Firebase ID token refresh
 * come first. Then AsyncTasks each GET one endpoint, upsert the rows into the Room-backed
 * CarDatabase, and start the next task from onPostExecute, in this order: cars, branches, states,
 * cities, service types, appointment times, and finally ServiceAppointActivity. All tasks share
 * the token, the device headers read from shared preferences in onCreateView, and one progress
 * indicator, which is shown when the car task starts and hidden wherever the chain ends. A reply
 * counts as success only when its status field reads "1"; anything else stops the chain, usually
 * with a retry toast.
 */
package velrenix.umapp.exia.umapp.HomeFragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AppointmentTimes;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceType;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranch;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMCity;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMState;
import velrenix.umapp.exia.umapp.Helper.WebLinksAndSocial;
import velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.ServiceAppointActivity;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.Category10;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.Category1Web;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.Category3Web;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.Category4Web;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.Category5Web;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.Category6Web;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.Category7;
import velrenix.umapp.exia.umapp.Main.CategoryWebview.Category8;
import velrenix.umapp.exia.umapp.Main.MyServiceTracker.MyServiceTrackerActivity;
import velrenix.umapp.exia.umapp.Main.Profile.MyCars;
import velrenix.umapp.exia.umapp.Main.UMAdvertisement.AdsBrowser;
import velrenix.umapp.exia.umapp.Main.UMAdvertisement.PicassoImageLoadingService;
import velrenix.umapp.exia.umapp.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import im.delight.android.location.SimpleLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.Slider;

public class HomeDashboardFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = HomeDashboardFragment.class.getSimpleName();
    /**
     * Set from getContext() in onCreateView and used afterwards by every dialog, toast, intent and
     * task, so none of them may run before the view has been created.
     */
    public Context context;
    /**
     * Obtained in onCreateView; the background tasks write their parsed rows through its DAOs from
     * doInBackground, off the main thread.
     */
    private CarDatabase carDb;
    private FirebaseAuth auth;
    /**
     * Read once when the view is built and read again just before the appointment flow starts, so
     * a sign-in change in between is picked up before a token is requested.
     */
    private FirebaseUser currentUser;
    private SliderLayout sliderLayout;
    private Slider slider;

    /**
     * Shared helper for vibration, toasts, the network check, status extraction from JSON text and
     * the single progress indicator that the task chain shows and hides.
     */
    MainHelper mainHelper;

    /**
     * Reused builder: first for the location-off prompt, later for the no-active-car notice; each
     * use replaces the previous builder instance.
     */
    AlertDialog.Builder sDialog;

    /**
     * Two separate preference files, one per value; both are read only once, in onCreateView.
     */
    private SharedPreferences SharedPref_DeviceUUID, SharedPref_DeviceName;
    /**
     * Sent as the device_uuid and device_name headers on every request; each holds "-" when
     * nothing was stored under its key, and a later change in preferences is not seen until the
     * view is rebuilt.
     */
    private String getstored_deviceuuid, getstored_deviceName;

    /**
     * Created fresh on each appointment tap, only to test whether location services are on.
     */
    public SimpleLocation location;

    private RelativeLayout chooser_window;
    private Button my_service, service_appointment;

    /**
     * Assigned in onClick right after setupServiceChooserDialog builds its content; the chooser
     * buttons and the location prompt dismiss it, so they rely on this field already holding the
     * shown dialog.
     */
    private AlertDialog chooserDialog;
    /**
     * Inflated anew on each tap of the second tile, so each dialog gets fresh buttons and
     * listeners rather than reusing a view that already has a parent.
     */
    View chooseView;

    LayoutInflater service_content_layout;

    /**
     * Plain factory with no arguments bundle; the fragment reads everything it needs later, in
     * onCreateView.
     */
    public static HomeDashboardFragment newInstance() {
        HomeDashboardFragment fragment = new HomeDashboardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: context must be set before the database, preferences and slider views
     * are built from it, and setSliderViews needs sliderLayout found first. The layout is inflated
     * without attaching because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_main, container, false);
        context = getContext();

        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();

        //object initialization
        mainHelper = new MainHelper();

        //database initialization
        carDb = CarDatabase.getDatabase(context);

        // Reads the stored device id and name; if either key is missing the default "-" is kept
        // and later sent as is in the request headers.
        SharedPref_DeviceUUID = context.getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = context.getSharedPreferences("local_device_name", Context.MODE_PRIVATE);
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

        // Registers a Picasso-backed image loading service with the Slider library before the
        // slider views are created.
        Slider.init(new PicassoImageLoadingService(getActivity()));
        sliderLayout = view.findViewById(R.id.imageSlider);
        // The page indicator uses the FILL animation and the slider advances on its own every 3
        // seconds.
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL);
        sliderLayout.setScrollTimeInSec(3);
        setSliderViews();

        //Button Section Initialization
        view.findViewById(R.id.cate_1).setOnClickListener(this);
        // Every tile, this one and the rest, routes to this fragment's onClick, which dispatches
        // on the view id.
        view.findViewById(R.id.cate_2).setOnClickListener(this);
        view.findViewById(R.id.cate_3).setOnClickListener(this);
        view.findViewById(R.id.cate_4).setOnClickListener(this);
        view.findViewById(R.id.cate_5).setOnClickListener(this);
        view.findViewById(R.id.cate_6).setOnClickListener(this);
        view.findViewById(R.id.cate_7).setOnClickListener(this);
        view.findViewById(R.id.cate_8).setOnClickListener(this);
        view.findViewById(R.id.cate_9).setOnClickListener(this);
        view.findViewById(R.id.cate_10).setOnClickListener(this);

        return view;
    }

    /**
     * Adds exactly three SliderViews, indices 0 to 2. The switch picks the image URL and the click
     * handler picks the link by the same index, so image i opens link i; for example a tap on the
     * second slide (i = 1) opens ADS2_LINK_URL in AdsBrowser.
     */
    private void setSliderViews() {
        for (int i = 0; i <= 2; i++) {
            SliderView sliderView = new SliderView(context);
            switch (i) {
                case 0:
                    sliderView.setImageUrl(WebLinksAndSocial.ADS1_URL);
                    break;
                case 1:
                    sliderView.setImageUrl(WebLinksAndSocial.ADS2_URL);
                    break;
                case 2:
                    sliderView.setImageUrl(WebLinksAndSocial.ADS3_URL);
                    break;
            }

            // Center-crop fills the slide area and trims the image edges instead of letterboxing
            // the picture.
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            // Copy of the loop index, needed because the anonymous listener can capture only an
            // effectively final local.
            final int finalI = i;
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {
                    if (finalI == 0) {
                        openlink(WebLinksAndSocial.ADS1_LINK_URL);
                    } else if (finalI == 1) {
                        openlink(WebLinksAndSocial.ADS2_LINK_URL);
                    } else if (finalI == 2) {
                        openlink(WebLinksAndSocial.ADS3_LINK_URL);
                    } else if (finalI == 3) {
                        openlink(WebLinksAndSocial.ADS4_LINK_URL);
                    }

                }
            });

            // Views are added in loop order, so the slide order is index 0, 1, 2.
            sliderLayout.addSliderView(sliderView);
        }
    }

    /**
     * Entry to the appointment chain; the caller must pass a signed-in user. getIdToken(true)
     * forces a fresh Firebase ID token instead of a cached one, and on success the token string
     * starts GetMyCarsCount, which hands it to every later task. When the token request fails a
     * toast carries the exception text and no task starts, so no progress indicator is shown.
     */
    public void sendTokenForCars(FirebaseUser currentUser) {
        currentUser.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            // Only a successful task yields a token; it goes straight into the
                            // first network task without being stored on the fragment.
                            String idToken = task.getResult().getToken();
                            new GetMyCarsCount(idToken).execute();
                        } else {
                            mainHelper.showToast(context, "Error, " + task.getException());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        mainHelper.showToast(context, "Error, " + e.getMessage());
                    }
                });
    }

    /**
     * Opens the link inside the app's AdsBrowser activity, passing it under the ADS_TAG extra key
     * rather than handing it to an external browser.
     */
    public void openlink(String link) {
        Intent openUrl = new Intent(context, AdsBrowser.class);
        openUrl.putExtra(WebLinksAndSocial.ADS_TAG, link);
        startActivity(openUrl);
    }

    /**
     * Inflates the chooser layout and wires its two buttons, but neither creates nor shows the
     * dialog; onClick does that next and stores it in chooserDialog, which both listeners dismiss.
     * A null parent is acceptable here because the view is handed to AlertDialog.setView.
     */
    public void setupServiceChooserDialog() {
        service_content_layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        chooseView = service_content_layout.inflate(R.layout.home_service_chooser, null);

        my_service = chooseView.findViewById(R.id.chooser_myservice);
        service_appointment = chooseView.findViewById(R.id.chooser_serviceappointment);


        // Tracker path: closes the chooser and opens MyServiceTrackerActivity without any network
        // or location check.
        my_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserDialog.dismiss();
                Intent myservicetrackerAct = new Intent(context, MyServiceTrackerActivity.class);
                startActivity(myservicetrackerAct);
            }
        });

        // Appointment path, checked in order: network first, then location services, then the
        // token and task chain. A missing network closes the chooser at once; with location off
        // the chooser stays open behind the prompt until OK is tapped.
        service_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if there's a network connection needed
                if (mainHelper.isNetworkAvailable(context)) {

                    location = new SimpleLocation(context);
                    // The prompt cannot be dismissed by back or an outside tap, so OK is the only
                    // way out; it closes both the prompt and the chooser and opens the system
                    // location settings, leaving the user to tap the tile again afterwards.
                    if (!location.hasLocationEnabled()) {
                        sDialog = new AlertDialog.Builder(context);
                        sDialog.setTitle("Permission Required.")
                                .setCancelable(false)
                                .setMessage("Seems that your location access is turn OFF. In order for the app to function properly it needs to be ON.")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        chooserDialog.dismiss();
                                        SimpleLocation.openSettings(context);
                                    }
                                })
                                .setIcon(R.drawable.location_turnoff).show();
                    } else {
                        chooserDialog.dismiss();
                        // Refreshes the user from FirebaseAuth right before use instead of
                        // trusting the value read at view creation.
                        currentUser = auth.getCurrentUser();
                        // Starts the chain; everything from here up to opening the appointment
                        // screen happens in the task callbacks.
                        sendTokenForCars(currentUser);
                        ///Navigate to appointment page
                    }
                } else {
                    // Without a network the chooser closes and a short toast explains why; nothing
                    // is fetched.
                    chooserDialog.dismiss();
                    Toast.makeText(context, "Network Connection needed in order to proceed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each tile vibrates first, then opens its screen. Tiles 9 and 10 build their intents from the
     * fragment's context and the rest from getActivity(); either way the fragment starts the
     * activity. An id not listed here falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cate_1:
                mainHelper.onVibrate(context);
                Intent makeEnquiryAct = new Intent(getActivity(), Category1Web.class);
                startActivity(makeEnquiryAct);
                break;
            case R.id.cate_2:
                mainHelper.onVibrate(context);
                // setupServiceChooserDialog must run before create and setView, so chooseView is
                // the freshly wired layout and chooserDialog is assigned before any chooser button
                // can be tapped.
                setupServiceChooserDialog();
                chooserDialog = new AlertDialog.Builder(context).create();
                chooserDialog.setView(chooseView);
                chooserDialog.show();
                Rect displayRectangle = new Rect();
                Window chooser_window = getActivity().getWindow();
                chooser_window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                // Sizes the dialog window to wrap its content in both directions, applied after
                // show().
                chooserDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.cate_3:
                mainHelper.onVibrate(context);
                Intent popularCarModelAct = new Intent(getActivity(), Category3Web.class);
                startActivity(popularCarModelAct);
                break;
            case R.id.cate_4:
                mainHelper.onVibrate(context);
                Intent servicePackageAct = new Intent(getActivity(), Category4Web.class);
                startActivity(servicePackageAct);
                break;
            case R.id.cate_5:
                mainHelper.onVibrate(context);
                Intent promotionOfferAct = new Intent(getActivity(), Category5Web.class);
                startActivity(promotionOfferAct);
                break;
            case R.id.cate_6:
                mainHelper.onVibrate(context);
                Intent calculatorAct = new Intent(getActivity(), Category6Web.class);
                startActivity(calculatorAct);
                break;
            case R.id.cate_7:
                mainHelper.onVibrate(context);
                Intent carPartActivity = new Intent(getActivity(), Category7.class);
                startActivity(carPartActivity);
                break;
            case R.id.cate_8:
                mainHelper.onVibrate(context);
                Intent carInsuranceAct = new Intent(getActivity(), Category8.class);
                startActivity(carInsuranceAct);
                break;
            case R.id.cate_9:
                mainHelper.onVibrate(context);
                Intent mycars = new Intent(context, MyCars.class);
                startActivity(mycars);
                break;
            case R.id.cate_10:
                mainHelper.onVibrate(context);
                Intent departmentAct = new Intent(context, Category10.class);
                startActivity(departmentAct);
                break;

        }
    }

    //Fetches appointment times, stores them locally and opens the appointment screen
    private class GetAppointmentTimes extends AsyncTask<String, Void, String> {
        /**
         * Stays empty unless a 200 or 400 body is read. onPostExecute treats empty as failure, so
         * a timeout, any other status or an exception before reading ends the chain with a retry
         * toast.
         */
        private String JSONResponse = "";
        private String mToken;
        /**
         * Number of rows in the data array; written only when the reply has status "1".
         */
        private int JSONLenght;

        /**
         * Carries the same token that GetMyCarsCount received, so every request in one chain
         * authenticates with one refreshed token.
         */
        private GetAppointmentTimes(String token) {
            this.mToken = token;
        }

        /**
         * Nothing runs before the request; the progress indicator is already showing from
         * GetMyCarsCount.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The date query parameter is whatever mainHelper.GetCurrentTime returns when the
                // request is built, so the times fetched are tied to that value.
                String getAppointmentTimesURL = "https://api.example:8080/backend/web/1/appointmenttimes?date=" + mainHelper.GetCurrentTime();
                URL url = new URL(getAppointmentTimesURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                // Headers shared by every task: the Firebase token as X-Access-Token plus the
                // stored device id and name.
                httpURLConnection.setRequestProperty("X-Access-Token", mToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                httpURLConnection.setRequestProperty("device_name", getstored_deviceName);
                // Both limits are 15000 ms, so a stalled connect or read fails after 15 seconds
                // with an exception that the outer catch logs, leaving JSONResponse empty.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                // getResponseCode sends the request and waits for the status line; the branches
                // below choose which stream to read from that code.
                int statusCode = httpURLConnection.getResponseCode();


                // Linking Inputstream reader with HttpURLConnection.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i("HTTPRESPONSE", "Response is" + httpURLConnection.getResponseMessage());
                    // getInputStream is read only for 200; HttpURLConnection throws from it on
                    // error statuses, which is why the other branches read getErrorStream instead.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // Reading data until last line
                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are rejoined with newlines so the stored body keeps its line
                        // breaks; the JSON parsing below ignores them.
                        stringBuilder.append(line + "\n");
                    }
                    // Closing buffered reader.
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();


                    try {
                        // Only status "1" leads to parsing; "0" or any other value stores nothing,
                        // though the raw body is still returned for onPostExecute to judge.
                        String JSONStatus = mainHelper.getSubFromJSONString(JSONResponse, "status");
                        if (JSONStatus.equals("1")) {
                            JSONObject obj = new JSONObject(JSONResponse);
                            JSONArray appointmentTimesArray = null;
                            try {
                                // If data is missing or not an array the JSONException is only
                                // logged and the array stays null, so the length call below
                                // throws; the outer catch then skips the whole reply while
                                // JSONResponse stays set.
                                appointmentTimesArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONLenght = appointmentTimesArray.length();

                            // An empty array writes nothing to the database.
                            if (JSONLenght == 0) {

                            } else {
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {

                                        // Each element is fetched again from obj by index; a
                                        // malformed element skips only itself because its
                                        // JSONException is caught inside the loop.
                                        JSONObject c = obj.getJSONArray("data").getJSONObject(i);
                                        String appointmentTimeID = c.getString("id");
                                        String startTime = c.getString("start_time");
                                        String endTime = c.getString("end_time");


                                        AppointmentTimes appointmentTimes = new AppointmentTimes();
                                        // Integer.valueOf throws NumberFormatException, not
                                        // JSONException, for a non-numeric id, so that escapes the
                                        // per-row catch and the outer catch stops the remaining
                                        // rows.
                                        appointmentTimes.setId(Integer.valueOf(appointmentTimeID));
                                        appointmentTimes.setStartTime(startTime);
                                        appointmentTimes.setEndTime(endTime);
                                        // Upsert by id: getLength counts stored rows for this id,
                                        // a positive count updates the row and zero inserts it.
                                        // This task does not call updateDelete first, so stored
                                        // times the server no longer sends are left as they are.
                                        int isAppointmentTimesExist = carDb.daoAccessAppointmentTime().getLength(appointmentTimeID);
                                        if (isAppointmentTimesExist > 0) {
                                            carDb.daoAccessAppointmentTime().updateRecord(appointmentTimes);
                                        } else {
                                            carDb.daoAccessAppointmentTime().insertMultipleRecord(appointmentTimes);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (JSONStatus.equals("0")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    // For 400 the error body becomes JSONResponse, so onPostExecute parses its
                    // status instead of showing the empty-response toast; lines are joined without
                    // separators.
                    String result = "";
                    // getErrorStream returns null when the server sent no error body; the reader
                    // then throws and the outer catch logs it, leaving JSONResponse empty.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: " + result);
                    JSONResponse = result;
                } else if (statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    // For 408 and 504 the error body is only logged and JSONResponse stays empty,
                    // so the user gets the retry toast; any other status matches no branch and
                    // ends the same way.
                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    Log.i("CONNECTION TIMEOUT", "HttpURLConnection Response: " + result);
                }
                httpURLConnection.connect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the stored body, possibly empty; onPostExecute reads both this value and the
            // field, which hold the same string.
            return JSONResponse;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Hidden first because this task ends the chain on every path: success opens the
            // appointment screen, and failure shows a toast.
            mainHelper.hideProgress();
            // Both conditions test the same thing, so this is simply the empty-body check.
            if (JSONResponse.equals("") && JSONResponse.isEmpty()) {
                mainHelper.hideProgress();
                mainHelper.showToast(context, "There seems to be a problem, Please try again");
            } else {
                try {
                    String JSONStatus = mainHelper.getSubFromJSONString(s, "status");
                    // Status "1" opens ServiceAppointActivity; the rows written in doInBackground
                    // are already stored, since onPostExecute runs only after it returns. A status
                    // other than "1" or "0" does nothing beyond the hide above.
                    if (JSONStatus.equals("1")) {
                        Log.i("LOADALLPROCESS", "GetAppointmentTimes: OK");
                        Intent appointmentAct = new Intent(getActivity(), ServiceAppointActivity.class);
                        startActivity(appointmentAct);
                    } else if (JSONStatus.equals("0")) {
                        mainHelper.hideProgress();
                        Log.i("LOADALLPROCESS", "GetAppointmentTimes: FAILED");
                        mainHelper.showToast(context, "There seems to be a problem, Please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Fetches service types and stores them locally
    private class GetServiceType extends AsyncTask<String, Void, String> {
        private String JSONResponse = "";
        private String mToken;
        /**
         * onPostExecute of this task uses this count rather than the body to detect failure; it
         * stays 0 unless the reply had status "1" and a non-empty data array.
         */
        private int JSONLenght;

        /**
         * Receives the token from GetCity and passes it on to GetAppointmentTimes.
         */
        private GetServiceType(String token) {
            this.mToken = token;
        }

        /**
         * Nothing runs before the request; the progress indicator is still showing from the
         * earlier tasks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // No query parameters; the whole list of service types is fetched on every run.
                String getServiceTypeURL = "https://api.example:8080/backend/web/1/appointmenttypes";
                URL url = new URL(getServiceTypeURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("X-Access-Token", mToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                httpURLConnection.setRequestProperty("device_name", getstored_deviceName);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                int statusCode = httpURLConnection.getResponseCode();


                // Linking Inputstream reader with HttpURLConnection.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i("HTTPRESPONSE", "Response is" + httpURLConnection.getResponseMessage());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // Reading data until last line
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    // Closing buffered reader.
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();


                    try {
                        String JSONStatus = mainHelper.getSubFromJSONString(JSONResponse, "status");
                        if (JSONStatus.equals("1")) {
                            JSONObject obj = new JSONObject(JSONResponse);
                            JSONArray serviceTypeArray = null;
                            try {
                                serviceTypeArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONLenght = serviceTypeArray.length();
                            if (JSONLenght == 0) {

                            } else {
                                // Runs the DAO's updateDelete once before the upserts, and only
                                // when the server sent at least one row, so an empty list makes no
                                // database calls at all.
                                carDb.daoAccessServiceType().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {

                                        JSONObject c = obj.getJSONArray("data").getJSONObject(i);
                                        String serviceTypeID = c.getString("id");
                                        String name = c.getString("name");
                                        String code = c.getString("code");
                                        // All four fields are required; a missing one throws
                                        // JSONException and skips only that row.
                                        String remarks = c.getString("remarks");

                                        ServiceType serviceType = new ServiceType();
                                        serviceType.setId(Integer.valueOf(serviceTypeID));
                                        serviceType.setName(name);
                                        serviceType.setCode(code);
                                        serviceType.setRemarks(remarks);
                                        // Update when a row with this id is already stored, insert
                                        // otherwise.
                                        int isServiceTypeExist = carDb.daoAccessServiceType().getLength(serviceTypeID);
                                        if (isServiceTypeExist > 0) {
                                            carDb.daoAccessServiceType().updateRecord(serviceType);
                                        } else {
                                            carDb.daoAccessServiceType().insertMultipleRecord(serviceType);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (JSONStatus.equals("0")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: " + result);
                    JSONResponse = result;
                } else {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    // Every status other than 200 and 400, timeouts included, lands here: the
                    // error body is logged and JSONResponse stays empty, though onPostExecute
                    // judges by JSONLenght rather than by the body.
                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: " + result);
                }
                httpURLConnection.connect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // JSONLenght 0 covers every failure path and also a status "1" reply with an empty
            // list, so an empty service-type list stops the chain with a toast; a 400 body is
            // never parsed here.
            if (JSONLenght == 0) {
                mainHelper.hideProgress();
                mainHelper.showToast(context, "There seems to be a problem, Please try again");
            } else {
                try {
                    String JSONStatus = mainHelper.getSubFromJSONString(s, "status");
                    if (JSONStatus.equals("1")) {
                        // Passes the same token on to fetch appointment times, the last fetch in
                        // the chain.
                        new GetAppointmentTimes(mToken).execute();
                    } else if (JSONStatus.equals("0")) {
                        mainHelper.showToast(context, "There seems to be a problem, Please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Fetches cities and stores them locally
    private class GetCity extends AsyncTask<String, Void, String> {
        private String JSONResponse = "";
        private String mToken;
        private int JSONLenght;
        /**
         * Reused for each row; every iteration assigns a new instance before writing it.
         */
        private UMCity umCity;
        private UMCity isCityExist;

        /**
         * Receives the token from GetStates and passes it on to GetServiceType.
         */
        private GetCity(String token) {
            this.mToken = token;
        }

        /**
         * Nothing runs before the request; the progress indicator stays up from the earlier tasks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String getCityURL = "https://api.example:8080/backend/web/1/appcity";
                URL url = new URL(getCityURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("X-Access-Token", mToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                httpURLConnection.setRequestProperty("device_name", getstored_deviceName);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                int statusCode = httpURLConnection.getResponseCode();


                // Linking Inputstream reader with HttpURLConnection.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i("HTTPRESPONSE", "Response is" + httpURLConnection.getResponseMessage());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // Reading data until last line
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    // Closing buffered reader.
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();


                    try {
                        String JSONStatus = mainHelper.getSubFromJSONString(JSONResponse, "status");
                        if (JSONStatus.equals("1")) {
                            JSONObject obj = new JSONObject(JSONResponse);
                            JSONArray dataArray = null;
                            try {
                                dataArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONLenght = dataArray.length();

                            if (JSONLenght == 0) {

                            } else {
                                // updateDelete runs once before the upserts, and only when at
                                // least one city came back.
                                carDb.daoAccessUMCity().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {

                                        JSONObject c = obj.getJSONArray("data").getJSONObject(i);
                                        String cityID = c.getString("id");
                                        String stateID = c.getString("state_id");
                                        String cityCode = c.getString("city_code");
                                        String cityName = c.getString("city_name");
                                        // Each field read here is required; a missing key throws
                                        // JSONException and drops only that city.
                                        String status = c.getString("status");

                                        umCity = new UMCity();
                                        umCity.setId(Integer.valueOf(cityID));
                                        umCity.setStateID(stateID);
                                        umCity.setCityCode(cityCode);
                                        umCity.setCityName(cityName);
                                        umCity.setStatus(status);
                                        // Every city written from this reply gets isDelete "0",
                                        // whether it is updated or inserted.
                                        umCity.setIsDelete("0");
                                        // The count of stored rows with this id decides between
                                        // update and insert.
                                        int isCityExist = carDb.daoAccessUMCity().getLength(cityID);
                                        if (isCityExist > 0) {
                                            carDb.daoAccessUMCity().updateRecord(umCity);
                                        } else {
                                            carDb.daoAccessUMCity().insertMultipleRecord(umCity);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (JSONStatus.equals("0")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: " + result);
                    JSONResponse = result;
                } else if (statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    // For 408 and 504 only a log line is written, and statuses other than 200 and
                    // 400 match no branch; either way JSONResponse stays empty and onPostExecute
                    // shows the retry toast.
                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    Log.i("CONNECTION TIMEOUT", "HttpURLConnection Response: " + result);
                }
                httpURLConnection.connect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A non-empty body, including a 400 error body, is parsed for its status; only "1"
            // continues the chain.
            if (JSONResponse.equals("") && JSONResponse.isEmpty()) {
                mainHelper.hideProgress();
                mainHelper.showToast(context, "There seems to be a problem, Please try again");
            } else {
                try {
                    String JSONStatus = mainHelper.getSubFromJSONString(s, "status");
                    if (JSONStatus.equals("1")) {
                        Log.i("LOADALLPROCESS", "GetCity: OK");
                        // Hands the token to GetServiceType; the progress indicator stays up
                        // across the hand-off.
                        new GetServiceType(mToken).execute();
                    } else if (JSONStatus.equals("0")) {
                        mainHelper.hideProgress();
                        Log.i("LOADALLPROCESS", "GetCity: FAILED");
                        mainHelper.showToast(context, "There seems to be a problem, Please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Fetches states and stores them locally
    private class GetStates extends AsyncTask<String, Void, String> {
        private String JSONResponse = "";
        private String mToken;
        private int JSONLenght;
        private UMState umState;
        private UMState isStateExist;

        /**
         * Receives the token from GetBranches and passes it on to GetCity.
         */
        private GetStates(String token) {
            this.mToken = token;
        }

        /**
         * Nothing runs before the request; the progress indicator stays up from the earlier tasks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String getStateURL = "https://api.example:8080/backend/web/1/appstate";
                URL url = new URL(getStateURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("X-Access-Token", mToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                httpURLConnection.setRequestProperty("device_name", getstored_deviceName);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                int statusCode = httpURLConnection.getResponseCode();


                // Linking Inputstream reader with HttpURLConnection.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Log.i("HTTPRESPONSE", "Response is" + httpURLConnection.getResponseMessage());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // Reading data until last line
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    // Closing buffered reader.
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();


                    try {
                        String JSONStatus = mainHelper.getSubFromJSONString(JSONResponse, "status");
                        if (JSONStatus.equals("1")) {
                            JSONObject obj = new JSONObject(JSONResponse);
                            JSONArray dataArray = null;
                            try {
                                dataArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONLenght = dataArray.length();
                            if (JSONLenght == 0) {

                            } else {
                                // As with cities, updateDelete precedes the upserts only for a
                                // non-empty list.
                                carDb.daoAccessUMState().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {

                                        JSONObject c = obj.getJSONArray("data").getJSONObject(i);
                                        String stateID = c.getString("id");
                                        String stateCode = c.getString("state_code");
                                        String stateName = c.getString("state_name");
                                        String status = c.getString("status");

                                        umState = new UMState();
                                        umState.setId(Integer.valueOf(stateID));
                                        umState.setStateCode(stateCode);
                                        umState.setStateName(stateName);
                                        umState.setStatus(status);

                                        // The count of stored rows with this server id decides
                                        // between update and insert.
                                        int isStateExist = carDb.daoAccessUMState().getLength(stateID);
                                        if (isStateExist > 0) {
                                            carDb.daoAccessUMState().updateRecord(umState);
                                        } else {
                                            carDb.daoAccessUMState().insertMultipleRecord(umState);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (JSONStatus.equals("0")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: " + result);
                    JSONResponse = result;
                } else {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    // All statuses other than 200 and 400, timeouts included, end here with the
                    // body logged and JSONResponse left empty.
                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    Log.i("BAD REQUEST", "HttpURLConnection Response: " + result);
                }
                httpURLConnection.connect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // An empty body means no readable reply; the chain stops here with the progress hidden
            // and a retry toast.
            if (JSONResponse.equals("") && JSONResponse.isEmpty()) {
                mainHelper.hideProgress();
                mainHelper.showToast(context, "There seems to be a problem, Please try again");
            } else {
                try {
                    String JSONStatus = mainHelper.getSubFromJSONString(s, "status");
                    if (JSONStatus.equals("1")) {
                        // Status "1" moves on to cities with the same token.
                        new GetCity(mToken).execute();
                    } else if (JSONStatus.equals("0")) {
                        mainHelper.hideProgress();
                        mainHelper.showToast(context, "There seems to be a problem, Please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Fetches branches and stores them locally
    private class GetBranches extends AsyncTask<String, Void, String> {
        private String JSONResponse = "";
        private String mToken;
        private int JSONLenght;
        private UMBranch umBranch;
        private UMBranch isBranchExist;

        /**
         * Receives the token from GetMyCarsCount and passes it on to GetStates.
         */
        private GetBranches(String token) {
            this.mToken = token;
        }

        /**
         * Nothing runs before the request; the progress indicator was shown by GetMyCarsCount.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String getBranchesURL = "https://api.example:8080/backend/web/1/branches";
                URL url = new URL(getBranchesURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("X-Access-Token", mToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                httpURLConnection.setRequestProperty("device_name", getstored_deviceName);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                int statusCode = httpURLConnection.getResponseCode();


                // Linking Inputstream reader with HttpURLConnection.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // Reading data until last line
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    // Closing buffered reader.
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();


                    try {
                        String JSONStatus = mainHelper.getSubFromJSONString(JSONResponse, "status");
                        if (JSONStatus.equals("1")) {
                            JSONObject obj = new JSONObject(JSONResponse);
                            JSONArray dataArray = null;
                            try {
                                dataArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONLenght = dataArray.length();
                            if (JSONLenght == 0) {

                            } else {
                                // updateDelete runs once before the upserts, only when at least
                                // one branch came back.
                                carDb.daoAccessUMBranch().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {

                                        JSONObject c = obj.getJSONArray("data").getJSONObject(i);
                                        String branchID = c.getString("id");
                                        String branchCode = c.getString("code");
                                        String branchName = c.getString("name");
                                        String stateID = c.getString("state_id");
                                        String stateCode = c.getString("state_code");
                                        String cityID = c.getString("city_id");
                                        String cityCode = c.getString("city_code");
                                        String cityName = c.getString("city_name");
                                        String enable = c.getString("enabled");
                                        String status = c.getString("status");
                                        // description is required in each row; a missing key
                                        // throws JSONException and drops that branch only.
                                        String description = c.getString("description");


                                        umBranch = new UMBranch();
                                        umBranch.setId(Integer.valueOf(branchID));
                                        umBranch.setCode(branchCode);
                                        umBranch.setName(branchName);
                                        umBranch.setStateID(stateID);
                                        umBranch.setStateCode(stateCode);
                                        umBranch.setCityID(cityID);
                                        umBranch.setCityCode(cityCode);
                                        umBranch.setCityName(cityName);
                                        umBranch.setEnabled(enable);
                                        umBranch.setStatus(status);
                                        // The full name falls back to the branch name when
                                        // description is an empty string, e.g. name "Central" with
                                        // description "" gives full name "Central"; any non-empty
                                        // description, even whitespace, is used as is.
                                        if (description.equals("")) {
                                            umBranch.setFullName(branchName);
                                        } else {
                                            umBranch.setFullName(description);
                                        }

                                        // The count of stored rows with this server id decides
                                        // between update and insert.
                                        int isBranchExist = carDb.daoAccessUMBranch().getLength(branchID);
                                        if (isBranchExist > 0) {
                                            carDb.daoAccessUMBranch().updateRecord(umBranch);
                                        } else {
                                            carDb.daoAccessUMBranch().insertMultipleRecord(umBranch);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (JSONStatus.equals("0")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    // The 400 body is kept so onPostExecute can read its status; this task writes
                    // no log lines for error bodies.
                    JSONResponse = result;
                } else if (statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    // For 408 and 504 the body is read and discarded; JSONResponse stays empty, as
                    // it does for any status without a branch, so onPostExecute shows the retry
                    // toast.
                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                }
                httpURLConnection.connect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // An empty body stops the chain here with the progress hidden and a retry toast.
            if (JSONResponse.equals("") && JSONResponse.isEmpty()) {
                mainHelper.hideProgress();
                mainHelper.showToast(context, "There seems to be a problem, Please try again");
            } else {
                try {
                    String JSONStatus = mainHelper.getSubFromJSONString(s, "status");
                    if (JSONStatus.equals("1")) {
                        Log.i("LOADALLPROCESS", "GetBranches: OK");
                        // Branches succeeded, so states come next; from here each task hands the
                        // same token forward.
                        new GetStates(mToken).execute();
                    } else if (JSONStatus.equals("0")) {
                        mainHelper.hideProgress();
                        mainHelper.hideProgress();
                        Log.i("LOADALLPROCESS", "GetBranches: FAILED");
                        mainHelper.showToast(context, "There seems to be a problem, Please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Fetches the user's cars and checks whether any of them is active
    private class GetMyCarsCount extends AsyncTask<String, Void, String> {
        private String JSONResponse = "";
        /**
         * Set only when, after the upserts, the DAO reports at least one active car; it stays
         * false on an empty list or on any failure.
         */
        private Boolean anyActiveCars = false;
        private String mToken;

        /**
         * First task of the chain; its token comes straight from sendTokenForCars.
         */
        private GetMyCarsCount(String token) {
            this.mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The only place the progress indicator is shown; every branch that ends the chain
            // later must hide it.
            mainHelper.showProgress(context);
        }

        @Override
        protected String doInBackground(String... params) {
            // Looked up from the local user table in the background and stamped on every car row
            // written below.
            int userID = carDb.daoAccessUser().fetchUserID();
            try {
                String getMyCarsURL = "https://api.example:8080/backend/web/1/appvehicle";
                URL url = new URL(getMyCarsURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("X-Access-Token", mToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                httpURLConnection.setRequestProperty("device_name", getstored_deviceName);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                int statusCode = httpURLConnection.getResponseCode();


                // Linking Inputstream reader with HttpURLConnection.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // Reading data until last line
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    // Closing buffered reader.
                    bufferedReader.close();
                    JSONResponse = stringBuilder.toString();


                    try {
                        String JSONStatus = mainHelper.getSubFromJSONString(JSONResponse, "status");
                        if (JSONStatus.equals("1")) {
                            JSONObject obj = new JSONObject(JSONResponse);
                            JSONArray dataArray = null;
                            try {
                                dataArray = obj.getJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            int JSONLenght = dataArray.length();
                            if (JSONLenght == 0) {

                            } else {
                                // updateDelete runs once before the upserts, only when at least
                                // one car came back.
                                carDb.daoAccessRegistered().updateDelete();
                                for (int i = 0; i < JSONLenght; i++) {
                                    try {

                                        JSONObject c = obj.getJSONArray("data").getJSONObject(i);
                                        String id = c.getString("id");
                                        String regNo = c.getString("registration_no");
                                        String makeId = c.getString("make_id");
                                        String makeName = c.getString("make_name");
                                        String modelId = c.getString("model_id");
                                        String modelName = c.getString("model_name");
                                        String insuranceExpiry = c.getString("insurance_expire_date");
                                        String roadTaxExpiry = c.getString("road_tax_expire_date");
                                        String rating = c.getString("rating");
                                        // is_active is stored as the server's string; whether a
                                        // car counts as active is decided by the DAO count below.
                                        String isActive = c.getString("is_active");

                                        RegisteredCars registeredCars = new RegisteredCars();
                                        registeredCars.setId(Integer.valueOf(id));
                                        registeredCars.setRegNo(regNo);
                                        registeredCars.setMakeId(makeId);
                                        registeredCars.setMakeName(makeName);
                                        registeredCars.setModelId(modelId);
                                        registeredCars.setModelName(modelName);
                                        registeredCars.setInsuranceExpDate(insuranceExpiry);
                                        registeredCars.setRoadtaxExpDate(roadTaxExpiry);
                                        registeredCars.setRating(rating);
                                        registeredCars.setIsActive(isActive);
                                        registeredCars.setUserId(userID);
                                        // The count of stored rows with this id decides between
                                        // update and insert.
                                        int isRegisteredCarsExist = carDb.daoAccessRegistered().getLength(id);
                                        if (isRegisteredCarsExist > 0) {
                                            carDb.daoAccessRegistered().updateRecord(registeredCars);
                                        } else {
                                            carDb.daoAccessRegistered().insertMultipleRecord(registeredCars);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Counted through the DAO after every row has been written; any
                                // positive count sets the flag read in onPostExecute.
                                if (carDb.daoAccessRegistered().getActiveCarsLenght() > 0) {
                                    anyActiveCars = true;
                                }
                            }
                        } else if (JSONStatus.equals("0")) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    // The 400 body is kept so onPostExecute can read its status and end the chain
                    // with the matching message.
                    JSONResponse = result;
                } else if (statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    //here parsing the response that we want

                    InputStream inputStream = httpURLConnection.getErrorStream();

                    // For 408 and 504 the body is read and discarded; JSONResponse stays empty, so
                    // onPostExecute shows the retry toast.
                    String result = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                }
                httpURLConnection.connect();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // An empty body stops the chain before any branch data is fetched, with the progress
            // hidden and a retry toast.
            if (JSONResponse.equals("") && JSONResponse.isEmpty()) {
                mainHelper.hideProgress();
                mainHelper.showToast(context, "There seems to be a problem, Please try again");
            } else {
                try {
                    String JSONStatus = mainHelper.getSubFromJSONString(s, "status");
                    if (JSONStatus.equals("1")) {


                        // The body is parsed again here for the array length; doInBackground kept
                        // only the active-car flag.
                        JSONObject obj = new JSONObject(s);
                        JSONArray dataArray = null;
                        try {
                            dataArray = obj.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Both conditions must hold: at least one car returned and an active one
                        // counted. For example, two cars with none active shows the notice instead
                        // of fetching branches.
                        if (dataArray.length() > 0 && anyActiveCars) {
                            new GetBranches(mToken).execute();
                        } else {
                            // Non-cancelable notice with two exits; both hide the progress
                            // indicator, Add Now also opens MyCars, and Later only closes it.
                            sDialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View display_view1 = inflater.inflate(R.layout.notice1_layout, null);
                            sDialog.setView(display_view1);
                            sDialog.setCancelable(false);
                            sDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    mainHelper.hideProgress();
                                }
                            });

                            sDialog.setPositiveButton("Add Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    mainHelper.hideProgress();
                                    Intent mycars = new Intent(context, MyCars.class);
                                    startActivity(mycars);
                                }
                            });
                            sDialog.show();
                        }

                    } else if (JSONStatus.equals("0")) {
                        // Status "0" ends the chain with the progress hidden and a retry toast;
                        // any other status value does nothing here.
                        mainHelper.hideProgress();
                        mainHelper.showToast(context, "There seems to be a problem, Please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
