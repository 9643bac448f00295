package selverio.service.impl.spedecf.versao011;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;

/**
 * Formatting helpers for the fields of this layout. The fields are formatted as in layout 012, so
 * this class takes every helper from SpedEcfFormat012.
 */
public class SpedEcfFormat011 extends SpedEcfFormat012 {

}
