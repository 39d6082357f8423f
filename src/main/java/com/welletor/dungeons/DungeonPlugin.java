package com.welletor.dungeons;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point that wires the config, the single manager, the command and the listener.
 */
public class DungeonPlugin extends JavaPlugin {

    private static DungeonPlugin instance;
    private DungeonConfig dungeonConfig;
    private DungeonManager dungeonManager;

    @Override
    public void onEnable() {
        instance = this;

        // Inicializar Sistemas Nativos 1.21.8
        dungeonConfig = new DungeonConfig(this);
        // Config is created first because the manager reads it on every start and round.
        dungeonManager = new DungeonManager(this);

        // Registrar Comando Maestro
        getCommand("dungeon").setExecutor(new DungeonCommand(this));

        // Registrar Eventos de Juego
        getServer().getPluginManager().registerEvents(new DungeonListener(this), this);

        getLogger().info("¡EnderDungeons habilitado correctamente para 1.21.8 con BossBar!");
    }

    @Override
    public void onDisable() {
        // Limpieza de seguridad si se apaga el server con una dungeon en curso
        if (dungeonManager != null && dungeonManager.isActiva()) {
            dungeonManager.terminarDungeon(false);
        }
    }

    public static DungeonPlugin getInstance() { return instance; }
    public DungeonConfig getDungeonConfig() { return dungeonConfig; }
    public DungeonManager getDungeonManager() { return dungeonManager; }
}
