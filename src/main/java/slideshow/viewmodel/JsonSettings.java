package slideshow.viewmodel;

import core.Unit;

import functions.Function1;

import json.JsonConfigBuilder;

import runtime.Intrinsics;
import runtime.Lambda;

/**
 * Configuration lambda applied to a JsonConfigBuilder, which must not be null. Both JSON_DEFAULT
 * (mode 0) and JSON_PRETTY (mode 1) only set configFlag, so they configure the builder the same
 * way.
 */
public final class JsonSettings extends Lambda implements Function1 {
    public static final JsonSettings JSON_DEFAULT = new JsonSettings(1, 0);
    public static final JsonSettings JSON_PRETTY = new JsonSettings(1, 1);
    public final int mode;

    public JsonSettings(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override // functions.Function1
    public final Object invoke(Object configure) {
        switch (this.mode) {
            case 0:
                JsonConfigBuilder Json = (JsonConfigBuilder) configure;
                Intrinsics.checkNotNullParameter(Json, "$this$Json");
                Json.configFlag = true;
                return Unit.INSTANCE;
            default:
                JsonConfigBuilder Json2 = (JsonConfigBuilder) configure;
                Intrinsics.checkNotNullParameter(Json2, "$this$Json");
                Json2.configFlag = true;
                return Unit.INSTANCE;
        }
    }
}
