/*
 * Builds the accounting lot for a freight-invoice billing when the transport accounting options
 * enable it. contabilizarCte creates the lot, and getLancamentosCte sums each Cte's receivable and
 * each Rps's service value per pair of debit and credit accounts, using ParamLancamento as a map
 * key. Each positive sum becomes one entry, followed by discount and surcharge entries. In the
 * summed entries the customer or service-taker account is debited and the configured invoice
 * account credited. gerarLancamentos returns the lot only when it holds entries.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.FaturaCte;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.OpcoesContTransp;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Rps;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UtilLancamentoFaturaCte {

    /**
     * Resolves the account of each Cte's customer and of each Rps's service taker.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * When the option is off, the invoice's existing lot is passed through unchanged, so it is
     * returned only if it already holds entries; otherwise null is returned.
     */
    public LoteContabil gerarLancamentos(FaturaCte vo, OpcoesContTransp opcoesContabeisTransp, Empresa empresa) throws  ExceptionInvalidData{
        LoteContabil lote = contabilizarCte(vo, opcoesContabeisTransp, empresa);
        if (lote != null && lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }

    private LoteContabil contabilizarCte(FaturaCte vo, OpcoesContTransp opcoesContabeisTransp, Empresa empresa) throws ExceptionInvalidData {
        LoteContabil lote = vo.getLoteContabil();
        // Only the value 1 creates or rebuilds the lot, dated on the billing's emission date and
        // for its company; any other value leaves the lot untouched.
        if (opcoesContabeisTransp.getOpcoesContTranspFatura().getContabilizarFatura().shortValue() == 1) {
            lote = helperLote.criaRecriaLoteContabil(lote, vo.getTipoOperacaoGeracaoFatur().getGeracaoFaturamento().getDataEmissao(), vo.getTipoOperacaoGeracaoFatur().getGeracaoFaturamento().getEmpresa(), ConstEnumOrigemLoteContabil.FATURA_CTE);
            lote.setLancamentos(getLancamentosCte(vo, lote, opcoesContabeisTransp, empresa));
        }
        return lote;
    }

    private List<Lancamento> getLancamentosCte(FaturaCte vo, LoteContabil lote, OpcoesContTransp opcoesContabeisTransp, Empresa empresa) throws ExceptionInvalidData {
        // Keys are ParamLancamento pairs and values are running Double totals, e.g. two Ctes for
        // the same customer with receivables of 100.0 and 50.0 become one key holding 150.0.
        HashMap v = new HashMap();
        List lancamentos = lote.getLancamentos();
        // After both loops cred holds the account of the last Cte or Rps visited (the last Rps if
        // there is any), and the discount and surcharge entries use that account; with no Cte and
        // no Rps it stays null.
        PlanoConta cred = null;

        for (Cte c : vo.getCte()) {
            ParamLancamento p = new ParamLancamento();
            cred = scPlanoConta.getPlanoConta(c.getClienteTomador().getCliente(), empresa);
            p.setContaDebito(cred);
            p.setContaCredito(opcoesContabeisTransp.getOpcoesContTranspFatura().getPlanoContaFatura());
            if (v.get(p) == null) {
                v.put(p, 0.0);
            }
            v.put(p, (Double) v.get(p) + c.getCteVlrImpostos().getVrReceber());
        }

        for (Rps c : vo.getRps()) {
            ParamLancamento p = new ParamLancamento();
            cred = scPlanoConta.getPlanoContaAtivo(c.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa(), empresa);
            p.setContaDebito(cred);
            p.setContaCredito(opcoesContabeisTransp.getOpcoesContTranspFatura().getPlanoContaFatura());
            if (v.get(p) == null) {
                v.put(p, 0.0);
            }
            v.put(p, (Double) v.get(p) + c.getValorServico());
        }

        Set keys = v.keySet();
        // HashMap iteration order is unspecified, so the order of these entries in the lot is not
        // tied to the order of the invoice's Cte and Rps.
        for (Object o : keys) {
            ParamLancamento pc = (ParamLancamento)o;
            Double vlr = (Double) v.get(o);

            if (vlr > 0.0) {
                Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getTipoOperacaoGeracaoFatur().getGeracaoFaturamento().getEmpresa());
                lancamento.setPlanoContaCred(pc.contaCredito);
                lancamento.setPlanoContaDeb(pc.contaDebito);
                lancamento.setHistorico(null);
                lancamento.setValor(vlr);
                lancamento.setHistorico("Vr. referente a geracao do faturamento nr. " + vo.getIdentificador() + ".");
                lancamentos.add(lancamento);
            }
        }

        // The discount entry credits cred and debits the discount account; the surcharge entry
        // debits cred and credits the surcharge account. Each is added only when its value is
        // positive.
        Lancamento desc = getLancamentoDesconto(vo, lote, cred, opcoesContabeisTransp);
        if (desc != null && desc.getValor() > 0) {
            lancamentos.add(desc);
        }
        Lancamento acres = getLancamentoAcrescimo(vo, lote, cred, opcoesContabeisTransp);
        if (acres != null && acres.getValor() > 0) {
            lancamentos.add(acres);
        }
        return lancamentos;
    }

    private Lancamento getLancamentoDesconto(FaturaCte vo, LoteContabil lote, PlanoConta cred, OpcoesContTransp opcoesContabeisTransp) {
        if (vo.getVlrDesconto() > 0) {
            Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getTipoOperacaoGeracaoFatur().getGeracaoFaturamento().getEmpresa());
            lancamento.setPlanoContaCred(cred);
            lancamento.setPlanoContaDeb(opcoesContabeisTransp.getOpcoesContTranspFatura().getPlanoContaDesconto());
            lancamento.setHistorico(null);
            lancamento.setValor(vo.getVlrDesconto());
            lancamento.setHistorico("Vr. de desconto referente a geracao do faturamento nr. " + vo.getIdentificador() + ".");
            return lancamento;
        }
        return null;
    }

    private Lancamento getLancamentoAcrescimo(FaturaCte vo, LoteContabil lote, PlanoConta cred, OpcoesContTransp opcoesContabeisTransp) {
        if (vo.getVlrAcrescimo() != null && vo.getVlrAcrescimo() > 0) {
            Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getTipoOperacaoGeracaoFatur().getGeracaoFaturamento().getEmpresa());
            lancamento.setPlanoContaDeb(cred);
            lancamento.setPlanoContaCred(opcoesContabeisTransp.getOpcoesContTranspFatura().getPlanoContaAcrescimo());
            lancamento.setHistorico(null);
            lancamento.setValor(vo.getVlrAcrescimo());
            lancamento.setHistorico("Vr. de acrescimo referente a geracao do faturamento nr. " + vo.getIdentificador() + ".");
            return lancamento;
        }
        return null;
    }

    /**
     * Groups totals by debit and credit account; both accounts must be set before the key is used
     * in the map, since equals and hashCode call methods on them and a null account throws
     * NullPointerException.
     */
    private class ParamLancamento {

        private PlanoConta contaDebito;
        private PlanoConta contaCredito;

        public PlanoConta getContaDebito() {
            return contaDebito;
        }

        public void setContaDebito(PlanoConta planoContaDebito) {
            this.contaDebito = planoContaDebito;
        }

        public PlanoConta getContaCredito() {
            return contaCredito;
        }

        public void setContaCredito(PlanoConta planoContaDebCredito) {
            this.contaCredito = planoContaDebCredito;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ParamLancamento)) {
                return false;
            }
            ParamLancamento p = (ParamLancamento) obj;
            return p.getContaCredito().equals(getContaCredito()) && p.getContaDebito().equals(getContaDebito());
        }

        @Override
        public int hashCode() {
            // Summing the two hash codes gives the same hash for a swapped pair, but equals still
            // tells them apart by comparing credit with credit and debit with debit.
            return this.contaCredito.hashCode() + this.contaDebito.hashCode();
        }
    }
}
