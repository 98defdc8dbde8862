/*
 * Stand-in for the SAT crypto library (SgiCripto), which is not published: only the members the
 * program calls, doing the work on BouncyCastle.
 */
package mx.gob.sat.sgi.SgiCripto;

public class SgiCriptoException extends Exception {
    public SgiCriptoException(String pMensaje, Throwable pCausa) {
        super(pMensaje, pCausa);
    }

    public String getMensaje() { return getMessage(); }
}
