package com.prirator.slideshow_lib.mobile.settings.overlay;

/** Companion object left by the Kotlin compiler; it has no members. */
public final class WeatherCompanion {
}
