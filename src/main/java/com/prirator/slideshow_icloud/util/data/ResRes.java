/*
 * Pairs a ValueRes value with a type string and converts the pair to and from
 * kotlinx.serialization formats. The nested $serializer reads the two elements in whatever order
 * they arrive, setting bit 1 for value and bit 2 for type. The constructor throws unless both bits
 * are set. PhotoRecordFields holds two of these objects and decodes them through this serializer.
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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Fields are final; equals and hashCode both use value, then type.
 */
public final class ResRes {
   public static final Companion Companion = new Companion();
   public final ValueRes value;
   public final String type;

   // seenMask holds one bit per decoded field; both fields are required
   public ResRes(int seenMask, ValueRes value, String type) {
      // Both low bits must be set. A payload with only type gives mask 2, and 2 & 3 is 2, not 3,
      // so a missing-field exception is thrown for value.
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.value = value;
      this.type = type;
   }

   @Override
   public final String toString() {
      return "ResRes(value=" + this.value + ", type=" + this.type + ")";
   }

   @Override
   public final int hashCode() {
      // The result is the value hash times 31 plus the type hash, over the same two fields that
      // equals compares.
      int result = this.value.hashCode();
      result = result * 31 + this.type.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      // value is compared first through ValueRes's equals, then type; Intrinsics.areEqual handles
      // null on either side.
      if (this == other) {
         return true;
      } else if (!(other instanceof ResRes)) {
         return false;
      } else {
         ResRes res = (ResRes)other;
         if (!Intrinsics.areEqual(this.value, res.value)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.type, res.type);
         }
      }
   }

   public static final class $serializer implements GeneratedSerializer<ResRes> {
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;

      @Override
      public KSerializer<?>[] childSerializers() {
         // Index 0 is ValueRes and index 1 is a plain string, in the same order as the descriptor.
         KSerializer[] serializers = new KSerializer[]{(KSerializer)ValueRes.$serializer.INSTANCE, (KSerializer)StringSerializer.INSTANCE};
         return serializers;
      }

      @Override
      public ResRes deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         // Every read must stay between beginStructure and endStructure on this composite decoder.
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         ValueRes value = null;
         String type = null;
         int seenMask = 0;
         boolean decoding = true;

         // Executes once: the inner loop stops when decodeElementIndex reports -1, then the
         // structure is closed.
         while(true) {
            while(decoding) {
               int index = composite.decodeElementIndex(descriptor);
               switch (index) {
                  case -1:
                     decoding = false;
                     break;
                  case 0:
                     // The earlier value is passed as the old value, so a repeated value element
                     // replaces it and sets bit 1 again.
                     value = (ValueRes)composite.decodeSerializableElement(descriptor, 0, ValueRes.$serializer.INSTANCE, value);
                     seenMask |= 1;
                     break;
                  case 1:
                     type = composite.decodeStringElement(descriptor, 1);
                     seenMask |= 2;
                     break;
                  // Indices other than 0 and 1 raise UnknownFieldException.
                  default:
                     throw new UnknownFieldException(index);
               }
            }

            composite.endStructure(descriptor);
            // Missing elements are detected by the constructor's mask check, not here.
            return new ResRes(seenMask, value, type);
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
       * Writes value, then type.
       */
      public void serialize(Encoder encoder, ResRes value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // Each element index tells the encoder which descriptor entry, and so which name, is
         // being written.
         ValueRes.$serializer valueSerializer = ValueRes.$serializer.INSTANCE;
         output.encodeSerializableElement(descriptor, 0, valueSerializer, value.value);
         output.encodeStringElement(descriptor, 1, value.type);
         output.endStructure(descriptor);
      }

      private $serializer() {
      }

      static {
         $serializer instance = new $serializer();
         // INSTANCE is set before the descriptor, which is built with a reference to it.
         INSTANCE = instance;
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.ResRes", (GeneratedSerializer)instance, 2);
         // Both elements are marked not optional, matching the mask of 3, and their order fixes
         // index 0 for value and index 1 for type.
         serialDescriptor.addElement("value", false);
         serialDescriptor.addElement("type", false);
         descriptor = (SerialDescriptor)serialDescriptor;
      }
   }

   public static final class Companion {
      public final KSerializer<ResRes> serializer() {
         // Returns the shared singleton serializer.
         return (KSerializer)$serializer.INSTANCE;
      }
   }
}
