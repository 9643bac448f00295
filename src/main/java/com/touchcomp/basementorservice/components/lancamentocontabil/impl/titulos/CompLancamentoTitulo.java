package com.touchcomp.basementorservice.components.lancamentocontabil.impl.titulos;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.touchcomp.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;
import java.util.Date;
import org.hibernate.query.Query;
import org.springframework.stereotype.Component;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;

/**
 * Additional accounting batches of a title (Titulo.loteAdLancamentos).
 */
@Component
public class CompLancamentoTitulo extends CompLancamentoBase {

    /**
     * Batch that moves the title's value from pcDeb to pcCred, dated on the title's competence
     * (or issue) date, tagged with the given origin. The title's existing additional batch is
     * reused.
     */
    public LoteContabil gerarLancContabilAdicionalTransfTitulo(Titulo titulo, String historico, PlanoConta pcCred, PlanoConta pcDeb,
            ConstEnumOrigemLoteContabil origem) {
        // Gets the title's current additional batch, or null when there is none. This method does
        // not set the result back on the title, so the caller assigns it.
        LoteContabil lote = Context.get(SCompCriacaoLoteContabilImpl.class).criaRecriaLoteContabil(titulo.getLoteAdLancamentos(),
                getData(titulo), titulo.getEmpresa(), origem);
        // The entry takes the batch date, so it follows getData.
        Lancamento l = newLancamento(lote, titulo.getEmpresa());
        l.setPlanoContaCred(pcCred);
        l.setPlanoContaDeb(pcDeb);
        l.setValor(titulo.getValor());
        l.setHistorico(historico);
        lote.getLancamentos().add(l);
        return lote;
    }

    /**
     * Batch for a title moved from the person's account (as client for receivables, as supplier
     * for payables) to the title's own account: receivables debit the title's account and credit
     * the person's; payables the opposite.
     */
    public LoteContabil gerarLancContabilAdicionalTransfTitulo(Titulo titulo, String historico, Pessoa pessoa) {
        // Only pagRec 1 is a receivable. Null or any other value is handled as a payable.
        boolean receber = titulo.getPagRec() != null && titulo.getPagRec().shortValue() == 1;
        // Null when the person is null or has no Cliente/Fornecedor row. The entry is then built
        // with a null account.
        PlanoConta pcPessoa = findPlanoContaPessoa(pessoa, receber);
        PlanoConta pcTitulo = titulo.getPlanoConta();
        if (receber) {
            // Receivable: the credit goes to the person's account and the debit to the title's.
            // The payable call below swaps the two.
            return gerarLancContabilAdicionalTransfTitulo(titulo, historico, pcPessoa, pcTitulo, ConstEnumOrigemLoteContabil.TITULO);
        }
        return gerarLancContabilAdicionalTransfTitulo(titulo, historico, pcTitulo, pcPessoa, ConstEnumOrigemLoteContabil.TITULO);
    }

    /**
     * After a title is changed, its additional batch is rebuilt with the same accounts for the
     * title's current value and date, with the given history. A title without an additional batch
     * keeps none.
     */
    public LoteContabil gerarLancContabilAdicionalDocFinanceiro(Titulo titulo, String historico) {
        LoteContabil lote = titulo.getLoteAdLancamentos();
        if (lote == null || lote.getLancamentos() == null || lote.getLancamentos().isEmpty()) {
            // Returned untouched: null, or a batch with no entries.
            return lote;
        }
        // Only the first entry's accounts and history are read.
        Lancamento anterior = lote.getLancamentos().get(0);
        PlanoConta pcCred = anterior.getPlanoContaCred();
        PlanoConta pcDeb = anterior.getPlanoContaDeb();
        // A null history keeps the previous entry's text.
        String hist = historico != null ? historico : anterior.getHistorico();
        return gerarLancContabilAdicionalTransfTitulo(titulo, hist, pcCred, pcDeb, ConstEnumOrigemLoteContabil.TITULO);
    }

    private PlanoConta findPlanoContaPessoa(Pessoa pessoa, boolean cliente) {
        if (pessoa == null) {
            return null;
        }
        String hql = cliente ? "select c.planoConta from Cliente c where c.pessoa = :pessoa"
                : "select f.planoConta from Fornecedor f where f.pessoa = :pessoa";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setParameter("pessoa", pessoa);
        // Limits the query to one row, so a person with several Cliente/Fornecedor rows gives one
        // account and uniqueResult does not throw. Which row wins is not ordered. No row gives
        // null.
        q.setMaxResults(1);
        return (PlanoConta) q.uniqueResult();
    }

    /**
     * Uses the competence date, else the issue date, else the current time.
     */
    private static Date getData(Titulo titulo) {
        if (titulo.getDataCompetencia() != null) {
            return titulo.getDataCompetencia();
        }
        return titulo.getDataEmissao() != null ? titulo.getDataEmissao() : new Date();
    }
}
