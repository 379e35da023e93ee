/*
 * Checks three rules the import jobs depend on: the CGI type number derived from a MIB object's
 * syntax, how a detail reply fills an OIDData, and that a request to a port nobody listens on
 * yields no reply and no success. Each test builds its inputs inline and needs no running server.
 */
package zalvovo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import net.percederberg.mibble.MibLoader;
import net.percederberg.mibble.Mib;
import zalvovo.comm.MXviewCGIVars;
import zalvovo.comm.MXviewGETConnection;
import zalvovo.constant.AsnConstant;
import zalvovo.data.OIDData;
import zalvovo.data.parser.OID_XML_Parser;

/** The rules the jobs rest on: type numbers, detail replies and an unreachable server. */
class RulesTest {

    /**
     * getSymbolByOid falls back to the nearest enclosing symbol, so the OID must be defined by or
     * enclosed in the loaded MIB; otherwise it returns null and getType throws.
     */
    static int type(Mib mib, String oid) {
        return AsnConstant.outputCGIRequireType(mib.getSymbolByOid(oid).getType().getSyntax());
    }

    @Test
    void typeNumbersFollowTheSyntaxAndNodesWithoutSyntaxHaveNone() throws Exception {
        Mib mib = new MibLoader().load("RFC1213-MIB");
        assertEquals(4, type(mib, "1.3.6.1.2.1.1.5"));
        assertEquals(65, type(mib, "1.3.6.1.2.1.2.2.1.10"));
        assertEquals(2, type(mib, "1.3.6.1.2.1.2.2.1.8"));
        // A table node is not a variable, so its syntax is null and its type number is 0.
        assertEquals(0, type(mib, "1.3.6.1.2.1.2.2"));
        assertEquals("Counter32", AsnConstant.outputASNTypeDescription(65));
    }

    static boolean detail(String xml, OIDData oidData) {
        return OID_XML_Parser.doDetailParse(new InputSource(new StringReader(xml)), oidData);
    }

    @Test
    void aNewDetailReplacesAssignmentsAndValueMapAndAFailureReplyIsNoDetail() {
        OIDData oidData = new OIDData();
        assertTrue(detail("<oid id=\"4\" name=\"a\" oid=\"1.3\" type=\"2\"><assign device_id=\"3\"/>"
                + "<val_map value=\"1\" name=\"up\"/></oid>", oidData));
        assertTrue(oidData.isAssignedDevice("3") && oidData.hasValMap());
        // This second reply has the same id, and it replaces the name, the assignments and the
        // value map rather than merging with them.
        assertTrue(detail("<oid id=\"4\" name=\"b\" oid=\"1.3\" type=\"2\"><assign device_id=\"5\"/></oid>", oidData));
        assertEquals("b", oidData.getname());
        assertFalse(oidData.isAssignedDevice("3") || oidData.hasValMap());
        assertTrue(oidData.isAssignedDevice("5"));
        // A well-formed reply that is not an oid element and text that is not XML both give false.
        assertFalse(detail("<result>fail</result>", new OIDData()));
        assertFalse(detail("not xml", new OIDData()));
    }

    @Test
    void anUnreachableServerGivesNoReplyAndNoSuccess() throws Exception {
        Gui.start();
        CommArguments args = CommArguments.getInstance();
        String port = args.PortNumber;
        // Port 0 asks the system for a free port, and the socket closes at the end of the block,
        // so nothing listens on that port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            args.PortNumber = "" + socket.getLocalPort();
        }
        try {
            MXviewCGIVars vars = new MXviewCGIVars();
            vars.setCGIType("oid_import");
            vars.setCGIaction("get_all");
            assertNull(new MXviewGETConnection().getContentResponse(vars));
            assertFalse(new MXviewGETConnection().getSuccessResponse(vars));
        } finally {
            // CommArguments is a shared instance, so the port is put back for later tests even
            // when an assertion fails.
            args.PortNumber = port;
        }
    }
}
