package b4;

import android.os.IBinder;
import android.os.IInterface;

import g4.b_2;

public interface a_2 extends IInterface {

    abstract class a_3 extends b_2 implements a_2 {
        public a_3() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static a_2 z0(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            // Reuses the local interface when the binder lives in this process; otherwise wraps
            // the remote binder in a proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return queryLocalInterface instanceof a_2 ? ((a_2) queryLocalInterface) : new c_2(iBinder);
        }
    }
}
