/*
 * Reports whether an entity has a boss bar registered in a public static map on a class that may
 * not be present, looked up once by reflection when this class loads. If that class or field is
 * missing, or reading it fails, every query answers false instead of throwing.
 */
package com.tellelor.ares_hud.compat;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public final class EfnBossBarCompat
{
    private static final Field MEF_BOSS_EVENT_MAP_FIELD = findMefBossEventMapField();

    private EfnBossBarCompat()
    {
    }

    public static boolean hasMefBossBar(Entity entity)
    {
        if (MEF_BOSS_EVENT_MAP_FIELD == null)
        {
            return false;
        }

        try
        {
            // The field is static, so get takes null as its target.
            Object value = MEF_BOSS_EVENT_MAP_FIELD.get(null);
            // Keyed by getId(). A missing entry, a null value, or a field that is not a Map all
            // count as no bar.
            return value instanceof Map<?, ?> map && map.get(entity.getId()) != null;
        }
        catch (IllegalAccessException | LinkageError ignored)
        {
            return false;
        }
    }

    private static Field findMefBossEventMapField()
    {
        try
        {
            // Passing false skips static initialisation, so this probe runs none of that class's
            // code.
            Class<?> type = Class.forName("com.tellelor.ares.mef.api.entity.MEFBossBarData", false, EfnBossBarCompat.class.getClassLoader());
            return type.getField("BOSS_EVENT_MAP");
        }
        catch (ClassNotFoundException | NoSuchFieldException | LinkageError ignored)
        {
            return null;
        }
    }
}
