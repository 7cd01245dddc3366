/*
 * write and read mirror each other. The file holds the settings first, then the three fixed
 * documents with no parent, then the tree in preorder with each node's parent name. Because
 * preorder puts a list before its own nodes, read finds each parent already in the tree. Settings
 * go straight into the static ProjData and UserInfo, so reading changes them before any node is
 * added.
 */
package ed.edmain.io;

import ed.edmain.ProjData;
import ed.edmain.tree.NodeRec;
import ed.edmain.tree.Tree;
import ed.edmain.userinfo.UserInfo;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Reads and writes a project file: 'label= value' lines with the project's settings, then every
 * document as "<Node TYPE name parent>", its lines and "</Node>". init, globals and close have no
 * parent; the others name Root or their list, which comes before them.
 */
public class ProjectIO {

    /**
     * Writes the fixed documents, then the tree's nodes depth-first.
     */
    public static void write(String fileName, List<NodeRec> internals, Tree tree) throws Exception {
        // FileOutputStream truncates an existing file. The try closes the writer and so flushes
        // its buffer, also when a write fails.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8))) {
            writer.write("truncateLists= " + ProjData.getTruncateLists() + "\n");
            writer.write("edWebServerVersion= " + ProjData.getEDWebServerVersion() + "\n");
            writer.write("edWebVersion= " + ProjData.getEDWebVersion() + "\n");
            writer.write("redirectURL= " + ProjData.getRedirectURL() + "\n");
            writer.write("urlParams= " + ProjData.getURLParams() + "\n");
            writer.write("htmlScrolling= " + ProjData.getHtmlScrolling() + "\n");
            writer.write("isMobile= " + ProjData.getIsMobile() + "\n");
            writer.write("backColor= " + ProjData.getDefaultBackGroundColorAsString() + "\n");
            writer.write("resultHeaders= " + ProjData.getResultHeaders() + "\n");
            writer.write("userInfoEnabled= " + UserInfo.getUserInfoEnabled() + "\n");
            writer.write("userInfo= " + UserInfo.getInfoRecAsString() + "\n");
            // An empty parent leaves a header of two words, which read takes for a fixed document.
            for (NodeRec rec : internals)
                writeNode(writer, rec, "");
            for (Object node : tree.getAllNodes()) {
                // Root's user object is the string "Root"; a list's is its NodeRec, whose toString
                // is its name. The headers read, for example, "<Node PAGE intro Root>" or "<Node
                // PAGE trial1 trials>".
                Object parent = ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) node).getParent()).getUserObject();
                writeNode(writer, Tree.getRec(node), " " + parent);
            }
        }
    }

    static void writeNode(Writer writer, NodeRec rec, String parent) throws Exception {
        // read splits the header words on spaces. This works because addNode allows only letters,
        // digits and '_' in names.
        writer.write("<Node " + rec.getObjectType() + " " + rec.getName() + parent + ">\n");
        // A limit of -1 keeps trailing empty lines, so the text comes back the same.
        for (String line : rec.getText().split("\n", -1))
            writer.write(line + "\n");
        writer.write("</Node>\n");
    }

    /**
     * Sets the project's settings, adds the nodes to the tree and returns init, globals and close.
     */
    public static List<NodeRec> read(String fileName, Tree tree) throws Exception {
        List<NodeRec> internals = new ArrayList<>();
        List<String> lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8);
        int i = 0;
        // The loop stops at the first node header and leaves i on it. Lines without '=' are
        // skipped, and unknown labels fall through the switch.
        for (; i < lines.size() && !lines.get(i).startsWith("<Node "); i++) {
            // The limit of 2 keeps any further '=' in the value, as in "urlParams= a=1".
            String[] cols = lines.get(i).split("=", 2);
            if (cols.length != 2)
                continue;
            // trim removes the space that write puts after '='.
            String value = cols[1].trim();
            switch (cols[0].trim()) {
            case "truncateLists":
                // parseBoolean gives false for anything but "true", in any case.
                ProjData.setTruncateLists(Boolean.parseBoolean(value));
                break;
            case "edWebServerVersion":
                ProjData.setEDWebServerVersion(value);
                break;
            case "edWebVersion":
                ProjData.setEDWebVersion(value);
                break;
            case "redirectURL":
                ProjData.setRedirectURL(value);
                break;
            case "urlParams":
                ProjData.setURLParams(value);
                break;
            case "htmlScrolling":
                ProjData.setHtmlScrolling(Boolean.parseBoolean(value));
                break;
            case "isMobile":
                ProjData.setIsMobile(Boolean.parseBoolean(value));
                break;
            case "backColor":
                ProjData.setDefaultBackGroundColorAsString(value);
                break;
            case "resultHeaders":
                ProjData.setResultHeaders(value);
                break;
            case "userInfoEnabled":
                UserInfo.setUserInfoEnabled(Boolean.parseBoolean(value));
                break;
            case "userInfo":
                UserInfo.setInfoRecFromString(value);
            }
        }
        while (i < lines.size()) {
            // Drops "<Node " and the final '>': "<Node LIST trials Root>" gives [LIST, trials,
            // Root].
            String[] head = lines.get(i).substring(6, lines.get(i).length() - 1).split(" ");
            List<String> text = new ArrayList<>();
            for (i++; i < lines.size() && !lines.get(i).equals("</Node>"); i++)
                text.add(lines.get(i));
            // Steps over the "</Node>" line.
            i++;
            // valueOf throws on an unknown type word, which ends the read. Round trip: text "a\n"
            // is written as lines "a" and "", read back as those two lines, and joined again to
            // "a\n".
            NodeRec rec = new NodeRec(head[1], NodeRec.ObjectType.valueOf(head[0]), String.join("\n", text));
            // Two words and no parent mean init, globals or close.
            if (head.length < 3)
                internals.add(rec);
            else if (head[2].equals("Root"))
                tree.addNode(rec, tree.getRootNode());
            else
                tree.addNode(rec, tree.findNode(head[2]));
        }
        // They are in file order, which is the order setInternals gives their tabs.
        return internals;
    }
}
