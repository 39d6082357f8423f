// Bukkit API stand-in.
package org.bukkit;

import java.util.UUID;
import org.bukkit.boss.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.*;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
    PluginCommand getPluginCommand(String name);
    BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags);
    Player getPlayer(UUID id);
    Entity getEntity(UUID uuid);
    World getWorld(String name);
}
