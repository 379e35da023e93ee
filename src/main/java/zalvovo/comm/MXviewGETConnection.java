package zalvovo.comm;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import zalvovo.CommArguments;

/**
 * Sends a request to the management server given by CommArguments, with its hash code, and
 * reads the reply.
 */
public class MXviewGETConnection {

    /** The reply body, or null when the request fails or the server refuses it. */
    public String getContentResponse(MXviewCGIVars vars) {
        try {
            HttpURLConnection connection = open(vars, CommArguments.getInstance().HashCode);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            System.out.println(e);
            return null;
        }
    }

    /** Whether the server reports that the action succeeded. */
    public boolean getSuccessResponse(MXviewCGIVars vars) {
        String response = getContentResponse(vars);
        return response != null && response.contains("<result>ok</result>");
    }

    /** The form goes in the address. */
    protected HttpURLConnection open(MXviewCGIVars vars, String hashCode) throws IOException {
        return connect(new URL(address(vars) + "?" + vars.getForm(hashCode)), vars);
    }

    protected String address(MXviewCGIVars vars) {
        CommArguments args = CommArguments.getInstance();
        return (args.Https ? "https" : "http") + "://" + args.ServerAddr + ":" + args.PortNumber
                + "/cgi-bin/" + vars.getCGIType() + ".cgi";
    }

    protected HttpURLConnection connect(URL url, MXviewCGIVars vars) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(vars.getTimeout());
        connection.setReadTimeout(vars.getTimeout());
        return connection;
    }
}
