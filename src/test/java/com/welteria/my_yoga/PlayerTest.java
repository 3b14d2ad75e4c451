/*
 * Runs the workout player on Robolectric's main looper, advancing the clock with idle and
 * idleHalfSeconds so that the ready countdown, timed steps, rests and rep steps tick in order.
 * Workouts come from workout(), where each exercise id is followed by its figure. Exercise 4's
 * figure is shown as reps, and exercises 1 and 2 are timed. Countdown and rest lengths are set
 * through PrefrenceData before the activity is built. Assertions read layout_ready for the
 * countdown, layout_skip and tv_take_rest for rest, and imgDone for a rep step.
 */
package com.welteria.my_yoga;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends YogaTest {

    @Test
    public void runsCountdownTimedStepRestRepsStepToCompletion() {
        // The countdown is 5 s and the rest is 4 s. The workout is exercise 1 for 3 s, then
        // exercise 4 for 10 reps.
        PrefrenceData.setCountDownTime(context, 5);
        PrefrenceData.setRestTime(context, 4);
        ActivityCustomExerciseDetail player = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 3, 4, 10))).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_ready).getVisibility());

        // Six seconds covers the 5 s countdown, so step 1 of 2 is running and its counter ends
        // with its 3 s total.
        idle(6);
        assertEquals(View.GONE, player.findViewById(R.id.layout_ready).getVisibility());
        assertTrue(text(player, R.id.tv_horizontal_count).endsWith("/00:03"));
        assertEquals("1/2", text(player, R.id.tv_exercise_count));

        // Four more seconds ends the 3 s step, and the rest panel names the next exercise.
        idle(4);
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_skip).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_take_rest).getVisibility());
        assertEquals(manager.getExerciseDetailById(4).exercise_name, text(player, R.id.tv_skip_name));

        // Five seconds covers the 4 s rest. The rep step then shows imgDone and a reps count
        // instead of a timer.
        idle(5);
        assertEquals(View.GONE, player.findViewById(R.id.layout_skip).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgDone).getVisibility());
        assertEquals("10 " + context.getString(R.string.txt_r), text(player, R.id.tv_horizontal_count));

        // Done on the last step asks finish_workout, and its negative button finishes the
        // activity.
        player.findViewById(R.id.imgDone).performClick();
        AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.finish_workout), shadowOf(complete).getMessage().toString());
        press(complete, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(player.isFinishing());
    }

    @Test
    public void readySkipPauseResumeAndRestSkip() {
        ActivityCustomExerciseDetail player = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 5, 4, 10))).setup().get();
        // Skipping the ready count starts exercise 1's 5 s step at once.
        player.findViewById(R.id.btn_ready_skip).performClick();
        idle(2);
        // Paused 2 s in, the counter stays frozen for 10 s, which is longer than the step, and no
        // rest starts.
        player.findViewById(R.id.img_pause_horizontal).performClick();
        String paused = text(player, R.id.tv_horizontal_count);
        idle(10);
        assertEquals(paused, text(player, R.id.tv_horizontal_count));
        assertEquals(View.GONE, player.findViewById(R.id.layout_skip).getVisibility());

        // Once resumed, 5 s passes the 3 s left and rest is shown. skip_timer then ends the rest
        // early and the rep step shows imgDone.
        player.findViewById(R.id.img_pause_horizontal).performClick();
        idle(5);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_take_rest).getVisibility());
        player.findViewById(R.id.skip_timer).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.layout_skip).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgDone).getVisibility());
    }

    @Test
    public void previousDuringRestRunsThePreviousStepOnceThenRests() {
        PrefrenceData.setRestTime(context, 5);
        ActivityCustomExerciseDetail player = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 5, 4, 10))).setup().get();
        player.findViewById(R.id.btn_ready_skip).performClick();
        // Thirteen half-seconds is 6.5 s: the 5 s step has ended and the 5 s rest is running.
        idleHalfSeconds(13);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_take_rest).getVisibility());
        // Prev during rest goes back to step 1. After 4.5 s its counter reads 00:05/00:05, leading
        // spaces included, and one second later rest before exercise 4 is shown again, so the step
        // ran only once.
        player.findViewById(R.id.img_skip_prev).performClick();
        idleHalfSeconds(9);
        assertEquals("    00:05/00:05", text(player, R.id.tv_horizontal_count));
        idle(1);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_take_rest).getVisibility());
        assertEquals(manager.getExerciseDetailById(4).exercise_name, text(player, R.id.tv_skip_name));
    }

    @Test
    public void previousDuringATimedStepLeavesOnlyThatStepsTimer() {
        PrefrenceData.setRestTime(context, 10);
        ActivityCustomExerciseDetail player = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 4, 2, 8))).setup().get();
        player.findViewById(R.id.btn_ready_skip).performClick();
        // After 4.5 s the 4 s step 1 has ended and the 10 s rest has begun. skip_timer starts step
        // 2 for 8 s, and prev 2 s into it returns to step 1.
        idleHalfSeconds(9);
        player.findViewById(R.id.skip_timer).performClick();
        idleHalfSeconds(4);
        player.findViewById(R.id.img_skip_prev).performClick();
        // Seven seconds later step 1 has ended and rest shows. This is 9 s after step 2 began,
        // past its 8 s, yet no alert dialog has appeared.
        idleHalfSeconds(14);
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_take_rest).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void closingTheDetailPanelKeepsOneSecondsCounter() {
        PrefrenceData.setCountDownTime(context, 1);
        ActivityCustomExerciseDetail player = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 30))).setup().get();
        // With a 1 s countdown, after 2 s the step is running when the detail panel is opened and
        // closed.
        idle(2);
        player.findViewById(R.id.btn_detail).performClick();
        player.findViewById(R.id.btn_dialog_close).performClick();
        // activity_time is static and not reset in setup, so it is measured as a difference. The
        // expected 5000 over 5 s is exactly one counter's worth.
        long before = ActivityCustomExerciseDetail.activity_time;
        idle(5);
        assertEquals(5000, ActivityCustomExerciseDetail.activity_time - before);
    }

    @Test
    public void pauseDuringTheReadyCountOrAfterItsSkipKeepsWhereItWas() {
        PrefrenceData.setCountDownTime(context, 10);
        ActivityController<ActivityCustomExerciseDetail> ready = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 10))).setup();
        // Three seconds into the 10 s countdown, the activity is paused and resumed. idle(0) runs
        // the work posted for the current time without moving the clock.
        idleHalfSeconds(6);
        String left = text(ready.get(), R.id.tv_ready_timer);
        ready.pause().resume();
        idle(0);
        assertEquals(View.VISIBLE, ready.get().findViewById(R.id.layout_ready).getVisibility());
        assertEquals(left, text(ready.get(), R.id.tv_ready_timer));

        ActivityController<ActivityCustomExerciseDetail> skipped = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 10))).setup();
        skipped.get().findViewById(R.id.btn_ready_skip).performClick();
        idleHalfSeconds(4);
        // After a skip, a pause and resume of the activity leaves the step paused: over the next
        // 14 s, longer than the 10 s step, the counter does not move.
        skipped.pause().resume();
        String paused = text(skipped.get(), R.id.tv_horizontal_count);
        idle(14);
        assertEquals(paused, text(skipped.get(), R.id.tv_horizontal_count));
    }

    @Test
    public void restPausedOrLengthenedGoesOnFromItsSecondsLeft() {
        PrefrenceData.setRestTime(context, 10);
        ActivityController<ActivityCustomExerciseDetail> controller = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 2, 2, 5))).setup();
        ActivityCustomExerciseDetail player = controller.get();
        player.findViewById(R.id.btn_ready_skip).performClick();
        // Five and a half seconds is past the 2 s step and 3.5 s into the 10 s rest. A pause and
        // resume keeps the seconds left.
        idleHalfSeconds(11);
        String left = text(player, R.id.tv_skip_time);
        controller.pause().resume();
        idle(0);
        assertEquals(left, text(player, R.id.tv_skip_time));
        idleHalfSeconds(8);
        // Four seconds on, tv_add_sec lengthens the rest to 13, counted from the seconds that were
        // left rather than from a fresh rest.
        player.findViewById(R.id.tv_add_sec).performClick();
        idle(0);
        assertEquals("13", text(player, R.id.tv_skip_time));
    }

    @Test
    public void soundOptionsAreSavedOnOkOnly() {
        ActivityCustomExerciseDetail player = Robolectric.buildActivity(ActivityCustomExerciseDetail.class, withId(ActivityCustomExerciseDetail.class, workout(1, 3))).setup().get();
        // The sound dialog's switches start from the stored settings. The negative button discards
        // a change, so mute keeps its default true.
        player.findViewById(R.id.btn_speak).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Switch) dialog.findViewById(R.id.switch_mute)).setChecked(false);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(PrefrenceData.getIsMute(context));

        player.findViewById(R.id.btn_speak).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Switch) dialog.findViewById(R.id.switch_mute)).setChecked(false);
        ((Switch) dialog.findViewById(R.id.switch_tts)).setChecked(false);
        // The positive button saves both switches.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(PrefrenceData.getIsMute(context));
        assertFalse(PrefrenceData.getIsSound(context));
    }

    /**
     * Step by step, so that each timer tick runs at its own time.
     */
    private static void idleHalfSeconds(int count) {
        // Half-second steps let a test land between ticks; for example, 13 steps put the clock at
        // 6.5 s.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static String text(ActivityCustomExerciseDetail player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
