/**
 * Regla de un campo numerico entero: su valor minimo y maximo.
 */
public class Numerico {
    private long ValorMinimo;
    private long ValorMaximo;

    public Numerico(long pValorMinimo, long pValorMaximo) {
        ValorMinimo = pValorMinimo;
        ValorMaximo = pValorMaximo;
    }

    public boolean validar(String pValor) {
        if (!CUtileriasGrales.validaNumero(pValor) || pValor.length() > 18) {
            Utilerias.setError("Debe ser un n\u00famero entero sin decimales, sin signo y sin comas.");
            return false;
        }
        long valor = Long.parseLong(pValor);
        if (valor < ValorMinimo || valor > ValorMaximo) {
            Utilerias.setError("Debe estar entre " + ValorMinimo + " y " + ValorMaximo + ".");
            return false;
        }
        return true;
    }
}
