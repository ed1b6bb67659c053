/*
 * Stands in for AndroidX core's CamUtils (core 1.7+, which this build cannot take): sRGB
 * linearisation and encoding, the sRGB (D65) to XYZ matrix, and L* (CIE 1976 lightness)
 * conversions.
 */
package app.ui.resources;

public final class ColorMath {
    /** Linear sRGB (0..100) to XYZ (Y = 100 for white), D65. */
    public static final float[][] SRGB_TO_XYZ = {
            {0.4124564f, 0.3575761f, 0.1804375f},
            {0.2126729f, 0.7151522f, 0.0721750f},
            {0.0193339f, 0.1191920f, 0.9503041f}};
    static final double[][] XYZ_TO_SRGB = {
            {3.24045484, -1.53713885, -0.49853155},
            {-0.96926639, 1.87601093, 0.04155608},
            {0.05564342, -0.20402585, 1.05722516}};

    private ColorMath() {
    }

    /**
     * An 8-bit sRGB channel as linear light, 0..100.
     */
    public static float linearized(int channel) {
        double v = channel / 255.0;
        double linear = v <= 0.04045 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
        return (float) (linear * 100.0);
    }

    /**
     * Linear light 0..100 as an 8-bit sRGB channel, clamped.
     */
    static int delinearized(double linear) {
        double v = linear / 100.0;
        double encoded = v <= 0.0031308 ? v * 12.92 : 1.055 * Math.pow(v, 1.0 / 2.4) - 0.055;
        return (int) Math.max(0, Math.min(255, Math.round(encoded * 255.0)));
    }

    /**
     * Relative luminance Y (0..100) of lightness L*.
     */
    static double yFromLstar(double lstar) {
        double fy = (lstar + 16.0) / 116.0;
        double cube = fy * fy * fy;
        return 100.0 * (cube > 216.0 / 24389.0 ? cube : lstar / (24389.0 / 27.0));
    }

    /**
     * The opaque grey whose lightness is lstar.
     */
    public static int colorFromLstar(float lstar) {
        int grey = delinearized(yFromLstar(lstar));
        return 0xff000000 | grey << 16 | grey << 8 | grey;
    }
}
