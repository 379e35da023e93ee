package zalvovo.comm;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the management server: the CGI it goes to, its action, its variables and how
 * long to wait for the reply.
 */
public class MXviewCGIVars {
    private String cgiType = "";
    private String cgiAction = "";
    private int timeout = 5000;
    private final LinkedHashMap<String, String> vars = new LinkedHashMap<String, String>();

    public void setCGIType(String type) {
        cgiType = type;
    }

    public void setCGIaction(String action) {
        cgiAction = action;
    }

    /** In milliseconds, for connecting and for reading the reply each. */
    public void setTimeout(int milliseconds) {
        timeout = milliseconds;
    }

    public void addCGIvars(String name, String value) {
        vars.put(name, value);
    }

    public void addCGIvars(String name, int value) {
        addCGIvars(name, String.valueOf(value));
    }

    String getCGIType() {
        return cgiType;
    }

    int getTimeout() {
        return timeout;
    }

    /** The form sent: the action, the hash code, then the variables in the order added. */
    String getForm(String hashCode) {
        StringBuilder form = new StringBuilder("action=" + encode(cgiAction) + "&hash=" + encode(hashCode));
        for (Map.Entry<String, String> var : vars.entrySet()) {
            form.append('&').append(encode(var.getKey())).append('=').append(encode(var.getValue()));
        }
        return form.toString();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
