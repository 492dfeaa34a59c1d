/*
 * Field transform contract: compute a local value at a write time, a base value, and a value
 * merged with a local result.
 */
package mutation;

import proto.Value;
import time.Timestamp;

/**
 * A transformation of a field's value.
 */
public interface MutationOperation {

    Value computeLocalValue(
            Value previousValue, Timestamp localWriteTime);

    Value computeBaseValue(
            Value previousValue);

    Value computeMergedValue(
            Value previousValue, Value localTransformResult);
}
