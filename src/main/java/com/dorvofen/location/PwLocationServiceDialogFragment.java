/*
 * Builds an alert dialog whose message, title and two button labels come from string resource ids
 * stored in the fragment's arguments. newInstance packs the four ids into a Bundle, and
 * onCreateDialog reads them back and skips any that equal Integer.MIN_VALUE. The click listeners
 * are plain fields that are read only in onCreateDialog, so they must be set before the dialog is
 * created.
 */
package com.dorvofen.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog fragment with an optional message, title and buttons.
 */
public class PwLocationServiceDialogFragment extends DialogFragment {
    private final static String TAG = PwLocationServiceDialogFragment.class.getSimpleName();

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_TITLE = "title";
    private static final String ARG_POSITIVE_BUTTON = "positiveButton";
    private static final String ARG_NEGATIVE_BUTTON = "negativeButton";

    private DialogInterface.OnClickListener mOnPositiveClick;
    private DialogInterface.OnClickListener mOnNegativeClick;

    /**
     * Every id is stored, so passing Integer.MIN_VALUE for one of them is how a caller leaves that
     * element out.
     */
    public static PwLocationServiceDialogFragment newInstance(int messageStrId, int titleStrId, int positiveButtonStrId,
            int negativeButtonStrId) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageStrId);
        args.putInt(ARG_TITLE, titleStrId);
        args.putInt(ARG_POSITIVE_BUTTON, positiveButtonStrId);
        args.putInt(ARG_NEGATIVE_BUTTON, negativeButtonStrId);
        PwLocationServiceDialogFragment f = new PwLocationServiceDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);

        // Integer.MIN_VALUE serves both as the default for a missing key and as the marker for an
        // omitted element.
        int messageId = getArguments().getInt(ARG_MESSAGE, Integer.MIN_VALUE);
        if (messageId != Integer.MIN_VALUE) {
            builder.setMessage(messageId);
        }
        int titleId = getArguments().getInt(ARG_TITLE, Integer.MIN_VALUE);
        if (titleId != Integer.MIN_VALUE) {
            builder.setTitle(titleId);
        }
        int positiveButtonId = getArguments().getInt(ARG_POSITIVE_BUTTON, Integer.MIN_VALUE);
        if (positiveButtonId != Integer.MIN_VALUE) {
            // A null listener still produces a button; clicking it dismisses the dialog without
            // any callback.
            builder.setPositiveButton(positiveButtonId, mOnPositiveClick);
        }
        int negativeButtonId = getArguments().getInt(ARG_NEGATIVE_BUTTON, Integer.MIN_VALUE);
        if (negativeButtonId != Integer.MIN_VALUE) {
            builder.setNegativeButton(negativeButtonId, mOnNegativeClick);
        }
        setCancelable(true);

        return builder.create();
    }

    @Override
    public void onStart() {
        // Runs after onCreateDialog has built the dialog. Touches outside the dialog will not
        // cancel it, but the back key still can because the fragment is cancelable.
        super.onStart();
        // setting this to true means the dialog can be dismissed by touching outside it
        getDialog().setCanceledOnTouchOutside(false);
    }

    public void setOnPositiveClick(DialogInterface.OnClickListener mOnPositiveClick) {
        this.mOnPositiveClick = mOnPositiveClick;
    }

    public void setOnNegativeClick(DialogInterface.OnClickListener mOnNegativeClick) {
        this.mOnNegativeClick = mOnNegativeClick;
    }
}
