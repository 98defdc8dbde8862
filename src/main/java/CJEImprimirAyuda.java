import java.awt.print.PrinterException;

import javax.print.PrintServiceLookup;
import javax.swing.JEditorPane;

/**
 * Panel de las paginas de ayuda, que imprime la pagina actual.
 */
public class CJEImprimirAyuda extends JEditorPane {
    private String Mensaje = null;

    /**
     * Imprime la pagina actual; getMensaje dice por que no se pudo, o es null si se imprimio.
     */
    public void Imprimir() {
        // Cleared first, so an earlier failure is not reported for this attempt.
        Mensaje = null;
        // With no print service installed this returns at once, before any print dialog is opened.
        if (PrintServiceLookup.lookupPrintServices(null, null).length == 0) {
            Mensaje = "No hay impresora instalada.";
            return;
        }
        try {
            // print() returns false when the user cancels its dialog, so cancelling also leaves a
            // message.
            if (!print()) {
                Mensaje = "No se imprimi\u00f3 la p\u00e1gina.";
            }
        } catch (PrinterException pe) {
            // The cause's message is used when there is one, otherwise the exception's own
            // message.
            Mensaje = "No fue posible imprimir: " + (pe.getCause() != null ? pe.getCause() : pe).getMessage();
        }
    }

    public String getMensaje() { return Mensaje; }
}
