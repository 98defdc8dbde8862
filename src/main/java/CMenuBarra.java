/*
 * Builds the menu bar by calling creaMenu once for each menu, in the order the menus show from
 * left to right. Every item in every menu sends its clicks to one shared CActionListenerMenu,
 * which tells the options apart by their action command. Only the Ver menu uses check-box items.
 * Getters expose the arrays and single items.
 */
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Barra de menus de la aplicacion. Cada arreglo guarda el menu en [0] y su opcion n en [n]; cada
 * opcion lleva como comando su identificador de CParamSis.
 */
public class CMenuBarra extends JMenuBar {
    private JMenuItem[] jMenArc;
    private JMenuItem[] jMenAcc;
    private JMenuItem[] jMenHer;
    private JMenuItem[] jMenVentan;
    private JMenuItem[] jMenAyuda;

    public CMenuBarra(CMenu pPropietario) {
        // A single listener, built with the owner, is shared by every item on the bar.
        CActionListenerMenu oyente = new CActionListenerMenu(pPropietario);
        // creaMenu pairs labels and identifiers by index, so the label order must match the
        // identifier order; here the labels get commands 1_1 to 1_5.
        jMenArc = creaMenu("DEM", new String[] {
            "Validar y ensobretar archivos", "Ver errores de validaci\u00f3n", "Cargar documento", "Cerrar documento", "Salir" },
            new String[] { CParamSis.getIdentMenu_1_1(), CParamSis.getIdentMenu_1_2(), CParamSis.getIdentMenu_1_3(),
            CParamSis.getIdentMenu_1_4(), CParamSis.getIdentMenu_1_5() }, false, oyente);
        jMenAcc = creaMenu("Actualizar Tablas", new String[] {
            "Tabla R.F.C.", "Tabla Pa\u00edses", "Tabla C\u00f3digos Postales" },
            new String[] { CParamSis.getIdentMenu_2_1(), CParamSis.getIdentMenu_2_2(), CParamSis.getIdentMenu_2_3() }, false, oyente);
        jMenHer = creaMenu("Herramientas", new String[] {
            "Importar datos", "Complementario para dictaminaci\u00f3n", "Complementario para resultados fiscales",
            "Complementario para informaci\u00f3n financiera", "Complementario para informaci\u00f3n estad\u00edstica" },
            new String[] { CParamSis.getIdentMenu_3_1(), CParamSis.getIdentMenu_3_2(), CParamSis.getIdentMenu_3_3(),
            CParamSis.getIdentMenu_3_4(), CParamSis.getIdentMenu_3_5() }, false, oyente);
        // pCasillas is true here, so each of the five Ver options is a check box with its own
        // checked state, and it still sends its command.
        jMenVentan = creaMenu("Ver", new String[] {
            "Barra de botones", "Barra de estado", "Metal", "Motif", "Windows" },
            new String[] { CParamSis.getIdentMenu_4_1(), CParamSis.getIdentMenu_4_2(), CParamSis.getIdentMenu_4_3(),
            CParamSis.getIdentMenu_4_4(), CParamSis.getIdentMenu_4_5() }, true, oyente);
        // Los atajos de CMenu, para cuando el foco esta en un componente de la ventana.
        jMenVentan[2].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
        // Slot 0 is the menu, so index 3 is the third option, Metal, and it is bound to Ctrl+M.
        jMenVentan[3].setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
        // Built after the other four menus, and creaMenu adds each menu to the bar as it is built,
        // so Ayuda comes last.
        jMenAyuda = creaMenu("Ayuda", new String[] { "Temas de ayuda", "Acerca de..." },
            new String[] { CParamSis.getIdentMenu_5_1(), CParamSis.getIdentMenu_5_2() }, false, oyente);
    }

    /**
     * Sizes the array one longer than pOpciones and puts option i at slot i+1 with command
     * pIdentificadores[i]. If pIdentificadores is shorter than pOpciones, the loop throws
     * ArrayIndexOutOfBoundsException. The menu is also added to this bar, so the call order sets
     * the menu order. For example, Ayuda's two options give an array of 3: [0] the menu, [1] Temas
     * de ayuda, [2] Acerca de...
     */
    private JMenuItem[] creaMenu(String pTitulo, String[] pOpciones, String[] pIdentificadores, boolean pCasillas, CActionListenerMenu pOyente) {
        JMenuItem[] menu = new JMenuItem[pOpciones.length + 1];
        menu[0] = new JMenu(pTitulo);
        for (int i = 0; i < pOpciones.length; i++) {
            // pCasillas applies to all options of one call, so a menu holds either all check boxes
            // or all plain items.
            menu[i + 1] = pCasillas ? new JCheckBoxMenuItem(pOpciones[i]) : new JMenuItem(pOpciones[i]);
            menu[i + 1].setActionCommand(pIdentificadores[i]);
            menu[i + 1].addActionListener(pOyente);
            // Items are added to the JMenu in index order, so the order on screen equals the array
            // order.
            menu[0].add(menu[i + 1]);
        }
        add(menu[0]);
        return menu;
    }

    /**
     * These return the arrays themselves, slot 0 included, so a write into one changes what the
     * single-item getters below return.
     */
    public JMenuItem[] getjMenArc() { return jMenArc; }
    public JMenuItem[] getjMenAcc() { return jMenAcc; }
    public JMenuItem[] getjMenHer() { return jMenHer; }
    public JMenuItem[] getjMenVentan() { return jMenVentan; }

    /**
     * getjMnu_a_b returns index b of menu a's array; for example, getjMnu_2_3 is jMenAcc[3], Tabla
     * Códigos Postales.
     */
    public JMenuItem getjMnu_1_1() { return jMenArc[1]; }
    public JMenuItem getjMnu_1_2() { return jMenArc[2]; }
    public JMenuItem getjMnu_1_3() { return jMenArc[3]; }
    public JMenuItem getjMnu_1_4() { return jMenArc[4]; }
    /**
     * creaMenu always stores a JMenu in slot 0, so this cast holds.
     */
    public JMenu getjMnu_2() { return (JMenu) jMenAcc[0]; }
    public JMenuItem getjMnu_2_1() { return jMenAcc[1]; }
    public JMenuItem getjMnu_2_2() { return jMenAcc[2]; }
    public JMenuItem getjMnu_2_3() { return jMenAcc[3]; }
    public JMenuItem getjMnu_3_1() { return jMenHer[1]; }
    public JMenuItem getjMnu_3_5() { return jMenHer[5]; }
    public JMenuItem getjMnu_4_1() { return jMenVentan[1]; }
    public JMenuItem getjMnu_4_2() { return jMenVentan[2]; }
    public JMenuItem getjMnu_4_3() { return jMenVentan[3]; }
    public JMenuItem getjMnu_4_4() { return jMenVentan[4]; }
    public JMenuItem getjMnu_4_5() { return jMenVentan[5]; }
}
