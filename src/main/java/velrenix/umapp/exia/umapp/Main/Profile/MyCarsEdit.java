/*
 * Shows one saved car, read from the "local_mycars_details" preferences, and lets the user edit it
 * or deactivate it with a PUT request. onCreate fills the read-only view, then background tasks
 * load make names from the local Room database into the make spinner. Each make selection chains a
 * make-id lookup and a model query into the model spinner. Saving validates the form, asks for
 * confirmation, refreshes the Firebase ID token and runs EditMyCarAsyntask. Deactivating sends the
 * stored values plus an inactive flag through DeactivateMyCarAsyntask. Both tasks turn make and
 * model names back into ids and close the screen when the status is "1".
 */
package velrenix.umapp.exia.umapp.Main.Profile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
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

/**
 * The activity is its own click listener, but onClick only reacts to the save button. Menu items
 * and back handling go through the overridden callbacks below.
 */
public class MyCarsEdit extends MainHelper implements View.OnClickListener {

    private SearchableSpinner brand_spinner, model_spinner;
    private EditText insuranceno_edittext, roadtax_edittext, regno_edittext;
    private RatingBar rating_Rate;
    private TextView brand_lbl, model_lbl,rating_lbl, viewMake, viewModel, bottom_lastmodified, bottom_created;
    private TextView regno_label, insurance_label, Roadtax_label;
    private Button save_edit_btn;

    private ArrayAdapter<String> brand_adapter,model_adapter;

    /**
     * Make names from the last PopulateCarMakeAsync run, in the order the DAO query returns them.
     * The background thread writes this array.
     */
    private String[] latestCarBrand;
    /**
     * Model names for the currently selected make, written by GetCarModelAsync on its background
     * thread.
     */
    private String[] selectedCarModel;

    /**
     * Snapshot of the selected car, read once in setupSharedPref. A missing key becomes "-".
     * Deactivation sends these values, never the edited widget contents.
     */
    private String getID,
            showMake,          showModel,    showRegNo,
            showInsurance,     showRoadtax,  showCreatedAt,
            showUpdatedAt,     showRating;


    /**
     * Sent as the device_uuid and device_name request headers. Each is "-" when nothing has been
     * stored under its key.
     */
    private String getstored_deviceuuid,getstored_deviceName;

    /**
     * Make id found by GetCarModelFromDb for the latest spinner selection. It is also passed on
     * directly to GetCarModelAsync.
     */
    private int selectedCarMakeID;

    /**
     * Becomes true as soon as the edit menu item is tapped. No code in this class sets it back to
     * false, so from then on back and home always ask before discarding.
     */
    private Boolean EditMode                = false;
    /**
     * Each progress dialog is built on first use and reused, so repeated actions show the same
     * instance rather than stacking new ones.
     */
    public ProgressDialog editmodeProgress, deactivateProgress, savingProgress;

    private FirebaseAuth auth;
    private FirebaseUser user;
    private CarDatabase carDb;

    /**
     * Shared by both date fields and holds whichever picker was opened last.
     */
    DatePickerDialog datewidget;

    private SharedPreferences
            SharedPref_DeviceUUID,
            SharedPref_DeviceName,
            SharedPref_MyCarDetails;

    Toolbar mycarsEdit_toolbar;
    TextView mycars_toolbar_title;

    /**
     * Builder reused for every confirmation and result dialog on this screen.
     */
    AlertDialog.Builder sDialog;
    /**
     * Created when edit mode is requested, to delay setupEditMode.
     */
    Handler handler;

    private SharedPreferences.Editor MyCar_Editor;
    private Date getCurrentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up first so that MainHelper helpers such as showToast are ready
        // before any setup step runs.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mycarsedit_layout);

        auth                    =   FirebaseAuth.getInstance();
        user                    =   auth.getCurrentUser();
        carDb                   =   CarDatabase.getDatabase(MyCarsEdit.this);

        SharedPref_DeviceUUID   =   this.getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName   =   this.getSharedPreferences("local_device_name", Context.MODE_PRIVATE);

        getstored_deviceuuid    =   SharedPref_DeviceUUID.getString("device_uuid","-");
        getstored_deviceName    =   SharedPref_DeviceName.getString("device_name","-");

        SharedPref_MyCarDetails =   this.getSharedPreferences("local_mycars_details", Context.MODE_PRIVATE);

        // Must run before populateDetails and before the make list arrives, because both read the
        // show* fields it fills.
        setupSharedPref();
        setupToolbar();
        // Must come before the date setup, disableCopyPaste, populateDetails and setupListener,
        // which all use the views it looks up.
        setupVariables();
        setupInsExpDate();
        setupRoadTaxExpDate();
        // Runs the make query off the main thread. populateMake runs later on the UI thread,
        // usually after populateDetails has already filled the labels.
        new PopulateCarMakeAsync().execute();
        populateDetails();
        setupListener();
        disableCopyPaste();
    }

    /**
     * The default title is left empty. The separate mycars_toolbar_title view is what
     * setupEditMode changes. Home-as-up makes the navigation icon arrive as android.R.id.home in
     * onOptionsItemSelected.
     */
    private void setupToolbar() {
        mycarsEdit_toolbar  =   findViewById(R.id.mycarsEdit_toolbar);
        mycarsEdit_toolbar.setTitle("");
        mycarsEdit_toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(mycarsEdit_toolbar);
        // getSupportActionBar is only non-null once setSupportActionBar has run on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mycars_toolbar_title    =   findViewById(R.id.mycars_toolbar_title);
    }

    /**
     * Binds every widget once. The *_lbl and *_label views are where validateForm_Edit places its
     * "Required" error markers.
     */
    private void setupVariables(){
        brand_spinner           =   findViewById(R.id.brand_spinner);
        model_spinner           =   findViewById(R.id.model_spinner);
        viewMake                =   findViewById(R.id.make_view_lbl);
        viewModel               =   findViewById(R.id.model_view_lbl);
        regno_label             =   findViewById(R.id.regno_label);
        insurance_label         =   findViewById(R.id.insurance_label);
        Roadtax_label           =   findViewById(R.id.roadtax_label);

        brand_lbl               =   findViewById(R.id.brand_lbl);
        model_lbl               =   findViewById(R.id.model_lbl);

        regno_edittext          =   findViewById(R.id.regno_edittext);
        insuranceno_edittext    =   findViewById(R.id.insurance_edittext);
        roadtax_edittext        =   findViewById(R.id.Roadtax_edittext);

        rating_Rate             =   findViewById(R.id.rating_Rate);
        rating_lbl              =   findViewById(R.id.rating_lbl);

        bottom_lastmodified     =   findViewById(R.id.bottom_lastmodified);
        bottom_created          =   findViewById(R.id.bottom_created);

        save_edit_btn           =   findViewById(R.id.save_edit_btn);
    }

    /**
     * All values are stored as strings, including the rating, which populateDetails and
     * proceedWithDeactivate later parse as an integer.
     */
    private void setupSharedPref(){
        getID               =   SharedPref_MyCarDetails.getString("mc_id","-");
        showMake            =   SharedPref_MyCarDetails.getString("mc_make","-");
        showModel           =   SharedPref_MyCarDetails.getString("mc_model","-");
        showRegNo           =   SharedPref_MyCarDetails.getString("mc_regno","-");
        showInsurance       =   SharedPref_MyCarDetails.getString("mc_insurance","-");
        showRoadtax         =   SharedPref_MyCarDetails.getString("mc_roadtax","-");
        showCreatedAt       =   SharedPref_MyCarDetails.getString("mc_createdat","-");
        showUpdatedAt       =   SharedPref_MyCarDetails.getString("mc_updatedat","-");
        showRating          =   SharedPref_MyCarDetails.getString("mc_ratings","-");
    }

    /**
     * The Calendar is captured by both listeners and starts at the current moment. The first
     * picker therefore opens on today, not on the stored insurance date. After a choice it reopens
     * on the chosen day.
     */
    private void setupInsExpDate(){
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based, like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                // A fixed Locale.US keeps the yyyy-MM-dd text independent of the device locale.
                // This string is sent unchanged as insurance_expire_date.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                insuranceno_edittext.setText(sdf.format(myCalendar.getTime()));
            }
        };

        insuranceno_edittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datewidget =   new DatePickerDialog(MyCarsEdit.this, DatePickerDialog.THEME_HOLO_LIGHT, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so earlier days are greyed out and only
                // today or later can be chosen.
                datewidget.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datewidget.show();
            }
        });
    }

    /**
     * Same pattern as the insurance picker, but with its own Calendar, so the two fields remember
     * their chosen dates separately.
     */
    public void setupRoadTaxExpDate(){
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

                // The formatted date becomes the road_tax_expire_date value sent on save.
                roadtax_edittext.setText(sdf.format(myCalendar.getTime()));
            }
        };

        roadtax_edittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datewidget =   new DatePickerDialog(MyCarsEdit.this, DatePickerDialog.THEME_HOLO_LIGHT, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datewidget.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datewidget.show();
            }
        });
    }

    /**
     * Runs from the delayed handler on the main thread. It closes the "Preparing Edit Mode..."
     * dialog and swaps the make and model labels for the spinners. It also unlocks the date fields
     * and makes the rating bar accept touches.
     */
    private void setupEditMode(){
        if(editmodeProgress != null && editmodeProgress.isShowing()){
            editmodeProgress.dismiss();
        }

        mycars_toolbar_title.setText("Edit Details");

        viewMake.setVisibility(View.GONE);
        viewModel.setVisibility(View.GONE);
        brand_spinner.setVisibility(View.VISIBLE);
        model_spinner.setVisibility(View.VISIBLE);
        insuranceno_edittext.setEnabled(true);
        roadtax_edittext.setEnabled(true);
        // An indicator-only RatingBar ignores touches, so clearing the flag is what makes the
        // rating editable.
        rating_Rate.setIsIndicator(false);
        save_edit_btn.setVisibility(View.VISIBLE);
    }

    /**
     * Returning false from onCreateActionMode stops the text-selection action mode, so neither
     * date field shows a cut, copy or paste menu.
     */
    private void disableCopyPaste() {
        insuranceno_edittext.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        roadtax_edittext.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Only the save button is routed here. The date fields have their own listeners set up in the
     * date setup methods.
     */
    private void setupListener(){
        findViewById(R.id.save_edit_btn).setOnClickListener(this);
    }

    /**
     * Runs on the UI thread once PopulateCarMakeAsync finishes. The stored make name is
     * preselected by position, and getPosition returns -1 if that name is not in the list.
     */
    private void populateMake(String[] makes) {
        brand_spinner.setTitle("Select Car Make");
        brand_spinner.setPositiveButton("Search");
        brand_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, makes);
        brand_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brand_spinner.setAdapter(brand_adapter);
        brand_spinner.setSelection(brand_adapter.getPosition(showMake));
        // A Spinner also reports its initial selection after layout, so the models for the
        // preselected make load without a tap. Every later change reloads them.
        brand_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedMakeFromSpinner = brand_spinner.getSelectedItem().toString();
                // Starts a two-step chain: GetCarModelFromDb resolves the name to an id, then
                // GetCarModelAsync loads the model names.
                new GetCarModelFromDb(selectedMakeFromSpinner).execute();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The models array comes from splitting comma-joined names. When the make has no models, the
     * joined string is "" and its split is the one-element array [""], which the first branch
     * detects.
     */
    private void populateModel(String[] models) {
        model_spinner.setTitle("Select Car Model");
        model_spinner.setPositiveButton("Search");

        if(models[0].equals("")) {
            showToast(MyCarsEdit.this, "No Model Available for the selected Make");
            model_spinner.setEnabled(false);
            model_spinner.setClickable(false);
            // With no adapter, getSelectedItem returns null, so validateForm_Edit refuses to save
            // until a make with models is chosen.
            model_spinner.setAdapter(null);
        } else if (!showModel.equals("-")) {
            model_spinner.setEnabled(true);
            model_spinner.setClickable(true);
            model_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, models);
            model_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            model_spinner.setAdapter(model_adapter);
            model_spinner.setSelection(model_adapter.getPosition(showModel));
        }
        else {
            model_spinner.setEnabled(true);
            model_spinner.setClickable(true);
            model_adapter   =   new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,models);
            model_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            model_spinner.setAdapter(model_adapter);
        }

    }

    /**
     * Fills the read-only view from the snapshot. The rating string is parsed as a whole number,
     * e.g. "4" shows four stars.
     */
    private void populateDetails(){
        viewMake.setText(showMake);
        viewModel.setText(showModel);
        regno_edittext.setText(showRegNo);
        insuranceno_edittext.setText(showInsurance);
        roadtax_edittext.setText(showRoadtax);
        bottom_lastmodified.setText(showUpdatedAt);
        bottom_created.setText(showCreatedAt);
        rating_Rate.setRating(Integer.valueOf(showRating));
    }

    /**
     * getIdToken(true) forces a fresh token instead of a cached one. Firebase task listeners run
     * on the main thread, so the AsyncTask is started from the UI thread. The argument order must
     * match the indices doInBackground reads: 0 token, 1 car id, 2 make name, 3 model name, 4
     * registration, 5 insurance date, 6 road tax date, 7 rating.
     */
    public void sendTokenAndEdit(FirebaseUser user, final String carID,final String make,
                                 final String model,            final String regno,
                                 final String insurance,        final String roadtax,
                                 final String rating) {

        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if(task.isSuccessful()) {
                            String idToken      =   task.getResult().getToken();
                            new EditMyCarAsyntask().execute(idToken, carID, make, model, regno, insurance,roadtax,rating);
                        }
                        else {
                            showToast(MyCarsEdit.this, "Error, " + task.getException());
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                showToast(MyCarsEdit.this, "Error, " + e.getMessage());
            }
        });
    }

    /**
     * Same token refresh and the same eight-parameter order as sendTokenAndEdit, but it hands off
     * to DeactivateMyCarAsyntask.
     */
    public void sendTokenAndDeactivate(FirebaseUser user, final String carID,final String make,
                                       final String model,            final String regno,
                                       final String insurance,        final String roadtax,
                                       final String rating) {

        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if(task.isSuccessful()) {
                            String idToken      =   task.getResult().getToken();
                            new DeactivateMyCarAsyntask().execute(idToken, carID, make, model, regno, insurance,roadtax,rating);
                        }
                        else {
                            showToast(MyCarsEdit.this, "Error, " + task.getException());
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                showToast(MyCarsEdit.this, "Error, " + e.getMessage());
            }
        });
    }

    /**
     * Every check runs, with no early return, so all failing fields are marked in one pass. The
     * result is false if any check failed. A passing field has its earlier error cleared.
     */
    private boolean validateForm_Edit(){
        boolean valid=true;

        if(brand_spinner.getSelectedItem() == null){
            brand_lbl.setError("Required");
            showToast(MyCarsEdit.this, "Make: Required");
            valid = false;
        } else
            brand_lbl.setError(null);

        if(model_spinner.getSelectedItem() == null){
            model_lbl.setError("Required");
            showToast(MyCarsEdit.this, "Model: Required");
            valid = false;
        } else
            model_lbl.setError(null);

        // Only emptiness is checked. The registration text is uppercased and stripped of emoji
        // later, when the request is built in onClick.
        if(TextUtils.isEmpty(regno_edittext.getText().toString())){
            regno_label.setError("Required.");
            valid = false;
        } else
            regno_label.setError(null);

        if(TextUtils.isEmpty(insuranceno_edittext.getText().toString())){
            insurance_label.setError("Required.");
            valid = false;
        } else
            insurance_label.setError(null);

        if(TextUtils.isEmpty(roadtax_edittext.getText().toString())){
            Roadtax_label.setError("Required.");
            valid = false;
        } else
            Roadtax_label.setError(null);

        // The cast truncates, so a half-star rating of 0.5 becomes 0 and is rejected, while 1.0
        // passes.
        if ((int)rating_Rate.getRating() == 0){
            rating_lbl.setError("Rating: At least 1 Star");
            showToast(MyCarsEdit.this, "Rating: At least 1 Star");
            rating_lbl.requestFocus();
            valid = false;
        }else
            rating_lbl.setError(null);

        return valid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mycaredit_right_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and both custom items return true to mark the event handled. Anything else goes to
        // the base class.
        int id = item.getItemId();

        switch (id){
            case android.R.id.home:
                // Leaving while in edit mode asks first: Discard finishes without saving, Cancel
                // stays. setCancelable(false) forces one of the two buttons.
                if(EditMode){
                    sDialog =   new AlertDialog.Builder(this);
                    sDialog.setTitle("Notice")
                            .setMessage("You have unsaved changes, are you sure you want to discard.")
                            .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .setIcon(R.drawable.alert_icon)
                            .show();
                }else { finish(); }
                return true;

            case R.id.action_editcar:
                if(!EditMode) {
                    // Built only on the first request, then reused.
                    if(editmodeProgress == null){
                        editmodeProgress = new ProgressDialog(MyCarsEdit.this);
                        editmodeProgress.setMessage("Preparing Edit Mode...");
                        editmodeProgress.setIndeterminate(true);
                        editmodeProgress.setCancelable(false);
                    }
                    editmodeProgress.show();
                    // The flag is set before the delay, so a second tap within the 1500 ms window
                    // gets "Already in Edit Mode" instead of posting another setup.
                    EditMode = true;
                    // A Handler created on the UI thread posts to the main looper, so
                    // setupEditMode runs where views may be changed.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupEditMode();
                        }
                    }, 1500);

                } else
                    showToast(MyCarsEdit.this, "Already in Edit Mode");
                return true;


            // Available whether or not edit mode is on. Confirming calls proceedWithDeactivate,
            // which sends the stored snapshot, not any edits in progress.
            case R.id.action_deactivatecar:
                sDialog =   new AlertDialog.Builder(this);
                sDialog.setTitle("Notice")
                        .setMessage("You are about to deactivate this car, are you sure you want to deactivate?.\n\n" +
                                "*Note: Deactivate cars automatically becomes inactive. Don't worry, you still can activate car in the archive section")
                        .setPositiveButton("Yes, Deactivate now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                proceedWithDeactivate();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .setIcon(R.drawable.alert_icon)
                        .show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The back key is consumed here with true, so it shows the same discard prompt as the toolbar
     * home button. Other keys fall through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if(EditMode){
                    sDialog =   new AlertDialog.Builder(this);
                    sDialog.setTitle("Notice")
                            .setMessage("You have unsaved changes, are you sure you want to discard.")
                            .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .setIcon(R.drawable.alert_icon)
                            .show();
                }else { finish(); }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Because the body is empty and super is not called, the framework's default finish-on-back
     * never runs from this path.
     */
    @Override
    public void onBackPressed() {
        //Do nothing; the back key is handled in onKeyDown
    }

    /**
     * Sends the values read in setupSharedPref. The registration is stripped of emoji and
     * uppercased like a save, e.g. "abc123" becomes "ABC123". The rating is parsed and
     * re-stringified, so "04" is sent as "4".
     */
    private void proceedWithDeactivate(){
        sendTokenAndDeactivate
                (user,
                        getID,
                        showMake,
                        showModel,
                        EmojiParser.removeAllEmojis(showRegNo).toUpperCase(),
                        showInsurance,
                        showRoadtax,
                        String.valueOf(Integer.valueOf(showRating))
                );
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, and only save_edit_btn triggers any work.
        int i = v.getId();
        if (i == R.id.save_edit_btn) {
            if(!validateForm_Edit())
                return;
            else {
                // The values are captured into final locals before the dialog opens. The anonymous
                // listener needs effectively final variables, and widget changes made while the
                // dialog is up do not alter what is sent.
                final String
                        carID               =   getID,
                        editCarMake         =   brand_spinner.getSelectedItem().toString(),
                        editCarModel        =   model_spinner.getSelectedItem().toString(),
                        editCarRegno        =   regno_edittext.getText().toString(),
                        editCarIns          =   insuranceno_edittext.getText().toString(),
                        editCarRoadtax      =   roadtax_edittext.getText().toString();

                // Truncating cast: 3.5 stars is sent as "3".
                final int editRating     =  (int)rating_Rate.getRating();

                new LovelyStandardDialog(MyCarsEdit.this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                        .setTopColorRes(R.color.colorPrimaryDark)
                        .setButtonsColorRes(R.color.colorAccent)
                        .setIcon(R.drawable.add_car_confirm)
                        .setTitle("Confirm changes?")
                        .setMessage("Confirm with the car details?")
                        .setPositiveButton(android.R.string.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendTokenAndEdit
                                        (user,
                                                carID,
                                                editCarMake,
                                                editCarModel,
                                                EmojiParser.removeAllEmojis(editCarRegno).toUpperCase(),
                                                editCarIns,
                                                editCarRoadtax,
                                                String.valueOf(editRating)
                                        );
                            }
                        })

                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }

    }

    /**
     * Looks up the make's id by name off the main thread, since the Room DAO calls here are made
     * from doInBackground. The id is kept in selectedCarMakeID and also passed on.
     */
    private class GetCarModelFromDb extends AsyncTask<Void, Void, Integer> {

        private String selectedMake;

        public GetCarModelFromDb(String selectedMake){
            this.selectedMake = selectedMake;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The make name comes straight from the spinner, whose items come from the same table,
            // so the lookup is by an existing name.
            MakeList carMake = carDb.daoAccessMake().fetchMakeIDFromName(selectedMake);
            selectedCarMakeID = carMake.getId();

            return selectedCarMakeID;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // onPostExecute runs on the UI thread, which is where the next AsyncTask is started.
            new GetCarModelAsync(integer).execute();
        }
    }

    /**
     * Loads the model names for one make id and hands them to populateModel on the UI thread.
     */
    private class GetCarModelAsync extends AsyncTask<Void, Void, String[]> {

        private int selectedMakeID;

        public GetCarModelAsync(int selectedMakeID){
            this.selectedMakeID = selectedMakeID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            String finalResult = "";
            List<ModelList> carModel = carDb.daoAccessModel().fetchAllSelectedModelName(selectedMakeID);

            // Joins the names with commas and then splits them back. Names A, B, C become "A,B,C"
            // and then three elements. No rows give "" and then [""], which populateModel treats
            // as no models.
            for (int i = 0; i < carModel.size(); i++) {
                finalResult += carModel.get(i).getName();
                if (i < carModel.size() - 1) {
                    finalResult += ",";
                }
            }
            selectedCarModel = finalResult.split(",");
            return selectedCarModel;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            super.onPostExecute(strings);

            populateModel(strings);
        }
    }

    /**
     * Loads every make name off the main thread and hands the array to populateMake, which
     * installs it and triggers the first model load.
     */
    private class PopulateCarMakeAsync extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            String finalResult = "";
            List<MakeList> carBrand = carDb.daoAccessMake().fetchAllName();

            // Same comma join and split as the model list: an empty table yields [""], a
            // one-element list holding an empty name.
            for (int i = 0; i < carBrand.size(); i++) {
                finalResult += carBrand.get(i).getName();
                if (i < carBrand.size() - 1) {
                    finalResult += ",";
                }
            }
            latestCarBrand = finalResult.split(",");

            return latestCarBrand;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            super.onPostExecute(strings);

            populateMake(strings);
        }
    }

    /**
     * Sends the stored car back with is_active set to Constants.IS_INACTIVE. Its parameter order
     * matches the one built in sendTokenAndDeactivate.
     */
    private class DeactivateMyCarAsyntask extends AsyncTask<String,Void,String> {
        /**
         * Stays "" on every path except a 200 reply. onPostExecute treats "" as a failure.
         */
        private String JSONResponse     =   "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created once and reused across runs. It cannot be cancelled, so the user waits for
            // onPostExecute to dismiss it.
            if(deactivateProgress == null){
                deactivateProgress              =   new ProgressDialog(MyCarsEdit.this);
                deactivateProgress.setMessage("Archiving...");
                deactivateProgress.setIndeterminate(true);
                deactivateProgress.setCancelable(false);
            }
            deactivateProgress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection myConnection = null;
            try {
                // params[1], the car id, is appended as the last path segment.
                URL myEndPoint  =   new URL("https://api.example:8080/backend/web/1/appvehicle/update/" +
                                                params[1]);

                myConnection   =   (HttpURLConnection)myEndPoint.openConnection();
                myConnection.setRequestMethod("PUT");
                myConnection.setDoOutput(true);
                // params[0] is the fresh Firebase ID token. The two device headers come from the
                // values read in onCreate.
                myConnection.setRequestProperty("X-Access-Token", params[0]);
                myConnection.setRequestProperty("Content-Type","application/json");
                myConnection.setRequestProperty("device_uuid",getstored_deviceuuid);
                myConnection.setRequestProperty("device_name",getstored_deviceName);
                // Both timeouts are 15 000 ms. A connect or read that exceeds them throws, lands
                // in the catch below, and leaves the result "".
                myConnection.setReadTimeout(15000);
                myConnection.setConnectTimeout(15000);

                // The server expects ids, so the make and model names are resolved again from the
                // local database here on the background thread.
                MakeList getMakeID        =    carDb.daoAccessMake().fetchMakeIDFromName(params[2]);
                ModelList getModelID      =    carDb.daoAccessModel().fetchModelIDFromName(params[3]);

                JSONObject postJSON_Car   =   new JSONObject();
                postJSON_Car.put("make_id",             getMakeID.getId());
                postJSON_Car.put("model_id",            getModelID.getId());
                postJSON_Car.put("registration_no",     params[4]);
                postJSON_Car.put("insurance_expire_date",params[5]);
                postJSON_Car.put("road_tax_expire_date",params[6]);
                postJSON_Car.put("rating",              params[7]);
                // is_active is the only field this payload has beyond what EditMyCarAsyntask
                // sends.
                postJSON_Car.put("is_active",           Constants.IS_INACTIVE);

                // Opening the output stream and writing the JSON sends the request body.
                // getResponseCode then waits for the server's status.
                BufferedWriter bufferedWriter   =   new BufferedWriter(new OutputStreamWriter(myConnection.getOutputStream()));
                bufferedWriter.write(postJSON_Car.toString());
                bufferedWriter.close();

                int postResponseCode    =   myConnection.getResponseCode();

                // On 200 the body lines are joined with "\n", and that text is what onPostExecute
                // parses for "status".
                if (postResponseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader input = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while((line =   input.readLine()) != null){
                        response.append(line).append("\n");
                    }
                    input.close();
                    JSONResponse    =   response.toString();
                    return JSONResponse;
                }
                else if (postResponseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    String error = "";
                    InputStream responseStream  =   myConnection.getErrorStream();
                    BufferedReader inputStream = new BufferedReader(new InputStreamReader(responseStream));
                    String errorLine;
                    while ((errorLine = inputStream.readLine()) != null) {
                        error += errorLine;
                    }
                    inputStream.close();
                    showErrorWithMessage(MyCarsEdit.this,"Error",error);
                }
                else if (postResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || postResponseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    String error = "";
                    InputStream responseStream  =   myConnection.getErrorStream();
                    BufferedReader inputStream = new BufferedReader(new InputStreamReader(responseStream));
                    String errorLine;
                    while ((errorLine = inputStream.readLine()) != null) {
                        error += errorLine;
                    }
                    inputStream.close();
                    showErrorWithMessage(MyCarsEdit.this,"Error",error);
                }
                myConnection.connect();
            }catch (IOException ioe){
                ioe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the connection is released after success, an error status
                // or an exception.
                if (myConnection != null)
                    myConnection.disconnect();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            //DeactivateAsync Progress
            if(deactivateProgress != null && deactivateProgress.isShowing()){
                deactivateProgress.dismiss();
            }
            // An empty string means no 200 body arrived, and the user gets a generic retry
            // message.
            if(response.equals("") && response.isEmpty()) {
                showErrorWithMessage(MyCarsEdit.this,
                        "Error",
                        "There seems to be a problem. Please try again."
                );
            } else {
                try {
                    // getSubFromJSONString comes from MainHelper and reads the "status" member
                    // from the response text.
                    String res = getSubFromJSONString(response, "status");
                    if(res.equals("1")){
                        // The result code is set before finishing, so the activity that opened
                        // this screen receives EDIT_RESULT_CODE.
                        setResult(Constants.EDIT_RESULT_CODE);
                        sDialog     =   new AlertDialog.Builder(MyCarsEdit.this);
                        // The success dialog can only be closed with OK, which finishes the
                        // activity.
                        sDialog.setTitle("Deactivate Successful")
                                .setMessage("You car has been deactivated and becomes inactive. You can always check deactivated cars at the Archive Section.")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setIcon(R.drawable.success_icon)
                                .show();
                    } else if( res.equals("0") ) {
                        showErrorDialog(MyCarsEdit.this,"There seems to be a problem");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same PUT protocol as DeactivateMyCarAsyntask, but without is_active. An empty result gives a
     * toast rather than an error dialog.
     */
    private class EditMyCarAsyntask extends AsyncTask<String,Void,String> {
        private String JSONResponse     =   "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the first save and reused, so a retried save shows the same dialog.
            if(savingProgress == null){
                savingProgress              =   new ProgressDialog(MyCarsEdit.this);
                savingProgress.setMessage("Saving Changes");
                savingProgress.setIndeterminate(true);
                savingProgress.setCancelable(false);
            }
            savingProgress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection myConnection = null;
            try {
                // The target path is the same update endpoint with the car id, params[1],
                // appended.
                URL myEndPoint  =   new URL("https://api.example:8080/backend/web/1/appvehicle/update/" +
                        params[1]);

                myConnection   =   (HttpURLConnection)myEndPoint.openConnection();
                myConnection.setRequestMethod("PUT");
                myConnection.setDoOutput(true);
                myConnection.setRequestProperty("X-Access-Token", params[0]);
                myConnection.setRequestProperty("Content-Type","application/json");
                myConnection.setRequestProperty("device_uuid",getstored_deviceuuid);
                myConnection.setRequestProperty("device_name",getstored_deviceName);
                myConnection.setReadTimeout(15000);
                myConnection.setConnectTimeout(15000);

                // The make and model come from the spinners as names and are turned back into ids
                // here.
                MakeList getMakeID            =    carDb.daoAccessMake().fetchMakeIDFromName(params[2]);
                ModelList getModelID          =    carDb.daoAccessModel().fetchModelIDFromName(params[3]);

                JSONObject postJSON_Car     =   new JSONObject();
                postJSON_Car.put("make_id",getMakeID.getId());
                postJSON_Car.put("model_id",getModelID.getId());
                postJSON_Car.put("registration_no",params[4]);
                postJSON_Car.put("insurance_expire_date",params[5]);
                postJSON_Car.put("road_tax_expire_date",params[6]);
                // Rating is sent as the string built in onClick, e.g. "3".
                postJSON_Car.put("rating",params[7]);

                BufferedWriter bufferedWriter   =   new BufferedWriter(new OutputStreamWriter(myConnection.getOutputStream()));
                bufferedWriter.write(postJSON_Car.toString());
                bufferedWriter.close();

                // Blocks on this background thread until the server answers or the 15 000 ms read
                // timeout fires.
                int postResponseCode    =   myConnection.getResponseCode();

                if (postResponseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader input = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while((line =   input.readLine()) != null){
                        response.append(line).append("\n");
                    }
                    input.close();
                    JSONResponse    =   response.toString();
                    return JSONResponse;
                }
                else if (postResponseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    String error = "";
                    InputStream responseStream  =   myConnection.getErrorStream();
                    BufferedReader inputStream = new BufferedReader(new InputStreamReader(responseStream));
                    String errorLine;
                    while ((errorLine = inputStream.readLine()) != null) {
                        error += errorLine;
                    }
                    inputStream.close();
                    showErrorWithMessage(MyCarsEdit.this,"Error",error);
                }
                else if (postResponseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || postResponseCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    String error = "";
                    InputStream responseStream  =   myConnection.getErrorStream();
                    BufferedReader inputStream = new BufferedReader(new InputStreamReader(responseStream));
                    String errorLine;
                    while ((errorLine = inputStream.readLine()) != null) {
                        error += errorLine;
                    }
                    inputStream.close();
                    showErrorWithMessage(MyCarsEdit.this,"Error",error);
                }
                myConnection.connect();
            }catch (IOException ioe){
                ioe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (myConnection != null)
                    myConnection.disconnect();
            }
            return JSONResponse;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            //EditSaveAsync Saving Progress
            if(savingProgress != null && savingProgress.isShowing()){
                savingProgress.dismiss();
            }
            // "" covers exceptions and every non-200 status.
            if(response.equals("") && response.isEmpty()) {
                showToast(MyCarsEdit.this, "There seems to be a problem, Please try again.");
            } else {
                try {
                    String res = getSubFromJSONString(response, "status");
                    if(res.equals("1")){
                        // Same result code as deactivation, so the caller reacts the same way to
                        // either change.
                        setResult(Constants.EDIT_RESULT_CODE);
                        sDialog     =   new AlertDialog.Builder(MyCarsEdit.this);
                        sDialog.setTitle("Save Successful")
                                .setMessage("Changed details successfully saved")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setIcon(R.drawable.success_icon)
                                .show();
                    } else if( res.equals("0") ) {
                        // Only "0" gets this message. Any other status leaves the saving dialog
                        // dismissed and nothing else shown.
                        showErrorDialog(MyCarsEdit.this,"There seems to be a problem, Please try again.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
