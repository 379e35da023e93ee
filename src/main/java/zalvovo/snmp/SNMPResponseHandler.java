package zalvovo.snmp;

import net.percederberg.mibble.browser.SnmpException;
import net.percederberg.mibble.browser.SnmpResponse;

/**
 * Receives the outcome of SNMP operations from SNMPResponseCollector, on the Swing thread.
 */
public interface SNMPResponseHandler {

    /** Exactly one argument is non-null: the reply, or the failure. */
    void handleResponse(SnmpResponse response, SnmpException exception);
}
