import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Security;

import mx.gob.sat.sgi.SgiCripto.SgiCertificado;
import mx.gob.sat.sgi.SgiCripto.SgiCriptoException;
import mx.gob.sat.sgi.SgiCripto.SgiLlavePrivada;
import mx.gob.sat.sgi.SgiCripto.SgiSobre;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CEncriptaDecripta {

	/* Version for harvest */
  private final static String versionHarvest = "drversion = @(#) DISP10041VFE : 1 : CEncriptaDecripta.java";

	private int NumError;
	private String DescripcionError;
	
  /**
   * Returns false and fills DescripcionError only on IOException or SgiCriptoException.
   * Any other runtime exception reaches the caller, and NumError is never changed here.
   */
  public boolean EncriptarArchivoInternet(String pArchFuente, String pArchDestino, String pArchCertificadoAutoridadCertificadoraRaiz, String pArchCertificadoAutoridadCertificadora, String pArchCertificado, String pArchLlavePrivada, char[] pPassword, String pArchCertificadoDestinatario, int pOperacion)
  {
  	// Cleared first so that a later success does not leave an earlier failure message readable
  	// through getDescripcionError.
  	DescripcionError = "";
  	
  	SgiSobre sobre = new SgiSobre();
  	SgiCertificado certificado = new SgiCertificado();
  	
  	
  	try
  	{
  		//Obtenemos el certificado autenticado para firmar
  		certificado.inicia(1,new FileInputStream(pArchCertificado));
  		
  		SgiLlavePrivada llavePrivada = new SgiLlavePrivada();
  			
  		// Registered before the private key is loaded. Security.addProvider returns -1 and changes
  		// nothing if the provider is already installed, so repeated calls are harmless.
  		Security.addProvider(new BouncyCastleProvider());
  	
  			// The password becomes a String and then bytes in the platform default charset. The
  			// caller's char array is left as it is.
  			llavePrivada.inicia( new FileInputStream(pArchLlavePrivada),new String(pPassword).getBytes());
  		
  		//Creamos los certificados
  		SgiCertificado certificados[] = new SgiCertificado[1];
  		// The signing certificate and its key share index 0 in their arrays, which keeps each
  		// certificate paired with its key.
  		certificados[0] = certificado;
  		
  		//Creamos las llaves
  		SgiLlavePrivada[] llaves = new SgiLlavePrivada[1];
  		llaves[0] = llavePrivada;
  		
  		//Obtenemos el certificado del destinatario
  		SgiCertificado certificadosDestinatarios[] = new SgiCertificado[1];
  		SgiCertificado certificadoDestinatario = new SgiCertificado();
  		certificadoDestinatario.inicia(1,new FileInputStream(pArchCertificadoDestinatario));
  		certificadosDestinatarios[0] = certificadoDestinatario;
  		// The source and destination streams are closed once the envelope is written or fails.
  		try (FileInputStream fuente = new FileInputStream(pArchFuente); FileOutputStream destino = new FileOutputStream(pArchDestino)) {
  			sobre.genera(certificados, llaves, fuente, pOperacion, destino, 19, certificadosDestinatarios);
  		}
  	}
  	catch(IOException exc)
  	{
  		DescripcionError = "Error al certificar archivo: " + exc.getMessage();
  		return false;
  	}
  	catch (SgiCriptoException exc)
  	{
  		DescripcionError = "Error al certificar archivo: " + exc.getMessage();
  		return false;
  	}
  	
  	return true;
  }
  
  public boolean EncriptarArchivoBancos(String pOrigen, String pDestino)
  {
  	DescripcionError = "No está terminado";
  	NumError = 999;
  	return false;
  }
  
  public boolean DecriptarArchivoBancos(String pOrigen, String pDestino)
  {
  	DescripcionError = "No está terminado";
  	NumError = -999;
  	return false;
  }
  
  public String getDescripcionError() 
	{
		return DescripcionError;
	}
	
	public int getNumeroError() 
	{
		return NumError;
	}
}
