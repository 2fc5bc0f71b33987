/* Stand-in for the TextFieldBoxes library (not served here): only the members this app calls. */
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Holds the field's ExtendedEditText (declared inside it in XML) and shows an error line under it. */
public class TextFieldBoxes extends LinearLayout {

    private TextView errorView;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** A null error clears the line; giveFocus moves the focus into the field. */
    public void setError(String error, boolean giveFocus) {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(Color.RED);
            addView(errorView);
        }
        errorView.setText(error);
        errorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
        if (giveFocus) requestFocus();
    }
}
