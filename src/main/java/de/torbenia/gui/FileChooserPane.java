package de.torbenia.gui;

import de.torbenia.Kontenkonverter;
import de.torbenia.utils.Constants;
import de.torbenia.utils.ImageLoader;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Das FileChooserPane enthält ein DragNDropFileChooserPane sowie die Bezeichnung des Zielverzeichnisses, welches der Nutzer nach Belieben ändern kann.
 */

public class FileChooserPane extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private static final Dimension STANDARD_PANEL_DIM = new Dimension(500, 50);


    private File _selectedTargetDir;


    private final DragNDropFileChooserPane _sourceFilesField;
    private final JComboBox<String> _selectReplacementFileField;
    private final JTextField _targetDirField;
    private final Kontenkonverter _owner;


    /**
     * Konstruktor: erstellt das Fenster mit allen Textfeldern und Bedienelementen.
     *
     * @param owner Referenz auf die Parent-Klasse Kontenkonverter
     */
    public FileChooserPane(Kontenkonverter owner) {

        super();

        _owner = owner;

        // An empty or missing "lastTargetDir" leaves _selectedTargetDir null, so validateEntries()
        // rejects the entry until the user picks a directory.
        if (_owner.getConfig(Constants.LAST_TARGET_DIR) != null && _owner.getConfig(Constants.LAST_TARGET_DIR).length() > 0) {
            _selectedTargetDir = new File(_owner.getConfig(Constants.LAST_TARGET_DIR));
        }

        // Content Panel
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        final Border panelBorder = new CompoundBorder(Constants.INNER_FRAME_BORDER, new TitledBorder(null, "Dateien", TitledBorder.LEFT, TitledBorder.TOP));
        setBorder(new CompoundBorder(panelBorder, Constants.INNER_FRAME_BORDER));

        // Drag&Drop-Datei-Panel
        _sourceFilesField = new DragNDropFileChooserPane();
        add(_sourceFilesField);
        add(Box.createRigidArea(new Dimension(Constants.STANDARD_GAP, Constants.STANDARD_GAP)));

        // Select Replacement File
        _selectReplacementFileField = new JComboBox<String>(_owner.getReplacementFilesList().stream().map(fileName -> fileName.split("\\.csv")[0]).toArray(i -> new String[i]));
        // Any selection change in the box reloads the chosen configuration through
        // actionPerformed.
        add(createSelectPanel("Konfiguration:", _selectReplacementFileField, Constants.SELECT_REPLACEMENT_FILE_ACTION));

        // Output directory
        _targetDirField = new JTextField("");
        // The stored directory is shown only if it still exists, but _selectedTargetDir keeps the
        // stored value either way until updateSelectedFile() next runs.
        if (_selectedTargetDir != null && _selectedTargetDir.exists()) {
            _targetDirField.setText(_selectedTargetDir.getAbsolutePath());
        }
        add(createFilePanel("Zielverzeichnis:", _targetDirField, ImageLoader.loadOpenFile(), Constants.SELECT_TARGETFILE_ACTION, "Zielverzeichnis auswählen"));

    }


    /**
     * Getter für die SourceFiles
     * @return Liste der aktuell im Drag&Drop-Feld platzierten Quelldateien
     */
    public final List<File> getSourceFiles() {

        return _sourceFilesField.getSelectedFiles();

    }


    /**
     * Getter des Zielverzeichnisses
     * @return Pfad zum Zielverzeichnis
     */
    public final String getTargetDirPath() {

        // Null means no usable directory has been chosen yet, or the text field held no existing
        // directory at the last button action.
        if (_selectedTargetDir == null) {
            return null;
        }

        return _selectedTargetDir.getAbsolutePath();

    }


    /**
     * Entfernt die bisher ausgewählten Quelldateien aus dem entsprechenden Auswahlfeld
     */
    public final void removeSourceFiles() {

        _sourceFilesField.removeFiles();

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        final String cmd = e.getActionCommand();
        final JFileChooser fileChooser = new JFileChooser();
        // Option Multi-Selection
        fileChooser.setMultiSelectionEnabled(false);

        // The user may have typed a path by hand. This must run before the branches below so the
        // chooser opens on the typed directory. A text that is not an existing directory clears
        // the selection.
        updateSelectedFile(); // Änderungen aus Textfeld übernehmen

        if (Constants.SELECT_TARGETFILE_ACTION.equals(cmd)) {

            // Directories only
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Current directory
            if (_selectedTargetDir != null) {
                fileChooser.setCurrentDirectory(_selectedTargetDir);
            }
            // Open dialog
            if (fileChooser.showOpenDialog(getParent()) == JFileChooser.APPROVE_OPTION) {
                // Replaces the selection directly and writes it back into the text field, so the
                // next updateSelectedFile() keeps it.
                _selectedTargetDir = fileChooser.getSelectedFile();
                _targetDirField.setText(_selectedTargetDir.getAbsolutePath());
            }

        } else if (Constants.SELECT_REPLACEMENT_FILE_ACTION.equals(cmd)) {

            String selectedReplacementFileName = (String) _selectReplacementFileField.getSelectedItem();
            // Puts back the ".csv" that was removed when the list was built. The name read from
            // the box must match a name from getReplacementFilesList().
            _owner.readReplacementFile (selectedReplacementFileName + ".csv");

        } else {
            System.out.println(cmd);
        }
    } /** Ende von actionPerformed() */


    /**
     * Validiert die Auswahl der Quelldateien und des Zielverzeichnisses.
     * @return <code>true</code>, wenn die Eingaben den Anforderungen entsprechen
     */
    public final boolean validateEntries() {

        if (_sourceFilesField.getSelectedFiles().isEmpty()) {
            JOptionPane.showMessageDialog(_owner, "Bitte wählen Sie mindestens eine Quelldatei aus.", "Hinweis", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        updateSelectedFile(); // Änderungen aus Textfeld übernehmen

        // Status check if directory exists and is writeable
        if (_selectedTargetDir == null || !_selectedTargetDir.exists() || !_selectedTargetDir.canWrite()) {
            JOptionPane.showMessageDialog(_owner, "Das Zielverzeichnis exisitiert nicht\noder ist nicht beschreibbar.", "Hinweis", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }


    /**
     * Aktualisiert die Dateiauswahl, wenn eine Änderung im Textfeld des Zielverzeichnisses vorgenommen wurde.
     */
    private void updateSelectedFile() {

        // An empty text gives a File with an empty path. That does not exist, so the selection
        // becomes null.
        final File file = new File(_targetDirField.getText());

        if (file.exists() && file.isDirectory()) {

            _selectedTargetDir = file;

        } else {

            _selectedTargetDir = null;

        }

    }


    /**
     * Wires the combo box to this pane's actionPerformed under the given command and stacks it
     * under a bold label.
     */
    private JPanel createSelectPanel (String label, JComboBox<String> comboBox, String cmd) {

        comboBox.setActionCommand (cmd);
        comboBox.addActionListener (this);

        final JPanel panel = new JPanel ();
        panel.setLayout (new GridLayout (0, 1));
        panel.setPreferredSize (STANDARD_PANEL_DIM);

        final JLabel descriptionLabel = new JLabel (label);
        descriptionLabel.setFont (new Font ("Tahoma", Font.BOLD, 12));
        panel.add (descriptionLabel);
        panel.add (comboBox);

        return panel;

    }

    /**
     * Erzeugt ein Label und einen Button in einem Panel
     *
     * @param label   Name des Parameters
     * @param field   Textfeld
     * @param icon    Icon des Buttons
     * @param cmd     Aktionsbezeichnung des Buttons
     * @param tooltip Tooltip des Buttons
     * @return Panel
     */
    private JPanel createFilePanel(String label, JTextField field, ImageIcon icon, String cmd, String tooltip) {

        // Inner panel:
        final JPanel innerPanel = new JPanel();
        // The text field, a 10 px gap and the icon button sit in one row. The button sends cmd to
        // actionPerformed.
        innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.LINE_AXIS));
        innerPanel.add(field);
        innerPanel.add(Box.createRigidArea(new Dimension(Constants.STANDARD_GAP, 0)));
        final JButton btn = new JButton("", icon);
        btn.setMargin(new Insets(10, 10, 10, 10));
        btn.setToolTipText(tooltip);
        btn.setActionCommand(cmd);
        btn.addActionListener(this);
        innerPanel.add(btn);

        // Outer panel:
        final JPanel outerPanel = new JPanel();
        // A single-column grid puts the label above the row at a preferred size of 500x50.
        outerPanel.setLayout(new GridLayout(0, 1));
        outerPanel.setPreferredSize(STANDARD_PANEL_DIM);
        final JLabel descriptionLabel = new JLabel(label);
        descriptionLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        outerPanel.add(descriptionLabel);
        outerPanel.add(innerPanel);

        return outerPanel;

    }


} /** Ende von FileChooserPane **/
