package selverio.service.impl.lancamento;

import com.touchcomp.basementorservice.components.lancamentocontabil.CompLancamentoBase;

import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.ReducaoZ;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;

/**
 * The ledger entry of a fiscal printer's day closing (Redução Z): the day's net sales (gross
 * sales less ICMS cancellations and discounts, plus ICMS surcharges) debited to the closing's
 * cost account and credited to its revenue account.
 */
class UtilLancamentoReducaoZ {

    public List<Lancamento> gerarLancamentos(ReducaoZ reducaoZ, LoteContabil lote) throws ExceptionService {
        List<Lancamento> lancamentos = new ArrayList<>();
        // Missing amounts count as 0. Rounding comes before the test, so a net of 0.004 rounds to
        // 0.00 and posts nothing.
        double valor = ContatoFormatUtil.arrredondarNumero(valor(reducaoZ.getValorVendaBruta()) - valor(reducaoZ.getValorCancelamentoICMS())
                - valor(reducaoZ.getValorDescontoICMS()) + valor(reducaoZ.getValorAcrescimoICMS()), 2);
        if (valor <= 0) {
            return lancamentos;
        }
        // The accounts are checked only when there is something to post. A day with no net sales
        // passes without them.
        if (reducaoZ.getPlanoContaCustos() == null || reducaoZ.getPlanoContaReceitas() == null) {
            throw new ExceptionService("Informe os Planos de Contas de Custos e Receitas da Reducao Z nas Opcoes de Cupom Fiscal.");
        }
        Lancamento l = CompLancamentoBase.newLancamento(lote, reducaoZ.getEmpresa());
        l.setPlanoContaDeb(reducaoZ.getPlanoContaCustos());
        l.setPlanoContaCred(reducaoZ.getPlanoContaReceitas());
        l.setValor(valor);
        l.setHistorico("Vendas da Reducao Z nr. " + reducaoZ.getContadorCRZ() + " de " + DateUtil.dateToStr(reducaoZ.getDataEmissao()));
        lancamentos.add(l);
        return lancamentos;
    }

    private static double valor(Double v) {
        return v != null ? v : 0;
    }
}
