/*
 * Shows the activity_purchase layout; its onClick handler is empty, so clicks routed to it do
 * nothing.
 */
package com.welteria.my_yoga;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.congle7997.google_iap.BillingSubs;

public class ActivityPurchase extends AppCompatActivity implements View.OnClickListener {

    BillingSubs billingSubs;

    RelativeLayout rlAds1, rlAds2, rlAds3, rlAds4, rlAds5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
    }

    @Override
    public void onClick(View v) {

    }
}
