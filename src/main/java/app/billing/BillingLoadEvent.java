/*
 * Immutable value posted on a controller's loadEvent: an outcome status plus an optional message,
 * compared by value.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class BillingLoadEvent {
    public final BillingLoadStatus status;
    public final String message;

    public BillingLoadEvent(BillingLoadStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * A successful outcome carries no message.
     */
    public BillingLoadEvent() {
        BillingLoadStatus status = BillingLoadStatus.DONE;
        this.status = status;
        this.message = null;
    }

    /**
     * Two events are equal when status and message match, and two null messages count as equal;
     * hashCode uses the same fields.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BillingLoadEvent)) {
            return false;
        }
        BillingLoadEvent billingLoadEvent = (BillingLoadEvent) other;
        if (this.status != billingLoadEvent.status) {
            return false;
        }
        return Intrinsics.areEqual(this.message, billingLoadEvent.message);
    }

    @Override
    public final int hashCode() {
        int hash = this.status.hashCode() * 31;
        String str = this.message;
        return hash + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // Prints, for example, BillingLoadEvent(status=DONE, msg=null).
        StringBuilder sb = new StringBuilder("BillingLoadEvent(status=");
        sb.append(this.status);
        sb.append(", msg=");
        return sb + this.message + ")";
    }
}
