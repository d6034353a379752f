/*
 * Drives a progress bar and label that belong to a Swing window. Each public method queues its
 * change with SwingUtilities.invokeLater, so it can be called from any thread, and the changes run
 * on the event dispatch thread in the order they were queued.
 */
package gui;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class StatusInfo 
{
	private JProgressBar bar;
	private JLabel text;
	
	public StatusInfo(JProgressBar p, JLabel l)
	{
		bar=p;
		text=l;
	}
	
	private void updateStatus(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}
	
	public void setIndeterminate(final String info)
	{
		updateStatus(new Runnable() {
			public void run()
			{
				bar.setIndeterminate(true);
				text.setText(info);
			}
		});
	}
	
	public void setDeterminate(final int min, final int max, final String info)
	{
		updateStatus(new Runnable() {
			public void run()
			{
				bar.setIndeterminate(false);
				bar.setMinimum(min);
				bar.setMaximum(max);
				// Each new range starts empty; setValue and setTextValue then advance it.
				bar.setValue(0);
				text.setText(info);
			}
		});
	}
	
	public void setTextValue(final int i, final String info)
	{
		updateStatus(new Runnable() {
			public void run()
			{
				bar.setValue(i);
				text.setText(info);
			}
		});
	}
	
	public void setText(final String info)
	{
		updateStatus(new Runnable() {
			public void run()
			{
				text.setText(info);
			}
		});
	}
	
	public void setValue(final int i)
	{
		updateStatus(new Runnable() {
			public void run()
			{
				bar.setValue(i);
			}
		});
	}
	
	public void setReady()
	{
		setReady("Bereit...");
	}
	
	public void setReady(final String info)
	{
		updateStatus(new Runnable() {
			public void run()
			{
				text.setText(info);
				bar.setIndeterminate(false);
				bar.setMinimum(0);
				// A range of 0 to 1 at value 1 shows the bar as full.
				bar.setMaximum(1);
				bar.setValue(1);
			}
		});
	}

}
