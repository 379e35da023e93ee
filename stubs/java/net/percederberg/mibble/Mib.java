// Stand-in for the Mibble MIB library's Mib class (not served by any registry), written from its
// callers in zalvovo: one loaded MIB module, built from the module jsmiparser parsed.
package net.percederberg.mibble;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsmiparser.smi.SmiNamedNumber;
import org.jsmiparser.smi.SmiObjectType;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.smi.SmiOidValue;
import org.jsmiparser.smi.SmiVariable;

import net.percederberg.mibble.snmp.SnmpObjectType;
import net.percederberg.mibble.type.IntegerType;

/**
 * A loaded MIB module with one symbol per OID value it defines (object types, tables, rows and
 * plain OBJECT IDENTIFIER assignments).
 */
public class Mib {

    private String name;
    private File file;
    private List<MibValueSymbol> symbols = new ArrayList<>();
    private HashMap<String, MibValueSymbol> symbolsByOid = new HashMap<>();

    Mib(SmiModule module, File file) {
        this.name = module.getId();
        this.file = file;
        for (SmiOidValue v : module.getOidValues()) {
            boolean scalar = (v instanceof SmiVariable) && ((SmiVariable) v).isScalar();
            String description = (v instanceof SmiObjectType) ? ((SmiObjectType) v).getDescription() : null;
            MibValueSymbol symbol = new MibValueSymbol(this, v.getId(), new MibValue(v.getId(), v.getOidStr()),
                    scalar, description, new SnmpObjectType(syntaxOf(v)));
            symbols.add(symbol);
            symbolsByOid.putIfAbsent(v.getOidStr(), symbol);
        }
    }

    /** The module name, such as "RFC1213-MIB". */
    public String getName() {
        return name;
    }

    /** The file the MIB was loaded from, or null for a module of the built-in set. */
    public File getFile() {
        return file;
    }

    public List<MibValueSymbol> getAllSymbols() {
        return symbols;
    }

    /**
     * The symbol with exactly this OID, or else the nearest enclosing one of this MIB: for
     * "1.3.6.1.2.1.1.5.0" that is sysName. A leading "." is ignored; null if none encloses it.
     */
    public MibValueSymbol getSymbolByOid(String oid) {
        if (oid.startsWith(".")) {
            oid = oid.substring(1);
        }
        while (true) {
            MibValueSymbol symbol = symbolsByOid.get(oid);
            if (symbol != null) {
                return symbol;
            }
            int dot = oid.lastIndexOf('.');
            if (dot < 0) {
                return null;
            }
            oid = oid.substring(0, dot);
        }
    }

    /** The syntax of a variable by its SMI base type; null for anything else. */
    private static MibType syntaxOf(SmiOidValue v) {
        if (!(v instanceof SmiVariable) || ((SmiVariable) v).getPrimitiveType() == null) {
            return null;
        }
        SmiVariable variable = (SmiVariable) v;
        switch (variable.getPrimitiveType()) {
            case ENUM:
            case INTEGER:
                return integerType("INTEGER", variable);
            case INTEGER_32:
                return integerType("Integer32", variable);
            case OCTET_STRING:
                return new MibType("OCTET STRING");
            case OBJECT_IDENTIFIER:
                return new MibType("OBJECT IDENTIFIER");
            case IP_ADDRESS:
                return new MibType("IpAddress");
            case COUNTER_32:
                return new MibType("Counter32");
            case GAUGE_32:
                return new MibType("Gauge32");
            case UNSIGNED_32:
                return new MibType("Unsigned32");
            case TIME_TICKS:
                return new MibType("TimeTicks");
            case OPAQUE:
                return new MibType("Opaque");
            case COUNTER_64:
                return new MibType("Counter64");
            case BITS:
                return new MibType("BITS");
            default:
                return null;
        }
    }

    private static IntegerType integerType(String name, SmiVariable variable) {
        List<SmiNamedNumber> values = variable.getEnumValues();
        MibValueSymbol[] symbols = new MibValueSymbol[values == null ? 0 : values.size()];
        for (int i = 0; i < symbols.length; i++) {
            SmiNamedNumber value = values.get(i);
            symbols[i] = new MibValueSymbol(null, value.getId(),
                    new MibValue(value.getId(), value.getValue().toString()), false, null, null);
        }
        return new IntegerType(name, symbols);
    }
}
