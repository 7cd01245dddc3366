// Stand-in for the edrun engine library's BaseControl (outside code, absent here): only the
// control types, each with the prefix of its control class as ED's templates write it.
package edrun.engine.controls;

public class BaseControl
{
   public enum ControlType
   {
      TEXT("Text"),
      TEXTAOI("TextAOI"),
      TEXTINPUT("TextInput"),
      TEXTLEFTRIGHT("TextLeftRight"),
      PICTURE("Picture"),
      VIDEO("Video"),
      SOUND("Sound"),
      GRAPHICS("Graphics"),
      GRAPHICS_CONTAINER("GraphicsContainer"),
      PROGRESS("Progress"),
      RECORD("Record"),
      VU_METER("VU"),
      PARALLEL("Parallel"),
      PARALLELIN("ParallelInput"),
      EYETRACKER_TOBII_FIXATION("TobiiFixation"),
      SELECTION("Selection"),
      RATING("Rating"),
      BUTTON("Button"),
      SLIDER("Slider"),
      VAS("Vas"),
      DROPDOWN("DropDown"),
      MULTI_SELECTION("MultiSelection");

      String prefix;

      ControlType(String prefix)
      {
         this.prefix= prefix;
      }

      /**
       * "Text" gives TEXT; any text that is not a prefix gives null.
       */
      public static ControlType getElementFromString(String prefix)
      {
         for (ControlType controlType : values())
            if (controlType.prefix.equals(prefix))
               return controlType;
         return null;
      }
   }
}
