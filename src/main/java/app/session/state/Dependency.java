/*
 * Value holder pairing a mutex with an optional subscriber, compared field by field, so two
 * instances are equal only when both fields match.
 */
package app.session.state;

import e3.k_2;

import kotlin.jvm.internal.Intrinsics;

public final class Dependency {
    public final Y5.a_2 mutex;
    /**
     * Starts null and is not final, so hashCode changes when it is reassigned; an instance kept as
     * a hash key should not have it changed while stored.
     */
    public k_2 subscriber;

    public Dependency(Y5.d_2 mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) other;
        if (!Intrinsics.areEqual(this.mutex, dependency.mutex)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscriber, dependency.subscriber)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a mutex hash of 7 and no subscriber gives 7 * 31 + 0 = 217.
        int hashCode = this.mutex.hashCode() * 31;
        k_2 currentSubscriber = this.subscriber;
        return hashCode + (currentSubscriber == null ? 0 : currentSubscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ')';
    }
}
