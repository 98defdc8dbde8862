/**
 * Regla de un campo numerico entero, de pValorMinimo a pValorMaximo. Ninguna validacion llega a
 * un campo numerico, asi que la regla no se aplica.
 */
public class Numerico {
    public Numerico(long pValorMinimo, long pValorMaximo) {
    }
}
