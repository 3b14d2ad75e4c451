/*
 * Shows one saved custom workout: its title, its description and the exercises whose ids are
 * stored as a JSON array in the workout record. onCreate resolves each id to its detail row,
 * keeping dailyExerciseList in the same order as integerList, and passes both lists to
 * AdapterSelectedReclist. The adapter's callbacks open a step-through exercise dialog, or a popup
 * for editing an entry's rest time or deleting the entry. Edits and deletes write straight to
 * DataManager and then call recreate(), so onCreate reloads everything. The start button opens the
 * exercise run screen, after an interstitial ad when one has loaded, and the add menu opens
 * ActivitySelectExercise for the same workout.
 */
package com.welteria.my_yoga;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welteria.my_yoga.adapters.AdapterSelectedReclist;
import com.welteria.my_yoga.databasehelper.DataManager;
import com.welteria.my_yoga.models.ModelCustomExercise;
import com.welteria.my_yoga.models.ModelCustomExerciseRest;
import com.welteria.my_yoga.models.ModelExerciseDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivitySelectedWorkoutCustom extends AppCompatActivity implements AdapterSelectedReclist.clickInterface, PopupMenu.OnMenuItemClickListener {
    private static final String TAG = "ActivitySelected";
    FloatingActionButton fabStartCustom;
    TextView tvTitleWorkout, tvDesc;
    AdapterSelectedReclist selectedReclist;
    DataManager manager;
    /**
     * Detail rows, one per stored id, in the same order as integerList; the exercise dialog pages
     * through this list.
     */
    List<ModelExerciseDetail> dailyExerciseList;
    RecyclerView recWorkoutsList;
    // declare gloabal variable here
    int workoutId;
    /**
     * Ids parsed from the workout's JSON. It is null when the stored string is null, and sendDatas
     * treats that like an empty list.
     */
    List<Integer> integerList;
    ModelCustomExercise exercise;
    Toolbar toolbar;
    String listIds;
    /**
     * Created in onResume and set to null in onPause, so a fresh ad is requested each time the
     * screen comes back.
     */
    InterstitialAd mInterstitialAd;
    ConnectionDetector cd;
    AdView adView;
    /**
     * True from onPause until the next onResume; while it is set, the start button does nothing.
     */
    boolean interstitialCanceled;
    /**
     * Index of the exercise shown in the dialog, shared by its next and previous listeners.
     */
    int pos = 0;
    // define globol variable
    int id, exerciseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_workout_list);
        Log.d(TAG, "onCreate: ");
        dailyExerciseList = new ArrayList<>();
        Intent intent = getIntent();
        workoutId = intent.getIntExtra(Config.SELECT_EDT_ID, 0);
        integerList = new ArrayList<>();
        manager = DataManager.getInstance(getApplicationContext());
        exercise = manager.getCustomExerciseById(workoutId);
        listIds = exercise.exercise;
        Gson gson = new Gson();
        integerList = gson.fromJson(listIds, new TypeToken<List<Integer>>() {
        }.getType());
        if (integerList != null && integerList.size() > 0) {
            // One DataManager lookup per id: [4,9] yields the details of 4, then 9, so index i in
            // both lists names the same exercise.
            for (int i = 0; i < integerList.size(); i++) {
                ModelExerciseDetail detail = manager.getExerciseDetailById(integerList.get(i));
                dailyExerciseList.add(detail);
            }
        }
        // The banner is looked up only when Config.SHOW_ADS is set. Otherwise adView stays null
        // and onResume skips it.
        if (Config.SHOW_ADS) {
            adView = findViewById(R.id.ad_view_custom_workout_2);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        init();
        tvTitleWorkout.setText(String.format("%s : %s", getResources().getString(R.string.workout), exercise.title));
        // Both real line breaks and the two-character sequence backslash-n become <br/>, so
        // Html.fromHtml keeps the line breaks.
        tvDesc.setText(Html.fromHtml(exercise.description.replace("\n", "<br/>").replace("\\n", "<br/>")));
        selectedReclist = new AdapterSelectedReclist(dailyExerciseList, integerList, workoutId, getApplicationContext());
        recWorkoutsList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        recWorkoutsList.setAdapter(selectedReclist);
        selectedReclist.setListeners(this);
        fabStartCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded interstitial, the ad is shown and sendDatas waits until it closes.
                // With no ad object, or one still loading, the flow continues at once.
                if (!interstitialCanceled) {
                    if (mInterstitialAd != null) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    sendDatas();
                                }
                            });
                        } else {
                            sendDatas();
                        }
                    } else {
                        sendDatas();
                    }
                }
            }
        });
        TextView toolbarTitle = findViewById(R.id.tvName);
        toolbarTitle.setText(R.string.custom_workout);
    }


    private void sendDatas() {
        // Opens the run screen only when the workout has at least one id; a null or empty list
        // gives a toast instead.
        if (integerList != null && integerList.size() > 0) {
            Intent intent = new Intent(getApplicationContext(), ActivityCustomExerciseDetail.class);
            intent.putExtra(Config.SELECT_EDT_ID, workoutId);
            startActivity(intent);
        } else {
            Toast.makeText(ActivitySelectedWorkoutCustom.this,
                    getResources().getString(R.string.no_exercise), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInterstitialAd = null;
        interstitialCanceled = true;
    }

    private void callNewInterstitial() {
        cd = new ConnectionDetector(this);
        // Builds an ad only when the connection check passes. Otherwise mInterstitialAd stays null
        // and the start button goes straight on.
        if (cd.isConnectingToInternet()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are requested again on each resume. The banner is reloaded or hidden depending on
        // the internet check, and an interstitial is requested only when the ADS_VISIBILITY string
        // resource equals YES.
        if (adView != null) {
            if (Config.isInternetAvailable(getApplicationContext())) {
                setAdrequest();
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        }
        interstitialCanceled = false;
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            callNewInterstitial();
        }
    }

    private void setAdrequest() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ActivitySelectExercise saves its list on back and starts this activity again with the
        // same id, so the new list shows here.
        if (item.getItemId() == R.id.actionAdd) {
            Intent intent = new Intent(getApplicationContext(), ActivitySelectExercise.class);
            intent.putExtra(Config.SELECT_EDT_ID, workoutId);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    // initialize all the variable here
    private void init() {
        fabStartCustom = findViewById(R.id.fabStartCustom);
        tvTitleWorkout = findViewById(R.id.tv_title_workout);
        tvDesc = findViewById(R.id.tv_desc);
        recWorkoutsList = findViewById(R.id.rec_workouts_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(null);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Always opens ActivityCustomWorkout, whichever screen came before, in place of this one.
        startActivity(new Intent(getApplicationContext(), ActivityCustomWorkout.class));
        finish();
    }

    @Override
    public void onRecItemClick(View view, int exerID, int id) {
        // Remembers which entry the popup acts on. id is the rest record key used by the edit and
        // delete dialogs, and exerID is the exercise id removed from integerList on delete.
        this.id = id;
        exerciseId = exerID;
        showPopUp(view);
    }

    LinearLayout dialogBottomBg;
    TextView tvTitle, tvDes, tvCurrent, tvTotal;
    ImageView btnClose, imgExercise, btnNext, btnPrev;

    @Override
    public void onDialogShow(View view, int pos) {
        showExerciseDialog(pos);
    }

    /**
     * Opens a new dialog on each call, starting at pos. The dialog view fields are rebound to this
     * dialog, so setDialogData writes into the one now open.
     */
    public void showExerciseDialog(int pos) {
        this.pos = pos;
        final Dialog dialog = new Dialog(ActivitySelectedWorkoutCustom.this, R.style.AlertDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exercise);
        dialog.setCanceledOnTouchOutside(true);

        btnClose = dialog.findViewById(R.id.btn_close);
        imgExercise = dialog.findViewById(R.id.img_exercise);
        btnPrev = dialog.findViewById(R.id.btn_prev);
        btnNext = dialog.findViewById(R.id.btn_next);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvDes = dialog.findViewById(R.id.tv_des);
        tvCurrent = dialog.findViewById(R.id.tv_current);
        dialogBottomBg = dialog.findViewById(R.id.dialogBottomBg);
        tvTotal = dialog.findViewById(R.id.tv_total);

        dialogBottomBg.setBackgroundResource(R.drawable.gradient2);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        setDialogData(this.pos);
        tvDes.setMovementMethod(new ScrollingMovementMethod());

        btnNext.setOnClickListener(v -> {
            // Navigation stays within 0 to size-1: with 3 exercises, next at index 2 and previous
            // at index 0 do nothing.
            if (this.pos < dailyExerciseList.size() - 1) {
                this.pos = this.pos + 1;
                setDialogData(this.pos);
            }
        });
        btnPrev.setOnClickListener(v -> {
            if (this.pos > 0) {
                this.pos = this.pos - 1;
                setDialogData(this.pos);
            }
        });
        dialog.show();
    }

    public void setDialogData(int position) {
        // Fills the dialog for one index, with a 1-based counter: position 1 of 3 shows 2 and /3.
        // The GIF is loaded from the asset folder only when the image name is non-empty.
        ModelExerciseDetail detail = dailyExerciseList.get(position);
        tvTitle.setText(detail.exercise_name);
        tvDes.setText(Html.fromHtml(detail.exercise_detail.replace("\n", "<br/>").replace("\\n", "<br/>")));
        if (!TextUtils.isEmpty(detail.exercise_img)) {
            Glide.with(getApplicationContext())
                    .asGif()
                    .load(Config.ASSET_PATH + detail.exercise_img)
                    .into(imgExercise);
        }
        tvCurrent.setText(String.format("%d", position + 1));
        tvTotal.setText(String.format("/%d", dailyExerciseList.size()));
    }


    /*popup menu*/
    // pop up menu in selected workout listing
    private void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(ActivitySelectedWorkoutCustom.this, v);
        popup.inflate(R.menu.menu_selected_workout);
        popup.setOnMenuItemClickListener(ActivitySelectedWorkoutCustom.this);
        Menu menu = popup.getMenu();
        // The rest item of the shared menu is hidden, which leaves edit and delete.
        menu.findItem(R.id.iv_rest).setVisible(false);
        popup.show();
    }

    public void showEditDialog() {
        // Reuses the add-workout layout with every section but the rest field hidden, prefilled
        // with the stored duration of record id.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View customLayout = LayoutInflater
                .from(getApplicationContext()).inflate(R.layout.dialog_add_workout, null);
        builder.setView(customLayout);
        LinearLayout layout1 = customLayout.findViewById(R.id.layout_1);
        LinearLayout layout3 = customLayout.findViewById(R.id.layout_3);
        LinearLayout lnrBtn = customLayout.findViewById(R.id.lnrBtn);
        final EditText edt_rest = customLayout
                .findViewById(R.id.edt_rest);
        lnrBtn.setVisibility(View.GONE);
        layout1.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        ModelCustomExerciseRest rest = manager.getRestByRestIds(id);
        edt_rest.setHint(getResources().getString(R.string.txt_second));
        if (!TextUtils.isEmpty(rest.duration)) {
            edt_rest.setText(rest.duration);
        }
        // add a Done button
        builder.setPositiveButton(
                getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // Empty input just lets the button close the dialog. A positive number is
                        // saved, and recreate() rebuilds the screen from the database. Zero or
                        // less keeps the old value and shows a toast.
                        if (!TextUtils.isEmpty(edt_rest.getText().toString())) {
                            if (Integer.parseInt(edt_rest.getText().toString()) > 0) {
                                manager.updateRestData(id, Integer.parseInt(edt_rest.getText().toString()));
                                dialog.dismiss();
                                recreate();
                            } else {
                                Toast.makeText(ActivitySelectedWorkoutCustom.this, ActivitySelectedWorkoutCustom.this.getResources().getString(R.string.valid_time), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_workout));
        builder.setPositiveButton(
                getResources().getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // Integer.valueOf selects remove(Object), so the first element equal to
                        // exerciseId is removed, not an index: [4,9,4] with exerciseId 4 becomes
                        // [9,4].
                        integerList.remove(Integer.valueOf(exerciseId));
                        Gson gson = new Gson();
                        String json = gson.toJson(integerList);
                        // The rest row is deleted and the rewritten id list is stored before
                        // recreate(), because onCreate rebuilds both lists from the database.
                        manager.deleteRestDataById(id);
                        manager.addSelectedExerciseById(workoutId, json);
                        recreate();
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Edit and delete act on the id and exerciseId stored by onRecItemClick before the popup
        // opened.
        switch (item.getItemId()) {
            case R.id.iv_edit:
                showEditDialog();
                break;
            case R.id.iv_delete:
                showDeleteDialog();
                break;
            default:
                break;
        }
        return false;
    }
}
