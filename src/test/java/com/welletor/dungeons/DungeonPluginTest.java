package com.welletor.dungeons;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Drives the plug-in through the stand-in server's console lines, as an admin and a player would. */
class DungeonPluginTest {

    private static final String[] ROOM = {"tp alice 1 0 0", "cmd alice dungeon setspawn", "tp alice 2 0 0",
            "cmd alice dungeon setspawn mobs", "tp alice 3 0 0", "cmd alice dungeon setspawn boss", "tp alice 4 0 0",
            "cmd alice dungeon setexit", "hold alice DIAMOND", "cmd alice dungeon setreward mob", "hold alice EMERALD",
            "cmd alice dungeon setreward boss", "hold alice AIR", "cmd alice dungeon start"};

    @TempDir
    File dir;
    private StandInServer server;
    private Path config;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(dir);
        config = dir.toPath().resolve("plugins/EnderDungeons/config.yml");
        server.run("join alice op");
    }

    /** Sets the room up and hands alice a ticket, leaving out the lines that end with skip. */
    private void room(String skip, String... then) {
        for (String line : ROOM) if (!line.endsWith(skip)) server.run(line);
        run(then);
    }

    private void run(String... lines) {
        for (String line : lines) server.run(line);
    }

    private void saw(String... texts) {
        for (String text : texts) assertTrue(server.seen.stream().anyMatch(line -> line.contains(text)), text);
    }

    private String alice() {
        return server.players.get("alice").getLocation() + " " + server.players.get("alice").getItemInMainHand();
    }

    private boolean activa() {
        return ((DungeonPlugin) server.plugin).getDungeonManager().isActiva();
    }

    @Test
    void enablingWritesConfigAndCommandShowsHelp() {
        assertTrue(Files.exists(config));
        run("cmd alice dungeon");
        saw("/dungeon setreward <mob/boss> - Guarda el premio de tu mano.");
    }

    @Test
    void startAndGetticketGiveTheNamedTicket() {
        run("cmd alice dungeon start", "cmd alice dungeon getticket");
        for (int slot = 0; slot < 2; slot++) {
            assertEquals("§6§l🎫 TICKET DE LA MAZMORRA", server.players.get("alice").slots[slot].getItemMeta().getDisplayName());
        }
    }

    @Test
    void pointsAndRewardsAreSavedToConfig() {
        room("-");
        FileConfiguration saved = new FileConfiguration();
        saved.load(config.toFile());
        assertEquals("world 1.0 0.0 0.0 world 2.0 0.0 0.0 world 3.0 0.0 0.0 world 4.0 0.0 0.0 1 DIAMOND 1 EMERALD",
                String.join(" ", "" + saved.getLocation("sala.spawn-jugadores"), "" + saved.getLocation("sala.spawn-mobs"),
                        "" + saved.getLocation("sala.spawn-boss"), "" + saved.getLocation("sala.salida"),
                        "" + saved.getItemStack("recompensas.mob"), "" + saved.getItemStack("recompensas.boss")));
    }

    @Test
    void reloadUsesEditedRounds() throws Exception {
        room("-");
        Files.writeString(config, Files.readString(config).replace("ZOMBIE", "SPIDER"));
        run("cmd alice dungeon reload", "click alice");
        saw("SPIDER #2 spawned at world 2.0");
    }

    @Test
    void clickingTheTicketStartsRoundOne() {
        room("-", "click alice");
        assertEquals("world 1.0 0.0 0.0 1 AIR", alice());
        saw("ZOMBIE #1 spawned at world 2.0", "ZOMBIE #2 spawned at world 2.0");
    }

    @Test
    void deathsDropRewardsAndLeadThroughTheBossToVictory() {
        room("-", "click alice", "kill 2");
        saw("dropped 1 DIAMOND at world 2.0", "RONDA 2");
        run("kill 2");
        saw("WITHER_SKELETON #9 spawned at world 3.0");
        assertEquals("§4§lBOSS FINAL", server.mobs.get(0).customName);
        run("kill");
        saw("dropped 1 EMERALD at world 3.0", "¡FELICIDADES!", "alice teleported to world 4.0");
        assertFalse(activa());
    }

    @Test
    void quitDuringARunFailsItAndRemovesTheMobs() {
        room("-", "click alice", "kill", "quit alice");
        saw("DUNGEON FALLIDA", "ZOMBIE #2 removed");
        assertTrue(server.mobs.isEmpty());
        assertFalse(activa());
    }

    @Test
    void disablingDuringARunFailsIt() {
        room("-", "click alice");
        server.stop();
        saw("DUNGEON FALLIDA", "ZOMBIE #2 removed");
    }

    @Test
    void commandRefusesConsoleNonAdminsAndBadArguments() {
        run("join bob", "cmd bob dungeon start", "cmd console dungeon start", "cmd alice dungeon setspawn top",
                "cmd alice dungeon setreward", "cmd alice dungeon setreward sword", "cmd alice dungeon setreward mob");
        assertNull(server.players.get("bob").slots[0]);
        saw("bob sees: No tienes permisos", "console sees: Solo jugadores", "Usa: /dungeon setspawn [mobs/boss]",
                "Usa: /dungeon setreward <mob/boss>", "El tipo debe ser", "Debes tener un ítem real");
    }

    @Test
    void clickWithoutPlayerSpawnUsesTheTicketButStartsNothing() {
        room("setspawn", "click alice");
        saw("no está configurado");
        assertEquals("world 4.0 0.0 0.0 1 AIR", alice());
        assertFalse(activa());
    }

    @Test
    void clickDuringARunIsRefusedAndKeepsTheTicket() {
        room("-", "click alice", "cmd alice dungeon start", "click alice");
        saw("Ya hay una dungeon en curso");
        assertEquals(1, server.players.get("alice").getItemInMainHand().getAmount());
    }

    @Test
    void bossRoundWithoutBossPointUsesTheMobSpawn() {
        room("boss", "click alice", "kill 2", "kill 2");
        saw("WITHER_SKELETON #9 spawned at world 2.0");
    }

    @Test
    void unknownMobNameIsPassedOverWithAWarning() throws Exception {
        room("-");
        Files.writeString(config, Files.readString(config).replaceFirst("ZOMBIE", "DRAGON"));
        run("cmd alice dungeon reload", "click alice");
        saw("WARNING: Mob inválido en ronda 1: DRAGON", "Restantes: 1/1");
    }

    @Test
    void deathOfAMobTheDungeonDidNotSpawnIsIgnored() {
        room("-", "click alice");
        server.call(new EntityDeathEvent((LivingEntity) server.spawnEntity(server.mobs.get(0).getLocation(), EntityType.ZOMBIE)));
        assertFalse(server.seen.stream().anyMatch(line -> line.contains("dropped")));
        assertTrue(activa());
    }
}
