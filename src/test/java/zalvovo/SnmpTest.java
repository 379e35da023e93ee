/*
 * Drives the Add dialog's Test button against a local agent. The dialog is opened once and shared
 * by all checks. Each check sets the agent through the agent dialog, picks a node, presses Test
 * and waits until the result field shows new text.
 */
package zalvovo;

import static org.junit.jupiter.api.Assertions.*;
import static zalvovo.Gui.*;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zalvovo.snmp.SNMPVersionDialog;

/** The Add dialog's Test button against the snmpd of stubs/snmpd, which must be running. */
class SnmpTest {
    static OIDAddDialog add;

    @BeforeAll
    static void start() throws Exception {
        Gui.start();
        // The dialog is built on the event thread, and every later write to its fields happens
        // there too.
        edt(() -> add = OIDAddDialog.getInstance());
    }

    /**
     * The version is the combo index, and index 1 shows as SNMP v2c on the Agent button.
     */
    static void agent(int version, String port) throws Exception {
        click(add, "AgentButton");
        SNMPVersionDialog agent = (SNMPVersionDialog) dialog(SNMPVersionDialog.class);
        edt(() -> {
            ((JComboBox<?>) getQuiet(agent, "VersionComboBox")).setSelectedIndex(version);
            ((JTextField) getQuiet(agent, "AgentTextField")).setText("127.0.0.1");
            ((JTextField) getQuiet(agent, "PortTextField")).setText(port);
            ((JTextField) getQuiet(agent, "CommunityTextField")).setText("zalvotest");
        });
        click(agent, "OKButton");
        closed(agent);
    }

    /** Presses Test on the node, with the index typed unless null, and waits for a new value. */
    static String test(String node, String index) throws Exception {
        AddDialogTest.pick(node);
        JTextField value = get(add, "TestResultTextField");
        edt(() -> {
            if (index != null) ((JTextField) getQuiet(add, "IndexTextField")).setText(index);
            // The field is cleared first so that the wait below ends on this press's result and
            // not on one left from an earlier press.
            value.setText("");
        });
        click(add, "TestButton");
        until(() -> !value.getText().isEmpty());
        return value.getText();
    }

    @Test
    void testReadsTheSelectedOidFromTheAgentAndShowsAFailure() throws Exception {
        agent(0, "1161");
        assertTrue(test("ifInOctets", "1").matches("\\d+"));
        agent(1, "1161");
        assertEquals("SNMP v2c", ((JButton) get(add, "AgentButton")).getText());
        assertEquals("zalvovo-test-agent", test("sysName", null));
        // sysName is scalar, so the target OID is its OID with ".0" appended.
        assertEquals("1.3.6.1.2.1.1.5.0", add.getTargetOID());
        assertEquals("sysName", ((JLabel) get(add, "TestResultOIDLabel")).getText());
        // The test expects no answer on port 1162, so the result text reports a timeout.
        agent(0, "1162");
        assertTrue(test("sysName", null).contains("timed out"));
    }
}
