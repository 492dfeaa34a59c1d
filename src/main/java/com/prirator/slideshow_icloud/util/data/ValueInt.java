/*
 * Pairs an int value with a type string and converts the pair to and from kotlinx.serialization
 * formats. PhotoRecordFields uses it for the original's width and height. The nested $serializer
 * decodes the two elements by index, setting bit 1 for value and bit 2 for type. The constructor
 * throws unless both bits are set.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Fields are final; equals and hashCode use value, then type.
 */
public final class ValueInt {
   public static final Companion Companion = new Companion();
   public final int value;
   public final String type;

   // seenMask holds one bit per decoded field; both fields are required
   public ValueInt(int seenMask, int value, String type) {
      // Both bits must be set: a payload with only value yields mask 1, which differs from 3, so
      // the missing type is reported by exception.
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.value = value;
      this.type = type;
   }

   @Override
   public final String toString() {
      return "ValueInt(value=" + this.value + ", type=" + this.type + ")";
   }

   @Override
   public final int hashCode() {
      // Integer.hashCode returns the int itself, so the result is value times 31 plus the type
      // hash, wrapping on overflow as int arithmetic does.
      int result = Integer.hashCode(this.value);
      result = result * 31 + this.type.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ValueInt)) {
         return false;
      } else {
         ValueInt valueInt = (ValueInt)other;
         // The int is compared directly; type uses null-safe Intrinsics.areEqual.
         if (this.value != valueInt.value) {
            return false;
         } else {
            return Intrinsics.areEqual(this.type, valueInt.type);
         }
      }
   }

   public static final class $serializer implements GeneratedSerializer<ValueInt> {
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;

      @Override
      public KSerializer<?>[] childSerializers() {
         // IntSerializer sits at index 0 and StringSerializer at index 1, matching the descriptor.
         KSerializer[] serializers = new KSerializer[]{(KSerializer)IntSerializer.INSTANCE, (KSerializer)StringSerializer.INSTANCE};
         return serializers;
      }

      @Override
      public ValueInt deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         // Reads stay between beginStructure and endStructure on this decoder.
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         boolean decoding = true;
         String type = null;
         // 0 is a placeholder only: an absent value leaves bit 1 clear, and the constructor
         // throws.
         int value = 0;
         int seenMask = 0;

         // Runs once; the inner loop ends when decodeElementIndex returns -1.
         while(true) {
            while(decoding) {
               int index = composite.decodeElementIndex(descriptor);
               switch (index) {
                  case -1:
                     decoding = false;
                     break;
                  case 0:
                     // A repeated value element overwrites the earlier one and sets bit 1 again.
                     value = composite.decodeIntElement(descriptor, 0);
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
            return new ValueInt(seenMask, value, type);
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
      public void serialize(Encoder encoder, ValueInt value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         output.encodeIntElement(descriptor, 0, value.value);
         output.encodeStringElement(descriptor, 1, value.type);
         output.endStructure(descriptor);
      }

      private $serializer() {
      }

      static {
         // INSTANCE is set first because the descriptor is built with a reference to it.
         $serializer instance = new $serializer();
         INSTANCE = instance;
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.ValueInt", (GeneratedSerializer)instance, 2);
         // Both elements are required, matching mask 3, and the call order fixes value at index 0
         // and type at index 1.
         serialDescriptor.addElement("value", false);
         serialDescriptor.addElement("type", false);
         descriptor = (SerialDescriptor)serialDescriptor;
      }
   }

   public static final class Companion {
      public final KSerializer<ValueInt> serializer() {
         // Returns the shared singleton serializer; PhotoRecordFields' serializer uses the same
         // INSTANCE for width and height.
         return (KSerializer)$serializer.INSTANCE;
      }
   }
}
