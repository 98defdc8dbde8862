import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del seleccionador de archivos por extension. Sin extensiones muestra todos los archivos.
 */
public class Filtros extends FileFilter {
    /**
     * Empty means every file passes accept. getExt then returns null.
     */
    private String[] Extensiones = {};
    private String Descripcion = "Todos los archivos";

    public Filtros() {
    }

    /**
     * This leaves the list of extensions empty, so only the description changes and every file is
     * accepted.
     */
    public Filtros(String pDescripcion, int pSinExtension) {
        Descripcion = pDescripcion;
    }

    public Filtros(String pExtension) {
        this(new String[] { pExtension });
    }

    public Filtros(String pExtension, String pDescripcion) {
        this(new String[] { pExtension }, pDescripcion);
    }

    public Filtros(String[] pExtensiones) {
        this(pExtensiones, null);
    }

    public Filtros(String[] pExtensiones, String pDescripcion) {
        Extensiones = pExtensiones;
        // For example {"txt", "dat"} with "Datos" gives "Datos (*.txt, *.dat)". Without a
        // description there is no leading text or space.
        Descripcion = (pDescripcion == null ? "" : pDescripcion + " ") + "(*." + String.join(", *.", pExtensiones) + ")";
    }

    public boolean accept(File pArchivo) {
        // Folders always pass, so the chooser can still move between them.
        return pArchivo.isDirectory() || Extensiones.length == 0 || existeExtension(getExtension(pArchivo));
    }

    public String getDescription() { return Descripcion; }

    /**
     * La primera extension del filtro, o null si no tiene.
     */
    public String getExt() { return Extensiones.length == 0 ? null : Extensiones[0]; }

    /**
     * Lo que sigue al ultimo punto del nombre, o null si no lo hay.
     */
    public String getExtension(File pArchivo) {
        String nombre = pArchivo.getName();
        int punto = nombre.lastIndexOf('.');
        // A name starting with a dot (".txt") or ending in one ("a.") has no extension. "a.b.TXT"
        // gives "TXT".
        return punto > 0 && punto < nombre.length() - 1 ? nombre.substring(punto + 1) : null;
    }

    public boolean existeExtension(String pExtension) {
        // Case is ignored, so "TXT" matches "txt". A null extension matches nothing.
        for (int i = 0; pExtension != null && i < Extensiones.length; i++) {
            if (Extensiones[i].equalsIgnoreCase(pExtension)) {
                return true;
            }
        }
        return false;
    }
}
