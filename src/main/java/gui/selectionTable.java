/*
 * Table model for a Swing table listing the mods that have models in a given category, each with a
 * checkbox. The constructor copies the mods into a row array: column 0 holds the selection flag,
 * columns 1 to 5 show details, and a seventh column holds the Mod itself without showing it. The
 * select methods and the two getters read and write the flag by row, and resizeColumnWidth fits
 * column widths to the rendered cells.
 */
package gui;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import tf.mods.Mod;

public class selectionTable extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	private Object[][] data;
    /**
     * Only six names, so getColumnCount keeps the Mod column at index colMod out of the view.
     */
    private String[] columnNames= { 
    		"", "Name", "Version", "ID", "Models", "Ordner",
	    };
    
    private final int colMod=6;
    

	public selectionTable(ArrayList<Mod> mods, Category category)
	{
		// The first pass counts mods with at least one model to size the array; the second fills
		// it from the last row backward, so rows come out in reverse order: mods A, B, C with 2, 0
		// and 5 models give rows C then A.
		int[] numModels=new int[mods.size()];
		int modCount=0;
		for (int i=0; i<mods.size();i++)
		{
			numModels[i]=mods.get(i).getModels(category).size();
			if (numModels[i]>0)
				modCount++;
		}
		
		data=new Object[modCount][];
		for (int i=0; i<mods.size(); i++)
		{
			if (numModels[i]>0)
			{
				modCount--;
				data[modCount]=new Object[7];
				// Every row starts selected.
				data[modCount][0]=new Boolean(true);
				data[modCount][1]=mods.get(i).getInfo().name("de");
				data[modCount][2]=mods.get(i).getInfo().version();
				data[modCount][3]=mods.get(i).getInfo().tfnetId();
				data[modCount][4]=numModels[i];
				data[modCount][5]=mods.get(i).getModIdent();
				data[modCount][colMod]=mods.get(i);
			}
		}
	}		
    
    public int getColumnCount() 
    {
        return columnNames.length;
    }

    public int getRowCount()
    { 
        return data.length;
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) 
    {
    	return data[row][col];
    }

    @SuppressWarnings("unchecked")
	public Class getColumnClass(int c)
    {
        // The class of each column comes from row 0; for column 0 it is Boolean, which JTable
        // shows as a checkbox.
        return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col)
    {
    	// Only the checkbox column can be edited.
    	if (col==0)
    		return true;
    	else
    		return false;
    }

    public void setValueAt(Object value, int row, int col)
    {
        data[row][col] = value;
        // Fires the update so the view repaints the changed cell.
        fireTableCellUpdated(row, col);
    }
    
    public static void resizeColumnWidth(JTable table) 
    {
        // Auto resize is turned off so the widths set below are kept; each column gets the widest
        // rendered cell plus one pixel, with a minimum of 25.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        final TableColumnModel columnModel = table.getColumnModel();
        for (int column = 0; column < table.getColumnCount(); column++) {
            int width = 25; 
            for (int row = 0; row < table.getRowCount(); row++) {
                TableCellRenderer renderer = table.getCellRenderer(row, column);
                Component comp = table.prepareRenderer(renderer, row, column);
                width = Math.max(comp.getPreferredSize().width +1 , width);
            }
            columnModel.getColumn(column).setPreferredWidth(width);
        }
    }
    
    private void select(TriState b, int i)
    {
    	// ONE clears the flag, TWO sets it and THREE flips it.
    	switch(b)
    	{
    	case ONE:
    		data[i][0]=new Boolean(false);
    		break;
    	case TWO:
    		data[i][0]=new Boolean(true);
    		break;
    	case THREE:
    		data[i][0]=!((Boolean) data[i][0]);
    		break;
    	}
    }
    
    public void selectAll(TriState b)
    {
    	for (int i=0; i<data.length;i++)
    		select(b, i);
    }
    
    public void select(TriState b, ArrayList<Mod> modsSelected)
    {
    	for (int i=0; i<data.length;i++)
		{
    		// contains compares with equals against the Mod in the hidden column; listed mods that
    		// have no row are ignored.
    		if (modsSelected.contains(data[i][colMod]))
    			select(b, i);
		}   	
    }
    
    public final ArrayList<Mod> getSelectedMods()
    {
    	ArrayList<Mod> sel = new ArrayList<Mod>();
    	for (int i=0; i<data.length; i++)
    	{
    		if ((Boolean) data[i][0])
    			sel.add((Mod) data[i][colMod]);
    	}
    	return sel;
    }
    
    public final ArrayList<Mod> getDeselectedMods()
    {
    	ArrayList<Mod> sel = new ArrayList<Mod>();
    	for (int i=0; i<data.length; i++)
    	{
    		if (!((Boolean) data[i][0]))
    			sel.add((Mod) data[i][colMod]);
    	}
    	return sel;
    }
}
