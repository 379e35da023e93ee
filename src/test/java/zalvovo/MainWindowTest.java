/*
 * Drives the main window of the shared program: each test adds its own OIDs on the server through
 * addOid, then selects rows, clicks buttons and answers the dialogs that open. Results are checked
 * in the window's private fields, in option pane messages taken from row 7 of LanguageManager, and
 * in the server's replies. Tests that change shared state, namely the device table, the hash code,
 * the security manager and the uncaught exception handler, put it back in a finally block.
 */
package zalvovo;

import static org.junit.jupiter.api.Assertions.*;
import static zalvovo.Gui.*;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zalvovo.comm.MXviewCGIVars;
import zalvovo.comm.MXviewPOSTConnection;
import zalvovo.comp.OIDTable;
import zalvovo.data.DeviceData;
import zalvovo.data.GroupData;
import zalvovo.languages.LanguageManager;

/** The main window: start, list, Show Details, Map Values, Assign, Modify, Delete and Close. */
class MainWindowTest {
    static ZalvoVo frame;

    @BeforeAll
    static void start() throws Exception {
        frame = Gui.start();
    }

    /**
     * Mixed-case names test the order: natural String order puts upper case first, giving Alpha,
     * Zeta, beta. Detail and Assign must be disabled right after addOid's reload and enabled once
     * a row is selected.
     */
    @Test
    void startShowsCaptionsLogoAndSortedListWithButtonsForTheSelection() throws Exception {
        addOid("beta", "1.3.6.1.2.1.1.1.0", "4");
        addOid("Zeta", "1.3.6.1.2.1.1.3.0", "67");
        addOid("Alpha", "1.3.6.1.2.1.1.2.0", "6");
        assertTrue(frame.isShowing());
        assertEquals(LanguageManager.StringTable[0][0], frame.getTitle());
        assertEquals(LanguageManager.StringTable[0][1], ((JButton) get(frame, "DetailButton")).getText());
        assertNotNull(frame.getIconImage());
        List<String> names = names();
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(null);
        assertEquals(sorted, names);
        assertTrue(names.indexOf("Alpha") < names.indexOf("Zeta") && names.indexOf("Zeta") < names.indexOf("beta"));

        JButton detail = get(frame, "DetailButton"), assign = get(frame, "AssignButton");
        assertFalse(detail.isEnabled() || assign.isEnabled());
        select("Zeta");
        assertTrue(detail.isEnabled() && assign.isEnabled());
    }

    @Test
    void showDetailsListsNameOidTypeAndDevicesByAddress() throws Exception {
        String id = addOid("detailed", "1.3.6.1.2.1.1.6.0", "4");
        // Assigns devices 12, 5 and 7 by a POST straight to the server, before the window reads
        // the details.
        MXviewCGIVars vars = new MXviewCGIVars();
        vars.setCGIType("oid_import");
        vars.setCGIaction("oid_assign");
        vars.addCGIvars("oid_id", id);
        vars.addCGIvars("assign_str", "12;5;7;");
        assertTrue(new MXviewPOSTConnection().getSuccessResponse(vars));
        select("detailed");
        click(frame, "DetailButton");
        OIDDetailDialog dialog = (OIDDetailDialog) dialog(OIDDetailDialog.class);
        assertEquals("detailed", ((JTextField) get(dialog, "NameTextField")).getText());
        assertEquals("1.3.6.1.2.1.1.6.0", ((JTextField) get(dialog, "OIDTextField")).getText());
        // Type 4 must be shown as OCTET STRING, and Map Values stays disabled since this OID has
        // no value map.
        assertEquals("OCTET STRING", ((JTextField) get(dialog, "DataTypeTextField")).getText());
        // Devices show address and alias in numeric address order, .2 before .10 before .100,
        // which string order would not give.
        assertEquals(List.of("127.0.0.2    (edge-ap)", "127.0.0.10    (core-switch)", "127.0.0.100    (core-backup)"),
                items(get(dialog, "AssignedList")));
        assertFalse(((JButton) get(dialog, "MapValuesButton")).isEnabled());
        click(dialog, "CloseButton");
        closed(dialog);
    }

    @Test
    void assignFiltersByGroupMovesDevicesAndSendsTheSelection() throws Exception {
        addOid("assigned", "1.3.6.1.2.1.1.4.0", "4");
        select("assigned");
        click(frame, "AssignButton");
        OIDAssignDialog dialog = (OIDAssignDialog) dialog(OIDAssignDialog.class);
        JList<?> devices = get(dialog, "DeviceList"), selected = get(dialog, "SelectedDeviceList");
        JComboBox<?> groups = get(dialog, "GroupComboBox");
        // All five devices the server read from devices.txt, before any group filter.
        assertEquals(List.of("127.0.0.2    (edge-ap)", "127.0.0.9    (edge-router)", "127.0.0.10    (core-switch)",
                "127.0.0.11    (core-monitor)", "127.0.0.100    (core-backup)"), items(devices));
        // Picks the Core group by name, skipping entries that are not GroupData; the list then
        // holds only its three devices.
        edt(() -> {
            for (int i = 0; i < groups.getItemCount(); i++) {
                if (groups.getItemAt(i) instanceof GroupData && groups.getItemAt(i).toString().equals("Core")) groups.setSelectedIndex(i);
            }
        });
        assertEquals(List.of("127.0.0.10    (core-switch)", "127.0.0.11    (core-monitor)", "127.0.0.100    (core-backup)"),
                items(devices));
        // Moves .100, then the rest, giving three selected; removing index 0 returns .10, which
        // shows the selected list is kept in address order, .10, .11, .100, not in the order
        // devices were added.
        edt(() -> {
            devices.setSelectedIndex(2);
            ((JButton) getQuiet(dialog, "AddButton")).doClick();
        });
        assertEquals(List.of("127.0.0.100    (core-backup)"), items(selected));
        edt(((JButton) get(dialog, "AddAllButton"))::doClick);
        assertEquals(List.of(), items(devices));
        assertEquals(3, items(selected).size());
        edt(() -> {
            selected.setSelectedIndex(0);
            ((JButton) getQuiet(dialog, "RemoveButton")).doClick();
        });
        assertEquals(List.of("127.0.0.10    (core-switch)"), items(devices));
        edt(((JButton) get(dialog, "RemoveAllButton"))::doClick);
        assertEquals(List.of(), items(selected));
        assertEquals(3, items(devices).size());

        // With nothing selected Assign is refused with message 13; after resetting the group to
        // index 0, indices 1 and 4 of the full list are .9 and .100, and that assignment succeeds
        // and closes the dialog.
        click(dialog, "AssignButton");
        assertEquals(LanguageManager.StringTable[7][13], answer(JOptionPane.OK_OPTION));
        edt(() -> {
            groups.setSelectedIndex(0);
            devices.setSelectedIndices(new int[] {1, 4});
            ((JButton) getQuiet(dialog, "AddButton")).doClick();
        });
        click(dialog, "AssignButton");
        assertEquals(LanguageManager.StringTable[7][11], answer(JOptionPane.OK_OPTION));
        closed(dialog);

        edt(() -> {
            frame.getDevicetable().remove("5");
            frame.getDevicetable().put("20", new DeviceData("20", "127.0.0.20", "lab-probe", "2"));
        });
        try {
            click(frame, "AssignButton");
            // The returned dialog is not kept: the lists checked below are those captured at the
            // first opening, so the same dialog and lists must be shown again.
            dialog(OIDAssignDialog.class);
            assertEquals(List.of("127.0.0.10    (core-switch)", "127.0.0.11    (core-monitor)", "127.0.0.20    (lab-probe)"),
                    items(devices));
            assertEquals(List.of("127.0.0.9    (edge-router)", "127.0.0.100    (core-backup)"), items(selected));
            click(dialog, "CancelButton");
            closed(dialog);
        } finally {
            // Puts device 5 back as it was, so other tests see the original table.
            edt(() -> {
                frame.getDevicetable().remove("20");
                frame.getDevicetable().put("5", new DeviceData("5", "127.0.0.2", "edge-ap", "2"));
            });
        }
    }

    @Test
    void deleteAfterConfirmationRemovesTheOidAndWarnsWhenTheServerRefuses() throws Exception {
        // Confirming the delete must give message 2, remove the OID on the server, and drop it
        // from the window's list.
        addOid("doomed", "1.3.6.1.2.1.1.7.0", "2");
        select("doomed");
        click(frame, "DeleteButton");
        answer(JOptionPane.YES_OPTION);
        assertEquals(LanguageManager.StringTable[7][2], answer(JOptionPane.OK_OPTION));
        assertFalse(request("get_all").contains("doomed"));
        until(() -> !names().contains("doomed"));

        // The OID is deleted on the server directly, so the window still lists it and Delete must
        // report the refusal; the message only has to start with message 3.
        String id = addOid("vanished", "1.3.6.1.2.1.1.8.0", "2");
        request("oid_delete", "oid_id", id);
        select("vanished");
        click(frame, "DeleteButton");
        answer(JOptionPane.YES_OPTION);
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith(LanguageManager.StringTable[7][3]));

        // With no row selected, a confirmed Delete must raise no uncaught exception and leave the
        // list as it was. The empty edt task runs after the events queued before it, so anything
        // they throw has been recorded by then.
        List<String> before = names();
        edt(((OIDTable) get(frame, "oidInfoTable"))::clearSelection);
        List<Throwable> thrown = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            click(frame, "DeleteButton");
            answer(JOptionPane.YES_OPTION);
            edt(() -> {});
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals(List.of(), thrown);
        assertEquals(before, names());
    }

    @Test
    void mapValuesListsAnEnumerationsValuesInOrder() throws Exception {
        // Values are sent as 3, 1, 2; the table must list them sorted by value.
        addOid("mapped", "1.3.6.1.2.1.2.2.1.7.1", "2", "val_map", "3=testing;1=up;2=down;");
        select("mapped");
        click(frame, "DetailButton");
        OIDDetailDialog detail = (OIDDetailDialog) dialog(OIDDetailDialog.class);
        click(detail, "MapValuesButton");
        ValMapDialog values = (ValMapDialog) dialog(ValMapDialog.class);
        JTable table = get(values, "ValMapTable");
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) rows.add(table.getValueAt(row, 0) + "=" + table.getValueAt(row, 1));
        assertEquals(List.of("1=up", "2=down", "3=testing"), rows);
        click(values, "CloseButton");
        closed(values);
        click(detail, "CloseButton");
        closed(detail);
    }

    @Test
    void modifyRenamesTheOidAndRefusesAnEmptyName() throws Exception {
        // Without a selection Modify is clicked synchronously, since no dialog is expected, and
        // must leave the list unchanged.
        List<String> before = names();
        edt(((OIDTable) get(frame, "oidInfoTable"))::clearSelection);
        edt(((JButton) get(frame, "ModifyButton"))::doClick);
        assertEquals(before, names());
        addOid("oldName", "1.3.6.1.2.1.4.1.0", "2");
        select("oldName");
        click(frame, "ModifyButton");
        OIDModifyDialog modify = (OIDModifyDialog) dialog(OIDModifyDialog.class);
        JTextField name = get(modify, "NameTextField");
        assertEquals("1.3.6.1.2.1.4.1.0", ((JTextField) get(modify, "OIDTextField")).getText());
        // An empty name is refused with message 4 and the dialog stays open; newName gets message
        // 14, closes it, and shows in the list and in the details.
        edt(() -> name.setText(""));
        click(modify, "OKButton");
        assertEquals(LanguageManager.StringTable[7][4], answer(JOptionPane.OK_OPTION));
        edt(() -> name.setText("newName"));
        click(modify, "OKButton");
        assertEquals(LanguageManager.StringTable[7][14], answer(JOptionPane.OK_OPTION));
        closed(modify);
        until(() -> names().contains("newName") && !names().contains("oldName"));
        select("newName");
        click(frame, "DetailButton");
        OIDDetailDialog detail = (OIDDetailDialog) dialog(OIDDetailDialog.class);
        assertEquals("newName", ((JTextField) get(detail, "NameTextField")).getText());
        click(detail, "CloseButton");
        closed(detail);
    }

    /**
     * A wrong hash makes the reload give an empty list; the finally block restores HASH and
     * reloads so later tests see the OIDs again.
     */
    @Test
    void aWrongHashCodeGivesAnEmptyList() throws Exception {
        addOid("hidden", "1.3.6.1.2.1.1.9.0", "2");
        CommArguments.getInstance().HashCode = "wrong";
        try {
            edt(frame::InitializeOIDInfos);
            assertEquals(List.of(), names());
        } finally {
            CommArguments.getInstance().HashCode = HASH;
            edt(frame::InitializeOIDInfos);
        }
        assertTrue(names().contains("hidden"));
    }

    @Test
    void closeEndsTheProgram() throws Exception {
        int[] status = {-1};
        // Grants every permission but exit: checkExit records the code and throws, so System.exit
        // from Close does not end the test run.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            // The click runs on the Swing thread inside assertThrows, so the SecurityException
            // reaches it directly; the recorded code must be 0.
            edt(() -> assertThrows(SecurityException.class, ((JButton) getQuiet(frame, "CloseButton"))::doClick));
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
    }
}
