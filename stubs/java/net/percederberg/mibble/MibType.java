// Stand-in for the Mibble MIB library's MibType class (not served by any registry), written from
// its callers in zalvovo: the syntax of a MIB object.
package net.percederberg.mibble;

/**
 * The syntax of a MIB object, named by its SMI base type: "INTEGER", "Integer32", "OCTET STRING",
 * "OBJECT IDENTIFIER", "IpAddress", "Counter32", "Gauge32", "Unsigned32", "TimeTicks", "Opaque",
 * "Counter64" or "BITS".
 */
public class MibType {

    private String name;

    public MibType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
