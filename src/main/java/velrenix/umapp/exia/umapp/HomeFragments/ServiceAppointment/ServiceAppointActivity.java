/*
 * Hosts the multi-step service appointment flow. Step fragments are swapped into a frame
 * container, while a view pager of numbered pages drives the step indicator, which pages advance
 * through onPageSelected. Draft details live in the local_appointment_details preferences; this
 * activity reads them to decide how to exit and wipes them when destroyed. The Up button and the
 * back key run the same check: a sent booking exits at once after its status is reset, otherwise a
 * dialog asks before discarding.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages.OnPageSelectedListener;
import velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages.PageOutlet;
import velrenix.umapp.exia.umapp.R;

import com.badoualy.stepperindicator.StepperIndicator;

public class ServiceAppointActivity extends MainHelper
        implements View.OnClickListener, OnPageSelectedListener {
    Fragment serviceFragment;
    ViewPager pager;
    StepperIndicator indicator;
    Button prev_btn, next_btn;
    Toolbar cate2_toolbar;
    /**
     * Reloaded from preferences on every exit attempt, so the stored flag decides the path, not
     * this field's last value.
     */
    public Boolean isBookingStatus = false;
    AlertDialog.Builder sDialog;

    SharedPreferences AppointmentDetails;

    public static ServiceAppointActivity newInstance() {
        return new ServiceAppointActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cate2_serviceappointment_main);

        setupToolbar();

        serviceFragment = null;
        // The outlet step is shown first, and later steps are swapped in by the pages themselves.
        holdFragmentPage1();

        pager = findViewById(R.id.pager);
        pager.setAdapter(new StepperAdapter(getSupportFragmentManager()));

        indicator = findViewById(R.id.stepper_indicator);
        indicator.setCurrentStep(0);
        // Binds the indicator to the pager, whose current item onPageSelected changes.
        indicator.setViewPager(pager, true);

        //Storage
        AppointmentDetails = getSharedPreferences("local_appointment_details", MODE_PRIVATE);
    }

    public void setupToolbar() {
        cate2_toolbar = findViewById(R.id.cate2_toolbar);
        cate2_toolbar.setTitle("");
        cate2_toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(cate2_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void holdFragmentPage1() {
        // Open Branch Page.
        serviceFragment = PageOutlet.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_service_layout, serviceFragment, "BRANCH");
        fragmentTransaction.commit();
    }

    @Override
    public void onPageSelected(Integer pageId) {
        // Animated move; the car details page sends 0 when going back and 2 when going on to the
        // date step.
        pager.setCurrentItem(pageId, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        isBookingStatus = AppointmentDetails.getBoolean("bookingsend", false);

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // A sent booking needs no warning, and its status is reset to false before
                // finishing.
                if (isBookingStatus){
                    setAppointmentBookingStatus(this, false);
                    finish();
                }else{
                    //Run dialog to confirm...
                    sDialog = new AlertDialog.Builder(this);
                    // Not cancelable, so only Discard, which finishes the activity, or Cancel,
                    // which stays on the current step, closes it.
                    sDialog.setTitle("Notice").setMessage("You have unsaved changes, are you sure you want to discard.")
                            .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).setIcon(R.drawable.alert_icon).show();
                }
                return true;
        }

        // Other menu items fall through to the superclass.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, which keeps both exit routes behind the same booking
        // check.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Read fresh, as the Up button does.
            isBookingStatus = AppointmentDetails.getBoolean("bookingsend", false);
            if (isBookingStatus){
                setAppointmentBookingStatus(this, false);
                finish();
            }else{
                //Run dialog to confirm...
                sDialog = new AlertDialog.Builder(this);
                sDialog.setTitle("Notice").setMessage("You have unsaved changes, are you sure you want to discard.")
                        .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).setIcon(R.drawable.alert_icon).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear details
        SharedPreferences.Editor editor = AppointmentDetails.edit();
        editor.clear();
        editor.commit();
    }
}
