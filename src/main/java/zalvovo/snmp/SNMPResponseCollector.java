package zalvovo.snmp;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import net.percederberg.mibble.browser.SnmpException;
import net.percederberg.mibble.browser.SnmpResponse;

/**
 * Hands the reply or failure of every SNMP operation to all registered handlers. It is a
 * singleton, so handlers register once and hear about every operation.
 */
public class SNMPResponseCollector {

    private static SNMPResponseCollector _instance = null;
    private ArrayList<SNMPResponseHandler> handlers = new ArrayList<SNMPResponseHandler>();

    private SNMPResponseCollector() {
    }

    /** Created lazily on first call; meant to be called from the Swing event thread. */
    public static SNMPResponseCollector getInstance() {
        if ( _instance == null ) {
            _instance = new SNMPResponseCollector();
        }

        return _instance;
    }

    /** Call on the Swing thread; handlers are only read there too. */
    public void addHandler(SNMPResponseHandler handler) {
        handlers.add(handler);
    }

    /**
     * Called by an operation from any thread, with either a reply or a failure. The handlers are
     * called later on the Swing thread.
     */
    public void collect(final SnmpResponse response, final SnmpException exception) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (SNMPResponseHandler handler : handlers) {
                    handler.handleResponse(response, exception);
                }
            }
        });
    }
}
