package host;

/** Companion object of SetAutoStartSlideshowStepFragment left by the Kotlin compiler; it has no members. */
public final class SelectAlbumBinding {
}
