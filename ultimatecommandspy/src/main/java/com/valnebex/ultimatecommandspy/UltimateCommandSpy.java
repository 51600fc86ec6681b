/*
 * Plugin entry point. onEnable hands the instance to Api, logs startup details, sets up the
 * plugin's files and the AuthmeHook, registers the event listeners and the commandspy command,
 * then seeds Api.onlinePlayers with players already connected. Order matters: file setup precedes
 * the config read for the update check, and the hook is set up before registerEvents asks whether
 * it is loaded. onDisable only logs.
 */
package com.valnebex.ultimatecommandspy;

import com.valnebex.ultimatecommandspy.commands.SpyCmd;
import com.valnebex.ultimatecommandspy.events.InventoryClick;
import com.valnebex.ultimatecommandspy.events.Login;
import com.valnebex.ultimatecommandspy.events.PlayerChat;
import com.valnebex.ultimatecommandspy.events.PlayerCommandPreProcess;
import com.valnebex.ultimatecommandspy.events.PlayerEditBook;
import com.valnebex.ultimatecommandspy.events.PlayerJoin;
import com.valnebex.ultimatecommandspy.events.PlayerQuit;
import com.valnebex.ultimatecommandspy.events.SignChange;
import com.valnebex.ultimatecommandspy.hooks.AuthmeHook;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * plugin is assigned at the start of onEnable; registerEvents passes it to Bukkit as the owning
 * plugin, so it must already be set when that method runs.
 */
public final class UltimateCommandSpy extends JavaPlugin {

    /**
     * Creates a local instance of the plugin
     */
    private static UltimateCommandSpy plugin;

    @Override
    public void onEnable() {
        plugin = this;
        Api.setPlugin(plugin);
        Bukkit.getConsoleSender().sendMessage(Api.logMessage("&aEnabling"));
        Bukkit.getConsoleSender().sendMessage(Api.logMessage("&aEnabled"));
        Bukkit.getConsoleSender().sendMessage(Api.logMessage("&bServer Version: &e" + Bukkit.getBukkitVersion()));
        Bukkit.getConsoleSender().sendMessage(Api.logMessage("&bPlugin Version: &e" +
                plugin.getDescription().getVersion()));
        Bukkit.getConsoleSender().sendMessage(Api.logMessage("&bAuthor: &e" +
                plugin.getDescription().getAuthors()));
        Api.file.setup(plugin);
        AuthmeHook.getInstance().setup();
        registerEvents();
        registerCommands();
        // Players who are already online when the plugin enables, as after a server reload, fire
        // no join event, so their names are added here; clearing first keeps names from being
        // listed twice.
        Api.onlinePlayers.clear();
        for(Player player : Bukkit.getOnlinePlayers())
            Api.onlinePlayers.add(player.getName());

        // The setting is read as a string and compared ignoring case, so only the text true turns
        // the check on. The callback logs a notice whenever the version it receives differs in any
        // way from this plugin's version.
        if(Api.getConfig("UpdateChecker").equalsIgnoreCase("true")) {
            new Updater("57175").getVersion(version -> {
                if(!this.getDescription().getVersion().equals(version)) {
                    Bukkit.getConsoleSender().sendMessage(Api.logMessage("Update available. Download at https://www.spigotmc.org/resources/57175/"));
                }
            });
        }
    }

    /**
     * Registers plugin events
     */
    private void registerEvents() {
        final PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerJoin(), plugin);
        pm.registerEvents(new PlayerQuit(), plugin);
        pm.registerEvents(new PlayerCommandPreProcess(), plugin);
        pm.registerEvents(new PlayerChat(), plugin);
        pm.registerEvents(new PlayerEditBook(), plugin);
        pm.registerEvents(new InventoryClick(), plugin);
        pm.registerEvents(new SignChange(), plugin);
        // Whether AuthmeHook reports itself loaded depends on the setup() call in onEnable, which
        // therefore has to run before this method.
        if(AuthmeHook.getInstance().isLoaded()) {
            pm.registerEvents(new Login(), plugin);
        }


        Bukkit.getConsoleSender().sendMessage(Api.logMessage("&aRegistered Events"));
    }

    /**
     * Registers plugin commands
     */
    private void registerCommands() {

        /**
         * Registers the command SpyCmd
         */
        SpyCmd cmd = new SpyCmd();
        // getCommand returns null for a command missing from the plugin description, which would
        // fail here. SpyCmd's label check accepts whatever name or alias the sender typed.
        getCommand("commandspy").setExecutor(cmd);
        //Adds tab complete to the command
        getCommand("commandspy").setTabCompleter(cmd);
        Bukkit.getConsoleSender().sendMessage(Api.logMessage("&aRegistered Commands"));
    }

    @Override
    public void onDisable() {
        // Nothing is saved on shutdown; SpyCmd already saves the data file after each spy-mode
        // change.
        Bukkit.getConsoleSender().sendMessage(Api.logMessage("&cDisabled"));
    }
}
