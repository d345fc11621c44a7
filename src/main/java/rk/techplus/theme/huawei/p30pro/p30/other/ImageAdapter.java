/*
 * Feeds a ViewPager one ImageView per drawable id in images. Each page's view is built in
 * instantiateItem and removed in destroyItem, and that view is also the key the pager gets back.
 * That is why isViewFromObject only has to compare by identity.
 */
package rk.techplus.theme.huawei.p30pro.p30.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import rk.techplus.theme.huawei.p30pro.p30.R;

/**
 * Pages through the theme's preview images, one ImageView a page.
 */
public class ImageAdapter extends PagerAdapter {
    Context context;
    /**
     * Order here is page order, and getCount follows the array's length, so adding an id adds a
     * page.
     */
    int[] images = {R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3};

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops, rather than leaving bars, for an image whose
        // aspect ratio differs from the page.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        // The pager does not attach the view itself, so without addView the page would stay empty.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view instantiateItem added; without this, views would pile up in the
        // pager as the user swipes.
        container.removeView((View) object);
    }
}
