// Stand-in for Goety's ISpell (not served here).
package com.Polarice3.Goety.api.magic;

public interface ISpell {
}
