/*
 * Builds the financial title for a travel advance and, later, the title that settles it at
 * closing, each carrying one managerial accounting entry. The first criarTitulos fills a
 * provisioned title with pagRec 0 and a debit entry, taking every date from the advance's emission
 * date. The second criarTitulos recomputes the title from the closing date and from the gap
 * between the advance and the closing total, and the sign of that gap chooses pagRec and whether
 * the entry is a credit or a debit. Both take the cost centre from the managerial options when it
 * is set there, otherwise from the advance. Interest, fine and discount rates come from the
 * financial options, overridden by a per-payment-method rate entry when one matches.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.AdiantamentoViagem;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AuxAdiantamentoViagem {

    /**
     * Reuses the given title or creates one. Calling it again therefore overwrites the fields of
     * the same object and replaces its managerial entry list with a fresh one-element list.
     */
    public Titulo criarTitulos(AdiantamentoViagem vo, Titulo t, OpcoesFinanceiras op, OpcoesGerenciais opcoesGerenciais) {
        if (t == null) {
            t = new Titulo();
        }
        t.setAdiantamentoViagem(vo);
        t.setPagRec((short) 0);
        // pagRec is set just above because the charging portfolio is looked up by it.
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
        t.setDataCadastro(new Date());
        t.setDataCompetencia(vo.getDataEmissao());
        // Competence, entry, issue, due and base due dates all take the advance's emission date,
        // so the title falls due on the day it is issued.
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setDataEmissao(vo.getDataEmissao());
        t.setDataVencimento(vo.getDataEmissao());
        t.setDataVencimentoBase(vo.getDataEmissao());
        t.setEmpresa(vo.getEmpresa());
        t.setNumParcTituloEstnota(Short.parseShort("1"));
        t.setObservacao("Adiantamento Viagem: " + vo.getObservacao());
        t.setPessoa(vo.getPessoa());
        t.setClassificacaoPessoa(op.getClassificacaoClientes());
        t.setPlanoConta(vo.getPlanoConta());
        t.setProvisao((short) 1);
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setValor(vo.getValorAdiantamento());
        t.setMeioPagamento(op.getMeioPagamento());
        List lista = new ArrayList();
        // The debit entry uses the title's own dates, provision flag and value. The managerial
        // options' cost centre wins over the advance's only when both the options and their cost
        // centre are present.
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null,
                t.getDataEmissao(),
                t.getDataVencimento(),
                EnumLancamentoCTBGerencial.DEBITO.getValue(),
                t.getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(),
                "Lanc. do Titulo referente a Adiantamento Viagem: " + t.getPessoa().getNome(),
                vo.getPlanoContaGerencial(),
                t.getProvisao(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                opcoesGerenciais != null && opcoesGerenciais.getCentroCustoAdiantViagem() != null ? opcoesGerenciais.getCentroCustoAdiantViagem() : vo.getCentroCusto(),
                t.getValor(),
                null);
        lista.add(l);
        t.setLancCtbGerencial(lista);
        return t;
    }

    public Titulo criarTitulos(Double valorTotalFechamento, AdiantamentoViagem vo, Titulo t, OpcoesFinanceiras op, OpcoesGerenciais opcoesGerenciais) {
        if (t == null) {
            t = new Titulo();
        }
        // Links the title to the advance's closing record, not to the advance itself as the first
        // overload does.
        t.setAdiantamentoViagemFechamento(vo.getFechamento());
        t.setDataCadastro(new Date());
        t.setDataCompetencia(vo.getDataFechamento());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setDataEmissao(vo.getDataFechamento());
        t.setDataVencimento(vo.getDataFechamento());
        t.setDataVencimentoBase(vo.getDataFechamento());
        t.setEmpresa(vo.getEmpresa());
        t.setNumParcTituloEstnota(Short.parseShort("1"));
        t.setObservacao("Fechamento Adiant. Viagem: " + vo.getObservacao());
        t.setPlanoConta(vo.getPlanoConta());
        t.setProvisao((short) 1);
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setMeioPagamento(op.getMeioPagamento());
        // A positive valor makes a pagRec 1 title with a credit entry and collection rates: an
        // advance of 500 against a closing total of 420 gives 80. A negative valor makes a pagRec
        // 0 title of the absolute amount with a debit entry: 500 against 650 gives a title of 150.
        // Zero keeps the title's current pagRec and records a zero value.
        Double valor = vo.getValorAdiantamento() - valorTotalFechamento;
        if (valor > 0) {
            t.setValor(valor);
            t.setPagRec((short) 1);
            t.setPessoa(vo.getPessoa());
            t.setCartCobrancaDestino(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobrancaDestino(vo.getPessoa(), null));
            // Rates are applied only here, after pagRec is set to 1, because
            // setarPercJurosMultaDesconto branches on it.
            setarPercJurosMultaDesconto(t, op);
        } else if (valor < 0) {
            t.setValor(Math.abs(valor));
            t.setPagRec((short) 0);
            t.setPessoa(vo.getPessoa());
        } else {
            t.setValor(valor);
            t.setPessoa(vo.getPessoa());
        }
        t.setClassificacaoPessoa(op.getClassificacaoClientes());
        // This portfolio lookup must follow the sign branch, since it depends on the pagRec chosen
        // there.
        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
        List lista = t.getLancCtbGerencial();
        // Clears the title's existing entry list in place, which drops any entry left by an
        // earlier call. The title must already hold a list.
        lista.clear();
        LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null,
                t.getDataEmissao(),
                t.getDataVencimento(),
                (valor > 0 ? EnumLancamentoCTBGerencial.CREDITO.getValue() : EnumLancamentoCTBGerencial.DEBITO.getValue()),
                t.getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(),
                "Lanc. do Titulo referente ao Fechamento do Adiantamento Viagem de: " + t.getPessoa().getNome(),
                vo.getPlanoContaGerencial(),
                t.getProvisao(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                opcoesGerenciais != null && opcoesGerenciais.getCentroCustoAdiantViagem() != null ? opcoesGerenciais.getCentroCustoAdiantViagem() : vo.getCentroCusto(),
                Math.abs(valor),
                null);
        lista.add(l);
        t.setLancCtbGerencial(lista);
        return t;
    }

    /**
     * When pagRec is 1, each of the three rates comes from the matching payment-method entry if
     * one exists, otherwise from the general options, and a null rate becomes 0. Any other pagRec
     * sets all four fields to zero.
     */
    private void setarPercJurosMultaDesconto(final Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();

            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                // A matching entry replaces all three rates, even the ones it leaves null; those
                // then fall to 0 below.
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }
            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                // Daily interest spreads the monthly rate over 30 days: a value of 300 at 3
                // percent a month gives 300*0.03/30 = 0.30 per day.
                t.setVrJurosDia(t.getValor() * (percJuros / 100) / 30);
            } else {
                t.setPercJurosMes(0.0);
                t.setVrJurosDia(0.0);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.0);
            }

            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.0);
            }

        } else {
            t.setPercMulta(0.0);
            t.setPercJurosMes(0.0);
            t.setVrJurosDia(0.0);
            t.setPercDescontoMes(0.0);
        }
    }

    /**
     * Returns the first rate entry whose payment method equals the given one. It returns null when
     * the method is null or when no entry matches.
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
