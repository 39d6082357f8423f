/*
 * Handles the /dungeon admin command. Only players with the dungeons.admin permission get through,
 * and the first argument picks one branch. A branch either hands out the entry ticket, saves the
 * sender's current location or held item into DungeonConfig under fixed keys that the running
 * dungeon reads back, or reloads the config. Every path returns true, so Bukkit never shows the
 * command's registered usage text.
 */
package com.welletor.dungeons;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DungeonCommand implements CommandExecutor {

    private final DungeonPlugin plugin;

    public DungeonCommand(DungeonPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern binding gives a Player for the branches below; console and command blocks
        // are refused, since every branch needs a location or an inventory.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cSolo jugadores físicos.");
            return true;
        }

        if (!player.hasPermission("dungeons.admin")) {
            player.sendMessage("§cNo tienes permisos para usar este comando.");
            return true;
        }

        // With no arguments, the command only lists the subcommands.
        if (args.length == 0) {
            player.sendMessage("§6§l--- Configuración de EnderDungeons ---");
            player.sendMessage("§e/dungeon start §7- Recibir el ticket de entrada.");
            player.sendMessage("§e/dungeon setspawn §7- Define dónde aparece el jugador al iniciar.");
            player.sendMessage("§e/dungeon setspawn mobs §7- Define dónde aparecen los mobs normales.");
            player.sendMessage("§e/dungeon setspawn boss §7- Define dónde aparece el Boss Final.");
            player.sendMessage("§e/dungeon setexit §7- Define adónde van los usuarios al terminar/perder.");
            player.sendMessage("§e/dungeon setreward <mob/boss> §7- Guarda el premio de tu mano.");
            player.sendMessage("§e/dungeon reload §7- Recarga las rondas del config.yml.");
            return true;
        }

        // 1. Otorgar Ticket
        if (args[0].equalsIgnoreCase("start") || args[0].equalsIgnoreCase("getticket")) {
            // The display name set below must match, character for character, the string
            // DungeonListener compares on right-click; the lore is never checked.
            ItemStack ticket = new ItemStack(Material.PAPER);
            ItemMeta meta = ticket.getItemMeta();
            // If there is no meta, plain paper is still given, but it will not be recognised as a
            // ticket.
            if (meta != null) {
                meta.setDisplayName("§6§l🎫 TICKET DE LA MAZMORRA");
                meta.setLore(Arrays.asList(
                        "§7¡Dale click derecho con esto",
                        "§7en la mano para iniciar",
                        "§7el desafío por rondas!",
                        "",
                        "§4§l⚠ SE CONSUMIRÁ AL USAR"
                ));
                ticket.setItemMeta(meta);
            }
            player.getInventory().addItem(ticket);
            player.sendMessage("§a¡Has recibido 1x Ticket de Mazmorra!");
            return true;
        }

        // 2. Configurar Spawns
        if (args[0].equalsIgnoreCase("setspawn")) {
            // A bare "setspawn" stores the players' start point, which iniciarDungeon requires
            // before it will begin.
            if (args.length == 1) {
                plugin.getDungeonConfig().guardarLocation("sala.spawn-jugadores", player.getLocation());
                player.sendMessage("§a¡Punto de spawn para §eJUGADORES§a configurado en tu posición!");
                return true;
            }

            // Lowercasing lets "MOBS" or "Boss" match; "boos" is accepted as a second spelling of
            // boss.
            String sub = args[1].toLowerCase();
            if (sub.equals("mobs")) {
                plugin.getDungeonConfig().guardarLocation("sala.spawn-mobs", player.getLocation());
                player.sendMessage("§a¡Punto de spawn para §eMOBS NORMALES§a configurado en tu posición!");
            } else if (sub.equals("boss") || sub.equals("boos")) {
                plugin.getDungeonConfig().guardarLocation("sala.spawn-boss", player.getLocation());
                player.sendMessage("§a¡Punto de spawn para el §4BOSS FINAL§a configurado en tu posición!");
            } else {
                // An unknown spawn type saves nothing but still returns true.
                player.sendMessage("§cUsa: /dungeon setspawn [mobs/boss]");
            }
            return true;
        }

        // 3. Configurar Salida
        if (args[0].equalsIgnoreCase("setexit")) {
            plugin.getDungeonConfig().guardarLocation("sala.salida", player.getLocation());
            player.sendMessage("§a¡Punto de §eSALIDA§a (Evacuación) configurado en tu posición!");
            return true;
        }

        // 4. Configurar Recompensa
        if (args[0].equalsIgnoreCase("setreward")) {
            if (args.length < 2) {
                player.sendMessage("§cUsa: /dungeon setreward <mob/boss>");
                return true;
            }

            String tipo = args[1].toLowerCase();
            if (!tipo.equals("mob") && !tipo.equals("boss") && !tipo.equals("boos")) {
                player.sendMessage("§cEl tipo debe ser 'mob' o 'boss'.");
                return true;
            }
            // Normalising "boos" means the saved key is always "mob" or "boss", the same two keys
            // DungeonManager asks getRecompensa for.
            if (tipo.equals("boos")) tipo = "boss";

            ItemStack itemEnMano = player.getInventory().getItemInMainHand();
            // isAir rejects an empty main hand, so an empty stack is never stored as a reward.
            if (itemEnMano.getType().isAir()) {
                player.sendMessage("§cDebes tener un ítem real en la mano principal.");
                return true;
            }

            // The stack is cloned before saving, so later changes to the item in hand do not
            // change the stored reward.
            plugin.getDungeonConfig().guardarRecompensa(tipo, itemEnMano.clone());
            player.sendMessage("§a¡Recompensa para §e" + tipo.toUpperCase() + "§a guardada correctamente!");
            return true;
        }

        // 5. Recargar Plugin
        if (args[0].equalsIgnoreCase("reload")) {
            plugin.getDungeonConfig().reload();
            player.sendMessage("§a[EnderDungeons] Archivo config.yml recargado correctamente.");
            return true;
        }

        // An unrecognised first argument is ignored without a message.
        return true;
    }
}
