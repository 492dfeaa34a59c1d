package com.prirator.slideshow_icloud.tv;

/** Companion object left by the Kotlin compiler; it has no members. */
public final class TvMainCompanion {
}
