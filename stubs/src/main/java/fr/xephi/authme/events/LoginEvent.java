package fr.xephi.authme.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the AuthMe API (not served by Maven Central): a player has logged in.
 */
public class LoginEvent extends Event {
    private final Player player;

    public LoginEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
