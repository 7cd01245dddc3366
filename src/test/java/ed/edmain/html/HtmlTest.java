/*
 * Tests of html export. Each test starts from a new project under a user folder, fills its nodes
 * and runs Project menu items. It then checks the written module, the index page and the copied
 * stimuli, or the error texts when the project or a folder is missing.
 */
package ed.edmain.html;

import static org.junit.jupiter.api.Assertions.*;

import ed.edmain.ProjData;
import ed.edmain.preferences.Preferences;
import ed.edmain.tree.NodeRec.ObjectType;
import ed.edprog.SwingSupport;

import edrun.engine.Results;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HtmlTest extends SwingSupport
{
   /**
    * The user1/demo part of this path reappears in the EDWeb target folder of the copy test.
    */
   Path project;

   @BeforeEach
   void prepare() throws Exception
   {
      Preferences.setStartBlankDuration("-1");
      project= dir.resolve("user1/demo");
      newProject(edProg, project.resolve("demo.ed").toFile());
   }

   /**
    * Takes the label of a Project menu item and returns the error text reported when it is
    * clicked.
    */
   String error(String menu) throws Exception
   {
      return error(menuItem(edProg.getJMenuBar(), "Project", menu));
   }

   @Test
   void exportWritesTheModuleAndIndexAndCopiesTheStimuli() throws Exception
   {
      // These settings are expected back in the output: the redirect call, the result extension
      // line and a device-width viewport in the index.
      ProjData.setRedirectURL("https://example.org/end");
      ProjData.setIsMobile(true);
      Preferences.setWebExtension(Results.WebExtension.EDR_CSV);
      // The stimulus must reappear under html/stimuli with the same content.
      Files.createDirectories(project.resolve("stimuli/pictures"));
      Files.writeString(project.resolve("stimuli/pictures/a.png"), "png");
      // Only the WebTitles assignment nested in JSCode should reach the module; setFullScreen,
      // outside JSCode, must not.
      setText(edProg, "init", String.join("\n", "setFullScreen(false);", "<JSCode>", "   <WebTitles>", "      this.showBeginText= \"Welcome\";", "   </WebTitles>", "</JSCode>",
         "<Font>", "   String font1= \"Roboto-Regular\";", "</Font>"));
      setText(edProg, "globals", String.join("\n", "String greeting= \"hi\";", "<GlobalsCode>", "   int count= 0;", "</GlobalsCode>"));
      addNode(edProg, ObjectType.PAGE, "page1");
      // The frame's "int[] hits;" is expected as "this.hits = Array();", so declarations become
      // this-fields in the module.
      setText(edProg, "page1", String.join("\n", "TextControl text1= new TextControl(\"text1\");", "<EDCode>", "edOnly();", "</EDCode>",
         "<JSCode>", "jsOnly();", "</JSCode>", "<Frame>", "   frameCode(); int[] hits;", "</Frame>"));
      addNode(edProg, ObjectType.HTML, "html1");

      onEdt(menuItem(edProg.getJMenuBar(), "Project", "Export html")::doClick);
      String js= Files.readString(project.resolve("html/demo.js"));
      assertTrue(js.startsWith("// demo, EDWeb " + ProjData.getEDWebVersion() + ", server " + ProjData.getEDWebServerVersion()));
      // The same ordered search as in the compile test. The plain globals declaration greeting
      // lands between font1 and count.
      List<String> inOrder= List.of("class Globals extends BaseControlInt", "      super(experiment);", "this.font1= \"Roboto-Regular\";", "this.greeting= \"hi\";", "this.count= 0;",
         "class Page_page1 extends Page", "      super(\"page1\", experiment);", "this.text1= new TextControl(\"text1\");", "jsOnly();", "   frame()", "frameCode(); this.hits = Array();",
         "class Html_html1 extends PageHtml", "class Demo extends ExperimentBuild", "this.showBeginText= \"Welcome\";", "this.setTruncateListsEnabled(false);",
         "this.setRedirectURL(\"https://example.org/end\");", "this.setServerVersion(\"" + ProjData.getEDWebServerVersion() + "\");", "this.setLoadOnly(false);",
         "Results.setResultExtension(Results.WebExtension.EDR_CSV);", "this.startExperiment();");
      int at= 0;
      for (String line : inOrder)
      {
         at= js.indexOf(line, at);
         assertTrue(at >= 0, line);
      }
      assertTrue(js.endsWith("new Demo().run();\n"));
      assertFalse(js.contains("edOnly") || js.contains("setFullScreen"));
      String index= Files.readString(project.resolve("html/index.html"));
      assertTrue(index.contains("<script type=\"module\" src=\"./demo.js\"></script>"));
      assertTrue(index.contains("width=device-width"));
      assertEquals("png", Files.readString(project.resolve("html/stimuli/pictures/a.png")));
      assertEquals("Export successful\n", debugOutput(edProg));

      // The load-only variant rewrites demo.js, switching setLoadOnly to true.
      onEdt(menuItem(edProg.getJMenuBar(), "Project", "Export html (load only)")::doClick);
      assertTrue(Files.readString(project.resolve("html/demo.js")).contains("this.setLoadOnly(true);"));
   }

   @Test
   void exportNeedsAProjectAndItsStimuliFolder() throws Exception
   {
      // Files.delete needs the folder to exist and be empty, so the new project must have made an
      // empty stimuli folder.
      Files.delete(project.resolve("stimuli"));
      assertEquals("Html:\nFolder 'stimuli' doesn't exists.", error("Export html"));
      // A new start has no project.
      onEdt(edProg::dispose);
      // A new instance has no project open, so export gives the empty-project error.
      edProg= startED();
      assertEquals("Html:\nCan't export html: empty project.", error("Export html"));
   }

   @Test
   void copyToEdWebPutsBothFilesInTheUsersFolder() throws Exception
   {
      // Exporting first makes the two files that the copy needs.
      onEdt(menuItem(edProg.getJMenuBar(), "Project", "Export html")::doClick);
      // The target is the local EDWeb path plus webexperiments/users and the user and project
      // folder names.
      Path target= dir.resolve("edweb/webexperiments/users/user1/demo");
      Preferences.setEDWebLocalPath(dir.resolve("edweb").toString());
      // With the target folder still missing, the copy fails with a message naming demo.js.
      assertTrue(error("Copy html to EDWeb").contains("demo.js"));

      Files.createDirectories(target);
      onEdt(menuItem(edProg.getJMenuBar(), "Project", "Copy html to EDWeb")::doClick);
      assertEquals(Files.readString(project.resolve("html/demo.js")), Files.readString(target.resolve("demo.js")));
      assertTrue(Files.exists(target.resolve("index.html")));
   }
}
