/*
 * Lists the user's custom workouts from DataManager in a RecyclerView and lets the user add,
 * rename, change the rest time of, or delete them. onCreate loads the list and either binds it to
 * the adapter or, when it is null or empty, opens the add dialog straight away. onOptionClick, the
 * adapter callback registered through setListeners, stores the tapped card's id in the shared
 * field id and then opens the popup menu. onMenuItemClick routes to the edit or delete dialog, and
 * both of those read that field. After an edit or delete, recreate() reruns onCreate so the list
 * is reloaded from DataManager.
 */
package com.welteria.my_yoga;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welteria.my_yoga.adapters.AdapterCustomWorkoutsList;
import com.welteria.my_yoga.databasehelper.DataManager;
import com.welteria.my_yoga.models.ModelCustomExercise;

import java.util.ArrayList;
import java.util.List;

public class ActivityCustomWorkout extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, AdapterCustomWorkoutsList.optionClick {

    RecyclerView recWorkouts;
    AdapterCustomWorkoutsList adapterworkoutsList;
    FloatingActionButton btnAdd;
    List<ModelCustomExercise> dailyExerciseList;
    DataManager manager;
    /**
     * Id of the workout whose card menu was last opened. It is set only in onOptionClick, so the
     * edit and delete dialogs act on a valid record only after a card option has been tapped.
     */
    int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_workouts);

        dailyExerciseList = new ArrayList<>();

        manager = DataManager.getInstance(getApplicationContext());
        dailyExerciseList = manager.getAllDailyWorkouts();

        // Must run before btnAdd and recWorkouts are used below, or both would still be null.
        init();

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddWorkoutDialog();
            }
        });


        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (dailyExerciseList != null && dailyExerciseList.size() > 0) {
            adapterworkoutsList = new AdapterCustomWorkoutsList(dailyExerciseList, getApplicationContext());
            recWorkouts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            recWorkouts.setAdapter(adapterworkoutsList);
            adapterworkoutsList.setListeners(this);
        } else {
            // With no saved workouts the RecyclerView gets no adapter, and the add dialog opens
            // through the click listener set above, so that listener has to be attached before
            // this line.
            btnAdd.performClick();
        }


        // Config.SHOW_ADS chooses between loading a banner request and hiding the ad view
        // entirely.
        if (Config.SHOW_ADS){
            AdView mAdView = findViewById(R.id.ad_view_custom_workout);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            AdView mAdView = findViewById(R.id.ad_view_custom_workout);
            mAdView.setVisibility(View.GONE);
        }
    }

    //    show workout card menu
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_selected_workout);
        // The rest-time entry is hidden, so from this screen only the delete and edit-title items
        // reach onMenuItemClick.
        popup.getMenu().findItem(R.id.iv_rest).setVisible(false);
        popup.show();
    }

    // show add workout pop up
    public void showAddWorkoutDialog() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_add_workout, null);
        alertDialogBuilder.setView(view);
        LinearLayout layout2 = view.findViewById(R.id.layout_2);
        final EditText edtTitle = view.findViewById(R.id.edt_title);
        final EditText edtDesc = view.findViewById(R.id.edt_desc);
        // Hides layout_2, the same section showEditDialog hides when only the title is edited.
        layout2.setVisibility(View.GONE);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnDone = view.findViewById(R.id.btnDone);

        // The Cancel and Done buttons belong to the inflated layout rather than to the dialog, so
        // each listener has to dismiss ab itself.
        final AlertDialog ab = alertDialogBuilder.create();

        ab.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ab.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Both title and description must be non-empty. Otherwise a toast is shown and the
                // dialog stays open for correction.
                if (!TextUtils.isEmpty(edtTitle.getText().toString()) && !TextUtils.isEmpty(edtDesc.getText().toString())) {

                    // The row id returned by addDailyWorkoutData is cast to int and passed to
                    // ActivitySelectExercise under Config.SELECT_EDT_ID.
                    int workoutId = (int) manager.addDailyWorkoutData(edtTitle.getText().toString(), edtDesc.getText().toString());
                    Log.e("workoutId==", workoutId + "");

                    Intent i = new Intent(getApplicationContext(), ActivitySelectExercise.class);
                    i.putExtra(Config.SELECT_EDT_ID, workoutId);
                    startActivity(i);
                    ab.dismiss();
                } else {
                    Toast.makeText(ActivityCustomWorkout.this, getResources().getString(R.string.fill_data), Toast.LENGTH_SHORT).show();

                }


            }
        });

    }

    // view object initialization
    private void init() {

        recWorkouts = findViewById(R.id.rec_workouts);
        btnAdd = findViewById(R.id.btn_add);
    }

    /**
     * Back, including the imgBack button, starts MainActivity instead of calling super, so back
     * does not simply finish this activity.
     */
    @Override
    public void onBackPressed() {

        //initializing the start activity
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
    }

    // show edit workout  pop
    public void showEditDialog(boolean isedit_title) {

        // When isedit_title is true only the title section is shown; when it is false only the
        // rest section is shown. Both fields are prefilled from the record stored at the field id.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_add_workout, null);
        alertDialogBuilder.setView(view);
        LinearLayout layout_1 = view.findViewById(R.id.layout_1);
        LinearLayout layout_2 = view.findViewById(R.id.layout_2);
        LinearLayout layout_3 = view.findViewById(R.id.layout_3);
        final EditText edtTitle = view.findViewById(R.id.edt_title);
        final EditText edtRest = view.findViewById(R.id.edt_rest);

        ModelCustomExercise customExercise = manager.getCustomExerciseById(id);

        edtRest.setText(customExercise.duration);
        edtTitle.setText(customExercise.title);

        if (isedit_title) {
            layout_2.setVisibility(View.GONE);
        } else {
            layout_1.setVisibility(View.GONE);
        }

        // The layout's own buttons and layout_3 are hidden because this dialog uses the builder's
        // OK and Cancel buttons instead.
        layout_3.setVisibility(View.GONE);
        LinearLayout lnrBtn = view.findViewById(R.id.lnrBtn);
        lnrBtn.setVisibility(View.GONE);

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Empty input leaves the record unchanged, but the dialog is still
                        // dismissed and the screen recreated.
                        if (isedit_title) {
                            if (!TextUtils.isEmpty(edtTitle.getText().toString())) {
                                manager.updateTitle(ActivityCustomWorkout.this.id, edtTitle.getText().toString());
                            }
                        } else {

                            if (!TextUtils.isEmpty(edtRest.getText().toString())) {
                                manager.updateRestTime(ActivityCustomWorkout.this.id, Integer.parseInt(edtRest.getText().toString()));
                            }
                        }

                        dialog.dismiss();
                        // recreate() reruns onCreate, which reloads the workout list so the edit
                        // shows up.
                        recreate();

                    }
                });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new
                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.show();

    }

    // show delete card pop
    public void showDeleteDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getResources().getString(R.string.delete_workout));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.delete), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Deletes the workout whose menu was opened. The positive button closes
                        // the dialog itself, and recreate() then reloads the list.
                        manager.deleteSelectedWorkout(ActivityCustomWorkout.this.id);
                        recreate();
                    }
                });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new
                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.iv_delete:
                showDeleteDialog();
                break;
            case R.id.iv_edit:
                showEditDialog(true);
                break;

            case R.id.iv_rest:
                showEditDialog(false);
                break;
        }
        return false;
    }

    @Override
    public void onOptionClick(View view, int id) {

        // The id must be stored before the menu opens, because the dialogs launched from its items
        // read this field later.
        this.id = id;
        showMenu(view);

    }

    @Override
    public void onRecItemClick(View view, int id) {
        // Opens the workout's detail screen, passing the id under the same extra key used when a
        // workout is created.
        Intent i = new Intent(getApplicationContext(), ActivitySelectedWorkoutCustom.class);

        i.putExtra(Config.SELECT_EDT_ID, id);
        startActivity(i);
    }
}
