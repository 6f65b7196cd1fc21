/*
 * Checked exception that adds nothing to Exception; it has only the default constructor.
 */
package com.novell.collexion.morphology;

public class InvalidLanguageException extends Exception {
}
