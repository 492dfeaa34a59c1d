package companion;

/** Companion object left by the Kotlin compiler; it has no members. */
public final class EnableCompanion2 {
}
