/*
 * Gives BaseRevealConfig a concrete subclass in this package, with no added members.
 */
package app.anim;

import app.ui.components.widget.reveal.BaseRevealConfig;

public class RevealConfig extends BaseRevealConfig {}
