/*
 * Shows a MIB parser's log in a read-only dialog. The constructor builds the widgets and then
 * swaps their built-in English text for strings from row 9 of the language table. A caller passes
 * the log to showMessages, and the Close button or the title bar disposes the dialog.
 */
package zalvovo;

import zalvovo.languages.LanguageManager;

/**
 * Read-only view of the parser's log for a MIB that failed to load.
 */
public class MIBLoadErrDialog extends javax.swing.JDialog {

    /** Creates new form MIBLoadErrDialog */
    public MIBLoadErrDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        InitializeCompText();
    }

    /**
     * Must run after initComponents, since the button it sets is null before that; it overwrites
     * the placeholder text set there.
     */
    private void InitializeCompText() {
        this.setTitle(LanguageManager.StringTable[9][0]);
        CloseButton.setText(LanguageManager.StringTable[9][1]);
    }

    /** Shows the log text from its first line. */
    public void showMessages(String messages) {
        MessageTextArea.setText(messages);
        // setText can leave the caret, and with it the scroll position, at the end of the text, so
        // moving the caret to 0 keeps the top of a long log in view.
        MessageTextArea.setCaretPosition(0);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        MessageScrollPane = new javax.swing.JScrollPane();
        MessageTextArea = new javax.swing.JTextArea();
        CloseButton = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog, just as Close does, rather than only
        // hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        MessageTextArea.setEditable(false);
        MessageTextArea.setFont(ZalvoVo.DefaultFont);
        // Sixty columns by fifteen rows give the area its preferred size. The layout below gives
        // the scroll pane its own preferred size of 560 by 280 and lets it grow with the dialog.
        MessageTextArea.setColumns(60);
        MessageTextArea.setRows(15);
        MessageScrollPane.setViewportView(MessageTextArea);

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
                    .addComponent(MessageScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addComponent(CloseButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(MessageScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(CloseButton)
                .addContainerGap())
        );

        // Sizes the dialog to the layout's preferred sizes; the constructor does not show it, so
        // the caller has to place it and make it visible.
        pack();
    }

    private void CloseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    // Variables declaration
    private javax.swing.JButton CloseButton;
    private javax.swing.JScrollPane MessageScrollPane;
    private javax.swing.JTextArea MessageTextArea;
    // End of variables declaration
}
