package companion;

/** Empty companion of SetOverlayDescriptionStepForDisplayPositionFragment. */
public final class SetOverlayDescriptionStepForDisplayPositionCompanion {
}
