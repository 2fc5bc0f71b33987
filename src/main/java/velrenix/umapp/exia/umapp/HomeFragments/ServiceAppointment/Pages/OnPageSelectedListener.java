/*
 * Callback through which step pages move the host's stepper to an index.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages;

public interface OnPageSelectedListener {
    void onPageSelected(Integer pageId);
}
