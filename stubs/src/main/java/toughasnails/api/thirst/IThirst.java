// Stand-in for Tough As Nails' IThirst (not served here).
package toughasnails.api.thirst;

public interface IThirst {
    int getThirst();

    float getHydration();

    float getExhaustion();

    boolean isThirsty();
}
