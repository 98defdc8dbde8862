import java.io.File;

/**
 * Filtro del seleccionador para los archivos de Fideicomisos de un ejercicio: nombre de 19
 * caracteres, RFC de 12, ejercicio de 4 y consecutivo de 3, con la extension txt.
 */
public class FiltroFideicomisos extends Filtros {
    private String Ejercicio;

    public FiltroFideicomisos(String pDescripcion, int pSinExtension, String pEjercicio) {
        super(new String[] { "txt" }, pDescripcion);
        Ejercicio = pEjercicio;
    }

    public boolean accept(File pArchivo) {
        String nombre = pArchivo.getName();
        // The dot at index 19 guarantees at least 20 characters before substring(12, 16) runs. For
        // example "AAA010101AB12007001.txt" gives the RFC at 0-11, "2007" at 12-15 and "001" at
        // 16-18.
        return pArchivo.isDirectory()
            || (super.accept(pArchivo) && nombre.indexOf('.') == 19 && nombre.substring(12, 16).equals(Ejercicio));
    }
}
