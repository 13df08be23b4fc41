package com.evbelor.coach.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide image loading in the shapes the screens use. The url may also be a local file path.
 */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to the context's lifecycle. With an Activity,
        // loading stops when the activity is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadImageCircle(Context context, String url, int errorResId, ImageView imageView) {
        // Glide shows the placeholder while loading, the error image when the load fails, and the
        // fallback when url is null.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(errorResId)
                .error(errorResId)
                .fallback(errorResId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Center-cropped image with rounded corners of radius dp.
     */
    public static void loadImageRadius(Context context, String url, int errorResId, int radius, ImageView imageView) {
        // Converts dp to px, rounded to the nearest pixel, e.g. 5dp at density 1.5 gives 7.5 + 0.5
        // = 8 px.
        int px = (int) (radius * context.getResources().getDisplayMetrics().density + 0.5f);
        // CenterCrop runs first, so the corners are rounded on the cropped image and not on parts
        // that get cut away.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(px))
                .placeholder(errorResId)
                .error(errorResId)
                .fallback(errorResId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
