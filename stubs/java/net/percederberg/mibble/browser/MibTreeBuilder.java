// Stand-in for the Mibble MIB browser's MibTreeBuilder class (not served by any registry), written
// from its callers in zalvovo: keeps the one MIB tree and adds and removes MIBs in it.
package net.percederberg.mibble.browser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.percederberg.mibble.Mib;
import net.percederberg.mibble.MibValueSymbol;

/** Holds the single MibTree; each MIB added becomes a node under its hidden root. */
public class MibTreeBuilder {

    private static MibTreeBuilder instance = null;
    private MibTree tree;

    private MibTreeBuilder() {
        tree = new MibTree(new MibNode("MIBs", null));
    }

    public static MibTreeBuilder getInstance() {
        if (instance == null) {
            instance = new MibTreeBuilder();
        }
        return instance;
    }

    public MibTree getTree() {
        return tree;
    }

    /**
     * Adds a node named after the MIB, with the MIB's symbols below it in OID order, each under
     * the symbol whose OID is its longest prefix. A MIB already in the tree is not added again.
     */
    public void addMib(Mib mib) {
        if (findMibNode(mib.getName()) != null) {
            return;
        }
        MibNode mibNode = new MibNode(mib.getName(), null);
        List<MibValueSymbol> symbols = new ArrayList<>(mib.getAllSymbols());
        // In OID order, every symbol comes after the symbols whose OIDs are its prefixes.
        symbols.sort((a, b) -> compareOids(a.getValue().toString(), b.getValue().toString()));
        HashMap<String, MibNode> nodes = new HashMap<>();
        for (MibValueSymbol symbol : symbols) {
            String oid = symbol.getValue().toString();
            MibNode parent = mibNode;
            for (int dot = oid.lastIndexOf('.'); dot > 0; dot = oid.lastIndexOf('.', dot - 1)) {
                MibNode prefixNode = nodes.get(oid.substring(0, dot));
                if (prefixNode != null) {
                    parent = prefixNode;
                    break;
                }
            }
            MibNode node = new MibNode(symbol.getName(), symbol);
            parent.add(node);
            nodes.putIfAbsent(oid, node);
        }
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        MibNode root = (MibNode) model.getRoot();
        model.insertNodeInto(mibNode, root, root.getChildCount());
        // The hidden root starts as a collapsed leaf; expanded, it shows the MIB nodes.
        tree.expandPath(new TreePath(root));
    }

    /** Removes the node of the MIB of this name; false if the tree has none. */
    public boolean unloadMib(String name) {
        MibNode mibNode = findMibNode(name);
        if (mibNode == null) {
            return false;
        }
        ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(mibNode);
        return true;
    }

    private MibNode findMibNode(String name) {
        MibNode root = (MibNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            MibNode child = (MibNode) root.getChildAt(i);
            if (child.toString().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** Compares dotted OIDs number by number; a prefix comes first. */
    private static int compareOids(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < x.length && i < y.length; i++) {
            int c = Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(x.length, y.length);
    }
}
