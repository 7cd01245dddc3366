package ed.edmain.preferences;

import edrun.engine.Results;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all global preferences
 */
public class Preferences {
	
	/**
	 * Constructor
	 */
	public Preferences() {
		// recentFiles must exist before PreferencesIO reads the file, because reading fills it
		// through addRecentFile. Each new Preferences starts with an empty list and reads the file
		// again. The other static fields keep their current values unless the file sets them.
		recentFiles=new ArrayList<String>();
		new PreferencesIO();
	}
	
	static String edWebServerPath="";							/// Path to EDWeb server
	/**
	 * Get path to EDWeb server
	 * @return Path to EDWeb
	 */
	static public String getEDWebServerPath() {return edWebServerPath;}
	/**
	 * Set path to EDWeb server
	 * @param value Path to EDWeb
	 */
	static public void setEDWebServerPath(String value) { edWebServerPath=value; }
	
	static String edWebLocalPath="";							/// Path to EDWeb-local
	/**
	 * Get path to EDWeb local
	 * @return Path to EDWeb-local
	 */
	static public String getEDWebLocalPath() { return edWebLocalPath; }
	/**
	 * Set path to EDWeb local
	 * @param value Path to EDWeb
	 */
	static public void setEDWebLocalPath(String value) { edWebLocalPath=value; }

	static boolean autoSave=true;								/// Auto save on
	/**
	 * Set auto save true/false
	 * @param value true/false
	 */
	static public void setAutoSave(boolean value) { autoSave=value; }
	/**
	 * Get auto save
	 * @return True/false
	 */
	static public boolean getAutoSave() { return autoSave; }
	
	static boolean alwaysCompile=true;									/// Always compile script file
	/**
	 * Set always compile
	 * @param value True/false
	 */
	static public void setAlwaysCompile(boolean value) { alwaysCompile=value; }
	/**
	 * Get always compile
	 * @return True/false
	 */
	static public boolean getAlwaysCompile() { return alwaysCompile; }

	static Results.Extension extension=Results.Extension.EDR_TAB;		/// File extension to use. Not per default on a mac
	/**
	 * Get output extension
	 * @return File extension
	 */
	static public Results.Extension getExtension() { return extension; }
	/**
	 * Set output extension
	 * @param ext Extension
	 */
	static public void setExtension(Results.Extension ext) {extension=ext; }

	static Results.WebExtension webExtension=Results.WebExtension.CSV_CSV; /// WebExtension to use
	/**
	 * Get web extension
	 * @return Web extension
	 */
	static public Results.WebExtension getWebExtension() { return webExtension; }
	/**
	 * Set web extension
	 * @param ext Web extension
	 */
	static public void setWebExtension(Results.WebExtension ext) {webExtension=ext; }


	/**
	 * Given in msec. The dialog treats -1 as no blank page, and any long value, negative included,
	 * is accepted.
	 */
	static long startBlankDuration=500;							/// Duration to display blank page after last falling object

	/**
	 * Set start blank duration time in msec
	 * @param duration Time in msec to display blank page
	 * @throws Exception Thrown if missing value
	 */
	static public void setStartBlankDuration(String duration) throws Exception {
		// The field changes only after a full parse. Input such as "12x", an empty string or null
		// throws and leaves the old value in place.
		long durationValue;
		try {
			durationValue=Long.valueOf(duration);
		}  catch (Exception ex) {
			throw new Exception("Preferences.setStartBlankDuration: Can't convert blank duration");
		}
		startBlankDuration=durationValue;
	}
	/**
	 * Get duration to display start blank page
	 * @return Duration time in msec
	 */
	static public long getStartBlankDuration() {return startBlankDuration;}
	
	/**
	 * Ordered with the most recent first. getRecentFiles hands out this list itself, so changes
	 * made by callers change the preferences.
	 */
	static List<String> recentFiles;												/// Recent files to be displayed in File menu/Recent
	/**
	 * Insert a file as most recent used file. The recent files are showned in the File menu/Recent
	 * If the file were used before it's moved to the front
	 * @param path Path to file
	 */
	static public void insertRecentFile(String path) {
		// Puts the path at index 0, e.g. [a, b, c] with b gives [b, a, c]. The list is not capped
		// here; only the first five entries are written to the file.
		if (!recentFiles.contains(path))		// Don't have the file insert it first in list
			recentFiles.add(0,path);
		else {							// Already been in the list. Move to front
			int index=recentFiles.indexOf(path);
			recentFiles.remove(index);
			recentFiles.add(0,path);
		}
	}
	
	/**
	 * Add a file path to the recent list with files. Use when reading preferences and last = most resent
	 * @param path Path to file
	 */
	public static void addRecentFile(String path) {
		// Appends to the end, so reading recent1 to recent5 in file order keeps recent1 first.
		// Duplicates are skipped.
		if (recentFiles.contains(path)==false)
			recentFiles.add(path);
	}
	
	/**
	 * Get list of recent files
	 * @return List of files
	 */
	static public List<String> getRecentFiles() { return recentFiles; }
	
	/**
	 * Remove from list of recently used files
	 * @param path File to remove
	 */
	public static void removeRecentFile(String path) { recentFiles.remove(path); }
	
	
	/**
	 * Remove from list of recenly used files
	 * @param index Index of file to be removed
	 */
	public static void removeRecentFile(int index) { recentFiles.remove(index); }
	
	
	/**
	 * Clear recent list
	 */
	public static void clearRecentFiles(){recentFiles.clear();}
}
