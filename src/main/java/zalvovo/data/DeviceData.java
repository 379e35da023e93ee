package zalvovo.data;

/**
 * One device that the server manages. The select flag tells whether the assign dialog has it in
 * its list of selected devices.
 */
public class DeviceData {
    private String id;
    private String ipaddr;
    private String alias;
    private String groupid;
    private boolean selected = false;

    public DeviceData(String id, String ipaddr, String alias, String groupid) {
        this.id = id;
        this.ipaddr = ipaddr;
        this.alias = alias;
        this.groupid = groupid;
    }

    public String getid() {
        return id;
    }

    public String getipaddr() {
        return ipaddr;
    }

    public String getalias() {
        return alias;
    }

    public String getgroupid() {
        return groupid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelectStatus(boolean selected) {
        this.selected = selected;
    }

    /** As the device lists show it. */
    public String toString() {
        return String.format("%s    (%s)", ipaddr, alias);
    }
}
