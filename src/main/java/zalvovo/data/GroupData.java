package zalvovo.data;

/**
 * One group of devices; its name is what the group combo box shows.
 */
public class GroupData {
    private String id;
    private String name;

    public GroupData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getid() {
        return id;
    }

    public String toString() {
        return name;
    }
}
