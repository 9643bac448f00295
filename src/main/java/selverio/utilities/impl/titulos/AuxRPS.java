/*
 * Creates the financial titles for an RPS/NFSe service invoice when its gerarFinanceiro value is
 * 1, and otherwise returns an empty list. The title type and account plan follow the invoice's
 * entry/exit direction, and the payment means comes from a fallback chain. AuxTitulos creates the
 * installments, using the mutant or non-mutant variant by payment condition. Each title is then
 * linked to the RPS and given managerial accounting entries. These come from the service's
 * managerial plan and cost center, or are split across the contract's assets when the lease
 * options select the asset cost center and the RPS has a lease assessment with a contract.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.touchcomp.basementor.constants.enums.opcoeslocacao.EnumGerTituloApuracao;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ApuracaoLocacaoContratoBem;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesLocacao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Rps;
import selverio.model.vo.Titulo;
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

class AuxRPS {

    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    /**
     * A non-null dataVencimento replaces the emission date as the first due date passed to
     * AuxTitulos.
     */
    public List criarTitulos(Rps vo, OpcoesFinanceiras op, Date dataVencimento, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {

        List<Titulo> titulos = new ArrayList<Titulo>();
        if (vo.getGerarFinanceiro() == 1) {
            //Dados obrigatorios
            Pessoa pessoa = vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa();
            short tipoPessoa = EnumConstPessoa.PESSOA.getEnumId();
            SCompPlanoConta compPc = Context.get(SCompPlanoConta.class);
            // Entrada invoices get type 0 with the liability plan of the taker/provider person;
            // every other direction gets type 1 with the asset plan.
            short tipoTitulo;
            PlanoConta pc;
            try {
                if (vo.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA.getValue()) {
                    tipoTitulo = 0;
                    pc = compPc.getPlanoContaPassivo(vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa(), vo.getEmpresa());
                } else {
                    tipoTitulo = 1;
                    pc = compPc.getPlanoContaAtivo(vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa(), vo.getEmpresa());
                }
            } catch (ExceptionInvalidData ex) {
                // Account plan lookup failures are rethrown wrapped as title generation errors, so
                // callers handle a single exception type.
                throw new ExceptionGeracaoTitulos(ex);
            }

            double valorTotalNota = vo.getValorLiquidoNfse();
            String obs = "RPS/NFSe: " + vo.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome();
            // Payment means is taken from the RPS itself, else from its payment condition, else
            // from the financial options.
            MeioPagamento meio = vo.getMeioPagamento();
            if (((meio == null)) && (vo.getCondicoesPagamento() != null)) {
                if (vo.getCondicoesPagamento().getMeioPagamento() != null) {
                    meio = vo.getCondicoesPagamento().getMeioPagamento();
                }
            }
            if (meio == null) {
                meio = op.getMeioPagamento();
            }
            if ((vo.getCondicoesPagamento().getCondMutante() != null) && (vo.getCondicoesPagamento().getCondMutante() == 1)) {
                titulos = new AuxTitulos().getTitulosMutanteInternal(
                        vo.getCondicoesPagamento(), pessoa, valorTotalNota, pc, 0.0, vo.getParcelas(), tipoPessoa, tipoTitulo, (short) 1
                        , (dataVencimento != null ? dataVencimento : vo.getDataEmissao()), obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, meio, vo.getClassificacaoPessoas());
            } else {
                titulos = new AuxTitulos().getTitulosNaoMutanteInternal(
                        vo.getCondicoesPagamento(), pessoa, valorTotalNota, pc, 0.0, tipoPessoa, tipoTitulo, (short) 1
                        , (dataVencimento != null ? dataVencimento : vo.getDataEmissao()), obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, meio, vo.getClassificacaoPessoas());
            }

            // The asset split needs lease options in asset cost center mode and an assessment with
            // a contract; every other case takes the service-based branch below.
            if ((opcoesLocacao != null) && (opcoesLocacao.getTipoCentroCustoLancGerencial() != null) && (opcoesLocacao.getTipoCentroCustoLancGerencial().equals(EnumGerTituloApuracao.CENTRO_CUSTO_ATIVO.getValue()))
                    && (vo.getApuracaoContratoLocacao() != null) && (vo.getApuracaoContratoLocacao().getContratoLocacao() != null)) {
                if ((vo.getApuracaoContratoLocacao() != null) && (vo.getApuracaoContratoLocacao().getContratoLocacao() != null)) {
                    // Sum of all asset values in the assessment, the base against which the
                    // invoice value is turned into a percentage.
                    Double valorApurContratos = 0.0;
                    for (ApuracaoLocacaoContratoBem a : vo.getApuracaoContratoLocacao().getApuracaoLocacaoContratoBem()) {
                        valorApurContratos += a.getValorTotal();
                    }

                    // Share of the assessment covered by this invoice, rounded to 4 places: a net
                    // value of 500 over assets totalling 1000 gives 50.0.
                    Double perc = ContatoFormatUtil.arrredondarNumero((valorTotalNota * 100) / valorApurContratos, 4);
                    for (Titulo t : titulos) {
                        // Reset per title, so the last-asset correction balances only that title's
                        // own entries.
                        Double valorAcumLanc = 0.0;
                        t.setRps(vo);
                        t.setTipoDoc(op.getTipoDocFinanceiro());
                        t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));

                        int qtdeBens = vo.getApuracaoContratoLocacao().getApuracaoLocacaoContratoBem().size();
                        int qtdeAux = 0;
                        for (ApuracaoLocacaoContratoBem a : vo.getApuracaoContratoLocacao().getApuracaoLocacaoContratoBem()) {
                            qtdeAux++;
                            // Each asset's value is scaled by perc and split evenly among the
                            // titles, rounded to cents: an asset of 600 at 50.0 with 2 titles
                            // gives 150.0.
                            Double valor = ContatoFormatUtil.arrredondarNumero(((a.getValorTotal() * perc) / 100) / titulos.size(), 2);
                            //No ultimo bem, absorve a diferenca de arredondamento em relacao ao valor do titulo
                            if (qtdeAux == qtdeBens) {
                                // Continuing the example, assets 600 and 400 give 150 then 100;
                                // for a title of 250 the difference is (100 + 150) - 250 = 0,
                                // while for a title of 250.01 it is -0.01 and the last entry
                                // becomes 100.01, so the entries always sum to the title value.
                                Double diferenca = (valor + valorAcumLanc) - t.getValor();
                                valor = valor - diferenca;
                            }
                            // Entries are appended to the title's existing list and posted to the
                            // asset's managerial account and cost center.
                            t.getLancCtbGerencial().addAll(CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, t, valor, a.getContratoLocacaoBem().getAtivo().getContaGerencial(), a.getContratoLocacaoBem().getAtivo().getCentroCusto()));
                            valorAcumLanc += valor;
                        }
                    }
                }
            } else {
                for (Titulo t : titulos) {
                    t.setRps(vo);
                    t.setTipoDoc(op.getTipoDocFinanceiro());
                    t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
                    // Here each title gets entries for its full value on the service's managerial
                    // account and cost center, replacing the title's previous list.
                    t.setLancCtbGerencial(CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, t, t.getValor(), vo.getServicoRPS().getPlanoContaGerencial(), vo.getServicoRPS().getCentroCusto()));
                }
            }
        }
        return titulos;
    }

}
