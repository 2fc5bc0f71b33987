/* Stand-in for the Lovely dialogs library's text input dialog (not served here): only the members this app calls. */
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatEditText;
import android.widget.EditText;

public class LovelyTextInputDialog extends LovelyDialog<LovelyTextInputDialog> {

    public interface TextFilter {
        boolean check(String text);
    }

    public interface OnTextInputConfirmListener {
        void onTextInputConfirmed(String text);
    }

    private final EditText input;
    private String filterError;
    private TextFilter filter;
    private OnTextInputConfirmListener confirmListener;

    /** The theme styles the text field. */
    public LovelyTextInputDialog(Context context, int theme) {
        super(context);
        input = new AppCompatEditText(new ContextThemeWrapper(context, theme));
        builder.setView(input);
    }

    public LovelyTextInputDialog setInputFilter(String error, TextFilter filter) {
        this.filterError = error;
        this.filter = filter;
        return this;
    }

    public LovelyTextInputDialog setConfirmButton(int textRes, OnTextInputConfirmListener listener) {
        builder.setPositiveButton(textRes, null);
        confirmListener = listener;
        return this;
    }

    /** Text the filter rejects shows the filter's error and keeps the dialog open. */
    @Override
    public AlertDialog show() {
        super.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (filter != null && !filter.check(text)) {
                input.setError(filterError);
                return;
            }
            if (confirmListener != null) confirmListener.onTextInputConfirmed(text);
            dialog.dismiss();
        });
        return dialog;
    }
}
