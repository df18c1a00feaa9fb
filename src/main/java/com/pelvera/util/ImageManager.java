package com.pelvera.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads images to the image storage. The storage base URL comes from the system property
 * "pelvera.storage.url"; images live under its "images/" folder.
 */
public class ImageManager {

    private static final String STORAGE_URL_PROPERTY = "pelvera.storage.url";
    /**
     * Used when the system property is not set.
     */
    private static final String DEFAULT_STORAGE_URL = "https://storage.example/";
    /**
     * Content type sent with every upload.
     */
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    private static OkHttpClient client;

    /**
     * Base URL of the stored images, ending in "images/".
     */
    static String getImageBaseUrl() {
        String storageUrl = System.getProperty(STORAGE_URL_PROPERTY, DEFAULT_STORAGE_URL);
        // Adds a missing trailing slash, so a base with or without one gives the same image URLs.
        if (!storageUrl.endsWith("/")) {
            storageUrl += "/";
        }
        return storageUrl + "images/";
    }

    /**
     * Created lazily under a lock, so concurrent uploads share one client and its connection pool.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Compresses the bitmap to JPEG and stores it under a new random name with an HTTP PUT. This
     * blocks, so it must run off the main thread.
     *
     * @return the stored image name, a random UUID with ".jpg"; AppUtils.getImageUrl turns it into
     * its URL.
     * @throws IOException when the request fails or the storage answers with an error status.
     */
    public static String uploadImage(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 90 of 100. The bitmap is re-encoded, so the stored file is JPEG even when a PNG
        // was picked.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

        // A fresh UUID on each call, so every upload gets its own name.
        String imageName = UUID.randomUUID().toString() + ".jpg";
        Request request = new Request.Builder()
                .url(getImageBaseUrl() + imageName)
                .put(RequestBody.create(JPEG, stream.toByteArray()))
                .build();

        // try-with-resources closes the response, releasing the connection even on an error
        // status.
        try (Response response = getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Image upload failed with HTTP " + response.code());
            }
        }
        // Returns the bare name, not the full URL.
        return imageName;
    }
}
