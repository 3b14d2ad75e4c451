/*
 * Drives the custom-workout list screen through Robolectric: the add dialog shown at setup, the
 * jump to the exercise picker, then rename and delete from a row's popup menu, and the back
 * button. After each step the test reads the stored result back through the shared manager, so the
 * assertions check the database and not only the views.
 */
package com.welteria.my_yoga;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CustomWorkoutTest extends YogaTest {

    @Test
    public void addOpensPickerThenRenameAndDelete() {
        // The first screen is built with no stored workouts, and the latest alert dialog right
        // after setup is the add dialog.
        ActivityCustomWorkout screen = Robolectric.buildActivity(ActivityCustomWorkout.class).setup().get();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.edt_title)).setText("Morning");
        ((EditText) add.findViewById(R.id.edt_desc)).setText("Wake up");
        add.findViewById(R.id.btnDone).performClick();
        // The picker receives the new workout's database id as its extra, so that id is used to
        // look the workout up.
        Intent picker = started(screen);
        assertEquals(ActivitySelectExercise.class.getName(), picker.getComponent().getClassName());
        int id = picker.getIntExtra(Config.SELECT_EDT_ID, -1);
        assertEquals("Morning", manager.getCustomExerciseById(id).title);

        // A second screen is built after the insert so its list holds the stored workout at
        // position 0.
        ActivityController<ActivityCustomWorkout> list = Robolectric.buildActivity(ActivityCustomWorkout.class).setup();
        row(list.get(), R.id.rec_workouts, 0, R.id.layoutWorkout).performClick();
        assertEquals(id, started(list.get()).getIntExtra(Config.SELECT_EDT_ID, -1));
        row(list.get(), R.id.rec_workouts, 0, R.id.imgOption).performClick();
        // performIdentifierAction runs the menu item's action as if the user had chosen it.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.iv_edit, 0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.edt_title)).setText("Evening");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Evening", manager.getCustomExerciseById(id).title);

        row(list.get(), R.id.rec_workouts, 0, R.id.imgOption).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.iv_delete, 0);
        // Confirming the delete removes the only stored workout, so the list of daily workouts
        // ends empty.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(manager.getAllDailyWorkouts().isEmpty());

        // Back is checked on the first screen, whose started intents are still recorded separately
        // from the second screen's.
        screen.findViewById(R.id.imgBack).performClick();
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void addWithAnEmptyFieldGivesToastAndStoresNothing() {
        Robolectric.buildActivity(ActivityCustomWorkout.class).setup();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.edt_title)).setText("Morning");
        add.findViewById(R.id.btnDone).performClick();
        assertEquals(context.getString(R.string.fill_data), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.getAllDailyWorkouts().isEmpty());
        assertTrue(add.isShowing());
    }
}
