package camerastate;

/**
 * The camera's light: off or on (torch).
 */
public enum LightState {
    LIGHT_OFF,
    LIGHT_ON;

    public static LightState fromValue(int value) {
        for (LightState state : values()) {
            if (state.ordinal() == value) {
                return state;
            }
        }
        return LIGHT_OFF;
    }
}
