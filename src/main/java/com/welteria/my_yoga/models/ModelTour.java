/*
 * Holds one tour page. tourimg is a drawable resource id, and tourBtnColor is a packed colour int
 * from Color.parseColor, both filled in by Config.getAllTourData.
 */
package com.welteria.my_yoga.models;

/**
 * One page of the onboarding tour.
 */
public class ModelTour {
    public int tourimg;
    public String tourTitle;
    public String tourDesc;
    public int tourBtnColor;

    public ModelTour(int tourimg, String tourTitle, String tourDesc, int tourBtnColor) {
        this.tourimg = tourimg;
        this.tourTitle = tourTitle;
        this.tourDesc = tourDesc;
        this.tourBtnColor = tourBtnColor;
    }
}
