/*
 * Loads and saves the global settings in a preferences.txt file in the startup folder, as one
 * "name= value" line per setting. Creating an object reads the file at once and passes each known
 * value to the static setters in Preferences; write() reads the same getters back and rewrites the
 * whole file. The names written are the ones read, so a saved file can be read back. Reading
 * appends to Preferences' recent-file list, so that list must exist first; Preferences'
 * constructor creates it before it creates this object.
 */
package ed.edmain.preferences;

import ed.edmain.ProjData;

import edrun.engine.Results;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Handler for reading/writing preference variables in Preferences file
 */
public class PreferencesIO
{
	/**
	 * Constructer
	 */
	public PreferencesIO()
	{
		// Reading happens here, so constructing the object is enough to load the settings.
		read();
	}

	/**
	 * Read preference variables from preferences.txt
	 */
	public void read()
	{
		try {		
			String fileName=ProjData.getStartupPath()+"/preferences.txt";
			List<String> outputAr = Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8);
			
			if (outputAr==null) throw new Exception("Can't read preferences file");
			// Settings are applied line by line as they are read. A bad number or an unknown enum
			// name throws, and this ends the loop, so later lines are not applied.
			for (int i=0; i<outputAr.size(); i++) {
				// Only the first '=' splits, so a value may hold '='. A line without '=', such as
				// an empty line, gives one part and stops reading there; settings read before it
				// are kept.
				String[] cols=outputAr.get(i).split("=", 2);			// Column data are 'Parameter= value'
				if (cols.length != 2) {
					throw new Exception("Error at line: " + String.valueOf(i + 1));
				}
				String label=cols[0].trim();						// Parameter name
				String value=cols[1].trim();						// Value
				// A name that matches no case is skipped. Names are matched exactly after
				// trimming, so case matters.
				switch (label) {
				case "edWebServerPath":
					Preferences.setEDWebServerPath(value);
					break;
				case "edWebLocalPath":
					Preferences.setEDWebLocalPath(value);
					break;
				case "autoSave":
					// Only the exact text "1" turns this on; "0", "true" or anything else turns it
					// off.
					Preferences.setAutoSave(value.equals("1"));
					break;
				case "alwaysCompile":
					Preferences.setAlwaysCompile(value.equals("1"));
					break;
				case "startBlankDuration":
					Preferences.setStartBlankDuration(value);
					break;
				case "resultExt":
					Preferences.setExtension(Results.Extension.valueOf(value));
					break;
				case "webResultExt":
					Preferences.setWebExtension(Results.WebExtension.valueOf(value));
					break;
				// recentN entries are appended in the order they appear in the file, not by their
				// number, and a repeated path is added only once.
				case "recent1":
				case "recent2":
				case "recent3":
				case "recent4":
				case "recent5":
					Preferences.addRecentFile(value);
				}
			}
		} catch (Exception ex) {
			new Exception("Problems when reading options file:\n"+ex.getMessage());
		}
	}
	
	/**
	 * Write Preferences and recent file names
	 */
	public static void write() throws IOException {
		// The file is emptied when it is opened, and every setting is written again. The writer is
		// closed by try-with-resources even when a write fails.
		try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					ProjData.getStartupPath()+"/preferences.txt"), "utf-8"))) {
			writer.write("edWebServerPath= "+Preferences.getEDWebServerPath()+System.lineSeparator());
			writer.write("edWebLocalPath= "+Preferences.getEDWebLocalPath()+System.lineSeparator());
			writer.write("autoSave= "+(Preferences.getAutoSave() ? "1":"0")+System.lineSeparator());
			writer.write("alwaysCompile= "+(Preferences.getAlwaysCompile() ? "1":"0")+System.lineSeparator());
			writer.write("startBlankDuration= "+String.valueOf(Preferences.getStartBlankDuration())+System.lineSeparator());
			writer.write("resultExt= "+Preferences.getExtension().toString()+System.lineSeparator());
			writer.write("webResultExt= "+Preferences.getWebExtension().toString()+System.lineSeparator());
			
			// At most the first five recent files are saved (i from 0 to 4), matching the recent1
			// to recent5 names that read() accepts.
			for (int i=0; i<Preferences.getRecentFiles().size() && i<=4; i++)
				writer.write("recent"+String.valueOf(i+1)+"= "+Preferences.getRecentFiles().get(i)+System.lineSeparator());
		} catch (Exception ex) {
			throw new IOException("Problems when writing options file:\n"+ex.getMessage());
		}
	}
}
