/*
 * Builds a right-click menu of code templates for an RSyntaxTextArea. addPageMenu fills a Swing
 * JPopupMenu with nested JMenus, and each item inserts a prepared snippet at the caret when
 * clicked. Most snippets are also stored in a shared Hashtable under a menu-path string. Control
 * templates pass through CustomPopup.createInstanceName with a BaseControl.ControlType (plus a
 * count of 2 for several picture items) before insertion, while section, jump and reference
 * snippets go in exactly as written. The text area, CustomPopup, table and popup come in through
 * the constructor and are passed unchanged to GraphicsContainerPopup, EventBoxPopup and
 * EyeTrackerPopup, which add their menus partway through the sequence. The two final items, Rename
 * and ToString, rewrite the current selection in place instead of inserting a template.
 */
package ed.edprog.contextmenu;

import edrun.engine.controls.BaseControl;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Holds no menu state of its own beyond the four references it is given. All templates are static,
 * so every instance inserts the same texts and puts the same values into whichever table it was
 * handed.
 */
public class PagePopup
{
    /**
     * Every menu action writes into this editor. Listeners read its caret and selection only when
     * they fire, so text lands where the user last put the caret, not where it was when the menu
     * was built.
     */
    RSyntaxTextArea textArea;
    /**
     * Shared helper supplied by the caller. This class calls its addCompileMenu,
     * createInstanceName and addLibLookupMenu, and passes it on to the three sub-popup builders,
     * so all of them work against the same object.
     */
    CustomPopup cp;
    /**
     * Shared with the caller and the sub-popups. Each put stores a template under the literal key
     * written at that put, so keys do not follow menu labels on their own. Hashtable.put replaces
     * any value already under a key and throws on a null key or value. Every value put here is a
     * static template that is set when the class loads.
     */
    Hashtable<String, String> dictPopup;
    /**
     * Menu being filled. Items appear in the order of the add calls below, and separators mark off
     * groups, so moving an add call moves the item for the user.
     */
    JPopupMenu popup;

    /**
     * Only stores the four references as given, and nothing is added to the popup until
     * addPageMenu runs. Because the table and popup are not copied, entries and items added here
     * are visible to the caller and to the sub-popup builders that receive the same objects.
     */
    public PagePopup(CustomPopup customPopup, RSyntaxTextArea ta, Hashtable<String, String> dict, JPopupMenu pop)
    {
        this.cp= customPopup;
        this.textArea= ta;
        this.dictPopup= dict;
        this.popup= pop;
    }

    /**
     * Builds the whole menu in one pass. Each item gets a lambda that asks for the caret position
     * only when fired. A second call on the same popup appends a second copy of every menu, while
     * the table only has its keys overwritten with identical strings. The templates used here are
     * declared further down, but they are static and initialized when the class loads, so they are
     * already set whenever this runs.
     */
    void addPageMenu()
    {
        // Runs before any menu in this method is added, so anything it places on the popup stays
        // above the Text menu.
        cp.addCompileMenu();
        JMenu textMenu= new JMenu("Text");
        JMenuItem textMenuItem= new JMenuItem("Text");
        // createInstanceName receives the raw template and the control type. Its return value, not
        // the template, is what goes into the text area. The template marks each spot for the
        // control's name with <>.
        textMenuItem.addActionListener(event -> { textArea.insert(cp.createInstanceName(textCreateStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition()); });
        textMenu.add(textMenuItem);
        // The table keeps the raw template with its <> placeholders, not the text
        // createInstanceName would produce, so anything reading this entry gets the unresolved
        // form.
        dictPopup.put("Text->Text", textCreateStr);
        JMenuItem textMenuItem2= new JMenuItem("Left/Right Text for rating");
        textMenuItem2.addActionListener(event -> { textArea.insert(cp.createInstanceName(textLeftRightStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition()); });
        textMenu.add(textMenuItem2);
        dictPopup.put("Text->Left/Right Text for rating", textLeftRightStr);
        JMenuItem textMenuItem3= new JMenuItem("TextInput");
        // Uses its own TEXTINPUT type. Its template also declares a fixed-name buttonSubmit and
        // carries a <Frame> section, so one insertion adds two controls and frame logic.
        textMenuItem3.addActionListener(event -> { textArea.insert(cp.createInstanceName(textInputCreateStr, BaseControl.ControlType.TEXTINPUT), textArea.getCaretPosition()); });
        textMenu.add(textMenuItem3);
        dictPopup.put("Text->TextInput", textInputCreateStr);
        JMenuItem textMenuItem4= new JMenuItem("Text with AOI boxes");
        // Text with AOI boxes has a separate TEXTAOI type. Its template is the plain text layout
        // with a fixed height of 100, a space width and a red border.
        textMenuItem4.addActionListener(event -> { textArea.insert(cp.createInstanceName(textAOICreateStr, BaseControl.ControlType.TEXTAOI), textArea.getCaretPosition()); });
        textMenu.add(textMenuItem4);
        dictPopup.put("Text->Text with AOI boxes",textAOICreateStr);
        popup.add(textMenu);

        JMenu pictureMenu= new JMenu("Picture");
        JMenuItem pictureNormalMenu= new JMenuItem("Picture");
        // Uses the two-argument createInstanceName with PICTURE and a template whose <>
        // placeholders name a single control.
        pictureNormalMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(pictureCreateStr, BaseControl.ControlType.PICTURE), textArea.getCaretPosition()); });
        pictureMenu.add(pictureNormalMenu);
        dictPopup.put("Picture->Picture", pictureCreateStr);
        JMenuItem pic2Menu= new JMenuItem("Pics 2");
        // Unlike the single picture, the two-picture templates go to createInstanceName with a
        // third argument of 2. They use numbered placeholders <1> and <2> instead of <>, one per
        // PictureControl.
        pic2Menu.addActionListener(event -> { textArea.insert(cp.createInstanceName(picture2Str, BaseControl.ControlType.PICTURE, 2), textArea.getCaretPosition()); });
        pictureMenu.add(pic2Menu);
        dictPopup.put("Picture->Pics 2", picture2Str);
        JMenuItem subjectPositionMenu= new JMenuItem("Pics 2 - position by subject number");
        // Inserts the pair whose template computes its own x positions from the subject number and
        // stores them as trial items. The next item's template instead reads positions from
        // this.globals.
        subjectPositionMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(picturePosBySubjectStr, BaseControl.ControlType.PICTURE, 2), textArea.getCaretPosition()); });
        pictureMenu.add(subjectPositionMenu);
        dictPopup.put("Picture->Pics 2 - position by subject number", picturePosBySubjectStr);
        JMenuItem subjectCodePositionMenu= new JMenuItem("Pics 2 - position (code page) by subject number");
        subjectCodePositionMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(picturePosCodeBySubjectStr, BaseControl.ControlType.PICTURE, 2), textArea.getCaretPosition()); });
        pictureMenu.add(subjectCodePositionMenu);
        dictPopup.put("Picture->Pics 2 - position (code page) by subject number", picturePosCodeBySubjectStr);
        JMenuItem matrixMenu= new JMenuItem("Matrix");
        // Matrix passes PICTURE with a count of 2 like the Pics 2 items. Its template builds its
        // pictures in a loop, with names formed from "picture" plus an index, and contains no <1>
        // or <2> placeholders.
        matrixMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(matrixStr, BaseControl.ControlType.PICTURE, 2), textArea.getCaretPosition()); });
        pictureMenu.add(matrixMenu);
        dictPopup.put("Picture->Matrix", matrixStr);
        popup.add(pictureMenu);

        JMenu buttonMenu= new JMenu("Button");
        JMenuItem buttonControlMenu= new JMenuItem("Button");
        buttonControlMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(buttonCreateStr, BaseControl.ControlType.BUTTON), textArea.getCaretPosition()); });
        buttonMenu.add(buttonControlMenu);
        dictPopup.put("Button->Button", buttonCreateStr);
        JMenuItem jmpButtonCreateMenu= new JMenuItem("Navigation Buttons");
        // The navigation template names its buttons buttonLeft and buttonRight outright. The
        // Finish snippets of the next items test for the name buttonLeft, so these pieces only fit
        // together while those names match.
        jmpButtonCreateMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(jumpButtonCreateStr, BaseControl.ControlType.BUTTON), textArea.getCaretPosition()); });
        buttonMenu.add(jmpButtonCreateMenu);
        dictPopup.put("Button->Navigation Buttons", jumpButtonCreateStr);
        JMenuItem jmpButtonEnableMenu= new JMenuItem("Navigation Button enable - Frame");
        // From here to the end of this menu, items insert their template as it stands, without
        // createInstanceName. These templates hold only <Frame> or <Finish> sections that refer to
        // buttons by fixed name, and contain no placeholders.
        jmpButtonEnableMenu.addActionListener(event -> { textArea.insert(buttonEnableStr, textArea.getCaretPosition()); });
        buttonMenu.add(jmpButtonEnableMenu);
        dictPopup.put("Button->Navigation Button enable - Frame", buttonEnableStr);
        JMenuItem jmpButtonControlMenu= new JMenuItem("Navigation Button - Finish");
        jmpButtonControlMenu.addActionListener(event -> { textArea.insert(jumpButtonStr, textArea.getCaretPosition()); });
        buttonMenu.add(jmpButtonControlMenu);
        dictPopup.put("Button->Navigation Button - Finish", jumpButtonStr);
        JMenuItem jmpButtonPrevTrialControlMenu= new JMenuItem("Navigation Button Previous trial - Finish");
        jmpButtonPrevTrialControlMenu.addActionListener(event -> { textArea.insert(jumpButtonPrevTrialStr, textArea.getCaretPosition()); });
        buttonMenu.add(jmpButtonPrevTrialControlMenu);
        dictPopup.put("Button->Navigation Button Previous trial - Finish", jumpButtonPrevTrialStr);
        // Button items that only add sections still get table entries, so the table covers the
        // finish and frame snippets as well as the control templates.
        popup.add(buttonMenu);

        JMenu soundMenu= new JMenu("Sound");
        JMenuItem soundCreateMenu= new JMenuItem("Sound");
        soundCreateMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(soundCreateStr, BaseControl.ControlType.SOUND), textArea.getCaretPosition()); });
        soundMenu.add(soundCreateMenu);
        // Both Sound keys are the bare item label with no "Sound->" prefix. Code that looks
        // entries up must use the exact strings written in these puts.
        dictPopup.put("Sound", soundCreateStr);
        JMenuItem soundTesterMenu= new JMenuItem("Sound tester");
        // The tester template declares its own fixed-name soundTest, pictureSpk and button1
        // controls. That is why it is inserted verbatim instead of being passed through
        // createInstanceName.
        soundTesterMenu.addActionListener(event -> { textArea.insert(soundTesterStr, textArea.getCaretPosition()); });
        soundMenu.add(soundTesterMenu);
        dictPopup.put("Sound tester", soundTesterStr);
        popup.add(soundMenu);

        // Video is a plain item placed directly on the popup, not inside a submenu, so it fires
        // without opening a cascade. Its key is likewise the bare label.
        JMenuItem videoMenu= new JMenuItem("Video");
        videoMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(videoCreateStr, BaseControl.ControlType.VIDEO), textArea.getCaretPosition()); });
        popup.add(videoMenu);
        dictPopup.put("Video", videoCreateStr);

        JMenu multiSelectionMenu= new JMenu("MultiSelection");
        JMenuItem multiSelectionControlWhiteMenu= new JMenuItem("MultiSelection - White style");
        // Both MultiSelection styles use the MULTI_SELECTION type and differ in the colours their
        // templates set. The blue one also carries comment lines listing the list-file headers the
        // control expects.
        multiSelectionControlWhiteMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(multiSelectionWhiteStr, BaseControl.ControlType.MULTI_SELECTION), textArea.getCaretPosition()); });
        multiSelectionMenu.add(multiSelectionControlWhiteMenu);
        dictPopup.put("MultiSelection->MultiSelection - White style", multiSelectionWhiteStr);
        JMenuItem multiSelectionControlBlueMenu= new JMenuItem("MultiSelection - Blue style");
        multiSelectionControlBlueMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(multiSelectionBlueStr, BaseControl.ControlType.MULTI_SELECTION), textArea.getCaretPosition()); });
        multiSelectionMenu.add(multiSelectionControlBlueMenu);
        dictPopup.put("MultiSelection->MultiSelection - Blue style", multiSelectionBlueStr);
        popup.add(multiSelectionMenu);

        JMenu selectionMenu= new JMenu("Selection");
        JMenuItem selectionControlMenu= new JMenuItem("Selection");
        // The selection template reads the trial item "Type" when the generated page runs to
        // choose checkbox or radio button, so one inserted snippet serves both kinds of list row.
        selectionControlMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(selectionStr, BaseControl.ControlType.SELECTION), textArea.getCaretPosition()); });
        selectionMenu.add(selectionControlMenu);
        dictPopup.put("Selection->Selection", selectionStr);
        popup.add(selectionMenu);

        JMenu dropDownMenu= new JMenu("DropDown");
        JMenuItem dropDownControlMenu= new JMenuItem("DropDown");
        dropDownControlMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(dropDownListStr, BaseControl.ControlType.DROPDOWN), textArea.getCaretPosition()); });
        dropDownMenu.add(dropDownControlMenu);
        dictPopup.put("DropDown->DropDown", dropDownListStr);
        popup.add(dropDownMenu);

        JMenu ratingMenu= new JMenu("Rating");
        JMenuItem ratingControlMenu= new JMenuItem("Rating");
        // The rating template's own <Finish> section is wrapped in a block comment. By default
        // only its <Frame> section takes effect, enabling buttonSubmit once something is selected.
        ratingControlMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(ratingStr, BaseControl.ControlType.RATING), textArea.getCaretPosition()); });
        ratingMenu.add(ratingControlMenu);
        dictPopup.put("Rating->Rating", ratingStr);
        popup.add(ratingMenu);

        JMenu sliderMenu= new JMenu("Slider");
        JMenuItem sliderControlMenu= new JMenuItem("Slider");
        sliderControlMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(sliderStr, BaseControl.ControlType.SLIDER), textArea.getCaretPosition()); });
        sliderMenu.add(sliderControlMenu);
        dictPopup.put("Slider->Slider", sliderStr);
        JMenuItem vasControlMenu= new JMenuItem("VAS");
        // VAS sits in the Slider menu but passes its own VAS type, and its template uses
        // VasControl rather than SliderControl.
        vasControlMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(vasStr, BaseControl.ControlType.VAS), textArea.getCaretPosition()); });
        sliderMenu.add(vasControlMenu);
        dictPopup.put("Slider->VAS", vasStr);
        popup.add(sliderMenu);

        JMenu progressMenu= new JMenu("Progress");
        JMenuItem progressControlMenu= new JMenuItem("Progress");
        // The progress template sets its range and position from calls on the generated page, so
        // those numbers are computed when that page runs, not when the menu is built.
        progressControlMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(progressInit_Str, BaseControl.ControlType.PROGRESS), textArea.getCaretPosition()); });
        progressMenu.add(progressControlMenu);
        dictPopup.put("Progress->Progress", progressInit_Str);
        popup.add(progressMenu);

        JMenu recordMenu= new JMenu("Record");
        JMenuItem recordCreateMenu= new JMenuItem("Record create");
        // Every record item passes the RECORD type, yet these templates name their controls
        // outright (record1, text1, picture1) rather than with <>. The Finish sections refer to
        // those fixed field names.
        recordCreateMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(recordCreateStr, BaseControl.ControlType.RECORD), textArea.getCaretPosition());});
        recordMenu.add(recordCreateMenu);
        dictPopup.put("Record->Record create", recordCreateStr);
        JMenuItem recordSingleMenu= new JMenuItem("Record single page");
        // Record single page and its picture and globals variants each carry their own <Finish>
        // section. Inserting one of them together with Record - Finish therefore puts two <Finish>
        // blocks into the text.
        recordSingleMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(recordSingleStr, BaseControl.ControlType.RECORD), textArea.getCaretPosition());});
        recordMenu.add(recordSingleMenu);
        dictPopup.put("Record->Record single page", recordSingleStr);
        JMenuItem recordSinglePicMenu= new JMenuItem("Record single page (Picture)");
        recordSinglePicMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(recordSinglePicStr, BaseControl.ControlType.RECORD), textArea.getCaretPosition()); });
        recordMenu.add(recordSinglePicMenu);
        dictPopup.put("Record->Record single page (Picture)", recordSinglePicStr);
        JMenuItem recordFinishMenu= new JMenuItem("Record - Finish");
        // Inserts only a <Finish> section that expects fields named recordControl and text1 on the
        // page, as declared by the record single page template.
        recordFinishMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(recordFinishStr, BaseControl.ControlType.RECORD), textArea.getCaretPosition());});
        recordMenu.add(recordFinishMenu);
        dictPopup.put("Record->Record - Finish", recordFinishStr);
        JMenuItem recordSingleGlobalsMenu= new JMenuItem("Record single page - using globals");
        recordSingleGlobalsMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(recordUsingGlobalSingleStr, BaseControl.ControlType.RECORD), textArea.getCaretPosition());});
        recordMenu.add(recordSingleGlobalsMenu);
        dictPopup.put("Record->Record single page - using globals", recordUsingGlobalSingleStr);
        JMenuItem vuMeterMenu= new JMenuItem("VU meter");
        // The two VU meter entries use the VU_METER type and appear in the Record menu, but their
        // keys carry no "Record->" prefix.
        vuMeterMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(recordVUStr, BaseControl.ControlType.VU_METER), textArea.getCaretPosition());});
        recordMenu.add(vuMeterMenu);
        dictPopup.put("VU meter", recordVUStr);
        JMenuItem vuMeterOnlyMenu= new JMenuItem("VU meter - only");
        vuMeterOnlyMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(recordVUOnlyStr, BaseControl.ControlType.VU_METER), textArea.getCaretPosition());});
        recordMenu.add(vuMeterOnlyMenu);
        dictPopup.put("VU meter - only", recordVUOnlyStr);
        popup.add(recordMenu);

        // The graphics container menu is built here so it lands between Record and IOPort. It
        // receives this object's text area, table and popup, so its entries join the same menu and
        // the same table.
        GraphicsContainerPopup graphicsContainer= new GraphicsContainerPopup(cp, this.textArea, this.dictPopup, this.popup);
        graphicsContainer.addGraphicsContainerMenu();

        JMenu ioPortMenu= new JMenu("IOPort");
        JMenuItem parallelMenu= new JMenuItem("Parallel port");
        // PARALLEL and PARALLELIN are distinct types. The examples item further down also passes
        // PARALLEL; its template holds sample calls on this.globals.parallel1 and on
        // ParallelControl static methods.
        parallelMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(parallelStr, BaseControl.ControlType.PARALLEL), textArea.getCaretPosition()); });
        ioPortMenu.add(parallelMenu);
        dictPopup.put("IOPort->Parallel port", parallelStr);
        JMenuItem parallelInMenu= new JMenuItem("Parallel port in");
        parallelInMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(parallelInStr, BaseControl.ControlType.PARALLELIN), textArea.getCaretPosition()); });
        ioPortMenu.add(parallelInMenu);
        dictPopup.put("IOPort->Parallel port in", parallelInStr);
        JMenuItem parallelCmdMenu= new JMenuItem("Parallel port examples");
        parallelCmdMenu.addActionListener(event -> { textArea.insert(cp.createInstanceName(parallelCmdStr, BaseControl.ControlType.PARALLEL), textArea.getCaretPosition()); });
        ioPortMenu.add(parallelCmdMenu);
        dictPopup.put("IOPort->Parallel port examples", parallelCmdStr);
        popup.add(ioPortMenu);

        // Event box, then eye tracker menus follow IOPort in that order. Like the graphics
        // builder, each gets the same text area, table and popup, so their keys share one
        // namespace with these and a repeated key would replace the earlier value.
        EventBoxPopup eventBoxPopup= new EventBoxPopup(this.cp, this.textArea, dictPopup, this.popup);
        eventBoxPopup.addEventBoxMenu();

        EyeTrackerPopup eyeTrackerPopup= new EyeTrackerPopup(this.cp, this.textArea, dictPopup, this.popup);
        eyeTrackerPopup.addEyeTrackerMenu();

        // Splits the control-creating menus above from the flow-control, section and code menus
        // below.
        this.popup.addSeparator();

        JMenu jumpMenu= new JMenu("Jump");
        JMenuItem jumpToMenu= new JMenuItem("Jump to ...");
        // Jump items insert one-line calls carrying literal arguments, such as jumpTo("page1") or
        // gotoTrial(5, ...), and none of them pass through createInstanceName.
        jumpToMenu.addActionListener(event -> { textArea.insert(jumpToStr, textArea.getCaretPosition()); });
        jumpMenu.add(jumpToMenu);
        dictPopup.put("Jump->Jump to ...", jumpToStr);
        JMenuItem jumpToStartOfTrialMenu= new JMenuItem("Jump to start of trial");
        jumpToStartOfTrialMenu.addActionListener(event -> { textArea.insert(jumpToStartOfTrialStr, textArea.getCaretPosition()); });
        jumpMenu.add(jumpToStartOfTrialMenu);
        dictPopup.put("Jump->Jump to start of trial", jumpToStartOfTrialStr);
        JMenuItem jumpToEndOfTrialMenu= new JMenuItem("Jump to end of trial");
        jumpToEndOfTrialMenu.addActionListener(event -> { textArea.insert(jumpToEndOfTrialStr, textArea.getCaretPosition()); });
        jumpMenu.add(jumpToEndOfTrialMenu);
        dictPopup.put("Jump->Jump to end of trial", jumpToEndOfTrialStr);
        JMenuItem gotoFirstTrialMenu= new JMenuItem("Goto first trial");
        gotoFirstTrialMenu.addActionListener(event -> { textArea.insert(gotoFirstTrialStr, textArea.getCaretPosition()); });
        jumpMenu.add(gotoFirstTrialMenu);
        // The key reads "Jump->Jump to first trial" while the item label reads "Goto first trial".
        // As everywhere in this method, the key is the string spelled out in the put, not the
        // label.
        dictPopup.put("Jump->Jump to first trial", gotoFirstTrialStr);
        JMenuItem gotoPrevTrialMenu= new JMenuItem("Goto previous trial");
        gotoPrevTrialMenu.addActionListener(event -> { textArea.insert(gotoPrevTrialStr, textArea.getCaretPosition()); });
        jumpMenu.add(gotoPrevTrialMenu);
        dictPopup.put("Jump->Jump to previous trial", gotoPrevTrialStr);
        JMenuItem gotoTrialMenu= new JMenuItem("Goto trial ...");
        // Inserts gotoTrial with the literal index 5 and NOSAVE. Both are plain text in the editor
        // once inserted.
        gotoTrialMenu.addActionListener(event -> { textArea.insert(gotoTrialStr, textArea.getCaretPosition()); });
        jumpMenu.add(gotoTrialMenu);
        dictPopup.put("Jump->Jump to trial ...", gotoTrialStr);
        JMenuItem gotoLastTrialMenu= new JMenuItem("Goto last trial");
        gotoLastTrialMenu.addActionListener(event -> { textArea.insert(gotoLastTrialStr, textArea.getCaretPosition()); });
        jumpMenu.add(gotoLastTrialMenu);
        dictPopup.put("Jump->Jump to last trial", gotoLastTrialStr);
        JMenuItem repeatTrialMenu= new JMenuItem("Repeat trial");
        repeatTrialMenu.addActionListener(event -> { textArea.insert(repeatTrialStr, textArea.getCaretPosition()); });
        jumpMenu.add(repeatTrialMenu);
        dictPopup.put("Jump->Repeat trial", repeatTrialStr);
        JMenuItem endListMenu= new JMenuItem("End list immediately");
        endListMenu.addActionListener(event -> { textArea.insert(endListStr, textArea.getCaretPosition()); });
        jumpMenu.add(endListMenu);
        dictPopup.put("Jump->End list immediately", endListStr);
        JMenuItem quitMenu= new JMenuItem("Quit experiment");
        // The quit template also carries a commented-out call to the variant without saving.
        quitMenu.addActionListener(event -> { textArea.insert(quitStr, textArea.getCaretPosition()); });
        jumpMenu.add(quitMenu);
        dictPopup.put("Jump->Quit experiment", quitStr);
        popup.add(jumpMenu);

        JMenu sectionMenu= new JMenu("Section");
        // Section is added to the popup before its submenus are filled. Swing shows whatever
        // children a JMenu holds when it opens, so items added afterwards still appear.
        popup.add(sectionMenu);
        JMenu frameMenu= new JMenu("Frame");
        JMenuItem frameOnlyMenu= new JMenuItem("Frame");
        // Section items insert bare tag pairs such as <Frame> and </Frame> with blank or commented
        // lines between them. The inserted text ends with a newline, so the next line starts
        // cleanly.
        frameOnlyMenu.addActionListener(event -> { textArea.insert(frameStr, textArea.getCaretPosition()); });
        frameMenu.add(frameOnlyMenu);
        dictPopup.put("Frame->Frame", frameStr);
        JMenuItem framePictureMenu= new JMenuItem("Move picture");
        // The move template assumes a control field named picture1 on the page and requests a
        // redraw every frame.
        framePictureMenu.addActionListener(event -> { textArea.insert(framePictureMoveStr, textArea.getCaretPosition()); });
        frameMenu.add(framePictureMenu);
        dictPopup.put("Frame->Move picture", framePictureMoveStr);
        sectionMenu.add(frameMenu);

        JMenu afterInitMenu= new JMenu("AfterInit");
        JMenuItem afterInitOnlyMenu= new JMenuItem("AfterInit");
        afterInitOnlyMenu.addActionListener(event -> { textArea.insert(afterInitOnlyStr, textArea.getCaretPosition()); });
        afterInitMenu.add(afterInitOnlyMenu);
        dictPopup.put("AfterInit->AfterInit", afterInitOnlyStr);
        JMenuItem afterInitCrossMenu= new JMenuItem("AfterInit, cross over picture");
        // The cross template declares graphics1 and graphics2 itself, but draws from the bounds of
        // a picture1 that must already be on the page.
        afterInitCrossMenu.addActionListener(event -> { textArea.insert(afterInitCrossStr, textArea.getCaretPosition()); });
        afterInitMenu.add(afterInitCrossMenu);
        dictPopup.put("AfterInit->AfterInit, cross over picture", afterInitCrossStr);
        sectionMenu.add(afterInitMenu);

        JMenuItem vSyncMenu= new JMenuItem("Vsync");
        vSyncMenu.addActionListener(event -> { textArea.insert(vSyncStr, textArea.getCaretPosition()); });
        // Keys under Section start with the submenu name, such as "Frame->Frame", and drop
        // "Section". The Vsync key is the bare label.
        dictPopup.put("Vsync", vSyncStr);
        sectionMenu.add(vSyncMenu);

        JMenu finishMenu= new JMenu("Finish");
        JMenuItem finishOnlyMenu= new JMenuItem("Finish");
        finishOnlyMenu.addActionListener(event -> { textArea.insert(finishStr, textArea.getCaretPosition()); });
        finishMenu.add(finishOnlyMenu);
        dictPopup.put("Finish->Finish", finishStr);
        // Nested inside Finish. Its two items insert reference lists of method signatures, not
        // runnable statements, and their keys skip the nested submenu's name.
        JMenu finishKeyMouseAPIMenu= new JMenu("Keyboard/mouse API");
        finishMenu.add(finishKeyMouseAPIMenu);
        JMenuItem finishKeyAPIMenu= new JMenuItem("Keyboard API");
        finishKeyAPIMenu.addActionListener(event -> { textArea.insert(finishKeyAPIStr, textArea.getCaretPosition()); });
        finishKeyMouseAPIMenu.add(finishKeyAPIMenu);
        dictPopup.put("Finish->Keyboard API", finishKeyAPIStr);
        JMenuItem finishMouseAPIMenu= new JMenuItem("Mouse API");
        finishMouseAPIMenu.addActionListener(event -> { textArea.insert(finishMouseAPIStr, textArea.getCaretPosition()); });
        finishKeyMouseAPIMenu.add(finishMouseAPIMenu);
        dictPopup.put("Finish->Mouse API", finishMouseAPIStr);
        JMenuItem finishPictureBorderMenu= new JMenuItem("Picture, confirmation border");
        // The border template expects picture1, picture2 and a numeric field x1, all of which the
        // position-by-subject picture template declares.
        finishPictureBorderMenu.addActionListener(event -> { textArea.insert(finishPictureBorderStr, textArea.getCaretPosition()); });
        finishMenu.add(finishPictureBorderMenu);
        dictPopup.put("Finish->Picture, confirmation border", finishPictureBorderStr);
        JMenuItem finishPictureFeedbackMenu= new JMenuItem("Picture, feedback/accuracy");
        finishPictureFeedbackMenu.addActionListener(event -> { textArea.insert(finishPictureFeedbackStr, textArea.getCaretPosition()); });
        finishMenu.add(finishPictureFeedbackMenu);
        dictPopup.put("Finish->Picture, feedback/accuracy", finishPictureFeedbackStr);
        JMenuItem finishMultiClickMenu= new JMenuItem("Picture, multi click");
        // Inserts a <Finish> section that calls this.soundTest, a control that only the Sound
        // tester item declares.
        finishMultiClickMenu.addActionListener(event -> { textArea.insert(finishMultiClickStr, textArea.getCaretPosition()); });
        finishMenu.add(finishMultiClickMenu);
        dictPopup.put("Finish->Picture, multi click", finishMultiClickStr);
        sectionMenu.add(finishMenu);

        JMenuItem debugMenu= new JMenuItem("Debug");
        // From Debug through the Code snippets menu, items are not put in the table; only their
        // listeners hold the text. The debug line names a variable var1.
        debugMenu.addActionListener(event -> { textArea.insert(debugStr, textArea.getCaretPosition()); });
        popup.add(debugMenu);

        JMenu edJavaCodeMenu= new JMenu("Code ED/Java");
        JMenuItem edCodeMenu= new JMenuItem("ED code section");
        // The ED and JS items insert empty <EDCode> and <JSCode> tag pairs, the same markers the
        // matrix template uses to hold runtime-specific lines.
        edCodeMenu.addActionListener(event -> { textArea.insert(edCodeStr, textArea.getCaretPosition()); });
        edJavaCodeMenu.add(edCodeMenu);
        JMenuItem jsCodeMenu= new JMenuItem("JS code section");
        jsCodeMenu.addActionListener(event -> { textArea.insert(jsCodeStr, textArea.getCaretPosition()); });
        edJavaCodeMenu.add(jsCodeMenu);
        JMenuItem edJsCodeMenu= new JMenuItem("ED/JS code section");
        // Inserts the ED section, then the JS section, each at the caret position read just before
        // that insert. The second read therefore sees the text area after the first insert has
        // changed it.
        edJsCodeMenu.addActionListener(event -> { textArea.insert(edCodeStr, textArea.getCaretPosition()); textArea.insert(jsCodeStr, textArea.getCaretPosition()); });
        edJavaCodeMenu.add(edJsCodeMenu);
        popup.add(edJavaCodeMenu);

        JMenu codeSnippetsMenu= new JMenu("Code snippets");
        JMenuItem trialUserDataMenu= new JMenuItem("Trial/UserData");
        // Trial/UserData inserts only comment lines, so it adds no executable code where it lands.
        trialUserDataMenu.addActionListener(event -> { textArea.insert(trialUserDataStr, textArea.getCaretPosition()); });
        codeSnippetsMenu.add(trialUserDataMenu);
        JMenuItem selfPacedMenu= new JMenuItem("Self-paced");
        selfPacedMenu.addActionListener(event -> { textArea.insert(selfPacedStr, textArea.getCaretPosition()); });
        codeSnippetsMenu.add(selfPacedMenu);
        JMenuItem getOtherPageMenu= new JMenuItem("Get other page/code/list");
        getOtherPageMenu.addActionListener(event -> { textArea.insert(getOtherPageListStr, textArea.getCaretPosition()); });
        codeSnippetsMenu.add(getOtherPageMenu);
        JMenuItem allSnippetsMenu= new JMenuItem("Various code snippets");
        // The various-snippets text prefixes each line with the runtime it applies to (ED, JS, or
        // both), so it is reference material rather than a block to run as is.
        allSnippetsMenu.addActionListener(event -> { textArea.insert(allSnippetsStr, textArea.getCaretPosition()); });
        codeSnippetsMenu.add(allSnippetsMenu);
        popup.add(codeSnippetsMenu);
        popup.addSeparator();

        // The library lookup submenu is whatever cp.addLibLookupMenu returns, placed between two
        // separators.
        popup.add(this.cp.addLibLookupMenu());
        popup.addSeparator();

        JMenuItem renameMenu= new JMenuItem("Rename");
        // Rename and ToString act on the current selection, not the caret. Both methods return a
        // String that these listeners discard.
        renameMenu.addActionListener(event -> { this.renameBlock(); });
        popup.add(renameMenu);
        JMenuItem toStringMenu= new JMenuItem("ToString");
        toStringMenu.addActionListener(event -> { this.toStringBlock(); });
        popup.add(toStringMenu);
    }

    /**
     * Renames a declared variable within the selected text only. The pattern finds the first
     * "[Type] name = new Type" form, with any spaces around "=" and after "new"; group 2 is the
     * name. For TextControl text1= new TextControl("text1"); group 1 is TextControl, group 2 is
     * text1 and group 3 is TextControl. With no selection, or no such declaration in it, the text
     * is left as is. It always returns an empty string.
     */
    String renameBlock()
    {
        String selText= this.textArea.getSelectedText();
        Pattern p;
        Matcher m;

        // getSelectedText gives null when nothing is selected, and the length test also turns away
        // an empty selection, so neither case reaches the pattern.
        if (selText != null && selText.length() > 0)
        {
            // The leading type is optional, so "text1 = new TextControl" also matches. The name
            // must start with a lowercase letter and may continue with letters and digits, but not
            // "_".
            p= Pattern.compile("([A-Z]+[A-Za-z]*)? *([a-z]+[A-Za-z0-9]*) *= *new *([A-Z]+[A-Za-z]*)");
            m= p.matcher(selText);

            // find takes the first match anywhere in the selection. With several declarations
            // selected, only the first one's name is renamed, though all its whole-word uses in
            // the selection change.
            if (m.find() && m.groupCount() >= 3)
            {
                String variable= m.group(2);
                // The replacement name is read afterwards from renameSelected.newValue; this
                // method supplies only the old name to the constructor.
                RenameSelected renameSelected= new RenameSelected(variable);

                // An occurrence counts only when no letter, digit or '_' stands right before or
                // after it, also at the start or end of the selection. With "text1", the selection
                // "text1.setX(0.5); new TextControl(\"text1\")" has both occurrences replaced,
                // including the one inside the string literal, while "text10" and "text1_count"
                // are left alone.
                p= Pattern.compile(String.format("(?<![A-Za-z0-9_])%s(?![A-Za-z0-9_])", variable));
                // Group 2 admits only letters and digits, so the name can go straight into the
                // lookaround pattern above with no regex quoting. The matcher runs over the
                // selected text read again, which holds the same text as selText.
                m= p.matcher(this.textArea.getSelectedText());

                // newValue is quoted, so "$" and "\" in it stand for themselves.
                // replaceSelection swaps the whole selection for the result, and undo sees it as a
                // single edit.
                this.textArea.replaceSelection(m.replaceAll(Matcher.quoteReplacement(renameSelected.newValue)));
            }
        }

        // The result carries no information; callers in this class ignore it.
        return "";
    }

    /**
     * Wraps each selected line in double quotes and adds a comma after every line but the last.
     * The result fits inside a String.join("\n", ...) call like the templates below. For a
     * selection of abc and def on two lines it produces "abc", then "def" on the next line.
     * Characters inside each line are copied as they are. It always returns an empty string.
     */
    String toStringBlock()
    {
        String selText= this.textArea.getSelectedText();
        String selAr[];

        if (selText != null && selText.length() > 0)
        {
            // split drops trailing empty strings, so a selection ending in a newline loses that
            // final line break in the replacement. Blank lines in the middle become "", entries,
            // and a line ending in a carriage return keeps it inside its quotes.
            selAr= selText.split("\n");
            for (int i= 0; i < selAr.length; i++)
            {
                selAr[i]= "\"" + selAr[i] + "\"";
                // The last element is skipped so the list ends without a trailing comma, ready to
                // close the join call.
                if (i != selAr.length-1)
                    selAr[i]+= ",";
            }

            String s= String.join("\n", selAr);
            // replaceSelection swaps the selected block for the joined result as one edit, leaving
            // text outside the selection untouched.
            this.textArea.replaceSelection(s);
        }

        return "";
    }

    /**
     * A TextControl template in which <> marks every spot where the control's name goes. Position
     * and size use fractions on the same scale as the matrix template below, where 1 is the full
     * width. The setText block wraps String.join so text lines can go between its quotes. The two
     * empty entries at the end make the text close with a newline and a blank line.
     */
    static String textCreateStr= String.join("\n",
            "TextControl <>= new TextControl(\"<>\");",
            "//<>.setText(\"\");",
            "//<>.setText(this.globals.allText.get(\"instr1Text\"));",
            "<>.setText(String.join(\"\\n\",",
            "\"\"",
            "));",
            "<>.setX(0.5);",
            "<>.setY(0.5);",
            "<>.setWidth(0.5);",
            "<>.setHeight(0.5);",
            "<>.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<>.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "<>.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "<>.setForeColor(Color.BLACK);",
            "//<>.setBackColor(Color.WHITE);",
            "<>.setHorizAlign(TextControl.HorizAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<>.setVertAlign(TextControl.VertAlign.CENTER); //TOP, CENTER, BOTTOM",
            "//<>.setBreakWords(true); //EDWeb only: wordwrap for special languages",
            "<>.setBorderWidth(0);",
            "<>.setBorderColor(Color.BLACK);",
            "<>.setDrawBackColorNarrow(false);",
            "<>.setBackColorMarginHorizVert(0, 0);",
            "<>.setValidClick(false);",
            "<>.setUseHTML(false); //use <font color='color'>...</font>, works only with HorizAlign.LEFT",
            "//<>.setBreakWords(true); //JS: correct wrapping Chinese",
            "this.addControl(<>);",
            "",
            "");

    /**
     * A left/right label pair for a rating scale, placed at y 0.6 rather than 0.5, with a dark
     * grey background and its height line commented out.
     */
    static String textLeftRightStr= String.join("\n",
            "TextLeftRightControl <>= new TextLeftRightControl(\"<>\");",
            "<>.setTextLeft(\"...\");",
            "<>.setTextRight(\"...\");",
            "<>.setX(0.5);",
            "<>.setY(0.6);",
            "<>.setWidth(0.5);",
            "//<>.setHeight(0.1);",
            "<>.setXAlign(BaseControl.XAlign.CENTER);",
            "<>.setYAlign(BaseControl.YAlign.CENTER);",
            "<>.setBackColor(Color.DARK_GRAY);",
            "<>.setForeColor(Color.BLACK);",
            "<>.setFont(this.globals.font1, Font.PLAIN, 14);",
            "<>.setBorderColor(Color.BLACK);",
            "<>.setBorderWidth(0);",
            "<>.setDrawBackColorNarrow(false);",
            "<>.setBackColorMarginHorizVert(0, 0);",
            "this.addControl(<>);",
            "",
            "");

    /**
     * The plain text layout applied to TextAOIControl. It uses a fixed height of 100 instead of
     * 0.5, a space width of 50 and a red border colour; the other settings match the plain text
     * template.
     */
    static String textAOICreateStr= String.join("\n",
            "TextAOIControl <>= new TextAOIControl(\"<>\");",
            "//<>.setText(\"\");",
            "//<>.setText(this.globals.allText.get(\"instr1Text\"));",
            "<>.setText(String.join(\"\\n\",",
            "\"\"",
            "));",
            "<>.setX(0.5);",
            "<>.setY(0.5);",
            "<>.setWidth(0.5);",
            "<>.setHeight(100);",
            "<>.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<>.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "<>.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "<>.setForeColor(Color.BLACK);",
            "//<>.setBackColor(Color.WHITE);",
            "<>.setHorizAlign(TextControl.HorizAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<>.setVertAlign(TextControl.VertAlign.CENTER); //TOP, CENTER, BOTTOM",
            "//<>.setBreakWords(true); //EDWeb only: wordwrap for special languages",
            "<>.setSpaceWidth(50); //-1 -> use real space distantant",
            "<>.setBorderWidth(0);",
            "<>.setBorderColor(Color.RED);",
            "<>.setDrawBackColorNarrow(false);",
            "<>.setBackColorMarginHorizVert(0, 0);",
            "<>.setValidClick(false);",
            "<>.setUseHTML(false); //use <font color='color'>...</font>, works only with HorizAlign.LEFT",
            "//<>.setBreakWords(true); //JS: correct wrapping Chinese",
            "this.addControl(<>);",
            "",
            "");

    /**
     * The <Frame> section keeps buttonSubmit in step with the input. When the text is non-empty
     * and the button is disabled, it enables it and asks for a redraw; when empty and enabled, it
     * disables it. A redraw is requested only on a change, not every frame. This string has no
     * trailing empty entries, so the insert ends right after </Frame> with no final newline.
     */
    static String textInputCreateStr= String.join("\n",
            "//single inputs: this.setKeyboard(\"{ANY}\"); this.setKeyboardCanEndPage(false);",
            "//multiple inputs: this.setKeyboard(\"{ANY}\"); this.setKeyboardCanEndPage(false); this.setMouseDownEnabled(true); this.setMouseCanEndPage(false); this.setValidClicksOnly(true);",
            "TextInputControl <>= new TextInputControl(\"<>\");",
            "<>.setText(\"\");",
            "<>.setX(0.1); <>.setXAlign(BaseControl.XAlign.LEFT); //LEFT, CENTER, RIGHT",
            "<>.setY(0.3); <>.setYAlign(BaseControl.YAlign.TOP); //TOP, CENTER, BOTTOM",
            "<>.setWidth(0.25);",
            "<>.setHeight(0);",
            "<>.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "<>.setConvertToCapitals(false);",
            "<>.setHorizAlign(TextControl.HorizAlign.LEFT);",
            "<>.setForeColor(Color.WHITE);",
            "<>.setBackColor(Color.BLUE);",
            "<>.setBorderWidth(1);",
            "<>.setBorderColor(Color.GRAY);",
            "<>.setActiveBorderColor(Color.BLACK);",
            "<>.setDrawBackColorNarrow(false);",
            "<>.setBackColorMarginHorizVert(3, 3);",
            "//<>.setMaxInput(1);",
            "<>.setUseBlinkingCursor(true);",
            "<>.setEndKey(\"{ENTER}\");",
            "<>.setAllowEnterAsTextInput(false);",
            "<>.setQuestion(\"[Question]\");",
            "<>.setQuestionFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setQuestionForeColor(Color.BLACK);",
            "//<>.setQuestionBackColor(Color.RED);",
            "<>.setQuestionOffsetY(10);",
            "<>.setQuestionAlign(BaseControl.QuestionAlign.LEFT);",
            "<>.setQuestionDrawBackColorNarrow(false);",
            "<>.setQuestionBackColorMarginHorizVert(0, 0);",
            "<>.setValidClick(false);",
            "this.addControl(<>);",
            "",
            "//only used when there is no setEndKey set.",
            "ButtonControl buttonSubmit = new ButtonControl(\"buttonSubmit\");",
            "buttonSubmit.setText(\"Submit\");",
            "buttonSubmit.setX(0.9);",
            "buttonSubmit.setY(0.85);",
            "buttonSubmit.setWidth(0.1);",
            "buttonSubmit.setHeight(0.1);",
            "buttonSubmit.setXAlign(BaseControl.XAlign.RIGHT); //LEFT, CENTER, RIGHT",
            "buttonSubmit.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "buttonSubmit.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "buttonSubmit.setForeColor(Color.WHITE);",
            "buttonSubmit.setBackColor(Color.DARK_GRAY);",
            "buttonSubmit.setBorderWidth(1);",
            "buttonSubmit.setBorderColor(Color.BLACK);",
            "buttonSubmit.setDrawBackColorNarrow(false);",
            "buttonSubmit.setBackColorMarginHorizVert(0, 0);",
            "buttonSubmit.setSelectedBackColor(Color.BLUE);",
            "buttonSubmit.setHideWhenInvalid(false);",
            "buttonSubmit.setEnabled(false);",
            "buttonSubmit.setZOrder(2);",
            "this.addControl(buttonSubmit);",
            "",
            "<Frame>",
            "   //only used when we have to end page with a submit button.",
            "   if (Tools.getLength(this.<>.getTextInput()) > 0)",
            "   {",
            "        if (!this.buttonSubmit.getEnabled())",
            "        {",
            "            this.buttonSubmit.setEnabled(true);",
            "            this.setInvalidate(true);",
            "        }",
            "   }",
            "   else",
            "   {",
            "        if (this.buttonSubmit.getEnabled())",
            "        {",
            "           this.buttonSubmit.setEnabled(false);",
            "           this.setInvalidate(true);",
            "        }",
            "   }",
            "</Frame>"
           );

    /**
     * A single picture at the centre, scaled with STRETCH_ASPECTRATIO, with z-order 10 (the button
     * templates use 2) and setValidClick(false).
     */
    static String pictureCreateStr= String.join("\n",
            "PictureControl <>= new PictureControl(\"<>\");",
            "<>.setPicture(\"\");",
            "<>.setX(0.5);",
            "<>.setY(0.5);",
            "<>.setWidth(0.5);",
            "<>.setHeight(0.5);",
            "//<>.setRadius(15);",
            "<>.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<>.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "<>.setScale(PictureControl.Scale.STRETCH_ASPECTRATIO);  //NONE, STRETCH, STRETCH_ASPECTRATIO, WIDTH, HEIGHT",
            "<>.setBorderWidth(0);",
            "<>.setBorderColor(Color.BLUE);",
            "<>.setZOrder(10);",
            "<>.setValidClick(false);",
            "this.addControl(<>);",
            "",
            ""
    );

    /**
     * A picture pair whose x positions come from this.globals.x1 and x2. codePicBySubjectStr below
     * assigns those on a code page, and this template only reads them.
     */
    static String picturePosCodeBySubjectStr = String.join("\n",
            "//x coordinates are set within code page",
            "PictureControl <1>= new PictureControl(\"<1>\");",
            "<1>.setPicture(\"\");",
            "<1>.setX(this.globals.x1);",
            "<1>.setY(0.5);",
            "<1>.setWidth(0.25);",
            "<1>.setHeight(0.25);",
            "//<1>.setRadius(15);",
            "<1>.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<1>.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "<1>.setScale(PictureControl.Scale.WIDTH); //NONE, STRETCH, STRETCH_ASPECTRATIO, WIDTH, HEIGHT",
            "<1>.setBorderWidth(0);",
            "<1>.setBorderColor(Color.BLUE);",
            "<1>.setZOrder(10);",
            "<1>.setValidClick(false);",
            "this.addControl(<1>);",
            "",
            "PictureControl <2>= new PictureControl(\"<2>\");",
            "<2>.setPicture(\"\");",
            "<2>.setX(this.globals.x2);",
            "<2>.setY(0.5);",
            "<2>.setWidth(0.25);",
            "<2>.setHeight(0.25);",
            "//<2>.setRadius(15);",
            "<2>.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<2>.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "<2>.setScale(PictureControl.Scale.WIDTH); //NONE, STRETCH, STRETCH_ASPECTRATIO, WIDTH, HEIGHT",
            "<2>.setBorderWidth(0);",
            "<2>.setBorderColor(Color.BLUE);",
            "<2>.setZOrder(10);",
            "<2>.setValidClick(false);",
            "this.addControl(<2>);",
            "",
            ""
    );

    /**
     * A 2 by 2 grid of shuffled pictures in which pressing the key for the target's cell scores
     * Acc. With offset and gap 0.02, picW = (1 - (2*0.02 + 1*0.02)) / 2 = 0.47, so cell 0 sits at
     * x 0.255 and cell 1 at 0.49+0.02+0.235 = 0.745. Row index is floor(i/2). picDistanceY and
     * offsetY convert the horizontal values through cX and screen height. The four array entries
     * and four switch cases fit four cells, so a larger grid needs matching entries for every
     * index the loop reads.
     */
    static String matrixStr= String.join("\n",
            "//this.setKeyboard(\"akzm\");",
            "int numOfCols= 2;",
            "int numOfRows= 2;",
            "int totalCells= this.numOfCols*this.numOfRows;",
            "String target;",
            "",
            "<EDCode>",
            "   String[] picRandAr= new String[this.totalCells];",
            "   PictureControl[] picAr= new PictureControl[this.totalCells];",
            "</EDCode>",
            "<JSCode>",
            "  let picRandAr= [];",
            "  let picAr= [];",
            "</JSCode>",
            "picRandAr[0]= \"pics/[Pic1].png\"; //Pic1 is target",
            "picRandAr[1]= \"pics/[Pic2].png\";",
            "picRandAr[2]= \"pics/[Pic3].png\";",
            "picRandAr[3]= \"pics/[Pic4].png\";",
            "picRandAr= Tools.randomizeArray(picRandAr);",
            "for (int i= 0; i< this.totalCells; i++)",
            "{",
            "\tif (picRandAr[i].equals(\"pics/[Pic1].png\"))",
            "\t{",
            "\t   switch (i)",
            "\t   {",
            "\t       case 0: this.target= \"a\"; break;",
            "\t       case 1: this.target= \"k\"; break;",
            "\t       case 2: this.target= \"z\"; break;",
            "\t       case 3: this.target= \"m\"; break;",
            "\t   }",
            "\t}",
            "}",
            "",
            "double picDistanceX= 0.02; //distance of pictures in horizontal direction",
            "double picDistanceY= this.cX(this.picDistanceX)/Graphics.getScreenHeight(); //take care that picDistanceY looks the same as picDistanceX",
            "double offsetX= 0.02; //offset at begin and end, horizontally",
            "double offsetY= this.cX(this.offsetX)/Graphics.getScreenHeight(); //take care that offsetY looks the same as offsetX",
            "<EDCode>",
            "  double picW= (1-(2*this.offsetX + (this.numOfCols-1)*this.picDistanceX))/(double)this.numOfCols; //calculated picture width",
            "  double picH= (1-(2*this.offsetY + (this.numOfRows-1)*this.picDistanceY))/(double)this.numOfRows; //calculated picture height",
            "</EDCode>",
            "<JSCode>",
            "  let picW= (1-(2*this.offsetX + (this.numOfCols-1)*this.picDistanceX))/this.numOfCols;",
            "  let picH= (1-(2*this.offsetY + (this.numOfRows-1)*this.picDistanceY))/this.numOfRows;",
            "</JSCode>",
            "",
            "for (int i= 0; i< this.totalCells; i++)",
            "{",
            "\tdouble x= (i % this.numOfCols)*(this.picDistanceX+picW) + this.offsetX + picW/2.0;",
            "\tdouble y= Math.floor(i/this.numOfCols)*(this.picDistanceY+picH) + this.offsetY + picH/2.0;",
            "\tpicAr[i]= new PictureControl(\"picture\" + String.valueOf(i+1));",
            "       picAr[i].setPicture(picRandAr[i]);",
            "<EDCode>",
            "\tpicAr[i].setX(x);",
            "\tpicAr[i].setY(y);",
            "</EDCode>",
            "<JSCode>",
            "\tpicAr[i].setX(this.x);",
            "\tpicAr[i].setY(this.y);",
            "</JSCode>",
            "\tpicAr[i].setWidth(picW);",
            "\tpicAr[i].setHeight(picH);",
            "\t//picAr[i].setRadius(15);",
            "\tpicAr[i].setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "\tpicAr[i].setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "\t//picAr[i].setScale(PictureControl.Scale.STRETCH);  //NONE, STRETCH, STRETCH_ASPECTRATIO, WIDTH, HEIGHT",
            "       picAr[i].setScale(PictureControl.Scale.STRETCH_ASPECTRATIO);  //NONE, STRETCH, STRETCH_ASPECTRATIO, WIDTH, HEIGHT",
            "\tpicAr[i].setBorderWidth(0);",
            "\tpicAr[i].setBorderColor(Color.BLUE);",
            "\tpicAr[i].setZOrder(10);",
            "\tpicAr[i].setValidClick(false);",
            "\tthis.addControl(picAr[i]);",
            "",
            "}",
            "",
            "",
            "<Finish>",
            "    if (this.getFirstKeyPressed().equals(this.target))",
            "       this.setCurTrialItem(\"Acc\", \"1\");",
            "    else this.setCurTrialItem(\"Acc\", \"0\");",
            "    this.setEndStatus();",
            "</Finish>");

    /**
     * A frame check that enables buttonSubmit once getTimeStamp() minus getOnset() exceeds 2000,
     * then requests one redraw; the getEnabled test stops it from repeating each frame. It expects
     * a control named buttonSubmit, like those in the TextInput, DropDown, Slider and Rating
     * templates.
     */
    static String buttonEnableStr=  String.join("\n",
            "<Frame>",
            "    if (!this.buttonSubmit.getEnabled() && (Timing.getTimeStamp() - this.getOnset()) > 2000)",
            "    {",
            "\tthis.buttonSubmit.setEnabled(true);",
            "\tthis.setInvalidate(true);",
            "    }",
            "</Frame>",
            "",
            ""
        );

    /**
     * On buttonLeft it jumps to the page named pagePrev, then ends the page either way, so
     * buttonRight or any other button just ends it.
     */
    static String jumpButtonStr=  String.join("\n",
            "<Finish>",
            "    if (this.getSelectedButtonControl().getName().equals(\"buttonLeft\"))",
            "    {",
            "      \tthis.jumpTo(\"pagePrev\");",
            "    }",
            "    this.setEndStatus();",
            "</Finish>",
            "",
            ""
        );

    /**
     * For the first page of a trial. On buttonLeft it goes to the previous trial when
     * getCurTrialIndex() is above 0, and only at index 0 leaves the list via pagePrev. At index 3
     * a left press goes back one trial; at index 0 it jumps to pagePrev.
     */
    static String jumpButtonPrevTrialStr=  String.join("\n",
            "<Finish>",
            "//code for first page of trial",
            "   if (this.getSelectedButtonControl().getName().equals(\"buttonLeft\"))",
            "   {",
            "      if (this.getCurTrialIndex() > 0) //if not trial 0, goto previous trial",
            "         this.jumpToPrevTrial();",
            "      else this.jumpTo(\"pagePrev\"); //it's first trial, so jump out of list",
            "   }",
            "   this.setEndStatus();",
            "</Finish>",
            "",
            ""
    );

    /**
     * Two fixed-name arrow buttons at the bottom corners: buttonLeft aligned LEFT at x 0.05 and
     * buttonRight aligned RIGHT at x 0.95, both at y 0.95 aligned BOTTOM with narrow backgrounds.
     * The Finish snippets above depend on the name buttonLeft.
     */
    static String jumpButtonCreateStr= String.join("\n",
            "ButtonControl buttonLeft = new ButtonControl(\"buttonLeft\");",
            "buttonLeft.setText(\"<--\");",
            "buttonLeft.setX(0.05);",
            "buttonLeft.setY(0.95);",
            "buttonLeft.setWidth(0.05);",
            "buttonLeft.setHeight(0.05);",
            "buttonLeft.setXAlign(BaseControl.XAlign.LEFT); //LEFT, CENTER, RIGHT",
            "buttonLeft.setYAlign(BaseControl.YAlign.BOTTOM); //TOP, CENTER, BOTTOM",
            "buttonLeft.setFont(this.globals.font1, Font.PLAIN, 32); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "buttonLeft.setForeColor(Color.WHITE);",
            "buttonLeft.setBackColor(Color.DARK_GRAY);",
            "buttonLeft.setBorderWidth(1);",
            "buttonLeft.setBorderColor(Color.BLACK);",
            "buttonLeft.setDrawBackColorNarrow(true);",
            "buttonLeft.setBackColorMarginHorizVert(10, 10);",
            "buttonLeft.setSelectedBackColor(Color.BLUE);",
            "buttonLeft.setHideWhenInvalid(false);",
            "buttonLeft.setEnabled(true);",
            "buttonLeft.setZOrder(2);",
            "this.addControl(buttonLeft);",
            "",
            "ButtonControl buttonRight = new ButtonControl(\"buttonRight\");",
            "buttonRight.setText(\"-->\");",
            "buttonRight.setX(0.95);",
            "buttonRight.setY(0.95);",
            "buttonRight.setWidth(0.05);",
            "buttonRight.setHeight(0.05);",
            "buttonRight.setXAlign(BaseControl.XAlign.RIGHT); //LEFT, CENTER, RIGHT",
            "buttonRight.setYAlign(BaseControl.YAlign.BOTTOM); //TOP, CENTER, BOTTOM",
            "buttonRight.setFont(this.globals.font1, Font.PLAIN, 32); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "buttonRight.setForeColor(Color.WHITE);",
            "buttonRight.setBackColor(Color.DARK_GRAY);",
            "buttonRight.setBorderWidth(1);",
            "buttonRight.setBorderColor(Color.BLACK);",
            "buttonRight.setDrawBackColorNarrow(true);",
            "buttonRight.setBackColorMarginHorizVert(10, 10);",
            "buttonRight.setSelectedBackColor(Color.BLUE);",
            "buttonRight.setHideWhenInvalid(false);",
            "buttonRight.setEnabled(true);",
            "buttonRight.setZOrder(2);",
            "this.addControl(buttonRight);",
            "",
            ""
    );

    /**
     * Two pictures at x 0.25 and 0.75 on the centre line, each 0.25 wide and high and scaled by
     * WIDTH, named by <1> and <2>.
     */
    static String picture2Str= String.join("\n",
            "PictureControl <1>= new PictureControl(\"<1>\");",
            "<1>.setPicture(\"\");",
            "<1>.setX(0.25);",
            "<1>.setY(0.5);",
            "<1>.setWidth(0.25);",
            "<1>.setHeight(0.25);",
            "//<1>.setRadius(15);",
            "<1>.setXAlign(BaseControl.XAlign.CENTER);",
            "<1>.setYAlign(BaseControl.YAlign.CENTER);",
            "<1>.setScale(PictureControl.Scale.WIDTH);",
            "<1>.setBorderWidth(0);",
            "<1>.setBorderColor(Color.BLUE);",
            "<1>.setZOrder(10);",
            "<1>.setValidClick(false);",
            "this.addControl(<1>);",
            "",
            "PictureControl <2>= new PictureControl(\"<2>\");",
            "<2>.setPicture(\"\");",
            "<2>.setX(0.75);",
            "<2>.setY(0.5);",
            "<2>.setWidth(0.25);",
            "<2>.setHeight(0.25);",
            "//<2>.setRadius(15);",
            "<2>.setXAlign(BaseControl.XAlign.CENTER);",
            "<2>.setYAlign(BaseControl.YAlign.CENTER);",
            "<2>.setScale(PictureControl.Scale.WIDTH);",
            "<2>.setBorderWidth(0);",
            "<2>.setBorderColor(Color.BLUE);",
            "<2>.setZOrder(10);",
            "<2>.setValidClick(false);",
            "this.addControl(<2>);",
            "",
            ""
    );

    /**
     * Counterbalances the pair by subject. x1 and x2 start at 0.25 and 0.75 and swap when
     * Tools.modEquals on the subject number with 2 and 0 holds. Each position is stored as a trial
     * item named "<1>Pos" or "<2>Pos" with the picture name in place of the marker.
     * Integer.valueOf on the subject item throws NumberFormatException if that item is not a whole
     * number. finishPictureBorderStr reads this.x1 to score key presses.
     */
    static String picturePosBySubjectStr= String.join("\n",
            "double x1= 0.25;",
            "double x2= 0.75;",
            "if (Tools.modEquals(Integer.valueOf(UserData.getItem(\"subject\")), 2, 0))",
            "{",
            "  this.x1= 0.75;",
            "  this.x2= 0.25;",
            "}",
            "this.setCurTrialItem(\"<1>Pos\", String.valueOf(x1));",
            "this.setCurTrialItem(\"<2>Pos\", String.valueOf(x2));",
            "PictureControl <1>= new PictureControl(\"<1>\");",
            "<1>.setPicture(\"pics/[Pic1].png\");",
            "<1>.setX(x1);",
            "<1>.setY(0.5);",
            "<1>.setWidth(0.25);",
            "<1>.setHeight(0.25);",
            "//<1>.setRadius(15);",
            "<1>.setXAlign(BaseControl.XAlign.CENTER);",
            "<1>.setYAlign(BaseControl.YAlign.CENTER);",
            "<1>.setScale(PictureControl.Scale.WIDTH);",
            "<1>.setBorderWidth(0);",
            "<1>.setBorderColor(Color.BLUE);",
            "<1>.setZOrder(10);",
            "<1>.setValidClick(false);",
            "this.addControl(<1>);",
            "",
            "PictureControl <2>= new PictureControl(\"<2>\");",
            "<2>.setPicture(\"pics/[Pic2].png\");",
            "<2>.setX(x2);",
            "<2>.setY(0.5);",
            "<2>.setWidth(0.25);",
            "<2>.setHeight(0.25);",
            "//<2>.setRadius(15);",
            "<2>.setXAlign(BaseControl.XAlign.CENTER);",
            "<2>.setYAlign(BaseControl.YAlign.CENTER);",
            "<2>.setScale(PictureControl.Scale.WIDTH);",
            "<2>.setBorderWidth(0);",
            "<2>.setBorderColor(Color.BLUE);",
            "<2>.setZOrder(10);",
            "<2>.setValidClick(false);",
            "this.addControl(<2>);",
            "",
            ""
    );

    /**
     * A single centred button showing "Submit", enabled from the start, with z-order 2 so pictures
     * at 10 are drawn in a separate layer.
     */
    static String buttonCreateStr= String.join("\n",
            "ButtonControl <> = new ButtonControl(\"<>\");",
            "<>.setText(\"Submit\");",
            "<>.setX(0.5);",
            "<>.setY(0.5);",
            "<>.setWidth(0.1);",
            "<>.setHeight(0.1);",
            "<>.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<>.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "<>.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "<>.setForeColor(Color.WHITE);",
            "<>.setBackColor(Color.DARK_GRAY);",
            "<>.setBorderWidth(1);",
            "<>.setBorderColor(Color.BLACK);",
            "<>.setDrawBackColorNarrow(false);",
            "<>.setBackColorMarginHorizVert(0, 0);",
            "<>.setSelectedBackColor(Color.BLUE);",
            "<>.setHideWhenInvalid(false);",
            "<>.setEnabled(true);",
            "<>.setZOrder(2);",
            "this.addControl(<>);",
            "",
            ""
    );

    /**
     * A sound that starts on its own and ends the page when it finishes, with multi-play off and
     * its custom finish listener commented out.
     */
    static String soundCreateStr= String.join("\n",
            "SoundControl <> = new SoundControl(\"<>\");",
            "<>.setSound(\"\");",
            "<>.setEndPageOnFinish(true);",
            "<>.setAllowMultiPlay(false);",
            "//<>.registerOnSoundFinishedListener(this.globals.getOnSoundEnd(this)); //Custom SoundFinished callback",
            "<>.setAutoStart(true);",
            "<>.setStartTime(0);",
            "this.addControl(<>);",
            "",
            ""
    );

    /**
     * A speaker picture and a button. A valid click on pictureSpk reaches Finish with a PICTURE
     * selected: soundTest plays unless already PLAYING, the mouse is cleared and status returns to
     * FRAME, so the page stays. Clicking button1 ends the page. Because autoStart is off, play()
     * is only called from that Finish.
     */
    static String soundTesterStr= String.join("\n",
            "SoundControl soundTest = new SoundControl(\"soundTest\");",
            "soundTest.setSound(\"test.wav\");",
            "soundTest.setEndPageOnFinish(false);",
            "soundTest.setAllowMultiPlay(true);",
            "//soundTest.registerOnSoundFinishedListener(this.globals.getOnSoundEnd(this)); //Custom SoundFinished callback",
            "soundTest.setAutoStart(false);",
            "soundTest.setStartTime(0);",
            "this.addControl(soundTest);",
            "",
            "PictureControl pictureSpk= new PictureControl(\"pictureSpk\");",
            "pictureSpk.setPicture(\"speaker.png\");",
            "pictureSpk.setX(0.5);",
            "pictureSpk.setY(0.5);",
            "pictureSpk.setWidth(0.5);",
            "pictureSpk.setHeight(0.3);",
            "//pictureSpk.setRadius(15);",
            "pictureSpk.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "pictureSpk.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "pictureSpk.setScale(PictureControl.Scale.STRETCH_ASPECTRATIO);  //NONE, STRETCH, STRETCH_ASPECTRATIO, WIDTH, HEIGHT",
            "pictureSpk.setBorderWidth(0);",
            "pictureSpk.setBorderColor(Color.BLUE);",
            "pictureSpk.setZOrder(10);",
            "pictureSpk.setValidClick(true);",
            "this.addControl(pictureSpk);",
            "",
            "ButtonControl button1 = new ButtonControl(\"button1\");",
            "button1.setText(\"verder\");",
            "button1.setX(0.5);",
            "button1.setY(0.9);",
            "button1.setWidth(0.1);",
            "button1.setHeight(0.1);",
            "button1.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "button1.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "button1.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "button1.setForeColor(Color.WHITE);",
            "button1.setBackColor(Color.DARK_GRAY);",
            "button1.setBorderWidth(1);",
            "button1.setBorderColor(Color.BLACK);",
            "button1.setDrawBackColorNarrow(false);",
            "button1.setBackColorMarginHorizVert(0, 0);",
            "button1.setSelectedBackColor(Color.BLUE);",
            "button1.setHideWhenInvalid(false);",
            "button1.setEnabled(true);",
            "button1.setZOrder(2);",
            "this.addControl(button1);",
            "",
            "",
            "<Finish>",
            "    if (Tools.equals(this.getSelectedControl().getControlType(), BaseControl.ControlType.PICTURE))",
            "    {",
            "    \t  if (!Tools.equals(this.soundTest.getStatus(), SoundControl.Status.PLAYING))",
            "          this.soundTest.play();",
            "       this.clearMouse();",
            "       this.status= Page.Status.FRAME;",
            "    }",
            "    else this.setEndStatus();",
            "</Finish>"
    );

    /**
     * A video centred at half size, rotation 0, ending the page when it finishes.
     */
    static String videoCreateStr= String.join("\n",
            "VideoControl <> = new VideoControl(\"<>\");",
            "<>.setVideo(\"\");",
            "<>.setX(0.5);",
            "<>.setY(0.5);",
            "<>.setWidth(0.5);",
            "<>.setHeight(0.5);",
            "<>.setXAlign(BaseControl.XAlign.CENTER);",
            "<>.setYAlign(BaseControl.YAlign.CENTER);",
            "<>.setRotation(0);",
            "<>.setEndPageOnFinish(true);",
            "<>.setStartTime(0);",
            "this.addControl(<>);",
            "",
            ""
    );

    /**
     * Declares recordControl named record1, with a file name built from "Rec_", the subject item
     * and the [SentID] field. autoStart is off, so a Finish section such as Record - Finish has to
     * call start(). The last entry has no trailing newline, so the insert ends right after the
     * addControl line.
     */
    static String recordCreateStr=  String.join("\n",
            "RecordControl recordControl= new RecordControl(\"record1\");",
            "recordControl.setRecord(\"Rec_\" + UserData.getItem(\"subject\") + \"_[SentID]_\");",
            "recordControl.setAutoStart(false);",
            "recordControl.setTimeLimit(-1); //timeout in ms, use -1 for none",
            "recordControl.setEnableCleanup(true);",
            "//this.globals.recordControl.registerOnRecordFinishedListener(this.globals.getOnRecordEnd(this));",
            "recordControl.registerOnRecordFinishedListener(recordControl.setOnRecordListenerForPageEnd(this, 1000)); //wait for recording to finish, and delay end of page by 1000 ms",
            "this.addControl(recordControl);"
    );

    /**
     * A two-step Finish. With recordControl IDLE, it starts recording, shows [Sentence] in green
     * in text1, clears the keyboard and sets FRAME so the page stays. A later Finish while
     * RECORDING calls stopWithDelay(2000) and shows the ended text in black without setting a
     * status. In any other status, nothing happens.
     */
    static String recordFinishStr=  String.join("\n",
            "<Finish>",
            "    if (Tools.equals(this.recordControl.getStatus(), RecordControl.Status.IDLE))",
            "    {",
            "            this.recordControl.start();",
            "            this.text1.setText(\"[Sentence]\");",
            "            this.text1.checkListItem(this.text1, this.getParent());",
            "            this.text1.setForeColor(Color.GREEN);",
            "            this.clearKeyboard();",
            "            this.setInvalidate(true);",
            "            this.setStatus(Page.Status.FRAME);",
            "    }",
            "    else",
            "    {",
            "            if (Tools.equals(this.recordControl.getStatus(), RecordControl.Status.RECORDING))",
            "            {",
            "                //this.recordControl.stop();",
            "                this.recordControl.stopWithDelay(2000); //stop recording after 2000 ms",
            "                this.text1.setCurText(\"Recording has ended.\");",
            "                this.text1.setForeColor(Color.BLACK);",
            "                this.setInvalidate(true);",
            "           }",
            "    }",
            "</Finish>"
    );

    /**
     * Instruction text in English and Dutch beside a VU meter at x 0.85, with level markers at 0.3
     * and 0.7. While vuControl is present, the Frame section asks for a meter and page redraw
     * every frame. Finish stops the meter only while RECORDING, and first clears the text and
     * meter invalidate flags so just the page is redrawn.
     */
    static String recordVUStr= String.join("\n",
            "TextControl text1= new TextControl(\"text1\");",
            "//text1.setText(\"\");",
            "text1.setText(String.join(\"\\n\",",
            "\"Record level of microphone\",",
            "\"\",",
            "\"Make sure that the level bar moves up and down when speaking. If not, then probably the microphone isn't enabled.\",",
            "\"The maximum level should preferable stay between the green and red horizontal lines: it should not exceed the red horizontal line. If the signal is too high/too low, please solve this by changing the distance between mouth and microphone.\",",
            "\"\",",
            "\"Press a key when the microphone is setup correctly.\",",
            "\"\",",
            "\"Opnameniveau van de microfoon\",",
            "\"\",",
            "\"Voordat de test begint, is het belangrijk dat jouw microfoon goed is afgesteld. Praat op een normale toon richting het scherm en kijk naar hoe de volumebalk rechts in het scherm beweegt. Beweegt er niets terwijl je praat, of blijft de niveaumarker op dezelfde hoogte staan? Controleer dan of jouw microfoon aan staat. Beweegt de indiciatiebalk wel? Kijk dan of het niveau tussen de groene en rode horizontale marker blijft. Het mag zeker niet de rode horizontale lijn overstijgen. Als het niveau te hoog komt, los dit dan op door de microfoon verder van jouw mond te houden. Als de marker onder de groene lijn blijft, los dit dan op door de microfoon dichter bij jouw mond te houden.\",",
            "\"\",",
            "\"Druk op een toets wanneer de microfoon goed is afgesteld.\"",
            "));",
            "text1.setX(0.1);",
            "text1.setY(0.5);",
            "text1.setWidth(0.6);",
            "text1.setHeight(0.25);",
            "text1.setXAlign(BaseControl.XAlign.LEFT); //LEFT, CENTER, RIGHT",
            "text1.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "text1.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "text1.setForeColor(Color.BLACK);",
            "//text1.setBackColor(Color.WHITE);",
            "text1.setHorizAlign(TextControl.HorizAlign.LEFT); //LEFT, CENTER, RIGHT",
            "text1.setVertAlign(TextControl.VertAlign.CENTER); //TOP, CENTER, BOTTOM",
            "text1.setBorderWidth(0);",
            "text1.setBorderColor(Color.BLACK);",
            "text1.setDrawBackColorNarrow(false);",
            "text1.setBackColorMarginHorizVert(0, 0);",
            "text1.setValidClick(false);",
            "text1.setUseHTML(false); //use <font color='color'>...</font>, works only with HorizAlign.LEFT",
            "this.addControl(text1);",
            "",
            "VUControl vuControl= new VUControl(\"vu1\");",
            "vuControl.setX(0.85);",
            "vuControl.setY(0.5);",
            "vuControl.setWidth(0.05);",
            "vuControl.setHeight(0.5);",
            "vuControl.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "vuControl.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "vuControl.setMarkerLevel(0.3, 0.7); //sets high/low level indicators, use 0 for none",
            "//vuControl.setAutoStart(false) //default=true: starts immediately;",
            "vuControl.registerOnRecordFinishedListener(vuControl.setOnRecordListenerForPageEnd(this, 1000)); //wait for recording to finish, and delay end of page by 1000 ms",
            "",
            "this.addControl(vuControl);",
            "",
            "<Frame>",
            "    if (this.vuControl!= null)",
            "    {",
            "       this.vuControl.setInvalidate(true);",
            "       this.setInvalidate(true);",
            "    }",
            "</Frame>",
            "",
            "<Finish>",
            "     if (Tools.equals(this.vuControl.getStatus(), VUControl.Status.RECORDING))",
            "     {",
            "        this.text1.setInvalidate(false);",
            "        this.vuControl.setInvalidate(false);",
            "        this.setInvalidate(true);",
            "        this.vuControl.stop();",
            "     }",
            "</Finish>"
    );

    /**
     * Only the meter, started at once with start(). Its Frame asks for a page redraw every frame
     * while the control exists; there is no Finish section.
     */
    static String recordVUOnlyStr= String.join("\n",
            "VUControl vuControl= new VUControl(\"vu1\");",
            "vuControl.setX(0.85);",
            "vuControl.setY(0.5);",
            "vuControl.setWidth(0.05);",
            "vuControl.setHeight(0.5);",
            "vuControl.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "vuControl.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "vuControl.start();",
            "this.addControl(vuControl);",
            "",
            "<Frame>",
            "    if (this.vuControl!= null)",
            "       this.setInvalidate(true);",
            "</Frame>"
    );

    /**
     * Commented reference lines showing how ED and JS read one trial item, all trial items and the
     * subject from UserData.
     */
    static String trialUserDataStr=  String.join("\n",
            "//ED",
            "//String curTrialItem = this.getCurTrialItem(\"Pic1\");",
            "//Hashtable<String, String> curTrialItems = this.getCurTrialItems();",
            "//String subject = UserData.getItem(\"subject\");",
            "//JS",
            "//let curTrialItem = this.getCurTrialItem(\"Pic1\");",
            "//let curTrialItems = this.getCurTrialItems();",
            "//let subject = UserData.getItem(\"subject\");"
    );

    /**
     * Shows a sentence part by part, advancing on each SPACE. textSP starts with part 0. With
     * three parts, the first SPACE shows part 1, the second part 2, and the third makes
     * sentenceIndex 3, which is not below size 3, so status becomes EVENTRECEIVED. clearKeyboard
     * after each step keeps the same SPACE from being read again on the next frame.
     */
    static String selfPacedStr=  String.join("\n",
            "//must be set -> this.setKeyboard(\"{SPACE}\");",
            "//must be set -> this.setKeyboardCanEndPage(false);",
            "",
            "//List<String> sentenceParts= Tools.extractBetweenTags(\"\\\\[\", \"\\\\]\", Tools.removeQuotes(this.getCurTrialItem(\"Text\")));",
            "List<String> sentenceParts= Tools.extractBetween(\" \", Tools.removeQuotes(this.getCurTrialItem(\"Text\")));",
            "int sentenceIndex= 0;",
            "",
            "TextControl textSP= new TextControl(\"textSP\");",
            "textSP.setText(this.sentenceParts.get(0));",
            "//textSP.setText(Tools.getSelfPacedString(this.sentenceParts, this.sentenceIndex, \"-\")); //fill not used with \"-\"",
            "textSP.setX(0.5);",
            "textSP.setY(0.5);",
            "textSP.setWidth(0.5);",
            "textSP.setHeight(0.5);",
            "textSP.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "textSP.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "textSP.setFont(this.globals.font1, Font.PLAIN, 48); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "textSP.setForeColor(Color.BLACK);",
            "//textSP.setBackColor(Color.WHITE);",
            "textSP.setHorizAlign(TextControl.HorizAlign.CENTER); //LEFT, CENTER, RIGHT",
            "textSP.setVertAlign(TextControl.VertAlign.CENTER); //TOP, CENTER, BOTTOM",
            "textSP.setBorderWidth(0);",
            "textSP.setBorderColor(Color.BLACK);",
            "textSP.setValidClick(false);",
            "textSP.setUseHTML(false); //use <font color='color'>...</font>, works only with HorizAlign.LEFT",
            "this.addControl(textSP);",
            "",
            "<Frame>",
            "    if (this.getLastKeyPressed()!= null && this.getLastKeyPressed().equals(\"{SPACE}\"))",
            "    {",
            "       this.sentenceIndex++;",
            "       if (this.sentenceIndex >= this.sentenceParts.size())",
            "           this.setStatus(Page.Status.EVENTRECEIVED);",
            "       else",
            "       {",
            "          this.textSP.setCurText(this.sentenceParts.get(this.sentenceIndex));",
            "          this.clearKeyboard();",
            "          this.setInvalidate(true);",
            "       }",
            "    }",
            "</Frame>",
            ""
    );

    /**
     * Text plus recorder on one page. The first Finish while IDLE starts recording, shows
     * [Sentence] in green and returns to FRAME. The next Finish while RECORDING shows "Recording
     * has ended." in black and calls stop() at once. The page-end listener is registered with a
     * delay of 0.
     */
    static String recordSingleStr=  String.join("\n",
            "TextControl text1= new TextControl(\"text1\");",
            "//text1.setText(\"\");",
            "text1.setText(String.join(\"\\n\",",
            "\"Start\",",
            "\"\",",
            "\"Press a key to start the recording\"",
            "));",
            "text1.setX(0.5);",
            "text1.setY(0.5);",
            "text1.setWidth(0.5);",
            "text1.setHeight(0.5);",
            "text1.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "text1.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "text1.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "text1.setForeColor(Color.BLACK);",
            "//text1.setBackColor(Color.WHITE);",
            "text1.setHorizAlign(TextControl.HorizAlign.CENTER); //LEFT, CENTER, RIGHT",
            "text1.setVertAlign(TextControl.VertAlign.CENTER); //TOP, CENTER, BOTTOM",
            "text1.setBorderWidth(0);",
            "text1.setBorderColor(Color.BLACK);",
            "text1.setDrawBackColorNarrow(false);",
            "text1.setBackColorMarginHorizVert(0, 0);",
            "text1.setValidClick(false);",
            "text1.setUseHTML(false); //use <font color='color'>...</font>, works only with HorizAlign.LEFT",
            "this.addControl(text1);",
            "",
            "RecordControl recordControl= new RecordControl(\"record1\");",
            "recordControl.setRecord(\"Rec_\" + UserData.getItem(\"subject\") + \"_[SentID]_\");",
            "recordControl.setAutoStart(false);",
            "recordControl.setTimeLimit(-1); //timeout in ms, use -1 for none",
            "recordControl.setEnableCleanup(true); //true -> remove recordControl on page finish",
            "//this.globals.recordControl.registerOnRecordFinishedListener(this.globals.getOnRecordEnd(this));",
            "recordControl.registerOnRecordFinishedListener(recordControl.setOnRecordListenerForPageEnd(this, 0)); //wait for recording to finish, possibility to delay end of page",
            "this.addControl(recordControl);",
            "",
            "<Finish>",
            "        if (Tools.equals(this.recordControl.getStatus(), RecordControl.Status.IDLE))",
            "        {",
            "                this.recordControl.start();",
            "        \t this.text1.setText(\"[Sentence]\");",
            "        \t this.text1.checkListItem(this.text1, this.getParent());",
            "        \t this.text1.setForeColor(Color.GREEN);",
            "        \t this.clearKeyboard();",
            "        \t this.setInvalidate(true);",
            "        \t this.setStatus(Page.Status.FRAME);",
            "        }",
            "        else",
            "\t   {",
            "\t   \t if (Tools.equals(this.recordControl.getStatus(), RecordControl.Status.RECORDING))",
            "\t   \t {",
            "        \t     this.text1.setText(\"Recording has ended.\");",
            "        \t     this.text1.checkListItem(this.text1, this.getParent());",
            "        \t     this.text1.setForeColor(Color.BLACK);",
            "                    this.setInvalidate(true);",
            "\t   \t     this.recordControl.stop();",
            "\t   \t }",
            "\t   }",
            "</Finish>"
    );

    /**
     * The picture is given a start time of 500 and the recorder starts on its own, with the file
     * named after [Pic1]. Finish stops the recording only while RECORDING, sets
     * picture1.invalidate to false and asks for a page redraw.
     */
    static String recordSinglePicStr=  String.join("\n",
            "PictureControl picture1= new PictureControl(\"picture1\");",
                "picture1.setPicture(\"pics/[Pic1].png\");",
                "picture1.setX(0.5);",
                "picture1.setY(0.5);",
                "picture1.setWidth(0.5);",
                "picture1.setHeight(0.5);",
                "//picture1.setRadius(15);",
                "picture1.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
                "picture1.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
                "picture1.setScale(PictureControl.Scale.STRETCH_ASPECTRATIO);  //NONE, STRETCH, STRETCH_ASPECTRATIO, WIDTH, HEIGHT",
                "picture1.setBorderWidth(0);",
                "picture1.setBorderColor(Color.BLUE);",
                "picture1.setZOrder(10);",
                "picture1.setValidClick(false);",
                "picture1.setStartTime(500);",
            "this.addControl(picture1);",
            "",
            "RecordControl recordControl= new RecordControl(\"record1\");",
            "recordControl.setRecord(\"Rec_\" + UserData.getItem(\"subject\") + \"_[Pic1]_\");",
            "recordControl.setAutoStart(true);",
            "recordControl.setTimeLimit(-1); //timeout in ms, use -1 for none",
            "recordControl.setEnableCleanup(true); //true -> remove recordControl on page finish",
            "//this.globals.recordControl.registerOnRecordFinishedListener(this.globals.getOnRecordEnd(this));",
            "recordControl.registerOnRecordFinishedListener(recordControl.setOnRecordListenerForPageEnd(this, 500)); //wait for recording to finish, and delay end of page by 1000 ms",
            "this.addControl(recordControl);",
            "",
            "<Finish>",
            "     if (Tools.equals(this.recordControl.getStatus(), RecordControl.Status.RECORDING))",
            "     {",
            "        this.recordControl.stop();",
            "        this.picture1.invalidate= false;",
            "        this.setInvalidate(true);",
            "     }",
            "</Finish>"
    );

    /**
     * Same two-step flow as the single page template, but the recorder is stored in
     * this.globals.recordControl. Its finish listener comes from
     * this.globals.getOnRecordEnd(this), and every status check and call goes through that global
     * field.
     */
    static String recordUsingGlobalSingleStr=  String.join("\n",
            "TextControl text1= new TextControl(\"text1\");",
            "//text1.setText(\"\");",
            "text1.setText(String.join(\"\\n\",",
            "\"Start\",",
            "\"\",",
            "\"Press a key to start the recording\"",
            "));",
            "text1.setX(0.5);",
            "text1.setY(0.5);",
            "text1.setWidth(0.5);",
            "text1.setHeight(0.5);",
            "text1.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "text1.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "text1.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "text1.setForeColor(Color.BLACK);",
            "//text1.setBackColor(Color.WHITE);",
            "text1.setHorizAlign(TextControl.HorizAlign.CENTER); //LEFT, CENTER, RIGHT",
            "text1.setVertAlign(TextControl.VertAlign.CENTER); //TOP, CENTER, BOTTOM",
            "text1.setBorderWidth(0);",
            "text1.setBorderColor(Color.BLACK);",
            "text1.setDrawBackColorNarrow(false);",
            "text1.setBackColorMarginHorizVert(0, 0);",
            "text1.setValidClick(false);",
            "text1.setUseHTML(false); //use <font color='color'>...</font>, works only with HorizAlign.LEFT",
            "this.addControl(text1);",
            "",
            "this.globals.recordControl= new RecordControl(\"record1\");",
            "this.globals.recordControl.setRecord(\"Rec_\" + UserData.getItem(\"subject\") + \"_[SentID]_\");",
            "this.globals.recordControl.setAutoStart(false);",
            "this.globals.recordControl.setTimeLimit(-1); //timeout in ms, use -1 for none",
            "this.globals.recordControl.setEnableCleanup(true);",
            "this.globals.recordControl.registerOnRecordFinishedListener(this.globals.getOnRecordEnd(this));",
            "//this.globals.recordControl.registerOnRecordFinishedListener(recordControl.setOnRecordListenerForPageEnd(this, 1000)); //wait for recording to finish, and delay end of page by 1000 ms",
            "this.addControl(this.globals.recordControl);",
            "",
            "<Finish>",
            "        if (Tools.equals(this.globals.recordControl.getStatus(), RecordControl.Status.IDLE))",
            "        {",
            "        \t this.globals.recordControl.start();",
            "        \t this.text1.setText(\"[Sentence]\");",
            "        \t this.text1.checkListItem(this.text1, this.getParent());",
            "        \t this.text1.setForeColor(Color.GREEN);",
            "        \t this.clearKeyboard();",
            "        \t this.setInvalidate(true);",
            "        \t this.setStatus(Page.Status.FRAME);",
            "        }",
            "        else",
            "\t   {",
            "\t   \t if (Tools.equals(this.globals.recordControl.getStatus(), RecordControl.Status.RECORDING))",
            "\t   \t {",
            "        \t     this.text1.setText(\"Recording has ended.\");",
            "        \t     this.text1.checkListItem(this.text1, this.getParent());",
            "        \t     this.text1.setForeColor(Color.BLACK);",
            "                    this.setInvalidate(true);",
            "\t   \t     this.globals.recordControl.stop();",
            "\t   \t }",
            "\t   }",
            "</Finish>"
    );

    /**
     * A progress bar whose range runs from 1 to getTrialCount(), with current set to
     * getCurTrialIndex()+1. On the trial at index 4 of 20 it shows 5 of 20, and the first trial
     * shows 1. The string ends on the addControl line with no trailing newline.
     */
    static String progressInit_Str=  String.join("\n",
            "ProgressControl <>= new ProgressControl(\"<>\");",
            "<>.setX(0.5); <>.setXAlign(BaseControl.XAlign.CENTER);",
            "<>.setY(0.8); <>.setYAlign(BaseControl.YAlign.CENTER);",
            "<>.setWidth(0.5);",
            "<>.setHeight(0.05);",
            "<>.setMin(1);",
            "<>.setMax(this.getTrialCount());",
            "<>.setCurrent(this.getCurTrialIndex()+1);",
            "<>.setBackColor(Color.BLUE);",
            "<>.setProgressColor(Color.RED);",
            "<>.setLineColor(Color.BLACK);",
            "<>.setLineWidth(3);",
            "<>.setLabelForeColor(Color.BLACK);",
            "<>.setLabelBackColor(Color.WHITE);",
            "<>.setLabelFont(this.globals.font1, Font.PLAIN, 14);",
            "<>.setLabelOffsetY(0.01);",
            "<>.setLabelCurrentForeColor(Color.RED);",
            "this.addControl(<>);"
    );

    /**
     * Tests the one-based trial number, getCurTrialIndex()+1, with Tools.modEquals against 30 and
     * 0. When it holds, it jumps to the page "pause"; otherwise it calls jumpToEndTrial. The trial
     * at index 29 is tested as 30.
     */
    static String pause_EDJS_Str= String.join("\n",
            "if (Tools.modEquals(this.getCurTrialIndex()+1, 30, 0))",
            "{",
            "    this.jumpTo(\"pause\");",
            "} else this.jumpToEndTrial();"
    );

    /**
     * Casts getPage results to class names written as kind, underscore and name, such as
     * Page_page1, to reach members of another page, code page or list.
     */
    static String getOtherPageListStr= String.join("\n",
            "((Page_page1)this.getPage(\"page1\")).setX(0.25);",
            "((Code_code2)this.getPage(\"code2\")).getName();",
            "((List_list3)this.getPage(\"list3\")).getTrialIndex();"
    );

    /**
     * Reference lines, each prefixed with the runtime it applies to, with ED, JS and shared forms
     * of the same call side by side.
     */
    static String allSnippetsStr= String.join("\n",
            "ED/JS -> Timing.sleepEndPage(this, 1000);",
            "JS Only -> Timing.sleep(1000).then(() => { this.setStatus(Page.Status.ENDED); }",
            "",
            "ED/JS -> ((PictureControl)this.getSelectedControl()).setBorderWidth(5);",
            "ED/JS -> this.getSelectedPictureControl().setBorderWidth(5);",
            "",
            "ED -> ((PictureControl)this.getControl(\"picture1\")).setBorderWidth(5);",
            "ED/JS -> this.getPictureControl(\"picture1\")).setBorderWidth(5);",
            "ED/JS -> this.picture1.setBorderWidth(5);",
            "",
            "ED/JS -> if (Tools.equals(this.selectedControl(), null)) ...",
            "ED -> if (this.selectedControl() == null) ...",
            "JS -> if (this.selectedControl() === null) ...",
            ""
    );

    /**
     * Switches on the subject string and jumps to a named page for each of three listed values;
     * any other subject falls through with no jump.
     */
    static String codeJumpsStr= String.join("\n",
            "switch (UserData.getItem(\"subject\"))",
            "{",
            "    case \"991\": this.jumpTo(\"instrPrac1\"); break;",
            "    case \"992\": this.jumpTo(\"instrTest1\"); break;",
            "    case \"993\": this.jumpTo(\"thanks\"); break;",
            "}",
            ""
    );

    /**
     * Sets this.globals.x1 and x2, which picturePosCodeBySubjectStr reads, and stores each
     * picture's side as "Left" or "Right" in user data.
     */
    static String codePicBySubjectStr= String.join("\n",
            "this.globals.x1= 0.25;",
            "this.globals.x2= 0.75;",
            "if (Tools.modEquals(UserData.getItem(\"subject\")) % 2 == 0)",
            "{",
            "  this.globals.x1= 0.75;",
            "  this.globals.x2= 0.25;",
            "  this.setUserData(\"Pic1Location\", \"Right\");",
            "  this.setUserData(\"Pic2Location\", \"Left\");",
            "}",
            "else",
            "{",
            "  this.setUserData(\"Pic1Location\", \"Left\");",
            "  this.setUserData(\"Pic2Location\", \"Right\");",
            "}",
            ""
    );

    /**
     * An empty <Frame> section with a commented frame interval line above it and a commented
     * redraw call inside.
     */
    static String frameStr= String.join("\n",
            "//this.setFrameInterval(1000);",
            "<Frame>",
            "   //this.setInvalidate(true);",
            "",
            "</Frame>",
            ""
    );

    /**
     * Each frame calls picture1.updateX(1) and asks for a redraw, so the picture moves once per
     * frame. The interval line above is commented out.
     */
    static String framePictureMoveStr= String.join("\n",
            "//this.setFrameInterval(100);",
            "<Frame>",
            "   this.picture1.updateX(1);",
            "   this.setInvalidate(true);",
            "",
            "</Frame>",
            ""
    );

    /**
     * A Finish section that ends the page through setEndStatus, with commented alternatives for
     * staying in FRAME or ending after a delay.
     */
    static String finishStr= String.join("\n",
            "<Finish>",
            "    //this.setStatus(Page.Status.FRAME); //don't end, go back to render loop",
            "    //this.setStatus(Page.Status.ENDED); //allow page to end",
            "    //Timing.sleepEndPage(this, 1000); //will end page after 1000 ms.",
            "    this.setEndStatus(); //allow page to end, same as above",
            "",
            "</Finish>",
            ""
    );

    /**
     * && binds tighter than ||, so the test is (z and x1 0.25) or (m and x1 0.75). With x1 at
     * 0.25, key z gives picture1 a border of 5 and Acc 1, while m gives picture2 the border and
     * Acc 0. It then asks for a redraw and ends the page through sleepEndPage with 1000.
     */
    static String finishPictureBorderStr= String.join("\n",
            "<Finish>",
            "      //this.getSelectedPictureControl().setBorderWidth(5); //mouse selection",
            "",
            "       if (this.getFirstKeyPressed().equals(\"z\") && this.x1== 0.25 ||",
            "           this.getFirstKeyPressed().equals(\"m\") && this.x1== 0.75)",
            "       {",
            "          this.picture1.setBorderWidth(5);",
            "          this.setCurTrialItem(\"Acc\", \"1\");",
            "       }",
            "       else",
            "       {",
            "          this.picture2.setBorderWidth(5);",
            "          this.setCurTrialItem(\"Acc\", \"0\");",
            "       }",
            "",
            "     this.setInvalidate(true);",
            "     Timing.sleepEndPage(this, 1000);",
            "</Finish>",
            ""
    );

    /**
     * Only the first block is active: Acc is 1 when the first key equals the trial item "Correct",
     * else 0, and the page ends. Mouse and keyboard variants with coloured borders follow inside
     * block comments.
     */
    static String finishPictureFeedbackStr= String.join("\n",
            "<Finish>",
            "// keyboard selection Accuracy only",
            "       if (this.getFirstKeyPressed().equals(this.getCurTrialItem(\"Correct\"))) //correct must set like e.g. \"z\" or \"m\"",
            "          this.setCurTrialItem(\"Acc\", \"1\");",
            "       else",
            "          this.setCurTrialItem(\"Acc\", \"0\");",
            "       this.setEndStatus();",
            "",
            "/*  mouse selection",
            "       this.getSelectedPictureControl().setBorderWidth(5); //mouse selection",
            "       if (Tools.right(this.getSelectedPictureControl().getName(), 1).equals(this.getCurTrialItem(\"Correct\"))) //expects naming like: picture1, picture2, Corect like \"1\" or \"2\"",
            "       {",
            "          this.getSelectedPictureControl().setBorderColor(Color.GREEN);",
            "          this.setCurTrialItem(\"Acc\", \"1\");",
            "       }",
            "       else",
            "       {",
            "          this.getSelectedPictureControl().setBorderColor(Color.RED);",
            "          this.setCurTrialItem(\"Acc\", \"0\");",
            "       }",
            "       this.setInvalidate(true);",
            "       Timing.sleepEndPage(this, 1000);",
            "*/",
            "",
            "/* keyboard selection",
            "       if (this.getFirstKeyPressed().equals(\"z\") && this.getCurTrialItem(\"Correct\").equals(\"1\") || //Correct must be set like: \"1\" or \"2\"",
            "           this.getFirstKeyPressed().equals(\"m\") && this.getCurTrialItem(\"Correct\").equals(\"2\"))",
            "       {",
            "          if (this.getFirstKeyPressed().equals(\"z\"))",
            "          {",
            "               this.picture1.setBorderWidth(5);",
            "               this.picture1.setBorderColor(Color.GREEN);",
            "          }",
            "          else",
            "          {",
            "               this.picture2.setBorderWidth(5);",
            "               this.picture2.setBorderColor(Color.GREEN);",
            "          }",
            "          this.setCurTrialItem(\"Acc\", \"1\");",
            "       }",
            "       else",
            "       {",
            "          if (this.getFirstKeyPressed().equals(\"z\"))",
            "          {",
            "               this.picture1.setBorderWidth(5);",
            "               this.picture1.setBorderColor(Color.RED);",
            "          }",
            "          else",
            "          {",
            "               this.picture2.setBorderWidth(5);",
            "               this.picture2.setBorderColor(Color.RED);",
            "          }",
            "          this.setCurTrialItem(\"Acc\", \"0\");",
            "       }",
            "       this.setInvalidate(true);",
            "       Timing.sleepEndPage(this, 1000);",
            "*/",
            "",
            "</Finish>",
            ""
    );

    /**
     * The same Finish as in the sound tester. A PICTURE selection plays soundTest unless it is
     * already PLAYING and keeps the page in FRAME; any other selection ends the page.
     */
    static String finishMultiClickStr= String.join("\n",
            "<Finish>",
            "    if (Tools.equals(this.getSelectedControl().getControlType(), BaseControl.ControlType.PICTURE))",
            "    {",
            "    \t  if (!Tools.equals(this.soundTest.getStatus(), SoundControl.Status.PLAYING))",
            "          this.soundTest.play();",
            "       this.clearMouse();",
            "       this.status= Page.Status.FRAME;",
            "    }",
            "    else this.setEndStatus();",
            "</Finish>",
            ""
    );

    /**
     * Keyboard method signatures as text lines, not statements, for reading beside the code.
     */
    static String finishKeyAPIStr= String.join("\n",
            "String getFirstKeyPressed() //\"z\", \"m\" or \"{SPACE}\"",
            "String getFirstKeyPressedIfDigit() //e.g. \"1\" or \"2\"",
            "Events.KeyFoundRec getFirstKeyRecPressed() //KeyFoundRec.key, KeyFoundRec.keyStr, KeyFoundRec.timeStamp",
            "String getLastKeyPressed()",
            "ArrayList<Events.KeyFoundRec> getAllKeyRecPressed()",
            "ArrayList<String> getKeysPressed()",
            "void clearKeyboard()",
            "void setAllowClearKeyboard(boolean value) //is false, keyboard will not be cleared on page start",
            "void setKeyboard(String keyStr) //set allowed keyboard inputs, will automatically enable keyboard",
            "String getKeyboard() //get allowed keyboard inputs",
            "boolean getKeyboardEnabled()",
            "void setKeyBoardEnabled(boolean value)",
            "void setKeyboardCanEndPage(boolean canEndPage)",
            "boolean getKeyboardCanEndPage()",
            ""
    );

    /**
     * Mouse method signatures as text lines, not statements, for reading beside the code.
     */
    static String finishMouseAPIStr= String.join("\n",
            "double getFirstMouseClickedX()",
            "double getFirstMouseClickedY()",
            "Events.MouseRec getFirstMouseClicked() //MouseRec.xPos, MouseRec.yPos, MouseRec.button, MouseRec.timeStamp",
            "int getFirstMouseClickedButton()",
            "ArrayList<Events.MouseRec> getMouseClicked()",
            "boolean getIsMouseClicked()",
            "void clearMouse()",
            "boolean getMouseDownEnabled()",
            "void setMouseDownEnabled(boolean value)",
            "boolean getMouseCanEndPage()",
            "void setMouseCanEndPage(boolean canEndPage)",
            "boolean getValidClicksOnly()",
            "setValidClicksOnly(boolean value)",
            "boolean getIsMouseMove()",
            "MouseRec getMouseMove()",
            "boolean getMouseMoveEnabled()",
            "void setMouseMoveEnabled(boolean value)",
            "boolean getMouseTrackEnabled()",
            "void setMouseTrackEnabled(boolean value)",
            "int getMouseDownStart()",
            "setMouseDownStart(int value)",
            ""
    );

    /**
     * An empty <Vsync> pair with two blank lines inside.
     */
    static String vSyncStr= String.join("\n",
            "<Vsync>",
            "",
            "",
            "</Vsync>",
            ""
    );

    /**
     * An empty <AfterInit> pair with two blank lines inside.
     */
    static String afterInitOnlyStr=  String.join("\n",
        "<AfterInit> //will be executed right after initialization of current page.",
        "",
        "",
        "</AfterInit>",
        ""
    );

    /**
     * Draws a cross over picture1 after layout. graphics1 and graphics2 are created with delayed
     * build, and the <AfterInit> section then draws a horizontal line at picture1's centre y from
     * left to right edge and a vertical line at its centre x from top to bottom, both 3 wide. Each
     * graphics control is then painted, and a redraw is requested.
     */
    static String afterInitCrossStr=  String.join("\n",
            "//draw cross over picture: need to wait till picture control has been painted to get coordinates to draw",
            "graphics1= new GraphicsControl(\"graphics1\"); //define control, but don't paint directly",
            "graphics1.setDelayControlBuild(true);",
            "this.addControl(graphics1);",
            "",
            "graphics2= new GraphicsControl(\"graphics2\"); //define control, but don't paint directly",
            "graphics2.setDelayControlBuild(true);",
            "this.addControl(graphics2);",
            "",
            "<AfterInit> //will be executed right after initialization of current page.",
            "this.graphics1.drawLine(this.picture1.getCurLeft(), this.picture1.getCurCenterY(), this.picture1.getCurRight(), this.picture1.getCurCenterY(), 3, Color.BLACK);",
            "this.graphics2.drawLine(this.picture1.getCurCenterX(), this.picture1.getCurTop(), this.picture1.getCurCenterX(), this.picture1.getCurBottom(), 3, Color.BLACK);",
            "this.graphics1.getGraphicUpdatedControl(); //paint to canvas",
            "this.graphics2.getGraphicUpdatedControl(); //paint to canvas",
            "this.setInvalidate(true); //renderer will paint this",
            "</AfterInit>",
            ""
    );

    /**
     * A single Debug.writeLine call on a variable named var1.
     */
    static String debugStr= String.join("\n",
            "Debug.writeLine(var1);",
            ""
        );

    /**
     * An empty <EDCode> pair. The ED/JS menu item inserts this and the JS pair one after the
     * other.
     */
    static String edCodeStr= String.join("\n",
            "<EDCode>",
            "",
            "</EDCode>",
            ""
    );

    static String jsCodeStr= String.join("\n",
            "<JSCode>",
            "",
            "</JSCode>",
            ""
    );

    /**
     * Starts with an empty entry, so the insert begins with a newline. One control carries
     * settings for every sub-kind (selection, button, dropdown, rating, slider, text input), and
     * the [Type] field picks among them. Its Frame and Finish only delegate to frame() and
     * finish(). A commented tail shows jumping by the QuestNo header.
     */
    static String multiSelectionBlueStr= String.join("\n",
            "",
            "//this control uses a file (via ListControl) with headers:",
            "//Question\tType\tSubmitText\tFeedback\tCount\tAnswer1\tAnswer2\tAnswer3\tAnswer4",
            "//Type can be {RadioButton, RadioButtonOther, CheckBox, CheckBoxOther, TextInput, DropDownList, Rating, Slider}",
            "",
            "//this.setKeyboardCanEndPage(false);",
            "//this.setMouseDownEnabled(true);",
            "//this.setMouseCanEndPage(true);",
            "//this.setValidClicksOnly(true);",
            "<> = new MultiSelectionControl(\"<>\");",
            "<>.setListParent(this.getParent());",
            "<>.setPageParent(this);",
            "<>.setType(\"[Type]\");",
            "<>.setCount(\"[Count]\");",
            "<>.setFeedback(\"[Feedback]\");",
            "",
            "//Question, used for all subcontrols",
            "<>.setQuestion(\"[Question]\");",
            "<>.setQuestionFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setQuestionForeColor(Color.BLACK);",
            "//<>.setQuestionBackColor(Color.LIGHT_GRAY);",
            "<>.setQuestionBorderWidth(0);",
            "<>.setQuestionBorderColor(Color.BLACK);",
            "<>.setQuestionOffsetY(20);",
            "<>.setQuestionDrawBackColorNarrow(true);",
            "<>.setQuestionBackColorMarginHorizVert(5, 5);",
            "",
            "//Selection -> radiobuttons/checkboxes/other (text input)",
            "<>.selection_setX(0.1); <>.selection_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.selection_setY(0.2); <>.selection_setYAlign(BaseControl.YAlign.TOP);",
            "<>.setWidth(0.3);",
            "<>.selection_setDirection(SelectionControl.Direction.VERTICAL);",
            "<>.selection_setHorizAlign(TextControl.HorizAlign.LEFT);",
            "<>.selection_setAnswers(\"Answer\"); //Main header of answers, e.g. Answer -> Answer1, Answer2, ...",
            "<>.selection_setAnswersFont(this.globals.font1, Font.PLAIN, 18);",
            "<>.selection_setAnswersForeColor(Color.BLACK);",
            "<>.selection_setAnswersOffsetXBefore(20); //space before selection control",
            "<>.selection_setAnswersOffsetXAfter(30); //space between selection and answer control",
            "<>.selection_setAnswersOffsetX(150); //space between answers when Directon = 'Horizontal'",
            "<>.selection_setAnswersOffsetY(30); //line space between answers when Direction = 'Vertical'",
            "<>.selection_setSelRadius(12);",
            "<>.selection_setSelBackColor(Color.BLUE);",
            "<>.selection_setSelLineWidth(1);",
            "<>.selection_setSelLineColor(Color.BLACK);",
            "<>.selection_setSelectedBackColor(Color.BLACK);",
            "",
            "//SetOtherxxx -> Last item will be input box",
            "<>.selection_setOtherText(\"\"); //text within the box",
            "<>.selection_setOtherOffsetX(0); //set 0 for x-Alignment with other answers",
            "<>.selection_setOtherOffsetY(25); ",
            "<>.selection_setOtherWidth(0.25);",
            "<>.selection_setOtherFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.selection_setOtherForeColor(Color.WHITE);",
            "<>.selection_setOtherBackColor(Color.BLUE);",
            "<>.selection_setOtherBorderWidth(1);",
            "<>.selection_setOtherBorderColor(Color.BLACK);",
            "<>.selection_setOtherBackColorMarginHorizVert(1, 1);",
            "",
            "//Button will confirm selection",
            "<>.button_setText(\"[SubmitText]\");",
            "<>.button_setX(0.7); <>.button_setXAlign(BaseControl.XAlign.CENTER);",
            "<>.button_setY(0.8); <>.button_setYAlign(BaseControl.YAlign.CENTER);",
            "<>.button_setWidth(100);",
            "<>.button_setHeight(75);",
            "<>.button_setFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.button_setForeColor(Color.BLACK);",
            "<>.button_setBackColor(Color.LIGHT_GRAY);",
            "<>.button_setBorderColor(Color.BLACK);",
            "<>.button_setBorderWidth(1);",
            "<>.button_setSelectedBackColor(Color.BLUE);",
            "",
            "//Dropdown list",
            "<>.list_setList(\"Answer\");",
            "<>.list_setX(0.1); <>.list_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.list_setY(0.2); <>.list_setYAlign(BaseControl.YAlign.TOP);",
            "<>.list_setWidth(0.75);",
            "<>.list_setListWidth(0.35);",
            "<>.list_setListFont(this.globals.font1, Font.PLAIN, 18);",
            "<>.list_setListForeColor(Color.BLACK);",
            "<>.list_setListBackColor(Color.LIGHT_GRAY);",
            "<>.list_setListBorderWidth(1);",
            "<>.list_setListBorderColor(Color.BLACK);",
            "<>.list_setSelectionBackColor(Color.GRAY);",
            "<>.list_setSelectedBackColor(Color.BLUE);",
            "",
            "//Rating",
            "<>.rating_setX(0.1); <>.rating_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.rating_setY(0.2); <>.rating_setYAlign(BaseControl.YAlign.TOP);",
            "<>.rating_setQuestionAlign(BaseControl.QuestionAlign.LEFT);",
            "<>.rating_setGeometry(RatingControl.Geometry.CIRCLE); //SQUARE, CIRCLE",
            "<>.rating_setRatingLeft(\"Not sure\");",
            "<>.rating_setRatingRight(\"Very sure\");",
            "<>.rating_setRatingFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.rating_setRatingForeColor(Color.BLACK);",
            "<>.rating_setLeftRightOffsetY(50); //space between left/right and selection",
            "<>.rating_setAnswers(\"Answer\"); //no spaces",
            "<>.rating_setAnswersFont(this.globals.font1, Font.PLAIN, 18);",
            "<>.rating_setAnswersForeColor(Color.BLACK);",
            "<>.rating_setAnswersOffsetX(50); //space between answers",
            "<>.rating_setAnswersTextOffsetY(0); //space between selection and text",
            "<>.rating_setSelRadius(12);",
            "<>.rating_setSelBackColor(Color.BLUE);",
            "<>.rating_setSelLineWidth(1);",
            "<>.rating_setSelLineColor(Color.BLACK);",
            "<>.rating_setSelectedBackColor(Color.BLACK);",
            "",
            "//Slider",
            "<>.slider_setX(0.1); <>.slider_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.slider_setY(0.3); <>.slider_setYAlign(BaseControl.YAlign.TOP);",
            "<>.slider_setWidth(0.5);",
            "<>.slider_setHeight(40);",
            "<>.slider_setQuestionAlign(BaseControl.QuestionAlign.LEFT);",
            "//<>.slider_setQuestionOffsetY(70);",
            "<>.slider_setBackColor(Color.DARK_GRAY);",
            "<>.slider_setBeforeSelectColor(Color.WHITE);",
            "<>.slider_setKnobColor(Color.BLUE);",
            "<>.slider_setKnobLineColor(Color.BLACK);",
            "<>.slider_setKnobLineWidth(0);",
            "<>.slider_setLabelShow(true);",
            "<>.slider_setLabelWidth(100);",
            "<>.slider_setLabelHeight(30);",
            "<>.slider_setLabelColor(Color.BLUE);",
            "<>.slider_setLabelFont(this.globals.font1, Font.PLAIN, 14);",
            "<>.slider_setLabelOffset(20);",
            "//<>.slider_setTextLeft(\"Easy\");",
            "//<>.slider_setTextRight(\"Difficult\");",
            "<>.slider_setTextOffsetY(40);",
            "<>.slider_setTextFont(this.globals.font1, Font.PLAIN, 14);",
            "<>.slider_setTextForeColor(Color.BLACK);",
            "<>.slider_setMinValue(\"[Answer1]\");",
            "<>.slider_setMaxValue(\"[Answer2]\");",
            "<>.slider_setPos(\"[Answer3]\"); //must be ratio of fullscale e.g. 0.5",
            "<>.slider_setUseValidation(true);",
            "",
            "//Input textbox",
            "<>.textInput_setText(\"\");",
            "<>.textInput_setX(0.1); <>.textInput_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.textInput_setY(0.2); <>.textInput_setYAlign(BaseControl.YAlign.TOP);",
            "<>.textInput_setQuestionAlign(BaseControl.QuestionAlign.LEFT);",
            "<>.textInput_setWidth(0.35);",
            "<>.textInput_setQuestionOffsetY(5);",
            "<>.textInput_setForeColor(Color.WHITE);",
            "<>.textInput_setBackColor(Color.BLUE);",
            "<>.textInput_setFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.textInput_setBorderWidth(1);",
            "<>.textInput_setBorderColor(Color.BLACK);",
            "<>.textInput_setEndKey(\"\");",
            "<>.textInput_setLineCount(\"[LineCount]\"); //number of lines to show",
            "<>.textInput_setAllowEnterAsTextInput(true);",
            "<>.textInput_setBackColorMarginHorizVert(1, 1);",
            "",
            "this.addControl(<>);",
            "",
            "     ",
            "<Frame>",
            "   \tthis.<>.frame();",
            "</Frame>",
            "",
            "<Finish>",
            "     this.<>.finish();",
            "",
            "     //int index= this.getTrialIndexFromHeader(\"QuestNo\", this.getCurTrialItem(\"JumpTo\"));",
            "     //if (index > -1)",
            "     //    this.gotoTrial(index, UserList.SaveCurTrial.SAVE);",
            "</Finish>",
            ""
    );

    /**
     * The same structure as the blue style, with white selection, other-box and text-input
     * backgrounds and a grey slider fill; it omits the header comments and the commented jump in
     * Finish.
     */
    static String multiSelectionWhiteStr= String.join("\n",
            "",
            "//this.setKeyboardCanEndPage(false);",
            "//this.setMouseDownEnabled(true);",
            "//this.setMouseCanEndPage(true);",
            "//this.setValidClicksOnly(true);",
            "<> = new MultiSelectionControl(\"<>\");",
            "<>.setListParent(this.getParent());",
            "<>.setPageParent(this);",
            "<>.setType(\"[Type]\");",
            "<>.setCount(\"[Count]\");",
            "<>.setFeedback(\"[Feedback]\");",
            "",
            "//Question, used for all subcontrols",
            "<>.setQuestion(\"[Question]\");",
            "<>.setQuestionFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setQuestionForeColor(Color.BLACK);",
            "//<>.setQuestionBackColor(Color.LIGHT_GRAY);",
            "<>.setQuestionBorderWidth(0);",
            "<>.setQuestionBorderColor(Color.BLACK);",
            "<>.setQuestionOffsetY(20);",
            "<>.setQuestionDrawBackColorNarrow(true);",
            "<>.setQuestionBackColorMarginHorizVert(5, 5);",
            "",
            "//Selection -> radiobuttons/checkboxes/other (text input)",
            "<>.selection_setX(0.1); <>.selection_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.selection_setY(0.2); <>.selection_setYAlign(BaseControl.YAlign.TOP);",
            "<>.setWidth(0.3);",
            "<>.selection_setDirection(SelectionControl.Direction.VERTICAL);",
            "<>.selection_setHorizAlign(TextControl.HorizAlign.LEFT);",
            "<>.selection_setAnswers(\"Answer\"); //Main header of answers, e.g. Answer -> Answer1, Answer2, ...",
            "<>.selection_setAnswersFont(this.globals.font1, Font.PLAIN, 18);",
            "<>.selection_setAnswersForeColor(Color.BLACK);",
            "<>.selection_setAnswersOffsetXBefore(20); //space before selection control",
            "<>.selection_setAnswersOffsetXAfter(30); //space between selection and answer control",
            "<>.selection_setAnswersOffsetX(150); //space between answers when Directon = 'Horizontal'",
            "<>.selection_setAnswersOffsetY(30); //line space between answers when Direction = 'Vertical'",
            "<>.selection_setSelRadius(12);",
            "<>.selection_setSelBackColor(Color.WHITE);",
            "<>.selection_setSelLineWidth(1);",
            "<>.selection_setSelLineColor(Color.BLACK);",
            "<>.selection_setSelectedBackColor(Color.BLACK);",
            "",
            "//SetOtherxxx -> Last item will be input box",
            "<>.selection_setOtherText(\"\"); //text within the box",
            "<>.selection_setOtherOffsetX(0); //set 0 for x-Alignment with other answers",
            "<>.selection_setOtherOffsetY(25); ",
            "<>.selection_setOtherWidth(0.25);",
            "<>.selection_setOtherFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.selection_setOtherForeColor(Color.BLACK);",
            "<>.selection_setOtherBackColor(Color.WHITE);",
            "<>.selection_setOtherBorderWidth(1);",
            "<>.selection_setOtherBorderColor(Color.BLACK);",
            "<>.selection_setOtherBackColorMarginHorizVert(1, 1);",
            "",
            "//Button will confirm selection",
            "<>.button_setText(\"[SubmitText]\");",
            "<>.button_setX(0.7); <>.button_setXAlign(BaseControl.XAlign.CENTER);",
            "<>.button_setY(0.8); <>.button_setYAlign(BaseControl.YAlign.CENTER);",
            "<>.button_setWidth(100);",
            "<>.button_setHeight(75);",
            "<>.button_setFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.button_setForeColor(Color.BLACK);",
            "<>.button_setBackColor(Color.LIGHT_GRAY);",
            "<>.button_setBorderColor(Color.BLACK);",
            "<>.button_setBorderWidth(1);",
            "<>.button_setSelectedBackColor(Color.BLUE);",
            "",
            "//Dropdown list",
            "<>.list_setList(\"Answer\");",
            "<>.list_setX(0.1); <>.list_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.list_setY(0.2); <>.list_setYAlign(BaseControl.YAlign.TOP);",
            "<>.list_setWidth(0.75);",
            "<>.list_setListWidth(0.35);",
            "<>.list_setListFont(this.globals.font1, Font.PLAIN, 18);",
            "<>.list_setListForeColor(Color.BLACK);",
            "<>.list_setListBackColor(Color.LIGHT_GRAY);",
            "<>.list_setListBorderWidth(1);",
            "<>.list_setListBorderColor(Color.BLACK);",
            "<>.list_setSelectionBackColor(Color.GRAY);",
            "<>.list_setSelectedBackColor(Color.WHITE);",
            "",
            "//Rating",
            "<>.rating_setX(0.1); <>.rating_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.rating_setY(0.2); <>.rating_setYAlign(BaseControl.YAlign.TOP);",
            "<>.rating_setQuestionAlign(BaseControl.QuestionAlign.LEFT);",
            "<>.rating_setGeometry(RatingControl.Geometry.CIRCLE); //SQUARE, CIRCLE",
            "<>.rating_setRatingLeft(\"Not sure\");",
            "<>.rating_setRatingRight(\"Very sure\");",
            "<>.rating_setRatingFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.rating_setRatingForeColor(Color.BLACK);",
            "<>.rating_setLeftRightOffsetY(50); //space between left/right and selection",
            "<>.rating_setAnswersTextOffsetY(0); //space between selection and text",
            "<>.rating_setAnswers(\"Answer\"); //no spaces",
            "<>.rating_setAnswersFont(this.globals.font1, Font.PLAIN, 18);",
            "<>.rating_setAnswersForeColor(Color.BLACK);",
            "<>.rating_setAnswersOffsetX(50); //space between answers",
            "<>.rating_setSelRadius(12);",
            "<>.rating_setSelBackColor(Color.WHITE);",
            "<>.rating_setSelLineWidth(1);",
            "<>.rating_setSelLineColor(Color.BLACK);",
            "<>.rating_setSelectedBackColor(Color.BLACK);",
            "",
            "//Slider",
            "<>.slider_setX(0.1); <>.slider_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.slider_setY(0.3); <>.slider_setYAlign(BaseControl.YAlign.TOP);",
            "<>.slider_setWidth(0.5);",
            "<>.slider_setHeight(40);",
            "<>.slider_setQuestionAlign(BaseControl.QuestionAlign.LEFT);",
            "//<>.slider_setQuestionOffsetY(70);",
            "<>.slider_setBackColor(Color.DARK_GRAY);",
            "<>.slider_setBeforeSelectColor(Color.GRAY);",
            "<>.slider_setKnobColor(Color.BLUE);",
            "<>.slider_setKnobLineColor(Color.BLACK);",
            "<>.slider_setKnobLineWidth(0);",
            "<>.slider_setLabelShow(true);",
            "<>.slider_setLabelWidth(100);",
            "<>.slider_setLabelHeight(30);",
            "<>.slider_setLabelColor(Color.BLACK);",
            "<>.slider_setLabelFont(this.globals.font1, Font.PLAIN, 14);",
            "<>.slider_setLabelOffset(20);",
            "//<>.slider_setTextLeft(\"Easy\");",
            "//<>.slider_setTextRight(\"Difficult\");",
            "<>.slider_setTextOffsetY(40);",
            "<>.slider_setTextFont(this.globals.font1, Font.PLAIN, 14);",
            "<>.slider_setTextForeColor(Color.BLACK);",
            "<>.slider_setMinValue(\"[Answer1]\");",
            "<>.slider_setMaxValue(\"[Answer2]\");",
            "<>.slider_setPos(\"[Answer3]\"); //must be ratio of fullscale e.g. 0.5",
            "<>.slider_setUseValidation(true);",
            "",
            "//Input textbox",
            "<>.textInput_setText(\"\");",
            "<>.textInput_setX(0.1); <>.textInput_setXAlign(BaseControl.XAlign.LEFT);",
            "<>.textInput_setY(0.2); <>.textInput_setYAlign(BaseControl.YAlign.TOP);",
            "<>.textInput_setQuestionAlign(BaseControl.QuestionAlign.LEFT);",
            "<>.textInput_setWidth(0.35);",
            "<>.textInput_setQuestionOffsetY(5);",
            "<>.textInput_setForeColor(Color.BLACK);",
            "<>.textInput_setBackColor(Color.WHITE);",
            "<>.textInput_setFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.textInput_setBorderWidth(1);",
            "<>.textInput_setBorderColor(Color.BLACK);",
            "<>.textInput_setEndKey(\"\");",
            "<>.textInput_setLineCount(\"[LineCount]\"); //number of lines to show",
            "<>.textInput_setAllowEnterAsTextInput(true);",
            "<>.textInput_setBackColorMarginHorizVert(1, 1);",
            "",
            "this.addControl(<>);",
            "",
            "     ",
            "<Frame>",
            "   \tthis.<>.frame();",
            "</Frame>",
            "",
            "<Finish>",
            "     this.<>.finish();",
            "</Finish>",
            ""
    );

    /**
     * A dropdown of seven age ranges joined by "|" into one string. Its Frame section enables
     * buttonSubmit only when checkSelection reports a change and getSelectedIndex() is above -1.
     * It asks for a redraw on every change, even with nothing selected.
     */
    static String dropDownListStr=  String.join("\n",
            "//this.setMouseDownEnabled(true);",
            "//this.setMouseCanEndPage(false);",
            "//this.setValidClicksOnly(true);",
            "DropDownControl <> = new DropDownControl(\"<>\");",
            "<>.setList(String.join(\"|\",",
            "\"0-18\",",
            "\"19-25\",",
            "\"26-35\",",
            "\"36-45\",",
            "\"46-55\",",
            "\"56-65\",",
            "\"65+\"",
            "));",
            "<>.setX(0.5);",
            "<>.setY(0.1);",
            "<>.setWidth(0.5);",
            "<>.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<>.setYAlign(BaseControl.YAlign.TOP); //TOP, CENTER, BOTTOM",
            "<>.setListForeColor(Color.BLACK);",
            "<>.setListBackColor(Color.LIGHT_GRAY);",
            "<>.setSelectionBackColor(Color.GRAY);",
            "<>.setSelectedBackColor(Color.BLUE);",
            "<>.setHorizAlign(TextControl.HorizAlign.LEFT); //LEFT, CENTER, RIGHT",
            "<>.setVertAlign(TextControl.VertAlign.TOP); //TOP, CENTER, BOTTOM",
            "<>.setListBorderWidth(1);",
            "<>.setListBorderColor(Color.BLACK);",
            "<>.setDrawBackColorNarrow(false);",
            "<>.setBackColorMarginHorizVert(0, 0);",
            "<>.setQuestion(\"What's your age?\");",
            "<>.setQuestionAlign(BaseControl.QuestionAlign.LEFT);",
            "<>.setQuestionOffsetY(10);",
            "<>.setQuestionForeColor(Color.BLACK);",
            "//<>.setQuestionBackColor(Color.GRAY);",
            "<>.setQuestionFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "<>.setQuestionBorderWidth(0);",
            "<>.setQuestionBorderColor(Color.BLACK);",
            "<>.setQuestionDrawBackColorNarrow(false);",
            "<>.setQuestionBackColorMarginHorizVert(5,5);",
            "<>.setValidClick(true);",
            "this.addControl(<>);",
            "",
            "ButtonControl buttonSubmit = new ButtonControl(\"buttonSubmit\");",
            "buttonSubmit.setText(\"Submit\");",
            "buttonSubmit.setX(0.5);",
            "buttonSubmit.setY(0.8);",
            "buttonSubmit.setWidth(0.1);",
            "buttonSubmit.setHeight(0.1);",
            "buttonSubmit.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "buttonSubmit.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "buttonSubmit.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "buttonSubmit.setForeColor(Color.WHITE);",
            "buttonSubmit.setBackColor(Color.DARK_GRAY);",
            "buttonSubmit.setBorderWidth(1);",
            "buttonSubmit.setBorderColor(Color.BLACK);",
            "buttonSubmit.setDrawBackColorNarrow(false);",
            "buttonSubmit.setBackColorMarginHorizVert(0, 0);",
            "buttonSubmit.setSelectedBackColor(Color.BLUE);",
            "buttonSubmit.setHideWhenInvalid(false);",
            "buttonSubmit.setEnabled(false);",
            "buttonSubmit.setZOrder(2);",
            "this.addControl(buttonSubmit);",
            "",
            "<Frame>",
            "   if (this.<>.checkSelection(this.getEvents()))",
            "   {",
            "\t if (this.<>.getSelectedIndex() > -1)",
            "\t {",
            "\t\t this.buttonSubmit.setEnabled(true);",
            "\t }",
            "      this.setInvalidate(true);",
            "   }",
            "</Frame>",
            ""
    );

    /**
     * The slider starts at position 0.5 on a 0 to 100 range. The Frame enables buttonSubmit and
     * clears the mouse after each checkSelection hit. The Finish keeps the page in FRAME, clearing
     * the keyboard, until getSelectionValid() is true, and then sets ENDED.
     */
    static String sliderStr=  String.join("\n",
            "//this.setMouseDownEnabled(true);",
            "//this.setMouseCanEndPage(false);",
            "//this.setValidClicksOnly(true);",
            "SliderControl <>= new SliderControl(\"<>\");",
            "<>.setX(0.5);",
            "<>.setY(0.7);",
            "<>.setWidth(0.5);",
            "<>.setHeight(40);",
            "<>.setXAlign(BaseControl.XAlign.CENTER);",
            "<>.setYAlign(BaseControl.YAlign.CENTER);",
            "<>.setQuestion(\"[Question]\");",
            "<>.setQuestionFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setQuestionForeColor(Color.BLACK);",
            "<>.setQuestionOffsetY(20);",
            "<>.setBackColor(Color.DARK_GRAY);",
            "<>.setBeforeSelectColor(Color.GRAY);",
            "<>.setKnobColor(Color.BLUE);",
            "<>.setKnobLineColor(Color.BLACK);",
            "<>.setKnobLineWidth(0);",
            "<>.setLabelShow(true);",
            "<>.setLabelWidth(100);",
            "<>.setLabelHeight(30);",
            "<>.setLabelColor(Color.BLUE);",
            "<>.setLabelFont(this.globals.font1, Font.PLAIN, 14);",
            "<>.setLabelOffset(30);",
            "<>.setPos(0.5);",
            "<>.setMinValue(0);",
            "<>.setMaxValue(100);",
            "<>.setUseValidation(true);",
            "this.addControl(<>);",
            "",
            "ButtonControl buttonSubmit = new ButtonControl(\"buttonSubmit\");",
            "buttonSubmit.setText(\"Submit\");",
            "buttonSubmit.setX(0.5);",
            "buttonSubmit.setY(0.85);",
            "buttonSubmit.setWidth(0.1);",
            "buttonSubmit.setHeight(0.1);",
            "buttonSubmit.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "buttonSubmit.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "buttonSubmit.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "buttonSubmit.setForeColor(Color.WHITE);",
            "buttonSubmit.setBackColor(Color.DARK_GRAY);",
            "buttonSubmit.setBorderWidth(1);",
            "buttonSubmit.setBorderColor(Color.BLACK);",
            "buttonSubmit.setDrawBackColorNarrow(false);",
            "buttonSubmit.setBackColorMarginHorizVert(0, 0);",
            "buttonSubmit.setSelectedBackColor(Color.BLUE);",
            "buttonSubmit.setHideWhenInvalid(false);",
            "buttonSubmit.setEnabled(false);",
            "buttonSubmit.setZOrder(2);",
            "this.addControl(buttonSubmit);",
            "",
            "<Frame>",
            "     if (this.<>.checkSelection(this.getEvents()))",
            "     {",
            "        if (!this.buttonSubmit.getEnabled()) //only needed when submit button is used",
            "        {",
            "            this.buttonSubmit.setEnabled(true);",
            "        }",
            "        this.clearMouse();",
            "        this.setInvalidate(true);",
            "     }",
            "</Frame>",
            "",
            "<Finish>",
            "     //only needed when no submit button is used.",
            "     if (!this.<>.getSelectionValid())",
            "     {",
            "        this.clearKeyboard();",
            "        this.setStatus(Page.Status.FRAME);",
            "     } else this.setStatus(Page.Status.ENDED);",
            "</Finish>",
            ""
    );

    /**
     * The VAS has AOI index range 0 to 100 in steps of 1 and a 25-wide feedback marker. In Finish,
     * a hit by checkSelection shows feedback, asks for a redraw and ends the page after 500; a
     * miss clears the mouse and returns to frame status, so the page waits for another click.
     */
    static String vasStr=  String.join("\n",
            "VasControl <>= new VasControl(\"<>\");",
            "<>.setX(0.5);",
            "<>.setY(0.5);",
            "<>.setXAlign(BaseControl.XAlign.CENTER);",
            "<>.setYAlign(BaseControl.YAlign.CENTER);",
            "<>.setWidth(0.5);",
            "<>.setHeight(0.5);",
            "<>.setTextLeft(\"[TextLeft]\");",
            "<>.setTextRight(\"[TextRight]\");",
            "<>.setTextFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setQuestionOffsetY(150);",
            "<>.setQuestion(\"This is an question.\");",
            "<>.setQuestionAlign(QuestionAlign.CENTER);",
            "<>.setQuestionFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setLeftRightLocation(TextLeftRightControl.Location.SIDE);",
            "<>.setTextLeftWidth(150);",
            "<>.setTextLeftHeight(100);",
            "<>.setTextRightWidth(150);",
            "<>.setTextRightHeight(100);",
            "<>.setTextOffsetX(20);",
            "<>.setVasHeight(5);",
            "<>.setVasBackColor(Color.BLACK);",
            "<>.setVasLineColor(Color.BLACK);",
            "<>.setVasMiddleLineHeight(16);",
            "<>.setVasMiddleLineWidth(5);",
            "<>.setTriangleWidth(15); //vas line starts/ends with arrow",
            "<>.setTriangleHeight(15);",
            "<>.setAoiOffsetX(100); //aoi extra space left/right",
            "<>.setAoiOffsetY(50); //aoi extra space top/bottom",
            "<>.setDrawAoi(true);",
            "<>.setAoiIndexRange(0, 100, 1); //start, end, bin",
            "<>.setFeedbackBackColor(Color.BLUE);",
            "<>.setFeedbackLineColor(Color.BLACK);",
            "<>.setFeedbackLineWidth(1);",
            "<>.setFeedbackWidth(25);",
            "this.addControl(<>);",
            "",
            "<Finish>",
            "",
            "    if (this.<>.checkSelection(this.getEvents()))",
            "    {",
            "        this.<>.setFeedbackShow(true);",
            "        this.setInvalidate(true);",
            "        Timing.sleepEndPage(this, 500);",
            "    } ",
            "    else",
            "    {",
            "       this.clearMouse();",
            "       this.setFrameStatus();",
            "    }",
            "",
            "</Finish>"
    );

    /**
     * "CheckBox" in the Type trial item gives square checkboxes; any other value gives round radio
     * buttons. Only the checkbox case turns off mouse page-ending and adds a submit button, which
     * the Frame enables when validateResult() passes. The Finish waits 1000 for radio buttons so
     * the choice shows, and ends at once for checkboxes.
     */
    static String selectionStr=  String.join("\n",
            "//this.setMouseDownEnabled(true);",
            "//this.setMouseCanEndPage(true);",
            "//this.setValidClicksOnly(true);",
            "SelectionControl <>= new SelectionControl(\"<>\");",
            "<>.setX(0.1);",
            "<>.setY(0.2);",
            "<>.setWidth(0.7);",
            "<>.setHeight(0.7);",
            "<>.setXAlign(BaseControl.XAlign.LEFT);",
            "<>.setYAlign(BaseControl.YAlign.TOP);",
            "if (this.getCurTrialItem(\"Type\").equals(\"CheckBox\")) //expecting header: \"Type\" in list",
            "{",
            "   <>.setType(SelectionControl.Type.CHECKBOX); //RADIOBUTTON (single choice), CHECKBOX (multi choice)",
            "   <>.setGeometry(SelectionControl.Geometry.SQUARE); //SQUARE, CIRCLE",
            "}",
            "else",
            "{",
            "   <>.setType(SelectionControl.Type.RADIOBUTTON); //RADIOBUTTON (single choice), CHECKBOX (multi choice)",
            "   <>.setGeometry(SelectionControl.Geometry.CIRCLE); //SQUARE, CIRCLE",
            "}",
            "<>.setDirection(SelectionControl.Direction.VERTICAL);",
            "//<>.setDirection(SelectionControl.Direction.HORIZONTAL);",
            "<>.setHorizAlign(TextControl.HorizAlign.LEFT);",
            "<>.setQuestion(\"[Question]\");",
            "<>.setQuestionAlign(BaseControl.QuestionAlign.LEFT); //LEFT, CENTER, RIGHT",
            "<>.setQuestionFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setQuestionForeColor(Color.BLACK);",
            "<>.setQuestionOffsetY(20);",
            "<>.setAnswers(\"[Answer1]|[Answer2]|[Answer3]|[Answer4]\"); //no spaces",
            "<>.setAnswersFont(this.globals.font1, Font.PLAIN, 18);",
            "<>.setAnswersForeColor(Color.BLACK);",
            "//<>.setItemsHeight(0.2);",
            "<>.setAnswersOffsetXBefore(20); //space before selection control",
            "<>.setAnswersOffsetXAfter(30); //space between selection and answer control",
            "<>.setAnswersOffsetX(150); //space between answers when Directon = 'Horizontal'",
            "<>.setAnswersOffsetY(30); //line space between answers when Direction = 'Vertical'",
            "<>.setSelRadius(12);",
            "<>.setSelBackColor(Color.BLUE);",
            "<>.setSelLineWidth(1);",
            "<>.setSelLineColor(Color.BLACK);",
            "<>.setSelectedBackColor(Color.BLACK);",
            "<>.setUseOther(false);",
            "<>.setOtherText(\"\"); //text within the box",
            "<>.setOtherOffsetX(0); //set 0 for x-Alignment with other answers",
            "<>.setOtherOffsetY(25);",
            "<>.setOtherWidth(0.25);",
            "<>.setOtherFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setOtherForeColor(Color.BLACK);",
            "<>.setOtherBackColor(Color.WHITE);",
            "<>.setOtherBorderWidth(1);",
            "<>.setOtherBorderColor(Color.BLACK);",
            "<>.setOtherBackColorMarginHorizVert(1, 1);",
            "this.addControl(<>);",
            "",
            "if (Tools.equals(<>.getType(), SelectionControl.Type.CHECKBOX))  //remove if 'line' when submit is used for radiobuttons too",
            "{",
            "   this.setMouseCanEndPage(false);",
            "",
            "   ButtonControl submit= new ButtonControl(\"submit\");",
            "   submit.setText(\"Submit\");",
            "   submit.setX(0.1); submit.setXAlign(BaseControl.XAlign.LEFT);",
            "   submit.setY(0.8); submit.setYAlign(BaseControl.YAlign.CENTER);",
            "   submit.setWidth(100);",
            "   submit.setHeight(75);",
            "   submit.setForeColor(Color.BLACK);",
            "   //submit.setBackColor(this.backColor);",
            "   submit.setBackColor(Color.LIGHT_GRAY );",
            "   submit.setSelectedBackColor(Color.BLUE);",
            "   submit.setFont(this.globals.font1, Font.PLAIN, 24);",
            "   submit.setHideWhenInvalid(false);",
            "   this.addControl(submit);",
            "}",
            "",
            "<Frame>",
            "    if (!Tools.equals(this.getSelectedControl(), null))",
            "    {",
            "       if (Tools.equals(this.<>.getType(), SelectionControl.Type.CHECKBOX))  //remove if 'line' when submit is used for radiobuttons too",
            "       {",
            "          this.submit.setEnabled(this.<>.validateResult());",
            "          this.setInvalidate(true);",
            "       }",
            "       this.clearMouse();",
            "       this.setSelectedControl(null);",
            "    }",
            "</Frame>",
            "",
            "//only needed when no submit is used for radiobuttons",
            "<Finish>",
            "    if (Tools.equals(this.<>.getType(), SelectionControl.Type.RADIOBUTTON))",
            "    {",
            "       this.setInvalidate(true);",
            "       Timing.sleepEndPage(this, 1000); //show feedback for clicked item",
            "    } else this.setEndStatus(); //leave page immediately for checkbox",
            "</Finish>",
            ""
    );

    /**
     * Seven answers "1" to "7" on a circle scale between "Not sure" and "Very sure". The Frame
     * enables buttonSubmit on the first selection, then clears the mouse and the selected control
     * so the same click is not handled twice.
     */
    static String ratingStr=  String.join("\n",
            "RatingControl <>= new RatingControl(\"<>\");",
            "<>.setX(0.5);",
            "<>.setY(0.2); //position of rating text",
            "//<>.setWidth(0.7); //if is set: the width of question differs from width of rating controls",
            "<>.setXAlign(BaseControl.XAlign.CENTER);",
            "<>.setYAlign(BaseControl.YAlign.CENTER);",
            "<>.setGeometry(RatingControl.Geometry.CIRCLE); //SQUARE, CIRCLE",
            "//<>.setGeometry(RatingControl.Geometry.SQUARE); //SQUARE, CIRCLE",
            "<>.setRatingLeft(\"Not sure\");",
            "<>.setRatingRight(\"Very sure\");",
            "<>.setRatingFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setRatingForeColor(Color.BLACK);",
            "<>.setLeftRightOffsetY(50); //space between left/right and selection",
            "<>.setQuestion(\"[Question]\");",
            "<>.setQuestionAlign(BaseControl.QuestionAlign.CENTER); //LEFT, CENTER, RIGHT",
            "<>.setQuestionFont(this.globals.font1, Font.PLAIN, 24);",
            "<>.setQuestionWidth(0.75);",
            "<>.setQuestionForeColor(Color.BLACK);",
            "<>.setQuestionOffsetY(20);",
            "<>.setAnswers(\"1|2|3|4|5|6|7\"); //no spaces",
            "<>.setAnswersFont(this.globals.font1, Font.PLAIN, 18);",
            "<>.setAnswersForeColor(Color.BLACK);",
            "<>.setAnswersOffsetX(50); //space between answers",
            "<>.setAnswersTextOffsetY(0); //space between selection and text",
            "<>.setSelRadius(12);",
            "<>.setSelBackColor(Color.BLUE);",
            "<>.setSelLineWidth(1);",
            "<>.setSelLineColor(Color.BLACK);",
            "<>.setSelectedBackColor(Color.BLACK);",
            "this.addControl(<>);",
            "",
            "ButtonControl buttonSubmit = new ButtonControl(\"buttonSubmit\");",
            "buttonSubmit.setText(\"Submit\");",
            "buttonSubmit.setX(0.5);",
            "buttonSubmit.setY(0.85);",
            "buttonSubmit.setWidth(0.1);",
            "buttonSubmit.setHeight(0.1);",
            "buttonSubmit.setXAlign(BaseControl.XAlign.CENTER); //LEFT, CENTER, RIGHT",
            "buttonSubmit.setYAlign(BaseControl.YAlign.CENTER); //TOP, CENTER, BOTTOM",
            "buttonSubmit.setFont(this.globals.font1, Font.PLAIN, 24); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
            "buttonSubmit.setForeColor(Color.WHITE);",
            "buttonSubmit.setBackColor(Color.DARK_GRAY);",
            "buttonSubmit.setBorderWidth(1);",
            "buttonSubmit.setBorderColor(Color.BLACK);",
            "buttonSubmit.setDrawBackColorNarrow(false);",
            "buttonSubmit.setBackColorMarginHorizVert(0, 0);",
            "buttonSubmit.setSelectedBackColor(Color.BLUE);",
            "buttonSubmit.setHideWhenInvalid(false);",
            "buttonSubmit.setEnabled(false);",
            "buttonSubmit.setZOrder(2);",
            "this.addControl(buttonSubmit);",
            "",
            "",
            "<Frame>",
            "   //only used when submitbutton is needed.",
            "    if (!Tools.equals(this.getSelectedControl(), null))",
            "    {",
            "        if (!this.buttonSubmit.getEnabled())",
            "           this.buttonSubmit.setEnabled(true);",
            "        this.clearMouse();",
            "        this.setInvalidate(true);",
            "        this.setSelectedControl(null);",
            "    }",
            "</Frame>",
            "",
            "/*",
            "<Finish>",
            "     //only used when no submitbutton is needed, control will give feedback and will end the page.",
            "     this.setInvalidate(true);",
            "     Timing.sleepEndPage(this, 1000); //show feedback for clicked item",
            "</Finish>",
            "*/",
            ""
    );

    /**
     * A parallel output control on this.globals.portOut with a pulse duration of 50, sending the
     * values given to setPageMarker at page ONSET.
     */
    static String parallelStr= String.join("\n",
            "ParallelControl <>= new ParallelControl(\"<>\");",
            "<>.setPort(this.globals.portOut);",
            "<>.setPulseDuration(50);",
            "<>.setPageMarker(PageMarker.ONSET, 0x01, 0x00); //ONSET, OFFSET -> valueOn, valueOff",
            "this.addControl(<>);",
            ""
    );

    /**
     * Reads this.globals.portIn and maps the input values this.globals.buttonLeft and buttonRight
     * to output values on portOut. setParallelIn(<>) ties the page to this input.
     */
    static String parallelInStr= String.join("\n",
            "ParallelInputControl <> = new ParallelInputControl(\"<>\");",
            "<>.setInputPort(this.globals.portIn);",
            "<>.setOutputPort(this.globals.portOut); //set parallel output port -> output pulse will be send automatically after parallel input",
            "<>.setPulse(0x00, 50);  //no default on value, so must be used with setInToOutValue",
            "//<>.setPulse(0x40, 0x00, 50); //use default on value",
            "<>.setInToOutValue(this.globals.buttonLeft, 0x10); //value of input of statusPort (e.g. 5) is converted to other output value (e.g. 0x10)",
            "<>.setInToOutValue(this.globals.buttonRight, 0x20); //value of input of statusPort (e.g. 7) is converted to other output value (e.g. 0x20)",
            "this.addControl(<>);",
            "",
            "this.setParallelIn(<>); //page will end after parallel input",
            ""
            );

    /**
     * Sample calls in two forms: on the global instance parallel1, and as static ParallelControl
     * methods that take a port value as their first argument, plus bit helpers that take a value
     * and a bit position.
     */
    static String parallelCmdStr= String.join("\n",
            "this.globals.parallel1.setPulseDuration(50);",
            "this.globals.parallel1.writePulse(0x01, 0x00);",
            "this.globals.parallel1.writePulse(0xFE, 0xFF, 50);",
            "this.globals.parallel1.dataPortWrite(0x01);",
            "int data1= this.globals.parallel1.dataPortRead();",
            "int status1= this.globals.parallel1.statusPortRead();",
            "int control1= this.globals.parallel1.controlPortRead();",
            "this.globals.parallel1.controlPortWrite(0x04);",
            "",
            "int data2= ParallelControl.dataPortRead(0x0D10);",
            "int status2= ParallelControl.statusPortRead(0x0D10);",
            "int control2= ParallelControl.controlPortRead(0x0D10);",
            "ParallelControl.dataPortWrite(0x0D10, 0x80);",
            "ParallelControl.controlPortWrite(0x0D10, 0x04);",
            "",
            "this.globals.parallel1.configurePortForInput();",
            "this.globals.parallel1.configurePortForOutput();",
            "int value1= ParallelControl.bitRead(0xED, 8);",
            "int value2= ParallelControl.bitSet(0x40, 3);",
            "int value3= ParallelControl.bitReset(0xFE, 4);",
            "int value4= ParallelControl.bitToggle(0x5A, 4);",
            ""
    );

    /**
     * A one-line jump to a page literally named page1.
     */
    static String jumpToStr= String.join("\n",
            "this.jumpTo(\"page1\");",
            ""
    );

    static String jumpToStartOfTrialStr= String.join("\n",
            "this.jumpToStartOfTrial();",
            ""
    );

    static String jumpToEndOfTrialStr= String.join("\n",
            "this.jumpToEndOfTrial();",
            ""
    );

    /**
     * The goto and repeat templates all pass UserList.SaveCurTrial.NOSAVE.
     */
    static String gotoFirstTrialStr= String.join("\n",
            "this.gotoFirstTrial(UserList.SaveCurTrial.NOSAVE); //SAVE, NOSAVE",
            ""
    );

    static String gotoPrevTrialStr= String.join("\n",
            "this.gotoPrevTrial(UserList.SaveCurTrial.NOSAVE); //SAVE, NOSAVE",
            ""
    );

    static String gotoTrialStr= String.join("\n",
            "this.gotoTrial(5, UserList.SaveCurTrial.NOSAVE); //SAVE, NOSAVE",
            ""
    );

    static String gotoLastTrialStr= String.join("\n",
            "this.gotoLastTrial(UserList.SaveCurTrial.NOSAVE); //SAVE, NOSAVE",
            ""
    );

    static String repeatTrialStr= String.join("\n",
            "this.repeatTrial(UserList.SaveCurTrial.NOSAVE); //SAVE, NOSAVE",
            ""
    );

    /**
     * A single call that ends the current list at once, followed by a newline.
     */
    static String endListStr= String.join("\n",
            "this.endListImmediately();",
            ""
    );

    static String quitStr= String.join("\n",
            "this.quitExperiment();",
            "//this.quitExperimentWithoutSaving(); //only in case of no consent given at beginning of experiment.",
            ""
    );
}
