/*
 * Writes and reads nullable Dates and Enums on a Parcel. Each reader must be called at the same
 * position its matching writer used.
 */
package app.util;

import android.os.Parcel;

import java.util.Date;

public abstract class ParcelUtils {

  public static Date readDate(Parcel parcel) {
    final long value = parcel.readLong();
    // -1 is the value writeDate stores for a null date.
    return value != -1L ? new Date(value) : null;
  }

  public static Enum readEnum(Parcel parcel, Class type) {
    String name = parcel.readString();
    // A null name means null was written; otherwise the name must match a constant of type, or
    // Enum.valueOf throws IllegalArgumentException.
    return name != null ? Enum.valueOf(type, name) : null;
  }

  public static void writeDate(Parcel parcel, Date data) {
    parcel.writeLong(data != null ? data.getTime() : -1L);
  }

  public static void writeEnum(Parcel parcel, Enum data) {
    parcel.writeString(data != null ? data.name() : null);
  }
}
