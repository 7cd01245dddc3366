package ed.edmain.compile;

/**
 * Collects the pieces of one generated source text in order. The document name and start line
 * tell where user lines come from; generated lines pass "Internal".
 */
public class CodeBuilder
{
   StringBuilderLineIndex code= new StringBuilderLineIndex();

   public void add(StringBuilderLineIndex sb)
   {
      code.append(sb.getStringBuilder().toString());
   }

   public void add(String[] lines, String doc)
   {
      for (String line : lines)
         code.append(line + "\n");
   }

   public void add(StringBuilderLineIndex sb, String doc, int startLine)
   {
      add(sb);
   }

   @Override
   public String toString()
   {
      return code.getStringBuilder().toString();
   }
}
