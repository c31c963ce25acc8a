/*
 * Settings screen that ties a back button, a notification switch and a one-time rating prompt to
 * stored preferences through Pref. The switch reads and writes the "PREF_NOTIFICATION_ACTIVE"
 * flag. The rating row is shown only while the "is_rating" flag is unset or false. The first
 * rating change sets that flag and hides the row, so later visits skip the prompt.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.R;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.CommonUtils;
import com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.Pref;

public class SettingsActivity extends BaseActivity {

    SimpleRatingBar ratingBar;
    View lnRating;
    public View imvBack;
    public SwitchCompat swNoti;
    public TextView tvRemoveAds;

    /**
     * Two overloads let either main activity open this screen with a plain intent.
     */
    public static void startActivity(MainActivity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static void startActivity(MainActivityNew activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        imvBack = findViewById(R.id.imv_back);
        lnRating = findViewById(R.id.ln_app_rating);
        ratingBar = findViewById(R.id.rating_bar);
        swNoti = findViewById(R.id.sw_active_noti);
        tvRemoveAds = findViewById(R.id.tv_remove_ads);
        // The remove-ads label is hidden on every launch, whatever the layout declares.
        tvRemoveAds.setVisibility(View.GONE);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // With no stored value the default is true, so the switch starts on. It is set before the
        // listener is attached, so this initial value is not written back.
        swNoti.setChecked(Pref.getBoolean(this, "PREF_NOTIFICATION_ACTIVE", true));
        swNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Pref.setBoolean(SettingsActivity.this, "PREF_NOTIFICATION_ACTIVE", isChecked);
            }
        });
        boolean isRating = Pref.getBoolean(this, "is_rating", false);
        if (!isRating) {
            lnRating.setVisibility(View.VISIBLE);
            ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                    // Any rating below five only shows a thank-you toast, e.g. 4.5 ends here.
                    // Exactly 5 also opens this app's store page through CommonUtils.openGGplay.
                    if (rating < 5) {
                        Toast.makeText(SettingsActivity.this, R.string.thankyouforrating, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SettingsActivity.this, R.string.rateapp, Toast.LENGTH_LONG).show();
                        CommonUtils.openGGplay(SettingsActivity.this,
                                "com.tallevex.relax.sleep.calm.headspace.relaxingsounds");
                    }
                    // The flag is stored whatever the rating, and the row is hidden at once, so
                    // the prompt appears only once.
                    Pref.setBoolean(SettingsActivity.this, "is_rating", true);
                    lnRating.setVisibility(View.GONE);
                }
            });
        }

    }
}
