// Stand-in for the Mibble MIB browser's SnmpResponse class (not served by any registry), written
// from its callers in zalvovo: the reply of one SNMP request.
package net.percederberg.mibble.browser;

/**
 * The reply of one SNMP request: the error index and status text of the PDU, and its variable
 * bindings as OIDs in dotted form and values as text.
 */
public class SnmpResponse {

    /** 0 when the agent reported no failing binding, else the 1-based index of the failing one. */
    public int errorIndex;
    public String errorStatusString;
    private String[] oids;
    private String[] values;

    public SnmpResponse(int errorIndex, String errorStatusString, String[] oids, String[] values) {
        this.errorIndex = errorIndex;
        this.errorStatusString = errorStatusString;
        this.oids = oids;
        this.values = values;
    }

    public String getOid(int i) {
        return oids[i];
    }

    public String getValue(int i) {
        return values[i];
    }
}
