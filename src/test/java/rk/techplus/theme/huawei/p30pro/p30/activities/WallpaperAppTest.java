/*
 * Robolectric tests of the app's screens: the shuffled wallpaper grid and its tap into
 * DetailsImage, the offline banner, the promoted-app lookup against a local GetAppServer, the
 * store notification, the More Apps menu and the preview pager's delayed interstitial.
 * MainActivity's lookup runs on another thread, so start idles the looper until a log tag appears
 * before anything is asserted. assertNotification must come last in a test, since it stops the
 * screen to get notification 101 posted. MainActivity.URLs is static and shared, so the grid test
 * puts back the list it swaps out.
 */
package rk.techplus.theme.huawei.p30pro.p30.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import getapp.GetAppServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rk.techplus.theme.huawei.p30pro.p30.R;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {

    /** Starts MainActivity, then lets the lookup's reply in until requestAd has logged under tag. */
    private static ActivityController<MainActivity> start(String tag) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // At most 100 rounds of 50 ms, about 5 seconds. If the tag never logs, the loop just ends
        // and the caller's asserts fail instead.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag(tag).isEmpty(); i++) {
            Thread.sleep(50);
            // The reply is posted to the main looper, which Robolectric runs only when it is idled
            // like this.
            ShadowLooper.idleMainLooper();
        }
        return controller;
    }

    /**
     * Pausing and stopping MainActivity is what posts notification 101. This checks the
     * notification's channel, its title and the data URI of the intent it opens.
     */
    private static void assertNotification(ActivityController<MainActivity> controller, String title, String target) {
        controller.pause().stop();
        Notification notification = shadowOf((NotificationManager) controller.get()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        assertEquals("my_channel_01", notification.getChannelId());
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(target, shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void gridShowsEveryUrlShuffledInTwoColumnsAndATapOpensIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeps the list the grid was built from. fetchData then fills an empty list, and the two
        // must hold the same 33 URLs in different orders, which relies on two shuffles of 33 not
        // coming out the same.
        ArrayList<String> shown = MainActivity.URLs;
        MainActivity.URLs = new ArrayList<>();
        activity.fetchData();
        assertEquals(33, shown.size());
        assertEquals(new HashSet<>(MainActivity.URLs), new HashSet<>(shown));
        assertNotEquals(MainActivity.URLs, shown);
        // Puts the shown list back so the asserts below, and later tests, see the list the grid
        // was built from.
        MainActivity.URLs = shown;

        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(33, grid.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ViewGroup adView = activity.findViewById(R.id.adView);
        // The adView holder gets the Ads stub's plain strip as its first child.
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());

        // The adapter position is read from the cell below rather than assumed to be 1.
        View cell = grid.getChildAt(1);
        cell.performClick();
        // getNextStartedActivity returns the intent the click passed to startActivity without
        // launching it, so DetailsImage is built from that intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsImage.class.getName(), intent.getComponent().getClassName());
        assertEquals(shown.get(grid.getChildAdapterPosition(cell)), intent.getStringExtra("url"));
        ImageView image = Robolectric.buildActivity(DetailsImage.class, intent).setup().get().findViewById(R.id.image);
        assertTrue(image.isShown());
        // The drawable is still Picasso's placeholder, since no load finishes within the test.
        assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineBannerShowsWhileOfflineAndStopsWithTheScreen() {
        // Only create runs at first, so the network can be removed before the later lifecycle
        // steps run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ConnectivityManager connectivity = (ConnectivityManager) controller.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored below.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.start().postCreate(null).resume().visible();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // NoNet puts its banner up with addContentView, so it is the content frame's last child.
        TextView banner = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("No Internet Connection", banner.getText().toString());
        assertTrue(banner.isShown());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Five seconds covers the stub's 5000 ms re-check, which hides the banner once a connected
        // network is back.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(banner.isShown());
        controller.pause().stop();
        // Stopping takes the banner out of its parent, so it is no longer in the view tree.
        assertNull(banner.getParent());
    }

    @Test
    public void lookupFillsAppLinkAndTheNotificationOpensIt() throws Exception {
        // Started before MainActivity, so the lookup made during start finds the server listening.
        HttpServer server = GetAppServer.start(Paths.get("stubs/server/apps.properties"));
        try {
            ActivityController<MainActivity> controller = start("appLink");
            // A true flag and appLink holding the promoted package show that the reply was parsed.
            assertTrue(controller.get().notification);
            assertEquals("com.example.wallpapers.more", controller.get().appLink);
            // With a promoted app, the notification opens that app's store page through a market
            // URI.
            assertNotification(controller, "Get More Apps...", "market://details?id=com.example.wallpapers.more");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedLookupLeavesTheFlagAndTheNotificationOpensTheStore() throws Exception {
        Path otherApps = Files.createTempFile("apps", ".properties");
        // The data file lists only another package, so the server answers {} for the app's
        // package, and MainActivity logs under JSON Exception.
        Files.write(otherApps, "com.example.other=com.example.promoted\n".getBytes());
        HttpServer server = GetAppServer.start(otherApps);
        try {
            assertFalse(start("JSON Exception").get().notification);
        } finally {
            server.stop(0);
        }
        // The server is stopped by now, so the connection fails and the request's error path logs
        // under error.
        ActivityController<MainActivity> controller = start("error");
        assertFalse(controller.get().notification);
        // With no lookup result, the notification falls back to the playStoreLink string.
        assertNotification(controller, "Get More!", controller.get().getString(R.string.playStoreLink));
    }

    @Test
    public void moreAppsOpensTheStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // RoboMenu stands in for the menu the framework would pass, so onCreateOptionsMenu fills
        // it directly.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("More Apps", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.playStoreLink), intent.getDataString());
    }

    @Test
    public void pagesThroughEveryImageAndShowsAnInterstitialAfter30SecondsUnlessDestroyedFirst() {
        Privew_Theme activity = Robolectric.buildActivity(Privew_Theme.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.image);
        Set<Integer> shown = new HashSet<>();
        // Each page is jumped to without animation, and idling lets the pager create it and its
        // neighbours. Every child's drawable id is collected, so the set gets all three ids
        // whatever the pager keeps offscreen.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            for (int child = 0; child < pager.getChildCount(); child++) {
                ImageView page = (ImageView) pager.getChildAt(child);
                shown.add(shadowOf(page.getDrawable()).getCreatedFromResId());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3)), shown);

        // Nothing has shown at 29 seconds, and one more second brings the toast, so the
        // interstitial fires at 30 seconds.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(ShadowToast.getLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());

        // A second preview is destroyed before its 30 seconds are up. It must add no toast, so the
        // count stays at the first screen's one.
        Robolectric.buildActivity(Privew_Theme.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
