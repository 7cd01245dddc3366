package ed.edmain.compile;

/**
 * A piece of generated source, built line by line.
 */
public class StringBuilderLineIndex
{
   StringBuilder sb= new StringBuilder();

   public void append(String s)
   {
      sb.append(s);
   }

   public int length()
   {
      return sb.length();
   }

   public StringBuilder getStringBuilder()
   {
      return sb;
   }
}
