// Stand-in for the Mibble MIB browser's SnmpException class (not served by any registry), written
// from its callers in zalvovo: a failed SNMP request.
package net.percederberg.mibble.browser;

/**
 * A failed SNMP request (timeout, bad agent address or port, I/O error), with a readable message.
 */
public class SnmpException extends Exception {

    public SnmpException(String message) {
        super(message);
    }
}
