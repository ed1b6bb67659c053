/*
 * Stands in for Google Play services' SafeParcelReader under the name and short method names
 * ParcelCreator calls it by; each method hands on to the SafeParcelReader method named after it.
 * (The app's own helpers that the release build also filed under this name live elsewhere.)
 */
package billing.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

public final class o1_2 {
    private o1_2() {
    }

    /** validateObjectHeader */
    public static int j0(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /** skipUnknownField */
    public static void g0(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    /** ensureAtEnd */
    public static void u(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    /** readInt */
    public static int T(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    /** readLong */
    public static long U(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    /** readBoolean */
    public static boolean Q(Parcel parcel, int header) {
        return SafeParcelReader.readBoolean(parcel, header);
    }

    /** createString */
    public static String o(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    /** createBundle */
    public static Bundle k(Parcel parcel, int header) {
        return SafeParcelReader.createBundle(parcel, header);
    }

    /** createStringList */
    public static ArrayList<String> q(Parcel parcel, int header) {
        return SafeParcelReader.createStringList(parcel, header);
    }

    /** createParcelable */
    public static <T> T n(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    /** createTypedArray */
    public static <T> T[] r(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedArray(parcel, header, creator);
    }

    /** readIBinder */
    public static IBinder S(Parcel parcel, int header) {
        return SafeParcelReader.readIBinder(parcel, header);
    }
}
