/*
 * Generates the source of the experiment's main class and appends it to a shared CodeBuilder in
 * two pieces. addPre writes the package line, the imports, a class header named after the project,
 * and complete main and run methods. addPost writes the closing brace, so anything added to the
 * builder between the two calls lands inside the class body. The opening piece is built at addPre
 * time from current project data, preferences and user info. The closing piece is fixed and is
 * built in the constructor.
 */
package ed.edmain.compile.codedefines;

import ed.edmain.ProjData;
import ed.edmain.compile.CodeBuilder;
import ed.edmain.compile.CompileFile;
import ed.edmain.compile.StringBuilderLineIndex;
import ed.edmain.preferences.Preferences;
import ed.edmain.userinfo.UserInfo;
import ed.edprog.EDProg;

public class DefineMain
{
   StringBuilderLineIndex mainPre;
   StringBuilderLineIndex mainPost;
   CodeBuilder codeBuilder;
   EDProg edProg;
   
   /**
    * Only the closing piece is prepared here, because the opening one depends on the arguments
    * passed to addPre.
    */
   public DefineMain(EDProg edProg, CodeBuilder codeBuilder)
   {
      this.edProg= edProg;
      this.codeBuilder= codeBuilder;
      defineMainPost();
   }
   
   /**
    * Creates a fresh mainPre on each call, so repeated calls do not accumulate text.
    */
   void defineMainPre(CompileFile.TestOptions testOption, String[] addImports)
   {      
      mainPre= new StringBuilderLineIndex();  
      mainPre.append("package experiment;\n");
      mainPre.append("\n");

      // User imports come first, each trimmed and prefixed with "import ". No semicolon is added,
      // so each entry must carry its own. A null array adds none.
      if (addImports != null)
      {
         for (int i= 0; i < addImports.length; i++)
            mainPre.append("import " + addImports[i].trim() + "\n");
      }
      
      mainPre.append("import edrun.engine.*;\n");
      mainPre.append("import edrun.engine.controls.*;\n");
      mainPre.append("import edrun.engine.controls.UserList.*;\n");
      mainPre.append("import edrun.engine.controls.recordDevice.*;\n");
      mainPre.append("import edrun.engine.controls.recordDevice.IRecord.*;\n");
      mainPre.append("import edrun.engine.controls.recordDevice.IVURecord.*;\n");
      mainPre.append("import edrun.engine.controls.soundDevice.*;\n");
      mainPre.append("import edrun.engine.controls.soundDevice.ISound.*;\n");
      mainPre.append("import edrun.engine.controls.ports.parallel.*;\n");
      mainPre.append("import edrun.engine.controls.ports.parallel.ParallelControl.*;\n");
      mainPre.append("import edrun.engine.controls.videoDevice.*;\n");
      mainPre.append("import edrun.engine.controls.videoDevice.IVideo.*;\n");
      mainPre.append("import edrun.engine.controls.eyetracking.*;\n");
      mainPre.append("import edrun.engine.controls.eyetracking.srresearch.*;\n");
      mainPre.append("import edrun.engine.graphics.*;\n");
      mainPre.append("import edrun.engine.graphics.Graphics;\n");
      mainPre.append("import edrun.engine.graphics.IGraphics.*;\n");
      mainPre.append("import edrun.engine.userdata.*;\n");
      mainPre.append("import edrun.engine.utils.*;\n");
      mainPre.append("import edrun.engine.utils.Table.*;\n");
      mainPre.append("import edrun.engine.utils.textTools.*;\n");
      mainPre.append("import edrun.engine.utils.textTools.TextTools.*;\n");
      mainPre.append("import edrun.engine.utils.randomize.*;\n");
      mainPre.append("import edrun.engine.output.*;\n");
      mainPre.append("import edrun.engine.Events.*;\n");
      mainPre.append("import edrun.engine.Test.Test;\n");
      mainPre.append("import edrun.engine.cat.cdi.*;\n");
      mainPre.append("import eventbox.EventBox;\n");
      mainPre.append("import eyetracking.tobii.*;\n");
      mainPre.append("import eyetracking.tobii.Tobii.*;\n");
      mainPre.append("import eyetracking.tobii.TobiiData.*;\n");
      mainPre.append("import java.awt.*;\n");
      mainPre.append("import java.util.*;\n");
      mainPre.append("import java.util.List;\n");
      mainPre.append("\n");
      // The same capitalized project name is used for the class header and for the constructor
      // call in main.
      mainPre.append(String.format("public class %s extends ExperimentBuild\n", ProjData.getProjectNameCapitalized()));
      mainPre.append("{\n");
      mainPre.append("   public static void main(String[] args)\n");
      mainPre.append("   {\n");
      // The generated main raises its own thread priority before running the experiment.
      mainPre.append("        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);\n");
      mainPre.append("        new " + ProjData.getProjectNameCapitalized() + "().run();\n");
      mainPre.append("   }\n");
      mainPre.append("\n");
      mainPre.append("   public void run()\n");
      mainPre.append("   {\n");
      mainPre.append("      try\n");
      mainPre.append("      {\n");
      mainPre.append("         new Init();\n");
      // UserData is built from the serialized user info only when at least one entry exists and
      // the feature is enabled. Otherwise the generated code passes null to setup.
      if (UserInfo.getSize() != 0 && UserInfo.getUserInfoEnabled())
         mainPre.append("         UserData userData= new UserData(\"" + UserInfo.getInfoRecAsString() + "\");\n");
      else
         mainPre.append("         UserData userData= null;\n");
      // Project and preference values are written into the generated code as they stand, inside
      // literals, so they are fixed when the experiment source is produced.
      mainPre.append("         this.setTruncateListsEnabled(" + ProjData.getTruncateLists() + ");\n");
      mainPre.append("         this.setURLParameters(\"" + ProjData.getURLParams() + "\");\n");
      mainPre.append("         Results.setResultExtension(Results.Extension." + Preferences.getExtension().toString() + ");\n");
      // The experiment starts only if setup returns true; a false result ends run without an
      // error.
      mainPre.append("         if (this.setup(this, \"" + ProjData.getProjectName() + "\", userData))\n");
      mainPre.append("         {\n");
      // With the GETHEADERS test option, the generated experiment saves its result headers instead
      // of applying the project's selected header list.
      if (testOption == CompileFile.TestOptions.GETHEADERS)
         mainPre.append("             this.setSaveHeaders(true);\n");
      else
         mainPre.append("             this.setSelectedResultHeaders(\"" + ProjData.getResultHeaders() + "\");\n");
      mainPre.append("             this.startExperiment();\n");
      mainPre.append("         }\n");
      mainPre.append("      }\n");
      // Any exception raised inside the generated run is shown to the user, and the experiment
      // then exits.
      mainPre.append("      catch(Exception ex)\n");
      mainPre.append("      {\n");
      mainPre.append("\t\t this.showError(ex);\n");   
      mainPre.append("\t\t this.exit();\n");
      mainPre.append("      }\n");
      mainPre.append("   }\n");
      mainPre.append("\n");
   }
   
   void defineMainPost()
   {  
      mainPost= new StringBuilderLineIndex(); 
      mainPost.append("}\n");
   }
   
   public void addPre(CompileFile.TestOptions testOption, String[] addImports)
   {
      defineMainPre(testOption, addImports);
      codeBuilder.add(mainPre);
   }
   
   /**
    * Closes the class opened by addPre. Calling it without a prior addPre leaves an unmatched
    * brace in the output.
    */
   public void addPost()
   {      
      codeBuilder.add(mainPost);
   }

}
