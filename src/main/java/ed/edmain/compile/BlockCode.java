package ed.edmain.compile;

/**
 * The lines of one section of a document, and the line of its opening tag.
 */
public class BlockCode
{
   public String[] block;
   public int debugStart;

   public BlockCode(String[] block, int debugStart)
   {
      this.block= block;
      this.debugStart= debugStart;
   }
}
