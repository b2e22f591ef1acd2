// Stand-in for Thirst Was Taken's IThirst (not served here).
package dev.ghen.thirst.foundation.common.capability;

public interface IThirst {
    int getThirst();

    int getQuenched();

    float getExhaustion();
}
