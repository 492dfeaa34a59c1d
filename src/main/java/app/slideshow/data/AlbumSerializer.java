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

/**
 * Serializer for Album: seven elements, indexed 0 to 6 in the order they are added below.
 */
public final class AlbumSerializer implements GeneratedSerializer {

    public static final AlbumSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        AlbumSerializer albumSerializer = new AlbumSerializer();
        INSTANCE = albumSerializer;
        // The serial name is the class name used on the wire and must stay as is, or data written
        // under it will no longer match.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_lib.util.data.Album", albumSerializer, 7);
        pluginGeneratedSerialDescriptor.addElement("iD", false);
        pluginGeneratedSerialDescriptor.addElement("title", false);
        pluginGeneratedSerialDescriptor.addElement("photoNum", false);
        pluginGeneratedSerialDescriptor.addElement("url", false);
        pluginGeneratedSerialDescriptor.addElement("cardImageUrl", false);
        // Marked optional: listType and objType may be absent, and Album then fills in defaults.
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
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Must line up with the element order: index 2 (photoNum) is the only int and all the
        // others are strings.
        return new KSerializer[]{stringSerializer, stringSerializer, IntSerializer.INSTANCE, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder elementDecoder = decoder.beginStructure(serialDescriptor);
        // Stays true until decodeElementIndex returns -1, meaning the structure has no more
        // elements.
        boolean zC = true;
        Object next = null;
        Object obj = null;
        Object obj2 = null;
        Object obj3 = null;
        Object next2 = null;
        Object obj4 = null;
        // Bit mask of the elements seen, with bit n for index n. For example, all seven present
        // gives 127.
        int i = 0;
        int i8 = 0;
        while (zC) {
            int i9 = elementDecoder.decodeElementIndex(serialDescriptor);
            switch (i9) {
                case -1:
                    zC = false;
                    break;
                case 0:
                    next = elementDecoder.decodeStringElement(serialDescriptor, 0);
                    i |= 1;
                    break;
                case 1:
                    obj = elementDecoder.decodeStringElement(serialDescriptor, 1);
                    i |= 2;
                    break;
                case 2:
                    i8 = elementDecoder.decodeIntElement(serialDescriptor, 2);
                    i |= 4;
                    break;
                case 3:
                    obj2 = elementDecoder.decodeStringElement(serialDescriptor, 3);
                    i |= 8;
                    break;
                case 4:
                    obj3 = elementDecoder.decodeStringElement(serialDescriptor, 4);
                    i |= 16;
                    break;
                case 5:
                    next2 = elementDecoder.decodeStringElement(serialDescriptor, 5);
                    i |= 32;
                    break;
                case 6:
                    obj4 = elementDecoder.decodeStringElement(serialDescriptor, 6);
                    i |= 64;
                    break;
                default:
                    // An index outside 0 to 6 means the input does not match this descriptor.
                    throw new UnknownFieldException(i9);
            }
        }
        elementDecoder.endStructure(serialDescriptor);
        // The mask goes along so the constructor can reject missing required fields and apply
        // defaults.
        return new Album(i, (String) next, (String) obj, i8, (String) obj2, (String) obj3, (String) next2, (String) obj4);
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
