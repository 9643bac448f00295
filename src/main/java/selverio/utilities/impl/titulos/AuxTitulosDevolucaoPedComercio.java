/*
 * Builds one advance title, either receivable or payable, for a commercial order return and
 * attaches one managerial accounting entry to it; the title is returned and nothing is saved. The
 * person, account plan and classification come from the client on the billing unit of the invoice
 * generated by the return. The classification falls back to the financial options when it is
 * missing. Once the entry and payment method are set, setarPercJurosMultaDesconto fills in
 * interest, fine and discount. It takes them from the financial options, or from a rate row that
 * matches the payment method.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.DevolucaoPedComercio;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.utilities.CoreUtilityFactory;

public class AuxTitulosDevolucaoPedComercio {

    /**
     * These are resolved from the application context when the instance is created, so the context
     * must already be running before this class is instantiated.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);
    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * pagRec 1 picks the managerial plan and the credit wording for receipts; any other value
     * picks the payment side and the debit wording. It throws ExceptionGeracaoTitulos when the
     * advance account plan or the managerial plan is missing.
     */
    public Titulo criarTituloCreditoAntecipadoDevolucaoPedComercio(DevolucaoPedComercio vo, OpcoesFinanceiras op, EmpresaContabilidade empresaContabilidade, Short pagRec, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        Pessoa pessoa = null;
        PlanoConta pc = null;
        PlanoConta pcAntecipacao = null;
        PlanoContaGerencial planoContaGerencial = null;
        ClassificacaoClientes classificacaoClientes = null;
        // When the invoice is present, a client with no advance account plan stops generation
        // before any title is built, even though the title itself receives pc.
        if (vo.getNotaPropriaGerada() != null) {
            pessoa = vo.getNotaPropriaGerada().getUnidadeFatCliente().getCliente().getPessoa();
            pc = scPlanoConta.getPlanoConta(vo.getNotaPropriaGerada().getUnidadeFatCliente().getCliente(), vo.getEmpresa());
            pcAntecipacao = scPlanoConta.getPlanoContaAntecip(vo.getNotaPropriaGerada().getUnidadeFatCliente().getCliente(), vo.getEmpresa());
            classificacaoClientes = vo.getNotaPropriaGerada().getUnidadeFatCliente().getCliente().getClassificacaoClientes();
            if (pcAntecipacao == null) {
                throw new ExceptionGeracaoTitulos("Primeiro, cadastre o Plano de Contas de Antecipacao no cadastro de Cliente!");
            }
        }
        // The default classification from the financial options applies when there is no invoice
        // or the client has none.
        if (classificacaoClientes == null) {
            classificacaoClientes = op.getClassificacaoClientes();
        }
        short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();
        String obs = "";

        // pagRec is a boxed Short, so equals compares against a boxed short 1 by value.
        if (pagRec.equals((short) 1)) {
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenRecebimento();
            obs = "Titulo antecipado (credito) para a pessoa: " + pessoa.getNome() + " referente a uma devolucao de pedido comercio";
        } else {
            planoContaGerencial = empresaContabilidade.getPlanoDevGerenPagamento();
            obs = "Titulo antecipado (debito) para a pessoa: " + pessoa.getNome() + " referente a uma devolucao de pedido comercio";
        }

        // This is a single installment flagged as advance and as provision, with every embedded
        // charge set to zero, valued at the return's credit amount.
        Titulo t = new Titulo();
        t.setAntecipado((short) 1);
        t.setPagRec(pagRec);
        t.setProvisao((short) 1);
        t.setCarteiraCobranca(op.getCarteiraCobranca());
        t.setTipoDoc(op.getTipoDocFinanceiro());
        t.setObservacao(obs);
        t.setNumeroParcelas((short) 1);
        t.setValor(vo.getValorCredito());
        t.setValorMultaEmbutida(0.0);
        t.setValorJurosEmbutido(0.0);
        t.setDescontoFinanceiro(0.0);
        t.setValorAdicional(0.0);
        t.setNumParcTituloEstnota((short) 1);

        t.setPessoa(pessoa);

        t.setClassificacaoPessoa(classificacaoClientes);
        t.setTipoPessoa(tipoPessoa);
        t.setDataEmissao(new Date());

        // Every date is the current moment, so the due date equals the emission date; the
        // entry/exit date copies the competence date.
        t.setDataVencimento(new Date());
        t.setDataVencimentoBase(new Date());
        t.setDataCompetencia(new Date());
        t.setDataEntradaSaida(t.getDataCompetencia());
        t.setEmpresa(vo.getEmpresa());
        t.setDataCadastro(new Date());
        t.setPlanoConta(pc);

        // The managerial entry reads the title's value and due date, so those must be set first.
        // The payment method is set before the rate lookup because that lookup reads
        // t.getMeioPagamento().
        if (planoContaGerencial != null) {
            t.getLancCtbGerencial().add(CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentoGerencialDevolucaoPedComercio(t.getValor(), planoContaGerencial, null, vo, vo.getEmpresa(), t.getDataVencimento(), pessoa));
            t.setMeioPagamento(op.getMeioPagamento());
            setarPercJurosMultaDesconto(t, op);

        } else {
            throw new ExceptionGeracaoTitulos("Primeiro, cadastre o Plano de Contas Gerencial para Devolucao de Recebimento e Pagamento em Empresa Contabilidade!");
        }
        return t;
    }

    /**
     * Only receivables (pagRec 1) receive rates; every other value zeroes all four fields. Null
     * percentages become 0.0.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {

        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();

            // A matching rate row replaces all three percentages at once, including any that are
            // null in the row.
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }

            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                // Daily interest is the monthly rate spread over 30 days. For example, a value of
                // 1000 at 3% per month gives 1000 × 0.03 / 30 = 1.00 per day.
                t.setVrJurosDia(((t.getValor() * (percJuros / 100.00)) / 30.00));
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
     * The method returns the first rate row whose payment method equals the given one. A null
     * method or no match returns null, so the general options apply.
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
