/*
 * Builds the RASCAL control frame: a column of three fixed-size buttons, each showing a
 * sub-window, above a row of Ad-Hoc and Infrastructure status icons. The constructor stores its
 * inputs and calls initGUI. initGUI lays out and packs the frame, creates the services, policies
 * and messages windows, and then shows it. The getters expose the sub-windows and the two status
 * labels so GuiUpdater can change icons and table contents.
 */
package ist.palcom.services.communication.rascal.gui;

import ist.palcom.services.communication.rascal.core.util.LocalDevice;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is the main window of GUI. GuiUpdater does the necessary updates while the
 * user interacts with the windows.
 *
 */

public class MainWindow extends JFrame{
	/**
	 * These fields are created at the end of initGUI, after pack(). The button listeners read them
	 * when clicked, not when registered.
	 */
	ServicesWindow servicesWindow;
	PoliciesWindow policiesWindow;
	MessagesWindow messagesWindow;
	
	/**
	 * A single handler, built from the user-event handler, is shared by the services window and
	 * the policies window.
	 */
	private RascalActionHandler actionHandler;
	private LocalDevice mySelf;	

	/**
	 * This field is declared as JComponent but is always assigned a JLabel in initGUI, which is
	 * what makes the casts in the two getters hold.
	 */
	private JComponent infraField;
	private JComponent adHocField;
	
	
	public MainWindow(LocalDevice mySelf, GuiUEHandler ueHandler){
		actionHandler = new RascalActionHandler(ueHandler);
	
		// mySelf must be set before initGUI, which hands it to the ServicesWindow it creates; the
		// action handler likewise has to exist first.
		this.mySelf = mySelf;

		initGUI();
	}
	
	private void initGUI() {
		
		JButton servicesButton = new JButton("<html><center>Services</center></html>",new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/services.gif")));
		servicesButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		servicesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		servicesButton.setHorizontalTextPosition(SwingConstants.CENTER);
		// Equal minimum, preferred and maximum sizes pin each button at 110 by 60, so the
		// BoxLayout column neither stretches nor shrinks it.
		servicesButton.setMinimumSize(new Dimension(110, 60));
		servicesButton.setPreferredSize(new Dimension(110, 60));
		servicesButton.setMaximumSize(new Dimension(110, 60));
		servicesButton.setToolTipText("Services Inspector");
		
		JButton policiesButton = new JButton("<html><center>Policies</center></html>",new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/policies.gif")));
		policiesButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		policiesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		policiesButton.setHorizontalTextPosition(SwingConstants.CENTER);
		policiesButton.setMinimumSize(new Dimension(110, 60));
		policiesButton.setPreferredSize(new Dimension(110, 60));
		policiesButton.setMaximumSize(new Dimension(110, 60));
		policiesButton.setToolTipText("Policies Manager");
				
		JButton messagesButton = new JButton("<html><center>Messages</center></html>",new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/messages.gif")));
		messagesButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		messagesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		messagesButton.setHorizontalTextPosition(SwingConstants.CENTER);
		messagesButton.setMinimumSize(new Dimension(110, 60));
		messagesButton.setPreferredSize(new Dimension(110, 60));
		messagesButton.setMaximumSize(new Dimension(110, 60));
		messagesButton.setToolTipText("Messages Inspector");
		
		
		
		// Each click shows the same sub-window instance, so that window's tables keep their
		// contents between openings.
		servicesButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		    	servicesWindow.setVisible(true);
		    }});
		
		policiesButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		    	policiesWindow.setVisible(true);
		    }});
		
		messagesButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		    	messagesWindow.setVisible(true);
		    }});
		
		// In the initial state, Ad-Hoc shows the red icon and Infrastructure the green one, until
		// GuiUpdater swaps them.
		adHocField = new JLabel(new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/red.gif")));
		infraField = new JLabel(new ImageIcon(ClassLoader.getSystemResource("ist/palcom/services/communication/rascal/images/green.gif")));
		
		 JLabel adHocLabel = new JLabel("Ad-Hoc");
	     adHocLabel.setLabelFor(adHocField);
	     JLabel infraLabel = new JLabel("Infrastructure");
	     infraLabel.setLabelFor(infraField);

	     // Text labels go in the left column and their icons in the right, in the same
	     // top-to-bottom order, so each label lines up with its icon by position.
	     JPanel leftPane = new JPanel();
	     leftPane.setLayout(new BoxLayout(leftPane, BoxLayout.Y_AXIS));
	     leftPane.add(adHocLabel);
	     leftPane.add(infraLabel);
	     
	     JPanel rightPane = new JPanel();
	     rightPane.setLayout(new BoxLayout(rightPane, BoxLayout.Y_AXIS));
	     rightPane.add(adHocField);
	     rightPane.add(infraField);
	     
	     JPanel windowPane = new JPanel();
	     windowPane.setLayout(new BoxLayout(windowPane, BoxLayout.PAGE_AXIS));
	     windowPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	     
	     JPanel connectionPane = new JPanel();
	     connectionPane.setLayout(new BoxLayout(connectionPane, BoxLayout.X_AXIS));
	     connectionPane.add(leftPane);
	     connectionPane.add(Box.createRigidArea(new Dimension(10,0)));
	     connectionPane.add(rightPane);
	     
		// The buttons, separated by 10-pixel rigid gaps, sit above the connection status row, and
		// the empty border adds a 10-pixel margin on every side.
		windowPane.add(servicesButton);
		windowPane.add(Box.createRigidArea(new Dimension(0,10)));
		windowPane.add(policiesButton);
		windowPane.add(Box.createRigidArea(new Dimension(0,10)));
		windowPane.add(messagesButton);
		windowPane.add(Box.createRigidArea(new Dimension(0,10)));	
		windowPane.add(connectionPane);
		
		getContentPane().add(windowPane);
		
		// The frame is sized once by pack() and cannot be resized, so it keeps the size fitted to
		// these components.
		setResizable(false);
		setTitle("RASCAL");
	    pack();
	    // The sub-windows are built before the frame becomes visible, so no click or GuiUpdater
	    // call finds them missing.
	 	servicesWindow = new ServicesWindow(mySelf,actionHandler);
	    policiesWindow = new PoliciesWindow(actionHandler);
	    messagesWindow = new MessagesWindow();
	    setVisible(true);	
	}

	/**
	 * This only hides the frame; it is not disposed and the sub-windows are left as they are, so
	 * setVisible(true) could show it again.
	 */
	public void takeDownGui(){
		setVisible(false);  
	}

	/**
	 * @return Returns the infraField.
	 */
	public JLabel getInfraField() {
		return (JLabel)infraField;
	}

	/**
	 * @return Returns the adHocField.
	 */
	public JLabel getAdHocField() {
		return (JLabel)adHocField;
	}


	/**
	 * @return Returns the policiesWindow.
	 */
	public PoliciesWindow getPoliciesWindow() {
		return policiesWindow;
	}


	/**
	 * @return the messagesWindow
	 */
	public MessagesWindow getMessagesWindow() {
		return messagesWindow;
	}


	/**
	 * @return the servicesWindow
	 */
	public ServicesWindow getServicesWindow() {
		return servicesWindow;
	}

	

}
