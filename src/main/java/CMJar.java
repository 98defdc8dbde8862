import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Maneja Archivos JAR.
 */

public class CMJar {

	private static final String versionHarvest = "drversion = @(#) DISP10041VFE : 1 : CMJar.java"; 
	public static final String MANIFEST_DIRECTORIO = "META-INF";
	public static final String MANIFEST_DIRECTORIO_JAR = "META-INF/";
	public static final String MANIFEST_ARCHIVO = "MANIFEST.MF";
	public static final String MANIFEST_VERSION = "Manifest-Version";
	private static String Mensaje = null;
	private static String MensajeExcepcion = null;
	private static boolean Error = false;
	private static String IMAGEN_BARRA_PROGRESO = "progreso.gif";
	private static String TITULO_DIALOGO = "titulo dialogo";
	private JDialog pantalla = new JDialog();
	private Thread hilo;

	// Para hilos.
	private String RutaNombreArchivoJAR;
	private String RutaDestino;
	private Vector RutaNombresArchivos;
	private String DescomprimirSoloArchivo;
	private byte Proceso = 0;

	/** Crea el generador de un Archivo JAR.
	 *
	 */
	public CMJar()
	{

	}
	
    public void dialogoComprimir(String pRutaNombreArchivoJAR, Vector pRutaNombresArchivos)
	{
		Proceso = 1;
		RutaNombreArchivoJAR = pRutaNombreArchivoJAR;
		RutaNombresArchivos = pRutaNombresArchivos;

		// Only starts a worker when none is running; a second call during work just overwrites the
		// shared fields the running worker reads.
		if (hilo == null) {
			hilo = new ThreadCarga(this);
			hilo.start();
		}
		dialogo();
	}

    public void dialogoDecomprimir(String pRutaNombreArchivoJAR, String pRutaDestino , String pDescomprimirSoloArchivo)
	{
		Proceso = 2;
		RutaNombreArchivoJAR = pRutaNombreArchivoJAR;
		RutaDestino = pRutaDestino;
		DescomprimirSoloArchivo = pDescomprimirSoloArchivo;

		if (hilo == null) {
			hilo = new ThreadCarga(this);
			hilo.start();
		}
		dialogo();
	}

	/** Comprime varios archivos en uno solo TIPO JAR.
	 * Cada elemento del vector no es <i>String</i>, es un arreglo
	 * del tipo <i>String[]</i>, donde el primer campo es la ruta y el nombre
	 * del archivo de origen, el segundo campo es la ruta y el nombre de la
	 * forma en que se guarda el archivo dentro del JAR.
	 * @param pRutaNombreArchivoJAR Nombre para el archivo resultante de la compresi&#243;n;
	 * puede contener la ruta tambi&#233;n.
	 * @param pRutaNombresArchivos Vector de nombren de archivos a comprimir.
	 * @return <I>true</I> si se complet&#243; el proceso correctamente, <br><I>false<I>
	 * si sucedi&#243; alg&#250;n error.
	 */

	public boolean comprimir(String pRutaNombreArchivoJAR, Vector pRutaNombresArchivos)
	{
		boolean Result = false;
		String ubicacionArchivo = null;
		String guardarArchivo = null;
		Mensaje = null;
		MensajeExcepcion = null;
		// Mensaje, MensajeExcepcion and Error are static, so every CMJar instance shares them; a
		// call on one instance resets what getError() reports for another.
		Error = false;

		// ubicacionArchivo starts as the JAR path so that a failure opening the output names
		// the JAR, and later names the source file being read when the failure happened.
		ubicacionArchivo = pRutaNombreArchivoJAR;
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(pRutaNombreArchivoJAR)))
		{
			for (int indice = 0; indice < pRutaNombresArchivos.size(); indice++) {
				// Each Vector element must be a String[] with the source path at [0] and the entry
				// name at [1]; any other element type ends the loop with a ClassCastException,
				// reported through the generic Exception branch.
				ubicacionArchivo = ((String[])pRutaNombresArchivos.elementAt(indice))[0].toString();
				guardarArchivo = ((String[])pRutaNombresArchivos.elementAt(indice))[1].toString();
				try (InputStream in = new FileInputStream(ubicacionArchivo)) {
					out.putNextEntry(new JarEntry(guardarArchivo));
					int ch;
					// Copies byte by byte until read() returns -1; an empty source file yields an
					// entry with no data.
					while((ch = in.read()) >= 0)
						out.write(ch);
				}
			}
			// On any exception both streams are closed and the JAR file is left partly written,
			// with Result still false.
			out.close();
			Result = true;
		}
		catch (FileNotFoundException fnfe)
		{
			Error = true;
			MensajeExcepcion = fnfe.getMessage();
			Mensaje = "comprimir:\nNo existe la ruta o el archivo: " + ubicacionArchivo;
		}
		catch (IOException ioe)
		{
			Error = true;
			MensajeExcepcion = ioe.getMessage();
			Mensaje = "comprimir:\nError en el archivo: " + ubicacionArchivo;
		}
		catch(Exception ec)
		{
			Error = true;
			MensajeExcepcion = ec.getMessage();
			Mensaje = "comprimir:\n" + ec.getMessage();
		}
		ubicacionArchivo = null;
		guardarArchivo = null;
		return Result;
	}

	/** Descomprime un archivo dentro de un JAR.
	 *
	 * @param pPropietario El frame propietario.
	 * @param pNombreArchivoJAR El nombre y ruta del archivo JAR.
	 * @param pNombreArchivo El nombre del archivo que se busca descomprimir.
	 * @param RutaDestino La ruta donde se escribe el archivo.
	 * @return <b>true</b> si el archivo se descomprimi&#243; correctamente.
	 */
	public static boolean desComprimirArchivo(JFrame pPropietario, String pNombreArchivoJAR, String pNombreArchivo, String RutaDestino)
	{
		try (JarInputStream in = new JarInputStream(new FileInputStream(pNombreArchivoJAR)))
		{
			boolean Encontrado = false;
			ZipEntry ze;
			// Keeps scanning after a match, so if the JAR has duplicate names the last matching
			// entry wins.
			while((ze = in.getNextEntry()) != null)
			{
				if (ze.getName().equals(pNombreArchivo)) {
					// Rejects entry names such as "../x" whose resolved path would land outside
					// RutaDestino. RutaDestino is concatenated with no separator added, so it must
					// already end in one.
					if (!rutaDentroDe(String.valueOf(RutaDestino), ze.getName())) {
						throw new IOException("Entrada fuera del directorio destino: ".concat(ze.getName()));
					}
					// The output path is the destination followed by the entry name, for example
					// "C:\tmp\" + "a.txt" gives "C:\tmp\a.txt"; every matching entry overwrites
					// the same file.
					try (OutputStream out = new FileOutputStream(RutaDestino + ze.getName())) {
						int ch;
						while((ch = in.read()) >= 0)
							out.write(ch);
					}
					Encontrado = true;
				}
			}

			if (!Encontrado) {
				return false;
			}
			else{
				return true;
			}
		}
		catch (FileNotFoundException fnfe)
		{
			Utilerias.mensaje(pPropietario,"No existe el archivo: " + pNombreArchivoJAR,"Descomprimir",64);
		}
		catch (IOException ioe)
		{
			Utilerias.mensaje(pPropietario,"Error en el archivo: " + pNombreArchivoJAR,"Descomprimir",64);
		}
		return false;
    }

	/** Descomprime un archivo JAR. Puede descomprimir uno en espec&#237;fico.
	 * @param pRutaNombreArchivoJAR El nombre y ruta del archivo JAR.
	 * @param pRutaDestino Indica la ruta destino para descomprimir el JAR,
	 * puede ser <b>null</b>.
	 * @param pDescomprimirSoloArchivo Si es null, descomprime todo el
	 * JAR en el directorio predeterminado, si contiene un nombre descomprime
	 * s&#243;lo ese archivo.
	 * @return <I>true</I> si se complet&#243; el proceso correctamente, <br><I>false<I>
	 * si sucedi&#243; alg&#250;n error.
	 */

	public boolean descomprimir(String pRutaNombreArchivoJAR, String pRutaDestino , String pDescomprimirSoloArchivo)
	{
		boolean Result = false;
		Mensaje = null;
		MensajeExcepcion = null;
		Error = false;
		boolean descomprime = true;
		String archivo = null;
		if (pRutaDestino != null && pRutaDestino.length() > 0) {
			// A separator is appended unless the trimmed destination already ends in one.
			if (!pRutaDestino.trim().endsWith(File.separator)) {
				pRutaDestino = pRutaDestino + File.separator;
			}
		}

		archivo = pRutaNombreArchivoJAR;
		try (JarInputStream in = new JarInputStream(new FileInputStream(pRutaNombreArchivoJAR)))
		{
			ZipEntry ze;
			while((ze = in.getNextEntry()) != null){
				if (pRutaDestino != null && pRutaDestino.length() > 0) {
					// With no destination the entry name is used as a path relative to the working
					// directory.
					archivo = pRutaDestino + ze.getName();
				}
				else {
					archivo = ze.getName();
				}

				if (pDescomprimirSoloArchivo != null && pDescomprimirSoloArchivo.length() > 0) {
					descomprime = false;
					// The single-file filter ignores case, so "A.TXT" matches an entry named
					// "a.txt".
					if (ze.getName().toLowerCase().equals(pDescomprimirSoloArchivo.toLowerCase())) {
						descomprime = true;
					}
				}
				else {
					descomprime = true;
				}
				if (descomprime) {
					// Skips any entry whose output path contains "META-INF/"; on systems whose
					// separator is "\" only the entry-name part can hold this forward-slash form.
					if (archivo.indexOf(MANIFEST_DIRECTORIO_JAR) == -1) {
						String prefijo = (pRutaDestino != null && pRutaDestino.length() > 0) ? pRutaDestino : "";
						// The path check uses the same prefix as the output path built above, so
						// both describe the same file.
						if (!rutaDentroDe(prefijo, ze.getName())) {
							throw new IOException("Entrada fuera del directorio destino: ".concat(ze.getName()));
						}
						// Entries under subfolders are written directly, with no parent
						// directories created, so a missing folder raises FileNotFoundException
						// and aborts the whole extraction.
						try (OutputStream out = new FileOutputStream(archivo)) {
							int ch;
							while((ch = in.read()) >= 0)
								out.write(ch);
						}
					}
				}
			}
			// Result is true even when a requested single file was not found in the JAR.
			Result = true;
		}
		catch (FileNotFoundException fnfe)
		{
			Error = true;
			MensajeExcepcion = fnfe.getMessage();
			Mensaje = "Descomprimir:\nNo existe la ruta o el archivo: " + archivo;
		}
		catch (IOException ioe)
		{
			Error = true;
			MensajeExcepcion = ioe.getMessage();
			Mensaje = "Descomprimir:\nError en el archivo: " + archivo;
		}
		catch(Exception ec)
		{
			Error = true;
			MensajeExcepcion = ec.getMessage();
			Mensaje = "Descomprimir:\n" + ec.getMessage();
		}
		return Result;
	}

	/**Crea un archivo MANIFEST.MF. El nombre del archivo es constante y est&#225; en
     * esta clase como <i>MANIFEST_ARCHIVO</i>. Si el <i>directorio META-INF</i>
	 * no existe se crea. La entrada de atributos se maneja como un arreglo de dos elementos
	 * tipo cadena. El primero es el atributo y el segundo es su valor,
	 * esta forma es para enviarle datos independientes al archivo, la version del JAR
	 * se configura como del resto de los atributos, en la primera posicion (0,0) y
	 * el tag m&#225;s el valor. Si la versi&#243;n no se indica como la primera entrada,
	 * el valor de la primera entrada se toma como versi&#243;n. Pero siempre es recomendable
	 * que la versi&#243;n sea la primer entrada del arreglo y para ello la constante
	 * <i>MANIFEST_VERSION</i> define un <i>tag</i> para ella.
	 * Un ejemplo conceptual del vector AtributosManifest:
	 * ((String[Manifest-Version][1.0],(String[Classpath][Name of required packages]),
	 * (String[Main][Name of program's main class])))
	 * @param pRutaCreaManifest El nombre y ruta donde se crear&#225; el manifiesto.
	 * @param pAtributos Vector de (String[tag],[value]).
	 * @return <I>true</I> si se complet&#243; el proceso correctamente, <br><I>false<I>
	 * si sucedi&#243; alg&#250;n error.
	 */

	public boolean creaManifest(String pRutaCreaManifest, Vector pAtributos)
	{
		boolean Result = false;
		String atributo = null;
		String valor = null;
		Mensaje = null;
		MensajeExcepcion = null;
		Error = false;
		try
		{

			if (pRutaCreaManifest != null && pRutaCreaManifest.length() > 0) {
				// Same separator rule as in descomprimir: a separator is appended unless the path
				// already ends in one.
				if (!pRutaCreaManifest.trim().endsWith(File.separator)) {
					pRutaCreaManifest = pRutaCreaManifest + File.separator;
				}
			}

			// A null path becomes "null" in the concatenation, so the folder would be
			// "nullMETA-INF" relative to the working directory.
			if (!existeDirectorio(pRutaCreaManifest + MANIFEST_DIRECTORIO)) {
				File xdir = new File(pRutaCreaManifest + MANIFEST_DIRECTORIO);
				// mkdir's result is ignored; if it fails, the FileOutputStream below raises
				// FileNotFoundException.
				xdir.mkdir();
			}
			try (FileOutputStream fos =
				new FileOutputStream(pRutaCreaManifest + MANIFEST_DIRECTORIO + File.separator + MANIFEST_ARCHIVO)) {

				Manifest manifest = new Manifest();
				for ( int i = 0; i < pAtributos.size(); i++) {
					atributo = ((String[])pAtributos.elementAt(i))[0].toString();
					valor = ((String[])pAtributos.elementAt(i))[1].toString();
					// When the first pair's tag is not Manifest-Version, its value is stored as the
					// version and its own tag is dropped, e.g. {"Main-Class","App"} first gives
					// Manifest-Version: App.
					if (i==0 && !atributo.trim().equals(MANIFEST_VERSION)) {
						manifest.getMainAttributes().putValue(MANIFEST_VERSION, valor );
					}
					else
				 	{
						manifest.getMainAttributes().putValue(atributo, valor );
					}
				}
				// Manifest.write emits nothing for main attributes without Manifest-Version, so an
				// empty Vector gives an empty file.
				manifest.write(fos);
			}
			Result = true;
		}
		catch (FileNotFoundException fnfe)
		{
			Error = true;
			MensajeExcepcion = fnfe.getMessage();
			Mensaje = "Crear MF:\nNo existe la ruta o el archivo: " + pRutaCreaManifest + MANIFEST_DIRECTORIO + File.separator + MANIFEST_ARCHIVO;
		}
		catch (IOException ioe)
		{
			Error = true;
			MensajeExcepcion = ioe.getMessage();
			Mensaje = "Crear MF:\nError en el archivo: " + pRutaCreaManifest + MANIFEST_DIRECTORIO + File.separator + MANIFEST_ARCHIVO;
		}
		catch(Exception ec)
		{
			Error = true;
			MensajeExcepcion = ec.getMessage();
			Mensaje = "Crear MF:\n" + ec.getMessage();
		}
		atributo = null;
		valor = null;
		return Result;
	}
	/** Abre un manifiesto y obtiene un valor de un tag/llave.
	 * @param pRutaNombreArchivoJAR El nombre y la ruta del archivo JAR.
	 * @param pLlave El nombre del atributo que se desea.
	 * @return El valor del valor del atributo.
	 */

	public String abrirManifest(String pRutaNombreArchivoJAR, String pLlave)
	{
		Mensaje = null;
		MensajeExcepcion = null;
		Error = false;
		Manifest manifest = null;
		String Result = null;
		try (JarFile jf = new JarFile(pRutaNombreArchivoJAR))
		{
			manifest = jf.getManifest();
			if (manifest != null) {
				// Returns null both when the key is absent and when the JAR has no manifest;
				// only an error sets Error.
				Result = manifest.getMainAttributes().getValue(pLlave);
			}
			manifest = null;
		}

		catch (FileNotFoundException fnfe)
		{
			Error = true;
			MensajeExcepcion = fnfe.getMessage();
			Mensaje = "Abrir MF:\nNo existe la ruta o el archivo: " + pRutaNombreArchivoJAR;
		}
		catch (IOException ioe)
		{
			Error = true;
			MensajeExcepcion = ioe.getMessage();
			Mensaje = "Abrir MF:\nError en el archivo: " + pRutaNombreArchivoJAR;
		}
		catch(Exception ec)
		{
			Error = true;
			MensajeExcepcion = ec.getMessage();
			Mensaje = "Abrir MF:\n" + ec.getMessage();
		}


		return Result;
	}

	/**Abre un manifiesto.
	 *
	 * @param pRutaNombreArchivoJAR El nombre y la ruta del archivo JAR.
	 * @return El manifiesto o <b>null</b> si hubo error.
	 */
	public Manifest abrirManifest(String pRutaNombreArchivoJAR)
	{
		boolean Result = false;
		Mensaje = null;
		MensajeExcepcion = null;
		Error = false;
		Manifest manifest = null;
		try (JarFile jf = new JarFile(pRutaNombreArchivoJAR))
		{
			manifest = jf.getManifest();
			// Returns null when the JAR has no manifest, the same value as on error; only
			// getError() tells the two apart.
			return manifest;
		}

		catch (FileNotFoundException fnfe)
		{
			Error = true;
			MensajeExcepcion = fnfe.getMessage();
			Mensaje = "Abrir MF:\nNo existe el archivo: " + pRutaNombreArchivoJAR;
		}
		catch (IOException ioe)
		{
			Error = true;
			MensajeExcepcion = ioe.getMessage();
			Mensaje = "Abrir MF:\nError en el archivo: " + pRutaNombreArchivoJAR;
		}
		catch(Exception ec)
		{
			Error = true;
			MensajeExcepcion = ec.getMessage();
			Mensaje = "Abrir MF:\n" + ec.getMessage();
		}
		return null;
	}

	/** Busca un archivo dentro de un JAR.
	 * 
	 * @param pNomArchBuscar Nombre del archivo buscado dentro del JAR.
	 * @param pRutaNomArchJar Ruta del nombre del archivo JAR.
	 * @return <b>true</b> si exite el archivo.
	 */
	public boolean existeArchivo(String pNomArchBuscar, String pRutaNomArchJar)
	{
		Mensaje = null;
		MensajeExcepcion = null;
		Error = false;
		boolean Encontrado = false;
		try (JarInputStream in = new JarInputStream(new FileInputStream(pRutaNomArchJar)))
		{
			JarEntry ze;
			while((ze = in.getNextJarEntry()) != null) {
				// Case-insensitive match; stops at the first hit.
				if (ze.getName().toLowerCase().equals(pNomArchBuscar.toLowerCase())) {
					Encontrado = true;
					break;
				}
			}
		}
		catch (FileNotFoundException fnfe)
		{
			Error = true;
			MensajeExcepcion = fnfe.getMessage();
			Mensaje = "Busca en JAR:\nError al abrir el archivo: " + pRutaNomArchJar;
		}
		catch (IOException ioe)
		{
			Error = true;
			MensajeExcepcion = ioe.getMessage();
			Mensaje = "Busca en JAR:\nError en el archivo: " + pRutaNomArchJar;
		}
		catch(Exception ec)
		{
			MensajeExcepcion = ec.getMessage();
			Mensaje = "Busca en JAR:\n" + ec.getMessage();
        }

		return Encontrado;
	}
	/**
	 * Recibe el nombre del directorio a verificar
	 * y regresa si existe o no.
	 * @param pNombreDirectorio El nombre del directorio.
	 * @return <b>true</b> si existe.
	 */
	private boolean existeDirectorio(String pNombreDirectorio)
	{
		return existeDirectorioRuta(pNombreDirectorio);
	}

	/**
	 * Indica si el archivo formado por el prefijo y el nombre de la entrada
	 * queda dentro del directorio que indica el prefijo.
	 */
	private static boolean rutaDentroDe(String pPrefijo, String pNombre) throws IOException
	{
		// Appending "x" and taking the parent gives the canonical folder the prefix denotes, even
		// when the prefix ends in a separator or is empty (then the working directory).
		String base = new File(pPrefijo.concat("x")).getCanonicalFile().getParent();
		if (base == null) { return false; }
		// The trailing separator keeps "/tmp/out" from accepting "/tmp/outside/...".
		if (!base.endsWith(File.separator)) { base = base.concat(File.separator); }
		return new File(pPrefijo.concat(pNombre)).getCanonicalPath().startsWith(base);
	}

	private static boolean existeDirectorioRuta(String pNombreDirectorio)
	{
		if (pNombreDirectorio != null) {
			File archivo = new File(pNombreDirectorio);
			if ( archivo.exists() && archivo.isDirectory() ) { return true; } else { return false; }
		}
		else { return false; }
	}
	/**
	 * Muestra el dialogo con la imagen de barra de progreso.
	 */
	private void dialogo()
	{
		// The dialog is shown on the event thread, where the worker's dispose also runs, and only
		// while the worker has not ended; a worker that ends later closes it with that dispose.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() { public void run() { dialogo(); } });
			}
			catch(Exception ec) { }
			return;
		}
		JLabel JLBarraEdo = new JLabel();
		JLBarraEdo.setHorizontalAlignment(JLabel.CENTER);
		try
		{
			JLBarraEdo.setIcon(new ImageIcon(CMJar.class.getResource(IMAGEN_BARRA_PROGRESO)));
		}
		catch(Exception ec)
		{
			JLBarraEdo.setText("Espere procesando...");
		}

		pantalla.setModal(true);
		pantalla.setTitle(TITULO_DIALOGO);
		pantalla.setSize(250,60);
		pantalla.setResizable(false);
		// Closing is disabled so the user cannot dismiss the wait dialog while the work runs.
		pantalla.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		pantalla.getContentPane().setLayout(new BorderLayout());
		pantalla.getContentPane().add(JLBarraEdo , BorderLayout.CENTER);
		centrarVentana(pantalla);
		// The dialog is modal, so this call blocks until ThreadCarga disposes it.
		if (hilo != null) {
			pantalla.show();
		}
	}
	/**
	 * Centra el cuadro de dialogo
	 */

	private void centrarVentana(Window ventana)
	{
		Toolkit tk = ventana.getToolkit();

		int w1 = tk.getScreenSize().width, h1 = tk.getScreenSize().height;
		int w2 = ventana.getSize().width, h2 = ventana.getSize().height;

		ventana.setLocation((w1 - w2) / 2, (h1 - h2) / 2);
	}
	/** Obtiene si hubo alg&#250;n error.
	 * @return <b>true</b> si hubo alg&#250;n error.
	 */	
	public boolean getError() { return Error; }
	
	/** Obtiene el mensaje del &#250;ltimo error.
	 * @return El mensaje.
	 */
	public String getMensaje() { return Mensaje; }	
	
	/** Obtiene si mensaje de la excepci&#243;n si es que hubo un error.
	 * @return El mensaje de la excepci&#243;n.
	 */
	public String getMensajeException() { return MensajeExcepcion; }	

	/** Sobreescribe la imagen de la pantalla.
	 */
	public void setImagenBarraProgreso(String pImagen) { IMAGEN_BARRA_PROGRESO = pImagen; }
	
	/** Sobreescribe el titulo del cuadro de dialogo.
	 */
	public void setTituloDialogo(String pTitulo) { TITULO_DIALOGO = pTitulo; }


	/**
	 * Clase interna para crear el hilo de comprimir/descomprimir
	 * de la clase padre
	 */
	static class 
	ThreadCarga 	extends Thread
	{
		private final CMJar owner;

		ThreadCarga(CMJar owner)
		{
			this.owner = owner;
		}
		public void run()
		{
			// Any Proceso other than 1 decompresses. Results are read afterwards through
			// getError() and getMensaje().
			if (owner.Proceso == 1) { owner.comprimir(owner.RutaNombreArchivoJAR, owner.RutaNombresArchivos); }
			else { owner.descomprimir(owner.RutaNombreArchivoJAR, owner.RutaDestino, owner.DescomprimirSoloArchivo); }
			// Clears hilo before closing the dialog so the next dialogo call can start a new
			// worker.
			owner.hilo = null;
			owner.pantalla.dispose();
		}
	}

}
