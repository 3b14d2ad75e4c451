/*
 * Draws a progress strip of fixed length for a workout, with one view per step coloured by how it
 * compares with the current step index. Both values are set only in the constructor.
 */
package com.welteria.my_yoga.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welteria.my_yoga.R;

/**
 * One mark per workout step: done steps in the primary colour, the current one in the accent.
 */
public class AdapterStepProgress extends RecyclerView.Adapter<AdapterStepProgress.MyViewHolder> {

    /**
     * The item count; a value of zero draws an empty strip.
     */
    int steps;
    Context context;
    /**
     * A zero-based index. When it is at or past steps, every mark is drawn in the primary colour.
     */
    int current;

    public AdapterStepProgress(int steps, Context context, int current) {
        this.steps = steps;
        this.context = context;
        this.current = current;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step_progress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // For example, with steps 5 and current 2, positions 0 and 1 use the primary colour,
        // position 2 the accent and positions 3 and 4 grey.
        if (position < current) {
            holder.viewStep.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else if (position == current) {
            holder.viewStep.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.viewStep.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGrey));
        }
    }

    @Override
    public int getItemCount() {
        return steps;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View viewStep;

        public MyViewHolder(View itemView) {
            super(itemView);
            viewStep = itemView.findViewById(R.id.viewStep);
        }
    }
}
