/*
 * Parcelable that carries an app id, a channel and two string arrays. writeToParcel writes the
 * fields in the same order the Parcel constructor reads them, so the two must change together.
 */
package plugin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class PluginInfoParcel implements Parcelable {
   public static final Parcelable.Creator<PluginInfoParcel> CREATOR = new PluginInfoParcelCreator();
   public final String appId;
   public final String channel;
   public final String[] keys;
   public final String[] values;


   public PluginInfoParcel(Parcel from) {
      this.appId = from.readString();
      this.channel = from.readString();
      this.keys = from.createStringArray();
      this.values = from.createStringArray();
   }

   @Override
   public final int describeContents() {
      // Returns 0 because no file descriptors are written.
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.appId);
      dest.writeString(this.channel);
      dest.writeStringArray(this.keys);
      dest.writeStringArray(this.values);
   }
}
