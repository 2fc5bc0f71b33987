/*
 * Shows the signed-in user's service appointments in a pull-to-refresh list. On create and on each
 * swipe refresh, sendToken asks Firebase for a fresh ID token and then starts a GetMyServices
 * task. That task calls the appointments endpoint with the token and with the device UUID and name
 * stored in shared preferences. In the background it also looks up each appointment's car and
 * branch in the local Room database, storing the results in arrays indexed like the response's
 * data array. onPostExecute then builds one RecyclerModel per entry from the JSON plus those
 * arrays and appends it to the list the adapter shows.
 */
package velrenix.umapp.exia.umapp.Main.MyServiceTracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranch;
import velrenix.umapp.exia.umapp.Main.MyServiceTracker.EndlessRecyclerUtils.RecyclerAdapterEndless;
import velrenix.umapp.exia.umapp.Main.MyServiceTracker.EndlessRecyclerUtils.RecyclerModel;
import velrenix.umapp.exia.umapp.R;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MainHelper, through which it inherits showToast, showErrorDialog, showErrorWithMessage,
 * getSubFromJSONString and checkNFormatStatus, all called below.
 */
public class MyServiceTrackerActivity extends MainHelper{
    public Context context;
    /**
     * The Room database, queried from the AsyncTask's background thread for car and branch
     * lookups.
     */
    private CarDatabase carDb;
    private FirebaseAuth auth;
    private FirebaseUser user;
    private static final int LOAD_LIMIT = 20;
    private TextView empty_lbl;
    private ImageView empty_image;
    private RecyclerAdapterEndless recyclerAdapter;
    /**
     * The list handed to RecyclerAdapterEndless. A refresh clears it and each successful load
     * appends to it, both on the main thread.
     */
    private ArrayList<RecyclerModel> recyclerModels;
    private SharedPreferences SharedPref_DeviceUUID;
    private SharedPreferences SharedPref_DeviceName;
    /**
     * Read once in onCreate and sent as request headers on every load. The value is "-" when
     * nothing is stored under the key.
     */
    private String getstored_deviceuuid;
    private String getstored_deviceName;
    /**
     * Overwritten with the id of each appointment as it is added, so after a load it holds the id
     * of the last entry.
     */
    private String lastId = "0";
    /**
     * Reset to 1 on each refresh.
     */
    private int pageno = 1;
    /**
     * Set back to true whenever a load finishes.
     */
    private boolean itShouldLoadMore = true;
    private ProgressBar progressWheel;
    private ShimmerFrameLayout mShimmerViewContainer;
    private ShimmerFrameLayout mShimmerViewContainerfront;
    Toolbar myservice_toolbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private LottieAnimationView lottie_status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myservice_layout);
        carDb = CarDatabase.getDatabase(context);
        // Two separate preference files, each read for a single key.
        SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences("local_device_name", Context.MODE_PRIVATE);
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");
        setupToolbar();
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        mShimmerViewContainer = findViewById(R.id.shimmer_light);
        mShimmerViewContainerfront = findViewById(R.id.shimmer_view_container);
        empty_lbl = findViewById(R.id.empty_lbl);
        empty_image = findViewById(R.id.empty_image);
        recyclerModels = new ArrayList<>();
        // The adapter holds this same list instance, so changes to recyclerModels appear only
        // after a notify call.
        recyclerAdapter = new RecyclerAdapterEndless(recyclerModels, this);
        RecyclerView recyclerView = findViewById(R.id.loadmore_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerAdapter);
        // Starts the first load. The shimmer placeholders stay up until onPostExecute hides them.
        sendToken(user);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(130)){
                        if (itShouldLoadMore) {
                        }
                    }
                }
            }
        });
        progressWheel = findViewById(R.id.progress_wheel);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A refresh empties the list before fetching again, so the new response replaces what was
        // shown instead of adding to it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mShimmerViewContainerfront.setVisibility(View.VISIBLE);
                mShimmerViewContainer.startShimmerAnimation();
                recyclerModels.clear();
                // This must follow the clear so that the RecyclerView drops rows bound to items no
                // longer in the list.
                recyclerAdapter.notifyDataSetChanged();
                empty_lbl.setVisibility(View.GONE);
                empty_image.setVisibility(View.GONE);
                sendToken(user);
                // sendToken only starts asynchronous work, so this reset runs before any response
                // is handled.
                pageno = 1;
            }
        });
    }

    /**
     * setSupportActionBar must run before getSupportActionBar, which returns the toolbar only once
     * it is installed. The empty title leaves just the back arrow showing.
     */
    private void setupToolbar() {
        myservice_toolbar = findViewById(R.id.myservice_toolbar);
        myservice_toolbar.setTitle("");
        myservice_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(myservice_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * getIdToken(true) forces a token refresh instead of reusing a cached token. On success the
     * token goes to a new GetMyServices task. A failed task fires both listeners, but only the
     * failure listener acts: it stops the refresh spinner and shows the exception message.
     */
    public void sendToken(FirebaseUser user) {
        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            new GetMyServices(idToken).execute();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.destroyDrawingCache();
                mSwipeRefreshLayout.clearAnimation();
                showToast(MyServiceTrackerActivity.this, e.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and stop are paired with resume and pause, so the shimmer does not run while the
        // activity is hidden.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Each instance carries one token and, as an AsyncTask, can execute only once, so every load
     * creates a new instance.
     */
    private class GetMyServices extends AsyncTask<String, Void, String> {
        /**
         * Stays empty unless the server answers HTTP 200; onPostExecute treats an empty value as a
         * failed load.
         */
        private String JSONResponse = "";
        private String mToken;
        /**
         * The results of the latest Room lookups, reused on every loop iteration.
         */
        private RegisteredCars fCarDetails;
        private UMBranch fBranch;
        /**
         * Parallel arrays sized to the data array. Index i holds the car and branch details for
         * data[i], and onPostExecute reads them at the same index. An entry stays null when its
         * lookup finds nothing.
         */
        private String[] arrFilCarRegNo;
        private String[] arrFilCarModel;
        private String[] arrFilCarMake;
        private String[] arrFilBranchName;

        private GetMyServices(String token) {
            mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL("https://api.example:8080/backend/web/1/appointments");

                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                // The Firebase ID token goes in X-Access-Token, and the stored device UUID and
                // name go in their own headers.
                httpURLConnection.setRequestProperty("X-Access-Token", mToken);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                httpURLConnection.setRequestProperty("device_name", getstored_deviceName);
                // Allows 15 s each for connecting and for reading. A timeout throws into the catch
                // below, which leaves JSONResponse empty if the body was not yet stored.
                httpURLConnection.setReadTimeout(15000 /* milliseconds */);
                httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
                // Sends the request and blocks until the status line arrives.
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String output;
                    // Adds back the newline that readLine strips from each line.
                    while ((output = br.readLine()) != null) {
                        sb.append(output + "\n");
                    }
                    br.close();
                    JSONResponse = sb.toString();
                    String responseStatus = getSubFromJSONString(JSONResponse, "status");
                    // Lookups run only when the status is "1", the same case in which
                    // onPostExecute builds rows from these arrays.
                    if (responseStatus.equals("1")){
                        JSONObject mainJSONObj = new JSONObject(JSONResponse);
                        JSONArray dataJSONArray = null;
                        try {
                            dataJSONArray = mainJSONObj.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int dataJSONArrayLength = dataJSONArray.length();
                        // With an empty data array the arrays are never allocated. onPostExecute
                        // then shows the empty state and never indexes them.
                        if (dataJSONArrayLength != 0){
                            arrFilCarMake = new String[dataJSONArrayLength];
                            arrFilCarModel = new String[dataJSONArrayLength];
                            arrFilCarRegNo = new String[dataJSONArrayLength];
                            arrFilBranchName = new String[dataJSONArrayLength];
                            for (int i = 0; i < dataJSONArrayLength; i++){
                                try {
                                    // The data array is fetched again for each item, although
                                    // dataJSONArray already holds the same array.
                                    JSONObject subJSONObj = mainJSONObj.getJSONArray("data").getJSONObject(i);
                                    String appVehicleId = subJSONObj.getString("app_vehicle_id");
                                    String BranchCode = subJSONObj.getString("branch_code");
                                    // The Room queries run here, off the main thread. The
                                    // response's vehicle id is parsed as an integer to find the
                                    // registered car, and the branch code finds the branch.
                                    fCarDetails = carDb.daoAccessRegistered().fetchCarDetailsfromID(Integer.valueOf(appVehicleId));
                                    fBranch = carDb.daoAccessUMBranch().fetchBranchNameFromCode(BranchCode);
                                    // A car or branch this device has not stored yet leaves its fields blank.
                                    if (fCarDetails != null) {
                                        arrFilCarMake[i] = fCarDetails.getMakeName();
                                        arrFilCarModel[i] = fCarDetails.getModelName();
                                        arrFilCarRegNo[i] = fCarDetails.getRegNo();
                                    }
                                    if (fBranch != null) arrFilBranchName[i] = fBranch.getFullName();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Returned whether or not lookups ran; onPostExecute parses the same string
                    // again.
                    return JSONResponse;
                }else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST){
                    String result = "";
                    InputStream responseStream = httpURLConnection.getErrorStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    while ((line = responseStreamReader.readLine()) != null) {
                        result += line;
                    }
                    responseStreamReader.close();
                    showErrorDialog(MyServiceTrackerActivity.this, "Error :" + result);
                }else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    String result = "";
                    InputStream responseStream = httpURLConnection.getErrorStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    while ((line = responseStreamReader.readLine()) != null) {
                        result += line;
                    }
                    responseStreamReader.close();
                    showErrorDialog(context, "Error :" + result);
                }
                httpURLConnection.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            // Empty for every non-200 response and for failures that occur before the body is
            // stored.
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainerfront.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
            itShouldLoadMore = true;

            // doInBackground returns this same field as result, so testing the field is
            // equivalent. The condition is true exactly when the field is empty.
            if(JSONResponse.equals("") && JSONResponse.isEmpty()) {
                showToast(MyServiceTrackerActivity.this, "Error, There seems to be a problem \n Please try again soon.");
            }else{
                try {
                    String responseStatus = getSubFromJSONString(result, "status");
                    // A status of "1" builds rows, "0" shows an error dialog, and any other value
                    // changes nothing.
                    if (responseStatus.equals("1")){
                        JSONObject mainJSONObj = new JSONObject(result);
                        JSONArray dataJSONArray = null;
                        try {
                            dataJSONArray = mainJSONObj.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int dataJSONArrayLength = dataJSONArray.length();
                        // Zero appointments shows the empty label and image. The else branch hides
                        // only the label; the image is hidden by the refresh handler before the
                        // next load.
                        if (dataJSONArrayLength == 0){
                            empty_lbl.setVisibility(View.VISIBLE);
                            empty_image.setVisibility(View.VISIBLE);
                        }else{
                            empty_lbl.setVisibility(View.GONE);
                            for (int i = 0; i < dataJSONArrayLength; i++){
                                try {
                                    JSONObject subJSONObj = mainJSONObj.getJSONArray("data").getJSONObject(i);
                                    // Reassigned on every item, so it ends holding the id of the
                                    // final entry.
                                    lastId = subJSONObj.getString("id");
                                    String ServiceModel = subJSONObj.getString("appointment_type_name");
                                    String ServiceDate = subJSONObj.getString("appointment_date");
                                    String ServiceTime = subJSONObj.getString("start_time");
                                    String ServiceEndTime = subJSONObj.getString("end_time");
                                    String ServiceStatus = subJSONObj.getString("status");
                                    String PersonInCharge = subJSONObj.getString("contact");
                                    String PersonPhone = subJSONObj.getString("phone");
                                    String ServiceRemark = subJSONObj.getString("remarks");
                                    // The arr values at index i come from the background lookups
                                    // for the same data entry, and any of them is null when that
                                    // car or branch is not stored locally. The status string
                                    // passes through checkNFormatStatus before it is shown.
                                    recyclerModels.add(new RecyclerModel(ServiceModel, ServiceDate, ServiceTime, checkNFormatStatus(ServiceStatus), arrFilBranchName[i], arrFilCarModel[i], arrFilCarRegNo[i], arrFilCarMake[i], PersonInCharge, PersonPhone, ServiceRemark));
                                    // Called once per added item, so a load of n appointments
                                    // notifies the adapter n times.
                                    recyclerAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else if (responseStatus.equals("0")){
                        showErrorWithMessage(MyServiceTrackerActivity.this, "Error", "There seems to be a problem");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
