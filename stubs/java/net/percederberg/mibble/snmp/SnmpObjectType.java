// Stand-in for the Mibble MIB library's SnmpObjectType class (not served by any registry), written
// from its callers in zalvovo: the OBJECT-TYPE part of a MIB symbol.
package net.percederberg.mibble.snmp;

import net.percederberg.mibble.MibType;

/**
 * The object type of a MIB symbol. Its syntax is null for a symbol that has none: a table, a row
 * or a plain OBJECT IDENTIFIER assignment.
 */
public class SnmpObjectType {

    private MibType syntax;

    public SnmpObjectType(MibType syntax) {
        this.syntax = syntax;
    }

    public MibType getSyntax() {
        return syntax;
    }
}
