/*
 * An Android activity that lists the signed-in user's notifications, caching them in a Room table
 * and refreshing them from a web API with a fresh Firebase ID token. On create, a background count
 * of stored rows picks the path: an empty store triggers a full download, otherwise it does an
 * incremental download with an as-of date when online, or shows only stored rows when offline.
 * Both download tasks upsert the server entries into the table and then re-read it into the list
 * the adapter shows. Swipe-to-refresh always reruns the incremental download. Up or back first
 * checks for unread rows, starting NotificationScheduleTask if there are any, then returns to
 * MainActivity.
 */
package velrenix.umapp.exia.umapp.Main.MyNotification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.NotificationHelper.NotificationScheduleTask;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotification;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotificationDao;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.Main.MyNotification.NotificationRecyclerUtils.NotificationAdapterEndless;
import velrenix.umapp.exia.umapp.Main.MyNotification.NotificationRecyclerUtils.NotificationModel;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on helpers inherited from MainHelper (progress, toasts, JSON field lookup, notification
 * text building and the stored as-of date), so those must be usable from this activity and from
 * its background tasks.
 */
public class MyNotificationClass extends MainHelper {

    /**
     * Shared by every background task; it is assigned in onCreate before any task is started.
     */
    private CarDatabase carDb;
    /**
     * Evaluated once when the instance is built, so every as-of update this activity writes uses
     * the same timestamp, even after several swipe refreshes.
     */
    private String CURRENTDATE = getCurrentDateAndTime();
    private FirebaseAuth auth;
    /**
     * Read once in onCreate; both token paths call methods on it, so these flows assume a user is
     * signed in.
     */
    private FirebaseUser user;

    private final static String localPref_DeviceUUID = "local_device_uuid";
    /**
     * Holds the device UUID that is sent as a request header on every download.
     */
    private SharedPreferences SharedPref_DeviceUUID;
    private String getstored_deviceuuid;

    private final static String localPref_DeviceName = "local_device_name";
    /**
     * Holds the device name that is sent as a request header next to the UUID.
     */
    private SharedPreferences SharedPref_DeviceName;
    private String getstored_deviceName;

    private final static String localPref_notification = "local_notification";

    Toolbar mynotification_toolbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private NotificationAdapterEndless recyclerAdapter;

    /**
     * The adapter is built over this list; tasks clear and refill it in place and then call
     * notifyDataSetChanged, instead of assigning a new list.
     */
    private ArrayList<NotificationModel> recyclerModels;

    /**
     * Shown together with the label below only when the list to display is empty, and hidden as
     * soon as rows arrive or a refresh starts.
     */
    private ImageView no_notication_icon;
    private TextView emptynotification_state_lbl;

    private SharedPreferences sharedPref_notifyFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout);


        carDb = CarDatabase.getDatabase(this);
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        SharedPref_DeviceUUID = getSharedPreferences(localPref_DeviceUUID, MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences(localPref_DeviceName, MODE_PRIVATE);
        sharedPref_notifyFlag = getSharedPreferences(localPref_notification, MODE_PRIVATE);

        // Falls back to "-" when nothing has been stored, and that value is then sent as the
        // header.
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

        setupToolbar();

        no_notication_icon = findViewById(R.id.no_notication_icon);
        emptynotification_state_lbl = findViewById(R.id.emptynotification_state_lbl);


        recyclerModels = new ArrayList<>();
        // The adapter must exist before any task runs, because every onPostExecute notifies it.
        recyclerAdapter = new NotificationAdapterEndless(recyclerModels, this);
        RecyclerView recyclerView = findViewById(R.id.notification_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerAdapter);

        // Its onPostExecute runs on the main thread only after onCreate returns, so
        // mSwipeRefreshLayout is already set by the later line before any callback touches it.
        new CheckFirstTime().execute();

        setupSwipeLayout();
    }

    /**
     * Blanks the title and shows a back arrow; taps on that arrow arrive as android.R.id.home in
     * onOptionsItemSelected.
     */
    private void setupToolbar() {
        mynotification_toolbar = findViewById(R.id.mynotification_toolbar);
        mynotification_toolbar.setTitle("");
        mynotification_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(mynotification_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupSwipeLayout() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // A refresh empties the visible list and hides the empty state, then always takes the
        // incremental token path, even if the store is empty; the download task puts the rows back
        // and shows the empty state again if none come back.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgress(MyNotificationClass.this);
                recyclerModels.clear();
                recyclerAdapter.notifyDataSetChanged();
                no_notication_icon.setVisibility(View.GONE);
                emptynotification_state_lbl.setVisibility(View.GONE);
                sendTokenExisting(user);
            }
        });
    }

    /**
     * Counts stored notifications off the main thread (Room rejects main-thread queries by
     * default) and uses that count to pick the first load.
     */
    private class CheckFirstTime extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return carDb.daoAccessNotification().getLength();
        }

        @Override
        protected void onPostExecute(Integer length) {
            super.onPostExecute(length);
            // A count of zero means nothing is cached, so everything is downloaded; a count such
            // as 5 leads to the incremental download when online, or the cached rows when offline.
            if (length <= 0) {
                sendTokenFirstTime(user);
            } else {
                if (isNetworkAvailable(MyNotificationClass.this)) {
                    sendTokenExisting(user);
                } else {
                    new DisplayOfflineFromDb().execute();
                }
            }
        }
    }

    /**
     * Forces a token refresh (true) and passes the new token to the full download. On failure both
     * listeners run: the complete listener hides the progress and shows a toast, and the failure
     * listener shows a second toast, stops the swipe indicator and falls back to stored rows.
     */
    private void sendTokenFirstTime(FirebaseUser mUser) {
        showProgress(this);
        mUser.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            new GetFirstTimeNotifications(idToken).execute();
                        } else {
                            hideProgress();
                            showToast(MyNotificationClass.this, "Error, " + task.getException());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        showToast(MyNotificationClass.this, "Error, " + e.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.destroyDrawingCache();
                        mSwipeRefreshLayout.clearAnimation();
                        new DisplayOfflineFromDb().execute();
                    }
                });
    }

    /**
     * Same token flow as the first-time path, but it starts the incremental download, and its
     * failure listener falls back to stored rows without a toast.
     */
    private void sendTokenExisting(FirebaseUser mUser) {
        showProgress(this);
        mUser.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();

                            new GetExistingNotifications(idToken).execute();
                        } else {
                            hideProgress();
                            showToast(MyNotificationClass.this, "Error, " + task.getException());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.destroyDrawingCache();
                        mSwipeRefreshLayout.clearAnimation();
                        new DisplayOfflineFromDb().execute();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            new checkNotificationReadExist().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new checkNotificationReadExist().execute();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts rows that are still unread, using Constants.IS_UNREAD. If any exist it starts the
     * NotificationScheduleTask service, then in both cases it opens MainActivity and finishes this
     * activity.
     */
    private class checkNotificationReadExist extends AsyncTask<Void, Void, Void> {
        private int numOfUnRead;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs in doInBackground so the Room query stays off the main thread; the count is
            // kept in a field for onPostExecute to read.
            numOfUnRead = carDb.daoAccessNotification().getUnReadLenght(Constants.IS_UNREAD);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (numOfUnRead > 0) {
                Intent i = new Intent(MyNotificationClass.this, NotificationScheduleTask.class);
                startService(i);
                Intent in = new Intent(MyNotificationClass.this, MainActivity.class);
                startActivity(in);
                finish();
            } else {
                Intent in = new Intent(MyNotificationClass.this, MainActivity.class);
                startActivity(in);
                finish();
            }
        }
    }

    /**
     * Offline fallback: rebuilds the list only from stored rows, using the same limited,
     * newest-first query as the download tasks, and sends no request.
     */
    private class DisplayOfflineFromDb extends AsyncTask<Void, Void, Void> {
        private List<UMNotification> umNotifications;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UMNotificationDao notificationDao = carDb.daoAccessNotification();
            umNotifications = notificationDao.fetchAllNotificationDESCWithLimit();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            recyclerModels.clear();
            // An empty result shows the icon and label instead of rows, and the adapter is still
            // notified so that the cleared list is drawn.
            if (umNotifications.size() > 0) {
                no_notication_icon.setVisibility(View.GONE);
                emptynotification_state_lbl.setVisibility(View.GONE);

                for (UMNotification x : umNotifications) {
                    // The numeric id becomes a string for the model; the argument order is id,
                    // title, message, created-at, read flag.
                    recyclerModels.add(new NotificationModel(Integer.toString(x.getId()), x.getTitle()
                            , x.getMessage(), x.getCreatedAt(), x.getRead()));
                }
            } else {
                no_notication_icon.setVisibility(View.VISIBLE);
                emptynotification_state_lbl.setVisibility(View.VISIBLE);
            }

            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Full download, sent without an as-of date. A non-empty response wipes the stored rows and
     * saves the new ones; the task then shows the refreshed stored list.
     */
    private class GetFirstTimeNotifications extends AsyncTask<String, Void, String> {
        private String mToken;
        private String JSONResponse = "";
        private String errorMsg = "";
        private boolean showError = false;
        private List<UMNotification> umNotifications;

        private GetFirstTimeNotifications(String token) {
            mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(MyNotificationClass.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            UMNotificationDao notificationDao = carDb.daoAccessNotification();

            // Read before the request, so if the request fails onPostExecute still has this
            // snapshot to show.
            umNotifications = notificationDao.fetchAllNotificationDESCWithLimit();

            // Stamped onto every row saved below.
            int userId = carDb.daoAccessUser().fetchUserID();

            HttpURLConnection urlConnection = null;
            try {
                // No query string, so the server is asked for the whole list instead of changes
                // since a date.
                URL url = new URL(WebAPILinks.LOAD_ALL_NOTIFICATIONS);
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");
                // The Firebase ID token goes in this header; the device UUID and name go in their
                // own headers below.
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);

                // Both limits are 15 seconds; a timeout raises an IOException, which the catch
                // below prints.
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);

                // This call sends the request and blocks until the status line arrives; the
                // branches below handle 200, 400, 408 and 504, and any other code leaves the
                // response empty with no error flagged.
                int statuscode = urlConnection.getResponseCode();
                if (statuscode ==  HttpURLConnection.HTTP_OK){

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line;
                    while((line = bufferedReader.readLine()) != null) {
                        // Lines are joined back with "\n", which the JSON parser treats as
                        // whitespace.
                        sb.append(line + "\n");
                    }
                    bufferedReader.close();

                    JSONResponse = sb.toString();

                    if (!TextUtils.isEmpty(JSONResponse)) {
                        try {
                            // The status field is read through the inherited helper before the
                            // full parse. "1" means success and "0" flags an error; any other
                            // value neither stores rows nor flags an error.
                            String status = getSubFromJSONString(JSONResponse, "status");
                            if (status.equals("1")) {
                                JSONObject obj = null;
                                JSONArray jsonArray = null;
                                obj = new JSONObject(JSONResponse);
                                try {
                                    jsonArray = obj.getJSONArray("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                int jsonlength = jsonArray.length();
                                // An empty data array leaves the stored rows untouched, so the
                                // snapshot taken earlier is what gets shown.
                                if (jsonlength != 0) {
                                    // a non-empty listing replaces the stored notifications
                                    carDb.daoAccessNotification().updateDelete();
                                    for (int i = 0; i < jsonlength; i++) {
                                        try {

                                            // Looks up the same array again by index for each
                                            // entry.
                                            JSONObject data = obj.getJSONArray("data").getJSONObject(i);

                                            // org.json getString throws JSONException when a key
                                            // is missing, so an entry without any of these fields,
                                            // end_time included, is skipped by the inner catch and
                                            // the loop moves on.
                                            String id = data.getString("id");
                                            String registrationNo = data.getString("registration_no");
                                            String notificationType = data.getString("notification_type");
                                            String appointmentDate = data.getString("appointment_date");
                                            String startTime = data.getString("start_time");
                                            data.getString("end_time");
                                            String isRead = data.getString("is_read");
                                            String createdAt = data.getString("created_at");
                                            // A status that is not numeric throws
                                            // NumberFormatException, which the inner catch does
                                            // not handle; the outer catch stops the loop there,
                                            // rows already written stay written, and the
                                            // pre-request snapshot is shown.
                                            Integer notificationStatus = Integer.valueOf(data.getString("status"));

                                            // Only entries whose status is 10 or more are saved:
                                            // "12" is stored, "5" is skipped.
                                            if(notificationStatus >= 10){

                                                // Title and body are built from the notification
                                                // type by inherited helpers; the body also uses the
                                                // registration number, appointment date and start
                                                // time.
                                                String title = checkNotificationTitle(notificationType);
                                                String body = checkNotificationMessage(notificationType, registrationNo, appointmentDate, startTime);

                                                UMNotification umNotification = new UMNotification();
                                                umNotification.setId(Integer.valueOf(id));
                                                umNotification.setTitle(title);
                                                umNotification.setMessage(body);
                                                umNotification.setRead(isRead);
                                                umNotification.setCreatedAt(createdAt);
                                                umNotification.setUserId(userId);
                                                // Counts stored rows with this id, so an id already
                                                // present is updated in place and a new one is
                                                // inserted.
                                                int length = carDb.daoAccessNotification().getLength(id);

                                                if(length > 0){
                                                    carDb.daoAccessNotification().updateRecord(umNotification);
                                                }else{
                                                    carDb.daoAccessNotification().insertMultipleRecord(umNotification);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Re-reads the table so the screen shows the merged result, in
                                    // the same newest-first order and with the same limit as the
                                    // other reads.
                                    umNotifications = carDb.daoAccessNotification().fetchAllNotificationDESCWithLimit();
                                }
                            } else if (status.equals("0")) {
                                showError = true;
                                errorMsg = "There seems to be a problem";
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // A 200 response with an empty body is reported through the toast in
                        // onPostExecute.
                        showError = true;
                        errorMsg = "Error, There seems to be a problem \n Please try again soon.";

                    }
                } else if (statuscode == HttpURLConnection.HTTP_BAD_REQUEST){
                    // For a 400, the error body is joined without line breaks and shown in an
                    // error dialog; no rows change and the snapshot is displayed.
                    InputStream es=urlConnection.getErrorStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(es));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                    r.close();
                    showErrorDialog(MyNotificationClass.this, "Error :"+ sb.toString());
                } else if (statuscode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || statuscode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    InputStream es=urlConnection.getErrorStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(es));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                    r.close();
                    showErrorDialog(MyNotificationClass.this, "Error :"+ sb.toString());
                }
                urlConnection.connect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs on every exit path, including after exceptions, so the connection is always
                // released.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            // The raw body is returned, or "" if the status was not 200; onPostExecute uses the
            // fields set here, not this value.
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();

            recyclerModels.clear();
            // The as-of date advances only when there is something to show and no error was
            // flagged; for example, 3 saved rows and status "1" store CURRENTDATE for the next
            // incremental request.
            if (umNotifications.size() > 0) {
                if (!showError) {
                    UpdateAsOfDate(MyNotificationClass.this, CURRENTDATE);
                }

                no_notication_icon.setVisibility(View.GONE);
                emptynotification_state_lbl.setVisibility(View.GONE);

                for (UMNotification x : umNotifications) {
                    recyclerModels.add(new NotificationModel(Integer.toString(x.getId()), x.getTitle()
                            , x.getMessage(), x.getCreatedAt(), x.getRead()));
                }
            } else {
                no_notication_icon.setVisibility(View.VISIBLE);
                emptynotification_state_lbl.setVisibility(View.VISIBLE);
            }


            recyclerAdapter.notifyDataSetChanged();

            // The toast comes after the list is rebuilt, so stored rows stay visible even when an
            // error is reported.
            if (showError) {
                showToast(MyNotificationClass.this, errorMsg);
            }
        }
    }

    /**
     * Incremental download: it sends the stored as-of date, upserts the returned entries without
     * wiping anything, and reports every failure through the toast.
     */
    private class GetExistingNotifications extends AsyncTask<String, Void, String> {
        private String mToken;
        private String JSONResponse = "";
        private String errorMsg = "";
        private boolean showError = false;
        private List<UMNotification> umNotifications;

        private GetExistingNotifications(String token) {
            mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(MyNotificationClass.this);
        }

        @Override
        protected String doInBackground(String... strings) {
            UMNotificationDao notificationDao = carDb.daoAccessNotification();
            // Snapshot taken before the request, so a failed refresh still shows the cached rows.
            umNotifications = notificationDao.fetchAllNotificationDESCWithLimit();

            int userId = carDb.daoAccessUser().fetchUserID();

            HttpURLConnection urlConnection = null;
            try {
                // Read through the inherited helper and appended to the URL as the asofdate query
                // parameter exactly as stored.
                String asOfDate = GetCurrentAsOfDate(MyNotificationClass.this);
                URL url = new URL(WebAPILinks.LOAD_ALL_NOTIFICATIONS
                        + "?asofdate=" + asOfDate);

                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("X-Access-Token", mToken);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);

                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);

                int statuscode = urlConnection.getResponseCode();
                if (statuscode ==  HttpURLConnection.HTTP_OK){
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line;
                    while((line = bufferedReader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    bufferedReader.close();

                    JSONResponse = sb.toString();
                    if (!TextUtils.isEmpty(JSONResponse)) {
                        try {
                            String status = getSubFromJSONString(JSONResponse, "status");
                            if (status.equals("1")) {
                                JSONObject obj = null;
                                JSONArray jsonArray = null;
                                obj = new JSONObject(JSONResponse);
                                try {
                                    jsonArray = obj.getJSONArray("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                int jsonlength = jsonArray.length();
                                // No emptiness check here: an empty array writes nothing and the
                                // stored rows are simply re-read.
                                for (int i = 0; i < jsonlength; i++) {
                                    try {

                                        JSONObject data = obj.getJSONArray("data").getJSONObject(i);

                                        String id = data.getString("id");
                                        String registrationNo = data.getString("registration_no");
                                        String notificationType = data.getString("notification_type");
                                        String appointmentDate = data.getString("appointment_date");
                                        String startTime = data.getString("start_time");
                                        data.getString("end_time");
                                        String createdAt = data.getString("created_at");
                                        String isRead = data.getString("is_read");

                                        Integer notificationStatus = Integer.valueOf(data.getString("status"));


                                        if (notificationStatus >= 10) {
                                            // The as-of date moves as soon as one qualifying entry
                                            // is read, before it is saved and before the remaining
                                            // entries are handled.
                                            UpdateAsOfDate(MyNotificationClass.this, CURRENTDATE);

                                            String title = checkNotificationTitle(notificationType);
                                            String body = checkNotificationMessage(notificationType, registrationNo, appointmentDate
                                                    , startTime);

                                            UMNotification umNotification;
                                            umNotification = new UMNotification();

                                            umNotification.setId(Integer.valueOf(id));
                                            umNotification.setTitle(title);
                                            umNotification.setMessage(body);
                                            umNotification.setRead(isRead);
                                            umNotification.setCreatedAt(createdAt);
                                            umNotification.setUserId(userId);

                                            // update if already stored, otherwise insert
                                            int length = carDb.daoAccessNotification().getLength(id);
                                            if (length > 0) {
                                                carDb.daoAccessNotification().updateRecord(umNotification);
                                            } else {
                                                carDb.daoAccessNotification().insertMultipleRecord(umNotification);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Re-reads the table so the screen shows stored and newly merged
                                // rows together.
                                umNotifications = carDb.daoAccessNotification().fetchAllNotificationDESCWithLimit();
                            } else if (status.equals("0")) {
                                showError = true;
                                errorMsg = "There seems to be a problem";
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showError = true;
                            errorMsg = "Error, There seems to be a problem \n Please try again soon.";
                        }
                    } else {
                        showError = true;
                        errorMsg = "Error, There seems to be a problem \n Please try again soon.";
                    }
                }  else if (statuscode == HttpURLConnection.HTTP_BAD_REQUEST){
                    InputStream es=urlConnection.getErrorStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(es));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                    r.close();
                    showErrorDialog(MyNotificationClass.this, "Error :"+ sb.toString());
                } else if (statuscode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || statuscode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    InputStream es=urlConnection.getErrorStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(es));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                    r.close();
                    showErrorDialog(MyNotificationClass.this, "Error :"+ sb.toString());
                }
                urlConnection.connect();
            } catch (IOException e) {
                // Network errors and timeouts also flag an error; the cached snapshot is still
                // shown, with the toast below it.
                e.printStackTrace();
                showError = true;
                errorMsg = "Error, There seems to be a problem \n Please try again soon.";
            } catch (Exception ex) {
                ex.printStackTrace();
                showError = true;
                errorMsg = "Error, There seems to be a problem \n Please try again soon.";
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();

            recyclerModels.clear();
            if (umNotifications.size() > 0) {
                // A second as-of update, which also covers the case where no qualifying entry
                // arrived but stored rows exist and the request succeeded.
                if (!showError) {
                    UpdateAsOfDate(MyNotificationClass.this, CURRENTDATE);
                }
                no_notication_icon.setVisibility(View.GONE);
                emptynotification_state_lbl.setVisibility(View.GONE);

                for (UMNotification x : umNotifications) {
                    recyclerModels.add(new NotificationModel(Integer.toString(x.getId()), x.getTitle()
                            , x.getMessage(), x.getCreatedAt(), x.getRead()));
                }
            } else {
                no_notication_icon.setVisibility(View.VISIBLE);
                emptynotification_state_lbl.setVisibility(View.VISIBLE);
            }

            recyclerAdapter.notifyDataSetChanged();

            if (showError) {
                showToast(MyNotificationClass.this, errorMsg);
            }
        }
    }
}
