/*
 * Dialog that reads a whole validation error report from pRuta + pNombre into a read-only text
 * area and shows it with a Cerrar button that disposes the dialog. If the file cannot be read, the
 * area shows a notice instead.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Muestra el contenido de un reporte de errores de validacion.
 */
public class Muestra_Errores extends JDialog {
    private JTextArea jTxtErrores = new JTextArea();

    public Muestra_Errores(JFrame pPropietario, String pRuta, String pNombre, boolean pModal) {
        super(pPropietario, "Errores de validaci\u00f3n: " + pNombre, pModal);
        jTxtErrores.setEditable(false);
        // pRuta is joined to the name directly, so it must end with a separator.
        try (FileReader reporte = new FileReader(pRuta + pNombre)) {
            jTxtErrores.read(reporte, null);
        } catch (IOException ioe) {
            jTxtErrores.setText("No fue posible leer el archivo: " + pRuta + pNombre);
        }
        JButton jBtnCerrar = new JButton("Cerrar");
        jBtnCerrar.addActionListener(e -> dispose());
        JPanel jPanBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanBotones.add(jBtnCerrar);
        getContentPane().add(new JScrollPane(jTxtErrores), BorderLayout.CENTER);
        getContentPane().add(jPanBotones, BorderLayout.SOUTH);
        setSize(640, 420);
        // The size is set first because centrarVentana uses the window's current size.
        CUtileriasGrales.centrarVentana(this);
    }
}
