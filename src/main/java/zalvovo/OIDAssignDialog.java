/*
 * A modal dialog for choosing which devices one OID is assigned to, then sending that choice to
 * the server. One shared instance is reused: setSourceOID loads the OID, and each setVisible(true)
 * rebuilds two IP-ordered lists, with unassigned devices on the left and assigned ones on the
 * right. The Add and Remove buttons move DeviceData objects between the two list models and set
 * each object's select flag. That flag lives on the device objects taken from the application's
 * device table, and the group filter reads it to keep chosen devices out of the left list. Assign
 * joins the ids in the right-hand list into one string and posts it.
 */
package zalvovo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import zalvovo.comm.MXviewCGIVars;
import zalvovo.comm.MXviewPOSTConnection;
import zalvovo.data.DeviceData;
import zalvovo.data.GroupData;
import zalvovo.data.OIDData;
import zalvovo.languages.LanguageManager;


/**
 * Swing form whose layout is built in initComponents; everything else works on the two
 * sortedListModel instances installed by buildDeviceList().
 */
public class OIDAssignDialog extends JDialog {

	/**
	 * Created lazily by getInstance and kept for the life of the program, so list state and select
	 * flags carry over between uses.
	 */
	private static OIDAssignDialog _instance = null;
	/**
	 * The OID being assigned; null until setSourceOID is called, and Assign does nothing while it
	 * is null.
	 */
	private OIDData oidData;
	/**
	 * Both table references are taken once in the constructor; their contents are read again
	 * whenever the lists are built.
	 */
	private Hashtable groupTable;
	private Hashtable deviceTable;
	
	/**
	 * Sorted again by each full build, on each show, and reused by the group filter until the
	 * next one.
	 */
	private Entry[] sortedEntries = null;

	/**
	 * Builds the dialog on first call, modal and owned by the main ZalvoVo window; later calls
	 * return the same object.
	 */
	public static OIDAssignDialog getInstance() {
		if (_instance == null)
			_instance = new OIDAssignDialog(ZalvoVo.getInstance() , true);
		return _instance;
	}

	/** Creates new form OIDAssignDialog */
	private OIDAssignDialog(Frame parent, boolean modal) {
		super(parent, modal);
		// Components must exist before InitializeCompText sets their texts, and groupTable must be
		// set before InitializeGroupComboBox reads it.
		initComponents();
		InitializeCompText();
		groupTable = ZalvoVo.getInstance().getGrouptable();
		deviceTable = ZalvoVo.getInstance().getDevicetable();

		InitializeGroupComboBox();
	}

	/**
	 * Replaces the built-in English texts with entries from row 3 of the language table, one
	 * column per control.
	 */
	private void InitializeCompText() {
		setTitle(LanguageManager.StringTable[3][10] );
		NameLabel.setText(LanguageManager.StringTable[3][0]);
		OIDLabel.setText(LanguageManager.StringTable[3][1]);
		DeviceScrollPane.setBorder(BorderFactory.createTitledBorder(LanguageManager.StringTable[3][2]));
		SelectedDeviceScrollPane.setBorder(BorderFactory.createTitledBorder(LanguageManager.StringTable[3][3]));
		AddButton.setText(LanguageManager.StringTable[3][4]);
		AddAllButton.setText(LanguageManager.StringTable[3][5]);
		RemoveButton.setText(LanguageManager.StringTable[3][6]);
		RemoveAllButton.setText(LanguageManager.StringTable[3][7]);
		AssignButton.setText(LanguageManager.StringTable[3][8]);
		CancelButton.setText(LanguageManager.StringTable[3][9]);
	}

	/**
	 * The combo model is built only once, here, from the groups present at construction time.
	 */
	private void InitializeGroupComboBox() {

		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// "All" is a plain String, not a GroupData; the handlers use that difference to mean "no
		// group filter".
		model.addElement("All");
		Enumeration elements = groupTable.elements();
		while (elements.hasMoreElements()) {
			GroupData groupData = (GroupData)elements.nextElement();
			if (groupData != null)
				model.addElement(groupData);
		}
		GroupComboBox.setModel(model);
		GroupComboBox.setSelectedIndex(0);
	}

	/**
	 * oid must not be null. Call this before showing the dialog, since the device split in
	 * buildDeviceList() depends on it.
	 */
	public void setSourceOID(OIDData oid) {
		oidData = oid;
		NameTextField.setText(oidData.getname());
		OIDTextField.setText(oidData.getoidstr());
	}

	/**
	 * Full rebuild: re-sorts every device by IP, splits them by whether oidData is assigned to
	 * each, resets every select flag to match, and installs fresh models on both lists.
	 */
	private void buildDeviceList() {

		// Puts the filter back to "All" so the combo agrees with the unfiltered list built below.
		GroupComboBox.setSelectedIndex(0);

		// Cached for the group filter, so filtering does not re-sort the device table until the
		// next full build.
		sortedEntries = getIPSortedEntries(deviceTable);

		sortedListModel model = new sortedListModel();
		sortedListModel smodel = new sortedListModel();


		for(int i=0;i<sortedEntries.length;i++){
			DeviceData deviceData = (DeviceData)sortedEntries[i].getValue();
			if (deviceData != null) {
				// With no OID set, every device goes to the left list and its select flag is left
				// as it was.
				if (oidData != null) {
					// If oid is assigned, mark it selected
					if ( oidData.isAssignedDevice(deviceData.getid()) ) {
						deviceData.setSelectStatus(true);
						smodel.addElement(deviceData);
					} else {
						deviceData.setSelectStatus(false);
						model.addElement(deviceData);
					}
				} else {
					model.addElement(deviceData);
				}
			}
		}
		
		// New models replace the old ones, so devices moved in an earlier showing but never
		// assigned return to their server-side state.
		DeviceList.setModel(model);
		SelectedDeviceList.setModel(smodel);
	}

	/**
	 * Refills only the left list from the cached sort, skipping devices whose select flag is set;
	 * a null groupID keeps every group. DeviceList must already hold a sortedListModel, which
	 * buildDeviceList() installs.
	 */
	private void buildDeviceList ( String groupID ) {

		// Covers a filter change that happens before any full build has filled the cache.
		if (sortedEntries == null) {
			sortedEntries = getIPSortedEntries(deviceTable);
		}
		sortedListModel model = (sortedListModel)DeviceList.getModel();
		// clear() is overridden to empty the id table too, so devices from the previous filter do
		// not come back on the next add.
		model.clear();
		

		for(int i=0;i < sortedEntries.length; i++){

			DeviceData deviceData = (DeviceData)sortedEntries[i].getValue();

			if ( deviceData != null ) {
				// check if the device is already selected. If selected, don't insert.

				if (!deviceData.isSelected() ) {

					// Compares group ids with equals, so a device whose getgroupid() returns null
					// would throw here when a group is chosen.
					if (groupID != null) {
						if ((deviceData.getgroupid().equals(groupID))  && !deviceData.isSelected() ) {
							model.addElement(deviceData);
						}
					} else {
						model.addElement(deviceData);
					}

				}
			}

		}
	}



	/**
	 * Each time the dialog is shown, the lists are rebuilt from current data. Because the dialog
	 * is modal, super.setVisible(true) blocks until a button hides it.
	 */
	public void setVisible(boolean visible) {

		if (visible) {
			buildDeviceList();
		}

		// Hiding skips the rebuild, so the lists keep their state until the next showing.
		super.setVisible(visible);

	}


	/**
	 * Creates the controls, wires each button and the combo box to its handler, and lays out three
	 * stacked panels with GroupLayout. The texts set here are overwritten by InitializeCompText
	 * and setSourceOID.
	 */
	private void initComponents() {
		TopPanel = new JPanel();
		NameLabel = new JLabel();
		OIDLabel = new JLabel();
		NameTextField = new JTextField();
		OIDTextField = new JTextField();
		MainPanel = new JPanel();
		GroupComboBox = new JComboBox();
		DeviceScrollPane = new JScrollPane();
		DeviceList = new JList();
		SelectedDeviceScrollPane = new JScrollPane();
		SelectedDeviceList = new JList();
		AddButton = new JButton();
		RemoveButton = new JButton();
		RemoveAllButton = new JButton();
		AddAllButton = new JButton();
		BottomPanel = new JPanel();
		CancelButton = new JButton();
		AssignButton = new JButton();

		NameLabel.setFont(ZalvoVo.DefaultFont);
		NameLabel.setText("Name");

		OIDLabel.setFont(ZalvoVo.DefaultFont);
		OIDLabel.setText("OID");

		NameTextField.setEditable(false);
		NameTextField.setText("OID NAME");

		OIDTextField.setEditable(false);
		OIDTextField.setText(".1.3.6.1.4.1.8691.1.2.3.0");

		GroupLayout TopPanelLayout = new GroupLayout(TopPanel);
		TopPanel.setLayout(TopPanelLayout);
		TopPanelLayout.setHorizontalGroup(
				TopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(TopPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(NameLabel, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(NameTextField, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(OIDLabel, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(OIDTextField, GroupLayout.PREFERRED_SIZE, 357, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
		);
		TopPanelLayout.setVerticalGroup(
				TopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(TopPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(TopPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(NameLabel)
								.addComponent(NameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(OIDLabel)
								.addComponent(OIDTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Fires once for the deselected item and once for the selected item; the handler acts only
		// on the second.
		GroupComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				GroupComboBoxItemStateChanged(evt);
			}
		});

		DeviceScrollPane.setBorder(BorderFactory.createTitledBorder("List of Devices"));
		DeviceScrollPane.setPreferredSize(new Dimension(272, 341));
		DeviceScrollPane.setViewportView(DeviceList);

		SelectedDeviceScrollPane.setBorder(BorderFactory.createTitledBorder("List of Selected Devices"));
		SelectedDeviceScrollPane.setViewportView(SelectedDeviceList);

		AddButton.setFont(ZalvoVo.DefaultFont);
		AddButton.setText("Add");
		AddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AddButtonActionPerformed(evt);
			}
		});

		RemoveButton.setFont(ZalvoVo.DefaultFont);
		RemoveButton.setText("Remove");
		RemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				RemoveButtonActionPerformed(evt);
			}
		});

		RemoveAllButton.setFont(ZalvoVo.DefaultFont);
		RemoveAllButton.setText("Remove All");
		RemoveAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				RemoveAllButtonActionPerformed(evt);
			}
		});

		AddAllButton.setFont(ZalvoVo.DefaultFont);
		AddAllButton.setText("Add All");
		AddAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AddAllButtonActionPerformed(evt);
			}
		});



		GroupLayout MainPanelLayout = new GroupLayout(MainPanel);
		MainPanel.setLayout(MainPanelLayout);
		MainPanelLayout.setHorizontalGroup(
				MainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(MainPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(MainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addComponent(DeviceScrollPane, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE)
								.addComponent(GroupComboBox, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(MainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(AddButton, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
										.addComponent(AddAllButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(RemoveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(RemoveAllButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(SelectedDeviceScrollPane, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)
										.addGap(11, 11, 11))
		);
		MainPanelLayout.setVerticalGroup(
				MainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(MainPanelLayout.createSequentialGroup()
						.addGroup(MainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(MainPanelLayout.createSequentialGroup()
										.addContainerGap()
										.addComponent(GroupComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(MainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(SelectedDeviceScrollPane)
												.addComponent(DeviceScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
												.addGroup(MainPanelLayout.createSequentialGroup()
														.addGap(69, 69, 69)
														.addComponent(AddButton)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(AddAllButton)
														.addGap(18, 18, 18)
														.addComponent(RemoveButton)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(RemoveAllButton)))
														.addGap(6, 6, 6))
		);

		CancelButton.setText("Cancel");
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CancelButtonActionPerformed(evt);
			}
		});

		AssignButton.setFont(ZalvoVo.DefaultFont);
		AssignButton.setText("Assign");
		AssignButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AssignButtonActionPerformed(evt);
			}
		});

		GroupLayout BottomPanelLayout = new GroupLayout(BottomPanel);
		BottomPanel.setLayout(BottomPanelLayout);
		BottomPanelLayout.setHorizontalGroup(
				BottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, BottomPanelLayout.createSequentialGroup()
						.addContainerGap(427, Short.MAX_VALUE)
						.addComponent(AssignButton, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(CancelButton, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
		);
		BottomPanelLayout.setVerticalGroup(
				BottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(BottomPanelLayout.createSequentialGroup()
						.addGroup(BottomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(CancelButton)
								.addComponent(AssignButton))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(MainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(TopPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(BottomPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(TopPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(MainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(BottomPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		// Sizes the dialog to the preferred sizes set above; the dialog size is fixed before the
		// group combo and lists are filled.
		pack();
	}

	/**
	 * Moves the highlighted devices to the right list. Each single addElement re-sorts the whole
	 * target model, so moving n devices sorts n times.
	 */
	private void AddButtonActionPerformed(ActionEvent evt) {

		// deleting selected items from DeviceList, Add them to SelectedDeviceList
		Object[] obj = DeviceList.getSelectedValues();

		for( int i=0;i<obj.length;i++){
			DeviceData deviceData = (DeviceData)obj[i];
			// The flag is set before the move so a later group filter leaves this device out of
			// the left list.
			deviceData.setSelectStatus(true);

			((sortedListModel)SelectedDeviceList.getModel()).addElement(deviceData);
			((sortedListModel)DeviceList.getModel()).removeElement(deviceData);
		}
	}

	/**
	 * Sends the OID id and the ids of all devices in the right list as one oid_import request. An
	 * empty right list shows a notice and sends nothing; a failed request shows a warning and
	 * leaves the dialog open for another try.
	 */
	private void AssignButtonActionPerformed(ActionEvent evt) {

		MXviewPOSTConnection connection = new MXviewPOSTConnection();
		MXviewCGIVars cgiVars = new MXviewCGIVars();
		// OIDIMPORT CGI variables are set hardcoded.
		cgiVars.setCGIType("oid_import");
		cgiVars.setCGIaction("oid_assign");
		cgiVars.setTimeout(30000);

		// Returns before any request is sent when no OID has been set.
		if (oidData == null) return;

		cgiVars.addCGIvars("oid_id", oidData.getid());

		// Nothing is sent for an empty selection, so removing an OID from every device cannot be
		// done from this dialog.
		if (SelectedDeviceList.getModel().getSize() <= 0) {

			JOptionPane.showMessageDialog(ZalvoVo.getInstance(),
					LanguageManager.StringTable[7][13],
					LanguageManager.StringTable[8][0],
					JOptionPane.INFORMATION_MESSAGE );

			return;
		}

		String assign_str = "";


		DeviceData deviceData = null;

		// Ids are joined in list order (IP order), each followed by ";": ids 3 and 7 give "3;7;",
		// trailing separator included.
		for (int i=0; i < SelectedDeviceList.getModel().getSize() ;i++) {

			deviceData = (DeviceData)SelectedDeviceList.getModel().getElementAt(i);

			if (deviceData != null) assign_str += deviceData.getid() + ";";

		}



		cgiVars.addCGIvars("assign_str", assign_str);
		// Blocks the event thread until the server answers or the configured timeout ends.
		boolean success = connection.getSuccessResponse(cgiVars);


		if (!success) {

			JOptionPane.showMessageDialog(ZalvoVo.getInstance(),
					LanguageManager.StringTable[7][12] + "\n" +
					LanguageManager.StringTable[7][16],
					LanguageManager.StringTable[8][1],
					JOptionPane.WARNING_MESSAGE );

			return;

		}

		// Only on success does the dialog hide itself; the next showing rebuilds both lists from
		// the OID's assignments.
		JOptionPane.showMessageDialog(ZalvoVo.getInstance(),
				LanguageManager.StringTable[7][11],
				LanguageManager.StringTable[8][0],
				JOptionPane.INFORMATION_MESSAGE );


		// Dialog will be closed if its finished.

		setVisible(false);



	}

	/**
	 * Hides without sending. The lists are rebuilt from oidData on the next show, so unsent moves
	 * are dropped.
	 */
	private void CancelButtonActionPerformed(ActionEvent evt) {
		setVisible(false);

	}

	/**
	 * Clears the select flag on the highlighted devices and drops them from the right list, then
	 * refills the left list under the current filter. A removed device outside the chosen group
	 * only shows again when the filter changes.
	 */
	private void RemoveButtonActionPerformed(ActionEvent evt) {
		// deleting selected items from SelectedDevicelist, Add them back to DeviceList
		Object[] obj = SelectedDeviceList.getSelectedValues();

		for( int i=0;i<obj.length;i++){
			DeviceData deviceData = (DeviceData)obj[i];
			deviceData.setSelectStatus(false);

			((sortedListModel)SelectedDeviceList.getModel()).removeElement(deviceData);
		}


		// insert back to Device List

		Object o = GroupComboBox.getSelectedItem();

		// "All" is not a GroupData, so it maps to the unfiltered rebuild.
		if (!(o instanceof GroupData)) {

			buildDeviceList(null);
		} else {
			GroupData groupData = (GroupData)GroupComboBox.getSelectedItem();

			buildDeviceList(groupData.getid());
		}

	}

	/**
	 * Reapplies the group filter to the left list; the right list is never filtered.
	 */
	private void GroupComboBoxItemStateChanged(ItemEvent evt) {
		// The DESELECTED event for the previous item is ignored, so each change of group rebuilds
		// the list only once.
		if (evt.getStateChange() == ItemEvent.SELECTED) {

			 Object obj = GroupComboBox.getSelectedItem();

			 if (!(obj instanceof GroupData)) {

					buildDeviceList(null);
			 } else {

				GroupData groupData = (GroupData)GroupComboBox.getSelectedItem();

				buildDeviceList(groupData.getid());

			 }

		 }
	}

	/**
	 * Moves every device now visible in the left list, so with a group chosen only that group's
	 * devices are added.
	 */
	private void AddAllButtonActionPerformed(ActionEvent evt) {

		// The Object[] overload adds the whole batch and sorts once, instead of once per device.
		Object[] obj = ((sortedListModel)DeviceList.getModel()).toArray();

		for( int i=0;i<obj.length;i++){
			DeviceData deviceData = (DeviceData)obj[i];
			deviceData.setSelectStatus(true);
		}
		((sortedListModel)SelectedDeviceList.getModel()).addElement (obj);
		((sortedListModel)DeviceList.getModel()).removeElementAll();
	}

	/**
	 * Unselects every chosen device and empties the right list, then refills the left list for the
	 * current filter.
	 */
	private void RemoveAllButtonActionPerformed(ActionEvent evt) {
		Object[] obj = ((sortedListModel)SelectedDeviceList.getModel()).toArray();

		for( int i=0;i<obj.length;i++){
			DeviceData deviceData = (DeviceData)obj[i];
			deviceData.setSelectStatus(false);
		}
		((sortedListModel)SelectedDeviceList.getModel()).removeElementAll();

		Object o = GroupComboBox.getSelectedItem();

		if (!(o instanceof GroupData)) {

			buildDeviceList(null);
		} else {
			GroupData groupData = (GroupData)GroupComboBox.getSelectedItem();

			buildDeviceList(groupData.getid());
		}
	}

	private long ipStrToLong(String ipaddress) {
		long[] ip = new long[4];
	    int position1 = ipaddress.indexOf(".");
	    int position2 = ipaddress.indexOf(".", position1 + 1);
	    int position3 = ipaddress.indexOf(".", position2 + 1);
	    ip[0] = Long.parseLong(ipaddress.substring(0, position1));
	    ip[1] = Long.parseLong(ipaddress.substring(position1 + 1, position2));
	    ip[2] = Long.parseLong(ipaddress.substring(position2 + 1, position3));
	    ip[3] = Long.parseLong(ipaddress.substring(position3 + 1));

	    // long arithmetic keeps a first octet of 128 or more from going negative, as it would in
	    // int. A string with fewer than three dots makes an indexOf return -1, and substring or
	    // parseLong then throws.
	    return (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];
	}

	/**
	 * Entries are ordered by the IP address of each value, read as a DeviceData, not by the key.
	 * Every value must be a DeviceData with an address that ipStrToLong can parse.
	 */
	private Entry[] getIPSortedEntries(Hashtable table)
	{
		Set set = table.entrySet();
		Map.Entry[] entries = new Map.Entry[set.size()];
		
		set.toArray(entries);
		
		// Arrays.sort on objects is stable, so devices with the same IP keep the order the entry
		// set gave them.
		Arrays.sort(entries, new Comparator() { 
	        public int compare(Object o1, Object o2) { 
	        	
	           
	            long key1 = ipStrToLong(((DeviceData)((Map.Entry)o1).getValue()).getipaddr());
	            long key2 = ipStrToLong(((DeviceData)((Map.Entry)o2).getValue()).getipaddr());
	            
	            
	            
	            // Long.compareTo avoids the overflow that returning key1 - key2 cast to int would
	            // risk.
	            return Long.valueOf(key1).compareTo(key2);
	        } 
	    });

		return entries;	
	}

	/**
	 * List model that stays ordered by device IP address. Every element is also stored in
	 * elementTable under its getid(), so adding a device whose id is already present
	 * replaces it instead of listing it twice. Each add clears the visible list and rebuilds it
	 * from that table in IP order.
	 */
	class sortedListModel extends DefaultListModel {
		
		/**
		 * Keyed by device id; it holds the same devices as the visible list, so that each id
		 * appears once and so it can be re-sorted.
		 */
		private Hashtable elementTable;
		
		public sortedListModel(){
			elementTable = new Hashtable();
		}
		
		/**
		 * Adding a second device with the same id replaces the first one in the table, so the list
		 * shows the newer object only.
		 */
		public void addElement(Object o) {
			DeviceData deviceData = (DeviceData)o;
			elementTable.put(deviceData.getid(), deviceData);
			// The visible list is rebuilt from scratch on every add, which also fires list events
			// for each rebuilt element.
			super.clear();
			Entry[] entries = getIPSortedEntries(elementTable);
			
			for(int i=0;i<entries.length;i++){
				deviceData = (DeviceData)entries[i].getValue();
				if (deviceData!=null) {
					super.addElement(deviceData);
				}
			}
		}
		
		/**
		 * Batch form: all devices go into the table first, then one sort and one rebuild.
		 */
		public void addElement(Object[] obj) {
			for(int i=0;i<obj.length;i++){
				DeviceData deviceData = (DeviceData)obj[i];
				elementTable.put(deviceData.getid(), deviceData);
			}
			super.clear();
			Entry[] entries = getIPSortedEntries(elementTable);
			
			for(int i=0;i<entries.length;i++){
				DeviceData deviceData = (DeviceData)entries[i].getValue();
				if (deviceData!=null) {
					super.addElement(deviceData);
				}
			}
		}
		
		/**
		 * Removes by id from the table, and by equals from the visible list; the return value
		 * reports only the list removal.
		 */
		public boolean removeElement(Object obj) {
			DeviceData deviceData = (DeviceData)obj;
			elementTable.remove(deviceData.getid());
			return super.removeElement(obj);
		}
		
		/**
		 * Both this and clear() empty the id table along with the list, so that later adds do not
		 * bring back removed devices.
		 */
		public void removeElementAll() {
			elementTable.clear();
			super.clear();
		}
		
		public void clear() {
			elementTable.clear();
			super.clear();
		}
		

		
	}

	// Variables declaration - do not modify
	private javax.swing.JButton AddAllButton;
	private javax.swing.JButton AddButton;
	private javax.swing.JButton AssignButton;
	private javax.swing.JPanel BottomPanel;
	private javax.swing.JButton CancelButton;
	/**
	 * Unassigned devices, filtered by the group combo and excluding any device whose select flag
	 * is set.
	 */
	private javax.swing.JList DeviceList;
	private javax.swing.JScrollPane DeviceScrollPane;
	private javax.swing.JComboBox GroupComboBox;
	private javax.swing.JPanel MainPanel;
	private javax.swing.JLabel NameLabel;
	private javax.swing.JTextField NameTextField;
	private javax.swing.JLabel OIDLabel;
	private javax.swing.JTextField OIDTextField;
	private javax.swing.JButton RemoveAllButton;
	private javax.swing.JButton RemoveButton;
	/**
	 * Devices chosen for the OID; Assign sends exactly these, whatever group filter is active.
	 */
	private javax.swing.JList SelectedDeviceList;
	private javax.swing.JScrollPane SelectedDeviceScrollPane;
	private javax.swing.JPanel TopPanel;
	// End of variables declaration

}
