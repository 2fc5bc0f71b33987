/*
 * Supplies the view pager with five numbered pages for the step indicator, numbered from one with
 * the last one flagged.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class StepperAdapter extends FragmentPagerAdapter {

    public StepperAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 4 gives page 5 with isLast true, and positions 0 to 3 give pages 1 to 4 without
        // it.
        return PageFragment.newInstance(position + 1, position == (getCount() - 1));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are zero-based, so position 0 reads "Page 0" even though its fragment holds page
        // 1.
        return "Page " + position;
    }

    @Override
    public int getCount() {
        return 5;
    }

}
