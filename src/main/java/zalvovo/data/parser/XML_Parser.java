package zalvovo.data.parser;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs a SAX handler over one reply of the server.
 */
class XML_Parser {

    /** False when the reply is not well-formed XML; the handler keeps what it read until then. */
    static boolean parse(InputSource in, DefaultHandler handler) {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
            return true;
        } catch (Exception e) {
            System.out.println(e);
            return false;
        }
    }
}
