/*
 * Writes two dates and four enums to one Parcel, including a null of each kind. It then rewinds
 * the Parcel and reads the values back in the same order, checking that each one round-trips.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import app.state.AccountStatus;
import app.state.MembershipState;
import app.state.VerificationState;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelUtilsTest {
    @Test
    public void datesAndEnumsReadBackTheSameAndNullStaysNull() {
        Parcel parcel = Parcel.obtain();
        ParcelUtils.writeDate(parcel, new Date(1234567L));
        ParcelUtils.writeDate(parcel, null);
        ParcelUtils.writeEnum(parcel, AccountStatus.SUSPENDED);
        ParcelUtils.writeEnum(parcel, MembershipState.NOT_JOINED);
        ParcelUtils.writeEnum(parcel, VerificationState.UNDEFINED);
        ParcelUtils.writeEnum(parcel, null);
        // Reading starts from wherever the writes left the position, so it must be reset to zero;
        // the reads must also follow the write order, because the Parcel holds values in sequence
        // with no names.
        parcel.setDataPosition(0);

        assertEquals(new Date(1234567L), ParcelUtils.readDate(parcel));
        assertNull(ParcelUtils.readDate(parcel));
        // The class argument tells readEnum which enum type to rebuild the value as.
        assertEquals(AccountStatus.SUSPENDED, ParcelUtils.readEnum(parcel, AccountStatus.class));
        assertEquals(MembershipState.NOT_JOINED, ParcelUtils.readEnum(parcel, MembershipState.class));
        assertEquals(VerificationState.UNDEFINED, ParcelUtils.readEnum(parcel, VerificationState.class));
        assertNull(ParcelUtils.readEnum(parcel, AccountStatus.class));
        // recycle gives the Parcel back to the pool that obtain draws from.
        parcel.recycle();
    }
}
