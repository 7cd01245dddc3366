/*
 * Supplies the default initialization source text placed into a new node of each type. setInit
 * picks the text by node type. Most texts are fixed strings built once. The page text is rebuilt
 * on each call so it uses the project's current background color, and the start-blank text takes
 * its duration from preferences at call time. Each text is joined with newlines, so an empty last
 * element makes the result end in a newline.
 */
package ed.edmain.compile.codedefines;

import ed.edmain.ProjData;
import ed.edmain.preferences.Preferences;
import ed.edmain.tree.NodeRec;

public class ControlInitCode
{
   
   static String pageHtmlInitStr= String.join("\n",
      "this.setDuration(-1);",
      "this.setKeyboard(\"\");",
      "this.setKeyboardCanEndPage(true);",
      "this.setMouseDownEnabled(true);",
      "this.setMouseCanEndPage(false);",
      "this.setValidClicksOnly(false);",
      "this.setBackColor(Color.WHITE);",
      "this.setTransparent(false);",
      "",
      "/*",
      "//flexBlockStart() can be used e.g. to create a left offset: all controls will be left aligned (in example: 50px)",
      "//Flex: flex-start flex-end center baseline stretch",
      "this.flexBlockStart({id:'blockConsent1', flexDirection:'column', flexJustify:'flex-start', flexAlign:'flex-start', margin:'10px 10px 10px 50px'}); //top right bottom left });",
      "//this.flexBlockStart({id:'blockConsent1', flexDirection:'column', flexJustify:'flex-start', flexAlign:'center', margin:'10px 10px 10px 50px'}); //top right bottom left });",
      "",
      "   this.spaceBlock({height:'20px'}); //gves space between controls in vertical direction, height in pixels.",
      "",
      "",
      "   //possible control can go here",
      "",
      "",
      "   this.spaceBlock({height:'20px'}); //gives space between controls in vertical direction, height in pixels.",
      "",
      "",
      "   //possible control can go here",
      "",
      "",
      "   //this.appendHTML(\"<b>Plain html code</b>\"); //this command gives the option to add all kind of existings html commands",
      "",
      "this.flexBlockEnd(); //flexBlock will end here",
      "",
      "this.insertHTML(); //this will insert the temporary code to the page (needed!).",
      "",
      "*/");
   
   /**
    * Default setup for a list node. The two trailing empty elements make the text end with a
    * newline followed by one blank line.
    */
   static String listInitStr= String.join("\n",
      "this.setRandomization(UserList.Randomization.RANDOM); //RANDOM, SEQUENTIAL",
      "this.loadList(\"lists/list1.txt\");",
      "//this.setListStatus(\"TEST1\");",
      "",
      "");
   
   
   static String globalStr= String.join("\n",
      "");
   
   /**
    * Default experiment-wide setup covering graphics, screen size, vertical sync, sound driver,
    * debug action and fonts. Alternatives are left as commented lines, so the user switches
    * options by moving the comment markers. The section between the <Font> and </Font> markers is
    * returned verbatim with the rest of the text.
    */
   static String initStr= String.join("\n", 
      "setGraphicsDriver(GraphicsDriver.OPENGL_NVG);",
      "",
      "//setFullScreen(true);",
      "//setScreenWidth(0); //use monitor width resolution",
      "//setScreenHeight(0); //use monitor height resolution;",
      "",
      "setFullScreen(false);",
      "setScreenWidth(800);",
      "setScreenHeight(0);   //0 -> keep aspect ratio, calculate height",
      "",
      
      "setVertSync(VertSync.WAIT_1); //OFF = Paint immediately, WAIT_1 = Wait for Vertical Sync",
      "",
      "SoundControl.setSoundDriver(SoundDriver.JAVA_SOUND); //Multiplatform, preferable for webexperiments",
      "//SoundControl.setSoundDriver(SoundDriver.ASIO); //Only for Windows",
      "//SoundControl.setSoundDriver(SoundDriver.PORTAUDIO); //Multiplatform, must be used in combination with setHostApi or setDeviceIndex",
      "//SoundControl.setHostApi(SoundControl.HostApi.COREAUDIO); //For PortAudio --> Windows: WASAPI, ASIO, DIRECTX,  //Mac: COREAUDIO, //Linux: ALSA, JACK",
      "//SoundControl.setDeviceIndex(10); //For PortAudio --> only needed for specific device within same host, see ED->Tools->Sound->Configure->PortAudio Device IDs",
      "",
      
      "//ParallelControl.setDriver(ParallelControl.HostDriver.OS);",
      "//ParallelControl.setDriver(ParallelControl.HostDriver.VIRTUAL);",
      "",
      
      "Debug.setDebugAction(Debug.DebugAction.USER); //NONE, USER, INTERNAL, USER_INTERNAL",
      "",      
      "",
      "<Font>",
      "   //global variables will automatically be created for all listed fonts which can be referenced in the experiment.",
      "   String font1= \"Roboto-Regular\";",
      "   //String fontJP1= \"NotoSansJP-Regular\"; must be manually downloaded and installed in the folder ./lib/fonts/ ",
      "</Font>",
      ""); 
         
   /**
    * Start-blank template. "XXX" is a placeholder that setInit replaces with the configured
    * duration, so this text is only used after that substitution.
    */
   static String startBlankStr= String.join("\n", 
      "this.setDuration(XXX);",
      "this.setKeyboard(\"\");",
      "this.setKeyboardCanEndPage(true);",
      "this.setMouseDownEnabled(false);",
      "this.setMouseCanEndPage(true);",
      "this.setValidClicksOnly(true);",
      "this.setBackColor(Color.WHITE);",
      "this.setTransparent(false);",
      "");      
      
   /**
    * Built on each call rather than stored, because the background color name is read from project
    * data and appended to "Color.". For example, if that call returns "WHITE", the line becomes
    * "this.setBackColor(Color.WHITE);". The two trailing empty elements leave one blank line after
    * the last setting.
    */
   static String getPageInitStr()
   {
      return String.join("\n", 
         "this.setDuration(-1);",
         "this.setKeyboard(\"{SPACE}\");",
         "this.setKeyboardCanEndPage(true);",
         "this.setMouseDownEnabled(false);",
         "this.setMouseCanEndPage(true);",
         "this.setValidClicksOnly(true);",
         "this.setBackColor(Color." + ProjData.getDefaultBackGroundColorAsString() + ");",
         "this.setTransparent(false);",
         "","");
   }
    
   /**
    * Returns the initial code text for a node of the given type. CODE and INTERNAL_CLOSE get an
    * empty text. Any type without a case throws AssertionError naming that type, so a new
    * ObjectType needs its own case here.
    */
   public static String setInit(NodeRec.ObjectType objType)
   {
      switch (objType)
      {
         case CODE:
        	return "";

         case LIST:
            return listInitStr;

         case PAGE:
            return getPageInitStr();

         case HTML:
        	return pageHtmlInitStr;
        	
         case INTERNAL_CLOSE:
        	return "";
        	
         case INTERNAL_GLOBAL:
        	return globalStr;            

         case INTERNAL_INIT:
        	return initStr;

         case STARTBLANK:
        	// replace substitutes every "XXX", and the template holds exactly one. With a
        	// preference of 500, the first line becomes "this.setDuration(500);".
        	return startBlankStr.replace("XXX", String.valueOf(Preferences.getStartBlankDuration()));
          
         default:
            throw new AssertionError("ControlInitCode, setInit: " + objType);
      }
   }

}
