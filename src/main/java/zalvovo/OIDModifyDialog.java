/*
 * Lets the user rename one OID held on the server. The constructor keeps the OIDData, builds the
 * widgets, puts in the translated text from row 5 of the language table and fills both fields from
 * the data. Only the name field can be edited. OK sends an oid_modify action with the OID's id and
 * the new name. Cancel or the title bar just disposes the dialog.
 */
package zalvovo;

import javax.swing.JOptionPane;

import zalvovo.comm.MXviewCGIVars;
import zalvovo.comm.MXviewGETConnection;
import zalvovo.data.OIDData;
import zalvovo.languages.LanguageManager;

/**
 * Renames one OID on the server. The OID, its type and value map come from the MIB, so only the
 * name is the user's to change.
 */
public class OIDModifyDialog extends javax.swing.JDialog {

    /**
     * Holds the server id that OK sends. The name and OID shown are read from it once, at
     * construction.
     */
    private OIDData oidData = null;

    /** Creates new form OIDModifyDialog */
    public OIDModifyDialog(java.awt.Frame parent, boolean modal, OIDData oData) {
        super(parent, modal);
        oidData = oData;
        initComponents();
        InitializeCompText();
        // Filling the fields must come after initComponents, which creates them. The current name
        // is shown, so OK without a change sends that same name again.
        NameTextField.setText(oidData.getname());
        OIDTextField.setText(oidData.getoidstr());
    }

    private void InitializeCompText() {
        this.setTitle(LanguageManager.StringTable[5][0]);
        NameLabel.setText(LanguageManager.StringTable[5][1]);
        OIDLabel.setText(LanguageManager.StringTable[5][2]);
        OKButton.setText(LanguageManager.StringTable[5][3]);
        CancelButton.setText(LanguageManager.StringTable[5][4]);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        NameLabel = new javax.swing.JLabel();
        NameTextField = new javax.swing.JTextField();
        OIDLabel = new javax.swing.JLabel();
        OIDTextField = new javax.swing.JTextField();
        OKButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        NameLabel.setFont(ZalvoVo.DefaultFont);
        NameLabel.setText("Name");

        OIDLabel.setFont(ZalvoVo.DefaultFont);
        OIDLabel.setText("OID");

        // The OID is only shown here and is never read back on OK, so the request can change
        // nothing but the name.
        OIDTextField.setEditable(false);

        OKButton.setFont(ZalvoVo.DefaultFont);
        OKButton.setText("OK");
        OKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKButtonActionPerformed(evt);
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
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(NameLabel)
                    .addComponent(NameTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(OIDLabel)
                    .addComponent(OIDTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(OKButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(CancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(NameLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(NameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(OIDLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(OIDTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(OKButton)
                    .addComponent(CancelButton))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Like Delete in the main window: only a yes or no comes back. On success the dialog closes
     * and the main list is fetched again; on failure it stays open with the name as typed.
     */
    private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // An empty name is refused before any request is sent. A name made only of spaces is not
        // empty, so it goes through. The message has no parent, so it is not centred over this
        // dialog.
        if (NameTextField.getText().isEmpty()) {
            JOptionPane.showMessageDialog(null, LanguageManager.StringTable[7][4],
                    "", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        MXviewGETConnection connection = new MXviewGETConnection();
        MXviewCGIVars cgiVars = new MXviewCGIVars();

        // MXviewGETConnection sends this to oid_import.cgi at the address in CommArguments. The
        // query string holds action=oid_modify, the hash code, then oid_id and name in that order,
        // each URL-encoded.
        cgiVars.setCGIType("oid_import");
        cgiVars.setCGIaction("oid_modify");
        // Ten seconds for connecting and another ten for reading the reply, twice the default of
        // five.
        cgiVars.setTimeout(10000);
        cgiVars.addCGIvars("oid_id", oidData.getid());
        cgiVars.addCGIvars("name", NameTextField.getText());

        // Success needs an HTTP 200 reply whose body contains <result>ok</result>. Any other
        // status, body or I/O error counts as failure.
        if (connection.getSuccessResponse(cgiVars)) {
            JOptionPane.showMessageDialog(this, LanguageManager.StringTable[7][14],
                    LanguageManager.StringTable[8][0], JOptionPane.INFORMATION_MESSAGE);
            // showMessageDialog waits until the user closes it, so the success message comes
            // first. The dialog is then disposed before the OID list is fetched again.
            this.dispose();
            ZalvoVo.getInstance().InitializeOIDInfos();
        } else {
            JOptionPane.showMessageDialog(this, LanguageManager.StringTable[7][15] + "\n" + LanguageManager.StringTable[7][16],
                    LanguageManager.StringTable[8][1], JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Nothing is sent, and the OIDData keeps its name.
     */
    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    // Variables declaration
    private javax.swing.JButton CancelButton;
    private javax.swing.JLabel NameLabel;
    private javax.swing.JTextField NameTextField;
    private javax.swing.JButton OKButton;
    private javax.swing.JLabel OIDLabel;
    private javax.swing.JTextField OIDTextField;
    // End of variables declaration
}
