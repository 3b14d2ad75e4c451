/*
 * Checks how rest rows are stored by both exercise and workout id, and that an unknown workout id
 * still yields a model.
 */
package com.welteria.my_yoga;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DataManagerTest extends YogaTest {

    @Test
    public void restRowsAreKeptPerWorkoutAndExercise() {
        // Exercise 1 is stored for 30 and exercise 2 for 10 in the first workout. The second
        // workout holds exercise 1 for 45.
        int first = workout(1, 30, 2, 10);
        int second = workout(1, 45);
        assertEquals("30", manager.getRestByExercise(1, first).duration);
        assertEquals("45", manager.getRestByExercise(1, second).duration);
        assertEquals("10", manager.getRestByExercise(2, first).duration);
        // A missing rest row comes back as a model with id 0, not null.
        assertEquals(0, manager.getRestByExercise(2, second).id);

        manager.addRestData(1, 60, first);
        // Each deleteRestDataByExercise call removes one row for the exercise, the newest first.
        // The 60 row goes here, the 45 row on the next call, and the 30 row stays.
        manager.deleteRestDataByExercise(1);
        assertEquals("30", manager.getRestByExercise(1, first).duration);
        assertEquals("45", manager.getRestByExercise(1, second).duration);
        manager.deleteRestDataByExercise(1);
        assertEquals(0, manager.getRestByExercise(1, second).id);
        assertEquals("30", manager.getRestByExercise(1, first).duration);
    }

    @Test
    public void unknownWorkoutIsAnEmptyModel() {
        // Id -1 matches no workout and gives a model whose exercise field is null.
        assertNull(manager.getCustomExerciseById(-1).exercise);
    }
}
