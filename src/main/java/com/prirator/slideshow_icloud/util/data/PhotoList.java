/*
 * Value type for a CloudKit photo query answer, with its kotlinx.serialization serializer.
 * Decoding goes through the constructor that takes the seen mask, so the check for the required
 * records key runs when the object is built, not inside deserialize. Items are read through
 * PhotoRecord's own serializer.
 */
package com.prirator.slideshow_icloud.util.data;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/**
 * The answer of a CloudKit records query for photos: {"records": [PhotoRecord, ...]}.
 */
public final class PhotoList {
    /**
     * Non-null after decoding, since the mask constructor throws when the key was not read.
     */
    public final List<PhotoRecord> records;

    /**
     * Direct construction skips the mask check.
     */
    public PhotoList(List<PhotoRecord> records) {
        this.records = records;
    }

    public PhotoList(int seenMask, List<PhotoRecord> records) {
        // Bit 0 stands for records. seenMask 1 passes, while seenMask 0 gives 0 & 1 = 0 and raises
        // MissingFieldException.
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.records = records;
    }

    public static KSerializer<PhotoList> serializer() {
        return $serializer.INSTANCE;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal when both record lists hold equal records in the same order; hashCode below uses
        // the same list.
        return this == other || (other instanceof PhotoList && records.equals(((PhotoList) other).records));
    }

    @Override
    public final int hashCode() {
        return records.hashCode();
    }

    @Override
    public final String toString() {
        return "PhotoList(records=" + records + ")";
    }

    public static final class $serializer implements GeneratedSerializer<PhotoList> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;
        /**
         * Decodes the JSON array into an ArrayList through PhotoRecord's serializer, one element
         * at a time.
         */
        private static final KSerializer recordsSerializer = new ArrayListSerializer(PhotoRecord.$serializer.INSTANCE);

        static {
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.PhotoList", INSTANCE, 1);
            // Single required element at index 0.
            generated.addElement("records", false);
            descriptor = generated;
        }

        private $serializer() {}

        @Override
        public PhotoList deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            List<PhotoRecord> records = null;
            int seenMask = 0;
            while (true) {
                // Loops until the decoder reports -1 for the end of the object.
                int index = input.decodeElementIndex(descriptor);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    records = (List<PhotoRecord>) input.decodeSerializableElement(descriptor, 0, recordsSerializer, records);
                    seenMask |= 1;
                } else {
                    // Index 0 is the only element in the descriptor, so any other index means the
                    // decoder and the descriptor disagree.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            // The missing-key check happens inside this constructor, not in the loop.
            return new PhotoList(seenMask, records);
        }

        @Override
        public void serialize(Encoder encoder, PhotoList value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Records are written unconditionally, with an empty list written as an empty array.
            output.encodeSerializableElement(descriptor, 0, recordsSerializer, value.records);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One child serializer, matching element index 0.
            return new KSerializer<?>[]{recordsSerializer};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
