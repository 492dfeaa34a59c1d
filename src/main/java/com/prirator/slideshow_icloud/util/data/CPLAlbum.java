/*
 * Value types for a CloudKit album query answer, with their kotlinx.serialization serializers.
 * $serializer reads the top object and hands each array element to RecordSerializer, which hands
 * the fields object to FieldsSerializer. Each deserializer asks the decoder for element indexes
 * until -1 and records the required elements it saw in a bit mask. It throws MissingFieldException
 * when one is missing after the object ends. The serializers leave out an optional value equal to
 * its default unless the encoder asks for defaults.
 */
package com.prirator.slideshow_icloud.util.data;

import java.util.List;
import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * The answer of a CloudKit query for CPLAlbumByPositionLive: {"records": [Record, ...]}. Only the
 * members the album list reads are kept; the other keys are skipped by the Json configuration.
 */
public final class CPLAlbum {
    /**
     * Required key: decoding fails without it, so a decoded answer has a non-null list.
     */
    public final List<Record> records;

    public CPLAlbum(List<Record> records) {
        this.records = records;
    }

    public static KSerializer<CPLAlbum> serializer() {
        // Returns the shared, stateless serializer for use with a Json instance.
        return $serializer.INSTANCE;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal when both record lists hold equal records in the same order.
        return this == other || (other instanceof CPLAlbum && records.equals(((CPLAlbum) other).records));
    }

    @Override
    public final int hashCode() {
        return records.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the list through each Record's and Fields' own toString.
        return "CPLAlbum(records=" + records + ")";
    }

    /** One album record; deleted is false when absent. */
    public static final class Record {
        /**
         * recordName and fields are required keys, so a decoded Record has both non-null.
         */
        public final String recordName;
        public final Fields fields;
        public final boolean deleted;

        public Record(String recordName, Fields fields, boolean deleted) {
            this.recordName = recordName;
            this.fields = fields;
            this.deleted = deleted;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Record)) {
                return false;
            }
            Record record = (Record) other;
            // All three members take part, so the same record with a different deleted flag is not
            // equal.
            return recordName.equals(record.recordName) && fields.equals(record.fields) && deleted == record.deleted;
        }

        @Override
        public final int hashCode() {
            // Mixes the members with the multiplier 31 in the order equals compares them, so equal
            // records get equal hashes.
            return (recordName.hashCode() * 31 + fields.hashCode()) * 31 + Boolean.hashCode(deleted);
        }

        @Override
        public final String toString() {
            return "Record(recordName=" + recordName + ", fields=" + fields + ", deleted=" + deleted + ")";
        }
    }

    /** The record's fields; albumNameEnc (Base64 of the name) is null for folders without a name. */
    public static final class Fields {
        public final ValueString albumNameEnc;

        public Fields(ValueString albumNameEnc) {
            this.albumNameEnc = albumNameEnc;
        }

        @Override
        public final boolean equals(Object other) {
            // Objects.equals lets two Fields with null names compare equal.
            return this == other || (other instanceof Fields && Objects.equals(albumNameEnc, ((Fields) other).albumNameEnc));
        }

        @Override
        public final int hashCode() {
            return Objects.hashCode(albumNameEnc);
        }

        @Override
        public final String toString() {
            return "Fields(albumNameEnc=" + albumNameEnc + ")";
        }
    }

    public static final class $serializer implements GeneratedSerializer<CPLAlbum> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;
        /**
         * Reads the records array into an ArrayList, one element at a time through
         * RecordSerializer.
         */
        private static final KSerializer recordsSerializer = new ArrayListSerializer(RecordSerializer.INSTANCE);

        static {
            // One element; the false flag marks records as not optional.
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.CPLAlbum", INSTANCE, 1);
            generated.addElement("records", false);
            descriptor = generated;
        }

        /**
         * Private constructor, so INSTANCE is the only instance.
         */
        private $serializer() {}

        @Override
        public CPLAlbum deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            List<Record> records = null;
            int seenMask = 0;
            while (true) {
                // The decoder returns the index of the next element present in the input, or -1
                // once the object ends.
                int index = input.decodeElementIndex(descriptor);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    records = (List<Record>) input.decodeSerializableElement(descriptor, 0, recordsSerializer, records);
                    // Bit 0 of seenMask notes that records was read.
                    seenMask |= 1;
                } else {
                    // Index 0 is the only element in the descriptor, so any other index means the
                    // decoder and the descriptor disagree.
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            // seenMask is 1 only when records was read. A value of 0 raises MissingFieldException
            // naming the key.
            if (seenMask != 1) {
                PluginExceptionsKt.throwMissingFieldException(seenMask, 1, descriptor);
            }
            return new CPLAlbum(records);
        }

        @Override
        public void serialize(Encoder encoder, CPLAlbum value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Records are written unconditionally, with an empty list written as an empty array.
            output.encodeSerializableElement(descriptor, 0, recordsSerializer, value.records);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order matches the descriptor's element indexes.
            return new KSerializer<?>[]{recordsSerializer};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // No type parameters, so there are no serializers for them.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class RecordSerializer implements GeneratedSerializer<Record> {
        public static final RecordSerializer INSTANCE = new RecordSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Three elements in index order: recordName 0, fields 1, deleted 2. Only deleted is
            // optional.
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.CPLAlbum.Record", INSTANCE, 3);
            generated.addElement("recordName", false);
            generated.addElement("fields", false);
            generated.addElement("deleted", true);
            descriptor = generated;
        }

        private RecordSerializer() {}

        @Override
        public Record deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String recordName = null;
            Fields fields = null;
            // These initial values are what a Record gets for keys the input lacks; only deleted
            // may legally be absent.
            boolean deleted = false;
            int seenMask = 0;
            while (true) {
                int index = input.decodeElementIndex(descriptor);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    recordName = input.decodeStringElement(descriptor, 0);
                    // Each element sets its own bit: recordName 1, fields 2, deleted 4.
                    seenMask |= 1;
                } else if (index == 1) {
                    fields = input.decodeSerializableElement(descriptor, 1, FieldsSerializer.INSTANCE, fields);
                    seenMask |= 2;
                } else if (index == 2) {
                    deleted = input.decodeBooleanElement(descriptor, 2);
                    seenMask |= 4;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            // Only bits 1 and 2 are required. seenMask 7 or 3 passes, while 5 (recordName and
            // deleted only) gives 5 & 3 = 1 and throws for the missing fields.
            if ((seenMask & 3) != 3) {
                PluginExceptionsKt.throwMissingFieldException(seenMask, 3, descriptor);
            }
            return new Record(recordName, fields, deleted);
        }

        @Override
        public void serialize(Encoder encoder, Record value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, value.recordName);
            output.encodeSerializableElement(descriptor, 1, FieldsSerializer.INSTANCE, value.fields);
            // A false deleted is left out unless the encoder wants defaults, so an ordinary record
            // is written with two keys.
            if (output.shouldEncodeElementDefault(descriptor, 2) || value.deleted) {
                output.encodeBooleanElement(descriptor, 2, value.deleted);
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers in element-index order: string, Fields, boolean.
            return new KSerializer<?>[]{StringSerializer.INSTANCE, FieldsSerializer.INSTANCE, BooleanSerializer.INSTANCE};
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

    public static final class FieldsSerializer implements GeneratedSerializer<Fields> {
        public static final FieldsSerializer INSTANCE = new FieldsSerializer();
        private static final PluginGeneratedSerialDescriptor descriptor;
        /**
         * Nullable wrapper, so a JSON null decodes to a null name instead of failing.
         */
        private static final KSerializer<ValueString> nameSerializer = BuiltinSerializersKt.getNullable(ValueString.$serializer.INSTANCE);

        static {
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.CPLAlbum.Fields", INSTANCE, 1);
            // Optional element; a missing key leaves albumNameEnc null.
            generated.addElement("albumNameEnc", true);
            descriptor = generated;
        }

        private FieldsSerializer() {}

        @Override
        public Fields deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            ValueString albumNameEnc = null;
            // There is no mask here because the only element is optional, so an empty fields
            // object is valid.
            while (true) {
                int index = input.decodeElementIndex(descriptor);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    albumNameEnc = input.decodeNullableSerializableElement(descriptor, 0, nameSerializer, albumNameEnc);
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            input.endStructure(descriptor);
            return new Fields(albumNameEnc);
        }

        @Override
        public void serialize(Encoder encoder, Fields value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // A null name is skipped unless defaults are requested. With defaults on, it is
            // written as JSON null.
            if (output.shouldEncodeElementDefault(descriptor, 0) || value.albumNameEnc != null) {
                output.encodeNullableSerializableElement(descriptor, 0, nameSerializer, value.albumNameEnc);
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer<?>[]{nameSerializer};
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
