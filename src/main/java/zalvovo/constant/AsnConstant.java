package zalvovo.constant;

import net.percederberg.mibble.MibType;

import org.snmp4j.smi.SMIConstants;

/**
 * The SNMP ASN.1 BER type tags the server takes for an OID's data type, and their names.
 */
public class AsnConstant {

    /**
     * The tag for a MIB syntax, 0 for null or a syntax the server cannot poll. Integer32 shares
     * INTEGER's tag, BITS OCTET STRING's and Unsigned32 Gauge32's.
     */
    public static int outputCGIRequireType(MibType syntax) {
        if (syntax == null) {
            return 0;
        }
        switch (syntax.getName()) {
            case "INTEGER":
            case "Integer32":
                return SMIConstants.SYNTAX_INTEGER;
            case "OCTET STRING":
            case "BITS":
                return SMIConstants.SYNTAX_OCTET_STRING;
            case "OBJECT IDENTIFIER":
                return SMIConstants.SYNTAX_OBJECT_IDENTIFIER;
            case "IpAddress":
                return SMIConstants.SYNTAX_IPADDRESS;
            case "Counter32":
                return SMIConstants.SYNTAX_COUNTER32;
            case "Gauge32":
            case "Unsigned32":
                return SMIConstants.SYNTAX_GAUGE32;
            case "TimeTicks":
                return SMIConstants.SYNTAX_TIMETICKS;
            case "Opaque":
                return SMIConstants.SYNTAX_OPAQUE;
            case "Counter64":
                return SMIConstants.SYNTAX_COUNTER64;
            default:
                return 0;
        }
    }

    /** The name of a tag, "" for a number that is none of them. */
    public static String outputASNTypeDescription(int type) {
        switch (type) {
            case SMIConstants.SYNTAX_INTEGER:
                return "INTEGER";
            case SMIConstants.SYNTAX_OCTET_STRING:
                return "OCTET STRING";
            case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                return "OBJECT IDENTIFIER";
            case SMIConstants.SYNTAX_IPADDRESS:
                return "IpAddress";
            case SMIConstants.SYNTAX_COUNTER32:
                return "Counter32";
            case SMIConstants.SYNTAX_GAUGE32:
                return "Gauge32";
            case SMIConstants.SYNTAX_TIMETICKS:
                return "TimeTicks";
            case SMIConstants.SYNTAX_OPAQUE:
                return "Opaque";
            case SMIConstants.SYNTAX_COUNTER64:
                return "Counter64";
            default:
                return "";
        }
    }
}
