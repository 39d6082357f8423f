// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Entity spawnEntity(Location loc, EntityType type);
    Item dropItemNaturally(Location location, ItemStack item);
}
