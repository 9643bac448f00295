package selverio.service.impl.spedfiscal.versao013;

import selverio.service.impl.spedfiscal.versao014.SpedWritter014;

/**
 * Writer of layout 013. Its registers (block K down to K302 included) are those the layout 014
 * writer produces, and the writer takes the layout code it prints in register 0000 from the
 * SpedFiscal record, so layout 013 files are written by it.
 */
public class SpedWritter013 extends SpedWritter014 {
}
