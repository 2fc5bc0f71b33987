/*
 * Walks through My Cars' screens as a user would: myCars opens the list from the dashboard, and
 * add, view and archive open MyCarsAdd, MyCarsEdit and MyCarsArchive, each started for a result
 * that back hands to MyCars before waiting for its reload. pick, pickDate, menu and the row
 * readers drive spinners, date pickers, toolbars and RecyclerViews, while car arranges cars on the
 * backend through backendCall before a screen opens. Real spinner selection is switched on in
 * signedIn and off again in spinnersAsBefore around every test, and the home field holds the
 * signed-in screen every step starts from.
 */
package velrenix.umapp.exia.umapp.Main.Profile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My cars, each thing MyCars does (opened from the dashboard's cate_9) against the backend stand-in. */
public class MyCarsTest extends AppTest {

    /**
     * Set in signedIn before each test; every opening step begins from this home screen.
     */
    private MainActivity home;

    /** Robolectric's spinners report a selection at once and again at layout; a device's once, at layout. */
    @Before
    public void signedIn() throws Exception {
        // Set before signedInUser so the setting is in place before any screen of the test is
        // built.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        home = signedInUser();
    }

    @After
    public void spinnersAsBefore() {
        // Cleared after each test so other test classes get Robolectric's default spinners.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void listsTheActiveCarsAndRefreshesRoom() throws Exception {
        MyCars none = myCars();
        // With no cars the list renders as "[]" and shows its empty label.
        assertEquals("[]", rows(none));
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptycar_state_lbl).getVisibility());

        car("SAA1111", 4, "1");
        car("SAB2222", 1, "0");
        MyCars myCars = myCars();
        // Only the active car is listed, and after the load Room's active cars hold that same
        // single car.
        assertEquals("[SAA1111 Toyota Vios 3]", rows(myCars));
        assertEquals(View.GONE, myCars.findViewById(R.id.emptycar_state_lbl).getVisibility());
        List<String> active = new ArrayList<>();
        for (RegisteredCars c : room(() -> CarDatabase.getDatabase(myCars).daoAccessRegistered().fetchAllActiveRegisteredCars())) {
            active.add(c.getRegNo());
        }
        assertEquals("[SAA1111]", active.toString());
    }

    @Test
    public void addsACar() throws Exception {
        MyCars myCars = myCars();
        // Proton goes into Room with no models before MyCarsAdd opens, so the make list offers a
        // make whose model list is empty.
        makeWithoutModels(myCars);
        MyCarsAdd add = add(myCars, "saa1111");
        assertEquals("saa1111", text(add, R.id.regno_edittext_add));
        Spinner models = add.findViewById(R.id.model_add_spinner);
        pick(add, R.id.brand_add_spinner, "Proton");
        // A make without models shows a toast, puts a placeholder item in the model spinner and
        // disables it.
        waitUntil(() -> ShadowToast.showedToast("No Model Available for the selected Make"));
        assertEquals("No Available Model Yet", models.getSelectedItem());
        assertFalse(models.isEnabled());
        // Choosing a make that has models enables the model spinner again before fill goes on.
        fill(add, "Toyota", "Vios", 4);
        add.findViewById(R.id.save_add_btn).performClick();
        // Saving asks for confirmation and then reports success, each an alert answered with its
        // positive button.
        click(waitForAlert("Confirm with the car details?"), DialogInterface.BUTTON_POSITIVE);
        click(waitForAlert("Your car has been successfully registered."), DialogInterface.BUTTON_POSITIVE);
        back(myCars, add);
        assertEquals("[SAA1111 Toyota Vios 4]", rows(myCars));
        // After a successful add the local_mycars_checking preferences are left empty.
        assertEquals("{}", myCars.getSharedPreferences("local_mycars_checking", Context.MODE_PRIVATE).getAll().toString());
    }

    @Test
    public void addShowsWhatIsMissingAndTheBackendsRefusal() throws Exception {
        car("SAA1111", 4, "1");
        MyCarsAdd add = add(myCars(), "");
        add.findViewById(R.id.save_add_btn).performClick();
        // An empty form marks make and model with "Required", the three text fields with
        // "Required." and the rating label with its own error, and toasts for make and rating.
        assertEquals("Required", ((TextView) add.findViewById(R.id.brand_lbl)).getError());
        assertTrue(ShadowToast.showedToast("Please Select Make"));
        assertEquals("Required", ((TextView) add.findViewById(R.id.model_lbl)).getError());
        for (int field : new int[]{R.id.regno_edittext_add, R.id.insuranceno_edittext_add, R.id.roadtax_edittext_add}) {
            assertEquals("Required.", ((TextView) add.findViewById(field)).getError());
        }
        assertEquals("Rating: At least 1 Star", ((TextView) add.findViewById(R.id.rating_lbl)).getError());
        assertTrue(ShadowToast.showedToast("Rating: At least 1 Star"));

        type(add, R.id.regno_edittext_add, "SAA1111");
        fill(add, "Toyota", "Hilux", 2);
        add.findViewById(R.id.save_add_btn).performClick();
        click(waitForAlert("Confirm with the car details?"), DialogInterface.BUTTON_POSITIVE);
        // A registration number already on the backend, put there by car(), comes back as a
        // refusal alert and the add screen stays open.
        waitForAlert("Registration No \"SAA1111\" has already been taken.");
        assertFalse(add.isFinishing());
    }

    @Test
    public void checkPreloadsADealerKnownCar() throws Exception {
        MyCars myCars = myCars();
        MyCarsAdd add = add(myCars, "SAB1234A");
        // A number the dealer already knows preloads make, model, registration and insurance date;
        // waiting on the model covers the make loading before it.
        waitUntil(() -> "D-Max".equals(((Spinner) add.findViewById(R.id.model_add_spinner)).getSelectedItem()));
        assertEquals("Isuzu", ((Spinner) add.findViewById(R.id.brand_add_spinner)).getSelectedItem());
        assertEquals("SAB1234A", text(add, R.id.regno_edittext_add));
        assertEquals("2026-12-31", text(add, R.id.insuranceno_edittext_add));
        // Backing out of a preloaded add must also leave local_mycars_checking empty.
        add.onBackPressed();
        back(myCars, add);
        assertEquals("{}", myCars.getSharedPreferences("local_mycars_checking", Context.MODE_PRIVATE).getAll().toString());
    }

    @Test
    public void viewsAndEditsACar() throws Exception {
        car("SAA1111", 4, "1");
        MyCars myCars = myCars();
        makeWithoutModels(myCars);
        MyCarsEdit edit = view(myCars);
        // View mode shows the stored values, joined here by "|", with the rating as a float.
        assertEquals("Toyota|Vios|SAA1111|2030-01-15|2030-06-30|3.0", text(edit, R.id.make_view_lbl) + "|"
                + text(edit, R.id.model_view_lbl) + "|" + text(edit, R.id.regno_edittext) + "|" + text(edit, R.id.insurance_edittext)
                + "|" + text(edit, R.id.Roadtax_edittext) + "|" + ((RatingBar) edit.findViewById(R.id.rating_Rate)).getRating());
        menu(edit, R.id.action_editcar);
        // The switch to edit mode lands later, so 1.5 seconds of main-looper time are played
        // before checking the title and save button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Edit Details", text(edit, R.id.mycars_toolbar_title));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.save_edit_btn).getVisibility());

        // In edit mode back asks first, and the negative button keeps the screen open.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(waitForAlert("You have unsaved changes"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());

        Spinner models = edit.findViewById(R.id.model_spinner);
        waitUntil(() -> "Vios".equals(models.getSelectedItem()));
        // A make without models turns the model list off; one with models turns it on again.
        pick(edit, R.id.brand_spinner, "Proton");
        waitUntil(() -> models.getAdapter() == null);
        assertFalse(models.isEnabled());
        pick(edit, R.id.brand_spinner, "Toyota");
        waitUntil(() -> "Vios".equals(models.getSelectedItem()));
        assertTrue(models.isEnabled());
        pick(edit, R.id.model_spinner, "Hilux");
        ((RatingBar) edit.findViewById(R.id.rating_Rate)).setRating(0);
        edit.findViewById(R.id.save_edit_btn).performClick();
        assertTrue(ShadowToast.showedToast("Rating: At least 1 Star"));
        ((RatingBar) edit.findViewById(R.id.rating_Rate)).setRating(5);
        edit.findViewById(R.id.save_edit_btn).performClick();
        click(waitForAlert("Confirm with the car details?"), DialogInterface.BUTTON_POSITIVE);
        click(waitForAlert("Changed details successfully saved"), DialogInterface.BUTTON_POSITIVE);
        back(myCars, edit);
        // The reloaded list shows the new model and rating.
        assertEquals("[SAA1111 Toyota Hilux 5]", rows(myCars));
    }

    @Test
    public void deactivatesACar() throws Exception {
        car("SAA1111", 4, "1");
        MyCars myCars = myCars();
        MyCarsEdit edit = view(myCars);
        menu(edit, R.id.action_deactivatecar);
        click(waitForAlert("You are about to deactivate this car"), DialogInterface.BUTTON_POSITIVE);
        // After deactivation the car leaves the main list and appears in the archive, whose count
        // reads 1.
        click(waitForAlert("You car has been deactivated"), DialogInterface.BUTTON_POSITIVE);
        back(myCars, edit);
        assertEquals("[]", rows(myCars));

        MyCarsArchive archive = archive(myCars);
        assertEquals("1", text(archive, R.id.totalcar_archive));
        assertEquals("[SAA1111]", texts(archive, R.id.loadcar_recycler_view, R.id.archive_regno));
    }

    @Test
    public void archiveListsAndReactivates() throws Exception {
        MyCars myCars = myCars();
        MyCarsArchive archive = archive(myCars);
        // An empty archive shows its empty label; onBackPressed finishes it so back can pass its
        // result on.
        assertEquals(View.VISIBLE, archive.findViewById(R.id.emptyarchive_state_lbl).getVisibility());
        archive.onBackPressed();
        back(myCars, archive);

        car("SAA1111", 4, "0");
        car("SAB2222", 1, "0");
        archive = archive(myCars);
        assertEquals("2", text(archive, R.id.totalcar_archive));
        assertEquals(View.GONE, archive.findViewById(R.id.emptyarchive_state_lbl).getVisibility());
        assertEquals("[SAA1111, SAB2222]", texts(archive, R.id.loadcar_recycler_view, R.id.archive_regno));
        // Activating the second archived car moves it back to the main list, where it shows with
        // its own make and model.
        row(archive, R.id.loadcar_recycler_view, 1).findViewById(R.id.activate_button).performClick();
        click(waitForAlert("Do you want to activate this car"), DialogInterface.BUTTON_POSITIVE);
        click(waitForAlert("You car have been Activated"), DialogInterface.BUTTON_POSITIVE);
        back(myCars, archive);
        assertEquals("[SAB2222 Isuzu D-Max 3]", rows(myCars));
    }

    // ---- the user's steps ----

    /** Opens My Cars from the dashboard and waits for its list. */
    private MyCars myCars() throws Exception {
        home.findViewById(R.id.cate_9).performClick();
        // The dashboard tile only records a started activity; its intent builds MyCars, which
        // loaded returns once its progress dialog has closed.
        return loaded(Robolectric.buildActivity(MyCars.class, shadowOf(home).getNextStartedActivity()).setup().get());
    }

    private static MyCars loaded(MyCars myCars) throws Exception {
        // The load counts as over when the progress dialog hides; callers read rows only after
        // this.
        waitUntil(() -> !myCars.mProgressDialog.isShowing());
        return myCars;
    }

    /** Add Car, the number in its dialog, Next: the check, then MyCarsAdd with its lists loaded. */
    private MyCarsAdd add(MyCars myCars, String regNo) throws Exception {
        myCars.findViewById(R.id.addcar_btn).performClick();
        AlertDialog dialog = waitForAlert("Add Car");
        // The number goes into the first EditText found under the dialog's decor view.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(regNo);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        final MyCarsAdd add = started(myCars, MyCarsAdd.class);
        // MyCarsAdd is ready once its model spinner has an adapter; picking before that would find
        // no list.
        waitUntil(() -> ((Spinner) add.findViewById(R.id.model_add_spinner)).getAdapter() != null);
        return add;
    }

    /** A make that Room lists without any model. */
    private static void makeWithoutModels(MyCars myCars) throws Exception {
        final MakeList proton = new MakeList();
        proton.setId(3);
        proton.setName("Proton");
        room(() -> { CarDatabase.getDatabase(myCars).daoAccessMake().insertMultipleRecord(proton); return null; });
    }

    private void fill(Activity add, String make, String model, int rating) throws Exception {
        final Spinner models = add.findViewById(R.id.model_add_spinner);
        pick(add, R.id.brand_add_spinner, make);
        // The models load after the make is chosen, so fill waits for the model spinner to be
        // enabled with two entries before picking one.
        waitUntil(() -> models.isEnabled() && models.getAdapter().getCount() == 2);
        pick(add, R.id.model_add_spinner, model);
        // Months are zero-based as in DatePickerDialog, so 0 and 5 are the first and sixth months.
        pickDate(add, R.id.insuranceno_edittext_add, 2030, 0, 15);
        pickDate(add, R.id.roadtax_edittext_add, 2030, 5, 30);
        ((RatingBar) add.findViewById(R.id.rating_Rate_add)).setRating(rating);
    }

    /** The View button of My Cars' first row. */
    private MyCarsEdit view(MyCars myCars) throws Exception {
        row(myCars, R.id.mycar_recycler_view, 0).findViewById(R.id.viewCar_btn).performClick();
        return started(myCars, MyCarsEdit.class);
    }

    private MyCarsArchive archive(MyCars myCars) throws Exception {
        myCars.findViewById(R.id.archivecar_btn).performClick();
        final MyCarsArchive archive = started(myCars, MyCarsArchive.class);
        waitUntil(() -> archive.mProgressDialog != null && !archive.mProgressDialog.isShowing());
        return archive;
    }

    /**
     * Keeps a matching recorded request across waitUntil polls, because
     * getNextStartedActivityForResult removes each request it returns; started resets it to null
     * after use.
     */
    private IntentForResult request;

    private <T extends Activity> T started(Activity from, final Class<T> type) throws Exception {
        waitUntil(() -> {
            IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // Requests for other activities are passed over, and a match already kept survives
            // later polls that return null.
            if (next != null && next.intent.getComponent().getClassName().equals(type.getName())) request = next;
            return request != null && request.intent.getComponent().getClassName().equals(type.getName());
        });
        T activity = Robolectric.buildActivity(type, request.intent).setup().get();
        request = null;
        return activity;
    }

    /** A finished screen hands its result back to My Cars, which reloads when it reports a change. */
    private void back(MyCars myCars, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        // Robolectric does not deliver a finished child's result, so it is handed to MyCars with
        // the child's intent, result code and data before waiting for the reload.
        shadowOf(myCars).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        loaded(myCars);
    }

    private static void menu(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.mycarsEdit_toolbar);
        // performIdentifierAction returns false when no item has that id, so a missing menu item
        // fails here.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
    }

    /** Taps a searchable spinner and picks the item from its list. */
    private static void pick(Activity activity, int spinnerId, String item) {
        activity.findViewById(spinnerId).performClick();
        // The searchable spinner opens an AlertDialog list; the item is found by its label and
        // clicked, then the looper is idled so selection callbacks run.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int position = Arrays.asList(labels(list)).indexOf(item);
        assertTrue(item, position >= 0);
        list.performItemClick(list, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] labels(ListView list) {
        String[] labels = new String[list.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(list.getAdapter().getItem(i));
        return labels;
    }

    private static void pickDate(Activity activity, int fieldId, int year, int month, int day) {
        // The clock is set before the field is tapped, so the picker is built after it.
        frameworkClockToToday();
        activity.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the dialog and confirmed with its positive button, which fills the
        // field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what the screens show ----

    /** My Cars' rows: number, make, model, stars (shown whole). */
    private static String rows(MyCars myCars) {
        RecyclerView list = myCars.findViewById(R.id.mycar_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(myCars, R.id.mycar_recycler_view, i);
            RatingBar stars = row.findViewById(R.id.mycar_rating);
            // Each row's rating bar must be tall enough for its star drawable, so clipped stars
            // fail the list check.
            assertTrue(stars.getHeight() - stars.getPaddingTop() - stars.getPaddingBottom()
                    >= stars.getProgressDrawable().getIntrinsicHeight());
            // Rows read as "number make model stars", for example "SAA1111 Toyota Vios 3", and
            // come back in List.toString's brackets.
            rows.add(text(row, R.id.mycar_regno_lbl) + " " + text(row, R.id.mycar_brand_lbl) + " " + text(row, R.id.mycar_model_lbl)
                    + " " + (int) stars.getRating());
        }
        return rows.toString();
    }

    private static String texts(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(text(row(activity, listId, i), textId));
        return texts.toString();
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Exact 1080 by 1920 specs lay the list out so the holder for the position exists; a
        // position outside the laid-out area would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object in, int id) {
        // Accepts an activity or a view, so one helper reads both screen fields and row fields; an
        // id that is not a TextView fails with a ClassCastException.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, the root included, or null
        // when there is none.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    // ---- arranged on the backend, as another device of the user's would ----

    /** A car of the signed-in user's with the seed's model (its make follows), rating 3, active or not. */
    private static void car(String regNo, int modelId, String isActive) throws Exception {
        JSONObject car = backendCall("POST", WebAPILinks.ADD_MYCARS, new JSONObject().put("registration_no", regNo)
                .put("make_id", modelId > 2 ? 2 : 1).put("model_id", modelId).put("insurance_expire_date", "2030-01-15")
                .put("road_tax_expire_date", "2030-06-30").put("rating", "3")).getJSONObject("data");
        // Activity is set by a second PUT on the car's returned id, so "0" leaves an archived car.
        backendCall("PUT", WebAPILinks.EDIT_MYCARS + car.getInt("id"), new JSONObject().put("is_active", isActive));
    }
}
