/*
 * Builds the pages that the stepper's view pager shows. newInstance packs a one-based page number
 * into the arguments, adding an isLast flag only for the final page, and the view only inflates a
 * fixed layout.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.R;

public class PageFragment extends Fragment{
    private TextView lblPage;
    /**
     * Static, so every instance shares one helper, and each onCreateView call replaces it with a
     * new one.
     */
    static MainHelper mainHelper;

    public static PageFragment newInstance(int page, boolean isLast) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        // The key is written only when true, so readers must treat a missing isLast as false.
        if(isLast){
            args.putBoolean("isLast",true);
        }
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.cate2_contentfragment, container, false);
        mainHelper = new MainHelper();
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The default of 0 covers arguments that lack a page key.
        int page = args.getInt("page", 0);
    }
}
