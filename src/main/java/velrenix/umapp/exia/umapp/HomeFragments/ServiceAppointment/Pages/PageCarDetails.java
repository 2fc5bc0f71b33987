/*
 * Runs the car details step of the appointment flow, collecting name, phone, service type, car and
 * remarks. On view creation it restores earlier answers from the local_appointment_details
 * preferences. Background tasks then fill the pickers from the car database and deliver their
 * results on the main thread. Choosing a car starts another lookup that fills the make and model
 * fields. Next validates the form, saves through the helper, swaps in the date step and moves the
 * host's stepper, while previous returns to the outlet step.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceType;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.User;
import velrenix.umapp.exia.umapp.R;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.List;

public class PageCarDetails extends Fragment implements View.OnClickListener {
    /**
     * Holds whichever step fragment holdFragmentPage1 or holdFragmentPage3 last swapped in.
     */
    Fragment serviceFragment;
    private ArrayAdapter<String> regno_adapter, model_adapter, service_adapter;
    private TextView service_lbl, carselect_lbl;
    private EditText name_edittext, phoneno_edittext, remarks_edittext, make_populate, model_populate;
    private SearchableSpinner car_picker, servicetype_picker;
    private LinearLayout populatebrand_ctnr, populatemodel_ctnr;
    private CarDatabase carDb;
    /**
     * Registration numbers of active cars, set by GetMyCarsAsync and shown in car_picker.
     */
    private String[] MyCarRegNo;
    /**
     * Slot 0 holds the make name and slot 1 the model name of the selected car; each lookup
     * refills and returns this same array.
     */
    private String[] MyCarDetails = new String[]{"", ""};
    /**
     * Restored answers; "-" marks a key absent from preferences and decides whether stored or
     * database values fill the form.
     */
    private String showName, showContact, showServiceType, showRegno, showCarSelected, showMake, showModel ;

    /**
     * The host activity, cast in onAttach; onClick reports page changes through it.
     */
    OnPageSelectedListener mListener;
    public Context context;
    MainHelper mainHelper;
    private SharedPreferences ServiceAppoitmentDetails;
    private SharedPreferences AppointmentDetails;
    private String[] latestServiceType;

    public static PageCarDetails newInstance() {
        return new PageCarDetails();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        try {
            // Fails at attach time with a clearer message if the host lacks the callback, since
            // onClick needs it.
            mListener = (OnPageSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnPageSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_page_cardetails, container, false);

        // The same preference file that the host activity reads and clears in onDestroy.
        ServiceAppoitmentDetails = getActivity().getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE);
        carDb = CarDatabase.getDatabase(context);
        mainHelper = new MainHelper();
        serviceFragment = null;

        view.findViewById(R.id.next_btn).setOnClickListener(this);

        view.findViewById(R.id.prev_btn).setOnClickListener(this);

        service_lbl = view.findViewById(R.id.service_lbl);
        carselect_lbl = view.findViewById(R.id.carselect_lbl);

        name_edittext = view.findViewById(R.id.name_edittext);
        phoneno_edittext = view.findViewById(R.id.phoneno_edittext);
        remarks_edittext = view.findViewById(R.id.remarks_edittext);

        make_populate = view.findViewById(R.id.make_populate);
        model_populate = view.findViewById(R.id.model_populate);

        car_picker = view.findViewById(R.id.carselect_picker);
        servicetype_picker = view.findViewById(R.id.service_picker);

        populatebrand_ctnr = view.findViewById(R.id.populatebrand_ctnr);
        populatemodel_ctnr = view.findViewById(R.id.populatemodel_ctnr);

        //get locally
        new GetServiceTypesFromDb().execute();

        //get my cars
        new GetMyCarsAsync().execute();

        // Restore CarDetails
        UpdateStoredDetails2();

        return view;
    }

    /**
     * Runs synchronously before onCreateView returns, so the show fields are set before either
     * task's onPostExecute reads them; those callbacks run later on the main thread.
     */
    private void UpdateStoredDetails2() {
        showName = ServiceAppoitmentDetails.getString("name","-");
        showContact = ServiceAppoitmentDetails.getString("phoneno","-") ;
        showServiceType = ServiceAppoitmentDetails.getString("servicetype", "-");
        showRegno = ServiceAppoitmentDetails.getString("carregno", "-");
        showMake = ServiceAppoitmentDetails.getString("carmake", "-");
        showModel = ServiceAppoitmentDetails.getString("carmodel", "-");

        // Stored name and phone are applied only when both exist, and GetServiceTypesFromDb fills
        // them otherwise, so the two paths never both write.
        if(!(showName.equals("-") || showContact.equals("-"))) {
            name_edittext.setText(showName);
            phoneno_edittext.setText(showContact);
        }
    }

    /**
     * Reads the user's profile and all service type names off the main thread, then fills the
     * contact fields if nothing was restored and builds the service picker.
     */
    private class GetServiceTypesFromDb extends AsyncTask<Void, Void, String[]> {
        User uUser;
        private String uName, uContact;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            // Name and phone are captured here and applied on the main thread in onPostExecute.
            uUser = carDb.daoAccessUser().fetchAllDetails();
            uName = uUser.getName();
            uContact = uUser.getPhone();
            // Stays a zero-length array when there are no service types, so the picker has no
            // selected item and validation reports it as missing.
            String mList[] = {};
            List<ServiceType> serviceTypes = carDb.daoAccessServiceType().fetchAllName();

            int tot_result = serviceTypes.size();
            if (tot_result > 0) {
                mList = new String[tot_result];
                for (int i = 0; i < tot_result; ++i) {
                    mList[i] = serviceTypes.get(i).getName();
                }
            }
            return mList;
        }

        @Override
        protected void onPostExecute(String[] mList) {
            super.onPostExecute(mList);
            // Falls back to the database contact details when either stored value is missing.
            if (showName.equals("-") || showContact.equals("-")) {
                name_edittext.setText(uName);
                phoneno_edittext.setText(uContact);
            }

            populateServiceType(mList);
        }
    }

    private void populateServiceType(String[] mList){
        servicetype_picker.setTitle("Select Service Type");
        servicetype_picker.setPositiveButton("Search");

        service_adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, mList);
        service_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        servicetype_picker.setAdapter(service_adapter);
        // Restores the stored service type by finding its name among the adapter items.
        if (!showServiceType.equals("-")) {
            int spinnerPosition = service_adapter.getPosition(showServiceType);
            servicetype_picker.setSelection(spinnerPosition);
        }
        servicetype_picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the Required error that validateInputs set once a type is picked.
                service_lbl.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads the registration numbers of active cars off the main thread and builds the car picker
     * from them.
     */
    private class GetMyCarsAsync extends AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String[] doInBackground(Void... voids) {
            String mList = "";

            List<RegisteredCars> carDetails = carDb.daoAccessRegistered().fetchAllActiveRegisteredCars();

            // Numbers are joined with commas and split apart again, so ABC1 and XYZ2 become
            // "ABC1,XYZ2" and then a two-item array. With no active cars the string stays empty,
            // and split returns one empty entry.
            if(carDetails.size() > 0) {
                for (int i = 0; i < carDetails.size(); i++) {
                    mList += carDetails.get(i).getRegNo();
                    if (i < carDetails.size() - 1) {
                        mList += ",";
                    }
                }
            }
            MyCarRegNo = mList.split(",");
            return MyCarRegNo;
        }

        @Override
        protected void onPostExecute(String[] mList) {
            super.onPostExecute(mList);
            populateMySelectedCars(mList);
        }
    }

    public void populateMySelectedCars(String[] mList) {
        car_picker.setTitle("Choose Car");
        car_picker.setPositiveButton("Search");

        regno_adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, mList);

        regno_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        car_picker.setAdapter(regno_adapter);

        if (!showRegno.equals("-")) {
            int spinnerPosition = regno_adapter.getPosition(showRegno);
            car_picker.setSelection(spinnerPosition);
        }
        car_picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                carselect_lbl.setError(null);
                // Show Car Details
                String carSelection = car_picker.getSelectedItem().toString();
                // Each selection starts a new lookup, and the make and model fields update when it
                // completes.
                new GetMySelectedCarsAsync(carSelection).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Turns a registration number into make and model names through the registered car record and
     * the make and model tables.
     */
    private class GetMySelectedCarsAsync extends AsyncTask<Void, Void, String[]> {
        private String selectedCar;

        public GetMySelectedCarsAsync(String regNo) {
            this.selectedCar = regNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            String makeID = "", modelID = "";
            RegisteredCars regCars = carDb.daoAccessRegistered().getSingleRecord(this.selectedCar);
            makeID = regCars.getMakeId();
            modelID = regCars.getModelId();
            // The IDs are stored as strings, and Integer.valueOf throws NumberFormatException if
            // one is not numeric.
            MakeList mkLst = carDb.daoAccessMake().fetchMakeNameFromID(Integer.valueOf(makeID));
            ModelList mdLst = carDb.daoAccessModel().fetchModelNameFromID(Integer.valueOf(modelID));

            MyCarDetails[0] = mkLst.getName();
            MyCarDetails[1] = mdLst.getName();

            return MyCarDetails;
        }

        @Override
        protected void onPostExecute(String[] carResult) {
            super.onPostExecute(carResult);
            populateCarDetails(carResult);
        }
    }

    public void populateCarDetails(String[] carDetail) {
        // Expects the make at index 0 and the model at index 1, the order GetMySelectedCarsAsync
        // produces.
        make_populate.setText(carDetail[0]);
        model_populate.setText(carDetail[1]);
    }

    /**
     * Replaces this page in the activity's frame container with the outlet step, tagged BRANCH.
     */
    public void holdFragmentPage1() {
        // Open Branch Page.
        serviceFragment = PageOutlet.newInstance();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_service_layout, serviceFragment, "BRANCH");
        fragmentTransaction.commit();
    }

    /**
     * Replaces this page with the date step, tagged SELECTDATE.
     */
    public void holdFragmentPage3() {
        // Open Select Date Page.
        serviceFragment = PageSelectDate.newInstance();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_service_layout, serviceFragment, "SELECTDATE");
        fragmentTransaction.commit();
    }


    /**
     * Checks every field without stopping at the first failure, so each error marker is set or
     * cleared in one pass; a picker counts as missing when it has no selected item.
     */
    private boolean validateInputs() {
        boolean valid = true;

        //Name
        String firstname = name_edittext.getText().toString();
        if (TextUtils.isEmpty(firstname)) {
            name_edittext.setError("Required.");
            valid = false;
        } else {
            name_edittext.setError(null);
        }

        //Phone no
        String fphoneno = phoneno_edittext.getText().toString();
        if (TextUtils.isEmpty(fphoneno)) {
            phoneno_edittext.setError("Required.");
            valid = false;
        } else {
            phoneno_edittext.setError(null);
        }

        //Service type
        if(servicetype_picker.getSelectedItem() == null)
        {
            service_lbl.setError("Required.");
            valid = false;
        } else {
            service_lbl.setError(null);
        }

        //Car
        if(car_picker.getSelectedItem() == null)
        {
            carselect_lbl.setError("Required.");
            valid = false;
        } else {
            carselect_lbl.setError(null);
        }

        return valid;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.next_btn:
                // Go Next
                // Check Input
                if(!validateInputs())
                {
                    break;
                }else{
                    //Save the details.
                    String cname = name_edittext.getText().toString();
                    String cphone = phoneno_edittext.getText().toString();
                    String remarks = remarks_edittext.getText().toString();
                    // Empty remarks are saved as "No Remarks".
                    remarks = remarks.equals("") ? "No Remarks" : remarks;

                    String servicetypeName = servicetype_picker.getSelectedItem().toString();
                    String carregno = car_picker.getSelectedItem().toString();
                    long regNoID = car_picker.getSelectedItemId();
                    // Make and model come from the text fields that the last car lookup filled,
                    // not from a fresh query.
                    String make = make_populate.getText().toString();
                    String model = model_populate.getText().toString();

                    // Saving happens only on a valid next press; the previous button leaves
                    // without storing this page's edits.
                    mainHelper.StoreAppoinmentDetails_Step2(context, cname, cphone,
                        servicetypeName,carregno,make,model, remarks);
                    // Load Next
                    holdFragmentPage3();
                    // Moves the host's stepper to index 2 to match the date step now in the frame.
                    mListener.onPageSelected(2);
                }
                break;
            case R.id.prev_btn:
                holdFragmentPage1();
                // Returns the stepper to index 0 along with the outlet step.
                mListener.onPageSelected(0);

                break;

        }

    }



}
