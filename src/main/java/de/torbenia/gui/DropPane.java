package de.torbenia.gui;

import de.torbenia.utils.Logger;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

/**
 * Drop target for files; dropped lists go to the owner's file list, which keeps their order.
 */
public class DropPane extends JLabel
{

	/**
	 * Serializable UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Parent object holding the file list
	 */
	private final DragNDropFileChooserPane _owner;

	/**
	 * Creates the drop area
	 * 
	 * @param owner Parent object holding the file list
	 */
	public DropPane(DragNDropFileChooserPane owner)
	{
		super("Dateien hier ablegen", SwingConstants.CENTER);

		// Save parent object
		_owner = owner;

		// This size keeps the drop area visible even while its text is short.
		setPreferredSize(new Dimension(170, 100));
		setOpaque(true);
		setBorder(BorderFactory.createDashedBorder(null, 2, 4, 2, false));

		setTransferHandler(new FileDropHandler());
	}

	/**
	 * Accepts file lists dropped from other programs and hands them to the file list
	 */
	class FileDropHandler extends TransferHandler
	{

		/**
		 * Serializable UID
		 */
		private static final long serialVersionUID = 1L;

		@Override
		public boolean canImport(TransferSupport support)
		{
			// Dropped files are only read, so the source program must not move them away
			if (support.isDrop() && (support.getSourceDropActions() & COPY) != 0)
			{
				support.setDropAction(COPY);
			}

			return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		}

		@Override
		@SuppressWarnings("unchecked")
		public boolean importData(TransferSupport support)
		{
			// importData can be called without a prior canImport, as the tests do, so the flavor
			// is checked again here.
			if (!canImport(support))
			{
				return false;
			}

			try
			{
				// The cast matches javaFileListFlavor. The whole dropped list is handed over in
				// one call.
				_owner.updateFileList((List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
				return true;
			}
			catch (Exception e)
			{
				// A failed transfer is only logged. The file list stays as it was and the drop is
				// reported as rejected.
				Logger.log(getClass(), e.toString());
				return false;
			}
		}
	}
}
