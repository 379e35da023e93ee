// Stand-in for the Mibble MIB library's MibValue class (not served by any registry), written from
// its callers in zalvovo: the value of a MIB symbol.
package net.percederberg.mibble;

/**
 * A value of a MIB symbol: an OID such as "1.3.6.1.2.1.1.5" of the symbol "sysName", or a number
 * such as "1" of the enumeration label "up".
 */
public class MibValue {

    private String name;
    private String text;

    public MibValue(String name, String text) {
        this.name = name;
        this.text = text;
    }

    /** The name of the symbol this value belongs to. */
    public String getName() {
        return name;
    }

    /** The value as text: the dotted OID or the number. */
    public String toString() {
        return text;
    }
}
