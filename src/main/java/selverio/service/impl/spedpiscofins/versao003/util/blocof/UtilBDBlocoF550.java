package selverio.service.impl.spedpiscofins.versao003.util.blocof;

import selverio.model.vo.Empresa;

import java.util.Date;

import selverio.service.impl.spedpiscofins.versao003.model.blocof.BlocoF;

/**
 * F550 (cumulative regime, accrual basis) for layout 003, by company: the records are the same as
 * layout 006's for the company's CNPJ.
 */
public class UtilBDBlocoF550 {

    /**
     * emp, its pessoa and its complemento must all be non-null, or the call throws
     * NullPointerException. Only the F550 list of the layout 006 block is kept.
     */
    public BlocoF getRegistrosBlocoF550(Empresa emp, Date dataIn, Date dataFim) {
        BlocoF b = new BlocoF();
        b.setRegistrosF550(new selverio.service.impl.spedpiscofins.versao006.util.blocof.UtilBDBlocoF550()
                .getRegistrosBlocoF550(emp.getPessoa().getComplemento().getCnpj(), dataIn, dataFim).getRegistrosF550());
        return b;
    }
}
