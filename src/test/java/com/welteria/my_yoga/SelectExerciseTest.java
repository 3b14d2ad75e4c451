/*
 * Drives the exercise picker for one stored workout. A duration typed in a library row plus btnAdd
 * puts that exercise in the selected list, and btnRemove drops it. Leaving through the Done menu
 * or back writes the selection as a JSON list of ids, together with its rest rows.
 */
package com.welteria.my_yoga;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SelectExerciseTest extends YogaTest {

    @Test
    public void addsAndRemovalAreStoredOnDone() {
        // A new workout has no exercises yet, and its id is passed to the picker as the extra.
        int id = (int) manager.addDailyWorkoutData("Morning", "Wake up");
        ActivitySelectExercise picker = Robolectric.buildActivity(ActivitySelectExercise.class, withId(ActivitySelectExercise.class, id)).setup().get();
        // Library rows 0 and 1 are added with 30 and 12, and the stored ids show they are
        // exercises 1 and 2.
        add(picker, 0, "30");
        add(picker, 1, "12");
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.recSelectedExercise)).getAdapter().getItemCount());
        // Removing selected row 0 drops exercise 1, and after Done its rest row is gone (id 0).
        row(picker, R.id.recSelectedExercise, 0, R.id.btnRemove).performClick();

        // Done stores "[2]" and then opens the workout screen with the same id.
        shadowOf(picker).clickMenuItem(R.id.menuDone);
        assertEquals("[2]", manager.getCustomExerciseById(id).exercise);
        assertEquals("12", manager.getRestByExercise(2, id).duration);
        assertEquals(0, manager.getRestByExercise(1, id).id);
        Intent workout = started(picker);
        assertEquals(ActivitySelectedWorkoutCustom.class.getName(), workout.getComponent().getClassName());
        assertEquals(id, workout.getIntExtra(Config.SELECT_EDT_ID, -1));
    }

    @Test
    public void emptyingAStoredWorkoutStoresAnEmptyList() {
        int id = workout(1, 30);
        ActivitySelectExercise picker = Robolectric.buildActivity(ActivitySelectExercise.class, withId(ActivitySelectExercise.class, id)).setup().get();
        row(picker, R.id.recSelectedExercise, 0, R.id.btnRemove).performClick();
        // Back after removing the only exercise stores "[]" instead of keeping the old list, and
        // returns to the custom workout list.
        picker.onBackPressed();
        assertEquals("[]", manager.getCustomExerciseById(id).exercise);
        assertEquals(ActivityCustomWorkout.class.getName(), started(picker).getComponent().getClassName());
    }

    @Test
    public void zeroOrEmptyDurationIsRefused() {
        int id = (int) manager.addDailyWorkoutData("Morning", "Wake up");
        ActivitySelectExercise picker = Robolectric.buildActivity(ActivitySelectExercise.class, withId(ActivitySelectExercise.class, id)).setup().get();
        // Zero is refused with the valid_time toast. An empty field also shows a toast, two toasts
        // in all, and neither adds a rest row.
        add(picker, 0, "0");
        assertEquals(context.getString(R.string.valid_time), ShadowToast.getTextOfLatestToast());
        add(picker, 0, "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, manager.getRestByExercise(1, id).id);
        // The selected list has no adapter while nothing has been added.
        assertNull(((RecyclerView) picker.findViewById(R.id.recSelectedExercise)).getAdapter());
    }

    /**
     * Types into the library list's row and presses that row's add button.
     */
    private void add(ActivitySelectExercise picker, int position, String duration) {
        ((EditText) row(picker, R.id.rec_main_layout, position, R.id.edtDuration)).setText(duration);
        row(picker, R.id.rec_main_layout, position, R.id.btnAdd).performClick();
    }
}
