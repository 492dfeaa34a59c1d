/*
 * Replaces a document's whole data with value plus the transform results. Locally it checks the
 * precondition, keeps the document's version, marks state 1 and returns a null mask. For a server
 * result it skips the precondition check, takes the result's version and marks state 2.
 */
package mutation;

import java.util.HashMap;
import java.util.List;

import model.DocumentKey;
import model.MutableDocument;
import model.ObjectValue;
import model.SnapshotVersion;
import time.Timestamp;

/**
 * Represents a Mutation of a document. Different subclasses of Mutation will perform different
 * kinds of changes to a base document. For example, an SetMutation replaces the value of a
 * document.
 */
public final class SetMutation extends Mutation {
    public final ObjectValue value;

    public SetMutation(
            DocumentKey key,
            ObjectValue value,
            Precondition precondition,
            List fieldTransforms) {
        super(key, precondition, fieldTransforms);
        this.value = value;
    }

    @Override
    public final FieldMask applyToLocalView(MutableDocument document, FieldMask previousMask, Timestamp localWriteTime) {
        verifyKeyMatches(document);

        if (!precondition.isValidFor(document)) {
            // When the precondition fails, the document is left untouched and the previous mask is
            // returned unchanged.
            return previousMask;
        }

        HashMap transformResults = localTransformResults(localWriteTime, document);
        // The document gets a new ObjectValue built from value's proto, so fields missing from
        // value are dropped; the transform results are then laid over it.
        ObjectValue newData = new ObjectValue(value.buildProto());
        newData.setAll(transformResults);

        document.convertToFoundDocument(document.version, newData);

        document.documentState = 1;

        // A set replaces the whole document, so no field mask is returned.
        return null;
    }

    @Override
    public final void applyToRemoteDocument(MutableDocument document, MutationResult mutationResult) {
        verifyKeyMatches(document);

        ObjectValue newData =
                new ObjectValue(value.buildProto());
        // serverTransformResults receives the document before its data is replaced, along with the
        // result's transform values.
        newData.setAll(serverTransformResults(document, mutationResult.transformResults));

        document.convertToFoundDocument(mutationResult.version, newData);

        document.documentState = 2;
    }

    @Override
    public final FieldMask getFieldMask() {
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SetMutation that = (SetMutation) o;
        // equals also compares the field transforms, while hashCode omits them; mutations that are
        // equal still hash the same.
        return hasSameKeyAndPrecondition(that) && value.equals(that.value) && fieldTransforms.equals(that.fieldTransforms);
    }

    @Override
    public final int hashCode() {
        int result = keyAndPreconditionHashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "SetMutation{" + keyAndPreconditionToString() + ", value=" + value + "}";
    }
}
