import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Pide el nombre del archivo encriptado; getNombreArchivo es null si se cancela.
 */
public class CNomArchDat {
    private JFrame propietario;
    private String NombreArchivo = null;

    public CNomArchDat(JFrame pPropietario) {
        propietario = pPropietario;
    }

    public void show() {
        // Modal: returns after the user answers. Cancelling stores null; accepting an empty field
        // stores "", not null.
        NombreArchivo = JOptionPane.showInputDialog(propietario, "Nombre del archivo encriptado:",
            CParamSis.getTituloAplicacion(), JOptionPane.QUESTION_MESSAGE);
    }

    public String getNombreArchivo() { return NombreArchivo; }
}
