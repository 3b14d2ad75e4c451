/*
 * Decides at launch whether to show the tour or the main screen. On the main screen it hosts the
 * exercise catalogue fragment and wires two buttons to other activities.
 */
package com.welteria.my_yoga;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. A first run opens the tour; later runs show the exercise library with buttons to
 * the custom workouts and the purchase screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() and return stop the rest of onCreate, so the main layout and buttons are never
        // built behind the tour.
        if (PrefrenceData.getIsFirstTour(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), ActivityTour.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the existing fragment, so adding it
        // again would stack a second copy in frameMain.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameMain, new AllExerciseListFragment()).commit();
        }
        findViewById(R.id.btnCustomWorkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityCustomWorkout.class));
            }
        });
        findViewById(R.id.btnPurchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivityPurchase.class));
            }
        });
    }
}
