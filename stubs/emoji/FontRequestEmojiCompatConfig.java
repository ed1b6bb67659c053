/*
 * Stands in for AndroidX emoji2's FontRequestEmojiCompatConfig: the loader for the emoji font of
 * the system's emoji font provider. create finds that provider (a system app answering
 * androidx.content.action.LOAD_EMOJI_FONT), or returns null when the device has none.
 */
package emoji;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FontRequestEmojiCompatConfig {
    public final Object loader;

    public FontRequestEmojiCompatConfig(Object loader) {
        this.loader = loader;
    }

    public static FontRequestEmojiCompatConfig create(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent query = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : packageManager.queryIntentContentProviders(query, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider == null || provider.applicationInfo == null
                    || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                Signature[] signatures = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certificates = new ArrayList<>();
                for (Signature signature : signatures) {
                    certificates.add(signature.toByteArray());
                }
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font",
                        Collections.singletonList(certificates));
                return new FontRequestEmojiCompatConfig(new FontRequestMetadataLoader(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // The provider's package went away; look at the next one.
            }
        }
        return null;
    }
}
