package com.welletor.dungeons;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Runs one dungeon at a time; activa guards start and end, and all lists are cleared on both.
 */
public class DungeonManager {

    private final DungeonPlugin plugin;
    private boolean activa = false;
    private int rondaActual = 0;
    private int mobsTotalesRonda = 0;
    private final List<UUID> jugadoresEnDungeon = new ArrayList<>();
    private final List<UUID> mobsVivos = new ArrayList<>();

    // Variable para almacenar la barra de progreso nativa de Java API
    private BossBar bossBar;

    public DungeonManager(DungeonPlugin plugin) {
        this.plugin = plugin;
    }

    public void iniciarDungeon(Player lider) {
        if (activa) {
            lider.sendMessage("§cYa hay una dungeon en curso.");
            return;
        }

        // Verificamos que el admin haya configurado los spawns principales
        Location spawnSala = plugin.getDungeonConfig().getLocation("sala.spawn-jugadores");
        if (spawnSala == null) {
            lider.sendMessage("§cError: El punto de inicio de jugadores no está configurado. Usa /dungeon setspawn");
            return;
        }

        activa = true;
        rondaActual = 1;
        // Lists are cleared so nothing left from an earlier run counts toward this one.
        jugadoresEnDungeon.clear();
        mobsVivos.clear();

        // Instanciamos la Boss Bar oficial de Java
        bossBar = Bukkit.createBossBar("§fCargando ronda...", BarColor.RED, BarStyle.SOLID);

        // Registramos al líder y lo movemos automáticamente al punto de spawn de la sala
        jugadoresEnDungeon.add(lider.getUniqueId());
        bossBar.addPlayer(lider); // Conectamos al lider con su barra visual
        lider.teleport(spawnSala);

        lider.sendMessage("§6§l¡HA COMENZADO LA DUNGEON!");
        iniciarRondaActual();
    }

    public void iniciarRondaActual() {
        // The round equal to getMaxRondas spawns at the boss point and names its mobs BOSS FINAL.
        boolean esUltimaRonda = (rondaActual == plugin.getDungeonConfig().getMaxRondas());
        String pathSpawn = esUltimaRonda ? "sala.spawn-boss" : "sala.spawn-mobs";

        Location spawnMob = plugin.getDungeonConfig().getLocation(pathSpawn);

        // Without a boss spawn, the boss round falls back to the mob spawn.
        if (spawnMob == null) {
            spawnMob = plugin.getDungeonConfig().getLocation("sala.spawn-mobs");
        }

        if (spawnMob == null) {
            notificarJugadores("§cError crítico: No se han configurado los spawns de los monstruos.");
            terminarDungeon(false);
            return;
        }

        List<String> mobsASpawnear = plugin.getDungeonConfig().getMobsDeRonda(rondaActual);
        // A round with no configured mobs ends the run as a victory.
        if (mobsASpawnear == null || mobsASpawnear.isEmpty()) {
            terminarDungeon(true);
            return;
        }

        notificarJugadores("§b§l=== RONDA " + rondaActual + " ===");

        for (String mobStr : mobsASpawnear) {
            try {
                EntityType type = EntityType.valueOf(mobStr.toUpperCase());
                Entity entity = spawnMob.getWorld().spawnEntity(spawnMob, type);

                // Non-living entities are spawned but never tracked, so they do not block the
                // round.
                if (entity instanceof LivingEntity living) {
                    if (esUltimaRonda) {
                        living.setCustomName("§4§lBOSS FINAL");
                        living.setCustomNameVisible(true);
                    }
                    mobsVivos.add(living.getUniqueId()); // Solo agregamos si se pudo spawnear
                }
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Mob inválido en ronda " + rondaActual + ": " + mobStr);
            }
        }

        // Cuenta real de mobs generados satisfactoriamente
        mobsTotalesRonda = mobsVivos.size();
        actualizarBossBar();

        // Nothing tracked spawned: the round is cleared.
        if (mobsVivos.isEmpty()) {
            if (rondaActual >= plugin.getDungeonConfig().getMaxRondas()) {
                terminarDungeon(true);
            } else {
                rondaActual++;
                iniciarRondaActual();
            }
        }
    }

    public void registrarMuerteMob(UUID mobUUID, Location dropLoc) {
        // Ignores deaths of untracked entities, and a UUID that is already removed cannot pay
        // twice.
        if (!mobsVivos.contains(mobUUID)) return;

        mobsVivos.remove(mobUUID);
        // On the final round, every kill drops the boss reward, not just the named mob.
        boolean esBoss = (rondaActual == plugin.getDungeonConfig().getMaxRondas());

        // 1. Obtenemos el premio desde la config y lo dropeamos
        ItemStack recompensa = plugin.getDungeonConfig().getRecompensa(esBoss ? "boss" : "mob");
        if (recompensa != null) {
            dropLoc.getWorld().dropItemNaturally(dropLoc, recompensa.clone());
        }

        // 2. Restamos y refrescamos la Boss Bar con números exactos
        actualizarBossBar();

        // 3. Control de flujo de La Mazmorra
        if (mobsVivos.isEmpty()) {
            if (rondaActual >= plugin.getDungeonConfig().getMaxRondas()) {
                terminarDungeon(true); // ¡VICTORIA!
            } else {
                rondaActual++;
                iniciarRondaActual(); // Pasamos a la siguiente misión de mobs
            }
        }
    }

    /**
     * Actualiza el título e información de la barra nativa de Java.
     */
    private void actualizarBossBar() {
        if (bossBar == null) return;

        int vivos = mobsVivos.size();
        bossBar.setTitle("§fRestantes: §e" + vivos + "/" + mobsTotalesRonda);

        // Calculamos la fracción de progreso (de 0.0 a 1.0)
        if (mobsTotalesRonda > 0) {
            // Shows the remaining share: 3 of 4 alive gives 0.75, so the bar empties as mobs die.
            double progreso = (double) vivos / mobsTotalesRonda;

            // Evitamos desbordamientos numéricos por seguridad
            progreso = Math.max(0.0, progreso);
            progreso = Math.min(1.0, progreso);
            bossBar.setProgress(progreso);
        } else {
            // A zero total would divide by zero, so the bar shows empty instead.
            bossBar.setProgress(0.0);
        }
    }

    public void terminarDungeon(boolean victoria) {
        // Makes repeat calls no-ops, e.g. a quit after the run already ended.
        if (!activa) return;

        Location salida = plugin.getDungeonConfig().getLocation("sala.salida");

        jugadoresEnDungeon.forEach(uuid -> {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) {
                if (victoria) {
                    p.sendMessage("§a§l¡FELICIDADES! Has completado todas las rondas de la dungeon.");
                } else {
                    p.sendMessage("§c§lDUNGEON FALLIDA. Han sido evacuados.");
                }

                // Los teleportamos al punto central de escape
                if (salida != null) p.teleport(salida);

                // Quitamos la barra luego de la misión
                if (bossBar != null) bossBar.removePlayer(p);
            }
        });

        // Limpiamos a los remanentes de mobs que se hayan quedado sin morir
        mobsVivos.forEach(uuid -> {
            Entity e = Bukkit.getEntity(uuid);
            if (e != null) e.remove();
        });

        // Destruimos completamente el periférico nativo de la API
        if (bossBar != null) {
            bossBar.removeAll();
            bossBar = null;
        }

        // Reset last, after teleports and cleanup, so the next start sees a clean state.
        activa = false;
        rondaActual = 0;
        mobsTotalesRonda = 0;
        mobsVivos.clear();
        jugadoresEnDungeon.clear();
    }

    private void notificarJugadores(String mensaje) {
        jugadoresEnDungeon.forEach(uuid -> {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) p.sendMessage(mensaje);
        });
    }

    public boolean isActiva() { return activa; }
    public List<UUID> getJugadoresEnDungeon() { return jugadoresEnDungeon; }
}
