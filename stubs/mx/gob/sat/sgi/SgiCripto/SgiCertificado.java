/*
 * Stand-in for the SAT crypto library (SgiCripto), which is not published: only the members the
 * program calls, doing the work on BouncyCastle.
 */
package mx.gob.sat.sgi.SgiCripto;

import java.io.InputStream;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * An X.509 certificate.
 */
public class SgiCertificado {
    private X509Certificate certificado;

    /**
     * Reads a DER or PEM certificate; the stream is closed.
     */
    public void inicia(int pFormato, InputStream pCertificado) throws SgiCriptoException {
        try (InputStream in = pCertificado) {
            certificado = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception ec) {
            throw new SgiCriptoException("No es un certificado v\u00e1lido: " + ec.getMessage(), ec);
        }
    }

    /**
     * The holder's RFC (the subject's x500UniqueIdentifier); the program only asks for datum 1.
     */
    public String getTitular(int pDato) {
        RDN[] rdn = X500Name.getInstance(certificado.getSubjectX500Principal().getEncoded())
            .getRDNs(BCStyle.UNIQUE_IDENTIFIER);
        ASN1Encodable valor = rdn.length == 0 ? null : rdn[0].getFirst().getValue();
        return valor == null ? "" : IETFUtils.valueToString(valor);
    }

    public String getNumSerie() { return certificado.getSerialNumber().toString(); }

    /**
     * End of validity in UTC, as yyMMddHHmmss.
     */
    public String getVigenciaFinal() {
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(certificado.getNotAfter());
    }

    X509Certificate getX509() { return certificado; }

    static void proveedor() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
}
