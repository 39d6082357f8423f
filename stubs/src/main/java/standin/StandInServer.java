// Stand-in for a Minecraft server (see README): hosts the plug-in in one world, driven from a console.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, World {
    /** Lines printed, colour codes stripped. */
    public final List<String> seen = new ArrayList<>();
    public final Map<String, Person> players = new LinkedHashMap<>();
    /** Living mobs, oldest first. */
    public final List<Mob> mobs = new ArrayList<>();
    public final JavaPlugin plugin;
    private final String name;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private int spawned;

    /** Loads and enables the plug-in, its data in plugins/NAME under the folder. */
    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        name = (String) description.get("name");
        ((Map<String, Object>) description.get("commands")).keySet().forEach(c -> commands.put(c, new PluginCommand()));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), new Logger(name, null) {
            @Override
            public void log(LogRecord record) { show("[" + name + "] " + record.getLevel() + ": " + record.getMessage()); }
        });
        Bukkit.setServer(this);
        show("Enabling " + name);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.run(line)) break;
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    /** Carries out one console line; false when it is stop. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+", 3);
        Person player = w.length > 1 ? players.get(w[1]) : null;
        CommandSender sender = w.length > 1 && w[1].equals("console") ? console : player;
        if (sender == null && Set.of("tp", "hold", "cmd", "click", "quit").contains(w[0])) {
            show("Unknown player: " + line);
            return true;
        }
        String[] rest = w.length > 2 ? w[2].split(" ") : new String[0];
        switch (w[0]) {
            // Joining fires no join event, unlike Bukkit.
            case "join" -> players.put(w[1], new Person(w[1], line.endsWith(" op")));
            case "tp" -> player.teleport(new Location(this, Double.parseDouble(rest[0]), Double.parseDouble(rest[1]),
                    Double.parseDouble(rest[2]), 0, 0));
            case "hold" -> player.slots[0] = new ItemStack(Material.valueOf(rest[0].toUpperCase()),
                    rest.length > 1 ? Integer.parseInt(rest[1]) : 1);
            case "cmd" -> {
                if (!commands.containsKey(rest[0])) sender.sendMessage("Unknown command: " + rest[0]);
                else commands.get(rest[0]).execute(sender, rest[0], Arrays.copyOfRange(rest, 1, rest.length));
            }
            case "click" -> call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.empty(0) ? null : player.slots[0]));
            case "kill" -> {
                for (Mob mob : new ArrayList<>(mobs.subList(0, Math.min(w.length > 1 ? Integer.parseInt(w[1]) : 1, mobs.size())))) {
                    show(mob + " died");
                    call(new EntityDeathEvent(mob));
                    mobs.remove(mob);
                }
            }
            case "quit" -> {
                call(new PlayerQuitEvent(player));
                players.remove(w[1]);
                show(w[1] + " left the game");
            }
            case "stop" -> { return false; }
            default -> show("Unknown verb: " + line);
        }
        return true;
    }

    /** Hands the event to each handler whose parameter type it fits. */
    public void call(Object event) {
        // Handlers run in registration order regardless of priority; Bukkit calls them from LOWEST
        // to MONITOR.
        handlers.forEach((method, listener) -> {
            try {
                if (method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            } catch (ReflectiveOperationException e) {
                // A failing handler ends the dispatch with this exception; Bukkit logs it and
                // calls the remaining handlers.
                throw new IllegalStateException(e.getCause());
            }
        });
    }

    public void stop() {
        show("Disabling " + name);
        plugin.onDisable();
    }

    private void show(String line) {
        String text = line.replaceAll("§.", "");
        seen.add(text);
        System.out.println(text);
    }

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { show("console sees: " + message); }
        public boolean hasPermission(String permission) { return true; }
    };

    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found; Bukkit also registers non-public declared handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    public PluginManager getPluginManager() { return this; }
    public PluginCommand getPluginCommand(String command) { return commands.get(command); }
    public Player getPlayer(UUID id) { return players.values().stream().filter(p -> p.id.equals(id)).findFirst().orElse(null); }
    public Entity getEntity(UUID id) { return mobs.stream().filter(m -> m.id.equals(id)).findFirst().orElse((Mob) getPlayer(id)); }
    public World getWorld(String world) { return getName().equals(world) ? this : null; }
    public String getName() { return "world"; }

    public Entity spawnEntity(Location loc, EntityType type) {
        Mob mob = new Mob(type + " #" + ++spawned, loc);
        mobs.add(mob);
        show(mob + " spawned at " + loc);
        return mob;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        show("dropped " + item + " at " + location);
        // The drop lands at the exact point and is not tracked; Bukkit offsets it randomly and
        // keeps it in the world.
        return new Drop(item.toString(), location);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        List<Player> viewers = new ArrayList<>();
        String[] text = {title};
        return new BossBar() {
            public void setTitle(String title) { text[0] = title; } // shown with the progress that follows
            // Any progress is accepted; Bukkit rejects values outside 0 to 1.
            public void setProgress(double progress) { show("boss bar for " + viewers + ": " + text[0] + " " + progress); }
            public void addPlayer(Player player) { viewers.add(player); }
            public void removePlayer(Player player) { viewers.remove(player); }
            public void removeAll() { viewers.clear(); }
        };
    }

    /** A mob, a dropped item or, as Person, a player. */
    public class Body implements Entity {
        public final UUID id = UUID.randomUUID();
        public String customName;
        private final String label;
        private Location location;

        Body(String label, Location location) {
            this.label = label;
            this.location = location;
        }

        public UUID getUniqueId() { return id; }
        public Location getLocation() { return location; }
        public void setCustomName(String customName) { this.customName = customName; }
        public void setCustomNameVisible(boolean flag) { show(label + (flag ? " shows " : " hides ") + customName); }
        @Override
        public String toString() { return label; }

        public boolean teleport(Location to) {
            location = to;
            show(label + " teleported to " + to);
            return true;
        }

        public void remove() {
            mobs.remove(this);
            show(label + " removed");
        }
    }

    public class Mob extends Body implements LivingEntity {
        Mob(String label, Location location) { super(label, location); }
    }

    private class Drop extends Body implements Item {
        Drop(String label, Location location) { super(label, location); }
    }

    /** A player and its own inventory: 36 slots, slot 0 the main hand; an op has every permission (default: op). */
    public class Person extends Mob implements Player, PlayerInventory {
        public final ItemStack[] slots = new ItemStack[36];
        private final boolean op;

        Person(String label, boolean op) {
            super(label, new Location(StandInServer.this, 0, 64, 0, 0, 0));
            this.op = op;
            show(label + " joined the game");
        }

        public PlayerInventory getInventory() { return this; }
        public boolean hasPermission(String permission) { return op; }
        public void sendMessage(String message) { show(this + " sees: " + message); }

        /**
         * Each item takes the first empty slot and never merges with a matching stack, which
         * Bukkit does, so two tickets fill slots 0 and 1.
         */
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < items.length; i++) {
                int slot = 0;
                while (slot < slots.length && !empty(slot)) slot++;
                if (slot < slots.length) slots[slot] = items[i];
                else left.put(i, items[i]);
            }
            return left;
        }

        public ItemStack getItemInMainHand() { return empty(0) ? new ItemStack(Material.AIR) : slots[0]; }

        boolean empty(int slot) { return slots[slot] == null || slots[slot].getAmount() <= 0 || slots[slot].getType().isAir(); }
    }
}
