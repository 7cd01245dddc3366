package ed.edprog;

import ed.edmain.tree.NodeRec;
import ed.edprog.contextmenu.CustomPopup;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * One editor tab: a Java syntax text area for one document, whose text is kept in step with the
 * document's, and the document type's context menu.
 */
public class Editor extends RTextScrollPane
{
   private static final long serialVersionUID= 1L;

   /**
    * Which code a document is read for: the desktop engine's or EDWeb's.
    */
   public enum EDJavaType
   {
      ED_CODE,
      JS_CODE
   }

   NodeRec nodeRec;

   public Editor(EDProg edProg, NodeRec nodeRec)
   {
      super(new RSyntaxTextArea(nodeRec.getText()));
      this.nodeRec= nodeRec;
      RSyntaxTextArea textArea= (RSyntaxTextArea) getTextArea();
      textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
      textArea.setCaretPosition(0);
      textArea.getDocument().addDocumentListener(new DocumentListener()
      {
         public void insertUpdate(DocumentEvent e)
         {
            nodeRec.setText(textArea.getText());
         }

         public void removeUpdate(DocumentEvent e)
         {
            nodeRec.setText(textArea.getText());
         }

         public void changedUpdate(DocumentEvent e)
         {
         }
      });
      new CustomPopup(edProg, textArea, nodeRec.getObjectType());
   }

   public NodeRec getNodeRec()
   {
      return nodeRec;
   }
}
