package androidx.databinding;

/**
 * The component interface a normal build generates; the app has no instance binding adapters, so
 * it declares no getters.
 */
public interface DataBindingComponent {
}
