/*
 * The open project lives in the tree, the internals list and the static ProjData, Variables and
 * UserInfo; resetProject clears all of them before a new or opened project is loaded. Every menu
 * item goes through run, which turns a thrown exception into an error dialog. getDocumentByLines
 * serves the compilers: it finds a document by name among the internals and the tree nodes and
 * filters its ED or JS blocks. Compile and export first call autoSave, then hand the tree and this
 * window to CompileFile or Html.
 */
package ed.edprog;

import ed.edmain.EDTools;
import ed.edmain.ProjData;
import ed.edmain.Variables;
import ed.edmain.compile.CompileFile;
import ed.edmain.compile.Debug;
import ed.edmain.compile.codedefines.ControlInitCode;
import ed.edmain.html.Html;
import ed.edmain.io.ProjectIO;
import ed.edmain.preferences.Preferences;
import ed.edmain.preferences.PreferencesIO;
import ed.edmain.preferences.ShowPreferences;
import ed.edmain.tools.TestParallel;
import ed.edmain.tree.NodeRec;
import ed.edmain.tree.Tree;
import ed.edmain.userinfo.Options;
import ed.edmain.userinfo.ProjGCOptions;
import ed.edmain.userinfo.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * ED's main window: the project tree on the left, the editor tabs and the debug pane on the right.
 * The fixed documents init, globals and close always have a tab; a tree node gets one when it is
 * selected.
 */
public class EDProg extends JFrame
{
   private static final long serialVersionUID= 1L;

   /**
    * A menu action; what it throws is shown in an error dialog.
    */
   interface MenuAction
   {
      void run() throws Exception;
   }

   Tree tree= new Tree();
   JTabbedPane editorTabs= new JTabbedPane();
   JTabbedPane debugPane= new JTabbedPane();
   /**
    * One text area per DebugType, indexed by ordinal. The tabs are added in the same order, so an
    * ordinal is also a tab index.
    */
   JTextArea[] debugText= new JTextArea[Debug.DebugType.values().length];
   /**
    * Holds init, globals and close; replaced on reset and on open.
    */
   List<NodeRec> internals= new ArrayList<>();
   JMenu recentMenu= new JMenu("Recent files");

   public static void main(String[] args)
   {
      // Set up before the window is built, because the constructor reads the recent files from
      // Preferences.
      ProjData.setStartupPath();
      new Preferences();
      // The window is built on the Swing event thread; a path given on the command line is opened
      // once the window is up.
      SwingUtilities.invokeLater(() ->
      {
         EDProg edProg= new EDProg();
         if (args.length > 0)
            edProg.openProject(new File(args[0]));
      });
   }

   public EDProg()
   {
      setDefaultCloseOperation(EXIT_ON_CLOSE);
      for (Debug.DebugType debugType : Debug.DebugType.values())
      {
         debugText[debugType.ordinal()]= new JTextArea();
         debugText[debugType.ordinal()].setEditable(false);
         String name= debugType.name();
         // "OUTPUT" is shown as "Output".
         debugPane.addTab(name.charAt(0) + name.substring(1).toLowerCase(), new JScrollPane(debugText[debugType.ordinal()]));
      }
      JSplitPane rightPane= new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorTabs, debugPane);
      // The editors take 80% of any change in height.
      rightPane.setResizeWeight(0.8);
      JSplitPane mainPane= new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), rightPane);
      mainPane.setDividerLocation(200);
      add(mainPane);
      tree.addTreeSelectionListener(event ->
      {
         Object node= tree.getLastSelectedPathComponent();
         // The node is null when the selection is cleared, and Root has no document to show.
         if (node != null && node != tree.getRootNode())
            openEditor(Tree.getRec(node));
      });
      createMenus();
      // resetProject opens the three fixed tabs.
      resetProject();
      rebuildRecentMenu();
      setSize(1100, 750);
      setLocationRelativeTo(null);
      setVisible(true);
   }

   void createMenus()
   {
      JMenuBar menuBar= new JMenuBar();
      JMenu fileMenu= new JMenu("File");
      addMenuItem(fileMenu, "New project", this::newProject);
      addMenuItem(fileMenu, "Open project", this::openProject);
      addMenuItem(fileMenu, "Save project", this::saveProject);
      fileMenu.add(recentMenu);
      fileMenu.addSeparator();
      addMenuItem(fileMenu, "Preferences", () -> new ShowPreferences(this, this));
      fileMenu.addSeparator();
      addMenuItem(fileMenu, "Exit", () -> System.exit(0));
      menuBar.add(fileMenu);

      JMenu projectMenu= new JMenu("Project");
      addMenuItem(projectMenu, "Add page", () -> addNode(NodeRec.ObjectType.PAGE, "page"));
      addMenuItem(projectMenu, "Add list", () -> addNode(NodeRec.ObjectType.LIST, "list"));
      addMenuItem(projectMenu, "Add html page", () -> addNode(NodeRec.ObjectType.HTML, "html page"));
      addMenuItem(projectMenu, "Add code", () -> addNode(NodeRec.ObjectType.CODE, "code"));
      projectMenu.addSeparator();
      addMenuItem(projectMenu, "Options", () -> new Options(this));
      addMenuItem(projectMenu, "GC options", () -> new ProjGCOptions(this));
      projectMenu.addSeparator();
      addMenuItem(projectMenu, "Compile", this::compile);
      addMenuItem(projectMenu, "Export html", () -> exportHtml(Html.HTMLTestOptions.Full));
      addMenuItem(projectMenu, "Export html (load only)", () -> exportHtml(Html.HTMLTestOptions.LoadOnly));
      addMenuItem(projectMenu, "Copy html to EDWeb", () ->
      {
         Html.CopyFilesToHtmlExperiment();
         appendDebugOutput("Copied html to EDWeb");
      });
      menuBar.add(projectMenu);

      JMenu toolsMenu= new JMenu("Tools");
      addMenuItem(toolsMenu, "Test parallel port", () -> new TestParallel(this));
      menuBar.add(toolsMenu);
      setJMenuBar(menuBar);
   }

   void addMenuItem(JMenu menu, String label, MenuAction action)
   {
      JMenuItem menuItem= new JMenuItem(label);
      menuItem.addActionListener(event -> run(action));
      menu.add(menuItem);
   }

   void run(MenuAction action)
   {
      try
      {
         action.run();
      }
      catch (Exception ex)
      {
         JOptionPane.showMessageDialog(this, EDTools.getError(ex), "Error", JOptionPane.PLAIN_MESSAGE);
      }
   }

   /**
    * Forgets the project: names, settings, variables, tree and title; init, globals and close get
    * ControlInitCode's texts.
    */
   void resetProject()
   {
      ProjData.ResetNames();
      ProjData.clear();
      Variables.clear();
      UserInfo.clear();
      tree.clear();
      setTitle("ED");
      // Each fixed document gets ControlInitCode's starting text for its type.
      setInternals(Arrays.asList(
         new NodeRec("init", NodeRec.ObjectType.INTERNAL_INIT, ControlInitCode.setInit(NodeRec.ObjectType.INTERNAL_INIT)),
         new NodeRec("globals", NodeRec.ObjectType.INTERNAL_GLOBAL, ControlInitCode.setInit(NodeRec.ObjectType.INTERNAL_GLOBAL)),
         new NodeRec("close", NodeRec.ObjectType.INTERNAL_CLOSE, ControlInitCode.setInit(NodeRec.ObjectType.INTERNAL_CLOSE))));
   }

   /**
    * Closes every editor tab and opens one for each fixed document.
    */
   void setInternals(List<NodeRec> recs)
   {
      internals= recs;
      editorTabs.removeAll();
      for (NodeRec rec : recs)
         openEditor(rec);
      // The init tab, opened first, is selected.
      editorTabs.setSelectedIndex(0);
   }

   void openEditor(NodeRec rec)
   {
      for (int i= 0; i < editorTabs.getTabCount(); i++)
      {
         // Compared by reference, so each NodeRec has at most one tab.
         if (((Editor) editorTabs.getComponentAt(i)).getNodeRec() == rec)
         {
            editorTabs.setSelectedIndex(i);
            return;
         }
      }
      editorTabs.addTab(rec.getName(), new Editor(this, rec));
      editorTabs.setSelectedIndex(editorTabs.getTabCount() - 1);
   }

   /**
    * Sets the file name, the project folder as initial path and the project name (the file name
    * less .ed).
    */
   void setProjectNames(File file)
   {
      // Backslashes become '/', so lastIndexOf finds the folder on Windows too: "C:\exp\stroop.ed"
      // gives path "C:/exp" and name "stroop".
      String fileName= file.getAbsolutePath().replace("\\", "/");
      ProjData.setFileName(fileName);
      ProjData.setInitialPath(fileName.substring(0, fileName.lastIndexOf("/")));
      // Only a final .ed is removed.
      ProjData.setProjectName(file.getName().replaceAll("\\.ed$", ""));
      setTitle("ED - " + fileName);
   }

   JFileChooser createFileChooser(String title)
   {
      // The chooser opens in the project's folder.
      JFileChooser fileChooser= new JFileChooser(ProjData.getInitialPath());
      fileChooser.setDialogTitle(title);
      fileChooser.setFileFilter(new FileNameExtensionFilter("ED project (*.ed)", "ed"));
      return fileChooser;
   }

   void newProject() throws Exception
   {
      JFileChooser fileChooser= createFileChooser("New project");
      if (fileChooser.showSaveDialog(this)== JFileChooser.APPROVE_OPTION)
         newProject(fileChooser.getSelectedFile());
   }

   /**
    * Creates <folder>/<name>.ed with the fixed documents, a startBlank page unless its duration is
    * -1, and the folder stimuli/.
    */
   void newProject(File file) throws Exception
   {
      // "stroop" becomes "stroop.ed".
      if (!file.getName().endsWith(".ed"))
         file= new File(file.getPath() + ".ed");
      resetProject();
      setProjectNames(file);
      // A start-blank duration of -1 means the project starts without the startBlank page.
      if (Preferences.getStartBlankDuration() != -1)
         tree.addNode(new NodeRec("startBlank", NodeRec.ObjectType.STARTBLANK, ControlInitCode.setInit(NodeRec.ObjectType.STARTBLANK)), tree.getRootNode());
      // mkdirs also makes missing parent folders and returns quietly when the folder exists.
      new File(ProjData.getInitialPath() + "/stimuli").mkdirs();
      // Saving writes the new file at once and puts it in the recent list.
      saveProject();
   }

   void openProject() throws Exception
   {
      JFileChooser fileChooser= createFileChooser("Open project");
      if (fileChooser.showOpenDialog(this)== JFileChooser.APPROVE_OPTION)
         openProject(fileChooser.getSelectedFile());
   }

   /**
    * Reads a project file; its documents' declarations are handed to Variables so new names
    * don't repeat them.
    */
   public void openProject(File file)
   {
      run(() ->
      {
         // read adds nodes to the tree and sets the static settings as it goes, so the old project
         // must be gone first.
         resetProject();
         try
         {
            setInternals(ProjectIO.read(file.getPath(), tree));
         }
         catch (Exception ex)
         {
            // The nodes and settings read before the fault are dropped, as for a missing file.
            resetProject();
            throw ex;
         }
         // Names are set only after a successful read.
         setProjectNames(file);
         List<String> lines= new ArrayList<>();
         // All documents, the fixed ones included, are split into one list of lines for Variables.
         for (NodeRec rec : getAllDocuments())
            lines.addAll(Arrays.asList(rec.getText().split("\n")));
         Variables.checkVariables(lines);
         addRecentFile(ProjData.getFileName());
      });
   }

   void saveProject() throws Exception
   {
      // A project that hasn't been created or opened has no file name.
      if (ProjData.getFileName().length()== 0)
         throw new Exception("Can't save: empty project.");
      ProjectIO.write(ProjData.getFileName(), internals, tree);
      addRecentFile(ProjData.getFileName());
   }

   /**
    * Puts the file first in the recent list and writes preferences.txt.
    */
   void addRecentFile(String fileName) throws Exception
   {
      Preferences.insertRecentFile(fileName);
      PreferencesIO.write();
      rebuildRecentMenu();
   }

   void rebuildRecentMenu()
   {
      recentMenu.removeAll();
      // Each item opens its file through openProject, whose own run shows any error.
      for (String fileName : Preferences.getRecentFiles())
         addMenuItem(recentMenu, fileName, () -> openProject(new File(fileName)));
   }

   void autoSave() throws Exception
   {
      // Saves only when the preference is on and the project has a file.
      if (Preferences.getAutoSave() && ProjData.getFileName().length() > 0)
         saveProject();
   }

   /**
    * Refuses an empty or taken name and one that is not letters, digits and '_'; the node goes
    * into the selected list, else into Root.
    */
   void addNode(NodeRec.ObjectType objectType, String label) throws Exception
   {
      String name= JOptionPane.showInputDialog(this, "Name of the new " + label, "Add " + label, JOptionPane.QUESTION_MESSAGE);
      // The name is null when the dialog is cancelled; spaces around it are dropped.
      if (name != null)
         addNode(objectType, label, name.trim());
   }

   void addNode(NodeRec.ObjectType objectType, String label, String name) throws Exception
   {
      if (name.length()== 0)
         throw new Exception("Please give the " + label + " a name.");
      // This also keeps spaces out of names, which matters because the project file's node headers
      // are split on spaces.
      if (!name.matches("[A-Za-z0-9_]+"))
         throw new Exception("The name '" + name + "' may hold only letters, digits and '_'.");
      // getDocument also searches init, globals and close, so their names can't be reused.
      if (getDocument(name) != null)
         throw new Exception("The name '" + name + "' is already taken.");
      NodeRec rec= new NodeRec(name, objectType, ControlInitCode.setInit(objectType));
      tree.addNode(rec, tree.getSelectedList());
      openEditor(rec);
   }

   public void compile()
   {
      run(() ->
      {
         autoSave();
         // The constructor does the compiling; NONE is the plain test option.
         new CompileFile(this, tree, CompileFile.TestOptions.NONE);
      });
   }

   public void exportHtml(Html.HTMLTestOptions options)
   {
      run(() ->
      {
         autoSave();
         // autoSave runs first, so when auto-save is on the project file on disk matches what is
         // exported.
         new Html(tree, this, options);
      });
   }

   List<NodeRec> getAllDocuments()
   {
      // The fixed documents come first, so getDocument returns one of them before a tree node of
      // the same name.
      List<NodeRec> recs= new ArrayList<>(internals);
      for (Object node : tree.getAllNodes())
         recs.add(Tree.getRec(node));
      return recs;
   }

   NodeRec getDocument(String name)
   {
      for (NodeRec rec : getAllDocuments())
         if (rec.getName().equals(name))
            return rec;
      return null;
   }

   /**
    * The named document's lines. For ED_CODE the lines inside <EDCode>..</EDCode> stay without
    * the tag lines and <JSCode>..</JSCode> blocks go; JS_CODE the other way round.
    */
   public String[] getDocumentByLines(String name, Editor.EDJavaType edJavaType) throws Exception
   {
      NodeRec rec= getDocument(name);
      if (rec == null)
         throw new Exception("Unknown document: " + name);
      // Example: lines "a", "<EDCode>", "b", "</EDCode>", "<JSCode>", "c", "</JSCode>" give "a",
      // "b" for ED_CODE and "a", "c" for JS_CODE.
      String keep= edJavaType == Editor.EDJavaType.ED_CODE ? "EDCode" : "JSCode";
      String drop= edJavaType == Editor.EDJavaType.ED_CODE ? "JSCode" : "EDCode";
      List<String> lines= new ArrayList<>();
      String section= null;
      // The limit of -1 keeps trailing empty lines.
      for (String line : rec.getText().split("\n", -1))
      {
         String trimmed= line.trim();
         // Tags are looked for only outside a block, so an opening tag inside one is kept as a
         // plain line.
         if (section == null && (trimmed.startsWith("<" + keep + ">") || trimmed.startsWith("<" + drop + ">")))
            section= trimmed.startsWith("<" + keep + ">") ? keep : drop;
         else if (section != null && trimmed.startsWith("</" + section + ">"))
            section= null;
         else if (!drop.equals(section))
            lines.add(line);
      }
      return lines.toArray(new String[0]);
   }

   public void clearDebug()
   {
      for (JTextArea textArea : debugText)
         textArea.setText("");
   }

   public void appendDebugOutput(String s)
   {
      debugText[Debug.DebugType.OUTPUT.ordinal()].append(s + "\n");
   }

   public void selectDebugTab(Debug.DebugType debugType)
   {
      debugPane.setSelectedIndex(debugType.ordinal());
   }
}
