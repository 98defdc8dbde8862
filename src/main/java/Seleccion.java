import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

//
// Clase para: Selección de un archivo
//
public class Seleccion {
	/* 
	** Variables para la recolección automática de
	** la versión del código fuente. 
	*/
	private static final String versionHarvest = "drversion = @(#) DISP05213VIE : 0 : Seleccion.java";
	private String RutaInicial = "";
	private String NombArchivo = "";
	private String RutaArchivo = "";
	private String RutaNombArchivo = "";
	private String RutaValidar = "Archivo Fuente";
	private boolean MultipleSeleccion = false;
	private Vector archivos = new Vector(1,1);
	private Vector detalle;
	private Filtros filtro = null;
	private String TituloVentana;
	private boolean Cancelado = false;
	private JFrame propietario;	
	private JFileChooser jSelec = new JFileChooser ();
	private File rDir;
	private String Mensaje = null;      //Mensaje error
	private boolean Error = false;		// Banderar de error
	private boolean VerTodosLosArchivos = false; // Bandera para activar Todos los Archivos

	/**
	 * The owner frame becomes the parent of every dialog this object opens, and the title is
	 * applied each time the chooser is configured.
	 */
	public Seleccion(JFrame pPropietario, String pTituloVentana){
		propietario = pPropietario;	
		TituloVentana = pTituloVentana;	
	}

	/*
	** Metodo para seleccionar un archivo
	*/
	public void seleccionArchivo(){
		// Configura el objeto para la selección del archivo
		configuraFileChooser();
		// Single-file results are cleared before each dialog so that a cancel or an error leaves
		// empty strings rather than the previous choice.
		NombArchivo = "";
		RutaArchivo = "";
		RutaNombArchivo = "";
		Error = false;
		Cancelado = false;
		Mensaje = null;
		// Multiple selection is applied here only, so the save dialog keeps whatever mode the last
		// selection dialog set on the shared chooser.
		jSelec.setMultiSelectionEnabled(MultipleSeleccion);
		jSelec.setDialogType(JFileChooser.CUSTOM_DIALOG);
		jSelec.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jSelec.setApproveButtonToolTipText("Acepta selección");
		// Muestra la ventana para seleccionar el archivo
		int returnVal = jSelec.showDialog(propietario,"Seleccionar");
		// Any return value other than approve, cancel or error leaves the result fields cleared and
		// Cancelado false.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Si se selecciono un archivo
			if(MultipleSeleccion){
				// Each accepted file is stored as a three-element Vector: the file name, the
				// absolute path, and its folder followed by a separator.
				File arch[] = jSelec.getSelectedFiles();
				// Files accepted before the first non-file entry stay in archivos, while the break
				// stops any later entries from being added.
				for(int i = 0 ; i < arch.length ; i++){
					if(arch[i].isFile()){
						detalle = null;
						detalle = new Vector(1,1);
						detalle.add(arch[i].getAbsoluteFile().getName());
						detalle.add(arch[i].getAbsolutePath());
						detalle.add(arch[i].getAbsoluteFile().getParent() + File.separator);
						// archivos is only appended to here, so results from earlier dialogs
						// remain ahead of the new ones.
						archivos.add(detalle);
					}else{
						Error = true;
						Mensaje = "No es válido el archivo: " + arch[i].getAbsoluteFile().getName();
						break;
					}
				}
				// Approving with an empty selection counts as a cancellation and does not count as
				// an error.
				if(arch.length == 0)
					Cancelado = true;
			}else{
				if(jSelec.getSelectedFile().isFile()){
					NombArchivo = jSelec.getSelectedFile().getAbsoluteFile().getName();
					RutaNombArchivo = jSelec.getSelectedFile().getAbsolutePath();
					// The directory comes from the chooser's current directory, not from the
					// file's parent, and it always ends in a separator.
					RutaArchivo = jSelec.getCurrentDirectory().getAbsolutePath() + File.separator;
				}else{
					Error = true;
					Mensaje = "No es válido el archivo: " + jSelec.getSelectedFile().getName();
				}
			}
		}else if (returnVal == JFileChooser.CANCEL_OPTION || returnVal == JFileChooser.ERROR_OPTION)
			Cancelado = true;
	}

	/*
	** Metodo para salvar un archivo
	*/
	public void salvaArchivo(){
		// Configura el objeto para la selección del archivo
		configuraFileChooser();
		// The name and path fields are cleared first, so after an error the getters return empty
		// strings.
		NombArchivo = "";
		RutaArchivo = "";
		RutaNombArchivo = "";
		Error = false;
		Cancelado = false;
		Mensaje = null;
		jSelec.setDialogType(JFileChooser.CUSTOM_DIALOG);
		jSelec.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jSelec.setApproveButtonToolTipText("Salvar el archivo");
		// Muestra la ventana para seleccionar el archivo
		int returnVal = jSelec.showDialog(propietario,"Salvar");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try{
				// Verifica que el archivo que se seleciono cumpla con el tipo y formato
				File archivo = new File(jSelec.getSelectedFile().getName());
				String extensionFiltro = filtro.getExt();
				String extensionArchivo = filtro.getExtension(archivo);
				NombArchivo = jSelec.getSelectedFile().getName();
				// If the name has no extension, the filter's own extension is appended. For
				// example, "reporte" with the filter extension "txt" becomes "reporte.txt".
				if(extensionArchivo == null){
					if(extensionFiltro != null)
						NombArchivo = NombArchivo + '.' + extensionFiltro;
					if(extensionFiltro == null){
						Error = true;
						Mensaje = "No existen extensiones.";
					}
				}else{
					// An extension that was typed must be one the filter accepts; it is never
					// replaced by the filter's extension.
					if(!filtro.existeExtension(extensionArchivo)) {
						Error = true;
						Mensaje = "Nombre de archivo no válido: " + NombArchivo;
					}
				}
				// RutaNombArchivo is built from the directory plus the name, which may have been
				// extended, so it can name a file that does not exist yet.
				if(!Error){
					RutaArchivo = jSelec.getCurrentDirectory().getAbsolutePath() + File.separator;
					RutaNombArchivo = RutaArchivo + NombArchivo;
				}else
					NombArchivo = "";
			}catch(SecurityException se) {	
				NombArchivo = "";
				Error = true;
				Mensaje = se.getMessage();
			}catch(Exception ioe){
				NombArchivo = "";
				Error = true;
				Mensaje = "Nombre de archivo no válido: " + jSelec.getSelectedFile().getName();
			}
		}else if (returnVal == JFileChooser.CANCEL_OPTION || returnVal == JFileChooser.ERROR_OPTION)
			Cancelado = true;
	}
	
	/*
	** Metodo para configurar el filechooser
	*/
	private void configuraFileChooser(){
		// Establece la ruta inicial
		if(RutaInicial.trim().equals(""))
			RutaInicial = System.getProperty("user.dir");
		rDir = new File(RutaInicial);
		// Agrega el filtro si fue establecido
		if(filtro != null)
			jSelec.addChoosableFileFilter(filtro);
		// Configura el objeto
		jSelec.setCurrentDirectory(rDir);
		jSelec.setDialogTitle(TituloVentana);
		jSelec.setPreferredSize(new Dimension(580,400));
	}
	
	/*
	** Metodo para establecer la ruta inicial
	*/
	public void setRutaInicial(String pRutaInicial){
			RutaInicial = pRutaInicial;
	}

	/*
	** Metodo para establecer las extension del archivo
	*/
	public void setExtensionArchivo(String pExtension,String pDescripcion){
		// A non-empty extension with an empty, non-null description leaves the current filter
		// untouched.
		if(pExtension != null && pExtension.length() > 0 && pDescripcion != null && pDescripcion.length() > 0)
			filtro = new Filtros(pExtension, pDescripcion);
		else if(pExtension != null && pExtension.length() > 0 && pDescripcion == null)
			filtro = new Filtros(pExtension);
	}

	/*
	** Metodo para establecer las extension del archivo
	*/
	public void setExtensionesArchivos(String[] pExtensiones,String pDescripcion){
		// The same rules apply as for a single extension: an empty, non-null description or an
		// empty array keeps the current filter.
		if(pExtensiones != null && pExtensiones.length > 0 && pDescripcion != null && pDescripcion.length() > 0)
			filtro = new Filtros(pExtensiones,pDescripcion);
		else if(pExtensiones != null && pExtensiones.length > 0 && pDescripcion == null)
			filtro = new Filtros(pExtensiones);
	}

	/*
	** Metodo para establecer una descripcion
	*/
	public void setDescripcion(String pDescripcion){
		if(pDescripcion != null)
			filtro = new Filtros(pDescripcion, 0);
	}

	/*
	** Metodo para establecer el filtro por omision del archivo
	*/
	public void setArchivo(String pDescripcion){
		// The description is only tested for being non-empty; the filter is built without it.
		if(pDescripcion != null && pDescripcion.length() > 0)
			filtro = new Filtros();
	}

	/*
	** Metodo para establecer si se veran o no todos los archivos
	*/
	public void setVerTodosLosArchivos(boolean pVerTodos){
		VerTodosLosArchivos = pVerTodos;
	}

	/*
	** Metodo para establecer si es o no mulitple la seleccion
	*/
	public void setMultipleSeleccion(boolean pValor){
		MultipleSeleccion = pValor;
	}

	/*
	** Metodo para obtener si se cancelado la seleccion
	*/
	public boolean getCancelado(){
		return Cancelado;
	}

	/*
	** Metodo para obtener la ruta del archivo
	*/
	public String getRutaArchivo(){
		return RutaArchivo;
	}
	/*
	** Metodo para obtener el nombre del archivo
	*/
	public String getNombreArchivo(){
		return NombArchivo;
	}
	/*
	** Metodo para obtener la ruta y nombre del archivo
	*/
	public String getRutaNombreArchivo(){
		return RutaNombArchivo;
	}
	/*
	** Metodo que regresa si se genero un error o no
	*/
	public boolean getError(){
		return Error;
	}
	/*
	** Metodo para obtener el mensaje de error
	*/
	public String getMensaje(){
		return Mensaje;
	}
	/*
	** Metodo para obtener los nombres de los archivos
	*/
	public Vector getArchivos(){
		// This returns the live list, so callers see it grow across selections.
		return archivos;
	}
	/*
	** Metodo para si esta activa la seleccion multiple
	*/
	public boolean getMultipleSeleccion(){
		return MultipleSeleccion;
	}
}
