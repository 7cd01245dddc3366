/*
 * createList rebuilds the whole module in stringBuilder, which callers read afterwards. It writes
 * a Globals class from init's Font lines and the globals document, then one class per tree node in
 * depth-first order. Last comes the experiment class, whose run() passes the project settings to
 * the engine and starts it. Every document line goes through addLines, which indents and converts
 * it; the generated scaffolding does not. setOptions must be called before createList, because
 * options is read only there.
 */
package ed.edmain.html;

import ed.edmain.ProjData;
import ed.edmain.compile.BlockCode;
import ed.edmain.compile.ParseFunc;
import ed.edmain.compile.StringBuilderLineIndex;
import ed.edmain.preferences.Preferences;
import ed.edmain.tree.NodeRec;
import ed.edmain.tree.Tree;
import ed.edmain.userinfo.UserInfo;
import ed.edprog.EDProg;
import ed.edprog.Editor;

import java.util.Map;

/**
 * Generates the JS module of the experiment for the EDWeb server. Documents are read as JS code
 * and every code line goes through TextConversion.replaceEDtoJS.
 */
public class CompileFileWeb
{
   EDProg edProg;
   Tree tree;
   String edWebVersion;
   String serverVersion;
   /**
    * Full by default; only LoadOnly changes the output, through setLoadOnly.
    */
   Html.HTMLTestOptions options= Html.HTMLTestOptions.Full;
   public StringBuilderLineIndex stringBuilder= new StringBuilderLineIndex();

   public CompileFileWeb(EDProg edProg, Tree tree, String edWebVersion, String serverVersion)
   {
      this.edProg= edProg;
      this.tree= tree;
      this.edWebVersion= edWebVersion;
      this.serverVersion= serverVersion;
   }

   public void setOptions(Html.HTMLTestOptions options)
   {
      this.options= options;
   }

   /**
    * Globals, then one class per tree node depth-first, then the experiment class and its start.
    */
   public void createList() throws Exception
   {
      // Replaced on each call, so a second createList doesn't append to the first.
      stringBuilder= new StringBuilderLineIndex();
      stringBuilder.append("// " + ProjData.getProjectName() + ", EDWeb " + edWebVersion + ", server " + serverVersion + "\n\n");

      ParseFunc init= new ParseFunc(edProg.getDocumentByLines("init", Editor.EDJavaType.JS_CODE));
      ParseFunc globals= new ParseFunc(edProg.getDocumentByLines("globals", Editor.EDJavaType.JS_CODE));
      stringBuilder.append("class Globals extends BaseControlInt\n");
      stringBuilder.append("{\n");
      stringBuilder.append("   constructor(experiment)\n");
      stringBuilder.append("   {\n");
      stringBuilder.append("      super(experiment);\n");
      // Inside the Globals constructor come init's Font lines, then the globals code outside
      // sections, then its GlobalsCode section. GlobalsFunc sits at class level, so it holds
      // methods. Other sections of globals are not written.
      addBlock(init, "Font", "      ");
      addLines(globals.getCode(), "      ");
      addBlock(globals, "GlobalsCode", "      ");
      stringBuilder.append("   }\n");
      addBlock(globals, "GlobalsFunc", "   ");
      stringBuilder.append("}\n\n");

      // Unlike the Java output, every class here is top-level, a list's nodes included, and html
      // pages get a class too.
      for (Object node : tree.getAllNodes())
         addNodeClass(Tree.getRec(node));

      String name= ProjData.getProjectNameCapitalized();
      stringBuilder.append("class " + name + " extends ExperimentBuild\n");
      stringBuilder.append("{\n");
      stringBuilder.append("   run()\n");
      stringBuilder.append("   {\n");
      addBlock(init, "WebTitles", "      ");
      stringBuilder.append("      this.setTruncateListsEnabled(" + ProjData.getTruncateLists() + ");\n");
      stringBuilder.append("      this.setRedirectURL(\"" + ProjData.getRedirectURL() + "\");\n");
      stringBuilder.append("      this.setServerVersion(\"" + serverVersion + "\");\n");
      // This is true only for LoadOnly.
      stringBuilder.append("      this.setLoadOnly(" + (options == Html.HTMLTestOptions.LoadOnly) + ");\n");
      stringBuilder.append("      Results.setResultExtension(Results.WebExtension." + Preferences.getWebExtension() + ");\n");
      // userData is built only when there are fields and they are enabled; the fields go in as one
      // ';'-joined string such as "subject;age".
      if (UserInfo.getSize() != 0 && UserInfo.getUserInfoEnabled())
         stringBuilder.append("      let userData= new UserData(\"" + UserInfo.getInfoRecAsString() + "\");\n");
      else
         stringBuilder.append("      let userData= null;\n");
      // The result headers are set and the experiment is started only when setup returns a true
      // value.
      stringBuilder.append("      if (this.setup(this, \"" + ProjData.getProjectName() + "\", userData))\n");
      stringBuilder.append("      {\n");
      stringBuilder.append("         this.setSelectedResultHeaders(\"" + ProjData.getResultHeaders() + "\");\n");
      stringBuilder.append("         this.startExperiment();\n");
      stringBuilder.append("      }\n");
      stringBuilder.append("   }\n");
      stringBuilder.append("}\n\n");
      // The module starts the experiment as soon as it is loaded.
      stringBuilder.append("new " + name + "().run();\n");
   }

   void addNodeClass(NodeRec rec) throws Exception
   {
      String className;
      String baseClass;
      switch (rec.getObjectType())
      {
         case LIST:
            className= "List_";
            baseClass= "UserList";
            break;
         case CODE:
            className= "Code_";
            baseClass= "Code";
            break;
         case HTML:
            className= "Html_";
            baseClass= "PageHtml";
            break;
         // PAGE, STARTBLANK and every other type land here, so a page "intro" gives class
         // Page_intro extends Page.
         default:
            className= "Page_";
            baseClass= "Page";
      }
      ParseFunc parseFunc= new ParseFunc(edProg.getDocumentByLines(rec.getName(), Editor.EDJavaType.JS_CODE));
      stringBuilder.append("class " + className + rec.getName() + " extends " + baseClass + "\n");
      stringBuilder.append("{\n");
      stringBuilder.append("   constructor(experiment)\n");
      stringBuilder.append("   {\n");
      stringBuilder.append("      super(\"" + rec.getName() + "\", experiment);\n");
      addLines(parseFunc.getCode(), "      ");
      stringBuilder.append("   }\n");
      for (Map.Entry<String, BlockCode> entry : parseFunc.getFuncDict().entrySet())
      {
         // Section <Run> becomes method run(), with a blank line before it.
         stringBuilder.append("\n   " + entry.getKey().substring(0, 1).toLowerCase() + entry.getKey().substring(1) + "()\n");
         stringBuilder.append("   {\n");
         addLines(entry.getValue().block, "      ");
         stringBuilder.append("   }\n");
      }
      stringBuilder.append("}\n\n");
   }

   void addBlock(ParseFunc parseFunc, String section, String indent)
   {
      BlockCode blockCode= parseFunc.getFuncDict().get(section);
      // A missing section writes nothing.
      if (blockCode != null)
         addLines(blockCode.block, indent);
   }

   void addLines(String[] lines, String indent)
   {
      for (String line : lines)
         stringBuilder.append(indent + TextConversion.replaceEDtoJS(line) + "\n");
   }
}
