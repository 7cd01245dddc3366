/*
 * Builds the right-click menu of script templates for an HTML page in an RSyntaxTextArea editor.
 * addPageHtmlMenu fills the caller's JPopupMenu with items and submenus, and each item, when
 * chosen, inserts a fixed script snippet at the current caret position. Most snippets pass through
 * CustomPopup.createInstanceName with ControlType.TEXT before insertion, while the
 * consent-checkbox, Frame, Finish and Trial/UserData ones are inserted exactly as written.
 * Alongside the menu, nearly every template is also stored in the shared Hashtable under
 * "PageHtml->" plus a label, so any code holding the same map can look the text up by menu path.
 * The templates are static strings joined with "\n", so a template whose last part is an empty
 * string ends with a line break.
 */
package ed.edprog.contextmenu;

import edrun.engine.controls.BaseControl;

import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Holds only the four collaborators given to the constructor and no other state, so everything the
 * menu offers comes from addPageHtmlMenu and the static template strings further down.
 */
public class HtmlPopup {
    /**
     * Editor that receives every insertion. The listeners read this field when an item is clicked,
     * not when the menu is built, so they write into whatever text area the field holds at click
     * time.
     */
    RSyntaxTextArea textArea;
    /**
     * Supplies addCompileMenu and createInstanceName; most templates are handed to
     * createInstanceName before they reach the editor.
     */
    CustomPopup     cp;
    /**
     * Shared map from menu path to raw template text. Hashtable rejects null keys and null values,
     * so each template put here must already be initialised; putting an existing key replaces its
     * earlier text rather than adding a second entry.
     */
    Hashtable<String, String> dictPopup;
    /**
     * Menu that receives the items. Swing shows entries in the order they are added, so the order
     * of the add and addSeparator calls in addPageHtmlMenu is the order the user sees.
     */
    JPopupMenu      popup;

    /**
     * Only stores the references it is given; no menu is built until addPageHtmlMenu runs. The
     * popup, map and text area are the caller's own objects, so items and entries added later are
     * visible to the caller without any return value.
     */
    public HtmlPopup(CustomPopup customPopup, RSyntaxTextArea _textArea, Hashtable<String, String> dict, JPopupMenu _popup)
    {
        // The fields are package-private and not final, so other classes in this package may
        // replace them after construction; the listeners would then use the new values.
        cp = customPopup;
        textArea = _textArea;
        dictPopup = dict;
        popup = _popup;
    }

    /**
     * Appends the whole HTML-page menu to the popup in one pass. Calling it a second time would
     * add a second full set of items to the same popup, while the map entries would only be
     * overwritten with identical text, so it is meant to be called once per popup.
     */
    public void addPageHtmlMenu()
    {
        // Runs before any item in this method is added, so whatever the compile menu contributes
        // comes ahead of the consent submenu.
        cp.addCompileMenu();

        // Groups the five consent-related templates under one submenu; the submenu itself is
        // attached to the popup only after all five items are in it.
        JMenu consentMenu = new JMenu("Consent");

        JMenuItem htmlConsentMenu = new JMenuItem("Consent");
        htmlConsentMenu.addActionListener(event ->
        {
            // The template is run through createInstanceName and the result is inserted at the
            // caret position read at click time. JTextArea.insert adds text at that offset and
            // does not replace a selection, so any selected text stays in place after the inserted
            // snippet.
            textArea.insert(cp.createInstanceName(htmlConsentStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        consentMenu.add(htmlConsentMenu);
        // The map value is the raw template, not the output of createInstanceName, so code that
        // reads it from the map gets the unprocessed text.
        dictPopup.put("PageHtml->Consent", htmlConsentStr);

        JMenuItem htmlConsentWithCheckBoxMenu = new JMenuItem("Consent with Checkbox");
        htmlConsentWithCheckBoxMenu.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlConsentWithCheckBoxStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        consentMenu.add(htmlConsentWithCheckBoxMenu);
        dictPopup.put("PageHtml->Consent with Checkbox", htmlConsentWithCheckBoxStr);

        JMenuItem htmlConsentCheckBoxMenu = new JMenuItem("Consent Checkbox");
        htmlConsentCheckBoxMenu.addActionListener(event ->
        {
            // Inserted as written, without createInstanceName. The three checkboxes it creates
            // carry the ids adult, native and education, which the BeforeFinish and Finish
            // templates below look up by id.
            textArea.insert(htmlConsentCheckBoxStr, textArea.getCaretPosition());
        });
        consentMenu.add(htmlConsentCheckBoxMenu);
        dictPopup.put("PageHtml->Consent Checkbox", htmlConsentCheckBoxStr);

        JMenuItem htmlConsentCheckBoxBeforeFinishMenu = new JMenuItem("Consent with Checkbox - BeforeFinish");
        htmlConsentCheckBoxBeforeFinishMenu.addActionListener(event ->
        {
            // Inserts a BeforeFinish block that sets this.allChecked from the three checkbox
            // states; it depends on the checkbox template having been placed on the same page.
            textArea.insert(htmlConsentCheckBoxBeforeFinishStr, textArea.getCaretPosition());
        });
        consentMenu.add(htmlConsentCheckBoxBeforeFinishMenu);
        dictPopup.put("PageHtml->Consent with Checkbox - BeforeFinish", htmlConsentCheckBoxBeforeFinishStr);

        JMenuItem htmlConsentCheckBoxFinishMenu = new JMenuItem("Consent with Checkbox - Finish");
        htmlConsentCheckBoxFinishMenu.addActionListener(event ->
        {
            // Inserts a Finish block that reads this.allChecked, so it only gives a meaningful
            // result when the BeforeFinish block above is also present on the page.
            textArea.insert(htmlConsentCheckBoxFinishStr, textArea.getCaretPosition());
        });
        consentMenu.add(htmlConsentCheckBoxFinishMenu);
        dictPopup.put("PageHtml->Consent with checkbox - Finish", htmlConsentCheckBoxFinishStr);

        // Adds the filled consent submenu as the first entry after the compile menu.
        popup.add(consentMenu);

        // The items from here to LabelArray are mostly top-level entries, each following the same
        // pattern: build the item, insert the processed template on click, add it to the popup,
        // and register the raw template in the map.
        JMenuItem htmlAddTextBlock = new JMenuItem("TextBlock");
        htmlAddTextBlock.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddTextBlockStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddTextBlock);
        dictPopup.put("PageHtml->TextBlock", htmlAddTextBlockStr);

        // The radio-button group and checkbox group templates below differ mainly in the method
        // they call and in the commented default: a single defaultIndex for radio buttons, a
        // defaultIndexes array for checkboxes.
        JMenuItem htmlAddRadioButtonGroup = new JMenuItem("RadioButtonGroup");
        htmlAddRadioButtonGroup.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddRadioButtonGroupStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddRadioButtonGroup);
        dictPopup.put("PageHtml->RadioButtonGroup", htmlAddRadioButtonGroupStr);

        JMenuItem htmlAddCheckBoxGroup = new JMenuItem("CheckBoxGroup");
        htmlAddCheckBoxGroup.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddCheckBoxGroupStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddCheckBoxGroup);
        dictPopup.put("PageHtml->CheckBoxGroup", htmlAddCheckBoxGroupStr);

        JMenuItem htmlAddDropDown = new JMenuItem("DropDown");
        htmlAddDropDown.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddDropDownStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddDropDown);
        dictPopup.put("PageHtml->DropDown", htmlAddDropDownStr);

        JMenuItem htmlAddTextBlockInput = new JMenuItem("TextBlockInput");
        htmlAddTextBlockInput.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddTextBlockInputStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddTextBlockInput);
        dictPopup.put("PageHtml->TextBlockInput", htmlAddTextBlockInputStr);

        // Button, Picture, Video and TextInput each get a submenu holding a flowing variant and an
        // absolute variant; the absolute template calls the ...Abs method and adds left and top
        // offsets.
        JMenu htmlButton = new JMenu("Button");

        JMenuItem htmlAddButton = new JMenuItem("Button");
        htmlAddButton.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddButtonStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlButton.add(htmlAddButton);
        dictPopup.put("PageHtml->Button", htmlAddButtonStr);

        JMenuItem htmlAddButtonAbs = new JMenuItem("Button absolute");
        htmlAddButtonAbs.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddButtonAbsStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlButton.add(htmlAddButtonAbs);
        dictPopup.put("PageHtml->Button absolute", htmlAddButtonAbsStr);

        popup.add(htmlButton);

        // LabelArray inserts both a local array and the call that uses it, so the two lines must
        // stay together for the snippet to work.
        JMenuItem htmlAddLabelArray = new JMenuItem("LabelArray");
        htmlAddLabelArray.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddLabelArrayStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddLabelArray);
        dictPopup.put("PageHtml->LabelArray", htmlAddLabelArrayStr);

        // Picture and Video templates have no trailing empty part, so unlike most others they are
        // inserted without a final line break.
        JMenu htmlPicture = new JMenu("Picture");
        JMenuItem htmlAddPicture = new JMenuItem("Picture");
        htmlAddPicture.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddPictureStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlPicture.add(htmlAddPicture);
        dictPopup.put("PageHtml->Picture", htmlAddPictureStr);

        JMenuItem htmlAddPictureAbs = new JMenuItem("Picture absolute");
        htmlAddPictureAbs.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddPictureAbsStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlPicture.add(htmlAddPictureAbs);
        dictPopup.put("PageHtml->Picture absolute", htmlAddPictureAbsStr);

        popup.add(htmlPicture);

        JMenu htmlVideo = new JMenu("Video");
        JMenuItem htmlAddVideo = new JMenuItem("Video");
        htmlAddVideo.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddVideoStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlVideo.add(htmlAddVideo);
        dictPopup.put("PageHtml->Video", htmlAddVideoStr);

        JMenuItem htmlAddVideoAbs = new JMenuItem("Video absolute");
        htmlAddVideoAbs.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddVideoAbsStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlVideo.add(htmlAddVideoAbs);
        dictPopup.put("PageHtml->Video absolute", htmlAddVideoAbsStr);

        popup.add(htmlVideo);

        // Slider and Rating are single top-level items; neither has an absolute variant.
        JMenuItem htmlAddSlider = new JMenuItem("Slider");
        htmlAddSlider.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddSliderStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddSlider);
        dictPopup.put("PageHtml->Slider", htmlAddSliderStr);

        JMenuItem htmlAddRating = new JMenuItem("Rating");
        htmlAddRating.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddRatingStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddRating);
        dictPopup.put("PageHtml->Rating", htmlAddRatingStr);

        // Collects the drawing templates: four absolute HTML shapes followed by seven SVG entries,
        // ending with a logo that combines a gradient, an ellipse and text.
        JMenu htmlGraphics = new JMenu("Graphics");

        JMenuItem htmlAddGraphicsLine = new JMenuItem("Line absolute");
        htmlAddGraphicsLine.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddLineAbsStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsLine);
        dictPopup.put("PageHtml->Line asbolute", htmlAddLineAbsStr);

        JMenuItem htmlAddGraphicsRect = new JMenuItem("Rectangle absolute");
        htmlAddGraphicsRect.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddRectangleAbsStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsRect);
        dictPopup.put("PageHtml->Rectangle asbolute", htmlAddRectangleAbsStr);

        JMenuItem htmlAddGraphicsCircle = new JMenuItem("Circle absolute");
        htmlAddGraphicsCircle.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddCircleAbsStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsCircle);
        dictPopup.put("PageHtml->Circle asbolute", htmlAddCircleAbsStr);

        JMenuItem htmlAddGraphicsEllipse = new JMenuItem("Ellipse absolute");
        htmlAddGraphicsEllipse.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddEllipseAbsStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsEllipse);
        dictPopup.put("PageHtml->Ellipse asbolute", htmlAddEllipseAbsStr);

        // The SVG templates give coordinates as plain numbers rather than CSS strings with px
        // units, unlike the absolute shape templates above.
        JMenuItem htmlAddGraphicsSVGRect = new JMenuItem("SVG Rectangle");
        htmlAddGraphicsSVGRect.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddSVGRectangleStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsSVGRect);
        dictPopup.put("PageHtml->SVG Rectangle", htmlAddSVGRectangleStr);

        JMenuItem htmlAddGraphicsSVGCircle = new JMenuItem("SVG Circle");
        htmlAddGraphicsSVGCircle.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddSVGCircleStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsSVGCircle);
        dictPopup.put("PageHtml->SVG Circle", htmlAddSVGCircleStr);

        JMenuItem htmlAddGraphicsSVGEllipse = new JMenuItem("SVG Ellips");
        htmlAddGraphicsSVGEllipse.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddSVGEllipseStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsSVGEllipse);
        dictPopup.put("PageHtml->SVG Ellipse", htmlAddSVGEllipseStr);

        JMenuItem htmlAddGraphicsSVGPolygon = new JMenuItem("SVG Polygon");
        htmlAddGraphicsSVGPolygon.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddSVGPolygonStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsSVGPolygon);
        dictPopup.put("PageHtml->SVG Polygon", htmlAddSVGPolygonStr);

        JMenuItem htmlAddGraphicsSVGText = new JMenuItem("SVG Text");
        htmlAddGraphicsSVGText.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddSVGTextStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsSVGText);
        dictPopup.put("PageHtml->SVG Text", htmlAddSVGTextStr);

        JMenuItem htmlAddGraphicsSVGLinearGradient = new JMenuItem("SVG Linear Gradient");
        htmlAddGraphicsSVGLinearGradient.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddSVGLinearGradientStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsSVGLinearGradient);
        dictPopup.put("PageHtml->SVG Linear Gradient", htmlAddSVGLinearGradientStr);

        // The logo template inserts three calls at once; its ellipse fills with the gradient
        // defined on the line before it, so all three should be inserted together.
        JMenuItem htmlAddGraphicsSVGLogo = new JMenuItem("SVG Logo");
        htmlAddGraphicsSVGLogo.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddSVGLogoStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlGraphics.add(htmlAddGraphicsSVGLogo);
        dictPopup.put("PageHtml->SVG Logo", htmlAddSVGLogoStr);

        popup.add(htmlGraphics);

        // Separators split the popup into groups: consent and controls, then single inputs, then
        // HTML and layout helpers, then Frame and Finish, then formatting and code snippets.
        popup.addSeparator();

        // Label, TextInput, RadioButton, CheckBox and TextMultiInput form the group of single
        // inputs between two separators.
        JMenuItem htmlAddLabel = new JMenuItem("Label");
        htmlAddLabel.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddLabelStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddLabel);
        dictPopup.put("PageHtml->Label", htmlAddLabelStr);

        JMenu htmlTextInput = new JMenu("TextInput");

        JMenuItem htmlAddTextInput = new JMenuItem("TextInput - single line");
        htmlAddTextInput.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddTextInputStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlTextInput.add(htmlAddTextInput);
        dictPopup.put("PageHtml->TextInput - single line", htmlAddTextInputStr);

        JMenuItem htmlAddTextInputAbs = new JMenuItem("TextInput - single line absolute");
        htmlAddTextInputAbs.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddTextInputAbsStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlTextInput.add(htmlAddTextInputAbs);
        dictPopup.put("PageHtml->TextInput - single line absolute", htmlAddTextInputAbsStr);

        popup.add(htmlTextInput);

        // The single radio button and single checkbox templates set a groupName so several
        // inserted copies can be tied together as one question.
        JMenuItem htmlAddRadioButton = new JMenuItem("RadioButton");
        htmlAddRadioButton.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddRadioButtonStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddRadioButton);
        dictPopup.put("PageHtml->RadioButton", htmlAddRadioButtonStr);

        JMenuItem htmlAddCheckBox = new JMenuItem("CheckBox");
        htmlAddCheckBox.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddCheckBoxStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddCheckBox);
        dictPopup.put("PageHtml->CheckBox", htmlAddCheckBoxStr);

        JMenuItem htmlAddTextMultiInput = new JMenuItem("TextMultiInput - sentence");
        htmlAddTextMultiInput.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAddTextMultiInputStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlAddTextMultiInput);
        dictPopup.put("PageHtml->TextMultiInput - sentence", htmlAddTextMultiInputStr);

        popup.addSeparator();

        // Inserts a bare this.insertHTML() call; the consent templates end with the same call
        // after building their content.
        JMenuItem htmlInsertHTML = new JMenuItem("Insert HTML");
        htmlInsertHTML.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlInsertHTMLStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        popup.add(htmlInsertHTML);
        dictPopup.put("PageHtml->Insert HTML", htmlInsertHTMLStr);

        // A submenu that holds a single item, so the user opens a submenu to reach the only Append
        // HTML entry.
        JMenu htmlAppendHTMLMenu = new JMenu("Append HTML");
        JMenuItem htmlAppendHTML = new JMenuItem("Append HTML");
        htmlAppendHTML.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlAppendHTMLStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        htmlAppendHTMLMenu.add(htmlAppendHTML);
        dictPopup.put("PageHtml->Append HTML", htmlAppendHTMLStr);
        popup.add(htmlAppendHTMLMenu);

        // Start and End are offered as separate items so the user can insert other controls
        // between the two calls.
        JMenu flexBlock = new JMenu("FlexBlock");
        JMenuItem htmlFlexBlockStart = new JMenuItem("FlexBlock Start");
        htmlFlexBlockStart.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlFlexBlockStartStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        flexBlock.add(htmlFlexBlockStart);
        dictPopup.put("PageHtml->FlexBlock Start", htmlFlexBlockStartStr);

        JMenuItem htmlFlexBlockEnd = new JMenuItem("FlexBlock End");
        htmlFlexBlockEnd.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlFlexBlockEndStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        flexBlock.add(htmlFlexBlockEnd);
        dictPopup.put("PageHtml->FlexBlock End", htmlFlexBlockEndStr);

        popup.add(flexBlock);

        // CenterBlock follows the same Start/End arrangement as FlexBlock; the consent templates
        // use this pair around their text block.
        JMenu centerBlock = new JMenu("CenterBlock");
        JMenuItem htmlCenterBlockStart = new JMenuItem("CenterBlock Start");
        htmlCenterBlockStart.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlCenterBlockStartStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        centerBlock.add(htmlCenterBlockStart);
        dictPopup.put("PageHtml->CenterBlock Start", htmlCenterBlockStartStr);

        JMenuItem htmlCenterBlockEnd = new JMenuItem("CenterBlock End");
        htmlCenterBlockEnd.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlCenterBlockEndStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        centerBlock.add(htmlCenterBlockEnd);
        dictPopup.put("PageHtml->CenterBlock End", htmlCenterBlockEndStr);

        popup.add(centerBlock);

        // SpaceBlock inserts vertical space by height, while SpaceBlock Horizontal takes a
        // spaceCount instead of a size.
        JMenu spaceBlock = new JMenu("SpaceBlock");
        JMenuItem htmlSpaceBlock = new JMenuItem("SpaceBlock");
        htmlSpaceBlock.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlSpaceBlockStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        spaceBlock.add(htmlSpaceBlock);
        dictPopup.put("PageHtml->SpaceBlock", htmlSpaceBlockStr);

        JMenuItem htmlSpaceBlockHoriz = new JMenuItem("SpaceBlock Horizontal");
        htmlSpaceBlockHoriz.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlSpaceBlockHorizStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        spaceBlock.add(htmlSpaceBlockHoriz);
        dictPopup.put("PageHtml->SpaceBlock Horizontal", htmlSpaceBlockHorizStr);

        popup.add(spaceBlock);

        // Miscellaneous helpers: focusing a field by id, setting the validation error headers, and
        // wrapping content in a right-to-left span.
        JMenu other = new JMenu("Other");
        JMenuItem htmlFocusOnField = new JMenuItem("Focus on field");
        htmlFocusOnField.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlFocusOnFieldStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        other.add(htmlFocusOnField);
        dictPopup.put("PageHtml->Focus on field", htmlFocusOnFieldStr);

        JMenuItem htmlSetErrorHeaders = new JMenuItem("Set error headers");
        htmlSetErrorHeaders.addActionListener(event ->
        {
            textArea.insert(cp.createInstanceName(htmlSetErrorHeadersStr, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        other.add(htmlSetErrorHeaders);
        dictPopup.put("PageHtml->Set error headers", htmlSetErrorHeadersStr);

        JMenuItem htmlSetRTL = new JMenuItem("Set RTL");
        htmlSetRTL.addActionListener(event ->
        {
            // The template field for this item has no Str suffix, unlike the others, so the item
            // and its map entry refer to htmlAddSpanRTL by that exact name.
            textArea.insert(cp.createInstanceName(htmlAddSpanRTL, BaseControl.ControlType.TEXT), textArea.getCaretPosition());
        });
        other.add(htmlSetRTL);
        dictPopup.put("PageHtml->Set RTL", htmlAddSpanRTL);

        popup.add(other);

        popup.addSeparator();

        // Frame items insert their templates as written. htmlFrameStr is an opening and a closing
        // Frame tag with one empty line between them, leaving room for code that runs each frame.
        JMenu frameMenu = new JMenu("Frame");
        JMenuItem htmlFrame = new JMenuItem("Frame");
        htmlFrame.addActionListener(event ->
        {
            textArea.insert(htmlFrameStr, textArea.getCaretPosition());
        });
        frameMenu.add(htmlFrame);
        dictPopup.put("PageHtml->Frame", htmlFrameStr);

        JMenuItem htmlFrameTimer = new JMenuItem("Frame - timer");
        htmlFrameTimer.addActionListener(event ->
        {
            // Inserts the countdown template unprocessed, so its label id 'timer' is kept exactly
            // as written and the setValueOfElement call in the same template still finds it.
            textArea.insert(htmlFrameTimerStr, textArea.getCaretPosition());
        });
        frameMenu.add(htmlFrameTimer);
        dictPopup.put("PageHtml->Frame - timer", htmlFrameTimerStr);

        popup.add(frameMenu);

        JMenu finishMenu = new JMenu("Finish");
        JMenuItem htmlFinish = new JMenuItem("Finish");
        htmlFinish.addActionListener(event ->
        {
            // Reuses the Finish template owned by PagePopup, so this item and the map entry change
            // whenever that shared string changes.
            textArea.insert(PagePopup.finishStr, textArea.getCaretPosition());
        });
        finishMenu.add(htmlFinish);
        dictPopup.put("PageHtml->Finish", PagePopup.finishStr);

        popup.add(finishMenu);

        popup.addSeparator();

        // A new HtmlFormatPopup is created on each call, working on the same text area; the menu
        // it returns is added as one entry and none of its templates are stored in the map.
        HtmlFormatPopup htmlFormat = new HtmlFormatPopup(textArea);
        popup.add(htmlFormat.createFormat());

        popup.addSeparator();

        JMenu codeSnippetsMenu = new JMenu("Code snippets");

        // Trial/UserData is inserted as written and, unlike the other template items, is not
        // registered in the map, so map lookups cannot find it.
        JMenuItem trialUserDataMenu = new JMenuItem("Trial/UserData");
        trialUserDataMenu.addActionListener(event -> {
            textArea.insert(PagePopup.trialUserDataStr, textArea.getCaretPosition());
        });
        codeSnippetsMenu.add(trialUserDataMenu);

        popup.add(codeSnippetsMenu);
    }

// <editor-fold desc="Text Strings popup Menu">

    static String htmlFrameStr = String.join("\n",
            "<Frame>",
            "",
            "</Frame>");

    /**
     * Countdown shown in a label with id 'timer'. Before the Frame block, seconds is set to
     * getDuration()/1000 and last to -1. On the first frame last is set to now+1000. On each later
     * frame where the timestamp has passed last, last moves one second ahead and seconds drops by
     * 1. substring(0, 10) keeps the 10-character prefix "TimeLeft: ", so with a duration of 30000
     * the label reads "TimeLeft: 30" at first and "TimeLeft: 29" after about two seconds.
     */
    static String htmlFrameTimerStr = String.join("\n",
            "this.textTime= \"TimeLeft: \" + (this.getDuration()/1000).toString();",
            "this.addLabel({id:'timer',",
            "label:this.textTime, fontSize:'18px',  weight:'bold', horizAlign:'left',",
            "//backColor:'WhiteSmoke', width:'250px', padding:'10px 10px 10px 10px',",
            "margin:'10px 0px 0px 0px',",
            "foreColor:'Black', });",
            "",
            "this.last= -1;",
            "this.seconds= this.getDuration()/1000;",
            "",
            "<Frame>",
            "    if (this.last== -1)",
            "    {",
            "    \t   this.last= Timing.getTimeStamp() + 1000;",
            "    }",
            "    else",
            "    {",
            "       if (Timing.getTimeStamp() > this.last)",
            "       {",
            "          this.last= Timing.getTimeStamp() + 1000;",
            "          this.seconds-= 1;",
            "          //this.setValueOfElement(\"timer\", this.textTime.substring(0, 10) + this.seconds.toFixed(1));",
            "          this.setValueOfElement(\"timer\", this.textTime.substring(0, 10) + this.seconds.toString());",
            "      }",
            "   }",
            "</Frame>",
            "");

    /**
     * Opens a flex block with id blockConsent1 laid out as a column; the margin follows CSS
     * shorthand order (top right bottom left), and a flex-start alternative is kept as a comment.
     */
    static String htmlFlexBlockStartStr = String.join("\n",
            "//Flex: flex-start flex-end center baseline stretch",
            "this.flexBlockStart({id:'blockConsent1', flexDirection:'column', flexJustify:'space-between', flexAlign:'center', margin:'10px 10px 10px 10px'}); //top right bottom left",
            "//this.flexBlockStart({id:'blockConsent1', flexDirection:'column', flexJustify:'space-between', flexAlign:'flex-start', margin:'10px 10px 10px 10px'});",
            "");

    /**
     * Closes the block opened by the FlexBlock Start template; the result is
     * "this.flexBlockEnd();" followed by a newline.
     */
    static String htmlFlexBlockEndStr = String.join("\n",
            "this.flexBlockEnd();",
            "");

    /**
     * Checkbox group with three answers. The group's flexMargin '10px 10px 30px 10px' gives a 30px
     * bottom margin in CSS shorthand order, and a commented defaultIndexes:[1,2] shows how several
     * answers can be preselected.
     */
    static String htmlAddCheckBoxGroupStr = String.join("\n",
            "this.addCheckBoxGroup({",
            "id:'checkBoxGroup1', validate:true, flexDirection:'column', flexJustify:'space-between', flexAlign:'center', flexMargin:'10px 10px 30px 10px',",
            "//error:'', width:'50%', height:'75%'",
            "questionFontFamily:this.globals.font1, questionFontSize:'18px',",
            "questionHorizAlign:'left', questionVertAlign:'middle', questionWeight:'bold',",
            "questionMargin:'0px 0px 0px 0px', questionForeColor:'Black',",
            "//questionBackColor:'WhiteSmoke', questionWidth:'250px', questionPadding:'10px 10px 10px 10px',",
            "question:'Which pet do you like?',",
            "answerFontFamily:this.globals.font1, answerFontSize:'18px',",
            "answerWidth:'250px', answerHorizAlign:'left', answerVertAlign:'middle', answerMargin: '0px 0px 0px 10px',",
            "answerForeColor:'Black', dir:'ltr',",
            "//answerBackColor:'WhiteSmoke', answerPadding:'10px 10px 10px 10px',",
            "answers:['Dog', 'Cat', 'Gold fish'],",
            "//defaultIndexes:[1,2],",
            "controlMargin: '5px 5px 5px 5px', controlForeColor:'Black', controlBackColor:'Blue', controlWidth:'15px', controlHeight:'15px'});",
            "");

    /**
     * Same layout options as the checkbox group, but it calls addRadioButtonGroup and its
     * commented default is a single defaultIndex.
     */
    static String htmlAddRadioButtonGroupStr = String.join("\n",
            "this.addRadioButtonGroup({",
            "id:'radioButtonGroup1', validate:true, flexDirection:'column', flexJustify:'space-between', flexAlign:'center', flexMargin:'10px 10px 30px 10px',",
            "//error:'', width:'50%', height:'75%'",
            "questionFontFamily:this.globals.font1, questionFontSize:'18px',",
            "questionHorizAlign:'left', questionVertAlign:'middle', questionWeight:'bold',",
            "questionMargin: '0px 0px 0px 0px', questionForeColor:'Black',",
            "//questionBackColor:'WhiteSmoke', questionWidth:'250px', questionPadding:'10px 10px 10px 10px',",
            "question: 'Which pet do you like?',",
            "answerFontFamily:this.globals.font1, answerFontSize:'18px',",
            "answerWidth:'250px', answerHorizAlign:'left', answerVertAlign:'middle', answerMargin: '0px 0px 0px 10px',",
            "answerForeColor:'Black', dir:'ltr',",
            "//answerBackColor:'WhiteSmoke', answerPadding:'10px 10px 10px 10px',",
            "answers:['Dog', 'Cat', 'Gold fish'],",
            "//defaultIndex:1,",
            "controlMargin: '5px 5px 5px 5px', controlForeColor:'Black', controlBackColor:'Blue', controlWidth:'15px', controlHeight:'15px'});",
            "");

    /**
     * Dropdown with four items and useEmptyRow:true. labelAbove places the label 'Education' above
     * the control, and the validate flag is set as in the other input templates.
     */
    static String htmlAddDropDownStr = String.join("\n",
            "this.addDropdown({",
            "id:'dropdown1', validate:true, useEmptyRow:true, ",
            "//error:''",
            "labelFontFamily:this.globals.font1, labelFontSize:'18px',",
            "labelAbove:true, labelHorizAlign:'left', labelVertAlign:'middle',",
            "labelWeight:'bold', labelMargin:'10px 0px 0px 0px', labelForeColor:'Black',",
            "//labelBackColor:'WhiteSmoke', labelWidth:'100px', labelPadding:'10px 10px 10px 10px',",
            "label:'Education', dir:'ltr',",
            "controlFontFamily:this.globals.font1, controlFontSize:'18px',",
            "controlMargin: '0px 0px 10px 0px', controlForeColor:'Black', controlBackColor:'LightGray',",
            "//controlWidth:'100px', controlHeight:'100px',",
            "//defaultIndex:1,",
            "items:['PhD', 'Master', 'Bachelor', 'Other'] });",
            "");

    /**
     * Single checkbox with id singleCheckBox in group questCheck1, unchecked by default; its
     * answer and control styling match the checkbox group template.
     */
    static String htmlAddCheckBoxStr = String.join("\n",
            "this.addCheckBox({",
            "id:'singleCheckBox', groupName:'questCheck1', validate:true, checked:false,",
            "//error:''",
            "answerFontFamily:this.globals.font1, answerFontSize:'18px',",
            "answerWidth:'250px', answerHorizAlign:'left', answerVertAlign:'middle',",
            "answerWeight:'normal', answerMargin:'0px 0px 0px 10px', answerForeColor:'Black', dir:'ltr',",
            "//answerBackColor:'WhiteSmoke', answerPadding:'10px 10px 10px 10px',",
            "answer:'Single checkbox',",
            "controlMargin: '5px 5px 5px 5px', controlForeColor:'Black', controlBackColor:'Blue', controlWidth:'15px', controlHeight:'15px'});",
            "");

    /**
     * Single radio button with id SingleRadioButton in group questRadio1; apart from the method
     * and names it mirrors the single checkbox template.
     */
    static String htmlAddRadioButtonStr = String.join("\n",
            "this.addRadioButton({",
            "id:'SingleRadioButton', groupName:'questRadio1', validate:true, checked:false,",
            "//error:''",
            "answerFontFamily:this.globals.font1, answerFontSize:'18px',",
            "answerWidth:'250px', answerHorizAlign:'left', answerVertAlign:'middle',",
            "answerWeight:'normal', answerMargin:'0px 0px 0px 10px', answerForeColor:'Black', dir:'ltr',",
            "//answerBackColor:'WhiteSmoke', answerPadding:'10px 10px 10px 10px',",
            "answer:'Single radiobutton',",
            "controlMargin: '5px 5px 5px 5px', controlForeColor:'Black', controlBackColor:'Blue', controlWidth:'15px', controlHeight:'15px'});",
            "");

    /**
     * Single-line text input with id 'q1'. The commented appendHTML line would focus that id
     * through a script element, and the Focus on field template also targets 'q1', so the ids must
     * match when either is renamed.
     */
    static String htmlAddTextInputStr = String.join("\n",
            "//Only single line input...",
            "this.addTextInput({",
            "id:'q1', validate:true,",
            "//error:'', endkey:0x0D,",
            "labelFontFamily:this.globals.font1, labelFontSize:'18px',",
            "labelAbove:true, labelWidth:'250px', labelHorizAlign:'left', labelWeight:'bold',",
            "labelMargin:'0px 0px 0px 0px', labelForeColor:'Black',",
            "//labelBackColor:'WhiteSmoke', labelPadding:'10px 10px 10px 10px',",
            "label:'Education',",
            "controlFontFamily:this.globals.font1, controlFontSize:'18px',",
            "controlMargin:'0px 0px 10px 0px', controlPadding:'10px 10px 10px 10px', controlHorizAlign:'left',",
            "controlWeight:'normal', controlWidth:'300px', controlHeight:'30px', controlForeColor:'Black', controlBackColor:'White',",
            "dir:'ltr',",
            "controlText:'Example input...'});",
            "",
            "//this.appendHTML(\"<script>document.getElementById('q1').focus();</script>\");",
            "");

    /**
     * Same as the single-line input template but calls addTextInputAbs and adds left:'10px' and
     * top:'10px'; the trailing comment lists the position keys this form accepts.
     */
    static String htmlAddTextInputAbsStr = String.join("\n",
            "//Only single line input...",
            "this.addTextInputAbs({",
            "id:'q1', validate:true,",
            "//error:'', endkey:0x0D,",
            "labelFontFamily:this.globals.font1, labelFontSize:'18px',",
            "labelAbove:true, labelWidth:'250px', labelHorizAlign:'left', labelWeight:'bold',",
            "labelMargin:'0px 0px 0px 0px', labelForeColor:'Black',",
            "//labelBackColor:'WhiteSmoke', labelPadding:'10px 10px 10px 10px',",
            "label:'Education',",
            "controlFontFamily:this.globals.font1, controlFontSize:'18px',",
            "controlMargin:'0px 0px 10px 0px', controlPadding:'10px 10px 10px 10px', controlHorizAlign:'left',",
            "controlWeight:'normal', controlWidth:'300px', controlHeight:'30px', controlForeColor:'Black', controlBackColor:'White',",
            "dir:'ltr', left:'10px', top:'10px', //top, bottom, left, right, center",
            "controlText:'Example input...'});",
            "",
            "//this.appendHTML(\"<script>document.getElementById('q1').focus();</script>\");",
            "");

    /**
     * Multi-line text input sized by controlnRows 10 and controlnCols 30; pixel width and height
     * are kept as a commented alternative.
     */
    static String htmlAddTextBlockInputStr = String.join("\n",
            "this.addTextBlockInput({",
            "id:'textInput1', validate:true,",
            "//error:''",
            "labelFontFamily:this.globals.font1, labelFontSize:'18px',",
            "labelAbove:true, labelWidth:'250px', labelHorizAlign:'left', labelVertAlign:'middle',",
            "labelWeight:'bold', labelMargin:'0px 0px 0px 0px', labelForeColor:'Black',",
            "label:'Education',",
            "controlFontFamily:this.globals.font1, controlFontSize:'18px',",
            "controlMargin:'0px 0px 10px 0px', controlPadding:'10px 10px 10px 10px', controlWeight:'normal',",
            "controlHorizAlign:'left', controlVertAlign:'middle',",
            "controlnRows:'10', controlnCols:'30',",
            "//controlWidth:'300px', controlHeight:'200px',",
            "controlForeColor:'Black', controlBackColor:'White',",
            "dir:'ltr',",
            "controlText: 'Example input...', });",
            "");

    /**
     * Submit button with id 'submit' and isSubmit:true; its margin of '20px 20px 20px 20px'
     * applies 20px on all four sides.
     */
    static String htmlAddButtonStr = String.join("\n",
            "this.addButton({",
            "id:'submit', isSubmit:true,",
            "label:'submit', width: '100px', height: '50px', margin: '20px 20px 20px 20px',",
            "fontFamily:this.globals.font1, fontSize:'24px',",
            "foreColor:'Black', backColor:'Gray', dir:'ltr'});",
            "");

    /**
     * Absolute variant of the submit button, adding left and top offsets of 10px each.
     */
    static String htmlAddButtonAbsStr = String.join("\n",
            "this.addButtonAbs({",
            "id:'submit', isSubmit:true,",
            "label:'submit', left:'10px', top:'10px', width: '100px', height: '50px', margin: '20px 20px 20px 20px', //width, height, top, bottom, left, right, center",
            "fontFamily:this.globals.font1, fontSize:'24px',",
            "foreColor:'Black', backColor:'Gray', dir:'ltr'});",
            "");

    /**
     * Reads the [Text] and [Correct] variables from the parent through checkVariables and passes
     * them as text and textCorrect, with inputLen 0 and both validate and autoCheck off.
     */
    static String htmlAddTextMultiInputStr = String.join("\n",
            "let curText= this.checkVariables(\"[Text]\", this.getParent());",
            "let correctText= this.checkVariables(\"[Correct]\", this.getParent());",
            "this.addTextMultiInput({id:'multiInput1', text:curText, textCorrect:correctText, inputLen:0, fontSize:'32px', validate:false, autoCheck:false});",
            "");

    /**
     * Builds the image path from the current trial's Picture item; for an item value "cat.png" the
     * path becomes "pictures/cat.png". The trailing comment advises setting only width or height
     * to keep the aspect ratio.
     */
    static String htmlAddPictureStr = String.join("\n",
            "this.addPicture({id:\"pic1\", path:\"pictures/\" + this.getCurTrialItem(\"Picture\"), width:'30%', height:'30%'}); //use only width or height for keeping aspectratio");

    /**
     * Absolute picture with the same path rule, placed at top and left 10px.
     */
    static String htmlAddPictureAbsStr = String.join("\n",
            "this.addPictureAbs({id:\"pic1\", path:\"pictures/\" + this.getCurTrialItem(\"Picture\"), width:'30%', height:'30%', top:'10px', left:'10px'}); //width, height, top, bottom, left, right, center");

    /**
     * Video path is "videos/" plus the current trial's Video item, with an error text shown under
     * id vid1.
     */
    static String htmlAddVideoStr = String.join("\n",
            "this.addVideo({id:\"vid1\", error:\"Video error\", path:\"videos/\" + this.getCurTrialItem(\"Video\"), width:'30%', height:'30%'});");

    /**
     * Absolute video sized in pixels (300 by 300) instead of percentages, placed at top and left
     * 10px.
     */
    static String htmlAddVideoAbsStr = String.join("\n",
            "this.addVideoAbs({id:\"vid1\", error:\"Video error\", path:\"videos/\" + this.getCurTrialItem(\"Video\"), width:'300px', height:'300px', top:'10px', left:'10px'}) //width, height, top, bottom, left, right, center");

    /**
     * Slider from 0 to 100 in steps of 5, starting at 50, which gives 21 possible values; labelAr
     * supplies the five labels 1 to 5.
     */
    static String htmlAddSliderStr = String.join("\n",
            "this.addSlider({",
            "validate:'true', id:'slider1',",
            "labelFontFamily:this.globals.font1, labelFontSize:'18px',",
            "labelAbove:'true', labelAlign:'left', labelWeight:'bold', ",
            "labelMargin:'10px 10px 10px 10px', labelPadding:'10px 10px 10px 10px', labelForeColor:'black', labelBackColor:'white', labelWidth:'200px',",
            "labelAr:[1,2,3,4,5],",
            "controlWidth:'30%', controlHeight:'10px', backColor:'blue',",
            "controlValueMin:0, controlValueMax:100, controlValueStep:5, value:50, ",
            "controlMargin:'0px 0px 0px 0px', handleWidth:'30px', handleHeight:'20px', dir:'ltr' });",
            "");

    /**
     * Five-point rating with answers '1' to '5' and defaultIndex 3; the question line uses centred
     * alignment while answers are left-aligned.
     */
    static String htmlAddRatingStr = String.join("\n",
            "this.addRating({",
            "id:'rating1', validate:true,",
            "//error:'',",
            "width:'75%',",
            "questionFontFamily:this.globals.font1, questionFontSize:'18px',",
            "questionWidth:'250px', questionHorizAlign:'center', questionVertAlign:'middle',",
            "questionWeight:'bold', questionMargin:'0px 0px 0px 10px', questionForeColor:'Black', questionHeight:'20px',",
            "//questionPadding:'0px 0px 0px 0px', questionBackColor='WhiteSmoke',",
            "question:'How much do you like apples?',",
            "answerFontFamily:this.globals.font1, answerFontSize:'18px',",
            "answerWidth:'50px', answerHorizAlign:'left', answerVertAlign:'middle', answerWeight:'normal',",
            "answerMargin:'0px 0px 0px 10px', answerForeColor:'Black',",
            "//answerBackColor, answerPadding,",
            "answers:['1','2','3','4','5'],",
            "defaultIndex:3,",
            "//controlPadding: '0px 0px 0px 0px',",
            "controlMargin:'10px 10px 10px 10px', controlForeColor:'Black', controlBackColor:'White',  controlWidth:'25px', controlHeight:'25px', dir:'ltr'",
            "});",
            "");

    static String htmlAddLineAbsStr = String.join("\n",
            "this.addLineAbs({lineWidth:1, left:'10px', top:'300px', width:'100px', color:'#FF0000' }); //width, height, top, bottom, left, right, center",
            "");

    /**
     * Rectangle 200 by 100 at left 300px, top 500px, with a 3-pixel border.
     */
    static String htmlAddRectangleAbsStr = String.join("\n",
            "this.addRectangleAbs({id:'rect1', left:'300px', top:'500px', width:'200px', height:'100px', borderWidth:3, borderColor:'#FF0000', backColor:'#00FF00'}); //width, height, top, bottom, left, right, center",
            "");

    /**
     * Circle given only a width of 200px, with no height, at left 550px, top 10px.
     */
    static String htmlAddCircleAbsStr = String.join("\n",
            "this.addCircleAbs({id:'circ1', left:'550px', top:'10px', width:'200px',  borderWidth:3, borderColor:'#FF0000', backColor:'#0000FF' }); //width, height, top, bottom, left, right, center",
            "");

    /**
     * Ellipse 200 by 100 at left 300px, top 20px, using the same border settings as the circle.
     */
    static String htmlAddEllipseAbsStr = String.join("\n",
            "this.addEllipseAbs({id:'ellipse1', left:'300px', top:'20px', width:'200px', height:'100px', borderWidth:3, borderColor:'#FF0000', backColor:'#0000FF' }); //width, height, top, bottom, left, right, center",
            "");

    /**
     * SVG rectangle at x 300, y 350, 100 by 100, with a 3-pixel outline.
     */
    static String htmlAddSVGRectangleStr = String.join("\n",
            "this.addRectangleSVG({id:'rectsvg1', x:300, y:350, width:100, height:100, lineWidth:3, lineColor:'#FF0000', backColor:'#FF00FF'});",
            "");

    /**
     * SVG circle centred by x and y with radius r 50.
     */
    static String htmlAddSVGCircleStr = String.join("\n",
            "this.addCircleSVG({id:'circlesvg1', x:100, y:450, r:50, lineWidth:3, lineColor:'#FF0000', backColor:'#A0A0A0'});",
            "");

    /**
     * SVG ellipse at x 450, y 700 with radii rx 100 and ry 50.
     */
    static String htmlAddSVGEllipseStr = String.join("\n",
            "this.addEllipseSVG({id:'ellipse2', x:450, y:700, rx:100, ry:50, lineWidth:3, lineColor:'#00FF00', backColor:'#FFFF00'});",
            "");

    /**
     * SVG text at x 50, y 686; here the numbers and font size are passed as strings, not plain
     * numbers.
     */
    static String htmlAddSVGTextStr = String.join("\n",
            "this.addTextSVG({id:'text2', x:'50', y:'686', text:'This is an example', foreColor:'#FFFFFF', fontSize:'24', fontFamily:'Arial'});",
            "");

    /**
     * Polygon defined by a points string of five x,y pairs separated by spaces, as in the SVG
     * points attribute.
     */
    static String htmlAddSVGPolygonStr = String.join("\n",
            "this.addPolygonSVG({id:'polygon1', points:'100,10 40,198 190,78 10,78 160,198', lineWidth:3, lineColor:'#FF0000', backColor:'#A0A0A0'});",
            "");

    /**
     * Linear gradient with id grad1 running from gold at 0% to red at 100%, not rotated; shapes
     * use it through url(#grad1).
     */
    static String htmlAddSVGLinearGradientStr = String.join("\n",
            "this.addLinearGradientSVG({id:'grad1', stopOffsetStart:'0%', stopOffsetEnd:'100%', startColor:'gold', endColor:'red', rotate:0});",
            "");

    /**
     * The ellipse's backColor 'url(#grad1)' refers to the gradient created on the line above by
     * its id, so renaming grad1 in one place requires renaming it in the other.
     */
    static String htmlAddSVGLogoStr = String.join("\n",
            "//create logo with Linear Gradient, Ellipse and text inside.",
            "this.addLinearGradientSVG({id:'grad1', stopOffsetStart:'0%', stopOffsetEnd:'100%', startColor:'gold', endColor:'red', rotate:0});",
            "this.addEllipseSVG({id:'ellipse2', x:'100', y:'670', rx:'85', ry:'55', backColor:'url(#grad1)'});",
            "this.addTextSVG({id:'text2', x:'50', y:'686', text:'SVG', foreColor:'#FFFFFF', fontSize:'45', fontFamily:'Verdana'});",
            "");

    /**
     * A single insertHTML call followed by a newline.
     */
    static String htmlInsertHTMLStr = String.join("\n",
            "this.insertHTML();",
            "");

    /**
     * The Java escape \n becomes a real line break inside the JavaScript template literal, so the
     * inserted text is "this.appendHTML(`", a newline, then "`);" and a final newline, leaving an
     * empty line inside the backticks for HTML.
     */
    static String htmlAppendHTMLStr = String.join("\n",
            "this.appendHTML(`\n`);",
            "");

    /**
     * Opens a span with dir='rtl' and closes it in a second appendHTML call; the two empty lines
     * between them are where right-to-left content goes.
     */
    static String htmlAddSpanRTL = String.join("\n",
            "this.appendHTML(\"<span dir='rtl'>\");",
            "",
            "",
            "this.appendHTML(\"</span>\");",
            "");

    /**
     * Focuses the element with id 'q1', the id used by both single-line text input templates.
     */
    static String htmlFocusOnFieldStr = String.join("\n",
            "this.focus('q1');",
            "");

    /**
     * Enables scrollbars in both directions with one call; vertical-only and horizontal-only calls
     * are kept as comments.
     */
    static String htmlScrollToggleStr = String.join("\n",
            "this.toggleScrollbar(true);",
            "//this.toggleScrollbarVertical(true);",
            "//this.toggleScrollbarHorizontal(true);",
            "");

    /**
     * Declares labelAr locally and passes it to addLabelArray, which lays the three labels out in
     * a row.
     */
    static String htmlAddLabelArrayStr = String.join("\n",
            "let labelAr= ['first', 'second', 'third'];",
            "this.addLabelArray({id:'labelArray', labelAr:labelAr, flexDirection:'row', flexJustify:'space-between', fontSize:'18px',",
            "margin:'0px 0px 0px 0px', padding:'10px 10px 10px 10px', weight:'normal',",
            "foreColor:'Black', backColor:'WhiteSmoke',",
            "width:'300px', height:'200px'});",
            "");

    /**
     * A bold, left-aligned label with no id, so unlike most templates here it cannot be addressed
     * by id afterwards.
     */
    static String htmlAddLabelStr = String.join("\n",
            "this.addLabel({",
            "label:'This is a question.',",
            "fontFamily: this.globals.font1, fontSize:'18px',",
            "weight:'bold', horizAlign:'left', margin:'10px 0px 0px 0px',",
            "//backColor:'WhiteSmoke', width:'250px', padding:'10px 10px 10px 10px',",
            "foreColor:'Black', dir:'ltr'});",
            "");

    /**
     * Non-editable text block whose controlText is a backtick template literal spanning two lines,
     * so the line breaks become part of the text.
     */
    static String htmlAddTextBlockStr = String.join("\n",
            "this.addTextBlock({",
            "id:'textBlock1', editable:false,",
            "controlFontFamily:this.globals.font1, controlFontSize:'24px',",
            "controlMargin:'0px 0px 10px 0px', controlPadding:'0px 0px 0px 0px', controlHorizAlign:'left', controlVertAlign:'middle',",
            "controlForeColor:'Black', controlBackColor:'White', controlWidth:'300px', controlHeight:'200px', dir:'ltr',",
            "controlText:",
            "`",
            "First line.",
            "Second line.",
            "`})",
            "");

    /**
     * Opens a centred block; the consent templates call this before their text block and close it
     * with the matching end call.
     */
    static String htmlCenterBlockStartStr = String.join("\n",
            "this.centerBlockStart();",
            "");

    /**
     * Closes the block opened by the CenterBlock Start template.
     */
    static String htmlCenterBlockEndStr = String.join("\n",
            "this.centerBlockEnd();",
            "");

    /**
     * Vertical gap given as a CSS height of 20px.
     */
    static String htmlSpaceBlockStr = String.join("\n",
            "this.spaceBlock({height:'20px'});",
            "");

    /**
     * Horizontal gap given as a count of 3 rather than a size.
     */
    static String htmlSpaceBlockHorizStr = String.join("\n",
            "this.spaceBlockHoriz({spaceCount:'3'});",
            "");

    /**
     * Sets the two header texts used for validation errors: a title and a message.
     */
    static String htmlSetErrorHeadersStr = String.join("\n",
            "this.setErrorHeaders(\"Validatatie\", \"Vul a.u.b. de onderstaande vragen in:\");",
            "");

    /**
     * Three labelled checkboxes with ids adult, native and education; the BeforeFinish template
     * and the checkbox consent Finish block read those same ids.
     */
    static String htmlConsentCheckBoxStr = String.join("\n",
            "<label><input type=\"checkbox\" id=\"adult\"> I am an adult.</label>",
            "<label><input type=\"checkbox\" id=\"native\"> I am a navite speaker of English</label>",
            "<label><input type=\"checkbox\" id=\"education\"> I have completed university.</label>",
            "");

    /**
     * Sets this.allChecked to false, then to true only when all three checkboxes are checked, so
     * leaving even one unchecked keeps it false for the Finish block.
     */
    static String htmlConsentCheckBoxBeforeFinishStr = String.join("\n",
            "<BeforeFinish>",
            "     this.allChecked= false;",
            "\tif (document.getElementById(\"adult\").checked &&",
            "\t    document.getElementById(\"native\").checked &&",
            "\t    document.getElementById(\"education\").checked)",
            "\t{",
            "\t  this.allChecked= true;",
            "\t}",
            "</BeforeFinish>",
            "");

    /**
     * If the decline button was pressed, records declined as 'true' in user data and saves results
     * and the experiment. Otherwise the page ends when allChecked is true, and the thrown string
     * is raised when it is not.
     */
    static String htmlConsentCheckBoxFinishStr = String.join("\n",
            "<Finish>",
            "   if (this.getButtonPressed()=== 'decline')",
            "   {",
            "        this.setUserData('declined', 'true');",
            "        this.saveResults();",
            "        this.experiment.save();",
            "   }",
            "   else",
            "   {",
            "        if (this.allChecked)",
            "           this.setStatus(Page.Status.ENDED);",
            "        else throw \"<br><br>Not all checkboxes where populated, participant can't take part, so experiment will end.\";",
            "   }",
            "</Finish>",
            "");

    /**
     * Full consent page. The text with <---> placeholders is built as a template literal, shown in
     * a non-editable text block with Accept and Decline buttons inside a centred block, then
     * rendered by insertHTML. The Finish block saves and records declined when 'decline' was
     * pressed; any other button ends the page.
     */
    static String htmlConsentStr = String.join("\n",
            "//Take care that backtick is at begin/end -> `",
            "//Remove text, copy/paste from text/Word document and use toString in menu to format it correctly (appending <br>)",
            "let text= `",
            "<center><h1><b>Northbrook College</b></h1></center>",
            "",
            "Dear participant",
            "",
            "You will be taking part in a research project conducted by <---> under supervision of <---> at the Northbrook College Speech Research Group \u2013 Northbrook Centre for Speech Studies. Before the research project can begin, it is important that you read about the procedures we will be applying. Make sure to read this brochure carefully.",
            "",
            "<b>Purpose of the research project</b>",
            "At this stage of the project, we cannot provide any further information on the factors we will be examining. You will receive further details after the experiment has ended.",
            "",
            "<b>Who can take part in this research?</b>",
            "We are investigating <--->. In the view of nature of the research, it is important that you have good hearing. Headphones or earphones are not necessary, but advisable. You can take part in this research project if <--->.",
            "",
            "<b>Instructions and procedure</b>",
            "Before the experiment, make sure that you are in a quiet space, that you are wearing headphones and that the volume of the computer is at a comfortable hearing level. During the experiment <--->.",
            "The task will take approximately between 5 and 10 minutes.",
            "",
            "<b>Voluntary participation</b>",
            "You will be participating in this research project on a voluntary basis. This means you are free to stop taking part at any stage. This will not have any personal consequences and you will not be obliged to finish the procedures described above. You can also decide to withdraw your participation up to 8 days after the research has ended. If you decide to stop or withdraw your consent, all the information gathered up until then will be permanently deleted.",
            "",
            "<b>Discomfort, Risks & Insurance</b>",
            "The risks of participating in this research are no greater than in everyday situations at home. Previous experience in similar research has shown that no or hardly any discomfort is to be expected for participants. For all research at the Northbrook College, a standard liability insurance applies.",
            "",
            "<b>Confidential treatment of your details</b>",
            "The information gathered over the course of this research will be used for further analysis and publication in scientific journals only. Your personal details will not be used in these publications, and we guarantee that you will remain anonymous under all circumstances.",
            "The data gathered during the research will be encrypted and stored separately from your personal details. These personal details and the encryption key are only accessible to members of the research staff.",
            "",
            "<b>Further information</b>",
            "For further information on the research project, please contact <---> phone number:<--->; email: <--->",
            "If you have any complaints regarding this research project, you can contact the secretary of the Ethics Committee of the Northbrook College, <-->",
            "",
            "`;",
            "",
            "this.centerBlockStart();",
            "this.addTextBlockWithConsent(",
            "{",
            "     editable:false,",
            "     consentButtonID:'consent', consentButtonText:'Accept', consentButtonColor:'Green', consentButtonBackColor:'White', consentButtonFontSize:'14px',",
            "     consentButtonWidth:'100px', consentButtonHeight:'30px', consentButtonMargin:'20px 0px 0px 0px;',",
            "     declineButtonID:'decline', declineButtonText:'Decline', declineButtonColor:'Red', declineButtonBackColor:'White', declineButtonFontSize:'14px',",
            "     declineButtonWidth:'100px', declineButtonHeight:'30px', declineButtonMargin:'20px 100px 0px 0px;',",
            "",
            "     controlMargin:this.cY(0.1).toString() + 'px auto 0px auto', id:'textInputConsent1',",
            "     controlFontFamily:this.globals.font1, controlFontSize:'18px',",
            "     controlText: text, controlWidth:this.cX(0.3) + 'px', controlHeight:this.cY(0.7)+'px', controlForeColor:'Black', controlBackColor:'WhiteSmoke',",
            "     controlHorizAlign:'left', controlPadding:'10px 10px 10px 10px', dir:'ltr'",
            "});",
            "",
            "this.centerBlockEnd();",
            "this.insertHTML();",
            "",
            "<Finish>",
            "   if (this.getButtonPressed()=== 'decline')",
            "   {",
            "        this.setUserData('declined', 'true');",
            "        this.saveResults();",
            "        this.experiment.save();",
            "   } else this.setStatus(Page.Status.ENDED);",
            "</Finish>",
            "");

    /**
     * Same page as the plain consent template, with the three checkboxes inside the text. Its
     * Finish block tests the checkboxes directly instead of using a BeforeFinish flag, so on
     * accept the page ends only when all three are checked and otherwise the message is thrown.
     */
    static String htmlConsentWithCheckBoxStr = String.join("\n",
            "//Take care that backtick is at begin/end -> `",
            "//Remove text, copy/paste from text/Word document and use toString in menu to format it correctly (appending <br>)",
            "//Use rightclick->Formatting->Remove linebreaks to put the checkboxes on a single line.",
            "let text= `",
            "<center><h1><b>Northbrook College</b></h1></center>",
            "",
            "Dear participant",
            "",
            "You will be taking part in a research project conducted by <---> under supervision of <---> at the Northbrook College Speech Research Group \u2013 Northbrook Centre for Speech Studies. Before the research project can begin, it is important that you read about the procedures we will be applying. Make sure to read this brochure carefully.",
            "",
            "<b>Purpose of the research project</b>",
            "At this stage of the project, we cannot provide any further information on the factors we will be examining. You will receive further details after the experiment has ended.",
            "",
            "<b>Who can take part in this research?</b>",
            "<label><input type=\"checkbox\" id=\"adult\"> I am an adult.</label>",
            "<label><input type=\"checkbox\" id=\"native\"> I am a navite speaker of English</label>",
            "<label><input type=\"checkbox\" id=\"education\"> I have completed university.</label>",
            "We are investigating <--->. In the view of nature of the research, it is important that you have good hearing. Headphones or earphones are not necessary, but advisable. You can take part in this research project if <--->.",
            "",
            "<b>Instructions and procedure</b>",
            "Before the experiment, make sure that you are in a quiet space, that you are wearing headphones and that the volume of the computer is at a comfortable hearing level. During the experiment <--->.",
            "The task will take approximately between 5 and 10 minutes.",
            "",
            "<b>Voluntary participation</b>",
            "You will be participating in this research project on a voluntary basis. This means you are free to stop taking part at any stage. This will not have any personal consequences and you will not be obliged to finish the procedures described above. You can also decide to withdraw your participation up to 8 days after the research has ended. If you decide to stop or withdraw your consent, all the information gathered up until then will be permanently deleted.",
            "",
            "<b>Discomfort, Risks & Insurance</b>",
            "The risks of participating in this research are no greater than in everyday situations at home. Previous experience in similar research has shown that no or hardly any discomfort is to be expected for participants. For all research at the Northbrook College, a standard liability insurance applies.",
            "",
            "<b>Confidential treatment of your details</b>",
            "The information gathered over the course of this research will be used for further analysis and publication in scientific journals only. Your personal details will not be used in these publications, and we guarantee that you will remain anonymous under all circumstances.",
            "The data gathered during the research will be encrypted and stored separately from your personal details. These personal details and the encryption key are only accessible to members of the research staff.",
            "",
            "<b>Further information</b>",
            "For further information on the research project, please contact <---> phone number:<--->; email: <--->",
            "If you have any complaints regarding this research project, you can contact the secretary of the Ethics Committee of the Northbrook College, <-->",
            "",
            "`;",
            "",
            "this.centerBlockStart();",
            "this.addTextBlockWithConsent(",
            "{",
            "     editable:false,",
            "     consentButtonID:'consent', consentButtonText:'Accept', consentButtonColor:'Green', consentButtonBackColor:'White', consentButtonFontSize:'14px',",
            "     consentButtonWidth:'100px', consentButtonHeight:'30px', consentButtonMargin:'20px 0px 0px 0px;',",
            "     declineButtonID:'decline', declineButtonText:'Decline', declineButtonColor:'Red', declineButtonBackColor:'White', declineButtonFontSize:'14px',",
            "     declineButtonWidth:'100px', declineButtonHeight:'30px', declineButtonMargin:'20px 100px 0px 0px;',",
            "",
            "     controlMargin:this.cY(0.1).toString() + 'px auto 0px auto', id:'textInputConsent1',",
            "     controlFontFamily:this.globals.font1, controlFontSize:'18px',",
            "     controlText: text, controlWidth:this.cX(0.3) + 'px', controlHeight:this.cY(0.7)+'px', controlForeColor:'Black', controlBackColor:'WhiteSmoke',",
            "     controlHorizAlign:'left', controlPadding:'10px 10px 10px 10px', dir:'ltr'",
            "});",
            "",
            "this.centerBlockEnd();",
            "this.insertHTML();",
            "",
            "<Finish>",
            "   if (this.getButtonPressed()=== 'decline')",
            "   {",
            "        this.setUserData('declined', 'true');",
            "        this.saveResults();",
            "        this.experiment.save();",
            "   }",
            "   else",
            "   {",
            "   if (document.getElementById(\"adult\").checked &&",
            "        document.getElementById(\"native\").checked &&",
            "        document.getElementById(\"education\").checked)",
            "           this.setStatus(Page.Status.ENDED);",
            "        else throw \"<br><br>Not all checkboxes where populated, participant can't take part, so experiment will end.\";",
            "   }",
            "</Finish>",
            "");

// </editor-fold>

}
