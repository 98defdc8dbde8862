/*
 * Routes the main window's menu clicks: actionPerformed compares the event's action command with
 * the menu identifiers from CParamSis, and the first match in its else-if chain decides the
 * action. Branches open dialogs parented to the owner CMenu, toggle the button and status bars,
 * switch the look and feel, show help or exit; several branches do nothing. Every path that does
 * not return early ends by blanking the first status-bar field. The two private helpers set the
 * same menu items and buttons to opposite enabled states, one for an open document and one for a
 * closed one.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * One instance serves every menu item of its owner, so all dispatch happens on the command string
 * alone.
 */
public class CActionListenerMenu   implements ActionListener {
    private static final String versionHarvest = "drversion = @(#) DISN05075VIE : 0 : CActionListenerMenu.java";
    /**
     * Supplies the dialog parent, the window title for messages and access to the menu bar, button
     * bar and status bar.
     */
    private CMenu   propietario;           //Indica quien es su propietario.
    /**
     * Overwritten at the start of each event, so it only reflects the latest click.
     */
    private String  opMenu    = "";        //Indica el componente clickeado.
    /**
     * These three fields are filled only by the error-file branch, trimmed, and keep their values
     * until the next selection.
     */
    private String  GsRutaNombre;
    private String  GsRuta;
    private String  GsNombre;

    /**
     * Constructor de la clase.
     * @param pPropietario Indica el elemento padre que posee la clase.
     */
    public CActionListenerMenu(CMenu pPropietario) {
        propietario = pPropietario;
    }
    /**
     * Evento activado para el click de los Menus.
     * @param ev Indica el evento que disparó este Listener.
     */
    public void actionPerformed(ActionEvent ev) {
        // opMenu is dereferenced by every equals call below, so the command must be non-null; if
        // two identifiers were equal, the earlier branch would always win.
        opMenu = ev.getActionCommand();

        /*********************
         *  Menu de DEM
         *  Opcion 1(1).- Parametros de encriptamiento.
         *********************/
        if (opMenu.equals(CParamSis.getIdentMenu_1_1())) {
            CDatosEncrip Encriptamiento = new CDatosEncrip(propietario);
            Encriptamiento.show();
        }
        /*********************
         *  Menu de DEM
         *  Opcion 1(2).- Ver errores de Validación.
         *********************/
        else if (opMenu.equals(CParamSis.getIdentMenu_1_2())) {
            // The chooser is limited to the "err" extension and starts in the application path
            // plus the errors directory, where validation error files are kept.
            Seleccion Selec = new Seleccion(propietario,"Seleccione el archivo");
            Selec.setExtensionArchivo("err", this.propietario.getTitle());
            Selec.setRutaInicial(CParamSis.getRutaAplicacion()+ CParamVal.DIRECTORIO_ERRORES);
            Selec.seleccionArchivo();

            // Cancelling returns before the status-bar reset at the end of the method.
            if (Selec.getCancelado())
                return ;
            if (Selec.getError()) {
                // A chooser error is shown with message type 64 and also ends the event before the
                // status-bar reset.
                Utilerias.mensaje(this.propietario, Selec.getMensaje(), this.propietario.getTitle(), 64);
                return ;
            }

            // The viewer below receives directory and file name separately.
            GsRutaNombre = Selec.getRutaNombreArchivo().trim();
            GsRuta       = Selec.getRutaArchivo().trim();
            GsNombre     = Selec.getNombreArchivo().trim();
            Selec = null;
            Muestra_Errores mostrarErrores = new Muestra_Errores(this.propietario, GsRuta, GsNombre,true);
            mostrarErrores.show();
        }
        /*********************
         *  Menu de DEM
         *  Opcion 1(3).- Cargar documento.
         */
        else if (opMenu.equals(CParamSis.getIdentMenu_1_3())) {
        }
        /*********************
         *  Menu de DEM
         *  Opcion 1(4).- Cerrar documento
         */
        else if (opMenu.equals(CParamSis.getIdentMenu_1_4())) {
        }
        /*********************
         *  Menu de DEM
         *  Opcion 1(5).- Salir
         */
        else if (opMenu.equals(CParamSis.getIdentMenu_1_5())) {
            // Memory is released before the owner's salir call, so this branch does its cleanup
            // first.
            CUtileriasGrales.liberaMemoria();
            propietario.salir();
        }
        /************************
         *  Menu Actualizar Tablas
         *  Opcion 2(1).- Tabla R.F.C
         *******************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_2_1())) {
        }
        /************************
         *  Menu Actualizar Tablas
         *  Opcion 2(2).- Tabla Países
         *******************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_2_2())) {
        }
        /************************
         *  Menu Actualizar Tablas
         *  Opcion 2(3).- Tabla Códigos Postales
         *********************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_2_3())) {
        }
        /************************
         *  Menu de Ventanas
         *  Opcion 3(1).- Importar datos
         *************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_3_1())) {
        }
        /************************
         *  Menu de Ventanas
         *  Opcion 3(2).- Complementario para dictaminación
         *************************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_3_2())) {
        }
        /************************
         *  Menu de Ventanas
         *  Opcion 3(3).- Complementario para resultados fiscales
         ***************************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_3_3())) {
        }
        /************************
         *  Menu de Ventanas
         *  Opcion 3(4).- Complementario para información financiera
         *********************************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_3_4())) {
        }
        /************************
         *  Menu de Ventanas
         *  Opcion 3(5).- Complementario para información estadística
         *******************************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_3_5())) {
        }
        /******************
         * Menú de Ver
         * 4(1).- Barra de botones.
         *****************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_4_1())) {
            // By the time the action fires, the item's selected state already reflects the click,
            // so the button bar simply mirrors it.
            if (propietario.getMenuBarra().getjMnu_4_1().isSelected()) {
                propietario.getMenuBotones().setVisible(true);
            }
            else {
                propietario.getMenuBotones().setVisible(false);
            }
        }
        /******************
         * Menú de Ver
         * 4(2).- Barra de estado.
         *****************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_4_2())) {
            // Same mirroring as the button bar, applied to the status bar.
            if (propietario.getMenuBarra().getjMnu_4_2().isSelected()) {
                propietario.getBarraEdo().setVisible(true);
            }
            else {
                propietario.getBarraEdo().setVisible(false);
            }
        }
        /******************
         * Menú de Ver / Look&Feel
         * 4(3).- Look&Feel de metal.
         *****************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_4_3())) {
            // The three look-and-feel items act as one exclusive group: choosing one applies it,
            // refreshes the owner's component tree and unchecks the other two.
            if (propietario.getMenuBarra().getjMnu_4_3().isSelected()) {
                CUtileriasGrales.setLookAndFeel(2);
                // Only the owner and its child components are refreshed; windows outside its tree
                // keep their old UI until they are updated.
                SwingUtilities.updateComponentTreeUI(this.propietario);
                propietario.getMenuBarra().getjMnu_4_4().setSelected(false);
                propietario.getMenuBarra().getjMnu_4_5().setSelected(false);
            }
            else {
                // A click on the already checked item unchecks it. Re-checking it keeps exactly
                // one item selected. For example, Metal checked and clicked again gives isSelected
                // false, and Metal is checked again with no look-and-feel change.
                propietario.getMenuBarra().getjMnu_4_3().setSelected(true);
            }
        }
        /******************
         * Menú de Ver / Look&Feel
         * 4(4).- Look&Feel de motif.
         *****************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_4_4())) {
            if (propietario.getMenuBarra().getjMnu_4_4().isSelected()) {
                // Same pattern as the Metal branch, with code 3 and the other two items cleared.
                CUtileriasGrales.setLookAndFeel(3);
                SwingUtilities.updateComponentTreeUI(this.propietario);
                propietario.getMenuBarra().getjMnu_4_3().setSelected(false);
                propietario.getMenuBarra().getjMnu_4_5().setSelected(false);
            }
            else {
                propietario.getMenuBarra().getjMnu_4_4().setSelected(true);
            }
        }
        /******************
         * Menú de Ver / Look&Feel
         * 4(5).- Look&Feel de Windows.
         *****************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_4_5())) {
            if (propietario.getMenuBarra().getjMnu_4_5().isSelected()) {
                // Same pattern, with code 1 and the Metal and Motif items cleared.
                CUtileriasGrales.setLookAndFeel(1);
                SwingUtilities.updateComponentTreeUI(this.propietario);
                propietario.getMenuBarra().getjMnu_4_3().setSelected(false);
                propietario.getMenuBarra().getjMnu_4_4().setSelected(false);
            }
            else {
                propietario.getMenuBarra().getjMnu_4_5().setSelected(true);
            }
        }
        /********************
         * Opcion 5(1).- Temas de Ayuda
         ******************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_5_1())) {
            /**
             * Buscamos la ayuda con el nombre.
             */
            CUtileriasGrales.liberaMemoria();
            String NombAyuda =  "Ayuda.jar";
            // The help archive must exist; otherwise a message is shown and the event ends before
            // the cursor is changed, so there is nothing to restore.
            if (!CUtileriasGrales.existeArchivo(NombAyuda)) {
                CUtileriasGrales.mensaje(propietario,"No existe ayuda disponible", propietario.getTitle(), 64);
                return ;
            }
            // The wait cursor stays during construction and display of the help dialog and is
            // restored after show returns.
            propietario.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The help tree is a Vector of parent entries. Each parent holds title, null, page and
            // then a child Vector, and the child Vector holds flat triples of title, null and
            // page. For example, the first parent's children vector ends with six elements for two
            // topics.
            Vector  Contenedor=new Vector(1,1);
            Vector  ContPadre;
            Vector  ContHijo;
            ContPadre  = new Vector(1,1);
            ContHijo   = new Vector(1,1);
            ContPadre.addElement("Preguntas mas frecuentes");
            ContPadre.addElement(null);
            ContPadre.addElement("contenido/indice.html");
            ContHijo.addElement("¿Que es el DEM?");
            ContHijo.addElement(null);
            ContHijo.addElement("contenido/pa.html");
            ContHijo.addElement("¿Como afecta el uso del DEM?");
            ContHijo.addElement(null);
            ContHijo.addElement("contenido/pa.html");
            ContPadre.addElement(ContHijo);
            Contenedor.addElement(ContPadre);
            // Fresh vectors are allocated for the second parent. Reusing the old ones would change
            // the entry already added to Contenedor, since it holds the same objects.
            ContPadre  = null;
            ContHijo   = null;
            ContPadre  = new Vector(1,1);
            ContHijo   = new Vector(1,1);
            ContPadre.addElement("Importación de datos");
            ContPadre.addElement(null);
            ContPadre.addElement("contenido/indice.html");
            ContHijo.addElement("Como importar datos");
            ContHijo.addElement(null);
            ContHijo.addElement("contenido/pa.html");
            ContHijo.addElement("Como obtener el layout");
            ContHijo.addElement(null);
            ContHijo.addElement("contenido/pe.html");
            ContPadre.addElement(ContHijo);
            Contenedor.addElement(ContPadre);
            ContPadre  = null;
            ContHijo   = null;

            // The arguments are the dialog title, the archive name, the topic tree and two pages
            // inside the archive.
            CJDAyuda ayuda = new CJDAyuda(propietario,"Ayuda",NombAyuda, Contenedor,"contenido/inicio.html","contenido/aaa.html");
            ayuda.show();
            CUtileriasGrales.liberaMemoria();
            propietario.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        /********************
         * Opcion 5(2).- Acerca de...
         ******************************************/
        else if (opMenu.equals(CParamSis.getIdentMenu_5_2())) {
            // This dialog is built with the application name and the flag true rather than with
            // the owner window.
            CJDAcercaDe AcercaDe = new CJDAcercaDe(CParamSis.getAplicacion(),true);
            AcercaDe.show();
        }

        // This runs after any branch, including empty branches and commands that match no
        // identifier, but not after the early returns.
        propietario.getBarraEdo().setTxtCmp1_1(" ");
    }

    /**
     * Setea los componentes en su estado inicial, cuando se abre un nuevo documento.
     */
    private void alAbrirDocumento() {
        // Puts the menus and buttons into the open-document state: loading and closing entries
        // (1_3, 1_4, buttons 3 and 4) on, the first two entries and the table-update menu off,
        // import and buttons 8 to 11 on, and 3_5 and button 12 off.
        CUtileriasGrales.liberaMemoria();

        // The background is removed before the controls for a loaded document are enabled.
        propietario.remueveFondo();

        propietario.getMenuBarra().getjMnu_1_1().setEnabled(false);
        propietario.getMenuBarra().getjMnu_1_2().setEnabled(false);
        propietario.getMenuBarra().getjMnu_1_3().setEnabled(true);
        propietario.getMenuBarra().getjMnu_1_4().setEnabled(true);
        propietario.getMenuBotones().getBtn_1().setEnabled(false);
        propietario.getMenuBotones().getBtn_2().setEnabled(false);
        propietario.getMenuBotones().getBtn_3().setEnabled(true);
        propietario.getMenuBotones().getBtn_4().setEnabled(true);

        propietario.getMenuBarra().getjMnu_2().setEnabled(false);
        propietario.getMenuBotones().getBtn_5().setEnabled(false);
        propietario.getMenuBotones().getBtn_6().setEnabled(false);
        propietario.getMenuBotones().getBtn_7().setEnabled(false);

        propietario.getMenuBarra().getjMnu_3_1().setEnabled(true);
        propietario.getMenuBarra().getjMnu_3_5().setEnabled(false);
        propietario.getMenuBotones().getBtn_8().setEnabled(true);
        propietario.getMenuBotones().getBtn_9().setEnabled(true);
        propietario.getMenuBotones().getBtn_10().setEnabled(true);
        propietario.getMenuBotones().getBtn_11().setEnabled(true);
        propietario.getMenuBotones().getBtn_12().setEnabled(false);

    }

    /**
     * Actualiza el estatus del documento y restablece la habilitación
     * de los menús y botones al cerrar un documento.
     */
    private void alCerrarDocumento() {
        // Every item set here receives the opposite value from alAbrirDocumento. Keep both helpers
        // in step when adding a control, or one state will leave it wrong.
        CUtileriasGrales.liberaMemoria();

        // The document status takes the current process status before the controls are reset.
        CParamSis.setEstatusDocumento(CParamSis.getEstatusProceso());

        propietario.getMenuBarra().getjMnu_1_1().setEnabled(true);
        propietario.getMenuBarra().getjMnu_1_2().setEnabled(true);
        propietario.getMenuBarra().getjMnu_1_3().setEnabled(false);
        propietario.getMenuBarra().getjMnu_1_4().setEnabled(false);
        propietario.getMenuBotones().getBtn_1().setEnabled(true);
        propietario.getMenuBotones().getBtn_2().setEnabled(true);
        propietario.getMenuBotones().getBtn_3().setEnabled(false);
        propietario.getMenuBotones().getBtn_4().setEnabled(false);

        propietario.getMenuBarra().getjMnu_2().setEnabled(true);
        propietario.getMenuBotones().getBtn_5().setEnabled(true);
        propietario.getMenuBotones().getBtn_6().setEnabled(true);
        propietario.getMenuBotones().getBtn_7().setEnabled(true);

        propietario.getMenuBarra().getjMnu_3_1().setEnabled(false);
        propietario.getMenuBarra().getjMnu_3_5().setEnabled(true);
        propietario.getMenuBotones().getBtn_8().setEnabled(false);
        propietario.getMenuBotones().getBtn_9().setEnabled(false);
        propietario.getMenuBotones().getBtn_10().setEnabled(false);
        propietario.getMenuBotones().getBtn_11().setEnabled(false);
        propietario.getMenuBotones().getBtn_12().setEnabled(true);
    }

}

//**********************************************************************
// Fin de la clase   CActionListenerMenu
//**********************************************************************
