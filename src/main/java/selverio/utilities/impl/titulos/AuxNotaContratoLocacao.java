/*
 * Builds the receivable titles for a rental contract note and returns an empty list unless the
 * note's generate-financial flag is 1. The installments come from AuxTitulos, through the mutant
 * or the non-mutant path chosen by the payment condition. Each title is then linked to the note,
 * its document type and its collection wallet, and given managerial accounting entries. When the
 * rental options select cost center by asset, each title's entries are split across the note's
 * assets in proportion to their values. If the note has no assets in that mode, the titles come
 * back without these settings. Otherwise each title gets one entry for its full value on the
 * note's managerial account.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.opcoeslocacao.EnumGerTituloApuracao;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.NotaContratoLocacao;
import selverio.model.vo.NotaContratoLocacaoBem;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesLocacao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.List;

import selverio.tools.ContatoFormatUtil;
import selverio.utilities.CoreUtilityFactory;

class AuxNotaContratoLocacao {

    /**
     * Resolved from the Spring context when the object is built; it supplies the client's chart
     * account for the note's company.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);

    public List criarTitulos(NotaContratoLocacao vo, OpcoesFinanceiras op, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        List<Titulo> titulos = new ArrayList<>();
        // Only the value 1 enables generation; any other value returns the empty list, so nothing
        // below runs.
        if (vo.getGerarFinanceiro() != 1) {
            return titulos;
        }
        Pessoa pessoa = vo.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());
        ClassificacaoClientes classificacaoPessoa = vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
        short tipoPessoa = EnumConstPessoa.CLIENTE.getEnumId();
        Double valorTotalNota = vo.getValorTotalLiquido();

        String obs = "Nota Contrato Locação: " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();

        // A null condMutante goes to the non-mutant path, the same as any value other than 1.
        if (vo.getCondicoesPagamento().getCondMutante() != null && vo.getCondicoesPagamento().getCondMutante() == 1) {
            // The mutant path is the only one that also receives the note's own installments; the
            // emission date fills most date arguments and the registration date fills one.
            titulos = new AuxTitulos()
                    .getTitulosMutanteInternal(vo.getCondicoesPagamento(), pessoa, valorTotalNota,
                            pc, 0.00, vo.getParcelas(), tipoPessoa, (short) 1, (short) 1, vo.getDataEmissao(), obs,
                            vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(),
                            vo.getEmpresa(), op, op.getMeioPagamento(), classificacaoPessoa);
        } else {
            titulos = new AuxTitulos()
                    .getTitulosNaoMutanteInternal(vo.getCondicoesPagamento(), pessoa, valorTotalNota,
                            pc, 0.00, tipoPessoa, (short) 1, (short) 1, vo.getDataEmissao(), obs,
                            vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(),
                            vo.getEmpresa(), op, op.getMeioPagamento(), classificacaoPessoa);
        }

        // All three checks must pass for the asset-based split; a missing options object or a null
        // type falls to the single-entry branch.
        if ((opcoesLocacao != null)
                && (opcoesLocacao.getTipoCentroCustoLancGerencial() != null)
                && opcoesLocacao.getTipoCentroCustoLancGerencial().equals(EnumGerTituloApuracao.CENTRO_CUSTO_ATIVO.getValue())) {
            if (vo.getNotaContratoLocacaoBens() != null && !vo.getNotaContratoLocacaoBens().isEmpty()) {
                // Total of the asset values, used as the base of the percentage below.
                Double valorAtivosNota = 0.0;
                for (NotaContratoLocacaoBem n : vo.getNotaContratoLocacaoBens()) {
                    valorAtivosNota = valorAtivosNota + n.getValor();
                }

                // Net note value as a percentage of the asset total, rounded to 4 places; e.g. net
                // 900 over assets 600 + 400 = 1000 gives perc 90.0.
                Double perc = ContatoFormatUtil.arrredondarNumero((valorTotalNota * 100) / valorAtivosNota, 4);
                for (Titulo t : titulos) {
                    Double valor, valorAcumLanc = 0.0;
                    t.setNotaContratoLocacao(vo);
                    t.setTipoDoc(op.getTipoDocFinanceiro());
                    // The wallet is chosen by the helper from the financial options according to
                    // the title's pay/receive side.
                    t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
                    int qtdeBens = vo.getNotaContratoLocacaoBens().size();
                    int qtdeAux = 0;
                    for (NotaContratoLocacaoBem a : vo.getNotaContratoLocacaoBens()) {
                        qtdeAux++;
                        // Each asset's share per title is asset value times perc, spread evenly
                        // over all titles and rounded to 2 places; with 3 titles and perc 90,
                        // asset 600 gives 540 / 3 = 180.00 and asset 400 gives 120.00.
                        valor = ContatoFormatUtil.arrredondarNumero((a.getValor() * perc / 100) / titulos.size(), 2);
                        // o ultimo bem absorve a diferenca de arredondamento em relacao ao valor do titulo
                        if (qtdeAux == qtdeBens) {
                            // If a title is worth 299.99, the last asset gives 120.00 + 180.00 -
                            // 299.99 = 0.01, so its entry drops to 119.99 and the entries sum
                            // exactly to the title.
                            Double diferenca = valor + valorAcumLanc - t.getValor();
                            valor = valor - diferenca;
                        }
                        // Entries are appended to the title's existing list, one batch per asset,
                        // each on that asset's managerial account and cost center.
                        t.getLancCtbGerencial().addAll(
                                CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, t, valor, a.getAtivo().getContaGerencial(), a.getAtivo().getCentroCusto()));

                        // Running total of the earlier assets' entries, which the last asset needs
                        // for its adjustment.
                        valorAcumLanc = valorAcumLanc + valor;
                    }
                }
            }
        } else {
            for (Titulo t : titulos) {
                t.setNotaContratoLocacao(vo);
                t.setTipoDoc(op.getTipoDocFinanceiro());
                t.setCarteiraCobranca(Context.get(HelperOpcoesFinanceiras.class).build(op).getCarteiraCobranca(t.getPagRec()));
                // Here the list is replaced rather than appended, with no cost center.
                t.setLancCtbGerencial(CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo, t, t.getValor(), vo.getPlanoContaGerencial(), null));
            }
        }

        return titulos;
    }
}
