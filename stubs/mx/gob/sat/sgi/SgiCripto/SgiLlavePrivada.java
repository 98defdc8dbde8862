/*
 * Stand-in for the SAT crypto library (SgiCripto), which is not published: only the members the
 * program calls, doing the work on BouncyCastle.
 */
package mx.gob.sat.sgi.SgiCripto;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

/**
 * A private key read from a password-protected PKCS#8 DER file (.key).
 */
public class SgiLlavePrivada {
    private PrivateKey llave;

    /**
     * Opens the key with the password; a wrong password or a damaged file throws. The stream is
     * closed.
     */
    public void inicia(InputStream pLlave, byte[] pPassword) throws SgiCriptoException {
        SgiCertificado.proveedor();
        try (InputStream in = pLlave) {
            PKCS8EncryptedPrivateKeyInfo cifrada = new PKCS8EncryptedPrivateKeyInfo(in.readAllBytes());
            llave = new JcaPEMKeyConverter().setProvider("BC").getPrivateKey(cifrada.decryptPrivateKeyInfo(
                new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider("BC").build(new String(pPassword).toCharArray())));
        } catch (Exception ec) {
            throw new SgiCriptoException("No fue posible abrir la llave privada: " + ec.getMessage(), ec);
        }
    }

    /**
     * Whether this key belongs to the certificate: a signature made with it verifies with the
     * certificate's public key.
     */
    public boolean correspondenciaConCertificado(SgiCertificado pCertificado) {
        try {
            byte[] prueba = pCertificado.getNumSerie().getBytes();
            Signature firma = Signature.getInstance("SHA256with" + llave.getAlgorithm());
            firma.initSign(llave);
            firma.update(prueba);
            byte[] firmado = firma.sign();
            firma.initVerify(pCertificado.getX509().getPublicKey());
            firma.update(prueba);
            return firma.verify(firmado);
        } catch (GeneralSecurityException gse) {
            return false;
        }
    }

    PrivateKey getLlave() { return llave; }
}
