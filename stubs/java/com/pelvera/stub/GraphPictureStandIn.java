// Stand-in for Facebook's Graph picture endpoint, which cannot be reached in tests: a Glide model
// loader that answers https://graph.facebook.com/... picture URLs with a small local PNG.
package com.pelvera.stub;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;

/**
 * Glide loader answering each String model that starts with the Graph host with one fixed
 * in-memory image, ignoring width, height and options.
 */
public final class GraphPictureStandIn implements ModelLoader<String, InputStream> {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

    /** Puts this loader in front of Glide's own loaders for String models. */
    public static void install(Context context) {
        Glide.get(context).getRegistry().prepend(String.class, InputStream.class,
                new ModelLoaderFactory<String, InputStream>() {
                    @NonNull
                    @Override
                    public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                        return new GraphPictureStandIn();
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    @Override
    public boolean handles(@NonNull String model) {
        return model.startsWith("https://graph.facebook.com/");
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new DataFetcher<InputStream>() {
            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                callback.onDataReady(new ByteArrayInputStream(PNG));
            }

            @Override
            public void cleanup() {
            }

            @Override
            public void cancel() {
            }

            @NonNull
            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                // Reports REMOTE although the bytes come from memory, not the network.
                return DataSource.REMOTE;
            }
        });
    }
}
