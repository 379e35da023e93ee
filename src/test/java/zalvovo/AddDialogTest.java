/*
 * Drives the Add dialog of the shared program that Gui.start launches, finding MIB tree nodes by
 * their displayed name and reading or setting the dialog's private fields by reflection. Each test
 * picks a node, edits fields and clicks, then checks the dialog, the MIB tree, the saved MIB file
 * list or the server's own reply. All tests share one dialog, one tree and one server, so whatever
 * one test loads or adds stays visible to the others.
 */
package zalvovo;

import static org.junit.jupiter.api.Assertions.*;
import static zalvovo.Gui.*;

import java.awt.Window;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.moxa.net.mibref.FilePreferences;

import net.percederberg.mibble.browser.MibNode;
import net.percederberg.mibble.browser.MibTree;
import net.percederberg.mibble.browser.MibTreeBuilder;
import zalvovo.languages.LanguageManager;

/** The Add dialog: its MIB tree, Load and Unload MIB, and Add. */
class AddDialogTest {
    static ZalvoVo frame;
    static OIDAddDialog add;

    @BeforeAll
    static void start() throws Exception {
        frame = Gui.start();
        // Getting the dialog does not show it, as the first test checks when it finds no dialog
        // showing.
        edt(() -> add = OIDAddDialog.getInstance());
    }

    /**
     * Walks the whole tree in preorder from its root and returns the first node whose text equals
     * name, or null when there is none.
     */
    static MibNode node(String name) {
        MibTree tree = MibTreeBuilder.getInstance().getTree();
        Enumeration<?> nodes = ((MibNode) tree.getModel().getRoot()).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            MibNode node = (MibNode) nodes.nextElement();
            if (node.toString().equals(name)) return node;
        }
        return null;
    }

    /**
     * The node must exist, since a null makes the selection task fail on the Swing thread and edt
     * rethrows that. Selecting it is what makes the dialog fill its fields.
     */
    static void pick(String name) throws Exception {
        MibNode node = node(name);
        edt(() -> MibTreeBuilder.getInstance().getTree().setSelectionPath(new TreePath(node.getPath())));
    }

    static String text(String field) throws Exception {
        return ((JTextField) get(add, field)).getText();
    }

    static void type(String field, String text) throws Exception {
        JTextField textField = get(add, field);
        edt(() -> textField.setText(text));
    }

    /**
     * sysName is a scalar, so its OID already ends in .0 and the index field stays hidden;
     * ifInOctets is a table column, shown without a suffix and with a visible, empty index field.
     */
    @Test
    void rfc1213IsLoadedAtStartAndSelectingANodeFillsTheFields() throws Exception {
        for (Window window : Window.getWindows()) assertFalse(window instanceof JDialog && window.isShowing());
        assertNotNull(node("RFC1213-MIB"));
        pick("sysName");
        assertEquals("sysName", text("NameTextField"));
        assertEquals("1.3.6.1.2.1.1.5.0", text("OIDTextField"));
        assertTrue(((JTextArea) get(add, "OIDDescrTextArea")).getText().contains("name"));
        assertFalse(((JTextField) get(add, "IndexTextField")).isVisible());
        pick("ifInOctets");
        assertEquals("1.3.6.1.2.1.2.2.1.10", text("OIDTextField"));
        assertTrue(((JTextField) get(add, "IndexTextField")).isVisible());
        assertEquals("", text("IndexTextField"));
    }

    /**
     * Opens the file chooser with an asynchronous click, waits for its dialog, then approves the
     * file as a user would.
     */
    static void load(File file) throws Exception {
        click(add, "LoadMIBMenuItem");
        JFileChooser chooser = find(dialog(JFileChooser.class), JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * The good MIB must add its zalvoState node and be saved in the preferences; the broken one
     * only raises the error dialog naming the file. Unloading the good module removes it from
     * both, while RFC1213-MIB stays.
     */
    @Test
    void loadMibKeepsItForTheNextStartAndUnloadMibDropsIt() throws Exception {
        File mibs = new File("target/test-classes/mibs");
        File good = new File(mibs, "ZALVO-TEST-MIB.mib").getAbsoluteFile();
        File broken = new File(mibs, "BROKEN-MIB.mib").getAbsoluteFile();

        load(good);
        until(() -> node("zalvoState") != null);
        assertTrue(new FilePreferences().getFilePrefs().contains(good.getPath()));

        load(broken);
        MIBLoadErrDialog errors = (MIBLoadErrDialog) dialog(MIBLoadErrDialog.class);
        assertTrue(find(errors, JTextArea.class).getText().contains("BROKEN-MIB.mib"));
        edt(errors::dispose);
        assertNull(node("BROKEN-MIB"));
        assertFalse(new FilePreferences().getFilePrefs().contains(broken.getPath()));

        click(add, "UnloadMIBMenuItem");
        UnloadMIBDialog unload = (UnloadMIBDialog) dialog(UnloadMIBDialog.class);
        JList<?> list = find(unload, JList.class);
        edt(() -> list.setSelectedValue("ZALVO-TEST-MIB", false));
        assertEquals("ZALVO-TEST-MIB", list.getSelectedValue());
        click(unload, "UnloadButton");
        until(() -> node("ZALVO-TEST-MIB") == null);
        edt(unload::dispose);
        assertFalse(new FilePreferences().getFilePrefs().contains(good.getPath()));
        assertNotNull(node("RFC1213-MIB"));
    }

    /**
     * Yes to the added message opens the Assign dialog holding the new name; cancelling it still
     * leaves the OID on the server. With index 2 the column 1.3.6.1.2.1.2.2.1.8 becomes
     * 1.3.6.1.2.1.2.2.1.8.2, and its named values are sent in value order.
     */
    @Test
    void addSendsTheNodeToTheServerAndOffersToAssignIt() throws Exception {
        pick("sysName");
        type("NameTextField", "addedName");
        click(add, "AddButton");
        assertEquals(LanguageManager.StringTable[7][9], answer(JOptionPane.YES_OPTION));
        OIDAssignDialog assign = (OIDAssignDialog) dialog(OIDAssignDialog.class);
        assertEquals("addedName", ((JTextField) get(assign, "NameTextField")).getText());
        click(assign, "CancelButton");
        closed(assign);
        assertTrue(names().contains("addedName"));
        assertTrue(request("get_all").contains("name=\"addedName\" oid=\"1.3.6.1.2.1.1.5.0\" type=\"4\""));

        pick("ifOperStatus");
        type("IndexTextField", "2");
        click(add, "AddButton");
        answer(JOptionPane.NO_OPTION);
        // Takes the id that directly precedes name="ifOperStatus", so the server must write id
        // before name.
        String id = request("get_all").replaceAll("(?s).*id=\"(\\d+)\" name=\"ifOperStatus\".*", "$1");
        assertTrue(request("oid_detail", "oid_id", id).matches(
                "(?s).*oid=\"1.3.6.1.2.1.2.2.1.8.2\" type=\"2\".*value=\"1\" name=\"up\".*value=\"2\" name=\"down\".*value=\"3\" name=\"testing\".*"));
    }

    /**
     * Each refusal has its own message: empty name, column without index, and two nodes with no
     * type to poll. ifTable with index 1 would give 1.3.6.1.2.1.2.2.1, so the last check shows no
     * refused OID reached the server.
     */
    @Test
    void addRefusesAnEmptyNameAnEmptyIndexAndANodeWithoutType() throws Exception {
        pick("sysLocation");
        type("NameTextField", "");
        click(add, "AddButton");
        assertEquals(LanguageManager.StringTable[7][4], answer(JOptionPane.OK_OPTION));
        pick("ifInOctets");
        click(add, "AddButton");
        assertEquals(LanguageManager.StringTable[7][6], answer(JOptionPane.OK_OPTION));
        pick("ifTable");
        type("IndexTextField", "1");
        click(add, "AddButton");
        assertEquals(LanguageManager.StringTable[7][8], answer(JOptionPane.OK_OPTION));
        pick("sysName");
        pick("RFC1213-MIB");
        type("NameTextField", "mibNode");
        click(add, "AddButton");
        assertEquals(LanguageManager.StringTable[7][8], answer(JOptionPane.OK_OPTION));
        String all = request("get_all");
        assertFalse(all.contains("oid=\"1.3.6.1.2.1.2.2.1\"") || all.contains("name=\"mibNode\""));
    }
}
