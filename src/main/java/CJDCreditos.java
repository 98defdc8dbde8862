/*
 * Builds a resizable credits dialog in a border layout: the logo at the top, a read-only scrolling
 * text area with the credit lines in the centre, and a right-aligned accept button at the bottom.
 * The title-bar close control is set to do nothing, so the accept button's handler is the only
 * shown way to close the dialog. As in the about dialog, the logo falls back to text if it can't
 * be loaded.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Dialogo de Créditos
 */
public class CJDCreditos extends JDialog implements ActionListener {

  /* Version for harvest */
  private final static String versionHarvest = "drversion = @(#) DISC07031VIE : 0 : CJDCreditos.java";

  private JFrame propietario;

  private JScrollPane jScrollPanCreditos = new JScrollPane();
  private JPanel jPanLogo = new JPanel();
  private JPanel jPanBot = new JPanel();
  private JTextArea jTxtArCreditos = new JTextArea();
  private JLabel jLblLogo = new JLabel();
  private JButton butAceptar = new JButton();

  /**
   * Carga la información de los Créditos
   * @param pPropietario Objeto JFrame que contiene el objeto visual
   * @param pModal indica si el diálogo es modal
   */
  public CJDCreditos(JFrame pPropietario, boolean pModal)
  {
    super(pPropietario, CParamSis.getTituloAplicacion(), pModal);
    propietario = pPropietario;
    jbInit();
  }

  /**
   * Configuración del objeto visual
   */
  private void jbInit()
  {
    // Clicking the window's close control has no effect, so closing always goes through
    // actionPerformed.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.setSize(460, 380);
    this.setResizable(true);
    this.getContentPane().setLayout(new BorderLayout());
    jPanLogo.setBorder(null);
    jLblLogo.setBorder(BorderFactory.createRaisedBevelBorder());
    
    // If building the logo icon throws, the exception is caught and the label shows fallback text,
    // so the dialog still opens.
    try
    {
       jLblLogo.setIcon(new ImageIcon(CJDCreditos.class.getResource(CParamSis.getImagenLogoDEMCompleto())));
    }
    catch(Exception ec)
    {
    	jLblLogo.setText(CParamSis.getSinImagen());
    }

    jScrollPanCreditos.setBorder(BorderFactory.createLoweredBevelBorder());
    jPanBot.setLayout(new FlowLayout(FlowLayout.RIGHT));
    
    // Each line ends with a carriage return and line feed, and the empty appends make blank lines
    // between the sections.
    jTxtArCreditos.append("Administración de Innovación en Servicios Electrónicos (AISE)\r\n");
    jTxtArCreditos.append("Servicio de Administración Tributaria (SAT)\r\n");
    jTxtArCreditos.append("\r\n");
    jTxtArCreditos.append("Arquitecto del Proyecto:\r\n"); 
    jTxtArCreditos.append("Lic. Ana María Torres Vega\r\n");
    jTxtArCreditos.append("\r\n");
    jTxtArCreditos.append("Análisis:\r\n");
    jTxtArCreditos.append("Ing. Carlos Méndez Ruiz\r\n");
    jTxtArCreditos.append("Lic. Ana María Torres Vega\r\n");
    jTxtArCreditos.append("\r\n");
    jTxtArCreditos.append("Diseño:\r\n");
    jTxtArCreditos.append("Ing. Carlos Méndez Ruiz\r\n");
    jTxtArCreditos.append("Lic. Ana María Torres Vega\r\n");
    jTxtArCreditos.append("\r\n");
    jTxtArCreditos.append("Desarrollo:\r\n");
    jTxtArCreditos.append("Ing. Luis Ortega\r\n");
    jTxtArCreditos.append("Ing. Marco Antonio Díaz Soto\r\n");
                   
    // Moving the caret back to 0 after the appends makes the scroll pane open at the first line,
    // not where the appending left the caret.
    jTxtArCreditos.setCaretPosition(0);
    jTxtArCreditos.setEditable(false);
    
    butAceptar.setText("Aceptar");
    butAceptar.addActionListener(this);
    
    jPanLogo.add(jLblLogo);
    jPanBot.add(butAceptar);
    this.getContentPane().add(jPanLogo, BorderLayout.NORTH);
    this.getContentPane().add(jScrollPanCreditos, BorderLayout.CENTER);
    this.getContentPane().add(jPanBot, BorderLayout.SOUTH);
    // The text area goes into the viewport, so the scroll pane adds scroll bars when the text is
    // larger than the dialog.
    jScrollPanCreditos.getViewport().add(jTxtArCreditos, null);
    CUtileriasGrales.centrarVentana(this);
  }

  /**
   * Controla el evento del boton Aceptar
   * @param ae Evento
   */
  public void actionPerformed(ActionEvent ae)
  {
    // Only the accept button's events close the dialog: it is hidden first, then disposed to
    // release its window resources.
    if (ae.getSource() == butAceptar)
    {
      this.setVisible(false);
      this.dispose();
    }
  }
}
