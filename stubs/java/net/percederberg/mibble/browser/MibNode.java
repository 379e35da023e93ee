// Stand-in for the Mibble MIB browser's MibNode class (not served by any registry), written from
// its callers in zalvovo: a node of the MIB tree.
package net.percederberg.mibble.browser;

import javax.swing.tree.DefaultMutableTreeNode;

import net.percederberg.mibble.MibValue;
import net.percederberg.mibble.MibValueSymbol;
import net.percederberg.mibble.snmp.SnmpObjectType;

/**
 * A node of the MIB tree: the hidden root, one node per MIB, and below it one node per symbol of
 * that MIB. Only symbol nodes have a symbol; getValue, getOid and getDescription need one.
 */
public class MibNode extends DefaultMutableTreeNode {

    private MibValueSymbol symbol;

    public MibNode(String name, MibValueSymbol symbol) {
        super(name);
        this.symbol = symbol;
    }

    /** The symbol, or null for the root and for a MIB's node. */
    public MibValueSymbol getSymbol() {
        return symbol;
    }

    public MibValue getValue() {
        return symbol.getValue();
    }

    /** The dotted OID, without a leading dot. */
    public String getOid() {
        return symbol.getValue().toString();
    }

    public String getDescription() {
        return symbol.getDescription();
    }

    /**
     * Never null; its syntax is null for a table, a row, a plain OID, and a node without a symbol.
     */
    public SnmpObjectType getSnmpObjectType() {
        return symbol == null ? new SnmpObjectType(null) : symbol.getType();
    }
}
