/*
 * Converts Picture to and from a seven-element structure of strings, all required. The static
 * block fixes the element order, which is also the index in childSerializers, the case labels in
 * deserialize, the write order in serialize and the bit positions that Picture's decoding
 * constructor checks, so these must move together. Decoding accepts elements in any order, sets
 * one mask bit per element and lets Picture throw when any bit is missing. Encoding writes all
 * seven elements unconditionally.
 */
package app.slideshow.data;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.internal.Intrinsics;

public final class PictureSerializer implements GeneratedSerializer {

    public static final PictureSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PictureSerializer pictureSerializer = new PictureSerializer();
        INSTANCE = pictureSerializer;
        // The count 7 matches the seven addElement calls; every element is passed false, so none
        // is optional and none is skipped on encode.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_lib.util.data.Picture", pictureSerializer, 7);
        pluginGeneratedSerialDescriptor.addElement("iD", false);
        pluginGeneratedSerialDescriptor.addElement("mediaType", false);
        pluginGeneratedSerialDescriptor.addElement("url", false);
        pluginGeneratedSerialDescriptor.addElement("filename", false);
        pluginGeneratedSerialDescriptor.addElement("description", false);
        pluginGeneratedSerialDescriptor.addElement("creationTime", false);
        pluginGeneratedSerialDescriptor.addElement("createdAt", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // Picture has no type parameters, so this array is empty.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // One string serializer per element, at the same index as in the descriptor.
        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder elementDecoder = decoder.beginStructure(serialDescriptor);
        boolean decoding = true;
        // Collects one bit per decoded element, bit n for index n; values stay null until their
        // element appears.
        int seenMask = 0;
        Object iD = null;
        Object mediaType = null;
        Object url = null;
        Object filename = null;
        Object description = null;
        Object creationTime = null;
        Object createdAt = null;
        while (decoding) {
            // Returns indices in input order, and -1 when the structure ends.
            int index = elementDecoder.decodeElementIndex(serialDescriptor);
            switch (index) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    iD = elementDecoder.decodeStringElement(serialDescriptor, 0);
                    seenMask |= 1;
                    break;
                case 1:
                    mediaType = elementDecoder.decodeStringElement(serialDescriptor, 1);
                    seenMask |= 2;
                    break;
                case 2:
                    url = elementDecoder.decodeStringElement(serialDescriptor, 2);
                    seenMask |= 4;
                    break;
                case 3:
                    filename = elementDecoder.decodeStringElement(serialDescriptor, 3);
                    seenMask |= 8;
                    break;
                case 4:
                    description = elementDecoder.decodeStringElement(serialDescriptor, 4);
                    seenMask |= 16;
                    break;
                case 5:
                    creationTime = elementDecoder.decodeStringElement(serialDescriptor, 5);
                    seenMask |= 32;
                    break;
                case 6:
                    createdAt = elementDecoder.decodeStringElement(serialDescriptor, 6);
                    seenMask |= 64;
                    break;
                default:
                    // Any index other than -1 or 0..6 is not in the descriptor and aborts
                    // decoding.
                    throw new UnknownFieldException(index);
            }
        }
        elementDecoder.endStructure(serialDescriptor);
        // Example: elements 0 to 5 present with createdAt missing give mask 63, so Picture's
        // constructor throws; all seven present give 127 and the object is built.
        return new Picture(seenMask, (String) iD, (String) mediaType, (String) url, (String) filename, (String) description, (String) creationTime, (String) createdAt);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        Picture value = (Picture) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // Writes all seven fields in index order, with no default checks, since no element is
        // optional.
        output.encodeStringElement(serialDescriptor, 0, value.iD);
        output.encodeStringElement(serialDescriptor, 1, value.mediaType);
        output.encodeStringElement(serialDescriptor, 2, value.url);
        output.encodeStringElement(serialDescriptor, 3, value.filename);
        output.encodeStringElement(serialDescriptor, 4, value.description);
        output.encodeStringElement(serialDescriptor, 5, value.creationTime);
        output.encodeStringElement(serialDescriptor, 6, value.createdAt);
        output.endStructure(serialDescriptor);
    }

}
