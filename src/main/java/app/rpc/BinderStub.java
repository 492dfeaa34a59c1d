/*
 * Abstract Binder base whose mode is fixed by the constructor. With a descriptor it attaches that
 * interface and dispatches to the overridable handleTransact. Without one it answers transaction 1
 * by completing the pending future of an IntResultBinder completer. Both modes leave system
 * transactions to Binder and check the interface token on all others first.
 */
package app.rpc;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.t2_2;
import com.google.android.gms.internal.play_billing.u2;
import com.google.android.gms.internal.play_billing.v2_2;
import com.google.android.gms.internal.play_billing.w2_2;

import support.IntResultBinder;

import text.PatternUtils;

public abstract class BinderStub extends Binder implements IInterface {
    public final int mode;

    public BinderStub() {
        super();
        this.mode = 1;
    }

    public BinderStub(String descriptor) {
        super();
        this.mode = 0;
        // attachInterface makes queryLocalInterface with this descriptor return this object
        // in-process.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        int i = this.mode;
        return this;
    }

    public boolean handleTransact(int code, Parcel data, Parcel reply) {
        switch (this.mode) {
            default:
                return false;
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handleTransact;
        switch (this.mode) {
            case 0:
                // 16777215 is IBinder.LAST_CALL_TRANSACTION; codes above it are system
                // transactions, such as interface queries, that Binder handles itself.
                if (code > 16777215) {
                    handleTransact = super.onTransact(code, data, reply, flags);
                } else {
                    // enforceInterface throws SecurityException when the caller's interface token
                    // differs.
                    data.enforceInterface(getInterfaceDescriptor());
                    handleTransact = false;
                }
                return handleTransact || handleTransact(code, data, reply);
            default:
                boolean onTransact;
                if (code > 16777215) {
                    onTransact = super.onTransact(code, data, reply, flags);
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                    onTransact = false;
                }
                if (onTransact) {
                    return true;
                }
                // transaction 1 delivers an int result to the pending future
                if (code == 1) {
                    int ignored = e_2.a;
                    int readInt = data.readInt();
                    int dataAvail = data.dataAvail();
                    // Any unread bytes reject the call: if the sender wrote two ints, 4 bytes
                    // remain after readInt, and the exception reports unread size 4.
                    if (dataAvail > 0) {
                        throw new BadParcelableException(PatternUtils.withNumber(dataAvail, "Parcel data not fully consumed, unread size: "));
                    }
                    Integer result = Integer.valueOf(readInt);
                    // This cast assumes the instance is an IntResultBinder.
                    u2 completer = ((IntResultBinder) this).completer;
                    completer.d = true;
                    w2_2 future = completer.b;
                    if (future != null) {
                        v2_2 delegate = future.s;
                        delegate.getClass();
                        // The completer's a, b and c are cleared only when t2_2.w.D returns true.
                        if (t2_2.w.D(delegate, null, result)) {
                            t2_2.d(delegate);
                            completer.a = null;
                            completer.b = null;
                            completer.c = null;
                        }
                    }
                    // The call counts as handled even when no future is pending and the int is
                    // dropped.
                    return true;
                }
                return false;
        }
    }
}
