/*
 * Builds an ElementReader for a serial descriptor. Its per-element callback is a
 * ReadIfAbsentFunction bound to this checker, which records each decision in the absent field.
 */
package app.serialization;

import elements.ElementReader;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class AbsentChecker {

    public final ElementReader reader;
    public boolean absent;

    public AbsentChecker(SerialDescriptor descriptor) {
        this.reader = new ElementReader(descriptor, new ReadIfAbsentFunction(
            2,
            this,
            AbsentChecker.class,
           "readIfAbsent",
            "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z",
            0));
    }
}
