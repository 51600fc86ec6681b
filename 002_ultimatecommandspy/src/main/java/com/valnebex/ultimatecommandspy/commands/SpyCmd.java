/*
 * Handles the commandspy command and its tab completion. With no argument or an unrecognised one,
 * a player toggles their own spy mode; enable, disable and toggle can also name a second, online
 * player; help, info and reload are separate subcommands. Spy mode is kept in the data file as the
 * key SpyMode.<player name>: a set key means enabled, and writing null removes it, so every state
 * change is followed by saveData(). Each branch checks config permission keys through
 * Api.checkPermission, replies with text from Api.getLang, and returns true so Bukkit prints no
 * usage text.
 */
package com.valnebex.ultimatecommandspy.commands;

import com.valnebex.ultimatecommandspy.Api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * One instance serves as both executor and tab completer; UltimateCommandSpy.registerCommands
 * attaches it to the commandspy command.
 */
public class SpyCmd implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The label is the alias the sender typed, less the plug-in's "name:" prefix, so only these
        // three names are handled.
        label = label.substring(label.indexOf(':') + 1);
        // Example: "ultimatecommandspy:cspy" becomes "cspy". A label with no colon gives indexOf
        // -1, so substring(0) keeps the whole label.
        if(label.equalsIgnoreCase("commandspy") || label.equalsIgnoreCase("spy") || label.equalsIgnoreCase("cspy")) {
            // A bare command toggles the sender's own spy mode. The console has no spy state, so
            // it gets the help page instead, without the Permissions.Help check that the help
            // subcommand applies.
            if(args.length == 0) {
                if(!(sender instanceof Player)) {
                    helpPage(sender);
                    return true;
                }
                Player p = (Player) sender;

                if(!Api.checkPermission(p, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    p.sendMessage(Api.getLang("NoPermission"));
                    return true;
                }

                // Toggle rule used throughout: a present SpyMode key means enabled, so the key is
                // removed; an absent key is created with the string "true". Only presence is
                // tested, so any stored value counts as enabled.
                if(Api.getData().isSet("SpyMode." + p.getName())) {
                    p.sendMessage(Api.getLang("CommandSpyDisable"));
                    Api.file.getData().set("SpyMode." + p.getName(), null);
                    Api.file.saveData();
                    return true;
                }
                p.sendMessage(Api.getLang("CommandSpyEnable"));
                Api.file.getData().set("SpyMode." + p.getName(), "true");
                Api.file.saveData();
                return true;
            }

            // With a second argument, enable, disable and toggle act on another player and need
            // the ToggleSpyOther or SpyFullAccess key; this path also works from the console.
            // Arguments after the second are ignored.
            if(args[0].equalsIgnoreCase("enable")) {

                if(args.length >= 2) {
                    if(!Api.checkPermission(sender, "Permissions.ToggleSpyOther", "Permissions.SpyFullAccess")) {
                        sender.sendMessage(Api.getLang("NoPermission"));
                        return true;
                    }
                    // Bukkit.getPlayer finds only online players, so an offline name gives
                    // PlayerNotFound. The data key uses p.getName(), the found player's own name,
                    // not the typed text.
                    Player p = Bukkit.getPlayer(args[1]);
                    if(p == null) {
                        sender.sendMessage(Api.getLang("PlayerNotFound"));
                        return true;
                    }
                    p.sendMessage(Api.getLang("CommandSpyEnable"));
                    Api.file.getData().set("SpyMode." + p.getName(), "true");
                    Api.file.saveData();
                    // Both sides are told: the target gets the plain enable message, and the
                    // sender gets CommandSpyEnableOther with %player% replaced by the target's
                    // display name.
                    sender.sendMessage(Api.getLang("CommandSpyEnableOther").replace("%player%", p.getDisplayName()));
                    return true;
                }

                // Without a target the command acts on the sender, who must be a player; the
                // console gets InGamePlayerOnly here rather than the help page shown for the bare
                // command.
                if(!(sender instanceof Player)) {
                    sender.sendMessage(Api.getLang("InGamePlayerOnly"));
                    return true;
                }
                Player p = (Player) sender;

                if(!Api.checkPermission(p, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    p.sendMessage(Api.getLang("NoPermission"));
                    return true;
                }

                // The current state is not checked, so enabling an already enabled player rewrites
                // the key and saves again.
                p.sendMessage(Api.getLang("CommandSpyEnable"));
                Api.file.getData().set("SpyMode." + p.getName(), "true");
                Api.file.saveData();
                return true;
            }

            if(args[0].equalsIgnoreCase("disable")) {

                if(args.length >= 2) {
                    if(!Api.checkPermission(sender, "Permissions.ToggleSpyOther", "Permissions.SpyFullAccess")) {
                        sender.sendMessage(Api.getLang("NoPermission"));
                        return true;
                    }
                    Player p = Bukkit.getPlayer(args[1]);
                    if(p == null) {
                        sender.sendMessage(Api.getLang("PlayerNotFound"));
                        return true;
                    }
                    p.sendMessage(Api.getLang("CommandSpyDisable"));
                    // Setting null deletes the key, which is exactly what isSet tests for the
                    // disabled state.
                    Api.file.getData().set("SpyMode." + p.getName(), null);
                    Api.file.saveData();
                    sender.sendMessage(Api.getLang("CommandSpyDisableOther").replace("%player%", p.getDisplayName()));
                    return true;
                }

                if(!(sender instanceof Player)) {
                    sender.sendMessage(Api.getLang("InGamePlayerOnly"));
                    return true;
                }
                Player p = (Player) sender;

                if(!Api.checkPermission(p, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    p.sendMessage(Api.getLang("NoPermission"));
                    return true;
                }

                p.sendMessage(Api.getLang("CommandSpyDisable"));
                Api.file.getData().set("SpyMode." + p.getName(), null);
                Api.file.saveData();
                return true;
            }

            // toggle acts like the bare command for the sender, but with a second argument it
            // flips the named player's state instead.
            if(args[0].equalsIgnoreCase("toggle")) {

                if(args.length >= 2) {

                    if(!Api.checkPermission(sender, "Permissions.ToggleSpyOther", "Permissions.SpyFullAccess")) {
                        sender.sendMessage(Api.getLang("NoPermission"));
                        return true;
                    }

                    Player p = Bukkit.getPlayer(args[1]);
                    if(p == null) {
                        sender.sendMessage(Api.getLang("PlayerNotFound"));
                        return true;
                    }

                    // For a target whose key is set, the key is removed and both sides get the
                    // disable messages; otherwise the key is written and both get the enable
                    // messages.
                    if(Api.getData().isSet("SpyMode." + p.getName())) {
                        p.sendMessage(Api.getLang("CommandSpyDisable"));
                        sender.sendMessage(Api.getLang("CommandSpyDisableOther").replace("%player%", p.getDisplayName()));
                        Api.file.getData().set("SpyMode." + p.getName(), null);
                        Api.file.saveData();
                        return true;
                    }
                    p.sendMessage(Api.getLang("CommandSpyEnable"));
                    Api.file.getData().set("SpyMode." + p.getName(), "true");
                    Api.file.saveData();
                    sender.sendMessage(Api.getLang("CommandSpyEnableOther").replace("%player%", p.getDisplayName()));
                    return true;
                }

                if(!(sender instanceof Player)) {
                    sender.sendMessage(Api.getLang("InGamePlayerOnly"));
                    return true;
                }
                Player p = (Player) sender;

                if(!Api.checkPermission(p, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    p.sendMessage(Api.getLang("NoPermission"));
                    return true;
                }

                if(Api.getData().isSet("SpyMode." + p.getName())) {
                    p.sendMessage(Api.getLang("CommandSpyDisable"));
                    Api.file.getData().set("SpyMode." + p.getName(), null);
                    Api.file.saveData();
                    return true;
                }
                p.sendMessage(Api.getLang("CommandSpyEnable"));
                Api.file.getData().set("SpyMode." + p.getName(), "true");
                Api.file.saveData();
                return true;
            }

            if(args[0].equalsIgnoreCase("reload")) {
                if(!Api.checkPermission(sender, "Permissions.Reload")) {
                    sender.sendMessage(Api.getLang("NoPermission"));
                    return true;
                }
                Api.file.reload();
                // updateCommands resends the command list to each online client, so their
                // available commands and completions are rebuilt after the reload.
                for(Player p : Bukkit.getOnlinePlayers()) {
                    p.updateCommands();
                }
                sender.sendMessage(Api.getLang("PluginReload"));
                return true;
            }

            if(args[0].equalsIgnoreCase("help")) {

                if(!Api.checkPermission(sender, "Permissions.Help")) {
                    sender.sendMessage(Api.getLang("NoPermission"));
                    return true;
                }

                helpPage(sender);
                return true;
            }

            if(args[0].equalsIgnoreCase("info")) {

                if(!Api.checkPermission(sender, "Permissions.Info")) {
                    sender.sendMessage(Api.getLang("NoPermission"));
                    return true;
                }

                // Every line comes from the server or the plugin description; getAuthors is a list
                // and prints with List.toString, so two authors appear as "[A, B]".
                sender.sendMessage(Api.getPrefix() + Api.color("=======[ Information ]=======") );
                sender.sendMessage(Api.getPrefix() + Api.color("&6Server Version: &a" + Bukkit.getBukkitVersion()) );
                sender.sendMessage(Api.getPrefix() + Api.color("&6Plugin Name: &a" + Api.getPlugin().getDescription().getName()) );
                sender.sendMessage(Api.getPrefix() + Api.color("&6Plugin Version: &a" + Api.getPlugin().getDescription().getVersion()) );
                sender.sendMessage(Api.getPrefix() + Api.color("&6Plugin Author: &a" + Api.getPlugin().getDescription().getAuthors()) );
                sender.sendMessage(Api.getPrefix() + Api.color("&6Plugin Website: &a" + Api.getPlugin().getDescription().getWebsite()) );
                return true;
            }

            // Any other first argument, such as a mistyped subcommand, falls through to the same
            // self-toggle as the bare command, while the console gets the help page.
            if(!(sender instanceof Player)) {
                helpPage(sender);
                return true;
            }
            Player p = (Player) sender;

            if(!Api.checkPermission(p, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                p.sendMessage(Api.getLang("NoPermission"));
                return true;
            }

            if(Api.getData().isSet("SpyMode." + p.getName())) {
                p.sendMessage(Api.getLang("CommandSpyDisable"));
                Api.file.getData().set("SpyMode." + p.getName(), null);
                Api.file.saveData();
                return true;
            }
            p.sendMessage(Api.getLang("CommandSpyEnable"));
            Api.file.getData().set("SpyMode." + p.getName(), "true");
            Api.file.saveData();
            return true;
        }
        // Reached only when the label is none of the three names; returning false makes Bukkit
        // send the command's usage message.
        return false;
    }

    /**
     * Generates command help page for the sender
     *
     * @param sender
     */
    private void helpPage(CommandSender sender) {
        // Each line appears only when the sender passes the matching permission check, so the page
        // lists just what this sender may run. The first entry differs by sender type because the
        // bare command shows help to the console but toggles for a player.
        sender.sendMessage(Api.getPrefix() + Api.color("&7=======&e[ &aCommandSpy &e]&7=======") );
        if(!(sender instanceof Player))
            sender.sendMessage(Api.getPrefix() + Api.color("&b/commandspy &7- &eDisplay command spy help") );
        else if(Api.checkPermission(sender, "Permissions.ToggleSpy", "Permissions.SpyFullAccess"))
            sender.sendMessage(Api.getPrefix() + Api.color("&b/commandspy &7- &eToggle the command spy") );
        if(Api.checkPermission(sender, "Permissions.Help"))
            sender.sendMessage(Api.getPrefix() + Api.color("&b/commandspy help &7- &eDisplay command spy help") );
        if(Api.checkPermission(sender, "Permissions.Info"))
            sender.sendMessage(Api.getPrefix() + Api.color("&b/commandspy info &7- &eServer and plugin information") );
        if(Api.checkPermission(sender, "Permissions.Reload"))
            sender.sendMessage(Api.getPrefix() + Api.color("&b/commandspy reload &7- &eReload plugin") );
        // These three entries are guarded by the same keys that guard the self-targeted enable,
        // disable and toggle in onCommand.
        if(Api.checkPermission(sender, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
            sender.sendMessage(Api.getPrefix() + Api.color("&b/commandspy toggle &7- &eToggle the command spy") );
            sender.sendMessage(Api.getPrefix() + Api.color("&b/commandspy enable &7- &eEnable the command spy") );
            sender.sendMessage(Api.getPrefix() + Api.color("&b/commandspy disable &7- &eDisable the command spy") );
        }
    }

    /**
     * Generates tab completion for players
     *
     * @param sender
     * @param command
     * @param label
     * @param args
     * @see TabCompleter
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // tab starts empty, so a sender with none of the permissions gets an empty list for the
        // first argument, which shows no suggestions.
        List<String> tab = new ArrayList<>();

        label = label.substring(label.indexOf(':') + 1);
        if(label.equalsIgnoreCase("commandspy") || label.equalsIgnoreCase("spy") || label.equalsIgnoreCase("cspy")) {
            if(args.length == 1) {
                if(Api.checkPermission(sender, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    tab.add("enable");
                    tab.add("disable");
                    tab.add("toggle");
                }
                if(Api.checkPermission(sender, "Permissions.Help"))
                    tab.add("help");
                if(Api.checkPermission(sender, "Permissions.Reload"))
                    tab.add("reload");
                if(Api.checkPermission(sender, "Permissions.Info"))
                    tab.add("info");
                return tab;
            }
            // For the second argument only the subcommands that take a target suggest names.
            if(args.length == 2) {
                if(args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("toggle"))
                    tab = Api.onlinePlayers;
                return tab;
            }
        }
        // Null, for other labels or from the third argument on, lets Bukkit fall back to its
        // default completion of online player names.
        return null;
    }
}
