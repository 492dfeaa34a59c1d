/*
 * Binder client for the Google Play services client-telemetry service, built on R1.h_2 with
 * service id 270. The overrides supply the interface descriptor, the start action and a Bundle
 * that carries options.a under "api". o turns a returned IBinder into a TelemetryServiceStub.
 */
package app.telemetry;

import P1.e_2;

import R1.h_2;
import R1.o_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class TelemetryServiceClient extends h_2 {
    public final o_2 options;

    public TelemetryServiceClient(Context packageContext, Looper defaultLooper, k3.c_2 clientSettings, o_2 options, P1.d_2 connectionCallbacks, e_2 connectionFailedListener) {
        super(packageContext, defaultLooper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    public final int l() {
        return 203400000;
    }

    @Override
    public final IInterface o(IBinder iBinder) {
        // A null binder yields null instead of a stub.
        if (iBinder == null) {
            return null;
        }
        // A same-process binder whose local interface is already a TelemetryServiceStub is
        // returned as it is; any other binder is wrapped in a new stub.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof TelemetryServiceStub) {
            return (TelemetryServiceStub) queryLocalInterface;
        }
        return new TelemetryServiceStub(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final O1.d_2[] q() {
        return a2.c_2.b;
    }

    @Override
    public final Bundle r() {
        this.options.getClass();
        Bundle a = new Bundle();
        String str = this.options.a;
        // The "api" key is left out when options.a is null, so the Bundle can be empty.
        if (str != null) {
            a.putString("api", str);
        }
        return a;
    }

    @Override
    public final String u() {
        // Must match the descriptor used in o, or the local lookup and the wrapping stub would use
        // different interfaces.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String v() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean w() {
        return true;
    }
}
