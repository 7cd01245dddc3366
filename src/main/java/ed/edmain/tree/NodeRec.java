package ed.edmain.tree;

/**
 * One document of a project: its name, its kind and its text.
 */
public class NodeRec
{
   public enum ObjectType
   {
      CODE, LIST, PAGE, HTML, INTERNAL_CLOSE, INTERNAL_GLOBAL, INTERNAL_INIT, STARTBLANK
   }

   String name;
   ObjectType objectType;
   String text;

   public NodeRec(String name, ObjectType objectType, String text)
   {
      this.name= name;
      this.objectType= objectType;
      this.text= text;
   }

   public String getName()
   {
      return name;
   }

   public ObjectType getObjectType()
   {
      return objectType;
   }

   public String getText()
   {
      return text;
   }

   public void setText(String text)
   {
      this.text= text;
   }

   /**
    * The tree shows this.
    */
   @Override
   public String toString()
   {
      return name;
   }
}
