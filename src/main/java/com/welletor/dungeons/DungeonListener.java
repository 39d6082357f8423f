/*
 * Connects game events to DungeonManager. Right-clicking the ticket paper starts a dungeon when
 * none is active and uses up one ticket. Every entity death during an active dungeon is forwarded
 * as a possible tracked kill. If any participant quits, the dungeon ends as a failure for
 * everyone.
 */
package com.welletor.dungeons;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class DungeonListener implements Listener {

    private final DungeonPlugin plugin;

    public DungeonListener(DungeonPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        ItemStack item = e.getItem();

        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // getItem is null when the hand is empty; the meta check guards the display name read
        // below.
        if (item == null || item.getType() != Material.PAPER || !item.hasItemMeta()) {
            return;
        }

        // Only the display name identifies a ticket; it must equal the name DungeonCommand gives.
        if (!item.getItemMeta().getDisplayName().equals("§6§l🎫 TICKET DE LA MAZMORRA")) {
            return;
        }

        // Cancelling stops the paper's normal interaction even when the start is refused.
        e.setCancelled(true);

        if (!plugin.getDungeonManager().isActiva()) {
            // The ticket is taken before iniciarDungeon runs. At amount 1 this drops to 0, which
            // removes the stack.
            item.setAmount(item.getAmount() - 1);
            plugin.getDungeonManager().iniciarDungeon(player);
        } else {
            player.sendMessage("§cYa hay una dungeon en curso. Por favor, espera a que termine.");
        }
    }

    /**
     * Every death is forwarded; registrarMuerteMob ignores UUIDs it is not tracking.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onMobDeath(EntityDeathEvent e) {
        if (!plugin.getDungeonManager().isActiva()) return;

        LivingEntity entity = e.getEntity();
        plugin.getDungeonManager().registrarMuerteMob(entity.getUniqueId(), entity.getLocation());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        if (plugin.getDungeonManager().getJugadoresEnDungeon().contains(player.getUniqueId())) {
            // One participant leaving fails the run for all of them.
            plugin.getDungeonManager().terminarDungeon(false);
        }
    }
}
