/*
 * Builds an accounting lot for a rental contract note. The lot holds one entry for the note's
 * total value, debited to the client's plan account and credited to the account set in the rental
 * options. gerarLancamentos wraps the private builder and returns the lot only when its entry list
 * is non-empty. The builder rebuilds the note's existing lot and detaches it from the session
 * before adding the entry.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.NotaContratoLocacao;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesLocacao;
import selverio.model.vo.PlanoConta;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;

public class UtilLancamentoNotaContratoLocacao {

    /**
     * The plan account service comes from the Spring application context, while the lot and entry
     * helpers come from Context.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    public LoteContabil gerarLancamentos(NotaContratoLocacao apuracaoLocacaoContrato, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoes) throws ExceptionService, ExceptionDatabase, ExceptionInvalidData {
        LoteContabil lote = getLancamentosMovimentos(apuracaoLocacaoContrato, opcoesLocacao, opcoes);
        if (lote != null) {
            if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
                return lote;
            }
        }
        return null;
    }

    private LoteContabil getLancamentosMovimentos(NotaContratoLocacao vo, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoes) throws ExceptionService, ExceptionDatabase, ExceptionInvalidData {
        // The note's current lot, if it has one, is rebuilt under the note's emission date and
        // company with the rental-note origin, then evicted so later edits are not flushed
        // automatically.
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLoteContabil(), vo.getDataEmissao(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.NOTA_CONTRATO_LOCACAO);
        CoreBdUtil.getInstance().getSession().evict(lote);

        Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getEmpresa());
        lancamento.setValor(vo.getValorTotal());
        // The history embeds the note number and the client's person name, so the billing unit,
        // its client and that client's person must all be present.
        lancamento.setHistorico("Lancamento gerado pela Nota de Locação nr. " + vo.getNumero() + " para o cliente " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome());
        lancamento.setPlanoContaCred(opcoesLocacao.getPlanoContaCred());

        // The debit account is resolved from the client and the company by the plan account
        // service.
        PlanoConta pc = scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());
        lancamento.setPlanoContaDeb(pc);

        lote.getLancamentos().add(lancamento);

        // The entry was just appended, so the lot is returned whenever its list reports data.
        if (ToolMethods.isWithData(lote.getLancamentos())) {
            return lote;
        }
        return null;
    }
}
