package selverio.service.impl.spedfiscal.versao012;

import selverio.service.impl.spedfiscal.versao014.SpedWritter014;

/**
 * Writer of layout 012. Its registers (block K down to K302 included) are those the layout 014
 * writer produces, and the writer takes the layout code it prints in register 0000 from the
 * SpedFiscal record, so layout 012 files are written by it.
 */
public class SpedWritter012 extends SpedWritter014 {
}
