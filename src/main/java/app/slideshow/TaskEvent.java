/*
 * Immutable event carrying a TaskType and an optional message, compared by value so that equal
 * type and message make equal events.
 */
package app.slideshow;

import java.util.Objects;

public final class TaskEvent {

    public final String message;
    public final TaskType type;

    public TaskEvent(TaskType type, String message) {
        this.type = type;
        this.message = message;
    }

    public TaskEvent(TaskType type) {
        // The message is null when only the type matters.
        this(type, null);
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; otherwise the types must match by identity and the
        // messages by null-safe equality.
        if (this != other) {
            if (!(other instanceof TaskEvent)) {
                return false;
            }

            TaskEvent otherEvent = (TaskEvent) other;
            if (type != otherEvent.type || !Objects.equals(message, otherEvent.message)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 * type hash + message hash, with 0 for a null message, consistent with
        // equals.
        int taskHash = type.hashCode();
        String message = this.message;
        int msgHash;
        if (message != null) {
            msgHash = message.hashCode();
        } else {
            msgHash = 0;
        }

        return msgHash + taskHash * 31;
    }

    @Override
    public final String toString() {
        return "TaskEvent(type=" + type + ", message=" + message + ")";
    }
}
