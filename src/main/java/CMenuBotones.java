/*
 * Builds the toolbar: twelve buttons with short labels. Each button carries the same action
 * command as its menu option, and all of them share one CActionListenerMenu. A button click and
 * the matching menu choice therefore reach the listener in the same way.
 */
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Barra de botones. Los botones 1 a 12 equivalen a las opciones 1_1, 1_2, 1_3, 1_4, 2_1, 2_2,
 * 2_3 y 3_1 a 3_5 del menu.
 */
public class CMenuBotones extends JToolBar {
    /**
     * Thirteen slots, so button n sits at index n; slot 0 stays null.
     */
    private JButton[] Btn = new JButton[13];

    public CMenuBotones(CMenu pPropietario) {
        CActionListenerMenu oyente = new CActionListenerMenu(pPropietario);
        // texto and identificador line up with Btn by index; their entry 0 is a placeholder that
        // the loop skips.
        String[] texto = { null, "Validar", "Errores", "Cargar", "Cerrar", "RFC", "Pa\u00edses", "C.P.",
            "Importar", "Dict.", "Fisc.", "Fin.", "Est." };
        String[] identificador = { null, CParamSis.getIdentMenu_1_1(), CParamSis.getIdentMenu_1_2(),
            CParamSis.getIdentMenu_1_3(), CParamSis.getIdentMenu_1_4(), CParamSis.getIdentMenu_2_1(),
            CParamSis.getIdentMenu_2_2(), CParamSis.getIdentMenu_2_3(), CParamSis.getIdentMenu_3_1(),
            CParamSis.getIdentMenu_3_2(), CParamSis.getIdentMenu_3_3(), CParamSis.getIdentMenu_3_4(),
            CParamSis.getIdentMenu_3_5() };
        // Starts at 1, so buttons 1 to 12 are added to the toolbar in that order.
        for (int i = 1; i < Btn.length; i++) {
            Btn[i] = new JButton(texto[i]);
            Btn[i].setActionCommand(identificador[i]);
            Btn[i].addActionListener(oyente);
            add(Btn[i]);
        }
    }

    public JButton getBtn_1() { return Btn[1]; }
    public JButton getBtn_2() { return Btn[2]; }
    public JButton getBtn_3() { return Btn[3]; }
    public JButton getBtn_4() { return Btn[4]; }
    public JButton getBtn_5() { return Btn[5]; }
    public JButton getBtn_6() { return Btn[6]; }
    public JButton getBtn_7() { return Btn[7]; }
    public JButton getBtn_8() { return Btn[8]; }
    public JButton getBtn_9() { return Btn[9]; }
    public JButton getBtn_10() { return Btn[10]; }
    public JButton getBtn_11() { return Btn[11]; }
    public JButton getBtn_12() { return Btn[12]; }
}
