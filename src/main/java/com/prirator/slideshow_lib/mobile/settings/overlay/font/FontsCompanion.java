package com.prirator.slideshow_lib.mobile.settings.overlay.font;

/** Companion object left by the Kotlin compiler; it has no members. */
public final class FontsCompanion {
}
