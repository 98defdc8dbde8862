/*
 * Checks the validation rules in two ways: procesa runs CAdminArchivos over a named file in a
 * fresh temporary folder, and registros feeds lines straight to one CAdmDetArch with the
 * institution and exercise preset. Each test asserts on the message text that comes back, so
 * file-name rules, header fields, record order and back-references, summary counts and field
 * formats each fail with a known message. The last test also drives Propiedades with a Fecha
 * directly and reads the message it leaves in Utilerias. The record fixtures come from the
 * constants in Archivos.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules that validation rests on: file names, record layout and order, and field checks.
 */
public class ReglasTest {

    /** Processes a file of that name and content; returns the error report, or null when valid. */
    static String procesa(String nombre, String contenido) throws Exception {
        // A new temporary folder on each call means a report left by an earlier call is never
        // read; the folder path plus a separator is the report folder that CAdminArchivos is
        // given.
        File carpeta = Files.createTempDirectory("val").toFile();
        File archivo = new File(carpeta, nombre);
        Files.writeString(archivo.toPath(), contenido, Charset.defaultCharset());
        CAdminArchivos admin = new CAdminArchivos(carpeta.getPath() + File.separator);
        boolean valido = admin.ProcesaArchivo(archivo.getPath());
        // The report name is the file name up to its first dot plus .err, so
        // AAA010101AB12007001.txt gives AAA010101AB12007001.err in the same folder.
        File reporte = new File(carpeta, nombre.substring(0, nombre.indexOf('.')) + ".err");
        // A report must exist exactly when processing returned false: a valid file leaves none and
        // an invalid one always leaves one.
        assertEquals(!valido, reporte.exists());
        // The report is read with the same default charset used to write the input.
        return valido ? null : Files.readString(reporte.toPath(), Charset.defaultCharset());
    }

    /** Feeds the lines to one CAdmDetArch as CAdminArchivos does; returns the first message, or null. */
    static String registros(String... lineas) {
        CAdmDetArch det = new CAdmDetArch();
        // These preset the values CAdminArchivos would take from the file name, so header lines
        // are compared against this institution and this exercise.
        det.setIdentificadorInstitucion("AAA010101AB1");
        det.setEjercicio("2007");
        for (int i = 0; i < lineas.length; i++) {
            // Line numbers start at 1, and the loop stops at the first refused line, so later
            // lines are never seen and only the first message is returned.
            if (!det.Procesa(lineas[i], i + 1)) {
                return det.getMensaje();
            }
        }
        // Nothing here checks for records still missing after the last line, so an unfinished
        // sequence of records can still return null.
        return null;
    }

    @Test
    public void nombreDelArchivo() throws Exception {
        assertNull(procesa("AAA010101AB12007001.txt", Archivos.VALIDO));
        // A 2008 file name passes only when the header carries the same exercise, hence the
        // replacement of |2007|.
        assertNull(procesa("AAA010101AB12008001.txt", Archivos.VALIDO.replace("|2007|", "|2008|")));
        // This name is one digit short; startsWith shows the length message comes first in the
        // report.
        assertTrue(procesa("AAA010101AB1200701.txt", Archivos.VALIDO).startsWith("La longitud del nombre del archivo no es v"));
        assertTrue(procesa("AA1010101AB12007001.txt", Archivos.VALIDO).startsWith("El RFC del nombre del archivo es incorrecto"));
        // Exercise 2006 is refused, while 2007 and 2008 are both accepted above.
        assertTrue(procesa("AAA010101AB12006001.txt", Archivos.VALIDO).contains("el ejercicio no es v\u00e1lido. (2006)"));
        // A consecutive of 000 is refused; 001 is the lowest accepted.
        assertTrue(procesa("AAA010101AB12007000.txt", Archivos.VALIDO).contains("debe ser 001 o mayor. (000)"));
        // The header must name the institution of the file name.
        assertTrue(procesa("BBB010101AB12007001.txt", Archivos.VALIDO).contains("el RFC no coincide con el registrado en el nombre del archivo"));
    }

    @Test
    public void contenidoDelArchivo() throws Exception {
        // A single trailing newline after the summary is enough to fail the whole file.
        String reporte = procesa("AAA010101AB12007001.txt", Archivos.VALIDO + "\n");
        assertTrue(reporte.contains("No debe existir informaci\u00f3n adicional ni espacios despu\u00e9s de un registro tipo: Sumario"));
        // With only the first two records, the report names both the missing Fideicomitente and
        // the missing summary, each with its own line number, rather than stopping at the first.
        reporte = procesa("AAA010101AB12007001.txt", Archivos.FIDUCIARIO + "\n" + Archivos.FIDEICOMISO + "\n");
        assertTrue(reporte.contains("Linea: 3 No existe Registro Fideicomitente o esta incorrecto."));
        assertTrue(reporte.contains("Linea: 5 No existe Registro Sumario o esta incorrecto."));
    }

    @Test
    public void sinCarpetaDeErroresLoReportaYElSiguienteArchivoSeLeeCompleto() throws Exception {
        File carpeta = Files.createTempDirectory("val").toFile();
        File errores = new File(carpeta, "Errores");
        // The report folder passed here does not exist yet and has no trailing separator.
        CAdminArchivos admin = new CAdminArchivos(errores.getPath());
        String[] nombres = { "AAA010101AB1200701.txt", "AAA010101AB12007002.txt", "AAA010101AB12007001.txt" };
        String[] contenidos = { Archivos.VALIDO, Archivos.VALIDO.replace("|2007|", "|2008|"), Archivos.VALIDO };
        for (int i = 0; i < nombres.length; i++) {
            Files.writeString(new File(carpeta, nombres[i]).toPath(), contenidos[i], Charset.defaultCharset());
        }
        // A wrong name length and a 2008 content under a 2007 name both fail, and both raise an
        // application error about creating the report file, since the folder is missing.
        for (int i = 0; i < 2; i++) {
            assertFalse(admin.ProcesaArchivo(new File(carpeta, nombres[i]).getPath()));
            assertTrue(admin.getErrorAplicacion());
            assertTrue(admin.getMensajeAplicacion(), admin.getMensajeAplicacion().contains("Crear archivo"));
        }
        // Once the folder exists, the same CAdminArchivos instance accepts a valid file, so the
        // earlier failures leave nothing that blocks or shortens the next read.
        assertTrue(errores.mkdir());
        assertTrue(admin.ProcesaArchivo(new File(carpeta, nombres[2]).getPath()));
    }

    @Test
    public void cabecera() {
        // Exercise 2008 in the header contradicts the preset 2007.
        assertTrue(registros("1|1|2008|N|||AAA010101AB1|1||").contains("Ejercicio reportado incorrecto (2008)"));
        assertTrue(registros("1|1|2007|X|||AAA010101AB1|1||").contains("Valor debe ser N \u00f3 C"));
        // With N in the fourth field, the date field must be empty.
        assertTrue(registros("1|1|2007|N|20080101||AAA010101AB1|1||").contains("Debe estar vacio"));
        // With C, a date in 2008 together with the following value passes; the next case shows
        // that the accepted years are 2008 and 2009.
        assertNull(registros("1|1|2007|C|20080115|123|AAA010101AB1|1||"));
        assertTrue(registros("1|1|2007|C|20070115|123|AAA010101AB1|1||").contains("debe ser del a\u00f1o 2008 al a\u00f1o 2009"));
        // 20080231 has the right shape, but no such day exists.
        assertTrue(registros("1|1|2007|C|20080231|123|AAA010101AB1|1||").contains("FECHA: La fecha no existe."));
        // A three-digit date fails on format, and the message echoes the value.
        assertTrue(registros("1|1|2007|C|200|123|AAA010101AB1|1||").contains("Debe tener fecha v\u00e1lida en formato AAAAMMDD (200)"));
        assertTrue(registros("1|1|2007|N|||AAA010101AB1|5||").contains("el tipo de Instituci\u00f3n debe tener"));
        // Leaving out the final separator fails even when every field is present.
        assertTrue(registros("1|1|2007|N|||AAA010101AB1|1").contains("Debe terminar con | y sin espacios."));
    }

    @Test
    public void ordenReferenciasYSumario() {
        // A Fideicomisario right after the Fideicomiso is out of order: it must follow a
        // Fideicomitente.
        assertTrue(registros(Archivos.FIDUCIARIO, Archivos.FIDEICOMISO, Archivos.FIDEICOMISARIO)
            .contains("Para el Registro Fideicomisario se espera que la l\u00ednea anterior sea de tipo Fideicomitente"));
        // The third field must refer back to the Fideicomiso's consecutive, 2 here; 1 is refused.
        assertTrue(registros(Archivos.FIDUCIARIO, Archivos.FIDEICOMISO, "3|3|1|2|M|CCC010101AB1||EMPRESA SA|CALLE UNO 10|MX|500|0||")
            .contains("la Referencia al consecutivo de Registro del Fideicomiso debe ser un n\u00famero entero de hasta 8 d\u00edgitos con valor 2"));
        // The second field is the record's own consecutive and must be 3, one past the line
        // before; 4 is refused.
        assertTrue(registros(Archivos.FIDUCIARIO, Archivos.FIDEICOMISO, "3|4|2|2|M|CCC010101AB1||EMPRESA SA|CALLE UNO 10|MX|500|0||")
            .contains("debe ser un n\u00famero entero de hasta 8 d\u00edgitos con valor 3 (4)"));
        // A type 2 line that arrives before any Fideicomisario is refused because the group is
        // still missing one.
        assertTrue(registros(Archivos.FIDUCIARIO, Archivos.FIDEICOMISO, Archivos.FIDEICOMITENTE, "2|4|OTRO|BBB010101AB1|1|1|0|0||")
            .contains("Debe existir al menos un registro de: Fideicomisario"));
        // The summary claims 2 Fideicomitente records where only one was sent.
        assertTrue(registros(Archivos.FIDUCIARIO, Archivos.FIDEICOMISO, Archivos.FIDEICOMITENTE, Archivos.FIDEICOMISARIO, "9|5|1|2|1||")
            .contains("Cantidad de registros Fideicomitente reportados no coincide (2)"));
        // Country US is refused for this record, which must be MX.
        assertTrue(registros(Archivos.FIDUCIARIO, Archivos.FIDEICOMISO, "3|3|2|2|M|CCC010101AB1||EMPRESA SA|CALLE UNO 10|US|500|0||")
            .contains("debe ser M\u00e9xico (MX)"));
    }

    @Test
    public void camposRfcCurpTextoYFecha() {
        // The placeholders are person type, RFC, CURP and name, in that order.
        String fideicomitente = "3|3|2|2|%s|%s|%s|%s|CALLE UNO 10|MX|500|0||";
        String[] previos = { Archivos.FIDUCIARIO, Archivos.FIDEICOMISO };
        // This RFC differs from the accepted CCC010101AB1 only in two digits of its number block.
        assertTrue(conFideicomitente(previos, String.format(fideicomitente, "M", "CCC010199AB1", "", "EMPRESA SA")).contains("El RFC es incorrecto"));
        // This RFC differs from the accepted one only in its eleventh character.
        assertTrue(conFideicomitente(previos, String.format(fideicomitente, "M", "CCC010101A01", "", "EMPRESA SA")).contains("El RFC es incorrecto"));
        // A person of type F with this RFC, CURP and name passes every check.
        assertNull(conFideicomitente(previos, String.format(fideicomitente, "F", "PELJ800101AB1", "PELJ800101HDFRPN09", "JUAN PEREZ")));
        // Changing the CURP's sex character to X is refused with its own message.
        assertTrue(conFideicomitente(previos, String.format(fideicomitente, "F", "", "PELJ800101XDFRPN09", "JUAN PEREZ"))
            .contains("CURP: El car\u00e1cter que define el sexo debe ser H para hombre o M para mujer."));
        // Replacing two CURP letters with ZZ is refused as an invalid entity.
        assertTrue(conFideicomitente(previos, String.format(fideicomitente, "F", "", "PELJ800101HZZRPN09", "JUAN PEREZ"))
            .contains("CURP: La entidad representada no es v\u00e1lida."));
        // The character # is refused in a name, and the message echoes the value.
        assertTrue(conFideicomitente(previos, String.format(fideicomitente, "M", "CCC010101AB1", "", "EMPRESA #1"))
            .contains("no debe tener caracteres invalidos. (EMPRESA #1)"));
        assertTrue(conFideicomitente(previos, String.format(fideicomitente, "M", "CCC010101AB1", "", ""))
            .contains("debe tener datos."));

        // The Fecha set next limits years to 2008 through 2009, as the message checked below
        // confirms.
        Propiedades fecha = new Propiedades((byte) 1, (byte) 7, "", (byte) 0, 7, true, false);
        fecha.setFecha(new Fecha(0, 2008, 0, 2009, "", (byte) 1, "", (byte) 1, false));
        // 2009 is not a leap year, so 28 February passes and 29 February fails.
        assertTrue(fecha.validarCampo("20090228", "0"));
        assertFalse(fecha.validarCampo("20090229", "0"));
        // A year past the range is refused and leaves its message in Utilerias, which is read
        // right after.
        assertFalse(fecha.validarCampo("20100101", "0"));
        assertEquals("El a\u00f1o debe estar entre 2008 y 2009.", Utilerias.getError());
        // Seven digits and an empty value both fail.
        assertFalse(fecha.validarCampo("2009011", "0"));
        assertFalse(fecha.validarCampo("", "0"));
    }

    /**
     * Builds a sequence of the two given records followed by the line under test.
     */
    private static String conFideicomitente(String[] previos, String linea) {
        return registros(previos[0], previos[1], linea);
    }
}
