/*
 * Static helpers for the application: message dialogs, window centering, file and folder
 * operations, ZIP packing, finding the running JAR, digit checks and switching the look and feel.
 * The file helpers report success as a boolean and do not throw. comprimirZIP also leaves a reason
 * in a static message, and getMensaje returns it until the next call. The applied look and feel is
 * tracked in a static index that getlookAndFeel reads.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Utilerias generales de la aplicacion.
 */
public class CUtileriasGrales {
    /**
     * Set only by comprimirZIP: null after a success, the error text after a failure.
     */
    private static String Mensaje = null;
    // 0 propio de la plataforma, 1 Windows, 2 Metal, 3 Motif.
    private static final String[] LOOK_AND_FEEL = {
        null,
        "com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
        "javax.swing.plaf.metal.MetalLookAndFeel",
        "com.sun.java.swing.plaf.motif.MotifLookAndFeel" };
    /**
     * Index into LOOK_AND_FEEL of the applied class; it is 0 when the applied class matches none
     * of entries 1 to 3.
     */
    private static int lookAndFeel = 0;

    /**
     * Muestra un mensaje. El estilo 1 pregunta si o no y regresa 0 para si; 32 advierte; 0 y 64
     * informan.
     */
    public static int mensaje(Component pPropietario, String pMensaje, String pTitulo, int pEstilo) {
        // Style 1 returns JOptionPane's answer: YES_OPTION (0), NO_OPTION (1), or CLOSED_OPTION
        // (-1) when the dialog is closed.
        if (pEstilo == 1) {
            return JOptionPane.showConfirmDialog(pPropietario, pMensaje, pTitulo, JOptionPane.YES_NO_OPTION);
        }
        JOptionPane.showMessageDialog(pPropietario, pMensaje, pTitulo,
            pEstilo == 32 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
        // Every other style returns OK_OPTION, which is 0.
        return JOptionPane.OK_OPTION;
    }

    public static void centrarVentana(Window pVentana) {
        Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension ventana = pVentana.getSize();
        // For example, a 1920x1080 screen and an 800x600 window give location (560, 240); a window
        // larger than the screen gets negative coordinates.
        pVentana.setLocation((pantalla.width - ventana.width) / 2, (pantalla.height - ventana.height) / 2);
    }

    public static boolean creaDirectorio(String pDirectorio) {
        File directorio = new File(pDirectorio);
        // True if the folder already exists or mkdirs creates it together with any missing
        // parents; a path that exists as a plain file gives false.
        return directorio.isDirectory() || directorio.mkdirs();
    }

    public static boolean existeArchivo(String pArchivo) {
        return new File(pArchivo).exists();
    }

    public static boolean eliminaArchivo(String pArchivo) {
        return new File(pArchivo).delete();
    }

    /**
     * Borra los archivos de la carpeta y deja la carpeta.
     */
    public static boolean eliminaContenidoDirectorio(String pDirectorio) {
        File[] archivos = new File(pDirectorio).listFiles();
        // listFiles returns null for a missing path or one that is not a folder, so in that case
        // the result is false.
        boolean Result = archivos != null;
        for (int i = 0; Result && i < archivos.length; i++) {
            // Subfolders are skipped and count as success. The loop stops at the first file it
            // cannot delete, and the files after it stay in place.
            Result = !archivos[i].isFile() || archivos[i].delete();
        }
        return Result;
    }

    public static boolean copiarArchivo(String pOrigen, String pDestino) {
        // Both streams close even when the copy fails. Opening the destination creates or
        // truncates it, so a failed copy can leave it partly written.
        try (InputStream in = new FileInputStream(pOrigen); OutputStream out = new FileOutputStream(pDestino)) {
            in.transferTo(out);
            return true;
        } catch (IOException ioe) {
            return false;
        }
    }

    public static boolean guardaTextArea(String pArchivo, JTextArea pArea) {
        try (FileWriter out = new FileWriter(pArchivo)) {
            // FileWriter writes the area's text in the platform default encoding.
            pArea.write(out);
            return true;
        } catch (IOException ioe) {
            return false;
        }
    }

    /**
     * Comprime los archivos del vector, cada uno con su nombre sin ruta, en pDestino + pNombreZIP.
     * Tras una falla, getMensaje dice por que.
     */
    public static boolean comprimirZIP(String pNombreZIP, Vector pArchivos, String pDestino) {
        Mensaje = null;
        // The path is plain concatenation, so pDestino must end with a separator.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pDestino + pNombreZIP))) {
            for (int i = 0; i < pArchivos.size(); i++) {
                // Each element is read through toString, so both a String path and a File work.
                File archivo = new File(pArchivos.elementAt(i).toString());
                // Only the bare name is stored. Two files with the same name from different
                // folders make putNextEntry throw a duplicate-entry ZipException, which is an
                // IOException, so the call returns false.
                zip.putNextEntry(new ZipEntry(archivo.getName()));
                try (InputStream in = new FileInputStream(archivo)) {
                    in.transferTo(zip);
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException ioe) {
            Mensaje = "Error al comprimir el archivo " + pNombreZIP + ": " + ioe.getMessage();
            return false;
        }
    }

    public static String getMensaje() { return Mensaje; }

    /**
     * La ruta del JAR del que corre la aplicacion.
     */
    public static String buscaArchivoJAR() {
        try {
            // The code source location as a file path; when the code runs from a classes folder
            // this is that folder. Any failure returns an empty string.
            return new File(CUtileriasGrales.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception ec) {
            return "";
        }
    }

    /**
     * Indica si el texto no esta vacio y solo tiene digitos.
     */
    public static boolean validaNumero(String pValor) {
        if (pValor == null || pValor.length() == 0) {
            return false;
        }
        for (int i = 0; i < pValor.length(); i++) {
            // Only ASCII 0 to 9 count, so a sign, a decimal point or a non-ASCII digit fails; for
            // example, "12a" fails at index 2.
            if (pValor.charAt(i) < '0' || pValor.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    public static void liberaMemoria() {
        // System.gc only requests a collection; the JVM may ignore it.
        System.gc();
    }

    /**
     * Cambia la apariencia; una que la plataforma no tiene deja la actual.
     */
    public static void setLookAndFeel(int pLookAndFeel) {
        try {
            // Index 0 asks for the platform class at run time, and 1 to 3 read the table. Any
            // other index throws inside the try and leaves everything unchanged.
            String clase = pLookAndFeel == 0 ? UIManager.getSystemLookAndFeelClassName() : LOOK_AND_FEEL[pLookAndFeel];
            UIManager.setLookAndFeel(clase);
            // Reset before matching so the index follows the class just applied; for example, 2
            // applies Metal and sets lookAndFeel to 2.
            lookAndFeel = 0;
            for (int i = 1; i < LOOK_AND_FEEL.length; i++) {
                // The loop starts at 1 because entry 0 is null and calling equals on it would
                // throw.
                if (LOOK_AND_FEEL[i].equals(clase)) {
                    lookAndFeel = i;
                }
            }
        } catch (Exception ec) {
            // La apariencia actual se queda.
        }
    }

    public static int getlookAndFeel() { return lookAndFeel; }
}
