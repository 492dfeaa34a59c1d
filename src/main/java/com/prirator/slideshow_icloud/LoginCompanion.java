package com.prirator.slideshow_icloud;

/** Companion object left by the Kotlin compiler; it has no members. */
public final class LoginCompanion {
}
