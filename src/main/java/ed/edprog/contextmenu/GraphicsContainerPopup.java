/*
 * Builds two submenus of code snippets for graphics controls and adds them to a popup supplied by
 * the caller. Each item's click handler passes its snippet and a control type to the CustomPopup's
 * createInstanceName and inserts the returned text into the text area at the caret. Each snippet
 * is also put into the shared dictionary under a key formed from a submenu name and an item name
 * joined by "->". The popup, text area and dictionary come from outside and are written to here.
 * Calling addGraphicsContainerMenu again on the same popup adds the two submenus again.
 */
package ed.edprog.contextmenu;

import edrun.engine.controls.BaseControl;

import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

//menu items with code snippets for the graphic objects
public class GraphicsContainerPopup {
  RSyntaxTextArea textArea;
  CustomPopup cp;
  /**
   * Shared with the caller: this class only adds entries, and each value is the raw template, not
   * the text returned by createInstanceName.
   */
  Hashtable<String,String> dictPopup;
  JPopupMenu popup;

  /**
   * Only keeps the references; nothing reaches the popup or the dictionary until
   * addGraphicsContainerMenu runs.
   */
  public GraphicsContainerPopup(CustomPopup customPopup, RSyntaxTextArea textArea, Hashtable<String,String> dictPopup,
                                JPopupMenu popup)
  { //constructor
    cp= customPopup;
    this.textArea= textArea;
    this.dictPopup= dictPopup;
    this.popup= popup;
  }

  /**
   * Every item follows the same three steps: attach an insert handler, add the item to its
   * submenu, and record the template in the dictionary. A repeated key replaces the earlier value,
   * because Hashtable.put overwrites.
   */
  public void addGraphicsContainerMenu() {
    JMenu graphicsMenu= new JMenu("Graphics");
    JMenuItem graphicsRectMenu = new JMenuItem("Rectangle");
    // The caret position is read when the item is clicked, not when the menu is built, so the
    // snippet lands wherever the cursor is at that moment.
    graphicsRectMenu.addActionListener(event -> textArea.insert(cp.createInstanceName(rectangleStr, BaseControl.ControlType.GRAPHICS),
            textArea.getCaretPosition()));
    graphicsMenu.add(graphicsRectMenu);
    dictPopup.put("Graphics->Rectangle", rectangleStr);
    JMenuItem graphicsRectRoundMenu = new JMenuItem("Rectangle rounded");
    graphicsRectRoundMenu.addActionListener(event -> textArea.insert(cp.createInstanceName(rectangleRoundedStr, BaseControl.ControlType.GRAPHICS),
            textArea.getCaretPosition()));
    graphicsMenu.add(graphicsRectRoundMenu);
    dictPopup.put("Graphics->Rectangle rounded", rectangleRoundedStr);
    JMenuItem graphicsCircleMenu = new JMenuItem("Circle");
    graphicsCircleMenu.addActionListener(event -> textArea.insert(cp.createInstanceName(circleStr, BaseControl.ControlType.GRAPHICS),
            textArea.getCaretPosition()));
    graphicsMenu.add(graphicsCircleMenu);
    dictPopup.put("Graphics->Circle", circleStr);
    JMenuItem graphicsTriangleMenu = new JMenuItem("Triangle");
    graphicsTriangleMenu.addActionListener(event -> textArea.insert(cp.createInstanceName(triangleStr, BaseControl.ControlType.GRAPHICS),
            textArea.getCaretPosition()));
    graphicsMenu.add(graphicsTriangleMenu);
    dictPopup.put("Graphics->Triangle", triangleStr);
    JMenuItem graphicsLineMenu = new JMenuItem("Line");
    graphicsLineMenu.addActionListener(event -> textArea.insert(cp.createInstanceName(lineStr, BaseControl.ControlType.GRAPHICS),
            textArea.getCaretPosition()));
    graphicsMenu.add(graphicsLineMenu);
    dictPopup.put("Graphics->Line", lineStr);
    JMenuItem graphicsPixelsMenu = new JMenuItem("Pixels");
    graphicsPixelsMenu.addActionListener(event -> textArea.insert(cp.createInstanceName(pixelsStr, BaseControl.ControlType.GRAPHICS),
            textArea.getCaretPosition()));
    graphicsMenu.add(graphicsPixelsMenu);
    dictPopup.put("Graphics->Pixels", pixelsStr);
    // The Graphics submenu is attached only after all six of its items are in it, so it appears
    // above the GraphicsContainer submenu in the popup.
    popup.add(graphicsMenu);
    JMenu graphContainerMenu= new JMenu("GraphicsContainer");
    JMenuItem graphicsContainerControlMenu = new JMenuItem("Graphics container");
    // Container snippets pass GRAPHICS_CONTAINER rather than GRAPHICS, so createInstanceName
    // receives a different control type for these two items.
    graphicsContainerControlMenu.addActionListener(event -> textArea.insert(cp.createInstanceName(
            graphContainerStr, BaseControl.ControlType.GRAPHICS_CONTAINER), textArea.getCaretPosition()));
    graphContainerMenu.add(graphicsContainerControlMenu);
    // The key prefix here is "Graphics_Container", which differs from the submenu label
    // "GraphicsContainer" shown to the user.
    dictPopup.put("Graphics_Container->Graphics container", graphContainerStr);
    popup.add(graphContainerMenu);
    JMenuItem graphicsMeasureMenu = new JMenuItem("Measuring grid");
    graphicsMeasureMenu.addActionListener(event -> textArea.insert(cp.createInstanceName(
            graphMeasureStr, BaseControl.ControlType.GRAPHICS_CONTAINER), textArea.getCaretPosition()));
    // graphContainerMenu was already added to the popup above, but Swing menus hold a live list of
    // items, so this later addition still appears under it.
    graphContainerMenu.add(graphicsMeasureMenu);
    dictPopup.put("Graphics_Container->Measuring grid", graphMeasureStr);

  } //addGraphicsContainerMenu

  /**
   * String.join with a trailing empty element ends the snippet with a newline, for example
   * join("\n", "a", "b", "") gives "a\nb\n", so text typed after the insert starts on a fresh
   * line.
   */
  static String rectangleStr=  String.join("\n",
          "GraphicsControl <>= new GraphicsControl(\"<>\");",
          "<>.drawRectangle(0.5, 0.5, 0.25, 0.25, XAlign.CENTER, YAlign.CENTER, Color.BLUE, 3, Color.BLACK);",
          "this.addControl(<>);", ""
     );

  static String rectangleRoundedStr=  String.join("\n",
          "GraphicsControl <>= new GraphicsControl(\"<>\");",
          "<>.drawRectangleRounded(0.5, 0.5, 0.25, 0.25, 0.1, XAlign.CENTER, YAlign.CENTER, Color.BLUE, 3, Color.BLACK);",
          "this.addControl(<>);", ""
  );

  static String circleStr=  String.join("\n",
          "GraphicsControl <>= new GraphicsControl(\"<>\");",
          "<>.drawCircle(0.5, 0.5, 0.2, Color.BLUE, 3, Color.BLACK);",
          "this.addControl(<>);", ""
  );

  static String triangleStr=  String.join("\n",
          "GraphicsControl <>= new GraphicsControl(\"<>\");",
          "<>.drawTriangle(0.5, 0.5, 0.25, 0.25, XAlign.CENTER, YAlign.CENTER, Color.BLUE, 3, Color.BLACK);",
          "this.addControl(<>);", ""
  );

  static String lineStr=  String.join("\n",
          "GraphicsControl <>= new GraphicsControl(\"<>\");",
          "<>.drawLine(10, 10, 500, 500, 3, Color.BLACK);",
          "this.addControl(<>);", ""
  );

  /**
   * Only the first three lines are active code in the inserted text; the rest are Java comments
   * showing other ways to build a byte array for drawPixels, and they do nothing until the user
   * uncomments them.
   */
  static String pixelsStr=  String.join("\n",
          "GraphicsControl <>= new GraphicsControl(\"<>\");",
          "<>.drawPixels(0, 0, this.cX(1), 0, Color.RED);",
          "this.addControl(<>);", "",
          "//define byte array by pixel string with hexidecimal values, starting with '0x':",
          "//String pixelsStr= \"0xFF,0x00,0x00,0x00, 0xFF,0x00,0x00,0x00, 0xFF,0x00,0x00,0x00, 0xFF,0x00,0x00,0x00, 0xFF,0x00,0x00,0x00,\" +",
          "//                  \"0xFF,0x00,0x00,0x00, 0xFF,0x00,0x00,0x00, 0xFF,0x00,0x00,0x00, 0xFF,0x00,0x00,0x00, 0xFF,0x00,0x00,0x00\";",
          "//byte[] pixelsAr= Tools.hexStringToByteAr(pixelsStr, true, \",\"); //hex pixel string 'r1,g1,b1,a1, r2,g2,b2,a2', starts with 0X, delimiter;",
          "",
          "//define byte array by pixel string with hexidecimal values, without starting with '0x':",
          "//String pixelsStr= \"FF,00,00,00, FF,00,00,00, FF,00,00,00, FF,00,00,00, FF,00,00,00,\" +",
          "//                  \"FF,00,00,00, FF,00,00,00, FF,00,00,00, FF,00,00,00, FF,00,00,00\";",
          "//byte[] pixelsAr= Tools.hexStringToByteAr(pixelsStr, false, \",\"); //hex pixel string 'r1,g1,b1,a1, r2,g2,b2,a2', starts with 0X, delimiter;",
          "",
          "//define byte array by pixel string with non-hexidecimal values:",
          "//String pixelsStr= \"255,0,0,0, 255,0,0,0, 255,0,0,0, 255,0,0,0, 255,0,0,0, 255,0,0,0, 255,0,0,0, 255,0,0,0, 255,0,0,0, 255,0,0,0\";",
          "//byte[] pixelsAr= Tools.stringToByteAr(pixelsStr, \",\"); //pixel string 'r1,g1,b1,a1, r2,g2,b2,a2', delimiter;",
          "",
          "//<>.drawPixels(11, 10, 20, 10, pixelsAr);",
          "//this.addControl(<>);", ""
  );

  /**
   * One container snippet calls drawLine, drawRectangle, drawRectangleRounded, drawCircle and
   * drawTriangle on the same instance before it is added.
   */
  static String graphContainerStr=  String.join("\n",
          "GraphicsContainerControl <>= new GraphicsContainerControl(\"<>\");",
          "<>.drawLine(10, 10, 0.4, 0.5, 3, Color.BLACK);",
          "<>.drawRectangle(0.3, 0.3, 0.25, 0.25, BaseControl.XAlign.CENTER, BaseControl.YAlign.CENTER, Color.BLUE, 3, Color.YELLOW);",
          "<>.drawRectangleRounded(0.65, 0.65, 0.25, 0.25, 10, BaseControl.XAlign.CENTER, BaseControl.YAlign.CENTER, Color.BLUE, 3, Color.RED);",
          "<>.drawCircle(0.75, 0.3, 0.05, Color.BLUE, 3, Color.CYAN);",
          "<>.drawTriangle(0.9, 0.8, 0.15, 0.15, BaseControl.XAlign.CENTER, BaseControl.YAlign.CENTER, Color.BLUE, 3, Color.MAGENTA);",
          "this.addControl(<>);", ""
  );

  /**
   * Six drawLine calls whose coordinate arguments step through 0.25, 0.5 and 0.75, all with width
   * 1 and black.
   */
  static String graphMeasureStr= String.join("\n",
          "GraphicsContainerControl <>= new GraphicsContainerControl(\"<>\");",
          "<>.drawLine(0.25, 0, 0.25, 1, 1, Color.BLACK);",
          "<>.drawLine(0.5, 0, 0.5, 1, 1, Color.BLACK);",
          "<>.drawLine(0.75, 0, 0.75, 1, 1, Color.BLACK);",
          "<>.drawLine(0, 0.25, 1, 0.25, 1, Color.BLACK);",
          "<>.drawLine(0, 0.5, 1, 0.5, 1, Color.BLACK);",
          "<>.drawLine(0, 0.75, 1, 0.75, 1, Color.BLACK);",
          "this.addControl(<>);", ""
  );

}
