package app.overlay;

/** Companion object left by the Kotlin compiler; it has no members. */
public final class OverlayInfoPanelSizeCompanion {
}
