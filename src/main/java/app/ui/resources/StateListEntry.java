/*
 * AndroidX core's FontResourcesParserCompat.FamilyResourceEntry: one parsed font-family resource.
 */
package app.ui.resources;

import androidx.core.content.res.FontResourcesParserCompat;

public interface StateListEntry extends FontResourcesParserCompat.FamilyResourceEntry {
}
