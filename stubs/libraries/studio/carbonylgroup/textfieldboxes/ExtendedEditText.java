/* Stand-in for the TextFieldBoxes library's text field (not served here): a plain EditText. */
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class ExtendedEditText extends AppCompatEditText {

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
