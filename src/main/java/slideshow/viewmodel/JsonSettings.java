package slideshow.viewmodel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Configuration lambda applied to a JsonBuilder, which must not be null. Both JSON_DEFAULT
 * (mode 0) and JSON_PRETTY (mode 1) only set ignoreUnknownKeys, so they configure the builder the
 * same way.
 */
public final class JsonSettings extends Lambda implements Function1 {
    public static final JsonSettings JSON_DEFAULT = new JsonSettings(1, 0);
    public static final JsonSettings JSON_PRETTY = new JsonSettings(1, 1);
    public final int mode;

    public JsonSettings(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object configure) {
        switch (this.mode) {
            case 0:
                JsonBuilder Json = (JsonBuilder) configure;
                Intrinsics.checkNotNullParameter(Json, "$this$Json");
                Json.setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            default:
                JsonBuilder Json2 = (JsonBuilder) configure;
                Intrinsics.checkNotNullParameter(Json2, "$this$Json");
                Json2.setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
        }
    }
}
