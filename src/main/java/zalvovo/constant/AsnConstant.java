package zalvovo.constant;

import net.percederberg.mibble.MibType;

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
                return 2;
            case "OCTET STRING":
            case "BITS":
                return 4;
            case "OBJECT IDENTIFIER":
                return 6;
            case "IpAddress":
                return 64;
            case "Counter32":
                return 65;
            case "Gauge32":
            case "Unsigned32":
                return 66;
            case "TimeTicks":
                return 67;
            case "Opaque":
                return 68;
            case "Counter64":
                return 70;
            default:
                return 0;
        }
    }

    /** The name of a tag, "" for a number that is none of them. */
    public static String outputASNTypeDescription(int type) {
        switch (type) {
            case 2:
                return "INTEGER";
            case 4:
                return "OCTET STRING";
            case 6:
                return "OBJECT IDENTIFIER";
            case 64:
                return "IpAddress";
            case 65:
                return "Counter32";
            case 66:
                return "Gauge32";
            case 67:
                return "TimeTicks";
            case 68:
                return "Opaque";
            case 70:
                return "Counter64";
            default:
                return "";
        }
    }
}
