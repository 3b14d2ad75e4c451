/*
 * Holds one catalogue row. A duration_type of "reps" shows reps, and any other value, such as
 * "time", shows seconds.
 */
package com.welteria.my_yoga.models;

/**
 * One exercise of the catalogue. exercise_img is a file name in the assets folder.
 */
public class ModelExerciseDetail {
    public int id;
    public String exercise_name;
    public String exercise_detail;
    public String exercise_img;
    public String duration_type;
}
