// Stand-in for Legendary Survival Overhaul's JsonEffectParameter (not served here): an effect a consumable may give.
package sfiomn.legendarysurvivaloverhaul.api.data.json;

public class JsonEffectParameter {
    public String name;
    public float chance;
    public int duration;
    public int amplifier;

    public JsonEffectParameter(String name, float chance, int duration, int amplifier) {
        this.name = name;
        this.chance = chance;
        this.duration = duration;
        this.amplifier = amplifier;
    }
}
