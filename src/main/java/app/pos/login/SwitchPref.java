/*
 * Reports whether a sale preference switch is on: the switch is always on when alwaysOn is set,
 * and otherwise it reads the boolean key from the sale preferences, defaulting to false; the
 * no-arg constructor leaves alwaysOn false.
 */
package app.pos.login;

import app.config.PreferenceManager;

public class SwitchPref {
    public boolean alwaysOn;

    public SwitchPref(boolean alwaysOn) {
        this.alwaysOn = alwaysOn;
    }

    public SwitchPref() {
    }

    public boolean isOn(String key) {
        return this.alwaysOn || PreferenceManager.getInstance().getSalePrefs().getBoolean(key, false);
    }
}
