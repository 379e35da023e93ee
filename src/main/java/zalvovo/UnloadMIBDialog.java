/*
 * Lets the user pick one loaded MIB by name and unload it. The list model is filled from ZalvoVo's
 * loaded MIBs when the dialog is built and again after each unload, so the dialog can stay open
 * for several unloads in a row. The removal itself is done by ZalvoVo.unloadMib. Cancel or the
 * title bar only disposes the dialog.
 */
package zalvovo;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;

import net.percederberg.mibble.Mib;

import zalvovo.languages.LanguageManager;

/**
 * Lists the loaded MIBs by name and unloads the selected one from the loader and the MIB tree.
 */
public class UnloadMIBDialog extends javax.swing.JDialog {

    /**
     * Created with the field, before the constructor body runs, so initComponents can give it to
     * the list. refreshMibList rebuilds its contents in place rather than replacing it.
     */
    private DefaultListModel<String> mibListModel = new DefaultListModel<>();

    /** Creates new form UnloadMIBDialog */
    public UnloadMIBDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        InitializeCompText();
        // Runs after initComponents, so the list already shows this model. The names appear in the
        // order that getLoadedMibs returns the MIBs.
        refreshMibList();
    }

    private void InitializeCompText() {
        this.setTitle(LanguageManager.StringTable[10][0]);
        MibListScrollPane.setBorder(BorderFactory.createTitledBorder(LanguageManager.StringTable[10][1]));
        UnloadButton.setText(LanguageManager.StringTable[10][2]);
        CancelButton.setText(LanguageManager.StringTable[10][3]);
    }

    private void refreshMibList() {
        // Clearing first stops the list from keeping a name that unloadMib has just removed, and
        // from adding each name twice.
        mibListModel.clear();
        // If the array is empty, the list stays empty; nothing can then be selected, so Unload
        // does nothing.
        Mib[] mibs = ZalvoVo.getInstance().getLoadedMibs();
        for (int i = 0; i < mibs.length; i++) {
            mibListModel.addElement(mibs[i].getName());
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        MibListScrollPane = new javax.swing.JScrollPane();
        MibList = new javax.swing.JList<>();
        UnloadButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Placeholder title; InitializeCompText later replaces this border with one titled from
        // the language table.
        MibListScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder("Loaded MIBs"));

        MibList.setFont(ZalvoVo.DefaultFont);
        MibList.setModel(mibListModel);
        // Single selection matches the handler, which only acts on the one value from
        // getSelectedValue.
        MibList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        MibListScrollPane.setViewportView(MibList);

        UnloadButton.setFont(ZalvoVo.DefaultFont);
        UnloadButton.setText("Unload");
        UnloadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UnloadButtonActionPerformed(evt);
            }
        });

        CancelButton.setFont(ZalvoVo.DefaultFont);
        CancelButton.setText("Cancel");
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(MibListScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(UnloadButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(CancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(MibListScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(UnloadButton)
                    .addComponent(CancelButton))
                .addContainerGap())
        );

        pack();
    }

    /** Nothing happens when no MIB is selected. */
    private void UnloadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // getSelectedValue gives the selected name, or null when there is no selection.
        String mibName = MibList.getSelectedValue();
        if (mibName == null) {
            return;
        }
        ZalvoVo.getInstance().unloadMib(mibName);
        // Refilling after the unload clears the selection and drops the name if unloadMib removed
        // it from the loaded MIBs.
        refreshMibList();
    }

    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    // Variables declaration
    private javax.swing.JButton CancelButton;
    private javax.swing.JList<String> MibList;
    private javax.swing.JScrollPane MibListScrollPane;
    private javax.swing.JButton UnloadButton;
    // End of variables declaration
}
