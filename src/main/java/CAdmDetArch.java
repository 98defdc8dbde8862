public class CAdmDetArch {
    private static final String versionHarvest = "drversion = @(#) DISP12421VFE: 6 : CAdmDetArch.java";

    /**
     * Text of the last failure. Procesa and most validators reset it to null on entry and set it
     * just before returning false, so callers read it only after a false result.
     */
    private String Mensaje =null;
    private int TipoArchivo = 0;
    /**
     * Each field validator resets this to -1 before it runs, and getError exposes it.
     */
    private byte NumError = -1;
    private boolean LongitudVariable = false;

    /**
     * Shared numeric field checker; validaNumericos replaces its allowed range with a new Numerico
     * on every call.
     */
    private Propiedades numeros = new Propiedades((byte)1,
                                                  false,
                                                  false,
                                                  new Numerico(0L, 99999999999999L)
                                                  );
    /**
     * Shared date checker; validaFecha installs a fresh Fecha on every call, so bounds from one
     * field never carry over to the next.
     */
    private Propiedades fechas = new Propiedades((byte)1,
                                                 Propiedades.TIPO_FECHA,
                                                 "",
                                                 (byte)0,
                                                 7,
                                                 false,
                                                 false);
    /**
     * Shared text checker; validaTextos resets the required flag, type, conversion, maximum length
     * and special characters on every call, so each field is judged only by its own settings.
     */
    private Propiedades textos = new Propiedades((byte)1,
                                                  (byte)1,
                                                  "",
                                                  (byte)0,
                                                  572,
                                                  false,
                                                  false);
    /**
     * Shared RFC checker; validaRfc swaps in a new RFC rule per call built from the person-type
     * byte and the homoclave flag.
     */
    private Propiedades Rfc = new Propiedades ((byte)1,
                                                  false, false, false,
                                                  new RFC((byte)3, false));
    /**
     * Shared CURP checker; validaCurp overrides the required flag, maximum length and allowed
     * special characters on each call.
     */
    private Propiedades Curp = new Propiedades((byte)1,
                                                  (byte)6,
                                                  "&Ññ",
                                                  (byte)0,
                                                  18,
                                                  false,
                                                  false);

   /**
    * Fields of the current non-header line. Procesa clears it at the start of every call and then
    * fills it from the split result.
    */
   private  String[]    detalle    = null;
   private  String[]    cabecera   = null;

   private long numcabecera = 0, numdetalle = 0, numsumario = 0, numDomicilios = 0;

   private static int ultimoRegistroTipo = 0, ultimoRegistroDetalle = 0, tipoProducto = 0;
   /**
    * Stored through setConsecutivoArchivo.
    */
   private String ConsecutivoArchivo="";
   /**
    * Expected institution RFC; the header's RFC column must equal it exactly, with no trimming.
    */
   private String IdentificadorInstitucion ="";
   /**
    * Expected fiscal year; the header's year column must be exactly this string, and the
    * complementary-date range in validaFiduciario depends on it.
    */
   private String Ejercicio="";
   private String vRfc = null, vCurp = null;
   private String vNombre =null;
   private String vDomicilio =null;
   private String vTipoPersona = null;
   private int cveidentificador = 0;
   private String RFCcomparar = new String();
   /**
    * Procesa sets this to 0, so detalle[col] is the record-type field, detalle[col+1] is the
    * consecutive, and column numbers in messages start at col + 1.
    */
   private int col = 0;
   /**
    * Result holder for validaTipoRegistro: the accepted record type, or 0 when the field count
    * does not match.
    */
   private int valorRetorno = 0;

   private static final String CARACTERES_ESPECIALES = "@ ´%#!.$-+&¡()=¿?*Ññ";
   /**
    * Extra characters allowed in trust, settlor and beneficiary names when they are passed to
    * validaTextos.
    */
   private static final String CARACTERES_ESPECIALES_V_EXTERNO = "´%¡!.$¿?~,";

   /**
    * Set and read through setCertificado and getCertificado.
    */
   public String lsCertificado = "";
   String rfcCert;
   public java.util.Calendar calFechVenc = java.util.Calendar.getInstance();


  private java.util.Calendar dateSystem = java.util.Calendar.getInstance();

  // contadores de registros por tipo
  private long[] numeroRegistro = new long[5];

  /**
   * Record names used in messages, indexed like numeroRegistro and picked through auxNombre when a
   * predecessor rule fails.
   */
  private String[] nombreRegistro = {"Fiduciario", "Fideicomiso", "Fideicomitente","Fideicomisario","Sumario"};
  /**
   * Table of 241 two-letter codes filled by the constructor. Country fields must match one entry
   * exactly, and the match is case sensitive.
   */
  private String[] paisResidencia = new String[241];
  /**
   * Record type chosen by validaTipoRegistro for the current line, and then used to dispatch in
   * validaRegistroAdicional.
   */
  private int tipoRegistro=0;
  /**
   * Settlors and beneficiaries seen since the latest trust record. Both reset when the next trust
   * or the summary closes that trust.
   */
  private long numRegistroFideicomitentes = 0, numRegistroFideicomisarios = 0;
  /**
   * Padding character; fields that must be empty may contain only this character.
   */
  private char espacioBlanco = ' ';
  /**
   * Consecutive number of the latest trust record. Every settlor and beneficiary reference must
   * equal it.
   */
  private long consecutivoFideicomiso = 0;
  /**
   * Line of the latest trust record, or 0 before the first one. It decides whether there is a
   * trust to close and gives the line number used in that message.
   */
  private int lineaFideicomisoAnterior = 0;
  /**
   * Type of the previous non-failing line, or -1 before any line; Procesa compares it with the new
   * line's type to enforce record order.
   */
  int tipoAnterior = -1;

  /**
   * Only fills the country table; everything else starts from its field initializer.
   */
  public CAdmDetArch() {
      // Lookup is a linear exact-match scan. Adding a code needs both a new assignment and a
      // larger array size than 241.
      paisResidencia[0]   = "AD";
      paisResidencia[1]   = "AE";
      paisResidencia[2]   = "AF";
      paisResidencia[3]   = "AG";
      paisResidencia[4]   = "AI";
      paisResidencia[5]   = "AL";
      paisResidencia[6]   = "AN";
      paisResidencia[7]   = "AO";
      paisResidencia[8]   = "AQ";
      paisResidencia[9]   = "AR";
      paisResidencia[10]  = "AS";
      paisResidencia[11]  = "AT";
      paisResidencia[12]  = "AU";
      paisResidencia[13]  = "AW";
      paisResidencia[14]  = "AX";
      paisResidencia[15]  = "AZ";
      paisResidencia[16]  = "BB";
      paisResidencia[17]  = "BD";
      paisResidencia[18]  = "BE";
      paisResidencia[19]  = "BF";
      paisResidencia[20]  = "BG";
      paisResidencia[21]  = "BH";
      paisResidencia[22]  = "BI";
      paisResidencia[23]  = "BJ";
      paisResidencia[24]  = "BL";
      paisResidencia[25]  = "BM";
      paisResidencia[26]  = "BN";
      paisResidencia[27]  = "BO";
      paisResidencia[28]  = "BR";
      paisResidencia[29]  = "BS";
      paisResidencia[30]  = "BT";
      paisResidencia[31]  = "BU";
      paisResidencia[32]  = "BV";
      paisResidencia[33]  = "BW";
      paisResidencia[34]  = "BY";
      paisResidencia[35]  = "CA";
      paisResidencia[36]  = "CC";
      paisResidencia[37]  = "CD";
      paisResidencia[38]  = "CE";
      paisResidencia[39]  = "CF";
      paisResidencia[40]  = "CG";
      paisResidencia[41]  = "CH";
      paisResidencia[42]  = "CI";
      paisResidencia[43]  = "CK";
      paisResidencia[44]  = "CL";
      paisResidencia[45]  = "CM";
      paisResidencia[46]  = "CN";
      paisResidencia[47]  = "CO";
      paisResidencia[48]  = "CP";
      paisResidencia[49]  = "CR";
      paisResidencia[50]  = "CS";
      paisResidencia[51]  = "CU";
      paisResidencia[52]  = "CV";
      paisResidencia[53]  = "CX";
      paisResidencia[54]  = "CY";
      paisResidencia[55]  = "DD";
      paisResidencia[56]  = "DJ";
      paisResidencia[57]  = "DK";
      paisResidencia[58]  = "DM";
      paisResidencia[59]  = "DN";
      paisResidencia[60]  = "DZ";
      paisResidencia[61]  = "EC";
      paisResidencia[62]  = "EG";
      paisResidencia[63]  = "EH";
      paisResidencia[64]  = "EO";
      paisResidencia[65]  = "ES";
      paisResidencia[66]  = "ET";
      paisResidencia[67]  = "FI";
      paisResidencia[68]  = "FJ";
      paisResidencia[69]  = "FK";
      paisResidencia[70]  = "FM";
      paisResidencia[71]  = "FO";
      paisResidencia[72]  = "FR";
      paisResidencia[73]  = "GA";
      paisResidencia[74]  = "GB";
      paisResidencia[75]  = "GD";
      paisResidencia[76]  = "GF";
      paisResidencia[77]  = "GH";
      paisResidencia[78]  = "GI";
      paisResidencia[79]  = "GJ";
      paisResidencia[80]  = "GM";
      paisResidencia[81]  = "GN";
      paisResidencia[82]  = "GP";
      paisResidencia[83]  = "GQ";
      paisResidencia[84]  = "GR";
      paisResidencia[85]  = "GT";
      paisResidencia[86]  = "GU";
      paisResidencia[87]  = "GW";
      paisResidencia[88]  = "GY";
      paisResidencia[89]  = "GZ";
      paisResidencia[90]  = "HK";
      paisResidencia[91]  = "HM";
      paisResidencia[92]  = "HN";
      paisResidencia[93]  = "HT";
      paisResidencia[94]  = "HU";
      paisResidencia[95]  = "ID";
      paisResidencia[96]  = "IE";
      paisResidencia[97]  = "IH";
      paisResidencia[98]  = "IL";
      paisResidencia[99]  = "IN";
      paisResidencia[100] = "IO";
      paisResidencia[101] = "IP";
      paisResidencia[102] = "IQ";
      paisResidencia[103] = "IR";
      paisResidencia[104] = "IS";
      paisResidencia[105] = "IT";
      paisResidencia[106] = "JM";
      paisResidencia[107] = "JO";
      paisResidencia[108] = "JP";
      paisResidencia[109] = "KE";
      paisResidencia[110] = "KH";
      paisResidencia[111] = "KI";
      paisResidencia[112] = "KM";
      paisResidencia[113] = "KN";
      paisResidencia[114] = "KP";
      paisResidencia[115] = "KR";
      paisResidencia[116] = "KW";
      paisResidencia[117] = "KY";
      paisResidencia[118] = "LA";
      paisResidencia[119] = "LB";
      paisResidencia[120] = "LC";
      paisResidencia[121] = "LI";
      paisResidencia[122] = "LK";
      paisResidencia[123] = "LN";
      paisResidencia[124] = "LR";
      paisResidencia[125] = "LS";
      paisResidencia[126] = "LU";
      paisResidencia[127] = "LY";
      paisResidencia[128] = "MA";
      paisResidencia[129] = "MC";
      paisResidencia[130] = "MD";
      paisResidencia[131] = "MG";
      paisResidencia[132] = "MH";
      paisResidencia[133] = "ML";
      paisResidencia[134] = "MN";
      paisResidencia[135] = "MO";
      paisResidencia[136] = "MP";
      paisResidencia[137] = "MQ";
      paisResidencia[138] = "MR";
      paisResidencia[139] = "MS";
      paisResidencia[140] = "MT";
      paisResidencia[141] = "MU";
      paisResidencia[142] = "MV";
      paisResidencia[143] = "MW";
      paisResidencia[144] = "MX";
      paisResidencia[145] = "MY";
      paisResidencia[146] = "MZ";
      paisResidencia[147] = "NA";
      paisResidencia[148] = "NC";
      paisResidencia[149] = "NE";
      paisResidencia[150] = "NF";
      paisResidencia[151] = "NG";
      paisResidencia[152] = "NI";
      paisResidencia[153] = "NL";
      paisResidencia[154] = "NO";
      paisResidencia[155] = "NP";
      paisResidencia[156] = "NR";
      paisResidencia[157] = "NT";
      paisResidencia[158] = "NU";
      paisResidencia[159] = "NV";
      paisResidencia[160] = "NZ";
      paisResidencia[161] = "OM";
      paisResidencia[162] = "PA";
      paisResidencia[163] = "PE";
      paisResidencia[164] = "PF";
      paisResidencia[165] = "PG";
      paisResidencia[166] = "PH";
      paisResidencia[167] = "PK";
      paisResidencia[168] = "PL";
      paisResidencia[169] = "PM";
      paisResidencia[170] = "PN";
      paisResidencia[171] = "PR";
      paisResidencia[172] = "PT";
      paisResidencia[173] = "PU";
      paisResidencia[174] = "PW";
      paisResidencia[175] = "PY";
      paisResidencia[176] = "QA";
      paisResidencia[177] = "QB";
      paisResidencia[178] = "RE";
      paisResidencia[179] = "RO";
      paisResidencia[180] = "RW";
      paisResidencia[181] = "SA";
      paisResidencia[182] = "SB";
      paisResidencia[183] = "SC";
      paisResidencia[184] = "SD";
      paisResidencia[185] = "SE";
      paisResidencia[186] = "SG";
      paisResidencia[187] = "SH";
      paisResidencia[188] = "SI";
      paisResidencia[189] = "SJ";
      paisResidencia[190] = "SK";
      paisResidencia[191] = "SL";
      paisResidencia[192] = "SM";
      paisResidencia[193] = "SN";
      paisResidencia[194] = "SO";
      paisResidencia[195] = "SR";
      paisResidencia[196] = "ST";
      paisResidencia[197] = "SU";
      paisResidencia[198] = "SV";
      paisResidencia[199] = "SW";
      paisResidencia[200] = "SY";
      paisResidencia[201] = "SZ";
      paisResidencia[202] = "TC";
      paisResidencia[203] = "TD";
      paisResidencia[204] = "TF";
      paisResidencia[205] = "TG";
      paisResidencia[206] = "TH";
      paisResidencia[207] = "TK";
      paisResidencia[208] = "TN";
      paisResidencia[209] = "TO";
      paisResidencia[210] = "TP";
      paisResidencia[211] = "TR";
      paisResidencia[212] = "TS";
      paisResidencia[213] = "TT";
      paisResidencia[214] = "TU";
      paisResidencia[215] = "TV";
      paisResidencia[216] = "TW";
      paisResidencia[217] = "TZ";
      paisResidencia[218] = "UA";
      paisResidencia[219] = "UG";
      paisResidencia[220] = "UM";
      paisResidencia[221] = "US";
      paisResidencia[222] = "UY";
      paisResidencia[223] = "VA";
      paisResidencia[224] = "VC";
      paisResidencia[225] = "VE";
      paisResidencia[226] = "VG";
      paisResidencia[227] = "VI";
      paisResidencia[228] = "VN";
      paisResidencia[229] = "VU";
      paisResidencia[230] = "WF";
      paisResidencia[231] = "XX";
      paisResidencia[232] = "YD";
      paisResidencia[233] = "YE";
      paisResidencia[234] = "YU";
      paisResidencia[235] = "ZA";
      paisResidencia[236] = "ZC";
      paisResidencia[237] = "ZM";
      paisResidencia[238] = "ZO";
      paisResidencia[239] = "ZR";
      paisResidencia[240] = "ZW";
  }

  /**
   * Validates one line and returns true if it passes. pnumLinea is the 1-based line number, which
   * selects header or body handling and is also the value the line's consecutive must carry. On
   * false, Mensaje holds the reason.
   */
  public boolean Procesa(String plinea, int pnumLinea) {
          Mensaje     = null;
          detalle     = null;
          col         = 0;
          boolean longitudFija = false;
          boolean longitudVariable = false;
          int numRegistroCampoUno = 0;
          int findPipe = 0;

          // The null or empty check must come first, because the later steps call indexOf, length
          // and charAt.
          if( plinea == null || plinea.length() == 0) {
              Mensaje = "Línea: "+pnumLinea+"  "+" Sin datos." ;
              return false;
          }

          //Valida la longitud de la linea
          if(plinea.indexOf("|")>-1){
              // A pipe anywhere in the line selects the delimited format; otherwise the line is
              // treated as fixed width.
              longitudVariable = true;
              // If this fails, the helper's own message is replaced just below with a combined
              // one.
              if(!validaCaracterSeparacion(plinea, pnumLinea)){
                  Mensaje = "Línea: "+pnumLinea + "  "+ " Debe terminar con | y sin espacios." ;
                  return false;
              }
          }else{
              longitudFija = true;
              // Fixed-width lines must be exactly 604 characters, including the blank reserved
              // tail, because cargaValoresLongitud cuts at set offsets up to 604.
              if(plinea.length()!=604){
                  Mensaje = "Línea: "+pnumLinea + "  "+ " Longitud de registro invalido "+"("+plinea.length()+")."  ;
                  return false;
              }
          }

          // On body lines the leading type is read before the full split, so that the order rules
          // and the fixed-width layout can be chosen from it.
          if(pnumLinea!=1){
              if(longitudVariable){
                  // The first field runs up to the first pipe and may hold only one character. For
                  // example "3|..." gives "3", while "10|..." is rejected here.
                  findPipe = plinea.indexOf("|");
                  if(plinea.substring(0,findPipe).length()>1){ // No tiene mas de 1 digito
                      Mensaje = "Linea: "+pnumLinea+" Columna: "+(col + 1)+"  "+" El primer campo del Registro debe tener un" +
                      " numero entero de solo 1 dígito "+"("+plinea.substring(0,findPipe)+").";
                      return false;
                     }

                  if((!CUtileriasGrales.validaNumero(plinea.substring(0,findPipe)             )) ||
                     ((Integer.parseInt(plinea.substring(0,findPipe))!=2)                  &&
                      (Integer.parseInt(plinea.substring(0,findPipe))!=3)                  &&
                      (Integer.parseInt(plinea.substring(0,findPipe))!=4)                  &&
                      (Integer.parseInt(plinea.substring(0,findPipe))!=9) )){  // El tipo de registro debe ser 2, 3, 4 ó 9
                      Mensaje = "Linea: "+pnumLinea+" Columna: "+(col + 1)+"  "+ " Tipo de registro invalido "+"("+plinea.substring(0,findPipe)+")."  ;
                      return false;
                     }
                  numRegistroCampoUno = Integer.parseInt(plinea.substring(0,findPipe));
              }else if(longitudFija){
                  // In fixed format the type is simply the first character, so a length check like
                  // the delimited one is not needed.
                  if((!CUtileriasGrales.validaNumero(plinea.substring(0,1)                       )) ||
                         ((Integer.parseInt(plinea.substring(0,1))!=2)                  &&
                          (Integer.parseInt(plinea.substring(0,1))!=3)                  &&
                          (Integer.parseInt(plinea.substring(0,1))!=4)                  &&
                          (Integer.parseInt(plinea.substring(0,1))!=9) )) {  // El tipo de registro debe ser 2, 3, 4 ó 9
                          Mensaje = "Linea: "+pnumLinea+" Columna: "+(col + 1)+"  "+ " Tipo de registro invalido "+"("+plinea.substring(0,1)+")."  ;
                          return false;
                         }
                  numRegistroCampoUno = Integer.parseInt(plinea.substring(0,1));
              }
          }
          //Validamos el layout
          if(pnumLinea==1){
              //Validamos el registro de cabecera o fiduciario
              if(longitudVariable){
                  cabecera = cargaValores(plinea, "|");
              }else if(longitudFija){
                  // The line was already checked to be 604 characters, so every header substring
                  // is in range here.
                  cabecera = cargaValoresLongitud(plinea, (byte)1);
              }

              // For example "1|1|2009|N|||AAA010101AAA|1||" has 9 pipes and ends in one, so
              // cargaValores returns 9 fields.
              if(cabecera.length!=9){
                  Mensaje = ("Línea: "+pnumLinea+" " + "El registro de " + nombreRegistro[0] +" debe tener 9 campos "+"("+cabecera.length+")."  );
                  return false;
              }
              if(!validaFiduciario(cabecera, pnumLinea))
                  return false;
              // The header is counted only after every column passes.
              numeroRegistro[0]= numeroRegistro[0]+1;
              tipoAnterior = numRegistroCampoUno;
          } else{
              // validamos el registro de cuerpo, detalle o fideicomisarios
              // Se valida si el registro anterior es correcto para el tipo de registro nuevo.

              int auxNombre = 0;

              // Allowed order: a trust may follow anything, a settlor follows a trust or settlor,
              // a beneficiary follows a settlor or beneficiary, and the summary follows only a
              // beneficiary. Earlier checks leave only these four types, so default is never
              // taken.
              switch(numRegistroCampoUno){
                  case 2 : break;
                  case 3 :
                      // An empty branch means the order is allowed.
                      if(tipoAnterior == 2 || tipoAnterior == 3){

                      }else{
                          // auxNombre names the actual previous record in the message. Its default
                          // of 0 also covers tipoAnterior 0 after the header, which reports it as
                          // the Fiduciario record.
                          if(tipoAnterior == 1){
                              auxNombre = 0;
                          }else if(tipoAnterior == 4){
                              auxNombre = 3;
                          }else if(tipoAnterior == 9){
                              auxNombre = 4;
                          }
                          Mensaje = ("Linea: "+pnumLinea+" Columna: "+(col + 1)+" Para el Registro "+nombreRegistro[2]+" se espera que la línea anterior sea de tipo "+nombreRegistro[1]+" o de tipo "+nombreRegistro[2]+" (Registro de "+nombreRegistro[auxNombre]+").");
                          // Set even on failure, so the next line is judged against this line's
                          // type rather than an older one.
                          tipoAnterior = numRegistroCampoUno;
                          return false;
                      }
                      break;
                  case 4 :

                      if(tipoAnterior == 3 || tipoAnterior == 4){
                      }else{
                          if(tipoAnterior == 1){
                              auxNombre = 0;
                          }else if(tipoAnterior == 2){
                              auxNombre = 1;
                          }else if(tipoAnterior == 9){
                              auxNombre = 4;
                          }
                          Mensaje = ("Linea: "+pnumLinea+" Columna: "+(col + 1)+" Para el Registro "+nombreRegistro[3]+" se espera que la línea anterior sea de tipo "+nombreRegistro[2]+" o de tipo "+nombreRegistro[3]+" (Registro de "+nombreRegistro[auxNombre]+").");
                          tipoAnterior = numRegistroCampoUno;
                          return false;
                      }
                      break;
                  case 9 :
                      // Only a beneficiary may come before the summary, which means every trust
                      // must end with its settlors and then its beneficiaries.
                      if(tipoAnterior == 4){
                      }else{
                          if(tipoAnterior == 1){
                              auxNombre = 0;
                          }else if(tipoAnterior == 2){
                              auxNombre = 1;
                          }else if(tipoAnterior == 3){
                              auxNombre = 2;
                          }else if(tipoAnterior == 9){
                              auxNombre = 4;
                          }
                          Mensaje = ("Linea: "+pnumLinea+" Columna: "+(col + 1)+" Para el Registro "+nombreRegistro[4]+" se espera que la línea anterior sea de tipo "+nombreRegistro[3]+" (Registro de "+nombreRegistro[auxNombre]+").");
                          tipoAnterior = numRegistroCampoUno;
                          return false;
                      }
                      break;

                  default: // No coincide con ninguno

              }
              // Updated once the order check passes and before field validation, so a line with
              // bad fields still counts as the predecessor of the next line.
              tipoAnterior = numRegistroCampoUno;

              if(longitudVariable){
                  // The same splitter as the header; the field count is checked next by
                  // validaTipoRegistro.
                  detalle    = cargaValores(plinea, "|");
              }else if(longitudFija){
                  // The record type picks the fixed layout, and each layout produces exactly the
                  // field count validaTipoRegistro expects.
                  detalle    = cargaValoresLongitud(plinea, (byte)numRegistroCampoUno);
              }

              // validamos que sea registro 2, 3, 4 ó 9.
              tipoRegistro = validaTipoRegistro(detalle, pnumLinea, col);
              // A result of 0 means the field count was wrong; validaTipoRegistro has already
              // written the message.
              if(tipoRegistro==0) return false;

              // validamos consecutivo un entero de hasta 8 digitos sin decimales
              if((detalle[col+1].length()>8)||(!CUtileriasGrales.validaNumero(detalle[col+1]))||
                 ((Integer.parseInt(detalle[col+1]))!=pnumLinea)){
                  Mensaje = "Linea: "+pnumLinea+" Columna: "+(col + 2)+"  "+
                            " El consecutivo de registro del archivo debe "+
                            "ser un número entero de hasta 8 dígitos con valor "+pnumLinea+
                            " ("+detalle[col+1]+")."  ;
                  return false;
              }
              // Validamos cada campo del detalle, deacuerdo al registro que corresponda
              if(!validaRegistroAdicional(tipoRegistro, detalle, pnumLinea))
                  return false;
          }

        return true;
  }

   /**
    * Configures the shared Curp checker and delegates to it; on failure the message takes its text
    * from Utilerias.getError.
    */
   private boolean validaCurp(String pvalor,
                                  int plinea, int pCol,
                                  boolean pRequerido,
                                  String pCaractEsp,
                                  int pLongMax) {
      Mensaje = null;
      NumError = -1;
      // These settings stay on the shared instance until the next call overwrites them.
      Curp.setRequerido(pRequerido);
      Curp.setLongitudMaxima(pLongMax);
      Curp.setEspeciales(pCaractEsp);

      if(!Curp.validarCampo(pvalor, "-1")) {
        Mensaje = "Línea: "+plinea+" Columna: "+pCol+"  CURP: "+Utilerias.getError();
        return false;
      } else
        return true;
  }

   /**
    * Installs a new RFC rule built from pTipoPersona and pRequiereHomoclave, then validates using
    * the tipoPersona string. Callers pass byte 2 or 3 and strings "1" to "4". Many callers replace
    * the resulting Mensaje with their own format description.
    */
   private boolean validaRfc(String pvalor,
                                  int plinea,
                                  int pCol,
                                  boolean pRequerido,
                                  byte pTipoPersona,
                                  boolean pRequiereHomoclave,
                                  String tipoPersona) {

      Mensaje = null;
      NumError = -1;

      Rfc.setRequerido(pRequerido);
      Rfc.setRFC(new RFC(pTipoPersona,pRequiereHomoclave));
      if(!Rfc.validarCampo(pvalor, tipoPersona)) {
        Mensaje = "Línea: "+plinea+" Columna: "+pCol+" "+Utilerias.getError();
        return false;
      } else

        return true;
  }

  /**
   * Unlike the other helpers, this one never writes Mensaje on failure; it only calls
   * Utilerias.setError, and the caller builds Mensaje from that text. Checks run in order:
   * characters, then the required flag, then length.
   */
  private boolean validaTextos(String pvalor,
                               int plinea,
                               int pCol,
                               boolean pRequerido,
                               int plongMax,
                               String pCaractEsp,
                               byte pTipo){
      Mensaje = null;
      NumError = -1;

      textos.setRequerido(pRequerido);
      textos.setTipo(pTipo);
      // Uppercase conversion is set here, but the method only reads the filtered length and never
      // stores the filtered value.
      textos.setConversion(Propiedades.CONVERSION_MAYUSCULAS);
      textos.setLongitudMaxima(plongMax);
      textos.setEspeciales(pCaractEsp);

      // If filtering changes the length, a disallowed character was present. For example, a
      // 5-character value filtered to 4 fails. When filtering leaves 0 characters the check is
      // skipped, and the value falls through to the required and length checks.
      int  filtrarCadenaTmp=textos.filtrarCadena(pvalor).length();
      if (filtrarCadenaTmp != pvalor.length() && filtrarCadenaTmp !=0) {
          Utilerias.setError("no debe tener caracteres invalidos. (" + pvalor + ")");
          return false;
      }
       else if(textos.getRequerido() && pvalor.trim().length()==0){
           Utilerias.setError("debe tener datos. ("+pvalor+")");
           return false;
       }
       else if(pvalor.length()>textos.getLongitudMaxima()) {
          Utilerias.setError("tiene longitud invalida. ("+pvalor.length()+")");
          return false;
      }
      return true;
  }

  /**
   * Sets the required flag and a new inclusive-range Numerico for this call, then validates with
   * the shared numeros checker.
   */
  private boolean validaNumericos(String pvalor,
                                  int plinea,
                                  int pCol,
                                  boolean pRequerido,
                                  long pvalMin,
                                  long pvalMax) {
    Mensaje = null;
    NumError = -1;

    numeros.setRequerido(pRequerido);
    numeros.setNumerico(new Numerico(pvalMin,pvalMax));

    if(!numeros.validarCampo(pvalor, "-1")) {
      Mensaje = "Línea: "+plinea+" Columna: "+pCol+
      "  "+Utilerias.getError()+"  ("+pvalor+")";
      return false;
    } else
      return true;
  }

  /**
   * Builds a new Fecha from the year bounds and format and uses the same format byte for both
   * ends. tipoCampo is passed straight through to validarCampo.
   */
  private boolean validaFecha(String pvalor,
                              int plinea, int pCol,
                              boolean pRequerido,
                              int pAnioInAct,
                              int pAnioInFij,
                              int pAnioFinAc,
                              int pAnioFinFij,
                              byte pFtoFecha,
                              boolean pFechaFinalActual,
                              String tipoCampo) {
    Mensaje = null;
    NumError = -1;

    fechas.setRequerido(pRequerido);
    fechas.setFecha(new Fecha(pAnioInAct, pAnioInFij, pAnioFinAc, pAnioFinFij,
                              "", pFtoFecha, "", pFtoFecha, pFechaFinalActual));
    if(!fechas.validarCampo(pvalor, tipoCampo)) {
      Mensaje = "Línea: "+plinea+" Columna: "+pCol+"  FECHA: "+Utilerias.getError()+
                "  ("+pvalor+")";
      return false;
    } else
      return true;
  }

   /**
    * Splits on the first character of pSeparadorString and keeps empty fields in position. A
    * trailing separator adds no extra empty element. For example "2|5|ABC|" gives "2","5","ABC",
    * while "a||b" gives "a","","b".
    */
   private String[] cargaValores(String pLinea, String pSeparadorString) {

      // Cargamos los valores respetando el orden
      char pSeparador = pSeparadorString.charAt(0);
      // The first pass counts separators to size the array, and the second pass fills it.
      final char[] arrChar = pLinea.toCharArray();
      int tokenCount = 0;                 // contador de elementos
      String[] resultado;                 // Array para guardar los elementos obtenidos
      for (int i=0 ; i < arrChar.length ; i++)        // Contamos los elementos
          if (arrChar[i] == pSeparador)
              tokenCount++;

      // Each separator ends one field. Only when the line does not end with a separator is one
      // more slot added, for the unterminated last field.
      resultado = new String[tokenCount + (arrChar[arrChar.length-1]==pSeparador?0:1)];
      tokenCount = 0;
      int posInicial = 0;
      for (int i=0 ; i < arrChar.length ; i++) {      // Rellenamos el array de elementos
          if (arrChar[i] == pSeparador) {
              resultado[tokenCount++] = new String(arrChar,posInicial,i-posInicial);
              posInicial = i+1;
          }
      }
      // Adds the text after the last separator when the line does not end with one.
      if (arrChar.length != posInicial)        // Tenemos en cuenta el ultimo elemento
          resultado[tokenCount++] = new String(arrChar,posInicial,arrChar.length-posInicial);
      return resultado;
  }

  /**
   * The five layouts each span exactly 604 characters, and their element counts of 9, 9, 13, 12
   * and 6 are the counts validaTipoRegistro requires. An unlisted type leaves the result null.
   */
  private String[] cargaValoresLongitud(String pLinea, byte pTipo) {
      // Separa la línea de longitud fija en sus campos según el tipo de registro;
      // regresa null si la línea no alcanza las posiciones esperadas.
      String[] resultado = null;
      try{
          if(pTipo==1){
              resultado = new String[9];

              resultado[0] = pLinea.substring(0, 1);      // Tipo de Registro
              resultado[1] = pLinea.substring(1, 9);      // Consecutivo
              resultado[2] = pLinea.substring(9, 13);     // Ejercicio Fiscal
              resultado[3] = pLinea.substring(13, 14);    // Tipo de declaración (C ó N)
              resultado[4] = pLinea.substring(14, 22);    // Fecha declaración anterior
              resultado[5] = pLinea.substring(22, 29);    // Número de folio operación anterior
              resultado[6] = pLinea.substring(29, 41);    // Clave en el RFC de la institucion que recibe la información
              resultado[7] = pLinea.substring(41, 42);    // Tipo de la institucion (1-Banco, 2-Casa de Bolsa, 3-Aseguradora, 4-Afianzadora, 9-otro tipo de institucion)
              resultado[8] = pLinea.substring(42, 604);    // Campo reservado para uso futuro
          }else if(pTipo==2){
              resultado = new String[9];

              resultado[0] = pLinea.substring(0, 1);      // Tipo de Registro
              resultado[1] = pLinea.substring(1, 9);      // Consecutivo
              resultado[2] = pLinea.substring(9, 159);     // Nombre del fideicomiso
              resultado[3] = pLinea.substring(159, 171);    // RFC del fideicomiso
              resultado[4] = pLinea.substring(171, 172);    // Tipo de Fideicomiso (1-Garantia 2-Administración 3-Inversion)
              resultado[5] = pLinea.substring(172, 190);    // Valor de los ingresos totales percibidos en el ejercicio
              resultado[6] = pLinea.substring(190, 208);    // Valor de la utilidad fiscal neta del ejercicio
              resultado[7] = pLinea.substring(208, 226);    // Valor de la perdida fiscal neta del ejercicio
              resultado[8] = pLinea.substring(226, 604);    // Campo reservado para uso futuro
          }else if(pTipo==3){
              resultado = new String[13];

              resultado[0] = pLinea.substring(0, 1);      // Tipo de Registro
              resultado[1] = pLinea.substring(1, 9);      // Consecutivo

              resultado[2] = pLinea.substring(9, 17);     // Referencia al consecutivo del fideicomiso
              resultado[3] = pLinea.substring(17, 18);    // Indicador de nombre y domicilio separados (1 ó 2)
              resultado[4] = pLinea.substring(18, 19);    // Tipo fideicomitente (F, M, X, E o S)
              resultado[5] = pLinea.substring(19, 32);    // RFC fideicomitente
              resultado[6] = pLinea.substring(32, 50);    // CURP fideicomitente
              resultado[7] = pLinea.substring(50, 200);    // Nombre fideicomitente
              resultado[8] = pLinea.substring(200, 360);    // Domicilio
              resultado[9] = pLinea.substring(360, 362);    // Pais de Residencia fiscal
              resultado[10] = pLinea.substring(362, 380);    // Monto aportaciones
              resultado[11] = pLinea.substring(380, 398);    // Monto de ingresos percibidos
              resultado[12] = pLinea.substring(398, 604);    // Campo reservado para uso futuro
          }else if(pTipo==4){
              resultado = new String[12];

              resultado[0] = pLinea.substring(0, 1);      // Tipo de Registro
              resultado[1] = pLinea.substring(1, 9);      // Consecutivo
              resultado[2] = pLinea.substring(9, 17);     // Referencia al consecutivo del fideicomiso
              resultado[3] = pLinea.substring(17, 18);    // Indicador de nombre y domicilio separados (1 ó 2)
              resultado[4] = pLinea.substring(18, 19);    // Tipo fideicomisario(F, M, X, E o S)
              resultado[5] = pLinea.substring(19, 32);    // RFC fideicomisario
              resultado[6] = pLinea.substring(32, 50);    // CURP fideicomisario
              resultado[7] = pLinea.substring(50, 200);   // Nombre fideicomisario
              resultado[8] = pLinea.substring(200, 360);  // Domicilio
              resultado[9] = pLinea.substring(360, 362);  // Pais de Residencia fiscal
              resultado[10] = pLinea.substring(362, 380); // Monto ingresos percibidos fideicomisario
              resultado[11] = pLinea.substring(380, 604); // Campo reservado para uso futuro


          }else if(pTipo==9){
              resultado = new String[6];

              resultado[0] = pLinea.substring(0, 1);      // Tipo de Registro
              resultado[1] = pLinea.substring(1, 9);      // Consecutivo
              resultado[2] = pLinea.substring(9, 17);     // Numero de registros fideicomisos
              resultado[3] = pLinea.substring(17, 25);    // Numero de registros fideicomitentes
              resultado[4] = pLinea.substring(25, 33);    // Numero de registros fideicomisarios
              resultado[5] = pLinea.substring(33, 604);    // Campo reservado para uso futuro
          }
      }catch(Exception ec){
          resultado = null;
      }
      return resultado;
  }

  /**
   * Only the final character is examined, so a trailing space after the last pipe fails. Procesa
   * calls this only for non-empty lines, so length()-1 is always in range.
   */
  private boolean validaCaracterSeparacion(String pValor, int pnumLinea) {

        if(!pValor.substring(pValor.length()-1, pValor.length()).equals("|")){
           Mensaje = "Línea: "+pnumLinea+"  "+"La línea debe terminar con el caracter (|) pipe. ("+pValor.substring(pValor.length()-1, pValor.length())+")";
            return false;
        }
        return true;
  }

  /**
   * Null until a line fails; after a false result it holds that line's message.
   */
  public String getMensaje() {
    return Mensaje;
  }

  public byte getError() {
    return NumError;
  }

  public long getNumCabeceras() {
     return numcabecera;
  }

  public long getNumDetalles() {
     return numdetalle;
  }

  public long getNumSumarios() {
     return numsumario;
  }

  public long getNumDomicilios() {
     return numDomicilios;
  }

  /**
   * Returns TipoArchivo widened to long.
   */
  public long getTipoArchivo() {
      return TipoArchivo;
  }

  /**
   * Returns the internal counter array itself, so changes made by the caller affect later summary
   * checks.
   */
  public long[] getNumeroRegistro() {
      return numeroRegistro;
  }

  public String[] getNombreRegistro() {
      return nombreRegistro;
  }

  public void setConsecutivoArchivo(String pvalor) {
      ConsecutivoArchivo = pvalor;
  }

  public void setIdentificadorInstitucion(String pvalor) {
      IdentificadorInstitucion = pvalor;
  }

  public void setEjercicio(String pvalor) {
      Ejercicio = pvalor;
  }

   public void setCertificado(String Certificado){
        this.lsCertificado = Certificado;
   }

   public String getCertificado(){
        return lsCertificado;
   }

   /**
    * Formats a Calendar as day/month/year and zero-pads the day and month to two digits.
    * Calendar.MONTH is zero-based, hence the +1; for example, 5 March 2009 becomes 05/03/2009.
    */
   private static final String getStringDate(java.util.Calendar calendarValue) {

    String day = ""+calendarValue.get(java.util.Calendar.DATE);
    if(day.length() < 2) {
      day = "0"+day;
    }
    String month = ""+ (calendarValue.get(java.util.Calendar.MONTH) + 1);
    if(month.length() < 2) {
      month = "0"+month;
    }
    String year = ""+calendarValue.get(java.util.Calendar.YEAR);
    if(year.length() < 4) {
      for (int cont1=0; cont1 <= 4 - year.length(); cont1++) {
        year = "0"+year;
      }
    }

    return day+"/"+month+"/"+year;
  }

  // Registro del fiduciario (cabecera)
  private boolean validaFiduciario(String[] cabecera, int linea) {
      Mensaje = null;

      // Each column has its own branch. Columns 4 and 5, the previous date and folio, have no
      // branch of their own and are checked from inside the column 3 branch, which needs to know
      // whether the filing is C or N.
      for(int col = 0; col < cabecera.length; col++){
          if(col==0){         // campo indicando si es detalle o encabezado
              // The header type must be exactly "1"; the length test rejects forms such as "01".
              if(!CUtileriasGrales.validaNumero(cabecera[col]) ||
                 (Integer.parseInt(cabecera[col]))!=1  ||
                 cabecera[col].length()!=1) {
                  Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+ " El primer campo del registro del "+
                            nombreRegistro[0]+" debe contener el valor 1 "+ "("+cabecera[col]+").";
                  return false;
              }
          } else
          if(col==1){ // campo indicando el consecutivo de registro
              // The header's consecutive must be 1, so "00000001" in fixed form also passes.
              if((cabecera[col].length()>8)||(!CUtileriasGrales.validaNumero(cabecera[col]))||
                 (Integer.parseInt(cabecera[col]))!=1){
                  Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+
                            " El consecutivo de registro del archivo "+
                            "debe ser un número entero de hasta 8 dígitos con valor 1 "+"("+cabecera[col]+").";
                  return false;
              }
          } else
          if(col==2) { // campo indicando el ejercicio
              // Exact string equality with Ejercicio, plus Utilerias.ejercicioValido on the
              // expected year.
              if(!CUtileriasGrales.validaNumero(cabecera[col]) ||
                  !cabecera[col].equals(Ejercicio ) || // no coincide con el nombre del archivo
                  !Utilerias.ejercicioValido(Ejercicio)){
                   Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+ " Ejercicio reportado incorrecto "+"("+cabecera[col]+")."  ;
                   return false;
              }
          } else
          if(col==3) { // campo indicando el tipo (C o N)
              // Uppercased in place, so a lowercase "c" or "n" is accepted and cabecera then holds
              // the uppercase letter.
              cabecera[col] = cabecera[col].toUpperCase();
              if(!cabecera[col].equals("C") &&
                 !cabecera[col].equals("N")) {
                  Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+"Valor debe ser N ó C." ;
                  return false;
              } else {
                  if(cabecera[col].equals("C")) {
                      // At least four numeric characters must be present before substring(0, 4)
                      // below takes the year; otherwise that call would throw.
                      if(!CUtileriasGrales.validaNumero(cabecera[col+1]) || cabecera[col+1].length() < 4){
                          Mensaje = "Línea: "+linea+" Columna: "+(col + 2)+"  "+" Debe tener fecha válida en formato AAAAMMDD "+"("+cabecera[col+1]+")."  ;
                          return false;
                      }

                      // The date's own first four digits are passed as the fixed start-year bound,
                      // together with format byte 1.
                      if(!validaFecha(cabecera[col+1], linea, col+2, true, 0,
                                     Integer.parseInt(cabecera[col+1].trim().substring(0, 4)),
                                     1, 0,
                                     (byte)1, false,"0") )

                          return false;

                      // Year, month and day are read at the AAAAMMDD offsets from the trimmed
                      // date.
                      String FechaAuxiliar = cabecera[col+1].trim();
                      int AnioAux = Integer.parseInt(FechaAuxiliar.substring(0, 4));
                      int MesAux = Integer.parseInt(FechaAuxiliar.substring(4, 6));
                      int DiaAux = Integer.parseInt(FechaAuxiliar.substring(6, 8));

                      // For fiscal year 2007 the earlier filing date must fall in 2008 or 2009.
                      // For other years accepted by ejercicioSecundarioValido it must be 2008 or
                      // later. Any other year is rejected outright.
                      if(Ejercicio.equals("2007")){
                          if((AnioAux < 2008) || (AnioAux > 2009)){
                              Mensaje = "Linea: "+linea+" Columna: "+(col + 2)+" En el Registro del Fiduciario, la fecha de declaración anterior" +
                              " debe ser del año 2008 al año 2009 para Tipo de declaración Complementaria"  +" ("+cabecera[col+1]+")."  ;
                              return false;
                          }
                      }else if(Utilerias.ejercicioSecundarioValido(Ejercicio)){
                          if(AnioAux < 2008){
                              Mensaje = "Linea: "+linea+" Columna: "+(col + 2)+" En el Registro del Fiduciario, la fecha de declaración anterior" +
                              " debe ser del año 2009 en adelante para Tipo de declaración Complementaria"  +" ("+cabecera[col+1]+")."  ;
                              return false;
                          }
                      }else{
                          Mensaje = "Linea: "+linea+" Columna: "+(col + 2)+" Existe un error el ejercicio al validar la fecha de declaración anterior." +" ("+cabecera[col+1]+")."  ;
                          return false;
                          }

                      // For a complementary filing, the previous folio must be numeric with at
                      // most 7 characters.
                      if((!CUtileriasGrales.validaNumero(cabecera[col+2])) ||
                         (cabecera[col+2].length()<0) || (cabecera[col+2].length()>7) ){
                          Mensaje = "Linea: "+linea+" Columna: "+(col + 3)+"  "+" En el registro del Fiduciario, el Número de folio de la operación anterior debe" +
                          " tener un valor numérico entero con longitud de hasta siete dígitos para " +
                          "Tipo de declaración Complementaria "+ "("+cabecera[col+2]+").";
                          return false;
                      }
                  } else if(cabecera[col].equals("N")) {
                      // Valida que estén vacíos los campos de fecha y folio anteriores
                      for(int i=0; i<cabecera[col+1].length(); i++) {
                          // For a normal filing, the previous date may contain only spaces. In
                          // delimited form an empty field passes because the loop never runs.
                          if(cabecera[col+1].charAt(i)!=espacioBlanco) {
                              Mensaje = "Linea: "+linea+" Columna: "+(col + 2)+"  "+" Debe estar vacio "+"("+cabecera[col+1]+")."  ;
                              return false;
                          }
                      }

                      // The previous folio follows the same all-blanks rule.
                      for(int i=0; i<cabecera[col+2].length(); i++) {
                          if(cabecera[col+2].charAt(i)!=espacioBlanco) {
                              Mensaje = "Linea: "+linea+" Columna: "+(col + 3)+"  "+" En el Registro del Fiduciario, " +
                              "el Número de folio de la operación anterior "+
                              "debe estar vacío para Tipo de declaración Normal. "+
                              "("+cabecera[col+2]+")."  ;
                              return false;
                          }
                      }
                  }
              }
          } else
          if(col==6) {
              // RFC de la Intitucion
              if(cabecera[col].trim().equals("") || cabecera[col].trim().length()==0 || cabecera[col].trim().length()!=12){
                  // After trimming, the institution RFC must be exactly 12 characters; the full
                  // pattern check comes next.
                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+" En el Registro del Fiduciario, se debe capturar el RFC del Fiduciario en formato" +
                  " AAA999999HHV. "+ "("+cabecera[col].trim()+")"  ;
                  return false;
              }
              // Validated as required, using person byte 2, homoclave required and type string
              // "1".
              if(!validaRfc(cabecera[col].trim(), linea, col+1, true, (byte)2, true, "1"))
                  return false;

                // This compares the untrimmed field, so surrounding spaces make it fail here even
                // though the trimmed checks above passed.
                if(!cabecera[col].equals(IdentificadorInstitucion)) {
                    Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+" En el Registro del Fiduciario,"+" el RFC no coincide con el registrado en el nombre del archivo. (" +cabecera[col]+").";
                   return false;
               }
          } else
          if(col==7) { //Tipo de Institución

              // Only 1, 2, 3, 4 or 9 are accepted; the validaNumero test stops parseInt from
              // throwing.
              if(!CUtileriasGrales.validaNumero(cabecera[col])||(!(Integer.parseInt(cabecera[col])==1)&&
                                                                 !(Integer.parseInt(cabecera[col])==2)&&
                                                                 !(Integer.parseInt(cabecera[col])==3)&&
                                                                 !(Integer.parseInt(cabecera[col])==4)&&
                                                                 !(Integer.parseInt(cabecera[col])==9))){
                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+" En el Registro del Fiduciario, el tipo de Institución debe tener" +
                  " el valor 1 para Banco, 2 para Casa de Bolsa, 3 para Aseguradora," +
                  " 4 para Afianzadora ó 9 para otro tipo de Institución."+ " ("+cabecera[col]+")"  ;
                  return false;
              }

          } else
          if(col==8) { //Campo de uso futuro
              // The reserved tail may be up to 562 characters (604 minus the 42 used) and must be
              // entirely blank.
              if((cabecera[col].length()<0)||(cabecera[col].length()>562)){
                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el registro del "+nombreRegistro[0]+", el campo de uso futuro no debe tener longitud" +
                  " mayor a 562 posiciones. "+ "("+cabecera[col].length()+")."  ;
                  return false;
              } else {// esta al tamaño; debe venir vacío
                  for(int i=0; i<cabecera[col].length(); i++) {
                      if(cabecera[col].charAt(i)!=espacioBlanco) {
                          Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+" En el Registro Fiduciario, el campo de uso futuro debe estar vacío. ("+cabecera[col]+")" ;
                          return false;
                      }
                  }
              }
          }
      }

      return true;
  }

  /**
   * Chooses the type from detalle[col], which Procesa has already proved is 2, 3, 4 or 9. It then
   * requires 9, 13, 12 or 6 fields respectively and returns the type, or 0 with Mensaje set.
   */
  private int validaTipoRegistro(String[] detalle, int linea, int col){
      valorRetorno = 0;
      Mensaje = null;
      if(Integer.parseInt(detalle[col])==2){
          if(detalle.length!=9){
              Mensaje = ("Línea: "+linea+"  "+
                         "El Registro de "+ nombreRegistro[1] + " debe tener 9 campos. "+
                         "("+detalle.length+").");
              return valorRetorno;
          }
          valorRetorno = 2;
      }else
      if(Integer.parseInt(detalle[col])==3){
          if(detalle.length!=13){
              Mensaje = ("Línea: "+linea+"  "+
                         " El Registro de "+ nombreRegistro[2] + " debe tener 13 campos. "+
                         "("+detalle.length+").");
              return valorRetorno;
          }
          valorRetorno = 3;
      }else
      if(Integer.parseInt(detalle[col])==4){
          if(detalle.length!=12){
              Mensaje = ("Línea: "+linea+"  "+
                         " El Registro de "+ nombreRegistro[3] + " debe tener 12 campos. "+
                         "("+detalle.length+").");
              return valorRetorno;
          }
          valorRetorno = 4;
      }else
      if(Integer.parseInt(detalle[col])==9){
          if(detalle.length!=6){
              Mensaje = ("Línea: "+linea+"  "+
                         " El Registro de "+ nombreRegistro[4] + " debe tener 6 campos. "+
                         "("+detalle.length+").");
              return valorRetorno;
          }
          valorRetorno = 9;
      }
      return valorRetorno;
  }

  /**
   * Runs the per-type validator and only then increments that type's counter, so the summary's
   * expected totals count only accepted records.
   */
  private boolean validaRegistroAdicional(int tipoRegistro, String[] detalle, int linea){
      if(tipoRegistro==2){
          if(!validaFideicomisos(detalle, linea))
              return false;
          numeroRegistro[1] = numeroRegistro[1]+1;
      }else
      if(tipoRegistro==3){
          if(!validaFideicomitentes(detalle, linea))
              return false;
          numeroRegistro[2] = numeroRegistro[2]+1;
      }else
      if(tipoRegistro==4){
          if(!validaFideicomisarios(detalle, linea))
              return false;
          numeroRegistro[3] = numeroRegistro[3]+1;
      }else
      if(tipoRegistro==9){
          if(!validaSumario(detalle, linea))
              return false;
          numeroRegistro[4] = numeroRegistro[4]+1;
      }
      return true;
  }

  /**
   * Before validating its own fields, a trust record closes the previous trust by requiring at
   * least one settlor and one beneficiary for it.
   */
  private boolean validaFideicomisos(String[] detalle, int linea){
    Mensaje = null;

      // The trust's own consecutive, which Procesa has already matched to the line number, becomes
      // the value that its settlors and beneficiaries must reference.
      consecutivoFideicomiso = Integer.parseInt(detalle[1]);
      // There is no previous trust to close while this is still 0, which is the case for the first
      // trust.
      if(lineaFideicomisoAnterior!=0){
          if(numRegistroFideicomitentes==0 || numRegistroFideicomisarios==0){
              // The message cites the earlier trust's line. It names settlors when there were
              // none, otherwise beneficiaries.
              Mensaje = ("Linea: "+lineaFideicomisoAnterior+"  "+
                         " Debe existir al menos un registro de: "+(numRegistroFideicomitentes==0?nombreRegistro[2]:nombreRegistro[3] )+"  "+
                         "para este tipo de registro "+nombreRegistro[1]+".");
              // Counters are reset and the trust line is moved on even on failure, so the next
              // trust is not blamed for this one.
              numRegistroFideicomitentes = 0;
              numRegistroFideicomisarios = 0;
              lineaFideicomisoAnterior = linea;
              return false;
          }
          numRegistroFideicomitentes = 0;
          numRegistroFideicomisarios = 0;
      }

      lineaFideicomisoAnterior = linea;


      // Columns 0 and 1 are already checked by Procesa, so the loop starts at 2.
      for(int col = 2; col < detalle.length; col++){
          if(col==2){
              // The trust name may be at most 150 characters.
              if(detalle[col].length()>150){
                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+
                  " Longitud debe ser menor o igual a 150 posiciones " +"("+detalle[col].length()+")." ;
                  return false;
              }
              // The text check runs only when the name has a non-space character; an all-blank
              // name is accepted. The break stops the loop after the first such character, since
              // validaTextos checks the whole value.
              for(int i=0; i<detalle[col].length(); i++) {
                  if(detalle[col].charAt(i)!=espacioBlanco) {
                      if(!validaTextos(detalle[col], linea, col+1, false, 150,
                              CARACTERES_ESPECIALES_V_EXTERNO, Propiedades.TIPO_TEXTO) ) {
                        // Builds the message from the validator's error text with its first letter
                        // capitalised; for example "debe tener datos." becomes "Debe tener
                        // datos.".
                        Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+" " +
                           (Utilerias.getError().substring(0,1).toUpperCase())+
                           (Utilerias.getError().substring(1,Utilerias.getError().length()));
                        return false;
                      }
                      break;
                  }
              }
          }else
          if(col==3){
              //RFC fideicomiso
              if(!validaRfc(detalle[col].trim(), linea, col+1, false, (byte)2, true, "2")) {
                // The helper's own message is replaced with a fixed description of the RFC format.
                // The trust RFC is checked as not required, with person byte 2 and type string
                // "2".
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  " +
                "El RFC es incorrecto. Si es persona física las primeras 4 posiciones y persona moral"+
                " las primeras 3, deberán ser letras incluyendo & y Ñ. Las siguientes 6 posiciones"+
                " deberán corresponder a una fecha en formato AAMMDD. Las siguientes 2 posiciones"+
                " deberán ser alfanuméricas excepto 0 (cero) y letra O. El último carácter sólo"+
                " deberá ser un dígito entre 0 y 9 o la letra A." ;
                return false;
              }
          }else
          if(col==4){
              // The trust type must be 1, 2 or 3.
              if(!CUtileriasGrales.validaNumero(detalle[col])||(!(Integer.parseInt(detalle[col])==1)&&
                                                                 !(Integer.parseInt(detalle[col])==2)&&
                                                                 !(Integer.parseInt(detalle[col])==3))){
                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[1]+", el Tipo de "+nombreRegistro[1]+" debe tener" +
                  " el valor 1 para Garantía, 2 para Administración o 3 para Inversión "+ "("+detalle[col]+")."  ;
                  return false;
              }
          }else
          if(col==5){ // ingresos totales percibidos en el ejercicio
              // Total income is required, at most 18 characters, and made only of digits. Checking
              // character by character means values too large for int or long are never parsed.
              if(detalle[col].equals("")||detalle[col].length()>18){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[1]+", el Monto de los ingresos totales" +
                " percibidos en el ejercicio debe tener un número entero de hasta 18 dígitos, sin decimales,"+
                " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                return false;
              }
              for(int i=0;i<detalle[col].length();i++){
                  if(!CUtileriasGrales.validaNumero(String.valueOf(detalle[col].charAt(i)))){
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[1]+", el Monto de los ingresos totales" +
                      " percibidos en el ejercicio debe tener un número entero de hasta 18 dígitos, sin decimales,"+
                      " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                      return false;
                  }
              }
          }else
          if(col==6){// utilidad fiscal del ejercicio
              // Profit is optional: spaces are allowed anywhere and only non-space characters must
              // be digits, so "      1200" passes.
              if((!detalle[col].equals(""))&&(detalle[col].length()>18)){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[1]+", la Utilidad Fiscal del Ejercicio" +
                " debe tener un número entero de hasta 18 dígitos, sin decimales,"+
                " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                return false;
              }
              for(int i=0;i<detalle[col].length();i++){
                  if((detalle[col].charAt(i)!=espacioBlanco)&&(!CUtileriasGrales.validaNumero(String.valueOf(detalle[col].charAt(i))))){
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[1]+", la Utilidad Fiscal del Ejercicio" +
                      " debe tener un número entero de hasta 18 dígitos, sin decimales,"+
                      " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                      return false;
                  }
              }
          }else
          if(col==7){// perdida fiscal del ejercicio
              // Loss follows the same optional all-digit rule as profit.
              if((!detalle[col].equals(""))&&(detalle[col].length()>18)){
                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[1]+", la Pérdida Fiscal del Ejercicio" +
                  " debe tener un número entero de hasta 18 dígitos, sin decimales,"+
                  " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                  return false;
              }
              for(int i=0;i<detalle[col].length();i++){
                  if((detalle[col].charAt(i)!=espacioBlanco)&&(!CUtileriasGrales.validaNumero(String.valueOf(detalle[col].charAt(i))))){
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[1]+", la Pérdida Fiscal del Ejercicio" +
                      " debe tener un número entero de hasta 18 dígitos, sin decimales,"+
                      " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                      return false;
                  }
              }
          }else
          if(col==8){
              // The trust's reserved tail may be up to 378 characters (604 minus 226) and must be
              // blank.
              if((detalle[col].length()<0)||(detalle[col].length()>378)){
                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el registro del "+nombreRegistro[1]+", el campo de uso futuro no debe tener longitud" +
                  " mayor a 378 posiciones. "+ "("+detalle[col].length()+")."  ;
                  return false;
              }else {
                  for(int i=0; i<detalle[col].length(); i++) {
                      if(detalle[col].charAt(i)!=espacioBlanco) {
                          Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" Debe estar vacio "+"("+detalle[col]+")."  ;
                          return false;
                      }
                  }
              }
          }
      }

      return true;
  }


  /**
   * Validates a settlor against the trust most recently accepted as current. Columns are handled
   * in order because later ones rely on earlier ones, since the type in column 4 is uppercased in
   * place.
   */
  private boolean validaFideicomitentes(String[] detalle, int linea){
    Mensaje = null;

    // Counted before any field check, so a settlor line that fails still satisfies the "at least
    // one settlor" rule for its trust.
    numRegistroFideicomitentes ++;

    for(int col = 2; col < detalle.length; col++){
        if(col==2){
            if((detalle[col].length()>8)||(!CUtileriasGrales.validaNumero(detalle[col]))||
               ((Integer.parseInt((detalle[col])))>=(Integer.parseInt((detalle[col-1]))))||
               ((Integer.parseInt((detalle[col])))!=consecutivoFideicomiso)){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", la Referencia al consecutivo"+
                " de Registro del "+nombreRegistro[1]+" debe ser un número entero de hasta 8"+
                " dígitos con valor "+consecutivoFideicomiso+
                " ("+detalle[col]+")." ;
                return false;
            }
        }else
        if(col==3){// indicador de nombre y domicilio separados
            // Indicator 1 turns on the fixed 50/50/50 name split and the 160-character address
            // checks in columns 7 and 8.
            if(!CUtileriasGrales.validaNumero(detalle[col])||(!(Integer.parseInt(detalle[col])==1)&&
                                                               !(Integer.parseInt(detalle[col])==2))){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+ " Valor debe ser 1 ó 2 "+"("+detalle[col]+")."  ;
                return false;
            }
        }else
        if(col==4){// tipo de fideicomitente
            // Uppercased in place, so the later checks that read detalle[4] through col-1, col-2
            // and col-3 see only the uppercase letters F, M, X, E or S.
            detalle[col] = detalle[col].toUpperCase();
            if(!detalle[col].equals("F") && !detalle[col].equals("M")&&
               !detalle[col].equals("X") && !detalle[col].equals("E")&&
               !detalle[col].equals("S")){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+
                          " Debe tener una de las sig. letras F, M, X, E ó S "+"("+detalle[col]+")."  ;
                return false;
            }
        }else
        if(col==5){// RFC Fideicomitente
            // For types M and S the RFC is required and validated with person byte 2.
            if(detalle[col-1].equals("M")||detalle[col-1].equals("S")){
                if(!validaRfc(detalle[col].trim(), linea, col+1, true, (byte)2, true,"3")) {
                    Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  " +
                    "El RFC es incorrecto. Si es persona física las primeras 4 posiciones y persona moral"+
                    " las primeras 3, deberán ser letras incluyendo & y Ñ. Las siguientes 6 posiciones"+
                    " deberán corresponder a una fecha en formato AAMMDD. Las siguientes 2 posiciones"+
                    " deberán ser alfanuméricas excepto 0 (cero) y letra O. El último carácter sólo"+
                    " deberá ser un dígito entre 0 y 9 o la letra A." ;
                    return false;
                }

            }else {
                // For types X and F, the two generic RFCs below are accepted without further
                // checks; any other value is validated as not required with person byte 3.
                if(detalle[col-1].equals("X")||detalle[col-1].equals("F")){

                    if( (detalle[col].trim().toUpperCase()).equals("XAXX010101111")||
                        (detalle[col].trim().toUpperCase()).equals("XAXX010101000")){
                      // RFC genérico aceptado
                    } else if(!validaRfc(detalle[col].trim().toUpperCase(), linea, col+1, false, (byte)3, true, "3") ) {
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  " +
                      "El RFC es incorrecto. Si es persona física las primeras 4 posiciones y persona moral"+
                      " las primeras 3, deberán ser letras incluyendo & y Ñ. Las siguientes 6 posiciones"+
                      " deberán corresponder a una fecha en formato AAMMDD. Las siguientes 2 posiciones"+
                      " deberán ser alfanuméricas excepto 0 (cero) y letra O. El último carácter sólo"+
                      " deberá ser un dígito entre 0 y 9 o la letra A." ;
                      return false;
                  }
                }else { // detalle[col-1] = "E"
                    // For type E the RFC is uppercased and validated as not required, with person
                    // byte 3 and type string "3".
                    if(!validaRfc(detalle[col].trim().toUpperCase(),
                            linea,
                            col+1,
                            false,
                            (byte)3,
                            true,
                            "3") ) {
                        Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  " +
                        "El RFC es incorrecto. Si es persona física las primeras 4 posiciones y persona moral"+
                        " las primeras 3, deberán ser letras incluyendo & y Ñ. Las siguientes 6 posiciones"+
                        " deberán corresponder a una fecha en formato AAMMDD. Las siguientes 2 posiciones"+
                        " deberán ser alfanuméricas excepto 0 (cero) y letra O. El último carácter sólo"+
                        " deberá ser un dígito entre 0 y 9 o la letra A." ;
                        return false;
                    }
                }
            }
        }else
        if(col==6){// CURP Fideicomitente
            // The CURP rule depends on the type in detalle[4], read here as col-2.
            if(detalle[col-2].equals("F")){
                // For type F a blank CURP is accepted; any other value must be a valid
                // 18-character CURP.
                if ((detalle[col].trim().equals("") || detalle[col].trim().length()==0)) {

                }else {
                    if(!validaCurp(detalle[col].trim(), linea, col+1, true, "Ññ&", 18) )
                        return false;
                }
            }else if(detalle[col-2].equals("S") || detalle[col-2].equals("M")){
                // For types S and M the CURP must be blank. The two conditions together mean
                // "anything other than spaces".
                if(!detalle[col].trim().equals("") || detalle[col].trim().length()!=0){
                    Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+" En el Registro de Fideicomitente, la CURP del Fideicomitente(Fideicomiso)"+
                    " debe estar vacía. ("+detalle[col].trim()+")" ;
                    return false;
                }
            }else if(detalle[col-2].equals("X") ){

                // Se deduce del RFC si el extranjero es persona física o moral
                int x = 0;
                // For a foreign settlor (X), the kind of person is read from the untrimmed RFC in
                // column 5.
                String lsRfcExtranjero = detalle[col-1];
                String sTPersona = "";
                // The loop examines characters 0 to 3. A non-letter other than & in the first
                // three gives CARERR. If only the fourth is not a letter, the result is M. Four
                // letters or & give F. For example "ABC0..." gives M and "ABCD..." gives F. An RFC
                // shorter than 3 characters leaves the result empty.
                if(detalle[col-1].length() >= 3){
                  for(x=0; x<=3;x++) {
                    if(!Character.isLetter(lsRfcExtranjero.charAt(x))&&lsRfcExtranjero.charAt(x) != '&') {
                        if(x==3) {
                          sTPersona = "M";// persona moral extranjera
                        } else {
                          sTPersona = "CARERR";
                        }
                        break;
                    } else {
                       if(x==3) {
                          sTPersona = "F";// persona fisica extranjera
                       }
                    }
                  }
                }

                // A foreign natural person may have a blank CURP; if one is given, it must be
                // valid.
                if( sTPersona.equals("F")){ // Persona fisica

                    if ((detalle[col].trim().equals("") || detalle[col].trim().length()==0)) {

                    }else {
                        if(!validaCurp(detalle[col].trim(), linea, col+1, true, "Ññ&", 18) )
                            return false;
                    }
                }else if( (sTPersona.equals("M")) ) { // Persona Moral
                    // A foreign legal entity must leave the CURP blank.
                    if ((!detalle[col].trim().equals("") || detalle[col].trim().length()!=0)) {
                        Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+
                        " En el Registro de Fideicomitente, la CURP del Fideicomitente Extranjero"+
                        " Persona Moral debe estar vacía. ("+detalle[col].trim()+")" ;
                        return false;
                    }
                  }else {
                    // Any other result, meaning CARERR or an empty result from a short RFC,
                    // rejects the line.
                    Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+
                        " Ocurrió un Error en la validación del RFC para el tipo de persona X. ("+detalle[col].trim()+")" ;
                    return false;
                  }

            } else {
                // The remaining type, E, has its CURP validated only when it contains a non-space
                // character. The break stops after the first such character.
                for(int i=0; i<detalle[col].length(); i++) {
                      if(detalle[col].charAt(i)!=espacioBlanco) {
                          if(  !validaCurp(detalle[col].trim(), linea, col+1, true, "Ññ&", 18)  )
                              return false;
                          break;
                      }
                  }
            }
        }else
        if(col==7){ // Nombre Fideicomitente
            // The name is required, at most 150 characters, and may contain the external special
            // characters; the message appends the validator's error text.
            if(!validaTextos(detalle[col], linea, col+1, true, 150, CARACTERES_ESPECIALES_V_EXTERNO, Propiedades.TIPO_TEXTO) ) {
                Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Nombre del "+ 
                          nombreRegistro[2]+" "+ 
                          Utilerias.getError() ;
                return false;
            }
            // For types F and E with indicator 1 (detalle[3]), the name must be exactly 150
            // characters, and each 50-character slice must have text. This holds in delimited form
            // too, so the field must still be padded; for example "JUAN" padded to 50 characters,
            // then "PEREZ" padded to 50, then "LOPEZ" padded to 50.
            if((detalle[col-3].equals("F"))||(detalle[col-3].equals("E"))){
                // Verifica que el campo esté correcto
                if(Integer.parseInt(detalle[col-4])==1){
                    // nombre separado: 150 caracteres, nombre y apellidos de 50 cada uno con padding derecho
                    if(detalle[col].length()!=150){
                        Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Nombre del "
                                  +nombreRegistro[2]+" debe tener longitud de 150 caracteres cuando se registra separado " +"("+detalle[col].length()+")." ;
                        return false;
                    }
                    // Given name in characters 0 to 49.
                    if(detalle[col].substring(0,50).trim().length( )==0){
                        Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Nombre del "+
                                  nombreRegistro[2]+" debe estar en la posición 1 a la 50 " +"("+detalle[col].substring(0,50).trim()+")." ;
                        return false;
                    }
                    // First surname in characters 50 to 99.
                    if(detalle[col].substring(50,100).trim().length( )==0){
                        Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Nombre del "+
                                  nombreRegistro[2]+" debe tener el apellido paterno en la posición 51 a la 100 " +"("+detalle[col].substring(50,100).trim()+")." ;
                        return false;
                    }
                    // Second surname in characters 100 to 149.
                    if(detalle[col].substring(100,150).trim().length( )==0){
                        Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Nombre del "+
                                  nombreRegistro[2]+" debe tener el apellido materno en la posición 101 a la 150 " +"("+detalle[col].substring(100,150).trim()+")." ;
                        return false;
                    }
                }
            }
        }else
        if(col==8){ // Domicilio Fideicomitente
            // The address is required, at most 160 characters, and allows no extra special
            // characters.
            if(!validaTextos(detalle[col], linea, col+1, true, 160, "", Propiedades.TIPO_TEXTO) ) {
                Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Domicilio del "+
                          nombreRegistro[2]+" " +
                          Utilerias.getError() ;
                return false;
            }
            // Unlike the name split, indicator 1 applies here to every person type. Characters 0
            // to 64 and 89 to 153 must have text, characters 65 to 88 are not checked, and the
            // last six must be blank or trim to exactly six characters.
            if(Integer.parseInt(detalle[col-5])==1){
                // domicilio separado: el campo debe tener una longitud de 160 caracteres
                if(detalle[col].length()!=160){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Domicilio del "+nombreRegistro[2]+" debe tener longitud de 160 caracteres cuando se registra separado "+"("+detalle[col].length()+")."  ;
                    return false;
                 }
                if(detalle[col].substring(0,65).trim().length( )==0){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Domicilio del "+nombreRegistro[2]+" debe tener la calle en la posición 1 a la 65 " +"("+detalle[col].substring(0,65).trim()+")." ;
                    return false;
                }
                if(detalle[col].substring(89,154).trim().length( )==0){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Domicilio del "+nombreRegistro[2]+" debe tener la colonia en la posición 90 a la 154 " +"("+detalle[col].substring(89,154).trim()+")." ;
                    return false;
                }
                // For example "  1234" trims to 4 characters and fails, while six spaces or
                // "012345" pass.
                if((detalle[col].substring(154,160).trim().length( )!=0)&&(detalle[col].substring(154,160).trim().length( )!=6)){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[2]+", el Domicilio del "+nombreRegistro[2]+" debe tener la colonia en la posición 155 a la 160 " +"("+detalle[col].substring(154,160).trim()+")." ;
                    return false;
                }
            }
        }else
        if(col==9){ // Pais de residencia
            // Exact, case-sensitive search of the country table.
            boolean paisId = false;
            for(int i=0;i<paisResidencia.length;i++){
                  if(detalle[col].equals(paisResidencia[i])){ // encuentra la cadena de país?
                      paisId = true;
                      break;
                    }
            }
            // The code is considered only for a foreign settlor (X) or when it is "MX" after
            // trimming and uppercasing; everything else is rejected. Since the table lookup uses
            // the raw value, a lowercase "mx" passes the first test but then fails the lookup.
            if(detalle[4].equals("X")||detalle[col].trim().toUpperCase().equals("MX")){
                if(!paisId){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" País de residencia no es valido "+"("+detalle[col]+")."  ;
                    return false;
                }
            }else{
                Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+" En el Registro de Fideicomitente, el País de Residencia para una persona Física"+
                " o Moral no extranjera debe ser México (MX). ("+detalle[col]+")." ;
                return false;
            }
        }else
        if(col==10){// Monto aportaciones efectuadas
          // Contributions are required: at most 18 characters and all digits, checked one
          // character at a time, so nothing is ever parsed.
          if(detalle[col].equals("")||detalle[col].length()>18){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[2]+", el Monto de las aportaciones"+
                " efectuadas al "+nombreRegistro[1]+" en el ejercicio que reporta debe tener un"+
                " número entero de hasta 18 dígitos, sin decimales, sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                return false;
              }
              for(int i=0;i<detalle[col].length();i++){
                  if(!CUtileriasGrales.validaNumero(String.valueOf(detalle[col].charAt(i)))){
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[2]+", el Monto de las aportaciones" +
                      " efectuadas al "+nombreRegistro[1]+" en el ejercicio que reporta debe tener un" +
                      " número entero de hasta 18 dígitos, sin decimales, sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                      return false;
                  }
              }
        }else
        if(col==11){// Monto de los ingresos percibidos
            // Income is optional: spaces are allowed and only non-space characters must be digits.
            if((!detalle[col].equals(""))&&(detalle[col].length()>18)){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[2]+", el Monto de los ingresos" +
                " percibidos por el "+nombreRegistro[2]+" debe tener un número entero de" +
                " hasta 18 dígitos, sin decimales, sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                return false;
              }
              for(int i=0;i<detalle[col].length();i++){
                  if((detalle[col].charAt(i)!=espacioBlanco)&&(!CUtileriasGrales.validaNumero(String.valueOf(detalle[col].charAt(i))))){
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[2]+", el Monto de los ingresos" +
                      " percibidos por el "+nombreRegistro[2]+" debe tener un número entero de" +
                      " hasta 18 dígitos, sin decimales, sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                      return false;
                  }
              }
        }else
        if(col==12){ // Campo de uso futuro
            // The settlor's reserved tail may be up to 206 characters (604 minus 398) and must be
            // blank.
            if((detalle[col].length()<0)||(detalle[col].length()>206)){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el registro del "+nombreRegistro[2]+", el campo de uso futuro no debe tener longitud" +
                " de hasta 206 posiciones "+"("+detalle[col].length()+")."  ;
                return false;
            } else {
              for(int i=0; i<detalle[col].length(); i++) {
                  if(detalle[col].charAt(i)!=espacioBlanco) {
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" Debe estar vacio "+"("+detalle[col]+")."  ;
                      return false;
                  }
              }
            }
        }
    }

      return true;
  }

  /**
   * Validates a beneficiary with the same reference, indicator, type, name and address rules as a
   * settlor. The RFC, CURP and country rules differ by person type.
   */
  private boolean validaFideicomisarios(String[] detalle, int linea){
    Mensaje = null;

    // Counted before any field check, so even a failing beneficiary satisfies its trust's "at
    // least one beneficiary" rule.
    numRegistroFideicomisarios ++;

    for(int col = 2; col < detalle.length; col++){
        if(col==2){
            // The reference must be numeric, at most 8 digits, below the line's own consecutive,
            // and equal to the current trust's consecutive.
            if((detalle[col].length()>8)||(!CUtileriasGrales.validaNumero(detalle[col]))||
               ((Integer.parseInt((detalle[col])))>=(Integer.parseInt((detalle[col-1]))))||((Integer.parseInt((detalle[col])))!=consecutivoFideicomiso)){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", la Referencia al consecutivo"+
                " de Registro del "+nombreRegistro[1]+" debe ser un número entero de hasta 8"+
                " dígitos con valor "+consecutivoFideicomiso+
                " ("+detalle[col]+")." ;
                return false;
            }
        }else
        if(col==3){// indicador de nombre y domicilio separados
            if(!CUtileriasGrales.validaNumero(detalle[col])||(!(Integer.parseInt(detalle[col])==1)&&
                                                              !(Integer.parseInt(detalle[col])==2))){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+ " Valor debe ser 1 ó 2 "+"("+detalle[col]+")."  ;
                return false;
            }
        }else
        if(col==4){// tipo de fideicomisario
            detalle[col] = detalle[col].toUpperCase();
            if(!detalle[col].equals("F") && !detalle[col].equals("M")&&
               !detalle[col].equals("X") && !detalle[col].equals("E")&&
               !detalle[col].equals("S")){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+
                          " Debe tener una de las sig. letras F, M, X, E ó S "+"("+detalle[col]+")."  ;
                return false;
            }
        }else
        if(col==5){// RFC Fideicomisario
            // Types M and S require a valid RFC with person byte 2 and type string "4".
            if(detalle[4].equals("M")||detalle[4].equals("S")){

                if(!validaRfc(detalle[col].trim(), linea, col+1, true, (byte)2, true,"4")) {
                    Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  " +
                    "El RFC es incorrecto. Si es persona física las primeras 4 posiciones y persona moral"+
                    " las primeras 3, deberán ser letras incluyendo & y Ñ. Las siguientes 6 posiciones"+
                    " deberán corresponder a una fecha en formato AAMMDD. Las siguientes 2 posiciones"+
                    " deberán ser alfanuméricas excepto 0 (cero) y letra O. El último carácter sólo"+
                    " deberá ser un dígito entre 0 y 9 o la letra A." ;
                    return false;
                }

            }else {
                // The two generic RFCs are accepted for every type other than M and S, including
                // E.
                if(detalle[col].trim().toUpperCase().equals("XAXX010101111")||
                   detalle[col].trim().toUpperCase().equals("XAXX010101000")){

                }else{
                    // For types F and X a blank RFC is allowed; otherwise it must pass a required
                    // check with person byte 3 and type string "4".
                    if((detalle[4].equals("F"))||(detalle[4].equals("X"))){
                        if(detalle[col].trim().equals("")||detalle[col].trim().length()==0){

                        }else{
                        if(!validaRfc(detalle[col].trim(), linea, col+1, true, (byte)3, true, "4")){
                                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  " +
                                  " El RFC es incorrecto. Las primeras 3 posiciones deberán ser letras incluyendo & y Ñ."+
                                  "  Las siguientes 6 posiciones deberán corresponder a una fecha en formato AAMMDD." +
                                  "  Las siguientes 2 posiciones deberán ser alfanuméricas excepto 0 (cero) y letra O." +
                                  "  El último carácter sólo deberá ser un dígito entre 0 y 9 o la letra A." ;
                            return false;
                          }
                        }
                    }else{ // detalle[4] = "E"
                        // For type E the RFC is checked as not required, using type string "3",
                        // the same one used for settlors.
                        if(!validaRfc(detalle[col].trim().toUpperCase(),
                                      linea,
                                      col+1,
                                      false,
                                      (byte)3,
                                      true,
                                      "3") ) {
                            Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  " +
                            "El RFC es incorrecto. Si es persona física las primeras 4 posiciones y persona moral"+
                            " las primeras 3, deberán ser letras incluyendo & y Ñ. Las siguientes 6 posiciones"+
                            " deberán corresponder a una fecha en formato AAMMDD. Las siguientes 2 posiciones"+
                            " deberán ser alfanuméricas excepto 0 (cero) y letra O. El último carácter sólo"+
                            " deberá ser un dígito entre 0 y 9 o la letra A." ;
                            return false;
                        }
                    }
                }
            }
        }else
        if(col==6){// CURP Fideicomisario
            // For type F the CURP is optional but must be valid when present.
            if((detalle[col-2].trim().equals("F"))){

                if ((detalle[col].trim().equals("") || detalle[col].trim().length()==0)) {

                }else {
                    if(!validaCurp(detalle[col].trim(), linea, col+1, true, "Ññ&", 18) )
                        return false;
                }

            }else if((detalle[col-2].trim().toUpperCase().equals("S"))) {

                // For type S the CURP must be blank.
                if((!detalle[col].trim().equals("") || detalle[col].trim().length()!=0)) {
                    Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+
                    " En el Registro de Fideicomisario, la CURP del Fideicomisario(Fideicomiso)"+
                    " debe estar vacía. ("+detalle[col].trim()+")" ;
                    return false;
                }

            }else if((detalle[col-2].trim().toUpperCase().equals("X"))) {
                // For type X the CURP must always be blank. Unlike settlors, the person kind is
                // not derived from the RFC here.
                if(!detalle[col].trim().equals("") || detalle[col].trim().length()!=0) {
                    Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+
                    " En el Registro de Fideicomisario, la CURP del Fideicomisario Extranjero"+
                    " Persona Moral debe estar vacía. ("+detalle[col].trim()+")" ;
                    return false;
                }
            } else {
                // Types M and E reach this branch, and any non-blank CURP they carry must be
                // valid.
                for(int i=0; i<detalle[col].length(); i++) {
                      if(detalle[col].charAt(i)!=espacioBlanco) {
                        if(  !validaCurp(detalle[col].trim(), linea, col+1, true, "Ññ&", 18)  )
                              return false;
                          break;
                      }
                }
            }
        }else
        if(col==7){ // Nombre Fideicomisario
            // The name is required, at most 150 characters, and may contain the external special
            // characters.
            if(!validaTextos(detalle[col], linea, col+1, true, 150, CARACTERES_ESPECIALES_V_EXTERNO, Propiedades.TIPO_TEXTO) ) {
                Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "
                          +nombreRegistro[3]+", el Nombre del "+nombreRegistro[3]+" " +
                          Utilerias.getError() ;
                return false;
            }
            // Types F and E with indicator 1 need a 150-character name made of three non-empty
            // 50-character slices.
            if((detalle[col-3].equals("F"))||(detalle[col-3].equals("E"))){
                // Verifica que el campo esté correcto
                if(Integer.parseInt(detalle[col-4])==1){
                    // nombre separado: 150 caracteres, nombre y apellidos de 50 cada uno con padding derecho
                    if(detalle[col].length()!=150){
                        Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Nombre del "+nombreRegistro[3]+" debe tener longitud de 150 caracteres cuando se registra separado "+"("+detalle[col].length()+")."  ;
                        return false;
                    }
                    if(detalle[col].substring(0,50).trim().length( )==0){
                        Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Nombre del "+nombreRegistro[3]+" debe estar en la posición 1 a la 50 " +"("+detalle[col].substring(0,50).trim()+")." ;
                        return false;
                    }
                    if(detalle[col].substring(50,100).trim().length( )==0){
                        Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Nombre del "+nombreRegistro[3]+" debe tener el apellido paterno en la posición 51 a la 100 " +"("+detalle[col].substring(50,100).trim()+")." ;
                        return false;
                    }
                    if(detalle[col].substring(100,150).trim().length( )==0){
                        Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Nombre del "+nombreRegistro[3]+" debe tener el apellido materno en la posición 101 a la 150 " +"("+detalle[col].substring(100,150).trim()+")." ;
                        return false;
                    }
                  }
            }
        }else
        if(col==8){ // Domicilio Fideicomisario
            // The address is required, at most 160 characters, and allows no extra special
            // characters.
            if(!validaTextos(detalle[col], linea, col+1, true, 160, "", Propiedades.TIPO_TEXTO) ) {
                Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Domicilio del "+
                          nombreRegistro[3]+" " +
                          Utilerias.getError() ;
                return false;
            }
            // Indicator 1 applies the same 160-character slices as for settlors, whatever the
            // person type.
            if(Integer.parseInt(detalle[col-5])==1){
                // domicilio separado: el campo debe tener una longitud de 160 caracteres
                if(detalle[col].length()!=160){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Domicilio del "+nombreRegistro[3]+" debe tener longitud de 160 caracteres cuando se registra separado "+"("+detalle[col].length()+")."  ;
                    return false;
                 }
                if(detalle[col].substring(0,65).trim().length( )==0){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Domicilio del "+nombreRegistro[3]+" debe tener la calla en la posición 1 a la 65 " +"("+detalle[col].substring(0,65).trim()+")." ;
                    return false;
                }
                if(detalle[col].substring(89,154).trim().length( )==0){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Domicilio del "+nombreRegistro[3]+" debe tener la colonia en la posición 90 a la 154 " +"("+detalle[col].substring(89,154).trim()+")." ;
                    return false;
                }
                if((detalle[col].substring(154,160).trim().length( )!=0)&&(detalle[col].substring(154,160).trim().length( )!=6)){
                    Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro de "+nombreRegistro[3]+", el Domicilio del "+nombreRegistro[3]+" debe tener la colonia en la posición 155 a la 160 " +"("+detalle[col].substring(154,160).trim()+")." ;
                    return false;
                }
            }
        }else
        if(col==9){ // Pais de residencia
            // Any listed code is accepted, whatever the person type; there is no "must be MX" rule
            // as there is for settlors.
            boolean paisId = false;
            for(int i=0;i<paisResidencia.length;i++){
                  if(detalle[col].equals(paisResidencia[i])){ // encuentra la cadena de país?
                      paisId = true;
                      break;
                    }
            }
            if(!paisId){

                Mensaje = "Línea: "+linea+" Columna: "+(col + 1)+"  "+" País de residencia no es valido "+"("+detalle[col]+")."  ;
                return false;
            }
        }else
        if(col==10){// Monto de los ingresos percibidos
            // Income is optional: spaces are allowed and only non-space characters must be digits.
            if((!detalle[col].equals(""))&&(detalle[col].length()>18)){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[3]+", el Monto de los ingresos" +
                " percibidos por el "+nombreRegistro[3]+" debe tener un número entero de" +
                " hasta 18 dígitos, sin decimales, sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                return false;
              }
              for(int i=0;i<detalle[col].length();i++){
                  if((detalle[col].charAt(i)!=espacioBlanco)&&(!CUtileriasGrales.validaNumero(String.valueOf(detalle[col].charAt(i))))){
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro del "+nombreRegistro[3]+", el Monto de los ingresos" +
                      " percibidos por el "+nombreRegistro[3]+" debe tener un número entero de" +
                      " hasta 18 dígitos, sin decimales, sin redondeo y sin comas " +"("+detalle[col]+")."  ;
                      return false;
                  }
              }
        }else
        if(col==11){ // Campo de uso futuro
            // The beneficiary's reserved tail may be up to 224 characters (604 minus 380) and must
            // be blank.
            if((detalle[col].length()<0)||(detalle[col].length()>224)){
               Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el registro del "+nombreRegistro[3]+", el campo de uso futuro no debe tener longitud" +
               " mayor a 224 posiciones. "+ "("+detalle[col].length()+")."  ;
                return false;
             } else {
              for(int i=0; i<detalle[col].length(); i++) {
                  if(detalle[col].charAt(i)!=espacioBlanco) {
                      Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" Debe estar vacio "+"("+detalle[col]+")."  ;
                      return false;
                  }
              }
            }
        }
    }

      return true;
  }

  /**
   * The summary closes the last trust and then checks that its declared totals equal the accepted
   * trust, settlor and beneficiary counts in numeroRegistro.
   */
  private boolean validaSumario(String[] detalle, int linea){
    Mensaje = null;

    // The last trust gets the same "at least one settlor and one beneficiary" check a new trust
    // record would apply; lineaFideicomisoAnterior is left unchanged.
    if(lineaFideicomisoAnterior!=0){ // Revisión de Termino del archivo
        // no existe registro fideicomitente o fideicomisario
        if(numRegistroFideicomitentes==0||numRegistroFideicomisarios==0){
            Mensaje = ("Linea: "+lineaFideicomisoAnterior+"  "+
                       " Debe existir al menos un registro de: "+(numRegistroFideicomitentes==0?nombreRegistro[2]:nombreRegistro[3] )+"  "+
                       "para este tipo de registro "+nombreRegistro[1]+".");
            numRegistroFideicomitentes = 0;
            numRegistroFideicomisarios = 0;
            return false;
        }
        // Reset so the counters no longer reflect the trust that has just been closed.
        numRegistroFideicomitentes = 0;
        numRegistroFideicomisarios = 0;
    }

    // Each count is at most 8 characters, numeric, and equal to the accepted total; "00000003"
    // passes against a count of 3.
    for(int col = 2; col < detalle.length; col++){
        if(col==2){// valores numericos y sin decimales
            if(detalle[col].length()>8){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+
                 " En el Registro "+nombreRegistro[4]+", el Número de registros de "+
                 nombreRegistro[1]+" debe tener un número entero de hasta 8 dígitos, sin decimales,"+
                 " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
              return false;
            }
            // Compared with numeroRegistro[1], which grows only when a trust passes every field
            // check.
            if(!CUtileriasGrales.validaNumero(detalle[col])||((Integer.parseInt(detalle[col]))!=numeroRegistro[1])){
                Mensaje = ("Linea: "+linea+" Columna: "+(col + 1)+"  "+" Cantidad de registros "+nombreRegistro[1]+" reportados no coincide "+"("+detalle[col]+")."  );
                return false;
            }
        }else
        if(col==3){// valores numericos y sin decimales
            if(detalle[col].length()>8){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+
                 " En el Registro "+nombreRegistro[4]+", el Número de registros de "+
                 nombreRegistro[2]+" debe tener un número entero de hasta 8 dígitos, sin decimales,"+
                 " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
              return false;
            }
            // Compared with the accepted settlor total.
            if(!CUtileriasGrales.validaNumero(detalle[col])||((Integer.parseInt(detalle[col]))!=numeroRegistro[2])){
                Mensaje = ("Linea: "+linea+" Columna: "+(col + 1)+"  "+" Cantidad de registros "+nombreRegistro[2]+" reportados no coincide "+"("+detalle[col]+")."  );
                return false;
            }
        }else
        if(col==4){// valores numericos y sin decimales
            if(detalle[col].length()>8){
                Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+
                 " En el Registro "+nombreRegistro[4]+", el Número de registros de "+
                 nombreRegistro[3]+" debe tener un número entero de hasta 8 dígitos, sin decimales,"+
                 " sin redondeo y sin comas " +"("+detalle[col]+")."  ;
              return false;
            }
            // Compared with the accepted beneficiary total. On mismatch the message repeats the
            // format wording instead of the count wording.
            if(!CUtileriasGrales.validaNumero(detalle[col])||((Integer.parseInt(detalle[col]))!=numeroRegistro[3])){
                Mensaje = ("Linea: "+linea+" Columna: "+(col + 1)+"  "+
                            " En el Registro "+nombreRegistro[4]+", el Número de registros de "+
                             nombreRegistro[3]+" debe tener un número entero de hasta 8 dígitos, sin decimales,"+
                             " sin redondeo y sin comas " +"("+detalle[col]+")."  );
                return false;
            }
        }else
        if(col==5){
              // The summary's reserved tail may be up to 571 characters (604 minus 33) and must be
              // blank.
              if((detalle[col].length()<0)||(detalle[col].length()>571)){
                  Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+" En el Registro "+nombreRegistro[4]+", el campo de uso futuro debe tener longitud" +
                  " de hasta 571 posiciones. "+ "("+detalle[col].length()+")."  ;
                  return false;
              } else {
                  for(int i=0; i<detalle[col].length(); i++) {
                      if(detalle[col].charAt(i)!=espacioBlanco) {
                        Mensaje = "Linea: "+linea+" Columna: "+(col + 1)+"  "+
                                  " En el Registro Sumario, el campo de uso futuro debe estar vacío "+
                                  "("+detalle[col]+")."  ;
                           return false;
                      }
                  }
              }
        }
    }

      return true;
  }

}
