import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Utilerias de la validacion: el ultimo error de un campo y los ejercicios que se reciben.
 */
public class Utilerias {
    private static final String EJERCICIO = "2007";
    private static final String EJERCICIO_SECUNDARIO = "2008";
    /**
     * This is one slot for the whole program: each failing field overwrites the last, and nothing
     * clears it.
     */
    private static String Error = null;

    public static int mensaje(Component pPropietario, String pMensaje, String pTitulo, int pEstilo) {
        return CUtileriasGrales.mensaje(pPropietario, pMensaje, pTitulo, pEstilo);
    }

    public static String getError() { return Error; }
    public static void setError(String pError) { Error = pError; }

    public static boolean ejercicioValido(String pEjercicio) {
        // The secondary year is also accepted, so both "2007" and "2008" are valid.
        return EJERCICIO.equals(pEjercicio) || ejercicioSecundarioValido(pEjercicio);
    }

    public static boolean ejercicioSecundarioValido(String pEjercicio) {
        return EJERCICIO_SECUNDARIO.equals(pEjercicio);
    }

    /**
     * El ejercicio principal va al final: su filtro es el que queda elegido en la seleccion.
     */
    public static Enumeration ejerciciosValidos() {
        Vector ejercicios = new Vector(2);
        ejercicios.add(EJERCICIO_SECUNDARIO);
        ejercicios.add(EJERCICIO);
        return ejercicios.elements();
    }

    /**
     * This must match the number of entries that ejerciciosValidos returns.
     */
    public static int numeroEjercicios() { return 2; }
}
