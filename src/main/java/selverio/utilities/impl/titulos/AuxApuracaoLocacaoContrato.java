/*
 * Generates the titles for one contract in a rental assessment, together with their managerial
 * entries and representative commission records. It first resolves the person, account plan and
 * person type from the contract's client or, failing that, from its borrower. AuxTitulos then
 * splits the net value into titles according to the payment condition. Managerial entries are
 * either spread across the contract's assets in proportion to their totals or posted wholly to the
 * contract's managerial account and cost centre, depending on the rental options. Finally each
 * title receives commission records from the contract's representatives.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.opcoeslocacao.EnumGerTituloApuracao;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ApuracaoLocacaoContrato;
import selverio.model.vo.ApuracaoLocacaoContratoBem;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesLocacao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.tools.ContatoFormatUtil;
import selverio.utilities.CoreUtilityFactory;

class AuxApuracaoLocacaoContrato {

    /**
     * Fetched from the application context when the object is built, so instances can only be
     * created once that context is available.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    public List criarTitulos(ApuracaoLocacaoContrato vo, OpcoesFinanceiras op, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        List<Titulo> titulos = new ArrayList<>();
        Pessoa pessoa = null;
        Short tipoPessoa = null;
        PlanoConta planoConta = null;
        String observacao = "";
        // A client takes priority over a borrower. A borrower without an active account plan, or a
        // contract with neither, aborts with ExceptionGeracaoTitulos before any title is built.
        if (vo.getContratoLocacao().getCliente() != null) {
            pessoa = vo.getContratoLocacao().getCliente().getPessoa();
            planoConta = scPlanoConta.getPlanoConta(vo.getContratoLocacao().getCliente(), vo.getContratoLocacao().getEmpresa());
            tipoPessoa = EnumConstPessoa.CLIENTE.getEnumId();
            observacao = "Apuracao Locacao: " + vo.getApuracaoLocacao().getIdentificador() + ", Contrato de Locacao nr: " + vo.getContratoLocacao().getNumeroContrato() + " do cliente: " + pessoa;
        } else if (vo.getContratoLocacao().getTomador() != null) {
            pessoa = vo.getContratoLocacao().getTomador().getPessoa();
            planoConta = scPlanoConta.getPlanoContaAtivo(pessoa, vo.getContratoLocacao().getEmpresa());
            if (planoConta == null) {
                throw new ExceptionGeracaoTitulos("Primeiro informe um Plano de Contas Cliente, no cadastro do Tomador/Prestador RPS informado no Contrato de Locação!");
            }
            tipoPessoa = EnumConstPessoa.TOMADOR_PRESTADOR_RPS.getEnumId();
            observacao = "Apuracao Locacao: " + vo.getApuracaoLocacao().getIdentificador() + ", Contrato de Locacao nr: " + vo.getContratoLocacao().getNumeroContrato() + " do tomador: " + pessoa;
        } else {
            throw new ExceptionGeracaoTitulos("Primeiro informe um Cliente ou Tomador no Contrato!");
        }
        Double valorLiquido = vo.getValorTotalLiquido();
        // When the assessment has no due date, the current date is used as the base due date.
        Date dataVencimento = vo.getApuracaoLocacao().getDataVencimento();

        // A null condMutante, or any value other than 1, goes to the non-mutant split. The mutant
        // split also takes the contract's installments and uses the assessment's company, while
        // the non-mutant split uses the contract's company.
        if (vo.getContratoLocacao().getCondicoesPagamento().getCondMutante() != null && vo.getContratoLocacao().getCondicoesPagamento().getCondMutante() == 1) {
            titulos = new AuxTitulos().getTitulosMutanteInternal(vo.getContratoLocacao().getCondicoesPagamento(), pessoa, valorLiquido, planoConta, null,
                    vo.getContratoLocacao().getParcelas(), tipoPessoa, (short) 1, (short) 1,
                    dataVencimento != null ? dataVencimento : new Date(),
                    observacao, new Date(), new Date(), new Date(), new Date(), vo.getApuracaoLocacao().getEmpresa(),
                    op, op.getMeioPagamento(), null);
        } else {
            titulos = new AuxTitulos().getTitulosNaoMutanteInternal(vo.getContratoLocacao().getCondicoesPagamento(), pessoa, valorLiquido, planoConta, null,
                    tipoPessoa, (short) 1, (short) 1,
                    dataVencimento != null ? dataVencimento : new Date(),
                    observacao, new Date(), new Date(), new Date(), new Date(), vo.getContratoLocacao().getEmpresa(),
                    op, op.getMeioPagamento(), null);
        }
        // Asset-based entries apply only when the options ask for the asset cost centre and the
        // contract has assets in this assessment; otherwise the else branch posts to the
        // contract's account.
        if (opcoesLocacao != null && opcoesLocacao.getTipoCentroCustoLancGerencial() != null
                && opcoesLocacao.getTipoCentroCustoLancGerencial().equals(EnumGerTituloApuracao.CENTRO_CUSTO_ATIVO.getValue())
                && vo.getApuracaoLocacaoContratoBem() != null && !vo.getApuracaoLocacaoContratoBem().isEmpty()) { //Centro de custo do Bem
            // When the asset list is empty or null, the contract's account and cost centre are
            // used instead, in the branch below.
            if (vo.getApuracaoLocacaoContratoBem() != null && !vo.getApuracaoLocacaoContratoBem().isEmpty()) {
                Double valorApurContratos = 0.0;
                for (ApuracaoLocacaoContratoBem a : vo.getApuracaoLocacaoContratoBem()) {
                    valorApurContratos += a.getValorTotal();
                }

                // perc scales asset totals to the net value: assets of 600 and 400 (sum 1000) with
                // a net of 900 give perc 90, rounded to four decimals.
                Double perc = ContatoFormatUtil.arrredondarNumero((valorLiquido * 100) / valorApurContratos, 4);

                for (Titulo t : titulos) {
                    // The running total restarts for each title because each title's entries must
                    // add up to that title's own value.
                    Double valorAcumLanc = 0.0;
                    t.setApuracaoLocacaoContrato(vo);
                    t.setTipoDoc(op.getTipoDocFinanceiro());
                    t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
                    int qtdeBens = vo.getApuracaoLocacaoContratoBem().size();
                    int qtdeAux = 0;
                    for (ApuracaoLocacaoContratoBem a : vo.getApuracaoLocacaoContratoBem()) {
                        qtdeAux++;
                        // Each asset's share of the net is divided evenly across the titles and
                        // rounded to two decimals. With perc 90 and two titles, the asset of 600
                        // yields 270 and the asset of 400 yields 180.
                        Double valor = ContatoFormatUtil.arrredondarNumero((a.getValorTotal() * perc / 100) / titulos.size(), 2);
                        //O ultimo bem absorve a diferenca de arredondamento em relacao ao valor do titulo
                        if (qtdeAux == qtdeBens) {
                            // With a title value of 450.01, diferenca is 450 - 450.01 = -0.01, so
                            // the last asset's entry becomes 180.01 and the entries add up exactly
                            // to the title value.
                            Double diferenca = (valor + valorAcumLanc) - t.getValor();
                            valor = valor - diferenca;
                        }
                        // Entries are appended to whatever the title already holds, whereas the
                        // contract branch below replaces the list.
                        t.getLancCtbGerencial().addAll(
                                CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(
                                        vo, t, valor,
                                        a.getContratoLocacaoBem().getAtivo().getContaGerencial(), a.getContratoLocacaoBem().getAtivo().getCentroCusto()
                                )
                        );
                        valorAcumLanc += valor;
                    }
                }
            }
        } else { //Centro de Custo do Tipo de Contrato de Locacao
            for (Titulo t : titulos) {
                t.setApuracaoLocacaoContrato(vo);
                t.setTipoDoc(op.getTipoDocFinanceiro());
                t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
                t.setLancCtbGerencial(
                        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(
                                vo, t, t.getValor(),
                                vo.getContratoLocacao().getPlanoContaGerencial(), vo.getContratoLocacao().getCentroCusto()
                        )
                );
            }
        }

        for (Titulo titulo : titulos) {
            List<TituloRepresentante> titulosRepresentantes = new ArrayList<>();
            // The commission base excludes manual events and is shared equally: a net of 900 with
            // 100 in manual events over two titles gives 400 per title. That amount is passed
            // along with the options' commission base percentage.
            Double valorContrato = vo.getValorTotalLiquido() - vo.getValorTotalEventosManuais();
            valorContrato = valorContrato / titulos.size();
            titulosRepresentantes.addAll(AuxTitulos.gerarTitulosRepresentante(vo.getContratoLocacao().getRepresentantesContrato(), titulo, valorContrato, opcoesLocacao.getPercBCComissaoRepresentante()));
            titulo.setRepresentantes(titulosRepresentantes);
        }

        return titulos;
    }

}
