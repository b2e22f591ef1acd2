/*
 * Mutable set of default on/off flags for HUD components, each a public field holding its initial
 * default. Every fluent setter assigns one field and returns this, so defaults can be adjusted in
 * a chain such as new DefaultToggles().timeBar(true).thirst(true).
 */
package com.tellelor.ares_hud.client.config;

/**
 * Default component visibility.
 */
public class DefaultToggles {
    public boolean hotbar = true;
    public boolean center = true;
    public boolean xp = true;
    public boolean offhand = true;
    public boolean statusVal = true;
    public boolean health = true;
    public boolean food = true;
    public boolean stamina = true;
    /**
     * The time bar, thirst and standalone armor start disabled; every other component starts
     * enabled.
     */
    public boolean timeBar = false;
    public boolean armor = true;
    public boolean thirst = false;
    public boolean standaloneArmor = false;
    public boolean flask = true;

    /**
     * Setters change this instance rather than a copy, so anyone holding a shared instance sees
     * every change.
     */
    public DefaultToggles hotbar(boolean v) {
        this.hotbar = v;
        return this;
    }

    public DefaultToggles center(boolean v) {
        this.center = v;
        return this;
    }

    public DefaultToggles xp(boolean v) {
        this.xp = v;
        return this;
    }

    public DefaultToggles offhand(boolean v) {
        this.offhand = v;
        return this;
    }

    public DefaultToggles statusVal(boolean v) {
        this.statusVal = v;
        return this;
    }

    public DefaultToggles health(boolean v) {
        this.health = v;
        return this;
    }

    public DefaultToggles food(boolean v) {
        this.food = v;
        return this;
    }

    public DefaultToggles stamina(boolean v) {
        this.stamina = v;
        return this;
    }

    public DefaultToggles timeBar(boolean v) {
        this.timeBar = v;
        return this;
    }

    public DefaultToggles armor(boolean v) {
        this.armor = v;
        return this;
    }

    public DefaultToggles thirst(boolean v) {
        this.thirst = v;
        return this;
    }

    public DefaultToggles standaloneArmor(boolean v) {
        this.standaloneArmor = v;
        return this;
    }

    public DefaultToggles flask(boolean v) {
        this.flask = v;
        return this;
    }
}
