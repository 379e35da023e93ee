/*
 * Shows an OID's value map as a read-only table with two columns, value and name. The constructor
 * builds the table on a model whose cells refuse editing, retitles the dialog and the column
 * headers from row 2 of the language table, then copies the entries in as rows sorted by value.
 * Close or the title bar disposes the dialog.
 */
package zalvovo;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.DefaultTableModel;

import zalvovo.languages.LanguageManager;

/**
 * Read-only list of an OID's value map: each value with its name, in value order.
 */
public class ValMapDialog extends javax.swing.JDialog {

    /** Creates new form ValMapDialog */
    public ValMapDialog(java.awt.Frame parent, boolean modal, Hashtable valMapTable) {
        super(parent, modal);
        initComponents();
        InitializeCompText();
        // The TreeMap orders the values, which are Integers.
        DefaultTableModel model = (DefaultTableModel) ValMapTable.getModel();
        // Copying into a TreeMap sorts the keys in their natural order, so values 3, 1, 2 become
        // rows 1, 2, 3. The Hashtable passed in is left as it was.
        for (Object entry : new TreeMap(valMapTable).entrySet()) {
            // Each row holds the value first and its name second, matching the column order set in
            // initComponents.
            model.addRow(new Object[] {((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue()});
        }
    }

    private void InitializeCompText() {
        // The column headers are replaced on the model, not the table, so the placeholder Value
        // and Name from initComponents give way to the translated titles while the two columns
        // stay.
        this.setTitle(LanguageManager.StringTable[2][0]);
        ((DefaultTableModel) ValMapTable.getModel()).setColumnIdentifiers(
                new Object[] {LanguageManager.StringTable[2][1], LanguageManager.StringTable[2][2]});
        CloseButton.setText(LanguageManager.StringTable[2][3]);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        ValMapScrollPane = new javax.swing.JScrollPane();
        ValMapTable = new javax.swing.JTable();
        CloseButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ValMapTable.setFont(ZalvoVo.DefaultFont);
        // The anonymous subclass makes every cell read-only; a plain DefaultTableModel would let a
        // double-click edit a value or a name.
        ValMapTable.setModel(new DefaultTableModel(new Object[] {"Value", "Name"}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        ValMapScrollPane.setViewportView(ValMapTable);

        CloseButton.setFont(ZalvoVo.DefaultFont);
        CloseButton.setText("Close");
        CloseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CloseButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(ValMapScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                    .addComponent(CloseButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ValMapScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(CloseButton)
                .addContainerGap())
        );

        pack();
    }

    private void CloseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    // Variables declaration
    private javax.swing.JButton CloseButton;
    private javax.swing.JScrollPane ValMapScrollPane;
    private javax.swing.JTable ValMapTable;
    // End of variables declaration
}
