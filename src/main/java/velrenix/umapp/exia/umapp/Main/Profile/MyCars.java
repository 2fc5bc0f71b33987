/*
 * Activity that shows the signed-in user's active cars in a list and starts the add flow and the
 * archive screen. Every server call goes through withToken, which fetches a fresh Firebase ID
 * token and then runs one of two AsyncTasks. GetMyCars loads the full car list, upserts each car
 * into the Room table and keeps only the active ones for display. CheckMyCar looks up a typed
 * registration number, stores preload data and opens MyCarsAdd. Both tasks share getResponse,
 * which sends the token plus the device UUID and name read in onCreate. Results from the add, edit
 * and archive screens trigger a reload.
 */
package velrenix.umapp.exia.umapp.Main.Profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.Main.Profile.MyCarsRecyclerUtils.MyCarRecyclerAdapter;
import velrenix.umapp.exia.umapp.Main.Profile.MyCarsRecyclerUtils.MyCarRecyclerModel;
import velrenix.umapp.exia.umapp.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's active cars and leads to adding, editing and the archive.
 */
public class MyCars extends MainHelper implements View.OnClickListener {

    /**
     * Backing list handed to the adapter in onCreate; GetMyCars refills this same object in place,
     * so the adapter sees the new rows without being given a new list.
     */
    private ArrayList<MyCarRecyclerModel> recyclerModels;
    private MyCarRecyclerAdapter recyclerAdapter;
    private FirebaseUser user;
    private CarDatabase carDb;
    /**
     * Read once in onCreate and sent as request headers on every call; each is "-" when its
     * preference was never written.
     */
    private String getstored_deviceuuid, getstored_deviceName;
    /**
     * Visible only when the last successful load produced no active cars.
     */
    private TextView empty_lbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycars_layout);

        // Must be non-null before withToken runs, because withToken calls getIdToken on it
        // directly.
        user = FirebaseAuth.getInstance().getCurrentUser();
        carDb = CarDatabase.getDatabase(this);

        // Each value lives in its own preferences file; the tests read local_device_uuid the same
        // way to find this device's row at the backend.
        SharedPreferences SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid", MODE_PRIVATE);
        SharedPreferences SharedPref_DeviceName = getSharedPreferences("local_device_name", MODE_PRIVATE);
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

        Toolbar mycars_toolbar = findViewById(R.id.mycars_toolbar);
        // The title is left empty and the back arrow is the navigation icon; setSupportActionBar
        // must come first, since getSupportActionBar returns null until a bar is set.
        mycars_toolbar.setTitle("");
        mycars_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(mycars_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        empty_lbl = findViewById(R.id.emptycar_state_lbl);
        recyclerModels = new ArrayList<>();
        recyclerAdapter = new MyCarRecyclerAdapter(recyclerModels, this);
        RecyclerView viewGarage = findViewById(R.id.mycar_recycler_view);
        viewGarage.setLayoutManager(new LinearLayoutManager(this));
        viewGarage.setAdapter(recyclerAdapter);

        findViewById(R.id.addcar_btn).setOnClickListener(this);
        findViewById(R.id.archivecar_btn).setOnClickListener(this);

        // First load: a null registration number makes withToken fetch the list rather than check
        // a car.
        withToken(null);
    }

    // With a registration number, checks it before adding; without, reloads the list.
    private void withToken(final String regNo) {
        // Hidden again on every path: in the failure branch below, or in the onPostExecute of
        // whichever task runs.
        showProgress(this);
        // Passing true forces a refresh instead of reusing a cached token, so each request carries
        // a current one.
        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    String idToken = task.getResult().getToken();
                    if (regNo == null) {
                        // A new task is built per call, because an AsyncTask instance can be
                        // executed only once.
                        new GetMyCars().execute(idToken);
                    } else {
                        new CheckMyCar(regNo).execute(idToken);
                    }
                } else {
                    hideProgress();
                    // The exception's toString becomes part of the toast text.
                    showToast(MyCars.this, "Error, " + task.getException());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addcar_btn:
                // The field is built in code and captured by the Next listener. Its text is
                // trimmed, so " SAB1234A " is checked as "SAB1234A"; an empty entry still goes
                // through. Cancel does nothing.
                final EditText regno_edittext = new EditText(this);
                regno_edittext.setHint("Registration No.");
                new AlertDialog.Builder(this)
                        .setTitle("Add Car")
                        .setView(regno_edittext)
                        .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                withToken(regno_edittext.getText().toString().trim());
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            case R.id.archivecar_btn:
                // The archive screen reports back through onActivityResult, where
                // ARCHIVE_RESULT_CODE triggers a reload.
                startActivityForResult(new Intent(this, MyCarsArchive.class), Constants.ARCHIVE_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Preload data stored by CheckMyCar is cleared whenever the add screen returns, whatever
        // its result, so a later add starts without it.
        if (requestCode == Constants.ADD_REQUEST_CODE) {
            ClearPreloadVehicle();
        }
        // Only these three result codes reload; any other result, such as a cancel, keeps the
        // current list.
        if (resultCode == Constants.ADD_RESULT_CODE || resultCode == Constants.EDIT_RESULT_CODE
                || resultCode == Constants.ARCHIVE_RESULT_CODE) {
            withToken(null);
        }
    }

    /**
     * Blocking GET, called only from the tasks' doInBackground; network calls on the main thread
     * are refused by Android.
     */
    private String getResponse(String link, String token) throws Exception {
        HttpURLConnection getConnection = (HttpURLConnection) new URL(link).openConnection();
        getConnection.setRequestMethod("GET");
        getConnection.setRequestProperty("X-Access-Token", token);
        getConnection.setRequestProperty("Content-Type", "application/json");
        getConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
        getConnection.setRequestProperty("device_name", getstored_deviceName);
        // The connect and read limits are 15 s each.
        getConnection.setReadTimeout(15000);
        getConnection.setConnectTimeout(15000);
        // Any non-200 status yields an empty string, and new JSONObject then throws in both
        // callers: GetMyCars reports an error, and CheckMyCar falls back to the registration
        // number alone.
        if (getConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return "";
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(getConnection.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            // Lines are rejoined with "\n", so the body always ends with a newline, which JSON
            // parsing ignores.
            sb.append(line).append("\n");
        }
        br.close();
        return sb.toString();
    }

    /**
     * Returns the active cars for the list, or null on any failure so that onPostExecute can tell
     * an error apart from an empty garage.
     */
    private class GetMyCars extends AsyncTask<String, Void, ArrayList<MyCarRecyclerModel>> {

        @Override
        protected ArrayList<MyCarRecyclerModel> doInBackground(String... params) {
            try {
                // params[0] is the ID token passed by withToken.
                JSONObject response = new JSONObject(getResponse(WebAPILinks.GET_MYCARS, params[0]));
                // Only status "1" counts as success; any other value is treated like a failed
                // request.
                if (!response.getString("status").equals("1")) {
                    return null;
                }
                ArrayList<MyCarRecyclerModel> activeCars = new ArrayList<>();
                JSONArray carsData = response.getJSONArray("data");
                // Fetched once and stamped on every row written below.
                int userID = carDb.daoAccessUser().fetchUserID();
                // Skipped when the server sent no cars, so an empty reply makes no DAO writes at
                // all.
                if (carsData.length() > 0) {
                    carDb.daoAccessRegistered().updateDelete();
                }
                for (int i = 0; i < carsData.length(); i++) {
                    JSONObject c = carsData.getJSONObject(i);
                    RegisteredCars registeredCars = new RegisteredCars();
                    registeredCars.setId(Integer.valueOf(c.getString("id")));
                    registeredCars.setRegNo(c.getString("registration_no"));
                    registeredCars.setMakeId(c.getString("make_id"));
                    registeredCars.setMakeName(c.getString("make_name"));
                    registeredCars.setModelId(c.getString("model_id"));
                    registeredCars.setModelName(c.getString("model_name"));
                    registeredCars.setInsuranceExpDate(c.getString("insurance_expire_date"));
                    registeredCars.setRoadtaxExpDate(c.getString("road_tax_expire_date"));
                    registeredCars.setRating(c.getString("rating"));
                    registeredCars.setIsActive(c.getString("is_active"));
                    registeredCars.setUserId(userID);
                    // Upsert by server id: a count above zero means the row exists and is updated,
                    // otherwise it is inserted.
                    if (carDb.daoAccessRegistered().getLength(c.getString("id")) > 0) {
                        carDb.daoAccessRegistered().updateRecord(registeredCars);
                    } else {
                        carDb.daoAccessRegistered().insertMultipleRecord(registeredCars);
                    }

                    // Every car is stored, but only those whose is_active equals
                    // Constants.IS_ACTIVE reach the list.
                    if (c.getString("is_active").equals(Constants.IS_ACTIVE)) {
                        activeCars.add(new MyCarRecyclerModel(c.getString("id"), c.getString("make_name"),
                                c.getString("model_name"), c.getString("registration_no"),
                                c.getString("insurance_expire_date"), c.getString("road_tax_expire_date"),
                                Integer.valueOf(c.getString("rating")), c.getString("created_at"), c.getString("updated_at")));
                    }
                }
                return activeCars;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<MyCarRecyclerModel> activeCars) {
            hideProgress();
            if (activeCars == null) {
                showToast(MyCars.this, "Error, Please try again.");
                return;
            }
            // Clears and refills rather than replacing, which keeps the adapter's reference valid.
            recyclerModels.clear();
            recyclerModels.addAll(activeCars);
            recyclerAdapter.notifyDataSetChanged();
            // An error returns early above, so the empty label changes only after a successful
            // load.
            empty_lbl.setVisibility(activeCars.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    // Asks whether the dealer already knows the car, so that MyCarsAdd opens with what is known.
    private class CheckMyCar extends AsyncTask<String, Void, String> {

        /**
         * The number as typed and trimmed, kept for the lookup and for the fallback preload.
         */
        private final String regNo;

        private CheckMyCar(String regNo) {
            this.regNo = regNo;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Form-encoded, so a space becomes '+': "SAB 1234" is sent as "SAB+1234". A
                // failure returns an empty string, which then takes the fallback path.
                return getResponse(WebAPILinks.CHECK_MYCARS + URLEncoder.encode(regNo, "UTF-8"), params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            hideProgress();
            try {
                // The status field is not read here; a missing "data" object or any missing field
                // throws and takes the fallback branch.
                JSONObject car = new JSONObject(response).getJSONObject("data");
                storePreloadVehicle(MyCars.this, car.getString("id"), car.getString("registration_no"),
                        car.getString("model_id"), car.getString("model_name"), car.getString("make_id"),
                        car.getString("make_name"), car.getString("insurance_expire_date"));
            } catch (Exception e) {
                // Not known to the dealer (or not reachable): only the number is carried over.
                storePreloadRegOnly(MyCars.this, regNo);
            }
            // The add screen opens in both cases; ADD_REQUEST_CODE lets onActivityResult clear the
            // preload when it returns.
            startActivityForResult(new Intent(MyCars.this, MyCarsAdd.class), Constants.ADD_REQUEST_CODE);
        }
    }
}
