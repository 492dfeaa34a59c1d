/*
 * Represents a zone identifier as three strings, zoneName, ownerRecordName and zoneType, and
 * carries the kotlinx.serialization serializer that maps it to and from a three-element structure.
 * $serializer.deserialize loops over whatever element indices the format reports, stores each
 * string and sets a matching bit in a mask. It finally passes the mask to the constructor, which
 * throws unless all three bits are present. Encoding writes the three fields at indices 0, 1 and
 * 2, in that order. Those indices are fixed by the addElement calls in the static block and must
 * stay aligned with the decode branches, the encode calls and childSerializers.
 */
package com.prirator.slideshow_icloud.util.data;

import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class ZoneID {
    public static final Companion Companion = new Companion();
    public final String zoneName;
    public final String ownerRecordName;
    public final String zoneType;

    // seenMask holds one bit per field read by the serializer; all three fields are required
    public ZoneID(int seenMask, String zoneName, String ownerRecordName, String zoneType) {
        // Bits 0, 1 and 2 stand for zoneName, ownerRecordName and zoneType. A mask of 5 gives 5 &
        // 7 = 5, so bit 1 is absent and ownerRecordName is the field named in the error.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, $serializer.INSTANCE.getDescriptor());
            // Not reached because the helper throws; it ends this path so the final fields need
            // not be assigned on it.
            throw null;
        }
        this.zoneName = zoneName;
        this.ownerRecordName = ownerRecordName;
        this.zoneType = zoneType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZoneID)) {
            return false;
        }
        ZoneID id = (ZoneID) o;
        String otherZoneName = id.zoneName;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Objects.equals(this.zoneName, otherZoneName)) {
            return false;
        }
        if (!Objects.equals(ownerRecordName, id.ownerRecordName)) {
            return false;
        }
        if (!Objects.equals(zoneType, id.zoneType)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the hashes as (hash(zoneName) * 31 + hash(ownerRecordName)) * 31 + hash(zoneType);
        // with hashes 1, 2 and 3 that is (31 + 2) * 31 + 3 = 1026.
        int result = (zoneName.hashCode() * 31 + ownerRecordName.hashCode()) * 31;
        return zoneType.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ZoneID(zoneName=" + zoneName + ", ownerRecordName=" + ownerRecordName
                + ", zoneType=" + zoneType + ")";
    }

    public static final class $serializer implements GeneratedSerializer<ZoneID> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The element count of 3 matches the three addElement calls below, each of which fixes
            // the next index.
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.ZoneID",
                    INSTANCE, 3);
            // false marks each element as required, matching the all-bits check in the
            // constructor.
            generated.addElement("zoneName", false);
            generated.addElement("ownerRecordName", false);
            generated.addElement("zoneType", false);
            descriptor = generated;
        }

        @Override
        public ZoneID deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String zoneName = null;
            int reading = 1;
            int seenMask = 0;
            String ownerRecordName = null;
            String zoneType = null;
            // The loop ends only when decodeElementIndex returns -1, the end-of-structure marker.
            while (reading != 0) {
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    // Indices are tested one by one because formats may supply elements in any
                    // order; a repeated element overwrites its earlier value.
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                // An index above 2 matches no field.
                                throw new UnknownFieldException(index);
                            }
                            zoneType = input.decodeStringElement(descriptor, 2);
                            seenMask |= 4;
                            continue;
                        }
                        ownerRecordName = input.decodeStringElement(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    zoneName = input.decodeStringElement(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            // The structure is ended before the constructor runs its mask check.
            input.endStructure(descriptor);
            return new ZoneID(seenMask, zoneName, ownerRecordName, zoneType);
        }

        @Override
        public void serialize(Encoder encoder, ZoneID value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Writes all three elements in index order; no element is skipped.
            output.encodeStringElement(descriptor, 0, value.zoneName);
            output.encodeStringElement(descriptor, 1, value.ownerRecordName);
            output.encodeStringElement(descriptor, 2, value.zoneType);
            output.endStructure(descriptor);
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] serializers = new KSerializer<?>[3];
            // All three elements are strings, so the same StringSerializer instance fills every
            // slot.
            StringSerializer serializer = StringSerializer.INSTANCE;
            serializers[0] = serializer;
            serializers[1] = serializer;
            serializers[2] = serializer;
            return serializers;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // ZoneID is not generic, so no type-parameter serializers exist.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public final KSerializer<ZoneID> serializer() {
            // Single entry point returning the shared serializer instance.
            return $serializer.INSTANCE;
        }
    }
}
