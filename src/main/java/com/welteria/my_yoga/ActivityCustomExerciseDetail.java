package com.welteria.my_yoga;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welteria.my_yoga.adapters.AdapterStepProgress;
import com.welteria.my_yoga.databasehelper.DataManager;
import com.welteria.my_yoga.models.ModelCustomExercise;
import com.welteria.my_yoga.models.ModelExerciseDetail;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own TextToSpeech.OnInitListener, but onInit ignores the status, so speak never waits
 * for the engine to report that it is ready.
 */
public class ActivityCustomExerciseDetail extends AppCompatActivity implements TextToSpeech.OnInitListener {
    String TAG = "my_ActivityCustomExerciseDetail";
    ImageView img_exercise, btn_play, img_skip, img_pause_horizontal, img_skip_prev, img_skip_next, btn_detail,
            btn_speak, btn_dialog_close, img_ready, img_dialog_main, dialog_btn_next, dialog_btn_prev, imgDone;
    Button btn_skip_timer, btn_exit;
    /**
     * All of these views are found in init, which onCreate runs before clickListeners and before
     * any timer starts, because those read these fields.
     */
    TextView tv_ready_count_down, tv_add_sec, tv_ready_exercise, tv_exercise, tv_skip_time, tv_dialog_title, tv_dialog_des, tv_ready_timer, tv_take_rest, tv_skip_steps, tv_skip_name, tv_horizontal_exercise_name, tv_horizontal_time, tv_horizontal_count, tv_next, dialog_tv_size, btn_ready_skip, tv_exercise_count;
    ProgressBar progressBar;
    AdapterStepProgress adapterStepProgress;
    DataManager manager;
    List<ModelExerciseDetail> exerciseDetailList;

    /**
     * Plays the one-shot done and whistle cues; playMediaPlayer, onStart and resumeData each
     * release it and put a new instance in its place.
     */
    MediaPlayer mediaPlayer;
    /**
     * workoutId comes from the Config.SELECT_EDT_ID intent extra. count_down_val is the ready
     * countdown length in seconds, read from preferences; rest_val is the rest length, read again
     * each time a rest starts.
     */
    int workoutId, count_down_val = 0, rest_val = 0;
    /**
     * True while the ready countdown is ticking; resumeData restarts that countdown from
     * countDownTime only when this is set.
     */
    boolean isCountDown = false;
    RoundedHorizontalProgressBar horizontal_progress;
    /**
     * progress_timer is the exercise timer created by setProgressTimer and cancelled through
     * cancelProgressTimer.
     */
    CountDownTimer progress_timer,progressTimer;
    RecyclerView recStepCount;
    /**
     * countDownTimer runs the ready countdown and skipTimer runs the rest between exercises.
     */
    CountDownTimer countDownTimer, skipTimer;
    RelativeLayout layout_tv_count, relProgress;
    LinearLayout layout_ready, layout_skip, layout_progress, layout_main, layout_dialog, layout_skip_dialog, layout_horizontal_progress, layout_ready_img;
    /**
     * pos indexes the current exercise in exerciseDetailList and iDSList. pause is the
     * whole-second count the Play button resumes from, lowered by one per tick; pause_length is
     * the seconds left as read from the timer, used by the pause toggle. resumeSkip and
     * countDownTime hold the seconds left of the rest and ready timers for resumeData. skip counts
     * elapsed rest seconds, and dialog_pos is the detail panel's own index, separate from pos.
     */
    int skip = 0, pause = 0, pos = 0, durationSecs = 0, dialog_pos = 0, pause_length = 0, resumeSkip = 0, countDownTime = 0;
    /**
     * Set by the ticks of the rest and exercise timers; pauseData, resumeData and cancelTimer read
     * them to know which timer was running.
     */
    boolean isSkipTimer = false, isHorizontalTimer = false;
    Animation animation_slide_up, animation_slide_down;
    /**
     * Static, so it outlives this instance: zeroed when the ready countdown ends and raised by
     * 1000 each second by the handler that resumeData starts.
     */
    public static long activity_time;
    Handler handler;
    SharedPreferences preferences;
    public TextToSpeech tts;

    Format format;
    Toolbar toolbar;
    Calendar calendar;
    String date;
    /**
     * Both are filled in the same loop in setMainDataList, so index i of each and of
     * exerciseDetailList refers to the same exercise.
     */
    List<Integer> timeList, iDSList;
    ModelCustomExercise dailyExercise;
    AdView ad_view;
    ArrayList<String> exerciseStateList;
    String startTime;
    /**
     * Tick sound for the exercise timer; stopPlayer releases it and every setProgressTimer creates
     * a new one.
     */
    MediaPlayer mediaPlayerProgress = null;
    /**
     * True while the exercise timer is meant to run; the pause toggle flips it along with its
     * icon, and ending a rest early sets it back to true.
     */
    boolean isPlay = true;

    /**
     * Being static, it uses only the passed activity for resources and preferences. An
     * OutOfMemoryError while building the dialog is caught and printed, and then no dialog
     * appears.
     */
    public static void showVoiceDialog(final Activity activity) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.sound_opt));
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            View dialogView = inflater.inflate(R.layout.dialog_sound_option, null);
            builder.setView(dialogView);

            TextView tts = dialogView.findViewById(R.id.tv_tts);
            TextView sound = dialogView.findViewById(R.id.tv_sound);

            tts.setText(activity.getResources().getString(R.string.tts));
            sound.setText(activity.getResources().getString(R.string.sound));

            final Switch switch_mute = dialogView.findViewById(R.id.switch_mute);
            final Switch switch_tts = dialogView.findViewById(R.id.switch_tts);

            // switch_mute is bound to the getIsMute/setIsMute flag, and switch_tts to the
            // getIsSound/setSoundOn flag. Changes are saved only when OK is pressed; cancel
            // discards them.
            switch_mute.setChecked(PrefrenceData.getIsMute(activity));
            switch_tts.setChecked(PrefrenceData.getIsSound(activity));

            builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrefrenceData.setIsMute(activity, switch_mute.isChecked());
                    PrefrenceData.setSoundOn(activity, switch_tts.isChecked());

                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Values below ten get one leading zero, so 7 becomes 07 while 12 stays 12; the ready timer
     * uses this for its minute and second fields.
     */
    public static String placeZeroIfNeed(int number) {
        return (number >= 10) ? Integer.toString(number) : String.format("0%s", number);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_detail_custom);
        // Falls back to 0 when the extra is missing, and setMainDataList then looks up the record
        // with that id.
        workoutId = getIntent().getIntExtra(Config.SELECT_EDT_ID, 0);


        //Initialize google mobile ads
        MobileAds.initialize(this);

        //initialize adapters and list
        exerciseDetailList = new ArrayList<>();

        //initialize media player
        mediaPlayer = new MediaPlayer();
        preferences = getSharedPreferences(PrefrenceData.MY_PREF, MODE_PRIVATE);


        //data manager object initialized
        manager = DataManager.getInstance(getApplicationContext());
        exerciseStateList = new ArrayList<>();
        // Needs manager and workoutId already set, and must run before anything reads
        // exerciseDetailList.
        setMainDataList();

        //store current date
        calendar = Calendar.getInstance();
        format = new SimpleDateFormat(Config.DATE_FORMAT);
        date = format.format(calendar.getTime());

        //method to initialize layout
        init();


        // The engine starts asynchronously; the first announcement is posted Config.TTS_TIME later
        // below rather than spoken now.
        tts = new TextToSpeech(this, this);

        //click listeners
        clickListeners();
        // Builds the step indicator at pos 0, before any exercise has started.
        setStepDatas(pos);

        //storing current time
        Date currenttime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        // The start time in h:mm a form is only logged within this class.
        startTime = sdf.format(currenttime);
        Log.e("time1==", "" + startTime);

        //getting value of count down timer
        count_down_val = PrefrenceData.getCountDownTime(getApplicationContext());

        //set image of ready layout layout
        if (!TextUtils.isEmpty(exerciseDetailList.get(0).exercise_img)) {
            Glide.with(getApplicationContext())
                    .asGif()
                    .load(Config.ASSET_PATH + exerciseDetailList.get(0).exercise_img).into(img_ready);
        }

        tv_ready_exercise.setText(exerciseDetailList.get(0).exercise_name);

        //set the count down timer
        setCountDownTimer(count_down_val);
        setThemeColorData();
        setSupportActionBar(toolbar);
        showBanner();
        // setSupportActionBar has already run, so getSupportActionBar returns the action bar of
        // this toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(dailyExercise.title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow goes through the same back handling as the system back
                // button.
                onBackPressed();
            }
        });
        // Announces the first exercise once Config.TTS_TIME has passed; speak is called with no
        // extra delay of its own.
        final Handler handl = new Handler();
        handl.postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = getResources().getString(R.string.readytogo) + exerciseDetailList.get(0).exercise_name;
                speak(name, false);
            }
        }, Config.TTS_TIME);
    }
    /**
     * Starts the tick sound only when the getIsSound preference is on, creating the player only
     * while the field is null; setProgressTimer supplies a fresh player at each timer start.
     */
    private void startPlayer() {
        if (!PrefrenceData.getIsSound(getApplicationContext()))
            return;
        try {
            if (mediaPlayerProgress == null) {
                mediaPlayerProgress = MediaPlayer.create(getApplicationContext(), R.raw.td_tick);
                mediaPlayerProgress.start();
            } else {
                mediaPlayerProgress.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }

    /**
     * Releases the tick player but leaves the field set, and the next setProgressTimer puts a new
     * player in its place.
     */
    private void stopPlayer() {
        try {
            if (mediaPlayerProgress != null) {
                mediaPlayerProgress.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Paints the play button as a white circle with an arrow in the primary colour, and tints the
     * skip text and the exercise progress bar. The tint list is applied only on API 21 and above,
     * where setProgressTintList exists.
     */
    private void setThemeColorData() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.WHITE);
        Drawable dr = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_play_arrow_black_24dp);
        // requireNonNull fails at once if the drawable cannot be loaded, before setColorFilter is
        // reached.
        Objects.requireNonNull(dr).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        btn_play.setBackground(shape);
        btn_play.setImageDrawable(dr);
        btn_ready_skip.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            horizontal_progress.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary)));
        }
    }

    /**
     * Loads the banner only when Config.SHOW_ADS is set; otherwise ad_view stays null.
     */
    private void showBanner() {
        if (Config.SHOW_ADS) {
            ad_view = findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            ad_view.loadAd(adRequest);
        }
    }

    /**
     * Rebuilds the step indicator adapter from the list size and the given position. The adapter
     * gets the parameter while the scroll target is the field pos; they differ only in
     * setNextData's final call, which passes pos + 1 after the last exercise.
     */
    private void setStepDatas(int pos) {
        adapterStepProgress = new AdapterStepProgress(exerciseDetailList.size(), this, pos);
        recStepCount.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        recStepCount.setAdapter(adapterStepProgress);
        recStepCount.smoothScrollToPosition(this.pos);
        adapterStepProgress.notifyDataSetChanged();

    }

    /**
     * Loads the workout record and turns its exercise field, a JSON array of exercise ids, into
     * exerciseDetailList and the parallel durations in timeList. Each duration comes from
     * getRestByExercise for that id within this workout and must be a numeric string for
     * Integer.parseInt. A null or empty id list leaves both lists empty.
     */
    private void setMainDataList() {
        timeList = new ArrayList<>();

        iDSList = new ArrayList<>();
        dailyExercise = manager.getCustomExerciseById(workoutId);
        iDSList = new Gson().fromJson(dailyExercise.exercise, new TypeToken<List<Integer>>() {
        }.getType());
        if (iDSList != null && iDSList.size() > 0) {
            for (int i = 0; i < iDSList.size(); i++) {
                exerciseDetailList.add(manager.getExerciseDetailById(iDSList.get(i)));

                int duration = Integer.parseInt(manager.getRestByExercise(iDSList.get(i), workoutId).duration);
                timeList.add(duration);
            }
        }

    }

    /**
     * Each start begins with a new cue player; onStop's cancelTimer has already released the old
     * one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Binds every view field and loads the slide animations used by the detail panel. It runs once
     * from onCreate, before clickListeners attaches listeners to these views.
     */
    private void init() {
        animation_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        animation_slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        layout_ready = findViewById(R.id.layout_ready);
        recStepCount = findViewById(R.id.recStepCount);
        layout_ready_img = findViewById(R.id.layout_ready_img);
        toolbar = findViewById(R.id.toolbar);
        layout_skip = findViewById(R.id.layout_skip);
        layout_progress = findViewById(R.id.layout_progress);
        layout_main = findViewById(R.id.layout_main);
        layout_dialog = findViewById(R.id.layout_dialog);
        layout_skip_dialog = findViewById(R.id.layout_skip_dialog);
        layout_horizontal_progress = findViewById(R.id.layout_horizontal_progress);
        tv_ready_timer = findViewById(R.id.tv_ready_timer);
        tv_ready_count_down = findViewById(R.id.tv_ready_count_down);
        layout_tv_count = findViewById(R.id.layout_tv_count);
        tv_ready_exercise = findViewById(R.id.tv_ready_exercise);
        tv_take_rest = findViewById(R.id.tv_take_rest);
        tv_skip_name = findViewById(R.id.tv_skip_name);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_des = findViewById(R.id.tv_dialog_des);
        tv_skip_time = findViewById(R.id.tv_skip_time);
        tv_horizontal_exercise_name = findViewById(R.id.tv_horizontal_exercise_name);
        img_ready = findViewById(R.id.img_ready);
        img_dialog_main = findViewById(R.id.img_dialog_main);
        img_pause_horizontal = findViewById(R.id.img_pause_horizontal);
        btn_detail = findViewById(R.id.btn_detail);
        btn_speak = findViewById(R.id.btn_speak);
        btn_dialog_close = findViewById(R.id.btn_dialog_close);
        img_exercise = findViewById(R.id.img_exercise);
        btn_play = findViewById(R.id.btn_play);
        img_skip = findViewById(R.id.img_skip);
        btn_ready_skip = findViewById(R.id.btn_ready_skip);
        btn_skip_timer = findViewById(R.id.skip_timer);
        btn_exit = findViewById(R.id.btn_exit);
        progressBar = findViewById(R.id.progressBar);
        horizontal_progress = findViewById(R.id.horizontal_progress);
        tv_exercise = findViewById(R.id.tv_exercise);
        tv_ready_exercise = findViewById(R.id.tv_ready_exercise);
        tv_horizontal_count = findViewById(R.id.tv_horizontal_count);
        img_skip_prev = findViewById(R.id.img_skip_prev);
        img_skip_next = findViewById(R.id.img_skip_next);
        dialog_tv_size = findViewById(R.id.dialog_tv_size);
        dialog_btn_prev = findViewById(R.id.dialog_btn_prev);
        dialog_btn_next = findViewById(R.id.dialog_btn_next);
        tv_next = findViewById(R.id.tv_next);
        tv_add_sec = findViewById(R.id.tv_add_sec);
        tv_skip_steps = findViewById(R.id.tv_skip_steps);
        tv_exercise_count = findViewById(R.id.tv_exercise_count);
        imgDone = findViewById(R.id.imgDone);
        relProgress = findViewById(R.id.relProgress);

        tv_horizontal_time = findViewById(R.id.tv_horizontal_time);


        // The separate time label stays hidden; the exercise timer writes elapsed and total time
        // into tv_horizontal_count instead.
        tv_horizontal_time.setVisibility(View.GONE);


    }


    /**
     * Plays a one-shot cue: 1 selects the done sound and 2 the whistle, and any other value leaves
     * a newly built player with no source. The previous player is released first, so only one is
     * held at a time. Playback starts only when the getIsSound preference is on, but the player is
     * created either way.
     */
    public void playMediaPlayer(int sound) {
        try {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();

            if (sound == 1) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.done);
            } else if (sound == 2) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.whistle);
            }

            if (PrefrenceData.getIsSound(getApplicationContext())) {
                mediaPlayer.start();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }


    }

    /**
     * Slides in the detail panel at dialog_pos, which keeps its own position instead of following
     * the current exercise; the running timers are not paused here.
     */
    public void showDetailDialog() {
        layout_dialog.setVisibility(View.VISIBLE);
        layout_dialog.startAnimation(animation_slide_up);
        setExerciseDialogData();
    }


    /**
     * Fills the panel from exerciseDetailList at dialog_pos. Real newlines and the two-character
     * sequence backslash-n both become <br/> before HTML parsing, which would otherwise collapse
     * them into spaces. The counter is one-based, so dialog_pos 0 of 5 shows 1/5. The GIF is
     * loaded from Config.ASSET_GIF_PATH, while the other images use Config.ASSET_PATH.
     */
    public void setExerciseDialogData() {
        try {
            tv_dialog_title.setText(exerciseDetailList.get(dialog_pos).exercise_name);
            tv_dialog_des.setText(Html.fromHtml((exerciseDetailList.get(dialog_pos).exercise_detail).replace("\n", "<br/>").replace("\\n", "<br/>")));
            dialog_tv_size.setText(dialog_pos + 1 + "/" + exerciseDetailList.size());
            if (!TextUtils.isEmpty(exerciseDetailList.get(dialog_pos).exercise_img)) {

                Glide.with(getApplicationContext())
                        .asGif()
                        .load(Config.ASSET_GIF_PATH + exerciseDetailList.get(dialog_pos).exercise_img).into(img_dialog_main);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when no exercise timer has been created yet.
     */
    public void cancelProgressTimer() {
        if(progress_timer!=null)
        progress_timer.cancel();
    }

    public void skipVisibility() {
        layout_skip.setVisibility(View.VISIBLE);
    }

    /**
     * Resumes timers only when the workout has exercises; resumeData also starts the activity_time
     * handler that cancelTimer and showExitDialog later clear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (exerciseDetailList.size() > 0) {
            resumeData();
        }
    }


    /**
     * Shows the overlay between exercises in one of two modes. With true it is a paused view of
     * the current exercise: Play and Exit appear, the rest countdown is hidden and nothing is
     * spoken. With false it is a rest before exercise pos: the rest length comes from preferences,
     * the rest timer starts, and a rest message and the next exercise's name are each announced
     * after a one-second delay. Both modes label the target step with its duration in reps or
     * seconds.
     */
    public void setSkip(boolean isProgressTimer) {
        skipVisibility();

        if (isProgressTimer) {
            layout_progress.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
            tv_take_rest.setVisibility(View.GONE);
            btn_exit.setVisibility(View.VISIBLE);
            btn_skip_timer.setVisibility(View.GONE);
            tv_next.setText(getResources().getString(R.string.current_step));
            tv_skip_name.setText(exerciseDetailList.get(pos).exercise_name);

            // The duration is read again from the database rather than from timeList, and
            // duration_type decides whether it is shown as reps or seconds.
            int duration = Integer.parseInt(manager.getRestByExercise(iDSList.get(pos), workoutId).duration);
            if (exerciseDetailList.get(pos).duration_type.equals(Config.DURATION_REPS))
                tv_skip_steps.setText(duration + " " + getResources().getString(R.string.reps));
            else
                tv_skip_steps.setText(duration + " " + getResources().getString(R.string.sec));
            if (!TextUtils.isEmpty(exerciseDetailList.get(pos).exercise_img)) {

                Glide.with(getApplicationContext())
                        .load(Config.ASSET_PATH + exerciseDetailList.get(pos).exercise_img)
                        .into(img_skip);
            }
        } else {
            speak("take a rest", true);
            btn_play.setVisibility(View.GONE);
            tv_take_rest.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.VISIBLE);
            btn_exit.setVisibility(View.GONE);
            btn_skip_timer.setVisibility(View.VISIBLE);
            rest_val = PrefrenceData.getRestTime(getApplicationContext());
            skip = 0;
            tv_next.setText(getResources().getString(R.string.next));
            Log.d(TAG, "setSkip: " + rest_val);
            progressBar.setMax(rest_val);
            setSkipTimer(rest_val);
            speak("Next " + exerciseDetailList.get(pos).exercise_name, true);
            tv_skip_name.setText(exerciseDetailList.get(pos).exercise_name);

            int duration = Integer.parseInt(manager.getRestByExercise(iDSList.get(pos), workoutId).duration);
            if (exerciseDetailList.get(pos).duration_type.equals(Config.DURATION_REPS))
                tv_skip_steps.setText(duration + " " + getResources().getString(R.string.reps));
            else
                tv_skip_steps.setText(duration + " " + getResources().getString(R.string.sec));

            if (!TextUtils.isEmpty(exerciseDetailList.get(pos).exercise_img)) {

                Glide.with(getApplicationContext())
                        .load(Config.ASSET_PATH + exerciseDetailList.get(pos).exercise_img)
                        .into(img_skip);
            }
        }
    }

    /**
     * Moves the detail panel forward and stops at the last exercise without wrapping.
     */
    private void setNextDialogData() {
        if (dialog_pos < exerciseDetailList.size() - 1) {
            dialog_pos++;
            setExerciseDialogData();
        }
    }

    /**
     * Moves the detail panel back and stops at the first exercise without wrapping.
     */
    public void setPrevData() {
        if (dialog_pos > 0) {
            dialog_pos--;
            setExerciseDialogData();
        }
    }

    /**
     * Advances pos and shows the rest screen when another exercise remains; after the last one it
     * passes pos + 1 to the step indicator, stops all timers and shows the completion dialog.
     * Every caller in this class passes false, which makes setSkip start a rest. Example: with 3
     * exercises, pos 1 moves to 2 and rests, while at pos 2 the workout completes.
     */
    public void setNextData(boolean isEnd) {
        try {
            if (pos < exerciseDetailList.size() - 1) {
                Log.e("in1==", "true");
                pos++;
                setSkip(isEnd);
                setStepDatas(pos);
            } else {
                setStepDatas(pos + 1);
                cancelTimer();
                showCompleteDialog();
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled, so one button must be chosen. Repeat starts a new instance
     * for the same workoutId and finishes this one, so the run begins again from the ready
     * countdown; Finish just closes the screen.
     */
    public void showCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCustomExerciseDetail.this);
        builder.setTitle(getResources().getString(R.string.complete_workout));
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.finish_workout));
        builder.setPositiveButton(getResources().getString(R.string.repeat), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), ActivityCustomExerciseDetail.class);
                intent.putExtra(Config.SELECT_EDT_ID, workoutId);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.finish), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Stops the ready and rest timers and, when the exercise timer had been ticking, cancels it
     * and switches to the paused view through setSkip(true). It then releases the cue player and
     * stops the activity_time handler; handler is created by resumeData, so this relies on
     * onResume having run with a non-empty list.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (isHorizontalTimer) {
            cancelProgressTimer();
            setSkip(true);
        }
        mediaPlayer.release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Back first closes an open detail panel, then resumes from the paused view when Play is
     * showing, and only otherwise asks whether to exit.
     */
    @Override
    public void onBackPressed() {
        if (layout_dialog.getVisibility() == View.VISIBLE) {
            btn_dialog_close.performClick();
        } else if (btn_play.getVisibility() == View.VISIBLE) {
            btn_play.performClick();
        } else {
            showExitDialog();
        }
    }

    /**
     * Stops everything the way cancelTimer does, then hides the overlay that setSkip(true) may
     * have just shown, leaving the main layout behind the dialog. Yes finishes the activity;
     * Cancel presses Play, which restarts the exercise timer from pause.
     */
    public void showExitDialog() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (isHorizontalTimer) {
            cancelProgressTimer();
            setSkip(true);
        }
        mediaPlayer.release();
        handler.removeCallbacksAndMessages(null);
        mainlayoutVisibilities();
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCustomExerciseDetail.this);
        builder.setTitle(getResources().getString(R.string.exit_exercise_msg));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btn_play.performClick();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Beyond the cancelling that pauseData did in onPause, cancelTimer also releases the cue
     * player and stops the activity_time handler.
     */
    @Override
    protected void onStop() {
        cancelTimer();
        super.onStop();
    }

    /**
     * Repeats the timer shutdown of cancelTimer, then shuts down the TextToSpeech engine to
     * release its service connection.
     */
    @Override
    protected void onDestroy() {
        stopPlayer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        if (isHorizontalTimer) {
            cancelProgressTimer();
            setSkip(true);
        }
        mediaPlayer.release();
        handler.removeCallbacksAndMessages(null);
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * Every listener acts on the shared pos and timer fields, and each needs the views that init
     * has bound.
     */
    private void clickListeners() {

        btn_ready_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skipping the ready countdown cancels it inside hideReadyView before the first
                // exercise starts.
                hideReadyView();
                setExerciseData(pos);
            }
        });
        img_skip_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back cancels any running rest and starts exercise pos - 1 at once, with no
                // rest in between.
                if (pos > 0) {
                    pos--;
                    if (skipTimer != null) {
                        skipTimer.cancel();
                    }
                    setExerciseData(pos);
                }
            }
        });
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the panel restarts whichever ready or rest timer resumeData finds
                // flagged as running, along with the activity_time handler.
                resumeData();
                layout_dialog.startAnimation(animation_slide_down);
                layout_dialog.setVisibility(View.GONE);


            }
        });
        img_skip_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNextData(false);
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_skip_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ending a rest early resets the pause state to playing, plays the whistle and
                // starts exercise pos, which setNextData has already advanced.
                isPlay = true;
                img_pause_horizontal.setImageDrawable(getDrawable(R.drawable.ic_pause));

                // setSkip(false) shows this button right after starting skipTimer.
                skipTimer.cancel();
                playMediaPlayer(2);
                setExerciseData(pos);
            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the exercise from pause, the whole-second count the last exercise timer
                // left behind.
                mainlayoutVisibilities();
                btn_play.setVisibility(View.GONE);
                Log.d(TAG, "onClick: ");
                setProgressTimer(pause);
            }
        });
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done is how a repetition-based exercise advances, since setExerciseTxtData
                // starts no timer for it.
                setNextData(false);
            }
        });

        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailDialog();
            }
        });
        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceDialog(ActivityCustomExerciseDetail.this);
            }
        });
        tv_skip_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailDialog();
            }
        });
        dialog_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNextDialogData();
            }
        });
        dialog_btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPrevData();
            }
        });
        // Always cancels the exercise timer first. Pausing only swaps the icon; resuming restarts
        // the timer from pause_length, the seconds that were left. Example: if the last tick saw
        // 12400 ms left, pause_length is 12 and the timer restarts at 12 seconds, dropping the 400
        // ms.
        img_pause_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelProgressTimer();
                if (isPlay) {
                    Log.d(TAG, "isPlay: " + isPlay + " - " + pause_length);
                    img_pause_horizontal.setImageDrawable(getDrawable(R.drawable.ic_play_2));
                    isPlay = false;
                } else {
                    Log.d(TAG, "isPlay: " + isPlay + " - " + pause_length);
                    img_pause_horizontal.setImageDrawable(getDrawable(R.drawable.ic_pause));
                    Log.d(TAG, "onClick: ");
                    setProgressTimer(pause_length);
                    isPlay = true;
                }

            }
        });
        tv_add_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipTimer.cancel();
                // The rest timer is restarted with a length of the seconds still left plus ten.
                // Its elapsed count starts again from zero.
                setSkipTimer(resumeSkip + 10);

            }
        });
    }

    /**
     * Runs the exercise timer for pause_secs seconds, ticking once a second and calling
     * setNextData when it ends. The caller sets durationSecs and the bar's maximum; this method
     * only moves the bar forward.
     */
    public void setProgressTimer(final int pause_secs) {
        // A running exercise timer is cancelled and the previous tick player released, so only
        // one of each is held. A new tick player is created for every start.
        cancelProgressTimer();
        stopPlayer();
        mediaPlayerProgress = MediaPlayer.create(getApplicationContext(), R.raw.td_tick);
        relProgress.setVisibility(View.VISIBLE);
        imgDone.setVisibility(View.GONE);
        // pause starts at the full length and loses one per tick, keeping the whole seconds still
        // to run for the Play button.
        pause = pause_secs;

        progress_timer = new CountDownTimer((pause_secs * 1000), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Elapsed time is the full duration minus the time left, plus one second so the
                // first tick reads one second rather than zero. With durationSecs = 30 and about
                // 30000 ms left on the first tick, this gives "00:01/00:30". It also holds after a
                // resume with fewer seconds, because millisUntilFinished is still the real time
                // remaining.
                String elapsedTime = onTicks(durationSecs * 1000 - millisUntilFinished + 1000);
                String maxTime = onTicks(durationSecs * 1000);
                tv_horizontal_count.setText("    " + elapsedTime + "/" + maxTime);
                pause--;
                // Integer division floors, so 4999 ms left gives 4.
                pause_length = (int) (millisUntilFinished / 1000);
                // The bar moves one step per tick instead of being set from the time left, so
                // after a resume it carries on from where it stopped.
                horizontal_progress.setProgress(horizontal_progress.getProgress() + 1);

                // In the last three seconds the tick sound stops and the remaining seconds are
                // spoken; a value of 0 is never spoken.
                if (pause_length <= 3) {
                    stopPlayer();
                    if (pause_length > 0) {
                        speak(String.valueOf(pause_length), false);
                    }
                } else {
                    startPlayer();
                }
                // Marks the exercise timer as running, which is what makes cancelTimer and
                // showExitDialog switch to the paused view.
                isHorizontalTimer = true;
                isSkipTimer = false;
            }

            @Override
            public void onFinish() {
                stopPlayer();
                // Sets the bar to its maximum before moving to the next exercise.
                horizontal_progress.setProgress(durationSecs);
                setNextData(false);
                progress_timer.cancel();
                isHorizontalTimer = false;

            }
        }.start();
    }

    /**
     * Formats a millisecond amount as minutes and seconds by treating it as a time after the epoch
     * in GMT, so no local offset is added. Example: 61000 gives 01:01. Hours are not shown, so
     * 3661000 also gives 01:01.
     */
    public String onTicks(long millisUntilFinished) {
        SimpleDateFormat df = new SimpleDateFormat("mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(new Date(millisUntilFinished));
    }


    /**
     * Restarts the ready countdown or the rest timer from the seconds recorded when it was last
     * cancelled, depending on which flags pauseData left set. The exercise timer is not restarted
     * here; it resumes through Play or the pause toggle.
     */
    private void resumeData() {
        try {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            if (isCountDown) {
                setCountDownTimer(countDownTime);
            }
            if (isSkipTimer) {
                skipVisibility();
                setSkipTimer(resumeSkip);
            }
            // A fresh handler adds 1000 to the static activity_time every second while the
            // activity is resumed. cancelTimer removes its callbacks, and so does a later
            // resumeData before it replaces the handler.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity_time += 1000;
                    handler.postDelayed(this, 1000);
                }
            }, 1000);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the between-exercise overlay and shows the exercise layout.
     */
    private void mainlayoutVisibilities() {
        layout_skip.setVisibility(View.GONE);
        layout_main.setVisibility(View.VISIBLE);
    }


    /**
     * Runs the ready countdown for secs seconds, updating the mm:ss label each second and keeping
     * the whole seconds left in countDownTime so resumeData can restart from there.
     */
    public void setCountDownTimer(int secs) {

        countDownTimer = new CountDownTimer(secs * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isCountDown = true;

                // Example: 9999 ms left gives mm 0 and ss 9, shown as 00:09.
                int mm = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                int ss = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(mm));
                String m = placeZeroIfNeed(mm);
                String a = placeZeroIfNeed(ss);
                tv_ready_timer.setText(m + ":" + a);
                long count_timer = millisUntilFinished / 1000;
                int count_down = (int) count_timer;
                countDownTime = count_down;

                // In the last three seconds the number is spoken and shown in the large overlay;
                // at 0 the overlay stays visible with its previous value.
                if (count_down <= 3) {
                    String value = String.valueOf(count_timer);
                    if (count_down > 0) {
                        speak(value, false);
                        tv_ready_count_down.setText(value);
                    }
                    layout_tv_count.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                countDownTime = 0;
                isCountDown = false;
                // activity_time is zeroed when the exercise phase begins, so the handler's count
                // covers the time from here on.
                activity_time = 0;
                hideReadyView();
                btn_detail.setVisibility(View.VISIBLE);
                setExerciseData(pos);
            }
        }.start();
    }

    /**
     * Starts the rest countdown for secs seconds, replacing any running rest timer and cancelling
     * the exercise timer so that only one runs. The bar's maximum becomes secs and skip restarts
     * at zero, so after the add-seconds button the bar starts empty against the new length.
     */
    public void setSkipTimer(int secs) {

        progressBar.setMax(secs);

        try {
            if (skipTimer != null) {
                skipTimer.cancel();
            }
            cancelProgressTimer();
            skip = 0;
            skipTimer = new CountDownTimer(secs * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // skip counts elapsed seconds of this rest, and progressBar shows it.
                    // resumeSkip keeps the seconds still left for resumeData and add-seconds.
                    skip++;

                    int count_down = (int) (millisUntilFinished / 1000);
                    resumeSkip = count_down;
                    tv_skip_time.setText("" + count_down);
                    progressBar.setProgress(skip);
                    isSkipTimer = true;
                    isHorizontalTimer = false;
                    if (skip != 0) {
                        isSkipTimer = true;
                    } else {
                        isSkipTimer = false;
                    }
                }

                @Override
                public void onFinish() {
                    // The rest ran out on its own: the whistle plays and exercise pos starts, pos
                    // having been advanced before the rest began.
                    isSkipTimer = false;
                    playMediaPlayer(2);
                    Log.d(TAG, "setSkipTimer: ");
                    setExerciseData(pos);
                }
            }.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tick player is released before pauseData stops the timers.
        stopPlayer();
        pauseData();
    }


    /**
     * When neither the rest nor the ready timer is flagged as running, the pause toggle is
     * clicked, which with isPlay true stops the exercise timer and shows the play icon, so the
     * user resumes it by hand. All three timers are then cancelled, and their remaining seconds
     * stay in resumeSkip, countDownTime, pause and pause_length.
     */
    private void pauseData() {
        try {
            if (!isSkipTimer && !isCountDown) {
                img_pause_horizontal.performClick();
            }
            if (skipTimer != null) {
                skipTimer.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            cancelProgressTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the ready countdown and clears its flag so resumeData will not restart it, then
     * swaps the ready layout for the exercise image. countDownTimer must already exist, and
     * onCreate creates it before any listener can run.
     */
    public void hideReadyView() {
        countDownTimer.cancel();
        isCountDown = false;
        layout_ready.setVisibility(View.GONE);
        layout_ready_img.setVisibility(View.GONE);
        tv_ready_timer.setVisibility(View.GONE);
        img_exercise.setVisibility(View.VISIBLE);

    }


    /**
     * Switches from the rest or detail overlays to the main exercise layout, then hands over to
     * setExerciseTxtData for pos.
     */
    public void setExerciseData(int pos) {
        try {
            layout_skip.setVisibility(View.GONE);
            if (layout_dialog.getVisibility() == View.VISIBLE)
                layout_dialog.setVisibility(View.GONE);
            if (layout_main.getVisibility() == View.GONE)
                layout_main.setVisibility(View.VISIBLE);


            btn_detail.setVisibility(View.VISIBLE);
            layout_horizontal_progress.setVisibility(View.GONE);
            layout_horizontal_progress.setVisibility(View.VISIBLE);
            setExerciseTxtData(pos);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Announces exercise pos after one second and sets up its display by duration type. Reps
     * exercises get the Done button and no timer, with both timer flags cleared so pausing and
     * exiting treat the screen as idle; timed ones go through setProgressTimer with the duration
     * in seconds. Example: a duration of 30 sets the bar's maximum to 30 and starts a 30 second
     * timer.
     */
    public void setExerciseTxtData(int pos) {
        try {
            String text = exerciseDetailList.get(pos).exercise_name;
            speak(text, true);

            int duration = Integer.parseInt(manager.getRestByExercise(iDSList.get(pos), workoutId).duration);
            if (exerciseDetailList.get(pos).duration_type.equals(Config.DURATION_REPS)) {
                relProgress.setVisibility(View.GONE);
                imgDone.setVisibility(View.VISIBLE);
                isHorizontalTimer = false;
                isSkipTimer = false;
                tv_horizontal_count.setText(duration + " " + getResources().getString(R.string.txt_r));
            } else {
                // durationSecs must be set before the timer starts, because every onTick reads it
                // for the total shown as "elapsed/max".
                durationSecs = duration;
                horizontal_progress.setMax(duration);
                horizontal_progress.setProgress(0);
                setProgressTimer(duration);
            }
            // The counter is one-based, so pos 2 of 5 shows 3/5.
            tv_exercise_count.setText(pos + 1 + "/" + exerciseDetailList.size());
            if (!TextUtils.isEmpty(exerciseDetailList.get(pos).exercise_img)) {
                Glide.with(getApplicationContext())
                        .asGif()
                        .load(Config.ASSET_PATH + exerciseDetailList.get(pos).exercise_img)
                        .into(img_exercise);
            }

            tv_horizontal_exercise_name.setText(exerciseDetailList.get(pos).exercise_name);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * The init status is ignored, and any speak call made before the engine is ready is not
     * retried.
     */
    @Override
    public void onInit(int status) {

    }

    /**
     * Speaks only when PrefrenceData.getIsMute returns true, the flag bound to the first switch in
     * showVoiceDialog. QUEUE_FLUSH drops anything still queued, so a later call cuts off an
     * earlier one. With isDelay the utterance is posted one second later on a new Handler, which
     * removing callbacks from the activity_time handler does not cancel.
     */
    public void speak(final String text, boolean isDelay) {
        try {
            if (PrefrenceData.getIsMute(getApplicationContext())) {
                if (tts != null) {
                    if (isDelay) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }, 1000);
                    } else {
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    }

                }
            }


        } catch (NullPointerException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
