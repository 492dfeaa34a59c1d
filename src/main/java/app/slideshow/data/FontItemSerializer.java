/*
 * Converts FontItem to and from a two-element structure: family as a string and subsets as a list
 * of strings. It reuses the list serializer held in FontItem.subsetsSerializers for
 * childSerializers, decoding and encoding. Decoded elements are recorded in a bit mask, and the
 * check that both are present is left to FontItem's constructor.
 */
package app.slideshow.data;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class FontItemSerializer implements GeneratedSerializer {

    public static final FontItemSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        FontItemSerializer fontItemSerializer = new FontItemSerializer();
        INSTANCE = fontItemSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.prirator.slideshow_lib.util.data.FontItem", fontItemSerializer, 2);
        pluginGeneratedSerialDescriptor.addElement("family", false);
        pluginGeneratedSerialDescriptor.addElement("subsets", false);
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
        // Slot 1 comes from FontItem, so this list serializer is the same instance used in
        // deserialize and serialize.
        return new KSerializer[]{StringSerializer.INSTANCE, FontItem.subsetsSerializers[1]};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        List list;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder elementDecoder = decoder.beginStructure(serialDescriptor);
        KSerializer[] serializers = FontItem.subsetsSerializers;
        List subsets = null;
        boolean decoding = true;
        Object family = null;
        int seenMask = 0;
        while (decoding) {
            // Returns -1 when no elements remain; 0 and 1 are the only known indices.
            int index = elementDecoder.decodeElementIndex(serialDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                family = elementDecoder.decodeStringElement(serialDescriptor, 0);
                seenMask |= 1;
            } else {
                if (index != 1) {
                    throw new UnknownFieldException(index);
                }
                // The current subsets value is passed as the previous value, so if the input
                // repeats this element, the format receives the list decoded earlier.
                subsets = (List) elementDecoder.decodeSerializableElement(serialDescriptor, 1, serializers[1], subsets);
                seenMask |= 2;
            }
        }
        list = subsets;
        elementDecoder.endStructure(serialDescriptor);
        // Example: input holding only family gives mask 1, which fails FontItem's check for 3 and
        // throws a missing-field exception.
        return new FontItem(seenMask, (String) family, list);
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        FontItem value = (FontItem) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        SerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        output.encodeStringElement(serialDescriptor, 0, value.family);
        // Both elements are written every time, since neither is marked optional in the
        // descriptor.
        output.encodeSerializableElement(serialDescriptor, 1, FontItem.subsetsSerializers[1], value.subsets);
        output.endStructure(serialDescriptor);
    }

}
