/*
 * The constructor does the whole job in one pass. It parses init with ParseFunc and has DefineMain
 * write the opening part with init's imports. It then adds an Init class, lets DefineGlobal turn
 * init's Font lines into globals, adds one class per tree node, then a Close class and
 * DefineMain's closing part, and writes the result to disk. Every step appends to the one
 * CodeBuilder, so the order of these calls is the order of the generated text.
 * parsePageForVariables lifts a node's top-level declarations into fields so that its section
 * methods can reach them.
 */
package ed.edmain.compile;

import ed.edmain.ProjData;
import ed.edmain.compile.codedefines.DefineGlobal;
import ed.edmain.compile.codedefines.DefineMain;
import ed.edmain.tree.NodeRec;
import ed.edmain.tree.Tree;
import ed.edprog.EDProg;
import ed.edprog.Editor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Generates the Java source of the experiment for the desktop engine and writes it to
 * <initialPath>/experiment/<ProjectNameCapitalized>.java.
 */
public class CompileFile
{
   /**
    * Handed on to DefineMain.addPre; compiling from the menu passes NONE.
    */
   public enum TestOptions
   {
      NONE,
      GETHEADERS
   }

   // A capitalised (possibly dotted) name or a primitive, with optional generics and [].
   static String type= "(?:[A-Z][A-Za-z0-9_.]*|int|long|double|float|boolean|char|byte|short)(?:<[^=;()]*>)?(?:\\[\\])*";
   /**
    * Groups: 1 is the indentation, 2 the type, 3 the name and 4 everything after '='. For "   int
    * n = 5;" they are "   ", "int", "n" and " 5;".
    */
   static Pattern declareAssign= Pattern.compile("^(\\s*)(" + type + ")\\s+([a-z_][A-Za-z0-9_]*)\\s*=(.*)$");
   /**
    * Matches a declaration with no value and at most a trailing // comment; group 1 is the type
    * and group 2 the name.
    */
   static Pattern declareOnly= Pattern.compile("^\\s*(" + type + ")\\s+([a-z_][A-Za-z0-9_]*)\\s*;\\s*(//.*)?$");
   /**
    * Anchored only at the start, so the rest of the line may be anything: "stim= new
    * Picture(file);" gives group 1 "stim" and group 2 "Picture".
    */
   static Pattern assignNew= Pattern.compile("^\\s*([a-z_][A-Za-z0-9_]*)\\s*=\\s*new\\s+([A-Z][A-Za-z0-9_.]*(?:<[^=;()]*>)?)\\s*\\(");

   EDProg edProg;
   CodeBuilder codeBuilder= new CodeBuilder();

   public CompileFile(EDProg edProg, Tree tree, TestOptions testOption) throws Exception
   {
      // Checked before anything is cleared or written, so an empty project leaves the debug pane
      // as it was.
      if (ProjData.getProjectName().length()== 0)
         throw new Exception("Can't compile: empty project.");
      this.edProg= edProg;
      // The output pane then shows only this compile's messages.
      edProg.clearDebug();

      // Parsed once and used three times: for the imports, the Init class and the font globals.
      ParseFunc init= new ParseFunc(edProg.getDocumentByLines("init", Editor.EDJavaType.ED_CODE));
      DefineMain defineMain= new DefineMain(edProg, codeBuilder);
      defineMain.addPre(testOption, getImports(init));
      addInternalClass("Init", "init", init);
      new DefineGlobal(edProg, codeBuilder).add(getFontGlobals(init));
      // Only Root's direct children are handled here; addNodeClass walks into lists itself,
      // indenting each level by three more spaces.
      for (int i= 0; i < tree.getRootNode().getChildCount(); i++)
         addNodeClass((DefaultMutableTreeNode) tree.getRootNode().getChildAt(i), "   ");
      addInternalClass("Close", "close", new ParseFunc(edProg.getDocumentByLines("close", Editor.EDJavaType.ED_CODE)));
      defineMain.addPost();

      // For initial path "/data/stroop" and project "Stroop" this is
      // "/data/stroop/experiment/Stroop.java".
      Path path= Paths.get(ProjData.getInitialPath() + "/experiment/" + ProjData.getProjectNameCapitalized() + ".java");
      // Makes the experiment folder when it is missing and does nothing when it exists.
      Files.createDirectories(path.getParent());
      // With no options, Files.write creates the file or truncates an old one, so each compile
      // replaces the previous source.
      Files.write(path, codeBuilder.toString().getBytes(StandardCharsets.UTF_8));
      edProg.appendDebugOutput("Compiled: " + path);
      edProg.selectDebugTab(Debug.DebugType.OUTPUT);
   }

   /**
    * init's <Imports> lines, less blank and // lines; null without that section.
    */
   static String[] getImports(ParseFunc init)
   {
      BlockCode imports= init.getFuncDict().get("Imports");
      if (imports == null)
         return null;
      ArrayList<String> lines= new ArrayList<>();
      for (String line : imports.block)
         if (line.trim().length() > 0 && !line.trim().startsWith("//"))
            lines.add(line);
      // A section holding only blank or comment lines gives an empty array, not null.
      return lines.toArray(new String[0]);
   }

   /**
    * init's <Font> lines, which become fields of Globals; null without that section.
    */
   static StringBuilderLineIndex getFontGlobals(ParseFunc init)
   {
      BlockCode font= init.getFuncDict().get("Font");
      if (font == null)
         return null;
      StringBuilderLineIndex sb= new StringBuilderLineIndex();
      // The lines are copied without any added indentation.
      for (String line : font.block)
         sb.append(line + "\n");
      return sb;
   }

   /**
    * Init and Close: a constructor with the document's code outside sections, then its
    * <UserInitCode>.
    */
   void addInternalClass(String className, String doc, ParseFunc parseFunc)
   {
      StringBuilderLineIndex sb= new StringBuilderLineIndex();
      sb.append("   class " + className + "\n");
      sb.append("   {\n");
      sb.append("      public " + className + "() throws Exception\n");
      sb.append("      {\n");
      codeBuilder.add(sb, "Internal", 0);
      // The code outside the sections comes first. Of the sections only UserInitCode is used, so
      // Imports and Font, which other steps take, are not repeated here.
      addLines(parseFunc.getCode(), doc, 0, "         ");
      BlockCode userInitCode= parseFunc.getFuncDict().get("UserInitCode");
      // debugStart is the index of the opening tag line, so adding one points at the section's
      // first body line.
      if (userInitCode != null)
         addLines(userInitCode.block, doc, userInitCode.debugStart + 1, "         ");
      sb= new StringBuilderLineIndex();
      sb.append("      }\n");
      sb.append("   }\n");
      sb.append("\n");
      codeBuilder.add(sb, "Internal", 0);
   }

   /**
    * One class per page, code or list node; a list's nodes are nested in its class. Html pages
    * are EDWeb script and are left out.
    */
   void addNodeClass(DefaultMutableTreeNode node, String indent) throws Exception
   {
      NodeRec rec= Tree.getRec(node);
      String baseClass;
      switch (rec.getObjectType())
      {
         case PAGE:
         case STARTBLANK:
            baseClass= "Page";
            break;
         case CODE:
            baseClass= "Code";
            break;
         case LIST:
            baseClass= "UserList";
            break;
         default:
            // HTML and the internal types write nothing. Because this returns before the child
            // loop, nothing below such a node is visited.
            return;
      }
      // A list "trials" gives class List_trials extends UserList; a page "intro" gives Page_intro
      // extends Page.
      String className= (baseClass.equals("UserList") ? "List" : baseClass) + "_" + rec.getName();
      ParseFunc parseFunc= new ParseFunc(edProg.getDocumentByLines(rec.getName(), Editor.EDJavaType.ED_CODE));
      // Only the code outside sections is scanned. Its declarations (objects[0]) become fields,
      // and the rewritten code (objects[1]) goes into the constructor.
      Object[] objects= parsePageForVariables(parseFunc.getCode());
      @SuppressWarnings("unchecked")
      ArrayList<String> variablesOfPage= (ArrayList<String>) objects[0];

      StringBuilderLineIndex sb= new StringBuilderLineIndex();
      sb.append(indent + "class " + className + " extends " + baseClass + "\n");
      sb.append(indent + "{\n");
      for (String variable : variablesOfPage)
         sb.append(indent + "   " + variable + "\n");
      sb.append(indent + "   public " + className + "(IGraphics graphics, ExperimentBuild experiment) throws Exception\n");
      sb.append(indent + "   {\n");
      sb.append(indent + "      super(\"" + rec.getName() + "\", experiment);\n");
      codeBuilder.add(sb, "Internal", 0);
      // parsePageForVariables joined the code with "\n", and it is split back into lines here.
      addLines(((String) objects[1]).split("\n"), rec.getName(), 0, indent + "      ");
      codeBuilder.add(closeBlock(indent + "   "), "Internal", 0);

      // Each section becomes a method, in document order because funcDict is a LinkedHashMap. Its
      // lines are copied as written, so any declarations in it stay local.
      for (Map.Entry<String, BlockCode> entry : parseFunc.getFuncDict().entrySet())
      {
         sb= new StringBuilderLineIndex();
         // The first letter of the section name is lower-cased, so <Run> gives run(). The name is
         // never empty, because ParseFunc's tag pattern needs a capital letter.
         String method= entry.getKey().substring(0, 1).toLowerCase() + entry.getKey().substring(1);
         sb.append(indent + "   public void " + method + "() throws Exception\n");
         sb.append(indent + "   {\n");
         codeBuilder.add(sb, "Internal", 0);
         addLines(entry.getValue().block, rec.getName(), entry.getValue().debugStart + 1, indent + "      ");
         codeBuilder.add(closeBlock(indent + "   "), "Internal", 0);
      }

      // Child classes are written before the closing brace, so a list's nodes become inner classes
      // of the list's class.
      for (int i= 0; i < node.getChildCount(); i++)
         addNodeClass((DefaultMutableTreeNode) node.getChildAt(i), indent + "   ");
      sb= closeBlock(indent);
      sb.append("\n");
      codeBuilder.add(sb, "Internal", 0);
   }

   static StringBuilderLineIndex closeBlock(String indent)
   {
      StringBuilderLineIndex sb= new StringBuilderLineIndex();
      sb.append(indent + "}\n");
      return sb;
   }

   void addLines(String[] lines, String doc, int startLine, String indent)
   {
      StringBuilderLineIndex sb= new StringBuilderLineIndex();
      // The doc name and start line go to CodeBuilder along with the lines.
      for (String line : lines)
         sb.append(indent + line + "\n");
      codeBuilder.add(sb, doc, startLine);
   }

   /**
    * Takes the declarations at brace depth 0 out of a page's code, so they become fields:
    * "Type name= value;" gives "Type name;" and the line becomes "name= value;", a bare
    * "Type name;" line goes, and "name= new Type(" with no declaration gives "Type name;" and
    * stays. Returns { ArrayList<String> declarations, String code }.
    */
   public static Object[] parsePageForVariables(String[] block)
   {
      // Worked example: for "Picture pic= new Picture(f);", "int n;", "if (a) {", "   int k= 1;",
      // "}" the declarations are "Picture pic;" and "int n;". The code keeps "pic= new
      // Picture(f);" and the if block unchanged, since k sits at depth 1.
      ArrayList<String> declarations= new ArrayList<>();
      // A name met again adds no second field, yet its line is still rewritten to an assignment.
      Set<String> names= new HashSet<>();
      ArrayList<String> lines= new ArrayList<>();
      int depth= 0;
      for (String line : block)
      {
         // depth is the depth before this line, so a line that opens a block is still examined but
         // the lines inside the block are not.
         if (depth== 0)
         {
            // Tried before declareAssign because a bare declaration has no '=' and is dropped
            // rather than rewritten.
            Matcher m= declareOnly.matcher(line);
            if (m.find())
            {
               if (names.add(m.group(2)))
                  declarations.add(m.group(1) + " " + m.group(2) + ";");
               continue;
            }
            m= declareAssign.matcher(line);
            if (m.find())
            {
               if (names.add(m.group(3)))
                  declarations.add(m.group(2) + " " + m.group(3) + ";");
               // The space before '=' is dropped: "   int n = 5;" becomes "   n= 5;".
               line= m.group(1) + m.group(3) + "=" + m.group(4);
            }
            else
            {
               m= assignNew.matcher(line);
               // Because of the short-circuit, the name is recorded only when the line matches.
               if (m.find() && names.add(m.group(1)))
                  declarations.add(m.group(2) + " " + m.group(1) + ";");
            }
         }
         lines.add(line);
         // Braces inside strings, characters and // comments don't count.
         String bare= line.replaceAll("\"(\\\\.|[^\"\\\\])*\"|'(\\\\.|[^'\\\\])*'", "").replaceAll("//.*", "");
         for (char c : bare.toCharArray())
            depth+= c== '{' ? 1 : c== '}' ? -1 : 0;
      }
      return new Object[] { declarations, String.join("\n", lines) };
   }
}
