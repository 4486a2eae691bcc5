/*
 * Serves as CREATOR, rebuilding a PluginInfoParcel from a Parcel and making typed arrays of the
 * requested size.
 */
package plugin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class PluginInfoParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new PluginInfoParcel(parcel);
   }

   @Override
   public final Object[] newArray(int size) {
      return new PluginInfoParcel[size];
   }
}
