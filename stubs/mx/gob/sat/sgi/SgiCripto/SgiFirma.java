/*
 * Stand-in for the SAT crypto library (SgiCripto), which is not published: the program only
 * creates this object; signing is done by SgiSobre.
 */
package mx.gob.sat.sgi.SgiCripto;

public class SgiFirma {
}
