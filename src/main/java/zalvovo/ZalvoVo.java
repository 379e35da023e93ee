/*
 * Runs a Swing window that lists the OIDs stored on a remote server and loads SNMP MIB files
 * through the Mibble library. The single instance is built by getInstance, and its constructor
 * does the setup in order: it builds the components, sets their localized captions, fetches the
 * OID, group and device lists with blocking CGI requests, then loads RFC1213-MIB and every MIB
 * file remembered in FilePreferences. The Detail, Assign and Modify handlers first fetch the
 * selected OID's details into its cached OIDData and then open a dialog. Delete asks the server to
 * remove the OID and reloads the whole list. main stores the command-line arguments in
 * CommArguments before the constructor sends its first request.
 */
package zalvovo;

import com.moxa.net.mibref.FilePreferences;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultTreeModel;

import net.percederberg.mibble.Mib;
import net.percederberg.mibble.MibLoader;
import net.percederberg.mibble.MibLoaderException;
import net.percederberg.mibble.browser.MibTree;
import net.percederberg.mibble.browser.MibTreeBuilder;

import zalvovo.comm.MXviewCGIVars;
import zalvovo.comm.MXviewGETConnection;
import zalvovo.comp.OIDTable;
import zalvovo.data.OIDData;
import zalvovo.data.parser.Device_XML_Parser;
import zalvovo.data.parser.Group_XML_Parser;
import zalvovo.data.parser.OID_XML_Parser;
import zalvovo.languages.LanguageManager;

import org.xml.sax.InputSource;

public class ZalvoVo extends JFrame {
    /**
     * The only instance, created on the first getInstance call and null before that.
     */
    private static ZalvoVo _instance = null; 	 
    /**
     * Decides whether Close ends the whole JVM or only disposes this window; only main sets it to
     * true.
     */
    private boolean runAsApplication = false;
    /**
     * Remembered MIB file paths; the constructor replays them, loadMib(File) adds or removes
     * entries by outcome, and unloadMib removes the unloaded MIB's file.
     */
    private FilePreferences prefs = null;
    /**
     * Parses MIBs and keeps them; getLoadedMibs and unloadMib read from it, and loadMib(File) adds
     * each file's folder to its search directories.
     */
    private MibLoader loader = null;
    /**
     * Holds the shared MibTreeBuilder; every MIB that loads is added to it, and unloadMib asks it
     * to drop a MIB before the loader does.
     */
    private MibTreeBuilder mb = null;
    /**
     * Start location for the next file chooser; empty until the first approved choice, then the
     * full path of the last chosen file.
     */
    private String LoadMibPath = "";
    /**
     * Created lazily on the first Add click and reused after that.
     */
    private OIDAddDialog oidAddDialog = null;
    /**
     * Created lazily by showOidAssignDialog and reused, so its last source OID stays set between
     * openings.
     */
    private OIDAssignDialog oidAssignDialog = null;
    /**
     * Font set on every button in initComponents.
     */
    public static final Font DefaultFont = new Font("Dialog", Font.PLAIN, 12);
    /**
     * Table view of the OID list; InitializeOIDInfos fills it in name order, and the button
     * handlers read the oid id of its selected row.
     */
    private OIDTable oidInfoTable;
    /**
     * OID id to OIDData, filled by OID_XML_Parser; the handlers look up the selected row's id
     * here, and the detail parse writes into these same objects.
     */
    private java.util.Hashtable oidTable;
    /**
     * Group data from the get_group request, loaded once in the constructor and handed out by
     * getGrouptable.
     */
    private java.util.Hashtable groupTable;
    /**
     * Device data from the get_device request, loaded once in the constructor and handed out by
     * getDevicetable.
     */
    private java.util.Hashtable deviceTable;
    /**
     * Window icon, also set on each dialog this class opens.
     */
    private Image BannerImage=null;
    
    private JButton AddButton;
    private JButton AssignButton;
    private JButton CloseButton;
    private JButton DeleteButton;
    private JButton DetailButton;
    private JPanel FunctionPanel;
    private JScrollPane ImportedOIDScrollPane;
    private JPanel MainPanel;
    private JPanel MatainencePanel;
    private JButton ModifyButton;
    
    private ZalvoVo(){
        // This must run first, because InitializeCompText and setViewportView use components that
        // only exist after it.
        initComponents();
        InitializeCompText();
        // The resource path is relative to this class's package.
        BannerImage=new ImageIcon(getClass().getResource("images/logo.png")).getImage();
        this.setIconImage(BannerImage);
        
        // Read file preferences.
        prefs = new FilePreferences();
        // Create MIB loader.
        loader = new MibLoader();
        mb = MibTreeBuilder.getInstance();  
        
        oidInfoTable = new OIDTable();
        oidTable = new java.util.Hashtable();
        groupTable = new java.util.Hashtable();
        deviceTable = new java.util.Hashtable();
        
        // The table becomes the scroll pane's content; the scroll pane itself was placed by
        // initComponents.
        ImportedOIDScrollPane.setViewportView(oidInfoTable); 
        
        
        // These three server requests block the constructor; if a request gets a null response,
        // its table just stays empty.
        InitializeOIDInfos();
        InitializeGroupData();
        InitializeDeviceData();
        
        try{
            // Loaded by name through the loader's search, not from a file, so it never becomes a
            // file preference.
            loadMib("RFC1213-MIB");
            File file = null;
            // Each remembered path is loaded as a file; a failed load removes its own preference
            // inside loadMib(File).
            ArrayList list = prefs.getFilePrefs();
            for (int i = 0; i<list.size(); i++) {
                file = new File(list.get(i).toString());
                if(file != null)
                    loadMib(file);
                else
                    prefs.removeFilePref (list.get(i).toString());
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Detail and Assign start disabled and stay so until something calls
        // SwitchOIDRelatedButton(true).
        SwitchOIDRelatedButton(false);
        this.setLocationRelativeTo(null);
    }
    
    /**
     * The first call runs the whole constructor, including its server requests and MIB loads, so
     * that call blocks until they finish.
     */
    public static ZalvoVo getInstance() {
       if (_instance == null) {
            _instance = new ZalvoVo();
        }
        return _instance;
    }
    
    /** Starts the program: protocol, server address, port and hash code, as InitializeArgs takes them. */
    public static void main(String[] args) {
        // The arguments must be stored before getInstance, whose constructor sends the first
        // server requests.
        InitializeArgs(args);
        ZalvoVo frame = getInstance();
        // Marks the standalone run, so that Close exits the JVM instead of only disposing the
        // window.
        frame.setRunAsApplication(true);
        frame.setVisible(true);
    }

    /**
     * Needs at least four arguments, in the order protocol, server address, port, hash code; fewer
     * throw ArrayIndexOutOfBoundsException.
     */
    public static void InitializeArgs(String[] args) {
        // Input: protocol, server address, port, hash code
        CommArguments Args = CommArguments.getInstance();
        Args.Protocol=args[0];
        Args.ServerAddr=args[1];
        Args.PortNumber=args[2];
        Args.HashCode=args[3];
        
        // The match is a case-sensitive substring test: "https" sets Https, while "HTTPS" leaves
        // it as it was.
        if (Args.Protocol.contains("https")) {
            Args.Https = true;
        }
    }
    
	/*Initialize component caption text*/
    private void InitializeCompText()
    {
    	
        // Row 0 of StringTable holds this window's texts: 0 to 6 are the title and button
        // captions, 9 is the list border title, and 10 to 12 are used by loadMib.
        setTitle(LanguageManager.StringTable[0][0]);   
        
        DetailButton.setText(LanguageManager.StringTable[0][1]);
        AssignButton.setText(LanguageManager.StringTable[0][2]);
        AddButton.setText(LanguageManager.StringTable[0][3]);
        ModifyButton.setText(LanguageManager.StringTable[0][4]);
        DeleteButton.setText(LanguageManager.StringTable[0][5]);
        CloseButton.setText(LanguageManager.StringTable[0][6]);
        
        // Replaces the placeholder border title set in initComponents.
        ImportedOIDScrollPane.setBorder(BorderFactory.createTitledBorder(LanguageManager.StringTable[0][9]));
        
    }
    
    /** Returns the loaded MIBs. */
    public Mib[] getLoadedMibs() {
        return loader.getAllMibs();
    }
    
    public void setRunAsApplication(boolean b) {
        runAsApplication = b;
    }
    
    /**
     * Rebuilds the list from the server and is also called after a delete; both stores are cleared
     * before the request, so a null response leaves the list empty.
     */
    public void InitializeOIDInfos(){
        //clear original oidTable and oidinfotable
        oidInfoTable.clearContents();
        oidTable.clear();
        
        //get content of all OIDData
        MXviewGETConnection connection = new MXviewGETConnection();
        MXviewCGIVars cgiVars = new MXviewCGIVars();
        cgiVars.setCGIType("oid_import");
        // get_all returns every OID; this request sets no timeout, unlike the others in this
        // class, which set 10000.
        cgiVars.setCGIaction("get_all");
        
        String responseStr = connection.getContentResponse(cgiVars);
        if(responseStr!=null){
            StringReader srReader = new StringReader(responseStr);
            InputSource Datainstream = new InputSource(srReader);
            // The parser puts entries into oidTable; the handlers later look them up by the id
            // that the table view returns.
            OID_XML_Parser.doParse(Datainstream,oidTable);
        }
        
        //input content of all OIDData to table view
        OIDData oidData = null;
        // Hashtable iteration order is not defined, so the entries are sorted by name to give the
        // rows a stable order.
        Map.Entry[] entries = getNameSortedEntries(oidTable);
        for(int i=0; i<entries.length; i++){
            oidData=(OIDData)entries[i].getValue();
            oidInfoTable.addData(oidData);
        }
        // Repaints so the refilled table shows at once.
        repaint();
    }
    
    /**
     * Replaces the group table with the server's get_group answer; on a null response it stays
     * empty.
     */
    private void InitializeGroupData(){
        groupTable.clear();
        MXviewGETConnection connection = new MXviewGETConnection();
        MXviewCGIVars cgiVars = new MXviewCGIVars();
        
        cgiVars.setCGIType("oid_import");
        cgiVars.setCGIaction("get_group");
        cgiVars.setTimeout(10000);
        
        String responseStr = connection.getContentResponse(cgiVars);
        if(responseStr != null){
            StringReader srReader = new StringReader(responseStr);
            InputSource Datainstream = new InputSource(srReader);
            Group_XML_Parser.doParse(Datainstream,groupTable);
        }
    }
    
    /**
     * Replaces the device table with the server's get_device answer; on a null response it stays
     * empty.
     */
    private void InitializeDeviceData(){
        deviceTable.clear();
        MXviewGETConnection connection = new MXviewGETConnection();
        MXviewCGIVars cgiVars = new MXviewCGIVars();
        
        cgiVars.setCGIType("oid_import");
        cgiVars.setCGIaction("get_device");
        cgiVars.setTimeout(10000);
        
        String responseStr = connection.getContentResponse(cgiVars);
        if(responseStr != null){
            StringReader srReader = new StringReader(responseStr);
            InputSource Datainstream = new InputSource(srReader);
            Device_XML_Parser.doParse(Datainstream,deviceTable);
        }
    }
    
    /**
     * Returns the field itself, not a copy, so callers see later refills and their changes reach
     * this window.
     */
    public java.util.Hashtable getDevicetable(){
        return deviceTable;
    }
    
    /**
     * Returns the field itself, not a copy, so callers share it with this window.
     */
    public java.util.Hashtable getGrouptable(){
        return groupTable;
    }
    
    /**
     * Opens a chooser and loads the chosen file; cancelling does nothing.
     */
    public void LoadMibProcess() {
        //Open FileChooser to select a MIB file
        JFileChooser fileChooser = new JFileChooser(LoadMibPath);
        int ret = fileChooser.showOpenDialog(this);
        
        if(ret==JFileChooser.APPROVE_OPTION){
            // Stored before the load is tried, so the next chooser opens at this file even if
            // loading it fails.
            LoadMibPath=fileChooser.getSelectedFile().getPath();
            try {
                File file = fileChooser.getSelectedFile();
                loadMib(file);
            }
            catch(Exception e){
                // loadMib(File) handles the load errors it expects itself, so only other
                // exceptions get here and are printed.
                e.printStackTrace();
            }
        }
        else return;
    }
    
    /*
     * load a MIB by its name "src"
     */
    private Mib loadMib(String src) throws FileNotFoundException, MibLoaderException {
        // Exactly one of message, output and mib ends up set: a message for file or I/O errors,
        // output for parse errors, mib on success.
        String message  = null;
        Mib mib = null;
        ByteArrayOutputStream output = null;
        
        try {
            mib = loader.load(src);
        }
        catch (FileNotFoundException e) {
            message = LanguageManager.StringTable[0][10] + e.getMessage();
        }
        catch (IOException e) {
            message = LanguageManager.StringTable[0][11] + e.getMessage();
        }
        catch (MibLoaderException e) {
            // The loader's error log is written into a byte buffer so the whole log can be shown
            // as text in a dialog.
            output = new ByteArrayOutputStream();
            e.getLog().printTo(new PrintStream(output));
        }
        
        if (message != null) {
            JOptionPane.showMessageDialog(this,
                    message, LanguageManager.StringTable[0][12],
                    JOptionPane.ERROR_MESSAGE);
        }
        
        if (output != null) {
            MIBLoadErrDialog errDialog = new MIBLoadErrDialog(this, true);
            errDialog.showMessages(output.toString());
            errDialog.setLocationRelativeTo(null);
            errDialog.setVisible(true);
        }
        
        // Only a MIB that loaded goes into the tree builder; on any failure this method returns
        // null.
        if (mib != null) {
            mb.addMib(mib);          
        }
        
        return mib;
        
    }
    
    /*
     * load a MIB file indicated by parameter "file"
     */
    private Mib loadMib(File file) throws FileNotFoundException,
            MibLoaderException {
        String message  = null;
        Mib mib = null;
        ByteArrayOutputStream output = null;
        // Adding the file's folder lets MIBs imported by this file be found next to it.
        loader.addDir(file.getParentFile());
        try {
            mib = loader.load(file);
        }
        catch (FileNotFoundException e) {
            message = LanguageManager.StringTable[0][10] + e.getMessage();
        }
        catch (IOException e) {
            message = LanguageManager.StringTable[0][11] + e.getMessage();
        }
        catch (MibLoaderException e) {
            output = new ByteArrayOutputStream();
            e.getLog().printTo(new PrintStream(output));
        }
        
        if (message != null) {
            JOptionPane.showMessageDialog(this,
                    message, LanguageManager.StringTable[0][12],
                    JOptionPane.ERROR_MESSAGE);
            // A file that cannot be read is dropped from the remembered list, so the next start
            // does not try it again.
            prefs.removeFilePref (file);
        }
        
        if (output != null) {
            MIBLoadErrDialog errDialog = new MIBLoadErrDialog(this, true);
            errDialog.showMessages(output.toString());
            errDialog.setLocationRelativeTo(null);
            errDialog.setVisible(true);
            // A file that fails to parse is also dropped from the remembered list.
            prefs.removeFilePref (file);
        }
        
        if (mib != null) {
            mb.addMib(mib);
            // Remembered only after a load that worked, so the next start loads it again.
            prefs.addFilePref (file);
        }
        return mib;
    }
    
    /**
     * Returns false if the tree builder does not drop the name or if an exception occurs; returns
     * true when the builder drops it, even if the loader has no MIB by that name.
     */
    public boolean unloadMib(String mibName) {
        if(mb.unloadMib(mibName)){
            try {
                Mib mib = loader.getMib(mibName);
                if (mib != null) {
                    // The loader copy is removed only after the tree builder has accepted the
                    // unload.
                    loader.unload(mib);
                    
                    MibTree mibTree = MibTreeBuilder.getInstance().getTree();
                    DefaultTreeModel treeModel = (DefaultTreeModel) mibTree.getModel();
                    // Reloading the model rebuilds the tree view so the removed MIB's nodes go
                    // away.
                    treeModel.reload();
                    
                    // Forgets the MIB's file so the next start does not load it again.
                    prefs.removeFilePref(mib.getFile());
                    mibTree.repaint();
                }
                return true;
            }
            catch(Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    /**
     * Reuses the shared dialog; a null oidData leaves whatever source OID the dialog had before.
     */
    public void showOidAssignDialog(OIDData oidData) {
        if(oidAssignDialog == null) oidAssignDialog = OIDAssignDialog.getInstance();
        
        if(oidData!=null)oidAssignDialog.setSourceOID(oidData);
        oidAssignDialog.setIconImage(BannerImage);
        oidAssignDialog.setLocationRelativeTo(null);
        oidAssignDialog.setVisible(true);
    }
        
    /**
     * Each call creates a new dialog for the given OID, owned by the singleton window.
     */
    public void showOidDetailDialog(OIDData oidData){
        OIDDetailDialog detailDialog = new OIDDetailDialog(ZalvoVo.getInstance(), true, oidData);
        detailDialog.setIconImage(BannerImage);
        detailDialog.setLocationRelativeTo(null);
        detailDialog.setVisible(true);
    }
    
    /**
     * Enables or disables only Detail and Assign; Add, Modify, Delete and Close are not affected.
     */
    public void SwitchOIDRelatedButton(boolean b){
        DetailButton.setEnabled(b);
        AssignButton.setEnabled(b);
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        MainPanel = new JPanel();
        ImportedOIDScrollPane = new JScrollPane();
        FunctionPanel = new JPanel();
        DetailButton = new JButton();
        AssignButton = new JButton();
        MatainencePanel = new JPanel();
        AddButton = new JButton();
        ModifyButton = new JButton();
        DeleteButton = new JButton();
        CloseButton = new JButton();

        // The window close box only disposes the frame, even in application mode; only the Close
        // button exits the JVM.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        // Placeholder text; InitializeCompText replaces this and all the button captions right
        // after.
        ImportedOIDScrollPane.setBorder(BorderFactory.createTitledBorder("List of Polling OID"));

        FunctionPanel.setBorder(BorderFactory.createEtchedBorder());

        DetailButton.setFont(DefaultFont);
        DetailButton.setText("Show Details");
        DetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DetailButtonActionPerformed(evt);
            }
        });

        AssignButton.setFont(DefaultFont);
        AssignButton.setText("Assign");
        AssignButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AssignButtonActionPerformed(evt);
            }
        });

        GroupLayout FunctionPanelLayout = new GroupLayout(FunctionPanel);
        FunctionPanel.setLayout(FunctionPanelLayout);
        FunctionPanelLayout.setHorizontalGroup(
            FunctionPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(FunctionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(FunctionPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(AssignButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(DetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        FunctionPanelLayout.setVerticalGroup(
            FunctionPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(FunctionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(DetailButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(AssignButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        MatainencePanel.setBorder(BorderFactory.createEtchedBorder());

        AddButton.setFont(DefaultFont);
        AddButton.setText("Add");
        AddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AddButtonActionPerformed(evt);
            }
        });

        ModifyButton.setFont(DefaultFont);
        ModifyButton.setText("Modify");
        ModifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ModifyButtonActionPerformed(evt);
            }
        });

        DeleteButton.setFont(DefaultFont);
        DeleteButton.setText("Delete");
        DeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DeleteButtonActionPerformed(evt);
            }
        });

        GroupLayout MatainencePanelLayout = new GroupLayout(MatainencePanel);
        MatainencePanel.setLayout(MatainencePanelLayout);
        MatainencePanelLayout.setHorizontalGroup(
            MatainencePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, MatainencePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(MatainencePanelLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(DeleteButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ModifyButton, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(AddButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        MatainencePanelLayout.setVerticalGroup(
            MatainencePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(MatainencePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(AddButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(ModifyButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(DeleteButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        CloseButton.setFont(DefaultFont);
        CloseButton.setText("Close");
        CloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CloseButtonActionPerformed(evt);
            }
        });

        GroupLayout MainPanelLayout = new GroupLayout(MainPanel);
        MainPanel.setLayout(MainPanelLayout);
        MainPanelLayout.setHorizontalGroup(
            MainPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(MainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ImportedOIDScrollPane, GroupLayout.PREFERRED_SIZE, 380, GroupLayout.PREFERRED_SIZE)
                .addGroup(MainPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(MainPanelLayout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(MatainencePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(Alignment.TRAILING, MainPanelLayout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(FunctionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(MainPanelLayout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addComponent(CloseButton, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 16, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The preferred gap of 184 that can grow pushes Close to the bottom of the column, level
        // with the list's lower edge.
        MainPanelLayout.setVerticalGroup(
            MainPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(MainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(FunctionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(MatainencePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 184, Short.MAX_VALUE)
                .addComponent(CloseButton))
            .addComponent(ImportedOIDScrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(MainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(MainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the frame to its preferred layout; it is not resizable after that.
        pack();
    }

    /**
     * In application mode this ends the JVM; otherwise it only disposes the window, and the static
     * instance still points to it.
     */
    private void CloseButtonActionPerformed(ActionEvent evt) {
        if(runAsApplication)
            System.exit(0);
        else
            this.dispose();
    }

    /**
     * Add does not use the table selection; it only shows the shared add dialog.
     */
    private void AddButtonActionPerformed(ActionEvent evt) {
        if(oidAddDialog == null) oidAddDialog = OIDAddDialog.getInstance();
        oidAddDialog.setIconImage(BannerImage);
        oidAddDialog.setLocationRelativeTo(null);
        oidAddDialog.setVisible(true);
    }

    /**
     * The selected row's id picks the cached OIDData; if no entry matches the id, nothing happens.
     */
    private void AssignButtonActionPerformed(ActionEvent evt) {
        String oid_id = oidInfoTable.getOidIDofSelectedRow();
        OIDData oidData = (OIDData)oidTable.get(oid_id);
        
        if(oidData!=null){
            MXviewGETConnection connection = new MXviewGETConnection();
            MXviewCGIVars cgiVars = new MXviewCGIVars();
            
            cgiVars.setCGIType("oid_import");
            cgiVars.setCGIaction("oid_detail");
            cgiVars.setTimeout(10000);
            cgiVars.addCGIvars("oid_id", oid_id);
            
            String responseStr = connection.getContentResponse(cgiVars);
            if(responseStr!=null){
                StringReader srReader = new StringReader(responseStr);
                InputSource Datainstream = new InputSource(srReader);
                // The detail parse writes into the cached object, so the table's data is updated
                // as well.
                OID_XML_Parser.doDetailParse(Datainstream,oidData);
            }
            else{
                // A failed detail request is only printed; the assign dialog still opens with the
                // data already cached.
                System.out.println(LanguageManager.StringTable[7][0]);
            }

            // Opened whether or not the detail request worked.
            showOidAssignDialog(oidData);
        }
    }

    /**
     * Same steps as Assign, but it opens a new detail dialog at the end.
     */
    private void DetailButtonActionPerformed(ActionEvent evt) {
        String oid_id = oidInfoTable.getOidIDofSelectedRow();
        OIDData oidData = (OIDData)oidTable.get(oid_id);
        
        if(oidData!=null){
            MXviewGETConnection connection = new MXviewGETConnection();
            MXviewCGIVars cgiVars = new MXviewCGIVars();
            
            cgiVars.setCGIType("oid_import");
            cgiVars.setCGIaction("oid_detail");
            cgiVars.setTimeout(10000);
            cgiVars.addCGIvars("oid_id", oid_id);
            
            String responseStr = connection.getContentResponse(cgiVars);
            if(responseStr!=null){
                StringReader srReader = new StringReader(responseStr);
                InputSource Datainstream = new InputSource(srReader);
                OID_XML_Parser.doDetailParse(Datainstream,oidData);
            }
            else{
                System.out.println(LanguageManager.StringTable[7][0]);
            }

            showOidDetailDialog(oidData);
        }
    }

    private void DeleteButtonActionPerformed(ActionEvent evt) {
        // Asks first; any answer other than Yes, including closing the prompt, cancels before the
        // selection is read.
        int ret=JOptionPane.showConfirmDialog(this, LanguageManager.StringTable[7][1]
                , "", JOptionPane.YES_NO_OPTION);
        if(ret != JOptionPane.YES_OPTION){//delete canceled
            return;
        }
        String oid_id = oidInfoTable.getOidIDofSelectedRow();
        OIDData oidData = (OIDData)oidTable.get(oid_id);
        
        if(oidData!=null){
            /*do we need to check if exists profile bounded with this oid??*/
            MXviewGETConnection connection = new MXviewGETConnection();
            MXviewCGIVars cgiVars = new MXviewCGIVars();
            
            cgiVars.setCGIType("oid_import");
            cgiVars.setCGIaction("oid_delete");
            cgiVars.setTimeout(10000);
            cgiVars.addCGIvars("oid_id", oid_id);
            
            // A boolean is enough here, since a delete returns no data to parse.
            boolean success = connection.getSuccessResponse(cgiVars);
            if(success){
                JOptionPane.showMessageDialog(this, LanguageManager.StringTable[7][2]
                        , LanguageManager.StringTable[8][0], JOptionPane.INFORMATION_MESSAGE);
                // On success the whole list is fetched again, so the deleted row goes away and the
                // other rows keep name order.
                InitializeOIDInfos();
            }
            else{
                JOptionPane.showMessageDialog(this, LanguageManager.StringTable[7][3]+"\n"+LanguageManager.StringTable[7][16]
                        , LanguageManager.StringTable[8][1], JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Unlike Detail and Assign, the modify dialog opens only if the detail request returns a
     * response.
     */
    private void ModifyButtonActionPerformed(ActionEvent evt) {
        String oid_id = oidInfoTable.getOidIDofSelectedRow();
        OIDData oidData = (OIDData)oidTable.get(oid_id);
        
        if(oidData!=null){
            MXviewGETConnection connection = new MXviewGETConnection();
            MXviewCGIVars cgiVars = new MXviewCGIVars();
            
            cgiVars.setCGIType("oid_import");
            cgiVars.setCGIaction("oid_detail");
            cgiVars.setTimeout(10000);
            cgiVars.addCGIvars("oid_id", oid_id);
            
            String responseStr = connection.getContentResponse(cgiVars);
            if(responseStr!=null){
                StringReader srReader = new StringReader(responseStr);
                InputSource Datainstream = new InputSource(srReader);
                OID_XML_Parser.doDetailParse(Datainstream,oidData);
                OIDModifyDialog OMDialog = new OIDModifyDialog(ZalvoVo.getInstance(),true,oidData);
                OMDialog.setIconImage(BannerImage);
                OMDialog.setLocationRelativeTo(null);
                OMDialog.setVisible(true);
            }
            else{
                System.out.println(LanguageManager.StringTable[7][0]);
            }
        }
    }
    
    /**
     * Returns the table's entries sorted by the OIDData name; every value must be an OIDData, or
     * the cast in the comparator fails.
     */
    private Map.Entry[] getNameSortedEntries(java.util.Hashtable h) {
        Set set 	= h.entrySet();
        Map.Entry[] entries = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
        Arrays.sort(entries, new Comparator(){
            public int compare(Object o1, Object o2) {
                OIDData oidData1=((OIDData)((Map.Entry)o1).getValue());
                OIDData oidData2=((OIDData)((Map.Entry)o2).getValue());
                // String.compareTo compares by character code and is case-sensitive, so for the
                // names "alpha", "Zeta" and "beta" the order is "Zeta", "alpha", "beta".
                return oidData1.getname().compareTo(oidData2.getname());
            }
        });
        return entries;
    }
}
