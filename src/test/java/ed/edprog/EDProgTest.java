/*
 * Tests ED's main window: its starting tree, editor tabs and menus, creating, saving and reopening
 * a project, and the recent-files list. It also checks the name rules for new nodes, reading
 * declared control names from an opened project, and what happens when a project file cannot be
 * read. Finally it covers how a document's lines are split for the desktop or the web. Each test
 * starts from the fresh window that SwingSupport opens.
 */
package ed.edprog;

import static org.junit.jupiter.api.Assertions.*;

import ed.edmain.ProjData;
import ed.edmain.compile.codedefines.ControlInitCode;
import ed.edmain.preferences.Preferences;
import ed.edmain.tree.NodeRec;
import ed.edmain.tree.NodeRec.ObjectType;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EDProgTest extends SwingSupport
{
   @BeforeEach
   void prepare() throws Exception
   {
      // The startBlank template takes this duration, so a new project's startBlank text is known
      // to begin with this.setDuration(500);.
      Preferences.setStartBlankDuration("500");
   }

   /**
    * Turns each document into "TYPE name: text", so two lists are equal only when the order,
    * types, names and texts all match.
    */
   List<String> documents()
   {
      List<String> documents= new ArrayList<>();
      for (NodeRec rec : edProg.getAllDocuments())
         documents.add(rec.getObjectType() + " " + rec.getName() + ": " + rec.getText());
      return documents;
   }

   @Test
   void startShowsTheTreeTheFixedEditorTabsTheDebugPaneAndTheMenus()
   {
      assertTrue(edProg.isShowing());
      assertEquals("Root", edProg.tree.getModel().getRoot().toString());
      assertEquals(List.of("init", "globals", "close"), List.of(edProg.editorTabs.getTitleAt(0), edProg.editorTabs.getTitleAt(1), edProg.editorTabs.getTitleAt(2)));
      assertEquals("Output", edProg.debugPane.getTitleAt(0));
      assertEquals(List.of("File", "Project", "Tools"), menuLabels(edProg.getJMenuBar()));
      assertEquals(List.of("New project", "Open project", "Save project", "Recent files", "Preferences", "Exit"), menuLabels(menuItem(edProg.getJMenuBar(), "File")));
      assertEquals(List.of("Add page", "Add list", "Add html page", "Add code", "Options", "GC options", "Compile", "Export html", "Export html (load only)", "Copy html to EDWeb"),
         menuLabels(menuItem(edProg.getJMenuBar(), "Project")));
      assertEquals(List.of("Test parallel port"), menuLabels(menuItem(edProg.getJMenuBar(), "Tools")));
   }

   @Test
   void aNewProjectIsSavedReopensTheSameAndIsARecentFile() throws Exception
   {
      // The path has no .ed extension, yet the project is named demo, saved as demo.ed, and stored
      // with forward slashes.
      newProject(edProg, dir.resolve("user/demo/demo").toFile());
      String fileName= dir.resolve("user/demo/demo.ed").toString().replace("\\", "/");
      assertEquals(fileName, ProjData.getFileName());
      assertEquals("demo", ProjData.getProjectName());
      assertTrue(Files.isDirectory(dir.resolve("user/demo/stimuli")));
      assertEquals(ControlInitCode.setInit(ObjectType.STARTBLANK), edProg.getDocument("startBlank").getText());
      assertTrue(edProg.getDocument("startBlank").getText().startsWith("this.setDuration(500);"));
      assertEquals(ControlInitCode.setInit(ObjectType.INTERNAL_INIT), edProg.getDocument("init").getText());

      // list1 is selected before page2 is added, which makes page2 its child, as the check after
      // reopening confirms.
      addNode(edProg, ObjectType.LIST, "list1");
      select(edProg, "list1");
      addNode(edProg, ObjectType.PAGE, "page2");
      RSyntaxTextArea textArea= textArea(edProg, "page2");
      onEdt(() -> textArea.insert("// edited\n", 0));
      onEdt(edProg::saveProject);
      List<String> saved= documents();
      // page2 comes last and starts with the inserted line, so the edit made in its text area
      // reached the saved document.
      assertTrue(saved.get(saved.size() - 1).startsWith("PAGE page2: // edited\n"));

      // Another project is opened in between, so the comparison after reopening depends only on
      // what the file holds.
      onEdt(() -> edProg.newProject(dir.resolve("other/other.ed").toFile()));
      onEdt(() -> edProg.openProject(new File(fileName)));
      assertEquals(saved, documents());
      assertEquals("list1", edProg.tree.findNode("page2").getParent().toString());

      // The reopened file heads the recent list and is written to preferences.txt in the startup
      // folder as recent1.
      assertEquals(fileName, Preferences.getRecentFiles().get(0));
      assertTrue(Files.readAllLines(Paths.get(ProjData.getStartupPath(), "preferences.txt")).contains("recent1= " + fileName));
      // other.ed, the project opened before it, is still under Recent files, and choosing it opens
      // that project.
      JMenuItem recent= menuItem(edProg.getJMenuBar(), "File", "Recent files", dir.resolve("other/other.ed").toString().replace("\\", "/"));
      onEdt(recent::doClick);
      assertEquals("other", ProjData.getProjectName());
   }

   @Test
   void addedNodesStartWithTheirTypesTextAndNamesMustBeNewAndNotEmpty() throws Exception
   {
      newProject(edProg, dir.resolve("demo/demo.ed").toFile());
      // The colour must be set before the page is added, because page1's initial text takes this
      // default background colour.
      ProjData.setDefaultBackGroundColorAsString("RED");
      for (ObjectType objectType : List.of(ObjectType.PAGE, ObjectType.LIST, ObjectType.HTML, ObjectType.CODE))
      {
         addNode(edProg, objectType, objectType.name().toLowerCase() + "1");
         assertEquals(ControlInitCode.setInit(objectType), edProg.getDocument(objectType.name().toLowerCase() + "1").getText());
      }
      assertTrue(edProg.getDocument("page1").getText().contains("this.setBackColor(Color.RED);"));
      // code1 is placed under Root, not under any node added before it.
      assertEquals("Root", edProg.tree.findNode("code1").getParent().toString());

      // An empty name, a name with a space, and a taken name each fail with these messages;
      // globals, a fixed document, is refused too, whatever its message.
      assertEquals("Please give the node a name.", assertThrows(Exception.class, () -> edProg.addNode(ObjectType.PAGE, "node", "")).getMessage());
      assertEquals("The name 'my page' may hold only letters, digits and '_'.", assertThrows(Exception.class, () -> edProg.addNode(ObjectType.LIST, "node", "my page")).getMessage());
      assertEquals("The name 'page1' is already taken.", assertThrows(Exception.class, () -> edProg.addNode(ObjectType.CODE, "node", "page1")).getMessage());
      assertThrows(Exception.class, () -> edProg.addNode(ObjectType.PAGE, "node", "globals"));
   }

   @Test
   void openingAProjectTakesTheNamesItDeclares() throws Exception
   {
      File file= dir.resolve("demo/demo.ed").toFile();
      newProject(edProg, file);
      addNode(edProg, ObjectType.PAGE, "page1");
      // The page declares text3, so after reopening, the Text template must choose text4.
      setText(edProg, "page1", "TextControl text3 = new TextControl(\"text3\");\n");
      onEdt(edProg::saveProject);
      onEdt(() -> edProg.openProject(file));
      assertEquals("ED - " + file.getPath().replace("\\", "/"), edProg.getTitle());

      RSyntaxTextArea textArea= textArea(edProg, "page1");
      onEdt(() -> textArea.setCaretPosition(textArea.getText().length()));
      onEdt(menuItem(textArea.getPopupMenu(), "Text", "Text")::doClick);
      assertTrue(textArea.getText().contains("TextControl text4= new TextControl(\"text4\");"));

      // Appending a node of the unknown type BOGUS makes the file unreadable; later is used
      // because the error dialog waits for OK.
      Files.writeString(file.toPath(), Files.readString(file.toPath()) + "<Node BOGUS code1 Root>\n</Node>\n");
      later(() -> edProg.openProject(file));
      Dialog error= waitForDialog("Error");
      assertTrue(message(error).contains("BOGUS"));
      click(error, "OK");
      waitUntilClosed(error);
      // After the failed open no project is loaded: the title loses the file name and page1 is
      // gone.
      assertEquals("ED", edProg.getTitle());
      assertNull(edProg.getDocument("page1"));
   }

   @Test
   void documentsAreReadForTheDesktopOrTheWeb() throws Exception
   {
      // Lines inside EDCode go only to the desktop reading and lines inside JSCode only to the web
      // reading; lines outside both go to each reading, and the tag lines are dropped.
      setText(edProg, "close", String.join("\n", "both();", "<EDCode>", "ed();", "</EDCode>", "<JSCode>", "js();", "</JSCode>"));
      assertArrayEquals(new String[] { "both();", "ed();" }, edProg.getDocumentByLines("close", Editor.EDJavaType.ED_CODE));
      assertArrayEquals(new String[] { "both();", "js();" }, edProg.getDocumentByLines("close", Editor.EDJavaType.JS_CODE));
      assertThrows(Exception.class, () -> edProg.getDocumentByLines("nothing", Editor.EDJavaType.ED_CODE));
   }
}
