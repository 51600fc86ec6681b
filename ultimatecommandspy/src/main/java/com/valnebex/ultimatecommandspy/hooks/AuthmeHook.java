/*
 * Holds an AuthMe API handle when the AuthMe plugin is installed. setup looks the plugin up,
 * stores the API instance and reports either outcome to the console. Until setup finds AuthMe,
 * isLoaded is false and getAuth returns null.
 */
package com.valnebex.ultimatecommandspy.hooks;

import com.valnebex.ultimatecommandspy.Api;

import fr.xephi.authme.api.v3.AuthMeApi;

import org.bukkit.Bukkit;

public class AuthmeHook {
	private static AuthmeHook instance = new AuthmeHook();

	public static AuthmeHook getInstance() {
		return instance;
	}

	private AuthMeApi auth = null;

	public void setup() {
		if (Api.getPlugin().getServer().getPluginManager().getPlugin("AuthMe") == null) {
			Bukkit.getConsoleSender().sendMessage(Api.logMessage("&cPlugin AuthMe Hook Disabled"));
			return;
		}

		auth = AuthMeApi.getInstance();
		Bukkit.getConsoleSender().sendMessage(Api.logMessage("&aPlugin AuthMe Hook Enabled"));

	}

	public boolean isLoaded() {
		if (auth == null)
			return false;

		return true;
	}

	public AuthMeApi getAuth() {
		return auth;
	}
}
