/*
 * Stand-in for the SAT's certification authority, which can't be had: a small tool that made the
 * stand-in root certificate and the SAT's encryption certificate IRS59-60.cer kept in stubs/ca
 * (their keys beside them, as PKCS#8 PEM), and that issues FIEL certificates and keys from that
 * root for trying the program.
 *
 *   java -cp target/app/Validador.JAR autoridad.AutoridadCertificadora emite RFC PASSWORD AAAA-MM-DD FOLDER
 *   java -cp target/app/Validador.JAR autoridad.AutoridadCertificadora raiz
 *
 * Both are run from the repository's root: "emite" signs with stubs/ca/AC_SAT_Raiz.key and writes
 * FOLDER/RFC.cer and FOLDER/RFC.key (encrypted PKCS#8 DER); "raiz" makes stubs/ca anew.
 */
package autoridad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.io.pem.PemWriter;

public class AutoridadCertificadora {
    public static final String CARPETA = "stubs/ca/";
    public static final String RAIZ = "AC_SAT_Raiz";
    public static final String SAT = "IRS59-60";
    private static final long DIA = 24L * 60 * 60 * 1000;

    public static void main(String[] args) throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        if (args.length == 1 && args[0].equals("raiz")) {
            Date fin = fecha("2099-12-31");
            KeyPair raiz = llaves();
            X509Certificate certificadoRaiz = certificado(nombre("Autoridad Certificadora de prueba", null), raiz.getPublic(), null, raiz.getPrivate(), fin);
            KeyPair sat = llaves();
            escribe(CARPETA + RAIZ, certificadoRaiz, raiz.getPrivate());
            escribe(CARPETA + SAT, certificado(nombre(SAT, null), sat.getPublic(), certificadoRaiz, raiz.getPrivate(), fin), sat.getPrivate());
        } else if (args.length == 5 && args[0].equals("emite")) {
            emiteFiel(args[1], args[2].toCharArray(), fecha(args[3]), new File(args[4]),
                leeCertificado(new File(CARPETA + RAIZ + ".cer")), leeLlave(new File(CARPETA + RAIZ + ".key")));
        } else {
            System.err.println("Uso: emite RFC PASSWORD AAAA-MM-DD CARPETA | raiz");
            System.exit(2);
        }
    }

    /**
     * Writes pCarpeta/RFC.cer and pCarpeta/RFC.key: the FIEL of pRfc, valid until pFin, issued by
     * pEmisor, with its key encrypted under the password.
     */
    public static void emiteFiel(String pRfc, char[] pPassword, Date pFin, File pCarpeta, X509Certificate pEmisor, PrivateKey pLlaveEmisor)
            throws GeneralSecurityException, IOException, OperatorCreationException {
        KeyPair fiel = llaves();
        pCarpeta.mkdirs();
        try (FileOutputStream cer = new FileOutputStream(new File(pCarpeta, pRfc + ".cer"));
             FileOutputStream key = new FileOutputStream(new File(pCarpeta, pRfc + ".key"))) {
            cer.write(certificado(nombre(pRfc, pRfc), fiel.getPublic(), pEmisor, pLlaveEmisor, pFin).getEncoded());
            key.write(new JcaPKCS8Generator(fiel.getPrivate(), new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.DES3_CBC)
                .setProvider("BC").setPassword(pPassword).build()).generate().getContent());
        }
    }

    public static KeyPair llaves() throws GeneralSecurityException {
        KeyPairGenerator generador = KeyPairGenerator.getInstance("RSA");
        generador.initialize(2048);
        return generador.generateKeyPair();
    }

    /**
     * A certificate for pSujeto valid until pFin, signed by pEmisor's key, or self-signed (a root)
     * when pEmisor is null.
     */
    public static X509Certificate certificado(X500Name pSujeto, PublicKey pLlave, X509Certificate pEmisor, PrivateKey pLlaveEmisor, Date pFin)
            throws GeneralSecurityException, IOException, OperatorCreationException {
        Date inicio = new Date(Math.min(System.currentTimeMillis(), pFin.getTime()) - DIA);
        JcaX509v3CertificateBuilder constructor = new JcaX509v3CertificateBuilder(
            pEmisor == null ? pSujeto : X500Name.getInstance(pEmisor.getSubjectX500Principal().getEncoded()),
            new BigInteger(64, new SecureRandom()), inicio, pFin, pSujeto, pLlave);
        constructor.addExtension(Extension.basicConstraints, true, new BasicConstraints(pEmisor == null));
        return new JcaX509CertificateConverter().getCertificate(
            constructor.build(new JcaContentSignerBuilder("SHA256withRSA").build(pLlaveEmisor)));
    }

    /**
     * The holder's name; a FIEL also carries its RFC as x500UniqueIdentifier.
     */
    public static X500Name nombre(String pNombre, String pRfc) {
        X500NameBuilder nombre = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, pNombre)
            .addRDN(BCStyle.O, "Servicio de Administracion Tributaria (prueba)");
        return pRfc == null ? nombre.build() : nombre.addRDN(BCStyle.UNIQUE_IDENTIFIER, pRfc).build();
    }

    /**
     * The end of the given day (AAAA-MM-DD) in UTC.
     */
    public static Date fecha(String pDia) throws java.text.ParseException {
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formato.parse(pDia + " 23:59:59");
    }

    public static X509Certificate leeCertificado(File pArchivo) throws GeneralSecurityException, IOException {
        try (InputStream in = new FileInputStream(pArchivo)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /**
     * Reads a key kept in stubs/ca (PKCS#8 PEM, not encrypted).
     */
    public static PrivateKey leeLlave(File pArchivo) throws IOException {
        try (PEMParser pem = new PEMParser(new FileReader(pArchivo))) {
            return new JcaPEMKeyConverter().getPrivateKey((PrivateKeyInfo) pem.readObject());
        }
    }

    private static void escribe(String pArchivo, X509Certificate pCertificado, PrivateKey pLlave) throws GeneralSecurityException, IOException {
        try (FileOutputStream cer = new FileOutputStream(pArchivo + ".cer");
             PemWriter key = new PemWriter(new FileWriter(pArchivo + ".key"))) {
            cer.write(pCertificado.getEncoded());
            key.writeObject(new JcaPKCS8Generator(pLlave, null));
        }
    }
}
