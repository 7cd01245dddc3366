/*
 * Builds the text of the experiment's index.html once, in the constructor, into a buffer that
 * getIndexPage hands out. Two project flags pick the page layout: scrolling decides the root
 * element style, mobile decides the viewport. Every stylesheet and library script is addressed as
 * ../../../edWeb/<version>/, and the page ends by loading ./<experiment name>.js as a module, so
 * it only works when placed beside that script inside the web server tree.
 */
package ed.edmain.html;

import ed.edmain.ProjData;

public class HtmlIndex
{
   StringBuilder sb = new StringBuilder();

   /**
    * expName must equal the base name of the .js file written next to the page, which Html passes
    * as the project name.
    */
   HtmlIndex(String edWebVersion, String expName)
   {
      sb.append("    <!DOCTYPE html>\n"); 
      // When scrolling is off the root fills the window at 100% width and height; otherwise it
      // only gets overflow:auto.
      if(!ProjData.getHtmlScrolling())
         sb.append("    <html style='width:100%; height:100%;'>\n");
      else
         sb.append("    <html style='overflow:auto;'>\n");
      sb.append("    <head>\n");
      sb.append("       <meta charset = \"utf-8\">\n");
      // Non-mobile pages block user zooming; mobile pages size to the device width at scale 1.
      if(!ProjData.getIsMobile())
         sb.append("       <meta name=\"viewport\" content=\"user-scalable=no\">\n");
      else
         sb.append("       <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n");
      sb.append("\n");
      sb.append("       <title>Experiment</title>\n"); 
      // Three levels up matches the copy target webexperiments/users/<folder>/: from there
      // ../../../ reaches the web local path, which must hold the edWeb folder.
      sb.append("       <link href=\"../../../edWeb/" + edWebVersion +"/libInt/css/edweb.css\" rel=\"stylesheet\">\n");

      // jQuery is listed before jquery-ui and touch-punch because those plugins extend the jQuery
      // object when they load.
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/jquery-3.4.1.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/jquery-ui.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/jquery.ui.touch-punch.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/preloadjs.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/howler.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/pixi.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/xlsx.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/WebAudioRecorder.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/WebAudioRecorderWav.min.js\"></script>\n");
      sb.append("       <script type=\"text/javascript\" src=\"../../../edWeb/" + edWebVersion + "/libExt/loader.js\"></script>\n");
      sb.append("\n");
      sb.append("       <link href=\"../../../edWeb/" + edWebVersion + "/libExt/jquery-ui.min.css\" rel=\"stylesheet\">\n");
      sb.append("    </head>\n");
      sb.append("\n");
      sb.append("    <body style='width:100%; height:100%'>\n");
      sb.append("\n");
      sb.append("          <div id = \"dialog-1\" class=\"defaultClass\">\n"); 
      sb.append("             <div id=\"dialogText\"></div>\n");
      sb.append("             <div id=\"userInfo\"></div>\n");
      sb.append("             <div id=\"progressBar\"></div>\n");
      sb.append("             <div id=\"progressText\"></div>\n");       
      sb.append("          </div>\n");
      sb.append("\n");
      // The experiment script runs last, after every library above has been loaded.
      sb.append("          <script type=\"module\" src=\"./" + expName + ".js\"></script>\n");
      sb.append("    </body>\n");
      sb.append("</html>\n");
   }

   public StringBuilder getIndexPage()
   {     
      // Returns the same builder, not a copy; changes made by the caller affect this page.
      return sb;
   }   
}
