/*
 * Builds and shows a settings window filled from the SettingHandler of the given SwingTail, and
 * writes the edited values back when Save is pressed. The constructor loads the current values
 * into the text fields and list selections, stacks one panel per setting in a vertical BoxLayout
 * and makes the dialog visible. actionPerformed serves both the Browse and Save buttons, telling
 * them apart by event source. Browse only fills the directory field; nothing reaches
 * settingHandler until Save, which checks the numbers, rebuilds the font, restyles the active
 * filters, calls saveSettings and then hides the dialog.
 */
package se.norrotra.swingtail;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class SettingsDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID=2897462460185997990L;

	/**
	 * Content pane captured at construction; mainPanel is placed in its centre at the end of the
	 * constructor.
	 */
	private final Container cont=getContentPane();
	
	/**
	 * Created anew on each Browse click, so it always opens at the saved default directory, not at
	 * the directory last picked in this dialog.
	 */
	private JFileChooser fileChooser;
	
	/**
	 * A fixed label width of 100 px keeps the text fields of the single-line rows lined up in one
	 * column.
	 */
	private static final Dimension LABELSIZE=new Dimension(100,25);
	/**
	 * Single rows may stretch to any practical width but stay 35 px high, so the vertical
	 * BoxLayout in mainPanel hands spare height to the font panel, which has no maximum size.
	 */
	private static final Dimension SINGLEROWMAXIMUMSIZE=new Dimension(5000,35);
	private static final Dimension SINGLEROWMINIMUMSIZE=new Dimension(400,35);
	private static final EmptyBorder STANDARDBORDER= new EmptyBorder(5,5,5,5);
	
	private final JPanel mainPanel=new JPanel();
	
	private final JPanel rowsToReadPanel=new JPanel();
	private final JPanel rowsToShowPanel=new JPanel();
	private final JPanel pollTimePanel=new JPanel();
	private final JPanel defaultDirectoryPanel=new JPanel();
	private final JPanel defaultDirectoryTextFieldPanel=new JPanel();
	
	private final JPanel fontPanel=new JPanel();
	private final JPanel fontLabelPanel=new JPanel();
	private final JPanel fontSelectionPanel = new JPanel();
	
	private final JPanel fontListScrollPanePanel=new JPanel();
	private final JPanel buttonPanel=new JPanel();
	
	private final JScrollPane fontListScrollPane;
	private final JScrollPane fontSizeListScrollPane;
	
	private final JLabel rowsToReadLabel=new JLabel("Initial Buffer:");
	private final JLabel rowsToShowLabel=new JLabel("Row Buffer:");
	private final JLabel polltimeLabel=new JLabel("Polltime in ms:");
	private final JLabel fontLabel=new JLabel("Font:");
	private final JLabel defaultDirectoryLabel=new JLabel("Default directory:");
	
	private final JTextField rowsToReadTextField=new JTextField();
	private final JTextField rowsToShowTextField=new JTextField();
	private final JTextField polltimeTextField=new JTextField();
	
	private final JList fontList;
	private final JList fontSizeList;

	private final JTextField defaultDirectoryTextField=new JTextField();
	private final JButton defaultDirectoryButton=new JButton("Browse...");
	
	private final JButton saveButton = new JButton("Save");

	private final SettingHandler settingHandler;
	
	/**
	 * These arrays are the list contents, so a selected list index is read back through them on
	 * Save; the lists and arrays must stay in the same order.
	 */
	private final String[] fontsName;
	private final Integer[] fontsSize;
	
	public SettingsDialog(SwingTail swingTail){		
		this.settingHandler=swingTail.getSettinghandler();
		
		// The font choices are the font families installed on the local machine when the dialog
		// opens.
		GraphicsEnvironment env=GraphicsEnvironment.getLocalGraphicsEnvironment();
		fontsName=env.getAvailableFontFamilyNames();
		// Sizes 8 to 22 in steps of one; a saved size outside this range, such as 24, leaves index
		// 2 (size 10) selected, so Save then writes size 10 unless another size is picked.
		fontsSize=new Integer[]{8,9,10,11,12,13,14,15,16,17,18,19,20,21,22};
		
		fontList=new JList(fontsName);
		fontSizeList=new JList(fontsSize);
		
		
		//rows to read
		rowsToReadLabel.setPreferredSize(LABELSIZE);
		// Each text field starts with the current value and is parsed back only on Save.
		rowsToReadTextField.setText(String.valueOf(settingHandler.getRowsToRead()));
		rowsToReadPanel.setMinimumSize(SINGLEROWMINIMUMSIZE);
		rowsToReadPanel.setMaximumSize(SINGLEROWMAXIMUMSIZE);
		rowsToReadPanel.setLayout(new BoxLayout(rowsToReadPanel,BoxLayout.X_AXIS));
		rowsToReadPanel.setBorder(STANDARDBORDER);
		rowsToReadPanel.add(rowsToReadLabel);
		rowsToReadPanel.add(rowsToReadTextField);
		
		//rows to show
		rowsToShowLabel.setPreferredSize(LABELSIZE);
		rowsToShowTextField.setText(String.valueOf(settingHandler.getRowsToShow()));
		rowsToShowPanel.setMinimumSize(SINGLEROWMINIMUMSIZE);
		rowsToShowPanel.setMaximumSize(SINGLEROWMAXIMUMSIZE);
		rowsToShowPanel.setLayout(new BoxLayout(rowsToShowPanel,BoxLayout.X_AXIS));
		rowsToShowPanel.setBorder(STANDARDBORDER);
		rowsToShowPanel.add(rowsToShowLabel);
		rowsToShowPanel.add(rowsToShowTextField);
		
		//poll time
		polltimeLabel.setPreferredSize(LABELSIZE);
		polltimeTextField.setText(String.valueOf(settingHandler.getPolltimeMS()));
		pollTimePanel.setMinimumSize(SINGLEROWMINIMUMSIZE);
		pollTimePanel.setMaximumSize(SINGLEROWMAXIMUMSIZE);
		pollTimePanel.setLayout(new BoxLayout(pollTimePanel,BoxLayout.X_AXIS));
		pollTimePanel.setBorder(STANDARDBORDER);
		pollTimePanel.add(polltimeLabel);
		pollTimePanel.add(polltimeTextField);
		
		//default directory
		defaultDirectoryLabel.setMinimumSize(LABELSIZE);
		defaultDirectoryLabel.setPreferredSize(LABELSIZE);		
		defaultDirectoryTextField.setText(settingHandler.getDefaultDirectory());
		// The 5 px right padding separates the directory field from the Browse button.
		defaultDirectoryTextFieldPanel.setBorder(new EmptyBorder(0,0,0,5));
		defaultDirectoryTextFieldPanel.setLayout(new BoxLayout(defaultDirectoryTextFieldPanel,BoxLayout.X_AXIS));
		defaultDirectoryTextFieldPanel.add(defaultDirectoryTextField);
		// The dialog itself listens to both buttons; actionPerformed tells them apart by event
		// source.
		defaultDirectoryButton.addActionListener(this);
		defaultDirectoryPanel.setMinimumSize(SINGLEROWMINIMUMSIZE);
		defaultDirectoryPanel.setMaximumSize(SINGLEROWMAXIMUMSIZE);
		defaultDirectoryPanel.setLayout(new BoxLayout(defaultDirectoryPanel,BoxLayout.X_AXIS));
		defaultDirectoryPanel.setBorder(STANDARDBORDER);
		defaultDirectoryPanel.add(defaultDirectoryLabel);
		defaultDirectoryPanel.add(defaultDirectoryTextFieldPanel);
		defaultDirectoryPanel.add(defaultDirectoryButton);
		
		//font list
		fontList.setSelectedIndex(0);
		for(String element: fontsName){
			if(element.equalsIgnoreCase(settingHandler.getFont().getName())){
				fontList.setSelectedValue(element, true);
				fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				break;
			}
		}
		
		//font size list
		fontSizeList.setSelectedIndex(2);
		for(int i=0;i<fontsSize.length;i++){
			if(fontsSize[i].equals(settingHandler.getFont().getSize())){
				fontSizeList.setSelectedIndex(i);
				break;
			}
		}
		
		//Font panel
		fontLabel.setPreferredSize(LABELSIZE);
		fontListScrollPane=new JScrollPane(fontList);
		fontListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Vertical scrollbars are always shown and horizontal ones never, so long font names are
		// cut off instead of scrolled sideways.
		fontListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		fontListScrollPanePanel.setBorder(new EmptyBorder(0,0,0,10));
		fontListScrollPanePanel.setLayout(new BoxLayout(fontListScrollPanePanel,BoxLayout.X_AXIS));
		fontListScrollPanePanel.add(fontListScrollPane);
		fontSizeListScrollPane=new JScrollPane(fontSizeList);
		fontSizeListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		fontSizeListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		fontLabelPanel.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
		fontLabelPanel.add(fontLabel);
		// Caps the label column at 300 px wide so the two lists share the remaining width.
		fontLabelPanel.setMaximumSize(new Dimension(300,5000));
		fontSelectionPanel.setLayout(new BoxLayout(fontSelectionPanel,BoxLayout.X_AXIS));
		fontSelectionPanel.add(fontListScrollPanePanel);
		fontSelectionPanel.add(fontSizeListScrollPane);
		fontPanel.setLayout(new BoxLayout(fontPanel,BoxLayout.X_AXIS));
		fontPanel.setBorder(STANDARDBORDER);
		fontPanel.add(fontLabelPanel);
		fontPanel.add(fontSelectionPanel);
		
		//buttonpanel
		saveButton.addActionListener(this);
		// A new JPanel uses FlowLayout by default, so this cast holds; right alignment puts Save
		// at the right edge.
		final FlowLayout buttonPanelFlowLayout=(FlowLayout)buttonPanel.getLayout();
		buttonPanelFlowLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setMinimumSize(SINGLEROWMINIMUMSIZE);
		buttonPanel.setMaximumSize(SINGLEROWMAXIMUMSIZE);
		buttonPanel.add(saveButton);
		
		//main panel
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.PAGE_AXIS));
		mainPanel.add(rowsToReadPanel);
		mainPanel.add(rowsToShowPanel);
		mainPanel.add(pollTimePanel);
		mainPanel.add(defaultDirectoryPanel);
		mainPanel.add(fontPanel);
		mainPanel.add(buttonPanel);
		
		//main components
		cont.add(mainPanel,BorderLayout.CENTER);
		
		
		//dialog settings
		this.setIconImages(swingTail.getIconImages());
		this.setTitle("SwingTail - Settings");
		// Moves the dialog 100 px right and 100 px down from the location it has before being
		// shown.
		Point point=getLocation();
		point.x+=100;
		point.y+=100;
		setLocation(point);
		this.setMinimumSize(new Dimension(540,420));
		this.setPreferredSize(new Dimension(540,420));
		this.setResizable(true);
		// Closing through the window frame disposes the dialog without saving anything; Save only
		// hides it.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setVisible(true);
		this.setAlwaysOnTop(true);
	}

	public void actionPerformed(ActionEvent e){
		// Browse only fills the text field; the chosen directory reaches settingHandler on Save.
		if(e.getSource().equals(defaultDirectoryButton)){
			fileChooser=new JFileChooser(settingHandler.getDefaultDirectory());
			  fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			  // The chooser is shown relative to mainPanel; cancelling leaves the text field
			  // unchanged.
			  int result=fileChooser.showOpenDialog(mainPanel);
			  if(result==JFileChooser.APPROVE_OPTION){
			    defaultDirectoryTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
			  }	
		}
		
		else if(e.getSource().equals(saveButton)){
			// Each number is handled on its own: an empty field is skipped, text such as 12a fails
			// to parse and is only printed, and a negative value such as -5 is ignored, so that
			// setting keeps its old value while the other fields are still applied.
			if(!rowsToReadTextField.getText().equals("")){
				try{
					int rows=Integer.parseInt(rowsToReadTextField.getText());
					if(rows>=0) settingHandler.setRowsToRead(rows);
				}catch(NumberFormatException nfe){
					nfe.printStackTrace();
				}
			}
			if(!rowsToShowTextField.getText().equals("")){
				try{
					int rows=Integer.parseInt(rowsToShowTextField.getText());
					if(rows>=0) settingHandler.setRowsToShow(rows);
				}catch(NumberFormatException nfe){
					nfe.printStackTrace();
				}
			}
			if(!polltimeTextField.getText().equals("")){
				try{
					int pollTime=Integer.parseInt(polltimeTextField.getText());
					if(pollTime>=0) settingHandler.setPolltimeMS(pollTime);
				}catch(NumberFormatException nfe){
					nfe.printStackTrace();
				}
			}
			
			// The font is built from both lists' selections in PLAIN style; with no size selected the
			// current size is kept. Every active filter is then restyled with it, so existing
			// highlighting picks up the new font.
			if(!fontList.isSelectionEmpty()){
				// The font name is looked up by list index in fontsName, the array the list was
				// built from.
				final Font font=new Font(fontsName[fontList.getSelectedIndex()],Font.PLAIN,fontSizeList.isSelectionEmpty()?settingHandler.getFont().getSize():fontsSize[fontSizeList.getSelectedIndex()]);
				settingHandler.setFont(font);
		        for (Filter filter: settingHandler.getActiveFilters()){
		            filter.initStyle(settingHandler.getStyleContext(),font);
		        }
			}
			
			// Stored as typed, without any check, even when the field is empty.
			settingHandler.setDefaultDirectory(defaultDirectoryTextField.getText());
			// Called after all setters, so it sees every updated value.
			settingHandler.saveSettings();
			// Hidden, not disposed, so the dialog object and its fields remain after Save.
			this.setVisible(false);
		}
	}
}
