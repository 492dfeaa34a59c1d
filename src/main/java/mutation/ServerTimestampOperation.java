/*
 * Builds a server-timestamp placeholder for a field. It is a map whose __type__ is the string
 * server_timestamp and whose __local_write_time__ holds the write time's seconds and nanoseconds.
 * Its __previous_value__, when present, holds the field's earlier value. The operation has no base
 * value, and merging returns the local result unchanged.
 */
package mutation;

import com.google.protobuf.C_2;
import com.google.protobuf.z0_2;

import proto.MapValue;
import proto.MapValueBuilder;
import proto.Value;
import proto.ValueBuilder;
import time.Timestamp;
import util.TimeUnits;

/**
 * Represents the MutationOperation for a ServerTimestamp field transform: it writes a server
 * timestamp sentinel holding the local write time.
 */
public final class ServerTimestampOperation implements MutationOperation {

    /**
     * Shared instance; the class keeps no state, so one object serves every transform.
     */
    public static final ServerTimestampOperation INSTANCE = new ServerTimestampOperation();

    @Override
    public final Value computeLocalValue(
            Value previousValue, Timestamp localWriteTime) {
        ValueBuilder templateBuilder = Value.newBuilder();
        templateBuilder.setStringValue("server_timestamp");
        Value templateValue = (Value) templateBuilder.b();
        C_2 valueBuilder = Value.newBuilder();
        C_2 localWriteTimeBuilder = z0_2.B();
        long seconds = localWriteTime.seconds;
        localWriteTimeBuilder.e();
        z0_2.w((z0_2) localWriteTimeBuilder.s, seconds);
        localWriteTimeBuilder.e();
        z0_2.x((z0_2) localWriteTimeBuilder.s, localWriteTime.nanoseconds);
        valueBuilder.e();
        Value.setTimestampValue((Value) valueBuilder.s, (z0_2) localWriteTimeBuilder.b());
        Value localWriteTimeValue = (Value) valueBuilder.b();
        MapValueBuilder mapBuilder = MapValue.newBuilder();
        mapBuilder.putFields(templateValue, "__type__");
        mapBuilder.putFields(localWriteTimeValue, "__local_write_time__");

        // Server timestamp sentinel values don't nest: a previous server timestamp is replaced by
        // its own previous value.
        if (TimeUnits.isServerTimestamp(previousValue)) {
            // Example: a field that already holds a placeholder with previous value 5 gets a new
            // placeholder whose previous value is 5, not the old placeholder.
            previousValue = TimeUnits.getPreviousValue(previousValue);
        }
        if (previousValue != null) {
            // A null previous value leaves this key out of the map entirely.
            mapBuilder.putFields(previousValue, "__previous_value__");
        }

        ValueBuilder resultBuilder = Value.newBuilder();
        resultBuilder.setMapValue(mapBuilder);
        return (Value) resultBuilder.b();
    }

    @Override
    public final Value computeBaseValue(Value previousValue) {
        // A server timestamp has no base value.
        return null;
    }

    @Override
    public final Value computeMergedValue(
            Value previousValue, Value localTransformResult) {
        return localTransformResult;
    }
}
