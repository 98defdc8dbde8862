/*
 * Exercises the main window started as CMenu.main starts it. inicia starts the program only when
 * CParamSis holds no application yet, so ValidacionTest reuses the same window through it. Tests
 * click menu items and buttons, then check the toolbars, the look and feel, the about box, the
 * error-report viewer, the help pages and a JAR compression dialog. Actions that open dialogs go
 * through Gui.lanza, and each dialog is then found by its title and by a component it holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's jobs, started as CMenu.main starts the program, in the install folder.
 */
public class VentanaPrincipalTest {
    static CMenu menu;

    @BeforeClass
    public static void inicia() {
        // Starting twice in one JVM is avoided, so every test class shares a single window.
        if (CParamSis.getAplicacion() == null) {
            CMenu.main(new String[0]);
        }
        menu = CParamSis.getAplicacion();
    }

    @Test
    public void arrancaConMenusBarrasYCarpetasDeTrabajo() {
        assertTrue(menu.isShowing());
        // The bar holds five top menus, and the fourth and fifth are used below.
        assertEquals(5, menu.getMenuBarra().getMenuCount());
        assertTrue(menu.getMenuBotones().isShowing());
        assertTrue(menu.getBarraEdo().isShowing());
        // The four working folders exist under the application path once the program has started.
        for (String carpeta : new String[] { CParamVal.DIRECTORIO_ENTREGA, CParamVal.DIRECTORIO_ERRORES,
                CParamVal.DIRECTORIO_FINAL, CParamVal.DIRECTORIO_FUENTE }) {
            assertTrue(carpeta, new File(CParamSis.getRutaAplicacion() + carpeta).isDirectory());
        }
        // At start the option that selects Metal is checked.
        assertTrue(menu.getMenuBarra().getjMnu_4_3().isSelected());
    }

    @Test
    public void verOcultaYMuestraLasBarrasYCambiaLaApariencia() {
        // Each toggle is clicked twice, so both bars end up visible again for later tests.
        Gui.enEdt(() -> menu.getMenuBarra().getjMnu_4_1().doClick());
        assertFalse(menu.getMenuBotones().isVisible());
        Gui.enEdt(() -> menu.getMenuBarra().getjMnu_4_1().doClick());
        assertTrue(menu.getMenuBotones().isVisible());
        Gui.enEdt(() -> menu.getMenuBarra().getjMnu_4_2().doClick());
        assertFalse(menu.getBarraEdo().isVisible());
        Gui.enEdt(() -> menu.getMenuBarra().getjMnu_4_2().doClick());
        assertTrue(menu.getBarraEdo().isVisible());

        // This item selects Motif and unchecks the Metal option.
        Gui.enEdt(() -> menu.getMenuBarra().getjMnu_4_4().doClick());
        assertEquals("Motif", UIManager.getLookAndFeel().getID());
        assertFalse(menu.getMenuBarra().getjMnu_4_3().isSelected());
        // Windows is not there on Linux: the current look stays.
        Gui.enEdt(() -> menu.getMenuBarra().getjMnu_4_5().doClick());
        assertEquals("Motif", UIManager.getLookAndFeel().getID());
        // Metal is restored, which leaves later tests with the starting look.
        Gui.enEdt(() -> menu.getMenuBarra().getjMnu_4_3().doClick());
        assertEquals("Metal", UIManager.getLookAndFeel().getID());
        assertFalse(menu.getMenuBarra().getjMnu_4_4().isSelected());
        // Clicking the checked option keeps it checked.
        Gui.enEdt(() -> menu.getMenuBarra().getjMnu_4_3().doClick());
        assertTrue(menu.getMenuBarra().getjMnu_4_3().isSelected());
    }

    @Test
    public void acercaDe() {
        // The second item of the fifth menu opens a dialog titled with the application title.
        Gui.lanza(() -> ((javax.swing.JMenu) menu.getMenuBarra().getMenu(4)).getItem(1).doClick());
        JDialog acerca = Gui.dialogo(CParamSis.getTituloAplicacion(), JLabel.class);
        Gui.enEdt(() -> Gui.boton(acerca, "Aceptar").doClick());
        assertFalse(Gui.abierto(acerca));
    }

    @Test
    public void muestraUnReporteDeErrores() throws Exception {
        // A one-line report placed in the errors folder.
        File reporte = new File(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_ERRORES + "PRUEBA.err");
        try (FileWriter out = new FileWriter(reporte)) {
            out.write("Linea: 1 Sin datos.");
        }
        // The second toolbar button opens a chooser with a *.err filter, and the chosen report
        // then opens in a dialog titled with its name.
        Gui.lanza(() -> menu.getMenuBotones().getBtn_2().doClick());
        assertTrue(Arrays.stream(Gui.elige(reporte).getChoosableFileFilters()).anyMatch(f -> f.getDescription().contains("*.err")));
        JDialog errores = Gui.dialogo("PRUEBA.err", JTextArea.class);
        assertEquals("Linea: 1 Sin datos.", Gui.componentes(errores, JTextArea.class).get(0).getText());
        Gui.enEdt(() -> Gui.boton(errores, "Cerrar").doClick());
        assertFalse(Gui.abierto(errores));
        reporte.delete();
    }

    @Test
    public void ayudaRecorreSusPaginas() throws Exception {
        Gui.lanza(() -> ((javax.swing.JMenu) menu.getMenuBarra().getMenu(4)).getItem(0).doClick());
        JDialog ayuda = Gui.dialogo("Ayuda", JTree.class);
        JEditorPane pagina = Gui.componentes(ayuda, CJEImprimirAyuda.class).get(0);
        muestra(pagina, "contenido/inicio.html");
        JTree arbol = Gui.componentes(ayuda, JTree.class).get(0);
        // A press on row 1 of the tree opens the index page.
        Gui.enEdt(() -> {
            java.awt.Rectangle fila = arbol.getRowBounds(1);
            arbol.dispatchEvent(new MouseEvent(arbol, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_DOWN_MASK, fila.x + 5, fila.y + 5, 1, false, MouseEvent.BUTTON1));
        });
        muestra(pagina, "contenido/indice.html");
        // Inicio shows aaa.html; Anterior and Siguiente then move back and forward through the
        // pages already shown.
        Gui.enEdt(() -> Gui.boton(ayuda, "Inicio").doClick());
        muestra(pagina, "contenido/aaa.html");
        Gui.enEdt(() -> Gui.boton(ayuda, "Anterior").doClick());
        muestra(pagina, "contenido/indice.html");
        Gui.enEdt(() -> Gui.boton(ayuda, "Siguiente").doClick());
        muestra(pagina, "contenido/aaa.html");
        // The third item of the dialog's first menu closes help.
        Gui.enEdt(() -> ayuda.getJMenuBar().getMenu(0).getItem(2).doClick());
        assertFalse(Gui.abierto(ayuda));

        // With Ayuda.jar moved out of the working folder, help reports that none is available; the
        // finally block puts it back even when the assertion fails.
        File jar = new File("Ayuda.jar");
        File aparte = new File("Ayuda.jar.aparte");
        Files.move(jar.toPath(), aparte.toPath());
        try {
            Gui.lanza(() -> ((javax.swing.JMenu) menu.getMenuBarra().getMenu(4)).getItem(0).doClick());
            assertEquals("No existe ayuda disponible", Gui.responde(null));
        } finally {
            Files.move(aparte.toPath(), jar.toPath());
        }
    }

    @Test
    public void laEsperaDeUnJarSeCierraAunqueElTrabajoAcabeAntes() throws Exception {
        // The work fails at once (the JAR's folder does not exist), often before the dialog shows.
        File jar = new File(Files.createTempDirectory("jar").toFile(), "no/vacio.jar");
        // In each of 20 rounds the compression runs on its own thread and must end within 3
        // seconds; a thread still alive means the waiting dialog stayed open.
        for (int i = 0; i < 20; i++) {
            Thread espera = new Thread(() -> new CMJar().dialogoComprimir(jar.getPath(), new java.util.Vector()));
            espera.start();
            espera.join(3000);
            assertFalse("vuelta " + i, espera.isAlive());
        }
    }

    private static void muestra(JEditorPane pagina, String nombre) {
        // Polls up to 50 times, 100 ms apart. The page URL ends in !/ plus the entry name because
        // the pages are read from inside a JAR.
        for (int i = 0; i < 50 && !pagina.getPage().toString().endsWith("!/" + nombre); i++) {
            Gui.espera(100);
        }
        assertTrue(pagina.getPage().toString(), pagina.getPage().toString().endsWith("!/" + nombre));
    }
}
