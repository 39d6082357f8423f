// Bukkit API stand-in (see README).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    void setCustomName(String name);
}
