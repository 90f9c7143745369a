/*
 * Checks that the dialog fragment made by newInstance shows an AlertDialog with the given strings
 * and one visible button, and that clicking the button runs the listener set with
 * setOnPositiveClick and closes the dialog. The assertions show that the first resource id becomes
 * the message, the second the title and the third the positive button's label. With
 * Integer.MIN_VALUE as the fourth argument, the negative button is expected to be hidden.
 */
package com.dorvofen.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PwLocationServiceDialogFragmentTest {

    @Test
    public void showsTitleMessageAndButtonsAndRunsPositiveListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PwLocationServiceDialogFragment fragment = PwLocationServiceDialogFragment.newInstance(
                android.R.string.dialog_alert_title, android.R.string.untitled, android.R.string.ok,
                Integer.MIN_VALUE);
        // A one-element array, because the lambda can only capture effectively final locals but
        // still has to record the click.
        final boolean[] clicked = {false};
        fragment.setOnPositiveClick((dialog, which) -> clicked[0] = which == DialogInterface.BUTTON_POSITIVE);

        fragment.show(activity.getSupportFragmentManager(), "dialog");
        // Commits the show transaction now rather than later, so the fragment exists before its
        // dialog is looked up.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Runs the work posted to the main looper, so the dialog is already created and showing
        // when getDialog is called.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(android.R.string.untitled), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(android.R.string.dialog_alert_title),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(android.R.string.ok), positive.getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        positive.performClick();
        // The dismissal after a click is posted, so the looper must run before isShowing can read
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
