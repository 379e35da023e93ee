package zalvovo;

/**
 * The management server's address and the hash code sent with every request, as given at start
 * to ZalvoVo.InitializeArgs.
 */
public class CommArguments {
    private static CommArguments _instance = null;

    public String Protocol = "http";
    public String ServerAddr = "";
    public String PortNumber = "";
    public String HashCode = "";
    public boolean Https = false;

    public static CommArguments getInstance() {
        if (_instance == null) {
            _instance = new CommArguments();
        }
        return _instance;
    }
}
