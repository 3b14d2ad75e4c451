/*
 * Runs a first-launch walkthrough: onCreate loads the tour entries from Config into a ViewPager
 * with a dots indicator, and the page listener swaps the skip/next controls for a get-started view
 * on the third page. The field index is shared by the next button, which advances it, and the page
 * listener, which overwrites it with the page actually shown, so taps and swipes stay in step.
 * Skip and get-started both end in sendToHome, which records that the tour has been seen, opens
 * MainActivity and closes this screen.
 */
package com.welteria.my_yoga;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welteria.my_yoga.models.ModelTour;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

public class ActivityTour extends AppCompatActivity {
    public static final String TAG = "ActivityTour";
    View lnrMain;
    ViewPager pagerMain;
    DotsIndicator dotsIndicator;
    Button btnNext, btnSkip;
    View layoutControl;
    View layoutGetStarted;

    List<ModelTour> modelTours;
    CustomPagerAdapter customPagerAdapter;
    /**
     * Position of the current page; it starts at the first page and is rewritten by onPageSelected
     * on every page change.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        init();
        modelTours = new ArrayList<>();
        modelTours = Config.getAllTourData(getApplicationContext());
        customPagerAdapter = new CustomPagerAdapter(getApplicationContext(), modelTours);
        pagerMain.setAdapter(customPagerAdapter);
        // index is still 0 here, so the pager opens on the first tour page.
        pagerMain.setCurrentItem(index);
        // Bound after setAdapter, so the indicator is attached to a pager that already has its
        // pages.
        dotsIndicator.setViewPager(pagerMain);
        // for skip tour btn work
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToHome();
            }
        });

        // for next tour btn work
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward; onPageSelected then writes the page actually shown back
                // into index.
                index++;
                pagerMain.setCurrentItem(index);
            }
        });

        // for last tour gotIt btn work
        layoutGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToHome();
            }
        });

        pagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeping index in sync here lets a swipe followed by next continue from the
                // swiped page, e.g. swipe to page 1, then next selects page 2.
                index = i;
                // for when pager position at 3 page then btns show nd again if swipe btn hide
                if (index == 2) {
                    layoutControl.setVisibility(View.INVISIBLE);
                    layoutGetStarted.setVisibility(View.VISIBLE);
                } else {
                    layoutControl.setVisibility(View.VISIBLE);
                    layoutGetStarted.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    private void init() {
        lnrMain = findViewById(R.id.lnrMain);
        pagerMain = findViewById(R.id.pagerMain);
        dotsIndicator = findViewById(R.id.dotsIndicator);
        btnNext = findViewById(R.id.btnNext);
        btnSkip = findViewById(R.id.btnSkip);
        layoutControl = findViewById(R.id.layoutControl);
        layoutGetStarted = findViewById(R.id.layoutGetStarted);

    }

    /**
     * The first-tour flag is cleared before MainActivity starts, and finish removes the tour from
     * the back stack so back does not return to it.
     */
    private void sendToHome() {
        PrefrenceData.setIsFirstTour(getApplicationContext(), false);
        Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent1);
        finish();
    }

    /**
     * Inner, non-static class: it calls the outer activity's getApplicationContext when building
     * each page.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        List<ModelTour> modelTours;

        public CustomPagerAdapter(Context context, List<ModelTour> modelTours) {
            mContext = context;
            this.modelTours = modelTours;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with attachToRoot false and then added by hand, because instantiateItem
            // must put the page into the container itself.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_tour_pager, collection, false);
            collection.addView(layout);

            // pager item data set
            ImageView imgTour = layout.findViewById(R.id.imgTour);
            TextView tvTourTitle = layout.findViewById(R.id.tvTourTitle);
            TextView tvTourDesc = layout.findViewById(R.id.tvTourDesc);
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_bg_red);

            // The entry's tourBtnColor tints the btn_bg_red drawable; SRC_IN keeps the drawable's
            // shape and replaces its colours with that one.
            int colour = modelTours.get(position).tourBtnColor;
            drawable.setColorFilter(colour, PorterDuff.Mode.SRC_IN);

            imgTour.setImageResource(modelTours.get(position).tourimg);
            tvTourTitle.setText(modelTours.get(position).tourTitle);
            tvTourDesc.setText(modelTours.get(position).tourDesc);

            // The returned layout is the key the pager later hands to isViewFromObject and
            // destroyItem.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the same view that instantiateItem added for this position.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return modelTours.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because each page's view is its own key.
            return view == object;
        }

    }

}
