/*
 * Wraps a Messenger built from a binder as a Parcelable whose equality, hash and parcelled form
 * all rest on that binder alone.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public final class MessengerWrapper implements Parcelable {
    public static final Parcelable.Creator<MessengerWrapper> CREATOR = new WrapperCreator(1);
    public final Messenger messenger;

    public MessengerWrapper(IBinder binder) {
        this.messenger = new Messenger(binder);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other != null) {
            try {
                // Two wrappers are equal when their binders are equal by the binder's own equals;
                // a non-wrapper argument raises the caught ClassCastException and gives false.
                return this.messenger.getBinder().equals(((MessengerWrapper) other).messenger.getBinder());
            } catch (ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Agrees with equals because both use only the binder.
        return this.messenger.getBinder().hashCode();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Only the binder is written to the parcel, and the flags are not consulted.
        parcel.writeStrongBinder(this.messenger.getBinder());
    }
}
