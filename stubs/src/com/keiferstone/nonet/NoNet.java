/*
 * Keeps one monitor at a time in a static field: starting one stops the previous monitor, adds the
 * optional banner to the activity and checks the active network once, then every five seconds when
 * polling, until stopMonitoring removes its callbacks and banner.
 */
package com.keiferstone.nonet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Replacement for the NoNet library, which no registry here serves: while started, shows the
 * banner over the activity whenever the device has no connected network, re-checking every few
 * seconds when polling.
 */
public class NoNet {
    private static Monitor current;

    public static Monitor monitor(Context context) {
        return new Monitor(context);
    }

    public static void stopMonitoring() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    public static class Monitor implements Runnable {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String bannerText;
        private boolean poll;
        private TextView banner;

        Monitor(Context context) {
            this.context = context;
        }

        public Monitor banner(String text) {
            bannerText = text;
            return this;
        }

        public Monitor poll() {
            poll = true;
            return this;
        }

        public void start() {
            stopMonitoring();
            current = this;
            if (bannerText != null) {
                banner = new TextView(context);
                banner.setText(bannerText);
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(Color.rgb(183, 28, 28));
                banner.setPadding(16, 16, 16, 16);
                ((Activity) context).addContentView(banner, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            run();
        }

        @Override
        public void run() {
            NetworkInfo network = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (banner != null) {
                boolean online = network != null && network.isConnected();
                banner.setVisibility(online ? View.GONE : View.VISIBLE);
            }
            if (poll) {
                handler.postDelayed(this, 5000);
            }
        }

        void stop() {
            handler.removeCallbacks(this);
            if (banner != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
        }
    }
}
