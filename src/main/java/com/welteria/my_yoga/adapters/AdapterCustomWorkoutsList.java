/*
 * Lists the saved custom workouts as cards. Each card reports taps through the optionClick
 * listener with the workout's database id, not its position, so the caller can look the row up in
 * DataManager directly.
 */
package com.welteria.my_yoga.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteria.my_yoga.R;
import com.welteria.my_yoga.models.ModelCustomExercise;

import java.util.List;

/**
 * One card per custom workout, with its title, description and an options button.
 */
public class AdapterCustomWorkoutsList extends RecyclerView.Adapter<AdapterCustomWorkoutsList.MyViewHolder> {

    List<ModelCustomExercise> workoutList;
    Context context;
    optionClick listener;

    public AdapterCustomWorkoutsList(List<ModelCustomExercise> workoutList, Context context) {
        this.workoutList = workoutList;
        this.context = context;
    }

    /**
     * Needed before any tap, because both click handlers call listener without checking for null.
     */
    public void setListeners(optionClick listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_workout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final lets the click handlers capture this model, so each card reports the id it was
        // bound with.
        final ModelCustomExercise model = workoutList.get(position);
        holder.tvWorkoutTitle.setText(model.title);
        holder.tvWorkoutDesc.setText(model.description);

        // The options icon has its own listener, which consumes its tap. A tap on the icon
        // therefore fires onOptionClick only, and a tap elsewhere on the card fires
        // onRecItemClick.
        holder.imgOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionClick(v, model.id);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecItemClick(v, model.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return workoutList.size();
    }

    /**
     * Both callbacks receive the ids column of the custom_workout table.
     */
    public interface optionClick {
        void onOptionClick(View view, int id);

        void onRecItemClick(View view, int id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvWorkoutTitle, tvWorkoutDesc;
        ImageView imgOption;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvWorkoutTitle = itemView.findViewById(R.id.tvWorkoutTitle);
            tvWorkoutDesc = itemView.findViewById(R.id.tvWorkoutDesc);
            imgOption = itemView.findViewById(R.id.imgOption);
        }
    }
}
