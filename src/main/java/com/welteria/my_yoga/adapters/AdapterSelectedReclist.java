/*
 * Lists the exercises of one saved custom workout. For each one it looks up that exercise's rest
 * row in the workout to show the stored duration. The options icon reports the exercise id with
 * the rest row id, and a tap on the row reports its position.
 */
package com.welteria.my_yoga.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteria.my_yoga.Config;
import com.welteria.my_yoga.R;
import com.welteria.my_yoga.databasehelper.DataManager;
import com.welteria.my_yoga.models.ModelCustomExerciseRest;
import com.welteria.my_yoga.models.ModelExerciseDetail;

import java.util.List;

/**
 * The exercises of one custom workout, each with its stored duration and an options button.
 */
public class AdapterSelectedReclist extends RecyclerView.Adapter<AdapterSelectedReclist.MyViewHolder> {

    /**
     * Read in step with exerciseIds. The same position indexes both lists, so they must be the
     * same length and order; the item count comes from this list.
     */
    List<ModelExerciseDetail> exerciseDetailList;
    List<Integer> exerciseIds;
    int workoutId;
    Context context;
    clickInterface listener;

    public AdapterSelectedReclist(List<ModelExerciseDetail> exerciseDetailList, List<Integer> exerciseIds, int workoutId, Context context) {
        this.exerciseDetailList = exerciseDetailList;
        this.exerciseIds = exerciseIds;
        this.workoutId = workoutId;
        this.context = context;
    }

    public void setListeners(clickInterface listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_rec, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ModelExerciseDetail model = exerciseDetailList.get(position);
        final int exerciseId = exerciseIds.get(position);
        // Fetched at bind time and captured by the options handler, so the rest id sent is the one
        // found when the row was bound. It is 0 when no row exists.
        final ModelCustomExerciseRest rest = DataManager.getInstance(context).getRestByExercise(exerciseId, workoutId);

        holder.tvExerciseName.setText(model.exercise_name);
        // TextUtils.isEmpty is also true for null, which covers both a missing rest row and a row
        // with no duration. For example, duration "30" with type "time" shows "30" plus the
        // seconds string, and "12" with "reps" shows "12" plus the reps string.
        if (TextUtils.isEmpty(rest.duration)) {
            holder.tvDuration.setText("");
        } else if (Config.DURATION_REPS.equals(model.duration_type)) {
            holder.tvDuration.setText(rest.duration + " " + context.getResources().getString(R.string.reps));
        } else {
            holder.tvDuration.setText(rest.duration + " " + context.getResources().getString(R.string.sec));
        }
        if (!TextUtils.isEmpty(model.exercise_img)) {
            Glide.with(context)
                    .asGif()
                    .load(Config.ASSET_PATH + model.exercise_img)
                    .into(holder.imgExercise);
        }

        holder.imgOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the catalogue exercise id and the custom_rest row id. The listener must
                // be set first, because no null check is made.
                listener.onRecItemClick(v, exerciseId, rest.id);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, since the row may have moved since binding. The tap is skipped
                // while the row has no adapter position.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onDialogShow(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return exerciseDetailList.size();
    }

    public interface clickInterface {
        void onRecItemClick(View view, int exerID, int id);

        void onDialogShow(View view, int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgExercise, imgOption;
        TextView tvExerciseName, tvDuration;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgExercise = itemView.findViewById(R.id.imgExercise);
            imgOption = itemView.findViewById(R.id.imgOption);
            tvExerciseName = itemView.findViewById(R.id.tvExerciseName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
        }
    }
}
