// Stand-in for Tough As Nails' thirst config (not served here): kept in static fields.
package toughasnails.config;

public class ThirstConfig {
    public static boolean enableThirst = true;
}
