/* Stand-in for the Lovely dialogs library's standard dialog (not served here): only the members this app calls. */
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class LovelyStandardDialog extends LovelyDialog<LovelyStandardDialog> {

    /** The dialog's standard button bar stacks its buttons by itself when they do not fit in a row. */
    public enum ButtonLayout { VERTICAL }

    private int buttonsColor;

    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        super(context);
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        builder.setPositiveButton(textRes, forward(listener));
        return this;
    }

    @Override
    public AlertDialog show() {
        super.show();
        if (buttonsColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonsColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonsColor);
        }
        return dialog;
    }
}
