// Stand-in for RongCloud's IM lib (ParcelUtils): writes and reads nullable Strings to a Parcel
// for the message contents' writeToParcel / Parcel constructors.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    private static final int PRESENT = 1;
    private static final int ABSENT = 0;

    /** Writes a presence flag, then the string when it is not null. */
    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(ABSENT);
        } else {
            out.writeInt(PRESENT);
            out.writeString(value);
        }
    }

    /** Reads what writeToParcel(Parcel, String) wrote; null when the string was null. */
    public static String readFromParcel(Parcel in) {
        return in.readInt() == PRESENT ? in.readString() : null;
    }
}
