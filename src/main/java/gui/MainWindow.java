/*
 * Main Swing window that ties the scan, the selection table and the export together. Picking a
 * game folder starts TF_directory.analyseTFdirForMods on a worker thread, and fillTable is then
 * posted back to the event thread; changing the category also calls fillTable. fillTable replaces
 * the selection field with a new selectionTable built from TF_directory.TFmods(), and the tick
 * buttons and both export buttons use whichever table is current.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import export.Export;
import tf.TF_directory;

/**
 * The program's window: choose the game folder, scan it, tick the mods of a category and export
 * their models.
 */
public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	private JProgressBar progressBar = new JProgressBar();
	private JLabel statusLabel = new JLabel();
	private StatusInfo statusInfo = new StatusInfo(progressBar, statusLabel);
	private JCheckBox removeOldVersions = new JCheckBox("Alte Versionen entfernen", true);
	private JComboBox<Category> category = new JComboBox<Category>(Category.values());
	private JTable table = new JTable();
	/**
	 * Swapped for a new model on every fillTable; the constructor sets it once, so the buttons
	 * never see it null.
	 */
	private selectionTable selection;

	public MainWindow() {
		super("TF Modell-Export");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton selectDir = new JButton("Spielverzeichnis wählen...");
		selectDir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectDirectory();
			}
		});
		top.add(selectDir);
		top.add(removeOldVersions);
		top.add(new JLabel("Kategorie:"));
		category.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillTable();
			}
		});
		top.add(category);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// TWO ticks all, ONE unticks all and THREE inverts, matching the button labels.
		addSelectButton(buttons, "Alle", TriState.TWO);
		addSelectButton(buttons, "Keine", TriState.ONE);
		addSelectButton(buttons, "Umkehren", TriState.THREE);
		addExportButton(buttons, "Export CSV...", false);
		addExportButton(buttons, "Export BB-Code...", true);

		JPanel status = new JPanel(new BorderLayout());
		status.add(progressBar, BorderLayout.WEST);
		status.add(statusLabel, BorderLayout.CENTER);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(buttons, BorderLayout.NORTH);
		bottom.add(status, BorderLayout.SOUTH);

		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		// Fills the table before anything else can touch selection, from whatever TFmods holds at
		// that moment.
		fillTable();
		statusInfo.setReady();
		setSize(800, 500);
	}

	private void addSelectButton(JPanel panel, String text, final TriState state) {
		JButton b = new JButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// fireTableDataChanged makes the JTable repaint the rows that selectAll changed.
				selection.selectAll(state);
				selection.fireTableDataChanged();
			}
		});
		panel.add(b);
	}

	private void addExportButton(JPanel panel, String text, final boolean bbCode) {
		JButton b = new JButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				export(bbCode);
			}
		});
		panel.add(b);
	}

	private void selectDirectory() {
		// ONE starts the scan, TWO reports that the folder is not a game folder, and THREE does
		// nothing.
		switch (TF_directory.selectTFdirectory()) {
		case ONE:
			// The checkbox is read here on the event thread, before the worker starts, so a later
			// click does not change this scan.
			final boolean removeOld = removeOldVersions.isSelected();
			new Thread(new Runnable() {
				public void run() {
					TF_directory.analyseTFdirForMods(removeOld, statusInfo);
					statusInfo.setReady();
					// Only fillTable is posted to the event thread because it replaces the table
					// model; statusInfo.setReady is called straight from the worker.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							fillTable();
						}
					});
				}
			}).start();
			break;
		case TWO:
			JOptionPane.showMessageDialog(this, "Das gewählte Verzeichnis ist kein Train Fever Verzeichnis.", "Fehler", JOptionPane.ERROR_MESSAGE);
			break;
		case THREE:
			break;
		}
	}

	/**
	 * Mods the user had unticked stay unticked in the new table.
	 */
	private void fillTable() {
		selectionTable newSelection = new selectionTable(TF_directory.TFmods(), (Category) category.getSelectedItem());
		if (selection != null)
			newSelection.select(TriState.ONE, selection.getDeselectedMods());
		selection = newSelection;
		table.setModel(selection);
		selectionTable.resizeColumnWidth(table);
	}

	private void export(boolean bbCode) {
		Category c = (Category) category.getSelectedItem();
		JFileChooser fc = new JFileChooser();
		// Suggests the lower-case category name, e.g. VEHICLE as BB code becomes vehicle.txt.
		fc.setSelectedFile(new File(c.name().toLowerCase() + (bbCode ? ".txt" : ".csv")));
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			// Written on the event thread, so the window waits until the file is done; only the
			// ticked mods of the current table are written.
			Export.write(fc.getSelectedFile(), c, selection.getSelectedMods(), bbCode);
			statusInfo.setReady("Export fertig: " + fc.getSelectedFile().getAbsolutePath());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Export fehlgeschlagen: " + e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void main(String[] args) {
		// The window is built on the event thread, as Swing expects.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new MainWindow().setVisible(true);
			}
		});
	}
}
