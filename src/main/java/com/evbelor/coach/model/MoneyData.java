package com.evbelor.coach.model;

/**
 * A row of MoneyAdapter.
 */
public class MoneyData {
    /**
     * Public fields with getters only. tile follows the spelling the home data uses.
     */
    public String icon;
    public String tile;
    public String desc;
    public String buttonText;

    public String getIcon() {
        return icon;
    }

    public String getTile() {
        return tile;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonText() {
        return buttonText;
    }
}
