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
    /**
     * Reads the whole input and writes to the output, which is closed, the data signed by each
     * certificate with the key at its index (carrying the data and the certificates) and then
     * enveloped for the recipients with AES-256-CBC: the operation the program asks for (3). The
     * operation and algorithm numbers are not looked at.
     */
    public void genera(SgiCertificado[] pCertificados, SgiLlavePrivada[] pLlaves, InputStream pEntrada, int pOperacion,
                       OutputStream pSalida, int pAlgoritmo, SgiCertificado[] pDestinatarios) throws SgiCriptoException {
        SgiCertificado.proveedor();
        try (InputStream in = pEntrada; OutputStream out = pSalida) {
            byte[] datos = in.readAllBytes();
            CMSSignedDataGenerator firmas = new CMSSignedDataGenerator();
            for (int i = 0; i < pCertificados.length; i++) {
                firmas.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).build(
                    new JcaContentSignerBuilder("SHA256with" + pLlaves[i].getLlave().getAlgorithm()).setProvider("BC")
                        .build(pLlaves[i].getLlave()), pCertificados[i].getX509()));
                firmas.addCertificates(new JcaCertStore(java.util.List.of(pCertificados[i].getX509())));
            }
            byte[] firmado = firmas.generate(new CMSProcessableByteArray(datos), true).getEncoded();
            CMSEnvelopedDataGenerator sobre = new CMSEnvelopedDataGenerator();
            for (int i = 0; i < pDestinatarios.length; i++) {
                sobre.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(pDestinatarios[i].getX509()).setProvider("BC"));
            }
            out.write(sobre.generate(new CMSProcessableByteArray(firmado),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).setProvider("BC").build()).getEncoded());
        } catch (Exception ec) {
            throw new SgiCriptoException("No fue posible generar el sobre: " + ec.getMessage(), ec);
        }
    }
}
