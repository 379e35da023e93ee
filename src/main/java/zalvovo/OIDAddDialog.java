/*
 * Lets the user pick a MIB object from a tree, test it with an SNMP GET, and register it with the
 * server as a new OID entry. Selecting a tree node calls updateSelectedNode, which fills the name,
 * OID and optional index fields from the node. Test starts a GET through an operation built by the
 * SNMP version dialog, and the reply is shown by handleResponse. Add validates the fields in
 * prepareOIDRequest, sends them as CGI variables, parses the XML reply into an OIDData, and can
 * then open the assign dialog with that data. One shared instance is reused through getInstance,
 * and hiding it keeps whatever the fields last held.
 */
package zalvovo;

import java.awt.Frame;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import net.percederberg.mibble.MibValueSymbol;
import net.percederberg.mibble.browser.MibNode;
import net.percederberg.mibble.browser.MibTree;
import net.percederberg.mibble.browser.MibTreeBuilder;
import net.percederberg.mibble.browser.MibTreeSelectionCallback;
import net.percederberg.mibble.browser.SnmpException;
import net.percederberg.mibble.browser.SnmpResponse;
import net.percederberg.mibble.type.IntegerType;

import zalvovo.comm.MXviewCGIVars;
import zalvovo.comm.MXviewGETConnection;
import zalvovo.constant.AsnConstant;
import zalvovo.data.OIDData;
import zalvovo.data.parser.OID_XML_Parser;
import zalvovo.languages.LanguageManager;
import zalvovo.snmp.SNMPOperation;
import zalvovo.snmp.SNMPResponseCollector;
import zalvovo.snmp.SNMPResponseHandler;
import zalvovo.snmp.SNMPVersionDialog;

import org.xml.sax.InputSource;

/**
 * Modal dialog that acts both as the tree's selection callback (updateSelectedNode) and as an SNMP
 * response handler (handleResponse), so the tree and the shared collector call back into it
 * directly.
 */
public class OIDAddDialog extends javax.swing.JDialog implements MibTreeSelectionCallback, SNMPResponseHandler {
    
    /**
     * Single shared instance; null until getInstance first builds it.
     */
    private static OIDAddDialog _instance = null;
    /**
     * Tree taken from the MibTreeBuilder singleton rather than built here; its selection drives
     * the form fields and supplies the MIB for symbol lookups.
     */
    private MibTree mibTree = null;
    /**
     * Holds the SNMP agent and version settings; Test asks it for the operation to run.
     */
    private SNMPVersionDialog versionDialog = null;
    /**
     * Shared collector; this dialog registers itself there as a handler in the constructor.
     */
    private SNMPResponseCollector snmpResponseCollector = null;

    /** Creates new form OIDAddDialog */
    private OIDAddDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run before anything else touches a widget field, since all the widgets are created
        // here.
        initComponents();
        // Replaces the default English captions with entries from the language table; it needs the
        // widgets that initComponents has just created.
        InitializeCompText();
        // init the dialog controls
        versionDialog = new SNMPVersionDialog(Frame.getFrames()[0], true);
        snmpResponseCollector = SNMPResponseCollector.getInstance();
        mibTree = MibTreeBuilder.getInstance().getTree();
        // Puts the shared tree into this dialog's left pane; a Swing component has only one
        // parent, so if the same tree is shown elsewhere it moves here.
        MIBTreeScrollPane.setViewportView(mibTree);
        // Registers this dialog with the collector, so SNMP replies reach handleResponse.
        snmpResponseCollector.addHandler(this);
        // Tree selection changes now call updateSelectedNode on this dialog.
        mibTree.addMibTreeSelectionCallback(this);
        
        // The index field starts hidden; updateSelectedNode shows it only for non-scalar nodes,
        // and getTargetOID and prepareOIDRequest read its visibility to decide whether to append
        // an index.
        IndexLabel.setVisible(false);
        IndexTextField.setVisible(false);
    }

    /**
     * Created lazily on first call, with ZalvoVo as parent and modal set. There is no
     * locking, so it is meant to be called from the Swing event thread.
     */
    public static OIDAddDialog getInstance() {
        // No lock guards this check, so two threads racing here could each build a dialog.
        if ( _instance == null ) {
            _instance = new OIDAddDialog(ZalvoVo.getInstance(), true);
        }

        return _instance;
    }

    /**
     * Sets every caption from group 4 of the language string table; the description pane gets a
     * titled border rather than a label.
     */
    private void InitializeCompText() {
        this.setTitle(LanguageManager.StringTable[4][11]);
        FileMenu.setText(LanguageManager.StringTable[4][13]);
        LoadMIBMenuItem.setText(LanguageManager.StringTable[4][0]);
        UnloadMIBMenuItem.setText(LanguageManager.StringTable[4][12]);
        AddButton.setText(LanguageManager.StringTable[4][9]);
        CancelButton.setText(LanguageManager.StringTable[4][10]);
        NameLabel.setText(LanguageManager.StringTable[4][1]);
        OIDLabel.setText(LanguageManager.StringTable[4][2]);
        IndexLabel.setText(LanguageManager.StringTable[4][3]);
        OperationLabel.setText(LanguageManager.StringTable[4][4]);
        TestButton.setText(LanguageManager.StringTable[4][5]);
        ResultNameLabel.setText(LanguageManager.StringTable[4][6]);
        ResultValueLabel.setText(LanguageManager.StringTable[4][7]);
        OIDDescriptionScrollPane.setBorder(BorderFactory.createTitledBorder(LanguageManager.StringTable[4][8]));
    }

    /**
     * Lets other code set the agent button caption, which otherwise starts as the default set in
     * initComponents.
     */
    public void setTextofAgentButton(String str) {
        AgentButton.setText(str);
    }

    /**
     * Fills the form from the selected node. A node with a symbol sets the name, the OID and the
     * description; a node without one only hides the index; a null node clears the name and OID
     * but leaves the description text as it was.
     */
    public void updateSelectedNode(MibNode mibNode) {
        if ( mibNode != null ) {
            if ( mibNode.getSymbol() != null ) {
            NameTextField.setText(mibNode.getValue().getName());
            //check isScalar
            if(mibNode.getSymbol().isScalar()){
                // Scalars take instance suffix ".0", e.g. node OID "1.3.6.1.2.1.1.5" becomes
                // "1.3.6.1.2.1.1.5.0", and need no index.
                OIDTextField.setText(mibNode.getOid() + ".0");
                IndexTextField.setText("");
                IndexLabel.setVisible(false);
                IndexTextField.setVisible(false);
            }
            else{
                // Non-scalar nodes keep the bare OID and show an empty index field, which the user
                // must fill before Add will accept the entry.
                OIDTextField.setText(mibNode.getOid());
                IndexLabel.setVisible(true);            
                IndexTextField.setText("");
                IndexTextField.setVisible(true);
            }
            // The description text is replaced only when the node has a symbol.
            OIDDescrTextArea.setText(mibNode.getDescription());
        }
        else{
            // A node without a symbol leaves the name and OID fields as they were and only hides
            // the index.
            IndexLabel.setVisible(false);
            IndexTextField.setVisible(false);
        }
        }else {
            NameTextField.setText("");
            OIDTextField.setText("");
            IndexLabel.setVisible(false);
            IndexTextField.setVisible(false);
        }
    }

    /**
     * Joins OID and index with a dot when the index field is shown, for example
     * "1.3.6.1.2.1.2.2.1.10" and "3" give "1.3.6.1.2.1.2.2.1.10.3"; otherwise the OID alone.
     */
    public String getTargetOID(){
        return IndexTextField.isVisible() ? OIDTextField.getText() + "." + IndexTextField.getText() : OIDTextField.getText();
    }
    
    /**
     * Callback for SNMP replies. A reply with error index 0 shows its first varbind; a reply with
     * an error shows the status string; with no reply, the exception message is shown instead. If
     * both arguments are null, nothing changes.
     */
    public void handleResponse(SnmpResponse response, SnmpException exception){
        if(response != null){
            if(response.errorIndex == 0){
                // Only the first varbind is read, since Test issues a GET for one OID.
                String str_oid = response.getOid(0);                
                MibValueSymbol symbol = getOIDinfo(str_oid);
                // The symbol is found through the MIB of the currently selected node, so an OID
                // outside that MIB, or an empty selection, falls back to the raw OID string as the
                // label.
                if ( symbol == null ) {
                    TestResultOIDLabel.setText(response.getOid(0));
                    TestResultTextField.setText(response.getValue(0));
                }else {
                    TestResultOIDLabel.setText(symbol.getValue().getName());
                    TestResultTextField.setText(response.getValue(0));
                }
            }
            else{
                // On an SNMP error the name label is cleared so no stale name stays next to the
                // error text.
                TestResultOIDLabel.setText("");
                TestResultTextField.setText(response.errorStatusString);
            }
        }else if(exception != null){
            TestResultOIDLabel.setText("");
            TestResultTextField.setText(exception.getMessage());
        }
    }

    /**
     * Resolves an OID string to a symbol using the MIB that owns the currently selected node;
     * returns null when nothing is selected or the selected node has no symbol.
     */
    public MibValueSymbol getOIDinfo(String OID){
        MibNode selectedNode = (MibNode)mibTree.getLastSelectedPathComponent();

        if ((selectedNode != null) && (selectedNode.getSymbol() != null)) {
            // Lookup is limited to that single MIB, not to every loaded MIB.
            return selectedNode.getSymbol().getMib().getSymbolByOid(OID);
        }else
            return null;
    }

    /**
     * Builds the CGI request for adding an OID, checking in order: name, OID, index (only when
     * visible), a selected node, and a supported syntax type. At the first failing check it shows
     * a message and returns null, so callers must treat null as "abort, the user was already
     * told".
     */
    private MXviewCGIVars prepareOIDRequest(){
        // prepare oid assign CGI parameter
        MXviewCGIVars cgiVarInfo = new MXviewCGIVars();
        // Request type and action identify the add-OID call to the server.
        cgiVarInfo.setCGIType("oid_import");
        cgiVarInfo.setCGIaction("oid_add");
        // The timeout passed here is 10 * 1000.
        cgiVarInfo.setTimeout(10 * 1000);
        
        // check name text field and assign to var
        if( NameTextField.getText().isEmpty()){
            // An empty name stops the request; whitespace alone counts as non-empty here.
            JOptionPane.showMessageDialog(null,
                        LanguageManager.StringTable[7][4],
                        "", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }else{
            // The name is sent as typed, so the user may change the MIB name before adding.
            cgiVarInfo.addCGIvars("name", NameTextField.getText());
        }
        
        // check OID textfield, index textfield and assign to var
        if( OIDTextField.getText().isEmpty()){
            // The OID field is read-only and filled only by tree selection, so this fires when no
            // symbol node has been picked yet.
            JOptionPane.showMessageDialog(null,
                        LanguageManager.StringTable[7][5],
                        "", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }else{
            // check index is visible
            if(IndexTextField.isVisible()){
                // A visible index must be filled, because non-scalar objects need an instance
                // suffix to be addressable.
                if(IndexTextField.getText().isEmpty()){
                    JOptionPane.showMessageDialog(null,
                        LanguageManager.StringTable[7][6],
                        "", JOptionPane.INFORMATION_MESSAGE);
                    return null;
                }
                // if index is visible and it's not empty
                cgiVarInfo.addCGIvars("oid", OIDTextField.getText() + "." + IndexTextField.getText());
            }
            else {
                // Scalars already carry ".0" from updateSelectedNode, so the OID is sent
                // unchanged.
                cgiVarInfo.addCGIvars("oid", OIDTextField.getText());
            }
        }
        
        // check that a node is selected
        MibNode selectedNode = (MibNode)mibTree.getLastSelectedPathComponent();
        // The type and enum map come from the selected node, so a node must still be selected even
        // when the text fields are filled.
        if(selectedNode == null){
            JOptionPane.showMessageDialog(null,
                        LanguageManager.StringTable[7][7],
                        "", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        // Maps the node's ASN.1 syntax to the numeric type code the server expects; the code
        // treats 0 as an unsupported type.
        int mib_type = AsnConstant.outputCGIRequireType(selectedNode.getSnmpObjectType().getSyntax());
        if(mib_type != 0){
            // assign type (and enum value map) to cgi var
            cgiVarInfo.addCGIvars("type", mib_type);
            // Only INTEGER syntaxes can carry named values, so the enum map is built only for
            // them.
            if(selectedNode.getSnmpObjectType().getSyntax() instanceof IntegerType){
                IntegerType mib_enum = (IntegerType)selectedNode.getSnmpObjectType().getSyntax();
                // An INTEGER without named values gets a type but no val_map variable.
                if(mib_enum.hasSymbols() == true){
                    String val_map = "";
                    MibValueSymbol[] mib_val = mib_enum.getAllSymbols();                    
                    for(int num=0; num<mib_val.length; num++){
                        // Each named value adds "value=name;", e.g. up(1) and down(2) give
                        // "1=up;2=down;", with a trailing semicolon after the last pair as well.
                        val_map += mib_val[num].getValue().toString() + "=" + mib_val[num].getName() + ";";                        
                    }
                    cgiVarInfo.addCGIvars("val_map", val_map);
                }
            }
        }
        else{
            // A type code of 0 stops the request, so syntaxes the server cannot store are never
            // sent.
            JOptionPane.showMessageDialog(null,
                        LanguageManager.StringTable[7][8],
                        "", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        
        // Reaching here means every check passed and name, oid and type are all set.
        return cgiVarInfo;
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creates every widget before any layout or listener refers to it.
        BottomPanel = new javax.swing.JPanel();
        CancelButton = new javax.swing.JButton();
        AddButton = new javax.swing.JButton();
        MainSplitPane = new javax.swing.JSplitPane();
        MIBTreeScrollPane = new javax.swing.JScrollPane();
        OIDInfoPanel = new javax.swing.JPanel();
        NameLabel = new javax.swing.JLabel();
        NameTextField = new javax.swing.JTextField();
        OIDLabel = new javax.swing.JLabel();
        OIDTextField = new javax.swing.JTextField();
        IndexTextField = new javax.swing.JTextField();
        IndexLabel = new javax.swing.JLabel();
        OperationLabel = new javax.swing.JLabel();
        GetRadioButton = new javax.swing.JRadioButton();
        OIDDescriptionScrollPane = new javax.swing.JScrollPane();
        OIDDescrTextArea = new javax.swing.JTextArea();
        TestPanel = new javax.swing.JPanel();
        TestButton = new javax.swing.JButton();
        AgentButton = new javax.swing.JButton();
        TestResultOIDLabel = new javax.swing.JLabel();
        TestResultTextField = new javax.swing.JTextField();
        ResultNameLabel = new javax.swing.JLabel();
        ResultValueLabel = new javax.swing.JLabel();
        MainMenuBar = new javax.swing.JMenuBar();
        FileMenu = new javax.swing.JMenu();
        LoadMIBMenuItem = new javax.swing.JMenuItem();
        UnloadMIBMenuItem = new javax.swing.JMenuItem();

        BottomPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // Buttons, labels and menus share the main window's default font.
        CancelButton.setFont(ZalvoVo.DefaultFont);
        CancelButton.setText("Cancel");
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        AddButton.setFont(ZalvoVo.DefaultFont);
        AddButton.setText("Add");
        AddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout BottomPanelLayout = new javax.swing.GroupLayout(BottomPanel);
        BottomPanel.setLayout(BottomPanelLayout);
        BottomPanelLayout.setHorizontalGroup(
            BottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, BottomPanelLayout.createSequentialGroup()
                .addContainerGap(440, Short.MAX_VALUE)
                .addComponent(AddButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(CancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Makes Add and Cancel the same width, so Add follows the fixed 120-pixel width given to
        // Cancel.
        BottomPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {AddButton, CancelButton});

        BottomPanelLayout.setVerticalGroup(
            BottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(BottomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(BottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(AddButton)
                    .addComponent(CancelButton))
                .addContainerGap())
        );

        // The divider starts 250 pixels from the left, and the tree pane then takes 35 percent of
        // any extra width when the dialog is resized.
        MainSplitPane.setDividerLocation(250);
        MainSplitPane.setResizeWeight(0.35);
        MainSplitPane.setLeftComponent(MIBTreeScrollPane);

        NameLabel.setFont(ZalvoVo.DefaultFont);
        NameLabel.setText("Name");

        OIDLabel.setFont(ZalvoVo.DefaultFont);
        OIDLabel.setText("OID");

        // Read-only so the OID can only come from tree selection, keeping it consistent with the
        // selected node that prepareOIDRequest reads the type from.
        OIDTextField.setEditable(false);

        // Cleans the index on every key release; see IndexTextFieldKeyReleased.
        IndexTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                IndexTextFieldKeyReleased(evt);
            }
        });

        IndexLabel.setFont(ZalvoVo.DefaultFont);
        IndexLabel.setText("Index");

        OperationLabel.setFont(ZalvoVo.DefaultFont);
        OperationLabel.setText("Operation");

        // GET is the only operation offered and starts selected; Test always calls startGet
        // regardless of this button.
        GetRadioButton.setSelected(true);
        GetRadioButton.setText("Get");

        // Default English title, replaced by InitializeCompText.
        OIDDescriptionScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder("OID Description"));

        OIDDescrTextArea.setColumns(20);
        OIDDescrTextArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)); // NOI18N
        OIDDescrTextArea.setRows(5);
        OIDDescriptionScrollPane.setViewportView(OIDDescrTextArea);

        TestPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        TestButton.setFont(ZalvoVo.DefaultFont);
        TestButton.setText("Test");
        TestButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TestButtonActionPerformed(evt);
            }
        });

        AgentButton.setFont(ZalvoVo.DefaultFont);
        // Default caption until setTextofAgentButton changes it.
        AgentButton.setText("SNMP v1");
        AgentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AgentButtonActionPerformed(evt);
            }
        });

        // Etched border keeps the result name area visible while it is empty.
        TestResultOIDLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        ResultNameLabel.setFont(ZalvoVo.DefaultFont);
        ResultNameLabel.setText("Name");

        ResultValueLabel.setFont(ZalvoVo.DefaultFont);
        ResultValueLabel.setText("Value");

        javax.swing.GroupLayout TestPanelLayout = new javax.swing.GroupLayout(TestPanel);
        TestPanel.setLayout(TestPanelLayout);
        TestPanelLayout.setHorizontalGroup(
            TestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(TestPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(TestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(TestPanelLayout.createSequentialGroup()
                        .addComponent(TestButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(AgentButton, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 182, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, TestPanelLayout.createSequentialGroup()
                        .addGroup(TestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(ResultNameLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 48, Short.MAX_VALUE)
                            .addComponent(ResultValueLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(TestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(TestResultTextField)
                            .addComponent(TestResultOIDLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        TestPanelLayout.setVerticalGroup(
            TestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(TestPanelLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(TestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(TestButton)
                    .addComponent(AgentButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(TestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(ResultNameLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(TestResultOIDLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(TestPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(TestResultTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ResultValueLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(4, 4, 4))
        );

        javax.swing.GroupLayout OIDInfoPanelLayout = new javax.swing.GroupLayout(OIDInfoPanel);
        OIDInfoPanel.setLayout(OIDInfoPanelLayout);
        OIDInfoPanelLayout.setHorizontalGroup(
            OIDInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, OIDInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(OIDInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(OIDDescriptionScrollPane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, OIDInfoPanelLayout.createSequentialGroup()
                        .addGroup(OIDInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(NameTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                            .addComponent(NameLabel)
                            .addComponent(OIDLabel)
                            .addComponent(OIDTextField))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(OIDInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(IndexTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(IndexLabel)))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, OIDInfoPanelLayout.createSequentialGroup()
                        .addComponent(OperationLabel)
                        .addGap(18, 18, 18)
                        .addComponent(GetRadioButton))
                    .addComponent(TestPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        OIDInfoPanelLayout.setVerticalGroup(
            OIDInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(OIDInfoPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(NameLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(NameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(OIDInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(OIDLabel)
                    .addComponent(IndexLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(OIDInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(OIDTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(IndexTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(OIDInfoPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(OperationLabel)
                    .addComponent(GetRadioButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(TestPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(OIDDescriptionScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The right side holds the name, OID, index, test and description controls.
        MainSplitPane.setRightComponent(OIDInfoPanel);

        FileMenu.setText("File");
        FileMenu.setFont(ZalvoVo.DefaultFont);

        LoadMIBMenuItem.setFont(ZalvoVo.DefaultFont);
        LoadMIBMenuItem.setText("Load MIB");
        LoadMIBMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LoadMIBMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(LoadMIBMenuItem);

        UnloadMIBMenuItem.setFont(ZalvoVo.DefaultFont);
        UnloadMIBMenuItem.setText("Unload MIB");
        UnloadMIBMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                UnloadMIBMenuItemActionPerformed(evt);
            }
        });
        FileMenu.add(UnloadMIBMenuItem);

        MainMenuBar.add(FileMenu);

        // The File menu gives access to loading and unloading MIBs from within this dialog.
        setJMenuBar(MainMenuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(BottomPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(MainSplitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(MainSplitPane)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(BottomPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the dialog to the preferred sizes of the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelButtonActionPerformed
        // Only hides the dialog; the shared instance and its field contents stay for the next time
        // it is shown.
        setVisible(false);
    }//GEN-LAST:event_CancelButtonActionPerformed

    /**
     * Opens the SNMP version settings modally beside the agent button, creating the dialog again
     * with the main window as owner if it is missing.
     */
    private void AgentButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AgentButtonActionPerformed
        if ( versionDialog == null ) {
            versionDialog = new SNMPVersionDialog(ZalvoVo.getInstance(), true);
        }

        // Gives the settings dialog the main window's icon.
        versionDialog.setIconImage(ZalvoVo.getInstance().getIconImage());
        versionDialog.setLocationRelativeTo(AgentButton);
        versionDialog.setVisible(true);
    }//GEN-LAST:event_AgentButtonActionPerformed

    /**
     * Runs a GET using settings from the version dialog; the result is not returned here but shown
     * when handleResponse is called.
     */
    private void TestButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TestButtonActionPerformed
        if ( versionDialog != null ) {
            // The operation is built by the version dialog, so the OID and agent it targets come
            // from there, not from this method.
            SNMPOperation snmpOperation = versionDialog.createOperation(true);
            snmpOperation.startGet();
        } else {
            // Without a version dialog, "None" is shown in both result fields instead of running a
            // request.
            TestResultOIDLabel.setText("None");
            TestResultTextField.setText("None");
        }
    }//GEN-LAST:event_TestButtonActionPerformed

    /**
     * Sends the add-OID request and reacts to the reply: on success it refreshes the main window's
     * OID data, asks whether to go on to assign, and hides this dialog; on failure it warns and
     * stays open.
     */
    private void AddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AddButtonActionPerformed
    
        // prepare CGI variable
        MXviewCGIVars cgiRequest = prepareOIDRequest();
        
        // prepareOIDRequest has already told the user what is wrong, so this just returns.
        if ( cgiRequest == null ){
            return;
        }
        
        // declare oid info
        boolean result = false;
        // Filled by the XML parser and passed to the assign dialog if the user agrees.
        OIDData oidInfos = new OIDData();
        MXviewGETConnection mxviewConnection = new MXviewGETConnection();
        // A null reply is treated as failure, because result then stays false.
        String strReturnXML = mxviewConnection.getContentResponse(cgiRequest);
        if(strReturnXML != null){
                StringReader srReader = new StringReader(strReturnXML);
                InputSource Datainstream = new InputSource(srReader);
                // The parser both reports success and fills oidInfos from the reply.
                result = OID_XML_Parser.doDetailParse(Datainstream, oidInfos);
        }
        
        
        if(result == true){
            // The main window reloads its OID data so the new entry shows up there.
            ZalvoVo.getInstance().InitializeOIDInfos();
            // Yes/No prompt; its answer decides whether the assign dialog opens next.
            int returnVal = JOptionPane.showConfirmDialog(null,
                        LanguageManager.StringTable[7][9],
                        LanguageManager.StringTable[8][0],
                        JOptionPane.YES_NO_OPTION);
            // Hidden before the assign dialog opens, whatever the user answered.
            setVisible(false);
            
            if(returnVal == JOptionPane.YES_OPTION){
                // Passes the freshly parsed entry so the assign dialog starts with the new OID.
                ZalvoVo.getInstance().showOidAssignDialog(oidInfos);
            }
            
        }else{
            // Failure message joins two language strings on separate lines, shown as a warning.
            JOptionPane.showMessageDialog(null, 
                    LanguageManager.StringTable[7][10] + "\n" + 
                    LanguageManager.StringTable[7][16],
                    LanguageManager.StringTable[8][1],
                    JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_AddButtonActionPerformed

    /**
     * Strips one leading dot on each key release, e.g. ".3" becomes "3" and "." becomes empty, so
     * joining OID and index with "." never yields a doubled dot such as "...10..3". A string like
     * "..3" loses only one dot per key release.
     */
    private void IndexTextFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_IndexTextFieldKeyReleased
        String IndexStr = IndexTextField.getText();
        if (IndexStr.equals(".")){
            IndexStr = "";
        } else if (IndexStr.startsWith((".") )) {
            IndexStr = IndexStr.substring(1);
        }
        // Written back on every key release, even when the text did not change.
        IndexTextField.setText(IndexStr);
    }//GEN-LAST:event_IndexTextFieldKeyReleased

    /**
     * Loading is handled by the main window, not by this dialog.
     */
    private void LoadMIBMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_LoadMIBMenuItemActionPerformed
        ZalvoVo.getInstance().LoadMibProcess();
    }//GEN-LAST:event_LoadMIBMenuItemActionPerformed

    private void UnloadMIBMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_UnloadMIBMenuItemActionPerformed

        // A new unload dialog is built on each use, owned by the main window and modal.
        UnloadMIBDialog unloadMIBdlg = new UnloadMIBDialog(ZalvoVo.getInstance(), true);
        // A null reference component centers the dialog on the screen.
        unloadMIBdlg.setLocationRelativeTo(null);
        unloadMIBdlg.setVisible(true);
    }//GEN-LAST:event_UnloadMIBMenuItemActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton AddButton;
    /**
     * Caption shows the chosen SNMP setting and opens the version dialog.
     */
    private javax.swing.JButton AgentButton;
    private javax.swing.JPanel BottomPanel;
    private javax.swing.JButton CancelButton;
    private javax.swing.JMenu FileMenu;
    private javax.swing.JRadioButton GetRadioButton;
    private javax.swing.JLabel IndexLabel;
    /**
     * Shown only for non-scalar nodes; its visibility decides whether an index is appended to the
     * OID.
     */
    private javax.swing.JTextField IndexTextField;
    private javax.swing.JMenuItem LoadMIBMenuItem;
    private javax.swing.JScrollPane MIBTreeScrollPane;
    private javax.swing.JMenuBar MainMenuBar;
    private javax.swing.JSplitPane MainSplitPane;
    private javax.swing.JLabel NameLabel;
    private javax.swing.JTextField NameTextField;
    private javax.swing.JTextArea OIDDescrTextArea;
    private javax.swing.JScrollPane OIDDescriptionScrollPane;
    private javax.swing.JPanel OIDInfoPanel;
    private javax.swing.JLabel OIDLabel;
    /**
     * Read-only, set only from the selected tree node.
     */
    private javax.swing.JTextField OIDTextField;
    private javax.swing.JLabel OperationLabel;
    private javax.swing.JLabel ResultNameLabel;
    private javax.swing.JLabel ResultValueLabel;
    private javax.swing.JButton TestButton;
    private javax.swing.JPanel TestPanel;
    /**
     * Shows the resolved symbol name or the raw OID of the test reply, or is cleared on error.
     */
    private javax.swing.JLabel TestResultOIDLabel;
    /**
     * Shows the test value, the SNMP error status, or an exception message.
     */
    private javax.swing.JTextField TestResultTextField;
    private javax.swing.JMenuItem UnloadMIBMenuItem;
    // End of variables declaration//GEN-END:variables

}
