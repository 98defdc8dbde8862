/*
 * Stand-in for the SAT crypto library (SgiCripto), which is not published: only the members the
 * program calls, doing the work on BouncyCastle.
 */
package mx.gob.sat.sgi.SgiCripto;

import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * A digital envelope in CMS (DER).
 */
public class SgiSobre {
    public static final int FIRMAR = 1;
    public static final int ENSOBRETAR = 2;

    /**
     * Reads the whole input and writes to the output, which is closed: with FIRMAR, the data signed
     * by each certificate with the key at its index, carrying the data and the certificates; with
     * ENSOBRETAR as well (3), that signed data enveloped for the recipients with AES-256-CBC. The
     * algorithm number is not looked at.
     */
    public void genera(SgiCertificado[] pCertificados, SgiLlavePrivada[] pLlaves, InputStream pEntrada, int pOperacion,
                       OutputStream pSalida, int pAlgoritmo, SgiCertificado[] pDestinatarios) throws SgiCriptoException {
        SgiCertificado.proveedor();
        try (InputStream in = pEntrada; OutputStream out = pSalida) {
            byte[] datos = in.readAllBytes();
            if ((pOperacion & FIRMAR) != 0) {
                CMSSignedDataGenerator firmas = new CMSSignedDataGenerator();
                for (int i = 0; i < pCertificados.length; i++) {
                    firmas.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                        new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).build(
                        new JcaContentSignerBuilder("SHA256with" + pLlaves[i].getLlave().getAlgorithm()).setProvider("BC")
                            .build(pLlaves[i].getLlave()), pCertificados[i].getX509()));
                    firmas.addCertificates(new JcaCertStore(java.util.List.of(pCertificados[i].getX509())));
                }
                datos = firmas.generate(new CMSProcessableByteArray(datos), true).getEncoded();
            }
            if ((pOperacion & ENSOBRETAR) != 0) {
                CMSEnvelopedDataGenerator sobre = new CMSEnvelopedDataGenerator();
                for (int i = 0; i < pDestinatarios.length; i++) {
                    sobre.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(pDestinatarios[i].getX509()).setProvider("BC"));
                }
                datos = sobre.generate(new CMSProcessableByteArray(datos),
                    new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).setProvider("BC").build()).getEncoded();
            }
            out.write(datos);
        } catch (Exception ec) {
            throw new SgiCriptoException("No fue posible generar el sobre: " + ec.getMessage(), ec);
        }
    }
}
