/*
 * Handles the spy command for three labels and completes its arguments. A player's spy mode is the
 * presence of the key "SpyMode.<name>" in the shared data file. Enabling stores the string "true",
 * disabling sets the key to null, and every change is saved at once with file.saveData().
 * Permissions, language strings, the prefix and color codes come from the static Api helpers, and
 * the join listener may also clear the same key. Tab completion reuses the onlinePlayers list that
 * the join and quit listeners keep.
 */
package com.valnebex.ultimatecommandspy.commands;

import static com.valnebex.ultimatecommandspy.Api.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class SpyCmd implements CommandExecutor, TabCompleter {

    /**
     * Arguments are checked in a fixed order: none, then enable, disable, toggle, reload, help and
     * info, and finally any other first argument, which takes the same path as no arguments. Every
     * handled path returns true, so Bukkit never prints the usage text for these labels. When the
     * label has no colon, indexOf gives -1 and substring(0) keeps it whole, so both "spy" and
     * "plugin:spy" reduce to "spy".
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only these three labels are handled, with or without the plug-in's "name:" prefix; any
        // other label falls through and returns false.
        label = label.substring(label.indexOf(':') + 1);
        if (label.equalsIgnoreCase("commandspy") || label.equalsIgnoreCase("spy") || label.equalsIgnoreCase("cspy")) {
            // Console senders get the help page instead of a toggle, because the toggle is keyed
            // on a Player's name.
            if (args.length == 0) {
                if (!(sender instanceof Player)) {
                    helpPage(sender);
                    return true;
                }
                Player player = (Player) sender;
                if (!checkPermission(player, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    player.sendMessage(getLang("NoPermission"));
                    return true;
                }
                // Only the presence of the key decides the state, not its value, so any value
                // stored under "SpyMode.<name>" counts as enabled.
                if (getData().isSet("SpyMode." + player.getName())) {
                    player.sendMessage(getLang("CommandSpyDisable"));
                    file.getData().set("SpyMode." + player.getName(), null);
                    file.saveData();
                    return true;
                } else { // Meaning it is not set
                    player.sendMessage(getLang("CommandSpyEnable"));
                    file.getData().set("SpyMode." + player.getName(), "true");
                    file.saveData();
                    return true;
                }
            }
            // Parameters
            if (args[0].equalsIgnoreCase("enable")) {
                // A second argument targets another player. This needs the ToggleSpyOther or
                // SpyFullAccess key but not a Player sender, so the console can switch others.
                // Arguments past the second are ignored.
                if (args.length >= 2) {
                    if (!checkPermission(sender, "Permissions.ToggleSpyOther", "Permissions.SpyFullAccess")) {
                        sender.sendMessage(getLang("NoPermission"));
                        return true;
                    }
                    // Bukkit.getPlayer only finds online players, so an offline name ends with
                    // PlayerNotFound and that player's stored mode is left as it is.
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        sender.sendMessage(getLang("PlayerNotFound"));
                        return true;
                    }
                    // Enabling a target that is already enabled still sends both messages and
                    // rewrites the same value. The sender's message puts the target's display name
                    // in place of %player%.
                    target.sendMessage(getLang("CommandSpyEnable"));
                    file.getData().set("SpyMode." + target.getName(), "true");
                    file.saveData();
                    sender.sendMessage(getLang("CommandSpyEnableOther").replace("%player%", target.getDisplayName()));
                    return true;
                }
                // Without a target the sender changes their own mode, which only a Player can
                // have.
                if (!(sender instanceof Player)) {
                    sender.sendMessage(getLang("InGamePlayerOnly"));
                    return true;
                }
                Player player = (Player) sender;
                if (!checkPermission(player, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    player.sendMessage(getLang("NoPermission"));
                    return true;
                }
                player.sendMessage(getLang("CommandSpyEnable"));
                file.getData().set("SpyMode." + player.getName(), "true");
                file.saveData();
                return true;
            }

            // Disable follows the same steps as enable, with the same permission keys and target
            // lookup, but it clears the key and sends the Disable messages.
            if (args[0].equalsIgnoreCase("disable")) {
                if (args.length >= 2) {
                    if (!checkPermission(sender, "Permissions.ToggleSpyOther", "Permissions.SpyFullAccess")) {
                        sender.sendMessage(getLang("NoPermission"));
                        return true;
                    }
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        sender.sendMessage(getLang("PlayerNotFound"));
                        return true;
                    }
                    target.sendMessage(getLang("CommandSpyDisable"));
                    // Setting null removes the key that isSet checks, so a disabled player leaves
                    // no entry in the data file.
                    file.getData().set("SpyMode." + target.getName(), null);
                    file.saveData();
                    sender.sendMessage(getLang("CommandSpyDisableOther").replace("%player%", target.getDisplayName()));
                    return true;
                }
                if (!(sender instanceof Player)) {
                    sender.sendMessage(getLang("InGamePlayerOnly"));
                    return true;
                }
                Player player = (Player) sender;
                if (!checkPermission(player, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    player.sendMessage(getLang("NoPermission"));
                    return true;
                }
                player.sendMessage(getLang("CommandSpyDisable"));
                file.getData().set("SpyMode." + player.getName(), null);
                file.saveData();
                return true;
            }

            if (args[0].equalsIgnoreCase("toggle")) {
                if (args.length >= 2) {
                    if (!checkPermission(sender, "Permissions.ToggleSpyOther", "Permissions.SpyFullAccess")) {
                        sender.sendMessage(getLang("NoPermission"));
                        return true;
                    }
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        sender.sendMessage(getLang("PlayerNotFound"));
                        return true;
                    }
                    // Toggling another player reads their current key and then does the opposite:
                    // it clears the key when it is set and stores "true" when it is not.
                    if (getData().isSet("SpyMode." + target.getName())) {
                        target.sendMessage(getLang("CommandSpyDisable"));
                        sender.sendMessage(getLang("CommandSpyDisableOther").replace("%player%", target.getDisplayName()));
                        file.getData().set("SpyMode." + target.getName(), null);
                        file.saveData();
                        return true;
                    } else { // Meaning it is not set
                        target.sendMessage(getLang("CommandSpyEnable"));
                        file.getData().set("SpyMode." + target.getName(), "true");
                        file.saveData();
                        sender.sendMessage(getLang("CommandSpyEnableOther").replace("%player%", target.getDisplayName()));
                        return true;
                    }
                }
                // Without a target, toggle behaves exactly like /commandspy with no arguments.
                if (!(sender instanceof Player)) {
                    sender.sendMessage(getLang("InGamePlayerOnly"));
                    return true;
                }
                Player player = (Player) sender;
                if (!checkPermission(player, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    player.sendMessage(getLang("NoPermission"));
                    return true;
                }
                if (getData().isSet("SpyMode." + player.getName())) {
                    player.sendMessage(getLang("CommandSpyDisable"));
                    file.getData().set("SpyMode." + player.getName(), null);
                    file.saveData();
                    return true;
                } else { // Meaning it is not set
                    player.sendMessage(getLang("CommandSpyEnable"));
                    file.getData().set("SpyMode." + player.getName(), "true");
                    file.saveData();
                    return true;
                }
            }

            // Sub Command
            if (args[0].equalsIgnoreCase("reload")) {
                // Reload needs only the Reload key. It calls file.reload() first and then resends
                // each online player's command list with updateCommands, so clients get the
                // command set that applies after the reload.
                if (!checkPermission(sender, "Permissions.Reload")) {
                    sender.sendMessage(getLang("NoPermission"));
                    return true;
                }
                file.reload();
                for (Player player : Bukkit.getOnlinePlayers()) {
                    player.updateCommands();
                }
                sender.sendMessage(getLang("PluginReload"));
                return true;
            }

            // Help is gated by the Help key here, although a console sender also reaches the same
            // page with no arguments and no check.
            if (args[0].equalsIgnoreCase("help")) {
                if (!checkPermission(sender, "Permissions.Help")) {
                    sender.sendMessage(getLang("NoPermission"));
                    return true;
                }
                helpPage(sender);
                return true;
            }

            if (args[0].equalsIgnoreCase("info")) {
                if (!checkPermission(sender, "Permissions.Info")) {
                    sender.sendMessage(getLang("NoPermission"));
                    return true;
                }
                // getAuthors returns a list, so the authors print in list form, for example "[A,
                // B]".
                sender.sendMessage(getPrefix() + color("=======[ Information ]======="));
                sender.sendMessage(getPrefix() + color("&6Server Version: &a" + Bukkit.getBukkitVersion()));
                sender.sendMessage(getPrefix() + color("&6Plugin Name: &a" + getPlugin().getDescription().getName()));
                sender.sendMessage(getPrefix() + color("&6Plugin Version: &a" + getPlugin().getDescription().getVersion()));
                sender.sendMessage(getPrefix() + color("&6Plugin Author: &a" + getPlugin().getDescription().getAuthors()));
                sender.sendMessage(getPrefix() + color("&6Plugin Website: &a" + getPlugin().getDescription().getWebsite()));
                return true;
            }

            // Any unrecognised first argument lands here and repeats the no-argument behaviour:
            // the help page for the console, or a self toggle for a permitted player.
            if (!(sender instanceof Player)) {
                helpPage(sender);
                return true;
            }
            Player player = (Player) sender;
            if (!checkPermission(player, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                player.sendMessage(getLang("NoPermission"));
                return true;
            }
            if (getData().isSet("SpyMode." + player.getName())) {
                player.sendMessage(getLang("CommandSpyDisable"));
                file.getData().set("SpyMode." + player.getName(), null);
                file.saveData();
                return true;
            } else { // Meaning it is not set
                player.sendMessage(getLang("CommandSpyEnable"));
                file.getData().set("SpyMode." + player.getName(), "true");
                file.saveData();
                return true;
            }
        }
        return false;
    }

    /**
     * Shows only the lines the sender may use, each gated by the same permission key onCommand
     * checks. The bare /commandspy line depends on the sender. The console always sees it
     * described as help, because that is what it does for them. A player sees it described as a
     * toggle, and only with ToggleSpy or SpyFullAccess.
     */
    private void helpPage(CommandSender sender) {
        sender.sendMessage(getPrefix() + color("&7=======&e[ &aCommandSpy &e]&7======="));
        if (!(sender instanceof Player)) {
            sender.sendMessage(getPrefix() + color("&b/commandspy &7- &eDisplay command spy help"));
        } else { // Meaning sender is an instance of Player
            if (checkPermission(sender, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                sender.sendMessage(getPrefix() + color("&b/commandspy &7- &eToggle the command spy"));
            }
        }
        if (checkPermission(sender, "Permissions.Help")) {
            sender.sendMessage(getPrefix() + color("&b/commandspy help &7- &eDisplay command spy help"));
        }
        if (checkPermission(sender, "Permissions.Info")) {
            sender.sendMessage(getPrefix() + color("&b/commandspy info &7- &eServer and plugin information"));
        }
        if (checkPermission(sender, "Permissions.Reload")) {
            sender.sendMessage(getPrefix() + color("&b/commandspy reload &7- &eReload plugin"));
        }
        if (checkPermission(sender, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
            sender.sendMessage(getPrefix() + color("&b/commandspy toggle &7- &eToggle the command spy"));
            sender.sendMessage(getPrefix() + color("&b/commandspy enable &7- &eEnable the command spy"));
            sender.sendMessage(getPrefix() + color("&b/commandspy disable &7- &eDisable the command spy"));
        }
    }

    /**
     * Suggests subcommands for the first argument, filtered by the same permission keys, and
     * player names for the second argument. Returning null for other labels, or for three or more
     * arguments, lets Bukkit fall back to its default player-name completion, while an empty list
     * shows nothing.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> list = new ArrayList<>();
        label = label.substring(label.indexOf(':') + 1);
        if (label.equalsIgnoreCase("commandspy") || label.equalsIgnoreCase("spy") || label.equalsIgnoreCase("cspy")) {
            if (args.length == 1) {
                if (checkPermission(sender, "Permissions.ToggleSpy", "Permissions.SpyFullAccess")) {
                    list.add("enable");
                    list.add("disable");
                    list.add("toggle");
                }
                if (checkPermission(sender, "Permissions.Help")) {
                    list.add("help");
                }
                if (checkPermission(sender, "Permissions.Reload")) {
                    list.add("reload");
                }
                if (checkPermission(sender, "Permissions.Info")) {
                    list.add("info");
                }
                return list;
            }
            if (args.length == 2) {
                // Only enable, disable and toggle take a player. The suggestions are the shared
                // onlinePlayers list, so they hold whatever names the join and quit listeners have
                // left in it.
                if (args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("toggle"))
                    list = onlinePlayers;
                return list;
            }
        }
        return null;
    }
}
