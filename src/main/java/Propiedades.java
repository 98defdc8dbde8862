/**
 * Propiedades de validacion de un campo: si es requerido, su tipo de caracteres, los caracteres
 * especiales que se permiten, la conversion, la longitud maxima y, si la tiene, su regla de RFC o
 * fecha. Una falla de validarCampo queda en Utilerias.setError.
 */
public class Propiedades {
    // Tipos de caracteres.
    public static final byte TIPO_TEXTO = 4;
    public static final byte TIPO_FECHA = 7;
    public static final byte CONVERSION_MAYUSCULAS = 2;

    private boolean Requerido;
    private byte Tipo;
    private String Especiales = "";
    private byte Conversion;
    private int LongitudMaxima;
    private RFC ReglaRfc;
    private Fecha ReglaFecha;

    /**
     * This constructor and the next leave LongitudMaxima at 0 and Tipo at 0. Without an RFC rule
     * or setLongitudMaxima, validarCampo rejects every non-empty value for length.
     */
    public Propiedades(byte pClase, boolean pRequerido, boolean pMayusculas, boolean pNulos, RFC pRFC) {
        Requerido = pRequerido;
        ReglaRfc = pRFC;
    }

    /**
     * Ningun campo que se valida es numerico: la regla solo se recibe.
     */
    public Propiedades(byte pClase, boolean pRequerido, boolean pNulos, Numerico pNumerico) {
        Requerido = pRequerido;
    }

    public Propiedades(byte pClase, byte pTipo, String pEspeciales, byte pConversion, int pLongitudMaxima,
                       boolean pRequerido, boolean pNulos) {
        Tipo = pTipo;
        Especiales = pEspeciales;
        Conversion = pConversion;
        LongitudMaxima = pLongitudMaxima;
        Requerido = pRequerido;
    }

    public void setRequerido(boolean pRequerido) { Requerido = pRequerido; }
    public boolean getRequerido() { return Requerido; }
    public void setTipo(byte pTipo) { Tipo = pTipo; }
    public void setConversion(byte pConversion) { Conversion = pConversion; }
    public void setLongitudMaxima(int pLongitudMaxima) { LongitudMaxima = pLongitudMaxima; }
    public int getLongitudMaxima() { return LongitudMaxima; }
    public void setEspeciales(String pEspeciales) { Especiales = pEspeciales; }
    public void setRFC(RFC pRFC) { ReglaRfc = pRFC; }
    public void setFecha(Fecha pFecha) { ReglaFecha = pFecha; }
    public void setNumerico(Numerico pNumerico) { }

    /**
     * Deja solo letras y digitos (y espacios en el tipo texto) y los especiales, con la conversion
     * aplicada.
     */
    public String filtrarCadena(String pCadena) {
        StringBuffer Result = new StringBuffer();
        for (int i = 0; i < pCadena.length(); i++) {
            char c = pCadena.charAt(i);
            // isLetterOrDigit also accepts accented letters and other Unicode letters. For
            // example, text type with no specials and upper case turns "Juan, Pérez." into "JUAN
            // PÉREZ".
            if (Character.isLetterOrDigit(c) || (Tipo == TIPO_TEXTO && c == ' ') || Especiales.indexOf(c) > -1) {
                Result.append(c);
            }
        }
        return Conversion == CONVERSION_MAYUSCULAS ? Result.toString().toUpperCase() : Result.toString();
    }

    /**
     * Valida el valor con la regla del campo. pTipoCampo pasa a ValidarRFC como su tipoFide.
     */
    public boolean validarCampo(String pValor, String pTipoCampo) {
        // Trimmed first, so a value of only spaces counts as empty and the length is measured
        // without outer spaces.
        String valor = pValor == null ? "" : pValor.trim();
        if (valor.length() == 0) {
            if (Requerido) {
                Utilerias.setError("Debe tener datos.");
            }
            // An empty optional field passes without touching the error. A success never clears
            // Utilerias' error, so read it only after false.
            return !Requerido;
        }
        // The checks are tried in this order: the RFC rule, then the date, then the length, then
        // the CURP. The RFC and date rules skip the length check.
        if (ReglaRfc != null) {
            return ReglaRfc.validar(valor, pTipoCampo);
        }
        // A date field needs setFecha before it is validated.
        if (Tipo == TIPO_FECHA) {
            return ReglaFecha.validar(valor);
        }
        if (valor.length() > LongitudMaxima) {
            Utilerias.setError("Tiene longitud inv\u00e1lida. (" + valor.length() + ")");
            return false;
        }
        // El otro campo que se valida aqui es la CURP (tipo 6).
        ValidarCURP curp = new ValidarCURP(valor);
        if (!curp.validaCURP()) {
            Utilerias.setError(curp.getMensaje());
            return false;
        }
        return true;
    }
}
