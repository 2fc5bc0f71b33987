/* Stand-in for the MaterialIconView library (not served here): only the members this app calls. */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An icon (the standard android:src) drawn in one colour. */
public class MaterialIconView extends AppCompatImageView {

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorResource(int colorRes) {
        setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }
}
