package de.torbenia;

import de.torbenia.exception.MultipleTargetAccountException;
import de.torbenia.gui.BrandingPane;
import de.torbenia.gui.ButtonPane;
import de.torbenia.gui.FileChooserPane;
import de.torbenia.gui.StandardMenuBar;
import de.torbenia.listener.KWindowListener;
import de.torbenia.model.ReplacementEntry;
import de.torbenia.utils.Constants;
import de.torbenia.utils.Logger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class Kontenkonverter extends JFrame
{

	/**
	 * Serializable UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Preferences
	 */
	private Properties _cfg;

	/*
	 * GUI Details
	 */

	/**
	 * Menu bar
	 */
	private JMenuBar _menuBar;
	/**
	 * Top panel with logo and brand
	 */
	private BrandingPane _brandingPane;
	/**
	 * Center panel with file choosers and export config settings
	 */
	private FileChooserPane _fileChooserPane;
	/**
	 * Bottom panel with buttons
	 */
	private ButtonPane _buttonPane;

	/**
	 * Configuration files found in the 'configs' folder
	 */
	private List<String> _replacementFiles = new ArrayList<String>();

	/**
	 * Contains all replacement entries, keyed by their source account number
	 */
	private Map<Integer, ReplacementEntry> _replacements = new HashMap<Integer, ReplacementEntry>();

	/**
	 * Init kontenkonverter-application window
	 */
	private Kontenkonverter()
	{
		// Setting window title
		super("T&R Kontenkonverter");

		// Read preferences
		readConfig();

		// Set window appearance
		setWindowStyle();

		// The list is filled in walk order, so the first file found becomes the active replacement
		// table; an empty 'configs' folder ends the program like a missing one.
		updateReplacementFilesList();
		if (_replacementFiles.isEmpty())
		{
			JOptionPane.showMessageDialog(this,
					String.format("Im Verzeichnis \"%s\" wurde keine Konfigurationsdatei gefunden.", Constants.REPLACEMENT_FILES_FOLDER),
					"Fehler", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		// Loading happens before createGUI so the panes built there can read the replacements and
		// file list at construction.
		readReplacementFile(_replacementFiles.get(0));

		// Create window structure
		createGUI();
	}

	public static void main(String[] args)
	{
		// Create application window
		Kontenkonverter tassKontenkonverter = new Kontenkonverter();
		// Add listener for closing program
		tassKontenkonverter.addWindowListener(new KWindowListener());
		// Show application window
		tassKontenkonverter.setVisible(true);
	}

	/**
	 * Copies the chosen target directory into the preferences; a null path is stored as an empty
	 * string because Properties rejects null values.
	 */
	public void updateConfig()
	{
		String filePath = getFileChooserPane().getTargetDirPath();

		if (filePath == null)
		{
			filePath = "";
		}

		_cfg.put(Constants.LAST_TARGET_DIR, filePath);
	}

	/**
	 * Appends to the existing list without clearing it, so calling this twice lists every file
	 * twice. Files.walk also descends into subfolders, but only the bare file name is kept.
	 */
	public void updateReplacementFilesList()
	{

		try (Stream<Path> paths = Files.walk(Paths.get(Constants.REPLACEMENT_FILES_FOLDER)))
		{
			paths.filter(Files::isRegularFile)
					.forEach(currentFile -> _replacementFiles.add(currentFile.getFileName().toString()));
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this,
					String.format("Das Verzeichnis \"%s\" konnte nicht gefunden werden.", Constants.REPLACEMENT_FILES_FOLDER),
					"Fehler", JOptionPane.ERROR_MESSAGE);
			// A missing 'configs' folder ends the program, since nothing can be converted without
			// a replacement table.
			System.exit(0);
		}
	}

	/**
	 * Replaces the whole map, so entries from a previously loaded file never mix with the new one.
	 * Any parse error, short line or conflicting target ends the program after naming the file and
	 * line.
	 */
	public void readReplacementFile(String filename)
	{
		// Create new Map with replacements
		_replacements = new HashMap<Integer, ReplacementEntry>();

		// Get configuration file
		File replacementsFile = new File(Constants.REPLACEMENT_FILES_FOLDER + "/" + filename);

		// Save starting offset for error handling
		int currentLineNo = 1;

		// Read config file
		try (BufferedReader fileReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(replacementsFile), "windows-1252")))
		{
			// Current line of the replacement file
			String currentLine = null;

			// Read replacements as long as lines are existing
			while ((currentLine = fileReader.readLine()) != null)
			{
				// Format: 0-27;4735;37;70000
				// 0-27: booking key bandwidth
				// 4735: source account number
				// 37: booking key
				// 70000: target account number
				String[] replacementStrings = currentLine.split(";", -1);

				// Fields 1 and 3 must be integers; a line with fewer than four fields throws
				// ArrayIndexOutOfBoundsException, which is reported with its line number.
				int sourceAccountNumber = Integer.parseInt(replacementStrings[1].trim());
				int targetAccountNumber = Integer.parseInt(replacementStrings[3].trim());

				// Replacement entry for the source account, shared by all
				// lines of that account with different booking keys
				ReplacementEntry entry = null;

				// Several lines may share a source account as long as they name the same target,
				// e.g. 4735 with keys 37 and 40 both mapping to 70000.
				if (_replacements.containsKey(sourceAccountNumber))
				{
					// Assign account to currently edited conversion entry
					entry = _replacements.get(sourceAccountNumber);

					// Every line of the same source account must have the
					// same target account number
					if (entry.getTargetAccountNumber() != targetAccountNumber)
					{
						// For Example:
						// 0-27;4735;37;70000
						// aber nicht
						// 0-27;4735;37;90000
						throw new MultipleTargetAccountException();
					}
				}
				else
				{
					// Account must be added to the conversion map
					entry = new ReplacementEntry(sourceAccountNumber, targetAccountNumber);
				}

				// Add new booking entry to replacement entry
				entry.addBookingKeyMapping(replacementStrings[0], replacementStrings[2]);

				// Add replacement entry to map
				_replacements.put(sourceAccountNumber, entry);

				// Counted only after a line is fully processed, so the error dialog shows the line
				// that failed, starting at 1.
				currentLineNo++;
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this,
					String.format("Beim Lesen der Konfigurationsdatei \"%s\" ist in Zeile %d ein Fehler aufgetreten.",
							filename, currentLineNo), "Fehler",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	/**
	 * Reads the configuration file
	 */
	public void readConfig()
	{
		// Resolved against the working directory, the same path writeConfig writes to.
		File propFile = new File(Constants.CFG_FILENAME);

		// Init property object
		_cfg = new Properties();

		// Check if the configuration file exists
		if (propFile.exists() && propFile.isFile() && propFile.canRead())
		{
			// A read failure only gets logged; the program continues with whatever the Properties
			// object already holds.
			try (FileInputStream fis = new FileInputStream(propFile))
			{
				_cfg.load(fis);
			}
			catch (IOException e)
			{
				Logger.log(getClass(), e.toString());
			}
		}

	}

	/**
	 * Write the properties into the configuration file
	 */
	public void writeConfig()
	{
		File propFile = new File(Constants.CFG_FILENAME);

		// Check if write permissions are available
		// If not, log an error output
		if (propFile.exists() && (!propFile.isFile() || !propFile.canWrite()))
		{
			// A file that does not exist yet is still written, since only an existing but
			// unwritable file is refused.
			Logger.log(getClass(), "Konfiguration kann nicht geschrieben werden.");
		}

		else
		{
			// Get a file stream to the config file, closed also when writing fails
			try (FileOutputStream fos = new FileOutputStream(propFile))
			{
				// Write the properties
				_cfg.store(fos, null);
				// Flush the data to the disk
				fos.flush();
			}
			catch (IOException e)
			{
				Logger.log(getClass(), e.toString());
			}
		}
	}

	/**
	 * Returns a reference to the branding pane
	 * 
	 * @return {@link BrandingPane}
	 */
	public BrandingPane getBrandingPane()
	{
		return _brandingPane;
	}

	/**
	 * Returns a reference to the file chooser pane
	 * 
	 * @return {@link FileChooserPane}
	 */
	public FileChooserPane getFileChooserPane()
	{
		return _fileChooserPane;
	}

	/**
	 * Returns a reference to the button pane
	 * 
	 * @return {@link ButtonPane}
	 */
	public ButtonPane getButtonPane()
	{
		return _buttonPane;
	}

	/**
	 * Returns the configuration
	 * 
	 * @return {@link Properties}
	 */
	public Properties getConfiguration()
	{
		return _cfg;
	}

	/**
	 * Returns the list of possible replacement files
	 * 
	 * @return {@link List} with {@link String} objects which represent file
	 *         names
	 */
	public List<String> getReplacementFilesList()
	{
		return _replacementFiles;
	}

	/**
	 * Returns the replacements of the loaded replacement file
	 * 
	 * @return {@link Map} with {@link Integer} keys and {@link ReplacementEntry}s as values
	 */
	public Map<Integer, ReplacementEntry> getReplacements()
	{
		return _replacements;
	}

	/**
	 * Returns the config for a certain key
	 * 
	 * @param param Config-key
	 * @return Value or null (if no config exists)
	 */
	public String getConfig(String param)
	{
		// Guards calls made before readConfig has run.
		if (_cfg == null)
		{
			return null;
		}

		return _cfg.getProperty(param);
	}

	/**
	 * Sets a config for the given key
	 * 
	 * @param param Config-key
	 * @param value Config-value
	 */
	public void setConfig(String param, String value)
	{
		if (_cfg != null)
		{
			_cfg.put(param, value);
		}
	}

	/**
	 * Sets style of the window
	 */
	private void setWindowStyle()
	{
		try
		{
			// Not resizable by user
			setResizable(false);

			// On close: exit program
			setDefaultCloseOperation(EXIT_ON_CLOSE);

			// Load native look&feel
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			// Set global font settings for the application
			UIManager.put("TitledBorder.font", new Font("Tahoma", Font.BOLD, 12));
			UIManager.put("Button.font", new Font("Tahoma", Font.BOLD, 12));

			// Update the UI
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)
		{
			Logger.log(getClass(), e.toString());
		}
	}

	/**
	 * Creates the GUI
	 */
	private void createGUI()
	{
		// Add menu bar
		_menuBar = new StandardMenuBar(this);
		setJMenuBar(_menuBar);

		// Create content pane structure
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// Create branding pane (top panel)
		_brandingPane = new BrandingPane();
		contentPane.add(_brandingPane, BorderLayout.NORTH);

		// Create file chooser pane (center panel)
		_fileChooserPane = new FileChooserPane(this);
		contentPane.add(_fileChooserPane, BorderLayout.CENTER);

		// Create button pane (bottom panel)
		_buttonPane = new ButtonPane(this);
		contentPane.add(_buttonPane, BorderLayout.SOUTH);

		// Pack all panes to enforce sizes
		pack();

		// Centered on user screen
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d2 = this.getSize();
		// Centers the window on the screen; this needs pack() first so the frame size is known,
		// e.g. a 1920x1080 screen and a 600x400 window give 660,340.
		setLocation((int) d.getWidth() / 2 - (int) d2.getWidth() / 2, (int) d.getHeight() / 2 - (int) d2.getHeight() / 2);
	}
}
