/*
 * Forwards logged events through the single callback a, which builds a Bundle and passes it to a
 * B_2 receiver's p method; kind, fixed at construction, chooses the path. Kind 0 acts only on
 * event names found in the receiver's s set and reports the name under "events". Every other kind
 * forwards the name, timestamp and params, unless str is null or the name is in
 * EventFilter.excludedEvents.
 */
package app.analytics;

import M2.g_2;

import P3.c_2;

import R3.B_2;

import android.os.Bundle;

import f2.B0_2;
import f2.C0_2;

import java.util.HashSet;

public final class AnalyticsEventForwarder implements C0_2 {
    public final int kind;
    public final Object target;

    public AnalyticsEventForwarder(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void a(long j, Bundle bundle, String str, String event) {
        switch (this.kind) {
            case 0:
                B_2 receiver = (B_2) this.target;
                if (((HashSet) receiver.s).contains(event)) {
                    Bundle bundle2 = new Bundle();
                    g_2 excludedEvents = EventFilter.excludedEvents;
                    String c = B0_2.c(event, B0_2.c, B0_2.a);
                    // When B0_2.c returns null the raw event name is used, so the "events" entry
                    // is never null.
                    if (c == null) {
                        c = event;
                    }
                    bundle2.putString("events", c);
                    ((B_2) receiver.t).p(2, bundle2);
                }
                return;
            default:
                // A null str drops the event even when its name is not excluded.
                if (str != null && !EventFilter.excludedEvents.contains(event)) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("name", event);
                    bundle3.putLong("timestampInMillis", j);
                    bundle3.putBundle("params", bundle);
                    ((B_2) ((c_2) this.target).s).p(3, bundle3);
                }
                return;
        }
    }
}
