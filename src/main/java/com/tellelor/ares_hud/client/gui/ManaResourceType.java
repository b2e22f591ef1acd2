/*
 * Defines three fieldless enum constants, each naming one resource kind.
 */
package com.tellelor.ares_hud.client.gui;

public enum ManaResourceType {
    MANA,
    
    BLOOD_LP,
    
    NATURE_AURA
}
