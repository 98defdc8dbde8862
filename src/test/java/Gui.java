import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows as a user would: runs actions on the event thread and answers the
 * dialogs they open.
 */
class Gui {
    /** Runs the action on the event thread without waiting: it may open a modal dialog. */
    static void lanza(Runnable accion) {
        // Not invokeAndWait: a modal dialog would block that call until the dialog closed, and the
        // test could never answer it.
        SwingUtilities.invokeLater(accion);
    }

    static void enEdt(Runnable accion) {
        try {
            // Exceptions thrown on the event thread, or an interruption, turn into a failed test.
            SwingUtilities.invokeAndWait(accion);
        } catch (Exception ec) {
            throw new AssertionError(ec);
        }
    }

    /** Waits for a showing dialog whose title contains the text and that holds a component of the type. */
    static JDialog dialogo(String titulo, Class<? extends Component> contenido) {
        // Polls every 100 ms, up to 300 times, which is about 30 seconds. An empty title matches
        // any dialog.
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                // String.valueOf turns a null title into "null", so contains does not throw.
                if (w instanceof JDialog && w.isShowing() && String.valueOf(((JDialog) w).getTitle()).contains(titulo)
                        && !componentes(w, contenido).isEmpty()) {
                    return (JDialog) w;
                }
            }
            espera(100);
        }
        throw new AssertionError("No se abri\u00f3 el di\u00e1logo: " + titulo);
    }

    static boolean abierto(Window w) {
        // Waits up to 50 × 100 ms (5 seconds) for the window to close. true means it is still
        // showing.
        for (int i = 0; i < 50 && w.isShowing(); i++) {
            espera(100);
        }
        return w.isShowing();
    }

    /** Answers the next message with the given option (null: the first one) and returns its text. */
    static String responde(Object opcion) {
        JOptionPane panel = componentes(dialogo("", JOptionPane.class), JOptionPane.class).get(0);
        String texto = String.valueOf(panel.getMessage());
        // Setting the value closes the option pane's dialog. Standard dialogs have no options
        // array, so null answers OK_OPTION (0), which is also YES_OPTION: a yes/no question gets
        // yes.
        enEdt(() -> panel.setValue(opcion != null ? opcion : panel.getOptions() != null ? panel.getOptions()[0] : JOptionPane.OK_OPTION));
        return texto;
    }

    /** The message being shown, if any. */
    static JOptionPane mensajeAbierto() {
        // Looks once without waiting and returns the first message found.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !componentes(w, JOptionPane.class).isEmpty()) {
                return componentes(w, JOptionPane.class).get(0);
            }
        }
        return null;
    }

    /** Chooses the files in the next file chooser. */
    static JFileChooser elige(File... archivos) {
        JFileChooser selector = componentes(dialogo("", JFileChooser.class), JFileChooser.class).get(0);
        enEdt(() -> {
            // In single selection only archivos[0] is used, so at least one file is needed.
            if (selector.isMultiSelectionEnabled()) {
                selector.setSelectedFiles(archivos);
            } else {
                selector.setSelectedFile(archivos[0]);
            }
            selector.approveSelection();
        });
        return selector;
    }

    /**
     * Depth-first search that includes the root itself. Parents come before their children in the
     * list.
     */
    static <T extends Component> List<T> componentes(Component raiz, Class<T> tipo) {
        List<T> encontrados = new ArrayList<>();
        if (tipo.isInstance(raiz)) {
            encontrados.add(tipo.cast(raiz));
        }
        if (raiz instanceof Container) {
            for (Component hijo : ((Container) raiz).getComponents()) {
                encontrados.addAll(componentes(hijo, tipo));
            }
        }
        return encontrados;
    }

    static AbstractButton boton(Component raiz, String texto) {
        for (AbstractButton b : componentes(raiz, AbstractButton.class)) {
            // Matches the text or the tooltip. The first match in search order wins.
            if (texto.equals(b.getText()) || texto.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("No hay bot\u00f3n " + texto);
    }

    /**
     * An interruption during the pause fails the test.
     */
    static void espera(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ie) {
            throw new AssertionError(ie);
        }
    }
}
