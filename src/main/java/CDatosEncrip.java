/*
 * Shows a modal dialog that collects a signing certificate, its private key and the key password,
 * checks them, and then validates a list of chosen files. Each file that passes is zipped with a
 * control file, encrypted and copied to the final directory; each file that fails is listed by its
 * .err report name. The constructor builds the panels through inicializar, actionPerformed handles
 * every button, keyPressed watches the password field and mouseClicked opens reports on
 * double-click. Buttons are enabled in stages, so a successful Confirmar must come before files
 * can be added and Validar run. Choosing a different certificate or key, or deleting password
 * characters, resets the lists through condicionesRuta or keyPressed.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.jar.JarInputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import mx.gob.sat.sgi.SgiCripto.SgiCadCert;
import mx.gob.sat.sgi.SgiCripto.SgiCertificado;
import mx.gob.sat.sgi.SgiCripto.SgiCriptoException;
import mx.gob.sat.sgi.SgiCripto.SgiFirma;
import mx.gob.sat.sgi.SgiCripto.SgiLlavePrivada;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Clase: CDatosEncrip.java.<p>
 * Descripci\u00f3n: Clase que muestra el formulario para realizar la validaci\u00f3n 
 * y encripci\u00f3n de los archivos de Fideicomisos.<p>
 * Funcionalidad: Se ubican los datos para generar la validaci\u00f3n.<p>
 */
public class CDatosEncrip extends JDialog implements ActionListener, MouseListener, KeyListener
{
  //Identificador de versi\u00f3n
  private static final String versionHarvest = "drversion = @(#) DISP10041VFE : 3 : CDatosEncrip.java";
    
  //Constantes para identificar el sistema operativo
  private static final String WIN_ID = "Windows";
  /**
   * Matched with startsWith against the os.name property in getSistemaOperativo; Mac OS maps to 2
   * and Linux to 3, which abrirArchivo turns into the vi and emacs commands.
   */
  private static final String MAC_ID = "Mac OS";
  private static final String LINUX  = "Linux";
  
  /**
   * Panels built once in inicializar; JpInicio stacks the certificate, key and password rows in a
   * three-row grid, and JpListas holds the pending-file list above the result list.
   */
  private JPanel JpInicio, JpListas, JpRutArch, JpErrores, JpBotonesArch, JpCert, JpLlave, JpPassw, JpNomArchEncrip, JpBotones;
  /**
   * The certificate and key path fields are read-only, so they change only through the choosers in
   * actionPerformed, which can also fill one path from the other's directory.
   */
  private JTextField JtxRutCert, JtxRutLlave, JtxNomArchEncrip;
  /**
   * Most of these start disabled and are enabled in stages: Confirmar after a letter or digit is
   * typed, Agregar and Quitar after a successful confirmation, Validar when the first file is
   * added, and Abrir once a report is listed.
   */
  private JButton JbtoRutArch, JbtoQuitarArch, JbtoRutCert, JbtoRutLlave, JbtoNomArchEncrip, JbtoAceptar, JbtoCancelar, JbtoMuestErr, JbtoConfirmaPwd;
  private JComboBox jcbAnio;
  private JPasswordField JpassPassw;
  /**
   * Full path of the file currently in the validation loop; each iteration resets it, and it
   * supplies the base name used for the zip, the encrypted output and the .err report.
   */
  private String ProcesandoArchivo = "";
  /**
   * Path of the last file added through the chooser; it becomes the chooser's start location while
   * the pending list is not empty.
   */
  private String UltArchSel = "";
  private JLabel totlisarc = new JLabel("archivos: 0"); //N\u00famero total de archivos listados.
  private JLabel totliserr = new JLabel("archivos: 0"); //N\u00famero total de archivos con error.
  /**
   * Paths of files waiting for validation; Validar sorts them in place before the loop and clears
   * the model after the run.
   */
  private DefaultListModel modeloDisponible = new DefaultListModel();
  private JList lisDisponible = new JList(modeloDisponible);
  private JScrollPane scpDisponible = new JScrollPane();
  /**
   * Names of .err reports, one for each file that failed ProcesaArchivo in the latest run; names
   * only, with no directory, which abrirArchivo adds when opening one.
   */
  private DefaultListModel modeloErrores = new DefaultListModel();
  private JList lisErrores = new JList(modeloErrores);
  private JScrollPane scpErrores = new JScrollPane();
  private CMenu propietario;
  private boolean Respuesta = false;
  /**
   * Extensions for the trial source file, its encrypted trial copy, and the per-file zip that is
   * encrypted before delivery.
   */
  private static final String EXTENSION_FUENTE = "txt";
  private static final String EXTENSION_ENCRIPTADA = "dec";
  private static final String EXTENSION_ZIP = "zpi";
  private static final String ALL_TYPES = "*";
  /**
   * Password length recorded at the last Confirmar press; keyPressed compares against it to decide
   * whether a deletion invalidates the confirmed state. Being static, the value is shared by every
   * instance of this dialog.
   */
  private static int tamPass = 0;
  /**
   * Name of the recipient certificate entry inside the application JAR; it is extracted into the
   * delivery directory and passed to Encriptar as the recipient certificate path.
   */
  static final String CERT_Encripcion = "IRS59-60.cer"; 
  private String sFileSelec = null;
  
  /**
   * Last accepted certificate path; a later choice that differs from a non-empty value here
   * triggers condicionesRuta.
   */
  public String jtxRutCertTmp = "";
  /**
   * Last accepted key path, compared the same way as jtxRutCertTmp when a new key is chosen.
   */
  public String jtxRutLlaveTmp = ""; 
  /**
   * Set to true at the end of a validation run; condicionesRuta reads it to decide whether to
   * disable Abrir and clear the result list.
   */
  public boolean validoTmp = false; 
      
  /**
   * Constructor de la clase.
   * 
   * @param pPropietario Figura que es propietaria de la ventana.
   */
  public CDatosEncrip (CMenu pPropietario) {
    // The true argument makes the dialog modal over the menu frame, so showing it blocks input to
    // that frame until dispose.
    super (pPropietario, "Validar y ensobretar archivo de Fideicomisos", true);
    propietario = pPropietario;
    inicializar();
  }
  
  /**
   * Builds the layout: the credential rows go NORTH, the two lists CENTER and Validar/Salir SOUTH.
   * Agregar, Quitar, Abrir, Confirmar and Validar start disabled, so the user must first pick a
   * certificate and key and confirm the password.
   */
  private void inicializar(){
  	
    setResizable (true);
  	setSize (490, 543);
  	getContentPane().setLayout (new BorderLayout());
    
    JpInicio = new JPanel(); 
    JpInicio.setBorder(BorderFactory.createEmptyBorder(/*top*/0,/*left*/0,/*bottom*/0,/*right*/0));
    // Three rows, filled top to bottom by the certificate, key and password panels added further
    // down.
    JpInicio.setLayout(new GridLayout(3,1));
    
    JpListas = new JPanel();
    JpListas.setBorder(BorderFactory.createEmptyBorder(/*top*/0,/*left*/0,/*bottom*/0,/*right*/0));
    JpListas.setLayout(new BorderLayout());
    
    JpRutArch = new JPanel();
    JpRutArch.setBorder(BorderFactory.createCompoundBorder(
    		             BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), 
    		             " Lista de archivos para validar ", TitledBorder.LEFT, TitledBorder.TOP), 
    		             BorderFactory.createEmptyBorder(/*top*/0,/*left*/5,/*bottom*/5,/*right*/5)));
    JpRutArch.setLayout( new BorderLayout(5, 5) );

    JpErrores = new JPanel();
    JpErrores.setBorder(BorderFactory.createCompoundBorder(
    		             BorderFactory.createTitledBorder(
    		             BorderFactory.createEtchedBorder(EtchedBorder.RAISED), 
    		             " Lista de resultado de validaci\u00f3n", TitledBorder.LEFT, TitledBorder.TOP), 
    		             BorderFactory.createEmptyBorder(/*top*/0,/*left*/5,/*bottom*/5,/*right*/5)));
    JpErrores.setLayout( new BorderLayout(5, 5) );
    
    JpBotonesArch = new JPanel();
    JpBotonesArch.setLayout( new BorderLayout() );
    JpBotonesArch.setBorder(null);
    
    // Five rows of 20 pixels give the list its preferred viewport height of 100 pixels; the error
    // list uses the same sizes.
    lisDisponible.setVisibleRowCount(5);
    lisDisponible.setFixedCellHeight(20);
    scpDisponible.setViewportView(lisDisponible);
    
    JbtoRutArch = new JButton("Agregar");
    JbtoRutArch.addActionListener(this);
    JbtoRutArch.setEnabled(false);
    
    JbtoQuitarArch = new JButton("Quitar");
    JbtoQuitarArch.addActionListener(this);
    JbtoQuitarArch.setEnabled(false);
    
    JpBotonesArch.add(JbtoRutArch, BorderLayout.NORTH);
    JpBotonesArch.add(JbtoQuitarArch, BorderLayout.SOUTH);
    lisErrores.setVisibleRowCount(5);
    lisErrores.setFixedCellHeight(20);
    // Double-clicks on the result list reach mouseClicked, which opens the selected report.
    lisErrores.addMouseListener(this);
    scpErrores.setViewportView(lisErrores);
    
    JbtoMuestErr = new JButton("Abrir");
    JbtoMuestErr.setEnabled(false);
    JbtoMuestErr.addActionListener(this);
    JpErrores.add(scpErrores, BorderLayout.CENTER);
    JpErrores.add(JbtoMuestErr, BorderLayout.EAST);
    JpErrores.add(totliserr, BorderLayout.SOUTH);
    
    JpRutArch.add(scpDisponible, BorderLayout.CENTER);
    JpRutArch.add(JpBotonesArch, BorderLayout.EAST);
    JpRutArch.add(totlisarc, BorderLayout.SOUTH);
    
    JpListas.add(JpRutArch, BorderLayout.CENTER);
    JpListas.add(JpErrores, BorderLayout.SOUTH);
    	
    JpCert = new JPanel();
    JpCert.setBorder ( BorderFactory.createCompoundBorder(
    		            BorderFactory.createTitledBorder ( BorderFactory.createEtchedBorder (EtchedBorder.RAISED), 
    		            " Ubicaci\u00f3n de certificado de Fiel", TitledBorder.LEFT, TitledBorder.TOP),
    		            BorderFactory.createEmptyBorder ( /*top*/0, /*left*/5, /*bottom*/5, /*right*/5)));
    JpCert.setLayout(new BorderLayout(5, 5 ));
        
    JtxRutCert = new JTextField ();
    JtxRutCert.setBackground(SystemColor.control);
    JtxRutCert.setEditable(false);
        
    JbtoRutCert = new JButton ("...");
    JbtoRutCert.addActionListener(this);
        
    JpCert.add( JtxRutCert, BorderLayout.CENTER );
    JpCert.add( JbtoRutCert, BorderLayout.EAST );
        
    JpLlave = new JPanel();
    JpLlave.setBorder (
    	BorderFactory.createCompoundBorder(
    		BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), " Ubicaci\u00f3n de llave privada de Fiel", TitledBorder.LEFT, TitledBorder.TOP),
    		BorderFactory.createEmptyBorder(/*top*/0,/*left*/5,/*bottom*/5,/*right*/5)
    	)
    );
    JpLlave.setLayout(new BorderLayout(5, 5 ));
    
    JtxRutLlave = new JTextField ();
    JtxRutLlave.setBackground(SystemColor.control);
    JtxRutLlave.setEditable(false);
    
    JbtoRutLlave = new JButton ("...");
    JbtoRutLlave.addActionListener(this);
    
    JpLlave.add(JtxRutLlave, BorderLayout.CENTER);
    JpLlave.add(JbtoRutLlave, BorderLayout.EAST);
        
    JpPassw = new JPanel();
    JpPassw.setBorder (
    	BorderFactory.createCompoundBorder(
    		BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), " Contrase\u00f1a ", TitledBorder.LEFT, TitledBorder.TOP),
    		BorderFactory.createEmptyBorder(/*top*/0,/*left*/5,/*bottom*/5,/*right*/5)));
    JpPassw.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    JpassPassw = new JPasswordField();
    JpassPassw.addKeyListener(this);
    JpassPassw.setEditable(true);
    // The password field shows this character instead of each typed character; because it is
    // non-zero, echoCharIsSet is true later in keyPressed.
    JpassPassw.setEchoChar('\u00a4');
    JpassPassw.setColumns(20);
    
    JbtoConfirmaPwd = new JButton("Confirmar");
    JbtoConfirmaPwd.setPreferredSize(new Dimension(89, 23));
    JbtoConfirmaPwd.addActionListener(this);
    // Enabled by keyPressed once a letter or digit is typed while both paths are filled, and
    // disabled again when the field is emptied.
    JbtoConfirmaPwd.setEnabled(false);
    
    JpPassw.add(JpassPassw);
    JpPassw.add(JbtoConfirmaPwd);
    
    JpNomArchEncrip = new JPanel();
    JpNomArchEncrip.setBorder (BorderFactory.createCompoundBorder(
    		                   BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED), " Nombre del archivo encriptado ", TitledBorder.LEFT, TitledBorder.TOP),
    		                   BorderFactory.createEmptyBorder(/*top*/0,/*left*/5,/*bottom*/5,/*right*/5)));
    JpNomArchEncrip.setLayout(new BorderLayout(5, 5));
    
    JtxNomArchEncrip = new JTextField ();
    JtxNomArchEncrip.setBackground(SystemColor.control);
    JtxNomArchEncrip.setEditable(false);
    
    JbtoNomArchEncrip = new JButton("...");
    JbtoNomArchEncrip.addActionListener(this);
    
    JpNomArchEncrip.add(JtxNomArchEncrip, BorderLayout.CENTER);
    JpNomArchEncrip.add(JbtoNomArchEncrip, BorderLayout.EAST);
    
    JpBotones = new JPanel();
    JpBotones.setBorder(null);
    JpBotones.setLayout(new FlowLayout(FlowLayout.CENTER));
    
    JbtoAceptar = new JButton("Validar");
    // Enabled when the first file is added to the empty pending list, and disabled after a run or
    // when the list is emptied.
    JbtoAceptar.setEnabled(false);
    JbtoAceptar.addActionListener(this);
    
    JbtoCancelar = new JButton("Salir");
    JbtoCancelar.addActionListener(this);
    
    JpBotones.add(JbtoAceptar);
    JpBotones.add(JbtoCancelar);
    
    JpInicio.add(JpCert, null);
    JpInicio.add(JpLlave, null);
    JpInicio.add(JpPassw, null);
    
    getContentPane().add(JpInicio,BorderLayout.NORTH);

    getContentPane().add(JpListas, BorderLayout.CENTER);

    getContentPane().add(JpBotones, BorderLayout.SOUTH);
   
    // Called after setSize so the dialog is centred with its final 490 by 543 size.
    CUtileriasGrales.centrarVentana(this);
  }
  
  /**
   * Handles every button by comparing the event source with each button field in turn. The Validar
   * branch runs the whole batch; the chooser branches fill and cross-fill the certificate and key
   * paths; the Confirmar branch checks the credentials and unlocks file selection.
   */
  public void actionPerformed(ActionEvent ev){
    /**
     * Bot\u00f3n Aceptar
     * */
    if (ev.getSource()==JbtoAceptar){
    	
      //crea directorio para archivos para emplear.
      CUtileriasGrales.creaDirectorio(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA);
      // The batch starts only with at least one pending file and non-empty certificate path, key
      // path and password; otherwise a message is shown and nothing is written beyond the delivery
      // directory.
      if (modeloDisponible.isEmpty() || JtxRutCert.getText().length() == 0 || JtxRutLlave.getText().length() == 0 || JpassPassw.getPassword().length == 0){
        CUtileriasGrales.mensaje(propietario, "Falto uno o m\u00e1s datos de proporcionar.", "Validador de Informaci\u00f3n de Fideicomisos", 64);
      } else {
        // Copies the pending paths into a list and sorts them ascending by String order, so files
        // are processed and shown in name order.
        LinkedList files = getFileList(modeloDisponible);
        Object listOrdenada[] = sort(files);

        //Reemplaza los valores del DefaultListModel de los archivos disponibles, con los valores entregados por sort()
        modeloDisponible.clear();
        for(int i=0; i<listOrdenada.length; i++){
          // Rebuilds the model from the sorted array; index i of the model matches element i of
          // the array.
          modeloDisponible.add(i, listOrdenada[i]);
        }
        modeloErrores.clear();
        totliserr.setText("archivos: " + modeloErrores.getSize());
        // A small throwaway file named sat.txt is written and encrypted before any real file, as a
        // dry run of the key, password and recipient certificate; Encriptar skips its identifier
        // check for this name.
        String ArchFuente = "sat";

        JTextArea pArea = new JTextArea(10, 10);
        pArea.append("prueba  \n  Prueba");
	      if (!CUtileriasGrales.guardaTextArea(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_FUENTE, pArea)) {
	        CUtileriasGrales.mensaje(propietario,"Error al crear archivo de prueba.", "Validador de Informaci\u00f3n de Fideicomisos", 64);
	        return;
        }
        
        Vector certificados = new Vector(1,1);
        // Extracts the encryption certificate from the application JAR into the delivery
        // directory, because Encriptar receives it by path. The certificate is extracted again
        // before the per-file loop.
        if (!desComprimirArchivo(CUtileriasGrales.buscaArchivoJAR(), CDatosEncrip.CERT_Encripcion, CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA) ) {
          // A failed extraction may leave a partial certificate file, so it is removed before
          // returning.
          CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + CDatosEncrip.CERT_Encripcion);
          return;
        }

        // Root and authority certificates are passed as null and the operation code 3 is passed
        // through unchanged to CEncriptaDecripta.EncriptarArchivoInternet.
        if (!Encriptar(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_FUENTE, CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_ENCRIPTADA, null, null, JtxRutCert.getText(), JtxRutLlave.getText(),  JpassPassw.getPassword(), CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + CDatosEncrip.CERT_Encripcion, 3) ){
              // Encriptar has already shown the reason; both trial files are removed and the batch
              // never starts.
              CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_ENCRIPTADA);
              CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_FUENTE);
              return;
        }

        // On success the trial source and its encrypted copy are removed, leaving only the
        // extracted certificate in the delivery directory.
        CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_FUENTE);
	      CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_ENCRIPTADA);
        pArea = null;
        ArchFuente = null;
	
	    	// Validator constructed with the errors directory path; the boolean from its
	    	// ProcesaArchivo decides, per file, whether the file is packaged or listed as an
	    	// error.
	    	CAdminArchivos arch = new CAdminArchivos(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ERRORES);
	    	
        if (!desComprimirArchivo(CUtileriasGrales.buscaArchivoJAR(), CDatosEncrip.CERT_Encripcion, CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA) ) {
          CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + CDatosEncrip.CERT_Encripcion);
          return;
        }

	      JTextArea pArea1 = null;
        // The control file sat.ctr holds the application version text and is zipped next to every
        // validated file; the loop checks that it still exists before each file.
        String ArchivoCtr = "sat.ctr";

        pArea1 = new JTextArea(10, 10);
        pArea1.append("Versi\u00f3n: " + CParamSis.getVersionAplicacion());

	      if (!CUtileriasGrales.guardaTextArea(	CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchivoCtr, pArea1)) {
	        CUtileriasGrales.mensaje(propietario,"Error al crear archivo de control.", "Validador de Informaci\u00f3n de Fideicomisos", 64);
	        return;
        }
	      pArea1 = null;
        
	      boolean suspendido = false;
        boolean bttonSi = false;
        boolean bttonSiATodo = true;
        boolean noMensaje = true;
	
        for (int i = 0; i < modeloDisponible.getSize(); i++){
          // Highlights the file being processed so the list shows progress.
          lisDisponible.setSelectedIndex(i);
          this.ProcesandoArchivo = modeloDisponible.get(i).toString().trim();
          arch.setCertificado(this.JtxRutCert.getText());	
		      if (arch.ProcesaArchivo( ProcesandoArchivo )) {
		      	//Checa que exista el archivo de control previo a cada copia
            if(CUtileriasGrales.existeArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchivoCtr)){
              
              // Base name is the text after the last separator up to the first dot; for example a
              // path ending in AAA010101AAA1234567.txt gives AAA010101AAA1234567, which names the
              // zip, the encrypted output and the copy in the final directory.
              String nArchivo = ProcesandoArchivo.substring(ProcesandoArchivo.lastIndexOf(File.separator) + 1, ProcesandoArchivo.length());	
              if (nArchivo.indexOf(".") > -1) {
                nArchivo = nArchivo.substring(0, nArchivo.indexOf("."));
              }

              if (bttonSiATodo) {
                if(CUtileriasGrales.existeArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FINAL + nArchivo)) {
                  String botones[] = {"SI","TODOS","NO" };
                  int resp = JOptionPane.showOptionDialog(this.propietario,
                                                        "Ya existe el archivo: " + nArchivo + "\n\u00bfDesea sobreescribirlo?", 
                                                        "Validador de Informaci\u00f3n de Fideicomisos",
                                                        JOptionPane.YES_NO_CANCEL_OPTION, 
                                                        JOptionPane.QUESTION_MESSAGE,
                                                        null, 
                                                        botones, 
                                                        null);
                  // Closing the dialog without choosing returns -1, which matches none of the
                  // branches, so bttonSi keeps the value left by the previous file, false for the
                  // first file.
                  if (resp == 0){
                    bttonSi = true;
                    bttonSiATodo = true;
                  }else if (resp == 1) {
                    bttonSi = true;
                    bttonSiATodo = false;
                  }else if (resp == 2) {
                    bttonSi = false;
                    bttonSiATodo = true;
                    noMensaje = false;
                  }
                }else{
                  // No earlier copy exists in the final directory, so the file is written without
                  // asking.
                  bttonSi = true;
                }
              }
              
              if (bttonSi) {
                // The zip holds two entries: the control file first and then the validated source
                // file.
                Vector Archzip = new Vector(1,1);
                Archzip.add(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchivoCtr);
                Archzip.add(ProcesandoArchivo);
                if(CUtileriasGrales.comprimirZIP(nArchivo + "." + CDatosEncrip.EXTENSION_ZIP, Archzip, CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA) ) {
                Archzip = null;
                  
                  // Once a file passes, any earlier .err report for the same base name is removed
                  // from the errors directory.
                  CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ERRORES + nArchivo + "." + "err");
                  
                  // Encrypts the zip into the extensionless base name in the delivery directory;
                  // Encriptar also requires the base name, minus its last seven characters before
                  // the dot, to appear in the certificate holder text.
                  if (!Encriptar(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + nArchivo + "." + CDatosEncrip.EXTENSION_ZIP, CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + nArchivo, null, null, JtxRutCert.getText(), JtxRutLlave.getText(),  JpassPassw.getPassword(), CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + CDatosEncrip.CERT_Encripcion, 3) ){
                    // A failed encryption removes the partial output and the zip, then stops the
                    // whole batch rather than moving to the next file.
                    CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + nArchivo);
                    CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + nArchivo + "." + CDatosEncrip.EXTENSION_ZIP);
                    suspendido = true;
                    break;
                  }
                  // The zip is removed and the encrypted file copied to the final directory; the
                  // delivery copy is cleared later together with the rest of that directory.
                  CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + nArchivo + "." + CDatosEncrip.EXTENSION_ZIP);
                  CUtileriasGrales.copiarArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + nArchivo, CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FINAL + nArchivo);
                  nArchivo = null;
                }else{
                  // The zip failed; the message comes from CUtileriasGrales.getMensaje, and the
                  // control file is deleted along with the zip before the batch stops.
                  CUtileriasGrales.mensaje(propietario, CUtileriasGrales.getMensaje(), "Validador de Informaci\u00f3n de Fideicomisos", 64);
                  CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchivoCtr);
                  CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + nArchivo + "." + CDatosEncrip.EXTENSION_ZIP);
                  suspendido = true;
                  break;
                }
              }
            }else{
              // Without the control file no zip can be built, so the batch stops here.
              CUtileriasGrales.mensaje(propietario, "No existe el archivo de control: \n" + CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchivoCtr, "Validador de Informaci\u00f3n de Fideicomisos", 32);
              suspendido = true;
              break;
            }
		      } else {

                // Report name is the base name plus .err; for example a path ending in ABC.txt
                // gives ABC.err.
                String nArchErr = ProcesandoArchivo.substring(ProcesandoArchivo.lastIndexOf(File.separator) + 1, ProcesandoArchivo.length());
                if(nArchErr.indexOf(".") > -1) {
                    nArchErr = nArchErr.substring( 0, nArchErr.indexOf(".") ) ;
                }
                nArchErr = nArchErr + "." + "err" ;
                
		      	modeloErrores.addElement( nArchErr );
			    totliserr.setText("archivos: " + modeloErrores.getSize());
			    // Abrir becomes usable as soon as the first report name is listed.
			    if(modeloErrores.getSize()>0){
			      JbtoMuestErr.setEnabled(true);
			    }
		    } //else termino
          }//for
	
	      // Empties the delivery directory, removing the control file, the recipient certificate
	      // and the encrypted outputs already copied to the final directory.
	      CUtileriasGrales.eliminaContenidoDirectorio(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA);
        CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + CDatosEncrip.CERT_Encripcion);
        arch = null;
	      ArchivoCtr = null;
	
	      // A stopped run takes priority over the error summary; the count shown is the size of
	      // the whole pending list, not the number processed before the stop.
	      if(suspendido) {
	        CUtileriasGrales.mensaje(this,
                             "Proceso suspendido por inconsistencias."
                             + "\nArchivos validados: " + modeloDisponible.getSize(),
                             "Validador de Informacion de Fideicomisos",
                             32);
        } else if (modeloErrores.getSize() > 0) {
          // Correctos is the list size minus the error count; for example 5 files with 2 errors
          // shows 3.
          CUtileriasGrales.mensaje(this,
                                   "Se encontraron errores en uno o m\u00e1s archivos."
                                 + "\nVerifique la lista de Resultado de Validaci\u00f3n"
                                 + "\nArchivos validados: " + this.modeloDisponible.getSize()
                                 + "\nErrores: " + modeloErrores.getSize()
                                 + "\nCorrectos: " + ( modeloDisponible.getSize() - modeloErrores.getSize()),
                                 "Validador de Informacion de Fideicomisos",
                                 64);
          
          borraCertificados(certificados);
        } else if (modeloErrores.getSize() == 0 && noMensaje) {
          CUtileriasGrales.mensaje(this,
                                   "Todos sus archivos fueron validados y ensobretados, se encuentran en el directorio:\n"
                                   + CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FINAL+'\n'
                                   + "Recuerde que son los \u00fanicos archivos que debe incluir en el disco compacto.",
                                   "Validador de Informacion de Fideicomisos",
                                   0);
	      }
	      
          // Resets for another batch: Confirmar stays usable if a password is still typed, but
          // Agregar, Quitar and Validar stay disabled until the password is confirmed again; the
          // pending list is cleared while the result list is kept for Abrir.
          JbtoConfirmaPwd.setEnabled(JpassPassw.getPassword().length != 0);
          JbtoRutArch.setEnabled(false);
	      JbtoQuitarArch.setEnabled(false);
	      JbtoAceptar.setEnabled(false);
          this.modeloDisponible.clear();
	      this.totlisarc.setText("archivos: " + this.modeloDisponible.getSize());
          // Tells condicionesRuta that a run has finished, so a later change of certificate or key
          // also disables Abrir.
          validoTmp = true;
      }
    }
    /**
     * Boton Cancelar
     * */
    else if(ev.getSource()==JbtoCancelar){
       this.dispose();
    }
    /**
     * Boton del Seleccionador de Archivos para validar
     * */
    else if(ev.getSource()==JbtoRutArch){
       // Chooser for the files to validate; all file types are shown and several files can be
       // picked at once.
       SeleccionFideicomisos SelecF = new SeleccionFideicomisos(propietario, "Seleccione el archivo para validar");
       // Filtra los archivos a visualizar en la ventana 
	       
       SelecF.setDescripcion("Archivo de Fideicomisos (RFC2007)");
       SelecF.setVerTodosLosArchivos(true);
      
       // Permite multiselecci\u00f3n
       SelecF.setMultipleSeleccion(true);
    
       // Define el directorio de inicio de acuerdo al contenido de la lista.
      if (this.modeloDisponible.size()>0){
             SelecF.setRutaInicial(UltArchSel);
      }else{
             SelecF.setRutaInicial(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FUENTE);
      }
      SelecF.seleccionArchivo();
      
      if (SelecF.getCancelado()){ 
        return;
      }else if (SelecF.getError()) {
        CUtileriasGrales.mensaje(propietario, SelecF.getMensaje(), "Validador de Informaci\u00f3n de Fideicomisos", 64);
                return;
      }else{
        // Validar is enabled only when the list goes from empty to non-empty; later additions
        // leave it as it is.
        if (this.modeloDisponible.getSize() == 0){
          this.JbtoAceptar.setEnabled(true);
        }
        if (SelecF.getMultipleSeleccion()){
              for (int i=0; i<SelecF.getArchivos().size(); i++){
              // Each selected entry is a Vector whose element 1 is taken as the full path; paths
              // are appended without a duplicate check, and the last one becomes UltArchSel.
              UltArchSel = ((Vector)SelecF.getArchivos().elementAt(i)).elementAt(1).toString();
              this.modeloDisponible.addElement(UltArchSel);
              this.totlisarc.setText("archivos: " + this.modeloDisponible.getSize()); 
              }
              // New additions discard the results of any earlier run.
              this.modeloErrores.clear();
              this.totliserr.setText("archivos: " + this.modeloErrores.getSize());
        }
      }

      SelecF = null;
      
    }
    /**
     * Boton Eliminar de la lista de archivos a procesar
     * */
    else if(ev.getSource()==JbtoQuitarArch){
      // Quitar needs at least one selected entry in the pending list.
      if( this.lisDisponible.isSelectionEmpty() )
        CUtileriasGrales.mensaje(this, "Debe seleccionar un archivo de la Lista de Archivos para Validar", "Validador de Informaci\u00f3n de Fideicomisos", 32);
      else{
        int numResp = CUtileriasGrales.mensaje(this,"\u00bfDesea quitar los archivos seleccionados?", "Validador de Informaci\u00f3n de Fideicomisos", 1);
        // Selected entries are removed only when the confirmation call returns 0.
        if (numResp == 0) {
          // Walks indices from the end so removing an element does not shift positions that are
          // still to be checked.
          for( int x= this.modeloDisponible.size(); x>=0; x-- ){
            if( this.lisDisponible.isSelectedIndex(x) )
              this.modeloDisponible.removeElementAt(x);
          }
          this.totlisarc.setText("archivos: " + this.modeloDisponible.getSize());
          // An emptied list disables Validar and Abrir.
          if(this.modeloDisponible.getSize()==0){
            JbtoAceptar.setEnabled(false);
            JbtoMuestErr.setEnabled(false);
          }
        }
      }
    }
    /**
     * Boton del Seleccionador de la ruta del Certificado
     * */
    else if(ev.getSource()==JbtoRutCert){
       // Chooser restricted to .cer files; it starts in the application directory or at the
       // current certificate path.
       Seleccion Selec = new Seleccion(propietario, "Seleccione el certificado");
       // Filtra los archivos a visualizar en la ventana 
       Selec.setExtensionArchivo( "cer" , this.propietario.getTitle());
	       
      // Define el directorio de inicio de acuerdo al contenido de la lista.
      if( JtxRutCert.getText().equals(null) || JtxRutCert.getText().equals(""))
        Selec.setRutaInicial( CParamSis.getRutaAplicacion() );
      else
         Selec.setRutaInicial( JtxRutCert.getText() );
      Selec.seleccionArchivo();
      
      if (Selec.getCancelado()){ 
        return;
      }else if (Selec.getError()) {
        CUtileriasGrales.mensaje(propietario,Selec.getMensaje(), "Validador de Informaci\u00f3n de Fideicomisos", 64);
        return;
      }
      else{
        
        JtxRutCert.setText(Selec.getRutaNombreArchivo().trim());
        JtxRutCert.setCaretPosition(0);
        // Picking a certificate different from the last accepted one clears both lists and the
        // password through condicionesRuta; the first pick, while jtxRutCertTmp is empty, does
        // not.
        if(!jtxRutCertTmp.equals("")&&!jtxRutCertTmp.equals(JtxRutCert.getText()))
          condicionesRuta();
        
        jtxRutCertTmp = JtxRutCert.getText();
        if( !JtxRutCert.getText().equals("") ) {
          // Captura el directorio donde fue guardado el archivo para buscar la llave privada:
          File dirCertificado = new File( Selec.getRutaArchivo() );
          // Obtenemos la lista de los archivos del directorio:
          File [] listDirCertificado = dirCertificado.listFiles();
          // Counts files in the certificate's directory whose last dot-separated name token is
          // key, ignoring case; for example a.b.KEY matches because its last token is KEY.
          int fileKeyCertificado = 0;
          int fileIdCertificado = 0;
          for(int i=0; i<listDirCertificado.length; i++){
            if( listDirCertificado[i].isFile() ){
              String extSeparada = "";
              int tokenExtension = 0;
              StringTokenizer separaExtension = new StringTokenizer(listDirCertificado[i].getName(), ".");
              tokenExtension = separaExtension.countTokens();
              for(int y=0; y<tokenExtension; y++)
                extSeparada = separaExtension.nextToken();
              if( extSeparada.toLowerCase().equals("key")){
                fileIdCertificado = i;
                fileKeyCertificado++;
              }
            }
          }
          // The key path is filled in only when exactly one such file exists and no key has been
          // chosen yet; with two candidates fileKeyCertificado is 2 and the field is left empty.
          if(fileKeyCertificado == 1 && JtxRutLlave.getText().equals("")){
            JtxRutLlave.setText( listDirCertificado[fileIdCertificado].getAbsolutePath() );
            JtxRutLlave.setCaretPosition(0);
          }
        }
      }
      Selec = null;
    }
     /**
     * Boton del Seleccionador de la ruta de la llave privada
     * */
     else if(ev.getSource()==JbtoRutLlave){
       // Mirrors the certificate branch: picks a .key file, resets on change, and, if the key's
       // directory holds exactly one .cer file while the certificate path is empty, fills the
       // certificate path.
       Seleccion Selec = new Seleccion(propietario, "Seleccione la llave privada" );
       // Filtra los archivos a visualizar en la ventana 
       Selec.setExtensionArchivo( "key" , this.propietario.getTitle());
	       
      // Define el directorio de inicio de acuerdo al contenido de la lista.
      if( JtxRutLlave.getText().equals(null) || JtxRutLlave.getText().equals(""))
        Selec.setRutaInicial( CParamSis.getRutaAplicacion() );
      else
         Selec.setRutaInicial( JtxRutLlave.getText() );
      
      Selec.seleccionArchivo();
      
      if (Selec.getCancelado()){ 
        return;
      }else if (Selec.getError()) {
        CUtileriasGrales.mensaje(propietario,Selec.getMensaje(), "Validador de Informaci\u00f3n de Fideicomisos", 64);
        return;
      }
      else{
        
        JtxRutLlave.setText(Selec.getRutaNombreArchivo().trim());
        JtxRutLlave.setCaretPosition(0);
        if(!jtxRutLlaveTmp.equals("")&&!jtxRutLlaveTmp.equals(JtxRutLlave.getText()))
          condicionesRuta();
        
        jtxRutLlaveTmp = JtxRutLlave.getText();
        if( !JtxRutLlave.getText().equals("") ) {
          // Captura el directorio donde fue guardado el archivo para buscar el certificado(*.cer):
          File dirLlavePrivada = new File( Selec.getRutaArchivo() );
          // Obtenemos la lista de los archivos del directorio:
          File [] listDirLlavePrivada = dirLlavePrivada.listFiles();
          int fileKeyLlavePrivada = 0;
          int fileIdLlavePrivada = 0;
          for(int i=0; i<listDirLlavePrivada.length; i++){
            if( listDirLlavePrivada[i].isFile() ){
              String extSeparada = "";
              int tokenExtension = 0;
              StringTokenizer separaExtension = new StringTokenizer(listDirLlavePrivada[i].getName(), ".");
              tokenExtension = separaExtension.countTokens();
              for(int y=0; y<tokenExtension; y++)
                extSeparada = separaExtension.nextToken();
              if( extSeparada.toLowerCase().equals("cer")){
                fileIdLlavePrivada = i;
                fileKeyLlavePrivada++;
              }
            }
          }
          if(fileKeyLlavePrivada == 1 && JtxRutCert.getText().equals("")){
            JtxRutCert.setText( listDirLlavePrivada[fileIdLlavePrivada].getAbsolutePath() );
            JtxRutCert.setCaretPosition(0);
          }
        }
      }
      Selec = null;
    }
     /**
     * Boton del Seleccionador de la ruta de nombre del archivo de encripci\u00f3n
     * */
     else if(ev.getSource()==JbtoNomArchEncrip){
       // Asks for the encrypted file name and copies it into the field only when a non-null name
       // comes back.
       CNomArchDat nomdat = new CNomArchDat(propietario);
       nomdat.show();
       if(nomdat.getNombreArchivo() != null)
         JtxNomArchEncrip.setText(nomdat.getNombreArchivo());
       nomdat = null;
    }
     /**
     * Bot\u00f3n de muestreo de archivo con errores
     * */
     else if(ev.getSource()==JbtoMuestErr){
       // Abrir needs a selected report; after opening it the selection is cleared.
       if( lisErrores.isSelectionEmpty() ) {
         CUtileriasGrales.mensaje(propietario, "Debe seleccionar un archivo de la \"Lista de resultado de validaci\u00f3n\" para consultarlo", "Validador de Informaci\u00f3n de Fideicomisos", 32);
       } else{
         String nArchErr = modeloErrores.get( this.lisErrores.getSelectedIndex() ).toString();
         abrirArchivo( nArchErr );
         lisErrores.clearSelection();
         nArchErr = null;
       }
     }else if(ev.getSource().equals(JbtoConfirmaPwd)){
          // Each check below sets one flag, and every failed check returns early with its own
          // message, so the files are unlocked only when all five have passed.
          boolean certSAT = false;
          boolean certVigente = false;
          boolean certMoral = false;
          boolean certPwd = false;
          boolean certKey = false;
          String Certificado = JtxRutCert.getText().trim(); 
          String Llave = JtxRutLlave.getText().trim();    
       
          // Guarda la longitud de la contrase\u00f1a
          CDatosEncrip.tamPass = JpassPassw.getPassword().length;

          if( Certificado.trim().length() != 0 && !Certificado.trim().equals("") )
          {

              //Se requiere para agregar el provider en caso de que no se haya realizado anteriormente
              Security.addProvider(new BouncyCastleProvider());
              
              SgiLlavePrivada llave        = new SgiLlavePrivada();
              SgiCertificado cert          = new SgiCertificado();
              String rfcCertTmp = null;
              String numSerie   = null;
              String fechaCertificado = null;    
              boolean correspondencia = false;
              try
              {
                // Loads the certificate and reads its holder, serial and end of validity, then
                // opens the private key with the password bytes in the platform default charset
                // and asks whether it matches the certificate.
                cert.inicia(1, new FileInputStream(Certificado));   
                rfcCertTmp = cert.getTitular(1);
                numSerie = cert.getNumSerie();
                fechaCertificado = cert.getVigenciaFinal();
                llave.inicia(new FileInputStream(Llave), JpassPassw.getText().getBytes());    
                correspondencia = llave.correspondenciaConCertificado(cert);
              }
              catch(SgiCriptoException sce)
              {
                // Any SgiCriptoException from the block, including one raised while loading the
                // certificate, is reported as a wrong password.
                CUtileriasGrales.mensaje(this.propietario, "La contrase\u00f1a de la llave privada es incorrecta. Favor de verificar.", this.propietario.getTitle(), 64);
                return;
              }
              catch(FileNotFoundException fnfe)
              {
                CUtileriasGrales.mensaje(this.propietario, "NO FUE POSIBLE LEER EL ARCHIVO QUE CONTIENE EL CERTIFICADO Y/O LLAVE PRIVADA.", this.propietario.getTitle(), 64);
                return;
              }
              if (cert == null) {
                try {
                  CUtileriasGrales.mensaje(this.propietario, "NO FUE POSIBLE LEER EL ARCHIVO QUE CONTIENE EL CERTIFICADO.", this.propietario.getTitle(), 64);
                }
                catch (Exception e) {
                  System.err.println(e);
                }
              }
              else {
                // Writes the trial sat.txt file; both outcomes of the final check delete it again.
                String ArchFuente = "sat";
                JTextArea pArea = new JTextArea(10, 10);
                pArea.append("prueba  \n  Prueba");
                if (!CUtileriasGrales.guardaTextArea(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_FUENTE, pArea)) {
                     CUtileriasGrales.mensaje(this.propietario, "ERROR AL CREAR ARCHIVO DE PRUEBA.", this.propietario.getTitle(), 64);
                     return;
                }
	    
                //Verifica que el certificado pertenezca a alguna de las cadenas de certificaci\u00f3n del SAT.
                if( !esCDFEA(Certificado) ) {
                  CUtileriasGrales.mensaje(this.propietario,"EL CERTIFICADO DE FIEL DEBE SER EXPEDIDO POR EL SAT.", this.propietario.getTitle(), 64);  
                  return;
                }else{
                  certSAT = true; 
                }
            
                // End of validity is parsed as a date and compared with the current time; an
                // earlier date means the certificate has expired.
                Date dtFechaVenc = formatUtcToLocalDate(fechaCertificado);
                if (dtFechaVenc.compareTo(new java.util.Date()) < 0)
                {
                  CUtileriasGrales.mensaje(this.propietario,"EL CERTIFICADO DE FIEL ESTA VENCIDO.\nFAVOR DE VERIFICAR.", this.propietario.getTitle(), 64);
                  return;
                }else{
                  certVigente = true;
                }
                // The holder identifier is the text before the first space, or the whole text if
                // there is none; a result that is not exactly 12 characters long is rejected, as
                // the message says, as not belonging to a legal entity.
                int endIndex = rfcCertTmp.indexOf(" ");
                String rfcCert = "";
                if(endIndex != -1){
                  rfcCert = rfcCertTmp.substring(0, endIndex);
                }else{
                  rfcCert = rfcCertTmp;
                }
                if(rfcCert.length() != 12)
                {                                              
                  CUtileriasGrales.mensaje(this.propietario,"EL CERTIFICADO DE FIEL\nNO ES DE PERSONA MORAL.\nFAVOR DE VERIFICAR.", this.propietario.getTitle(), 64);
                  return;
                }else{
                  certMoral = true;
                }
                // No separate test: reaching this point means the key opened with the password
                // without an exception.
                certPwd = true;
                
                if(!(correspondencia)){
                  CUtileriasGrales.mensaje(this,"El archivo de \"Llave Privada\" no corresponde al archivo de \"Certificado\".\n Favor de Verificar.", this.propietario.getTitle(), 0);
                  return;
                }else{
                  certKey = true;
                }
                
                // Success enables Agregar and Quitar; Validar still waits for the first file to be
                // added.
                if(certSAT && certVigente && certMoral && certPwd && certKey)
                {
                  JbtoRutArch.setEnabled(true);
                  JbtoQuitarArch.setEnabled(true);
		  	    		CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_FUENTE);
                }else{
                  JbtoRutArch.setEnabled(false);
                  JbtoQuitarArch.setEnabled(false); 
				  CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + ArchFuente + "." + CDatosEncrip.EXTENSION_FUENTE);
		        } 
              }
          }
    }
  }

  /**
   * Wraps CEncriptaDecripta.EncriptarArchivoInternet with a holder check: for any source other
   * than the trial sat.txt, the identifier cut from the file name must appear in the certificate
   * holder text. On any failure it shows a message, deletes pDestino and returns false.
   */
  private boolean Encriptar(String pFuente, String pDestino, String pCertificadoRaiz, String pCertificadoAutoridad, String pCertificado, String pLlave, char[] pPassw, String pCertificadoDestinatario, int pOperacion) {
    boolean Result = true;
    String RFCInst = "";
    String certificateRFC = "";
    
    // For the trial file both RFCInst and certificateRFC stay empty, and indexOf of an empty
    // string returns 0, so the check below passes.
    if (pFuente.indexOf("sat." + CDatosEncrip.EXTENSION_FUENTE) < 0) {
      // The institution RFC is cut from the file name: it starts after the last separator and ends
      // seven characters before the name's first dot. For example,
      // "C:\app\entrega\AAA010101AAA1234567.zpi" gives "AAA010101AAA", because the seven
      // characters "1234567" just before the dot are dropped.
      String nombreFuente = pFuente.substring(pFuente.lastIndexOf(File.separator)+1);
      RFCInst = nombreFuente.substring(0, nombreFuente.indexOf('.')-7);
      SgiFirma contFirma = new SgiFirma();
      SgiCertificado certificado = new SgiCertificado();

      try
      {
          // addProvider makes no change when a provider with the same name is already installed,
          // so repeated calls add no duplicate.
          Security.addProvider(new BouncyCastleProvider());
          certificado.inicia(1, new FileInputStream(pCertificado));
          certificateRFC = certificado.getTitular(1);
      }
      catch(FileNotFoundException fe)
      {
          CUtileriasGrales.mensaje(this.propietario,"Error al realizar la encripci\u00f3n: \nNo se encontr\u00f3 el archivo del certificado.",
              this.getTitle(), 64 );
          return false;
      }
      catch(SgiCriptoException sce)
      {
          CUtileriasGrales.mensaje(this.propietario,"Error al realizar la encripci\u00f3n: \n"+sce.getMensaje(),
              this.getTitle(), 64 );
          return false;
      }

    }
    
    // A substring test: a holder text such as AAA010101AAA followed by other words contains
    // AAA010101AAA and passes.
    if(certificateRFC.indexOf(RFCInst) < 0)
    {
      Result = false;
      CUtileriasGrales.mensaje(this.propietario,"Error al realizar la encripci\u00f3n: \nEl RFC declarado en el archivo no corresponde al del certificado de Fiel.",
              "Validador de Informaci\u00f3n de Fideicomisos", 64);
    }

    if(Result){
      CEncriptaDecripta EncDecArch = new CEncriptaDecripta();
      if(!EncDecArch.EncriptarArchivoInternet(pFuente, pDestino, pCertificadoRaiz, pCertificadoAutoridad, pCertificado, pLlave, pPassw, pCertificadoDestinatario, pOperacion)){
        CUtileriasGrales.mensaje(this.propietario,"Error al realizar la encripci\u00f3n: \n" + EncDecArch.getDescripcionError(),
                                this.getTitle(), 64);
        Result = false;
      }else{
        Result = true;
      }
      EncDecArch = null;
    }
    // Removes any partial or rejected output so a failed file leaves nothing at pDestino.
    if(!Result)
      CUtileriasGrales.eliminaArchivo(pDestino);
    return Result;
  }
  
  /**
   * Descomprime un archivo guardado dentro de un JAR
   * @param pNombreArchivoJAR Nombre completo del archivo JAR
   * @param pNombreArchivo Nombre del archivo dentro del JAR
   * @param RutaDestino Directorio donde se escribe el archivo extraido
   * @return True si el archivo fue encontrado y extraido
   */
  private boolean desComprimirArchivo(String pNombreArchivoJAR, String pNombreArchivo, String RutaDestino) {
    try {
      boolean encontrado = false;
      FileInputStream file = new FileInputStream(pNombreArchivoJAR);
      JarInputStream jis = new JarInputStream(file);
      ZipEntry ze;
      while((ze=jis.getNextEntry())!=null) {
        // The entry name is compared ignoring case, and the output file takes the entry's own name
        // inside RutaDestino, which must end with a separator.
        if (ze.getName().toLowerCase().equals(pNombreArchivo.toLowerCase())) {
          encontrado = true;
          FileOutputStream fos = new FileOutputStream(RutaDestino + ze.getName());
          // Buffer is the entry's size when that exceeds 4096 bytes, otherwise 4096; getSize
          // returns -1 for an unknown size, giving 4096.
          int bufferSize = Math.max( (int)ze.getSize(), 4096 );
          byte buffer[] = new byte[bufferSize];
          int bytesLeidos;
          // JarInputStream.read returns -1 at the end of the current entry, so only this entry's
          // bytes are copied.
          while ((bytesLeidos = jis.read(buffer, 0, bufferSize)) != -1) {
            fos.write(buffer, 0, bytesLeidos);
          }
          fos.close();
          fos = null;
          // Stops at the first matching entry; later entries with the same name are not read.
          break;
        }
      }
      jis.close();
      file.close();
      file = null;
      jis = null;
      if (!encontrado)
        Utilerias.mensaje(this.propietario, "No se encontr\u00f3 el archivo: " + pNombreArchivo, "Descomprimir", 64);
      return encontrado;
    }
    catch(FileNotFoundException fnfe) {
        Utilerias.mensaje(this.propietario, "No existe el archivo: " + pNombreArchivoJAR, "Descomprimir", 64);
    }
    catch(IOException ioe) {
        Utilerias.mensaje(this.propietario, "Error en el archivo: " + pNombreArchivoJAR, "Descomprimir", 64);
    }
    return false;
  }

  /**
   * Writes one file into a new zip at maximum compression, copying one byte at a time; the entry
   * name is the source path exactly as given. Returns true on success, and any exception shows a
   * message and returns false.
   */
  private boolean comprimirZip(String pNombreArchivo, String archivo) {
    try {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pNombreArchivo));
        InputStream in = new FileInputStream(archivo);
        out.setLevel(Deflater.BEST_COMPRESSION);
        out.putNextEntry(new ZipEntry(archivo));
        while ( true )
        {
            int ch = in.read();
            if (ch < 0)
                break;
            out.write( ch );
        }
        in.close();
        out.close();
        return true;
    }
    catch(FileNotFoundException fnfe) {
        Utilerias.mensaje(this.propietario, "No existe el archivo: " + pNombreArchivo, "comprimir", 64);
    }
    catch(IOException ioe) {
        Utilerias.mensaje(this.propietario, "Error en el archivo: " + pNombreArchivo, "comprimir", 64);
    }
    catch(Exception ec) {
        Utilerias.mensaje(this.propietario, "Error: " + ec.getMessage(), "comprimir", 64);
    }
    return false;
  }

  public boolean getRespuesta() {
    return this.Respuesta;
  }

  /**
   * Checks the certificate against every chain listed in configuration.properties inside
   * Validador.JAR: each key names a certificate file and its value is a '|'-separated list of
   * further certificate files. All named files are extracted into the application directory, and
   * the certificate passes as soon as one chain accepts it. A failed extraction or file open
   * returns false.
   */
  private boolean esCDFEA(String certAValidar){
    String ARCHIVO_PROPERTIES = "configuracion.properties";
    String Ruta = CParamSis.getRutaAplicacion();
    
    if( !CMJar.desComprimirArchivo( new JFrame(), "Validador.JAR", ARCHIVO_PROPERTIES, Ruta ) )
      return false;

    Properties props = new Properties( );
    InputStream is = null;

    //Se crea el apuntador para el archivo properties
    try{
      is = new FileInputStream( Ruta + ARCHIVO_PROPERTIES );
      props.load(is);
    }catch( IOException ioe){
        System.out.println( "Archivo no encontrado: " + ioe.getMessage( ) );
            return false;
    }

    //Se recorre el stream de llaves
    Enumeration enumKeys = props.keys( );

    //Crea un HashMap de la forma: (String)Certificado.cer,(Vector)streams
    HashMap mapa = new HashMap( );

    //Se recorren los certificados
    while( enumKeys.hasMoreElements( ) ){

      Vector streams = new Vector( );
      String arc = enumKeys.nextElement( ).toString();

      // Every chain's files are extracted and opened before any validation, so one missing file
      // rejects the certificate even if another chain would accept it.
      if( !CMJar.desComprimirArchivo( new JFrame(), "Validador.JAR", arc, Ruta  ) )
        return false;

      String value = props.getProperty( arc );
      StringTokenizer tokenizer = new StringTokenizer( value, "|");

      while( tokenizer.hasMoreTokens( ) ){
        
        // Each token names one more certificate file; for example a value of a.cer|b.cer gives two
        // opened streams for this key.
        String ac = tokenizer.nextToken( );
        if( !CMJar.desComprimirArchivo( new JFrame(), "Validador.JAR", ac, Ruta ) )
          return false;
        
        try{  
          streams.add( new FileInputStream( Ruta + ac ) );
        }catch( FileNotFoundException e){
          System.out.println("No se encontr\u00f3 el archivo: "+Ruta + ac);
          return false;
        }
      }
      mapa.put( arc, streams);
    }

    //Se realiza la validacion del certificado 
    enumKeys = props.keys( );
    while( enumKeys.hasMoreElements( ) ){

      String arc = enumKeys.nextElement( ).toString();
      Vector streams = (Vector)mapa.get( arc );

      try{

        Security.addProvider(new BouncyCastleProvider(  ));
        SgiCadCert veri = new SgiCadCert();
        
        // The key's certificate and its gathered streams form the chain, and valida tests the
        // candidate certificate against it.
        veri.inicia( new FileInputStream( Ruta + arc ), streams );
        if( veri.valida( new FileInputStream( certAValidar ) ) )
          return true;

      }catch( SgiCriptoException e ){
        // A chain that rejects the certificate with an exception is skipped, and the next key is
        // tried.
        continue;
      }catch( FileNotFoundException ex){
          System.out.println( "Cadena de certificacion no validada: " + ex.getMessage() );
          return false;
      }

    }
    
    // No listed chain accepted the certificate.
    return false;
  }

    /**
     * Opens a report in a text editor chosen by getSistemaOperativo: notepad on Windows, vi on Mac
     * OS, emacs on Linux; on any other system nothing is run. The command line is built from
     * CParamVal.DIRECTORIO_ERRORES, the separator and the report name.
     */
    public void abrirArchivo(String sNombreArchivo) {
        try {
            switch (getSistemaOperativo()) {
                case 1:
                    java.lang.Runtime.getRuntime().exec("notepad " + CParamVal.DIRECTORIO_ERRORES + File.separator + sNombreArchivo);
                    break;
                case 2:
                    java.lang.Runtime.getRuntime().exec("vi " + CParamVal.DIRECTORIO_ERRORES + File.separator + sNombreArchivo);
                    break;
                case 3:
                    java.lang.Runtime.getRuntime().exec("emacs " + CParamVal.DIRECTORIO_ERRORES + File.separator + sNombreArchivo);
                    break;
                default:
                    break;
            }
        } catch (RuntimeException re) {
            CUtileriasGrales.mensaje(this.propietario, 
                "Se ha producido un error al tratar de abrir el archivo" + sNombreArchivo, 
                getTitle(), 64);
        } catch (IOException ioe) {
            CUtileriasGrales.mensaje(this.propietario, 
                "Se ha producido un error al tratar de abrir el archivo" + sNombreArchivo, 
                getTitle(), 64);
        }
    }

    /**
     * @return 1 para Windows, 2 para Mac OS, 3 para Linux y 0 para cualquier otro
     */
    public int getSistemaOperativo(){
        String sSO = System.getProperty( "os.name" );
        int resp = 0;
        // startsWith lets values such as Windows 10 or Mac OS X match their prefix.
        if( sSO.startsWith( WIN_ID ) ){
            resp = 1;
        }else if( sSO.startsWith( MAC_ID )){
            resp = 2;
        }else if( sSO.startsWith( LINUX )){
            resp = 3;
        }
        return resp;
    }
    
    /**
     * A double-click on a non-empty result list opens the selected report and clears the
     * selection, as Abrir does; single clicks only select. On an empty list it prints a console
     * note.
     */
    public void mouseClicked(MouseEvent event){
        if( !this.modeloErrores.isEmpty() ) {
        	if (event.getClickCount() == 2) { 
            	if ( this.lisErrores.getSelectedIndex() > -1 &&
                 	this.lisErrores.getFirstVisibleIndex() > -1  ){
          			String sFileErr = modeloErrores.get( this.lisErrores.getSelectedIndex()).toString();
          			abrirArchivo( sFileErr );
          			lisErrores.clearSelection();
            		}
        		}
        } else {
            if ( this.lisErrores.getSelectedIndex() < 0 ||
                 this.lisErrores.getFirstVisibleIndex() < 0 ||
                 this.lisErrores.getLastVisibleIndex() < 0 ){
                    System.out.println( "La lista esta vacia.");
            }
        }
    }
    
    public void mouseExited(MouseEvent event) {}
    
    public void mouseEntered(MouseEvent event) {}
    
    public void mouseReleased(MouseEvent event) {}
    
    public void mousePressed(MouseEvent event) {}

    /**
     * Keeps the confirmed state in step with the password field. keyPressed runs before the key
     * edits the text, so length-1 is the expected length after Delete or Backspace removes one
     * character; for example, with one character left, length-1 is 0 and Confirmar, Agregar and
     * Quitar are disabled.
     */
    public void keyPressed(KeyEvent ek){
        if ( ek.getSource().equals( this.JpassPassw ) ){
            if(ek.getKeyCode() == KeyEvent.VK_DELETE || ek.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
                    (ek.getKeyCode() == KeyEvent.VK_SHIFT && ek.getKeyCode() == KeyEvent.VK_HOME)){
                if(JpassPassw.getPassword().length-1 == 0){
                    this.JbtoConfirmaPwd.setEnabled(false);
                    this.JbtoRutArch.setEnabled(false);
                    this.JbtoQuitarArch.setEnabled(false);
                }else{
                    // An expected length different from the one confirmed invalidates the
                    // confirmation, disabling the file actions and clearing the pending list.
                    if(CDatosEncrip.tamPass != this.JpassPassw.getPassword().length-1){
                        this.JbtoRutArch.setEnabled(false);
                        this.JbtoQuitarArch.setEnabled(false);
                        this.JbtoAceptar.setEnabled(false);
                        this.JbtoMuestErr.setEnabled(false);
                        this.modeloDisponible.clear();
	                this.totlisarc.setText("archivos: " + this.modeloDisponible.getSize());
                    }
                }
            }else if(((ek.getKeyCode()>=KeyEvent.VK_A && ek.getKeyCode()<=KeyEvent.VK_Z)||
                      (ek.getKeyCode()>=KeyEvent.VK_0 && ek.getKeyCode()<=KeyEvent.VK_9)||
                      (ek.getKeyCode()>=KeyEvent.VK_NUMPAD0 && ek.getKeyCode()<=KeyEvent.VK_NUMPAD9))){
                // Letters and digits re-enable Confirmar only when both paths are filled;
                // echoCharIsSet is true because inicializar sets a non-zero echo character.
                if(JtxRutCert.getText().length() > 0 && JtxRutLlave.getText().length() > 0){
                    this.JbtoConfirmaPwd.setEnabled(this.JpassPassw.echoCharIsSet());
                }
            }
        }
    }

    public void keyReleased(KeyEvent e) {}
    
    public void keyTyped(KeyEvent e) {}
    
    /**
     * Reset after a different certificate or key is chosen: disables the file actions, empties
     * both lists and counters, clears the password and disables Confirmar, so the new pair must be
     * confirmed again.
     */
    private void condicionesRuta(){
        JbtoRutArch.setEnabled(false);
        JbtoQuitarArch.setEnabled(false);
        JbtoAceptar.setEnabled(false);
        if(validoTmp){
            if(!this.modeloErrores.isEmpty()){
                JbtoMuestErr.setEnabled(false);
                this.modeloErrores.clear();
                validoTmp = false;
            }
        }
        this.modeloDisponible.clear();
        this.modeloErrores.clear();
        this.totlisarc.setText("archivos: " + this.modeloDisponible.getSize());
        this.totliserr.setText("archivos: " + this.modeloErrores.getSize());
        JpassPassw.setText(null);
        this.JbtoConfirmaPwd.setEnabled(false);
    }
    
  /**
   * Parses a yyMMddhhmmss string as UTC, then formats and parses it again in the default time zone
   * through dd/MM/yyyy hh:mm:ss. Two-digit years are resolved by SimpleDateFormat to within 80
   * years before and 20 years after the current date. Returns null if either parse fails.
   */
  private java.util.Date formatUtcToLocalDate(String fechaUTC)
  {
    SimpleDateFormat sdfUTC = new SimpleDateFormat("yyMMddhhmmss");
    SimpleDateFormat sdfLocal = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
    sdfUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    java.util.Date localDate;
    try
    {
      localDate = sdfUTC.parse(fechaUTC);
    }
    catch(ParseException pe)
    {
      return null;
    }
    try
    {
      localDate = sdfLocal.parse(sdfLocal.format(localDate));
    }
    catch(ParseException pe)
    {
      return null;
    }
    return localDate;
  }
  
  /**
   * Exchange sort over the list's array copy, ascending by String.compareTo, which compares
   * character codes, so B.txt sorts before a.txt. Each pair is compared once, so n files take
   * n(n-1)/2 comparisons; every element must be a String.
   */
  private Object[] sort(LinkedList files) {   
    String aux = "";
    Object u[] = files.toArray();

    for ( int i = 0; i < files.size(); i++ ){
      for ( int j = i+1;j < files.size(); j++ ){
        if (((String)u[i]).compareTo((String)u[j]) > 0 ){
          aux      = (String) u[j];
          u[j]     = u[i];
          u[i]     = aux;
        }
      }
    }
    return u;
  }
  
  /**
   * Copies the model's entries into a new list in display order, leaving the model unchanged.
   */
  private LinkedList getFileList(DefaultListModel modelo){
    LinkedList files = new LinkedList();
    for( int i = 0; i < modelo.size(); i++){
      files.addLast(modelo.get(i));
    }
    return files;
  }

 /**
  * Deletes each named file from the delivery directory; an empty vector deletes nothing.
  */
 private void borraCertificados(Vector pvCertificados)
 {
   for(int z=0; z<pvCertificados.size(); z++)
   {
     CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + pvCertificados.elementAt(z).toString());
   }
 }

 /**
  * Deletes one named file from the delivery directory, after checking that it exists.
  */
 private void borraCertificado(String archivo)
 {
   if(CUtileriasGrales.existeArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + archivo))
   {
      CUtileriasGrales.eliminaArchivo(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ENTREGA + archivo);
   }
 }
}
