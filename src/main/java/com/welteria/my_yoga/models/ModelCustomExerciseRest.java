/*
 * Holds one custom_rest row. An id of 0 means the lookup found nothing.
 */
package com.welteria.my_yoga.models;

/**
 * The duration of one exercise in one custom workout.
 */
public class ModelCustomExerciseRest {
    public int id;
    public int exercise_id;
    public int workout_id;
    public String duration;
}
