/*
 * Drives the validate-and-envelope dialog through its Swing controls in the main window that
 * VentanaPrincipalTest starts. inicia must run first: it registers Bouncy Castle, starts that
 * window and loads the root certificate and key. Each case issues its own FIEL from that root,
 * picks it in the dialog with a password and confirms before any files can be added. After
 * validation, the main test opens the envelope with the SAT key, verifies the signature and lists
 * the zip inside. Other cases cover a password changed after confirmation, the chooser filters,
 * and each reason a FIEL is refused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPasswordField;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;

import autoridad.AutoridadCertificadora;

/**
 * DEM option 1_1: confirm the FIEL, add files, validate, sign and envelope them.
 */
public class ValidacionTest {
    static final String RFC = "AAA010101AB1";
    static final String CLAVE = "clave123";
    /**
     * The path is resolved against the basedir property; when that property is unset, File uses
     * the relative path alone.
     */
    static final File CA = new File(System.getProperty("basedir"), AutoridadCertificadora.CARPETA);
    static X509Certificate raiz;
    static PrivateKey llaveRaiz;
    static File fieles;

    @BeforeClass
    public static void inicia() throws Exception {
        // Registered before anything else, because the later setProvider("BC") calls need this
        // provider.
        Security.addProvider(new BouncyCastleProvider());
        VentanaPrincipalTest.inicia();
        raiz = AutoridadCertificadora.leeCertificado(new File(CA, AutoridadCertificadora.RAIZ + ".cer"));
        llaveRaiz = AutoridadCertificadora.leeLlave(new File(CA, AutoridadCertificadora.RAIZ + ".key"));
        // This is one temporary parent for all issued FIELs; each case gets a subfolder named by
        // its case, so differently named cases never overwrite each other.
        fieles = Files.createTempDirectory("fiel").toFile();
    }

    /** Issues a FIEL into its own folder and returns its certificate; the key lies beside it. */
    static File fiel(String caso, String rfc, String fin, X509Certificate emisor, PrivateKey llaveEmisor) throws Exception {
        File carpeta = new File(fieles, caso);
        // Writes RFC.cer and RFC.key into the case folder, with the key encrypted under CLAVE.
        AutoridadCertificadora.emiteFiel(rfc, CLAVE.toCharArray(), AutoridadCertificadora.fecha(fin), carpeta, emisor, llaveEmisor);
        return new File(carpeta, rfc + ".cer");
    }

    static File llave(File certificado) {
        // The key is found by swapping the extension, which matches the RFC.cer and RFC.key pair
        // that emiteFiel writes.
        return new File(certificado.getPath().replace(".cer", ".key"));
    }

    static JDialog abre() {
        Gui.lanza(() -> VentanaPrincipalTest.menu.getMenuBarra().getjMnu_1_1().doClick());
        // The dialog is looked up by its title and by containing a password field.
        return Gui.dialogo("Validar y ensobretar", JPasswordField.class);
    }

    /** Chooses the certificate and key (when given), types the password and confirms: the refusal, or null. */
    static String confirma(JDialog d, File cer, File key, String clave) {
        // Only the two "..." buttons remain; the first picks the certificate and the second the
        // key.
        List<AbstractButton> puntos = Gui.componentes(d, AbstractButton.class);
        puntos.removeIf(b -> !"...".equals(b.getText()));
        // A null argument skips its chooser, so whatever the dialog already holds stays selected;
        // the second confirmation in the first test depends on this.
        if (cer != null) {
            Gui.lanza(() -> puntos.get(0).doClick());
            Gui.elige(cer);
        }
        if (key != null) {
            Gui.lanza(() -> puntos.get(1).doClick());
            Gui.elige(key);
        }
        JPasswordField campo = Gui.componentes(d, JPasswordField.class).get(0);
        // setText fires no key event, so a KEY_PRESSED event is sent afterwards for listeners that
        // react to typing.
        Gui.enEdt(() -> {
            campo.setText(clave);
            campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        });
        Gui.lanza(() -> Gui.boton(d, "Confirmar").doClick());
        AbstractButton agregar = Gui.boton(d, "Agregar");
        // Polls up to 200 times, with 100 ms between polls. An open message means a refusal, and
        // the result of Gui.responde is returned. An enabled Agregar means the FIEL was accepted.
        for (int i = 0; i < 200; i++) {
            if (Gui.mensajeAbierto() != null) {
                return Gui.responde(null);
            }
            if (agregar.isEnabled()) {
                return null;
            }
            Gui.espera(100);
        }
        throw new AssertionError("Confirmar no respondi\u00f3");
    }

    static void agregaYValida(JDialog d, File... archivos) {
        // Agregar opens a chooser where all the files are picked together; Validar then processes
        // them.
        Gui.lanza(() -> Gui.boton(d, "Agregar").doClick());
        Gui.elige(archivos);
        Gui.lanza(() -> Gui.boton(d, "Validar").doClick());
    }

    @Test
    public void validaEnsobretaYListaLosErrores() throws Exception {
        File cer = fiel("valida", RFC, "2030-12-31", raiz, llaveRaiz);
        String ruta = CParamSis.getRutaAplicacion();
        File valido = new File(ruta + CParamVal.DIRECTORIO_FUENTE + RFC + "2007001.txt");
        File invalido = new File(ruta + CParamVal.DIRECTORIO_FUENTE + RFC + "2007002.txt");
        Files.writeString(valido.toPath(), Archivos.VALIDO);
        // In the second file, the summary's count field goes from 1 to 2, so it fails on the
        // Fideicomiso count.
        Files.writeString(invalido.toPath(), Archivos.VALIDO.replace("9|5|1|1|1||", "9|5|2|1|1||"));
        File sobre = new File(ruta + CParamVal.DIRECTORIO_FINAL + RFC + "2007001");
        File errores = new File(ruta + CParamVal.DIRECTORIO_ERRORES + RFC + "2007002.err");
        // An envelope left by an earlier run is removed, so the existence checks below reflect
        // this run only.
        sobre.delete();

        JDialog d = abre();
        // Only the certificate is picked here; the key chooser is skipped.
        assertNull(confirma(d, cer, null, CLAVE));
        agregaYValida(d, valido, invalido);
        String resumen = Gui.responde(null);
        assertTrue(resumen, resumen.contains("Errores: 1") && resumen.contains("Correctos: 1"));
        // The second list in the dialog shows the error reports by file name.
        assertEquals(RFC + "2007002.err", Gui.componentes(d, JList.class).get(1).getModel().getElementAt(0));
        assertTrue(Files.readString(errores.toPath(), java.nio.charset.Charset.defaultCharset()).contains("Cantidad de registros Fideicomiso reportados no coincide"));

        // The envelope opens with the SAT's key to data signed with the FIEL: a zip of sat.ctr and the file.
        CMSEnvelopedData sobreCms = new CMSEnvelopedData(Files.readAllBytes(sobre.toPath()));
        // The envelope is opened with the key of the IRS59-60 certificate in the CA folder; only
        // the first recipient is read.
        CMSSignedData firmado = new CMSSignedData(sobreCms.getRecipientInfos().getRecipients().iterator().next().getContent(
            new JceKeyTransEnvelopedRecipient(AutoridadCertificadora.leeLlave(new File(CA, "IRS59-60.key"))).setProvider("BC")));
        SignerInformation firma = firmado.getSignerInfos().getSigners().iterator().next();
        // The signer's certificate is found inside the signed data through the signer ID. It is
        // then used to verify the signature and is checked to name the RFC.
        X509CertificateHolder firmante = (X509CertificateHolder) firmado.getCertificates().getMatches(firma.getSID()).iterator().next();
        assertTrue(firma.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(firmante)));
        assertTrue(firmante.getSubject().toString().contains(RFC));
        Set<String> entradas = new HashSet<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream((byte[]) firmado.getSignedContent().getContent()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entradas.add(e.getName());
            }
        }
        // The zip holds exactly two entries, so the invalid file was never enveloped.
        assertEquals(Set.of("sat.ctr", valido.getName()), entradas);

        // A second run asks before overwriting.
        assertNull(confirma(d, null, null, CLAVE));
        agregaYValida(d, valido);
        // Answering SI to the overwrite question returns that question's text; the final message
        // follows.
        assertTrue(Gui.responde("SI").contains("Ya existe el archivo: " + RFC + "2007001"));
        assertTrue(Gui.responde(null).startsWith("Todos sus archivos fueron validados y ensobretados"));
        assertTrue(sobre.exists());
        Gui.enEdt(() -> Gui.boton(d, "Salir").doClick());
        // Salir closes the dialog, and the files the test wrote are then removed.
        assertFalse(Gui.abierto(d));
        for (File f : new File[] { valido, invalido, sobre, errores }) {
            f.delete();
        }
    }

    @Test
    public void unaFallaAlEnsobretarNoSeReportaComoExito() throws Exception {
        File cer = fiel("cambiada", RFC, "2030-12-31", raiz, llaveRaiz);
        File fuente = new File(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FUENTE + RFC + "2007003.txt");
        File sobre = new File(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FINAL + RFC + "2007003");
        Files.writeString(fuente.toPath(), Archivos.VALIDO);
        JDialog d = abre();
        assertNull(confirma(d, cer, null, CLAVE));
        // The password is typed on after it was confirmed: enveloping fails and stops there.
        JPasswordField campo = Gui.componentes(d, JPasswordField.class).get(0);
        Gui.enEdt(() -> {
            campo.setText(CLAVE + "x");
            campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x'));
        });
        agregaYValida(d, fuente);
        // Only the enveloping error is shown for this file.
        assertTrue(Gui.responde(null).startsWith("Error al realizar la encripci\u00f3n"));
        // After a one-second wait, no further message such as a success notice may be open, and no
        // envelope may exist.
        Gui.espera(1000);
        assertNull(Gui.mensajeAbierto());
        assertFalse(sobre.exists());
        Gui.enEdt(() -> Gui.boton(d, "Salir").doClick());
        fuente.delete();
    }

    @Test
    public void laSeleccionOfreceCadaEjercicioYNoQuedaCanceladaTrasCancelar() throws Exception {
        File archivo = new File(CParamSis.getRutaAplicacion() + CParamVal.DIRECTORIO_FUENTE + RFC + "2007004.txt");
        Files.writeString(archivo.toPath(), Archivos.VALIDO);
        // A multi-selection chooser for source files, next to a single-selection one for a
        // certificate.
        SeleccionFideicomisos varios = new SeleccionFideicomisos(VentanaPrincipalTest.menu, "Archivos");
        varios.setDescripcion("Archivo de Fideicomisos (RFC2007)");
        varios.setMultipleSeleccion(true);
        Seleccion uno = new Seleccion(VentanaPrincipalTest.menu, "Certificado");
        Set<String> filtros = new HashSet<>();
        // Each selector is first opened and cancelled, then reopened and a file chosen, so a
        // cancel must not leave getCancelado true afterwards.
        for (Runnable seleccion : new Runnable[] { varios::seleccionArchivo, uno::seleccionArchivo }) {
            Gui.lanza(seleccion);
            JFileChooser selector = Gui.componentes(Gui.dialogo("", JFileChooser.class), JFileChooser.class).get(0);
            Gui.enEdt(selector::cancelSelection);
            Gui.lanza(seleccion);
            // Filter descriptions from both choosers are gathered into one set.
            for (javax.swing.filechooser.FileFilter filtro : Gui.elige(archivo).getChoosableFileFilters()) {
                filtros.add(filtro.getDescription());
            }
            Gui.enEdt(() -> { });
        }
        // Each valid exercise has its own filter.
        assertTrue(filtros.toString(), filtros.toString().contains("(RFC2007)") && filtros.toString().contains("(RFC2008)"));
        assertFalse(varios.getCancelado());
        assertFalse(uno.getCancelado());
        // Each entry of getArchivos is a Vector whose third element is the file's folder ending
        // with a separator.
        assertEquals(archivo.getParent() + File.separator, ((java.util.Vector) varios.getArchivos().get(0)).get(2));
        archivo.delete();
    }

    @Test
    public void confirmarRechazaLaFielQueNoSirve() throws Exception {
        File valida = fiel("buena", RFC, "2030-12-31", raiz, llaveRaiz);
        // A second self-signed root, used below to issue a FIEL from an issuer other than the test
        // root.
        KeyPair otra = AutoridadCertificadora.llaves();
        X509Certificate otraRaiz = AutoridadCertificadora.certificado(AutoridadCertificadora.nombre("Otra", null),
            otra.getPublic(), null, otra.getPrivate(), AutoridadCertificadora.fecha("2030-12-31"));
        // An RFC one character longer, which is refused as not belonging to a persona moral.
        File fisica = fiel("fisica", "AAAA010101AB1", "2030-12-31", raiz, llaveRaiz);

        JDialog d = abre();
        assertTrue(confirma(d, valida, llave(valida), "otra").contains("contrase\u00f1a de la llave privada es incorrecta"));
        // Its end date has already passed, so confirmation reports it as expired.
        File vencida = fiel("vencida", RFC, "2020-01-31", raiz, llaveRaiz);
        assertTrue(confirma(d, vencida, llave(vencida), CLAVE).contains("ESTA VENCIDO"));
        assertTrue(confirma(d, fisica, llave(fisica), CLAVE).contains("NO ES DE PERSONA MORAL"));
        File ajena = fiel("ajena", RFC, "2030-12-31", otraRaiz, otra.getPrivate());
        assertTrue(confirma(d, ajena, llave(ajena), CLAVE).contains("DEBE SER EXPEDIDO POR EL SAT"));
        // This pairs the certificate of one FIEL with the key of another.
        assertTrue(confirma(d, valida, llave(fisica), CLAVE).contains("no corresponde"));
        // After the refusals, Agregar is still disabled.
        assertFalse(Gui.boton(d, "Agregar").isEnabled());
        Gui.enEdt(() -> Gui.boton(d, "Salir").doClick());
    }
}
