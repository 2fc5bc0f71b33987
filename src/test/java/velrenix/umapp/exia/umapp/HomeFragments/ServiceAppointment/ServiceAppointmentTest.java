/*
 * Drives the service appointment wizard end to end under Robolectric and checks what each step
 * shows. Static helpers chain into a path: userWithCar signs in and saves a car, toCarDetails
 * opens the wizard from the dashboard chooser, then nextStep, pickDate, firstTime and confirm move
 * through the remaining steps. Each helper waits, by idling the main looper or by polling with
 * waitUntil, before its next click, because lists, availability and booking answers arrive
 * asynchronously. The tests share the backend tables and the signed-in state from AppTest. They
 * check the confirmation, the service tracker, the availability counts, step validation, bookings
 * answered while the screen pauses, turns or is rebuilt, and the cases with no synced data or no
 * active car.
 */
package velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages.PageConfirmation;
import velrenix.umapp.exia.umapp.HomeFragments.ServiceAppointment.Pages.PageSelectDate;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.Main.MyServiceTracker.MyServiceTrackerActivity;
import velrenix.umapp.exia.umapp.Main.Profile.MyCars;
import velrenix.umapp.exia.umapp.Main.Profile.MyCarsAdd;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a service appointment from the dashboard through the wizard's four steps. */
public class ServiceAppointmentTest extends AppTest {

    /**
     * Runs every task queued on the main looper, so effects that a click posts have happened
     * before the next lookup or assertion.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException for a view that is not a TextView; String.valueOf turns null text
     * into the string "null".
     */
    public static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    /**
     * Null when no error is set, so assertNull can prove an error was cleared; otherwise the error
     * as a plain string.
     */
    static String error(View view) {
        return ((TextView) view).getError() == null ? null : ((TextView) view).getError().toString();
    }

    /** The dashboard's cate_2, then one of its chooser's buttons. */
    public static void chooser(MainActivity home, int button) {
        home.findViewById(R.id.cate_2).performClick();
        // The chooser dialog is shown through the looper, so it must be idled before it becomes
        // the latest dialog.
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Waits for an activity started from `from`, takes that intent and asserts its target class,
     * then builds the screen with the same intent, so its extras reach it, and runs create, start
     * and resume. peekNextStartedActivity only looks, while getNextStartedActivity consumes, so a
     * later call sees the next launch.
     */
    public static <T extends Activity> ActivityController<T> next(final Activity from, Class<T> screen) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** A signed-in user who adds the dealer-known car SAB1234A through MyCars (dashboard's cate_9). */
    public static MainActivity userWithCar() throws Exception {
        MainActivity home = signedInUser();
        home.findViewById(R.id.cate_9).performClick();
        MyCars myCars = next(home, MyCars.class).get();
        myCars.findViewById(R.id.addcar_btn).performClick();
        AlertDialog regNo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) regNo.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("SAB1234A");
        click(regNo, DialogInterface.BUTTON_POSITIVE);
        final MyCarsAdd add = next(myCars, MyCarsAdd.class).get();
        // The add form fills its spinners asynchronously, so saving must wait until the model
        // spinner shows the looked-up model.
        waitUntil(() -> "D-Max".equals(String.valueOf(((Spinner) add.findViewById(R.id.model_add_spinner)).getSelectedItem())));
        type(add, R.id.roadtax_edittext_add, "2030-01-31");
        ((RatingBar) add.findViewById(R.id.rating_Rate_add)).setRating(4);
        add.findViewById(R.id.save_add_btn).performClick();
        // The first positive click confirms the save; the second dismisses the success alert that
        // comes after the backend's answer.
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        click(waitForAlert("Save Successful"), DialogInterface.BUTTON_POSITIVE);
        return home;
    }

    /** From the dashboard to step 2; step 1 as preselected: Sabah, Kota Kinabalu (nearest to 0,0: no position known), its first branch. */
    static ActivityController<ServiceAppointActivity> toCarDetails(MainActivity home) throws Exception {
        chooser(home, R.id.chooser_serviceappointment);
        ActivityController<ServiceAppointActivity> wizard = next(home, ServiceAppointActivity.class);
        final ServiceAppointActivity w = wizard.get();
        // The branch spinner gets a selection only after the state, city and branch lists are
        // loaded, so step 1 is complete before next is pressed.
        waitUntil(() -> ((Spinner) w.findViewById(R.id.branch_picker)).getSelectedItem() != null);
        nextStep(w);
        // model_populate exists only on step 2 and has text only once the car's details are
        // filled, so both checks are needed.
        waitUntil(() -> w.findViewById(R.id.model_populate) != null && text(w.findViewById(R.id.model_populate)).length() > 0);
        return wizard;
    }

    static void nextStep(ServiceAppointActivity w) {
        w.findViewById(R.id.next_btn).performClick();
        idle();
    }

    /** Opens step 3's date picker. */
    static DatePickerDialog datePicker(ServiceAppointActivity w) {
        // Called before the click that creates the dialog, so the picker opens with the framework
        // clock already set.
        frameworkClockToToday();
        w.findViewById(R.id.Date_container).performClick();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the day; returns the time chips once the availability shows. */
    static ViewGroup pickDate(ServiceAppointActivity w, Calendar day) throws Exception {
        DatePickerDialog picker = datePicker(w);
        // Calendar months are zero-based like DatePicker's, so the month passes through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ViewGroup chips = w.findViewById(R.id.chip_cloud);
        // The chips are added only once the chosen day's availability has arrived, so an empty
        // chip_cloud means it is still loading.
        waitUntil(() -> chips.getChildCount() > 0);
        return chips;
    }

    /**
     * Negative values go back in time. add rolls over month and year, so seven days from the 28th
     * of a 30-day month gives the 5th of the next month.
     */
    static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** Takes the first time chip, goes on to the confirmation; returns the time chosen. */
    static String firstTime(ServiceAppointActivity w, ViewGroup chips) {
        // The label is read before the click and includes the places left, for example "08:00
        // (2)".
        String time = text(chips.getChildAt(0));
        chips.getChildAt(0).performClick();
        nextStep(w);
        return time;
    }

    /** From the dashboard to step 4, the first time of the day a week ahead taken. */
    static ActivityController<ServiceAppointActivity> toConfirmation(MainActivity home) throws Exception {
        ActivityController<ServiceAppointActivity> wizard = toCarDetails(home);
        nextStep(wizard.get());
        // Leaves the remarks empty and takes the first slot a week ahead.
        firstTime(wizard.get(), pickDate(wizard.get(), inDays(7)));
        return wizard;
    }

    static void confirm(final ServiceAppointActivity w) throws Exception {
        w.findViewById(R.id.confirm_btn).performClick();
        // complete_lbl exists only on the completion page, so a null result means the answer has
        // not come yet.
        waitUntil(() -> w.findViewById(R.id.complete_lbl) != null);
    }

    static void back(ServiceAppointActivity w) {
        // Only ACTION_DOWN is dispatched, and idling lets any dialog or finish posted by the back
        // handling take effect.
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void bookedSlotReachesTheBackendTheTrackerAndAvailability() throws Exception {
        MainActivity home = userWithCar();
        ActivityController<ServiceAppointActivity> wizard = toCarDetails(home);
        ServiceAppointActivity w = wizard.get();
        type(w, R.id.remarks_edittext, "Brake noise");
        nextStep(w);
        Calendar day = inDays(7);
        ViewGroup chips = pickDate(w, day);
        // The day a week ahead offers 8 slots. The first has two places, and the second booking
        // below sees one.
        assertEquals(8, chips.getChildCount());
        assertEquals("08:00 (2)", firstTime(w, chips));
        // Built from the same Calendar that was picked, so the expected labels match on any run
        // day: the day is padded to two digits and the month is the full US-English name.
        String dd = String.format(Locale.US, "%02d", day.get(Calendar.DAY_OF_MONTH));
        String month = day.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
        String year = String.valueOf(day.get(Calendar.YEAR));
        // Parallel arrays: confirm[i] is the text expected in view ids[i], 15 each.
        String[] confirm = {dd, month, year, "08:00", "AM", "Ali Bin Abu", "0123456789", "Sabah", "Kota Kinabalu",
                "Inanam Service Centre", "Periodic Service", "SAB1234A", "Isuzu", "D-Max", "Brake noise"};
        int[] ids = {R.id.Date_lbl, R.id.Month_lbl, R.id.Year_lbl, R.id.Time_lbl, R.id.AMPM_lbl, R.id.confirm_name,
                R.id.confirm_phoneno, R.id.confirm_state, R.id.confirm_city, R.id.confirm_outlet, R.id.confirm_servicetype,
                R.id.confirm_carreg, R.id.confirm_brand, R.id.confirm_model, R.id.confirm_remarks};
        for (int i = 0; i < ids.length; i++) assertEquals(confirm[i], text(w.findViewById(ids[i])));
        confirm(w);
        assertTrue(text(w.findViewById(R.id.complete_lbl)).contains("booking has been sent"));
        assertEquals("All steps done", w.findViewById(R.id.stepper_indicator).getContentDescription());
        // Once the booking is sent, the back key finishes the wizard without asking.
        back(w);
        assertTrue(w.isFinishing());
        // The finished wizard is torn down so that the next one opens cleanly from the dashboard.
        wizard.pause().stop().destroy();

        // Availability counts it: the same slot has one place left. It is booked too, and Done leaves the wizard.
        wizard = toCarDetails(home);
        w = wizard.get();
        nextStep(w);
        assertEquals("08:00 (1)", firstTime(w, pickDate(w, day)));
        confirm(w);
        w.findViewById(R.id.done_btn).performClick();
        assertTrue(w.isFinishing());
        wizard.pause().stop().destroy();

        // The service tracker lists both, newest first; a tap shows the booking's details.
        chooser(home, R.id.chooser_myservice);
        MyServiceTrackerActivity tracker = next(home, MyServiceTrackerActivity.class).get();
        final RecyclerView list = tracker.findViewById(R.id.loadmore_recycler_view);
        waitUntil(() -> list.getChildCount() > 0);
        // Two bookings are listed, and both are on the same slot. Row 0 is the newest, the second
        // booking, which had no remarks.
        assertEquals(2, list.getAdapter().getItemCount());
        View item = list.getChildAt(0);
        // Date as year-month-day. One is added to Calendar.MONTH because it is zero-based, so
        // March becomes "03".
        String[] listed = {"CONFIRM", "Periodic Service", year + "-" + String.format(Locale.US, "%02d", day.get(Calendar.MONTH) + 1) + "-" + dd,
                "08:00", "Inanam Service Centre", "SAB1234A", "Isuzu", "D-Max"};
        ids = new int[]{R.id.appointed_status, R.id.service_type, R.id.appointed_at, R.id.appointed_time,
                R.id.appointed_car_location, R.id.appointed_car_regno, R.id.make_Holder, R.id.appointed_car_model};
        for (int i = 0; i < ids.length; i++) assertEquals(listed[i], text(item.findViewById(ids[i])));
        // The icon's filter is compared with assertEquals against a filter built from the status
        // colour and SRC_ATOP mode.
        PorterDuffColorFilter confirmed = new PorterDuffColorFilter(ContextCompat.getColor(tracker, R.color.confirm_color), PorterDuff.Mode.SRC_ATOP);
        assertStatusIcon(confirmed, item.findViewById(R.id.status_icon));
        item.findViewById(R.id.myservice_item_container).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        // "No Remarks" shows for this booking because the second run typed no remarks, while the
        // first run had typed some.
        String[] details = {"Periodic Service", dd, month, year, "08:00", "AM", "CONFIRM", "Inanam Service Centre",
                "SAB1234A", "Isuzu", "D-Max", "Ali Bin Abu", "0123456789", "No Remarks"};
        ids = new int[]{R.id.type_display, R.id.Date_lbl, R.id.Month_lbl, R.id.Year_lbl, R.id.Time_lbl, R.id.AMPM_lbl,
                R.id.status_display, R.id.location_display, R.id.vehicleregno_display, R.id.vehiclemake_display,
                R.id.vehiclemodel_display, R.id.contactperson_display, R.id.phone_display, R.id.remarks_display};
        for (int i = 0; i < ids.length; i++) assertEquals(details[i], text(sheet.findViewById(ids[i])));
        assertStatusIcon(confirmed, sheet.findViewById(R.id.status_icon));
    }

    /** The status icon shows a shape, coloured by the booking's status. */
    private static void assertStatusIcon(PorterDuffColorFilter status, ImageView icon) {
        // The shape must be set, and the colour filter must match the status filter.
        assertNotNull(icon.getDrawable());
        assertEquals(status, icon.getColorFilter());
    }

    @Test
    public void stepsCheckTheirAnswers() throws Exception {
        ServiceAppointActivity w = toCarDetails(userWithCar()).get();
        type(w, R.id.name_edittext, "");
        type(w, R.id.phoneno_edittext, "");
        nextStep(w);
        // Both fields are emptied and next is pressed, so each shows "Required." and the wizard
        // stays on step 2.
        assertEquals("Required.", error(w.findViewById(R.id.name_edittext)));
        assertEquals("Required.", error(w.findViewById(R.id.phoneno_edittext)));
        type(w, R.id.name_edittext, "Ali");
        type(w, R.id.phoneno_edittext, "0198765432");
        // The corrected details pass, so this moves to step 3.
        nextStep(w);

        // Step 3: no date, then a past one (sent as the picker sends its date), then a date without a time.
        nextStep(w);
        assertEquals("Required.", error(w.findViewById(R.id.Date_lbl)));
        assertEquals("Please Choose Available Time.", error(w.findViewById(R.id.card_selecttime_lbl)));
        DatePickerDialog picker = datePicker(w);
        Calendar past = inDays(-3);
        // Calls the dialog's OnDateSetListener directly with a date three days back, without going
        // through its date widget.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), past.get(Calendar.YEAR),
                past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        assertEquals("Cannot choose previous date", error(w.findViewById(R.id.Date_lbl)));
        nextStep(w);
        // Pressing next keeps the past-date error and does not advance.
        assertEquals("Cannot choose previous date", error(w.findViewById(R.id.Date_lbl)));
        // Invoking the listener does not close the picker, so it is dismissed before pickDate
        // opens a new one.
        picker.dismiss();
        pickDate(w, inDays(1));
        assertNull(error(w.findViewById(R.id.Date_lbl)));
        nextStep(w);
        // A valid date without a time shows the toast and the label error. A null confirm_btn
        // proves the page is still step 3.
        assertEquals("Please Choose Available Time.", ShadowToast.getTextOfLatestToast());
        assertNull(error(w.findViewById(R.id.Date_lbl)));
        assertEquals("Please Choose Available Time.", error(w.findViewById(R.id.card_selecttime_lbl)));
        assertNull(w.findViewById(R.id.confirm_btn));
        // A time picked for that date is not kept for another date picked after it.
        ((ViewGroup) w.findViewById(R.id.chip_cloud)).getChildAt(0).performClick();
        PageSelectDate step3 = (PageSelectDate) w.getSupportFragmentManager().findFragmentById(R.id.frame_service_layout);
        pickDate(w, inDays(2));
        // Waits for the fragment's loading dialog to close, so the new date's availability has
        // replaced the chips before next is pressed.
        waitUntil(() -> !step3.mDateLoading.isShowing());
        nextStep(w);
        assertNull(w.findViewById(R.id.confirm_btn));
        assertEquals("Please Choose Available Time.", error(w.findViewById(R.id.card_selecttime_lbl)));

        // Nothing was sent: the back key asks first.
        back(w);
        // Confirming the unsaved-changes alert discards the form and finishes the wizard.
        click(waitForAlert("You have unsaved changes"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(w.isFinishing());
    }

    @Test
    public void aServiceTypeAddedSinceSignInIsOffered() throws Exception {
        MainActivity home = userWithCar();
        // Added to the backend after userWithCar has signed in, so the wizard must fetch the types
        // itself to offer it.
        backend("appointment_types").put(new JSONObject().put("id", 4).put("name", "Tyre Change").put("code", "TC").put("remarks", "Tyres"));
        final ServiceAppointActivity w = toCarDetails(home).get();
        final Spinner types = w.findViewById(R.id.service_picker);
        waitUntil(() -> types.getAdapter() != null);
        // Four entries: the three types from sign-in plus the new one, which comes last at index
        // 3.
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("Tyre Change", types.getAdapter().getItem(3));
    }

    /** The booking's answer comes while the user is away (screen locked), while the screen turns, and while it is rebuilt. */
    @Test
    public void aBookingAnsweredWhileTheScreenIsAwayOrRebuilt() throws Exception {
        MainActivity home = userWithCar();
        ActivityController<ServiceAppointActivity> wizard = toConfirmation(home);
        ServiceAppointActivity w = wizard.get();
        // The fragment is held before the confirm click, so its progress dialog can still be
        // checked while the activity is stopped.
        PageConfirmation page = (PageConfirmation) w.getSupportFragmentManager().findFragmentById(R.id.frame_service_layout);
        w.findViewById(R.id.confirm_btn).performClick();
        // The screen locks while the booking is sent; the user comes back to its completion.
        wizard.pause().stop();
        // The answer arrives while the activity is stopped. The closed progress dialog marks that
        // the answer was handled.
        waitUntil(() -> page.sendmProgress != null && !page.sendmProgress.isShowing());
        // After restart and resume, idling lets the completion page that was held back while
        // stopped be shown.
        wizard.restart().resume();
        idle();
        assertNotNull("no completion, last dialog: " + ShadowDialog.getLatestDialog(), w.findViewById(R.id.complete_lbl));
        assertTrue(text(w.findViewById(R.id.complete_lbl)).contains("booking has been sent"));
        wizard.pause().stop().destroy();

        // The screen turns while the booking is sent: the wizard is kept, and its completion shows.
        wizard = toConfirmation(home);
        final ServiceAppointActivity turned = wizard.get();
        turned.findViewById(R.id.confirm_btn).performClick();
        // The landscape qualifier together with configurationChange simulates a rotation;
        // assertSame proves the same activity instance is kept.
        RuntimeEnvironment.setQualifiers("+land");
        wizard.configurationChange();
        assertSame(turned, wizard.get());
        waitUntil(() -> turned.findViewById(R.id.complete_lbl) != null);
        back(turned);
        assertTrue("the back key asked to discard a sent booking", turned.isFinishing());
        wizard.pause().stop().destroy();

        wizard = toConfirmation(home);
        w = wizard.get();
        PageConfirmation rebuilt = (PageConfirmation) w.getSupportFragmentManager().findFragmentById(R.id.frame_service_layout);
        w.findViewById(R.id.confirm_btn).performClick();
        // The screen is rebuilt while the booking is sent: the wizard starts over, with no error about the booking.
        wizard.recreate();
        waitUntil(() -> rebuilt.sendmProgress != null && !rebuilt.sendmProgress.isShowing());
        assertFalse("an error dialog shows", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Three appointments: one from each run in this test, including the one sent before the
        // recreate.
        assertEquals(3, backend("appointments").length());
    }

    @Test
    public void nothingPickedInAnUnsyncedWizardIsRequired() throws Exception {
        // Nothing synced into Room (no sign-in, no pre-sync): the pickers have nothing to pick.
        final ServiceAppointActivity w = Robolectric.buildActivity(ServiceAppointActivity.class).setup().get();
        waitUntil(() -> ((Spinner) w.findViewById(R.id.state_picker)).getAdapter() != null);
        nextStep(w);
        // These labels expect "Required" without the full stop that other fields show.
        for (int id : new int[]{R.id.state_lbl, R.id.city_lbl, R.id.branch_lbl}) assertEquals("Required", error(w.findViewById(id)));
        // The fragment tagged BRANCH is still in place, so the wizard did not leave step 1.
        assertEquals("BRANCH", w.getSupportFragmentManager().findFragmentById(R.id.frame_service_layout).getTag());
    }

    @Test
    public void withoutActiveCarAddNowOpensMyCars() throws Exception {
        MainActivity home = signedInUser();
        chooser(home, R.id.chooser_serviceappointment);
        // Without an active car, the chooser shows an alert whose positive button reads "Add Now".
        // The wait covers both its creation and its text.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Add Now".equals(String.valueOf(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText())));
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // next asserts that the alert's positive button launched MyCars.
        next(home, MyCars.class);
    }
}
