package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import fr.xephi.authme.events.LoginEvent;

/**
 * Stand-in for a Bukkit server (no game, world or network): loads one plug-in jar, enables it,
 * plays the players and the console by the lines it reads (listed in the README), and disables
 * the plug-in at "stop" or the end of input. What the plug-in sends prints as "[to NAME] TEXT" or
 * "[console] TEXT"; the stand-in's own notes start with "[server]".
 */
public class StandInServer implements Server {
    private final File root;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;

    /** A server whose plugins/ folder lies under root. */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        if (args[0].equals("--authme"))
            server.addAuthMe();
        server.load(new File(args[args.length - 1]));
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Puts a plug-in named AuthMe, the AuthMe stand-in, in the plugin manager. */
    public void addAuthMe() {
        pluginManager.addPlugin(() -> "AuthMe");
    }

    /** Loads the plug-in from its jar (or classes folder), registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, settings) -> {
            List<String> aliases = settings == null ? List.of() : (List<String>) settings.getOrDefault("aliases", List.of());
            PluginCommand command = new PluginCommand();
            commands.put(name.toLowerCase(), command);
            aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), command));
            Stream.concat(Stream.of(name), aliases.stream()).forEach(label -> commands.put(description.getName().toLowerCase() + ":" + label.toLowerCase(), command));
        });
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
        scheduler.await();
    }

    /** Plays each line until "stop" or the end of input, then disables the plug-in. */
    public void run(BufferedReader in) throws IOException, InterruptedException {
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("stop"))
            play(line);
        plugin.onDisable();
    }

    /** Plays one line, then waits for the tasks that it started. */
    public void play(String line) throws InterruptedException {
        try {
            handle(line);
        } catch (RuntimeException e) {
            out.println("[server] " + e.getMessage());
            if (!(e instanceof IllegalArgumentException))
                e.printStackTrace(out);
        }
        scheduler.await();
    }

    private void handle(String line) {
        String[] words = line.split(" ", 3);
        String text = words.length > 2 ? words[2] : "";
        switch (words[0]) {
        case "" -> {
        }
        case "console" -> {
            String typed = line.substring("console".length()).strip();
            if (!dispatch(console, typed))
                out.println("[server] unknown command: " + typed);
        }
        case "join" -> {
            Player player = new StandInPlayer(words[1], Set.copyOf(Arrays.asList(text.split(" "))));
            players.put(player.getName(), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
        case "quit" -> {
            pluginManager.callEvent(new PlayerQuitEvent(online(words[1])));
            players.remove(words[1]);
        }
        case "chat" -> pluginManager.callEvent(new AsyncPlayerChatEvent(online(words[1]), text));
        case "cmd" -> {
            Player player = online(words[1]);
            pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
            // The command runs whatever listeners did with the event, because this stub event
            // cannot be cancelled or have its message changed. On Bukkit, a cancelled
            // PlayerCommandPreprocessEvent stops the command, and the possibly rewritten message
            // is what gets dispatched.
            dispatch(player, text.substring(1));
        }
        case "tab" -> tab(online(words[1]), text.substring(1));
        case "sign" -> pluginManager.callEvent(new SignChangeEvent(online(words[1]), Arrays.copyOf((text + "|||").split("\\|", -1), 4)));
        case "book" -> {
            String[] fields = text.split("\\|", -1);
            BookMeta meta = new BookMeta(fields[0].isEmpty() ? null : fields[0], fields[1].isEmpty() ? null : fields[1], List.of(fields).subList(2, fields.length));
            pluginManager.callEvent(new PlayerEditBookEvent(online(words[1]), meta));
        }
        case "anvil" -> {
            String[] item = text.split(" ", 2);
            ItemStack result = new ItemStack(Material.valueOf(item[0].toUpperCase()), new ItemMeta(item.length > 1 ? item[1] : null));
            pluginManager.callEvent(new InventoryClickEvent(online(words[1]), new Inventory(InventoryType.ANVIL), InventoryType.SlotType.RESULT, result));
        }
        case "login" -> {
            if (pluginManager.getPlugin("AuthMe") == null)
                throw new IllegalArgumentException("AuthMe is not loaded (start with --authme)");
            pluginManager.callEvent(new LoginEvent(online(words[1])));
        }
        default -> throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Runs a plug-in command; false when no plug-in registered its name or alias. */
    private boolean dispatch(CommandSender sender, String text) {
        String[] words = text.split(" ");
        String label = words[0].toLowerCase();
        PluginCommand command = commands.get(label);
        if (command == null || command.getExecutor() == null)
            return false;
        // The result of onCommand is dropped here, and the command's permission is never tested.
        // Bukkit tests the plugin.yml permission first and, when onCommand returns false, sends
        // the sender the command's usage text.
        command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** Prints what the player's client would offer for the last, partly typed argument. */
    private void tab(Player player, String text) {
        String[] words = text.split(" ", -1);
        String label = words[0].toLowerCase();
        PluginCommand command = commands.get(label);
        if (command == null || words.length < 2)
            throw new IllegalArgumentException("no plug-in command arguments to complete: /" + text);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> offered = command.getTabCompleter() == null ? null : command.getTabCompleter().onTabComplete(player, command, label, args);
        if (offered == null)
            offered = List.copyOf(players.keySet());
        String typed = args[args.length - 1].toLowerCase();
        out.println("[tab " + player.getName() + "] " + offered.stream().filter(option -> option.toLowerCase().startsWith(typed)).collect(Collectors.joining(" ")));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public String getBukkitVersion() {
        // This is a fixed text, unlike Bukkit, whose server reports the API version it runs. Code
        // that parses this string finds no version number in it.
        return "stand-in";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // This is a snapshot copy, unlike Bukkit, which returns an unmodifiable view that follows
        // players joining and quitting.
        return List.copyOf(players.values());
    }

    @Override
    public Player getPlayer(String name) {
        return players.values().stream().filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(player -> player.getName().length())).orElse(null);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** A player who holds just the permission nodes given at join. */
    private final class StandInPlayer implements Player {
        private final String name;
        private final Set<String> permissions;

        StandInPlayer(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[to " + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String node) {
            // Only the nodes listed at join count here. On Bukkit, operator status and the
            // defaults declared in plugin.yml, such as default: true, also grant permissions.
            return permissions.contains(node);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void updateCommands() {
            // The stand-in has no client to send the command list to.
        }
    }
}
