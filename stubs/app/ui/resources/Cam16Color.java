/*
 * Stands in for AndroidX core's CamColor (core 1.7+, which this build cannot take): a colour in
 * the CAM16 appearance model (Li et al., 2017) as hue, chroma and lightness J, with its CAM16-UCS
 * coordinates J*, a*, b*. It converts from and to sRGB colour ints under viewing conditions.
 */
package app.ui.resources;

public final class Cam16Color {
    /** Hue angle in degrees, 0..360. */
    public final float hue;
    public final float chroma;
    /** Lightness J, 0..100. */
    public final float j;
    /** CAM16-UCS coordinates. */
    public final float jstar, astar, bstar;

    private Cam16Color(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * The appearance of an sRGB colour int under the default viewing conditions.
     */
    public static Cam16Color fromColor(int argb) {
        double[] linear = {
                ColorMath.linearized(argb >> 16 & 0xff),
                ColorMath.linearized(argb >> 8 & 0xff),
                ColorMath.linearized(argb & 0xff)};
        double[] xyz = new double[3];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                xyz[row] += ColorMath.SRGB_TO_XYZ[row][col] * linear[col];
            }
        }
        ViewingEnvironment env = ViewingEnvironment.DEFAULT;
        double[] rgb = ViewingEnvironment.multiply(ViewingEnvironment.XYZ_TO_CAM16RGB, xyz);
        double[] compressed = new double[3];
        for (int i = 0; i < 3; i++) {
            compressed[i] = env.compress(env.rgbD[i] * rgb[i]);
        }
        double a = compressed[0] - 12.0 * compressed[1] / 11.0 + compressed[2] / 11.0;
        double b = (compressed[0] + compressed[1] - 2.0 * compressed[2]) / 9.0;
        double hue = Math.toDegrees(Math.atan2(b, a));
        if (hue < 0) {
            hue += 360.0;
        }
        double achromatic = (2.0 * compressed[0] + compressed[1] + 0.05 * compressed[2] - 0.305) * env.nbb;
        double j = 100.0 * Math.pow(Math.max(0.0, achromatic / env.aw), env.c * env.z);
        double eccentricity = 0.25 * (Math.cos(Math.toRadians(hue) + 2.0) + 3.8);
        double t = 50000.0 / 13.0 * env.nc * env.ncb * eccentricity * Math.hypot(a, b)
                / (compressed[0] + compressed[1] + 1.05 * compressed[2]);
        double chroma = Math.pow(t, 0.9) * Math.sqrt(j / 100.0) * Math.pow(1.64 - Math.pow(0.29, env.n), 0.73);
        return fromJchIn(j, chroma, hue, env);
    }

    /**
     * The colour of lightness j, chroma and hue (degrees) under the default viewing conditions.
     */
    public static Cam16Color fromJch(float j, float chroma, float hue) {
        return fromJchIn(j, chroma, hue, ViewingEnvironment.DEFAULT);
    }

    private static Cam16Color fromJchIn(double j, double chroma, double hue, ViewingEnvironment env) {
        double colorfulness = chroma * env.flRoot;
        double jstar = 1.7 * j / (1.0 + 0.007 * j);
        double mstar = Math.log1p(0.0228 * colorfulness) / 0.0228;
        double radians = Math.toRadians(hue);
        return new Cam16Color((float) hue, (float) chroma, (float) j, (float) jstar,
                (float) (mstar * Math.cos(radians)), (float) (mstar * Math.sin(radians)));
    }

    /**
     * The sRGB colour int of this appearance under env, each channel clamped to 0..255.
     */
    public int toColor(ViewingEnvironment env) {
        double t = 0.0;
        if (chroma != 0.0f && j > 0.0f) {
            t = Math.pow(chroma / Math.sqrt(j / 100.0) / Math.pow(1.64 - Math.pow(0.29, env.n), 0.73), 1.0 / 0.9);
        }
        double radians = Math.toRadians(hue);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double eccentricity = 0.25 * (Math.cos(radians + 2.0) + 3.8);
        double achromatic = env.aw * Math.pow(Math.max(0.0, j) / 100.0, 1.0 / (env.c * env.z));
        // p2 = 2 Ra + Ga + 0.05 Ba; with a and b this fixes the three compressed responses.
        double p2 = achromatic / env.nbb + 0.305;
        double p1 = 50000.0 / 13.0 * env.nc * env.ncb * eccentricity;
        double radius = t == 0.0 ? 0.0 : 1403.0 * t * p2 / (1403.0 * p1 + 671.0 * t * cos + 6588.0 * t * sin);
        double a = radius * cos;
        double b = radius * sin;
        double[] compressed = {
                (460.0 * p2 + 451.0 * a + 288.0 * b) / 1403.0,
                (460.0 * p2 - 891.0 * a - 261.0 * b) / 1403.0,
                (460.0 * p2 - 220.0 * a - 6300.0 * b) / 1403.0};
        double[] rgb = new double[3];
        for (int i = 0; i < 3; i++) {
            rgb[i] = env.expand(compressed[i]) / env.rgbD[i];
        }
        double[] xyz = ViewingEnvironment.multiply(ViewingEnvironment.CAM16RGB_TO_XYZ, rgb);
        double[] linear = ViewingEnvironment.multiply(ColorMath.XYZ_TO_SRGB, xyz);
        return 0xff000000 | ColorMath.delinearized(linear[0]) << 16
                | ColorMath.delinearized(linear[1]) << 8 | ColorMath.delinearized(linear[2]);
    }
}
