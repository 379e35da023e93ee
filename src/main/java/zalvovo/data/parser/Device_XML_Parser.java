package zalvovo.data.parser;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import zalvovo.data.DeviceData;

/**
 * Reads the server's list of devices (device elements).
 */
public class Device_XML_Parser {

    /** Fills table with one DeviceData per device element, keyed by its id. */
    public static void doParse(InputSource in, final Hashtable table) {
        XML_Parser.parse(in, new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                if (qName.equals("device")) {
                    table.put(attrs.getValue("id"), new DeviceData(attrs.getValue("id"), attrs.getValue("ip"),
                            attrs.getValue("alias"), attrs.getValue("group_id")));
                }
            }
        });
    }
}
