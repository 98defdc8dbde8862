/*
 * Status bar panel whose only content is a label with a lowered bevel border filling the whole
 * panel; setTxtCmp1_1 replaces that label's text.
 */
import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Barra de estado de la ventana principal.
 */
public class CBarraEdo extends JPanel {
    private JLabel TxtCmp1_1 = new JLabel(" ");

    public CBarraEdo(CMenu pPropietario) {
        setLayout(new BorderLayout());
        TxtCmp1_1.setBorder(BorderFactory.createLoweredBevelBorder());
        add(TxtCmp1_1, BorderLayout.CENTER);
    }

    public void setTxtCmp1_1(String pTexto) { TxtCmp1_1.setText(pTexto); }
}
