/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.ui.components.widget.reveal;

public class BaseRevealConfig {}
