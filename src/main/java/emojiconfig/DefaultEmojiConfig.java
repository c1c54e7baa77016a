package emojiconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import emojifont.FontRequestMetadataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The emoji font set-up of the device: the font of a system font provider, if one is installed. */
public final class DefaultEmojiConfig {
    public final FontRequestMetadataLoader metadataLoader;

    private DefaultEmojiConfig(FontRequestMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }

    /** The set-up, or null when no system app provides the emoji font. */
    @SuppressWarnings("deprecation")
    public static DefaultEmojiConfig create(Context context) {
        PackageManager packages = context.getPackageManager();
        // Providers that answer the emoji font action. The first system one that can be read is
        // used.
        for (ResolveInfo info : packages.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            // Providers outside system apps are skipped, so an installed app cannot supply the
            // font.
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                List<byte[]> certificates = new ArrayList<>();
                // Every signing certificate goes into one set, against which the font request
                // matches the provider.
                for (Signature signature : packages.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures) {
                    certificates.add(signature.toByteArray());
                }
                // The query the provider resolves to its emoji font.
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font",
                        Collections.singletonList(certificates));
                return new DefaultEmojiConfig(new FontRequestMetadataLoader(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not found after the query, the result is null rather than
                // trying the next provider.
                return null;
            }
        }
        return null;
    }
}
