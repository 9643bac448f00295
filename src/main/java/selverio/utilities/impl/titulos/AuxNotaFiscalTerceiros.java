/*
 * Generates the payable titles for a supplier invoice by changing the note's payment lines in
 * place. criarTitulos totals the items flagged for financial generation and adds a default payment
 * line when none exists. It resolves the payment method from the note, then the payment condition,
 * then the financial options, and divides the total across the lines. Each line whose method
 * generates titles gets installments from AuxTitulos. Withheld-tax titles, managerial entries and,
 * for methods that move titles to another person, an extra accounting batch follow in that order.
 * validarValoresTitulos compares the stored titles with the item total and throws when the gap
 * exceeds the configured tolerance.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.geracaotitulosimpostosretidos.EnumConstGeracaoTitulosImpostosRetidos;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.touchcomp.basementor.constants.enums.titulo.EnumConstGerarDocFinanceiro;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InfPagamentoNfTerceiros;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import selverio.exceptions.ExceptionValidation;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.titulos.model.InfPagNF;

class AuxNotaFiscalTerceiros {

    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    public void criarTitulos(NotaFiscalTerceiros vo, OpcoesFinanceiras op, EmpresaContabilidade cont, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        InfPagNF inf = getValorTotalItemNFTerceiros(vo.getItemNotaTerceiros());
        // A zero total, e.g. when no item is flagged for financial generation, returns before any
        // payment line is created or changed.
        if (inf.getValorTotal() == 0) {
            return;
        }
        if (vo.getInfPagamentoNfTerceiros().isEmpty()) {
            // The default line carries only the resolved payment method and the back-reference;
            // its value is filled in by determinarValorInfPagamento.
            vo.getInfPagamentoNfTerceiros().add(criarInfPagamentoPadrao(vo, op));
        }
        // With exactly one line, the resolved method replaces whatever method the line had, unless
        // it resolves to null; the NF-e payment type is copied only when the line has none.
        if (vo.getInfPagamentoNfTerceiros().size() == 1) {
            MeioPagamento m = getMeioPagamento(vo, op);
            if (m != null) {
                vo.getInfPagamentoNfTerceiros().get(0).setMeioPagamento(m);
                if (vo.getInfPagamentoNfTerceiros().get(0).getTipoPagamentoNFe() == null) {
                    vo.getInfPagamentoNfTerceiros().get(0).setTipoPagamentoNFe(m.getTipoPagamentoNFe());
                }
            }
        }
        // Every line must have a method before any title is built, so a failure leaves no partial
        // titles.
        for (InfPagamentoNfTerceiros infPag : vo.getInfPagamentoNfTerceiros()) {
            if (infPag.getMeioPagamento() == null) {
                throw new ExceptionGeracaoTitulos("Primeiro informe o Meio de Pagamento no cadastro de Condicoes de Pagamento, ou na propria Nota Fiscal ou em Opcoes Financeiras!");
            }
        }
        // Must run before the loop, which reads each line's value as the amount to split into
        // installments.
        determinarValorInfPagamento(vo, inf);
        List<Titulo> titulosAll = new ArrayList<>();
        for (InfPagamentoNfTerceiros infPagamento : vo.getInfPagamentoNfTerceiros()) {
            // Lines whose method does not generate titles lose any titles they held and add
            // nothing to titulosAll.
            if (infPagamento.getMeioPagamento() == null ||
                    !Objects.equals(infPagamento.getMeioPagamento().getGerarFinanceiro(),
                    EnumConstGerarDocFinanceiro.GERAR_TITULOS.value)) {
                infPagamento.getTitulos().clear();
                continue;
            }
            Double valorPagamento = infPagamento.getValor();
            List<Titulo> titulos = new ArrayList<>();
            Pessoa pessoa = vo.getUnidadeFatFornecedor().getFornecedor().getPessoa();
            SCompPlanoConta compPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);
            PlanoConta pc = compPlanoConta.getPlanoConta(vo.getUnidadeFatFornecedor().getFornecedor(), vo.getEmpresa() );
            short tipoPessoa = EnumConstPessoa.FORNECEDOR.getEnumId();
            short tipoTitulo = 0;

            String obs = "NFT: " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome();

            // When the method transfers titles, the method's person and chart account replace the
            // supplier's; atualizarTitulosPorMeioPagamento later adds the matching transfer batch.
            if (infPagamento.getMeioPagamento() != null && infPagamento.getMeioPagamento().getAlterarPessoaTitulo().equals((short) 1)) {
                pessoa = infPagamento.getMeioPagamento().getPessoa();
                pc = infPagamento.getMeioPagamento().getPlanoConta();
            }

            // A null payment condition takes the non-mutant path and is passed to it as null.
            if (vo.getCondicoesPagamento() != null && vo.getCondicoesPagamento().getCondMutante() != null && vo.getCondicoesPagamento().getCondMutante() == 1) {
                titulos = new AuxTitulos()
                        .getTitulosMutanteInternal(vo.getCondicoesPagamento(), pessoa, valorPagamento,
                                pc, 0.00, vo.getParcelas(), tipoPessoa, tipoTitulo, (short) 1, vo.getDataEmissao(), obs,
                                vo.getDataEmissao(), vo.getDataCompetencia(), vo.getDataCadastro(), vo.getDataCompetencia(), vo.getEmpresa(), op,
                                infPagamento.getMeioPagamento(), vo.getClassificacaoPessoas());
            } else {
                titulos = new AuxTitulos()
                        .getTitulosNaoMutanteInternal(vo.getCondicoesPagamento(), pessoa, valorPagamento,
                                pc, 0.00, tipoPessoa, tipoTitulo, (short) 1, vo.getDataEmissao(), obs,
                                vo.getDataEmissao(), vo.getDataCompetencia(), vo.getDataCadastro(), vo.getDataCompetencia(), vo.getEmpresa(), op,
                                infPagamento.getMeioPagamento(), vo.getClassificacaoPessoas());
            }

            // Back-reference from each title to the payment line that produced it.
            for (Titulo t : titulos) {
                t.setInfPagamentoNfTerceiros(infPagamento);
            }
            infPagamento.setTitulos(titulos);
            titulosAll.addAll(titulos);
        }

        // Withheld taxes are computed only against the first line and from the item total, not
        // from that line's value.
        InfPagamentoNfTerceiros infPag = vo.getInfPagamentoNfTerceiros().get(0);

        new AuxTitulosRetidos().calcularTitulosRetidos(infPag, vo, inf.getValorTotal(), op, cont, opcoesContabeis);

        // Managerial entries are built once from all items against the titles of every line
        // together.
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo.getItemNotaTerceiros(), titulosAll, op.getEmpresa());

        // Runs last because it reads the titles stored on each line above.
        atualizarTitulosPorMeioPagamento(vo, opcoesContabeis);
    }

    /**
     * Sums only items whose gerarFinanceiro is 1; besides the total it collects discount, ICMS-ST,
     * returned ICMS-ST and waived ICMS, but the methods here read only the total.
     */
    private InfPagNF getValorTotalItemNFTerceiros(List<ItemNotaTerceiros> itens) {
        Double valor = 0.00;
        Double valorDesconto = 0.00;
        Double valorIcmsSt = 0.00;
        Double valorIcmsStDev = 0.00;
        Double valorIcmsDisp = 0.00;
        for (Object o : itens) {
            ItemNotaTerceiros i = (ItemNotaTerceiros) o;
            if (i.getGerarFinanceiro() == 1) {
                valor = valor + i.getItemNotaLivroFiscal().getValorTotal();
                valorDesconto = valorDesconto + i.getValorDesconto();
                if (i.getItemNotaLivroFiscal().getVrDevICMSST() != null) {
                    valorIcmsStDev = valorIcmsStDev + i.getItemNotaLivroFiscal().getVrDevICMSST();
                }
                if ((i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto() != null)
                        && (i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1))) {
                    valorIcmsDisp = valorIcmsDisp + i.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                }

                // The fallback fires while the running total is still zero, not per item; e.g. a
                // first item with a fiscal-book total of 0, product 50 and service 10 sets valor
                // to 60.
                if (valor == 0) {
                    valor = i.getVrProduto() + i.getVrServico();
                }
                // ICMS-ST is summed only when the customer-ST flag is set and differs from 1.
                if (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null
                        && i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1) {
                    valorIcmsSt = valorIcmsSt + i.getItemNotaLivroFiscal().getVrIcmsSt();
                }
            }
        }

        InfPagNF i = new InfPagNF();
        i.setValorTotal(valor);
        i.setValorIcmsST(valorIcmsSt);
        i.setValorIcmsSTDev(valorIcmsStDev);
        i.setValorDesconto(valorDesconto);
        i.setValorIcmsDispensado(valorIcmsDisp);
        return i;
    }

    void validarValoresTitulos(NotaFiscalTerceiros vo, OpcoesCompraSuprimentos opcoesCompra, OpcoesContabeis opcoesContabeis) throws ExceptionValidation {
        InfPagNF inf = getValorTotalItemNFTerceiros(vo.getItemNotaTerceiros());
        Double valorTotalNota = inf.getValorTotal();
        Double valorTitulos = 0.00;

        // A note with no payment lines skips the check entirely.
        if (vo.getInfPagamentoNfTerceiros() != null && !vo.getInfPagamentoNfTerceiros().isEmpty()) {
            for (InfPagamentoNfTerceiros i : vo.getInfPagamentoNfTerceiros()) {
                for (Titulo t : i.getTitulos()) {
                    // Embedded fine, interest and bank charges are removed so only the principal
                    // is compared with the note total.
                    valorTitulos = valorTitulos + (t.getValor() - t.getValorMultaEmbutida()
                            - t.getValorJurosEmbutido() - t.getValorDespesaBancariaEmbutida());
                }
            }

            BigDecimal bd = new BigDecimal(valorTitulos);
            // Mode 5 is BigDecimal's half-down rounding; both totals are cut to 2 places before
            // the comparison.
            bd = bd.setScale(2, 5);
            valorTitulos = bd.doubleValue();
            bd = new BigDecimal(valorTotalNota);
            bd = bd.setScale(2, 5);
            valorTotalNota = bd.doubleValue();
            // Withheld taxes are added back for the manual and Reinf modes only; any other mode
            // adds nothing.
            if (opcoesContabeis != null) {
                if (ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(), EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_MANUAL.getValue())) {
                    valorTitulos = valorTitulos + CoreUtilityFactory.getUtilityTitulos().getTotalImpostosRetidosNFTerceiros(vo);
                } else if (ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(), EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())){
                    valorTitulos = valorTitulos + CoreUtilityFactory.getUtilityTitulos().getTotalImpostosRetidosNFTerceirosReinf(vo);
                }
            }

            Double diferenca = valorTitulos - valorTotalNota;
            diferenca = ContatoFormatUtil.arrredondarNumero(diferenca, 2);
            // The tolerance applies in both directions; with 0.05, titles of 100.03 against 100.00
            // pass, while 100.10 throws.
            if ((diferenca > opcoesCompra.getValorMinBloqTit()) || (diferenca < -opcoesCompra.getValorMinBloqTit())) {
                throw new ExceptionValidation("Existe uma diferenca entre o valor total da nota e dos titulos. "
                        + ContatoFormatUtil.formataNumero(diferenca, 2));
            }
        }
    }

    private InfPagamentoNfTerceiros criarInfPagamentoPadrao(NotaFiscalTerceiros vo, OpcoesFinanceiras op) {
        InfPagamentoNfTerceiros i = new InfPagamentoNfTerceiros();
        i.setMeioPagamento(getMeioPagamento(vo, op));
        i.setNotaFiscalTerceiros(vo);
        return i;
    }

    // reparte o valor restante entre os pagamentos sem valor ou o soma aos ja informados
    private void determinarValorInfPagamento(NotaFiscalTerceiros vo, InfPagNF i) {
        // Example: total 1000 with lines [300, 0, 0] leaves 700 for two empty lines, 350 each;
        // lines [600, 500] leave -100, giving 550 and 450.
        Double valorTotal = i.getValorTotal();
        int cont = vo.getInfPagamentoNfTerceiros().size();
        int contValorMaiorZero = 0;
        double somaValorMaiorZero = 0.0;
        for (InfPagamentoNfTerceiros pag : vo.getInfPagamentoNfTerceiros()) {
            if (pag.getValor() > 0.0) {
                somaValorMaiorZero += pag.getValor();
                contValorMaiorZero++;
            }
        }
        valorTotal = valorTotal - somaValorMaiorZero;
        // When every line already has a value, the remaining amount, which may be negative, is
        // shared equally among them.
        cont = cont - contValorMaiorZero;
        for (InfPagamentoNfTerceiros pag : vo.getInfPagamentoNfTerceiros()) {
            // While any empty line remains, the lines that already have a value keep it unchanged.
            if ((pag.getValor() == 0.0) && (cont > 0)) {
                pag.setValor(valorTotal / cont);
            }
            if ((pag.getValor() > 0) && (cont == 0)) {
                pag.setValor(pag.getValor() + valorTotal / contValorMaiorZero);
            }
        }
    }

    private void atualizarTitulosPorMeioPagamento(NotaFiscalTerceiros vo, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        for (InfPagamentoNfTerceiros i : vo.getInfPagamentoNfTerceiros()) {
            // Only methods with the transfer-person flag set to 1 get the extra batch.
            if (i.getMeioPagamento() == null || !i.getMeioPagamento().getAlterarPessoaTitulo().equals((short) 1)) {
                continue;
            }
            for (Titulo t : i.getTitulos()) {
                // Replaces any additional batch the title already had.
                t.setLoteAdLancamentos(getLoteAdicionalContabil(vo, t, i.getMeioPagamento(), opcoesContabeis));
            }
        }
    }

    private LoteContabil getLoteAdicionalContabil(NotaFiscalTerceiros vo, Titulo t, MeioPagamento meioPagamento, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        String historico = "Lancamento gerado pela transferencia de titulos do fornecedor: " + vo.getUnidadeFatFornecedor() + " para a conta do Meio de Pagamento: " + meioPagamento.getDescricao();
        // The batch is built for the title with the supplier unit's person as the other party.
        return Context.get(CompLancamentoTitulo.class).gerarLancContabilAdicionalTransfTitulo(t, historico, (vo.getUnidadeFatFornecedor().getPessoa()));
    }

    /**
     * Precedence is note, then payment condition, then financial options; the result is null only
     * when the options have no method either.
     */
    private MeioPagamento getMeioPagamento(NotaFiscalTerceiros vo, OpcoesFinanceiras op) {
        MeioPagamento m;
        if (vo.getMeioPagamento() != null) {
            m = vo.getMeioPagamento();
        } else if ((vo.getCondicoesPagamento() != null)
                && (vo.getCondicoesPagamento().getMeioPagamento() != null)) {
            m = vo.getCondicoesPagamento().getMeioPagamento();
        } else {
            m = op.getMeioPagamento();
        }
        return m;
    }

}
