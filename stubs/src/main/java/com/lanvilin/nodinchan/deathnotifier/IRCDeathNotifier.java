// Stand-in for the IRCDeathNotifier plug-in, which no part holds: a plug-in and nothing more.
package com.lanvilin.nodinchan.deathnotifier;

import org.bukkit.plugin.java.JavaPlugin;

public class IRCDeathNotifier extends JavaPlugin {
}
