package zalvovo.data.parser;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import zalvovo.data.OIDData;

/**
 * Reads the server's OID replies: the list of all OIDs (oid elements), and one OID in detail
 * (an oid element holding assign and val_map elements).
 */
public class OID_XML_Parser {

    /** Fills table with one OIDData per oid element, keyed by its id. */
    public static void doParse(InputSource in, final Hashtable table) {
        XML_Parser.parse(in, new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                if (qName.equals("oid")) {
                    OIDData oidData = new OIDData();
                    fill(oidData, attrs);
                    table.put(oidData.getid(), oidData);
                }
            }
        });
    }

    /**
     * Fills oidData from an oid_detail or oid_add reply; its earlier assignments and value map are
     * replaced. False when the reply holds no OID, as the server's failure reply does.
     */
    public static boolean doDetailParse(InputSource in, final OIDData oidData) {
        final boolean[] found = {false};
        boolean parsed = XML_Parser.parse(in, new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                if (qName.equals("oid")) {
                    fill(oidData, attrs);
                    oidData.getAssignTable().clear();
                    oidData.getValMapTable().clear();
                    found[0] = true;
                } else if (qName.equals("assign")) {
                    oidData.getAssignTable().put(attrs.getValue("device_id"), attrs.getValue("device_id"));
                } else if (qName.equals("val_map")) {
                    oidData.getValMapTable().put(Integer.valueOf(attrs.getValue("value")), attrs.getValue("name"));
                }
            }
        });
        return parsed && found[0];
    }

    private static void fill(OIDData oidData, Attributes attrs) {
        oidData.setid(attrs.getValue("id"));
        oidData.setname(attrs.getValue("name"));
        oidData.setoidstr(attrs.getValue("oid"));
        oidData.setASNType(Integer.parseInt(attrs.getValue("type")));
    }
}
