package slideshow.viewmodel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Zero-argument lambda whose kind selects what invoke produces from payload: kind 0 reloads the
 * albums of the slideshow view model (the retry of a failed album fetch); kind 2 and any other kind
 * return the payload itself.
 */
public final class LazyValue extends Lambda implements Function0 {
    public final int kind;
    public final Object payload;

    public LazyValue(int kind, Object payload) {
        super(0);
        this.kind = kind;
        this.payload = payload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    ((SlideshowViewModel) this.payload).reloadAlbums();
                    return Unit.INSTANCE;
                }
                case 2: {
                    return this.payload;
                }
                default: {
                    return (List) this.payload;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
