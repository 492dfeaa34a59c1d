/*
 * Holds one photo record as eight required values: two strings, a nested field set, a change tag,
 * created and modified time stamps, a deleted flag and a zone. It converts the record to and from
 * any kotlinx.serialization format. Decoding goes through the nested $serializer, which reads
 * elements in whatever order the decoder reports them and records each one in a bit mask. It
 * passes that mask to the constructor, which rejects the object unless every bit is set. Encoding
 * writes the same elements back by index, and the serializers of PhotoRecordFields, TimeValue and
 * ZoneID handle the child objects, so one decode call builds the whole tree.
 */
package com.prirator.slideshow_icloud.util.data;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * All fields are final and set once in the constructor, and equals, hashCode and toString each
 * cover all eight of them.
 */
public final class PhotoRecord {
   /**
    * Static entry point to the serializer, reached through Companion.serializer().
    */
   public static final Companion Companion = new Companion();
   public final String recordName;
   public final String recordType;
   public final PhotoRecordFields fields;
   public final String recordChangeTag;
   public final TimeValue created;
   public final TimeValue modified;
   public final boolean deleted;
   public final ZoneID zoneID;

   // seenMask holds one bit per decoded field; all eight fields are required
   public PhotoRecord(int seenMask, String recordName, String recordType, PhotoRecordFields fields, String recordChangeTag, TimeValue created, TimeValue modified, boolean deleted, ZoneID zoneID) {
      // The low eight bits must all be set, that is 255. For example, a payload without zoneID
      // leaves bit 128 clear, giving 127, and construction fails here; bits above the eighth are
      // masked off and ignored.
      if (255 != (seenMask & 0xff)) {
         // throwMissingFieldException throws an exception naming the descriptor elements whose
         // bits are missing, so no half-filled record is built; the following statement is not
         // reached.
         PluginExceptionsKt.throwMissingFieldException(seenMask, 255, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.recordName = recordName;
      this.recordType = recordType;
      this.fields = fields;
      this.recordChangeTag = recordChangeTag;
      this.created = created;
      this.modified = modified;
      this.deleted = deleted;
      this.zoneID = zoneID;
   }

   @Override
   public final String toString() {
      return "PhotoRecord(recordName=" + this.recordName + ", recordType=" + this.recordType + ", fields=" + this.fields + ", recordChangeTag=" + this.recordChangeTag + ", created=" + this.created + ", modified=" + this.modified + ", deleted=" + this.deleted + ", zoneID=" + this.zoneID + ")";
   }

   @Override
   public final int hashCode() {
      // Mixes the field hashes with the multiplier 31 in declaration order, over the same eight
      // fields that equals compares, so records equal by equals get equal hashes.
      int result = this.recordName.hashCode();
      result = result * 31 + this.recordType.hashCode();
      result = result * 31 + this.fields.hashCode();
      result = result * 31 + this.recordChangeTag.hashCode();
      result = result * 31 + this.created.hashCode();
      result = result * 31 + this.modified.hashCode();
      result = result * 31 + Boolean.hashCode(this.deleted);
      result = result * 31 + this.zoneID.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      // Compares fields in declaration order and returns false at the first difference.
      // Intrinsics.areEqual is null-safe and delegates to equals, so nested objects compare by
      // value as far as their own equals does.
      if (this == other) {
         return true;
      } else if (!(other instanceof PhotoRecord)) {
         return false;
      } else {
         PhotoRecord record = (PhotoRecord)other;
         if (!Intrinsics.areEqual(this.recordName, record.recordName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.recordType, record.recordType)) {
            return false;
         } else if (!Intrinsics.areEqual(this.fields, record.fields)) {
            return false;
         } else if (!Intrinsics.areEqual(this.recordChangeTag, record.recordChangeTag)) {
            return false;
         } else if (!Intrinsics.areEqual(this.created, record.created)) {
            return false;
         } else if (!Intrinsics.areEqual(this.modified, record.modified)) {
            return false;
         } else if (this.deleted != record.deleted) {
            return false;
         } else {
            return Intrinsics.areEqual(this.zoneID, record.zoneID);
         }
      }
   }

   /**
    * Singleton serializer that ties this class to kotlinx.serialization; its descriptor fixes the
    * element names and indices that deserialize, serialize and childSerializers all depend on.
    */
   public static final class $serializer implements GeneratedSerializer<PhotoRecord> {
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;

      @Override
      public KSerializer<?>[] childSerializers() {
         // The order here must match the descriptor indices: index 2 is the field set, indices 4
         // and 5 are both TimeValue, and index 7 is ZoneID.
         KSerializer[] serializers = new KSerializer[]{(KSerializer)StringSerializer.INSTANCE, (KSerializer)StringSerializer.INSTANCE, (KSerializer)PhotoRecordFields.$serializer.INSTANCE, (KSerializer)StringSerializer.INSTANCE, (KSerializer)TimeValue.$serializer.INSTANCE, (KSerializer)TimeValue.$serializer.INSTANCE, (KSerializer)BooleanSerializer.INSTANCE, (KSerializer)ZoneID.$serializer.INSTANCE};
         return serializers;
      }

      @Override
      public PhotoRecord deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         // beginStructure opens the object, and every read below goes through the returned
         // composite decoder; endStructure must close it before the record is built.
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         String recordName = null;
         String recordType = null;
         PhotoRecordFields fields = null;
         String recordChangeTag = null;
         TimeValue created = null;
         TimeValue modified = null;
         // These are placeholder defaults. If an element never arrives, its bit stays clear and
         // the constructor rejects the record, so false or null never ends up in a returned
         // result.
         boolean deleted = false;
         ZoneID zoneID = null;
         int seenMask = 0;
         boolean decoding = true;

         // The outer loop runs only once: the inner loop reads elements until the decoder reports
         // -1, then the structure is closed and the record returned.
         while(true) {
            while(decoding) {
               // The decoder returns element indices in input order, not descriptor order, which
               // is why each case sets its own bit instead of counting elements.
               int index = composite.decodeElementIndex(descriptor);
               switch (index) {
                  case -1:
                     decoding = false;
                     break;
                  case 0:
                     recordName = composite.decodeStringElement(descriptor, 0);
                     seenMask |= 1;
                     break;
                  case 1:
                     recordType = composite.decodeStringElement(descriptor, 1);
                     seenMask |= 2;
                     break;
                  case 2:
                     // The value decoded so far, null on first sight, is handed to the decoder as
                     // the old value; if the element repeats, the later read replaces it and the
                     // same bit is simply set again.
                     fields = (PhotoRecordFields)composite.decodeSerializableElement(descriptor, 2, PhotoRecordFields.$serializer.INSTANCE, fields);
                     seenMask |= 4;
                     break;
                  case 3:
                     recordChangeTag = composite.decodeStringElement(descriptor, 3);
                     seenMask |= 8;
                     break;
                  case 4:
                     created = (TimeValue)composite.decodeSerializableElement(descriptor, 4, TimeValue.$serializer.INSTANCE, created);
                     seenMask |= 16;
                     break;
                  case 5:
                     modified = (TimeValue)composite.decodeSerializableElement(descriptor, 5, TimeValue.$serializer.INSTANCE, modified);
                     seenMask |= 32;
                     break;
                  case 6:
                     deleted = composite.decodeBooleanElement(descriptor, 6);
                     seenMask |= 64;
                     break;
                  case 7:
                     zoneID = (ZoneID)composite.decodeSerializableElement(descriptor, 7, ZoneID.$serializer.INSTANCE, zoneID);
                     seenMask |= 128;
                     break;
                  // Any index outside 0 to 7 is rejected with UnknownFieldException.
                  default:
                     throw new UnknownFieldException(index);
               }
            }

            composite.endStructure(descriptor);
            // The mask, not the values, tells the constructor which elements were present.
            return new PhotoRecord(seenMask, recordName, recordType, fields, recordChangeTag, created, modified, deleted, zoneID);
         }
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      /**
       * Writes the eight elements in descriptor order.
       */
      public void serialize(Encoder encoder, PhotoRecord value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         // Each call passes its element index, which tells the encoder which descriptor entry, and
         // so which name, it is writing; all writes must sit between beginStructure and
         // endStructure.
         CompositeEncoder output = encoder.beginStructure(descriptor);
         output.encodeStringElement(descriptor, 0, value.recordName);
         output.encodeStringElement(descriptor, 1, value.recordType);
         output.encodeSerializableElement(descriptor, 2, PhotoRecordFields.$serializer.INSTANCE, value.fields);
         output.encodeStringElement(descriptor, 3, value.recordChangeTag);
         output.encodeSerializableElement(descriptor, 4, TimeValue.$serializer.INSTANCE, value.created);
         output.encodeSerializableElement(descriptor, 5, TimeValue.$serializer.INSTANCE, value.modified);
         output.encodeBooleanElement(descriptor, 6, value.deleted);
         output.encodeSerializableElement(descriptor, 7, ZoneID.$serializer.INSTANCE, value.zoneID);
         output.endStructure(descriptor);
      }

      private $serializer() {
      }

      static {
         // INSTANCE is assigned before the descriptor is built, because the descriptor is
         // constructed with a reference to this serializer.
         $serializer instance = new $serializer();
         INSTANCE = instance;
         // The serial name is the fully qualified class name, and 8 is the element count, so the
         // addElement calls below must add exactly that many.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.PhotoRecord", (GeneratedSerializer)instance, 8);
         // The false flag marks each element as not optional, so every one is required, in line
         // with the 255 mask check. Names are the keys a format such as JSON reads and writes, and
         // call order sets each index.
         serialDescriptor.addElement("recordName", false);
         serialDescriptor.addElement("recordType", false);
         serialDescriptor.addElement("fields", false);
         serialDescriptor.addElement("recordChangeTag", false);
         serialDescriptor.addElement("created", false);
         serialDescriptor.addElement("modified", false);
         serialDescriptor.addElement("deleted", false);
         serialDescriptor.addElement("zoneID", false);
         descriptor = (SerialDescriptor)serialDescriptor;
      }
   }

   public static final class Companion {
      /**
       * Returns the shared singleton; callers hand it to a format to encode or decode a
       * PhotoRecord.
       */
      public final KSerializer<PhotoRecord> serializer() {
         return (KSerializer)$serializer.INSTANCE;
      }
   }
}
