/*
 * Holds a font family name and its list of subset names. Instances are built only by
 * FontItemSerializer, through the mask-checked constructor that demands both elements.
 */
package app.slideshow.data;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

import kotlinx.serialization.KSerializer;

public final class FontItem {

    public static final FontItemCompanion Companion = new FontItemCompanion();
    /**
     * Indexed by element: slot 0 is null because family uses the plain string encoding, and slot 1
     * is the list-of-strings serializer that FontItemSerializer uses to read and write subsets.
     */
    public static final KSerializer[] subsetsSerializers = {null, new ArrayListSerializer(StringSerializer.INSTANCE)};

    public final String family;

    public final List subsets;

    public FontItem(int seenMask, String family, List subsets) {
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, FontItemSerializer.descriptor);
            // Never reached, because throwMissingFieldException throws.
            throw null;
        }
        this.family = family;
        this.subsets = subsets;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontItem)) {
            return false;
        }
        FontItem fontItem = (FontItem) obj;
        return Intrinsics.areEqual(this.family, fontItem.family) && Intrinsics.areEqual(this.subsets, fontItem.subsets);
    }

    @Override
    public final int hashCode() {
        // Combines both fields that equals compares; for example, a family hash of 2 and a subsets
        // hash of 5 give 5 + 2 * 31 = 67.
        return this.subsets.hashCode() + (this.family.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FontItem(family=" + this.family + ", subsets=" + this.subsets + ")";
    }

}
