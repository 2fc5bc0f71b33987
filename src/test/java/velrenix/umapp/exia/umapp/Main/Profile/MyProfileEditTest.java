/*
 * These tests drive the profile form through Robolectric. `open` presses the home screen's profile
 * menu item, checks that the started intent targets MyProfileEdit, and builds that activity from
 * the same intent. `form` flattens the form's widgets into one pipe-separated string, so a whole
 * form is compared in one assertion. `save` fills every field, presses save and reports whether a
 * new dialog appeared, along with each field's error. The tests check three things: a saved change
 * reappears both from local storage and after a fresh sign-in, an odd stored gender is handled,
 * and the validation rules hold.
 */
package velrenix.umapp.exia.umapp.Main.Profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import velrenix.umapp.exia.umapp.AppTest;
import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Main.MainActivity;
import velrenix.umapp.exia.umapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile form, opened from the home screen's menu. */
public class MyProfileEditTest extends AppTest {

    /**
     * Needs a MainActivity whose options menu exists, since `clickMenuItem` goes through it. The
     * activity is built from the very intent MainActivity started, so it gets whatever that intent
     * carries; `setup()` takes it through create, start and resume.
     */
    private static MyProfileEdit open(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_profile);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyProfileEdit.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyProfileEdit.class, intent).setup().get();
    }

    private static String form(MyProfileEdit edit) {
        // Salutation comes first, then the eight text fields in a fixed order, then gender; the
        // expected strings in the tests follow this same order.
        StringBuilder s = new StringBuilder(((Spinner) edit.findViewById(R.id.salutation_edittext)).getSelectedItem().toString());
        for (int id : new int[]{R.id.name_edittext, R.id.ic_edittext, R.id.dob_edittext, R.id.phoneno_edittext,
                R.id.address1_edittext, R.id.address2_edittext, R.id.address3_edittext, R.id.address4_edittext}) {
            s.append('|').append(((EditText) edit.findViewById(id)).getText());
        }
        // Any checked id other than `R.id.F` reads as M, including -1 for no button checked, so
        // this string cannot tell M from nothing; the gender test reads the checked id directly
        // for that case.
        return s.append('|').append(((RadioGroup) edit.findViewById(R.id.gender_groupButton)).getCheckedRadioButtonId() == R.id.F ? "F" : "M").toString();
    }

    @Test
    public void savedChangeShowsWhenTheFormOpensAgain() throws Exception {
        MainActivity main = signedInUser();
        MyProfileEdit edit = open(main);
        // The signed-in user starts with salutation Mr, name, IC, date of birth and phone filled,
        // all four address lines empty and gender M.
        assertEquals("Mr|Ali Bin Abu|900215125555|1990-02-15|0123456789|||||M", form(edit));

        ((Spinner) edit.findViewById(R.id.salutation_edittext)).setSelection(2);
        type(edit, R.id.name_edittext, "Aliya Binti Abu");
        ((RadioGroup) edit.findViewById(R.id.gender_groupButton)).check(R.id.F);
        type(edit, R.id.phoneno_edittext, "0198887777");
        type(edit, R.id.address1_edittext, "12 Jalan Gaya");
        type(edit, R.id.address2_edittext, "Kota Kinabalu");
        edit.findViewById(R.id.save_profile_btn).performClick();
        AlertDialog confirm = waitForAlert("Confirm with the changes.");
        ArrayList<View> title = new ArrayList<>();
        // `findViewsWithText` collects every view in the dialog whose text contains the title, so
        // exactly one match means the title appears once.
        confirm.getWindow().getDecorView().findViewsWithText(title, "Confirm Save?", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog success = waitForAlert("Save Success");
        // The result code is already set while the success alert is still showing, before its
        // button is pressed.
        assertEquals(Constants.EDIT_SUCCESS, shadowOf(edit).getResultCode());
        click(success, DialogInterface.BUTTON_POSITIVE);
        // Pressing the success alert's button is what finishes the form.
        assertTrue(edit.isFinishing());

        String saved = "Ms|Aliya Binti Abu|900215125555|1990-02-15|0198887777|12 Jalan Gaya|Kota Kinabalu|||F";
        // MainActivity's Room observer stores the saved row for the form: the form opens again once it has.
        waitUntil(() -> "Aliya Binti Abu".equals(main.getSharedPreferences("local_user_details", Context.MODE_PRIVATE).getString("name", "")));
        // The form is reopened from the same MainActivity, so its fields come from what was stored
        // locally, not from a new sign-in.
        assertEquals(saved, form(open(main)));
        // The backend has it too: a new sign-in fills the form from what the backend answers.
        assertEquals(saved, form(open(signIn("ali@example.com", "secret1"))));
    }

    @Test
    public void aStoredGenderOtherThanMOrFChecksNeitherAndSavesAsM() throws Exception {
        signUp("Ali Bin Abu", "ali@example.com", "secret1");
        // The first backend user's gender is blanked before the sign-in, so the form loads an
        // empty gender.
        backend("users").getJSONObject(0).put("gender", "");
        MyProfileEdit edit = open(signIn("ali@example.com", "secret1"));
        // -1 is RadioGroup's value for no button checked.
        assertEquals(-1, ((RadioGroup) edit.findViewById(R.id.gender_groupButton)).getCheckedRadioButtonId());
        type(edit, R.id.address1_edittext, "12 Jalan Gaya");
        edit.findViewById(R.id.save_profile_btn).performClick();
        click(waitForAlert("Confirm with the changes."), DialogInterface.BUTTON_POSITIVE);
        waitForAlert("Save Success");
        // The user never chose a gender, yet the backend now holds M.
        assertEquals("M", backend("users").getJSONObject(0).getString("gender"));
    }

    /** Saves; returns each field's error ("" for none) and whether the confirmation came up. */
    private static String save(MyProfileEdit edit, String name, String ic, String dob, String phone, String... address) {
        // Every call overwrites all eight fields, so nothing typed by an earlier call on the same
        // form carries over.
        type(edit, R.id.name_edittext, name);
        type(edit, R.id.ic_edittext, ic);
        type(edit, R.id.dob_edittext, dob);
        type(edit, R.id.phoneno_edittext, phone);
        int[] lines = {R.id.address1_edittext, R.id.address2_edittext, R.id.address3_edittext, R.id.address4_edittext};
        // Address lines past the ones given are set to "", so a call with one line clears the
        // other three.
        for (int i = 0; i < 4; i++) type(edit, lines[i], i < address.length ? address[i] : "");
        // Dialogs are compared by identity: if the latest dialog is still the one from before the
        // click, no confirmation opened and the result reads kept.
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.save_profile_btn).performClick();
        StringBuilder s = new StringBuilder(ShadowDialog.getLatestDialog() == before ? "kept" : "confirm");
        for (int id : new int[]{R.id.name_edittext, R.id.ic_edittext, R.id.dob_edittext, R.id.phoneno_edittext,
                lines[0], lines[1], lines[2], lines[3]}) {
            // A field with no error gives null, which is written as "" so each field keeps its
            // slot in the result.
            CharSequence error = ((EditText) edit.findViewById(id)).getError();
            s.append('|').append(error == null ? "" : error);
        }
        return s.toString();
    }

    @Test
    public void checksRequiredFieldsAddressOrderAndIc() throws Exception {
        // All the cases below reuse one form instance; each `save` call rewrites every field
        // before pressing save.
        MyProfileEdit edit = open(signedInUser());
        // With everything empty, name, IC, date of birth, phone and the first address line report
        // Required., while lines two to four report nothing.
        assertEquals("kept|Required.|Required.|Required.|Required.|Required.|||",
                save(edit, "", "", "", ""));
        // An empty name with a good IC, and a third line without a second.
        assertEquals("kept|Required.|||||Required.||",
                save(edit, "", "900215125555", "1990-02-15", "0123456789", "12 Jalan Gaya", "", "Likas"));
        // The first three lines hold 12 Jalan Gaya, Likas and an empty string, with Sabah on the
        // fourth, so only the empty third line reports Required.
        assertEquals("kept|||||||Required.|",
                save(edit, "Ali", "900215125555", "1990-02-15", "0123456789", "12 Jalan Gaya", "Likas", "", "Sabah"));
        // A date of birth with month 13, then with day 00.
        assertEquals("kept||Invalid format||||||", save(edit, "Ali", "901315125555", "1990-13-15", "0123456789", "A"));
        // Day 00 gives the same Invalid format error on the IC field.
        assertEquals("kept||Invalid format||||||", save(edit, "Ali", "900200125555", "1990-02-00", "0123456789", "A"));
        // Hyphens in the IC are rejected with the special-characters error, even though the digits
        // without them match the date of birth.
        assertEquals("kept||Cannot contain special Characters.||||||",
                save(edit, "Ali", "900215-12-5555", "1990-02-15", "0123456789", "A"));
        // Twelve characters including a hyphen are rejected the same way.
        assertEquals("kept||Cannot contain special Characters.||||||",
                save(edit, "Ali", "900215-12555", "1990-02-15", "0123456789", "A"));
        // An IC whose first six digits are the date of birth as yymmdd (900215 for 1990-02-15)
        // passes, and the confirmation dialog appears with no field errors.
        assertEquals("confirm||||||||", save(edit, "Ali", "900215125555", "1990-02-15", "0123456789", "A"));
    }
}
