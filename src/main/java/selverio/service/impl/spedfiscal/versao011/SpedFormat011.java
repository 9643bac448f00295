package selverio.service.impl.spedfiscal.versao011;

import selverio.service.impl.spedfiscal.versao020.SpedFormat020;

/**
 * Field formats of layout 011: the same as those of layout 020.
 */
public class SpedFormat011 extends SpedFormat020 {
}
