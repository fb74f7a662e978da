/*
 * The logger behind Config.log(): appends one line per message at or below the Verbosity level to the
 * Logfile, with a timestamp, the level and the category.
 */
package PellaLin;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.time.LocalDateTime;

public class DriverLog {

	private final String file;
	private final int verbosity;

	DriverLog(String file, int verbosity) {
		this.file = file;
		this.verbosity = verbosity;
	}

	public void a(int level, LogCategory category, String format, Object... args) {
		if (level <= verbosity)
			write(level, category, args == null || args.length == 0 ? format : MessageFormat.format(format, args));
	}

	public void a(int level, LogCategory category, Exception e) {
		if (level <= verbosity) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			write(level, category, trace.toString().trim());
		}
	}

	private synchronized void write(int level, LogCategory category, String text) {
		try (FileWriter out = new FileWriter(file, true)) {
			out.write(LocalDateTime.now() + "\t" + level + "\t" + category + "\t" + text + System.lineSeparator());
		} catch (IOException ignored) {
			// A log that cannot be written must not fail the statement it describes.
		}
	}
}
