/*
 * Holds the current project's names, paths and output settings in static fields, read and written
 * through static getters and setters, so all code in the program shares one copy. Paths are kept
 * with '/' separators: setStartupPath and setResultFolder convert backslashes, and getHtmlFolder
 * and getInitialFolderRelative rely on '/'. setStartupPath seeds initialPath only while it is
 * still empty, and ResetNames copies startupPath into initialPath, so the startup path should be
 * set before either is used. ResetNames and clear each reset a separate group of fields and leave
 * the other group as it is.
 */
package ed.edmain;

import ed.edmain.html.Html;

import java.io.File;
import java.nio.file.Paths;

import javax.swing.JOptionPane;

public class ProjData {

    static String fileName = "";
    public static String getFileName() {
        return fileName;
    }
    public static void setFileName(String value) {
        fileName = value;
    }

    static String startupPath = "";
    public static String getStartupPath() {
        return startupPath;
    }
    /**
     * Resolves "." to the canonical working directory and stores it with '/' separators, e.g.
     * C:\work\exp becomes C:/work/exp. initialPath is filled from it only when empty, so a path
     * set earlier is kept. If getCanonicalPath throws, an error dialog is shown and both fields
     * keep their previous values.
     */
    public static void setStartupPath() {
        File f=null;

        try {
            f = new File(".");
            startupPath = f.getCanonicalPath().replace("\\", "/");
            if(initialPath.length()== 0) {
                initialPath = startupPath;
            }

        } catch (Exception ex) {
            // f is assigned before anything in the try can throw, so f.getName() does not hit a
            // null reference here.
            JOptionPane.showMessageDialog(null, "Can't set starup path: " + f.getName(), "Error", JOptionPane.PLAIN_MESSAGE);
        }
    }

    static String initialPath = "";
    public static String getInitialPath() {
        return initialPath;
    }
    
    public static void setInitialPath(String value) {
        initialPath = value;
    }
    
    /**
     * Returns the last segment of initialPath, e.g. /home/u/proj gives proj, using the platform's
     * path rules.
     */
    public static String getInitialFolder() {
        return Paths.get(initialPath).getFileName().toString();
    }

    // Returns the last two segments of initialPath, starting with the separating '/'
    public static String getHtmlFolder() throws Exception{
        String folder = initialPath;
        
        // Example: for /home/u/proj the last '/' is at index 7, the one before it at index 5, so
        // the result is /u/proj; a path with no '/' at all, such as proj, fails here.
        int lastIndex = folder.lastIndexOf("/");
        if (lastIndex == -1) {
            throw new Exception("ProjData.getHtmlFolder: can't find html path\nMust be <user>/<folderName>\n" + initialPath);
       }

        // Searching from lastIndex - 1 skips the slash just found; for a/b, or when that slash is
        // at index 0, nothing earlier is found and the exception below is thrown.
        lastIndex = folder.lastIndexOf("/", lastIndex - 1);
        if (lastIndex == -1) {
            throw new Exception("ProjData.getHtmlFolder: can't find html path\nMust be <user>/<folderName>\n" + initialPath);
        }
        
        return initialPath.substring(lastIndex);
    }

    static String projectName = "";
    public static String getProjectName() {
        return projectName;
    }
    public static void setProjectName(String value) {
        projectName = value;
    }

    /**
     * Requires a non-empty projectName: for "" the substring(0,1) call throws
     * StringIndexOutOfBoundsException. Example: stroop becomes Stroop.
     */
    public static String getProjectNameCapitalized() {
        return projectName.substring(0,1).toUpperCase() + projectName.substring(1);
    }

    static String resultFolder = "";
    public static String getResultFolder() {
        return  resultFolder;
    }
    public static void setResultFolder(String value) {
        // Backslashes are converted here so the stored folder always uses '/', like startupPath.
        resultFolder = value.replace("\\", "/");
    }

    static String resultFileName = "";
    public static String getResultFileName()
    {
        return resultFileName;
    }
    public static void setResultFileName(String value) {
        resultFileName = value;
    }

    public static String getInitialFolderRelative() {
        // Removes every occurrence of startupPath, e.g. startup /w and initial /w/exp1 give /exp1.
        // Equal paths give "", and an initial path that does not contain the startup path is
        // returned unchanged.
        return getInitialPath().replace(getStartupPath(), "");
    }

    static boolean truncateLists = false;
    public static void setTruncateLists(boolean value) {
        truncateLists = value;
    }
    public static boolean getTruncateLists() {
        return truncateLists;
    }

    /**
     * Defaults to the last entry of Html.edWebServerVersions; clear() assigns the same value, so
     * both places must stay in step.
     */
    static String edWebServerVersion = Html.edWebServerVersions[Html.edWebServerVersions.length - 1];
    public static void setEDWebServerVersion(String value) {
        edWebServerVersion = value;
    }
    public static String getEDWebServerVersion() {
        return edWebServerVersion;
    }

    static String edWebVersion = Html.edWebVersions[Html.edWebVersions.length - 1];
    public static void setEDWebVersion(String value) {
        edWebVersion = value;
    }
    public static String getEDWebVersion() {
        return edWebVersion;
    }


    static String redirectURL = "";
    public static void setRedirectURL(String url) {
        redirectURL = url;
    }
    public static String getRedirectURL() {
        return redirectURL;
    }

    static String urlParams = "";
    public static void setURLParams(String url) {
        urlParams = url;
    }
    public static String getURLParams() {
        return urlParams;
    }

    static boolean htmlScrolling = false;
    public static void setHtmlScrolling(boolean scrolling) {
        htmlScrolling = scrolling;
    }
    public static boolean getHtmlScrolling() {
        return htmlScrolling;
    }

    static boolean isMobile = false;
    public static void setIsMobile(boolean value) {
        isMobile = value;
    }
    public static boolean getIsMobile() {
        return isMobile;
    }

    static String defaultBackGroundColorStr = "WHITE";
    /**
     * Accepts a name with or without a "Color." prefix: "Color.RED" is stored as RED, and "RED" is
     * stored as given. A null argument throws NullPointerException from startsWith.
     */
    public static void setDefaultBackGroundColorAsString(String colorStr) {
        if(colorStr.startsWith("Color.") ){
            defaultBackGroundColorStr = colorStr.substring(6);
        }else{
            defaultBackGroundColorStr = colorStr;
        }
    }

    public static String getDefaultBackGroundColorAsString() {
        return defaultBackGroundColorStr;
    }

    /**
     * Resets only the names and paths; clear() resets the output settings.
     */
    public static void ResetNames() {
        // startupPath must already be set, otherwise initialPath becomes "". Once initialPath is
        // non-empty, a later setStartupPath no longer overwrites it.
        setInitialPath(getStartupPath());
        setProjectName("");
        setFileName("");
        setResultFolder("");
        setResultFileName("");
    }

    /**
     * Each value here mirrors its field initializer, so a changed default must be updated in both
     * places.
     */
    public static void clear() {
        truncateLists = false;
        edWebServerVersion = Html.edWebServerVersions[Html.edWebServerVersions.length - 1];
        edWebVersion = Html.edWebVersions[Html.edWebVersions.length - 1];
        redirectURL = "";
        defaultBackGroundColorStr = "WHITE";
        urlParams = "";
        htmlScrolling = false;
        isMobile = false;
        resultHeaders = "";
    }

    static String resultHeaders = "";
    public static String getResultHeaders() {
        return resultHeaders;
    }
    public static void setResultHeaders(String newResultHeaders) {
        resultHeaders = newResultHeaders;
    }

    public static String getResultHeadersFromRoot(){
        // replaceAll treats "Root." as a regex in which the dot matches any character, so "Root.a
        // Root.b" becomes "a b", and "Root:x" also loses its prefix.
        return resultHeaders.replaceAll("Root.","").trim();
    }
}
