/**
 * Checks a string against a 13-character layout (tipoPersona 1), a 12-character layout (2), or
 * either (3, the default), and records in mensaje the reason it fails. validarRFCCompleto checks
 * the stored value as it is, while validarRFCSinHomoclave first pads a 9- or 10-character value to
 * full length. validarRFC slices by position and chains per-slice validators with &&, and each
 * validator writes mensaje only when it fails. A tipoFide equal to "1" switches every message to
 * the fiduciary-register wording. rfc, tipoPersona and mensaje are instance state reused across
 * calls.
 */
public class ValidarRFC {
    private static final String versionHarvest = "drversion = @(#) DISP08462VFE : 1 : ValidarRFC.java";    //numero de version para harvest
    private String rfc;
    /**
     * Expected to be 1, 2 or 3; with any other value validarRFC runs neither block and returns
     * false with mensaje left empty.
     */
    private byte tipoPersona;
    private String mensaje;

    public ValidarRFC() {
	this("", (byte)3);
    }

    public ValidarRFC(String pRFC) {
        // Maps null to an empty string; the two-argument constructor and setRFC call trim directly
        // and need a non-null argument.
        this(pRFC == null ? "" : pRFC, (byte)3);
    } 
    
    
    public ValidarRFC(String pRFC, byte pTipoPersona) {
        // Upper-casing here is what lets the later checks compare against 'A' and 'O'.
        rfc = pRFC.trim().toUpperCase();
	tipoPersona = pTipoPersona;
	mensaje = "";
    }
    
    public void setRFC(String pRFC) {
        rfc = pRFC.trim().toUpperCase();
    }
    
    public String getRFC() {
        return rfc;
    }
    
    public void setTipoPersona(byte pTipoPersona) {
	tipoPersona = pTipoPersona;
    }
    
    public byte getTipoPersona() {
	return tipoPersona;
    }
    
    public String getMensaje() {
        return mensaje;
    }
    
    public void setMensaje(String pMensaje) {
        mensaje = pMensaje;
    }
    
    /**
     * tipoCampo is passed on as tipoFide. Example: "ABCD800101" (10 characters) becomes
     * "ABCD800101AB1"; "AB" and "1" pass validaHomoclave and validaDigitoVerificador, so only the
     * first ten characters can fail. Values of any other length go through unchanged.
     */
    public boolean validarRFCSinHomoclave(String tipoCampo) {
        String rfcAux = null;
        
	// se completa con una homoclave ficticia para poder validar el resto
	if (rfc.length() == 9 || rfc.length() == 10) 
            rfcAux = rfc + "AB1";
        else
            rfcAux = rfc;
        return validarRFC(rfcAux, tipoCampo); 
    }
    
    public boolean validarRFCCompleto(String tipoFide) {
        return validarRFC(rfc, tipoFide);
    }
    
    /**
     * The parameter rfc shadows the field, so the padded copy from validarRFCSinHomoclave is the
     * one checked; mensaje is cleared so a result with no failure leaves it empty.
     */
    private boolean validarRFC(String rfc, String tipoFide) {
	boolean retorno = false, retornoFisica = false, retornoMoral = false; 
	mensaje = "";
	// With tipoPersona 3 both blocks run, and only the block whose length matches the RFC sets
	// mensaje; the length error is kept for an RFC that fits neither.
	if (tipoPersona == 1 || tipoPersona == 3) {
	// personas físicas
	    if (rfc.length() == 13) {
		// Layout of 13: four letters, date in 4 to 9, two homoclave characters, one verifier.
		String abreviatura = rfc.substring(0,4);
		String anio = rfc.substring(4,6);
		String mes = rfc.substring(6,8);
		String dia = rfc.substring(8,10);
		String homoclave = rfc.substring(10,12);
		String digitoVerificador = rfc.substring(12,13);
		// validaFecha parses the slices and comes after the digit checks, so && keeps non-digit
		// text away from Integer.parseInt.
		if ( validaAbreviatura(abreviatura, tipoFide) && validaAnio(anio, tipoFide) &&  validaMes(mes, tipoFide) && validaDia(dia, tipoFide) && validaFecha(Integer.parseInt(anio), Integer.parseInt(mes), Integer.parseInt(dia), tipoFide) && validaHomoclave(homoclave, tipoFide) && validaDigitoVerificador(digitoVerificador, tipoFide) )
		    retornoFisica = true;
		else
		    retornoFisica = false;
	    } else if (tipoPersona != 3 || rfc.length() != 12) {
		// With tipoPersona 1, every length other than 13 sets this message.
		mensaje = "El RFC tiene un formato inválido.";
	    }
	}
	
	if (tipoPersona == 2 || tipoPersona == 3) {
	// persona morales
	    if (rfc.length() == 12) { 
		// Layout of 12: three letters, date in 3 to 8, homoclave in 9 to 10, verifier at 11.
		String abreviatura = rfc.substring(0,3);
		String anio = rfc.substring(3,5);
		String mes = rfc.substring(5,7);
		String dia = rfc.substring(7,9);
		String homoclave =  rfc.substring(9,11);
		String digitoVerificador =  rfc.substring(11,12);
		if (validaAbreviatura(abreviatura, tipoFide) && validaAnio(anio, tipoFide) && validaMes(mes, tipoFide) && validaDia(dia, tipoFide) && validaFecha(Integer.parseInt(anio), Integer.parseInt(mes), Integer.parseInt(dia), tipoFide) && validaHomoclave(homoclave, tipoFide) && validaDigitoVerificador(digitoVerificador, tipoFide))
		    retornoMoral = true;
		else
		    retornoMoral = false;
	    } else if (tipoPersona != 3 || rfc.length() != 13) {
		    // With tipoPersona 2, every length other than 12 sets this message.
		    mensaje = "El RFC tiene un formato inválido.";
	    }
	}
	
	// mensaje holds the failing block's reason.
	return (retornoFisica || retornoMoral);
    }
    
    private boolean validaAbreviatura(String abreviatura, String tipoFide) {
	boolean retorno = false;
	for(int indice = 0; indice < abreviatura.length(); indice++) {
	    // Character.isLetter also accepts letters outside A-Z, such as Ñ, which the fiduciary
	    // message names.
	    if (Character.isLetter(abreviatura.charAt(indice)) || abreviatura.charAt(indice) == '&') {
		retorno = true; 	    
	    } else {
		if (tipoFide.equals("1"))
		    mensaje = "En el Registro del Fiduciario, el RFC tiene un formato inválido, en cada una de las tres primeras posiciones debe haber una letra, un & o una Ñ. (" + abreviatura + ")";
		else
		    mensaje = "Carácter no válido en la abreviatura del nombre. (" + abreviatura + ")";
		retorno = false;
		break;
	    }
	}
	return retorno;
    } 
    
    private boolean validaAnio(String anio, String tipoFide) {
	boolean retorno = false;
	for(int indice = 0; indice < anio.length(); indice++) {
	    if (Character.isDigit(anio.charAt(indice))) {
		retorno = true; 
	    } else {
		 if (tipoFide.equals("1"))
		     mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 4 a 5 debe haber un número de año válido. (" + anio + ")";
		 else
		     mensaje = "Carácter no válido en los dígitos que representan el año. (" + anio + ")";
		retorno = false;
		break;
	    }
	} 
	return retorno; 
    }
    
    private boolean validaMes(String mes, String tipoFide) {
	boolean retorno = false;
	for(int indice = 0; indice < mes.length(); indice++) {
	    if (Character.isDigit(mes.charAt(indice))) {
		retorno = true;
	    } else {
		if (tipoFide.equals("1"))
		    mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 6 a 7 debe haber un número de mes válido. (" + mes + ")";
		else
		    mensaje = "Carácter no válido en los dígitos que representan el mes. (" + mes + ")";
		retorno = false;
		break;
	    }
	}
	
	// Parsing is reached only after every character passed isDigit; "00" and "13" fail here.
	if (retorno && (Integer.parseInt(mes) < 1 || Integer.parseInt(mes) > 12)) {
	    if (tipoFide.equals("1"))
	        mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 6 a 7 debe haber un número de mes válido. (" + mes + ")";
            else
	        mensaje = "El número que representa al mes debe de estar entre 1 y 12. (" + mes + ")";	       
	    retorno = false;
	}
	return retorno;
    }
    
    private boolean validaDia(String dia, String tipoFide) {
	boolean retorno = false;
	for(int indice = 0; indice < dia.length(); indice++) {
	    if (Character.isDigit(dia.charAt(indice))) {
	        retorno = true;
	    } else {
		if (tipoFide.equals("1"))
		    mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 8 a 9 debe haber un número de día válido. (" + dia + ")";
		else
		    mensaje = "Carácter no válido en los dígitos que representan el día. (" + dia + ")";
		retorno = false;
		break;
	    }
	} 	
	// "00" and "32" fail here; limits for each month are left to validaFecha.
	if (retorno && (Integer.parseInt(dia) < 1 || Integer.parseInt(dia) > 31)) {
	    if (tipoFide.equals("1"))
		mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 8 a 9 debe haber un número de día válido. (" + dia + ")";
	   else
		mensaje = "El número que representa el día debe de estar entre 1 y 31. (" + dia + ")";	  
	    retorno = false;
	}
	return retorno;
    }
    
    private boolean validaHomoclave(String homoclave, String tipoFide) {
	boolean retorno = false;
	for(int indice = 0; indice < homoclave.length(); indice++) {
	    if (Character.isLetter(homoclave.charAt(indice)) || Character.isDigit(homoclave.charAt(indice))) {
		// Zero and the letter O are rejected even though they are alphanumeric. Example: "A0"
		// passes on 'A', then '0' sets the message and stops the loop.
		if (homoclave.charAt(indice) != 'O' && homoclave.charAt(indice) != 'o' && homoclave.charAt(indice) != '0') 
		    retorno = true;
		else {
		    if (tipoFide.equals("1"))
		        mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 10 y 11 sólo se permiten caracteres alfanúmericos exepto cero y la letra o. (" + homoclave + ")";
		    else
			mensaje = "El RFC no es válido: en las posiciones 10 y 11 sólo se permiten caracteres alfanúmericos exepto cero y la letra o. (" + homoclave + ")";
		    retorno = false;
		    break; 
		}
	    } else {
		if (tipoFide.equals("1"))
		    mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 10 y 11 sólo se permiten caracteres alfanúmericos exepto cero y la letra o. (" + homoclave + ")";
		else
		    mensaje = "Carácter no válido en la homoclave. (" + homoclave + ")";
		retorno = false;
		break;
	    }
	} 
	return retorno;
    }

    private boolean validaDigitoVerificador(String digito, String tipoFide) {
	boolean retorno = false;
	for(int indice = 0; indice < digito.length(); indice++) {
	    // Accepts one digit or the letter A; any other letter sets the message.
	    if (Character.isDigit(digito.charAt(indice)) || digito.charAt(indice) == 'A' || digito.charAt(indice) == 'a') {
		retorno = true;
	    } else {
		if (tipoFide.equals("1"))
		    mensaje = "En el Registro del Fiduciario, el RFC no es válido: en el dígito verificador sólo se permiten los números del 0 al 9 o la letra A. (" + digito + ")";
		else
		    mensaje = "Carácter no válido en el dígito verificador. (" + digito + ")";
		retorno = false;
		break;
	    }
	} 
	return retorno;
    } 

    private boolean validaFecha(int anio, int mes, int dia, String tipoFide) {
	boolean regresa = false;
	int anioAux1 = 0, anioAux2 = 0;
	
	// For the two-digit anio 0 to 99 these span 1900–1999 and 2000–2099; both are tested for leap
	// years below.
	anioAux1 = anio + 1900;
	anioAux2 = anio + 2000; 
	    
	if(dia >= 1 && dia <= 31 && anioAux1 >= 1900) {
	    regresa = true;
	    if(((mes == 1) || (mes == 3) || (mes == 5) || (mes == 7) || (mes == 8) || (mes == 10) || (mes == 12))) {
		    if(dia > 31) { 
			if (tipoFide.equals("1"))
		            mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 4 a 9 la fecha no existe.";
		        else
		            mensaje = "El número que representa el día debe de estar entre 1 y 31.";
			regresa = false;
		    }	
		}
		if(((mes == 4) || (mes == 6) || (mes == 9) || (mes == 11))) {
		    if(dia > 30) {
	 		if (tipoFide.equals("1"))
			    mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 4 a 9 la fecha no existe.";
		    	else
			    mensaje = "El número que representa el día debe de estar entre 1 y 30.";
		        regresa = false;
	  	    }	
		}
	    // el 29 de febrero solo se rechaza si el año no es bisiesto ni en el siglo XX ni en el XXI
	    if(((mes == 2) && (dia > 29) || (mes == 2) && (dia == 29) && (anioAux1%400 != 0) && ((anioAux1%4 != 0)|| (anioAux1%100 == 0)))) { 
		    if(((mes == 2) && (dia > 29) || (mes == 2) && (dia == 29) && (anioAux2%400 != 0) && ((anioAux2%4 != 0)|| (anioAux2%100 == 0)))) { 
			if (tipoFide.equals("1"))
			    mensaje = "En el Registro del Fiduciario, el RFC no es válido: en las posiciones 4 a 9 la fecha no existe.";
			else
			    mensaje = "El número que representa el día debe de estar entre 1 y 28.";
        		regresa = false;  
	   	    }	
		}	
	    }
       	return regresa;
     }
    
    public void dispose() {
	// After this, the validar methods would throw NullPointerException on rfc.length() until
	// setRFC assigns a value.
	this.rfc = null;
	this.mensaje = null;
    }
}
