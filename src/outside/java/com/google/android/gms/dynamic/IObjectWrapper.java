/*
 * A Binder interface for a wrapped object. Stub passes its descriptor string to its base class.
 * asInterface maps a binder as follows: null gives null, a local IObjectWrapper registered under
 * the same descriptor is returned as is, and anything else is wrapped in a new c_2.
 */
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import g4.b_2;

public interface IObjectWrapper extends IInterface {

    abstract class Stub extends b_2 implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // On Android, queryLocalInterface returns the in-process object only when the binder
            // lives in this process; otherwise it returns null.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return queryLocalInterface instanceof IObjectWrapper ? ((IObjectWrapper) queryLocalInterface) : new c_2(iBinder);
        }
    }
}
