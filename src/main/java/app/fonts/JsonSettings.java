package app.fonts;

import F5.l_2;

import G5.j;
import G5.k_2;

public final class JsonSettings extends k_2 implements l_2 {
    public static final JsonSettings INSTANCE = new JsonSettings(1);

    public JsonSettings(int i) {
        super(i);
    }

    @Override
    public final Object j(Object obj) {
        e6.d_2 builder = (e6.d_2) obj;
        j.e(builder, "$this$Json");
        // Configures the builder handed to the Json factory. Only field c is changed.
        builder.c = true;
        return u5.k_2.a;
    }
}
