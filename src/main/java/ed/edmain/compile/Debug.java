package ed.edmain.compile;

/**
 * The debug pane below the editors.
 */
public class Debug
{
   /**
    * The pane's tabs, in the order they are shown.
    */
   public enum DebugType
   {
      OUTPUT
   }
}
