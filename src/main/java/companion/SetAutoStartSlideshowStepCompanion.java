package companion;

/** Empty companion of SetAutoStartSlideshowStepFragment. */
public final class SetAutoStartSlideshowStepCompanion {
}
