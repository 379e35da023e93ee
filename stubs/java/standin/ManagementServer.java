/*
 * Stand-in for the network management server that ZalvoVo talks to (its oid_import CGI).
 * The real server is not rebuilt; this plain HTTP server answers the same requests from a small
 * data file of groups and devices and keeps OIDs in memory only (it starts with none).
 * Run: java -cp <classes> standin.ManagementServer <port> <hashcode> <data file>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ManagementServer {

    private static class Oid {
        String id, name, oid, type;
        List<String> assign = new ArrayList<>();
        List<String[]> valMap = new ArrayList<>();
    }

    private final String hash;
    private final Map<String, String> groups = new LinkedHashMap<>();   // id -> name
    private final Map<String, String[]> devices = new LinkedHashMap<>(); // id -> {ip, group id, alias}
    private final Map<String, Oid> oids = new LinkedHashMap<>();
    private int nextId = 1;

    private ManagementServer(String hash, File data) throws IOException {
        this.hash = hash;
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\s+", line.startsWith("group") ? 3 : 5);
            if (f[0].equals("group") && f.length == 3) groups.put(f[1], f[2]);
            else if (f[0].equals("device") && f.length == 5) devices.put(f[1], new String[] {f[2], f[3], f[4]});
            else throw new IOException("bad line in " + data + ": " + line);
        }
    }

    public static HttpServer start(int port, String hash, File data) throws IOException {
        ManagementServer ms = new ManagementServer(hash, data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ms::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: standin.ManagementServer <port> <hashcode> <data file>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args[1], new File(args[2]));
        System.out.println("ManagementServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String form = "POST".equals(ex.getRequestMethod())
                    ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : ex.getRequestURI().getRawQuery();
            Map<String, String> v = parseForm(form);
            if (!hash.equals(v.get("hash"))) { ex.sendResponseHeaders(403, -1); return; }
            String xml = ex.getRequestURI().getPath().equals("/cgi-bin/oid_import.cgi") ? answer(v) : null;
            if (xml == null) { ex.sendResponseHeaders(400, -1); return; }
            byte[] body = xml.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        } finally {
            ex.close();
        }
    }

    /** Returns the XML reply, or null for an unknown action. */
    private String answer(Map<String, String> v) {
        String action = String.valueOf(v.get("action"));
        Oid o = oids.get(v.get("oid_id"));
        StringBuilder sb = new StringBuilder();
        switch (action) {
            case "get_all":
                sb.append("<oid_list>");
                for (Oid x : oids.values()) sb.append("<oid").append(attrs(x)).append("/>");
                return sb.append("</oid_list>").toString();
            case "get_group":
                sb.append("<group_list>");
                for (Map.Entry<String, String> g : groups.entrySet())
                    sb.append("<group id=\"").append(esc(g.getKey())).append("\" name=\"").append(esc(g.getValue())).append("\"/>");
                return sb.append("</group_list>").toString();
            case "get_device":
                sb.append("<device_list>");
                for (Map.Entry<String, String[]> d : devices.entrySet())
                    sb.append("<device id=\"").append(esc(d.getKey())).append("\" ip=\"").append(esc(d.getValue()[0]))
                      .append("\" alias=\"").append(esc(d.getValue()[2])).append("\" group_id=\"").append(esc(d.getValue()[1])).append("\"/>");
                return sb.append("</device_list>").toString();
            case "oid_detail":
                return o == null ? fail() : detail(o);
            case "oid_add": {
                String name = v.getOrDefault("name", ""), oid = v.getOrDefault("oid", "");
                int type;
                try { type = Integer.parseInt(v.getOrDefault("type", "").trim()); } catch (NumberFormatException e) { return fail(); }
                if (name.isEmpty() || oid.isEmpty()) return fail();
                for (Oid x : oids.values()) if (x.oid.equals(oid)) return fail();
                Oid n = new Oid();
                n.id = String.valueOf(nextId++);
                n.name = name; n.oid = oid; n.type = String.valueOf(type);
                for (String pair : v.getOrDefault("val_map", "").split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) n.valMap.add(new String[] {pair.substring(0, eq), pair.substring(eq + 1)});
                }
                oids.put(n.id, n);
                return detail(n);
            }
            case "oid_assign": {
                if (o == null) return fail();
                LinkedHashSet<String> ids = new LinkedHashSet<>();
                for (String id : v.getOrDefault("assign_str", "").split(";"))
                    if (devices.containsKey(id.trim())) ids.add(id.trim());
                o.assign = new ArrayList<>(ids);
                return ok();
            }
            case "oid_delete":
                return oids.remove(v.get("oid_id")) == null ? fail() : ok();
            case "oid_modify": {
                String name = v.getOrDefault("name", "");
                if (o == null || name.isEmpty()) return fail();
                o.name = name;
                return ok();
            }
            default:
                return null;
        }
    }

    private static String detail(Oid o) {
        StringBuilder sb = new StringBuilder("<oid").append(attrs(o)).append(">");
        for (String id : o.assign) sb.append("<assign device_id=\"").append(esc(id)).append("\"/>");
        for (String[] m : o.valMap)
            sb.append("<val_map value=\"").append(esc(m[0])).append("\" name=\"").append(esc(m[1])).append("\"/>");
        return sb.append("</oid>").toString();
    }

    private static String attrs(Oid o) {
        return " id=\"" + esc(o.id) + "\" name=\"" + esc(o.name) + "\" oid=\"" + esc(o.oid) + "\" type=\"" + esc(o.type) + "\"";
    }

    private static String ok() { return "<result>ok</result>"; }

    private static String fail() { return "<result>fail</result>"; }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> v = new HashMap<>();
        if (form == null) return v;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            v.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
        return v;
    }
}
