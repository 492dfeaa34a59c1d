/*
 * A mutation that carries only a key and a precondition; equality, hashing and toString use just
 * those. It writes no field mask, and neither apply method finishes normally.
 */
package mutation;

import model.DocumentKey;
import model.MutableDocument;
import time.Timestamp;

/** Represents a verify operation. */
public final class VerifyMutation extends Mutation {
    public VerifyMutation(DocumentKey key, Precondition precondition) {
        super(key, precondition);
    }

    @Override
    public final FieldMask applyToLocalView(MutableDocument document, FieldMask previousMask, Timestamp localWriteTime) {
        com.bumptech.glide.c_2.g("VerifyMutation should only be used in Transactions.");
        // If the message call before it returns, throw null raises a NullPointerException.
        throw null;
    }

    @Override
    public final void applyToRemoteDocument(MutableDocument document, MutationResult commitResult) {
        com.bumptech.glide.c_2.g("VerifyMutation should only be used in Transactions.");
        throw null;
    }

    @Override
    public final FieldMask getFieldMask() {
        // Null, since no fields are written.
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VerifyMutation that = (VerifyMutation) o;

        return hasSameKeyAndPrecondition(that);
    }

    @Override
    public final int hashCode() {
        return keyAndPreconditionHashCode();
    }

    @Override
    public final String toString() {
        return "VerifyMutation{" + keyAndPreconditionToString() + "}";
    }
}
