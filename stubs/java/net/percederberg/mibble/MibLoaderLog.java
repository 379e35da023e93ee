// Stand-in for the Mibble MIB library's MibLoaderLog class (not served by any registry), written
// from its callers in zalvovo: the messages of a failed MIB load.
package net.percederberg.mibble;

import java.io.PrintStream;

/** The parser's messages of a failed load, one per line. */
public class MibLoaderLog {

    private String text;

    public MibLoaderLog(String text) {
        this.text = text;
    }

    public void printTo(PrintStream out) {
        out.print(text);
        out.flush();
    }
}
