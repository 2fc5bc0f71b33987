/*
 * Lists the signed-in user's inactive cars, fetched from a web endpoint, in a pull-to-refresh
 * list. onCreate reads the stored device id and name, binds the adapter to recyclerModels, then
 * calls sendToken. sendToken gets a fresh Firebase ID token and starts GetMyInactiveCars with it.
 * That task sends a GET request off the UI thread, then in onPostExecute parses the JSON, appends
 * the inactive cars to the shared list and updates the count, empty and offline views. Because
 * onPostExecute only appends and increments, each refresh must clear the list and inactive_counter
 * before calling sendToken again.
 */
package velrenix.umapp.exia.umapp.Main.Profile;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.Main.Profile.ArchiveRecyclerUtils.ArchiveRecyclerAdapter;
import velrenix.umapp.exia.umapp.Main.Profile.ArchiveRecyclerUtils.ArchiveRecyclerModel;
import velrenix.umapp.exia.umapp.R;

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

public class MyCarsArchive extends MainHelper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycarsarchive_layout);

        auth = FirebaseAuth.getInstance();
        // The user is captured once here and reused by the first load and by every swipe refresh.
        user = auth.getCurrentUser();

        mainHelper = new MainHelper();

        carDb = CarDatabase.getDatabase(this);

        // A device value that was never stored comes back as "-", and that is what gets sent in
        // the request headers.
        SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid", MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences("local_device_name", MODE_PRIVATE);
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

        setupToolbar();

        totalcar_total = findViewById(R.id.totalcar_archive);
        empty_lbl = findViewById(R.id.emptyarchive_state_lbl);

        no_internet_state = findViewById(R.id.no_internet_state);
        nointernet_state_lbl = findViewById(R.id.nointernet_state_lbl);

        // The adapter keeps this same list instance, so onRefresh and onPostExecute change it in
        // place and then notify the adapter. Assigning a new list here later would detach it from
        // the adapter.
        recyclerModels = new ArrayList<>();
        recyclerAdapter = new ArchiveRecyclerAdapter(recyclerModels, this, mainHelper);
        RecyclerView viewGarage = findViewById(R.id.loadcar_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        viewGarage.setLayoutManager(layoutManager);
        viewGarage.setHasFixedSize(true);
        viewGarage.setAdapter(recyclerAdapter);

        // Starts the first load; later loads come only from the swipe gesture.
        sendToken(user);

        setupSwipeLayout();
    }

    private void setupToolbar() {
        archive_toolbar = findViewById(R.id.archive_toolbar);
        archive_toolbar.setTitle("");
        archive_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(archive_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupSwipeLayout() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        showProgress(MyCarsArchive.this);

                        // The reset is required because onPostExecute appends rows and increments
                        // the counter. Without it, a refresh over 3 inactive cars would show 6
                        // rows and a total of 6.
                        inactive_counter = 0;
                        recyclerModels.clear();
                        recyclerAdapter.notifyDataSetChanged();

                        empty_lbl.setVisibility(View.GONE);
                        no_internet_state.setVisibility(View.GONE);
                        nointernet_state_lbl.setVisibility(View.GONE);

                        sendToken(user);
                    }
                }
        );
    }

    private void sendToken(FirebaseUser user) {
        showProgress(MyCarsArchive.this);
        // Passing true forces a new token rather than a cached one. The complete listener acts
        // only on success, so every failed fetch is handled by the failure listener below.
        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    String idToken = task.getResult().getToken();
                    new GetMyInactiveCars(idToken).execute();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Stops the swipe spinner so the gesture can be used again, then shows the offline
                // views in place of the list.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.destroyDrawingCache();
                mSwipeRefreshLayout.clearAnimation();

                no_internet_state.setVisibility(View.VISIBLE);
                nointernet_state_lbl.setVisibility(View.VISIBLE);

                hideProgress();
                showToast(MyCarsArchive.this, "Error, " + e);
            }
        });
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and closes this screen. Any other item
     * goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetMyInactiveCars extends AsyncTask<String, Void, String> {

        /**
         * JSONResponse stays "" unless a 200 body is read. onPostExecute tests this field, not its
         * parameter, to decide whether anything came back.
         */
        private String mToken, JSONResponse = "";
        /**
         * Set for 400 and timeout status codes. It alone decides whether onPostExecute shows or
         * hides the offline views.
         */
        private Boolean isNoInternet = false;

        private GetMyInactiveCars(String token) {
            this.mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(MyCarsArchive.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection getConnection = null;
            try {
                URL getMyCarsURL = new URL(WebAPILinks.GET_MYCARS);
                getConnection = (HttpURLConnection) getMyCarsURL.openConnection();
                getConnection.setRequestMethod("GET");
                getConnection.setRequestProperty("X-Access-Token", mToken);
                getConnection.setRequestProperty("Content-Type", "application/json");
                getConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                getConnection.setRequestProperty("device_name", getstored_deviceName);
                // Both timeouts are 15 seconds. When one runs out, an IOException is thrown,
                // caught below, and JSONResponse is left empty.
                getConnection.setReadTimeout(15000);
                getConnection.setConnectTimeout(15000);
                // Reading the response code is what sends the request and waits for the server's
                // reply.
                int HttpResult = getConnection.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(getConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine strips line endings, so "\n" is added back to keep the body's lines
                    // apart.
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    JSONResponse = sb.toString();
                    return JSONResponse;
                } else if (HttpResult == HttpURLConnection.HTTP_BAD_REQUEST) {
                    isNoInternet = true;
                    InputStream is = getConnection.getErrorStream();
                    String responseErrorString = "";
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = br.readLine()) != null) {
                        responseErrorString += line;
                    }
                    br.close();
                    showErrorDialog(MyCarsArchive.this, "Error :" + responseErrorString);
                } else if (HttpResult == HttpURLConnection.HTTP_CLIENT_TIMEOUT || HttpResult == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    isNoInternet = true;
                    InputStream is = getConnection.getErrorStream();
                    String responseErrorString = "";
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = br.readLine()) != null) {
                        responseErrorString += line;
                    }
                    br.close();
                    showErrorDialog(MyCarsArchive.this, "Error :" + responseErrorString);
                }
                getConnection.connect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (getConnection != null)
                    getConnection.disconnect();
            }
            // Every non-200 status and every caught exception reaches this line with the empty
            // string.
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String encodedResponse) {
            super.onPostExecute(encodedResponse);
            hideProgress();
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();

            // An empty response only shows a toast. The offline views are still set at the end
            // from isNoInternet.
            if (JSONResponse.equals("") && JSONResponse.isEmpty()) {
                showToast(MyCarsArchive.this, "Error, Please try again.");
            } else {
                try {
                    // A status of "1" means the data is parsed. "0" shows a dialog. Any other
                    // value changes nothing here apart from the offline views below.
                    String status = getSubFromJSONString(encodedResponse, "status");
                    if (status.equals("1")) {
                        JSONObject newJSON = new JSONObject(encodedResponse);
                        JSONArray carsData = null;
                        try {
                            carsData = newJSON.getJSONArray("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // With zero cars the label shows inactive_counter, which is 0 after a
                        // refresh reset.
                        int numberCars = carsData.length();
                        if (numberCars == 0) {
                            no_internet_state.setVisibility(View.GONE);
                            nointernet_state_lbl.setVisibility(View.GONE);
                            empty_lbl.setVisibility(View.VISIBLE);
                            totalcar_total.setText(String.valueOf(inactive_counter));
                        } else {
                            empty_lbl.setVisibility(View.GONE);
                            // The loop walks every car, active or not, and keeps only those whose
                            // is_active equals Constants.IS_INACTIVE. For example, 4 cars with one
                            // inactive give one row and a total of "1".
                            for (int i = 0; i < numberCars; i++) {

                                try {
                                    JSONObject carObject = newJSON.getJSONArray("data").getJSONObject(i);
                                    // make_id and model_id are read only for validation. A car
                                    // missing any of these keys throws a JSONException and is
                                    // skipped by the catch below.
                                    String car_ID = carObject.getString("id");
                                    carObject.getString("make_id");
                                    String car_MakeName = carObject.getString("make_name");
                                    carObject.getString("model_id");
                                    String car_modelName = carObject.getString("model_name");
                                    String car_RegNo = carObject.getString("registration_no");
                                    String car_insExp = carObject.getString("insurance_expire_date");
                                    String car_roadExp = carObject.getString("road_tax_expire_date");
                                    String car_rating = carObject.getString("rating");
                                    String car_isActive = carObject.getString("is_active");
                                    //0 = not active , 1 = active

                                    if (car_isActive.equals(Constants.IS_INACTIVE)) {
                                        inactive_counter++;
                                        recyclerModels.add(new ArchiveRecyclerModel(car_ID, car_RegNo, car_MakeName, car_modelName, car_insExp, car_roadExp, car_rating, car_isActive));
                                        recyclerAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            totalcar_total.setText(String.valueOf(inactive_counter));
                            // When every returned car is active, data is non-empty but no row was
                            // added, so the empty label is shown here.
                            if (recyclerModels.isEmpty()) {
                                empty_lbl.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (status.equals("0")) {
                        showErrorDialog(MyCarsArchive.this, "There seems to be a problem");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(MyCarsArchive.this, "Error, Please try again.");
                }
            }
            // The offline views depend only on the status-code flag, whatever the parsing above
            // produced.
            if (isNoInternet) {
                no_internet_state.setVisibility(View.VISIBLE);
                nointernet_state_lbl.setVisibility(View.VISIBLE);
            } else {
                no_internet_state.setVisibility(View.GONE);
                nointernet_state_lbl.setVisibility(View.GONE);
            }
        }
    }

    MainHelper mainHelper;
    TextView empty_lbl;
    /**
     * This list is owned by this screen and shared by reference with recyclerAdapter.
     */
    private ArrayList<ArchiveRecyclerModel> recyclerModels;
    private ArchiveRecyclerAdapter recyclerAdapter;
    private FirebaseAuth auth;
    private FirebaseUser user;
    private CarDatabase carDb;
    /**
     * Holds the running number of inactive rows shown in totalcar_total. onRefresh is the only
     * place that resets it to 0.
     */
    private int inactive_counter = 0;
    private TextView totalcar_total;
    private SharedPreferences SharedPref_DeviceUUID;
    private SharedPreferences SharedPref_DeviceName;
    private String getstored_deviceuuid, getstored_deviceName;
    ImageView no_internet_state;
    TextView nointernet_state_lbl;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Toolbar archive_toolbar;

}
