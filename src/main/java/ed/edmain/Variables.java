/*
 * Generates default instance names for controls, such as text1 or button3, and keeps a list of
 * names already in use so that a generated name never repeats a registered one. Each control kind
 * has its own static counter, which sets the number where createName starts looking, and
 * controlNames holds every registered name. checkVariables scans source lines for control
 * declarations, raises the matching counter to the highest number it finds and registers each
 * declared name. It should run after clear and before new names are created for a loaded project.
 * All state is static and shared across the program.
 */
package ed.edmain;

import edrun.engine.controls.BaseControl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Variables {
    /**
     * Holds every name registered through add, createInstanceName and checkVariables, in insertion
     * order. Lookups use contains, which scans the whole list.
     */
    public static List<String> controlNames = new ArrayList<>();

    /**
     * Each per-kind starting number begins at 1. createName starts probing at the counter for the
     * requested kind, and checkVariables only ever raises a counter, to the highest number found
     * in loaded source.
     */
    public static int textPtr = 1;
    public static int textInputPtr = 1;
    public static int picturePtr = 1;
    public static int buttonPtr = 1;
    public static int soundPtr = 1;
    public static int videoPtr = 1;
    public static int selectionPtr = 1;
    public static int dropDownPtr = 1;
    public static int multiSelectionPtr = 1;
    public static int ratingPtr = 1;
    public static int sliderPtr = 1;
    public static int vasPtr = 1;
    public static int textLeftRightPtr = 1;
    public static int textAOIPtr = 1;
    public static int progressPtr = 1;
    public static int recordPtr = 1;
    public static int vuMeterPtr = 1;
    public static int graphicsPtr = 1;
    public static int parallelPtr = 1;
    public static int parallelInPtr = 1;
    public static int fixationPtr = 1;
    public static int graphicsContainerPtr = 1;

    /**
     * A name that is already present is ignored, so the list has no duplicates as long as it is
     * filled only through this method.
     */
    public static void add(String name) {
        if(!controlNames.contains(name)) {
            controlNames.add(name);
        }
    }
    /**
     * Removes the first matching entry. A later createName may hand out the freed name again if
     * the counter for that kind is at or below its number.
     */
    public static void remove(String name) {
        controlNames.remove(name);
    }

    /**
     * Resets every counter to 1 and empties the name list. Because checkVariables never lowers a
     * counter, calling this before scanning a newly loaded project keeps counters and names from
     * an earlier project from carrying over.
     */
    public static void clear() {
        textPtr = 1;
        textInputPtr = 1;
        picturePtr = 1;
        buttonPtr = 1;
        soundPtr = 1;
        videoPtr = 1;
        selectionPtr = 1;
        dropDownPtr = 1;
        multiSelectionPtr = 1;
        ratingPtr = 1;
        sliderPtr = 1;
        vasPtr = 1;
        textLeftRightPtr = 1;
        textAOIPtr = 1;
        progressPtr = 1;
        recordPtr = 1;
        vuMeterPtr = 1;
        graphicsPtr = 1;
        graphicsContainerPtr = 1;
        parallelPtr = 1;
        parallelInPtr = 1;
        fixationPtr = 1;
        controlNames.clear();
    }

    /**
     * Maps a control kind to its name stem and counter and returns a freshly registered name. A
     * kind without a case here returns null without registering anything, so callers must handle
     * null.
     */
    public static String createName(BaseControl.ControlType controlType) {
        switch (controlType) {
            case TEXT:
                return createInstanceName("text", textPtr);
            case TEXTAOI:
                return createInstanceName("textAOI", textAOIPtr);
            case TEXTINPUT:
                return createInstanceName("textInput", textInputPtr);
            case TEXTLEFTRIGHT:
                return createInstanceName("textLeftRight", textLeftRightPtr);
            case PICTURE:
                return createInstanceName("picture", picturePtr);
            case VIDEO:
                return createInstanceName("video", videoPtr);
            case SOUND:
                return createInstanceName("sound", soundPtr);
            case GRAPHICS:
                return createInstanceName("graphics", graphicsPtr);
            case GRAPHICS_CONTAINER:
                return createInstanceName("graphicsContainer", graphicsContainerPtr);
            case PROGRESS:
                return createInstanceName("progress", progressPtr);
            case RECORD:
                return createInstanceName("record", recordPtr);
            case VU_METER:
                return createInstanceName("vuMeter", vuMeterPtr);
            case PARALLEL:
                return createInstanceName("parallel", parallelPtr);
            case PARALLELIN:
                return createInstanceName("parallelIn", parallelInPtr);
            case EYETRACKER_TOBII_FIXATION:
                return createInstanceName("fixation", fixationPtr);
            case SELECTION:
                return createInstanceName("selection", selectionPtr);
            case RATING:
                return createInstanceName("rating", ratingPtr);
            case BUTTON:
                return createInstanceName("button", buttonPtr);
            case SLIDER:
                return createInstanceName("slider", sliderPtr);
            case VAS:
                return createInstanceName("vas", vasPtr);
            case DROPDOWN:
                return createInstanceName("dropDown", dropDownPtr);
            case MULTI_SELECTION:
                return createInstanceName("multiSelection", multiSelectionPtr);
            default:
                return null;
        }
    }

    /**
     * Probes upward from ptr until name plus number is not in controlNames, then registers that
     * name. Example: with text1 and text2 registered and textPtr at 1, it tries text1 and text2
     * and returns text3. Since ptr is an int passed by value, the increments here stay local and
     * the counter fields keep their values, so each call starts probing again from the counter.
     */
    private static String createInstanceName(String name, int ptr) {
        String instanceName = name + String.valueOf(ptr);
        while(controlNames.contains(instanceName)) {
            ptr++;
            instanceName = name + String.valueOf(ptr);
        }
        add(instanceName);
        ptr++;
        return instanceName;
    }

    public static void checkVariables(List<String> sAr) {
        // Joining with newlines lets the \s* parts of the pattern match across line breaks, so a
        // declaration split over several lines is still found.
        String s = String.join("\n", sAr);
        // Matches declarations such as "TextControl text3 = new TextControl". Group 1 is the kind
        // name before "Control", the \1 back-reference requires the same kind name after "new",
        // and group 2 is the variable name, which must begin with a lowercase letter.
        Pattern p = Pattern.compile("\\s*([A-Z]+[A-Za-z0-9]*)Control\\s+([a-z]+[A-Za-z0-9]*)\\s*=\\s*new\\s*\\1");
        Matcher m = p.matcher(s);

        while (m.find()) {
            // groupCount reports the number of groups in the pattern rather than in the match, so
            // it is 2 for every match of this pattern.
            if (m.groupCount() == 2) {
                // When the kind name maps to no control type, the counter update is skipped, but
                // the variable name is still registered below.
                BaseControl.ControlType controlType = BaseControl.ControlType.getElementFromString(m.group(1));
                int result = 0;
                if(controlType != null) {
                    String instance = m.group(2);
                    // Takes the first run of letters followed by digits: text12 gives 12 and
                    // myText3b gives 3. A name with no digits does not match, so no counter
                    // changes.
                    Pattern p2 = Pattern.compile("[A-Za-z]+([0-9]+)");
                    Matcher m2 = p2.matcher(instance);
                    if (m2.find()) {
                        if (m2.groupCount() == 1) {
                            try {
                                // Integer.valueOf throws NumberFormatException when the digits
                                // exceed the int range, and the empty catch below then skips the
                                // counter update for that match.
                                result = Integer.valueOf(m2.group(1));
                                switch(controlType) {
                                    case TEXT:
                                        // The counter is set to the number itself rather than one
                                        // past it. After reading text3, textPtr is 3, and
                                        // createName finds text3 registered and moves on to text4.
                                        // A smaller number never lowers the counter.
                                        if(result > textPtr) {
                                            textPtr = result;
                                        }
                                        break;
                                    case TEXTAOI:
                                        if(result > textAOIPtr) {
                                            textAOIPtr = result;
                                        }
                                        break;
                                    case TEXTINPUT:
                                        if(result > textInputPtr) {
                                            textInputPtr = result;
                                        }
                                        break;
                                    case TEXTLEFTRIGHT:
                                        if(result > textLeftRightPtr) {
                                            textLeftRightPtr = result;
                                        }
                                        break;
                                    case PICTURE:
                                        if(result > picturePtr) {
                                            picturePtr = result;
                                        }
                                        break;
                                    case VIDEO:
                                        if(result > videoPtr) {
                                            videoPtr = result;
                                        }
                                        break;
                                    case SOUND:
                                        if(result > soundPtr) {
                                            soundPtr = result;
                                        }
                                        break;
                                    case GRAPHICS:
                                        if(result > graphicsPtr) {
                                            graphicsPtr = result;
                                        }
                                        break;
                                    case GRAPHICS_CONTAINER:
                                        if(result > graphicsContainerPtr) {
                                            graphicsContainerPtr = result;
                                        }
                                        break;
                                    case PROGRESS:
                                        if(result > progressPtr) {
                                            progressPtr = result;
                                        }
                                        break;
                                    case RECORD:
                                        if(result > recordPtr) {
                                            recordPtr = result;
                                        }
                                        break;
                                    case VU_METER:
                                        if(result > vuMeterPtr) {
                                            vuMeterPtr = result;
                                        }
                                        break;
                                    case PARALLEL:
                                        if(result > parallelPtr) {
                                            parallelPtr = result;
                                        }
                                        break;
                                    case PARALLELIN:
                                        if(result > parallelInPtr) {
                                            parallelInPtr = result;
                                        }
                                        break;
                                    case EYETRACKER_TOBII_FIXATION:
                                        if(result > fixationPtr) {
                                            fixationPtr = result;
                                        }
                                        break;
                                    case SELECTION:
                                        if (result > selectionPtr) {
                                            selectionPtr = result;
                                        }
                                        break;
                                    case RATING:
                                        if (result > ratingPtr) {
                                            ratingPtr = result;
                                        }
                                        break;
                                    case BUTTON:
                                        if (result > buttonPtr) {
                                            buttonPtr = result;
                                        }
                                        break;
                                    case SLIDER:
                                        if (result > sliderPtr) {
                                            sliderPtr = result;
                                        }
                                        break;
                                    case VAS:
                                        if (result > vasPtr) {
                                            vasPtr = result;
                                        }
                                        break;
                                    case DROPDOWN:
                                        if (result > dropDownPtr) {
                                            dropDownPtr = result;
                                        }
                                        break;
                                    case MULTI_SELECTION:
                                        if (result > multiSelectionPtr) {
                                            multiSelectionPtr = result;
                                        }
                                        break;
                                    default:
                                        // AssertionError is an Error, not an Exception, so the
                                        // catch below does not absorb it and it propagates to the
                                        // caller. It is reached only for a kind that has no case
                                        // in this switch.
                                        throw new AssertionError("Variables, checkVariables: " + controlType);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
                // Runs for every match, even when the kind lookup gave null or the number could
                // not be parsed, so every declared variable name is reserved against later
                // generated names.
                add(m.group(2));
            }
        }


    }

}
