package emojifont;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.MetadataRepo;

import java.io.FileInputStream;
import java.util.concurrent.Executor;

import metadata.MetadataStore;

/** Loads the emoji metadata from a font provider's emoji font, on its executor (set under its lock before a load). */
public final class FontRequestMetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final FontRequest request;

    public FontRequestMetadataLoader(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    public void load(LoaderCallbackRelay relay) {
        Executor runOn;
        // Read under the same lock the setter uses. It must be set before load, or execute throws
        // NullPointerException.
        synchronized (lock) {
            runOn = executor;
        }
        runOn.execute(() -> {
            try {
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
                // A non-OK status or an empty font list counts as failure and goes to onFailure.
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK || result.getFonts().length == 0) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                // Only the first font is used. The stream is closed once the metadata is built.
                try (FileInputStream font = (FileInputStream) context.getContentResolver().openInputStream(result.getFonts()[0].getUri())) {
                    relay.onSuccess(new MetadataStore(MetadataRepo.create(new Typeface.Builder(font.getFD()).build(), font)));
                }
            } catch (Throwable throwable) {
                // Any error, including the cast or the metadata build, goes to onFailure rather
                // than to the executor.
                relay.onFailure(throwable);
            }
        });
    }
}
