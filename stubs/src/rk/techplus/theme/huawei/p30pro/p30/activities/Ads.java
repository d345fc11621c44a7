package rk.techplus.theme.huawei.p30pro.p30.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the ad network, which can't be reached here: the banner is a plain "Ad" strip and
 * an interstitial is a Toast. The two flags choose options of the real network that this
 * stand-in does not have.
 */
public class Ads {
    Context context;

    public Ads(Context context, boolean first, boolean second) {
        this.context = context;
    }

    public void loadBanner(RelativeLayout adLayout) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(255, 213, 79));
        banner.setPadding(0, 24, 0, 24);
        adLayout.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showInterstitial() {
        Toast.makeText(context, "Interstitial ad", Toast.LENGTH_SHORT).show();
    }
}
