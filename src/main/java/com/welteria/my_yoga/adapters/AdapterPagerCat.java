/*
 * Drives the exercise picker for one custom workout, given by workoutId. Each row takes a number
 * typed by the user and hands it to the listener with the exercise id through onAddClick. It then
 * rebinds the row, so the delete button's visibility follows the rest rows now stored in
 * DataManager for that exercise and workout.
 */
package com.welteria.my_yoga.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteria.my_yoga.Config;
import com.welteria.my_yoga.R;
import com.welteria.my_yoga.databasehelper.DataManager;
import com.welteria.my_yoga.models.ModelExerciseDetail;

import java.util.List;

/**
 * Exercise picker rows: a duration field with an add button, and a delete button while the
 * workout holds a rest row for the exercise.
 */
public class AdapterPagerCat extends RecyclerView.Adapter<AdapterPagerCat.MyViewHolder> {

    List<ModelExerciseDetail> exerciseDetailList;
    Context context;
    /**
     * Used only to look up rest rows; it picks which workout's rows decide the delete button.
     */
    int workoutId;
    clickInterfaces listener;

    public AdapterPagerCat(List<ModelExerciseDetail> exerciseDetailList, Context context, int workoutId) {
        this.exerciseDetailList = exerciseDetailList;
        this.context = context;
        this.workoutId = workoutId;
    }

    public void setListeners(clickInterfaces listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pager_exercise, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ModelExerciseDetail model = exerciseDetailList.get(position);
        holder.tvExerciseName.setText(model.exercise_name);
        // The label follows the catalogue's duration type: "reps" gives the reps string, anything
        // else the seconds string.
        if (Config.DURATION_REPS.equals(model.duration_type)) {
            holder.tvDurationType.setText(context.getResources().getString(R.string.reps));
        } else {
            holder.tvDurationType.setText(context.getResources().getString(R.string.sec));
        }
        if (!TextUtils.isEmpty(model.exercise_img)) {
            Glide.with(context)
                    .asGif()
                    .load(Config.ASSET_PATH + model.exercise_img)
                    .into(holder.imgExercise);
        }
        // Views are recycled, so without clearing, a number typed in one row would appear in
        // another exercise's row.
        holder.edtDuration.setText("");

        // getRestByExercise returns an empty model with id 0 when no row matches. AUTOINCREMENT
        // ids start at 1, so a non-zero id means a row exists.
        if (DataManager.getInstance(context).getRestByExercise(model.id, workoutId).id != 0) {
            holder.btnDelete.setVisibility(View.VISIBLE);
        } else {
            holder.btnDelete.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, pos);
                }
            }
        });

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends 0. Surrounding spaces are trimmed first, so " 20 " sends
                // 20.
                int duration = 0;
                String text = holder.edtDuration.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    duration = Integer.parseInt(text);
                }
                // The listener runs first, so its database write is in place when
                // notifyItemChanged rebinds the row. The rebind also clears the field and shows
                // the delete button.
                listener.onAddClick(v, model.id, duration);
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    notifyItemChanged(pos);
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the listener removes a row, the rebind recomputes visibility. The button
                // stays visible while another rest row for this exercise and workout remains.
                listener.onDeleteClick(model.id);
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    notifyItemChanged(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return exerciseDetailList.size();
    }

    /**
     * onItemClick gets an adapter position, while onAddClick and onDeleteClick get the exercise's
     * catalogue id.
     */
    public interface clickInterfaces {
        void onItemClick(View view, int position);

        void onAddClick(View view, int id, int duration);

        void onDeleteClick(int id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgExercise;
        TextView tvExerciseName, tvDurationType;
        EditText edtDuration;
        Button btnAdd, btnDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgExercise = itemView.findViewById(R.id.imgExercise);
            tvExerciseName = itemView.findViewById(R.id.tvExerciseName);
            tvDurationType = itemView.findViewById(R.id.tvDurationType);
            edtDuration = itemView.findViewById(R.id.edtDuration);
            btnAdd = itemView.findViewById(R.id.btnAdd);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
