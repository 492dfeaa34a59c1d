package companion;

/** Empty companion of SetOverlayDescriptionStepForFontSizeFragment. */
public final class SetOverlayDescriptionStepForFontSizeCompanion {
}
