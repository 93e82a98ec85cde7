/*
 * Declares an empty package-private class with no fields or methods.
 */
package ist.palcom.services.communication.rascal.comm;

class RuntimeManager$1 {

}
