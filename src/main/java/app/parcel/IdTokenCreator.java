/*
 * Rebuilds an IdToken from a field-tagged Parcel. The object header gives the end position, and
 * tagged fields are read until that point, with field 1 as the account type and field 2 as the id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;

import serialization.ParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.readObjectHeader(parcel);
    String accountType = null;
    String id = null;
    while (parcel.dataPosition() < end) {
      int header = ParcelReader.readHeader(parcel);
      int fieldId = ParcelReader.getFieldId(header);
      if (fieldId == 1) {
        accountType = ParcelReader.readString(parcel, header);
      } else if (fieldId != 2) {
        ParcelReader.skipField(parcel, header);
      } else {
        id = ParcelReader.readString(parcel, header);
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    return new IdToken(accountType, id);
  }

  @Override
  public final Object[] newArray(int n) {
    return new IdToken[n];
  }
}
