// Stand-in for Legendary Survival Overhaul's JsonThirstConsumable (not served here): thirst values of a drink.
package sfiomn.legendarysurvivaloverhaul.api.data.json;

import java.util.ArrayList;
import java.util.List;

public class JsonThirstConsumable {
    public int hydration;
    public float saturation;
    public List<JsonEffectParameter> effects = new ArrayList<>();

    public JsonThirstConsumable(int hydration, float saturation, List<JsonEffectParameter> effects) {
        this.hydration = hydration;
        this.saturation = saturation;
        this.effects = new ArrayList<>(effects);
    }
}
