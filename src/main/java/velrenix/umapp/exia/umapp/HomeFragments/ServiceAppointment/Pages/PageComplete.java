package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import velrenix.umapp.exia.umapp.R;

/**
 * Last step of the appointment wizard: the booking has been sent.
 */
public class PageComplete extends Fragment implements View.OnClickListener {

    public static PageComplete newInstance(){
        return new PageComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_page_complete, container, false);
        view.findViewById(R.id.done_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Nothing is left unsaved, so the wizard closes without asking.
        getActivity().finish();
    }
}
