// Stand-in for Homeostatic's Hydration (not served here): water and saturation a drink gives.
package homeostatic.common;

public record Hydration(int amount, float saturation) {
}
