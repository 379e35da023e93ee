/*
 * Shows the read-only details of one OID: its name, OID string, ASN data type description and the
 * devices assigned to it, with the devices listed in ascending IPv4 order. The constructor builds
 * the Swing components, replaces their default texts with localized strings, and then fills them
 * from the given OIDData. To build each device row, the dialog looks up the value of each
 * assignment entry in the application's shared device table; entries with no matching device are
 * left out. The Map Values button opens a value-map dialog beside this one and is disabled when
 * the OID has no value map.
 */
package zalvovo;

import java.awt.Component;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import zalvovo.constant.AsnConstant;
import zalvovo.data.DeviceData;
import zalvovo.data.OIDData;
import zalvovo.languages.LanguageManager;

public class OIDDetailDialog extends javax.swing.JDialog {

    private OIDData oidData = null;
    /**
     * Shared device table from the application singleton, read both by setupOIDData and by the
     * sort comparator. It is looked up by the value of each assignment-table entry and returns a
     * DeviceData.
     */
    private Hashtable deviceTable = null;

    /** Creates new form OIDDetailDialog */
    public OIDDetailDialog(java.awt.Frame parent, boolean modal, OIDData oData) {
        super(parent, modal);
        // Must be assigned before setupOIDData runs, because both the list filling and the IP sort
        // read it.
        deviceTable = ZalvoVo.getInstance().getDevicetable();
        oidData = oData;
        // Order matters: initComponents creates the widgets that the next two calls write into,
        // and InitializeCompText then overwrites the hard-coded English texts set there.
        initComponents();
        InitializeCompText();
        setupOIDData();
        // Disabled after setup, so an OID without a value map cannot open the value-map dialog.
        if (!oidData.hasValMap()) {
            MapValuesButton.setEnabled(false);
        }
    }

    private void InitializeCompText() {
        this.setTitle(LanguageManager.StringTable[1][0]);
        NameLabel.setText(LanguageManager.StringTable[1][1]);
        OIDLabel.setText(LanguageManager.StringTable[1][2]);
        DataTypeLabel.setText(LanguageManager.StringTable[1][3]);
        MapValuesButton.setText(LanguageManager.StringTable[1][5]);
        // Replaces the whole border with a new titled one rather than changing the title of the
        // border made in initComponents.
        AssignedDeviceScrollPane.setBorder(BorderFactory.createTitledBorder(LanguageManager.StringTable[1][6]));
        CloseButton.setText(LanguageManager.StringTable[1][7]);
    }

    private void setupOIDData() {
        if (oidData != null) {
            NameTextField.setText(oidData.getname());
            OIDTextField.setText(oidData.getoidstr());
            DataTypeTextField.setText(AsnConstant.outputASNTypeDescription(oidData.getASNType()));
            // With no assignments the list keeps the empty model the JList was created with.
            if (!oidData.getAssignTable().isEmpty()) {
                Map.Entry[] entries = getIPSortedEntries(oidData.getAssignTable());
                DeviceData deviceData = null;
                DefaultListModel model = new DefaultListModel();
                for (int i = 0; i < entries.length; i++) {
                    // Looks up by the entry's value, not its key, so the list can hold fewer rows
                    // than the assignment table. Because the sort puts entries with no known
                    // device first, any skipped entries come from the start of the array.
                    deviceData = (DeviceData) deviceTable.get(entries[i].getValue());
                    if (deviceData != null) {
                        model.addElement(String.format("%s    (%s)", deviceData.getipaddr(), deviceData.getalias()));
                    }
                }
                // The model is filled completely before being installed, so the list is only
                // updated once.
                AssignedList.setModel(model);
            }
        }
    }

    private long ipStrToLong(String ipaddress) {
        long[] ip = new long[4];
        // Needs exactly three dots. With fewer, indexOf returns -1 and the substring call throws;
        // a part that is not digits makes parseLong throw NumberFormatException.
        int position1 = ipaddress.indexOf(".");
        int position2 = ipaddress.indexOf(".", position1 + 1);
        int position3 = ipaddress.indexOf(".", position2 + 1);
        ip[0] = Long.parseLong(ipaddress.substring(0, position1));
        ip[1] = Long.parseLong(ipaddress.substring(position1 + 1, position2));
        ip[2] = Long.parseLong(ipaddress.substring(position2 + 1, position3));
        ip[3] = Long.parseLong(ipaddress.substring(position3 + 1));
        return (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];
    }

    /**
     * Copies the table's entries into an array and sorts them by the IP address of the device each
     * entry points to; the table itself is not changed. Arrays.sort on objects is stable, so
     * entries with equal keys keep the Hashtable's iteration order.
     */
    private Map.Entry[] getIPSortedEntries(Hashtable table) {
        Set set = table.entrySet();
        Map.Entry[] entries = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
        Arrays.sort(entries, new Comparator() {

            public int compare(Object o1, Object o2) {
                String id1 = ((Map.Entry) o1).getValue().toString();
                String id2 = ((Map.Entry) o2).getValue().toString();
                DeviceData device1 = (DeviceData) deviceTable.get(id1);
                DeviceData device2 = (DeviceData) deviceTable.get(id2);
                // Entries with no known device compare equal to each other and before all others.
                if ((device1 == null) || (device2 == null)) {
                    // For example, a missing first device against a known second one gives 0 - 1 =
                    // -1, so the missing one sorts first; two missing devices give 0 - 0 = 0.
                    return (device1 == null ? 0 : 1) - (device2 == null ? 0 : 1);
                }
                long key1 = ipStrToLong(device1.getipaddr());
                long key2 = ipStrToLong(device2.getipaddr());
                return ((Long.valueOf(key1)).compareTo(key2));
            }
        });

        return entries;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        MainPanel = new javax.swing.JPanel();
        NameLabel = new javax.swing.JLabel();
        NameTextField = new javax.swing.JTextField();
        OIDLabel = new javax.swing.JLabel();
        OIDTextField = new javax.swing.JTextField();
        DataTypeLabel = new javax.swing.JLabel();
        DataTypeTextField = new javax.swing.JTextField();
        AssignedDeviceScrollPane = new javax.swing.JScrollPane();
        AssignedList = new javax.swing.JList();
        MapValuesButton = new javax.swing.JButton();
        BottomPanel = new javax.swing.JPanel();
        CloseButton = new javax.swing.JButton();

        // Closing the window from its title bar disposes it the same way the Close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        NameLabel.setFont(ZalvoVo.DefaultFont);
        NameLabel.setText("Name");

        // All three text fields are display-only; nothing in this dialog writes changes back to
        // the OIDData.
        NameTextField.setEditable(false);

        OIDLabel.setFont(ZalvoVo.DefaultFont);
        OIDLabel.setText("OID");

        OIDTextField.setEditable(false);

        DataTypeLabel.setFont(ZalvoVo.DefaultFont);
        DataTypeLabel.setText("Data Type");

        DataTypeTextField.setEditable(false);

        // Placeholder title; InitializeCompText replaces this border with a localized one.
        AssignedDeviceScrollPane.setBorder(BorderFactory.createTitledBorder("Assiged Devices"));
        AssignedDeviceScrollPane.setViewportView(AssignedList);

        MapValuesButton.setFont(ZalvoVo.DefaultFont);
        MapValuesButton.setText("Map Values");
        // Listeners only forward to the handler methods below, which hold the actual behaviour.
        MapValuesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MapValuesButtonActionPerformed(evt);
            }
        });

        GroupLayout BottomPanelLayout = new GroupLayout(BottomPanel);
        BottomPanel.setLayout(BottomPanelLayout);
        // Right-aligns the Close button: a stretchable gap of at least 180 pixels on its left and
        // a fixed 125-pixel button width.
        BottomPanelLayout.setHorizontalGroup(
                BottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(GroupLayout.Alignment.TRAILING, BottomPanelLayout.createSequentialGroup().
                addContainerGap(180, Short.MAX_VALUE).
                addComponent(CloseButton, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE).
                addContainerGap()));
        BottomPanelLayout.setVerticalGroup(
                BottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(BottomPanelLayout.createSequentialGroup().
                addComponent(CloseButton).
                addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        CloseButton.setFont(ZalvoVo.DefaultFont);
        CloseButton.setText("Close");
        CloseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CloseButtonActionPerformed(evt);
            }
        });

        GroupLayout MainPanelLayout = new GroupLayout(MainPanel);
        MainPanel.setLayout(MainPanelLayout);
        MainPanelLayout.setHorizontalGroup(
                MainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(MainPanelLayout.createSequentialGroup().
                addContainerGap().
                addGroup(MainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addComponent(NameLabel, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE).
                addComponent(OIDLabel).
                addGroup(MainPanelLayout.createSequentialGroup().
                addGroup(MainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).
                addComponent(DataTypeLabel, GroupLayout.Alignment.LEADING).
                addComponent(DataTypeTextField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)).
                addGap(18, 18, 18).
                addComponent(MapValuesButton, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)).
                addComponent(OIDTextField, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE).
                addComponent(NameTextField, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE).
                addComponent(AssignedDeviceScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)).
                addContainerGap()).
                addComponent(BottomPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        MainPanelLayout.setVerticalGroup(
                MainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addGroup(MainPanelLayout.createSequentialGroup().
                addContainerGap().
                addComponent(NameLabel).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(NameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                addComponent(OIDLabel).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(OIDTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                addComponent(DataTypeLabel).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addGroup(MainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                addComponent(DataTypeTextField, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).
                addComponent(MapValuesButton)).
                addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                addComponent(AssignedDeviceScrollPane, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                addComponent(BottomPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        // Gives the three text fields and the Map Values button the same height, so the data-type
        // field lines up with the button beside it.
        MainPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{DataTypeTextField, MapValuesButton, NameTextField, OIDTextField});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addComponent(MainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                addComponent(MainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Sizes the window from the preferred sizes of the default texts. Text set later by
        // InitializeCompText and setupOIDData does not resize the window by itself.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void MapValuesButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MapValuesButtonActionPerformed
        // The value-map dialog is owned by the main application frame rather than by this dialog
        // and is opened modally, so setVisible blocks until it is closed.
        ValMapDialog vmDialog = new ValMapDialog(ZalvoVo.getInstance(), true, oidData.getValMapTable());
        // Places it 10 pixels to the right of this dialog's right edge, with the top edges
        // aligned. getLocationOnScreen only works while this dialog is on screen, which holds
        // because the click came from its button.
        vmDialog.setLocation((this.getLocationOnScreen().x + this.getWidth() + 10), this.getLocationOnScreen().y);
        vmDialog.setVisible(true);
    }//GEN-LAST:event_MapValuesButtonActionPerformed

    private void CloseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CloseButtonActionPerformed
        this.dispose();
    }//GEN-LAST:event_CloseButtonActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private JScrollPane AssignedDeviceScrollPane;
    /**
     * Holds the formatted display strings rather than the DeviceData objects, so a selected row
     * gives back only its text.
     */
    private JList AssignedList;
    private JPanel BottomPanel;
    private JButton CloseButton;
    private JLabel DataTypeLabel;
    private JTextField DataTypeTextField;
    private JPanel MainPanel;
    private JButton MapValuesButton;
    private JLabel NameLabel;
    private JTextField NameTextField;
    private JLabel OIDLabel;
    private JTextField OIDTextField;
    // End of variables declaration//GEN-END:variables
}
