/*
 * Builds the application's menu bar with a single "Hilfe" menu holding an about item and an exit
 * item, separated by a line. Both items carry an action command from Constants and register this
 * bar as their listener, so every click arrives in actionPerformed. There the command string
 * selects the reaction: the about item opens an AboutDialog owned by the Kontenkonverter passed to
 * the constructor, and the exit item ends the process.
 */
package de.torbenia.gui;

import de.torbenia.Kontenkonverter;
import de.torbenia.utils.Constants;
import de.torbenia.utils.ImageLoader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Klasse implementiert die Menüleiste am Applikationsfenster.
 */

public class StandardMenuBar extends JMenuBar implements ActionListener {

    private static final long serialVersionUID = 1L;


    private final Kontenkonverter _owner;


    /**
     * Konstruiert die Menüleiste.
     * (Erzeugt Menüpunkte und setzt Accelerators.)
     *
     * @param owner Übergeordnetes Widget
     */
    public StandardMenuBar(Kontenkonverter owner) {

        super();

        _owner = owner;

        // Menu options
        setOpaque(true);
        setBackground(Color.cyan);

        // One variable is reused for both items; each item is fully configured and added to the
        // menu before the variable is overwritten.
        JMenuItem menuItem;

        // Create the menu
        final JMenu menu = new JMenu("Hilfe");
        menu.setMnemonic(KeyEvent.VK_D);
        menu.getAccessibleContext().setAccessibleDescription("Hilfemenü");
        add(menu);

        // A grouped set of items
        menuItem = new JMenuItem("Über", ImageLoader.loadQuestionmark());
        menuItem.setMnemonic(KeyEvent.VK_U);
        menuItem.setActionCommand(Constants.APP_ABOUT);
        // The accelerator fires the item with Alt plus the key even while the menu is closed; the
        // exit item below uses Alt+B the same way.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.ALT_MASK));
        menuItem.getAccessibleContext().setAccessibleDescription("Informationen zur Applikation");
        menuItem.addActionListener(this);
        menu.add(menuItem);
        menu.addSeparator();
        menuItem = new JMenuItem("Beenden", ImageLoader.loadExit());
        menuItem.setMnemonic(KeyEvent.VK_B);
        menuItem.setActionCommand(Constants.APP_CLOSE);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.ALT_MASK));
        menuItem.getAccessibleContext().setAccessibleDescription("Applikation beenden");
        menuItem.addActionListener(this);
        menu.add(menuItem);

    } /** Ende von StandardMenuBar() **/


    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        final String cmd = e.getActionCommand();

        // The comparison uses the command set on the item, not its visible label, so renaming
        // "Über" does not change this dispatch.
        if (cmd.equals(Constants.APP_ABOUT)) {

            // Open "about" modal dialog
            final AboutDialog dlg = new AboutDialog(_owner);
            dlg.setVisible(true);

        } else if (cmd.equals(Constants.APP_CLOSE)) {

            // Status 0 ends the JVM at once; nothing else runs in this method before it.
            System.exit(0);

        } else {

            System.out.println(cmd);

        }

    } /** Ende von actionPerformed() **/

} /** Ende von StandardMenuBar **/
