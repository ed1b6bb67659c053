/*
 * Immutable holder that pairs a FontRequest with a width, a height and a label, as one
 * StateListEntry.
 */
package app.ui.resources;

import androidx.core.provider.FontRequest;

public final class ColorStateHolder implements StateListEntry {
    public final FontRequest value;
    public final int width;
    public final int height;
    public final String label;

    public ColorStateHolder(FontRequest value, int width, int height, String label) {
        this.value = value;
        this.width = width;
        this.height = height;
        this.label = label;
    }
}
