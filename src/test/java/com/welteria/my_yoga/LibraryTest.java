/*
 * Opens the exercise library on the main screen, taps its second row, and pages the detail dialog
 * forward and back past both ends.
 */
package com.welteria.my_yoga;

import android.app.Dialog;
import android.widget.TextView;

import com.welteria.my_yoga.models.ModelExerciseDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class LibraryTest extends YogaTest {

    @Test
    public void tapOpensExerciseDialogThatPagesWithinBounds() {
        // With the first-tour flag cleared, MainActivity shows the library instead of starting the
        // tour.
        PrefrenceData.setIsFirstTour(context, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<ModelExerciseDetail> exercises = manager.getAllExercise();
        row(main, R.id.recExerciseList, 1, R.id.layoutExercise).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(exercises.get(1).exercise_name, text(dialog, R.id.tv_title));
        // The counter is one-based, so adapter position 1 shows "2".
        assertEquals("2", text(dialog, R.id.tv_current));
        assertEquals("/" + exercises.size(), text(dialog, R.id.tv_total));
        dialog.findViewById(R.id.btn_next).performClick();
        assertEquals(exercises.get(2).exercise_name, text(dialog, R.id.tv_title));
        // From position 2, three prev clicks go one past the start, and the counter stops at 1
        // instead of wrapping.
        dialog.findViewById(R.id.btn_prev).performClick();
        dialog.findViewById(R.id.btn_prev).performClick();
        dialog.findViewById(R.id.btn_prev).performClick();
        assertEquals("1", text(dialog, R.id.tv_current));
        // Clicking next once per exercise from the first position overruns the end, and the
        // counter stays at the last index.
        for (int i = 0; i < exercises.size(); i++) {
            dialog.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(String.valueOf(exercises.size()), text(dialog, R.id.tv_current));
        dialog.findViewById(R.id.btn_close).performClick();
        assertEquals(false, dialog.isShowing());
    }

    /**
     * Shared with SelectedWorkoutTest to read a dialog's text view.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
