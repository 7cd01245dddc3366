/*
 * Builds the Eyetracker entry of an editor's right-click menu and holds the code snippets its
 * items paste into the editor. addEyeTrackerMenu creates a Tobii submenu and an EyeLink submenu
 * and appends them to the shared JPopupMenu. When an item is clicked, its listener inserts text
 * built from one of the static template strings at the text area's caret. The templates are plain
 * text for experiment scripts and are never run here. createEyeTrackingHeaders is a separate
 * static helper: it turns selected field declarations into getFields and getHeaders methods like
 * those in the globalsTobiiStr template and inserts them below the selection.
 */
package ed.edprog.contextmenu;

import ed.edmain.EDTools;

import edrun.engine.controls.BaseControl;

import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Instances keep the references they were built with and add menu items that write into that text
 * area. The templates are static and shared by all instances, so only the menu builder needs an
 * instance.
 */
public class EyeTrackerPopup
{
  /**
   * Target of every insert; each listener reads its caret when the item is clicked, not when the
   * menu is built.
   */
  RSyntaxTextArea textArea;
  /**
   * Only the fixation-cross item uses it, to run its template through createInstanceName.
   */
  CustomPopup cp;
  Hashtable<String, String> dictPopup;
  /**
   * Menu that receives the finished Eyetracker submenu in addEyeTrackerMenu.
   */
  JPopupMenu popup;

  /**
   * Only stores the four references; no menu item exists until addEyeTrackerMenu is called.
   */
  public EyeTrackerPopup(CustomPopup customPopup, RSyntaxTextArea textArea, Hashtable<String, String> dictPopup, JPopupMenu popup)
  {
    this.cp= customPopup;
    this.textArea= textArea;
    this.dictPopup= dictPopup;
    this.popup=popup;
  }

  /**
   * Each call creates fresh items and appends one more Eyetracker menu to popup, so calling it
   * twice shows the menu twice.
   */
  public void addEyeTrackerMenu()
  {
    // ******* Eyetracker ******

    JMenu eyeTrackerMenu = new JMenu("Eyetracker");

    // Tobii items are added in this order, which is the order they appear in the submenu.
    JMenu EyeTrackerTobiiMenu = new JMenu("Tobii");
    eyeTrackerMenu.add(EyeTrackerTobiiMenu);

    JMenuItem tobiiTimeStamp = new JMenuItem("Get systemtime stamp");
    // JTextArea.insert adds the snippet at the caret offset without replacing any selected text;
    // the offset is read at click time.
    tobiiTimeStamp.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiGetSystemTimeStampStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiTimeStamp);

    JMenuItem tobiiFindEyeTracker = new JMenuItem("Find eyetracker");
    tobiiFindEyeTracker.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiFindEyeTrackerStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiFindEyeTracker);

    JMenuItem tobiiStart = new JMenuItem("Start");
    tobiiStart.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiStartStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiStart);

    JMenuItem tobiiStop = new JMenuItem("Stop");
    tobiiStop.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiStopStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiStop);

    JMenuItem tobiiTest = new JMenuItem("Test - draw square");
    tobiiTest.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiTestStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiTest);

    JMenuItem tobiiReplay = new JMenuItem("Replay");
    tobiiReplay.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiReplayStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiReplay);

    JMenuItem tobiiSave = new JMenuItem("Save");
    tobiiSave.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiSaveStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiSave);

    JMenuItem tobiiClose = new JMenuItem("Close");
    tobiiClose.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiCloseStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiClose);

    JMenuItem tobiiTrackStatus = new JMenuItem("Track status");
    tobiiTrackStatus.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiTrackStatusStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiTrackStatus);

    JMenuItem tobiiCalibrate = new JMenuItem("Calibrate");
    tobiiCalibrate.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiCalibrateStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiCalibrate);

    JMenuItem tobiiFixation = new JMenuItem("Fixation cross");
    // Unlike the other items, this one inserts the result of cp.createInstanceName, given the
    // template and the Tobii fixation control type, rather than the template itself; the template
    // has "<>" where the others have fixed variable names.
    tobiiFixation.addActionListener(e -> textArea.insert(cp.createInstanceName(EyeTrackerPopup.tobiiFixationStr, BaseControl.ControlType.EYETRACKER_TOBII_FIXATION), textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiFixation);

    JMenuItem tobiiAPI = new JMenuItem("API - all functions");
    tobiiAPI.addActionListener(e -> textArea.insert(EyeTrackerPopup.tobiiAPIStr, textArea.getCaretPosition()));
    EyeTrackerTobiiMenu.add(tobiiAPI);


    // ******* EyeLink ******

    JMenu EyeTrackerEyeLinkMenu = new JMenu("EyeLink");
    // EyeLink items follow the same pattern, each pasting one el-prefixed template at the caret.
    eyeTrackerMenu.add(EyeTrackerEyeLinkMenu);

    JMenuItem elInit = new JMenuItem("Init");
    elInit.addActionListener(e -> textArea.insert(EyeTrackerPopup.elInitStr, textArea.getCaretPosition()));
    EyeTrackerEyeLinkMenu.add(elInit);

    JMenuItem elCalibrate = new JMenuItem("Calibrate");
    elCalibrate.addActionListener(e -> textArea.insert(EyeTrackerPopup.elCalibrateStr, textArea.getCaretPosition()));
    EyeTrackerEyeLinkMenu.add(elCalibrate);

    JMenuItem elStart = new JMenuItem("Start");
    elStart.addActionListener(e -> textArea.insert(EyeTrackerPopup.elStartStr, textArea.getCaretPosition()));
    EyeTrackerEyeLinkMenu.add(elStart);

    JMenuItem elStop = new JMenuItem("Stop");
    elStop.addActionListener(e -> textArea.insert(EyeTrackerPopup.elStopStr, textArea.getCaretPosition()));
    EyeTrackerEyeLinkMenu.add(elStop);

    JMenuItem elSyncTime = new JMenuItem("SyncTime");
    elSyncTime.addActionListener(e -> textArea.insert(EyeTrackerPopup.elSyncTimeStr, textArea.getCaretPosition()));
    EyeTrackerEyeLinkMenu.add(elSyncTime);

    JMenuItem elReplay = new JMenuItem("Replay");
    elReplay.addActionListener(e -> textArea.insert(EyeTrackerPopup.elReplayStr, textArea.getCaretPosition()));
    EyeTrackerEyeLinkMenu.add(elReplay);

    // Attached only after both submenus are filled, so popup receives a complete menu.
    popup.add(eyeTrackerMenu);
  }


  /**
   * EyeLink setup snippet: configures calibration, opens a real or dummy connection, opens an EDF
   * file named after the subject and sends tracker settings. The pixel coordinates are width-1 and
   * height-1, so a 1920x1080 screen sends "0 0 1919 1079". The sample filters depend on the
   * tracker version read from the connection: version 4 or higher gets the HTARGET column, and
   * lower versions get the same lists without it.
   */
  static String elInitStr= String.join("\n",
          "EyeLink eyeLink= new EyeLink();",
          "EyeLink.setUseCalibrationSound(false);",
          "EyeLink.setCalibrationBackGround(Color.WHITE);",
          "EyeLink.setCalibrationForeGround(Color.BLACK);",
          "EyeLink.setCalibrationTargetSize(10);",
          "EyeLink.setCalibrationLineWidth(5);",
          "EyeLink.setCalibrationType(EyeLink.CalibrationType.AUTO_CIRCLE);",
          "",
          "if (EyeLink.getCalibrationType()== EyeLink.CalibrationType.CUSTOM_PIC)",
          "    EyeLink.setPicturePath(\"Stimuli/EL/calibration.png\");",
          "else if (EyeLink.getCalibrationType()== EyeLink.CalibrationType.CUSTOM_VID)",
          "       EyeLink.setVideoPath(\"Stimuli/EL/calibration.avi\");",
          "",
          "EyeLink.setAddress(\"100.1.1.1\");",
          "if (!EyeLink.getUseDummy())",
          "   EyeLink.openConnection(0);",
          "else EyeLink.openDummyConnection();",
          "",
          "EyeLink.openDataFile(UserData.getItem(\"subject\") + \".edf\");",
          "UserData.setItem(\"EDF\", EyeLink.getFileName());",
          "//DV: inspector window 'with recorded by'",
          "EyeLink.sendCommand(\"add_file_preamble_text 'RECORDED BY ED Project \" + Results.getFileName() + \"_\" + UserData.getItem(\"subject\") + \"'\");",
          "",
          "EyeLink.sendCommand(\"screen_pixel_coords = 0 0 \" + String.valueOf(Graphics.getScreenWidth()- 1) +  \" \" + String.valueOf(Graphics.getScreenHeight()-1) );",
          "EyeLink.sendCommand(\"calibration_type = HV9\"); //H3, HV9, HV13",
          "",
          "//DV: sets display coordinates",
          "EyeLink.sendMessage(\"DISPLAY_COORDS 0 0 \" + String.valueOf(Graphics.getScreenWidth()- 1) +  \" \" + String.valueOf(Graphics.getScreenHeight()-1) );",
          "//2.x -> EyeLink II, 4.x -> EyeLink 1000, 5.x -> 1000 Plus, 6.x -> EyeLink Portable Duo. HTARGET column starting from version 4).",
          "",
          "String versionStr= EyeLink.getTrackerVersionString();",
          "System.out.println(\"Version string: \" + versionStr);",
          "",
          "int version = EyeLink.getTrackerVersion();",
          "System.out.println(\"Version number: \" + String.valueOf(version));",
          "",
          "//Events saved in EDF file.",
          "EyeLink.sendCommand(\"file_event_filter = LEFT,RIGHT,FIXATION,SACCADE,BLINK,MESSAGE,BUTTON,INPUT\");",
          "//Events online available for gaze-contingency paradigms.",
          "EyeLink.sendCommand(\"link_event_filter = LEFT,RIGHT,FIXATION,SACCADE,BLINK,BUTTON,FIXUPDATE,INPUT\");",
          "//Version >= 4 -> 'HTARGET'",
          "if (version >= 4)",
          "{",
          "   EyeLink.sendCommand(\"file_sample_data = LEFT,RIGHT,GAZE,HREF,RAW,AREA,HTARGET,GAZERES,BUTTON,STATUS,INPUT\");",
          "   EyeLink.sendCommand(\"link_sample_data = LEFT,RIGHT,GAZE,AREA,HTARGET,GAZERES,STATUS,INPUT\");",
          "}",
          "else",
          "{",
          "   EyeLink.sendCommand(\"file_sample_data = LEFT,RIGHT,GAZE,HREF,RAW,AREA,GAZERES,BUTTON,STATUS,INPUT\");",
          "   EyeLink.sendCommand(\"link_sample_data = LEFT,RIGHT,GAZE,AREA,GAZERES,STATUS,INPUT\");",
          "}",
          "//Button 5 for using in drift correction",
          "EyeLink.sendCommand(\"button_function 5 'accept_target_fixation'\");",
          "",
          "//Host: clear",
          "EyeLink.sendCommand(\"clear_screen 0\");",
          "");

  /**
   * Per-trial start snippet. TRIALID uses the trial index plus one, so index 0 is sent as "TRIALID
   * 1". The tracker is put offline and the host screen is cleared before recording, and 100 ms
   * pauses surround startRecording.
   */
  static String elStartStr= String.join("\n",
          "EyeLink.sendMessage(\"TRIALID \" + String.valueOf(this.getCurTrialIndex() + 1)); //DV: start trial",
          "EyeLink.sendMessage(\"!V CLEAR \" + Tools.getRGBString(this.getBackColor()));//DV: clear screen",
          "EyeLink.sendCommand(\"record_status_message '\" + String.valueOf(this.getCurTrialIndex() + 1) + \"'\"); //HOST: info at bottom",
          "EyeLink.elSetOfflineMode();",
          "EyeLink.sendCommand(\"clear_screen 0\");",
          "//EyeLink.sendCommand(\"draw_box x1 y1 x2 y2 7\"); //HOST: drawBox in color 7",
          "//EyeLink.doDriftCorrect(this.getScreenWidth()/2, this.getScreenHeight()/2, true);",
          "",
          "//EyeLink.elSetOfflineMode();",
          "Timing.sleep(100);",
          "",
          "//EyeLink.startGazeBuffer(); //for replay only",
          "",
          "EyeLink.startRecording(true, true, true, true); // use: fileSamples, fileEvents, linkSamples, linkEvents",
          "Timing.sleep(100);",
          "");

  /**
   * Per-trial stop snippet: waits 100 ms before stopRecording, then sends the clear and TRIAL_VAR
   * messages and, last, TRIAL_RESULT 0, which the template marks as the end of the trial. This
   * order sends the trial variables before that marker.
   */
  static String elStopStr= String.join("\n",
          "Timing.sleep(100);",
          "EyeLink.stopRecording();",
          "",
          "//EyeLink.endGazeBuffer(); //for replay only",
          "//EyeLink.gazeBufferCheckError(); //check for errors within thread",
          "",
          "//IMGLOAD FILL: auto size image to show in Data Viewer",
          "//IMGLOAD CENTER: center of image placed on given coordinates, only resize when optional width/height are provided",
          "//TOP_LEFT: left upper corner of image placed on given coordinates, only resize when optional width/height are provided",
          "//EyeLink.sendMessage(\"!V IMGLOAD FILL \" + \"pic1\");",
          "//EyeLink.sendMessage(\"!V IMGLOAD CENTER \" + \"pic1 \" + String.format(\"%d %d %d %d\", this.getScreenWidth(), this.getScreenHeight(), this.pic1.getWidth(), this.pic1.getHeight()));",
          "//EyeLink.sendMessage(\"!V IMGLOAD TOP_LEFT \" + \"pic1 \" + String.format(\"%d %d %d %d\", 0, 0, this.pic1.getWidth(), this.pic1.getHeight()));",
          "",
          "//TextAOIControl aoiControl= ((TextAOIControl)this.getPage(\"show1\").getControl(\"textAOI1\"));",
          "//for (int i= 0; i< aoiControl.getRects().length; i++)",
          "//{",
          "//  EyeLink.sendMessage(String.format(\"!V IAREA RECTANGLE %d %s AOI_%d\", i+1, aoiControl.getRects()[i].toString(), String.valueOf(i+1)));",
          "//}",
          "EyeLink.sendMessage(\"!V CLEAR \" + Tools.getRGBString(this.getBackColor()));",
          "",
          "EyeLink.sendMessage(\"!V TRIAL_VAR subject \" + UserData.getItem(\"subject\"));",
          "EyeLink.sendMessage(\"!V TRIAL_VAR list \" + this.getParent().getName());",
          "EyeLink.sendMessage(\"!V TRIAL_VAR trialNumber \" + String.valueOf(this.getCurTrialIndex()+1));",
          "//EyeLink.sendMessage(\"!V TRIAL_VAR keyPressed \" + this.getFirstKeyPressed());",
          "//EyeLink.sendMessage(\"!V TRIAL_VAR rt \" + String.valueOf(this.getRT()));",
          "",
          "EyeLink.sendMessage(\"TRIAL_RESULT 0\"); //DV: marks end of trial",
          "");

  /**
   * Shutdown snippet, guarded by isConnected. It stops recording, pauses 500 ms and closes the
   * data file. Unless a dummy connection is used, it then copies the file into results/, and it
   * closes the connection last.
   */
  static String elCloseStr= String.join("\n",
          "if (EyeLink.isConnected())",
          "{",
          "    EyeLink.stopRecording();",
          "    EyeLink.sendCommand(\"clear_screen 0\");",
          "    //EyeLink.setOfflineMode();",
          "    Timing.sleep(500);",
          "    EyeLink.closeDataFile();",
          "    if (!EyeLink.getUseDummy())",
          "       EyeLink.receiveDataFile(EyeLink.getFileName() + \".edf\", \"results/\", true);",
          "    EyeLink.closeConnection();",
          "}",
          "");

  /**
   * Calibration snippet in two parts: setup code that creates the calibration control and starts
   * setup, and a <Finish> section. There, the first key pressed is forwarded to the tracker and
   * the keyboard is cleared. Only the key "o" then polls every 100 ms until doSetupBusy is false,
   * starts the trial and recording and calls setEndStatus. Any other key calls setFrameStatus
   * instead.
   */
  static String elCalibrateStr= String.join("\n",
          "//this.setKeyboard(\"{SPACE}{ENTER}cvdo{ESCAPE}{BACKSPACE}\");",
          "EyeLinkCalibrateControl calibrate= new EyeLinkCalibrateControl(this, getEvents(), getGraphics(), this.graphicsControl);",
          "EyeLink.createHook(this.calibrate);",
          "EyeLinkCalibrateControl.startDoSetup();",
          "",
          "<Finish>",
          "",
          "   KeyFoundRec keyFoundRec= this.getFirstKeyRecPressed();",
          "   EyeLink.sendKeyButton(keyFoundRec.key, 0);",
          "   this.clearKeyboard();",
          "   if (keyFoundRec.keyStr.equals(\"o\"))",
          "   {",
          "       while (EyeLinkCalibrateControl.doSetupBusy())",
          "           Thread.sleep(100);",
          "",
          "       EyeLink.sendMessage(\"TRIALID \" + String.valueOf(this.getCurTrialIndex() + 1)); //DV: start trial",
          "       EyeLink.sendMessage(\"!V CLEAR 255 255 255\"); //DV: clear screen",
          "       EyeLink.sendCommand(\"record_status_message '\" + String.valueOf(this.getCurTrialIndex() + 1) + \"'\"); //HOST: info at bottom",
          "       EyeLink.elSetOfflineMode();",
          "       EyeLink.sendCommand(\"clear_screen 0\");",
          "       //EyeLink.sendCommand(\"draw_box x1 y1 x2 y2 7\"); //HOST: drawBox in color 7",
          "       //EyeLink.doDriftCorrect(1920/2, 1080/2, true);",
          "",
          "       EyeLink.elSetOfflineMode();",
          "       Timing.sleep(100);",
          "       EyeLink.startRecording(true, true, true, true); // use: fileSamples, fileEvents, linkSamples, linkEvents",
          "       Timing.sleep(100);",
          "",
          "       this.setEndStatus(); //allow page to end, same as above",
          "   }",
          "   else this.setFrameStatus();",
          "</Finish>",
          "");

  /**
   * Sends SYNCTIME with the page onset from inside an <AfterInit> section.
   */
  static String elSyncTimeStr= String.join("\n",
          "<AfterInit>",
          "      EyeLink.sendMessage(\"SYNCTIME \" + String.valueOf(this.getOnset())); //send VSync",
          "</AfterInit>",
          "");

  /**
   * Replay snippet: gazeSkip is 10 * (1000/500) = 10 * 2 = 20 with integer division. It serves
   * both as the frame interval and as the step passed to getGazeBufferSample. Each <Frame> pass
   * draws one circle at the sample position when a sample is returned and draws nothing on null.
   */
  static String elReplayStr= String.join("\n",
          "int gazeSkip= 10 * (1000/500); // paint every 10th gaze record = 10 * 2 ms",
          "this.setFrameInterval(this.gazeSkip);",
          "<Frame>",
          "",
          " \tFSample fSample= EyeLink.getGazeBufferSample(this.gazeSkip);",
          " \tif (fSample != null)",
          " \t{",
          "          this.getGraphics().drawCircle(fSample.x, fSample.y, 3, Color.BLUE, 1, Color.BLACK);",
          "          this.setInvalidate(true);",
          "",
          " \t}",
          "",
          "/* FSample",
          "long time;",
          "int flags;",
          "float pa[]= new int[2];",
          "float gx[]= new short[2];",
          "float gy[]= new short[2];",
          "int status;",
          "*/",
          "",
          "</Frame>",
          "");


  /**
   * This and the next three templates are one-liners, each inserting a single static Tobii call.
   */
  static String tobiiGetSystemTimeStampStr= String.join("\n",
          "Tobii.getSystemTimeStamp();"
  );

  static String tobiiFindEyeTrackerStr= String.join("\n",
          "Tobii.findEyeTracker();"
  );

  static String tobiiStartStr= String.join("\n",
          "Tobii.start();"
  );

  static String tobiiStopStr= String.join("\n",
          "Tobii.stop();"
  );

  /**
   * Track-status snippet: creates the control, sets fractional position and size with both
   * alignments set to CENTER, and adds it to the page.
   */
  static String tobiiTrackStatusStr= String.join("\n",
          "//setKeyboard(\"{ANY}\")",
          "TobiiTrackStatusControl tobiiTrackStatusControl= new TobiiTrackStatusControl(\"trackStatus1\");",
          "tobiiTrackStatusControl.setX(0.5);",
          "tobiiTrackStatusControl.setY(0.5);",
          "tobiiTrackStatusControl.setWidth(0.3);",
          "tobiiTrackStatusControl.setHeight(0.7);",
          "tobiiTrackStatusControl.setXAlign(XAlign.CENTER);",
          "tobiiTrackStatusControl.setYAlign(YAlign.CENTER);",
          "this.addControl(tobiiTrackStatusControl);");

  /**
   * Tobii calibration snippet: only creates the control and adds it to the page.
   */
  static String tobiiCalibrateStr= String.join("\n",
          "TobiiCalibrateControl tobiiCalibrateControl= new TobiiCalibrateControl(\"calibrate1\");",
          "this.addControl(tobiiCalibrateControl);");

  /**
   * Fixation-cross snippet. Each "<>" stands where a variable and control name go, and the menu
   * item passes the template through createInstanceName before insertion.
   */
  static String tobiiFixationStr= String.join("\n",
          "TobiiFixationControl <>= new TobiiFixationControl(\"<>\");",
          "<>.setText(\"+\");",
          "<>.setX(0.5);",
          "<>.setY(0.5);",
          "<>.setWidth(0.1);  //set width for AOI area",
          "<>.setHeight(0.1); //set height for AOI area",
          "<>.setXAlign(XAlign.CENTER);",
          "<>.setYAlign(YAlign.CENTER);",
          "<>.setFont(this.globals.font1, Font.PLAIN, 48); //PLAIN, BOLD, ITALIC, this.globals.font1 defined on init tab",
          "<>.setForeColor(Color.BLACK);",
          "<>.setFixationFrames(60); //set maximum frames to count. For 120 Hz set 60 for 500 ms.",
          "<>.setPenalizeNonLooks(true); //true: incr. for correct AOI and decr. for non-looks, false: only incr. for correct AOI",
          "<>.setBorderColor(Color.BLACK);",
          "<>.setBorderWidth(3);",
          "<>.setBorderColorActive(Color.GREEN); //when this is set, border will turn green when there is valid AOI.",
          "this.addControl(<>);");


  static String tobiiSaveStr= String.join("\n",
          "//Globals.TobiiUserData ud= this.globals.new TobiiUserData();",
          "ArrayList<TobiiResearchGazeData> gdc= GazeDataCallback.getGazeDataBuffer();",
          "",
          "this.globals.ud.subject= UserData.getItem(\"subject\");",
          "for (TobiiResearchGazeData gazeData : gdc)",
          "{",
          "     if (gazeData.line >= 100)",
          "\t  this.globals.ud.status= \"SoundPlaying\";",
          "     else this.globals.ud.status= \"Idle\";",
          "",
          "     if (gazeData.timeStamp >= this.getPage(\"show1\").onset)",
          "     {",
          "\t   this.globals.ud.status= \"Show1\";",
          "     }",
          "     //((SoundControl)this.getPage(\"show1\").getControl(\"sound1\")).getOnset()",
          "     TobiiData.write(gazeData, this.globals.ud.getFields());",
          "}");

  /**
   * Test snippet: draws a rectangle on a new graphics control, adds it, then calls setScreenShot,
   * whose image the replay snippet loads as "screenShot.png".
   */
  static String tobiiTestStr= String.join("\n",
          "//page showRectangle: this.setKeyboard(\"{ANY}\");",
          "because setScreenShot is called, the page will be save as a picture \"screenShot.png\".",
          "GraphicsControl rect= new GraphicsControl(\"rect\");",
          "rect.drawRectangle(100, 100, 500, 500, Color.BLACK, 5, Color.BLUE);",
          "this.addControl(rect);",
          "graphics.setScreenShot();");

  /**
   * Replay snippet: shows screenShot.png as a picture. In the <Frame> section it calls
   * Tobii.replay only when getFrameCount is 1, so replay starts once rather than on every frame.
   */
  static String tobiiReplayStr= String.join("\n",
          "//page showScreenShot: this.setKeyboard(\"{ANY}\");",
          "the saved screenshot will be shown with the eyetracking samples as overlay.",
          "PictureControl pic= new PictureControl(\"pic1\");",
          "pic.setX(0.5);",
          "pic.setY(0.5);",
          "pic.setWidth(1);",
          "pic.setHeight(1);",
          "pic.setScale(Scale.NONE);",
          "pic.setPicture(\"screenShot.png\");",
          "this.addControl(pic);",
          "",
          "<Frame>",
          "  if (this.getFrameCount()== 1)",
          "  {",
          "       //Tobii.replay();",
          "\t//Tobii.replay(1, Color.RED, 1, Color.BLACK); //Radius, BackColor, LineWidth, LineColor",
          "\tTobii.replay(1, Color.RED, 1, Color.BLACK, 2); //Radius, BackColor, LineWidth, LineColor, ReplayFactor (=2 -> 2 gazedata samples per refresh interval)",
          "  }",
          "</Frame>");

  /**
   * Tobii shutdown snippet: cleanup first, then the gaze data file is closed.
   */
  static String tobiiCloseStr= String.join("\n",
          "Tobii.cleanup();",
          "TobiiData.closeFile();");

  /**
   * Turns selected declarations into two methods: getFields joins the values and getHeaders joins
   * the names, both with tab separators. Any failure, including no selection or a bad offset from
   * the line lookups, ends in one plain message dialog, and nothing is inserted because the insert
   * is the last step.
   */
  static void createEyeTrackingHeaders(RSyntaxTextArea textArea)
  {
    try
    {
      // JTextComponent.getSelectedText returns null when nothing is selected, which becomes the
      // error below.
      String selText= textArea.getSelectedText();

      if (selText == null)
        throw new Exception("CreateEyeTrackingHeader:\nPlease select code.");

      // The insert offset is the end of the last selected line, after its line break, or the end
      // of the text when that line is the last. A selection that ends after a line break ends on
      // the line before it.
      int selEnd= textArea.getSelectionEnd();
      int insertAfter= textArea.getLineEndOffset(textArea.getLineOfOffset(selText.endsWith("\n") ? selEnd - 1 : selEnd));

      // An empty selection string skips the insertion instead of writing methods with no entries.
      if (selText.length() > 0)
      {
        // One declaration per line; a line ending in "\r\n" keeps its "\r" until trim removes it
        // below.
        String[] selAr= selText.split("\n");

        String fields= "";
        String headers= "";
        for (int i= 0; i < selAr.length; i++)
        {
          // Trimming and removing every semicolon turn "  int trial;" into "int trial".
          String item= selAr[i].trim().replace(";", "");

          // Splits on single spaces: items[0] is taken as the type and items[1] as the name.
          // Anything after the name is ignored, so "int trial = 0" still yields trial.
          String[] items= item.split(" ");

          // Lines with a single token, such as blank lines or lone braces, add nothing.
          if (items.length > 1)
          {
            // String fields are used as they are, and any other type is wrapped in String.valueOf,
            // so the generated getFields joins only strings. Example: "int trial" gives
            // String.valueOf(trial).
            if (items[0].equals("String"))
            {
              //String name
              // => name
              item= items[1];
            }
            else // => String.valueOf(name)
              item= "String.valueOf(" + items[1] + ")";

            // A comma goes before every entry but the first, so none follows the last entry,
            // whatever lines come after it.
            if (fields.length() > 0)
            {
              fields += ",\n";
              headers += ",\n";
            }

            // Both lists grow in step, one entry per accepted line, and each header is the field
            // name in quotes. Example: selecting "String subject;" and "int trial;" gives fields
            // subject and String.valueOf(trial), with headers "subject" and "trial".
            fields += "          " + item;
            headers += "          \"" + items[1] + "\"";
          }
        }

        // Each block of entries is placed between its method's String.join line and closing
        // parenthesis. getHeaders is emitted as static, which matches the TobiiUserData template
        // in globalsTobiiStr, where it is called on the class.
        String funcStr= String.join("\n",
                "",
                "       String getFields()",
                "       {",
                "\t\treturn String.join(\"\\t\",",
                fields,
                "\t\t     );",
                "       }",
                "",
                "       static String getHeaders()",
                "       {",
                "\t\treturn String.join(\"\\t\",",
                headers,
                "\t\t     );",
                "       }",
                "");

        // Inserted at the offset computed before the selection was parsed, so the methods land on
        // the line after the selection and the selected text stays in place.
        textArea.insert(funcStr, insertAfter);
      }
    }
    catch (Exception ex)
    {
      // EDTools.getError formats the exception; the dialog has no parent component.
      JOptionPane.showMessageDialog(null, EDTools.getError(ex),
              "Error: createEyeTrackingHeader\n", JOptionPane.PLAIN_MESSAGE);
    }
  }


  /**
   * Globals snippet for Tobii: declares the callback field, a TobiiUserData instance and its class
   * with hand-written getFields and getHeaders, plus a constructor. The constructor enables Tobii,
   * creates it with both eyes averaged and creates TobiiData with the headers. It then opens a
   * .gazedata file named from the subject and the date-time and finally finds the tracker, so the
   * headers are supplied before the file opens.
   */
  static String globalsTobiiStr= String.join("\n",
          "GazeDataCallback gdc;",
          "TobiiUserData ud= new TobiiUserData();",
          "",
          "public class TobiiUserData",
          "{",
          "       String subject;",
          "       String status;",
          "",
          "       //fields and headers can be autogenerated! Select properties, via contextmenu: eyetracking->Create headers.",
          "       //old getFields() and getHeaders() can be deleted afterwards.",
          "       String getFields()",
          "       {",
          "          return String.join(\"\\t\",",
          "          subject,",
          "          status",
          "               );",
          "       }",
          "",
          "       static String getHeaders()",
          "       {",
          "           return String.join(\"\\t\",",
          "           \"Subject\",",
          "           \"Status\"",
          "                );",
          "       }",
          "}",
          "",
          // constructor
          "public Globals(IGraphics graphics) throws Exception",
          "{",
          "       Tobii.setEnabled(true);",
          "       //Tobii.setEnabled(false);",
          "",
          "\tnew Tobii(graphics, EyesToTrackType.AVERAGE); //LEFTONLY, RIGHTONLY, AVERAGE",
          "\tnew TobiiData(TobiiUserData.getHeaders(), UsePupil.NO);",
          "\tTobiiData.openFile(UserData.getItem(\"subject\") + \"_\" + Tools.getDateTime() + \".gazedata\");",
          "\t//String tobiiEyeTrackerAddress= \"tet-tcp://169.254.84.241\";",
          "\t//long eyeTracker= tobii.getEyetracker(tobiiEyeTrackerAddress);",
          "\t//long[] eyeTrackers= Tobii.findAllEyeTrackers();",
          "\t//Tobii.setEyeTracker(eyeTrackers[0]);",
          "\tTobii.findEyeTracker();",
          "}");


  /**
   * Pasted as text by the API item; the lines are declarations without bodies, so the pasted text
   * does not form callable statements.
   */
  static String tobiiAPIStr= String.join("\n",
          "public static void replay() throws Exception",
          "public static void replay(int radius, Color backColor, int lineWidth, Color lineColor, int replayFactor) throws Exception",
          "public static void replay(int radius, Color backColor, int lineWidth, Color lineColor) throws Exception",
          "public static void setEyesToTrack(EyesToTrackType eyesToTrackType)",
          "public static void findEyeTracker() throws Exception",
          "public static void applyCalibrationData(TobiiResearchCalibrationData calibrationData) throws Exception",
          "public static void retrieveCalibrationData(TobiiResearchCalibrationData calibrationData) throws Exception",
          "public static void startCalibration() throws Exception",
          "public static void endCalibration() throws Exception",
          "public static boolean calibrationCollectData(float x, float y) throws Exception",
          "public static void calibrationDiscardData(float x, float y) throws Exception",
          "public static TobiiResearchCalibrationResult calibrationComputeAndApply() throws Exception",
          "public static void freeCalibrationResult() throws Exception",
          "public static String[] getAllEyeTrackingModes(long eyetracker) throws Exception",
          "public static String getEyeTrackingMode(long eyetracker) throws Exception",
          "public static void setEyeTrackingMode(long eyetracker, String eyeTrackingMode) throws Exception",
          "public static void subscribeToGazeData(long eyetracker, IGazeDataCallback callback) throws Exception",
          "public static void start() throws Exception //clear databuffer before start",
          "public static void start(boolean clear) throws Exception",
          "public static void unsubscribeFromGazeData(long eyetracker) throws Exception",
          "public static void stop() throws Exception",
          "public static void cleanup() throws Exception",
          "public static void freeString(String s)",
          "public static String getAddress(long eyetracker) throws Exception",
          "public static String getSerialNumber(long eyetracker) throws Exception  ",
          "public static String getDeviceName(long eyetracker) throws Exception",
          "public static String getModel(long eyetracker) throws Exception",
          "public static String getFirmwareVersion(long eyetracker) throws Exception",
          "public static String getRuntimeVersion(long eyetracker) throws Exception",
          "public static String getCapabilities(long eyetracker) throws Exception",
          "public static TobiiResearchSDKVersion getSDKVersion() throws Exception",
          "public static long getSystemTimeStamp() throws Exception",
          "public static long[] findAllEyeTrackers() throws Exception",
          "public static void setEyeTracker(long eyeTracker)",
          "public static void freeEyetrackers() throws Exception"
  );
}
