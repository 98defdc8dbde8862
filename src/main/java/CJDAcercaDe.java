/*
 * Builds a fixed-size about dialog whose components are placed by absolute coordinates: a logo
 * panel at the top, centred text labels below it ending with the application version, and an
 * accept button that closes the dialog. The constructor calls jbInit straight away, so every
 * component is built before the caller shows the dialog. The logo comes from a class resource, and
 * if building the icon throws, the label shows fallback text instead of an image.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class CJDAcercaDe extends JDialog implements ActionListener{

	/* Version for harvest */
  private final static String versionHarvest = "drversion = @(#) DISN05075VIE : 0 : CJDAcercaDe.java";

	private JFrame propietario;

  private JLabel labVersion = new JLabel();
  private JLabel labDerechos = new JLabel();
  private JLabel labASE = new JLabel();
  private JLabel labSAT = new JLabel();
  private JLabel labAdm = new JLabel();
  private JLabel labTec = new JLabel();
  private JButton butAceptar = new JButton();
  private JPanel jPanelLogo = new JPanel();
  private JLabel jLblLogo = new JLabel();

  public CJDAcercaDe(JFrame pPropietario, boolean pModal)
  {
    super(pPropietario, CParamSis.getTituloAplicacion(), pModal);
    propietario = pPropietario;
    
    jbInit();
  }

  private void jbInit()
  {
    // The dialog is 470 wide, which leaves room for the 450-wide centred labels and for the
    // button, whose right edge is at 385 + 70 = 455.
    this.setSize(new Dimension(470, 408));
    CUtileriasGrales.centrarVentana(this);
    this.setResizable(false);
    // With no layout manager, each component appears only where its setBounds puts it; a component
    // added without bounds stays at zero size and is not seen.
    this.getContentPane().setLayout(null);

    labVersion.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    labVersion.setText("Versi\u00f3n: " + CParamSis.getVersionAplicacion());
    labVersion.setBounds(new Rectangle(0, 330, 450, 20));
    labVersion.setHorizontalAlignment(SwingConstants.CENTER);
    
    labDerechos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    labDerechos.setBounds(new Rectangle(82, 306, 264, 20));
    labASE.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    labSAT.setHorizontalAlignment(SwingConstants.CENTER);
    labSAT.setText("Servicio de Administración Tributaria (SAT)");
    labSAT.setBounds(new Rectangle(0, 250, 450, 20));
    labAdm.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    labAdm.setHorizontalAlignment(SwingConstants.CENTER);
    labAdm.setText("Administración General de Comunicaciones y Tecnología de la Información (AGCTI)");
    labAdm.setBounds(new Rectangle(0, 270, 450, 20));
    labTec.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    labTec.setHorizontalAlignment(SwingConstants.CENTER);
    labTec.setText("Administración Central de Desarrollo y Mantenimiento de Aplicaciones (ACDMA)");
    labTec.setBounds(new Rectangle(0, 290, 450, 20));
    labASE.setHorizontalAlignment(SwingConstants.CENTER);
    labASE.setText("Administración de Innovación de Servicios Electrónicos (AISE)");
    labASE.setBounds(new Rectangle(0, 310, 450, 20));
    labSAT.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

    // The panel spans x 55 to 395, so its centre is 225, the same as the 0 to 450 labels, which
    // lines the logo up with the text. The panel's default flow layout centres the label inside
    // it.
    jPanelLogo.setBounds(new Rectangle(55, 20, 340, 210));
    jLblLogo.setBorder(BorderFactory.createRaisedBevelBorder());
    // Any exception while loading the logo is caught here, so the dialog still opens and shows the
    // fallback text.
    try
    {
       jLblLogo.setIcon(new ImageIcon(CJDAcercaDe.class.getResource(CParamSis.getImagenLogoDEMCompleto())));
    }
    catch(Exception ec)
    {
    	jLblLogo.setText(CParamSis.getSinImagen());
    }

    this.getContentPane().add(jPanelLogo, null);
    jPanelLogo.add(jLblLogo, null);
    this.getContentPane().add(labDerechos, null);
    this.getContentPane().add(labASE, null);
    this.getContentPane().add(labSAT, null);
    this.getContentPane().add(labVersion, null);
    this.getContentPane().add(labAdm, null);
    this.getContentPane().add(labTec, null);
    this.getContentPane().add(butAceptar, null);

    butAceptar.setText("Aceptar");
    butAceptar.setBounds(new Rectangle(385, 350, 70, 25));
    butAceptar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    butAceptar.addActionListener(this);
    
    CUtileriasGrales.centrarVentana(this);
  }

	public void actionPerformed(ActionEvent ae)
	{
		// Only the accept button closes the dialog. setVisible(false) ends a modal show, and
		// dispose then releases the window's resources.
		if (ae.getSource() == butAceptar)
		{
			setVisible(false);
			this.dispose();
		}
	}
}
