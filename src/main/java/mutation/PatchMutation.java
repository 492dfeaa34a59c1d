/*
 * Applies a patch to a document by writing only the masked fields of value, then any field
 * transform results, into the document's existing data. applyToLocalView uses local transform
 * results, keeps the document's version, marks state 1 and returns the combined field mask.
 * applyToRemoteDocument uses the server's transform results and version and marks state 2. Both
 * check the key and the precondition first.
 */
package mutation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.DocumentKey;
import model.FieldPath;
import model.MutableDocument;
import model.ObjectValue;
import model.SnapshotVersion;
import time.Timestamp;

/**
 * Represents a Mutation of a document using "update" semantics: only the fields named by the mask
 * are written.
 */
public final class PatchMutation extends Mutation {
    public final ObjectValue value;
    /**
     * Names the fields to write; a masked field absent from value is still looked up with
     * value.get and set.
     */
    public final FieldMask mask;

    public PatchMutation(
            DocumentKey key, ObjectValue value, FieldMask mask, Precondition precondition) {
        this(key, value, mask, precondition, new ArrayList<FieldTransform>());
    }

    public PatchMutation(
            DocumentKey key,
            ObjectValue value,
            FieldMask mask,
            Precondition precondition,
            List fieldTransforms) {
        super(key, precondition, fieldTransforms);
        this.value = value;
        this.mask = mask;
    }

    @Override
    public final FieldMask applyToLocalView(MutableDocument document, FieldMask previousMask, Timestamp localWriteTime) {
        verifyKeyMatches(document);

        if (!precondition.isValidFor(document)) {
            return previousMask;
        }

        HashMap transformResults = localTransformResults(localWriteTime, document);
        HashMap data = maskedValues();

        // Transform results are set after the masked data, so a field that is both masked and
        // transformed ends up with the transform result.
        document.value.setAll(data);
        document.value.setAll(transformResults);

        SnapshotVersion version = document.version;
        ObjectValue newData = document.value;
        document.convertToFoundDocument(version, newData);

        document.documentState = 1;

        // Merge the previous mask with this mutation's mask and its transformed fields.
        if (previousMask == null) {
            // A null previous mask is returned as null, the same result SetMutation gives for a
            // whole-document write.
            return null;
        }

        HashSet<FieldPath> fields = new HashSet<>(previousMask.fields);
        fields.addAll(mask.fields);
        List<FieldPath> transformedFields = new ArrayList<>();
        for (FieldTransform transform : (List<FieldTransform>) fieldTransforms) {
            transformedFields.add(transform.fieldPath);
        }
        fields.addAll(transformedFields);
        // Example: previous mask {a}, this mask {a, b} and one transform on c give {a, b, c}; the
        // HashSet drops the repeated a.
        return new FieldMask(fields);
    }

    @Override
    public final void applyToRemoteDocument(MutableDocument document, MutationResult mutationResult) {
        verifyKeyMatches(document);
        if (!precondition.isValidFor(document)) {
            // The precondition does not hold locally, so the document is recorded as unknown at
            // the version of the result.
            document.version = mutationResult.version;
            document.documentType = 4;
            document.value = new ObjectValue();
            document.documentState = 2;
            return;
        }

        HashMap transformResults = serverTransformResults(document, mutationResult.transformResults);
        HashMap data = maskedValues();

        document.value.setAll(data);
        document.value.setAll(transformResults);

        ObjectValue newData = document.value;
        document.convertToFoundDocument(mutationResult.version, newData);

        document.documentState = 2;
    }

    @Override
    public final FieldMask getFieldMask() {
        return mask;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PatchMutation that = (PatchMutation) o;

        // The mask is not compared, so two patches that differ only in mask are equal. hashCode
        // mixes key, precondition and value, all of which equals checks.
        return hasSameKeyAndPrecondition(that)
                && value.equals(that.value)
                && fieldTransforms.equals(that.fieldTransforms);
    }

    @Override
    public final int hashCode() {
        int result = keyAndPreconditionHashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    /**
     * Returns the fields and associated values from the mutation patch that will be merged into the
     * final object.
     */
    public final HashMap maskedValues() {
        HashMap result = new HashMap();
        for (FieldPath fieldPath : (Set<FieldPath>) mask.fields) {
            // Empty paths are skipped. Example: mask {a, b.c} yields a mapped to value.get(a) and
            // b.c mapped to value.get(b.c).
            if (!fieldPath.isEmpty()) {
                result.put(fieldPath, value.get(fieldPath));
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        return "PatchMutation{" + keyAndPreconditionToString() + ", mask=" + mask + ", value=" + value + "}";
    }
}
