/**
 * Propiedades de validacion de un campo: si es requerido, su tipo de caracteres, los caracteres
 * especiales que se permiten, la conversion, la longitud maxima y, si la tiene, su regla de RFC,
 * fecha o numero. Una falla de validarCampo queda en Utilerias.setError.
 */
public class Propiedades {
    // Tipos de caracteres.
    public static final byte TIPO_LETRAS = 1;
    public static final byte TIPO_NUMEROS = 2;
    public static final byte TIPO_TEXTO = 4;
    public static final byte TIPO_CURP = 6;
    public static final byte TIPO_FECHA = 7;
    // Conversiones.
    public static final byte CONVERSION_MINUSCULAS = 1;
    public static final byte CONVERSION_MAYUSCULAS = 2;

    private boolean Requerido;
    private byte Tipo;
    private String Especiales = "";
    private byte Conversion;
    private int LongitudMaxima;
    private RFC ReglaRfc;
    private Fecha ReglaFecha;
    private Numerico ReglaNumerico;

    public Propiedades(byte pClase, boolean pRequerido, boolean pMayusculas, boolean pNulos, RFC pRFC) {
        Requerido = pRequerido;
        ReglaRfc = pRFC;
    }

    public Propiedades(byte pClase, boolean pRequerido, boolean pNulos, Numerico pNumerico) {
        Requerido = pRequerido;
        ReglaNumerico = pNumerico;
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
    public void setNumerico(Numerico pNumerico) { ReglaNumerico = pNumerico; }

    /**
     * Deja solo los caracteres que el tipo permite y los especiales, con la conversion aplicada.
     */
    public String filtrarCadena(String pCadena) {
        StringBuffer Result = new StringBuffer();
        for (int i = 0; i < pCadena.length(); i++) {
            char c = pCadena.charAt(i);
            boolean permitido;
            switch (Tipo) {
                case TIPO_LETRAS: permitido = Character.isLetter(c) || c == ' '; break;
                case TIPO_NUMEROS: permitido = Character.isDigit(c); break;
                case TIPO_TEXTO: permitido = Character.isLetterOrDigit(c) || c == ' '; break;
                default: permitido = Character.isLetterOrDigit(c);
            }
            if (permitido || Especiales.indexOf(c) > -1) {
                Result.append(c);
            }
        }
        if (Conversion == CONVERSION_MINUSCULAS) {
            return Result.toString().toLowerCase();
        }
        return Conversion == CONVERSION_MAYUSCULAS ? Result.toString().toUpperCase() : Result.toString();
    }

    /**
     * Valida el valor con la regla del campo. pTipoCampo pasa a ValidarRFC como su tipoFide.
     */
    public boolean validarCampo(String pValor, String pTipoCampo) {
        String valor = pValor == null ? "" : pValor.trim();
        if (valor.length() == 0) {
            if (Requerido) {
                Utilerias.setError("Debe tener datos.");
            }
            return !Requerido;
        }
        if (ReglaRfc != null) {
            return ReglaRfc.validar(valor, pTipoCampo);
        }
        if (ReglaNumerico != null) {
            return ReglaNumerico.validar(valor);
        }
        if (Tipo == TIPO_FECHA) {
            return ReglaFecha.validar(valor);
        }
        if (valor.length() > LongitudMaxima) {
            Utilerias.setError("Tiene longitud inv\u00e1lida. (" + valor.length() + ")");
            return false;
        }
        if (Tipo == TIPO_CURP) {
            ValidarCURP curp = new ValidarCURP(valor);
            if (!curp.validaCURP()) {
                Utilerias.setError(curp.getMensaje());
                return false;
            }
            return true;
        }
        if (filtrarCadena(valor).length() != valor.length()) {
            Utilerias.setError("No debe tener caracteres inv\u00e1lidos. (" + valor + ")");
            return false;
        }
        return true;
    }
}
