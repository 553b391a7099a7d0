/*
 * Saved view state that carries a map of named Bundles alongside the parent state. writeToParcel
 * writes the super state, the entry count, the key array and the Bundle array in that order. The
 * Parcel constructor reads them back in the same order and pairs keys with bundles by index. The
 * CREATOR passes the class loader through so the super state is restored with the right loader.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        public ExtendableSavedState createFromParcel(Parcel parcel) { return new ExtendableSavedState(parcel, null); }
        public ExtendableSavedState[] newArray(int n) { return new ExtendableSavedState[n]; }
        public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader loader) { return new ExtendableSavedState(parcel, loader); }
    };
    
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // The super constructor has already read the parent state, so the next value is the count
        // written by writeToParcel.
        int size = parcel.readInt();
        String[] keys = new String[size];
        parcel.readStringArray(keys);
        Bundle[] arr = new Bundle[size];
        parcel.readTypedArray(arr, Bundle.CREATOR);
        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            states.put(keys[i], arr[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.getSuperState(), flags);
        int size = states.size();
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] arr = new Bundle[size];
        // Keys and values are copied into parallel arrays, so index i in each array forms one
        // entry when read back.
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            arr[i] = states.valueAt(i);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(arr, 0);
    }

    /**
     * Starts with an empty map, which callers fill before the state is saved.
     */
    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        return new StringBuilder("ExtendableSavedState{")
            .append(Integer.toHexString(System.identityHashCode(this)))
            .append(" states=")
            .append(this.states)
            .append("}")
            .toString();
    }
}
