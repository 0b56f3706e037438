/*
 * Checked exception with only the implicit constructor, so no message or cause.
 */
package unnamed;

public class SdkException56 extends Exception {
}
