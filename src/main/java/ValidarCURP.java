/**
 * Checks a string against a fixed positional layout, either 18 characters or a 10-character
 * prefix, and records in mensaje the reason it fails. The constructors and setCURP trim and
 * upper-case the input. validaCURP() then slices it by position, and each small validator inspects
 * one slice, returning a boolean and writing mensaje only when it fails. The checks are chained
 * with &&, so the first failing check ends the chain and its message is the one left. The date is
 * parsed to integers only after the digit checks have passed.
 */
public class ValidarCURP {
   private static final String versionHarvest = "drversion = @(#) DISP05213VIE : 0 : ValidarCURP.java";
   /**
    * Holds the value already trimmed and upper-cased; the upper-case comparisons in validaSexo and
    * validaConsonantes rely on that.
    */
   private String CURP;
   /**
    * Reason for the most recent failure; it stays empty after a validation in which no check
    * failed.
    */
   private String mensaje;
   /**
    * Table of accepted two-letter codes, filled at indices 1 to 33; index 0 stays null and
    * validaEntidad starts its search at 1.
    */
   private String[] entidadesValidas;

   public ValidarCURP() {
      // Delegates with an empty string, which validaCURP later rejects as having the wrong length.
      this("");
   }

   /**
    * pCURP must not be null, because trim is called on it directly.
    */
   public ValidarCURP(String pCURP) {
      // Sized 34 so the codes can sit at indices 1 to 33.
      this.entidadesValidas = new String[34];
      this.CURP = pCURP.trim().toUpperCase();
      this.mensaje = "";
      this.entidadesValidas[1] = "AS";
      this.entidadesValidas[2] = "BC";
      this.entidadesValidas[3] = "BS";
      this.entidadesValidas[4] = "CC";
      this.entidadesValidas[5] = "CL";
      this.entidadesValidas[6] = "CM";
      this.entidadesValidas[7] = "CS";
      this.entidadesValidas[8] = "CH";
      this.entidadesValidas[9] = "DF";
      this.entidadesValidas[10] = "DG";
      this.entidadesValidas[11] = "GT";
      this.entidadesValidas[12] = "GR";
      this.entidadesValidas[13] = "HG";
      this.entidadesValidas[14] = "JC";
      this.entidadesValidas[15] = "MC";
      this.entidadesValidas[16] = "MN";
      this.entidadesValidas[17] = "MS";
      this.entidadesValidas[18] = "NT";
      this.entidadesValidas[19] = "NL";
      this.entidadesValidas[20] = "OC";
      this.entidadesValidas[21] = "PL";
      this.entidadesValidas[22] = "QT";
      this.entidadesValidas[23] = "QR";
      this.entidadesValidas[24] = "SP";
      this.entidadesValidas[25] = "SL";
      this.entidadesValidas[26] = "SR";
      this.entidadesValidas[27] = "TC";
      this.entidadesValidas[28] = "TS";
      this.entidadesValidas[29] = "TL";
      this.entidadesValidas[30] = "VZ";
      this.entidadesValidas[31] = "YN";
      this.entidadesValidas[32] = "ZS";
      this.entidadesValidas[33] = "NE";
   }

   public void setCURP(String pCURP) {
      // mensaje is left untouched here and only changes on the next validaCURP call.
      this.CURP = pCURP.trim().toUpperCase();
   }

   public String getCURP() {
      return this.CURP;
   }

   public String getMensaje() {
      return this.mensaje;
   }

   public boolean validaCURP() {
      return this.validaCURP(this.CURP);
   }

   /**
    * Picks the layout by length: 18 runs every slice check, 10 runs only the letter and date-digit
    * checks, and any other length sets the format message and returns false.
    */
   private boolean validaCURP(String curp) {
      boolean retorno = false;
      // Cleared first so a message from an earlier call does not survive a successful run.
      this.mensaje = "";
      if(curp.length() == 18) {
         String abreviatura = curp.substring(0, 4);
         String anio = curp.substring(4, 6);
         String mes = curp.substring(6, 8);
         String dia = curp.substring(8, 10);
         String sexo = curp.substring(10, 11);
         String entidad = curp.substring(11, 13);
         String consonantesApellidos = curp.substring(13, 16);
         String homoclave = curp.substring(16, 17);
         String digitoVerificador = curp.substring(17, 18);
         // validaFecha parses the year, month and day and comes after the three digit checks, so
         // with short-circuit && it only ever sees digit-only slices; placing it earlier could
         // throw NumberFormatException.
         if(this.validaAbreviatura(abreviatura) && this.validaAnio(anio) && this.validaMes(mes) && this.validaDia(dia) && this.validaFecha(Integer.parseInt(anio), Integer.parseInt(mes), Integer.parseInt(dia)) && this.validaSexo(sexo) && this.validaEntidad(entidad) && this.validaConsonantes(consonantesApellidos) && this.validaHomoclave(homoclave) && this.validaDigitoVerificador(digitoVerificador)) {
            retorno = true;
         } else {
            retorno = false;
         }
      } else if(curp.length() == 10) {
         String abreviatura = curp.substring(0, 4);
         String anio = curp.substring(4, 6);
         String mes = curp.substring(6, 8);
         String dia = curp.substring(8, 10);
         // The 10-character form skips validaFecha, so for "ABCD800231" month 02 and day 31 each
         // pass their own range check and the result is true.
         if(this.validaAbreviatura(abreviatura) && this.validaAnio(anio) && this.validaMes(mes) && this.validaDia(dia)) {
            retorno = true;
         } else {
            retorno = false;
         }
      } else {
         this.mensaje = "La CURP tiene un formato inválido.";
      }

      return retorno;
   }

   private boolean validaAbreviatura(String abreviatura) {
      boolean retorno = false;

      // retorno turns true only after a valid character is seen, so an empty slice would return
      // false; the fixed substring always gives four characters here.
      for(int indice = 0; indice < abreviatura.length(); ++indice) {
         // Character.isLetter also accepts letters outside A-Z, such as Ñ.
         if(Character.isLetter(abreviatura.charAt(indice)) || abreviatura.charAt(indice) == '&') {
            retorno = true;
         } else {
            this.mensaje = "Carácter no válido en la abreviatura del nombre. (" + abreviatura + ")";
            retorno = false;
            break;
         }
      }

      return retorno;
   }

   private boolean validaAnio(String anio) {
      boolean retorno = false;

      for(int indice = 0; indice < anio.length(); ++indice) {
         if(Character.isDigit(anio.charAt(indice))) {
            retorno = true;
         } else {
            this.mensaje = "Carácter no válido en los dígitos que representan el año. (" + anio + ")";
            retorno = false;
            break;
         }
      }

      return retorno;
   }

   private boolean validaMes(String mes) {
      boolean retorno = false;

      for(int indice = 0; indice < mes.length(); ++indice) {
         if(Character.isDigit(mes.charAt(indice))) {
            retorno = true;
         } else {
            this.mensaje = "Carácter no válido en los dígitos que representan el mes. (" + mes + ")";
            retorno = false;
            break;
         }
      }

      // Parsing is reached only when every character passed isDigit. Example: "13" and "00" both
      // fail this range and set the 1-to-12 message.
      if(retorno && (Integer.parseInt(mes) < 1 || Integer.parseInt(mes) > 12)) {
         this.mensaje = "El número que representa al mes debe de estar entre 1 y 12. (" + mes + ")";
         retorno = false;
      }

      return retorno;
   }

   private boolean validaDia(String dia) {
      boolean retorno = false;

      for(int indice = 0; indice < dia.length(); ++indice) {
         if(Character.isDigit(dia.charAt(indice))) {
            retorno = true;
         } else {
            this.mensaje = "Carácter no válido en los dígitos que representan el día. (" + dia + ")";
            retorno = false;
            break;
         }
      }

      // Same pattern as the month: "00" and "32" are rejected, while per-month limits are left to
      // validaFecha.
      if(retorno && (Integer.parseInt(dia) < 1 || Integer.parseInt(dia) > 31)) {
         this.mensaje = "El número que representa el día debe de estar entre 1 y 31. (" + dia + ")";
         retorno = false;
      }

      return retorno;
   }

   private boolean validaSexo(String sexo) {
      boolean retorno = false;

      for(int indice = 0; indice < sexo.length(); ++indice) {
         // Upper case only; that works because the input was upper-cased on assignment.
         if(sexo.charAt(indice) != 'H' && sexo.charAt(indice) != 'M') {
            this.mensaje = "El carácter que define el sexo debe ser H para hombre o M para mujer. (" + sexo + ")";
            retorno = false;
            break;
         }

         retorno = true;
      }

      return retorno;
   }

   private boolean validaEntidad(String entidad) {
      boolean retorno = false;

      // Linear search; entidad.equals on the null slot would just return false, and starting at 1
      // skips it. Example: "DF" matches at index 9.
      for(int indice = 1; indice < this.entidadesValidas.length; ++indice) {
         if(entidad.equals(this.entidadesValidas[indice])) {
            retorno = true;
            break;
         }
      }

      if(!retorno) {
         this.mensaje = "La entidad representada no es válida. (" + entidad + ")";
      }

      return retorno;
   }

   private boolean validaConsonantes(String consonantes) {
      boolean retorno = false;

      for(int indice = 0; indice < consonantes.length(); ++indice) {
         // Any letter other than the vowels A, E, I, O and U passes.
         if(Character.isLetter(consonantes.charAt(indice)) && consonantes.charAt(indice) != 'A' && consonantes.charAt(indice) != 'E' && consonantes.charAt(indice) != 'I' && consonantes.charAt(indice) != 'O' && consonantes.charAt(indice) != 'U') {
            retorno = true;
         } else {
            retorno = false;
            this.mensaje = "Carácter no válido en las consonantes que representan el apellido paterno, apellido materno y nombre. (" + consonantes + ")";
            break;
         }
      }

      return retorno;
   }

   private boolean validaHomoclave(String homoclave) {
      boolean retorno = false;

      for(int indice = 0; indice < homoclave.length(); ++indice) {
         // Letters and digits pass; anything else sets the message and stops at the first bad
         // character.
         if(!Character.isLetter(homoclave.charAt(indice)) && !Character.isDigit(homoclave.charAt(indice))) {
            this.mensaje = "Carácter no válido en la homoclave. (" + homoclave + ")";
            retorno = false;
            break;
         }

         retorno = true;
      }

      return retorno;
   }

   private boolean validaDigitoVerificador(String digito) {
      boolean retorno = false;

      for(int indice = 0; indice < digito.length(); ++indice) {
         if(Character.isDigit(digito.charAt(indice))) {
            retorno = true;
         } else {
            this.mensaje = "Carácter no válido en el dígito verificador. (" + digito + ")";
            retorno = false;
            break;
         }
      }

      return retorno;
   }

   /**
    * anio is the two-digit year, so it arrives as 0 to 99.
    */
   private boolean validaFecha(int anio, int mes, int dia) {
      boolean regresa = false;
      int anioAux1 = 0;
      int anioAux2 = 0;
      // For anio 0 to 99, anioAux1 spans 1900–1999 and anioAux2 spans 2000–2099; the February test
      // below checks each one for a leap year.
      anioAux1 = anio + 1900;
      anioAux2 = anio + 2000;
      if(dia >= 1 && dia <= 31 && anioAux1 >= 1900) {
         regresa = true;
         if((mes == 1 || mes == 3 || mes == 5 || mes == 7 || mes == 8 || mes == 10 || mes == 12) && dia > 31) {
            this.mensaje = "El número que representa el día debe de estar entre 1 y 31.";
            regresa = false;
         }

         if((mes == 4 || mes == 6 || mes == 9 || mes == 11) && dia > 30) {
            this.mensaje = "El número que representa el día debe de estar entre 1 y 30.";
            regresa = false;
         }

         // El 29 de febrero solo se rechaza si el año no es bisiesto ni en el siglo XX ni en el XXI
         if((mes == 2 && dia > 29 || mes == 2 && dia == 29 && anioAux1 % 400 != 0 && (anioAux1 % 4 != 0 || anioAux1 % 100 == 0)) && (mes == 2 && dia > 29 || mes == 2 && dia == 29 && anioAux2 % 400 != 0 && (anioAux2 % 4 != 0 || anioAux2 % 100 == 0))) {
            this.mensaje = "El número que representa el día debe de estar entre 1 y 28.";
            regresa = false;
         }
      }

      return regresa;
   }

   public void dispose() {
      // Afterwards validaCURP() would throw NullPointerException on CURP.length() until setCURP
      // assigns a value, and getMensaje returns null.
      this.CURP = null;
      this.mensaje = null;
   }
}
