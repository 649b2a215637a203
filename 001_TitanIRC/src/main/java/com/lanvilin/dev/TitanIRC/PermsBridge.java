package com.lanvilin.dev.TitanIRC;

/**
 * Handed out by IRCApi.getPermsBridge; its callers use the type alone so far.
 */
public class PermsBridge {
}
