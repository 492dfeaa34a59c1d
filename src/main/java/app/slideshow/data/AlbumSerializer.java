/*
 * Converts Album to and from any kotlinx.serialization format as a seven-element structure. The
 * static block builds one shared descriptor whose element order (iD, title, photoNum, url,
 * cardImageUrl, listType, objType) is also the index used by childSerializers, the case labels in
 * deserialize, the write order in serialize and the bit positions in Album's decoding constructor,
 * so all of these must change together. Decoding collects values in whatever order the format
 * yields them and leaves the required-field check to Album. Encoding writes elements in index
 * order and leaves out the two optional ones when they hold their default strings.
 */
package app.slideshow.data;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class AlbumSerializer implements GeneratedSerializer {

    public static final AlbumSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        AlbumSerializer albumSerializer = new AlbumSerializer();
        INSTANCE = albumSerializer;
        // The size 7 must equal the number of addElement calls; the second argument of each call
        // marks the element as optional, which is true only for listType and objType.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_lib.util.data.Album", albumSerializer, 7);
        pluginGeneratedSerialDescriptor.addElement("iD", false);
        pluginGeneratedSerialDescriptor.addElement("title", false);
        pluginGeneratedSerialDescriptor.addElement("photoNum", false);
        pluginGeneratedSerialDescriptor.addElement("url", false);
        pluginGeneratedSerialDescriptor.addElement("cardImageUrl", false);
        pluginGeneratedSerialDescriptor.addElement("listType", true);
        pluginGeneratedSerialDescriptor.addElement("objType", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        // Album has no type parameters, so no serializers are needed for them.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Entry n is the serializer for element n; photoNum at index 2 is the only integer.
        return new KSerializer[]{stringSerializer, stringSerializer, IntSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder elementDecoder = decoder.beginStructure(serialDescriptor);
        boolean decoding = true;
        Object iD = null;
        Object title = null;
        Object url = null;
        Object cardImageUrl = null;
        Object listType = null;
        Object objType = null;
        // Bit n of seenMask is set once element n is decoded. photoNum starts at 0, but if it is
        // absent, bit 2 stays clear and Album throws before that 0 is stored.
        int seenMask = 0;
        int photoNum = 0;
        while (decoding) {
            // The decoder returns element indices in the order the input holds them, then -1 once
            // the structure has no more elements.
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
                    title = elementDecoder.decodeStringElement(serialDescriptor, 1);
                    seenMask |= 2;
                    break;
                case 2:
                    photoNum = elementDecoder.decodeIntElement(serialDescriptor, 2);
                    seenMask |= 4;
                    break;
                case 3:
                    url = elementDecoder.decodeStringElement(serialDescriptor, 3);
                    seenMask |= 8;
                    break;
                case 4:
                    cardImageUrl = elementDecoder.decodeStringElement(serialDescriptor, 4);
                    seenMask |= 16;
                    break;
                case 5:
                    listType = elementDecoder.decodeStringElement(serialDescriptor, 5);
                    seenMask |= 32;
                    break;
                case 6:
                    objType = elementDecoder.decodeStringElement(serialDescriptor, 6);
                    seenMask |= 64;
                    break;
                default:
                    // An index outside 0..6 has no element in the descriptor, so decoding stops
                    // with an exception instead of dropping the value.
                    throw new UnknownFieldException(index);
            }
        }
        elementDecoder.endStructure(serialDescriptor);
        // Example: input with iD, title, url and cardImageUrl but no photoNum gives mask 1+2+8+16
        // = 27, which fails Album's check for 31. Input with all five required elements and
        // nothing else gives 31, and both type strings are defaulted.
        return new Album(seenMask, (String) iD, (String) title, photoNum, (String) url, (String) cardImageUrl, (String) listType, (String) objType);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        Album value = (Album) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        output.encodeStringElement(serialDescriptor, 0, value.iD);
        output.encodeStringElement(serialDescriptor, 1, value.title);
        output.encodeIntElement(serialDescriptor, 2, value.photoNum);
        output.encodeStringElement(serialDescriptor, 3, value.url);
        output.encodeStringElement(serialDescriptor, 4, value.cardImageUrl);
        // Optional elements equal to their defaults are left out unless the format asks for them.
        if (output.shouldEncodeElementDefault(serialDescriptor, 5) || !Intrinsics.areEqual(value.listType, "CPLAssetAndMasterByAddedDate")) {
            output.encodeStringElement(serialDescriptor, 5, value.listType);
        }
        if (output.shouldEncodeElementDefault(serialDescriptor, 6) || !Intrinsics.areEqual(value.objType, "CPLAssetByAddedDate")) {
            output.encodeStringElement(serialDescriptor, 6, value.objType);
        }
        output.endStructure(serialDescriptor);
    }

}
