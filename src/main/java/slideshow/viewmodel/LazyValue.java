package slideshow.viewmodel;

import core.Unit;

import functions.Function0;

import runtime.Intrinsics;
import runtime.Lambda;

import version.Version;

import app.config.PreferencesStore;

import datastore.DataStore;
import datastore.FileDataStore;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.c0_2;

import app.overlay.DelegateAdapter;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.util.List;
import java.util.Set;

/**
 * Zero-argument lambda whose kind selects what invoke produces from payload. The payload must be
 * the type that kind casts to, or a ClassCastException follows.
 */
public final class LazyValue extends Lambda implements Function0 {
    public final int kind;
    public final Object payload;

    public LazyValue(int kind, Object payload) {
        super(0);
        this.kind = kind;
        this.payload = payload;
    }

    @Override // functions.Function0
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0: {
                    ((SlideshowViewModel) this.payload).reloadAlbums();
                    return Unit.INSTANCE;
                }
                case 1: {
                    DelegateAdapter delegateAdapter = (DelegateAdapter) this.payload;
                    // True only if getWindowExtensions is public and returns exactly
                    // WindowExtensions. A missing class or method propagates through rethrow.
                    Class<?> loadClass = ((ClassLoader) delegateAdapter.delegate).loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    Intrinsics.checkNotNullExpressionValue(loadClass, "loader.loadClass(WindowE…XTENSIONS_PROVIDER_CLASS)");
                    Method method = loadClass.getDeclaredMethod("getWindowExtensions");
                    Class<?> cls = ((ClassLoader) delegateAdapter.delegate).loadClass("androidx.window.extensions.WindowExtensions");
                    Intrinsics.checkNotNullExpressionValue(cls, "loader.loadClass(WindowE….WINDOW_EXTENSIONS_CLASS)");
                    Intrinsics.checkNotNullExpressionValue(method, "getWindowExtensionsMethod");
                    Class<?> returnType = method.getReturnType();
                    return Boolean.valueOf(returnType.equals(cls) && Modifier.isPublic(method.getModifiers()));
                }
                case 2: {
                    return this.payload;
                }
                case 3: {
                    Version version = (Version) this.payload;
                    // Packs the parts into 32-bit slots, and BigInteger avoids long overflow. For
                    // example, 1.2.3 becomes (1 << 64) | (2 << 32) | 3.
                    return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor)).shiftLeft(32).or(BigInteger.valueOf(version.patch));
                }
                case 4: {
                    return new PreferencesStore((DataStore) this.payload);
                }
                case 5: {
                    File file = (File) ((FileDataStore) this.payload).produceFile.invoke();
                    String str = file.getAbsolutePath();
                    // The check and add share the lock, so only one store can claim a file path.
                    // Any later one gets the IllegalStateException.
                    synchronized (FileDataStore.activeFilesLock) {
                        Set set = FileDataStore.activeFiles;
                        if (!set.contains(str)) {
                            Intrinsics.checkNotNullExpressionValue(str, "it");
                            set.add(str);
                            return file;
                        }
                        throw new IllegalStateException("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).".toString());
                    }
                }
                case 6: {
                    return Q_2.f((c0_2) this.payload);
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
