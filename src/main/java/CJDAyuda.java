/*
 * Shows a modal help dialog with a contents tree on the left, built from a nested Vector, and HTML
 * pages read from inside a help jar on the right. llenaArbol turns each description into a tree
 * node and writes that node back into the Vector in place of a placeholder. buscaNodo later maps a
 * clicked node to its page by finding that same node object. Pages reach the viewer only through
 * cargaArchivo, called for the start page, tree clicks and the Home, Back and Next controls. The
 * start page, tree clicks and hyperlinks append to a history list that posHistorico walks. Once
 * inhabilita sets Error, every load and navigation request is refused.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CJDAyuda extends JDialog implements HyperlinkListener{
	private static final String versionHarvest = "drversion = @(#) DISN05075VIE : 0 : CJDAyuda.java";
	private JLabel jLblEstatus;
	private JFrame propietario;
	private JSplitPane SplitDocumento;
	private JPanel jPanelIzq;
	private JPanel jPanelDer;
	private JPanel jPanelBotones;
	private JPanel jPanelArbol;
	private JTree JArbol;
	private DefaultTreeModel modelo;
	private JScrollPane scpArbol;
	/**
	 * Buttons 1 to 5 are Home, Back, Next, Print and Exit, in that order, as their tooltips and
	 * ListBtns show.
	 */
	JButton jBtn_1, jBtn_2, jBtn_3, jBtn_4, jBtn_5;
	private DefaultMutableTreeNode nodo_padre, nodo_hijo, nodo_root, nodobusqueda;
	DefaultMutableTreeNode nodoSeleccionado;
	TreePath treepath;
	/**
	 * Pages are stored as paths inside the help jar, in the form cargaArchivo takes, so any entry
	 * can be reloaded as it is.
	 */
	private Vector vHistorico;
	/**
	 * One-based position of the shown page in vHistorico: the page is at index posHistorico - 1,
	 * and 0 means nothing has been recorded yet.
	 */
	private int posHistorico;
	/**
	 * Set once the Home page has been appended to the history, so later Home clicks do not append
	 * it again.
	 */
	private boolean cargohistorico;

	/**
	 * Same Vector object the caller passed in; llenaArbol overwrites its node slots, so the
	 * caller's Vector changes too.
	 */
	private Vector ContenidoArbol;
	private String PaginaInicio;
	private String PaginaHome;
	private String NombreJarAyuda;
	private static final String PAGINA_ERROR = "contenido/HlpError.html";
	private static final String PAGINA_VACIA = "contenido/HlpVacia.html";
	private JMenuBar jMnuBarr;
	private JMenu jMnuArchivo;
	private JMenuItem jMnuImprimir;
	private JMenuItem jMnuSalir;
	private JMenu jMenuIr;
	private JMenuItem jMnuInicio;
	private JMenuItem jMnuSiguiente;
	private JMenuItem jMnuAnterior;
	private URL url;

	private JScrollPane scpScrollPane;

	private CJEImprimirAyuda edpEditorPane;
	/**
	 * Latches to true in inhabilita and is never cleared, so the dialog stays inert for the rest
	 * of its life.
	 */
	private boolean Error;

	/**
	 * The dialog is modal to its owner. A null or empty jar name falls back to Ayuda.jar, resolved
	 * through a file URL in cargaArchivo.
	 */
	public CJDAyuda(JFrame pPropietario, String pTitulo, String pNombreJarAyuda, Vector pContenido, String pPaginaInicio, String pPaginaHome) {
		super(pPropietario, pTitulo, true);
		SplitDocumento = new JSplitPane();
		jLblEstatus = new JLabel();
		jPanelIzq = new JPanel();
		jPanelDer = new JPanel();
		jPanelBotones = new JPanel();
		jPanelArbol = new JPanel();
		JArbol = new JTree();
		scpArbol = new JScrollPane();
		vHistorico = new Vector(1, 1);
		posHistorico = 0;
		cargohistorico = false;
		ContenidoArbol = new Vector(1, 1);
		PaginaInicio = null;
		PaginaHome = null;
		NombreJarAyuda = null;
		jMnuBarr = new JMenuBar();
		jMnuArchivo = new JMenu();
		jMnuImprimir = new JMenuItem();
		jMnuSalir = new JMenuItem();
		jMenuIr = new JMenu();
		jMnuInicio = new JMenuItem();
		jMnuSiguiente = new JMenuItem();
		jMnuAnterior = new JMenuItem();
		scpScrollPane = new JScrollPane();
		Error = false;
		propietario = pPropietario;
		if (pNombreJarAyuda == null || pNombreJarAyuda.length() == 0){
			pNombreJarAyuda = "Ayuda.jar";
		}
		NombreJarAyuda = pNombreJarAyuda;
		ContenidoArbol = pContenido;
		PaginaInicio = pPaginaInicio;
		PaginaHome = pPaginaHome;
		jbInit();
	}
	private void jbInit(){
		jMnuArchivo.setText("Archivo");
		jMnuImprimir.setText("Imprimir página actual");
		jMnuSalir.setText("Salir");
		jMnuArchivo.add(jMnuImprimir);
		jMnuArchivo.addSeparator();
		jMnuArchivo.add(jMnuSalir);
		jMenuIr.setText("Ir a");
		jMnuInicio.setText("Inicio");
		jMnuSiguiente.setText("Siguiente");
		jMnuSiguiente.setEnabled(false);
		jMnuAnterior.setText("Anterior");
		jMnuAnterior.setEnabled(false);
		jMenuIr.add(jMnuInicio);
		jMenuIr.add(jMnuAnterior);
		jMenuIr.add(jMnuSiguiente);
		jMnuBarr.add(jMnuArchivo);
		jMnuBarr.add(jMenuIr);
		jMnuBarr.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		setJMenuBar(jMnuBarr);
		// If an image can't be built, the matching button shows the text "<>" instead.
		setSize(800, 600);
		jPanelBotones.setBorder(BorderFactory.createEmptyBorder());
		jPanelBotones.setLayout(new FlowLayout(FlowLayout.LEFT));
		jBtn_1 = new JButton();
		jBtn_1.setToolTipText("Inicio");
		jBtn_1.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		jBtn_1.setFocusPainted(false);
		jBtn_2 = new JButton();
		jBtn_2.setToolTipText("Anterior");
		jBtn_2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		jBtn_2.setEnabled(false);
		jBtn_2.setFocusPainted(false);
		jBtn_3 = new JButton();
		jBtn_3.setToolTipText("Siguiente");
		jBtn_3.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		jBtn_3.setEnabled(false);
		jBtn_3.setFocusPainted(false);
		jBtn_4 = new JButton();
		jBtn_4.setToolTipText("Impresión de la página actual");
		jBtn_4.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		jBtn_4.setFocusPainted(false);
		jBtn_5 = new JButton();
		jBtn_5.setToolTipText("Salir");
		jBtn_5.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		jBtn_5.setFocusPainted(false);
		try{
			jBtn_1.setIcon(
				new ImageIcon(
					CJDAyuda.class.getResource("HlpInicio.gif")));
		}catch(Exception ec){
			jBtn_1.setText("<>");
		}
		try{
			jBtn_2.setIcon(
				new ImageIcon(
					CJDAyuda.class.getResource("HlpAnterior.gif")));
		}catch(Exception ec){
			jBtn_2.setText("<>");
		}
		try{
			jBtn_3.setIcon(
				new ImageIcon(
					CJDAyuda.class.getResource("HlpSiguiente.gif")));
		}catch(Exception ec){
			jBtn_3.setText("<>");
		}
		try{
			jBtn_4.setIcon(
				new ImageIcon(
					CJDAyuda.class.getResource("HlpImpresora.gif")));
		}catch(Exception ec){
			jBtn_4.setText("<>");
		}
		try{
			jBtn_5.setIcon(
				new ImageIcon(
					CJDAyuda.class.getResource("HlpSalir.gif")));
		}catch(Exception ec){
			jBtn_5.setText("<>");
		}
		jPanelBotones.add(jBtn_1);
		jPanelBotones.add(jBtn_2);
		jPanelBotones.add(jBtn_3);
		jPanelBotones.add(jBtn_4);
		// The tree is configured only when the contents parse; otherwise scpArbol stays empty and
		// no tree listener is ever attached.
		scpArbol.setBorder(BorderFactory.createBevelBorder(2));
		if (llenaArbol()){
			configuraArbol();
		}
		jPanelIzq.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		jPanelIzq.setLayout(new BorderLayout());
		jPanelIzq.add(jPanelBotones, BorderLayout.NORTH);
		jPanelIzq.add(scpArbol, BorderLayout.CENTER);
		jPanelDer.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		jPanelDer.setLayout(new BorderLayout());
		jLblEstatus.setText("");
		scpScrollPane.setBorder(null);
		jPanelDer.add(scpScrollPane, BorderLayout.CENTER);
		jPanelDer.add(jLblEstatus, BorderLayout.SOUTH);
		SplitDocumento.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		SplitDocumento.setDividerSize(6);
		SplitDocumento.setOneTouchExpandable(false);
		this.getContentPane().add(SplitDocumento, BorderLayout.CENTER);
		SplitDocumento.add(jPanelIzq, JSplitPane.LEFT);
		SplitDocumento.add(jPanelDer, JSplitPane.RIGHT);
		jBtn_1.addActionListener(new ListBtns());
		jBtn_2.addActionListener(new ListBtns());
		jBtn_3.addActionListener(new ListBtns());
		jBtn_4.addActionListener(new ListBtns());
		jBtn_5.addActionListener(new ListBtns());
		jMnuImprimir.addActionListener(new ListBtns());
		jMnuSalir.addActionListener(new ListBtns());
		jMnuInicio.addActionListener(new ListBtns());
		jMnuSiguiente.addActionListener(new ListBtns());
		jMnuAnterior.addActionListener(new ListBtns());
		// Hover feedback: a raised bevel plus 2-pixel padding replaces the 4-pixel empty border,
		// so the button keeps the same overall size.
		jBtn_1.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent me) {
				if (jBtn_1.isEnabled()){
					jBtn_1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				}
			}
			public void mouseExited(MouseEvent me) {
				jBtn_1.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			}
		});
		jBtn_2.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent me) {
				if (jBtn_2.isEnabled()){
					jBtn_2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				}
			}
			public void mouseExited(MouseEvent me) {
				jBtn_2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			}
		});
		jBtn_3.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent me) {
				if (jBtn_3.isEnabled()){
					jBtn_3.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				}
			}
			public void mouseExited(MouseEvent me) {
				jBtn_3.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			}
		});
		jBtn_4.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent me) {
				if (jBtn_4.isEnabled()){
					jBtn_4.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				}
			}
			public void mouseExited(MouseEvent me) {
				jBtn_4.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			}
		});
		jBtn_5.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent me) {
				if (jBtn_5.isEnabled()){
					jBtn_5.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
				}
			}
			public void mouseExited(MouseEvent me) {
				jBtn_5.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			}
		});
		// Both pages are required. If both are missing, the second message overwrites the first,
		// so only the Home message is shown.
		if (	PaginaInicio == null ||
			PaginaInicio.trim().length() == 0 ||
			PaginaHome == null ||
			PaginaHome.trim().length() == 0){
			inhabilita();
			if (PaginaInicio == null ||
				PaginaInicio.trim().length() == 0){
				jLblEstatus.setText("Falto incluir la página de inicio");
			}
			if (PaginaHome == null ||
			PaginaHome.trim().length() == 0){
				jLblEstatus.setText("Falto incluir la página de home");
			}
		}else{
			// The start page enters the history only if it loads, making it entry 1 when it does.
			if (cargaArchivo(PaginaInicio)){
				agregaHistorico(PaginaInicio);
			}else{
				inhabilita();
			}
		}
		CUtileriasGrales.centrarVentana(this);
	}

	/**
	 * Returns false without trying once Error is set. On any exception the failing path goes to
	 * the status label and false is returned, leaving the previous page in view.
	 */
	private boolean cargaArchivo(String archivo){
		try{
			CUtileriasGrales.liberaMemoria();
			if (Error){
				return false;
			}
			url = null;
			// Example: archivo "contenido/HlpVacia.html" with the default jar gives
			// jar:file:Ayuda.jar!/contenido/HlpVacia.html.
			url = new URL("jar:file:" + NombreJarAyuda + "!/" + archivo);
			// The first successful call creates the viewer, registers this dialog for link events
			// and puts it in the scroll pane; later calls only swap the page.
			if (edpEditorPane == null){
				edpEditorPane = new CJEImprimirAyuda();
				edpEditorPane.setPage(url);
				edpEditorPane.setEditable(false);
				edpEditorPane.setContentType("text/html");
				edpEditorPane.addHyperlinkListener(this);
				scpScrollPane.setViewportView(edpEditorPane);
			}else{
				edpEditorPane.setPage(url);
			}
			return true;
		}catch(Exception e){
			jLblEstatus.setText("No fue posible cargar el archivo: " + archivo);
			return false;
		}
	}

	public void hyperlinkUpdate(HyperlinkEvent e){
		if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
			// Only clicks (ACTIVATED) are handled; hover events are ignored.
			if (Error){
				return;
			}
			// Links aimed at a frame are handled by the HTML document itself, and the history is
			// not touched.
			if (e instanceof HTMLFrameHyperlinkEvent){
				HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
				HTMLDocument doc = (HTMLDocument)edpEditorPane.getDocument();
				doc.processHTMLFrameHyperlinkEvent(evt);
			}else{
				try {
					edpEditorPane.setPage(e.getURL());
					// The part after "!/" is kept, so it matches what cargaArchivo takes. Example:
					// jar:file:Ayuda.jar!/contenido/a.html has "!" at index 18, so the substring
					// from 20 is contenido/a.html.
					agregaHistorico(e.getURL().toString().substring(e.getURL().toString().indexOf("!")+2, e.getURL().toString().length()));
				}catch(Exception t){
					jLblEstatus.setText("Error: " + t.getMessage());
				}
			}
		}
	}

	/**
	 * Returns true when the whole contents Vector was turned into tree nodes. On any exception the
	 * error goes to the status label, ContenidoArbol and modelo are set to null and false is
	 * returned.
	 */
	private boolean llenaArbol(){
		boolean Result = false;
		try{
			// The root is hidden in configuraArbol, so top-level entries appear as the first
			// visible level.
			nodo_root = new DefaultMutableTreeNode("Inicio", true);
			modelo = new DefaultTreeModel(nodo_root);
			String sDescrip = "";
			// iconN1 and iconN2 stay -1, so each node is inserted at index 0, ahead of its earlier
			// siblings. Example: ["Intro", x, "i.html", ["Uno", y, "u.html", "Dos", z, "d.html"]]
			// shows Intro with children Dos then Uno.
			int a = 0, b = 0, c = 0, iconN1 = -1, iconN2 = -1;
			// Entries come in triples (description, slot replaced by the tree node, page);
			// a nested Vector holds the child entries of the preceding parent.
			for (a = 0; a < ContenidoArbol.size(); a++){
				for (b = 0; b < ((Vector)ContenidoArbol.elementAt(a)).size(); b++){
					// A nested Vector marks child entries. Children attach to the most recent
					// top-level node, so a child group with no parent before it throws and fails
					// the load.
					if (((Vector)ContenidoArbol.elementAt(a)).elementAt(b).getClass().getName().toLowerCase().equals("java.util.vector")){
						// c++ plus c += 2 advances one whole triple, so c takes 0, 3, 6 and so on.
						for (c = 0; c < ((Vector)((Vector)ContenidoArbol.elementAt(a)).elementAt(b)).size(); c++, c = c + 2){
							sDescrip = ((Vector)((Vector)ContenidoArbol.elementAt(a)).elementAt(b)).elementAt(c).toString();
							nodo_hijo = new DefaultMutableTreeNode(sDescrip, true);
							((Vector)((Vector)ContenidoArbol.elementAt(a)).elementAt(b)).remove(c+1);
							((Vector)((Vector)ContenidoArbol.elementAt(a)).elementAt(b)).add(c+1, nodo_hijo);
							// Children are given no icon index; RendererArbol decides their look
							// from their depth alone.
							modelo.insertNodeInto(nodo_hijo, nodo_padre, iconN2+1);
						}
					}else{
						sDescrip = ((Vector)ContenidoArbol.elementAt(a)).elementAt(b).toString();
						nodo_padre = new DefaultMutableTreeNode(sDescrip, true);
						((Vector)ContenidoArbol.elementAt(a)).remove(b+1);
						((Vector)ContenidoArbol.elementAt(a)).add(b+1, nodo_padre);
						modelo.insertNodeInto(nodo_padre, nodo_root, iconN1+1);
						// Together with the loop's b++, this skips the node slot and the page, so
						// b lands on the next triple.
						b = b+2;
					}
				}
			}
			Result = true;
		}catch(Exception ec){
			jLblEstatus.setText("Error en la carga (" + ec.getMessage() + ")");
			ContenidoArbol = null;
			modelo = null;
		}
		return Result;
	}

	/**
	 * Replaces the empty JTree made in the constructor. Runs only after llenaArbol succeeds,
	 * because it needs modelo.
	 */
	private void configuraArbol(){
		JArbol = new JTree(modelo);
		JArbol.setBorder(BorderFactory.createLoweredBevelBorder());
		JArbol.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The selection listener is added below, after this call, so this initial selection leaves
		// treepath null and loads nothing.
		JArbol.setSelectionRow(0);
		JArbol.setRootVisible(false);
		JArbol.setShowsRootHandles(true);
		JArbol.addAncestorListener(new AncestorListener(){
			public void ancestorMoved(AncestorEvent ae){
			}
			public void ancestorRemoved(AncestorEvent ae){
			}
			public void ancestorAdded(AncestorEvent ae){
			}
		});
		// Expanding or collapsing clears treepath, so a key or press after a toggle loads nothing
		// until a new selection sets it again.
		JArbol.addTreeExpansionListener(new TreeExpansionListener(){
			public void treeCollapsed(TreeExpansionEvent tel){
				treepath = null;
			}
			public void treeExpanded(TreeExpansionEvent tel){
				treepath = null;
			}
		});
		JArbol.addTreeSelectionListener(new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent tse){
				treepath = tse.getNewLeadSelectionPath();
			}
		});
		// Any key press while a path is stored reloads that node's page, not only Enter.
		JArbol.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent ke){
				if (treepath != null){
					nodoSeleccionado = (DefaultMutableTreeNode) treepath.getLastPathComponent();
					buscaNodo();
				}
			}
		});
		JArbol.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent me){
				if (treepath != null){
					nodoSeleccionado = (DefaultMutableTreeNode) treepath.getLastPathComponent();
					buscaNodo();
				}
			}
			public void mouseClicked(MouseEvent me){
			}
		});
		// One shared renderer label paints every cell; see RendererArbol.
		JArbol.setCellRenderer(new RendererArbol());
		scpArbol.setViewportView(JArbol);
	}
	/**
	 * Walks ContenidoArbol in the same triple layout that llenaArbol used and finds
	 * nodoSeleccionado by object identity, not by its text. The page stored next to that node is
	 * then loaded. If the node has no page, or is not found, the blank page is shown instead.
	 */
	final boolean buscaNodo(){
		boolean Result = false, encontrado = false;
		int a = 0, b = 0, c = 0;
		String spagina = null;
		// The !encontrado tests, plus the breaks, end all three loops at the first match, so
		// spagina keeps the matched page.
		for (a = 0; a < ContenidoArbol.size() && !encontrado; a++){
			spagina = null;
			for (b = 0; b < ((Vector)ContenidoArbol.elementAt(a)).size() && !encontrado; b++){
				spagina = null;
				if (((Vector)ContenidoArbol.elementAt(a)).elementAt(b).getClass().getName().toLowerCase().equals("java.util.vector")){
					for (c = 0; c < ((Vector)((Vector)ContenidoArbol.elementAt(a)).elementAt(b)).size() && !encontrado; c++, c = c + 2){
						spagina = null;
						// Slot c+1 holds the node that llenaArbol wrote there, and slot c+2 holds
						// its page or null.
						nodobusqueda = (DefaultMutableTreeNode)((Vector)((Vector)ContenidoArbol.elementAt(a)).elementAt(b)).elementAt(c+1);
						if (nodoSeleccionado == nodobusqueda){
							if (((Vector)((Vector)ContenidoArbol.elementAt(a)).elementAt(b)).elementAt(c+2) != null){
								spagina = ((Vector)((Vector)ContenidoArbol.elementAt(a)).elementAt(b)).elementAt(c+2).toString();
							}
							encontrado = true;
							break;
						}
					}
				}else{
					nodobusqueda = (DefaultMutableTreeNode)((Vector)ContenidoArbol.elementAt(a)).elementAt(b+1);
					if (nodoSeleccionado == nodobusqueda){
						if (((Vector)ContenidoArbol.elementAt(a)).elementAt(b + 2) != null){
							spagina = ((Vector)ContenidoArbol.elementAt(a)).elementAt(b + 2).toString();
						}
						encontrado = true;
						break;
					}
					// Skips this entry's node and page, as in llenaArbol.
					b = b+2;
				}
			}
		}
		// The page goes into the history before it is loaded. If the load fails, the error page is
		// shown in its place.
		if (spagina != null){
			agregaHistorico(spagina);
			jMnuImprimir.setEnabled(true);
			jBtn_4.setEnabled(true);
			if (!cargaArchivo(spagina)){
				cargaArchivo(PAGINA_ERROR);
			}else{
				jLblEstatus.setText("");
			}
		}else{
			// Nodes without a page show the blank page, and printing is turned off because there
			// is nothing to print.
			cargaArchivo(PAGINA_VACIA);
			jMnuImprimir.setEnabled(false);
			jBtn_4.setEnabled(false);
		}
		return Result;
	}

	/**
	 * Null or empty paths are ignored. The entry always goes at the end, and posHistorico jumps to
	 * it, even if the user had gone back. This turns Next off, and Back on once there are two or
	 * more entries.
	 */
	private void agregaHistorico(String pPagina){
		if (pPagina != null && pPagina.length() > 0){
			vHistorico.addElement(pPagina);
			jBtn_3.setEnabled(false);
			jMnuSiguiente.setEnabled(false);
			posHistorico = vHistorico.size();
			if (vHistorico.size() >= 2){
				jBtn_2.setEnabled(true);
				jMnuAnterior.setEnabled(true);
			}
		}
	}

	/**
	 * Turns off every navigation control, the print controls and the tree, and sets Error so that
	 * loads and handlers return early. The Exit button and menu stay usable.
	 */
	private void inhabilita(){
		jBtn_1.setEnabled(false);
		jBtn_2.setEnabled(false);
		jBtn_3.setEnabled(false);
		jBtn_4.setEnabled(false);
		JArbol.setEnabled(false);
		jMnuAnterior.setEnabled(false);
		jMnuSiguiente.setEnabled(false);
		jMnuInicio.setEnabled(false);
		jMnuImprimir.setEnabled(false);
		Error = true;
	}

	/**
	 * One instance is created per control, and each tells the controls apart by comparing the
	 * event source with the button and menu fields.
	 */
	private class ListBtns implements ActionListener{
		public void actionPerformed(ActionEvent ev){
			if (ev.getSource() == jBtn_1 || ev.getSource() == jMnuInicio){
				if (Error){
					return;
				}
				// If the Home page fails to load, the whole dialog is switched off rather than
				// left on the old page.
				if (!cargaArchivo(PaginaHome)){
					inhabilita();
					return;
				}
				// At position 1, the history is rebuilt as [start page, Home], so Back returns to
				// the start page.
				if (posHistorico == 1){
					vHistorico.clear();
					vHistorico = null;
					vHistorico = new Vector(1, 1);
					agregaHistorico(PaginaInicio);
					agregaHistorico(PaginaHome);
					cargohistorico = true;
				}else{
					if (!cargohistorico){
						agregaHistorico(PaginaHome);
						cargohistorico = true;
					}
				}
				jLblEstatus.setText("");
				jBtn_2.setEnabled(true);
				jMnuAnterior.setEnabled(true);
				jBtn_3.setEnabled(false);
				jMnuSiguiente.setEnabled(false);
				// Points at the last entry, which is Home after the append above.
				posHistorico = vHistorico.size();
			}else if (ev.getSource() == jBtn_2 || ev.getSource() == jMnuAnterior){
				if (Error){
					return;
				}
				// Example: history [a, b, c] at 3. Back goes to 2 and loads b (index 1), with both
				// directions on; Back again goes to 1 and loads a, with Back off.
				posHistorico--;
				if (posHistorico == 1){
					jBtn_2.setEnabled(false);
					jMnuAnterior.setEnabled(false);
					jBtn_3.setEnabled(true);
					jMnuSiguiente.setEnabled(true);
				}else if (posHistorico >= vHistorico.size()){
					return;
				}else{
					jBtn_2.setEnabled(true);
					jMnuAnterior.setEnabled(true);
					jBtn_3.setEnabled(true);
					jMnuSiguiente.setEnabled(true);
				}
				if (cargaArchivo(vHistorico.elementAt(posHistorico-1).toString())){
					jLblEstatus.setText("");
				}
			}else if (ev.getSource() == jBtn_3 || ev.getSource() == jMnuSiguiente){
				if (Error){
					return;
				}
				// Example: history [a, b, c] at 2. Next goes to 3, which equals the size, so Next
				// turns off and c (index 2) is loaded.
				posHistorico++;
				if (posHistorico == vHistorico.size()){
					jBtn_3.setEnabled(false);
					jMnuSiguiente.setEnabled(false);
					jBtn_2.setEnabled(true);
					jMnuAnterior.setEnabled(true);
				}else if (posHistorico >= vHistorico.size()){
					return;
				}else{
					jBtn_2.setEnabled(true);
					jMnuAnterior.setEnabled(true);
					jBtn_3.setEnabled(true);
					jMnuSiguiente.setEnabled(true);
				}
				if (cargaArchivo(vHistorico.elementAt(posHistorico-1).toString())){
					jLblEstatus.setText("");
				}
			}else if (ev.getSource() == jBtn_4 || ev.getSource() == jMnuImprimir){
				if (Error){
					return;
				}
				// Printing is delegated to the viewer. Any message it reports afterwards is put in
				// the status label.
				edpEditorPane.Imprimir();
				if (edpEditorPane.getMensaje() != null){
					jLblEstatus.setText(edpEditorPane.getMensaje());
				}
			}else if (ev.getSource() == jBtn_5 || ev.getSource() == jMnuSalir){
				dispose();
			}
		}
	}

	/**
	 * Decides icon and color from tree depth, with level 0 as the hidden root. Collapsed top-level
	 * entries show a closed book, expanded ones an open book, and level 2 children show no icon.
	 */
	private class RendererArbol extends JLabel implements TreeCellRenderer{
		private boolean seleccionado;
		public Component getTreeCellRendererComponent(JTree arbol, Object valor, boolean seleccionado, boolean expandido, boolean rama, int fila, boolean conFoco) {
			DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) valor;
			int Nivel = nodo.getLevel();
			String texto = (String) nodo.getUserObject();
			// Level 2 always lands here. A level 1 node lands here only when it is expanded.
			if (Nivel == 2 || expandido){
				if (Nivel == 1 && expandido){
					try{
						setIcon(
							new ImageIcon(
								CJDAyuda.class.getResource(
									"HlpLibAbierto.gif")));
					}catch(Exception ee){
					}
					if(seleccionado){
						setForeground(SystemColor.textHighlight);
					}else{
						setForeground(SystemColor.windowText);
					}
				}else{
					// The shared label must clear its icon here, or the book icon from the
					// previously painted row would carry over.
					setIcon(null);
					if(seleccionado){
						setForeground(SystemColor.textHighlight);
					}else{
						setForeground(SystemColor.windowText);
					}
				}
			}else{
				// A collapsed top-level entry. If the image can't be loaded, the icon is left
				// unchanged.
				try{
					setIcon(
						new ImageIcon(
							CJDAyuda.class.getResource(
								"HlpLibro.gif")));
				}catch(Exception e){
				}
				if(seleccionado){
					setForeground(SystemColor.textHighlight);
				}else{
					setForeground(SystemColor.windowText);
				}
			}
			setText(texto);
			nodo = null;
			return this;
		}
  	}
}
