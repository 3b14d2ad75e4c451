/*
 * Checks the entry screens. The launcher sends a first-run user to the tour and finishes. The
 * tour's last page clears the first-run flag. The main screen lists every exercise and opens the
 * custom workout and purchase screens. Settings read their defaults on a fresh host.
 */
package com.welteria.my_yoga;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends YogaTest {

    @Test
    public void launcherOpensTourOnFirstRunThenLibraryAndScreens() {
        // The first-tour flag starts true, so MainActivity starts the tour and finishes itself.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ActivityTour.class.getName(), started(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        PrefrenceData.setIsFirstTour(context, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView library = main.findViewById(R.id.recExerciseList);
        // The library shows one row per exercise in the database.
        assertEquals(manager.getAllExercise().size(), library.getAdapter().getItemCount());
        main.findViewById(R.id.btnCustomWorkout).performClick();
        assertEquals(ActivityCustomWorkout.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.btnPurchase).performClick();
        assertEquals(ActivityPurchase.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void tourNextReachesGetStartedWhichClearsFirstRun() {
        ActivityTour tour = Robolectric.buildActivity(ActivityTour.class).setup().get();
        View getStarted = tour.findViewById(R.id.layoutGetStarted);
        // One next leaves get-started hidden. A second next shows it and hides the control bar, so
        // it is reached on the third page.
        tour.findViewById(R.id.btnNext).performClick();
        assertEquals(View.INVISIBLE, getStarted.getVisibility());
        tour.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        assertEquals(View.INVISIBLE, tour.findViewById(R.id.layoutControl).getVisibility());

        // Get started clears the first-run flag, opens MainActivity and finishes the tour.
        getStarted.performClick();
        assertFalse(PrefrenceData.getIsFirstTour(context));
        assertEquals(MainActivity.class.getName(), started(tour).getComponent().getClassName());
        assertTrue(tour.isFinishing());
    }

    @Test
    public void purchaseScreenOpens() {
        ActivityPurchase purchase = Robolectric.buildActivity(ActivityPurchase.class).setup().get();
        // The purchase screen sets one root view into the content frame.
        assertEquals(1, ((ViewGroup) purchase.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void settingsHaveTheirDefaultsBeforeAnySet() {
        // Robolectric gives each test empty preferences, so these are the values the getters
        // return when nothing has been stored.
        assertTrue(PrefrenceData.getIsFirstTour(context));
        assertEquals(30, PrefrenceData.getRestTime(context));
        assertEquals(15, PrefrenceData.getCountDownTime(context));
        assertEquals(50f, PrefrenceData.getWeight(context), 0);
        assertEquals(0f, PrefrenceData.getBmi(context), 0);
        assertEquals(1.524f, PrefrenceData.getHeight(context), 0);
        assertTrue(PrefrenceData.getIsSound(context));
        assertTrue(PrefrenceData.getIsMute(context));
        assertTrue(PrefrenceData.checkIsKg(context));
        assertTrue(PrefrenceData.checkIsInch(context));
    }
}
