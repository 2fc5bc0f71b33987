/* Stand-in for the Lovely dialogs library (not served here): what its two dialogs used here share. */
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

/** An AlertDialog whose title bar carries the top colour, the icon and the title. */
abstract class LovelyDialog<T extends LovelyDialog<T>> {

    final Context context;
    final AlertDialog.Builder builder;
    private final TextView top;
    AlertDialog dialog;

    LovelyDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        top = new TextView(context);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        top.setPadding(pad, pad, pad, pad);
        top.setCompoundDrawablePadding(pad);
        top.setTextColor(Color.WHITE);
        top.setTextSize(20);
        builder.setCustomTitle(top);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTopColorRes(int colorRes) {
        top.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return self();
    }

    public T setIcon(int iconRes) {
        top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return self();
    }

    public T setTitle(String title) {
        top.setText(title);
        return self();
    }

    public T setMessage(String message) {
        builder.setMessage(message);
        return self();
    }

    /** A null listener only closes the dialog. */
    public T setNegativeButton(int textRes, View.OnClickListener listener) {
        builder.setNegativeButton(textRes, forward(listener));
        return self();
    }

    DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        if (listener == null) return null;
        return (d, which) -> listener.onClick(dialog.getButton(which));
    }

    public AlertDialog show() {
        dialog = builder.show();
        return dialog;
    }
}
