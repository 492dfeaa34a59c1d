/*
 * Immutable holder of the info-panel overlay settings; the constructor copies its ten arguments
 * into final fields unchecked, so null strings pass through as they are.
 */
package app.slideshow;

/**
 * Settings of the info panel overlay: the three picture fields (on/off and which field), the
 * weather/clock block, size, corner and temperature unit.
 */
public final class InfoPanelParams {
    /**
     * Each switcher flag pairs with the field name of the same position: firstSwitcherVisible with
     * firstField, and so on.
     */
    public final boolean firstSwitcherVisible;
    public final boolean secondSwitcherVisible;
    public final boolean thirdSwitcherVisible;
    public final boolean cityViewVisible;
    public final String textSize;
    public final String align;
    public final String firstField;
    public final String secondField;
    public final String thirdField;
    public final String unit;

    /**
     * Argument order matters: four booleans, then textSize, align, the three field names and unit;
     * swapping two strings still compiles but mixes the settings up.
     */
    public InfoPanelParams(boolean firstSwitcherVisible, boolean secondSwitcherVisible, boolean thirdSwitcherVisible, boolean cityViewVisible, String textSize, String align, String firstField, String secondField, String thirdField, String unit) {
        this.firstSwitcherVisible = firstSwitcherVisible;
        this.secondSwitcherVisible = secondSwitcherVisible;
        this.thirdSwitcherVisible = thirdSwitcherVisible;
        this.cityViewVisible = cityViewVisible;
        this.textSize = textSize;
        this.align = align;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.unit = unit;
    }
}
