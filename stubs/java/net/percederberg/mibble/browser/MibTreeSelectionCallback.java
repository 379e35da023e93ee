// Stand-in for the Mibble MIB browser's MibTreeSelectionCallback interface (not served by any
// registry), written from its callers in zalvovo.
package net.percederberg.mibble.browser;

/** Told of each selection change in a MibTree. */
public interface MibTreeSelectionCallback {

    /** Called with the selected node, or null when nothing is selected. */
    void updateSelectedNode(MibNode node);
}
