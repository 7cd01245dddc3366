/*
 * Fills the globals editor's context menu with submenus whose items insert code templates at the
 * caret. addGlobalsMenu first asks the shared CustomPopup for its compile menu, then adds each
 * submenu in a fixed order, which is the order the user sees. Most templates are static strings
 * here, while the eyetracking, EventBox and ED/JS section items take theirs from EyeTrackerPopup,
 * EventBoxPopup and PagePopup. The parallel port item routes its text through
 * CustomPopup.createInstanceName, and is the only template also recorded in the shared dictionary.
 */
package ed.edprog.contextmenu;

import edrun.engine.controls.BaseControl;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class GlobalsPopup
{
    /**
     * References shared with the other popup builders: the editor that receives text, the helper
     * for the compile menu and instance names, the path-to-template dictionary, and the popup
     * being filled.
     */
    RSyntaxTextArea textArea;
    CustomPopup cp;
    Hashtable<String, String> dictPopup;
    JPopupMenu popup;

    /**
     * Stores references only; the popup stays unchanged until addGlobalsMenu runs.
     */
    public GlobalsPopup(CustomPopup customPopup, RSyntaxTextArea textArea, Hashtable<String, String> dictPopup, JPopupMenu popup)
    {
        this.cp= customPopup;
       this.textArea= textArea;
       this.dictPopup= dictPopup;
       this.popup= popup;
    }

    public void addGlobalsMenu()
    {
        // Called before any globals entry is added, so the compile item sits above them; its
        // content comes from CustomPopup.
        this.cp.addCompileMenu();

        JMenu globalsCodeMenu= new JMenu("Globals executing code");
        JMenuItem globalsCodeExecute= new JMenuItem("Globals executing code");
        // Each listener reads the caret when clicked and inserts the whole template there, so
        // choosing an item twice inserts two copies.
        globalsCodeExecute.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsCodeStr, this.textArea.getCaretPosition()));
        globalsCodeMenu.add(globalsCodeExecute);
        JMenuItem globalsCodeCursor= new JMenuItem("Globals cursor code");
        globalsCodeCursor.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsCodeCursorStr, this.textArea.getCaretPosition()));
        globalsCodeMenu.add(globalsCodeCursor);
        this.popup.add(globalsCodeMenu);

        JMenu globalsFontMenu= new JMenu("Globals font code");
        JMenuItem globalsFontWebMenu= new JMenuItem("Font ED/JS");
        globalsFontWebMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsFontWebStr, this.textArea.getCaretPosition()));
        globalsFontMenu.add(globalsFontWebMenu);
        JMenuItem globalsFontJPMenu= new JMenuItem("Font ED/JS - Japanese");
        globalsFontJPMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsFontJPStr, this.textArea.getCaretPosition()));
        globalsFontMenu.add(globalsFontJPMenu);
        this.popup.add(globalsFontMenu);

        JMenuItem globalsFuncMenu= new JMenuItem("Globals function code");
        globalsFuncMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsFuncStr, this.textArea.getCaretPosition()));
        this.popup.add(globalsFuncMenu);

        JMenuItem globalsAutoSubjMenu= new JMenuItem("Globals auto generated subject number");
        globalsAutoSubjMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsAutoSubjectStr, this.textArea.getCaretPosition()));
        this.popup.add(globalsAutoSubjMenu);

        JMenuItem globalsUserDataMenu= new JMenuItem("Globals user data");
        globalsUserDataMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsUserDataStr, this.textArea.getCaretPosition()));
        this.popup.add(globalsUserDataMenu);

        JMenuItem globalsAllTextMenu= new JMenuItem("Globals international text");
        globalsAllTextMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsAllTextStr, this.textArea.getCaretPosition()));
        this.popup.add(globalsAllTextMenu);

        JMenuItem globalsRedirectMenu= new JMenuItem("Globals redirecting");
        globalsRedirectMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsRedirectStr, this.textArea.getCaretPosition()));
        this.popup.add(globalsRedirectMenu);

        JMenu soundGlobalsMenu= new JMenu("Sound");
        JMenuItem soundCallBackGlobalsMenu= new JMenuItem("Custom SoundFinished callback");
        soundCallBackGlobalsMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsSoundCallBackStr, this.textArea.getCaretPosition()));
        soundGlobalsMenu.add(soundCallBackGlobalsMenu);
        this.popup.add(soundGlobalsMenu);

        JMenu pictureGlobalsMenu= new JMenu("Picture");
        JMenuItem edPicPosMenu= new JMenuItem("Picture positions");
        edPicPosMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsPicPosStr, this.textArea.getCaretPosition()));
        pictureGlobalsMenu.add(edPicPosMenu);
        this.popup.add(pictureGlobalsMenu);

        JMenu recordGlobalsMenu= new JMenu("Record");
        JMenuItem recordCallbackMenu= new JMenuItem("Record callback");
        recordCallbackMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsCallbackRecordStr, this.textArea.getCaretPosition()));
        recordGlobalsMenu.add(recordCallbackMenu);
        JMenuItem recordCallbackMenuEDJS= new JMenuItem("Record callback - <ED/JS>");
        recordCallbackMenuEDJS.addActionListener((ActionEvent event) -> this.textArea.insert(this.globalsCallbackRecordStr_EDJS, this.textArea.getCaretPosition()));
        recordGlobalsMenu.add(recordCallbackMenuEDJS);
        this.popup.add(recordGlobalsMenu);

        JMenu ioPortMenu= new JMenu("IOPort");
        JMenuItem parallelMenu= new JMenuItem("Parallel port");
        // Unlike the other items, this template goes through createInstanceName together with
        // ControlType.PARALLEL, so the editor receives that method's result rather than
        // parallelStr as written.
        parallelMenu.addActionListener((ActionEvent event) -> this.textArea.insert(this.cp.createInstanceName(this.parallelStr, BaseControl.ControlType.PARALLEL), this.textArea.getCaretPosition()));
        ioPortMenu.add(parallelMenu);
        // The key joins the submenu and item labels with "->", and the value is the raw template,
        // not the createInstanceName result; a repeated call overwrites the same key.
        this.dictPopup.put("IOPort->Parallel port", this.parallelStr);
        this.popup.add(ioPortMenu);

        JMenu tobiiGlobalsMenu= new JMenu("Eyetracking");

        JMenuItem tobiiInitMenu= new JMenuItem("Init");
        tobiiInitMenu.addActionListener((ActionEvent event) -> this.textArea.insert(EyeTrackerPopup.globalsTobiiStr, this.textArea.getCaretPosition()));
        tobiiGlobalsMenu.add(tobiiInitMenu);

        JMenuItem tobiiCreateHeadersMenu= new JMenuItem("Create headers");
        tobiiCreateHeadersMenu.addActionListener((ActionEvent event) ->
        {
            // Passes the editor itself rather than a string, so EyeTrackerPopup decides what to
            // change in the text.
            EyeTrackerPopup.createEyeTrackingHeaders(this.textArea);
        });
        tobiiGlobalsMenu.add(tobiiCreateHeadersMenu);

        this.popup.add(tobiiGlobalsMenu);

        JMenu eventBoxMenu= new JMenu("EventBox");
        JMenuItem eventBoxInitMenu= new JMenuItem("EventBox");
        eventBoxInitMenu.addActionListener((ActionEvent event) ->
        {
            // Uses EventBoxPopup's static setup template, which declares the box and connects to
            // it within the globals block.
            this.textArea.insert(EventBoxPopup.globalsEventBoxInitStr, this.textArea.getCaretPosition());
        });
        eventBoxMenu.add(eventBoxInitMenu);
        this.popup.add(eventBoxMenu);

        JMenu edJavaGlobalsMenu= new JMenu("Code ED/Java");
        JMenuItem edCodeMenu= new JMenuItem("ED code section");
        edCodeMenu.addActionListener((ActionEvent event) -> this.textArea.insert(PagePopup.edCodeStr, this.textArea.getCaretPosition()));
        edJavaGlobalsMenu.add(edCodeMenu);

        JMenuItem jsCodeMenu= new JMenuItem("JS code section");
        jsCodeMenu.addActionListener((ActionEvent event) -> this.textArea.insert(PagePopup.jsCodeStr, this.textArea.getCaretPosition()));
        edJavaGlobalsMenu.add(jsCodeMenu);
        this.popup.add(edJavaGlobalsMenu);

        JMenu codeSnippetsMenu= new JMenu("Code snippets");
        this.popup.add(codeSnippetsMenu);

    }

    /**
     * Ends at the closing tag with no trailing newline, whereas most templates below end with ""
     * and so finish with a newline.
     */
    static String globalsCodeStr= String.join("\n",
            "<GlobalsCode>",
            "",
            "//user global executing code goes here...",
            "",
            "</GlobalsCode>"
    );

    /**
     * Inserts a hideCursor call, with showCursor left as the commented alternative.
     */
    static String globalsCodeCursorStr= String.join("\n",
            "<GlobalsCode>",
            "",
            "this.hideCursor();",
            "//this.showCursor();",
            "",
            "</GlobalsCode>",
            ""
    );

    /**
     * Has only a JSCode section setting font1 to a web font name, with no EDCode branch.
     */
    static String globalsFontWebStr= String.join("\n",
            "<GlobalsCode>",
            "\t<JSCode>",
            "\t   //webfonts are used here",
            "          this.font1= \"Arial\";",
            "\t</JSCode>",
            "",
            "</GlobalsCode>",
            ""
    );

    /**
     * Declares font1 outside the globals block and sets it inside for both runtimes. The ED branch
     * picks fontNormal1 when the user data item "group" equals "1" and fontJP1 otherwise, and the
     * JS branch chooses "Arial" or a font-family list by the same test.
     */
    static String globalsFontJPStr= String.join("\n",
            "String font1;",
            "",
            "<GlobalsCode>",
            "       //fontNormal1 en fontJP1 must be defined on the init tab within the <Font> tags",
            "\t<EDCode>",
            "\t   if (UserData.getItem(\"group\").equals(\"1\"))",
            "\t      this.font1= this.fontNormal1;",
            "\t   else this.font1= this.fontJP1;",
            "\t</EDCode>",
            "\t<JSCode>",
            "\t   //webfonts are used here",
            "\t   if (UserData.getItem(\"group\").equals(\"1\"))",
            "   \t      this.font1= \"Arial\";",
            "\t   else",
            "\t   {",
            "\t   \t this.font1= \"'ヒラギノ角ゴ Pro W3', 'Hiragino Kaku Gothic Pro',Osaka, 'メイリオ', Meiryo, 'ＭＳ Ｐゴシック', 'MS PGothic', sans-serif\";",
            "\t   }",
            "\t</JSCode>",
            "",
            "</GlobalsCode>",
            ""
    );

    /**
     * Empty GlobalsFunc block; the callback templates below put their factory methods and listener
     * classes in this same kind of block.
     */
    static String globalsFuncStr= String.join("\n",
            "<GlobalsFunc>",
            "",
            "//user global functions code goes here, e.g. globally callbacks...",
            "",
            "</GlobalsFunc>",
            ""
    );

    /**
     * Starts with "" so the block begins on a new line after the caret text; the empty braces hold
     * code for subjects matched by Tools.modEquals(subject, 2, 1).
     */
    static String globalsUserDataStr= String.join("\n",
            "",
            "<GlobalsCode>",
            "if (Tools.modEquals(UserData.getItem(\"subject\"), 2, 1))",
            "{",
            "",
            "}",
            "</GlobalsCode>",
            ""
    );

    /**
     * Gives each runtime its own getOnSoundEnd. The ED side returns an OnSoundEnd listener holding
     * the page, and the JS side returns a plain function; both end the page through
     * Timing.sleepEndPage(page, 1000) when the sound finishes.
     */
    static String globalsSoundCallBackStr= String.join("\n",
            "<GlobalsFunc>",
            "   <EDCode>",
            "\tIOnSoundFinishedListener getOnSoundEnd(Page page)",
            "\t{",
            "\t     return new OnSoundEnd(page);",
            "\t}",
            "",
            "\tclass OnSoundEnd implements IOnSoundFinishedListener",
            "\t{",
            "\t    Page page;",
            "",
            "\t    OnSoundEnd(Page page)",
            "\t    {",
            "\t       this.page= page;",
            "\t    }",
            "",
            "\t    @Override",
            "\t    public void onSoundFinished(long timeStamp)",
            "\t    {",
            "\t       //this.page.setStatus(Page.Status.ENDED);",
            "              Timing.sleepEndPage(this.page, 1000);",
            "\t    }",
            "\t}",
            "   </EDCode>",
            "   <JSCode>",
            "       getOnSoundEnd(page)",
            "       {",
            "           return function()",
            "           {",
            "                //page.setStatus(Page.Status.ENDED);",
            "                Timing.sleepEndPage(page, 1000);",
            "           }",
            "       }",
            "   </JSCode>",
            "",
            "</GlobalsFunc>",
            ""
    );

    /**
     * Two bare declarations with no tags, so they land at the caret as plain global variables.
     */
    static String globalsPicPosStr= String.join("\n",
            "double x1 = 0.25;",
            "double x2 = 0.75;",
            ""
    );

    /**
     * ED-only form: declares recordControl and an OnRecordEnd listener whose onRecordFinished ends
     * the page via Timing.sleepEndPage(page, 1000).
     */
    static String globalsCallbackRecordStr= String.join("\n",
            "RecordControl recordControl;",
            "",
            "<GlobalsFunc>",
            "\tIOnRecordFinishedListener getOnRecordEnd(Page page)",
            "\t{",
            "\t    return new OnRecordEnd(page);",
            "\t}",
            "",
            "\tclass OnRecordEnd implements IOnRecordFinishedListener",
            "\t{",
            "\t    Page page;",
            "",
            "\t    OnRecordEnd(Page page)",
            "\t    {",
            "\t       this.page= page;",
            "\t    }",
            "",
            "\t    @Override",
            "\t    public void onRecordFinished(long timeStamp)",
            "\t    {",
            "\t       //this.page.setStatus(Page.Status.ENDED);",
            "              Timing.sleepEndPage(this.page, 1000);",
            "\t    }",
            "\t}",
            "</GlobalsFunc>",
            ""
    );

    /**
     * ED/JS form of the record template: the declaration is split into a typed RecordControl for
     * ED and a let for JS, and getOnRecordEnd has one body per runtime, mirroring the sound
     * callback.
     */
    static String globalsCallbackRecordStr_EDJS= String.join("\n",
            "<EDCode>",
            "  RecordControl recordControl;",
            "</EDCode>",
            "<JSCode>",
            "  let recordControl;",
            "</JSCode>",
            "",
            "<GlobalsFunc>",
            "   <EDCode>",
            "\tIOnRecordFinishedListener getOnRecordEnd(Page page)",
            "\t{",
            "\t     return new OnRecordEnd(page);",
            "\t}",
            "",
            "\tclass OnRecordEnd implements IOnRecordFinishedListener",
            "\t{",
            "\t    Page page;",
            "",
            "\t    OnRecordEnd(Page page)",
            "\t    {",
            "\t       this.page= page;",
            "\t    }",
            "",
            "\t    @Override",
            "\t    public void onRecordFinished(long timeStamp)",
            "\t    {",
            "\t       //this.page.setStatus(Page.Status.ENDED);",
            "              Timing.sleepEndPage(this.page, 1000);",
            "\t    }",
            "\t}",
            "   </EDCode>",
            "   <JSCode>",
            "       getOnRecordEnd(page)",
            "       {",
            "           return function()",
            "           {",
            "                //page.setStatus(Page.Status.ENDED);",
            "                Timing.sleepEndPage(page, 1000);",
            "           }",
            "       }",
            "   </JSCode>",
            "",
            "</GlobalsFunc>",
            ""
    );

    /**
     * Writes 0x00 to the data port twice: once through the static dataPortWrite with the port
     * given, and once through a parallel1 instance after setPort with the same 0x0D10 value.
     */
    static String parallelStr= String.join("\n",
            "<GlobalsCode>",
            "   ParallelControl.dataPortWrite(0x0D10, 0x00);",
            "",
            "   ParallelControl parallel1= new ParallelControl(\"parallel1\");",
            "   parallel1.setPort(0x0D10);",
            "   parallel1.dataPortWrite(0x00);",
            "</GlobalsCode>",
            ""
    );

    /**
     * Declares allText outside the block and fills it inside from Tools.loadInstr with a relative
     * instruction file path.
     */
    static String globalsAllTextStr= String.join("\n",
            "Map<String, String> allText;",
            "",
            "<GlobalsCode>",
            "   this.allText= Tools.loadInstr(\"instr/instr_UK.txt\");",
            "</GlobalsCode>",
            ""
    );

    /**
     * Takes subject and group from URL parameters and builds the redirect URL by appending the
     * subject value. It then sets that value as the subject and stores the group in user data
     * under "Group".
     */
    static String globalsRedirectStr= String.join("\n",
            "String subjID;",
            "",
            "<GlobalsCode>",
            "   this.subjID= this.getURLParameter(\"subject\");",
            "   this.setRedirectURL(\"https://experiments.example/webexperiments/redirect.html?subject=\" + this.subjID);",
            "   this.setSubject(this.subjID);",
            "",
            "   this.group= this.getURLParameter(\"group\");",
            "   UserData.setItem(\"Group\", this.group);",
            "</GlobalsCode>",
            ""
    );

    /**
     * The template compares subjID with the empty string, choosing Tools.getRandomNumber(1000,
     * 1000000) as the subject in that case and the given value otherwise.
     */
    static String globalsAutoSubjectStr= String.join("\n",
            "<GlobalsCode>",
            "   String subjID= this.getURLParameter(\"subject\");",
            "   if (this.subjID.equals(\"\"))",
            "this.setSubject(Tools.getRandomNumber(1000, 1000000));",
            "   else this.setSubject(this.subjID);",
            "</GlobalsCode>",
            ""
    );

}
