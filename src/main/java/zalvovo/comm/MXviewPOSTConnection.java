package zalvovo.comm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Like MXviewGETConnection, but the form goes in the request body, so it may be long.
 */
public class MXviewPOSTConnection extends MXviewGETConnection {

    protected HttpURLConnection open(MXviewCGIVars vars, String hashCode) throws IOException {
        HttpURLConnection connection = connect(new URL(address(vars)), vars);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(vars.getForm(hashCode).getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }
}
