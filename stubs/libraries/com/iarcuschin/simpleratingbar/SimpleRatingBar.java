/* Stand-in for the SimpleRatingBar library (not served here): the app calls only setRating and getRating. */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

public class SimpleRatingBar extends AppCompatRatingBar {

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
