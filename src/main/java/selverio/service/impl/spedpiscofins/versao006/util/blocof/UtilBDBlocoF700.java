package selverio.service.impl.spedpiscofins.versao006.util.blocof;

import selverio.model.vo.SpedPisCofins;

import java.util.ArrayList;

import selverio.service.impl.spedpiscofins.versao006.model.blocof.BlocoF;

/**
 * F700 (other deductions) for layout 006. The deductions are kept on the SpedPisCofins of the
 * file's company, so they are listed only for the establishment with that company's CNPJ (layout
 * 003 builds the records).
 */
public class UtilBDBlocoF700 {

    public BlocoF getRegistrosBlocoF700(SpedPisCofins vo, String cnpjEmpresa) {
        BlocoF b = new BlocoF();
        // Other establishments get an empty list, not null. Incomplete company data counts as the
        // file's establishment.
        if (UtilBDBlocoF150.isEstabelecimentoDoArquivo(vo, cnpjEmpresa)) {
            b.setRegistrosF700(new selverio.service.impl.spedpiscofins.versao003.util.blocof.UtilBDBlocoF700()
                    .getRegistrosBlocoF700(vo).getRegistrosF700());
        } else {
            b.setRegistrosF700(new ArrayList<>());
        }
        return b;
    }
}
