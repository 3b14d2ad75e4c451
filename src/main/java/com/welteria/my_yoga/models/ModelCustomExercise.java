/*
 * Holds one custom_workout row. duration is an integer kept as text, and any column may be null
 * until it is set.
 */
package com.welteria.my_yoga.models;

/**
 * One custom workout. exercise holds its exercise ids as a JSON array such as "[3,7,3]".
 */
public class ModelCustomExercise {
    public int id;
    public String title;
    public String description;
    public String exercise;
    public String duration;
}
