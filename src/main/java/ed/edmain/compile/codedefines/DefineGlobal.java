/*
 * Generates the source of the Globals class and appends it to a shared CodeBuilder. The
 * constructor prepares the fixed header and closing buffers. add then emits, in order: the header,
 * optional font fields, variable declarations extracted from the user's GlobalsCode block, the
 * globals document code, the constructor and the GlobalsFunc block, a default constructor when
 * none was written, and the closing brace. The constructorBuild flag, shared by add and addFuncs,
 * decides whether the default constructor is needed. Lines copied from the user document are
 * tagged "globals" with a line offset, while generated lines are tagged "Internal" with 0.
 */
package ed.edmain.compile.codedefines;

import ed.edmain.compile.BlockCode;
import ed.edmain.compile.CodeBuilder;
import ed.edmain.compile.CompileFile;
import ed.edmain.compile.ParseFunc;
import ed.edmain.compile.StringBuilderLineIndex;
import ed.edprog.EDProg;
import ed.edprog.Editor;

import java.util.ArrayList;
import java.util.Map;

public class DefineGlobal
{
   /**
    * globalPre holds the class header and the two fields that every generated constructor assigns.
    */
   StringBuilderLineIndex globalPre;
   StringBuilderLineIndex globalPost;
   CodeBuilder codeBuilder;
   EDProg edProg;
   /**
    * Set by addFuncs when it writes a constructor from a non-empty GlobalsCode block.
    */
   boolean constructorBuild;
   
   public DefineGlobal(EDProg edProg, CodeBuilder codeBuilder)
   {
      this.edProg= edProg;
      this.codeBuilder= codeBuilder;
      defineGlobalsPre();
      defineGlobalsPost();
   }

   void defineGlobalsPre()
   {
      globalPre= new StringBuilderLineIndex();   
      globalPre.append("class Globals extends BaseControlInt\n");    
      globalPre.append("{\n");
      globalPre.append("    ExperimentBuild experiment;\n");
      globalPre.append("    Events events;\n");
   }
   
   void defineGlobalsPost()
   {
      globalPost= new StringBuilderLineIndex();   
      globalPost.append("}\n");
      globalPost.append("\n");
   }
   
   /**
    * Needs the buffers filled by the constructor. Each call appends one complete Globals class to
    * the builder. A null fontGlobals just skips the font fields.
    */
   public void add(StringBuilderLineIndex fontGlobals) throws Exception
   {
      codeBuilder.add(globalPre);
      if (fontGlobals != null) codeBuilder.add(fontGlobals);
      
      ParseFunc parseFunc= new ParseFunc(edProg.getDocumentByLines("globals", Editor.EDJavaType.ED_CODE));
      String[] globalsCode= getGlobalsCode(parseFunc.getFuncDict());
      if (globalsCode != null)
      {
         // parsePageForVariables returns a pair. Element 0 is the list of variable declarations
         // found in the block, and element 1 is the rewritten block text. The rewritten text
         // replaces the GlobalsCode block before addFuncs reads it. The declarations are emitted
         // at class level ahead of the document code, so they become members of Globals.
         Object[] objects= CompileFile.parsePageForVariables(globalsCode);
         @SuppressWarnings("unchecked")
         ArrayList<String> variablesOfPage= (ArrayList<String>) objects[0];
         String result= (String) objects[1];
         setGlobalsCode(parseFunc.getFuncDict(), result.split("\n"));        
         
         StringBuilderLineIndex sb= new StringBuilderLineIndex();
         for (String vop : variablesOfPage)
            sb.append(vop + "\n");
         codeBuilder.add(sb);
      }
      
      codeBuilder.add(parseFunc.getCode(), "globals");
      int startIndex= parseFunc.getCode().length;
      
      // Reset before addFuncs, so a value left by an earlier add call cannot suppress the default
      // constructor.
      constructorBuild= false;
      addFuncs(parseFunc.getFuncDict(), "globals", startIndex);
      
      if (constructorBuild== false)
         addConstructor();
            
      codeBuilder.add(globalPost);
   }
   
   /**
    * Fallback constructor with no user code, used when GlobalsCode is absent or blank. It has the
    * same signature as the one addFuncs writes, which is why constructorBuild lets only one of
    * them be emitted.
    */
   void addConstructor()
   {
      StringBuilderLineIndex sb= new StringBuilderLineIndex();  
      sb.append("    public Globals(IGraphics graphics, ExperimentBuild experiment) throws Exception\n");    
      sb.append("    {\n");
      sb.append("       super(BaseControl.ControlType.GLOBALS, \"\", experiment);\n");
      sb.append("       this.experiment= experiment;\n");
      sb.append("       this.events= this.experiment.events;\n");
      sb.append("    }\n");
      sb.append("\n");
      codeBuilder.add(sb, "Internal", 0);
   }
       
   /**
    * Linear search for the "GlobalsCode" entry. A null result means the document has no such
    * block, and add then skips variable extraction.
    */
   String[] getGlobalsCode(Map<String, BlockCode> funcs)
   {
      for (Map.Entry<String, BlockCode> entry : funcs.entrySet())      
         if (entry.getKey().equals("GlobalsCode"))
            return entry.getValue().block;
      return null;
   }
   
   void setGlobalsCode(Map<String, BlockCode> funcs, String[] block)
   {
      for (Map.Entry<String, BlockCode> entry : funcs.entrySet())      
         if (entry.getKey().equals("GlobalsCode"))
            entry.getValue().block= block;
   }
   
   void addFuncs(Map<String, BlockCode> funcs, String doc, int startIndex) throws Exception 
   {
      for (Map.Entry<String, BlockCode> entry : funcs.entrySet())
      {
         switch (entry.getKey())
         {
            case "GlobalsCode":  
               // A block of only blank lines produces no constructor, leaving constructorBuild
               // false so that add writes the default one.
               if (checkIfEmpty(entry.getValue().block) == false)
               {
                  constructorBuild= true;
                  
                  StringBuilderLineIndex sb= new StringBuilderLineIndex();  
                  sb.append("\n");
                  sb.append("    public Globals(IGraphics graphics, ExperimentBuild experiment) throws Exception\n");    
                  sb.append("    {\n");
                  sb.append("       super(BaseControl.ControlType.GLOBALS, \"\", experiment);\n");
                  sb.append("       this.experiment= experiment;\n");
                  sb.append("       this.events= this.experiment.events;\n");
                  sb.append("       try\n");
                  sb.append("       {\n");
                  // The constructor opening and the catch closing are generated code tagged
                  // "Internal" at 0. The user block between them is tagged with the document name
                  // and its debugStart plus 3.
                  codeBuilder.add(sb, "Internal", 0);
                  
                  sb= new StringBuilderLineIndex();
                  for (int i= 0; i < entry.getValue().block.length; i++) 
                     sb.append(entry.getValue().block[i] + "\n");                     
                  codeBuilder.add(sb, doc, entry.getValue().debugStart+3);
                  
                  sb= new StringBuilderLineIndex();
                  sb.append("       }\n");
                  sb.append("       catch(Exception ex)\n");
                  sb.append("       {\n");
                  // Any failure in the user block is rethrown with a "Globals: " prefix. For
                  // example, a message "index out of range" becomes "Globals: index out of range".
                  sb.append("          throw new Exception(\"Globals: \" + ex.getMessage());\n");
                  sb.append("       }\n");
                  sb.append("    }\n");
                  sb.append("\n");
                  codeBuilder.add(sb, "Internal", 0);
               }
               break; 
               
            // GlobalsFunc lines are copied unchanged as class members. Map keys other than these
            // two cases are ignored.
            case "GlobalsFunc":
               if (checkIfEmpty(entry.getValue().block) == false)
               {
                  StringBuilderLineIndex sb= new StringBuilderLineIndex();
                  for (int i= 0; i < entry.getValue().block.length; i++) 
                     sb.append(entry.getValue().block[i] + "\n");              
                  codeBuilder.add(sb, doc, entry.getValue().debugStart+3);
               }
               break;
         }
      }
   }
     
   /**
    * Returns true when every line is empty or whitespace only, including a block with no lines at
    * all.
    */
   boolean checkIfEmpty(String[] block)
   {
      for (int i= 0; i < block.length; i++)
      {
         if (block[i].trim().length() > 0)
            return false;
      }
      
      return true;
   }
}
