/*
 * Builds and starts the main application window. The constructor, through jbInicio, creates the
 * working directories, sets the title and icon, routes window closing to salir, maps keyboard
 * shortcuts to clicks on menu items, and lays out the menu bar, button bar, central scroll pane
 * and status bar. main builds the frame behind a CJDAcercaDe dialog with a wait cursor, sets the
 * starting enabled and selected state of menus and buttons, registers the frame with CParamSis,
 * shows it, fills the background, and then disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Para el men&#250; principal.
 */
public class CMenu extends JFrame {

	private static final String versionHarvest = "drversion = @(#) DISN05075VIE : 0 : CMenu.java";
	// Para el menu general. Es mi  barra y botones.
	private CMenuBarra MenuBarr = new CMenuBarra(this);
	/**
	 * Field initializers run before the constructor body, so both bars already exist, each built
	 * with this frame, when jbInicio adds them.
	 */
	private CMenuBotones MenuBoton = new CMenuBotones(this);
	// Barra de estado
	private CBarraEdo BarrEdo = new CBarraEdo(this);
	private static String Mensaje = null;
	private Vector LLaves;
    private JScrollPane jScPanEscrit = new JScrollPane();
    private JEditorPane jEdPanEscrit = new JEditorPane();

	public CMenu()
	{
		jbInicio();
	}

	private void jbInicio()
	{

		// Crea los directorios de trabajo

		CUtileriasGrales.creaDirectorio(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA);
		CUtileriasGrales.creaDirectorio(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ERRORES);
		CUtileriasGrales.creaDirectorio(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FINAL);
		CUtileriasGrales.creaDirectorio(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FUENTE);

		// La barra de iconos depende de como se encuentren los iconos a cargar desde la clase CParamSis

		setTitle(CParamSis.getTituloAplicacion());
		// existeArchivo matches entry names ignoring case and returns false when the JAR cannot be
		// read, so the icon is loaded only when the logo entry is found and otherwise the frame
		// keeps the default icon.
		if (new CMJar().existeArchivo(CParamSis.getImagenLogoDEM(),CUtileriasGrales.buscaArchivoJAR())) {
			setIconImage(Toolkit.getDefaultToolkit().createImage(CMenu.class.getResource(CParamSis.getImagenLogoDEM())));
		}

		// With DO_NOTHING_ON_CLOSE, the close button does nothing by itself and the window
		// listener below is the only path, through salir.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// Interseptor en el cierre de la ventana
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				salir();
			};
		});

		// Interseptor en el teclado

		addKeyListener(new KeyAdapter()
		{
			// Each shortcut clicks the item at a fixed index of a menu-bar array; all but F2 and
			// F3 first check that a menu item is enabled, so disabling an item also disables its
			// shortcut.
			public void keyPressed(KeyEvent c)
			{
				// Alt X
				if (( c.isAltDown() && (c.getKeyCode()== KeyEvent.VK_X)) && getMenuBarra().getjMnu_1_4().isEnabled())  { MenuBarr.getjMenArc()[4].doClick(); } 
				// Ctrl A
				else if (( c.isControlDown() && (c.getKeyCode()== KeyEvent.VK_A)) && getMenuBarra().getjMnu_1_3().isEnabled())  
				{ 
					MenuBarr.getjMenArc()[3].doClick(); 
				}
				// Ctrl T
				else if (( c.isControlDown() && (c.getKeyCode()== KeyEvent.VK_T)) && getMenuBarra().getjMnu_2_1().isEnabled())  
				{ 
					MenuBarr.getjMenAcc()[1].doClick(); 
				}
				// Ctrl E
				else if (( c.isControlDown() && (c.getKeyCode()== KeyEvent.VK_E)) && getMenuBarra().getjMnu_2_2().isEnabled())  
				{ 
					MenuBarr.getjMenAcc()[2].doClick(); 
				}
				// Ctrl R
				else if (( c.isControlDown() && (c.getKeyCode()== KeyEvent.VK_R)) && getMenuBarra().getjMnu_2_3().isEnabled())  
				{ 
					MenuBarr.getjMenAcc()[3].doClick(); 
				}
				// F3
				else if ( c.getKeyCode()== KeyEvent.VK_F3 )  { MenuBarr.getjMenHer()[1].doClick(); }
				// F2
				else if ( c.getKeyCode()== KeyEvent.VK_F2 )  { MenuBarr.getjMenHer()[0].doClick(); }
				// CTRL L
				else if (( c.isControlDown() && (c.getKeyCode()== KeyEvent.VK_L)) && getMenuBarra().getjMnu_4_2().isEnabled())  { MenuBarr.getjMenVentan()[2].doClick(); }
				// CTRL M
				else if (( c.isControlDown() && (c.getKeyCode()== KeyEvent.VK_M)) && getMenuBarra().getjMnu_4_2().isEnabled())  { MenuBarr.getjMenVentan()[3].doClick(); }
			}
		});

		// Pone la barra de menus y los botones
		setJMenuBar(MenuBarr);
		// remueveFondo and agregaFondo take out and put back only the CENTER scroll pane; the
		// buttons to the north and the status bar to the south stay.
		getContentPane().add(MenuBoton,BorderLayout.NORTH);
		getContentPane().add(jScPanEscrit,BorderLayout.CENTER);
		getContentPane().add(BarrEdo,BorderLayout.SOUTH);
	}

	public static void main(String[] args)
	{
		CUtileriasGrales.liberaMemoria();
		CUtileriasGrales.setLookAndFeel(0);
		CJDAcercaDe AcercaDe = new CJDAcercaDe(new JFrame(), false);
		AcercaDe.show();
		AcercaDe.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		CMenu principal = new CMenu();
		// These items and buttons start disabled, so their actions stay unavailable until other
		// code enables them again.
		principal.getMenuBarra().getjMnu_1_3().setEnabled(false);
		principal.getMenuBarra().getjMnu_1_4().setEnabled(false);
		principal.getMenuBotones().getBtn_3().setEnabled(false);
		principal.getMenuBotones().getBtn_4().setEnabled(false);

		principal.getMenuBarra().getjMnu_3_1().setEnabled(false);
		principal.getMenuBarra().getjMnu_4_1().setSelected(true);
		principal.getMenuBarra().getjMnu_4_2().setSelected(true);

		principal.getMenuBotones().getBtn_8().setEnabled(false);
		principal.getMenuBotones().getBtn_9().setEnabled(false);
		principal.getMenuBotones().getBtn_10().setEnabled(false);
		principal.getMenuBotones().getBtn_11().setEnabled(false);

		// Only one look-and-feel item is marked: a value of 1 or any unlisted value marks 4_5, 3
		// marks 4_4, and 2 marks 4_3.
		if (CUtileriasGrales.getlookAndFeel()==1)
		{
			principal.getMenuBarra().getjMnu_4_5().setSelected(true);
		}
		else if (CUtileriasGrales.getlookAndFeel()==3)
		{
			principal.getMenuBarra().getjMnu_4_4().setSelected(true);
		}
		else if (CUtileriasGrales.getlookAndFeel()==2)
		{
			principal.getMenuBarra().getjMnu_4_3().setSelected(true);
		}
		else { principal.getMenuBarra().getjMnu_4_5().setSelected(true); }
		// Esta clase correrá todos los métodos de la aplicación desde éste objeto.
		CParamSis.setAplicacion(principal);
		principal.setSize(620, 420);
		CUtileriasGrales.centrarVentana(principal);
		principal.show();
		// The background is filled only after show, and the CJDAcercaDe dialog is disposed only
		// once that is done.
		principal.escritorio();
		AcercaDe.dispose();
	}

	private void escritorio()
	{
		jEdPanEscrit.setEditable(false);
		jEdPanEscrit.setContentType("text/html");
		// The image source is a jar:file: URL made of the path from buscaArchivoJAR, then
		// "!/LogoSat.jpg", so the picture is read straight from that JAR entry.
		String fondo ="<html><head><title></title></head><body BGCOLOR=#336699 text=#FFFFFF><table width=100% height=100%><tr><td align=center><img src=jar:file:" + CUtileriasGrales.buscaArchivoJAR() + "!/LogoSat.jpg></td></tr>" + "</table></body></html>";
		jEdPanEscrit.setText(fondo);
		jScPanEscrit.setViewportView(jEdPanEscrit);
	}
    /**
     * Neither method revalidates or repaints the content pane.
     */
    public void remueveFondo() { getContentPane().remove(jScPanEscrit); }
    public void agregaFondo() { getContentPane().add(jScPanEscrit , BorderLayout.CENTER); }
    public Vector getLlaves() { return LLaves; }
	/**
	 * The keys reference is dropped first, so liberaMemoria runs after the vector is no longer
	 * held by this frame.
	 */
	public void LimpiaLlaves() { LLaves = null; CUtileriasGrales.liberaMemoria(); }
	public CBarraEdo getBarraEdo() { return BarrEdo; }
	public CMenuBarra getMenuBarra() { return MenuBarr; }
	public CMenuBotones getMenuBotones() { return MenuBoton; }
	public String getMensaje() { return Mensaje; };
	
	

	public void salir()
	{
		// Exit status 0 ends the JVM, and with it every other open window, with no confirmation.
		System.exit(0);
	}

}
