package zalvovo.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import net.percederberg.mibble.browser.SnmpException;
import net.percederberg.mibble.browser.SnmpResponse;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import zalvovo.OIDAddDialog;

/**
 * One SNMP request to the agent chosen in SNMPVersionDialog. It runs on its own thread, so the
 * Swing thread is not blocked, and its reply or failure goes to SNMPResponseCollector.
 */
public class SNMPOperation {

    private int version;
    private String agent;
    private String port;
    private String community;
    private boolean report;

    /**
     * version is SnmpConstants.version1 or version2c. The port is parsed when the request is
     * sent, so a bad port number is reported like any other failure.
     */
    public SNMPOperation(int version, String agent, String port, String community, boolean report) {
        this.version = version;
        this.agent = agent;
        this.port = port;
        this.community = community;
        this.report = report;
    }

    /**
     * Sends a GET of the Add dialog's target OID (read here, on the Swing thread). Waits 2 s, with
     * 1 retry.
     */
    public void startGet() {
        final String oid = OIDAddDialog.getInstance().getTargetOID();
        new Thread(new Runnable() {
            public void run() {
                SnmpResponse response = null;
                SnmpException exception = null;
                try {
                    response = get(oid);
                } catch (SnmpException e) {
                    exception = e;
                }
                if (report) {
                    SNMPResponseCollector.getInstance().collect(response, exception);
                }
            }
        }, "SNMP get").start();
    }

    private SnmpResponse get(String oid) throws SnmpException {
        Snmp snmp = null;
        try {
            UdpAddress address = new UdpAddress(InetAddress.getByName(agent), Integer.parseInt(port.trim()));
            CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(address, new OctetString(community));
            target.setVersion(version);
            target.setTimeout(2000);
            target.setRetries(1);
            PDU pdu = new PDU();
            pdu.setType(PDU.GET);
            pdu.add(new VariableBinding(new OID(oid)));
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            ResponseEvent<UdpAddress> event = snmp.send(pdu, target);
            PDU reply = event.getResponse();
            if (reply == null) {
                if (event.getError() != null) {
                    throw new SnmpException("SNMP request failed: " + event.getError().getMessage());
                }
                throw new SnmpException("Request timed out: no response from " + agent + ":" + port);
            }
            int n = reply.size();
            String[] oids = new String[n];
            String[] values = new String[n];
            for (int i = 0; i < n; i++) {
                oids[i] = reply.get(i).getOid().toDottedString();
                values[i] = reply.get(i).getVariable().toString();
            }
            return new SnmpResponse(reply.getErrorIndex(), reply.getErrorStatusText(), oids, values);
        } catch (SnmpException e) {
            throw e;
        } catch (UnknownHostException e) {
            throw new SnmpException("Unknown agent address: " + agent);
        } catch (NumberFormatException e) {
            throw new SnmpException("Invalid port number: " + port);
        } catch (Exception e) {
            throw new SnmpException("SNMP request failed: " + e.getMessage());
        } finally {
            if (snmp != null) {
                try {
                    snmp.close();
                } catch (Exception e) {
                    // nothing more to report than the reply or failure above
                }
            }
        }
    }
}
