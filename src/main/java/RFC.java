/**
 * Regla de un campo RFC: tipo de persona (1 fisica, 2 moral, 3 cualquiera, como ValidarRFC) y si
 * se exige la homoclave.
 */
public class RFC {
    private byte TipoPersona;
    private boolean RequiereHomoclave;

    public RFC(byte pTipoPersona, boolean pRequiereHomoclave) {
        TipoPersona = pTipoPersona;
        RequiereHomoclave = pRequiereHomoclave;
    }

    /**
     * Valida con ValidarRFC; tipoCampo pasa como su tipoFide. Una falla queda en Utilerias.setError.
     */
    public boolean validar(String pValor, String pTipoCampo) {
        ValidarRFC validador = new ValidarRFC(pValor, TipoPersona);
        // The homoclave flag chooses which ValidarRFC check runs. Both get the field type.
        boolean Result = RequiereHomoclave ? validador.validarRFCCompleto(pTipoCampo) : validador.validarRFCSinHomoclave(pTipoCampo);
        if (!Result) {
            Utilerias.setError(validador.getMensaje());
        }
        return Result;
    }
}
