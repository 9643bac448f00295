/*
 * Builds an accounting lot of journal entries for a bank movement. gerarLancamentos calls
 * getLancamentosMovimentos and passes on the lot only when it holds entries. The builder first
 * skips movements that should not be posted. It then rebuilds the lot linked through the
 * movement's integration record, detaches it from the database session, and adds one main entry on
 * the value account. Each counterpart that has a plan account adds one more entry. Both helpers
 * are looked up in the shared Context when the instance is built.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.CentroResultadoContFin;
import selverio.model.vo.ContraPartMovimentoBancario;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MovimentoBancario;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

class UtilLancamentoMovBancario {

    /**
     * The lot helper creates or rebuilds lots, and the entry helper creates entries tied to a
     * given lot and company.
     */
    private final SCompCriacaoLoteContabilImpl helperLote
            = (SCompCriacaoLoteContabilImpl) Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento
            = (SCompCriacaoLancamentoImpl) Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * Gives null instead of an empty lot, so a caller either gets a lot with at least one entry or
     * nothing.
     */
    public LoteContabil gerarLancamentos(MovimentoBancario vo, CentroResultadoContFin centroResultadoContFin) {
        LoteContabil lote = getLancamentosMovimentos(vo, centroResultadoContFin);
        if (lote != null && lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }

    private LoteContabil getLancamentosMovimentos(MovimentoBancario vo, CentroResultadoContFin centroResultadoContFin) {
        // Movements grouped under settlement forms, or flagged not to be posted, stop here before
        // any lot is created or rebuilt.
        if (vo.getGrupoDeBaixaFormas() != null) {
            return null;
        }
        if (ToolMethods.isAffirmative(vo.getNaoContabilizarMov())) {
            return null;
        }
        List lancamentos = new ArrayList<>();
        LoteContabil lote = null;
        // The earlier lot is handed to the helper so it can be rebuilt; without an integration
        // record the helper gets null.
        if (vo.getIntegracaoMovBancarioMovimento() != null) {
            lote = vo.getIntegracaoMovBancarioMovimento().getLoteContabil();
        }
        lote = helperLote.criaRecriaLoteContabil(lote, vo.getDataLancamento(), vo.getEmpresa(),
                ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        // Evicting the lot detaches it from the session, so the entries added below are not
        // flushed with it automatically.
        CoreBdUtil.getInstance().getSession().evict(lote);
        Lancamento lancamento;
        // Entries are made only when the value account's flag is exactly 1; for any other value no
        // new entry is added, and the result depends on what the lot already holds.
        if (vo.getContaValor().getGerarLancamentoContabil() == 1) {
            lancamento = helperLancamento.newLancamento(lote, vo.getEmpresa());
            lancamento.setHistoricoPadrao(vo.getHistoricoPadrao());
            lancamento.setValor(vo.getValor());
            lancamento.setHistorico(vo.getHistorico());
            // A debCred of 0 credits the value account on the main entry, and any other value
            // debits it. Counterparts are handled the same way in both branches: a counterpart
            // debCred of 1 credits its account, anything else debits it, and the counterpart
            // supplies its own value and history.
            if (vo.getDebCred() == 0) {
                lancamento.setPlanoContaCred(vo.getContaValor().getPlanoConta());
                Lancamento lancamentoContra;
                for (Object objContta : vo.getContraPartMovimentoBancario()) {
                    ContraPartMovimentoBancario contra = (ContraPartMovimentoBancario) objContta;
                    // Counterparts with no plan account are skipped and produce no entry.
                    if (contra.getPlanoConta() != null) {
                        lancamentoContra = helperLancamento.newLancamento(lote, vo.getEmpresa());
                        if (contra.getDebCred().equals((short) 1)) {
                            lancamentoContra.setPlanoContaCred(contra.getPlanoConta());
                        } else {
                            lancamentoContra.setPlanoContaDeb(contra.getPlanoConta());
                        }
                        lancamentoContra.setHistoricoPadrao(contra.getHistoricoPadrao());
                        lancamentoContra.setValor(contra.getValor());
                        lancamentoContra.setHistorico(contra.getHistorico());
                        lancamentos.add(lancamentoContra);
                    }
                }
            } else {
                lancamento.setPlanoContaDeb(vo.getContaValor().getPlanoConta());
                Lancamento lancamentoContra;
                for (Object objContta : vo.getContraPartMovimentoBancario()) {
                    ContraPartMovimentoBancario contra = (ContraPartMovimentoBancario) objContta;
                    if (contra.getPlanoConta() != null) {
                        lancamentoContra = helperLancamento.newLancamento(lote, vo.getEmpresa());
                        if (contra.getDebCred().equals((short) 1)) {
                            lancamentoContra.setPlanoContaCred(contra.getPlanoConta());
                        } else {
                            lancamentoContra.setPlanoContaDeb(contra.getPlanoConta());
                        }
                        lancamentoContra.setHistoricoPadrao(contra.getHistoricoPadrao());
                        lancamentoContra.setValor(contra.getValor());
                        lancamentoContra.setHistorico(contra.getHistorico());
                        lancamentos.add(lancamentoContra);
                    }
                }
            }
            // The main entry is added after its counterparts, and only if one of its sides
            // received an account.
            if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null) {
                lancamentos.add(lancamento);
            }
        }
        // The new entries are appended to whatever entries the lot already holds, so the lot is
        // returned whenever the combined list is non-empty.
        lote.getLancamentos().addAll(lancamentos);
        if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }

}
