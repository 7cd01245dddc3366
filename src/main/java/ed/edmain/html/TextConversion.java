/*
 * Rewrites Java-style source text into JavaScript with a chain of regular expressions.
 * Declarations anchored at a line start or after a semicolon become this.<name> assignments, with
 * arrays, lists and maps turned into JavaScript arrays or Map objects. The specific patterns run
 * before the general one for plain declarations, since that one would otherwise strip the type
 * first and leave the others nothing to match.
 */
package ed.edmain.html;

public class TextConversion
{
   //rewrites Java-style declarations and casts as JavaScript
   static public String replaceEDtoJS(String s)
   {
      // Example: "for (int i = 0;" becomes "for (let i = 0;".
      s = s.replaceAll("(\\s*for\\s*\\(\\s*)(int)(\\s*)", "$1let$3");
      // Example: String[] names = new String[] { "a", "b" }; becomes this.names = [ "a", "b" ];
      // names must start with a lowercase letter.
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)((String|int)\\[\\])\\s+([a-z]+[A-Za-z_0-9]*)\\s*=\\s*new\\s+(String|int)\\[\\]\\s*\\{\\s*(.*?)\\s*\\}\\s*;", "$1this.$4 = [ $6 ];");
         //remove the type e.g. List<int> variable = new ArrayList<int>();
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)(?:Array)?List<[^>]+>\\s+([a-z]+[A-Za-z_0-9]*)\\s*=\\s*Arrays.asList\\((.*?)\\)\\s*;", "$1this.$2 = [$3];");
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)(?:Array)?List<[^>]+>\\s+([a-z]+[A-Za-z_0-9]*)\\s*=\\s*new\\s+ArrayList<[^>]+>\\(\\)\\s*;", "$1this.$2 = [];");
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)(?:Hash|LinkedHash)?Map<[^>]+>\\s+([a-z]+[A-Za-z_0-9]*)\\s*=\\s*new\\s+(?:Hash|LinkedHash)?Map<[^>]+>\\(\\)\\s*;", "$1this.$2 = new Map();");
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)(?:Hash|LinkedHash)?Map<[^>]+>\\s+([a-z]+[A-Za-z_0-9]*)\\s*=\\s*([a-z]+[^ ]*\\s*;)", "$1this.$2 = $3");
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)Hashtable<[^>]+>\\s+([a-z]+[A-Za-z_0-9]*)\\s*=\\s*new +Hashtable<[^>]+>\\(\\)\\s*;", "$1this.$2 = new Map();");
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)Hashtable<[^>]+>\\s+([a-z]+[A-Za-z_0-9]*)\\s*=\\s*([a-z]+[^ ]*\\s*;)", "$1this.$2 = $3");
      // Example: Item[] items = new Item[5]; becomes this.items = Array(5);.
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)[A-Z]+[A-Za-z_0-9]*\\[\\] +([a-z]+[A-Za-z_0-9]*)\\s*=\\s*new\\s+[A-Z]+[A-Za-z_0-9]*\\[([^\\]]*)\\]\\s*;", "$1this.$2 = Array($3);");
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)[^;\\n]+\\[\\]\\s+([a-z]+[A-Za-z_0-9]*)\\s*;", "$1this.$2 = Array();");
      s = s.replaceAll("(?m)(?<=^|;)(\\s*(?://)*)[^;\\n]+\\[\\]\\s+([a-z]+[A-Za-z_0-9]*)\\s*=([^;]+);", "$1this.$2 = $3;");

      s = s.replaceAll("(?m)(?<=^|;)(\\s*)(this\\.[a-z]+[A-Za-z_0-9\\.]*)\\s*=\\s*new\\s+.+\\s*\\[([^\\]]+)\\]\\s*;", "$1$2 = Array($3);");
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)((?:Hash|LinkedHash)?Map<[^>]+>|(?:Array)?List<[^>]+>)\\s+([a-z]+[A-Za-z_0-9]*)\\s*;", "$1this.$3 = Array();");
      
      // Catch-all for the remaining declarations, e.g. "int count = 0;" becomes "this.count = 0;"
      // and "double x;" becomes "this.x;", since group 4 keeps either the "=" or the ";".
      s = s.replaceAll("(?m)(?<=^|;)(\\s*)([A-Z]+[A-Za-z_0-9]*|Table|char|double|int|long|String|boolean|Color|(?:Hash|LinkedHash)?Map<[^>]+>|(?:Array)?List<[^>]+>)\\s+([a-z]+[A-Za-z_0-9]*)\\s*((=\\s*)|(;))", "$1this.$3$4");  
      
      // Only the int, double and long casts are dropped; the operand is left as written.
      s = s.replaceAll("(\\(int\\))|\\(double\\)|\\(long\\)", "");

      //for(let x : list) becomes for(let x of list)
      s = s.replaceAll("(for\\s*\\(\\s*let [^:){]+):([^)]+\\))", "$1 of $2");
      
      return s;
   }     
}
