/*
 * Shows an alert dialog whose title, message and button labels travel in the arguments bundle
 * filled by newInstance. onCreate reads them back and falls back to the platform OK and Cancel
 * labels. onCreateDialog then builds the dialog with this fragment handling both buttons. The
 * positive button calls the listener's onPositive, while the negative button and cancelling the
 * dialog both call onNegative.
 */
package com.selvotro.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.selvotro.full.R;

/**
 * A simple {@link android.support.v4.app.DialogFragment} subclass.
 *
 */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private String title;
    private String message;
    private String positiveTitle;
    private String negativeTitle;
    /**
     * Held only in memory, not in the arguments, so a re-created fragment has no listener until
     * one is set again.
     */
    private DialogListener listener;
    /**
     * Also kept out of the arguments, so a re-created fragment starts showing the negative button
     * again.
     */
    private boolean showNegativeButton = true;

    public AlertDialogFragment() {
    }

    public static AlertDialogFragment newInstance(String message) {
        return newInstance(null, message);
    }

    public static AlertDialogFragment newInstance(String title, String message) {
        return newInstance(title, message, null, null);
    }

    public static AlertDialogFragment newInstance(String title, String message, String positiveTitle, String negativeTitle) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("btn_positive_title", positiveTitle);
        args.putString("btn_negative_title", negativeTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as with the bare constructor, all four strings stay null and no
        // default labels are applied.
        if (getArguments() != null) {
            this.title = getArguments().getString("title");
            this.message = getArguments().getString("message");
            this.positiveTitle = getArguments().getString("btn_positive_title");
            // A label passed as null is stored as null, reads back as null, and is replaced by the
            // default here.
            if (positiveTitle == null) {
                positiveTitle = getString(android.R.string.ok);
            }
            this.negativeTitle = getArguments().getString("btn_negative_title");
            if (negativeTitle == null) {
                negativeTitle = getString(android.R.string.cancel);
            }
        }
    }

    public void setShowNegativeButton(boolean showNegativeButton) {
        this.showNegativeButton = showNegativeButton;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog);
        builder.setTitle(title).setMessage(message).setPositiveButton(positiveTitle, this);
        if (showNegativeButton) {
            builder.setNegativeButton(negativeTitle, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any other value of which, such as the neutral button, is ignored.
        if (which == Dialog.BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onPositive();
            }
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            if (listener != null) {
                listener.onNegative();
            }
        }

    }

    /**
     * Cancelling, for example with the back key, is reported the same way as pressing the negative
     * button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onNegative();
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onPositive();
        void onNegative();
    }

    /**
     * Its empty bodies let a caller override only the callback it needs.
     */
    public abstract static class DialogListenerAdapter implements DialogListener {

        @Override
        public void onPositive() {

        }

        @Override
        public void onNegative() {

        }
    }
}
