/*
 * Lets the user build the exercise list of one custom workout, identified by the SELECT_EDT_ID
 * extra. onCreate loads the workout's stored JSON array of exercise ids into selectedIdslist. A
 * single-page ViewPager lists every exercise through AdapterPagerCat, and a horizontal
 * RecyclerView shows the ids picked so far. Adds and deletes arrive as adapter callbacks: each one
 * changes selectedIdslist and the rest rows in DataManager at once, but the id list itself is
 * written back only in onBackPressed, which also picks the next screen. The toolbar arrow and the
 * done menu item both route through onBackPressed, so both share its save step, which runs only
 * for a workout id other than -1.
 */
package com.welteria.my_yoga;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welteria.my_yoga.adapters.AdapterPagerCat;
import com.welteria.my_yoga.adapters.AdapterSelectedCustomWorkouts;
import com.welteria.my_yoga.databasehelper.DataManager;
import com.welteria.my_yoga.models.ModelCustomExercise;
import com.welteria.my_yoga.models.ModelExerciseDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivitySelectExercise extends AppCompatActivity implements AdapterPagerCat.clickInterfaces, AdapterSelectedCustomWorkouts.clickInterface {
    /**
     * Ids as read from the database in onCreate; both static lists are replaced by new ones on
     * every onCreate.
     */
    public static List<Integer> storedIds;
    /**
     * Working list of chosen ids in order. It can hold the same id more than once, since
     * onAddClick appends without checking. It is handed to the selected-exercises adapter, and
     * every change to it is followed by notifyDataSetChanged.
     */
    public static List<Integer> selectedIdslist;
    /**
     * -1 when the intent lacks the extra; onBackPressed then neither saves nor navigates.
     */
    int workoutId;
    ModelCustomExercise dailyExercise;
    DataManager manager;
    String storedExercises;
    Toolbar toolbar;
    ViewPager pager_cat;
    TabLayout layoutTab;
    PagerCatAdapter catAdapter;
    AdapterPagerCat adapterPagerCat;
    RecyclerView recSelectedExercise;
    AdapterSelectedCustomWorkouts adapterSelectedCustomWorkouts;

    /**
     * Index of the shown pager page, updated by the page listener; with a single page it stays 0.
     */
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exercise);

        selectedIdslist = new ArrayList<>();
        storedIds = new ArrayList<>();
        workoutId = getIntent().getIntExtra(Config.SELECT_EDT_ID, -1);
        manager = DataManager.getInstance(getApplicationContext());
        dailyExercise = manager.getCustomExerciseById(workoutId);
        storedExercises = dailyExercise.exercise;

        Gson gson = new Gson();
        // Gson returns null for a null string, hence the null check below; a stored string "[3,7]"
        // parses to [3, 7].
        storedIds = gson.fromJson(storedExercises, new TypeToken<List<Integer>>() {
        }.getType());
        if (storedIds != null && storedIds.size() > 0) {
            // Copies into a separate list, so later adds and deletes never touch storedIds.
            selectedIdslist.addAll(storedIds);
        }
        // init must run before the pager and recycler setup below, because it looks up the views
        // they use.
        init();

        catAdapter = new PagerCatAdapter(getApplicationContext());
        pager_cat.setAdapter(catAdapter);
        layoutTab.setupWithViewPager(pager_cat);

        pager_cat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
        pager_cat.setCurrentItem(pos);
        setSelectedAdapterDatas();
        setTitle(null);
    }

    /**
     * Builds the horizontal strip only when there is at least one id. With an empty list the
     * adapter stays null, and onAddClick creates it on the first add.
     */
    private void setSelectedAdapterDatas() {
        if (selectedIdslist != null && selectedIdslist.size() > 0) {
            recSelectedExercise.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            adapterSelectedCustomWorkouts = new AdapterSelectedCustomWorkouts(selectedIdslist, this);
            recSelectedExercise.setAdapter(adapterSelectedCustomWorkouts);
            adapterSelectedCustomWorkouts.setlisteners(this);
        }
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pager_cat = findViewById(R.id.pager_cat);
        layoutTab = findViewById(R.id.layout_tab);
        recSelectedExercise = findViewById(R.id.recSelectedExercise);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onAddClick(View view, int id, int duration) {
        // A non-positive duration is rejected with a toast and nothing is stored. Otherwise the
        // rest row is written first and the id is appended; adding id 5 with 30 to [3] gives [3,
        // 5].
        if (duration > 0) {
            manager.addRestData(id, duration, workoutId);
            selectedIdslist.add(id);
            // The adapter is null when the workout started empty, so the first add builds it
            // instead of refreshing it.
            if (adapterSelectedCustomWorkouts != null) {
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            } else {
                setSelectedAdapterDatas();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.valid_time), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuDone) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (workoutId != -1) {
            Gson gson = new Gson();
            // For example, [3,7] is stored as "[3,7]", the same format that onCreate parses. An
            // emptied list is stored too, as "[]".
            String json = gson.toJson(selectedIdslist);
            manager.addSelectedExerciseById(workoutId, json);
            // A non-empty list goes on to the workout's detail screen with the same id; an empty
            // one goes to the workout list.
            if (selectedIdslist != null && selectedIdslist.size() > 0) {
                Intent intent = new Intent(getApplicationContext(), ActivitySelectedWorkoutCustom.class);
                intent.putExtra(Config.SELECT_EDT_ID, workoutId);
                startActivity(intent);
            } else {
                startActivity(new Intent(getApplicationContext(), ActivityCustomWorkout.class));
            }
        }
    }

    /**
     * Supplies the one page of the category pager. instantiateItem reloads every exercise from
     * DataManager each time a page is built, so setting a new instance of this adapter refreshes
     * the list.
     */
    public class PagerCatAdapter extends PagerAdapter {

        Context context;

        PagerCatAdapter(Context c) {
            context = c;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_pager_cat, collection, false);
            RecyclerView rec_main_layout = view.findViewById(R.id.rec_main_layout);
            rec_main_layout.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            List<ModelExerciseDetail> list = manager.getAllExercise();
            // Each built page replaces the outer adapterPagerCat field and registers the activity
            // for its add and item clicks.
            adapterPagerCat = new AdapterPagerCat(list, context, workoutId);
            rec_main_layout.setAdapter(adapterPagerCat);
            adapterPagerCat.setListeners(ActivitySelectExercise.this);
            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a view to its key.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Exercises";
        }

    }

    /**
     * Removes one occurrence of id and the rest data for that exercise. The adapter is not null
     * here: an id can only be in the list if the list was non-empty at onCreate or was filled
     * through onAddClick, and both paths build the adapter.
     */
    public void doDelete(int id) {
        if (selectedIdslist.contains(id)) {
            try {
                int index = selectedIdslist.indexOf(id);
                // index is an int, so this is remove(int index) and drops only the first
                // occurrence of a repeated id.
                selectedIdslist.remove(index);
                manager.deleteRestDataByExercise(id);
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDeleteClick(int id) {
        doDelete(id);
    }

    @Override
    public void onRecDeleteClick(View view, int id) {
        // Makes the same removal as doDelete, but also sets a new PagerCatAdapter so the exercise
        // page is rebuilt from the database, then returns to the page that was showing.
        if (selectedIdslist.contains(id)) {
            try {
                selectedIdslist.remove(selectedIdslist.indexOf(id));
                manager.deleteRestDataByExercise(id);
                int position = pager_cat.getCurrentItem();
                catAdapter = new PagerCatAdapter(getApplicationContext());
                pager_cat.setAdapter(catAdapter);
                pager_cat.setCurrentItem(position);
                adapterSelectedCustomWorkouts.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
