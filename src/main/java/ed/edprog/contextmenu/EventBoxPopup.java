/*
 * Builds an "EventBox" submenu for an editor context menu and holds the template texts it inserts.
 * The constructor only stores the shared editor, popup and helper references. addEventBoxMenu then
 * attaches two items whose listeners insert eventBoxAPIStr or eventBoxVSyncTestStr at the caret
 * when clicked. The two static templates, for globals setup and for closing the connection, can be
 * reached without an instance, and the globals menu in GlobalsPopup inserts the setup one.
 */
package ed.edprog.contextmenu;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class EventBoxPopup
{
    /**
     * Editor that receives every insertion; each listener reads the caret position at click time,
     * so text lands where the caret is when the item is chosen, not where it was when the menu was
     * built.
     */
    RSyntaxTextArea textArea;
    CustomPopup cp;
    Hashtable<String, String> dictPopup;
    JPopupMenu popup;

    /**
     * Nothing is added to the popup until addEventBoxMenu is called; calling that method twice
     * adds a second EventBox submenu, since each call creates a new JMenu.
     */
    public EventBoxPopup(CustomPopup customPopup, RSyntaxTextArea textArea, Hashtable<String, String> dictPopup, JPopupMenu popup)
    {
        this.cp= customPopup;
       this.textArea= textArea;
       this.dictPopup= dictPopup;
       this.popup= popup;
    }

    public void addEventBoxMenu()
    {
        JMenu eventBoxMenu= new JMenu("EventBox");

        JMenuItem eventBoxAPIMenu= new JMenuItem("API");
        // The lambda reads this.eventBoxAPIStr when fired; field initializers run before the
        // constructor body, so the string is already set by the time any menu exists.
        eventBoxAPIMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.eventBoxAPIStr, this.textArea.getCaretPosition()));
        eventBoxMenu.add(eventBoxAPIMenu);

        JMenuItem eventBoxVSyncMenu= new JMenuItem("VSync test");
        eventBoxVSyncMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.eventBoxVSyncTestStr, this.textArea.getCaretPosition()));
        eventBoxMenu.add(eventBoxVSyncMenu);

        this.popup.add(eventBoxMenu);
    }

    /**
     * Joined with "\n" and with no trailing empty element, so the inserted list of signatures ends
     * without a newline and any text after the caret stays on its last line.
     */
    String eventBoxAPIStr= String.join("\n",
            "public EventBox() {}",
            "public EventBox(eventbox.EventBox.CallBackStyle callBackStyle)",
            "public eventbox.EventBox.Status getStatus()",
            "public void connect() throws Exception",
            "public void disconnect() throws Exception",
            "public void registerResponseListener(eventbox.EventBox.IResponse listener)",
            "public void unregisterResponseListener()",
            "public void waitForConnection() throws InterruptedException",
            "public static double RegToTime(int reg)",
            "public void sendI2CInit(eventbox.EventBox.I2C_MODE mode) throws Exception",
            "public void sendI2C_AD_OneShot() throws Exception",
            "public void sendI2C_AD_Continuously() throws Exception",
            "public void sendI2C_AD_FS() throws Exception",
            "public void sendVersion() throws Exception",
            "public void sendButton(eventbox.EventBox.ButtonCode buttonNum) throws Exception",
            "public  void sendButton(java.util.Set<eventbox.EventBox.ButtonCode> buttonNumSet) throws Exception",
            "public void sendWav() throws Exception",
            "public void sendScreen() throws Exception",
            "public void sendTimer(int timerValue) throws Exception",
            "public void sendMonitor() throws Exception",
            "public void sendParPort(int num) throws Exception",
            "public void sendParDirect(int num) throws Exception",
            "public void sendButtonOff() throws Exception",
            "public void sendWavOff() throws Exception",
            "public void sendTimerOff() throws Exception",
            "public void sendScreenOff() throws Exception",
            "public void sendParPortOff() throws Exception",
            "public void sendInit() throws Exception",
            "public void sendUnknown() throws Exception"
    );

    /**
     * Covers three pages: a start page placing a disabled VSync control, a vSyncArmed page that
     * clears responses and calls sendScreen once after more than 500 ms past onset, and a show
     * page that ends once the response count reaches 2. The screenEnabled flag guards each single
     * action, and the show page stores the last response's system time as VSyncSystemTime.
     */
    String eventBoxVSyncTestStr= String.join("\n",
            "//page start (outside loop), to adjust vsync rectangle",
            "VSyncControl vSyncControl= new VSyncControl(\"vSync1\");",
            "vSyncControl.setPosition(VSyncControl.Position.TOP);",
            "//eventBoxControl.setPosition(Position.TOP);",
            "vSyncControl.setEnable(VSyncControl.Enable.OFF);",
            "this.addControl(vSyncControl);",
            "//page vSyncArmed (in loop), set duration at 1000",
            "VSyncControl vSyncControl= new VSyncControl(\"vSync1\");",
            "vSyncControl.setPosition(VSyncControl.Position.TOP);",
            "vSyncControl.setEnable(VSyncControl.Enable.OFF);",
            "//vSyncControl.setEnable(VSyncControl.Enable.ON);",
            "this.addControl(vSyncControl);",
            "",
            "boolean screenEnabled= false;",
            "",
            "<Frame>",
            "   if (!this.screenEnabled && Timing.getTimeStamp() > this.getOnset() + 500)",
            "   {",
            "   \t  this.screenEnabled= true;",
            "\t  this.globals.eventBox.responseManager.clear();",
            "\t  this.globals.eventBox.sendScreen();",
            "\t  //while (this.globals.eventBox.responseManager.waitForTimer())",
            "\t  //   Thread.sleep(1);",
            "   }",
            "</Frame>",
            "",
            "//page show (in loop), set duration at 1000",
            "VSyncControl vSyncControl= new VSyncControl(\"eventbox1\");",
            "vSyncControl.setPosition(VSyncControl.Position.TOP);",
            "vSyncControl.setEnable(VSyncControl.Enable.ON);",
            "//vSyncControl.setEnable(VSyncControl.Enable.OFF);",
            "this.addControl(vSyncControl);",
            "",
            "boolean screenEnabled= false;",
            "",
            "<Frame>",
            "    if (!this.screenEnabled)",
            "    { ",
            "   \t   if (this.globals.eventBox.responseManager.getResponseCount()== 2)",
            "    \t   {",
            "    \t   \t  this.screenEnabled= true;",
            "    \t   \t  this.setCurTrialItem(\"VSyncSystemTime\", String.valueOf(this.globals.eventBox.responseManager.getLastResponse().getSystemTime()));",
            "                 this.setEndStatus();",
            "    \t   }",
            "    }",
            "",
            "</Frame>"
    );

    /**
     * A single-element join yields just that element, with no newline added.
     */
    static String eventBoxCloseStr= String.join("\n",
            "this.globals.eventBox.disconnect();"
    );

    /**
     * Declares the EventBox outside the tags and connects inside them, waiting for the connection
     * before storing the last response's system time as InitSystemTime; the trailing "" gives a
     * final newline.
     */
    static String globalsEventBoxInitStr= String.join("\n",
            "EventBox eventBox= new EventBox();",
            "",
            "<GlobalsCode>",
            "  eventBox.connect();",
            "  eventBox.waitForConnection();",
            "  Results.setUserData(\"InitSystemTime\", String.valueOf(eventBox.responseManager.getLastResponse().getSystemTime()));",
            "</GlobalsCode>",
            ""
    );

}
