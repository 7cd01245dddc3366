/*
 * Exports the current project as a web experiment. The constructor reads the library and server
 * versions from ProjData into the shared static fields, compiles the project with CompileFileWeb,
 * and only when that output is non-empty writes <project>.js, copies the stimuli folder and writes
 * index.html built by HtmlIndex, all under <initial path>/html. Any failure is rethrown as a new
 * exception whose message is prefixed with "Html:", so only the message survives.
 * CopyFilesToHtmlExperiment then copies the two generated files into the local web server tree, so
 * it must run after a successful export.
 */
package ed.edmain.html;

import ed.edmain.ProjData;
import ed.edmain.compile.Debug;
import ed.edmain.io.DirHandling;
import ed.edmain.preferences.Preferences;
import ed.edmain.tree.Tree;
import ed.edprog.EDProg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class Html
{
   public enum HTMLTestOptions
   {
      Full,
      LoadOnly
   }
   
   /**
    * Defaults only: each Html construction overwrites both statics from ProjData, and being static
    * the latest values are seen by every other user of the class.
    */
   public  static String edWebVersion = "v2023.13";
   public  static String serverVersion = "v2022.01";
   
   /**
    * Known version names; the export itself takes its versions from ProjData, not from these
    * lists.
    */
   public static String[] edWebServerVersions = new String[] {
	         "v2020.9",
	         "v2022.01",
	         "v2024.01"
   };
   
   public static String[] edWebVersions = new String[] {
	         "v2022.16WEB",
	         "v2022.17WEB",
	         "v2020.12",
	         "v2021.01",
	         "v2021.02",
	         "v2021.03",
	         "v2021.04",
	         "v2021.05",
	         "v2021.06",
	         "v2021.07",
	         "v2021.08",
	         "v2021.09",
	         "v2021.10",
	         "v2021.11",
	         "v2021.12",
	         "v2021.13",
	         "v2021.14",
	         "v2021.15",
	         "v2021.16",
	         "v2021.17",
	         "v2021.18",
	         "v2021.19",
	         "v2021.20",
	         "v2021.21",
	         "v2021.22",
	         "v2021.23",
	         "v2021.24",
	         "v2021.25",
	         "v2021.26",
	         "v2021.27",
	         "v2022.01",
	         "v2022.02",
	         "v2022.03",
	         "v2022.04",
	         "v2022.05",
	         "v2022.06",
	         "v2022.07",
	         "v2022.08",
	         "v2022.09",
	         "v2022.10",
	         "v2022.11",
	         "v2022.12",
	         "v2022.13",
	         "v2022.14",
	         "v2022.15",
	         "v2022.16",
	         "v2022.17",
	         "v2023.01",
	         "v2023.02",
	         "v2023.03",
	         "v2023.04",
	         "v2023.05",
	         "v2023.06",
	         "v2023.07",
	         "v2023.08",
	         "v2023.09",
	         "v2023.10",
	         "v2023.11",
	         "v2023.12",
	         "v2023.13",
	         "v2023.14",
	         "v2023.15",
	         "v2023.16",
	         "v2023.17",
	         "v2023.18",
	         "v2023.19",
	         "v2023.20",
	         "v2023.21",
	         "v2023.22",
	         "v2023.23",
	         "v2023.24",
	         "v2023.25",
	         "v2023.26",
	         "v2023.27",		
	         "v2024.01",
	         "v2024.02",
	         "v2024.03",
	         "v2024.04",
	         "v2024.05",
	         "v2024.06",
	         "v2024.07",
	         "v2024.08",
	         "v2024.09",
	         "v2024.10",
	         "v2024.11",
	         "v2024.12",
	         "v2024.13",
	         "v2024.14",
	         "v2024.15",
	         "v2024.16",
	         "v2025.01",
	         "v2025.02",
	         "v2025.03",
	         "v2025.04",
	         "v2025.05"
	   };
  

   Tree tree;
   EDProg edProg;
   ArrayList<String> rootElements = new ArrayList<String>();
   CompileFileWeb compileFileWeb;
   HTMLTestOptions options;
   
   /**
    * Steps run in a fixed order: debug output is cleared first, the .js file is written before the
    * stimuli check, so a missing stimuli folder still leaves the .js file on disk but no
    * index.html.
    */
   public Html(Tree tree, EDProg edProg, HTMLTestOptions options) throws Exception
   {
      this.tree = tree;
      this.edProg = edProg;
      this.options = options;
      try
      {
    	 serverVersion = ProjData.getEDWebServerVersion();
         edWebVersion = ProjData.getEDWebVersion();         
 
         edProg.clearDebug();
 
         // An empty project name would give a script named ".js" and a page pointing at it, so
         // export stops here.
         if(ProjData.getProjectName().length() == 0)
            throw new Exception("Can't export html: empty project.");
         compileFileWeb = new CompileFileWeb(edProg, tree, edWebVersion, serverVersion);
         compileFileWeb.setOptions(options);    
         // Fills compileFileWeb.stringBuilder; its length decides below whether anything is
         // written.
         compileFileWeb.createList();  
         
         // Empty compiled output ends the export silently: no files, no success message and no
         // exception.
         if(compileFileWeb.stringBuilder.length()>0)
         {
            writeToFile();            
             
            File stimFolder = new File(ProjData.getInitialPath() + "/stimuli/");
            if(!stimFolder.exists())
               throw new Exception("Folder 'stimuli' doesn't exists.");
   
            // Copies <initial path>/stimuli into <initial path>/html/stimuli, next to index.html.
            DirHandling.copyDirectory(ProjData.getInitialPath() + "/stimuli/", ProjData.getInitialPath() + "/html" + "/stimuli");
            
            HtmlIndex htmlIndex = new HtmlIndex(edWebVersion, ProjData.getProjectName());
            StringBuilder sb = htmlIndex.getIndexPage();
            Writer writer = null;
            try
            {
               // Written as UTF-8, like the .js file, since the page declares utf-8.
               writer = new FileWriter(new File(ProjData.getInitialPath() + "/html/index.html"), StandardCharsets.UTF_8);
               writer.write(sb.toString());
               writer.flush();
            }
            catch(Exception e)
            {
               // The original exception is dropped; only this message reaches the caller, prefixed
               // by the outer catch.
               throw new Exception("Can't write index.html");
            }
            finally
            {
               if(writer!=null)
                  writer.close();
            }       
   
   
            edProg.appendDebugOutput("Export successful");
            edProg.selectDebugTab(Debug.DebugType.OUTPUT);          
         }                 
      }
      catch(Exception ex)
      {
         // Every message, including the inner "ParseWeb:" ones, ends up as "Html:\n" followed by
         // it.
         throw new Exception("Html:\n" + ex.getMessage());  
      }  
   }

   /**
    * Writes the compiled script to <initial path>/html/<project>.js, the name index.html loads as
    * a module.
    */
   void writeToFile() throws Exception
   {
      String fileName = ProjData.getInitialPath() + "/html/" + ProjData.getProjectName() + ".js";
  
      File file = new File(fileName);
      // The path always contains "/html/", so the parent is never null; it is created together
      // with any missing ancestors.
      if (!file.getParentFile().exists())
         if (!file.getParentFile().mkdirs()) 
            throw new Exception("ParseWeb:\nCan't create folder/file: " + fileName);
      
      BufferedWriter bw = null;
      try
      {  bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,false), "UTF-8"));
         bw.write(compileFileWeb.stringBuilder.getStringBuilder().toString());
       }
       catch (Exception ex)
       {
          throw new Exception("Can't write output file");
       }
       finally
       {
           if (bw != null)
               bw.close();
       }
   }

   /**
    * Copies <project>.js and index.html from <initial path>/html to <web local
    * path>/webexperiments/users/<html folder>/, replacing older copies. Files.copy does not create
    * folders, so the target folder must already exist, and a missing source file raises an
    * exception.
    */
   public static void CopyFilesToHtmlExperiment() throws Exception
   {
      	Path source1 = Paths.get(ProjData.getInitialPath() + "/html/" + ProjData.getProjectName() + ".js");
      	Path source2 = Paths.get(ProjData.getInitialPath() + "/html/index.html");		
          
          Path target1 = Paths.get(Preferences.getEDWebLocalPath() + "/webexperiments/users/" + ProjData.getHtmlFolder() + "/" + ProjData.getProjectName() + ".js");   
          Path target2 = Paths.get(Preferences.getEDWebLocalPath() + "/webexperiments/users/" + ProjData.getHtmlFolder() + "/index.html");		

          Files.copy(source1, target1, StandardCopyOption.REPLACE_EXISTING);         
          Files.copy(source2, target2, StandardCopyOption.REPLACE_EXISTING);     	
   }  
}
