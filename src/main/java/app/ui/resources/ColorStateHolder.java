/*
 * Immutable holder that pairs a ColorValue with a width, a height and a label, as one
 * StateListEntry.
 */
package app.ui.resources;

import values.ColorValue;

public final class ColorStateHolder implements StateListEntry {
    public final ColorValue value;
    public final int width;
    public final int height;
    public final String label;

    public ColorStateHolder(ColorValue value, int width, int height, String label) {
        this.value = value;
        this.width = width;
        this.height = height;
        this.label = label;
    }
}
