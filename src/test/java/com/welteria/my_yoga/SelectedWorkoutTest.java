/*
 * Checks the screen for one stored workout. Each row shows its figure with a unit, and a tap opens
 * the exercise dialog at that row. The popup menu edits a figure or deletes a row, and the start
 * button opens the player unless the workout has no exercises.
 */
package com.welteria.my_yoga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SelectedWorkoutTest extends YogaTest {

    @Test
    public void showsRowsEditsDurationDeletesRowAndStarts() {
        int id = workout(1, 30, 4, 10);
        ActivityController<ActivitySelectedWorkoutCustom> screen = Robolectric.buildActivity(ActivitySelectedWorkoutCustom.class, withId(ActivitySelectedWorkoutCustom.class, id)).setup();
        // The unit comes from the exercise, not from the number: exercise 1's 30 shows as "30 sec"
        // and exercise 4's 10 as "10 reps".
        assertEquals("30 sec", ((TextView) row(screen.get(), R.id.rec_workouts_list, 0, R.id.tvDuration)).getText().toString());
        assertEquals("10 reps", ((TextView) row(screen.get(), R.id.rec_workouts_list, 1, R.id.tvDuration)).getText().toString());

        // Tapping row 1 opens the dialog at exercise 4. Prev then shows exercise 1, the workout's
        // previous entry.
        row(screen.get(), R.id.rec_workouts_list, 1, R.id.layoutSelectedRec).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(manager.getExerciseDetailById(4).exercise_name, LibraryTest.text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.btn_prev).performClick();
        assertEquals(manager.getExerciseDetailById(1).exercise_name, LibraryTest.text(dialog, R.id.tv_title));
        dialog.dismiss();

        screen.get().findViewById(R.id.fabStartCustom).performClick();
        assertEquals(ActivityCustomExerciseDetail.class.getName(), started(screen.get()).getComponent().getClassName());

        // The edit dialog's new figure is stored for exercise 1 in this workout only.
        edit(screen.get(), 0, "45");
        assertEquals("45", manager.getRestByExercise(1, id).duration);

        // Deleting row 1 removes exercise 4 from the stored JSON list, removes its rest row, and
        // leaves one row in the list.
        row(screen.get(), R.id.rec_workouts_list, 1, R.id.imgOption).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.iv_delete, 0);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[1]", manager.getCustomExerciseById(id).exercise);
        assertEquals(0, manager.getRestByExercise(4, id).id);
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.rec_workouts_list)).getAdapter().getItemCount());
    }

    @Test
    public void zeroDurationIsRefusedAndAnEmptyWorkoutDoesNotStart() {
        int id = workout(1, 30);
        ActivitySelectedWorkoutCustom screen = Robolectric.buildActivity(ActivitySelectedWorkoutCustom.class, withId(ActivitySelectedWorkoutCustom.class, id)).setup().get();
        // Zero is refused with the valid_time toast, and the stored 30 is kept.
        edit(screen, 0, "0");
        assertEquals(context.getString(R.string.valid_time), ShadowToast.getTextOfLatestToast());
        assertEquals("30", manager.getRestByExercise(1, id).duration);

        // workout() with no arguments stores an empty list. Start then shows no_exercise and
        // starts nothing, so started gives null.
        ActivitySelectedWorkoutCustom empty = Robolectric.buildActivity(ActivitySelectedWorkoutCustom.class, withId(ActivitySelectedWorkoutCustom.class, workout())).setup().get();
        empty.findViewById(R.id.fabStartCustom).performClick();
        assertEquals(context.getString(R.string.no_exercise), ShadowToast.getTextOfLatestToast());
        assertNull(started(empty));
    }

    /**
     * Opens a row's popup, picks edit, types the figure into edt_rest and confirms.
     */
    private void edit(ActivitySelectedWorkoutCustom screen, int position, String duration) {
        row(screen, R.id.rec_workouts_list, position, R.id.imgOption).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.iv_edit, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_rest)).setText(duration);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
