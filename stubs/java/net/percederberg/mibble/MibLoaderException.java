// Stand-in for the Mibble MIB library's MibLoaderException class (not served by any registry),
// written from its callers in zalvovo: a MIB that failed to parse.
package net.percederberg.mibble;

/** Thrown when a MIB or one of its imports fails to parse; the log holds the parser's messages. */
public class MibLoaderException extends Exception {

    private MibLoaderLog log;

    public MibLoaderException(MibLoaderLog log) {
        super("MIB loading failed");
        this.log = log;
    }

    public MibLoaderLog getLog() {
        return log;
    }
}
