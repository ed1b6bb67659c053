/*
 * Stands in for AndroidX core's CAM16 viewing conditions (core 1.7+, which this build cannot
 * take): the values of the CAM16 colour appearance model (Li et al., 2017) derived from a white
 * point, an adapting luminance, a background luminance and the surround. DEFAULT is sRGB's D65
 * white, a 200 lux room (adapting luminance 200/pi times the L* 50 grey) on an L* 50 grey
 * background, average surround.
 */
package app.ui.resources;

public final class ViewingEnvironment {
    /** CAM16's cone-response matrix (M16), XYZ to RGB. */
    static final double[][] XYZ_TO_CAM16RGB = {
            {0.401288, 0.650173, -0.051461},
            {-0.250268, 1.204414, 0.045854},
            {-0.002079, 0.048952, 0.953127}};
    static final double[][] CAM16RGB_TO_XYZ = {
            {1.86206786, -1.01125463, 0.14918678},
            {0.38752654, 0.62144744, -0.00897399},
            {-0.0158415, -0.03412294, 1.04996444}};
    /** Declared after the matrices, which its constructor uses. */
    public static final ViewingEnvironment DEFAULT = new ViewingEnvironment(
            new double[]{95.047, 100.0, 108.883}, 200.0 / Math.PI * ColorMath.yFromLstar(50.0) / 100.0,
            ColorMath.yFromLstar(50.0), 1.0, 0.69, 1.0);

    /** Background over white luminance, and the exponent base z. */
    final double n, z;
    /** Surround: exponential nonlinearity c and chromatic induction Nc. */
    final double c, nc;
    /** Background and chromatic brightness induction factors (equal in CAM16). */
    final double nbb, ncb;
    /** Luminance adaptation factor F_L and its fourth root. */
    final double fl, flRoot;
    /** Per-channel degree-of-adaptation gains. */
    final double[] rgbD = new double[3];
    /** Achromatic response of the white point. */
    final double aw;

    /**
     * whitePoint in XYZ (Y = 100), adaptingLuminance L_A in cd/m2, backgroundY 0..100, surround
     * factor F, exponent c and induction Nc.
     */
    public ViewingEnvironment(double[] whitePoint, double adaptingLuminance, double backgroundY, double f, double c, double nc) {
        this.c = c;
        this.nc = nc;
        double k = 1.0 / (5.0 * adaptingLuminance + 1.0);
        double k4 = k * k * k * k;
        fl = 0.2 * k4 * (5.0 * adaptingLuminance) + 0.1 * (1.0 - k4) * (1.0 - k4) * Math.cbrt(5.0 * adaptingLuminance);
        flRoot = Math.pow(fl, 0.25);
        n = backgroundY / whitePoint[1];
        z = 1.48 + Math.sqrt(n);
        nbb = 0.725 / Math.pow(n, 0.2);
        ncb = nbb;
        double d = f * (1.0 - (1.0 / 3.6) * Math.exp((-adaptingLuminance - 42.0) / 92.0));
        d = Math.max(0.0, Math.min(1.0, d));
        double[] rgbW = multiply(XYZ_TO_CAM16RGB, whitePoint);
        double[] adapted = new double[3];
        for (int i = 0; i < 3; i++) {
            rgbD[i] = d * whitePoint[1] / rgbW[i] + 1.0 - d;
            adapted[i] = compress(rgbD[i] * rgbW[i]);
        }
        aw = (2.0 * adapted[0] + adapted[1] + 0.05 * adapted[2] - 0.305) * nbb;
    }

    /** Post-adaptation nonlinear compression of one adapted cone response. */
    double compress(double channel) {
        double p = Math.pow(fl * Math.abs(channel) / 100.0, 0.42);
        return Math.signum(channel) * 400.0 * p / (p + 27.13) + 0.1;
    }

    /** Inverse of compress. */
    double expand(double compressed) {
        double v = compressed - 0.1;
        double base = Math.max(0.0, 27.13 * Math.abs(v) / (400.0 - Math.abs(v)));
        return Math.signum(v) * 100.0 / fl * Math.pow(base, 1.0 / 0.42);
    }

    static double[] multiply(double[][] m, double[] v) {
        return new double[]{
                m[0][0] * v[0] + m[0][1] * v[1] + m[0][2] * v[2],
                m[1][0] * v[0] + m[1][1] * v[1] + m[1][2] * v[2],
                m[2][0] * v[0] + m[2][1] * v[1] + m[2][2] * v[2]};
    }
}
