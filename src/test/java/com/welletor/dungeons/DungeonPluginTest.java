/*
 * Runs the plugin end to end on a console-driven server. Each test gets a fresh server in a
 * temporary folder with alice joined as an op, sends it console lines, then checks the printed
 * lines, slots, mobs, the saved config.yml or the manager's active flag.
 */
package com.welletor.dungeons;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class DungeonPluginTest {

    /**
     * Alice stands at x 1, 2, 3 and 4 for the player, mob and boss spawns and the exit, so each
     * saved point's x tells which it is; she then empties her hand so start puts the ticket in
     * slot 0.
     */
    private static final String[] ROOM = {"tp alice 1 0 0", "cmd alice dungeon setspawn", "tp alice 2 0 0",
            "cmd alice dungeon setspawn mobs", "tp alice 3 0 0", "cmd alice dungeon setspawn boss", "tp alice 4 0 0",
            "cmd alice dungeon setexit", "hold alice DIAMOND", "cmd alice dungeon setreward mob", "hold alice EMERALD",
            "cmd alice dungeon setreward boss", "hold alice AIR", "cmd alice dungeon start"};

    @TempDir
    File dir;
    private StandInServer server;
    private StandInServer.Person alice;
    private Path config;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(dir);
        server.run("join alice op");
        alice = server.players.get("alice");
        config = dir.toPath().resolve("plugins/EnderDungeons/config.yml");
    }

    /** Sets the room up but the lines ending with skip, hands alice a ticket, then runs the rest. */
    private void room(String skip, String... then) {
        // A line is left out when it ends with skip: "-" ends none, "setspawn" drops only the
        // player spawn, and "boss" drops both the boss spawn and the boss reward.
        for (String line : ROOM) if (!line.endsWith(skip)) server.run(line);
        run(then);
    }

    private void run(String... lines) {
        for (String line : lines) server.run(line);
    }

    private void saw(String... texts) {
        for (String text : texts) assertTrue(server.seen.stream().anyMatch(line -> line.contains(text)), text);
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
        assertEquals("§6§l🎫 TICKET DE LA MAZMORRA", alice.slots[0].getItemMeta().getDisplayName());
        // Start and getticket each put a ticket in the first empty slot, so slots 0 and 1 must
        // print the same.
        assertEquals("" + alice.slots[0], "" + alice.slots[1]);
    }

    @Test
    void pointsAndRewardsOutliveARestart() throws Exception {
        room("-");
        // A second server on the same folder reads config.yml from disk, so the values pass only
        // if each setter saved at once.
        DungeonConfig saved = ((DungeonPlugin) new StandInServer(dir).plugin).getDungeonConfig();
        String[] points = {"sala.spawn-jugadores", "sala.spawn-mobs", "sala.spawn-boss", "sala.salida"};
        for (int i = 0; i < 4; i++) assertEquals("world " + (i + 1) + ".0 0.0 0.0", "" + saved.getLocation(points[i]));
        assertEquals("1 DIAMOND 1 EMERALD", saved.getRecompensa("mob") + " " + saved.getRecompensa("boss"));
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
        // The click moves alice to the player spawn at x 1 and takes the ticket, leaving a hand
        // that prints as one AIR.
        assertEquals("world 1.0 0.0 0.0 1 AIR", alice.getLocation() + " " + alice.getItemInMainHand());
        saw("ZOMBIE #1 spawned at world 2.0", "ZOMBIE #2 spawned at world 2.0");
    }

    @Test
    void deathsDropRewardsAndLeadThroughTheBossToVictory() {
        room("-", "click alice", "kill 2");
        saw("dropped 1 DIAMOND at world 2.0", "RONDA 2");
        run("kill 2");
        // Spawn numbers count every spawn since the server started, so after four earlier spawns
        // the boss is #5, at the boss point x 3.
        saw("WITHER_SKELETON #5 spawned at world 3.0");
        assertEquals("§4§lBOSS FINAL", server.mobs.get(0).customName);
        run("kill");
        saw("dropped 1 EMERALD at world 3.0", "¡FELICIDADES!", "alice teleported to world 4.0");
        assertFalse(activa());
    }

    @Test
    void quitDuringARunFailsItAndRemovesTheMobs() {
        room("-", "click alice", "kill", "quit alice");
        saw("DUNGEON FALLIDA", "ZOMBIE #2 removed");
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
    void clickWithoutPlayerSpawnOrDuringARunStartsNothing() {
        room("setspawn", "click alice");
        saw("no está configurado");
        assertTrue(alice.getItemInMainHand().getType().isAir());
        assertFalse(activa());
        // The first start after setting the spawn gives a ticket that the click spends on a run;
        // the second ticket's click is refused and must stay in hand as one item.
        run("cmd alice dungeon setspawn", "cmd alice dungeon start", "click alice", "cmd alice dungeon start", "click alice");
        saw("Ya hay una dungeon en curso");
        assertEquals(1, alice.getItemInMainHand().getAmount());
    }

    @Test
    void bossRoundWithoutBossPointUsesTheMobSpawn() {
        room("boss", "click alice", "kill 2", "kill 2");
        saw("WITHER_SKELETON #5 spawned at world 2.0");
    }

    @Test
    void unknownMobNamesArePassedOverAndARoundOfNoneIsCleared() throws Exception {
        room("-");
        // Turns the first ZOMBIE and every list entry starting with S or W into DRAGON, a name
        // EntityType lacks, so one kill is expected to clear what is left and win.
        Files.writeString(config, Files.readString(config).replaceFirst("ZOMBIE", "DRAGON").replaceAll("- [SW]\\w+", "- DRAGON"));
        run("cmd alice dungeon reload", "click alice", "kill");
        saw("WARNING: Mob inválido en ronda 1: DRAGON", "Restantes: 1/1", "¡FELICIDADES!");
    }

    @Test
    void deathOfAMobTheDungeonDidNotSpawnIsIgnored() {
        room("-");
        // This zombie is spawned first, so it is #1 and the oldest; the plain kill hits it instead
        // of a dungeon mob.
        server.spawnEntity(alice.getLocation(), EntityType.ZOMBIE);
        run("click alice", "kill");
        assertFalse(server.seen.stream().anyMatch(line -> line.contains("dropped")));
        saw("ZOMBIE #1 died");
    }
}
