/*
 * Models a record of a long size and a String downloadURL, and supplies the kotlinx.serialization
 * serializer that reads and writes it as a two-element structure. Decoding runs through
 * $serializer.deserialize, which sets one bit in a mask for each element it reads and hands the
 * mask to the constructor. If the mask is incomplete, the constructor throws before any field is
 * assigned. Element indices 0 and 1 are shared by the descriptor, deserialize, serialize and
 * childSerializers, so a change to one must be mirrored in the rest. Callers get the single
 * serializer instance through Companion.serializer().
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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class ValueRes {
    public static final Companion Companion = new Companion();
    public final long size;
    public final String downloadURL;

    // seenMask holds one bit per field read by the serializer; both fields are required
    public ValueRes(int seenMask, long size, String downloadURL) {
        // Bit 0 stands for size and bit 1 for downloadURL. For example, a mask of 1 gives 1 & 3 =
        // 1, not 3, so the helper reports downloadURL as missing, using the element names in the
        // descriptor.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
            // The helper throws a MissingFieldException, so this statement is not reached; it only
            // ends the branch so the final fields need no assignment on this path.
            throw null;
        }
        this.size = size;
        this.downloadURL = downloadURL;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValueRes)) {
            return false;
        }
        ValueRes res = (ValueRes) o;
        long otherSize = res.size;
        // size is a primitive long, so it is compared by value, while downloadURL below goes
        // through Objects.equals.
        if (this.size != otherSize) {
            return false;
        }
        if (!Objects.equals(downloadURL, res.downloadURL)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes as 31 * hash(size) + hash(downloadURL); for size 2 that is 62
        // plus the URL's String hash, and the int sum may wrap on overflow.
        int result = Long.hashCode(size) * 31;
        return downloadURL.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ValueRes(size=" + size + ", downloadURL=" + downloadURL + ")";
    }

    public static final class $serializer implements GeneratedSerializer<ValueRes> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.ValueRes",
                    INSTANCE, 2);
            // The false flag marks each element as not optional, which is why the constructor
            // demands both mask bits.
            generated.addElement("size", false);
            generated.addElement("downloadURL", false);
            descriptor = generated;
        }

        @Override
        public ValueRes deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            long size = 0L;
            String downloadURL = null;
            // reading stays 1 until decodeElementIndex returns -1, the library's signal that the
            // structure has no more elements.
            int reading = 1;
            int seenMask = 0;
            while (reading != 0) {
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    // Formats may hand elements over in any order, so each index is handled
                    // separately; if the same element appears twice, the later value replaces the
                    // earlier one.
                    if (index != 0) {
                        if (index != 1) {
                            // Any index other than 0 or 1 cannot be matched to a field and aborts
                            // decoding.
                            throw new UnknownFieldException(index);
                        }
                        downloadURL = input.decodeStringElement(descriptor, 1);
                        seenMask |= 2;
                        continue;
                    }
                    size = input.decodeLongElement(descriptor, 0);
                    seenMask |= 1;
                    continue;
                }
                reading = 0;
            }
            // The structure is closed before the object is built, so a missing-field error from
            // the constructor comes only after the decoder has finished reading.
            input.endStructure(descriptor);
            return new ValueRes(seenMask, size, downloadURL);
        }

        @Override
        public void serialize(Encoder encoder, ValueRes value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeLongElement(descriptor, 0, value.size);
            output.encodeStringElement(descriptor, 1, value.downloadURL);
            output.endStructure(descriptor);
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            // Order follows the element indices: LongSerializer for size at 0, StringSerializer
            // for downloadURL at 1.
            return new KSerializer<?>[]{LongSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // ValueRes has no type parameters, so there are no serializers to supply here.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        /**
         * Returns the shared $serializer.INSTANCE, the entry point for encoding or decoding a
         * ValueRes with any kotlinx.serialization format.
         */
        public final KSerializer<ValueRes> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
