package rk.techplus.theme.huawei.p30pro.p30.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import rk.techplus.theme.huawei.p30pro.p30.R;
import rk.techplus.theme.huawei.p30pro.p30.other.ImageAdapter;

/**
 * Pages through ImageAdapter's images under a banner and shows an interstitial 30 seconds after
 * creation, unless it is destroyed first.
 */
public class Privew_Theme extends AppCompatActivity {
    public Ads ads;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privew__theme);


        ads = new Ads(this, true,true);
        RelativeLayout adLayout = findViewById(R.id.adView);

        ads.loadBanner(adLayout);


        ViewPager vp = findViewById(R.id.image);
        vp.setAdapter(new ImageAdapter(this));
        // Reads the ads field when it runs.
        final Runnable r = new Runnable() {
            public void run() {
                ads.showInterstitial();
            }
        };

        // Show an interstitial after 30 seconds, unless onDestroy removes it first
        handler.postDelayed(r, 30000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

}
