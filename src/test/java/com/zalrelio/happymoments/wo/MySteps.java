/*
 * Shared steps for the My-area tests: following the screen an activity started, typing into a
 * field, picking a date in the latest dialog, and finding or tapping a list row by the text it
 * shows.
 */
package com.zalrelio.happymoments.wo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalrelio.happymoments.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps the My-area tests share: follow a started screen, type, pick a date, tap a list row. */
final class MySteps {
    private MySteps() {
    }

    /**
     * Takes the next started intent off the activity's queue, asserts it targets the expected
     * class, and builds that screen with the intent. setup() runs it through create, start and
     * resume.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Returns the built activity without its controller, for screens the caller only fills in
        // and watches finish.
        return next(from, type).get();
    }

    /**
     * Sets the text directly, without key events; the cast also covers EditText fields.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Month is 1-based for callers and is lowered by one for the picker's 0-based month:
     * pickDate(1990, 5, 1) sets May 1.
     */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work queued on the main looper, so whatever the OK click posts is done before the
        // caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Index of the row whose view shows text in the given TextView, or -1. */
    static int row(AdapterView<?> list, int id, String text) {
        // A missing adapter stops the loop at once and gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (text.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    static void tapRow(AdapterView<?> list, int i) {
        // Passes a freshly built row view with the position and the adapter's item id, which reach
        // the list's item-click listener.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }
}
