/*
 * Binds the exercise catalogue to a RecyclerView. Each row shows a name and, when a file name is
 * set, an animated gif from assets. A tap is passed to the listener as an adapter position, so the
 * caller maps it back into its own list.
 */
package com.welteria.my_yoga.adapters;

import android.app.Activity;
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
import com.welteria.my_yoga.models.ModelExerciseDetail;

import java.util.List;

/**
 * One row per exercise of the catalogue, with its name and gif.
 */
public class AdapterAllExerciseList extends RecyclerView.Adapter<AdapterAllExerciseList.MyViewHolder> {

    /**
     * Held by reference, not copied, so a caller that changes this list must also notify the
     * adapter.
     */
    List<ModelExerciseDetail> exerciseDetailList;
    Activity activity;
    clickInterface listener;

    public AdapterAllExerciseList(List<ModelExerciseDetail> exerciseDetailList, Activity activity) {
        this.exerciseDetailList = exerciseDetailList;
        this.activity = activity;
    }

    /**
     * Must be called before any row is tapped, because the click handler calls listener without a
     * null check.
     */
    public void setListeners(clickInterface listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_exercise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ModelExerciseDetail model = exerciseDetailList.get(position);
        holder.tvExerciseName.setText(model.exercise_name);
        // Rows with an empty or null file name skip Glide, so no load is attempted for them.
        if (!TextUtils.isEmpty(model.exercise_img)) {
            Glide.with(activity)
                    .asGif()
                    .load(Config.ASSET_PATH + model.exercise_img)
                    .into(holder.imgExercise);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time. It can
                // have moved since binding, and it is NO_POSITION while the row is being removed
                // or the data is pending a layout.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onExerciseClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return exerciseDetailList.size();
    }

    public interface clickInterface {
        void onExerciseClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgExercise;
        TextView tvExerciseName;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgExercise = itemView.findViewById(R.id.imgExercise);
            tvExerciseName = itemView.findViewById(R.id.tvExerciseName);
        }
    }
}
