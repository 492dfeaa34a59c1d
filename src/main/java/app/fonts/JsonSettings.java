/*
 * A shared single-argument configuration block for a kotlinx.serialization Json builder. INSTANCE
 * is reused wherever the block is needed, and invoke returns Unit after changing the builder.
 */
package app.fonts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.json.JsonBuilder;

public final class JsonSettings extends Lambda implements Function1 {
    public static final JsonSettings INSTANCE = new JsonSettings(1);

    public JsonSettings(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        JsonBuilder builder = (JsonBuilder) obj;
        // A null builder throws here, before any setting is changed.
        Intrinsics.checkNotNullParameter(builder, "$this$Json");
        // Configures the builder handed to the Json factory: unknown keys are ignored.
        builder.setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    }
}
