// Stand-in for the Mibble MIB library's MibValueSymbol class (not served by any registry), written
// from its callers in zalvovo: a named value of a MIB.
package net.percederberg.mibble;

import net.percederberg.mibble.snmp.SnmpObjectType;

/**
 * A named value: an OID symbol of a MIB (then getMib and getType are set), or a named number of an
 * integer syntax (then both are null).
 */
public class MibValueSymbol {

    private Mib mib;
    private String name;
    private MibValue value;
    private boolean scalar;
    private String description;
    private SnmpObjectType type;

    public MibValueSymbol(Mib mib, String name, MibValue value, boolean scalar, String description,
            SnmpObjectType type) {
        this.mib = mib;
        this.name = name;
        this.value = value;
        this.scalar = scalar;
        this.description = description;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public MibValue getValue() {
        return value;
    }

    /** True only for a scalar OBJECT-TYPE, whose one instance is its OID followed by ".0". */
    public boolean isScalar() {
        return scalar;
    }

    public Mib getMib() {
        return mib;
    }

    /** The DESCRIPTION text, or null when the symbol has none. */
    public String getDescription() {
        return description;
    }

    public SnmpObjectType getType() {
        return type;
    }
}
