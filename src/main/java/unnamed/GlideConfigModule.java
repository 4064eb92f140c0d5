/*
 * Configures Glide for the app. The memory cache and the bitmap pool are each sized by Glide's
 * calculator for three screens, the disk cache holds 50 MiB in the internal cache directory,
 * decoding uses ARGB_8888 without hardware bitmaps, and URL loading goes through OkHttp. Its
 * static getters lazily compute and keep image size limits derived from the screen.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

@GlideModule
public final class GlideConfigModule extends AppGlideModule {

    private static int thumbnailSize;
    private static int maxHeight;
    private static int maxWidth;

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Two calculators are built because each one sets a different screen count, and only one
        // value is read from each.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(3.0f).build();

        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));

        MemorySizeCalculator bitmapCalculator = new MemorySizeCalculator.Builder(context).setBitmapPoolScreens(3.0f).build();
        builder.setBitmapPool(new LruBitmapPool(bitmapCalculator.getBitmapPoolSize()));

        // 52428800 bytes is 50 x 1024 x 1024, stored under a glide folder in the app's internal
        // cache.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", 52428800L));

        // Disallowing the hardware config means decoded bitmaps are never created with the
        // HARDWARE config.
        builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888).disallowHardwareConfig());
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // GlideUrl loads go through OkHttp instead of Glide's default network loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip scanning the manifest for older-style modules.
        return false;
    }

    public static int getMaxWidth() {
        // Zero marks a value not yet computed, and the first result is kept for the life of the
        // process; a screen 1080 px wide gives 1080, and one 1600 px wide gives 1440.
        if (maxWidth == 0) {
            maxWidth = Math.min(ScreenUtils.getWidthPixels(), 1440);
        }
        return maxWidth;
    }

    public static int getMaxHeight() {
        if (maxHeight == 0) {
            // Four thirds of the maximum width; for example, 1080 gives 1440.
            maxHeight = (getMaxWidth() * 4) / 3;
        }
        return maxHeight;
    }

    public static int getThumbnailSize() {
        if (thumbnailSize == 0) {
            // The smaller of a third of the shortest screen side and BitmapLayout.dpToPx(160.0f);
            // for example, a 1080 px short side gives 360 unless the second term is smaller.
            thumbnailSize = Math.min(thumbnailSize = DeviceInfo.getMinScreenSize() / 3, BitmapLayout.dpToPx(160.0f));
        }
        return thumbnailSize;
    }
}
