/*
 * Shared constants for the screens, plus the pages of the onboarding tour. The adapters prefix
 * exercise file names with ASSET_PATH to load gifs, and they compare duration_type with
 * DURATION_REPS.
 */
package com.welteria.my_yoga;

import android.content.Context;
import android.graphics.Color;

import com.welteria.my_yoga.models.ModelTour;

import java.util.ArrayList;
import java.util.List;

public class Config {
    public static final boolean SHOW_ADS = true;
    public static final String ASSET_PATH = "file:///android_asset/exercise/";
    public static final String ASSET_GIF_PATH = "file:///android_asset/exercise/";
    public static final String SELECT_EDT_ID = "select_edt_id";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final int TTS_TIME = 1500;
    /**
     * Only this exact value selects the reps label; any other duration_type is shown as seconds.
     */
    public static final String DURATION_REPS = "reps";

    public static boolean isInternetAvailable(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    /**
     * Builds a new list on every call: three pages in fixed order, each pairing a drawable, a
     * title and a description string, and a button colour parsed from hex.
     */
    public static List<ModelTour> getAllTourData(Context context) {
        List<ModelTour> modelTours = new ArrayList<>();
        modelTours.add(new ModelTour(R.drawable.tour_1, context.getResources().getString(R.string.tour_title_1),
                context.getResources().getString(R.string.tour_desc_1), Color.parseColor("#E53935")));
        modelTours.add(new ModelTour(R.drawable.tour_2, context.getResources().getString(R.string.tour_title_2),
                context.getResources().getString(R.string.tour_desc_2), Color.parseColor("#43A047")));
        modelTours.add(new ModelTour(R.drawable.tour_3, context.getResources().getString(R.string.tour_title_3),
                context.getResources().getString(R.string.tour_desc_3), Color.parseColor("#1E88E5")));
        return modelTours;
    }
}
