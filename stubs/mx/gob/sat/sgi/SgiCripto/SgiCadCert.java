/*
 * Stand-in for the SAT crypto library (SgiCripto), which is not published: only the members the
 * program calls, doing the work on the JDK's X.509 support.
 */
package mx.gob.sat.sgi.SgiCripto;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * A certification chain: a root and its intermediates.
 */
public class SgiCadCert {
    private X509Certificate raiz;
    private Vector intermedios = new Vector();

    /**
     * pIntermedios holds an InputStream for each intermediate certificate.
     */
    public void inicia(InputStream pRaiz, Vector pIntermedios) throws SgiCriptoException {
        raiz = lee(pRaiz);
        for (int i = 0; i < pIntermedios.size(); i++) {
            intermedios.add(lee((InputStream) pIntermedios.elementAt(i)));
        }
    }

    /**
     * Whether the certificate was issued by the root, directly or through the intermediates: each
     * signature is checked with its issuer's key. Validity dates are not looked at here.
     */
    public boolean valida(InputStream pCertificado) throws SgiCriptoException {
        X509Certificate actual = lee(pCertificado);
        for (int paso = 0; paso <= intermedios.size(); paso++) {
            X509Certificate emisor = raiz;
            for (int i = 0; i < intermedios.size() && !actual.getIssuerX500Principal().equals(emisor.getSubjectX500Principal()); i++) {
                emisor = (X509Certificate) intermedios.elementAt(i);
            }
            if (!actual.getIssuerX500Principal().equals(emisor.getSubjectX500Principal())) {
                return false;
            }
            try {
                actual.verify(emisor.getPublicKey());
            } catch (GeneralSecurityException gse) {
                return false;
            }
            if (emisor == raiz) {
                return true;
            }
            actual = emisor;
        }
        return false;
    }

    private static X509Certificate lee(InputStream pCertificado) throws SgiCriptoException {
        SgiCertificado certificado = new SgiCertificado();
        certificado.inicia(1, pCertificado);
        return certificado.getX509();
    }
}
