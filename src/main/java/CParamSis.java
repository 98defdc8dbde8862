import java.io.File;

/**
 * Parametros generales del sistema: titulo, version, ruta de trabajo, imagenes e identificadores
 * de las opciones del menu.
 */
public class CParamSis {
    private static final String TITULO_APLICACION = "Validador de Informaci\u00f3n de Fideicomisos";
    private static final String VERSION_APLICACION = "1.0";
    /**
     * Set from outside with setAplicacion. It stays null until then, so getAplicacion can return
     * null.
     */
    private static CMenu Aplicacion = null;
    private static int EstatusProceso = 0;
    private static int EstatusDocumento = 0;

    public static String getTituloAplicacion() { return TITULO_APLICACION; }
    public static String getVersionAplicacion() { return VERSION_APLICACION; }

    /**
     * La carpeta de trabajo del proceso, terminada en separador para que se le agreguen nombres.
     */
    public static String getRutaAplicacion() { return System.getProperty("user.dir") + File.separator; }

    // Recursos en la raiz del JAR; el codigo que los usa muestra getSinImagen cuando no existen.
    public static String getImagenLogoDEM() { return "LogoDEM.gif"; }
    public static String getImagenLogoDEMCompleto() { return "LogoDEMCompleto.gif"; }
    /**
     * Returns the title text, which is shown in place of a logo that cannot be found.
     */
    public static String getSinImagen() { return TITULO_APLICACION; }

    // Comandos de accion de cada opcion del menu y de su boton.
    public static String getIdentMenu_1_1() { return "1_1"; }
    public static String getIdentMenu_1_2() { return "1_2"; }
    public static String getIdentMenu_1_3() { return "1_3"; }
    public static String getIdentMenu_1_4() { return "1_4"; }
    public static String getIdentMenu_1_5() { return "1_5"; }
    /**
     * Each command is the menu number and option number. For example "2_1" is option 1 of the
     * second menu (Actualizar Tablas), element [1] of jMenAcc in CMenuBarra.
     */
    public static String getIdentMenu_2_1() { return "2_1"; }
    public static String getIdentMenu_2_2() { return "2_2"; }
    public static String getIdentMenu_2_3() { return "2_3"; }
    public static String getIdentMenu_3_1() { return "3_1"; }
    public static String getIdentMenu_3_2() { return "3_2"; }
    public static String getIdentMenu_3_3() { return "3_3"; }
    public static String getIdentMenu_3_4() { return "3_4"; }
    public static String getIdentMenu_3_5() { return "3_5"; }
    public static String getIdentMenu_4_1() { return "4_1"; }
    public static String getIdentMenu_4_2() { return "4_2"; }
    public static String getIdentMenu_4_3() { return "4_3"; }
    public static String getIdentMenu_4_4() { return "4_4"; }
    public static String getIdentMenu_4_5() { return "4_5"; }
    public static String getIdentMenu_5_1() { return "5_1"; }
    public static String getIdentMenu_5_2() { return "5_2"; }

    /**
     * The window registered with setAplicacion, or null if none has been registered yet.
     */
    public static CMenu getAplicacion() { return Aplicacion; }
    public static void setAplicacion(CMenu pAplicacion) { Aplicacion = pAplicacion; }

    public static int getEstatusProceso() { return EstatusProceso; }
    public static void setEstatusDocumento(int pEstatus) { EstatusDocumento = pEstatus; }
}
