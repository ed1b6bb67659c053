/*
 * Describes an IntentSender to start, with an optional fill-in Intent and a flag value and mask,
 * and writes them to a Parcel; CREATOR comes from ParcelableFactory(19).
 */
package app.launcher;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelableFactory;
import app.reflect.ParamChecks;

public final class IntentSenderRequest implements Parcelable {
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new ParcelableFactory(19);
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsValues;
    public final int flagsMask;

    public IntentSenderRequest(IntentSender intentSender, Intent intent, int flagsValues, int flagsMask) {
        // Only intentSender goes through checkNotNullParameter; fillInIntent is stored unchecked.
        ParamChecks.checkNotNullParameter(intentSender, "intentSender");
        this.intentSender = intentSender;
        this.fillInIntent = intent;
        this.flagsValues = flagsValues;
        this.flagsMask = flagsMask;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        ParamChecks.checkNotNullParameter(dest, "dest");
        // Fields go out in the fixed order sender, fill-in Intent, flag values, flag mask, and
        // anything that reads this Parcel must follow the same order.
        dest.writeParcelable(this.intentSender, flags);
        dest.writeParcelable(this.fillInIntent, flags);
        dest.writeInt(this.flagsValues);
        dest.writeInt(this.flagsMask);
    }
}
