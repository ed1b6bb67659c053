/*
 * Parcelable.Creator for the launcher's parcelable results, chosen by kind: 18 reads an
 * ActivityResult, 19 an IntentSenderRequest, in the order their writeToParcel wrote them.
 */
package app.parcel;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import app.launcher.ActivityResult;
import app.launcher.IntentSenderRequest;

public final class ParcelableFactory implements Parcelable.Creator {
    public final int kind;

    public ParcelableFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        if (kind == 18) {
            return new ActivityResult(in);
        }
        IntentSender sender = in.readParcelable(IntentSender.class.getClassLoader());
        Intent fillIn = in.readParcelable(Intent.class.getClassLoader());
        int flagsValues = in.readInt();
        int flagsMask = in.readInt();
        return new IntentSenderRequest(sender, fillIn, flagsValues, flagsMask);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 18 ? new ActivityResult[size] : new IntentSenderRequest[size];
    }
}
