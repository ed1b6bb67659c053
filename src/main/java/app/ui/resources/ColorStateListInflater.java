/*
 * Builds a ColorStateList from a selector XML resource: parseRoot skips to the first start tag and
 * hands the parser to parseSelector, which turns each direct item child into one color and one
 * state set. Each item color is read from the resource, following a nested color state list to its
 * default color when the reference is not a plain color. The color is then optionally scaled in
 * alpha and moved to a requested L* lightness by searching CAM16 colors of the same hue. Colors
 * and state sets grow in two parallel arrays, trimmed to size at the end, so index i of both
 * always describes the same item.
 */
package app.ui.resources;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.obriria.wifinetworkscanner.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import androidx.core.math.MathUtils;
import styleable.ColorStateAttrs;

public abstract class ColorStateListInflater {
   /**
    * Holds one TypedValue per thread so that resolving a color reference reuses it instead of
    * allocating one per item; getValue refills it before each read, so contents never carry over
    * between items.
    */
   public static final ThreadLocal typedValueCache = new ThreadLocal();

   public static ColorStateList parseRoot(Resources r, XmlResourceParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
      AttributeSet attrs = Xml.asAttributeSet(parser);

      int type;
      // Advances past the prolog, whitespace and comments until a START_TAG (2) or END_DOCUMENT
      // (1); a document with no element ends on END_DOCUMENT and is rejected below.
      do {
         type = parser.next();
      } while(type != 2 && type != 1);

      if (type != 2) {
         throw new XmlPullParserException("No start tag found");
      } else {
         return parseSelector(r, parser, attrs, theme);
      }
   }

   /**
    * Expects the parser to sit on the root start tag; only a selector root is accepted, and the
    * returned list holds the items in document order.
    */
   public static ColorStateList parseSelector(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
      String pName = parser.getName();
      if (!pName.equals("selector")) {
         throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + pName);
      } else {
         int listSize = 0;
         // Parallel arrays with a starting capacity of 20; listSize counts the filled slots of
         // both.
         int[] colorList = new int[20];
         int[][] stateSpecList = new int[20][];
         // Items must sit exactly one level below the selector; start tags named item at deeper
         // levels fail the depth check below and are ignored.
         int innerDepth = parser.getDepth() + 1;

         for(int type = parser.next(); type != 1; type = parser.next()) {
            int depth = parser.getDepth();
            // An END_TAG (3) shallower than the item level is the selector's own closing tag, so
            // parsing stops there and anything after it is left unread.
            if (depth < innerDepth && type == 3) {
               break;
            }

            if (type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
               TypedArray a;
               if (theme == null) {
                  a = r.obtainAttributes(attrs, ColorStateAttrs.attrs);
               } else {
                  a = theme.obtainStyledAttributes(attrs, ColorStateAttrs.attrs, 0, 0);
               }

               // Fallback kept when the item has no color attribute, because every getColor call
               // below passes it as the default.
               int baseColor = -65281;
               int colorRes = a.getResourceId(0, -1);
               if (colorRes != -1) {
                  TypedValue value = (TypedValue)typedValueCache.get();
                  if (value == null) {
                     value = new TypedValue();
                     typedValueCache.set(value);
                  }

                  // With resolveRefs true, reference chains are followed; types 28 to 31 are the
                  // TypedValue color-int range, which means the item names a plain color.
                  r.getValue(colorRes, value, true);
                  if (value.type >= 28 && value.type <= 31) {
                     baseColor = a.getColor(0, baseColor);
                  } else {
                     // the item points at another color state list; use its default color
                     try (XmlResourceParser colorXml = r.getXml(colorRes)) {
                        baseColor = parseRoot(r, colorXml, theme).getDefaultColor();
                     } catch (Exception e) {
                        baseColor = a.getColor(0, baseColor);
                     }
                  }
               } else {
                  baseColor = a.getColor(0, baseColor);
               }

               float alphaMod = 1.0F;
               // Alpha comes from index 1 when present, otherwise from index 3; if neither is set
               // the multiplier stays 1, which skips the alpha step.
               if (a.hasValue(1)) {
                  alphaMod = a.getFloat(1, 1.0F);
               } else if (a.hasValue(3)) {
                  alphaMod = a.getFloat(3, 1.0F);
               }

               float lstarMod = -1.0F;
               // Index 2 is consulted only on API 31 and above; otherwise index 4 is read, and -1
               // means the lightness is left unchanged.
               if (Build.VERSION.SDK_INT >= 31 && a.hasValue(2)) {
                  lstarMod = a.getFloat(2, -1.0F);
               } else {
                  lstarMod = a.getFloat(4, -1.0F);
               }

               a.recycle();
               int numAttrs = attrs.getAttributeCount();
               int[] stateSpec = new int[numAttrs];
               int specIndex = 0;

               // Every attribute other than a color, alpha or lStar becomes a state: its resource
               // id when the value is true, the negated id when false. For example,
               // state_pressed="false" adds -id, which means not pressed.
               for(int i = 0; i < numAttrs; ++i) {
                  int stateResId = attrs.getAttributeNameResource(i);
                  if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha && stateResId != R.attr.alpha && stateResId != R.attr.lStar) {
                     stateSpec[specIndex++] = attrs.getAttributeBooleanValue(i, false) ? stateResId : -stateResId;
                  }
               }

               // Cuts the array down to the states actually written, so an item with only a color
               // gets an empty set, which matches every state.
               stateSpec = StateSet.trimStateSet(stateSpec, specIndex);
               // Values outside 0 to 100, including the -1 default, leave the color's lightness
               // untouched.
               boolean didLstarModify = lstarMod >= 0.0F && lstarMod <= 100.0F;
               if (alphaMod != 1.0F || didLstarModify) {
                  int alpha = Color.alpha(baseColor);
                  // Scales the existing alpha with rounding: alpha 255 with modifier 0.5 gives
                  // 127.5 + 0.5, which truncates to 128. The clamp stops modifiers above 1 from
                  // exceeding 255.
                  int alphaComponent = MathUtils.clamp((int)((float)alpha * alphaMod + 0.5F), 0, 255);
                  if (didLstarModify) {
                     Cam16Color hctColor = Cam16Color.fromColor(baseColor);
                     float hue = hctColor.hue;
                     float chroma = hctColor.chroma;
                     ViewingEnvironment viewing = ViewingEnvironment.DEFAULT;
                     // Nearly gray colors (chroma below 1) and targets that round to 0 or 100 skip
                     // the search and take a gray of the requested L* directly.
                     if (!(chroma < 1.0F) && Math.round(lstarMod) > 0.0F && Math.round(lstarMod) < 100.0F) {
                        hue = hue < 0.0F ? 0.0F : Math.min(360.0F, hue);
                        // bisect the chroma; for each chroma bisect J until the color has the requested L*
                        float lowChroma = 0.0F;
                        float midChroma = chroma;
                        boolean isFirstBinSearch = true;
                        Cam16Color bestColor = null;

                        search: {
                           // The outer loop narrows the chroma interval until it is under 0.4
                           // wide; for each chroma, the inner loop bisects J over 0 to 100 until
                           // the interval is at most 0.01 wide.
                           while(Math.abs(lowChroma - chroma) >= 0.4F) {
                              float minJDifference = 1000.0F;
                              float upperJ = 100.0F;
                              float lowerJ = 0.0F;
                              float minChromaDiff = 1000.0F;
                              Cam16Color foundColor = null;

                              while(Math.abs(lowerJ - upperJ) > 0.01F) {
                                 float midJ = (upperJ - lowerJ) / 2.0F + lowerJ;
                                 int argb = Cam16Color.fromJch(midJ, midChroma, hue).toColor(ViewingEnvironment.DEFAULT);
                                 float lComparison = ColorMath.linearized(Color.red(argb));
                                 float aComparison = ColorMath.linearized(Color.green(argb));
                                 float bComparison = ColorMath.linearized(Color.blue(argb));
                                 // Applies the Y row of the sRGB-to-XYZ matrix to the linearized
                                 // channels, scales the result to 0..1 and maps it to L*, with a
                                 // linear branch for very dark values.
                                 float yComparison = ColorMath.SRGB_TO_XYZ[1][0] * lComparison + ColorMath.SRGB_TO_XYZ[1][1] * aComparison + ColorMath.SRGB_TO_XYZ[1][2] * bComparison;
                                 yComparison /= 100.0F;
                                 float fyComparison = yComparison <= 0.008856452F ? 903.2963F * yComparison : 116.0F * (float)Math.cbrt((double)yComparison) - 16.0F;
                                 float jDifference = Math.abs(lstarMod - fyComparison);
                                 // A candidate must land within 0.2 of the target L* and
                                 // round-trip through CAM16 at the same hue with a color
                                 // difference of at most 1; the latest candidate that passes
                                 // replaces any earlier one.
                                 if (jDifference < 0.2F) {
                                    Cam16Color cam16ClipDiff = Cam16Color.fromColor(argb);
                                    Cam16Color cam16Chroma = Cam16Color.fromJch(cam16ClipDiff.j, cam16ClipDiff.chroma, hue);
                                    float diffJ = cam16ClipDiff.jstar - cam16Chroma.jstar;
                                    float diffC = cam16ClipDiff.astar - cam16Chroma.astar;
                                    float diffH = cam16ClipDiff.bstar - cam16Chroma.bstar;
                                    float chromaDiff = (float)(Math.pow(Math.sqrt((double)(diffJ * diffJ + diffC * diffC + diffH * diffH)), 0.63) * 1.41);
                                    if (chromaDiff <= 1.0F) {
                                       minChromaDiff = chromaDiff;
                                       minJDifference = jDifference;
                                       foundColor = cam16ClipDiff;
                                    }
                                 }

                                 if (minJDifference == 0.0F && minChromaDiff == 0.0F) {
                                    break;
                                 }

                                 // L* rises with J, so a result that is too dark raises the lower
                                 // bound and one that is too light lowers the upper bound.
                                 if (fyComparison < lstarMod) {
                                    lowerJ = midJ;
                                 } else {
                                    upperJ = midJ;
                                 }
                              }

                              // The first pass tries the full original chroma and uses a hit at
                              // once; otherwise chroma bisection starts from the midpoint.
                              if (isFirstBinSearch) {
                                 if (foundColor != null) {
                                    baseColor = foundColor.toColor(viewing);
                                    break search;
                                 }

                                 midChroma = (chroma - lowChroma) / 2.0F + lowChroma;
                                 isFirstBinSearch = false;
                              } else {
                                 // No match means this chroma cannot be reached at the requested
                                 // lightness, so the upper bound drops; a match raises the lower
                                 // bound and becomes the best color so far.
                                 if (foundColor == null) {
                                    chroma = midChroma;
                                 } else {
                                    bestColor = foundColor;
                                    lowChroma = midChroma;
                                 }

                                 midChroma = (chroma - lowChroma) / 2.0F + lowChroma;
                              }
                           }

                           // If no chroma ever matched, a gray of the target L* is used.
                           if (bestColor == null) {
                              baseColor = ColorMath.colorFromLstar(lstarMod);
                           } else {
                              baseColor = bestColor.toColor(viewing);
                           }
                        }
                     } else {
                        baseColor = ColorMath.colorFromLstar(lstarMod);
                     }
                  }

                  // Keeps the RGB bits and puts the computed alpha in the top byte; this runs
                  // whenever either the alpha or the L* changed.
                  baseColor = baseColor & 16777215 | alphaComponent << 24;
               }

               int newSize = listSize + 1;
               // Grows capacity to twice the count, or to 8 when the count is at most 4; for
               // example, adding the 21st item grows 20 slots to 40.
               if (newSize > colorList.length) {
                  int[] cloneColor = new int[listSize <= 4 ? 8 : listSize * 2];
                  System.arraycopy(colorList, 0, cloneColor, 0, listSize);
                  colorList = cloneColor;
               }

               colorList[listSize] = baseColor;
               if (newSize > stateSpecList.length) {
                  int[][] cloneSpecs = (int[][])Array.newInstance(stateSpecList.getClass().getComponentType(), listSize <= 4 ? 8 : listSize * 2);
                  System.arraycopy(stateSpecList, 0, cloneSpecs, 0, listSize);
                  stateSpecList = cloneSpecs;
               }

               stateSpecList[listSize] = stateSpec;
               listSize = newSize;
            }
         }

         // Copies into exact-size arrays so that no trailing empty slots reach ColorStateList.
         int[] colors = new int[listSize];
         int[][] stateSpecs = new int[listSize][];
         System.arraycopy(colorList, 0, colors, 0, listSize);
         System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
         return new ColorStateList(stateSpecs, colors);
      }
   }
}
