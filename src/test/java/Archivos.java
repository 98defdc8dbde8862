/**
 * Trust files of exercise 2007 for the institution AAA010101AB1, in the pipe-delimited layout.
 */
class Archivos {
    static final String FIDUCIARIO = "1|1|2007|N|||AAA010101AB1|1||";
    static final String FIDEICOMISO = "2|2|FIDEICOMISO UNO|BBB010101AB1|1|1000|0|0||";
    static final String FIDEICOMITENTE = "3|3|2|2|M|CCC010101AB1||EMPRESA SA|CALLE UNO 10|MX|500|0||";
    static final String FIDEICOMISARIO = "4|4|2|2|F|||JUAN PEREZ LOPEZ|CALLE DOS 20|MX|100||";
    static final String SUMARIO = "9|5|1|1|1||";
    /**
     * Lines are joined with "\n" and the last one also ends in "\n".
     */
    static final String VALIDO = String.join("\n", FIDUCIARIO, FIDEICOMISO, FIDEICOMITENTE, FIDEICOMISARIO, SUMARIO) + "\n";
}
