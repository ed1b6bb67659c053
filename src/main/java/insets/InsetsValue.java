/*
 * Immutable holder of four integer insets, convertible to and from the platform Insets type. The
 * factories fromInsets and max both route through of, which returns the shared NONE instance for
 * all-zero values.
 */
package insets;

import android.graphics.Insets;

public final class InsetsValue {
    /**
     * Because equals compares values, callers need not rely on identity with NONE.
     */
    public static final InsetsValue NONE = new InsetsValue(0, 0, 0, 0);
    public final int top, left, bottom, right;

    /**
     * Arguments come in left, top, right, bottom order, unlike the field declaration order;
     * swapping them moves values to the wrong sides.
     */
    public InsetsValue(int left, int top, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }


    /**
     * Goes through of, so all-zero platform insets become NONE.
     */
    public static InsetsValue fromInsets(Insets insets) {
        return of(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom
        );
    }

    /**
     * Creates a new InsetsValue instance with the specified left, top, right, and bottom values.
     * If all values are 0, then NONE instance is returned.
     *
     * @param left   the left inset value
     * @param top    the top inset value
     * @param right  the right inset value
     * @param bottom the bottom inset value
     * @return a new InsetsValue instance or NONE if all values are 0
     */
    public static InsetsValue of(int left, int top, int right, int bottom) {
        return left == 0 && top == 0 && right == 0 && bottom == 0
                ? NONE
                : new InsetsValue(left, top, right, bottom);
    }

    /**
     * Takes in two InsetsValue objects as arguments and returns a new InsetsValue
     * object that has the larger value of each corresponding field (left, top, right, and bottom)
     * out of the two input InsetsValue objects.
     *
     * @param a the first object
     * @param b the second object
     * @return a new InsetsValue object containing the greater of each side
     */
    public static InsetsValue max(InsetsValue a, InsetsValue b) {
        // Per side, e.g. a=(10,0,0,24) and b=(0,30,0,16) give (10,30,0,24); two NONE inputs give
        // NONE again.
        return of(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom));
    }

    /**
     * Converts this instance to an Android Insets object.
     *
     * @return an Insets object
     */
    public Insets toInsets() {
        // Passes the fields in the same left, top, right, bottom order as the constructor.
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match; since the class is final, this is equivalent to an
        // instanceof check.
        if (o == null || getClass() != o.getClass()) return false;

        InsetsValue insets = (InsetsValue) o;

        if (bottom != insets.bottom) return false;
        if (left != insets.left) return false;
        if (right != insets.right) return false;
        return top == insets.top;
    }

    @Override
    public int hashCode() {
        // A 31-based polynomial over the four sides, consistent with equals; e.g. (1,2,3,4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
