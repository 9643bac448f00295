/*
 * Builds the accounting lot for a CT-e. The CT-e's billing lot is created or recreated through
 * HelperLoteContabil, then up to four entries are appended: one for the service value and one each
 * for the ICMS, PIS and COFINS amounts. Entries are produced only when the fiscal model's
 * accounting option is 1. gerarLancamentos returns null instead of a lot that ends up with no
 * entries.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.Cte;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.PlanoConta;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.touchcomp.basementorservice.helpers.impl.lotecontabil.HelperLoteContabil;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.Context;

import java.util.List;

public class UtilLancamentoCte {

    /**
     * Both collaborators are fetched through Context.get when the instance is constructed.
     */
    private final SCompPlanoConta scPlanoConta = Context.get(SCompPlanoConta.class);
    private final HelperLoteContabil helperLote = Context.get(HelperLoteContabil.class);

    public LoteContabil gerarLancamentos(Cte vo, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        LoteContabil lote = contabilizarCte(vo, opcoes);
        // A null or empty entry list yields null, so callers must read null as nothing to post.
        // The recreated lot is not handed back in that case.
        if (lote.getLancamentos() == null || lote.getLancamentos().isEmpty()) {
            return null;
        }
        return lote;
    }

    private LoteContabil contabilizarCte(Cte vo, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        // The lot is dated with the emission date and tagged with origin CTE. Passing the existing
        // billing lot lets the helper work from it instead of starting blank.
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLoteContabilFat(), vo.getDataEmissao(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.CTE);
        lote.setLancamentos(getLancamentosCte(vo, lote, opcoes));
        return lote;
    }

    private List<Lancamento> getLancamentosCte(Cte vo, LoteContabil lote, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        // The raw list is taken from the lot itself, so new entries are appended to whatever the
        // helper left there, and that same list is returned.
        List lancamentos = lote.getLancamentos();
        // No fiscal model, or an accounting option other than 1, returns the lot's list untouched.
        if (vo.getModeloFiscalCte() == null || vo.getModeloFiscalCte().getOpcaoContabilizacao() != (short) 1) {
            return lancamentos;
        }

        double vlrPis = vo.getCteVlrImpostos().getVrPis();
        double vlrCofins = vo.getCteVlrImpostos().getVrCofins();
        double vlrIcms = vo.getCteVlrImpostos().getVrIcms();
        double vlrPrestacao = vo.getCteVlrImpostos().getVrPrestacao();

        //Prestacao Servico
        if (vlrPrestacao > 0 && vo.getTipoOperacaoFrete() != null) {
            Lancamento lancamento = CompLancamentoBase.newLancamento(lote, vo.getEmpresa());
            lancamento.setPlanoContaCred(vo.getTipoOperacaoFrete().getPlanoConta());
            // With titles present, the debit goes to the account resolved for the tomador's
            // client. Without titles, it goes to the fiscal model's debtor account.
            if (vo.getTitulos() != null && !vo.getTitulos().isEmpty()) {
                PlanoConta pc = scPlanoConta.getPlanoConta(vo.getClienteTomador().getCliente(), opcoes);
                lancamento.setPlanoContaDeb(pc);
            } else {
                lancamento.setPlanoContaDeb(vo.getModeloFiscalCte().getPlanoContaDevedora());
            }
            lancamento.setValor(vo.getCteVlrImpostos().getVrPrestacao());
            lancamento.setHistorico("Vr. referente ao Cte nr. " + vo.getNumero() + ".");
            lancamentos.add(lancamento);
        }

        //IMPOSTOS
        if (vlrIcms > 0) {
            Lancamento lancamento = CompLancamentoBase.newLancamento(lote, vo.getEmpresa());
            lancamento.setPlanoContaCred(vo.getModeloFiscalCte().getPlanoContaIcmsCredor());
            lancamento.setPlanoContaDeb(vo.getModeloFiscalCte().getPlanoContaIcmsDevedor());
            lancamento.setValor(vlrIcms);
            lancamento.setHistorico("Vr Icms referente ao Cte nr. " + vo.getNumero() + ".");
            lancamentos.add(lancamento);
        }

        if (vlrPis > 0) {
            Lancamento lancamento = CompLancamentoBase.newLancamento(lote, vo.getEmpresa());
            lancamento.setPlanoContaCred(vo.getModeloFiscalCte().getPlanoContaPisCredor());
            lancamento.setPlanoContaDeb(vo.getModeloFiscalCte().getPlanoContaPisDevedor());
            lancamento.setValor(vlrPis);
            lancamento.setHistorico("Vr Pis referente ao Cte nr. " + vo.getNumero() + ".");
            lancamentos.add(lancamento);
        }

        if (vlrCofins > 0) {
            Lancamento lancamento = CompLancamentoBase.newLancamento(lote, vo.getEmpresa());
            lancamento.setPlanoContaCred(vo.getModeloFiscalCte().getPlanoContaCofinsCredor());
            lancamento.setPlanoContaDeb(vo.getModeloFiscalCte().getPlanoContaCofinsDevedor());
            lancamento.setValor(vlrCofins);
            lancamento.setHistorico("Vr Cofins referente ao Cte nr. " + vo.getNumero() + ".");
            lancamentos.add(lancamento);
        }

        return lancamentos;
    }

}
