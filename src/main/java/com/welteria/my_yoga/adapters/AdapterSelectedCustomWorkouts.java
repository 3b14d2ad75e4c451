/*
 * Shows the exercise ids picked so far as removable chips, in list order and with repeats. Each
 * chip looks up its exercise name in DataManager when bound, and a remove tap reports the exercise
 * id to the listener.
 */
package com.welteria.my_yoga.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteria.my_yoga.R;
import com.welteria.my_yoga.databasehelper.DataManager;

import java.util.List;

/**
 * One chip per selected exercise id, in order and with repeats, each with a remove button.
 */
public class AdapterSelectedCustomWorkouts extends RecyclerView.Adapter<AdapterSelectedCustomWorkouts.MyViewHolder> {

    /**
     * May repeat an id, e.g. [3,7,3], which gives three chips.
     */
    List<Integer> exerciseIds;
    Context context;
    clickInterface listener;

    public AdapterSelectedCustomWorkouts(List<Integer> exerciseIds, Context context) {
        this.exerciseIds = exerciseIds;
        this.context = context;
    }

    /**
     * Required before any remove tap, because the handler calls listener without a check.
     */
    public void setlisteners(clickInterface listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_exercise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final int exerciseId = exerciseIds.get(position);
        // One database query per bind. An id missing from the catalogue yields an empty model, so
        // the chip's name is null.
        holder.tvSelectedName.setText(DataManager.getInstance(context).getExerciseDetailById(exerciseId).exercise_name);

        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the exercise id, not the position, so both chips of a repeated id report
                // the same value.
                listener.onRecDeleteClick(v, exerciseId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return exerciseIds.size();
    }

    public interface clickInterface {
        void onRecDeleteClick(View view, int id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSelectedName;
        Button btnRemove;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSelectedName = itemView.findViewById(R.id.tvSelectedName);
            btnRemove = itemView.findViewById(R.id.btnRemove);
        }
    }
}
