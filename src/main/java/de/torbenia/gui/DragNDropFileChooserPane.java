/*
 * Panel where files collect in a list, with a drop area on the left and, on the right, a scrolling
 * list above a button that removes the marked entries. The list model is the only store:
 * updateFileList appends to it, skipping files already listed, getSelectedFiles copies it and
 * removeFiles empties it. A selection listener enables the remove button while an entry is marked,
 * and the remove listener disables it again once the list is empty.
 */
package de.torbenia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DragNDropFileChooserPane extends JPanel
{

	/**
	 * Serializable UID
	 */
	private static final long serialVersionUID = -7853323255901471057L;

	class FileRenderer extends JLabel implements ListCellRenderer<File>
	{

		/**
		 * Serializable UID
		 */
		private static final long serialVersionUID = -4561634162585905639L;

		FileRenderer()
		{
			// Without opacity a JLabel paints no background, so the selection colour would not
			// show.
			setOpaque(true);
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends File> list, File value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			if (isSelected)
			{
				// Selected rows use a fixed dark blue instead of the list's selection background;
				// the foreground still comes from the list.
				setBackground(new Color(28, 62, 141));
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());

			}
			// Shows only the file name, not the path; a null entry renders as blank text.
			setText((value == null) ? "" : value.getName());
			setEnabled(list.isEnabled());
			setFont(list.getFont());

			Border border = null;
			if (cellHasFocus)
			{
				if (isSelected)
				{
					border = BorderFactory.createDashedBorder(Color.black);
				}
				// The border is still null here only when the focused cell is not selected, so
				// that cell gets a white dashed border and a focused selected cell keeps the black
				// one.
				if (border == null)
				{
					border = BorderFactory.createDashedBorder(Color.WHITE);
				}
			}
			else
			{
				border = new EmptyBorder(0, 0, 0, 0);
			}
			setBorder(border);

			return this;
		}

	}

	/**
	 * Receives this panel during field initialisation, which runs before the constructor body
	 * places the drop area on the west side.
	 */
	private DropPane _dropPane = new DropPane(this);

	private DefaultListModel<File> _fileModel = new DefaultListModel<File>();

	private JList<File> _fileList = new JList<File>(_fileModel);

	private JButton _removeButton;

	public DragNDropFileChooserPane()
	{
		// Set structure
		setLayout(new BorderLayout());
		setBackground(Color.black);

		// Add drop area
		add(_dropPane, BorderLayout.WEST);

		// Add remove button
		_removeButton = new JButton("Markierte entfernen");
		_removeButton.setActionCommand("Markierte entfernen");
		_removeButton.addActionListener(new RemoveListener());
		// Stays disabled until the selection listener sees a marked entry.
		_removeButton.setEnabled(false);

		JPanel removeButtonPanel = new JPanel();
		removeButtonPanel.add(_removeButton);
		removeButtonPanel.setBorder(new EmptyBorder(5, 0, 0, 0));

		// Add list
		JScrollPane listScroller = new JScrollPane(_fileList);
		
		JPanel listAndButtonPanel = new JPanel();
		listAndButtonPanel.setLayout(new BoxLayout(listAndButtonPanel, BoxLayout.Y_AXIS));
		listAndButtonPanel.add(listScroller);
		listAndButtonPanel.add(removeButtonPanel);
		
		add(listAndButtonPanel, BorderLayout.CENTER);

		// Add list selection listener
		_fileList.addListSelectionListener(new FileListListener());

		// Add custom renderer
		_fileList.setCellRenderer(new FileRenderer());
	}

	protected void updateFileList(final List<File> files)
	{
		// Append files not yet in the list; count() drives the stream
		files.stream()
				.filter(file -> !_fileModel.contains(file))
				.peek(file -> _fileModel.add(_fileModel.getSize(), file)).count();

		// Scrolls to the last row so newly appended files come into view; the remove button is
		// left as it is.
		_fileList.ensureIndexIsVisible(_fileModel.size() - 1);
	}

	protected void removeFiles()
	{
		_fileModel.clear();
	}

	/**
	 * Returns a list of the currently on the file list available files
	 * @return the list of the available files
	 */
	protected List<File> getSelectedFiles()
	{
		// Returns a new list of every file in the model, in list order, whether marked or not.
		return Collections.list(_fileModel.elements());
	}

	class RemoveListener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The marked values are fetched once before any removal, since each removal shifts the
			// indices of the rows after it.
			List<File> selectedValues = _fileList.getSelectedValuesList();
			for (File value : selectedValues)
			{
				_fileModel.removeElement(value);
				int size = _fileModel.getSize();

				if (size == 0)
				{ // Nobody's left, disable removing.		
					_removeButton.setEnabled(false);
				}
				else
				{ // Scroll towards the end of the list.
					_fileList.ensureIndexIsVisible(size - 1);
				}
			}
		}

	}

	class FileListListener implements ListSelectionListener
	{

		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			// Skips the interim events fired while a selection is still changing and reacts only
			// to the final one.
			if (e.getValueIsAdjusting())
			{
				return;
			}

			if (_fileList.getSelectedIndex() == -1)
			{
				// No selection, disable removing.
				_removeButton.setEnabled(false);
			}
			else
			{
				// Selection, enable removing.
				_removeButton.setEnabled(true);
			}
		}

	}
}
