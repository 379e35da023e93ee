package zalvovo.comp;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import zalvovo.ZalvoVo;
import zalvovo.data.OIDData;
import zalvovo.languages.LanguageManager;

/**
 * The main window's list of OIDs, one row each with its name and OID, in the order added.
 * Selecting a row enables the buttons that act on the selected OID.
 */
public class OIDTable extends JTable {
    private final DefaultTableModel model;
    /** The OID id of each row. */
    private final ArrayList<String> ids = new ArrayList<String>();

    public OIDTable() {
        model = new DefaultTableModel(new Object[] {LanguageManager.StringTable[0][7], LanguageManager.StringTable[0][8]}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        setModel(model);
        setFont(ZalvoVo.DefaultFont);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // The frame is reached through the component tree: the table is built while
                // ZalvoVo.getInstance() is still constructing it.
                ZalvoVo frame = (ZalvoVo) SwingUtilities.getWindowAncestor(OIDTable.this);
                frame.SwitchOIDRelatedButton(getSelectedRow() >= 0);
            }
        });
    }

    public void clearContents() {
        model.setRowCount(0);
        ids.clear();
    }

    public void addData(OIDData oidData) {
        ids.add(oidData.getid());
        model.addRow(new Object[] {oidData.getname(), oidData.getoidstr()});
    }

    /** The empty string, which finds no OID, when no row is selected. */
    public String getOidIDofSelectedRow() {
        int row = getSelectedRow();
        return row < 0 ? "" : ids.get(row);
    }
}
