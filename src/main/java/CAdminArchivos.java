import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

/**
 * Esta clase es la administradora del archivo de importación.
 * Se encarga de abrir el
 * archivo, recorrerlo, determinar el número de registro y enviarlos a las clases
 * correspondientes para su procesamiento y validaciones. Al final construye un
 * mensaje con las validaciones generales.
 */
public class CAdminArchivos {
    private static final String versionHarvest = "drversion = @(#) DISP11391VFE : 3 : CAdminArchivos.java";

    private String Mensaje                        = null;
    private String DescripError                   = null;
    private String UbicacionNombreArchivo         = null;
    private String UbicacionErrores               = null;
    private String NomArchErrores                 = null;
    private boolean ErrorClases                   = false;

    private FileInputStream  ArchValidar;
    private BufferedReader   ContArchivo;
    private BufferedWriter   ArchivoErrores       = null;

    private String ConsecutivoArchivo             = "";
    private String IdentificadorInstitucion       = "";
    private String Ejercicio                      = "";
    private int RegistrosProcesados               = 0;
    private int RegistrosValidos                  = 0;
    private int RegistrosInvalidos                = 0;
    /**
     * Only -1 is ever assigned to this field, so getTipoError returns -1.
     */
    private byte TipoError                        = -1;
    public  String lsCertificado                  = "";

    private String numeroArchivo                  = "";
    private Calendar dateSystem	  = Calendar.getInstance();

    /**
     * Constructor de la clase.
     * @param  pRutaErrores Indica la ruta donde se depositaran los errores.
     */
    public CAdminArchivos(String pRutaErrores){
        /**
         * Realizamos la carga de los catalogos necesarios.
         */
        CParamVal.CargaRutaAplicacion();
        // The catalogs are loaded every time an instance is built, before any file is processed.
        CParamVal.CargaCatalogo("CInstit.cat");
        CParamVal.CargaCatalogo("CMoneda.cat");
        CParamVal.CargaCatalogo("CDeCrIpo.cat");
        CParamVal.CargaCatalogo("CTipProd.cat");
        CParamVal.CargaCatalogo("CSInReNo.cat");
        CParamVal.CargaCatalogo("CIdentif.cat");

        UbicacionErrores       = pRutaErrores;
    }

    /**
     * Obtiene el nombre del archivo y lo almacena para su utilización y
     * valida el nombre del archivo.
     * @param  pUbicacionNombreArchivo Indica el nombre el archivo a procesar.
     * @return Indica si se logro procesar el archivo exitosamente. Si le marca falso, adicionalmente se puede obtener el mensaje por medio del método getMensajeAplicacion.
     */
    public boolean ProcesaArchivo(String pUbicacionNombreArchivo) {
        // Per-file state is reset here so that one instance can process several files in a row.
        DescripError       = null;
        NomArchErrores     = null;
        ErrorClases        = false;
        Mensaje            = null;
        ConsecutivoArchivo = "";
        IdentificadorInstitucion = "";
        Ejercicio = "";

        // A null or blank name fails with ErrorClases set and writes no error file.
        if (pUbicacionNombreArchivo == null || pUbicacionNombreArchivo.trim().length() == 0){
            Mensaje     = "Se requiere el nombre del archivo." ;
            ErrorClases = true;
            return(false);
        }
        UbicacionNombreArchivo = pUbicacionNombreArchivo.trim();
        if (UbicacionErrores    == null || UbicacionErrores.trim().length() == 0 ){
            Mensaje     = "Se requiere la ruta donde se depositarán los errores.";
            ErrorClases = true;
            return(false);
        }

        //Se verifica el separador al final de la ruta.
        if (!UbicacionErrores.substring( UbicacionErrores.length() - 1 ).equals( File.separator ))
            UbicacionErrores += File.separator;

        // The base name is the part after the last separator, cut at the first dot. For example,
        // "dir/ABCD123456XY2024001.txt" gives "ABCD123456XY2024001" (19 characters), and "a.b.txt"
        // gives "a".
        String nArchivo = pUbicacionNombreArchivo.substring(pUbicacionNombreArchivo.lastIndexOf(File.separator) + 1, pUbicacionNombreArchivo.length());
        if( nArchivo.indexOf( "." ) > -1 ) nArchivo = nArchivo.substring( 0, nArchivo.indexOf( "." ) );
        if (nArchivo.length() == 0) {
            Mensaje     = "La longitud del nombre del archivo no es válida.";
            ErrorClases = true;
            return(false);
        }

        /**
         * Preparamos el nombre del archivo de errores.
         */
        NomArchErrores = nArchivo + "." + "err";
        borraArchivoErroresAnterior(UbicacionErrores + NomArchErrores);
        // A bad name is written to the error file, and its text is also kept in DescripError for
        // getMensajeValidacion. In that case false is returned while ErrorClases may be false.
        if (!ValidaNombreArchivo(nArchivo)) {
            /**
             * El nombre del archivo no es correcto, archiva el mensaje y
             * termina el proceso.
             */
            if (!CrearArchivoErrores(UbicacionErrores + NomArchErrores))
                return(false);
            GrabarError(DescripError);
            CerrarArchivoErrores();
            return(false);
        }
        /** Abrimos el archivo para importar datos**/
        if (!AbreArchivo(pUbicacionNombreArchivo))
            return(false);

        boolean Result = ValidaContenidoArchivo();

        nArchivo = null;
        return(Result);
    }

    /**
     * Examina el nombre del archivo indicado para verificar que esté correctamente integrado,
     * en caso de existir alguna incorrección, asigna la descripción del error a la variable DescripError.
     * @param  pNombreArchivo Indica el nombre del archivo sin extensión.
     * @return Indica si el nombre del archivo es correcto.
     */
    private boolean ValidaNombreArchivo(String pNombreArchivo) {
        // These fields become null here and stay null on every failure path, not "".
        Ejercicio  = null;
        DescripError  = null;
        numeroArchivo = null;
        ConsecutivoArchivo       = null;
        IdentificadorInstitucion = null;

        // The name layout is fixed: positions 0-11 are the identifier validated as an RFC, 12-15
        // are the ejercicio, and 16-18 are the consecutive number. Any other length is rejected,
        // so the check that follows is always true when reached.
        if (pNombreArchivo.length() != 19) {
            DescripError  = "La longitud del nombre del archivo no es válida."
                    + " (" + pNombreArchivo + ")";
            return(false);
        }

        if (pNombreArchivo.length() == 19) {
            IdentificadorInstitucion = pNombreArchivo.substring(0,12);
            Propiedades Rfc = new Propiedades((byte) 1, false, true, false, new RFC((byte) 2,true));
            if (!Rfc.validarCampo(IdentificadorInstitucion, "-1")) {
                DescripError  = "El RFC del nombre del archivo es incorrecto. Si es persona física las primeras 4 posiciones y persona moral las primeras 3, deberán ser letras incluyendo & y Ñ. Las siguientes 6 posiciones deberán corresponder a una fecha en formato AAMMDD. Las siguientes 2 posiciones deberán ser alfanuméricas excepto 0 (cero) y letra O. El último carácter sólo deberá ser un dígito entre 0 y 9 o la letra A.";
                return(false);
            }
            Rfc                     = null;
            Ejercicio               = pNombreArchivo.substring(12,16);

            if (!CUtileriasGrales.validaNumero(Ejercicio)) {
                DescripError  = "En el nombre del archivo, el ejercicio no"
                        + " es válido. ("
                        + Ejercicio + ")";
                return(false);
            }

            if (!Utilerias.ejercicioValido(Ejercicio)) {
                DescripError  = "En el nombre del archivo, el ejercicio no"
                        + " es válido. (" + Ejercicio
                        + ")";
                return(false);
            }

            ConsecutivoArchivo = pNombreArchivo.substring(16, 19);
            // validaNumero runs first, so parseInt is only reached with numeric text. "000" is
            // rejected, while "001" through "999" pass.
            if (!CUtileriasGrales.validaNumero(ConsecutivoArchivo) ||  Integer.parseInt(ConsecutivoArchivo) == 0 ) {
                DescripError  = "En el nombre del archivo el consecutivo"
                        + " debe ser 001 o mayor. ("
                        + ConsecutivoArchivo + ")";
                return(false);
            }
            // For example, consecutive "007" gives "Archivo: 007 ".
            numeroArchivo = "Archivo: " + ConsecutivoArchivo
                    + " ";
        }
        return(true);
    }

    /**
     * Borra el archivo previamente generado de errores.
     * @param  pNombreArchivo Indica el archivo a eliminar.
     * @return Indica si se realizó exitosamente la acción. El valor será falso en dos casos, cuando no
     * se pudo eliminar el archivo o si en la ruta donde se deposita no existe este.
     */
    private boolean borraArchivoErroresAnterior(String pNombreArchivo) {
        try {
            File archivo = new File(pNombreArchivo);
            // File.delete returns false when the file does not exist as well as when it cannot be
            // removed.
            return(archivo.delete());

        } catch (Exception ec) {
            return(false);
        }
    }

    /**
     * Crea el archivo de errores.
     * @param pNomArchivo Indica el nombre del archivo a crear.
     * @return Indica cuando se creo el archivo satisfactoriamente. Si el valor es falso, adicionalmente se puede analizar la variable ErrorClases para determinar si hubo algún error.
     */
    private boolean CrearArchivoErrores(String pNomArchivo){
        Mensaje       = null;
        ErrorClases   = false;
        try{
            // The writer is created only on the first error of a run, and later calls reuse it.
            // ProcesaArchivo has already deleted the .err file of an earlier run.
            if (ArchivoErrores == null) {
                File lArchivo      = new File(pNomArchivo);
                lArchivo.createNewFile();
                // The writer is buffered with 16384 characters, so text may not reach disk until
                // CerrarArchivoErrores closes it.
                ArchivoErrores     = new BufferedWriter(new FileWriter(lArchivo),16384);
            }
            return(true);
        }
        catch (FileNotFoundException fnfe) {
            Mensaje               = "Crear archivo " + pNomArchivo + ": " + fnfe.getMessage();
            ErrorClases           = true;
            return(false);
        }catch (IOException ioe) {
            Mensaje               = "Crear archivo " + pNomArchivo + ": " + ioe.getMessage();
            ErrorClases           = true;
            return(false);
        }
    }

    /**
     * Cierra el archivo de errores.
     * @return Indica cuando se logro cerrar el archivo satisfactoriamente. Si el valor es falso, adicionalmente se puede analizar la variable ErrorClases para determinar si hubo algún error.
     */
    private boolean CerrarArchivoErrores(){
        Mensaje      = null;
        ErrorClases  = false;

        try{
            if (ArchivoErrores != null) {
                ArchivoErrores.close();
                ArchivoErrores = null;
            }
            return(true);
        }catch (FileNotFoundException fnfe) {
            Mensaje               = "Cerrar archivo: " + fnfe.getMessage();
            ErrorClases           = true;
            return(false);
        }catch (IOException ioe) {
            Mensaje               = "Cerrar archivo: " + ioe.getMessage();
            ErrorClases           = true;
            return(false);
        }
    }

    /**
     * Grabar en el archivo de errores.
     * @param pCadena Indica la cadena que se deberá grabar en el archivo de errores.
     * @return Indica cuando se logro realizar la grabación. Si el valor es falso, adicionalmente se puede analizar la variable ErrorClases para determinar si hubo algún error.
     */
    private boolean GrabarError(String pCadena) {
        ErrorClases = false;
        Mensaje     = null;

        try{
            // Each entry ends with CRLF. With no open writer nothing is written, yet true is
            // returned.
            pCadena += "\r\n";
            if (ArchivoErrores !=null) ArchivoErrores.write(pCadena);
            return(true);

        }catch (FileNotFoundException fnfe) {
            Mensaje               = "Grabar dato: " + fnfe.getMessage();
            ErrorClases           = true;
            return(false);
        }catch (IOException ioe) {
            Mensaje               = "Grabar dato: " + ioe.getMessage();
            ErrorClases           = true;
            return(false);
        }
    }

    /**
     * Abre el archivo indicado para su lectura.
     * @param pArchivo Indica el archivo a abrir.
     * @return Indica si se logro abrir el archivo exitosamente. Si le marca falso, adicionalmente se puede obtener el mensaje por medio del método getMensajeAplicacion.
     */
    private boolean AbreArchivo(String pArchivo) {
        Mensaje       = null;
        ErrorClases   = false;

        try{
            // A stream is opened only when none is held, and an existing one is kept.
            if (ArchValidar  == null) {
                ArchValidar  = new FileInputStream(pArchivo.trim());
                // The reader decodes with the platform default charset.
                ContArchivo  = new BufferedReader(new InputStreamReader(ArchValidar));
            }
            return(true);

        } catch (FileNotFoundException aafnfe) {
            Mensaje                    = "Abrir archivo: " + aafnfe.getMessage();
            ErrorClases                = true;

            return(false);
        } catch (IOException aaioe) {
            Mensaje                    = "Abrir archivo: " + aaioe.getMessage();
            ErrorClases                = true;

            return(false);
        }
    }

    /**
     * Cierra el archivo que se está validando.
     * @return Indica si se logro realizar la acción exitosamente. Si le marca falso, adicionalmente se puede obtener el mensaje por medio del método getMensajeAplicacion.
     */
    private boolean CierraArchivo() {
        ErrorClases       = false;
        Mensaje           = null;
        try{
            // Both references are nulled so that the next AbreArchivo opens a fresh stream.
            if (ArchValidar != null) {
                ContArchivo.close();
                ArchValidar.close();
                ContArchivo  = null;
                ArchValidar  = null;
            }
            return(true);
        }catch (IOException caioe) {
            Mensaje               = "Cerrar archivo: " + caioe.getMessage();
            ErrorClases           = true;
            return(false);
        }
    }

    /**
     * Recorre el contenido del archivo y lo envia a procesar por número de registro, al final
     * acumula las validaciones del número de registro y las bitacoriza.
     * @return Indica si se logro validar el contenido del archivo exitosamente. Si le marca falso, adicionalmente se puede obtener el mensaje por medio del método getMensajeAplicacion.
     */
    private boolean ValidaContenidoArchivo() {
        String linea                = null;
        boolean Result              = true;
        int numlin                  = 0;
        ErrorClases                 = false;
        Mensaje                     = null;

        long[]   numeroRegistro     = null;
        String[] nombreRegistro     = null;

        try {
            /**
             * Creamos el objeto que manejara todas las validaciones
             */
            CAdmDetArch detArch     = new CAdmDetArch();
            detArch.setCertificado( this.getCertificado() );
            detArch.setIdentificadorInstitucion(IdentificadorInstitucion);
            detArch.setConsecutivoArchivo(ConsecutivoArchivo);
            detArch.setEjercicio(Ejercicio);

            /**
             * Limpiamos variables auxiliares de registros procesados e inválidos.
             */
            RegistrosProcesados = 0;
            RegistrosValidos    = 0;
            RegistrosInvalidos  = 0;
            TipoError           = -1;

            nombreRegistro      = detArch.getNombreRegistro();
            /**
             * Recorre el archivo y lo enviamos a procesar.
             */
            while ((linea = ContArchivo.readLine()) != null) {
                /**
                 * Una vez procesado el registro de la posición 4 no debe existir
                 * información adicional en el archivo.
                 */
                numeroRegistro = detArch.getNumeroRegistro();
                // numeroRegistro holds per-type counts from detArch. Once the type at index 4 has
                // been seen, any further line, even an empty one, is reported and reading stops.
                if (numeroRegistro[4] == 0) {
                    // numlin counts only the lines handed to detArch, starting at 1, and is the
                    // line number used in its messages.
                    numlin              += 1;
                    RegistrosProcesados += 1;
                    if (!detArch.Procesa(linea, numlin)) {
                        // The error file is created lazily on the first invalid record, so a fully
                        // valid file produces no .err file.
                        if (!CrearArchivoErrores(UbicacionErrores + NomArchErrores))
                            throw new IOException(Mensaje);
                        GrabarError(detArch.getMensaje());
                        Result = false;
                        RegistrosInvalidos += 1;
                    }
                    else
                        RegistrosValidos += 1;
                    linea = null;
                } else {
                    if (!CrearArchivoErrores(UbicacionErrores + NomArchErrores))
                        throw new IOException(Mensaje);
                    GrabarError(" No debe existir información adicional ni espacios después de un registro tipo: "
                            + nombreRegistro[4] + "  "
                            + "(" + linea
                            + ").");

                    numeroRegistro = null;
                    Result = false;
                    break;
                }
            }

            /**
             * Se graban o marcan los errores relacionados a los números de registro.
             */
            numeroRegistro = detArch.getNumeroRegistro();
            // After reading, every record type with a zero count is reported, with line numbers
            // continuing past the last processed line. For example, after 3 lines, two missing
            // types are reported as "Linea: 4" and "Linea: 5".
            for(int i = 0; i < numeroRegistro.length; i++) {
                if (numeroRegistro[i] == 0) {
                      if (!CrearArchivoErrores(UbicacionErrores + NomArchErrores))
                          throw new IOException(Mensaje);
                      GrabarError("Linea: " + ++numlin
                              + " No existe Registro "
                              + nombreRegistro[i]
                              + " o esta incorrecto.");
                      Result = false;
                }
            }
            numeroRegistro = null;
            // The input is closed before the error file; the catch below closes both as well.
            CierraArchivo();
            CerrarArchivoErrores();
            detArch = null;
            return(Result);

        } catch (Exception ec) {
            // Any exception while reading or validating ends here: both files are closed, so the
            // next ProcesaArchivo opens its own, and the message is prefixed with ErrorClases set.
            CierraArchivo();
            CerrarArchivoErrores();
            Mensaje = "Recorre contenido de archivo: " + ec.getMessage();
            ErrorClases = true;
            return(false);
        }

    }

    /**
     * Indica el mensaje de la parte lógica.
     * @return El mensaje lógico del proceso de validación, null cuando no haya existido error alguno.
     */
    public String getMensajeAplicacion() {
        return(Mensaje);
    }

    /**
     * Indica el mensaje que determina la causa por lo cual el proceso de importación termino anormalmente.
     * @return El mensaje del proceso de validación procesada, null cuando no haya existido error alguno.
     */
    public String getMensajeValidacion() {
        return(DescripError);
    }

    /**
     * Indica si existio algún error lógico desde la capa de aplicación.
     * @return Si el valor es true, existio algún error en la capa aplicación.
     */
    public boolean getErrorAplicacion() {
        return(ErrorClases);
    }

    /**
     * Indica la cantidad de registros procesados.
     * @return Indica el número total de registros.
     */
    public int getRegistrosProcesados(){
        return(RegistrosProcesados);
    }

    /**
     * Indica la cantidad de registros que fueron validados y que no tienen información invalida.
     * @return Indica el total de registros validados y correctos.
     */
    public int getRegistrosValidos(){
        return(RegistrosValidos);
    }

    /**
     * Indica la cantidad de registros que no fueron validados o tienen información invalida.
     * @return Indica el total de registros invalidados o erroneos.
     */
    public int getRegistrosInvalidos(){
        return(RegistrosInvalidos);
    }

    /**
     * Obtiene el tipo de error originado por la validación del archivo.
     * @return Indica el tipo de error obtenido.
     */
    public byte getTipoError(){
        return(TipoError);
    }

    /*
     * Seteamos referencia del certificado.
     */
    public void setCertificado( String Certificado ){
        this.lsCertificado = Certificado;
    }

    /*
     * Obtiene la referencia del certificado.
     */
    public String getCertificado(){
        return( this.lsCertificado );
    }

}

//*******************************************************************
// fin de la clase  CAdminArchivos
//*******************************************************************
