/*
 * Creates write-offs in three flavours that share one core. novaBaixaTitulos sets the title, value
 * and open balance. The interest variant then adds interest, fine and conditional discount for a
 * liquidation date. The CNAB variant rebuilds the accounts with the write-off options. Every
 * account choice goes through newContasBaixa, keyed on the financial settings (EmpresaFinanceiro)
 * and the title's direction. The helper created by build carries one write-off for get and
 * createAndSetContasBaixa, which looks up the financial settings in the current database session.
 */
package com.touchcomp.basementorservice.helpers.impl.baixatitulos;

import com.touchcomp.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import java.util.Date;
import org.hibernate.query.Query;
import org.springframework.stereotype.Component;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.ContasBaixa;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.OpcoesContabeisBaixaTitulos;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.Titulo;

/**
 * Builds title write-offs (BaixaTitulo) with the accounts they post to (ContasBaixa).
 * Receivable titles (pagRec 1) take the company's "1" accounts (received), payable titles the
 * "2" accounts (paid), the same pairing the write-off accounting falls back to.
 */
@Component
public class HelperBaixaTitulos {

    /**
     * Assigned only in build, on the new helper; any other instance keeps null. Call get and
     * createAndSetContasBaixa on the helper that build returns.
     */
    private BaixaTitulo baixa;

    /**
     * Returns a helper holding the given write-off.
     */
    public HelperBaixaTitulos build(BaixaTitulo baixa) {
        HelperBaixaTitulos helper = new HelperBaixaTitulos();
        helper.baixa = baixa;
        return helper;
    }

    public BaixaTitulo get() {
        return baixa;
    }

    /**
     * A write-off of the given value of the title, with its accounts set.
     */
    public BaixaTitulo novaBaixaTitulos(Titulo titulo, EnumConstTipoBaixaTitulos tipo, Double valor, EmpresaFinanceiro empresaFinanceiro,
            Empresa empresa, OpcoesGerenciais opGer) {
        BaixaTitulo b = new BaixaTitulo();
        b.setTitulo(titulo);
        // A null value becomes 0, and the open balance starts equal to the value.
        b.setValor(valor != null ? valor : 0d);
        b.setSaldoBaixa(valor != null ? valor : 0d);
        // Accounts come only from the title and the given financial settings; with null settings
        // only the title's account is set.
        b.setContasBaixa(newContasBaixa(titulo, empresaFinanceiro, null));
        return b;
    }

    /**
     * A write-off on the liquidation date: interest per day of delay from the interest start date
     * (or due date), the fine once the fine date (or due date) has passed, and the conditional
     * discount while the discount limit date has not passed.
     */
    public BaixaTitulo novaBaixaTitulosCalcValores(Titulo titulo, Date dataLiquidacao, EnumConstTipoBaixaTitulos tipo, Double valor,
            EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) {
        BaixaTitulo b = novaBaixaTitulos(titulo, tipo, valor, empresaFinanceiro, empresa, opGer);
        // Without a date or a title, the plain write-off is returned with no interest, fine or
        // discount.
        if (dataLiquidacao == null || titulo == null) {
            return b;
        }
        // A null value is treated as 0, so the fine then becomes 0.
        double base = valor != null ? valor : 0d;
        Date inicioJuros = titulo.getDataInicioJuros() != null ? titulo.getDataInicioJuros() : titulo.getDataVencimento();
        // after is strict, so paying at the very instant interest starts charges none. Example: 5
        // days at 0.50 per day gives 2.50.
        if (inicioJuros != null && dataLiquidacao.after(inicioJuros) && titulo.getVrJurosDia() != null) {
            long dias = diasEntre(inicioJuros, dataLiquidacao);
            b.setVrJuros(arredondar(titulo.getVrJurosDia() * dias));
        }
        Date dataMulta = titulo.getDataAplicacaoMulta() != null ? titulo.getDataAplicacaoMulta() : titulo.getDataVencimento();
        // The fine is a single percentage of the write-off value, not charged per day, e.g. 2% of
        // 1000.00 gives 20.00.
        if (dataMulta != null && dataLiquidacao.after(dataMulta) && titulo.getPercMulta() != null) {
            b.setVrMulta(arredondar(base * titulo.getPercMulta() / 100d));
        }
        // Payment on or before the limit date gets the full conditional discount, unrounded and
        // independent of the value paid.
        if (titulo.getDataLimiteDesconto() != null && !dataLiquidacao.after(titulo.getDataLimiteDesconto())
                && titulo.getVrDescontoCondicional() != null) {
            b.setVrDesconto(titulo.getVrDescontoCondicional());
        }
        return b;
    }

    /**
     * A write-off from a CNAB return: accounts as usual, with the management accounts and cost
     * centre of the write-off options where these set them.
     */
    public BaixaTitulo novaBaixaTitulosRetornoCNAB(Titulo titulo, OpcoesContabeisBaixaTitulos opcoes, EnumConstTipoBaixaTitulos tipo,
            Double valor, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) {
        BaixaTitulo b = novaBaixaTitulos(titulo, tipo, valor, empresaFinanceiro, empresa, opGer);
        // Replaces the accounts built by novaBaixaTitulos. In newContasBaixa the options only
        // override the cost centres of interest, discount and fine.
        b.setContasBaixa(newContasBaixa(titulo, empresaFinanceiro, opcoes));
        return b;
    }

    /**
     * Creates the accounts of the held write-off from the company's financial settings.
     */
    public BaixaTitulo createAndSetContasBaixa(Titulo titulo, EnumConstTipoBaixaTitulos tipo, Empresa empresa, OpcoesGerenciais opGer) {
        // The given company wins over the title's company; when no financial settings row exists,
        // the accounts carry only the title's account.
        EmpresaFinanceiro empFin = findEmpresaFinanceiro(empresa != null ? empresa : (titulo != null ? titulo.getEmpresa() : null));
        baixa.setContasBaixa(newContasBaixa(titulo, empFin, null));
        return baixa;
    }

    private ContasBaixa newContasBaixa(Titulo titulo, EmpresaFinanceiro e, OpcoesContabeisBaixaTitulos opcoes) {
        ContasBaixa c = new ContasBaixa();
        if (titulo != null) {
            c.setPlanoConta(titulo.getPlanoConta());
        }
        if (e == null) {
            return c;
        }
        // Only pagRec 1 selects the receivable side; null or any other value selects the payable
        // accounts.
        boolean receber = titulo != null && titulo.getPagRec() != null && titulo.getPagRec().shortValue() == 1;
        c.setPlanoContaJuros(receber ? e.getPlanoContaJuros1() : e.getPlanoContaJuros2());
        c.setPlanoContaDesc(receber ? e.getPlanoContaDesc1() : e.getPlanoContaDesc2());
        c.setPlanoContaAt(receber ? e.getPlanoContaAt1() : e.getPlanoContaAt2());
        c.setPlanoContaMulta(receber ? e.getPlanoContaMulta1() : e.getPlanoContaMulta2());
        c.setPlanoContaPis(receber ? e.getPlanoPis1() : e.getPlanoPis2());
        c.setPlanoContaCofins(receber ? e.getPlanoConfins1() : e.getPlanoConfins2());
        c.setPlanoContaContrSoc(receber ? e.getPlanoContrSoc1() : e.getPlanoContrSoc2());
        // Bank expense, IOF, notary and cost-centre fields are set the same way for both
        // directions, whatever the title's side.
        c.setPlanoContaDespBancRec(e.getPlanoContaDespBan1());
        c.setPlanoContaDespBancPag(e.getPlanoContaDespBan2());
        c.setPlanoContaGerencialJuros(receber ? e.getPlanoContaJuros1Gerencial() : e.getPlanoContaJuros2Gerencial());
        c.setPlanoContaGerencialDesc(receber ? e.getPlanoContaDesc1Gerencial() : e.getPlanoContaDesc2Gerencial());
        c.setPlanoContaGerencialAt(receber ? e.getPlanoContaAt1Gerencial() : e.getPlanoContaAt2Gerencial());
        c.setPlanoContaGerencialMulta(receber ? e.getPlanoContaMulta1Gerencial() : e.getPlanoContaMulta2Gerencial());
        c.setPlanoContaGerencialPis(receber ? e.getPlanoPis1Gerencial() : e.getPlanoPis2Gerencial());
        c.setPlanoContaGerencialCofins(receber ? e.getPlanoConfins1Gerencial() : e.getPlanoConfins2Gerencial());
        c.setPlanoContaGerencialContrSoc(receber ? e.getPlanoContrSoc1Gerencial() : e.getPlanoContrSoc2Gerencial());
        c.setPlanoContaGerencialDespBancRec(e.getPlanoContaDespBan1Gerencial());
        c.setPlanoContaGerencialDespBancPag(e.getPlanoContaDespBan2Gerencial());
        c.setPlanoContaJurosEmb(receber ? e.getPcJurosEmbutidoRec() : e.getPcJurosEmbutidoPag());
        c.setPlanoContaMultaEmb(receber ? e.getPcMultaEmbutidaRec() : e.getPcMultaEmbutidaPag());
        c.setPlanoContaDescontosEmb(receber ? e.getPcDescEmbutidoRec() : e.getPcDescEmbutidoPag());
        c.setPlanoContaAbatimento(receber ? e.getPcAbatimentosRecebidos() : e.getPcAbatimentosPagos());
        c.setPlanoContaGerencialAbatimento(receber ? e.getPlanoAbatimentoRecebimentoGerencial() : e.getPlanoAbatimentoPagamentoGerencial());
        c.setPlanoContaIofRec(e.getPcIOFRecebidos());
        c.setPlanoContaIofPag(e.getPcIOFPagos());
        c.setPlanoContaGerencialIofRec(e.getPlanoIOFRecebimentoGerencial());
        c.setPlanoContaGerencialIofPag(e.getPlanoIOFPagamentoGerencial());
        c.setPlanoContaAntecipacao(receber ? e.getPcAntecipacaoRec() : e.getPcAntecipacaoPag());
        c.setPlanoContaValorAdd(receber ? e.getPcVrAdicionalRecebido() : e.getPcVrAdicionalPago());
        c.setPlanoContaGerencialVrAdd(receber ? e.getPlanoGerencialVrAdicionalRecebido() : e.getPlanoGerencialVrAdicionalPago());
        c.setPlanoContaIR(receber ? e.getPlanoContaIRRec() : e.getPlanoContaIRPag());
        c.setPlanoContaGerencialIR(receber ? e.getPlanoGerencialIRRec() : e.getPlanoGerencialIRPag());
        c.setPlanoContaCartorio(e.getPlanoDespesaCartorio());
        c.setPlanoContaGerencialCartorio(e.getPlanoGerencialDespCartorio());
        // All three cost centres start with the company's liquidation cost centre and are
        // overridden together below when the options set one.
        c.setCentroCustoJuros(e.getCentroCustoLiquidacao());
        c.setCentroCustoDesc(e.getCentroCustoLiquidacao());
        c.setCentroCustoMulta(e.getCentroCustoLiquidacao());
        if (opcoes != null && opcoes.getCentroCustoLiquidacao() != null) {
            c.setCentroCustoJuros(opcoes.getCentroCustoLiquidacao());
            c.setCentroCustoDesc(opcoes.getCentroCustoLiquidacao());
            c.setCentroCustoMulta(opcoes.getCentroCustoLiquidacao());
        }
        return c;
    }

    private EmpresaFinanceiro findEmpresaFinanceiro(Empresa empresa) {
        if (empresa == null) {
            return null;
        }
        // Reads through the current CoreBdUtil session, so it needs an open session.
        // setMaxResults(1) keeps uniqueResult from throwing when a company has several rows; with
        // no ordering, which row comes back is not fixed.
        Query q = CoreBdUtil.getInstance().getSession().createQuery("from EmpresaFinanceiro e where e.empresa = :empresa");
        q.setParameter("empresa", empresa);
        q.setMaxResults(1);
        return (EmpresaFinanceiro) q.uniqueResult();
    }

    private static long diasEntre(Date inicio, Date fim) {
        // Counts whole 24-hour periods, rounded down and never negative, e.g. 36 hours gives 1
        // day; the time of day counts.
        return Math.max(0L, (fim.getTime() - inicio.getTime()) / 86400000L);
    }

    /**
     * Rounds to cents, with Math.round sending exact halves upward.
     */
    private static double arredondar(double valor) {
        return Math.round(valor * 100d) / 100d;
    }
}
