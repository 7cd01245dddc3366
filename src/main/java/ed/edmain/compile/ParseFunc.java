package ed.edmain.compile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a document into its sections and the code outside them. A line whose trimmed text
 * starts with <Name> (Name capitalised) opens section Name, the rest of that line being a comment,
 * and a line starting with </Name> closes it.
 */
public class ParseFunc
{
   static Pattern openTag= Pattern.compile("^<([A-Z][A-Za-z0-9_]*)>");

   List<String> code= new ArrayList<>();
   LinkedHashMap<String, BlockCode> funcDict= new LinkedHashMap<>();

   public ParseFunc(String[] lines)
   {
      String section= null;
      List<String> block= null;
      int start= 0;
      for (int i= 0; i < lines.length; i++)
      {
         String trimmed= lines[i].trim();
         if (section == null)
         {
            Matcher m= openTag.matcher(trimmed);
            if (m.find())
            {
               section= m.group(1);
               block= new ArrayList<>();
               start= i;
            }
            else
               code.add(lines[i]);
         }
         else if (trimmed.startsWith("</" + section + ">"))
         {
            addBlock(section, block, start);
            section= null;
         }
         else
            block.add(lines[i]);
      }
      // A section left open runs to the end of the document.
      if (section != null)
         addBlock(section, block, start);
   }

   /**
    * A second section of the same name is added to the first.
    */
   void addBlock(String section, List<String> block, int start)
   {
      BlockCode blockCode= funcDict.get(section);
      if (blockCode == null)
         funcDict.put(section, new BlockCode(block.toArray(new String[0]), start));
      else
      {
         List<String> all= new ArrayList<>(Arrays.asList(blockCode.block));
         all.addAll(block);
         blockCode.block= all.toArray(new String[0]);
      }
   }

   public String[] getCode()
   {
      return code.toArray(new String[0]);
   }

   public LinkedHashMap<String, BlockCode> getFuncDict()
   {
      return funcDict;
   }
}
