/* Stand-in for the SearchableSpinner library (not served here): only the members this app calls. */
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

/** A tap opens a dialog listing the adapter's items; picking one selects it. */
public class SearchableSpinner extends AppCompatSpinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The button that closes the list without picking. */
    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) return true;
        CharSequence[] labels = new CharSequence[adapter.getCount()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(adapter.getItem(i));
        // This dialog has no search field, unlike the library's dialog, which filters the items by
        // the text typed.
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setItems(labels, (dialog, which) -> setSelection(which))
                .setPositiveButton(positiveButton, null)
                .show();
        return true;
    }
}
