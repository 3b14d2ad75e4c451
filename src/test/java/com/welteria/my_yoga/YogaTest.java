/*
 * Base for the screen tests. The before hook clears the DataManager field instance before asking
 * for the manager, so each test gets one built for its own application. The helpers build workouts
 * and intents and reach list rows, dialog buttons and started intents. Subclasses read the shared
 * context and manager fields.
 */
package com.welteria.my_yoga;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welteria.my_yoga.databasehelper.DataManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part shared by the tests: a fresh database for each test, media info for MediaPlayer,
 * the main looper, and a workout made the way the screens store one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class YogaTest {
    Context context;
    DataManager manager;

    @Before
    public void setUpHost() throws Exception {
        // instance is set to null by reflection before getInstance below, so that call cannot
        // return an object left over from an earlier test.
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        context = RuntimeEnvironment.getApplication();
        manager = DataManager.getInstance(context);
    }

    /**
     * A workout of exercise ids, each followed by its duration: workout(1, 30, 4, 10).
     */
    int workout(int... idsAndDurations) {
        // addDailyWorkoutData returns a long, which is narrowed to the int id used in the extras.
        int id = (int) manager.addDailyWorkoutData("Morning", "Wake up");
        List<Integer> ids = new ArrayList<>();
        // Arguments are read in pairs. An odd count throws on the last id because its figure is
        // missing.
        for (int i = 0; i < idsAndDurations.length; i += 2) {
            manager.addRestData(idsAndDurations[i], idsAndDurations[i + 1], id);
            ids.add(idsAndDurations[i]);
        }
        // Gson writes the ids as a JSON array. workout(1, 30, 4, 10) stores "[1,4]", and workout()
        // stores "[]".
        manager.addSelectedExerciseById(id, new Gson().toJson(ids));
        return id;
    }

    Intent withId(Class<?> screen, int id) {
        return new Intent(context, screen).putExtra(Config.SELECT_EDT_ID, id);
    }

    void idle(int seconds) {
        // idleFor runs every task due up to the new time, including tasks posted by the tasks it
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    View row(Activity activity, int listId, int position, int viewId) {
        // Pending layout work runs first so the row's holder exists.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // fail here.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Work the click posts runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity activity) {
        // getNextStartedActivity consumes the intent it returns. Each call gives the next unread
        // start, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
