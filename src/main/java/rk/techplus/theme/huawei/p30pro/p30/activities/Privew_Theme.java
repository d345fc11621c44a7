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
 * creation.
 */
public class Privew_Theme extends AppCompatActivity {
    public static Ads ads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privew__theme);


        ads = new Ads(this, true,true);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adView);

        ads.loadBanner(adLayout);


        ViewPager vp = (ViewPager) findViewById(R.id.image);
        vp.setAdapter(new ImageAdapter(this));
        final Handler handler = new Handler();
        // Reads the static ads field when it runs, so it uses whichever Ads was created most
        // recently.
        final Runnable r = new Runnable() {
            public void run() {
                ads.showInterstitial();
            }
        };

        // Show an interstitial after 30 seconds
        handler.postDelayed(r, 30000);
    }

}
