/*
 * Shows a form for adding a car to the user's profile, fills it from the on-device car database,
 * and sends it to the backend. onCreate reads the stored device values and any preloaded car,
 * wires up the views and date pickers, then loads the make list in the background; picking a make
 * loads that make's models the same way. Saving validates the form, asks for confirmation, fetches
 * a fresh Firebase ID token and posts the car as JSON. A status of "1" in the reply sets the add
 * result code and closes the screen after a success dialog; anything else shows an error.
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
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelList;
import velrenix.umapp.exia.umapp.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.vdurmont.emoji.EmojiParser;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MyCarsAdd extends MainHelper implements View.OnClickListener
{
    //local device uuid
    private SharedPreferences SharedPref_DeviceUUID;
    /**
     * Read once in onCreate, with "-" when nothing is stored, and sent as the device_uuid request
     * header on every save.
     */
    private String getstored_deviceuuid;
    //local device name
    private SharedPreferences SharedPref_DeviceName;
    /**
     * Sent as the device_name header; also defaults to "-".
     */
    private String getstored_deviceName;

    //preload
    private SharedPreferences SharedPref_PreloadExistingCar;
    /**
     * Each value holds the literal string "null" when its key is missing, so later checks compare
     * against "null" rather than testing for a Java null.
     */
    private String pre_vehicleid, pre_regno, pre_modelid, pre_modelname, pre_makeid, pre_makename, pre_insurance;

    //main toolbar
    Toolbar mycarsAdd_toolbar;

    //main layout from add
    private SearchableSpinner brand_add_spinner, model_add_spinner;
    private TextView brand_lbl , model_lbl, rating_lbl;
    private EditText regno_edittext_add, insuranceno_edittext_add, roadtax_edittext_add;
    private RatingBar rating_Rate_add;
    private Button save_add_btn;

    //arrayadapter
    private ArrayAdapter<String> brand_adapter;
    /**
     * Always the first make entry, so the spinner starts on a prompt; validation and
     * GetCarModelAsync both compare against this exact text.
     */
    private String hintmake = "Select Make";
    /**
     * Written on the background thread by PopulateCarMakeAsync and returned from there to
     * populateMake.
     */
    private String[] latestCarBrand;

    private ArrayAdapter<String> model_adapter;
    private String hintmodel = "Select Model";
    /**
     * Shown as the only model entry when a make has no models, and rejected by validateForm_Add
     * like the hint.
     */
    private String hintNoAvailableModel = "No Available Model Yet";
    /**
     * Set on the background thread of GetCarModelAsync for the make being looked up.
     */
    private int selectedCarMakeID;
    /**
     * selectedCarModel is replaced on every make change; emptyStateModel wraps
     * hintNoAvailableModel in a one-item array for the adapter.
     */
    private String[] selectedCarModel, emptyStateModel = {hintNoAvailableModel};

    //firebase
    private FirebaseAuth auth;
    private FirebaseUser user;

    //datepicker
    DatePickerDialog datewidget;

    //car db
    private CarDatabase carDb;
    /**
     * Not read or written anywhere in this class.
     */
    private Date getCurrentDate;

    //success dialog
    AlertDialog.Builder sDialog;

    /**
     * The setup calls run in a fixed order: setupPreload must fill the pre_ fields before
     * initiatePreload and populateMake read them, and setupVariables must find the views before
     * the date pickers, preload text and listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycarsadd_layout);

        //firebase
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        //initial db
        carDb = CarDatabase.getDatabase(MyCarsAdd.this);

        //preference for local device uuid
        SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid" , Context.MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences("local_device_name", Context.MODE_PRIVATE);

        //preference for existing car
        SharedPref_PreloadExistingCar = getSharedPreferences("local_mycars_checking", Context.MODE_PRIVATE);

        // The "-" defaults are sent as header values as-is if the device values were never stored.
        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid" , "-");
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

        setupPreload();

        setupToolbar();
        setupVariables();
        setupInsExpDate();
        setupRoadTaxExpDate();
        initiatePreload();

        // The make query runs off the main thread; when it finishes, populateMake builds the
        // spinner and that in turn starts the model query.
        new PopulateCarMakeAsync().execute();
        SetupListener();
        disableCopyPaste();
    }

    /**
     * Copies the preloaded car values into fields; keys not found come back as "null". Only regno,
     * insurance, make name and model name are used later; the id values are kept but not read.
     */
    private void setupPreload()
    {
        pre_vehicleid = SharedPref_PreloadExistingCar.getString("ck_id", "null");
        pre_regno = SharedPref_PreloadExistingCar.getString("ck_regno", "null");
        pre_modelid = SharedPref_PreloadExistingCar.getString("ck_modelid", "null");
        pre_modelname = SharedPref_PreloadExistingCar.getString("ck_modelname", "null");
        pre_makeid = SharedPref_PreloadExistingCar.getString("ck_makeid", "null");
        pre_makename = SharedPref_PreloadExistingCar.getString("ck_makename", "null");
        pre_insurance = SharedPref_PreloadExistingCar.getString("ck_insurance", "null");
    }

    private void setupToolbar()
    {
        //main toolbar
        mycarsAdd_toolbar = findViewById(R.id.mycarsAdd_toolbar);
        // Clearing the title leaves only the back arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        mycarsAdd_toolbar.setTitle("");
        mycarsAdd_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(mycarsAdd_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupVariables()
    {
        //main layout from add
        brand_add_spinner = findViewById(R.id.brand_add_spinner);
        model_add_spinner = findViewById(R.id.model_add_spinner);
        brand_lbl = findViewById(R.id.brand_lbl);
        model_lbl = findViewById(R.id.model_lbl);
        rating_lbl = findViewById(R.id.rating_lbl);
        regno_edittext_add = findViewById(R.id.regno_edittext_add);
        insuranceno_edittext_add = findViewById(R.id.insuranceno_edittext_add);
        roadtax_edittext_add = findViewById(R.id.roadtax_edittext_add);
        rating_Rate_add = findViewById(R.id.rating_Rate_add);
        save_add_btn = findViewById(R.id.save_add_btn);
    }

    /**
     * The Calendar is shared by the listener and the click handler, so a reopened picker starts on
     * the last chosen date instead of today.
     */
    private void setupInsExpDate()
    {
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, matching Calendar.MONTH, so index 0 is formatted as
                // "01" by the MM pattern.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the yyyy-MM-dd digits and separators fixed whatever the device
                // language, which matters because this text is sent as insurance_expire_date.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                insuranceno_edittext_add.setText(sdf.format(myCalendar.getTime()));
            }

        };

        insuranceno_edittext_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap and stored in the shared datewidget field,
                // replacing whichever picker was shown before.
                datewidget = new DatePickerDialog(MyCarsAdd.this, DatePickerDialog.THEME_HOLO_LIGHT, date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Subtracting one second keeps the current day itself selectable; earlier days
                // can't be chosen.
                datewidget.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datewidget.show();
            }
        });
    }

    /**
     * Same steps as setupInsExpDate but with its own Calendar, so the road tax and insurance
     * pickers remember their dates separately.
     */
    public void setupRoadTaxExpDate()
    {
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                // The formatted text becomes road_tax_expire_date in the request body.
                roadtax_edittext_add.setText(sdf.format(myCalendar.getTime()));
            }

        };

        roadtax_edittext_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datewidget = new DatePickerDialog(MyCarsAdd.this, DatePickerDialog.THEME_HOLO_LIGHT, date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datewidget.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datewidget.show();
            }
        });
    }

    /**
     * Fills only the text fields here; the preloaded make and model are applied later in
     * populateMake and populateModel once their lists exist.
     */
    private void initiatePreload()
    {
        if(!pre_regno.equals("null"))
        {
            regno_edittext_add.setText(pre_regno);
        }

        if(!pre_insurance.equals("null"))
        {
            insuranceno_edittext_add.setText(pre_insurance);
        }
    }

    /**
     * Both callbacks return false from onCreateActionMode, so the text-selection menu never opens
     * and cut, copy and paste can't be used on the two date fields.
     */
    private void disableCopyPaste()
    {
        insuranceno_edittext_add.setCustomSelectionActionModeCallback(new ActionMode.Callback()
        {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                return false;
            }
        });

        roadtax_edittext_add.setCustomSelectionActionModeCallback(new ActionMode.Callback()
        {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                return false;
            }
        });
    }

    private void SetupListener()
    {
        // The activity itself is the listener; onClick tells buttons apart by view ID.
        findViewById(R.id.save_add_btn).setOnClickListener(this);
    }

    //show make spinner based on available dataCar makelist
    //called after previous function
    public void populateMake(String[] lmakes)
    {
        // The list passed in always starts with hintmake, so position 0 is the prompt.
        brand_add_spinner.setTitle("Select Car Make");
        brand_add_spinner.setPositiveButton("Search");

        brand_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lmakes);
        brand_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brand_add_spinner.setAdapter(brand_adapter);

        // ArrayAdapter.getPosition does an exact, case-sensitive match, so the preloaded make name
        // must equal a stored make name.
        if(!pre_makename.equals("null"))
        {
            brand_add_spinner.setSelection(brand_adapter.getPosition(pre_makename));
        }

        brand_add_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // Fires whenever the selection changes, including the first selection after
            // setAdapter, so the model list is first loaded for whichever entry is shown
            // initially.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //get car make
                String selectedAddCarMake = brand_add_spinner.getSelectedItem().toString();
                // show car model
                new GetCarModelAsync(selectedAddCarMake).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //show model spinner based on selected car make
    //called after previous function
    public void populateModel(String[] lmodels)
    {
        // The array always has at least one element: splitting an empty string yields [""], which
        // is the no-model case checked next.
        final String[] mModels = lmodels;

        model_add_spinner.setTitle("Select Car Model");
        model_add_spinner.setPositiveButton("Search");

        // For example, a make with zero stored models gives carModelGet "" and so [""]; the
        // spinner is then locked and shows only hintNoAvailableModel, which validateForm_Add
        // rejects.
        if(mModels[0].equals(""))
        {
            showToast(this, "No Model Available for the selected Make");
            model_add_spinner.setEnabled(false);
            model_add_spinner.setClickable(false);

            model_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, emptyStateModel);
            model_add_spinner.setAdapter(model_adapter);
        }
        else if(!mModels[0].equals(""))
        {
            // When a car was preloaded its model name is selected after the adapter is set;
            // getPosition needs an exact text match, as for the make.
            if(!pre_modelname.equals("null"))
            {
                model_add_spinner.setEnabled(true);
                model_add_spinner.setClickable(true);

                model_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mModels);
                model_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                model_add_spinner.setAdapter(model_adapter);
                model_add_spinner.setSelection(model_adapter.getPosition(pre_modelname));
            }
            else
            {
                model_add_spinner.setEnabled(true);
                model_add_spinner.setClickable(true);

                model_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mModels);
                model_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                model_add_spinner.setAdapter(model_adapter);
                // This listener does nothing; the chosen model is read straight from the spinner
                // when saving.
                model_add_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // handle arrow click here
        if (id == android.R.id.home)
        {
            // finish() closes the screen without calling setResult, so the caller gets no
            // ADD_RESULT_CODE.
            finish(); // close this activity and return to previous activity (if there is any)
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every field is checked even after one fails, so all errors are marked in one pass; the make,
     * model and rating checks each also show a toast.
     */
    private boolean validateForm_Add()
    {
        boolean _validForm = true;

        //validation for make spinner
        if (brand_add_spinner.getSelectedItem() == null || brand_add_spinner.getSelectedItem().equals(hintmake))
        {
            brand_lbl.setError("Required");
            _validForm = false;
            showToast(this, "Please Select Make");
        }
        else
        {
            brand_lbl.setError(null);
        }

        //validation for model spinner
        if (model_add_spinner.getSelectedItem() == null || model_add_spinner.getSelectedItem().equals(hintmodel) || model_add_spinner.getSelectedItem().equals(hintNoAvailableModel))
        {
            model_lbl.setError("Required");
            _validForm = false;
            showToast(this, "Please Select Model");
        }
        else
        {
            model_lbl.setError(null);
        }

        //validation for regno edittext
        String regNo = cleanALLSpecialChar(regno_edittext_add.getText().toString());
        if (TextUtils.isEmpty(regNo))
        {
            regno_edittext_add.setError("Required.");
            _validForm = false;
        }
        else
        {
            regno_edittext_add.setError(null);
        }

        //validation for insurance edittext
        String insuranceno = insuranceno_edittext_add.getText().toString();
        if (TextUtils.isEmpty(insuranceno))
        {
            insuranceno_edittext_add.setError("Required.");
            _validForm = false;
        }
        else
        {
            insuranceno_edittext_add.setError(null);
        }

        //validation for road tax edittext
        String roadtax = roadtax_edittext_add.getText().toString();
        if (TextUtils.isEmpty(roadtax))
        {
            roadtax_edittext_add.setError("Required.");
            _validForm = false;
        }
        else
        {
            roadtax_edittext_add.setError(null);
        }

        //validation for rating bar
        int checking_rate = (int) rating_Rate_add.getRating();

        if(checking_rate == 0)
        {
            rating_lbl.setError("Rating: At least 1 Star");
            showToast(this, "Rating: At least 1 Star");
            rating_lbl.requestFocus();
            _validForm = false;
        }
        else
        {
            rating_lbl.setError(null);
        }

        return _validForm;
    }

    /**
     * getIdToken(true) forces a refresh of the token from Firebase instead of using a cached one.
     * The arguments are passed on in a fixed order so that AddNewMyCarAsyntask finds the token at
     * params[0], then make, model, registration, insurance date, road tax date and rating.
     */
    public void sendTokenAndAdd(FirebaseUser firebaseUser, final String make, final String model, final String regno, final String insurance, final String roadtax, final String rating)
    {
        firebaseUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>()
        {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task)
            {
                if (task.isSuccessful())
                {
                    String idToken = task.getResult().getToken();

                    // The callback runs on the main thread, so the AsyncTask is started from there
                    // as it requires.
                    new AddNewMyCarAsyntask().execute(idToken, make, model, regno, insurance, roadtax, rating);
                }
                else
                {
                    // A failed task can reach both this branch and the failure listener below, so
                    // two error toasts may appear for one failure.
                    showToast(MyCarsAdd.this, "Error, " + task.getException());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e)
            {
                showToast(MyCarsAdd.this, "Error, " + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.save_add_btn)
        {
            if (!validateForm_Add())
            {
                return;
            }

            // Values are captured before the dialog opens, so edits made while the confirmation is
            // showing are not sent.
            final String addCarMake = brand_add_spinner.getSelectedItem().toString();
            final String addCarModel = model_add_spinner.getSelectedItem().toString();
            final String addCarRegno = regno_edittext_add.getText().toString();
            final String addCarIns = insuranceno_edittext_add.getText().toString();
            final String addCarRoadtax = roadtax_edittext_add.getText().toString();
            final int addRating = (int) rating_Rate_add.getRating();

            LovelyStandardDialog mainSaveCar = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                    .setTopColorRes(R.color.colorPrimaryDark)
                    .setButtonsColorRes(R.color.colorAccent)
                    .setIcon(R.drawable.add_car_confirm)
                    .setTitle("Confirm add car?")
                    .setMessage("Confirm with the car details?")
                    .setPositiveButton(android.R.string.yes, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            String prepParse;

                            //send to backend with addcarregno
                            prepParse = EmojiParser.removeAllEmojis(addCarRegno);
                            String upperRegNo = prepParse.toUpperCase();

                            // The rating is sent as a whole-number string such as "4".
                            sendTokenAndAdd(user, addCarMake, addCarModel, upperRegNo, addCarIns, addCarRoadtax, String.valueOf(addRating));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null);

            mainSaveCar.show();
        }
    }

    //add new car based on token
    public class AddNewMyCarAsyntask extends AsyncTask<String, Void, String>
    {
        /**
         * Starts as "", and stays "" for every outcome not handled below, which onPostExecute
         * treats as a general failure.
         */
        private String JSONResponse = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown here and hidden in onPostExecute, so it covers the whole request including the
            // database lookups.
            showProgress2(MyCarsAdd.this, "Saving...");
        }

        protected String doInBackground(String... params)
        {
            HttpURLConnection urlConnection = null;
            try
            {
                // The request carries the Firebase token and device values as headers and a JSON
                // body.
                URL url = new URL("https://api.example:8080/backend/web/1/appvehicle/create");
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("X-Access-Token", params[0]);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);

                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);

                //get make ID
                MakeList mID = carDb.daoAccessMake().fetchMakeIDFromName(params[1]);
                //get model ID
                ModelList cID = carDb.daoAccessModel().fetchModelIDFromName(params[2]);

                JSONObject carAddJSONobject = new JSONObject();

                carAddJSONobject.put("make_id", mID.getId());
                carAddJSONobject.put("model_id", cID.getId());
                carAddJSONobject.put("registration_no", params[3]);
                carAddJSONobject.put("insurance_expire_date", params[4]);
                carAddJSONobject.put("road_tax_expire_date", params[5]);
                carAddJSONobject.put("rating", params[6]);

                // Writing to the output stream sends the request; getResponseCode then waits for
                // the reply within the 15 second limits.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                writer.write(carAddJSONobject.toString());
                writer.close();

                int responseCode = urlConnection.getResponseCode();

                //SUCCESS
                if(responseCode == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    // Read Server Response
                    while ((line = reader.readLine()) != null)
                    {
                        sb.append(line + "\n");
                    }

                    reader.close();
                    JSONResponse = sb.toString();
                    return JSONResponse;
                }

                //FAIL
                else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    String ErrorLine = "";

                    InputStream errorstream = urlConnection.getErrorStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorstream));
                    String out;
                    while((out = reader.readLine()) != null)
                    {
                        ErrorLine += out;
                    }
                    reader.close();

                    JSONResponse = ErrorLine;
                    return JSONResponse;
                }

                //FAIL
                else if(responseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT)
                {
                    String ErrorLine = "";

                    InputStream errorstream = urlConnection.getErrorStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorstream));
                    String out;
                    while((out = reader.readLine()) != null)
                    {
                        ErrorLine += out;
                    }
                    reader.close();
                }
                urlConnection.connect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs after every path, including the early returns, so the connection is always
                // released.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            hideProgress();

            //check json value
            if(s.equals("") && s.isEmpty())
            {
                showErrorDialog(MyCarsAdd.this, "There seems to be a problem. Please try again.");
            }

            else
            {
                try
                {
                    //get status, either 1 or 0
                    String getStatus = getSubFromJSONString(s, "status");

                    if(getStatus.equals("1"))
                    {
                        // Lets the activity that opened this screen know a car was added, for
                        // example to reload its list.
                        setResult(Constants.ADD_RESULT_CODE);

                        //show dialog box for success status
                        sDialog = new AlertDialog.Builder(MyCarsAdd.this);

                        // setCancelable(false) means the dialog can only be closed with OK, which
                        // also finishes the activity; the cancel listener is set as well for the
                        // same outcome.
                        sDialog.setTitle("Save Successful")
                                .setMessage("Your car has been successfully registered.")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface dialog)
                                    {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setIcon(R.drawable.success_icon)
                                .show();
                    }

                    else if(getStatus.equals("0"))
                    {
                        //get string error messages and put into error json
                        String errors = getDataFromJSONString(s, "errors", "registration_no");

                        showErrorWithMessage(MyCarsAdd.this, "Error", errors);
                    }

                    else
                    {
                        //invalid input formatting. Return error
                        showErrorWithMessage(MyCarsAdd.this, "Error", "Invalid Format. Please enter correct input.");
                    }
                }

                catch (Exception e)
                {
                    // A parse failure is only logged; the progress dialog is already hidden and no
                    // message is shown to the user.
                    e.printStackTrace();
                }
            }
        }
    }

    //populate car make class
    private class PopulateCarMakeAsync extends AsyncTask<Void, Void, String[]>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params)
        {
            //add hintmake to spinner before db
            String carMakeGet = hintmake + ",";

            List<MakeList> cMake = carDb.daoAccessMake().fetchAllName();

            //show make spinner based on available dataCar makelist
            for (int i = 0; i < cMake.size(); i++)
            {
                carMakeGet += (cMake.get(i).getName());

                // No comma after the last name; with zero makes the string is "Select Make," and
                // split drops the trailing empty part, leaving only the hint.
                if (i < cMake.size() - 1)
                {
                    carMakeGet += ",";
                }
            }
            // The text is split on commas, so a make name that contains a comma would become two
            // entries.
            latestCarBrand = carMakeGet.split(",");
            return latestCarBrand;
        }

        protected void onPostExecute (final String[] lmakes)
        {
            super.onPostExecute(lmakes);
            populateMake(lmakes);
        }
    }

    //show model spinner based on selected car make
    private class GetCarModelAsync extends AsyncTask<Void, Void, String[]> {
        private String selectedMake;
        private List<ModelList> cModel;

        public GetCarModelAsync(String selectedCarMake) {
            selectedMake = selectedCarMake;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            // check if selected is hintmake (Select Make). if true, return hint-only model spinner
            if (!selectedMake.equals(hintmake))
            {
                // If the name has no match the entity is null and getId throws on this background
                // thread.
                MakeList id = carDb.daoAccessMake().fetchMakeIDFromName(selectedMake);
                selectedCarMakeID = id.getId();
                String carModelGet = "";

                //get all model names for the selected make id from list db
                cModel = carDb.daoAccessModel().fetchAllSelectedModelName(selectedCarMakeID);

                // Names are joined with commas and split again like the make list; with zero
                // models the string stays "" and becomes [""].
                for (int i = 0; i < cModel.size(); i++) {
                    carModelGet += (cModel.get(i).getName());
                    if (i < cModel.size() - 1) {
                        carModelGet += ",";
                    }
                }

                selectedCarModel = carModelGet.split(",");

            } else
            {
                // Splitting "Select Model," drops the trailing empty part and gives a one-item
                // array holding only hintmodel.
                selectedCarModel = (hintmodel + ",").split(",");
            }

            return selectedCarModel;
        }

        protected void onPostExecute(final String[] lmodels)
        {
            super.onPostExecute(lmodels);
            // Runs on the main thread, where the model spinner can be changed.
            populateModel(lmodels);
        }
    }
}
