package de.torbenia;

import de.torbenia.gui.DropPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;

/**
 * Starts the program in the tests' working folder (target/test-work) and finds and answers its
 * windows. Every window is disposed after each test.
 */
public abstract class GuiTestBase
{

	/**
	 * Replaces configs/ by the given tables (file name and lines) and removes preferences.prp
	 */
	protected static void prepare(Map<String, String> tables) throws Exception
	{
		// Removes the stored target directory so no earlier test carries over.
		Files.deleteIfExists(Paths.get("preferences.prp"));
		Path configs = Paths.get("configs");
		if (Files.exists(configs))
		{
			// The try closes the listing stream. Files.delete fails on a non-empty subfolder.
			try (Stream<Path> files = Files.list(configs))
			{
				for (Path file : (Iterable<Path>) files::iterator)
				{
					Files.delete(file);
				}
			}
		}
		Files.createDirectories(configs);
		for (Map.Entry<String, String> table : tables.entrySet())
		{
			// The tables are written in the same windows-1252 encoding as the source files.
			Files.write(configs.resolve(table.getKey()), table.getValue().getBytes(Charset.forName("windows-1252")));
		}
	}

	/**
	 * Starts the program as its users do and returns its window
	 */
	protected static Kontenkonverter start() throws Exception
	{
		// The lookup below runs on the event thread after the events main queued. Disposed frames
		// are skipped, and get throws if no window is showing.
		Kontenkonverter.main(new String[0]);
		return onEdt(() -> (Kontenkonverter) Arrays.stream(Frame.getFrames())
				.filter(frame -> frame instanceof Kontenkonverter && frame.isShowing()).findFirst().get());
	}

	/**
	 * Drops the files on the drop area through its own TransferHandler
	 */
	protected static void drop(Kontenkonverter program, File... files) throws Exception
	{
		// Offers only the file list flavor and always returns the files given to drop.
		Transferable fileList = new Transferable()
		{
			@Override
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor)
			{
				return List.of(files);
			}
		};
		onEdt(() ->
		{
			DropPane dropPane = find(program, DropPane.class, d -> true);
			// importData is called directly, with no real drag. Such a support is not a drop, so
			// canImport sets no drop action.
			return dropPane.getTransferHandler().importData(new TransferHandler.TransferSupport(dropPane, fileList));
		});
	}

	/**
	 * Presses the folder button and answers its folder chooser with the folder
	 */
	protected static void chooseTargetDir(Kontenkonverter program, File dir) throws Exception
	{
		JButton button = onEdt(() -> find(program, JButton.class, b -> "Zielverzeichnis auswählen".equals(b.getToolTipText())));
		// invokeLater, because the chooser is modal and blocks the click until it is answered.
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser chooser = await(JFileChooser.class);
		onEdt(() ->
		{
			chooser.setSelectedFile(dir);
			chooser.approveSelection();
			return null;
		});
		// Lets the button action run on after its modal chooser
		onEdt(() -> null);
	}

	/**
	 * Runs the call on the event dispatch thread and waits for its result
	 */
	protected static <T> T onEdt(Callable<T> call) throws Exception
	{
		// The array carries the result out of the lambda. Checked exceptions are wrapped, and
		// invokeAndWait reports them as InvocationTargetException.
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				result[0] = call.call();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/**
	 * Returns the first component of the given type below root (root included) that passes the test
	 */
	protected static <T> T find(Component root, Class<T> type, Predicate<T> test)
	{
		// The search is depth-first, parent before children. It returns null if nothing matches.
		if (type.isInstance(root) && test.test(type.cast(root)))
		{
			return type.cast(root);
		}
		if (root instanceof Container)
		{
			for (Component child : ((Container) root).getComponents())
			{
				T found = find(child, type, test);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Waits until a shown dialog holds a component of the given type and returns that component
	 */
	protected static <T> T await(Class<T> type) throws Exception
	{
		// 200 tries at 50 ms wait about 10 seconds before failing.
		for (int i = 0; i < 200; i++)
		{
			// Frames are excluded so that only dialogs are searched, never the main window.
			T found = onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && !(w instanceof Frame))
					.map(w -> find(w, type, t -> true)).filter(t -> t != null).findFirst().orElse(null));
			if (found != null)
			{
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName() + " wurde nicht angezeigt");
	}

	/**
	 * Waits for a JOptionPane, answers it with the given value and returns its message
	 */
	protected static String answer(Object value) throws Exception
	{
		JOptionPane pane = await(JOptionPane.class);
		String message = onEdt(() ->
		{
			// Setting the value closes the option pane's dialog and becomes the answer its caller
			// sees.
			pane.setValue(value);
			return String.valueOf(pane.getMessage());
		});
		// Lets the action that showed the dialog run on
		onEdt(() -> null);
		return message;
	}

	/**
	 * Also called in mid-test by CloseTest before a second start.
	 */
	@AfterEach
	public void closeWindows() throws Exception
	{
		onEdt(() ->
		{
			for (Window window : Window.getWindows())
			{
				// Disposed frames stay in Frame.getFrames but are not showing, which is why start
				// filters on isShowing.
				window.dispose();
			}
			return null;
		});
	}
}
