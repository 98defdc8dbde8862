import java.awt.Dimension;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

//
// Clase para: Selección de un archivo
//
public class SeleccionFideicomisos {
	/* 
	** Variables para la recolección automática de
	** la versión del código fuente. 
	*/
	private static final String versionHarvest = "drversion = @(#) DISP12421VFE : 4 : SeleccionFideicomisos.java";
	private String RutaInicial = "";
	private String NombArchivo = "";
	private String RutaArchivo = "";
	private String RutaNombArchivo = "";
	private String RutaValidar = "Archivo Fuente";
	private boolean MultipleSeleccion = false;
	private Vector archivos = new Vector(1,1);
	private Vector detalle;
	private FiltroFideicomisos [] filtroFide = null;
	private String TituloVentana;
	private boolean Cancelado = false;
	private JFrame propietario;	
	private JFileChooser jSelec = new JFileChooser ();
	private File rDir;
	private String Mensaje = null;      //Mensaje error
	private boolean Error = false;		// Banderar de error
	private boolean VerTodosLosArchivos = false; // Bandera para activar Todos los Archivos

	/**
	 * setDescripcion must be called before any dialog is opened, because the chooser configuration
	 * goes through the filtroFide array.
	 */
	public SeleccionFideicomisos(JFrame pPropietario, String pTituloVentana){
		propietario = pPropietario;	
		TituloVentana = pTituloVentana;	
	}

	/*
	** Metodo para seleccionar un archivo
	*/
	public void seleccionArchivo(){
		// Configura el objeto para la selección del archivo
		configuraFileChooser();
		NombArchivo = "";
		RutaArchivo = "";
		RutaNombArchivo = "";
		Error = false;
		Cancelado = false;
		Mensaje = null;
		jSelec.setMultiSelectionEnabled(MultipleSeleccion);
		jSelec.setDialogType(JFileChooser.CUSTOM_DIALOG);
		jSelec.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jSelec.setApproveButtonToolTipText("Acepta selección");
		// Muestra la ventana para seleccionar el archivo
		int returnVal = jSelec.showDialog(propietario,"Seleccionar");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// Si se selecciono un archivo
			if(MultipleSeleccion){
				// Each accepted file becomes a Vector holding its name, absolute path, and
				// folder plus separator, added to the shared archivos list.
				File arch[] = jSelec.getSelectedFiles();
				// Entries added before the first non-file entry are kept, and the break drops the
				// rest.
				for(int i = 0 ; i < arch.length ; i++){
					if(arch[i].isFile()){
						detalle = null;
						detalle = new Vector(1,1);
						detalle.add(arch[i].getAbsoluteFile().getName());
						detalle.add(arch[i].getAbsolutePath());
						detalle.add(arch[i].getAbsoluteFile().getParent() + File.separator);
						archivos.add(detalle);
					}else{
						Error = true;
						Mensaje = "No es válido el archivo: " + arch[i].getAbsoluteFile().getName();
						break;
					}
				}
				// An approved dialog with no files selected is reported as cancelled, not as an
				// error.
				if(arch.length == 0)
					Cancelado = true;
			}else{
				// The directory is taken from the chooser's current directory and always ends with
				// a separator.
				if(jSelec.getSelectedFile().isFile()){
					NombArchivo = jSelec.getSelectedFile().getAbsoluteFile().getName();
					RutaNombArchivo = jSelec.getSelectedFile().getAbsolutePath();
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
				// Only the first filter decides the default extension and which extensions are
				// valid, whatever filter the user picked in the dialog.
				String extensionFiltro = filtroFide[0].getExt();
				String extensionArchivo = filtroFide[0].getExtension(archivo);
				NombArchivo = jSelec.getSelectedFile().getName();
				// A name without an extension gets the extension of the first filter appended, and
				// if that filter has none, an error is reported.
				if(extensionArchivo == null){
					if(extensionFiltro != null)
						NombArchivo = NombArchivo + '.' + extensionFiltro;
					if(extensionFiltro == null){
						Error = true;
						Mensaje = "No existen extensiones.";
					}
				}else{
					if(!filtroFide[0].existeExtension(extensionArchivo)) {
						Error = true;
						Mensaje = "Nombre de archivo no válido: " + NombArchivo;
					}
				}
				// The full path is built only when no error was flagged; otherwise the name is
				// blanked so every result getter returns an empty string.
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
		// Establece los filtros de los ejercicios
		for(int i = 0 ; i < filtroFide.length ; i++)
			jSelec.addChoosableFileFilter(filtroFide[i]);
		// Configura el objeto
		jSelec.setCurrentDirectory(rDir);
		jSelec.setDialogTitle(TituloVentana);
		// This size is slightly smaller than the one used by Seleccion.
		jSelec.setPreferredSize(new Dimension(570,380));
	}
	
	/*
	** Metodo para establecer la ruta inicial
	*/
	public void setRutaInicial(String pRutaInicial){
			RutaInicial = pRutaInicial;
	}

	/*
	** Metodo para crear los filtros de los ejercicios validos
	*/
	public void setDescripcion(String pDescripcion){
		int i = 0;
		// The array length comes from Utilerias.numeroEjercicios() and does not depend on how many
		// elements the enumeration yields.
		filtroFide = new FiltroFideicomisos [Utilerias.numeroEjercicios()];
		for (Enumeration eV = Utilerias.ejerciciosValidos(); eV.hasMoreElements(); i++){
			String anio = (String) eV.nextElement();
			// Each filter's description embeds the year string, and the year is also passed to the
			// filter itself.
			filtroFide[i] = new FiltroFideicomisos("Archivo de Fideicomisos (RFC" + anio + ")",0,anio);
		}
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
		// The list is returned directly and keeps growing across selections.
		return archivos;
	}
	/*
	** Metodo para si esta activa la seleccion multiple
	*/
	public boolean getMultipleSeleccion(){
		return MultipleSeleccion;
	}
}
