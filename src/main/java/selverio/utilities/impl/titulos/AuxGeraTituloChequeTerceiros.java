/*
 * Turns a third-party cheque that was returned uncompensated into a receivable title (pagRec 1)
 * and stores it back on the compensation record. The account plan is the compensation's own plan
 * when usarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos equals SIM. Otherwise it is taken
 * from the cheque's settlement groups. The cheque supplies the dates, value, person and
 * representative. The financial options supply the carteira, document type and payment method,
 * with a returned-cheque setting preferred and the general setting used as fallback. Each
 * generated title carries one debit managerial entry against the given pcGer and one
 * zero-commission representative line.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.CompensacaoChequeTerceiros;
import selverio.model.vo.Empresa;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class AuxGeraTituloChequeTerceiros {

    public void criarTituloDevolucaoCheque(CompensacaoChequeTerceiros vo, PlanoContaGerencial pcGer, Empresa emp, OpcoesFinanceiras opFinanceiros, OpcoesContabeis opContabeis) {
        // Reusing the compensation's existing title means a second run overwrites that title's
        // fields instead of attaching a new one.
        Titulo t = vo.getTitulo();
        if (t == null) {
            t = new Titulo();
        }

        PlanoConta pc = vo.getPlanoConta();
        // Any option value not equal to SIM replaces the compensation's plan with the one looked
        // up from the cheque's settlements.
        if (!ToolMethods.isEquals(opContabeis.getUsarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos(), EnumConstantsMentorSimNao.SIM.getValue())) {
            pc = getPlanoConta(vo);
        }

        t.setCompensacaoChequeTerceiros(vo);
        t.setPagRec((short) 1);
        t.setCarteiraCobranca(opFinanceiros.getCarteiraCobrancaChequeDev());
        t.setDataCadastro(new Date());
        t.setDataCompetencia(vo.getDataCompensacao());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setDataEmissao(vo.getDataCompensacao());
        t.setDataVencimento(vo.getCheque().getDataVencimento());
        t.setDataVencimentoBase(vo.getCheque().getDataVencimento());
        t.setEmpresa(emp);
        // The title is always a single instalment.
        t.setNumParcTituloEstnota(Short.parseShort("1"));
        t.setObservacao("Devolucao cheque nao compensado: " + vo.getCheque().getNumero());
        t.setPessoa(vo.getCheque().getPessoa());
        if (vo.getCheque().getClassificacaoPessoa() != null) {
            t.setClassificacaoPessoa(vo.getCheque().getClassificacaoPessoa());
        } else {
            t.setClassificacaoPessoa(opFinanceiros.getClassificacaoClientes());
        }
        t.setPlanoConta(pc);
        t.setProvisao((short) 1);
        if (opFinanceiros.getTipoDocFinanceiroChequeDev() != null) {
            t.setTipoDoc(opFinanceiros.getTipoDocFinanceiroChequeDev());
        } else {
            t.setTipoDoc(opFinanceiros.getTipoDocFinanceiro());
        }
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setValor(vo.getCheque().getValor());
        // The value must already be set here, because the daily interest is derived from it. The
        // rate lookup reads the title's payment method as it stands now, before the method is
        // assigned further down.
        setarPercJurosMultaDesconto(t, opFinanceiros);
        List lista = new ArrayList();
        // The entry is a debit of type competência for the full title value. It is dated from the
        // title's dataCadastro to its due date, uses the title's provisao flag, and the person's
        // name goes into its description.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, t.getDataCadastro(), t.getDataVencimento(),
                EnumLancamentoCTBGerencial.DEBITO.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(),
                "Devolucao cheque nao compensado: " + t.getPessoa().getNome(), pcGer, t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), null, t.getValor(), null);
        lista.add(l);
        // The cheque's representative is attached with a percentage and base of 0.00, so it earns
        // no commission from this title.
        TituloRepresentante tr = new TituloRepresentante();
        tr.setPercComissao(0.00);
        tr.setVrBCComissao(0.00);
        tr.setRepresentante(vo.getCheque().getRepresentante());
        tr.setTitulo(t);
        List aux = new ArrayList();
        aux.add(tr);
        t.setRepresentantes(aux);
        t.setLancCtbGerencial(lista);
        t.setCompensacaoChequeTerceiros(vo);
        // The returned-cheque payment method wins, and the general method is the fallback.
        if (opFinanceiros.getMeioPagamentoChequeDev() != null) {
            t.setMeioPagamento(opFinanceiros.getMeioPagamentoChequeDev());
        } else {
            t.setMeioPagamento(opFinanceiros.getMeioPagamento());
        }

        // Writing the title back is the only output; the method returns nothing.
        vo.setTitulo(t);

    }

    /**
     * The plan comes from the title of the first BaixaTitulo in the receiving settlement group, if
     * that group exists and has one. Failing that, it comes from the paying group. Failing both,
     * the compensation's own plan is used. An empty group falls through to the next source.
     */
    private PlanoConta getPlanoConta(CompensacaoChequeTerceiros vo) {
        if (vo.getCheque().getGrupoDeBaixaFormasRec() != null) {
            for (Iterator iterator = vo.getCheque().getGrupoDeBaixaFormasRec().getBaixaTitulo().iterator(); iterator.hasNext();) {
                BaixaTitulo baixaTitulo = (BaixaTitulo) iterator.next();
                return baixaTitulo.getTitulo().getPlanoConta();
            }
        }
        if (vo.getCheque().getGrupoDeBaixaFormasPag() != null) {
            for (Iterator iterator = vo.getCheque().getGrupoDeBaixaFormasPag().getBaixaTitulo().iterator(); iterator.hasNext();) {
                BaixaTitulo baixaTitulo = (BaixaTitulo) iterator.next();
                return baixaTitulo.getTitulo().getPlanoConta();
            }
        }
        return vo.getPlanoConta();
    }

    /**
     * Only receivables get rates; any other pagRec zeroes all four fields. The option percentages
     * are the defaults. A matching per-method rate replaces all three of them, so a null field in
     * that rate becomes 0.00 instead of falling back to the option value. Example: value 1000 and
     * 3% a month give vrJurosDia = 1000 × 0.03 / 30 = 1.0.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }
            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                t.setVrJurosDia((t.getValor() * (percJuros / 100)) / 30);
            } else {
                t.setPercJurosMes(0.00);
                t.setVrJurosDia(0.00);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.00);
            }
            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.00);
            }
        } else {
            t.setPercMulta(0.00);
            t.setPercJurosMes(0.00);
            t.setVrJurosDia(0.00);
            t.setPercDescontoMes(0.00);
        }
    }

    /**
     * Returns the first rate whose payment method equals the given one. A null payment method, or
     * no match, yields null, which keeps the option defaults.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }
}
