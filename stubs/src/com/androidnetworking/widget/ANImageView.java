package com.androidnetworking.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * Part of the Fast Android Networking replacement: the image view type of a MainActivity field
 * that nothing fills.
 */
public class ANImageView extends ImageView {
    /**
     * Has only a Context constructor and no setImageUrl, unlike the library's ANImageView, which
     * loads a URL and can be inflated from XML.
     */
    public ANImageView(Context context) {
        super(context);
    }
}
