package companion;

/** Empty companion of SetOverlayDescriptionStepForEnableFragment. */
public final class SetOverlayDescriptionStepForEnableCompanion {
}
