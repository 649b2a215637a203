// Stand-in for the Bukkit server API (no Bukkit jar is served here).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in server: loads every jar in ./plugins, enables them, runs the scheduler and
 * reads console lines from standard input until "stop".
 */
public class Launcher {
	
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Server server = new Server(new File("plugins"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars)
				server.loadPlugin(jar);
		}
		server.enablePlugins();
		
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread console = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				String line;
				while ((line = in.readLine()) != null)
					lines.add(line.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		
		while (true) {
			String line = lines.poll(50, TimeUnit.MILLISECONDS);
			if ("stop".equalsIgnoreCase(line))
				break;
			if (line != null && !line.isEmpty())
				server.consoleCommand(line);
			server.getScheduler().tick();
		}
		server.disablePlugins();
		System.exit(0);
	}
}
