/*
 * Starts the program by building its main window on Swing's event thread.
 */
package zensalio.foldermonitor;

import javax.swing.SwingUtilities;

public class Main {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> new MainFrame(new AppProperties()));
	}
}
