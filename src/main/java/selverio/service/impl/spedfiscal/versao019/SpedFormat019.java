package selverio.service.impl.spedfiscal.versao019;

import selverio.service.impl.spedfiscal.versao020.SpedFormat020;

/**
 * Field formats of layout 019: the same as those of layout 020.
 */
public class SpedFormat019 extends SpedFormat020 {
}
