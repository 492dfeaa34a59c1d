/*
 * Holds the six required values attached to a photo record and converts them to and from
 * kotlinx.serialization formats. The values are two ValueString entries, two ResRes entries, and
 * two ValueInt entries for the original's width and height. The nested $serializer decodes
 * elements in input order, sets one bit per element in a mask and hands the mask to the
 * constructor, which throws unless all six bits are set. Each child value is decoded by its own
 * type's serializer, so this class only routes elements by index. PhotoRecord's serializer calls
 * this one for its fields element.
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

/**
 * Fields are final and set only by the constructor; equals, hashCode and toString each cover all
 * six.
 */
public final class PhotoRecordFields {
   public static final Companion Companion = new Companion();
   public final ValueString itemType;
   public final ValueString filenameEnc;
   public final ResRes resOriginalRes;
   public final ValueInt resOriginalWidth;
   public final ValueInt resOriginalHeight;
   public final ResRes resJPEGThumbRes;

   // seenMask holds one bit per decoded field; all six fields are required
   public PhotoRecordFields(int seenMask, ValueString itemType, ValueString filenameEnc, ResRes resOriginalRes, ValueInt resOriginalWidth, ValueInt resOriginalHeight, ResRes resJPEGThumbRes) {
      // 0x3f keeps the low six bits, which must equal 63. For example, if resJPEGThumbRes is
      // absent, bit 32 stays clear, the mask is 31 and construction fails.
      if (63 != (seenMask & 0x3f)) {
         // Throws a missing-field exception that names the absent elements from the descriptor;
         // the next statement is not reached.
         PluginExceptionsKt.throwMissingFieldException(seenMask, 63, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.itemType = itemType;
      this.filenameEnc = filenameEnc;
      this.resOriginalRes = resOriginalRes;
      this.resOriginalWidth = resOriginalWidth;
      this.resOriginalHeight = resOriginalHeight;
      this.resJPEGThumbRes = resJPEGThumbRes;
   }

   @Override
   public final String toString() {
      return "PhotoRecordFields(itemType=" + this.itemType + ", filenameEnc=" + this.filenameEnc + ", resOriginalRes=" + this.resOriginalRes + ", resOriginalWidth=" + this.resOriginalWidth + ", resOriginalHeight=" + this.resOriginalHeight + ", resJPEGThumbRes=" + this.resJPEGThumbRes + ")";
   }

   @Override
   public final int hashCode() {
      // Combines the six field hashes with the multiplier 31 in declaration order, over the same
      // fields that equals compares, so objects equal by equals get equal hashes.
      int result = this.itemType.hashCode();
      result = result * 31 + this.filenameEnc.hashCode();
      result = result * 31 + this.resOriginalRes.hashCode();
      result = result * 31 + this.resOriginalWidth.hashCode();
      result = result * 31 + this.resOriginalHeight.hashCode();
      result = result * 31 + this.resJPEGThumbRes.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      // Stops at the first field that differs. Intrinsics.areEqual is null-safe and uses each
      // child's equals, so equality is by value as far as ValueString, ResRes and ValueInt define
      // it.
      if (this == other) {
         return true;
      } else if (!(other instanceof PhotoRecordFields)) {
         return false;
      } else {
         PhotoRecordFields fields = (PhotoRecordFields)other;
         if (!Intrinsics.areEqual(this.itemType, fields.itemType)) {
            return false;
         } else if (!Intrinsics.areEqual(this.filenameEnc, fields.filenameEnc)) {
            return false;
         } else if (!Intrinsics.areEqual(this.resOriginalRes, fields.resOriginalRes)) {
            return false;
         } else if (!Intrinsics.areEqual(this.resOriginalWidth, fields.resOriginalWidth)) {
            return false;
         } else if (!Intrinsics.areEqual(this.resOriginalHeight, fields.resOriginalHeight)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.resJPEGThumbRes, fields.resJPEGThumbRes);
         }
      }
   }

   public static final class $serializer implements GeneratedSerializer<PhotoRecordFields> {
      public static final $serializer INSTANCE;
      private static final SerialDescriptor descriptor;

      @Override
      public KSerializer<?>[] childSerializers() {
         // Index order must match the descriptor: 0 and 1 are ValueString, 2 and 5 are ResRes, and
         // 3 and 4 are ValueInt.
         KSerializer[] serializers = new KSerializer[]{(KSerializer)ValueString.$serializer.INSTANCE, (KSerializer)ValueString.$serializer.INSTANCE, (KSerializer)ResRes.$serializer.INSTANCE, (KSerializer)ValueInt.$serializer.INSTANCE, (KSerializer)ValueInt.$serializer.INSTANCE, (KSerializer)ResRes.$serializer.INSTANCE};
         return serializers;
      }

      @Override
      public PhotoRecordFields deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         // All element reads must happen between beginStructure and endStructure on this composite
         // decoder.
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         ValueString itemType = null;
         ValueString filenameEnc = null;
         ResRes resOriginalRes = null;
         ValueInt resOriginalWidth = null;
         ValueInt resOriginalHeight = null;
         ResRes resJPEGThumbRes = null;
         // Starts at zero, and each decoded element ORs in its own bit, from 1 for itemType up to
         // 32 for resJPEGThumbRes.
         int seenMask = 0;
         boolean decoding = true;

         // Runs once: the inner loop ends when decodeElementIndex returns -1, after which the
         // structure is closed and the object built.
         while(true) {
            while(decoding) {
               int index = composite.decodeElementIndex(descriptor);
               switch (index) {
                  case -1:
                     decoding = false;
                     break;
                  case 0:
                     // The current value, null unless the element was already read, is passed as
                     // the old value; a repeated element replaces it and sets the same bit again.
                     itemType = (ValueString)composite.decodeSerializableElement(descriptor, 0, ValueString.$serializer.INSTANCE, itemType);
                     seenMask |= 1;
                     break;
                  case 1:
                     filenameEnc = (ValueString)composite.decodeSerializableElement(descriptor, 1, ValueString.$serializer.INSTANCE, filenameEnc);
                     seenMask |= 2;
                     break;
                  case 2:
                     resOriginalRes = (ResRes)composite.decodeSerializableElement(descriptor, 2, ResRes.$serializer.INSTANCE, resOriginalRes);
                     seenMask |= 4;
                     break;
                  case 3:
                     resOriginalWidth = (ValueInt)composite.decodeSerializableElement(descriptor, 3, ValueInt.$serializer.INSTANCE, resOriginalWidth);
                     seenMask |= 8;
                     break;
                  case 4:
                     resOriginalHeight = (ValueInt)composite.decodeSerializableElement(descriptor, 4, ValueInt.$serializer.INSTANCE, resOriginalHeight);
                     seenMask |= 16;
                     break;
                  case 5:
                     resJPEGThumbRes = (ResRes)composite.decodeSerializableElement(descriptor, 5, ResRes.$serializer.INSTANCE, resJPEGThumbRes);
                     seenMask |= 32;
                     break;
                  // Indices outside 0 to 5 raise UnknownFieldException.
                  default:
                     throw new UnknownFieldException(index);
               }
            }

            composite.endStructure(descriptor);
            // Any null left by a missing element is caught by the constructor's mask check before
            // it can be stored.
            return new PhotoRecordFields(seenMask, itemType, filenameEnc, resOriginalRes, resOriginalWidth, resOriginalHeight, resJPEGThumbRes);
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
       * Writes the six elements in descriptor order.
       */
      public void serialize(Encoder encoder, PhotoRecordFields value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // One ValueString serializer instance serves both index 0 and index 1.
         ValueString.$serializer itemTypeSerializer = ValueString.$serializer.INSTANCE;
         output.encodeSerializableElement(descriptor, 0, itemTypeSerializer, value.itemType);
         output.encodeSerializableElement(descriptor, 1, itemTypeSerializer, value.filenameEnc);
         output.encodeSerializableElement(descriptor, 2, ResRes.$serializer.INSTANCE, value.resOriginalRes);
         output.encodeSerializableElement(descriptor, 3, ValueInt.$serializer.INSTANCE, value.resOriginalWidth);
         output.encodeSerializableElement(descriptor, 4, ValueInt.$serializer.INSTANCE, value.resOriginalHeight);
         output.encodeSerializableElement(descriptor, 5, ResRes.$serializer.INSTANCE, value.resJPEGThumbRes);
         output.endStructure(descriptor);
      }

      private $serializer() {
      }

      static {
         // INSTANCE is set first because the descriptor is constructed with a reference to this
         // serializer.
         $serializer instance = new $serializer();
         INSTANCE = instance;
         // The serial name is the fully qualified class name, with room for 6 elements.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_icloud.util.data.PhotoRecordFields", (GeneratedSerializer)instance, 6);
         // false marks each element as required, in line with the 63 mask check, and the call
         // order fixes the indices 0 to 5 that deserialize and serialize use.
         serialDescriptor.addElement("itemType", false);
         serialDescriptor.addElement("filenameEnc", false);
         serialDescriptor.addElement("resOriginalRes", false);
         serialDescriptor.addElement("resOriginalWidth", false);
         serialDescriptor.addElement("resOriginalHeight", false);
         serialDescriptor.addElement("resJPEGThumbRes", false);
         descriptor = (SerialDescriptor)serialDescriptor;
      }
   }

   public static final class Companion {
      /**
       * Returns the shared serializer; PhotoRecord's serializer uses the same INSTANCE directly
       * for its fields element.
       */
      public final KSerializer<PhotoRecordFields> serializer() {
         return (KSerializer)$serializer.INSTANCE;
      }
   }
}
