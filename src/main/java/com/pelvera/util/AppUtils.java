package com.pelvera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Shared helpers for images, the soft keyboard, sharing and fragment transactions.
 */
public class AppUtils {

    /**
     * Package of the Facebook app, used to target the share intent first.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * With isCenterCrop the image is cropped to fill the view's shape instead of being fitted
     * inside it.
     */
    public static void loadImage(Context context, ImageView imageView, String url, boolean isCenterCrop) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (isCenterCrop) {
            request = request.centerCrop();
        }
        request.into(imageView);
    }

    /**
     * The placeholder shows while loading and also when url is null or fails, so a recycled view
     * never keeps an earlier image.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * Without a logo the view is cleared and hidden; with one it is shown and loaded.
     */
    public static void loadImageBrand(Context context, ImageView imageView, boolean hasLogo, String url) {
        if (hasLogo) {
            imageView.setVisibility(View.VISIBLE);
            loadImage(context, imageView, url);
        } else {
            Glide.with(context).clear(imageView);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * null gives "", a value starting with "http" is kept, and an image name gets the image
     * storage prefix (see ImageManager).
     */
    public static String getImageUrl(String url) {
        if (url == null) {
            return "";
        }
        // http and https URLs are both returned unchanged, since "https" also starts with "http".
        if (url.startsWith("http")) {
            return url;
        }
        // For example, "a.jpg" becomes the base URL ending in "images/" followed by "a.jpg".
        return ImageManager.getImageBaseUrl() + url;
    }

    /**
     * Does nothing when no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so both checks make this a no-op.
        if (focusedView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Shares the title and the image link through a send intent: straight to the Facebook app
     * when it can be resolved, otherwise through the system chooser. Facebook takes only a link
     * from shared text, so the article content is not part of the share.
     */
    public static void facebookShare(Activity activity, String imageUrl, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // A null imageUrl gives an empty link, so a share with no title carries empty text.
        String link = getImageUrl(imageUrl);
        // With no title the text is just the link; otherwise it is the title, a newline, then the
        // link.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? link : title + "\n" + link);
        startShare(activity, intent);
    }

    /**
     * Saves the bitmap to the shared image store and shares it as a JPEG, the same way as
     * facebookShare. Nothing is shared when the image cannot be saved.
     */
    public static void facebookShareProduct(Activity activity, Bitmap bitmap, String title, String description) {
        // insertImage returns null when saving fails.
        String imagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, description);
        if (imagePath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
        // Lets the receiving app read the saved image's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(activity, intent);
    }

    private static void startShare(Activity activity, Intent intent) {
        // resolveActivity returns null when the Facebook app is not installed or cannot take this
        // intent.
        intent.setPackage(FACEBOOK_PACKAGE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            // The package is cleared again so the chooser lists every app that accepts the send.
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }

    /**
     * Adds the fragment on top of what the container already shows; with addToBackStack, Back
     * removes it again.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId,
                                   String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add, not replace, so the fragment underneath stays and keeps its state.
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            // The tag is also used as the back-stack entry name.
            transaction.addToBackStack(tag);
        }
        // commit runs asynchronously and throws if called after the activity's state is saved.
        transaction.commit();
    }
}
