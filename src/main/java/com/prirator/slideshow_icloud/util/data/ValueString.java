/*
 * Pairs two strings, value and type, into an immutable record and provides the
 * kotlinx.serialization serializer that converts it to and from a two-element structure.
 * $serializer.deserialize reads elements in whatever order the format offers them and records each
 * one in a bit mask. It then passes that mask to the constructor, which rejects the object unless
 * both bits are set. The descriptor's element order, the decode branches, the encode calls and
 * childSerializers all rely on value being index 0 and type index 1. Companion.serializer()
 * exposes the one serializer instance.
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

public final class ValueString {
    public static final Companion Companion = new Companion();
    public final String value;
    public final String type;

    // seenMask holds one bit per field read by the serializer; both fields are required
    public ValueString(int seenMask, String value, String type) {
        // Bit 0 is value and bit 1 is type. A mask of 2, for instance, masks to 2 rather than 3,
        // so value is reported missing by its name from the descriptor.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            // Unreached after the throwing helper; it closes the branch so the final fields need
            // no assignment on this path.
            throw null;
        }
        this.value = value;
        this.type = type;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValueString)) {
            return false;
        }
        ValueString string = (ValueString) o;
        String otherValue = string.value;
        // Compares value first, then type; the first mismatch ends the check with false.
        if (!Objects.equals(this.value, otherValue)) {
            return false;
        }
        if (!Objects.equals(type, string.type)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash(value) + hash(type); for value "a" (hash 97) and type "b" (hash 98)
        // that gives 3007 + 98 = 3105.
        int result = value.hashCode() * 31;
        return type.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ValueString(value=" + value + ", type=" + type + ")";
    }

    public static final class $serializer implements GeneratedSerializer<ValueString> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.ValueString",
                    INSTANCE, 2);
            // Both elements are registered as non-optional, in the index order the rest of the
            // serializer assumes.
            generated.addElement("value", false);
            generated.addElement("type", false);
            descriptor = generated;
        }

        @Override
        public ValueString deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String value = null;
            int reading = 1;
            int seenMask = 0;
            String type = null;
            // The loop exits only when decodeElementIndex returns -1, meaning the structure has no
            // elements left.
            while (reading != 0) {
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    // Elements can arrive in any order the format chooses; a second occurrence of
                    // the same element overwrites the first.
                    if (index != 0) {
                        if (index != 1) {
                            // An index past 1 has no matching field, so decoding stops with an
                            // error.
                            throw new UnknownFieldException(index);
                        }
                        type = input.decodeStringElement(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    value = input.decodeStringElement(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            // The structure is ended first, and only then does the constructor check the mask.
            input.endStructure(descriptor);
            return new ValueString(seenMask, value, type);
        }

        @Override
        public void serialize(Encoder encoder, ValueString value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Writes value, then type, each at its own descriptor index.
            output.encodeStringElement(descriptor, 0, value.value);
            output.encodeStringElement(descriptor, 1, value.type);
            output.endStructure(descriptor);
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] serializers = new KSerializer<?>[2];
            // Both slots hold StringSerializer because both elements are strings; slot order
            // follows element index.
            serializers[1] = serializers[0] = StringSerializer.INSTANCE;
            return serializers;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // There are no type parameters, so the array is empty.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        /**
         * Returns the singleton serializer for use with any kotlinx.serialization format.
         */
        public final KSerializer<ValueString> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
