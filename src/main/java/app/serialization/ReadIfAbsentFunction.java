/*
 * A two-argument function bound to an AbsentChecker. For a descriptor and an element index, it
 * decides whether that element counts as absent, stores the answer on the checker, and returns it
 * boxed.
 */
package app.serialization;

import functions.Function2;

import internal.FunctionAdapter;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ReadIfAbsentFunction extends FunctionAdapter implements Function2 {

    public ReadIfAbsentFunction(int arity, Object receiver, Class owner, String name, String sig, int flag) {
        super(arity, receiver, owner, name, sig, flag);
    }

    // Flags the checker when the element is required but nullable.
    @Override
    public Object invoke(Object p0, Object p1) {
        SerialDescriptor descriptor = (SerialDescriptor) p0;
        int index = ((Number) p1).intValue();
        AbsentChecker receiver = (AbsentChecker) this.receiver;
        boolean absent = false;
        if (!descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index)
            .isNullable()) {
            absent = true;
        }
        // The field is overwritten on each call, even with false, so it reflects only the most
        // recent index checked.
        receiver.absent = absent;
        return Boolean.valueOf(absent);
    }
}
