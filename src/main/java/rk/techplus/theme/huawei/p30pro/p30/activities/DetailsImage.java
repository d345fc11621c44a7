/*
 * Shows one wallpaper full screen. It inflates details_image, then has Picasso load the intent's
 * "url" into its image view, showing the loading drawable while the load runs and the error
 * drawable if it fails.
 */
package rk.techplus.theme.huawei.p30pro.p30.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import rk.techplus.theme.huawei.p30pro.p30.R;

/**
 * Shows the wallpaper whose URL MainActivity passes in extra "url".
 */
public class DetailsImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById below, or R.id.image is not in the view tree yet.
        setContentView(R.layout.details_image);

        Picasso.with(this).load(getIntent().getStringExtra("url"))
                .placeholder(R.drawable.loading)
                .error(R.drawable.error)
                .into((ImageView) findViewById(R.id.image));
    }
}
