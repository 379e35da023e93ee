// Stand-in for the Mibble MIB library's MibLoader class (not served by any registry), written from
// its callers in zalvovo. The parsing itself is done by jsmiparser.
package net.percederberg.mibble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.smi.SmiModule;
import org.jsmiparser.util.problem.DefaultProblemEventHandler;

/**
 * Loads MIB modules by name or by file. A module named in an IMPORTS clause is looked for in the
 * directories added, then among the built-in modules on the class path under /mibs/NAME.mib; the
 * module and all it imports are parsed together.
 */
public class MibLoader {

    private static final Pattern MODULE = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS\\s*::=");
    private static final Pattern IMPORTS = Pattern.compile("\\bIMPORTS\\b(.*?);", Pattern.DOTALL);
    private static final Pattern FROM = Pattern.compile("\\bFROM\\s+([A-Za-z][\\w-]*)");
    // jsmiparser cannot parse this tag, which only restates the base type (SNMPv2-SMI has it).
    private static final Pattern UNIVERSAL_TAG = Pattern.compile("\\[UNIVERSAL \\d+\\]\\s*IMPLICIT");

    private List<File> dirs = new ArrayList<>();
    private List<Mib> mibs = new ArrayList<>();

    public void addDir(File dir) {
        if (!dirs.contains(dir)) {
            dirs.add(dir);
        }
    }

    /** Loads the module of this name, or returns it if it is already loaded. */
    public Mib load(String name) throws IOException, MibLoaderException {
        Mib mib = getMib(name);
        if (mib != null) {
            return mib;
        }
        Map<String, File> found = scanDirs();
        File file = found.get(name);
        if (file != null) {
            return parse(name, file.toURI().toURL(), file, found);
        }
        URL url = getClass().getResource("/mibs/" + name + ".mib");
        if (url == null) {
            throw new FileNotFoundException(name);
        }
        return parse(name, url, null, found);
    }

    /** Loads the first module of this file, or returns it if a module of that name is loaded. */
    public Mib load(File file) throws IOException, MibLoaderException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        Matcher m = MODULE.matcher(stripComments(read(file.toURI().toURL())));
        String name = m.find() ? m.group(1) : null;
        Mib mib = getMib(name);
        if (mib != null) {
            return mib;
        }
        return parse(name, file.toURI().toURL(), file, scanDirs());
    }

    /** The MIBs loaded by name or file, in load order; not the modules they import. */
    public Mib[] getAllMibs() {
        return mibs.toArray(new Mib[0]);
    }

    public Mib getMib(String name) {
        for (Mib mib : mibs) {
            if (mib.getName().equals(name)) {
                return mib;
            }
        }
        return null;
    }

    public void unload(Mib mib) {
        mibs.remove(mib);
    }

    private Mib parse(String name, URL url, File file, Map<String, File> found)
            throws IOException, MibLoaderException {
        Map<String, URL> inputs = new LinkedHashMap<>();
        addInput(name, url, found, inputs);

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(output, true);
        DefaultProblemEventHandler handler = new DefaultProblemEventHandler(out, out);
        SmiDefaultParser parser = new SmiDefaultParser(handler);
        List<URL> urls = new ArrayList<>();
        for (URL u : inputs.values()) {
            if (u != null) {
                urls.add(u);
            }
        }
        parser.getFileParserPhase().setInputUrls(urls);
        SmiMib smiMib = null;
        try {
            smiMib = parser.parse();
        }
        catch (Exception e) {
            out.println("Error: " + e);
        }
        SmiModule module = (smiMib == null || name == null) ? null : smiMib.findModule(name);
        if (!handler.isOk() || module == null) {
            if (module == null && handler.isOk()) {
                out.println("Error: no MIB module found in " + url);
            }
            throw new MibLoaderException(new MibLoaderLog(output.toString()));
        }
        Mib mib = new Mib(module, file);
        mibs.add(mib);
        return mib;
    }

    /**
     * Adds the module at url, then each module it imports that is not there yet, found by name. A
     * module not found is left to jsmiparser, which reports it as missing.
     */
    private void addInput(String name, URL url, Map<String, File> found, Map<String, URL> inputs)
            throws IOException {
        String text = read(url);
        inputs.put(name, filtered(url, text));
        Matcher imports = IMPORTS.matcher(stripComments(text));
        if (!imports.find()) {
            return;
        }
        Matcher from = FROM.matcher(imports.group(1));
        while (from.find()) {
            String imported = from.group(1);
            if (inputs.containsKey(imported)) {
                continue;
            }
            URL importedUrl = found.containsKey(imported) ? found.get(imported).toURI().toURL()
                    : getClass().getResource("/mibs/" + imported + ".mib");
            if (importedUrl == null) {
                inputs.put(imported, null);
            } else {
                addInput(imported, importedUrl, found, inputs);
            }
        }
    }

    /** The module names defined by the files of the directories added, each with its file. */
    private Map<String, File> scanDirs() throws IOException {
        Map<String, File> found = new HashMap<>();
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.isFile()) {
                    Matcher m = MODULE.matcher(stripComments(read(f.toURI().toURL())));
                    while (m.find()) {
                        found.putIfAbsent(m.group(1), f);
                    }
                }
            }
        }
        return found;
    }

    /**
     * A URL that still reads as the original one in jsmiparser's messages, but whose content has
     * the UNIVERSAL tags dropped.
     */
    private static URL filtered(URL url, String text) throws IOException {
        final byte[] bytes = UNIVERSAL_TAG.matcher(text).replaceAll("").getBytes(StandardCharsets.ISO_8859_1);
        return new URL(null, url.toString(), new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {
                    }

                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(bytes);
                    }
                };
            }
        });
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static String stripComments(String text) {
        return text.replaceAll("--[^\\r\\n]*", "");
    }
}
