/*
 * Tests of the compile path. The first test builds a project through the menus, saves it, edits
 * the saved file on disk and reopens it. It then compiles and checks the generated Java source for
 * lines that must appear in order and for text that must be absent. Two more tests call the
 * page-variable parser and the section splitter directly, and one checks the error when no project
 * is open.
 */
package ed.edmain.compile;

import static org.junit.jupiter.api.Assertions.*;

import ed.edmain.preferences.Preferences;
import ed.edmain.tree.NodeRec.ObjectType;
import ed.edprog.SwingSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CompileFileTest extends SwingSupport
{
   @Test
   void compileWritesTheExperimentAsJavaSource() throws Exception
   {
      // The duration is set before the project is made; with this value the absence check at the
      // end expects no Page_startBlank class in the source.
      Preferences.setStartBlankDuration("-1");
      File file= dir.resolve("demo/demo.ed").toFile();
      newProject(edProg, file);
      // The init text mixes plain statements with Imports, Font and UserInitCode sections. The
      // commented-out import is expected to vanish, and the active one to become a top-level
      // import.
      setText(edProg, "init", String.join("\n", "setFullScreen(false);", "<Imports>", "   //java.lang.Math;", "   java.io.File;", "</Imports>",
         "<Font>", "   String font1= \"Roboto-Regular\";", "</Font>", "<UserInitCode>", "userInit();", "</UserInitCode>"));
      setText(edProg, "globals", String.join("\n", "<GlobalsCode>", "   int count= 0;", "</GlobalsCode>", "<GlobalsFunc>", "   void helper() {}", "</GlobalsFunc>"));
      setText(edProg, "close", "closing();");
      addNode(edProg, ObjectType.PAGE, "page1");
      // The Frame tag line carries trailing text, and EDCode and JSCode sit side by side. The Java
      // output must keep the frame and EDCode bodies and drop the trailing text and the JSCode
      // body.
      setText(edProg, "page1", String.join("\n", "TextControl text1= new TextControl(\"text1\");", "<Frame> moves the text",
         "   frameCode();", "</Frame>", "<EDCode>", "edOnly();", "</EDCode>", "<JSCode>", "jsOnly();", "</JSCode>"));
      addNode(edProg, ObjectType.LIST, "list3");
      // list3 is selected before page2 is added; the expected source places Page_page2, indented
      // one level deeper, after List_list3.
      select(edProg, "list3");
      addNode(edProg, ObjectType.PAGE, "page2");
      addNode(edProg, ObjectType.HTML, "html1");
      setText(edProg, "html1", "htmlOnly();");
      onEdt(menuItem(edProg.getJMenuBar(), "File", "Save project")::doClick);
      // The project file enables the participant info.
      String project= Files.readString(file.toPath()).replace("userInfoEnabled= false", "userInfoEnabled= true").replace("userInfo= \n", "userInfo= subject;age\n");
      // Plain text replacement only works if the saved file holds exactly these strings. If it
      // doesn't, nothing changes and the UserData check below fails.
      Files.writeString(file.toPath(), project);
      // Reopening makes the compile read the edited participant info.
      onEdt(() -> edProg.openProject(file));

      onEdt(menuItem(edProg.getJMenuBar(), "Project", "Compile")::doClick);
      Path java= dir.resolve("demo/experiment/Demo.java");
      String source= Files.readString(java);
      // Backslashes are turned into slashes so the reported path matches on either separator
      // style.
      assertTrue(debugOutput(edProg).contains(java.toString().replace("\\", "/")));
      // Each line is searched from where the previous one was found, so order is checked as well
      // as presence. For example, "int count;" must come before "count= 0;", meaning a globals
      // declaration splits into a field and an assignment.
      List<String> inOrder= List.of("import java.io.File;", "public class Demo extends ExperimentBuild", "UserData userData= new UserData(\"subject;age\");",
         "   class Init", "         setFullScreen(false);", "         userInit();",
         "class Globals extends BaseControlInt", "   String font1= \"Roboto-Regular\";", "int count;", "count= 0;", "   void helper() {}",
         "   class Page_page1 extends Page", "      TextControl text1;", "      public Page_page1(IGraphics graphics, ExperimentBuild experiment) throws Exception",
         "         super(\"page1\", experiment);", "         text1= new TextControl(\"text1\");", "         edOnly();",
         "      public void frame() throws Exception", "            frameCode();",
         "   class List_list3 extends UserList", "      class Page_page2 extends Page", "   class Close", "         closing();");
      int at= 0;
      for (String line : inOrder)
      {
         at= source.indexOf(line, at);
         assertTrue(at >= 0, line);
      }
      for (String absent : List.of("java.lang.Math", "moves the text", "jsOnly", "EDCode", "html1", "htmlOnly", "Page_startBlank"))
         assertFalse(source.contains(absent), absent);
   }

   @Test
   void compilingWithoutAProjectIsRefused() throws Exception
   {
      assertEquals("Can't compile: empty project.", error(menuItem(edProg.getJMenuBar(), "Project", "Compile")));
   }

   @Test
   void declarationsAtTheTopLevelBecomeFields()
   {
      // Top-level declarations give fields in result[0], and the code with their types removed in
      // result[1]. The bare assignment picture1 also gives a field typed by its constructor. The
      // lines inside braces stay local, even with a "{" inside a string literal.
      Object[] result= CompileFile.parsePageForVariables(new String[] {
         "TextControl text1= new TextControl(\"text1\");",
         "int count;",
         "picture1= new PictureControl(\"picture1\");",
         "Map<String, List<Integer>> table = new HashMap<>();",
         "double[] xs= new double[2];",
         "if (count== 0)",
         "{",
         "   String s= \"{\";",
         "   int inner= 1;",
         "}",
         "text1.setX(0.5);" });
      assertEquals(List.of("TextControl text1;", "int count;", "PictureControl picture1;", "Map<String, List<Integer>> table;", "double[] xs;"), result[0]);
      assertEquals(String.join("\n", "text1= new TextControl(\"text1\");", "picture1= new PictureControl(\"picture1\");", "table= new HashMap<>();",
         "xs= new double[2];", "if (count== 0)", "{", "   String s= \"{\";", "   int inner= 1;", "}", "text1.setX(0.5);"), result[1]);
   }

   @Test
   void sectionsAreSplitFromTheCodeAndSameNamedOnesJoin()
   {
      // Tags may be indented and carry trailing text. The two Frame blocks join in order, keys
      // keep first-seen order, and the unclosed AfterInit takes the lines up to the end.
      ParseFunc parseFunc= new ParseFunc(new String[] { "a();", "<Frame> a comment", "f1();", "</Frame>", "b();", "  <Finish>", "x();", "  </Finish>",
         "<Frame>", "f2();", "</Frame>", "<AfterInit>", "open();" });
      assertArrayEquals(new String[] { "a();", "b();" }, parseFunc.getCode());
      assertEquals(List.of("Frame", "Finish", "AfterInit"), new ArrayList<>(parseFunc.getFuncDict().keySet()));
      assertArrayEquals(new String[] { "f1();", "f2();" }, parseFunc.getFuncDict().get("Frame").block);
      assertArrayEquals(new String[] { "open();" }, parseFunc.getFuncDict().get("AfterInit").block);
   }
}
