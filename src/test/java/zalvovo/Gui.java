/*
 * Starts the management server and the program once per run and gives the tests helpers:
 * reflective access to private fields, running code on the Swing thread, asynchronous clicks,
 * polling for dialogs and conditions, and requests through the program's own connection classes.
 * start comes first, since addOid reloads the frame it stores. Waits poll every 50 ms for up to
 * 200 tries, about 10 s.
 */
package zalvovo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import standin.ManagementServer;
import zalvovo.comm.MXviewCGIVars;
import zalvovo.comm.MXviewGETConnection;
import zalvovo.comp.OIDTable;

/** Starts the stand-in server and the program once for all tests, and drives its windows. */
class Gui {
    /**
     * Passed both to the server and to the program; MainWindowTest restores it after trying a
     * wrong one.
     */
    static final String HASH = "test-hash";
    static ZalvoVo frame;

    /**
     * Synchronized and guarded by frame, so both test classes share one server and one program
     * however they are run.
     */
    static synchronized ZalvoVo start() throws Exception {
        if (frame == null) {
            File home = new File(System.getProperty("user.home"));
            home.mkdirs();
            // Deletes any .zalvovo-mibs file in the home directory, so the program starts without
            // one.
            new File(home, ".zalvovo-mibs").delete();
            int port;
            // Binding port 0 lets the system choose a free port; the socket is closed at once so
            // the server can bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            ManagementServer.start(port, HASH, new File("stubs/server/devices.txt"));
            // invokeAndWait lets main finish on the Swing thread before getInstance reads the
            // frame.
            SwingUtilities.invokeAndWait(() -> ZalvoVo.main(new String[] {"http", "127.0.0.1", "" + port, HASH}));
            frame = ZalvoVo.getInstance();
        }
        return frame;
    }

    /** Sends a request to the stand-in through the program's connection; the reply. */
    static String request(String action, String... vars) {
        MXviewCGIVars cgiVars = new MXviewCGIVars();
        cgiVars.setCGIType("oid_import");
        cgiVars.setCGIaction(action);
        // vars are name/value pairs, and an odd count throws at vars[i + 1]. For example
        // request("oid_delete", "oid_id", "7") sends the single pair oid_id=7.
        for (int i = 0; i < vars.length; i += 2) cgiVars.addCGIvars(vars[i], vars[i + 1]);
        return new MXviewGETConnection().getContentResponse(cgiVars);
    }

    /** Adds an OID on the server and fetches the main list again; its id. */
    static String addOid(String name, String oid, String type, String... more) throws Exception {
        // For example addOid("mapped", oid, "2", "val_map", "3=testing;") builds 8 entries: the 6
        // fixed ones, then the extra pair.
        String[] vars = new String[6 + more.length];
        System.arraycopy(new String[] {"name", name, "oid", oid, "type", type}, 0, vars, 0, 6);
        System.arraycopy(more, 0, vars, 6, more.length);
        // The first id="digits" in the reply is taken as the new OID's id; a reply without one
        // fails the test.
        Matcher id = Pattern.compile("id=\"(\\d+)\"").matcher(request("oid_add", vars));
        if (!id.find()) throw new AssertionError("not added: " + name);
        // Reloads the main list so names and select see the new OID.
        edt(frame::InitializeOIDInfos);
        return id.group(1);
    }

    static List<String> names() throws Exception {
        OIDTable table = get(frame, "oidInfoTable");
        List<String> names = new ArrayList<>();
        // Column 0 holds the names, in the order the table shows them.
        for (int row = 0; row < table.getRowCount(); row++) names.add((String) table.getValueAt(row, 0));
        return names;
    }

    static void select(String name) throws Exception {
        // The name must be listed; otherwise indexOf gives -1 and the selection call fails.
        int row = names().indexOf(name);
        OIDTable table = get(frame, "oidInfoTable");
        edt(() -> table.setRowSelectionInterval(row, row));
    }

    static List<String> items(JList<?> list) {
        List<String> items = new ArrayList<>();
        ListModel<?> model = list.getModel();
        for (int i = 0; i < model.getSize(); i++) items.add(model.getElementAt(i).toString());
        return items;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the owner's own class, not its superclasses; the cast is
        // unchecked, so a wrong type fails where the caller uses the value.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** get, for use inside a Runnable. */
    static <T> T getQuiet(Object owner, String name) {
        try {
            return get(owner, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void edt(Runnable task) throws Exception {
        // Must not be called on the Swing thread; an exception from the task comes back wrapped in
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(task);
    }

    /** Clicks without waiting, since the click may open a modal dialog. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static void click(Object owner, String buttonName) throws Exception {
        click((AbstractButton) get(owner, buttonName));
    }

    /** The showing dialog that holds a component of the class, waiting for it up to 10 s. */
    static JDialog dialog(Class<?> type) throws Exception {
        // Tests the window itself and its contents, so a dialog class such as OIDDetailDialog and
        // a component class such as JOptionPane both match; the first showing match wins.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog
                        && (type.isInstance(window) || find((Container) window, type) != null)) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName());
    }

    static <T> T find(Container container, Class<T> type) {
        // Depth first; the container itself is not tested, and null means nothing matched.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the showing message or confirm dialog with the value, and returns its message. */
    static String answer(int value) throws Exception {
        JOptionPane pane = find(dialog(JOptionPane.class), JOptionPane.class);
        // The message is read before answering, because setting the value closes the pane's
        // dialog.
        String message = String.valueOf(pane.getMessage());
        edt(() -> pane.setValue(value));
        return message;
    }

    /** Waits up to 10 s for the condition, read on the Swing thread, to hold. */
    static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        boolean[] holds = {false};
        for (int i = 0; i < 200 && !holds[0]; i++) {
            // The first check runs at once; each later one sleeps 50 ms first.
            if (i > 0) Thread.sleep(50);
            edt(() -> holds[0] = getQuiet(condition));
        }
        if (!holds[0]) throw new AssertionError("condition never held");
    }

    private static boolean getQuiet(java.util.concurrent.Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the dialog is closed. */
    static void closed(Window window) throws Exception {
        for (int i = 0; i < 200 && window.isShowing(); i++) Thread.sleep(50);
        if (window.isShowing()) throw new AssertionError("still showing: " + window);
    }
}
