/*
 * Holds a long time stamp with two strings, userRecordName and deviceID, and converts it to and
 * from kotlinx.serialization formats. PhotoRecord stores two of these, for created and modified.
 * The nested $serializer reads the long and the two strings by element index and tracks which ones
 * arrived in a three-bit mask. The constructor throws unless all three did. No unit or epoch is
 * applied to timestamp here; the long is carried exactly as decoded.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Fields are final and set only in the constructor.
 */
public final class TimeValue {
   public static final Companion Companion = new Companion();
   public final long timestamp;
   public final String userRecordName;
   public final String deviceID;

   // seenMask holds one bit per decoded field; all three fields are required
   public TimeValue(int seenMask, long timestamp, String userRecordName, String deviceID) {
      // Requires mask 7. A payload missing deviceID gives 3, and one missing only timestamp gives
      // 6; in either case a missing-field exception is thrown instead of keeping the 0L or null
      // placeholder.
      if (7 != (seenMask & 7)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 7, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.timestamp = timestamp;
      this.userRecordName = userRecordName;
      this.deviceID = deviceID;
   }

   @Override
   public final String toString() {
      return "TimeValue(timestamp=" + this.timestamp + ", userRecordName=" + this.userRecordName + ", deviceID=" + this.deviceID + ")";
   }

   @Override
   public final int hashCode() {
      // Long.hashCode folds the 64-bit timestamp into an int, then each string hash is added after
      // multiplying by 31.
      int result = Long.hashCode(this.timestamp);
      result = result * 31 + this.userRecordName.hashCode();
      result = result * 31 + this.deviceID.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TimeValue)) {
         return false;
      } else {
         TimeValue value = (TimeValue)other;
         // The primitive timestamp is compared first with !=; the strings use null-safe
         // Intrinsics.areEqual.
         if (this.timestamp != value.timestamp) {
            return false;
         } else if (!Intrinsics.areEqual(this.userRecordName, value.userRecordName)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.deviceID, value.deviceID);
         }
      }
   }

   public static final class $serializer implements GeneratedSerializer<TimeValue> {
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;

      @Override
      public KSerializer<?>[] childSerializers() {
         // Index 0 is the long, and indices 1 and 2 are strings, matching the descriptor.
         KSerializer[] serializers = new KSerializer[]{(KSerializer)LongSerializer.INSTANCE, (KSerializer)StringSerializer.INSTANCE, (KSerializer)StringSerializer.INSTANCE};
         return serializers;
      }

      @Override
      public TimeValue deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         // Every element read happens between beginStructure and endStructure.
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         boolean decoding = true;
         // 0L is only a placeholder: if timestamp is absent, bit 1 stays clear and the constructor
         // rejects the object.
         long timestamp = 0L;
         String userRecordName = null;
         String deviceID = null;
         int seenMask = 0;

         // Runs once; the inner loop ends when the decoder returns index -1.
         while(true) {
            while(decoding) {
               int index = composite.decodeElementIndex(descriptor);
               switch (index) {
                  case -1:
                     decoding = false;
                     break;
                  case 0:
                     // A repeated element simply overwrites the earlier value and sets the same
                     // bit again.
                     timestamp = composite.decodeLongElement(descriptor, 0);
                     seenMask |= 1;
                     break;
                  case 1:
                     userRecordName = composite.decodeStringElement(descriptor, 1);
                     seenMask |= 2;
                     break;
                  case 2:
                     deviceID = composite.decodeStringElement(descriptor, 2);
                     seenMask |= 4;
                     break;
                  // Indices outside 0 to 2 raise UnknownFieldException.
                  default:
                     throw new UnknownFieldException(index);
               }
            }

            composite.endStructure(descriptor);
            return new TimeValue(seenMask, timestamp, userRecordName, deviceID);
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
       * Writes timestamp, userRecordName and deviceID in descriptor order.
       */
      public void serialize(Encoder encoder, TimeValue value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         output.encodeLongElement(descriptor, 0, value.timestamp);
         output.encodeStringElement(descriptor, 1, value.userRecordName);
         output.encodeStringElement(descriptor, 2, value.deviceID);
         output.endStructure(descriptor);
      }

      private $serializer() {
      }

      static {
         // INSTANCE must exist before the descriptor, which holds a reference to it.
         $serializer instance = new $serializer();
         INSTANCE = instance;
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.TimeValue", (GeneratedSerializer)instance, 3);
         // Each element is required, and the call order fixes the indices 0, 1 and 2 used by
         // deserialize and serialize.
         serialDescriptor.addElement("timestamp", false);
         serialDescriptor.addElement("userRecordName", false);
         serialDescriptor.addElement("deviceID", false);
         descriptor = (SerialDescriptor)serialDescriptor;
      }
   }

   public static final class Companion {
      public final KSerializer<TimeValue> serializer() {
         // Returns the shared singleton; PhotoRecord's serializer uses the same INSTANCE for both
         // created and modified.
         return (KSerializer)$serializer.INSTANCE;
      }
   }
}
