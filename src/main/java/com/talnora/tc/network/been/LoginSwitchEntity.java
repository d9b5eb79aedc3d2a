package com.talnora.tc.network.been;

/**
 * The raw data of the login switch: the auto-login popup flag and the login types shown as large
 * buttons (characterButtons) and as icons (iconButtons) on the Home screen.
 */
public class LoginSwitchEntity {

    private String autoLoginPopup;
    private String[] characterButtons;
    private String[] iconButtons;

    public String getAutoLoginPopup() {
        return autoLoginPopup;
    }

    public String[] getCharacterButtons() {
        return characterButtons;
    }

    public String[] getIconButtons() {
        return iconButtons;
    }
}
