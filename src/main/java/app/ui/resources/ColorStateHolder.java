/*
 * Immutable holder that pairs a FontRequest with a fetch strategy, a timeout in milliseconds and a
 * system font family name, as one FontResourcesParserCompat.FamilyResourceEntry.
 */
package app.ui.resources;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontRequest;

public final class ColorStateHolder implements FontResourcesParserCompat.FamilyResourceEntry {
    public final FontRequest request;
    public final int strategy;
    public final int timeoutMs;
    public final String systemFontFamilyName;

    public ColorStateHolder(FontRequest request, int strategy, int timeoutMs, String systemFontFamilyName) {
        this.request = request;
        this.strategy = strategy;
        this.timeoutMs = timeoutMs;
        this.systemFontFamilyName = systemFontFamilyName;
    }
}
