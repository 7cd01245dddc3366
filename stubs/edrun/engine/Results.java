// Stand-in for the edrun engine library's Results (outside code, absent here): only the result
// file extensions that ED's preferences and generated code name.
package edrun.engine;

public class Results
{
   public enum Extension
   {
      EDR_TAB, TXT_TAB, EDR_CSV, CSV_CSV
   }

   public enum WebExtension
   {
      EDR_CSV, CSV_CSV
   }
}
