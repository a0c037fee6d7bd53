/*
 * Builds the single window, titled and labelled from AppProperties, centres it, starts it
 * minimised and then launches the Monitor timer; closing it exits the process, which stops
 * monitoring.
 */
package zensalio.foldermonitor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = 7390883757889115844L;
	
	private AppProperties properties;
	
	MainFrame(AppProperties properties) {
	    super(properties.getTitle());
    	
		// Must be set before the next lines build MainPanel, whose constructor reads the finish
		// message through this field.
		this.properties = properties;

	    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    setContentPane(new MainPanel());
	    pack();
	    
		//Centriranje na displeju
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
		Dimension frameSize = this.getSize();					
		Point framePosition = new Point();
		// pack has already fixed the size, so e.g. a 1920x1080 screen and a 300x80 frame give the
		// position (810, 500).
		framePosition.x = (screenSize.width - frameSize.width) / 2; 
		framePosition.y = (screenSize.height - frameSize.height) / 2;
		this.setLocation(framePosition);					
		this.setState(Frame.ICONIFIED); 
		this.setVisible(true);
		
		//Pokretanje monitora (tajmer koji obradjuje fajlove)
		new Monitor();
	}

	
	private class MainPanel extends JPanel {

		private static final long serialVersionUID = 960598721675942791L;
		
		MainPanel() {
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
			
		    JLabel label = new JLabel(properties.getFinishMessage());
			
			label.setBounds(0, 0, getWidth(), getHeight());
			add(label);
		}
	}
}
