/*
 * Lets the user pick a service outlet through three linked searchable spinners: state, then city,
 * then branch. Each list is read from the Room database in an AsyncTask, and the result is bound
 * to its spinner on the UI thread. Picking a state loads that state's cities, and picking a city
 * loads that city's branches. Values saved in shared preferences preselect each level, and the
 * device location suggests a city. The Next button checks that all three levels are chosen, stores
 * them, swaps in the car-details page and tells the host activity that page 1 is selected.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranch;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMCity;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMState;
import velrenix.umapp.exia.umapp.R;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import im.delight.android.location.SimpleLocation;

import java.util.List;

public class PageOutlet extends Fragment implements View.OnClickListener{

    public Context context;
    /**
     * Set in onAttach from the host activity, which must implement OnPageSelectedListener; onClick
     * calls it after moving to the next page.
     */
    OnPageSelectedListener mListener;

    Fragment serviceFragment;

    MainHelper mainHelper;
    private SearchableSpinner state_picker,city_picker,branch_picker;
    private TextView state_lbl,city_lbl,branch_lbl;
    private double currentLat,currentLong;
    private SimpleLocation location;
    private String[] latestState,latestSelectedCity,latestSelectedBranch;
    private CarDatabase carDb;
    private ArrayAdapter<String> state_adapter,city_adapter,branch_adapter;

    private SharedPreferences ServiceAppoitmentDetails;

    /**
     * Saved state, city and outlet names from shared preferences; the "-" default marks a level
     * with nothing saved, and the populate methods then skip the preselection.
     */
    private String showState,showCity,showBranch;

    public static PageOutlet newInstance() {
        return new PageOutlet();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the activity as context and casts it to the listener, so a host without
     * OnPageSelectedListener fails here with a ClassCastException naming the activity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getActivity();
        try {
            mListener = (OnPageSelectedListener)context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnPageSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.service_page_outlet,container,false);

        carDb = CarDatabase.getDatabase(context);
        ServiceAppoitmentDetails = getActivity().getSharedPreferences("local_appointment_details", Context.MODE_PRIVATE);

        serviceFragment = null;

        view.findViewById(R.id.next_btn).setOnClickListener(this);


        // The listener keeps currentLat and currentLong current while updates run between onResume
        // and onPause; the reads just after it fill the coordinates at once, so populateCity has a
        // position even before any update arrives.
        location = new SimpleLocation(context);
        location.setListener(new SimpleLocation.Listener() {
            @Override
            public void onPositionChanged() {
                currentLat = location.getLatitude();
                currentLong = location.getLongitude();
            }
        });

        currentLat = location.getLatitude();
        currentLong = location.getLongitude();

        mainHelper = new MainHelper();
        state_picker = view.findViewById(R.id.state_picker);
        city_picker = view.findViewById(R.id.city_picker);
        branch_picker = view.findViewById(R.id.branch_picker);
        state_lbl = view.findViewById(R.id.state_lbl);
        city_lbl = view.findViewById(R.id.city_lbl);
        branch_lbl = view.findViewById(R.id.branch_lbl);

        // Must run before the state task starts, because populateState and the later populate
        // steps read showState, showCity and showBranch.
        setupSharedPref();

        new GetStateFromDb().execute();
        return view;
    }

    private void setupSharedPref()
    {
        showState = ServiceAppoitmentDetails.getString("state","-");
        showCity = ServiceAppoitmentDetails.getString("city","-");
        showBranch = ServiceAppoitmentDetails.getString("outlet","-");
    }

    /**
     * Reads every state name off the main thread and returns them in query order; onPostExecute
     * runs on the UI thread, where it is safe to touch the spinner.
     */
    private class GetStateFromDb extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String[] doInBackground(Void... params) {

            // Returned as is when the table is empty, so the adapter gets zero items rather than
            // null.
            String[] stateResult = new String[0];

            List<UMState> allState = carDb.daoAccessUMState().fetchAllStateName();

            int stateSize = allState.size();

            if(stateSize > 0) {
                stateResult = new String[stateSize];
                for(int i=0; i < stateSize; i++) {
                    stateResult[i] = allState.get(i).getStateName();
                }
            }
            return stateResult;
        }

        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            populateState(result);

        }
    }

    /**
     * Turns the state's name into its row, then fetches the cities whose state ID matches that
     * row's id, passed as a String.
     */
    private class GetCityFromDb extends AsyncTask<Void, Void, String[]> {

        private String selectedState;

        public GetCityFromDb(String selectedState){
            this.selectedState = selectedState;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String[] doInBackground(Void... params) {

            String[] cityResult = new String[0];

            UMState thisState = carDb.daoAccessUMState().fetchAllStateIDFromName(selectedState);

            List<UMCity> allCity = carDb.daoAccessUMCity().fetchAllCityNameFromStateID(String.valueOf(thisState.getId()));

            int citySize = allCity.size();

            if(citySize > 0) {
                cityResult = new String[citySize];
                for(int i=0; i < citySize; i++) {
                    cityResult[i] = allCity.get(i).getCityName();
                }
            }
            return cityResult;
        }

        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            populateCity(result);

        }
    }

    /**
     * Turns the city's name into its row, then fetches the branches that match that row's city
     * code; the spinner shows each branch's full name.
     */
    private class GetBranchFromDb extends AsyncTask<Void, Void, String[]> {

        private String selectedCity;

        public GetBranchFromDb(String selectedCity){
            this.selectedCity = selectedCity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String[] doInBackground(Void... params) {

            String[] branchResult = new String[0];

            // Look up the chosen city's code for the branch query.
            UMCity thisCity = carDb.daoAccessUMCity().fetchAllCityCodeFromName(selectedCity);

            List<UMBranch> allBranch = carDb.daoAccessUMBranch().fetchAllBranchNameFromCode(thisCity.getCityCode());

            int branchSize = allBranch.size();

            if(branchSize > 0) {
                branchResult = new String[branchSize];
                for(int i=0; i < branchSize; i++) {
                    branchResult[i] = allBranch.get(i).getFullName();
                }
            }
            return branchResult;
        }

        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            populateBranch(result);

        }
    }

    /**
     * Binds the state names and preselects the saved state when one exists. The listener is
     * attached afterwards, and a Spinner also reports its first selection once laid out, so the
     * city lookup starts on its own for the state shown.
     */
    private void populateState(String[] item) {

        state_picker.setTitle("Select State");
        state_picker.setPositiveButton("Search");
        state_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, item);
        state_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state_picker.setAdapter(state_adapter);

        if(!showState.equals("-")) {
            state_picker.setSelection(state_adapter.getPosition(showState));
        }

        state_picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedState = state_picker.getSelectedItem().toString();
                new GetCityFromDb(selectedState).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the city list for the state just chosen and applies two selections in order. The
     * location-based suggestion comes first, and a saved city overrides it. For example, with no
     * saved city ("-") the suggested city stays selected; with a saved one, that city wins. Each
     * city selection starts the branch lookup.
     */
    private void populateCity(String[] item) {

        city_picker.setTitle("Select City");
        city_picker.setPositiveButton("Search");
        city_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, item);
        city_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city_picker.setAdapter(city_adapter);

        String suitableCity = mainHelper.checkSuitableLocation(currentLat,currentLong);
        city_picker.setSelection(city_adapter.getPosition(suitableCity));


        if(!showCity.equals("-")) {
            city_picker.setClickable(true);
            city_picker.setSelection(city_adapter.getPosition(showCity));
        }

        city_picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedCity = city_picker.getSelectedItem().toString();
                new GetBranchFromDb(selectedCity).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Ends the chain: it attaches no listener, because the branch is read straight from the
     * spinner when Next is pressed.
     */
    private void populateBranch(String[] item) {

        branch_picker.setTitle("Select Branch");
        branch_picker.setPositiveButton("Search");
        branch_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, item);
        branch_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        branch_picker.setAdapter(branch_adapter);

        if(!showBranch.equals("-")) {
            branch_picker.setClickable(true);
            branch_picker.setSelection(branch_adapter.getPosition(showBranch));
        }
    }


    /**
     * Checks all three spinners without stopping at the first failure, so every label either shows
     * "Required" or has its old error cleared. getSelectedItem is null when a spinner has no
     * selected item, for example when its list came back empty.
     */
    private boolean validateOutletSelected(){
        boolean Validated = true;

        if (state_picker.getSelectedItem() == null) {
            state_lbl.setError("Required");
            Validated = false;
        } else {
            state_lbl.setError(null);
        }


        if (city_picker.getSelectedItem() == null) {
            city_lbl.setError("Required");
            Validated = false;
        } else {
            city_lbl.setError(null);
        }


        if (branch_picker.getSelectedItem() == null) {
            branch_lbl.setError("Required");
            Validated = false;
        } else {
            branch_lbl.setError(null);
        }

        return Validated;
    }

    /**
     * Replaces whatever is in frame_service_layout with a new car-details page tagged "CARDETAILS"
     * and commits at once.
     */
    public void holdFragmentPage2(){
        serviceFragment= PageCarDetails.newInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_service_layout, serviceFragment, "CARDETAILS");    //replacing the instance of fragment with the actual layout defined in XML by it's container id.
        transaction.commit();
    }


    /**
     * The order matters here. Validation runs first, so the toString calls below never meet a null
     * item. The choices are stored before the page is replaced, and the listener hears of page 1
     * only after the transaction is committed.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.next_btn:
                if(!validateOutletSelected()){
                    return;
                }

                String state = state_picker.getSelectedItem().toString();
                String city = city_picker.getSelectedItem().toString();
                String branch = branch_picker.getSelectedItem().toString();

                mainHelper.StoreAppoinmentDetails_Step1(context, state, city ,branch);

                holdFragmentPage2();
                mListener.onPageSelected(1);
                break;

        }
    }

    /**
     * Pairs with onPause, so location updates run only while this page is in the foreground and
     * feed the listener set up in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        // make sure to start receiving location updates
        location.beginUpdates();
    }

    /**
     * Updates are stopped before the superclass call, so the listener stops changing the
     * coordinates as the page leaves the foreground.
     */
    @Override
    public void onPause() {
        // stop location updates
        location.endUpdates();
        super.onPause();
    }

}
