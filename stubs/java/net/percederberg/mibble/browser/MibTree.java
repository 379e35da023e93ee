// Stand-in for the Mibble MIB browser's MibTree class (not served by any registry), written from
// its callers in zalvovo: the tree view of the loaded MIBs.
package net.percederberg.mibble.browser;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/** A tree of MibNodes whose root is hidden, so each loaded MIB shows as a top-level node. */
public class MibTree extends JTree {

    public MibTree(MibNode root) {
        super(new DefaultTreeModel(root));
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /** The callback is told the selected node, or null, on each selection change. */
    public void addMibTreeSelectionCallback(final MibTreeSelectionCallback callback) {
        addTreeSelectionListener(e -> callback.updateSelectedNode((MibNode) getLastSelectedPathComponent()));
    }
}
