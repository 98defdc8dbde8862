import java.io.File;

/**
 * Parametros de la validacion: las carpetas de trabajo, bajo la ruta de la aplicacion, y los
 * catalogos.
 */
public class CParamVal {
    /**
     * These are relative names ending in a separator, so they are joined as getRutaAplicacion() +
     * DIRECTORIO_ENTREGA + file name.
     */
    public static final String DIRECTORIO_ENTREGA = "Entrega" + File.separator;
    public static final String DIRECTORIO_ERRORES = "Errores" + File.separator;
    public static final String DIRECTORIO_FINAL   = "Final" + File.separator;
    public static final String DIRECTORIO_FUENTE  = "Fuente" + File.separator;

    /**
     * La ruta de la aplicacion es la carpeta de trabajo (CParamSis.getRutaAplicacion): no hay nada
     * que cargar.
     */
    public static void CargaRutaAplicacion() {
    }

    /**
     * Ninguna validacion lee un catalogo: no se carga ninguno.
     */
    public static void CargaCatalogo(String pCatalogo) {
    }
}
