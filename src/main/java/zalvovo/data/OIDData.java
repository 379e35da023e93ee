package zalvovo.data;

import java.util.Hashtable;

/**
 * One OID that the server polls: its id on the server, name, OID string, ASN.1 type number, the
 * devices it is assigned to and, for an enumeration, its value map.
 */
public class OIDData {
    private String id = "";
    private String name = "";
    private String oidstr = "";
    private int ASNType = 0;
    /** Device id to the same device id. */
    private Hashtable<String, String> assignTable = new Hashtable<String, String>();
    /** Value to its name. */
    private Hashtable<Integer, String> valMapTable = new Hashtable<Integer, String>();

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getoidstr() {
        return oidstr;
    }

    public void setoidstr(String oidstr) {
        this.oidstr = oidstr;
    }

    public int getASNType() {
        return ASNType;
    }

    public void setASNType(int type) {
        ASNType = type;
    }

    public Hashtable<String, String> getAssignTable() {
        return assignTable;
    }

    public boolean isAssignedDevice(String deviceId) {
        return assignTable.containsKey(deviceId);
    }

    public Hashtable<Integer, String> getValMapTable() {
        return valMapTable;
    }

    public boolean hasValMap() {
        return !valMapTable.isEmpty();
    }
}
