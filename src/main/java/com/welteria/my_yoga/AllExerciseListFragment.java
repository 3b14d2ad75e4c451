/*
 * Lists every exercise from DataManager in a vertical RecyclerView and, when a row is tapped,
 * opens a dialog showing that exercise's name, description, animated image and place in the list.
 * The dialog's previous and next arrows move the shared position pos through the same list, and
 * setDialogData redraws the dialog views for that position. The dialog view fields are looked up
 * again each time a dialog opens, so setDialogData writes into the most recently opened dialog. A
 * banner ad is requested only when Config.SHOW_ADS is on.
 */
package com.welteria.my_yoga;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welteria.my_yoga.adapters.AdapterAllExerciseList;
import com.welteria.my_yoga.databasehelper.DataManager;
import com.welteria.my_yoga.models.ModelExerciseDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The adapter reports row taps through clickInterface, which lands in onExerciseClick.
 */
public class AllExerciseListFragment extends Fragment implements AdapterAllExerciseList.clickInterface {
    View view;
    RecyclerView recExerciseList;
    /**
     * Index of the exercise shown in the dialog; set when the dialog opens and kept within 0 to
     * size-1 by the arrow bounds checks.
     */
    int pos = 0;
    private List<ModelExerciseDetail> exerciseDetailList;
    ImageView btnClose, btnPrev, btnNext, imgExercise;
    TextView tvTitle, tvDes, tvCurrent, tvTotal;
    Toolbar toolbar;
    LinearLayout dialogBottomBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exercise_list, container, false);
        // Must run after inflating, because init looks up the list inside view.
        init();
        if (Config.SHOW_ADS) {
            AdView mAdView = view.findViewById(R.id.ad_view_exercise);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        DataManager dataManager = DataManager.getInstance(getContext());
        exerciseDetailList = new ArrayList<>();
        exerciseDetailList = dataManager.getAllExercise();

        AdapterAllExerciseList adapterAllExerciseList = new AdapterAllExerciseList(exerciseDetailList, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recExerciseList.setLayoutManager(linearLayoutManager);
        recExerciseList.setAdapter(adapterAllExerciseList);
        // Row taps go to onExerciseClick, whose position indexes the same exerciseDetailList given
        // to the adapter.
        adapterAllExerciseList.setListeners(this);
        return view;
    }


    private void setDialogData(int position){
        ModelExerciseDetail exerciseDetail = exerciseDetailList.get(position);
        tvTitle.setText(exerciseDetail.exercise_name);
        // Both real newlines and the two-character sequence backslash-n become <br/>, so
        // Html.fromHtml keeps the line breaks that HTML would otherwise collapse.
        tvDes.setText(Html.fromHtml(exerciseDetail.exercise_detail.replace("\n", "<br/>").replace("\\n", "<br/>")));
        // The image is loaded as a GIF from Config.ASSET_PATH plus the file name, and only when a
        // file name is set.
        if (!TextUtils.isEmpty(exerciseDetail.exercise_img)) {
            Glide.with(Objects.requireNonNull(getContext()))
                    .asGif()
                    .load(Config.ASSET_PATH + exerciseDetail.exercise_img)
                    .into(imgExercise);
        }
        // Locale.US keeps plain ASCII digits; e.g. position 0 in a list of 12 shows "1" and "/12".
        tvCurrent.setText(String.format(Locale.US, "%d", position + 1));
        tvTotal.setText(String.format(Locale.US, "/%d", exerciseDetailList.size()));
    }

    private void showExerciseDialog(int p) {
        pos = p;
        // requireNonNull throws if the fragment is not attached to an activity.
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.AlertDialogCustom);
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

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Has to follow the view lookups above, since setDialogData writes into those fields.
        setDialogData(pos);
        // Lets a long description scroll inside its TextView.
        tvDes.setMovementMethod(new ScrollingMovementMethod());

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 12 exercises, next stops at pos 11; prev below stops at pos 0.
                if (pos < exerciseDetailList.size() - 1) {
                    pos++;
                    setDialogData(pos);
                }
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos > 0) {
                    pos--;
                    setDialogData(pos);
                }
            }
        });

        dialog.show();
    }

    /**
     * Requires view to be inflated already.
     */
    public void init() {
        recExerciseList = view.findViewById(R.id.recExerciseList);
    }

    @Override
    public void onExerciseClick(View view, int position) {
        showExerciseDialog(position);
    }

}
