/*
 * Static helpers for the live screens. One hands image loading to Glide, using the same
 * placeholder for the loading, missing and failed cases. The other formats a count of seconds as
 * zero-padded clock text.
 */
package com.elretor.dajkapp.widget.live;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * Image loading and time formatting for the live screens.
 */
public class ImageLoader {

    /**
     * Shows the placeholder while loading and when the URL is empty or fails.
     */
    public static void display(Context context, ImageView image, String url, int placeholderRes) {
        // Null or empty URLs never reach Glide; the placeholder is set directly instead.
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(image);
    }

    /**
     * For example, 3725 gives "01:02:05". Hours are not wrapped at 24.
     */
    public static String formatElapsed(long seconds) {
        // Hours above 99 simply widen the text: 360000 gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
