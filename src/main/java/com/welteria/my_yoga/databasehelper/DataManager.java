/*
 * Owns the single SQLite database behind the app. On first creation it builds three tables and
 * seeds the exercise catalogue. Workouts store their exercise ids as JSON text in custom_workout.
 * Each exercise's duration within a workout lives in custom_rest, keyed by exercise_id and
 * workout_id. Every lookup by id returns an empty model instead of null when nothing matches, so
 * callers test id != 0.
 */
package com.welteria.my_yoga.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welteria.my_yoga.models.ModelCustomExercise;
import com.welteria.my_yoga.models.ModelCustomExerciseRest;
import com.welteria.my_yoga.models.ModelExerciseDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the exercise catalogue, the custom workouts and the duration of each
 * exercise in a workout (its rest rows).
 */
public class DataManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "my_yoga.db";
    private static final String TABLE_EXERCISE = "exercise";
    private static final String TABLE_WORKOUT = "custom_workout";
    private static final String TABLE_REST = "custom_rest";
    /**
     * Created lazily by getInstance and shared by every screen and adapter.
     */
    private static DataManager instance;

    /**
     * The catalogue written on first open: name, description, gif in assets/exercise, duration type.
     */
    private static final String[][] EXERCISES = {
            {"Mountain Pose", "Stand tall with your feet together.\nBreathe slowly and keep your shoulders relaxed.", "mountain_pose.gif", "time"},
            {"Downward Dog", "Lift your hips up and back.\nPress your heels towards the floor.", "downward_dog.gif", "time"},
            {"Cobra Pose", "Lie on your belly and lift your chest with your hands under your shoulders.", "cobra_pose.gif", "time"},
            {"Sun Salutation", "Flow from standing to plank to cobra and back up.\nOne flow is one rep.", "sun_salutation.gif", "reps"},
            {"Chair Squat", "Bend your knees as if sitting on a chair, then stand up again.", "chair_squat.gif", "reps"},
            {"Tree Pose", "Stand on one leg and rest the other foot on your inner thigh.", "tree_pose.gif", "time"},
    };

    /**
     * Private so callers go through getInstance, which keeps one helper per process.
     */
    private DataManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * synchronized so two threads calling at once cannot create two helpers. The application
     * context is kept, so the helper never holds on to an activity.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs only when the database file does not yet exist. On a fresh table, AUTOINCREMENT gives
     * the seeded exercises ids 1 to 6 in the order of EXERCISES.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EXERCISE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_name TEXT, exercise_detail TEXT, exercise_img TEXT, duration_type TEXT)");
        // exercise and duration start null on insert; the update methods below fill them in later.
        db.execSQL("CREATE TABLE " + TABLE_WORKOUT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT, exercise TEXT, duration TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_REST + " (id INTEGER PRIMARY KEY AUTOINCREMENT, exercise_id INTEGER, workout_id INTEGER, duration TEXT)");
        for (String[] exercise : EXERCISES) {
            ContentValues values = new ContentValues();
            values.put("exercise_name", exercise[0]);
            values.put("exercise_detail", exercise[1]);
            values.put("exercise_img", exercise[2]);
            values.put("duration_type", exercise[3]);
            db.insert(TABLE_EXERCISE, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ModelExerciseDetail> getAllExercise() {
        List<ModelExerciseDetail> list = new ArrayList<>();
        // Sorted by id, so the list follows the seed order.
        Cursor cursor = getReadableDatabase().query(TABLE_EXERCISE, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(readExercise(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns an empty model with id 0 and null strings when the id is unknown.
     */
    public ModelExerciseDetail getExerciseDetailById(int id) {
        ModelExerciseDetail detail = new ModelExerciseDetail();
        Cursor cursor = getReadableDatabase().query(TABLE_EXERCISE, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            detail = readExercise(cursor);
        }
        cursor.close();
        return detail;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
     * cursor, rather than reading index -1.
     */
    private ModelExerciseDetail readExercise(Cursor cursor) {
        ModelExerciseDetail detail = new ModelExerciseDetail();
        detail.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        detail.exercise_name = cursor.getString(cursor.getColumnIndexOrThrow("exercise_name"));
        detail.exercise_detail = cursor.getString(cursor.getColumnIndexOrThrow("exercise_detail"));
        detail.exercise_img = cursor.getString(cursor.getColumnIndexOrThrow("exercise_img"));
        detail.duration_type = cursor.getString(cursor.getColumnIndexOrThrow("duration_type"));
        return detail;
    }

    /**
     * Reads every custom workout in id order.
     */
    public List<ModelCustomExercise> getAllDailyWorkouts() {
        List<ModelCustomExercise> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_WORKOUT, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(readWorkout(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * An empty model, not null, when no workout has this id.
     */
    public ModelCustomExercise getCustomExerciseById(int id) {
        ModelCustomExercise exercise = new ModelCustomExercise();
        Cursor cursor = getReadableDatabase().query(TABLE_WORKOUT, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            exercise = readWorkout(cursor);
        }
        cursor.close();
        return exercise;
    }

    private ModelCustomExercise readWorkout(Cursor cursor) {
        ModelCustomExercise exercise = new ModelCustomExercise();
        exercise.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        exercise.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        exercise.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        exercise.exercise = cursor.getString(cursor.getColumnIndexOrThrow("exercise"));
        exercise.duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
        return exercise;
    }

    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public long addDailyWorkoutData(String title, String description) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        return getWritableDatabase().insert(TABLE_WORKOUT, null, values);
    }

    public void updateTitle(int id, String title) {
        updateWorkout(id, "title", title);
    }

    /**
     * Stored as text, so 45 is written as "45".
     */
    public void updateRestTime(int id, int duration) {
        updateWorkout(id, "duration", String.valueOf(duration));
    }

    /**
     * Replaces the whole exercise list with the caller's JSON text; nothing here merges or checks
     * it.
     */
    public void addSelectedExerciseById(int id, String json) {
        updateWorkout(id, "exercise", json);
    }

    /**
     * Shared by the three setters above. The column name is taken as given, and each caller passes
     * a fixed name.
     */
    private void updateWorkout(int id, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(TABLE_WORKOUT, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteSelectedWorkout(int id) {
        getWritableDatabase().delete(TABLE_WORKOUT, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Each call inserts a new row, so the same exercise and workout can collect several rows.
     */
    public long addRestData(int exerciseId, int duration, int workoutId) {
        ContentValues values = new ContentValues();
        values.put("exercise_id", exerciseId);
        values.put("workout_id", workoutId);
        values.put("duration", String.valueOf(duration));
        return getWritableDatabase().insert(TABLE_REST, null, values);
    }

    /**
     * The first rest row of this exercise in this workout, or an empty model.
     */
    public ModelCustomExerciseRest getRestByExercise(int exerciseId, int workoutId) {
        return readRest("exercise_id = ? AND workout_id = ?", new String[]{String.valueOf(exerciseId), String.valueOf(workoutId)});
    }

    public ModelCustomExerciseRest getRestByRestIds(int id) {
        return readRest("id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Ordering by id with limit "1" returns the oldest match. For example, with rows 4 and 9 for
     * exercise 3 in workout 2, row 4 is returned.
     */
    private ModelCustomExerciseRest readRest(String selection, String[] args) {
        ModelCustomExerciseRest rest = new ModelCustomExerciseRest();
        Cursor cursor = getReadableDatabase().query(TABLE_REST, null, selection, args, null, null, "id", "1");
        if (cursor.moveToFirst()) {
            rest.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            rest.exercise_id = cursor.getInt(cursor.getColumnIndexOrThrow("exercise_id"));
            rest.workout_id = cursor.getInt(cursor.getColumnIndexOrThrow("workout_id"));
            rest.duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
        }
        cursor.close();
        return rest;
    }

    /**
     * Leaves the table unchanged when no row has this id.
     */
    public void updateRestData(int id, int duration) {
        ContentValues values = new ContentValues();
        values.put("duration", String.valueOf(duration));
        getWritableDatabase().update(TABLE_REST, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteRestDataById(int id) {
        getWritableDatabase().delete(TABLE_REST, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes the newest rest row of this exercise, so an id still left in a workout keeps a row.
     */
    public void deleteRestDataByExercise(int exerciseId) {
        // With rows 4 and 9 for this exercise, MAX(id) is 9, so only row 9 goes. With no rows, MAX
        // yields NULL, id = NULL matches nothing, and nothing is deleted.
        getWritableDatabase().delete(TABLE_REST, "id = (SELECT MAX(id) FROM " + TABLE_REST + " WHERE exercise_id = ?)",
                new String[]{String.valueOf(exerciseId)});
    }
}
