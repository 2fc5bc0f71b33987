/* Stand-in for the ChipCloud library (not served here): only the members this app calls. */
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/** Wrapping rows of chips, one per label; at most one chip is selected at a time. */
public class ChipCloud extends FlexboxLayout {

    /** Only single selection is offered. */
    public enum Mode { SINGLE }

    private int selectedColor, selectedFontColor, deselectedColor, deselectedFontColor;
    private ChipListener chipListener;

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setChipListener(ChipListener listener) {
        chipListener = listener;
    }

    public void addChips(String[] labels) {
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        for (String label : labels) {
            TextView chip = new TextView(getContext());
            chip.setText(label);
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(2 * pad, pad, 2 * pad, pad);
            final int index = getChildCount();
            chip.setOnClickListener(v -> toggle(index));
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
            addView(chip, params);
            paint(chip, false);
        }
    }

    /** The selected chip is deselected (and reported) before another one is selected. */
    private void toggle(int index) {
        boolean select = !getChildAt(index).isSelected();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                paint((TextView) getChildAt(i), false);
                if (chipListener != null) chipListener.chipDeselected(i);
            }
        }
        if (select) {
            paint((TextView) getChildAt(index), true);
            if (chipListener != null) chipListener.chipSelected(index);
        }
    }

    private void paint(TextView chip, boolean selected) {
        chip.setSelected(selected);
        chip.setBackgroundColor(selected ? selectedColor : deselectedColor);
        chip.setTextColor(selected ? selectedFontColor : deselectedFontColor);
    }

    /** Each setting applies to the cloud given first. */
    public static class Configure {
        private ChipCloud cloud;

        public Configure chipCloud(ChipCloud chipCloud) {
            cloud = chipCloud;
            return this;
        }

        /**
         * The argument is ignored, so this stub always allows at most one selected chip, unlike
         * the library, whose Mode also offers other choices such as multiple selection.
         */
        public Configure mode(Mode mode) {
            return this;
        }

        public Configure selectedColor(int color) {
            cloud.selectedColor = color;
            return this;
        }

        public Configure selectedFontColor(int color) {
            cloud.selectedFontColor = color;
            return this;
        }

        public Configure deselectedColor(int color) {
            cloud.deselectedColor = color;
            return this;
        }

        public Configure deselectedFontColor(int color) {
            cloud.deselectedFontColor = color;
            return this;
        }
    }
}
