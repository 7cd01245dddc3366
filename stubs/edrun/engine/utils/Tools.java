// Stand-in for the edrun engine library's Tools (outside code, absent here): only the number
// parsing that ED's parallel port tester calls.
package edrun.engine.utils;

public class Tools
{
   /**
    * "0x378" is read as hexadecimal, "12" as decimal.
    */
   public static int parseHexDec(String value) throws Exception
   {
      String s= value.trim();
      try
      {
         if (s.toLowerCase().startsWith("0x"))
            return Integer.parseInt(s.substring(2), 16);
         return Integer.parseInt(s);
      }
      catch (NumberFormatException ex)
      {
         throw new Exception("'" + value + "' is not a decimal or 0x.. hexadecimal number.");
      }
   }

   public static int stringToInt(String value) throws Exception
   {
      try
      {
         return Integer.parseInt(value.trim());
      }
      catch (NumberFormatException ex)
      {
         throw new Exception("'" + value + "' is not a whole number.");
      }
   }
}
