// Bukkit API stand-in.
package org.bukkit;

import java.util.UUID;
import org.bukkit.boss.*;
import org.bukkit.entity.*;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    /**
     * Replaces any earlier server; Bukkit throws on a second call.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return server.createBossBar(title, color, style, flags);
    }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static Entity getEntity(UUID uuid) { return server.getEntity(uuid); }
    public static World getWorld(String name) { return server.getWorld(name); }
}
