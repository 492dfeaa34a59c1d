/*
 * Immutable load outcome with value equality: two events are equal when status and message match,
 * nulls included, so a repeat of the same outcome compares equal.
 */
package app.slideshow;

import java.util.Objects;

/**
 * Outcome of a load with an optional message (an error text or the server's response data).
 */
public final class StatusEvent {

    public final Status status;
    public final String message;

    public StatusEvent(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * Status only, with a null message.
     */
    public StatusEvent(Status status) {
        this(status, null);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StatusEvent)) {
            return false;
        }
        StatusEvent event = (StatusEvent) other;
        return status == event.status && Objects.equals(message, event.message);
    }

    @Override
    public final int hashCode() {
        // The status hash is multiplied by 31 and the message hash added; a null message adds 0.
        return Objects.hashCode(message) + status.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "StatusEvent(status=" + status + ", message=" + message + ")";
    }
}
