/*
 * Gives BaseRevealSpec a concrete subclass in this package, with no added members.
 */
package app.anim;

import app.ui.components.widget.reveal.spec.BaseRevealSpec;

public class RevealSpec extends BaseRevealSpec {}
