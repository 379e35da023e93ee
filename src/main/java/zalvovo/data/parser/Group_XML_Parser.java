package zalvovo.data.parser;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import zalvovo.data.GroupData;

/**
 * Reads the server's list of device groups (group elements).
 */
public class Group_XML_Parser {

    /** Fills table with one GroupData per group element, keyed by its id. */
    public static void doParse(InputSource in, final Hashtable table) {
        XML_Parser.parse(in, new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                if (qName.equals("group")) {
                    table.put(attrs.getValue("id"), new GroupData(attrs.getValue("id"), attrs.getValue("name")));
                }
            }
        });
    }
}
