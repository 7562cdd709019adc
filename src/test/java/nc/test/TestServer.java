package nc.test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.server.ServerLauncher;

/**
 * Starts the program as its start does, on a copy of home/ (the working directory) without its
 * database, on a free port.
 */
public class TestServer {
	public static ServerLauncher start() throws Exception {
		Path home = Files.createTempDirectory("home");
		// the tests run in the source home (surefire workingDirectory), as the start does
		Path source = new File(".").getCanonicalFile().toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path rel = source.relativize(p);
				if (rel.startsWith("data"))
					continue;
				Path target = home.resolve(rel.toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return startIn(home.toFile());
	}

	/** Starts on a home of the test's own (again, for a restart). */
	public static ServerLauncher startIn(File home) throws Exception {
		System.setProperty(RuntimeEnv.SERVER_LOCATION, home.getPath());
		System.setProperty(ServerLauncher.PORT, "0");
		return ServerLauncher.start();
	}

	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}
}
