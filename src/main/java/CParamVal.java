import java.io.File;

/**
 * Parametros de la validacion: las carpetas de trabajo, bajo la ruta de la aplicacion, y los
 * catalogos.
 */
public class CParamVal {
    public static final String DIRECTORIO_ENTREGA = "Entrega" + File.separator;
    public static final String DIRECTORIO_ERRORES = "Errores" + File.separator;
    public static final String DIRECTORIO_FINAL   = "Final" + File.separator;
    public static final String DIRECTORIO_FUENTE  = "Fuente" + File.separator;

    private static String RutaAplicacion = "";

    public static void CargaRutaAplicacion() {
        RutaAplicacion = CParamSis.getRutaAplicacion();
    }

    /**
     * Ninguna validacion lee un catalogo: solo se informa si existe en la ruta de la aplicacion.
     */
    public static boolean CargaCatalogo(String pCatalogo) {
        return CUtileriasGrales.existeArchivo(RutaAplicacion + pCatalogo);
    }
}
