import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Regla de un campo fecha. Los anios limite son el actual cuando su indicador "Actual" es
 * distinto de 0, o el fijo en otro caso. El formato es AAAAMMDD (1), el unico que se recibe.
 */
public class Fecha {
    private int AnioInicial;
    private int AnioFinal;

    public Fecha(int pAnioInicialActual, int pAnioInicialFijo, int pAnioFinalActual, int pAnioFinalFijo,
                 String pFechaInicial, byte pFormatoInicial, String pFechaFinal, byte pFormatoFinal,
                 boolean pFechaFinalActual) {
        // The current year is read once here, so an object built before the year changes keeps the
        // old limits.
        int actual = Calendar.getInstance().get(Calendar.YEAR);
        AnioInicial = pAnioInicialActual != 0 ? actual : pAnioInicialFijo;
        AnioFinal = pAnioFinalActual != 0 ? actual : pAnioFinalFijo;
    }

    public boolean validar(String pValor) {
        // pValor must not be null. Propiedades passes it trimmed and non-empty. The length is
        // checked first, so "2007021" fails here.
        if (pValor.length() != 8 || !CUtileriasGrales.validaNumero(pValor)) {
            Utilerias.setError("Debe tener fecha v\u00e1lida en formato AAAAMMDD.");
            return false;
        }
        int anio = Integer.parseInt(pValor.substring(0, 4));
        int mes = Integer.parseInt(pValor.substring(4, 6));
        int dia = Integer.parseInt(pValor.substring(6, 8));
        // The calendar is lenient, so a month of 0 or 13 still builds. The month checks come first
        // in the next condition, so that maximum is never used for such a month.
        GregorianCalendar fecha = new GregorianCalendar(anio, mes - 1, 1);
        // The maximum covers leap years: "20070229" fails because February 2007 has 28 days, while
        // "20080229" passes.
        if (mes < 1 || mes > 12 || dia < 1 || dia > fecha.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            Utilerias.setError("La fecha no existe.");
            return false;
        }
        // A date that does not exist is reported before a year out of range is.
        if (anio < AnioInicial || anio > AnioFinal) {
            Utilerias.setError("El a\u00f1o debe estar entre " + AnioInicial + " y " + AnioFinal + ".");
            return false;
        }
        return true;
    }
}
