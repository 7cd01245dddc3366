/*
 * Exercises the editor's right-click menus, which differ by document type. It checks which items
 * each kind of document offers and that templates inserted into the text get fresh control names.
 * It also covers the Rename, ToString and Format rewrites of a selection, eyetracking headers
 * built from selected fields, the grouping in Lib lookup, and Compile and Export html run from a
 * popup. Each test starts from a new project holding one page, list, html and code node. choose
 * follows a path of menu labels and clicks the last item on the event thread.
 */
package ed.edprog.contextmenu;

import static org.junit.jupiter.api.Assertions.*;

import ed.edmain.Variables;
import ed.edmain.preferences.Preferences;
import ed.edmain.tree.NodeRec.ObjectType;
import ed.edprog.SwingSupport;

import java.awt.Dialog;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTextField;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomPopupTest extends SwingSupport
{
   @BeforeEach
   void prepare() throws Exception
   {
      Preferences.setStartBlankDuration("500");
      newProject(edProg, dir.resolve("demo/demo.ed").toFile());
      addNode(edProg, ObjectType.PAGE, "page1");
      addNode(edProg, ObjectType.LIST, "list1");
      addNode(edProg, ObjectType.HTML, "html1");
      addNode(edProg, ObjectType.CODE, "code1");
   }

   void choose(RSyntaxTextArea textArea, String... labels) throws Exception
   {
      onEdt(menuItem(textArea.getPopupMenu(), labels)::doClick);
   }

   @Test
   void eachDocumentTypeHasItsMenuAfterCompileAndExport() throws Exception
   {
      // Opening each text area in turn shows that every popup starts with Compile and Export html;
      // the document name serves as the failure message.
      for (String name : List.of("init", "globals", "close", "startBlank", "page1", "list1", "html1", "code1"))
         assertEquals(List.of("Compile", "Export html"), menuLabels(textArea(edProg, name).getPopupMenu()).subList(0, 2), name);
      assertTrue(menuLabels(textArea(edProg, "init").getPopupMenu()).contains("Imports"));
      assertTrue(menuLabels(textArea(edProg, "globals").getPopupMenu()).contains("Globals executing code"));
      for (String name : List.of("startBlank", "page1", "code1"))
         assertTrue(menuLabels(textArea(edProg, name).getPopupMenu()).containsAll(List.of("Text", "Graphics", "GraphicsContainer", "EventBox", "Eyetracker", "Lib lookup")), name);
      assertTrue(menuLabels(textArea(edProg, "html1").getPopupMenu()).contains("Format"));
      // The popups of list and close documents offer nothing beyond these two items.
      assertEquals(List.of("Compile", "Export html"), menuLabels(textArea(edProg, "list1").getPopupMenu()));
      assertEquals(List.of("Compile", "Export html"), menuLabels(textArea(edProg, "close").getPopupMenu()));
   }

   @Test
   void compileAndExportRunEdsActions() throws Exception
   {
      Files.createDirectories(dir.resolve("demo/stimuli"));
      RSyntaxTextArea page= textArea(edProg, "page1");
      onEdt(() -> page.setText(""));
      choose(page, "Picture", "Matrix");
      // Compile from list1's popup builds the whole project, writing experiment/Demo.java with a
      // capital D, even though the template sits in page1.
      choose(textArea(edProg, "list1"), "Compile");
      // The matrix places each picture at the cell centre it has just computed.
      assertTrue(Files.readString(dir.resolve("demo/experiment/Demo.java")).contains("\tpicAr[i].setX(x);\n"));
      // Export html, here run from close, writes html/demo.js, where the same line reads the value
      // through this.x.
      choose(textArea(edProg, "close"), "Export html");
      assertTrue(Files.readString(dir.resolve("demo/html/demo.js")).contains("\tpicAr[i].setX(this.x);\n"));
   }

   @Test
   void templatesGetFreshNamesForTheirPlaceholders() throws Exception
   {
      RSyntaxTextArea textArea= textArea(edProg, "page1");
      onEdt(() -> textArea.setText(""));
      // Each insert takes the next free number for its kind: two Text inserts give text1 and
      // text2, and Pics 2 gives picture1 and picture2, with no placeholder left in the text.
      choose(textArea, "Text", "Text");
      choose(textArea, "Text", "Text");
      choose(textArea, "Picture", "Pics 2");
      String text= textArea.getText();
      assertTrue(text.contains("TextControl text1= new TextControl(\"text1\");"));
      assertTrue(text.contains("TextControl text2= new TextControl(\"text2\");"));
      assertTrue(text.contains("PictureControl picture1= new PictureControl(\"picture1\");"));
      assertTrue(text.contains("PictureControl picture2= new PictureControl(\"picture2\");"));
      assertFalse(text.contains("<>") || text.contains("<1>") || text.contains("<2>"));

      // The names are copied before Quit experiment so the comparison afterwards sees the earlier
      // list; that template declares no control, so the list must not change.
      List<String> names= new ArrayList<>(Variables.controlNames);
      choose(textArea, "Jump", "Quit experiment");
      assertEquals(names, Variables.controlNames);
   }

   @Test
   void templatesCallWhatTheyDeclare() throws Exception
   {
      RSyntaxTextArea page= textArea(edProg, "page1");
      onEdt(() -> page.setText(""));
      choose(page, "Eyetracker", "EyeLink", "Init");
      choose(page, "Eyetracker", "Tobii", "Save");
      choose(page, "Record", "Record single page");
      choose(page, "IOPort", "Parallel port");
      // VAS is inserted twice, so the second one is named vas2 and the checks in its code use that
      // name.
      choose(page, "Slider", "VAS");
      choose(page, "Slider", "VAS");
      String text= page.getText();
      assertTrue(text.contains("EyeLink.openDataFile(UserData.getItem(\"subject\") + \".edf\");\n"));
      assertTrue(text.contains("\t  this.globals.ud.status= \"SoundPlaying\";"));
      assertTrue(text.contains("RecordControl.Status.IDLE))\n        {\n                this.recordControl.start();"));
      assertTrue(text.contains("\nthis.addControl(parallel1);"));
      assertTrue(text.contains("    if (this.vas2.checkSelection(this.getEvents()))\n    {\n        this.vas2.setFeedbackShow(true);"));

      RSyntaxTextArea html= textArea(edProg, "html1");
      onEdt(() -> html.setText(""));
      // HTML templates are checked in their own document, since the html popup offers FlexBlock
      // and Frame.
      choose(html, "FlexBlock", "FlexBlock Start");
      choose(html, "Frame", "Frame - timer");
      assertTrue(html.getText().contains("margin:'10px 10px 10px 10px'}); //top right bottom left\n"));
      // The label text starts with the 10 characters of "TimeLeft: ".
      assertTrue(html.getText().contains("this.textTime.substring(0, 10) + this.seconds.toString()"));
   }

   @Test
   void eachHtmlTemplateKeepsItsOwnEntry() throws Exception
   {
      List<Hashtable<String, String>> dict= new ArrayList<>();
      // The popup is built on the event thread around a new text area that is not in any tab; only
      // its dictPopup table, keyed as "menu->item", is kept.
      onEdt(() -> dict.add(new CustomPopup(edProg, new RSyntaxTextArea(), ObjectType.HTML).dictPopup));
      assertEquals(HtmlPopup.htmlConsentWithCheckBoxStr, dict.get(0).get("PageHtml->Consent with Checkbox"));
      assertEquals(HtmlPopup.htmlConsentCheckBoxStr, dict.get(0).get("PageHtml->Consent Checkbox"));
      assertEquals(HtmlPopup.htmlAddSVGPolygonStr, dict.get(0).get("PageHtml->SVG Polygon"));
      assertEquals(HtmlPopup.htmlAddSVGLogoStr, dict.get(0).get("PageHtml->SVG Logo"));
      assertEquals(HtmlPopup.htmlAddCheckBoxStr, dict.get(0).get("PageHtml->CheckBox"));
      assertEquals(HtmlPopup.htmlAddTextMultiInputStr, dict.get(0).get("PageHtml->TextMultiInput - sentence"));
      assertEquals(HtmlPopup.htmlFrameStr, dict.get(0).get("PageHtml->Frame"));
      assertEquals(HtmlPopup.htmlFrameTimerStr, dict.get(0).get("PageHtml->Frame - timer"));
   }

   /**
    * Rename asks for the new name in an input dialog, so the click goes through later, and the
    * dialog's field is filled and confirmed here.
    */
   void rename(RSyntaxTextArea page, String newName) throws Exception
   {
      later(menuItem(page.getPopupMenu(), "Rename")::doClick);
      Dialog dialog= waitForDialog("Input");
      onEdt(() -> find(dialog, JTextField.class).get(0).setText(newName));
      click(dialog, "OK");
      waitUntilClosed(dialog);
   }

   @Test
   void renameToStringAndFormatRewriteTheSelection() throws Exception
   {
      RSyntaxTextArea page= textArea(edProg, "page1");
      onEdt(() ->
      {
         page.setText("TextControl text1= new TextControl(\"text1\");\ntext1.setX(0.5);\ntext10.setX(1);\n");
         page.selectAll();
      });
      // Only whole occurrences of text1 change, both in code and inside quotes, so text10 keeps
      // its name.
      rename(page, "intro");
      assertEquals("TextControl intro= new TextControl(\"intro\");\nintro.setX(0.5);\ntext10.setX(1);\n", page.getText());
      onEdt(() ->
      {
         page.setText("TextControl text3= new TextControl(\"text3\");\ntext3_count++; my_text3++; text30++; //text3");
         page.selectAll();
      });
      // Names joined to other word characters, such as text3_count, my_text3 and text30, stay
      // unchanged; the text3 after // does change. A $ in the new name is inserted as it is.
      rename(page, "$label");
      assertEquals("TextControl $label= new TextControl(\"$label\");\ntext3_count++; my_text3++; text30++; //$label", page.getText());

      onEdt(() ->
      {
         page.setText("a\nb");
         page.selectAll();
      });
      // ToString wraps each selected line in quotes and joins the lines with a comma and a
      // newline.
      choose(page, "ToString");
      assertEquals("\"a\",\n\"b\"", page.getText());

      RSyntaxTextArea html= textArea(edProg, "html1");
      onEdt(() ->
      {
         html.setText("hello");
         html.selectAll();
      });
      choose(html, "Format", "Bold");
      assertEquals("<b>hello</b>", html.getText());
      // With no selection, Line break inserts <br> at the caret.
      onEdt(() -> html.setCaretPosition(0));
      choose(html, "Format", "Line break");
      assertEquals("<br><b>hello</b>", html.getText());
   }

   @Test
   void createHeadersTurnsSelectedFieldsIntoMethodsAndNeedsASelection() throws Exception
   {
      RSyntaxTextArea globals= textArea(edProg, "globals");
      onEdt(() -> globals.setText("String subject;\nint trial;\n"));
      // With nothing selected the command fails; the dialog's title carries the method name and a
      // newline, and its message ends by asking for a selection.
      later(menuItem(globals.getPopupMenu(), "Eyetracking", "Create headers")::doClick);
      Dialog error= waitForDialog("Error: createEyeTrackingHeader\n");
      assertTrue(message(error).endsWith("Please select code."));
      click(error, "OK");

      onEdt(() ->
      {
         globals.setText("String subject;\nint trial;\nint score;");
         // Only the first two fields are selected; the headers are inserted right after the
         // selection, before int score.
         globals.select(0, "String subject;\nint trial;\n".length());
      });
      choose(globals, "Eyetracking", "Create headers");
      String text= globals.getText();
      assertTrue(text.startsWith("String subject;\nint trial;\n\n       String getFields()"));
      assertTrue(text.endsWith("       }\nint score;"));
      // The String field is used as it is, the int goes through String.valueOf, and the header
      // list quotes each name.
      assertTrue(text.contains("          subject,\n          String.valueOf(trial)\n"));
      assertTrue(text.contains("          \"subject\",\n          \"trial\"\n"));

      onEdt(() ->
      {
         globals.setText("int score;");
         globals.selectAll();
      });
      choose(globals, "Eyetracking", "Create headers");
      // A single field without a trailing newline still gets the headers, which start on the next
      // line.
      assertTrue(globals.getText().startsWith("int score;\n       String getFields()"));
   }

   @Test
   void libLookupGroupsTheTemplatesSortedAndInsertsOne() throws Exception
   {
      RSyntaxTextArea page= textArea(edProg, "page1");
      List<String> labels= menuLabels(menuItem(page.getPopupMenu(), "Lib lookup"));
      // The first six labels are fixed entries; from the seventh on they are groups, which the
      // next lines check are in sorted order.
      assertEquals(List.of("Sound", "Sound tester", "VU meter", "VU meter - only", "Video", "Vsync", "AfterInit", "Button"), labels.subList(0, 8));
      List<String> groups= new ArrayList<>(labels.subList(6, labels.size()));
      groups.sort(null);
      assertEquals(groups, labels.subList(6, labels.size()));
      assertEquals(List.of("MultiSelection - Blue style", "MultiSelection - White style"), menuLabels(menuItem(page.getPopupMenu(), "Lib lookup", "MultiSelection")));
      assertTrue(labels.containsAll(List.of("Text", "Jump", "Graphics", "IOPort")));
      assertEquals(List.of("End list immediately", "Jump to ..."), menuLabels(menuItem(page.getPopupMenu(), "Lib lookup", "Jump")).subList(0, 2));
      onEdt(() -> page.setText(""));
      // Each insert goes in at the caret after the previous one, so the text is the two template
      // strings joined in order.
      choose(page, "Lib lookup", "Jump", "Jump to end of trial");
      choose(page, "Lib lookup", "Jump", "Jump to last trial");
      assertEquals(PagePopup.jumpToEndOfTrialStr + PagePopup.gotoLastTrialStr, page.getText());
   }
}
