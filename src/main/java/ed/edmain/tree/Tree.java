package ed.edmain.tree;

import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The project's tree: Root holds the pages, lists, html pages and code nodes in order, and a list
 * holds its own. Every node but Root carries a NodeRec.
 */
public class Tree extends JTree
{
   private static final long serialVersionUID= 1L;

   DefaultMutableTreeNode root= new DefaultMutableTreeNode("Root");

   public Tree()
   {
      // Only lists allow children, so they show as folders even when empty.
      setModel(new DefaultTreeModel(root, true));
   }

   public DefaultMutableTreeNode getRootNode()
   {
      return root;
   }

   public void clear()
   {
      root.removeAllChildren();
      ((DefaultTreeModel) getModel()).reload();
   }

   /**
    * Appends rec as the last child of parent and shows it.
    */
   public DefaultMutableTreeNode addNode(NodeRec rec, DefaultMutableTreeNode parent)
   {
      DefaultMutableTreeNode node= new DefaultMutableTreeNode(rec, rec.getObjectType() == NodeRec.ObjectType.LIST);
      ((DefaultTreeModel) getModel()).insertNodeInto(node, parent, parent.getChildCount());
      scrollPathToVisible(new TreePath(node.getPath()));
      return node;
   }

   /**
    * Every node below Root, depth-first: a list comes before its own nodes.
    */
   public List<TreeNode> getAllNodes()
   {
      List<TreeNode> nodes= Collections.list(root.preorderEnumeration());
      nodes.remove(root);
      return nodes;
   }

   /**
    * The node whose document has this name, or null.
    */
   public DefaultMutableTreeNode findNode(String name)
   {
      for (Object node : getAllNodes())
         if (getRec(node).getName().equals(name))
            return (DefaultMutableTreeNode) node;
      return null;
   }

   public static NodeRec getRec(Object node)
   {
      return (NodeRec) ((DefaultMutableTreeNode) node).getUserObject();
   }

   /**
    * The selected list, where new nodes go; Root when no list is selected.
    */
   public DefaultMutableTreeNode getSelectedList()
   {
      Object node= getLastSelectedPathComponent();
      if (node != null && node != root && getRec(node).getObjectType() == NodeRec.ObjectType.LIST)
         return (DefaultMutableTreeNode) node;
      return root;
   }
}
