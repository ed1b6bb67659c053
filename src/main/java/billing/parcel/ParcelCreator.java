/*
 * Rebuilds one of twelve value types from a Parcel, choosing the type by the integer fixed at
 * construction, and makes arrays of the same type in newArray. Each branch of createFromParcel
 * runs the same loop. It takes an end position from SafeParcelReader.validateObjectHeader, reads
 * an int header for each field, and picks the field by the header's low 16 bits. It stores the
 * result of a SafeParcelReader call into a local, then builds the object once the loop ends. Both
 * methods read componentMarker alone, so one instance always yields a single type.
 */
package billing.parcel;

import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import safeparcel.SafeParcelReader;

/**
 * {@link Parcelable.Creator} for several parcel types; {@link #componentMarker}
 * selects which type is read from a parcel and which array type is created.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Chooses the branch in both createFromParcel and newArray; values 0 to 11 each name a type,
     * and any other value, negative ones included, falls to the default branch that yields
     * IntWrapper.
     */
    public final int componentMarker;

    /**
     * The marker is final and set only here, so an instance's type can never change after
     * construction.
     */
    public ParcelCreator(int componentMarker) {
        this.componentMarker = componentMarker;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // Every case below starts at the reader's current position and leaves the parcel at the
        // position set by the final SafeParcelReader.ensureAtEnd call.
        switch (componentMarker) {
        case 1: {
            // The value from SafeParcelReader.validateObjectHeader acts as the exclusive end of
            // this object's fields; the loop stops once dataPosition reaches it.
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            int i = 0;

            // Fields may come in any order, and a field id seen twice keeps the last value,
            // because each case just reassigns its local. A field that never appears keeps its
            // initial 0, false or null.
            while (in.dataPosition() < dataEnd) {
                // The header is passed whole to the SafeParcelReader methods below, so it must be
                // kept and not replaced by its low bits.
                final int header = in.readInt();

                // Casting to char keeps only the low 16 bits as the field id; for example, a
                // header of 0x00080002 becomes 2 and so selects case 2.
                switch ((char) header) {
                case 2:
                    i = SafeParcelReader.readInt(in, header);
                    break;
                default:
                    // Any id without a case, such as 1 here, goes to
                    // SafeParcelReader.skipUnknownField with its header and sets no value, so the
                    // loop still moves on to the next header.
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            // SafeParcelReader.ensureAtEnd is called with the same end position after the loop,
            // before the object is built; every branch keeps this order.
            SafeParcelReader.ensureAtEnd(in, dataEnd);
            // If field 2 never appeared, the IntValue is built with 0.
            return new IntValue(i);
        }
        // Ids 1 and 2 map in order to the first and second constructor arguments.
        case 5: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            int i0 = 0;
            int i1 = 0;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 1:
                    i0 = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    i1 = SafeParcelReader.readInt(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            return new RequestConfigurationParcel(i0, i1);
        }
        // Only id 15 is stored; every other id, 1 included, goes to the default branch, and with
        // no id 15 the SearchAdRequestParcel holds null.
        case 6: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            String s0 = null;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 15:
                    s0 = SafeParcelReader.createString(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            return new SearchAdRequestParcel(s0);
        }
        // Marker 0 has its own case; it is not the default, and it builds an AdDataParcel from
        // ids 1 and 2.
        case 0: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            String s0 = null;
            String s1 = null;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 1:
                    s0 = SafeParcelReader.createString(in, header);
                    break;
                case 2:
                    s1 = SafeParcelReader.createString(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            return new AdDataParcel(s0, s1);
        }
        // The three booleans come from ids 2, 3 and 4; id 1 is not read into anything.
        case 7: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            boolean flag0 = false;
            boolean flag1 = false;
            boolean flag2 = false;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 2:
                    flag0 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 3:
                    flag1 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 4:
                    flag2 = SafeParcelReader.readBoolean(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            return new VideoOptionsParcel(flag0, flag1, flag2);
        }
        // The string arrives under id 3 but is the first constructor argument, so the arguments do
        // not follow id order.
        case 3: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            String s0 = null;
            int i1 = 0;
            int i2 = 0;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 1:
                    i1 = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    i2 = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    s0 = SafeParcelReader.createString(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            // For headers 1, 2, 3 carrying 7, 9 and a string, the call is StringIntPair(string, 7,
            // 9).
            return new StringIntPair(s0, i1, i2);
        }
        // Eight fields from ids 1 through 8, mixing a long, a nested AdErrorParcel, a Bundle and
        // five strings.
        case 11: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            String name = null;
            long date = 0L;
            AdErrorParcel binder = null;
            Bundle extras = null;
            String url = null;
            String mime = null;
            String text = null;
            String addrs = null;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 1:
                    name = SafeParcelReader.createString(in, header);
                    break;
                case 2:
                    date = SafeParcelReader.readLong(in, header);
                    break;
                case 3:
                    // The nested AdErrorParcel is read through AdErrorParcel.CREATOR and cast, so
                    // the parcel must hold that type at this field.
                    binder = (AdErrorParcel) SafeParcelReader.createParcelable(
                        in, header, AdErrorParcel.CREATOR);
                    break;
                case 4:
                    extras = SafeParcelReader.createBundle(in, header);
                    break;
                case 5:
                    url = SafeParcelReader.createString(in, header);
                    break;
                case 6:
                    mime = SafeParcelReader.createString(in, header);
                    break;
                case 7:
                    text = SafeParcelReader.createString(in, header);
                    break;
                case 8:
                    addrs = SafeParcelReader.createString(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            return new AdapterResponseInfoParcel(name, date,
                    binder, extras, url, mime, text, addrs);
        }
        // Fifteen fields under ids 2 through 16; id 1 is not stored, and the nine booleans default
        // to false when absent.
        case 9: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            String name = null;
            int type = 0;
            int value = 0;
            boolean flag0 = false;
            int level = 0;
            int status = 0;
            AdSizeParcel[] flags = null;
            boolean flag1 = false;
            boolean flag2 = false;
            boolean flag3 = false;
            boolean flag4 = false;
            boolean flag5 = false;
            boolean flag6 = false;
            boolean flag7 = false;
            boolean flag8 = false;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 2:
                    name = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    type = SafeParcelReader.readInt(in, header);
                    break;
                case 4:
                    value = SafeParcelReader.readInt(in, header);
                    break;
                case 5:
                    flag0 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 6:
                    level = SafeParcelReader.readInt(in, header);
                    break;
                case 7:
                    status = SafeParcelReader.readInt(in, header);
                    break;
                case 8:
                    // An AdSizeParcel can hold an array of AdSizeParcels read through
                    // AdSizeParcel.CREATOR, so this case can recurse as deep as the data nests.
                    flags = (AdSizeParcel[]) SafeParcelReader.createTypedArray(
                        in, header, AdSizeParcel.CREATOR);
                    break;
                case 9:
                    flag1 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 10:
                    flag2 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 11:
                    flag3 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 12:
                    flag4 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 13:
                    flag5 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 14:
                    flag6 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 15:
                    flag7 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 16:
                    flag8 = SafeParcelReader.readBoolean(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            // The argument order matches the order of the locals, not of the ids; for example,
            // flags (id 8) sits between status (id 7) and flag1 (id 9).
            return new AdSizeParcel(name, type, value,
                    flag0, level, status, flags, flag1, flag2,
                    flag3, flag4, flag5, flag6, flag7, flag8);
        }
        // Builds a PreloadConfigurationParcel whose id 3 carries a whole AdRequestParcel, which is
        // read through AdRequestParcel.CREATOR.
        case 4: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            String name = null;
            int type = 0;
            AdRequestParcel nest = null;
            int level = 0;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 1:
                    name = SafeParcelReader.createString(in, header);
                    break;
                case 2:
                    type = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    nest = (AdRequestParcel) SafeParcelReader.createParcelable(in, header,
                            AdRequestParcel.CREATOR);
                    break;
                case 4:
                    level = SafeParcelReader.readInt(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            return new PreloadConfigurationParcel(name, type, nest, level);
        }
        // The largest layout, with ids 1 through 27 filled into 27 locals in constructor order.
        case 8: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);

            // The locals mix ints, longs, Bundles, ArrayLists, strings, nested records and a
            // Location, and any absent one keeps its default.
            int mI1 = 0, mI2 = 0, mI3 = 0, mI4 = 0, mI5 = 0, mI7 = 0;
            long mL0 = 0L, mL1 = 0L, mL2 = 0L;
            Bundle mB0 = null, mB1 = null, mB2 = null;
            ArrayList mL3 = null, mL4 = null, mL5 = null;
            String mS0 = null, mS1 = null, mS2 = null, mS3 = null,
                mS4 = null, mS5 = null;
            AdDataParcel mAdData0 = null;
            SearchAdRequestParcel mSearchAdRequest0 = null;
            Location mLocation0 = null;
            boolean mC0 = false, mC1 = false, mC2 = false;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 1:
                    mI1 = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    mL0 = SafeParcelReader.readLong(in, header);
                    break;
                case 3:
                    mB0 = SafeParcelReader.createBundle(in, header);
                    break;
                case 4:
                    mI2 = SafeParcelReader.readInt(in, header);
                    break;
                case 5:
                    // The ArrayList locals are raw, so their element type is not checked here.
                    mL3 = SafeParcelReader.createStringList(in, header);
                    break;
                case 6:
                    mC0 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 7:
                    mI3 = SafeParcelReader.readInt(in, header);
                    break;
                case 8:
                    mC1 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 9:
                    mS0 = SafeParcelReader.createString(in, header);
                    break;
                case 10:
                    // Ids 10, 11 and 19 hold nested Parcelables read through the CREATOR of
                    // SearchAdRequestParcel, Location and AdDataParcel.
                    mSearchAdRequest0 = (SearchAdRequestParcel)
                        SafeParcelReader.createParcelable(in, header,
                            SearchAdRequestParcel.CREATOR);
                    break;
                case 11:
                    mLocation0 = (Location)
                        SafeParcelReader.createParcelable(in, header, Location.CREATOR);
                    break;
                case 12:
                    mS1 = SafeParcelReader.createString(in, header);
                    break;
                case 13:
                    mB1 = SafeParcelReader.createBundle(in, header);
                    break;
                case 14:
                    mB2 = SafeParcelReader.createBundle(in, header);
                    break;
                case 15:
                    mL4 = SafeParcelReader.createStringList(in, header);
                    break;
                case 16:
                    mS2 = SafeParcelReader.createString(in, header);
                    break;
                case 17:
                    mS3 = SafeParcelReader.createString(in, header);
                    break;
                case 18:
                    mC2 = SafeParcelReader.readBoolean(in, header);
                    break;
                case 19:
                    mAdData0 = (AdDataParcel)
                        SafeParcelReader.createParcelable(in, header, AdDataParcel.CREATOR);
                    break;
                case 20:
                    mI4 = SafeParcelReader.readInt(in, header);
                    break;
                case 21:
                    mS4 = SafeParcelReader.createString(in, header);
                    break;
                case 22:
                    mL5 = SafeParcelReader.createStringList(in, header);
                    break;
                case 23:
                    mI5 = SafeParcelReader.readInt(in, header);
                    break;
                case 24:
                    mS5 = SafeParcelReader.createString(in, header);
                    break;
                case 25:
                    mI7 = SafeParcelReader.readInt(in, header);
                    break;
                case 26:
                    mL1 = SafeParcelReader.readLong(in, header);
                    break;
                case 27:
                    mL2 = SafeParcelReader.readLong(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            // The argument order follows the ids from 1 to 27 exactly, so changing either the ids
            // or the constructor needs the other to change with it.
            return new AdRequestParcel(
                    mI1, mL0, mB0, mI2, mL3, mC0, mI3, mC1,
                    mS0, mSearchAdRequest0, mLocation0, mS1, mB1,
                    mB2, mL4, mS2, mS3, mC2, mAdData0, mI4,
                    mS4, mL5, mI5, mS5, mI7, mL1, mL2);
        }
        // Ids 1 and 2 are ints, 3 is a string and 4 is a long.
        case 10: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            int i0 = 0;
            int i1 = 0;
            long v = 0L;
            String u = null;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 1:
                    i0 = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    i1 = SafeParcelReader.readInt(in, header);
                    break;
                case 3:
                    u = SafeParcelReader.createString(in, header);
                    break;
                case 4:
                    v = SafeParcelReader.readLong(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            // The long (id 4) goes before the string (id 3) in the constructor call.
            return new AdValueParcel(i0, i1, v, u);
        }
        // An AdErrorParcel can hold another AdErrorParcel under id 4, so reading recurses while the
        // data nests.
        case 2: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            int i0 = 0;
            String s0 = null;
            String s1 = null;
            AdErrorParcel nested = null;
            IBinder binder = null;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 1:
                    i0 = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    s0 = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    s1 = SafeParcelReader.createString(in, header);
                    break;
                case 4:
                    nested = (AdErrorParcel) SafeParcelReader.createParcelable(in, header,
                            AdErrorParcel.CREATOR);
                    break;
                case 5:
                    // The IBinder under id 5 is kept as is, with no cast.
                    binder = SafeParcelReader.readIBinder(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            return new AdErrorParcel(i0, s0, s1, nested, binder);
        }
        // Reached for every marker outside 0 to 11; it reads the same layout as marker 1 (an int
        // under id 2) but builds IntWrapper instead of IntValue.
        default: {
            int dataEnd = SafeParcelReader.validateObjectHeader(in);
            int i = 0;

            while (in.dataPosition() < dataEnd) {
                final int header = in.readInt();

                switch ((char) header) {
                case 2:
                    i = SafeParcelReader.readInt(in, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
                }
            }

            SafeParcelReader.ensureAtEnd(in, dataEnd);
            // Like case 1, a missing field 2 leaves the wrapped value at 0.
            return new IntWrapper(i);
        }
        }
    }

    /**
     * The marker-to-type map must match createFromParcel exactly so that arrays hold the objects
     * the same instance creates.
     */
    @Override
    public final Object[] newArray(int size) {
        // The cases are listed in a different order here, but each marker maps to the same type as
        // in createFromParcel.
        switch (componentMarker) {
        case 1:
            return new IntValue[size];
        case 5:
            return new RequestConfigurationParcel[size];
        case 2:
            return new AdErrorParcel[size];
        case 6:
            return new SearchAdRequestParcel[size];
        case 0:
            return new AdDataParcel[size];
        case 7:
            return new VideoOptionsParcel[size];
        case 3:
            return new StringIntPair[size];
        case 11:
            return new AdapterResponseInfoParcel[size];
        case 9:
            return new AdSizeParcel[size];
        case 4:
            return new PreloadConfigurationParcel[size];
        case 8:
            return new AdRequestParcel[size];
        case 10:
            return new AdValueParcel[size];
        // Unknown markers give IntWrapper arrays, matching the default branch above.
        default:
            return new IntWrapper[size];
        }
    }
}
