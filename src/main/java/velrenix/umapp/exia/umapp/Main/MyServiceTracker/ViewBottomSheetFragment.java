/*
 * A bottom sheet dialog that shows the appointment last tapped in the list. It reads every value
 * from the "local_myservices_details" preferences the adapter writes, not from fragment arguments.
 * onCreateView inflates the layout, finds the views and fills them through populateDisplay.
 * onViewCreated then forces the sheet to its fully expanded state once layout runs. Dates and
 * times are cut at fixed character positions, so stored values in any other shape throw while the
 * view is being created.
 */
package velrenix.umapp.exia.umapp.Main.MyServiceTracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class ViewBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Same as calling the constructor; no arguments bundle is set.
     */
    public static ViewBottomSheetFragment newInstance(){
        return new ViewBottomSheetFragment();
    }
    private SharedPreferences SharedPref_MyServicesDetails;
    public Context mContext;
    MainHelper mainHelper;

    private TextView status_display, location_display, type_display, Date_lbl, Month_lbl, Year_lbl, Time_lbl, AMPM_lbl,
            vehicleregno_display, vehiclemake_display, vehiclemodel_display, contactperson_display, phone_display,
            remarks_display, service_type_header;
    private MaterialIconView status_icon;

    /**
     * Values read from preferences by populateDisplay and then written into the matching views.
     */
    private String hStatus, hLocation, hService, hDate, hTime, hReg, hMake, hModel, hPerson, hPhone, hRemarks,
            hMonth, hYear, hAMPM;
    private Integer amORpm;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myservice_view_bottomsheet,
                container, false);
        // [START INITIALIZING]
        SharedPref_MyServicesDetails = rootView.getContext().getSharedPreferences("local_myservices_details", Context.MODE_PRIVATE);
        // Must exist before populateDisplay runs, since that method uses it to turn the month
        // digits into a name.
        mainHelper = new MainHelper();

        status_icon = rootView.findViewById(R.id.status_icon);
        status_display = rootView.findViewById(R.id.status_display);
        location_display = rootView.findViewById(R.id.location_display);
        service_type_header = rootView.findViewById(R.id.service_type_header);
        type_display = rootView.findViewById(R.id.type_display);
        Date_lbl = rootView.findViewById(R.id.Date_lbl);
        Month_lbl = rootView.findViewById(R.id.Month_lbl);
        Year_lbl = rootView.findViewById(R.id.Year_lbl);
        Time_lbl = rootView.findViewById(R.id.Time_lbl);
        AMPM_lbl = rootView.findViewById(R.id.AMPM_lbl);
        vehicleregno_display = rootView.findViewById(R.id.vehicleregno_display);
        vehiclemake_display = rootView.findViewById(R.id.vehiclemake_display);
        vehiclemodel_display = rootView.findViewById(R.id.vehiclemodel_display);
        contactperson_display = rootView.findViewById(R.id.contactperson_display);
        phone_display = rootView.findViewById(R.id.phone_display);
        remarks_display = rootView.findViewById(R.id.remarks_display);

        // Called last, because it needs the preferences, the helper and every view found above to
        // be non-null.
        populateDisplay();
        // [END INITIALIZING]

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // The listener is never removed, so each later layout pass sets the expanded state again.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                // design_bottom_sheet is the container that the support library's
                // BottomSheetDialog wraps content in; its behaviour controls the sheet state.
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Without this the sheet opens at its peek height, and content below the fold
                // stays hidden until the user drags it up.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    private void populateDisplay(){
        // A missing key gives "-".
        hStatus = SharedPref_MyServicesDetails.getString("ms_status", "-");
        hLocation = SharedPref_MyServicesDetails.getString("ms_branch", "-");
        hService = SharedPref_MyServicesDetails.getString("ms_servicetype", "-");
        // For a value shaped yyyy-MM-dd, removing dashes leaves eight digits, yyyyMMdd. A missing
        // key turns the "-" default into an empty string, and the substrings below then throw
        // StringIndexOutOfBoundsException.
        hDate = SharedPref_MyServicesDetails.getString("ms_date", "-").replace("-","");
        hTime = SharedPref_MyServicesDetails.getString("ms_time", "-");
        hReg = SharedPref_MyServicesDetails.getString("ms_regno", "-");
        hMake = SharedPref_MyServicesDetails.getString("ms_make", "-");
        hModel = SharedPref_MyServicesDetails.getString("ms_model", "-");
        hPerson = SharedPref_MyServicesDetails.getString("ms_person", "-");
        hPhone = SharedPref_MyServicesDetails.getString("ms_phone", "-");
        // The adapter always writes this key, so an empty remarks field shows as empty text rather
        // than this default.
        hRemarks = SharedPref_MyServicesDetails.getString("ms_remarks", "No Remarks");

        status_display.setText(hStatus);
        // Uses the same exact status strings and colours as the adapter's row binding. Any other
        // status keeps the icon colour set in the layout.
        if (hStatus.equals("PENDING CONFIRMATION"))
            status_icon.setColorResource(R.color.pending_color);
        else if (hStatus.equals("CONFIRM"))
            status_icon.setColorResource(R.color.confirm_color);
        else if  (hStatus.equals("ATTENDED"))
            status_icon.setColorResource(R.color.attended_color);
        else if (hStatus.equals("CANCELLED"))
            status_icon.setColorResource(R.color.cancel_color);

        service_type_header.setText(hService);
        type_display.setText(hService);

        // For "20240307": characters 6–8 give "07" for the day, 4–6 give "03" for the month, and
        // 0–4 give "2024" for the year.
        Date_lbl.setText(hDate.substring(6,8));
        Month_lbl.setText(mainHelper.getMonthFullName(hDate.substring(4,6)));
        Year_lbl.setText(hDate.substring(0,4));

        // The time is shown exactly as stored. Only the AM/PM label is derived from it.
        Time_lbl.setText(hTime);
        // "14:30" gives 14, so PM; "09:15" gives 9, so AM. A time without two leading digits, such
        // as "9:15", makes Integer.valueOf throw NumberFormatException.
        amORpm = Integer.valueOf(hTime.substring(0, 2));
        if (amORpm >= 12)
            AMPM_lbl.setText(R.string.pm_string);
        else
            AMPM_lbl.setText(R.string.am_string);

        location_display.setText(hLocation);
        vehicleregno_display.setText(hReg);
        vehiclemake_display.setText(hMake);
        vehiclemodel_display.setText(hModel);
        contactperson_display.setText(hPerson);
        phone_display.setText(hPhone);
        remarks_display.setText(hRemarks);
    }
}
