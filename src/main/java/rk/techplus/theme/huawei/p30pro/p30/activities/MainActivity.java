/*
 * Shows a two-column staggered grid of wallpaper images from a fixed, shuffled URL list, with a
 * banner and an interstitial ad, and posts a promotional notification whenever the screen stops.
 * onCreate fills the static URLs list through fetchData, shuffles it, and only then attaches
 * ImageViewAdapter, which reads that same list for its item count and for each bound image.
 * Tapping a cell opens DetailsImage with that cell's URL. In parallel, requestAd asks the server
 * for a banner entry; if the reply parses, it stores a package name in appLink and sets
 * notification to true. onStop reads that flag to choose between a notification for that package's
 * store page and one for the generic store link.
 */
package rk.techplus.theme.huawei.p30pro.p30.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.widget.ANImageView;
import com.keiferstone.nonet.NoNet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import rk.techplus.theme.huawei.p30pro.p30.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Used both by the notification builder and by the channel created on API 26+. The two must
     * match, or the notification has no channel to land in on those versions.
     */
    String CHANNEL_ID = "my_channel_01";// The id of the channel.
    CharSequence name;
    int importance = NotificationManager.IMPORTANCE_HIGH;
    /**
     * A new list is made on each onCreate. The adapter indexes it by position, so the order left
     * by the shuffle is the order of the grid.
     */
    public static ArrayList<String> URLs;
    ImageViewAdapter imageViewAdapter;
    public Ads ads;
    /**
     * Overwritten on every tap with the adapter position of the tapped cell.
     */
    int pos;
    RecyclerView recyclerView;
    TextView retry;
    LinearLayout errorLayout;
    private ProgressBar mImagesProgress;
    ANImageView fgImage;
    /**
     * Raw server reply, kept as it arrived before the banner is parsed out of it.
     */
    JSONObject object;
    String appLink;
    /**
     * True only once requestAd has parsed both banner and its package. onStop's sendNotification
     * branches on it.
     */
    boolean notification;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Navigation bar colouring exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        ads = new Ads(this, false,true);
        RelativeLayout adLayout = findViewById(R.id.adView);
        ads.loadBanner(adLayout);

        // Starts false because requestAd answers asynchronously. If the screen stops before a good
        // reply arrives, the generic store-link notification is sent instead.
        notification = false;
        requestAd();
        ads.showInterstitial();
        URLs = new ArrayList<>();

        URLs.clear();
        // fetchData runs synchronously, so the shuffle sees all 33 entries and the grid order
        // changes from launch to launch.
        fetchData();
        Collections.shuffle(URLs);
        // Logs 33 with the list as fetchData currently builds it.
        Log.e("URLs size", String.valueOf(URLs.size()));

        recyclerView = findViewById(R.id.recyclerView);
        imageViewAdapter = new ImageViewAdapter(this);
        // Two vertical columns. Staggered layout lets each cell keep its image's own height
        // instead of aligning rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageViewAdapter);
    }

    private void requestAd() {

        // Posts a form field named package to baseURL plus getapp. The listener below runs later,
        // after onCreate has already returned.
        AndroidNetworking.post(getString(R.string.baseURL) + "getapp").addBodyParameter("package", "rk.techplus.theme.huawei.p30pro.p30") //the app package name to find
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                object = response;
                try {
                    // getJSONObject and getString throw when a key is missing or has the wrong
                    // type. That jumps to the catch with notification still false.
                    JSONObject banner = object.getJSONObject("banner");
                    Log.e("JSON", banner.toString());

                    appLink = banner.getString("package");
                    Log.e("appLink", appLink);

                    // Reached only after both lookups succeed, so appLink is set whenever this
                    // flag is true.
                    notification = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSON Exception", e.toString());
                }
            }

            @Override
            public void onError(ANError error) {
                // handle error
                Log.e("error", error.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single untitled-id item. onOptionsItemSelected does not check which item was
        // chosen.
        menu.add(R.string.more_apps);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item routed here opens the store link, whatever its id.
        moreAppsFromStore();
        return true;
    }

    private void moreAppsFromStore() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.playStoreLink))));
    }

    public class GridHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated view, so binds reuse it without another findViewById.
         */
        ImageView imageView;

        public GridHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivImage);
        }
    }

    public class ImageViewAdapter extends RecyclerView.Adapter<GridHolder> {
        Context context;
        View rootView;


        public ImageViewAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The click listener is attached once per created view, not per bind. A recycled view
            // shows different positions over time.
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_image, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle options = new Bundle();

                    // The position is therefore read at click time from the view instead of being
                    // captured when the listener is made.
                    pos = recyclerView.getChildAdapterPosition(v);
                    Intent intent = new Intent(MainActivity.this, DetailsImage.class);
                    // Passes the URL from the shuffled list, so DetailsImage gets exactly the
                    // image shown in that cell.
                    intent.putExtra("url", URLs.get(pos));
                    startActivity(intent);

                    Log.e("POsition", pos + "==" + options.toString());

                }
            });

            return new GridHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final GridHolder holder, int position) {

            holder.imageView.requestLayout();

            // Shows the loading drawable while fetching and the error drawable on failure. The
            // callback below adjusts the view once the outcome is known.
            Picasso.with(context).load(URLs.get(position))
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.error)
                    .into(holder.imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Stretches the loaded bitmap to fill the view's bounds, ignoring its
                            // aspect ratio.
                            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        }

                        @Override
                        public void onError() {
                            // Sets the error drawable directly as well as through error(), so a
                            // failed cell always ends on it.
                            holder.imageView.setImageResource(R.drawable.error);

                        }
                    });
        }

        @Override
        public int getItemCount() {
            // Count follows the list size. The list is already filled when the adapter is
            // attached, so the first layout shows all 33 entries.
            return URLs.size();
        }

    }

    /**
     * Only appends. A second call without a fresh list would duplicate every entry and double the
     * grid.
     */
    public void fetchData() {

        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-01.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-02.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-10.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-06.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-03.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-07.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-05.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-09.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-08.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-11.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-12.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/03/huawei-p30-wallpaper-droidviews-04.jpg");

        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-aurora-sea-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-colors-01-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-colors-02-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-colors-03-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-elegant-01-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-elegant-02-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-elegant-03-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-encounter-green-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-encounter-pink-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-encounter-purple-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-exploration-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-free-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-interest-01-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-interest-02-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-lake-droidviews.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/06/honor-20-ripple-droidviews.jpg");

        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/05/honor-20-pro-wallpaper-droidviews-02.jpg");
        URLs.add("https://www.droidviews.com/wp-content/uploads/2019/05/honor-20-pro-wallpaper-droidviews-03.jpg");

        URLs.add("https://images.unsplash.com/photo-1524698604136-5a02fb1f7ec9?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=500&q=60");
        URLs.add("https://images.unsplash.com/photo-1549399542-7e3f8b79c341?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=500&q=60");
        URLs.add("https://images.unsplash.com/photo-1545333622-55a45e302275?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=500&q=60");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polls connectivity while the screen is started and shows the given banner text when
        // offline. onStop stops it, so the two calls stay paired.
        NoNet.monitor(this)
                .banner("No Internet Connection")
                .poll()
                .start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NoNet.stopMonitoring();
        // Runs every time onStop runs, not only when the app is left, so a notification with id
        // 101 is posted each time.
        sendNotification();
    }

    public void sendNotification() {

        // The two branches differ only in the target URI and the title and text. Everything else,
        // including channel id and notification id, is the same.
        if (notification) {

            // Opens the store page when the notification is tapped
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appLink));
            // Request code 0 and flags 0 are shared by both branches. Either way the tap opens a
            // view intent for a store URI.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            name = this.getString(R.string.channel_name);
            // Stays null below API 26. It is used only under the same version check further down.
            NotificationChannel mChannel = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            }

            // setChannelId matters only on API 26+, where a notification without a matching
            // channel is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Get More Apps...")
                    .setContentText("Try More New Wallpapers from our studio")
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID);

            // This local shadows the boolean field of the same name for the rest of the branch.
            Notification notification = builder.build();

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not replace it, so repeating
                // this on every onStop is harmless.
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // 101 identifies this notification, e.g. for NotificationManager.cancel().
            mNotificationManager.notify(101, notification);

        } else {

            // Opens the store page when the notification is tapped
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.playStoreLink)));
            // Same construction as the other branch, but it targets the store link from resources,
            // since no package was returned.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            name = this.getString(R.string.channel_name);
            NotificationChannel mChannel = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Same id, name and importance as the other branch, so both branches share one
                // channel.
                mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            }

            // Same builder settings as the other branch except the title and text shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Get More!")
                    .setContentText("Try More Exciting Apps")
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID);

            Notification notification = builder.build();

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Guarded because the channel object is null below API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // 101 identifies this notification, e.g. for NotificationManager.cancel().
            mNotificationManager.notify(101, notification);

        }
    }
}
