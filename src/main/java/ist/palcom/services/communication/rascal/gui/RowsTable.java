package ist.palcom.services.communication.rascal.gui;

import jade.util.leap.ArrayList;
import jade.util.leap.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A table model whose rows any thread may change; the Swing thread shows a copy of them.
 */
abstract class RowsTable extends AbstractTableModel {
	protected List rows = new ArrayList();
	private Object[] shown = new Object[0];
	private String[] columns;

	RowsTable(String[] columns) {
		this.columns = columns;
	}

	/**
	 * @return the value shown in the given column of a row
	 */
	abstract Object valueOf(Object row, int column);

	/**
	 * Called, while holding the lock, after every change: the Swing thread shows the rows in the
	 * order of the changes.
	 */
	protected void changed() {
		final Object[] copy = rows.toArray();
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				shown = copy;
				fireTableDataChanged();
			}});
	}

	/**
	 * @return a titled, scrolling view of this table
	 */
	JComponent view(String title) {
		JScrollPane pane = new JScrollPane(new JTable(this));
		pane.setBorder(BorderFactory.createTitledBorder(title));
		return pane;
	}

	public int getRowCount() {
		return shown.length;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public Object getValueAt(int row, int column) {
		return valueOf(shown[row], column);
	}
}
