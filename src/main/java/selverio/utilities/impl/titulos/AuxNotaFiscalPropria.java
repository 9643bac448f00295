/*
 * Turns a self-issued invoice (NotaFiscalPropria) into financial titles and checks that they add
 * up to the invoice. criarTitulos is the main path. It totals the items with getValorTotal, fills
 * payment-entry values with determinarValorInfPagamento, and builds installments per entry through
 * AuxTitulos. It then spreads ICMS ST, sets due dates, flips return-note titles, splits PIS/COFINS
 * per title, creates management entries and updates representatives. Last, it adds retained-tax,
 * DIFAL and no-payment entries. Every step reads and changes the same list,
 * vo.getInfPagamentoNfPropria(), so the order of the calls matters. validarValoresTitulos is
 * separate and compares the titles' sum with the note total.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.geracaotitulosimpostosretidos.EnumConstGeracaoTitulosImpostosRetidos;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.touchcomp.basementor.constants.enums.opcoescontabeis.EnumConstImpostosRetidos;
import com.touchcomp.basementor.constants.enums.pedido.EnumConstGeracaoTitulosPreVendaPedido;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.touchcomp.basementor.constants.enums.titulo.EnumConstGerarDocFinanceiro;
import selverio.model.vo.Cfop;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.Expedicao;
import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemParamCreditoLoja;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Ncm;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesContabeisBaixaTitulos;
import selverio.model.vo.OpcoesContabeisDifal;
import selverio.model.vo.OpcoesContabeisImpostosRetidos;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloPisCofins;
import selverio.model.vo.UnidadeFatCliente;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.touchcomp.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.touchcomp.basementorservice.components.opcoes.CompOpcoesContabeis;
import com.touchcomp.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorservice.service.interfaces.ServiceParamCreditoLoja;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionValidation;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.titulos.model.InfPagNF;

/**
 * Package-private helper holding four service beans. Its methods work on a note passed in and keep
 * no per-note state between calls.
 */
class AuxNotaFiscalPropria {

    /**
     * Looks up the accounting options for title settlement by client classification; used only by
     * getOpcoesContabeisBaixaTitulos.
     */
    private final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl;

    /**
     * Resolves the client's default account in getPlanoContaClienteFornecedor.
     */
    private final SCompPlanoConta scPlanoConta;
    private final SCompCriacaoLoteContabilImpl helperLote;
    private final SCompCriacaoLancamentoImpl helperLancamento;

    /**
     * All beans are fetched from the application context at construction, so an instance can only
     * be built once that context is up.
     */
    public AuxNotaFiscalPropria() {
        this.scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);
        this.helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
        this.helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);
        this.serviceOpcoesContabeisBaixaTitulosImpl = Context.get(ServiceOpcoesContabeisBaixaTitulosImpl.class);
    }

    /**
     * Re-dates the titles of one payment entry from a given first due date. It returns without
     * change when the entry, its condition or the date is null, or when the entry has no titles.
     * The entry's tipo pagamento NFe must be set, since ajustarVencParamCredLoja reads its code.
     * Example: dias 30 with three titles gives due dates at day 0, day 30 and day 60 after
     * dataPrimeiroTit.
     */
    void atualizarDtTitulos(UnidadeFatCliente unid, Empresa empresa, InfPagamentoNfPropria inf, Date dataPrimeiroTit) {
        if (inf == null || inf.getCondicoesPagamento() == null || dataPrimeiroTit == null) {
            return;
        }
        if (!ToolMethods.isWithData(inf.getTitulos())) {
            return;
        }
        // Later installments are spaced by the condition's days, or 30 days when it has none.
        Integer dias = inf.getCondicoesPagamento().getNumeroDiasVencimento();
        if (!ToolMethods.isWithData(dias)) {
            dias = 30;
        }
        // The first title is dated before the store-credit check. When the code is "05" but no
        // credit parameter exists, this date stays and the other titles keep their earlier dates.
        Titulo t = inf.getTitulos().get(0);
        t.setDataVencimento(dataPrimeiroTit);
        // For tipo pagamento "05" the store-credit rule decides the dates. Otherwise the titles
        // fall at 0, dias, 2 * dias… days from the first date.
        if (!ajustarVencParamCredLoja(unid, inf, empresa, dataPrimeiroTit)) {
            // count starts at 0, so the first title is set again to dataPrimeiroTit; each later
            // title moves one more step of dias.
            int count = 0;
            for (Titulo tit : inf.getTitulos()) {
                Date dataVencimento = ToolDate.nextDays(dataPrimeiroTit, count);
                tit.setDataVencimento(dataVencimento);
                count += dias;
            }
        }
    }

    /**
     * Main entry point. It may return early with no titles, and it can append, clear or remove
     * payment entries on vo. It throws ExceptionGeracaoTitulos when an entry lacks a meio de
     * pagamento or a required meio is not set up.
     */
    void criarTitulos(NotaFiscalPropria vo, OpcoesFinanceiras op, EmpresaContabilidade empresaContabil, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        // Totals are computed once. The billed total, ICMS ST, ICMS ST devolution and retained
        // sums feed value distribution, the ST spread, retained titles and the no-payment entry.
        InfPagNF inf = getValorTotal(vo, opcoesContabeis);
        // A note whose billed and non-billed item totals are both zero gets no titles or entries.
        if (inf.getValorTotal() == 0 && inf.getValorNaoGeraFinanceiro() == 0) {
            return;
        }

        if (vo.getExpedicao() != null && vo.getExpedicao().getPedido() != null) {
            // When the order situation's NFC-e flag equals GERAR_TITULOS_REALIZADOS, no titles are
            // built here. Only a lone payment entry gets the billed total as its value, and the
            // method ends. getSituacaoPedido must be non-null on that path.
            if (ToolMethods.isEquals(vo.getExpedicao().getPedido().getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.GERAR_TITULOS_REALIZADOS.getValue())) {
                if (ToolMethods.isWithData(vo.getInfPagamentoNfPropria())) {
                    if (vo.getInfPagamentoNfPropria().size() == 1) {
                        vo.getInfPagamentoNfPropria().get(0).setValor(inf.getValorTotal());
                    }
                }
                return;
            }
        }
        // Notes tied to an NFC-e cash control stop here with no titles.
        if (vo.getNfceControleCaixa() != null) {
            return;
        }

        // A default entry is added only when the note has none and something is billed. A note
        // with only non-billed items goes on with an empty list and later gets the no-payment
        // entry.
        if (vo.getInfPagamentoNfPropria().isEmpty() && inf.getValorTotal() > 0.00) {
            InfPagamentoNfPropria a = criarInfPagamentoPadrao(vo, op);
            vo.getInfPagamentoNfPropria().add(a);
        }

        // Every entry must have a meio de pagamento before values are distributed. The first one
        // without it aborts the whole generation.
        for (InfPagamentoNfPropria infPag : vo.getInfPagamentoNfPropria()) {
            if (infPag.getMeioPagamento() == null) {
                throw new ExceptionGeracaoTitulos("Primeiro informe o Meio de Pagamento no cadastro de Condicoes de Pagamento, ou na propria Nota Fiscal ou em Opcoes Financeiras!");
            }
        }
        // Must run before the loop, because each entry's value becomes valorPagamento for its
        // installments.
        determinarValorInfPagamento(vo, inf);

        // Numbers the title-generating entries from 1. Only the first such entry receives the ICMS
        // ST adjustment below.
        int cont = 1;

        // Gathers titles from every generating entry so the management entries are built once,
        // over all of them.
        List<Titulo> titulosAll = new ArrayList<>();

        for (InfPagamentoNfPropria infPagamento : vo.getInfPagamentoNfPropria()) {
            // Only meios whose gerarFinanceiro equals GERAR_TITULOS produce titles. The titles of
            // any other entry are cleared in the else branch.
            if (infPagamento.getMeioPagamento() != null
                    && Objects.equals(infPagamento.getMeioPagamento().getGerarFinanceiro(), EnumConstGerarDocFinanceiro.GERAR_TITULOS.value)) {
                List<Titulo> titulos = new ArrayList<>();
                // Defaults are the client's pessoa and the account from
                // getPlanoContaClienteFornecedor. A meio with alterarPessoaTitulo 1 replaces both
                // with its own pessoa and account, so the titles are owed to the meio's holder.
                Pessoa pessoa = vo.getUnidadeFatCliente().getCliente().getPessoa();
                PlanoConta pc = getPlanoContaClienteFornecedor(vo, opcoesContabeis);
                if (infPagamento.getMeioPagamento() != null) {
                    if (infPagamento.getMeioPagamento().getAlterarPessoaTitulo().equals((short) 1)) {
                        pessoa = infPagamento.getMeioPagamento().getPessoa();
                        pc = infPagamento.getMeioPagamento().getPlanoConta();
                    }
                }
                short tipoPessoa = EnumConstPessoa.CLIENTE.getEnumId();

                // 0 (pay) when the operation's entradaSaida is 0 or 2, otherwise 1.
                short tipoTitulo = getTipoTituloNotaPropria(vo);
                Double valorPagamento = infPagamento.getValor();
                String obs = "Nota Fiscal Propria: " + pessoa.toString();

                // Condition and parcelas always come from the same source. When the entry has no
                // condition, both are taken from the note, even if the entry had its own parcelas.
                // The resulting condition must be non-null.
                CondicoesPagamento cond = infPagamento.getCondicoesPagamento();
                String parcelas = infPagamento.getParcelas();
                if (cond == null) {
                    cond = vo.getCondicaoPagamento();
                    parcelas = vo.getParcelas();
                }
                // condMutante 1 uses the mutante builder, which takes the parcelas string and the
                // note's entry/exit date. Any other value uses the builder that ignores parcelas
                // and passes the emission date in that position.
                if (cond.getCondMutante() != null && cond.getCondMutante() == 1) {
                    titulos = new AuxTitulos().getTitulosMutanteInternal(cond, pessoa, valorPagamento, pc, 0.00, parcelas, tipoPessoa, tipoTitulo, (short) 1, vo.getDataEmissaoNota(), obs, vo.getDataEmissaoNota(), vo.getDataEntradaSaida(), vo.getDataCadastro(), vo.getDataEmissaoNota(), vo.getEmpresa(), op, infPagamento.getMeioPagamento(), vo.getClassificacaoCliente());
                } else {
                    titulos = new AuxTitulos().getTitulosNaoMutanteInternal(cond, pessoa, valorPagamento, pc, 0.00, tipoPessoa, tipoTitulo, (short) 1, vo.getDataEmissaoNota(), obs, vo.getDataEmissaoNota(), vo.getDataEmissaoNota(), vo.getDataCadastro(), vo.getDataEmissaoNota(), vo.getEmpresa(), op, infPagamento.getMeioPagamento(), vo.getClassificacaoCliente());
                }
                // Links each title back to its entry, so later steps can reach the entry from a
                // title.
                for (Titulo t : titulos) {
                    t.setInfPagamentoNfPropria(infPagamento);
                }
                infPagamento.setTitulos(titulos);
                // Soma o ICMS ST na primeira parcela e desconta de cada titulo a sua cota rateada
                if (cont == 1) {
                    if (!titulos.isEmpty()) {
                        // Worked example: ICMS ST 10.00 over three titles of 100.00 gives subtrai
                        // 3.33. Title 1 becomes 110.00 - 3.33 = 106.67 and title 2 becomes 96.67.
                        // Title 3 absorbs the rounding diferenca 10.00 - 9.99 = 0.01 and becomes
                        // 96.66. The three still sum to 300.00.
                        double subtrai = ContatoFormatUtil.arrredondarNumero(inf.getValorIcmsST() / titulos.size(), 2);
                        double totalSubtrai = 0.00;
                        for (int i = 0; i < titulos.size(); i++) {
                            Titulo t = titulos.get(i);
                            if (i == 0) {
                                t.setValor(t.getValor() + inf.getValorIcmsST());
                            }
                            totalSubtrai += subtrai;
                            if (i == titulos.size() - 1) {
                                double diferenca = ContatoFormatUtil.arrredondarNumero(inf.getValorIcmsST() - totalSubtrai, 2);
                                t.setValor(t.getValor() - subtrai - diferenca);
                            } else {
                                t.setValor(t.getValor() - subtrai);
                            }
                            // Daily interest is recomputed from the adjusted value as monthly
                            // percent / 30. Example: 106.67 at 3% gives about 0.1067 per day.
                            if (t.getPercJurosMes() != null) {
                                if (t.getPercJurosMes() > 0) {
                                    t.setVrJurosDia((t.getValor() * (t.getPercJurosMes() / 100)) / 30);
                                }
                            }

                        }
                    }
                }

                // The boolean result is ignored here. For tipo pagamento "05" it replaces the due
                // dates AuxTitulos set, when a store-credit parameter exists.
                ajustarVencParamCredLoja(vo.getUnidadeFatCliente(), infPagamento, vo.getEmpresa(), vo.getDataEmissaoNota());
                // Walks every entry of the note, not only this one, so on each pass the additional
                // lot of earlier entries' titles is built again and replaced.
                atualizarTitulosPorMeioPagamento(vo, opcoesContabeis);
                // Return notes flip the titles to payable. PIS/COFINS is split once after the loop.
                inverterTitulosInfPag(titulos, vo);
                titulosAll.addAll(titulos);
                cont++;
            } else {
                // The entry stays on the note but with no titles. Its getTitulos() list must be
                // non-null.
                infPagamento.getTitulos().clear();
            }
        }

        // Runs after all entries have titles, because each title's share is taken against the sum
        // of every regular title.
        gerarPisCofinsTitulos(vo);

        OpcoesContabeisBaixaTitulos opbt;
        // No classification gives null options and the plan-account arguments below become null. A
        // classification with no options registered aborts generation.
        try {
            opbt = getOpcoesContabeisBaixaTitulos(vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        } catch (ExceptionObjectNotFound ex) {
            throw new ExceptionGeracaoTitulos(ex.getMessage(), ex);
        }

        // Management entries are built from the items and the titles gathered in the loop. Entries
        // that did not generate titles take no part.
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialNotaPropria(
                vo.getItensNotaPropria(),
                titulosAll, op.getEmpresa(),
                opbt != null ? opbt.getPlanoGerencialDescontoNaoDest() : null,
                opbt != null ? opbt.getPlanoGerencialFreteNaoDest() : null,
                opbt != null ? opbt.getPlanoGerencialSeguroNaoDest() : null,
                opbt != null ? opbt.getPlanoGerencialDespAcessNaoDest() : null,
                opbt != null ? opbt.getCentroCustoLiquidacao() : null);
        // Representative commission data is refreshed on the note's titles. A service failure
        // aborts generation with a wrapped message.
        try {
            verificarSetarRepTitulos(vo, op);
        } catch (ExceptionService ex) {
            throw new ExceptionGeracaoTitulos("Erro ao atualizar os titulos dos representantes.", ex);
        }

        // Retained and DIFAL titles come after the regular ones; each rebuilds its own dedicated
        // entry. The no-payment entry is added only when some item does not generate financials.
        gerarTitulosRetidos(vo, empresaContabil, op, inf, opcoesContabeis);
        gerarTitulosDifal(vo, opcoesContabeis, op, inf);
        if (inf.getValorNaoGeraFinanceiro() > 0.00) {
            gerarInfPagSemPagamento(vo, inf);
        }
    }

    /**
     * Returns null for a null classification. It throws ExceptionObjectNotFound, with an error
     * code detail carrying the classification, when the service finds no options for it.
     */
    private OpcoesContabeisBaixaTitulos getOpcoesContabeisBaixaTitulos(ClassificacaoClientes classificacaoClientes) throws ExceptionObjectNotFound {
        if (classificacaoClientes == null) {
            return null;
        }
        OpcoesContabeisBaixaTitulos found = serviceOpcoesContabeisBaixaTitulosImpl.findOpcoesContabeisBaixaTituloPorClassificacaoCliente(classificacaoClientes);
        if (found == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0051.001", new Object[]{classificacaoClientes}));
        }
        return found;
    }

    /**
     * Applies only when the entry's tipo pagamento NFe code is "05". It returns true for that code
     * even when no credit parameter is found, in which case the dates are left as they were. With
     * a parameter, title 0 takes its due date and title i takes that date plus i months. Any other
     * code returns false with no change.
     */
    private boolean ajustarVencParamCredLoja(UnidadeFatCliente unid, InfPagamentoNfPropria infPagamento, Empresa empresa, Date dataEmissaoNota) {
        if (infPagamento.getTipoPagamentoNFe().getCodigo().equals("05")) {
            ClassificacaoClientes classificacaoClientes = unid.getCliente().getClassificacaoClientes();
            ItemParamCreditoLoja param = getParamCreditoLoja(empresa, classificacaoClientes, dataEmissaoNota);
            int i = 0;
            if (param != null) {
                for (Titulo t : infPagamento.getTitulos()) {
                    if (i == 0) {
                        t.setDataVencimento(param.getDataVencimento());
                    } else {
                        t.setDataVencimento(ToolDate.addMonthToDate(param.getDataVencimento(), i));
                    }
                    i++;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A null classification yields null without calling the service; the service bean is looked up
     * on every call.
     */
    private ItemParamCreditoLoja getParamCreditoLoja(Empresa empresa, ClassificacaoClientes classificacaoClientes, Date dataEmissao) {
        if (classificacaoClientes != null) {
            ServiceParamCreditoLoja service = ConfApplicationContext.getBean(ServiceParamCreditoLoja.class);
            return service.get(classificacaoClientes, empresa, dataEmissao);
        }
        return null;
    }

    /**
     * Builds the note totals in one pass over the items. The billed total and ICMS ST come only
     * from items with gerarFinanceiro 1, and the non-billed total from items with 0. Retained
     * taxes are summed from every item whatever its flag.
     */
    private InfPagNF getValorTotal(NotaFiscalPropria vo, OpcoesContabeis cont) {
        Double valor = 0D;
        Double valorIcmsSt = 0D;
        Double valorIcmsStDev = 0D;
        Double vrTotalRetido = 0D;
        Double valorNaoGeraFinanceiro = 0D;

        // The raw loop casts each element to ItemNotaFiscalPropria, so the list must hold only
        // that type.
        for (Object o : vo.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            // An item with a gerarFinanceiro value other than 0 or 1 adds to neither total.
            if (i.getGerarFinanceiro() == 1) {
                valor += i.getItemNotaLivroFiscal().getValorTotal();
                if (i.getItemNotaLivroFiscal().getVrDevICMSST() != null) {
                    valorIcmsStDev += i.getItemNotaLivroFiscal().getVrDevICMSST();
                }
                // The test is on the running sum, not the item. While every billed item so far has
                // a zero fiscal-book total, the sum is replaced by this item's product plus
                // service value. Example: book total 0 with vrProduto 50 gives 50; a next item
                // with book total 20 then gives 70.
                if (valor == 0D) {
                    valor = i.getVrProduto() + i.getVrServico();
                }
                // ICMS ST plus FCP ST counts only when the ICMS model's calcularIcmsStCliente is
                // set and differs from 1.
                if (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null) {
                    if (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1) {
                        valorIcmsSt += (i.getItemNotaLivroFiscal().getVrIcmsSt() + i.getItemNotaLivroFiscal().getValorFCPSt());
                    }
                }
            }
            if (i.getGerarFinanceiro() == 0) {
                valorNaoGeraFinanceiro += i.getItemNotaLivroFiscal().getValorTotal();
                // Same running-sum fallback as above, for the non-billed total.
                if (valorNaoGeraFinanceiro == 0D) {
                    valorNaoGeraFinanceiro = i.getVrProduto() + i.getVrServico();
                }
            }
            if (i.getIssRetido() != null) {
                if (i.getIssRetido().equals((short) 1)) {
                    vrTotalRetido += i.getItemNotaLivroFiscal().getVrIss();
                }
            }
            // These options depend only on cont, so each item gets the same lookup result. A tax
            // is counted only when its option exists and names a pessoa for the retained tax.
            OpcoesContabeisImpostosRetidos inss = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.INSS);
            OpcoesContabeisImpostosRetidos irrf = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.IRRF);
            OpcoesContabeisImpostosRetidos lei10833 = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.LEI_10833);
            OpcoesContabeisImpostosRetidos funrural = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.FUNRURAL);
            OpcoesContabeisImpostosRetidos sestSenat = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.SEST_SENAT);
            OpcoesContabeisImpostosRetidos senar = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.SENAR);
            OpcoesContabeisImpostosRetidos rat = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.RAT);
            OpcoesContabeisImpostosRetidos taxaSA = CompOpcoesContabeis.getOpcoesImpostoRetido(cont, EnumConstImpostosRetidos.TAXA_SANIDADE_ANIMAL);

            if (inss != null && inss.getPessoaImpostoRetido() != null) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getVrInss();
            }
            if (irrf != null && irrf.getPessoaImpostoRetido() != null) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getVrIrrf();
            }

            if (lei10833 != null && lei10833.getPessoaImpostoRetido() != null) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getVrLei10833();
            }

            if (funrural != null && funrural.getPessoaImpostoRetido() != null) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getVrFunrural();
            }
            // vrOutros counts as retained only on operations whose entradaSaida is 1.
            if (vo.getNaturezaOperacao().getEntradaSaida() == 1) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getVrOutros();
            }
            // PIS ST, COFINS ST and the social contribution are added for every item with no
            // option check.
            vrTotalRetido += i.getItemNotaLivroFiscal().getVrPisSt();
            vrTotalRetido += i.getItemNotaLivroFiscal().getVrCofinsSt();
            vrTotalRetido += i.getItemNotaLivroFiscal().getVrContSoc();
            if (sestSenat != null && sestSenat.getPessoaImpostoRetido() != null) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getValorSestSenat();
            }
            if (senar != null && senar.getPessoaImpostoRetido() != null) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getValorSenar();
            }
            if (rat != null && rat.getPessoaImpostoRetido() != null) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getValorRat();
            }
            if (taxaSA != null && taxaSA.getPessoaImpostoRetido() != null) {
                vrTotalRetido += i.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal();
            }
        }
        InfPagNF i = new InfPagNF();
        i.setValorTotal(valor);
        i.setValorIcmsST(valorIcmsSt);
        i.setValorIcmsSTDev(valorIcmsStDev);
        i.setValorImpostoRetido(vrTotalRetido);
        i.setValorNaoGeraFinanceiro(valorNaoGeraFinanceiro);
        return i;
    }

    /**
     * Only delegates to calculaBCComissaoRepresentante; criarTitulos wraps its ExceptionService
     * into ExceptionGeracaoTitulos.
     */
    public void verificarSetarRepTitulos(NotaFiscalPropria vo, OpcoesFinanceiras opFin) throws ExceptionService {
        calculaBCComissaoRepresentante(vo, opFin);
    }

    /**
     * Runs the order service's "findDadosComissaoRep" action with the expedition in the request
     * attribute "expedicao", and casts the result to HashMap.
     */
    public static HashMap findDadosComissaoRepPedido(Expedicao vo) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("expedicao", vo);
        return (HashMap) CoreServiceFactory.getServicePedido().execute(r, "findDadosComissaoRep");
    }
    
    /**
     * The HelperTitulos bean is fetched on each call and updates the representative data on the
     * note's titles using the financial options.
     */
    private void calculaBCComissaoRepresentante(NotaFiscalPropria vo, OpcoesFinanceiras opFin) {
        HelperTitulos helper = Context.get(HelperTitulos.class);
        helper.atualizaTitulosRep(vo, opFin);
    }

    /**
     * Defaults to 1. Only entradaSaida 0 or 2 switches it to 0.
     */
    private short getTipoTituloNotaPropria(NotaFiscalPropria vo) {
        short tipoTitulo = 1;
        if (vo.getNaturezaOperacao().getEntradaSaida().equals((short) 0)
                || vo.getNaturezaOperacao().getEntradaSaida().equals((short) 2)) {
            tipoTitulo = 0;//Pagar.
        }
        return tipoTitulo;
    }

    /**
     * Checks that the regular titles add up to the note total. It is skipped when the note's order
     * has geracaoTituloPedido set, and when the note has no or an empty entry list. The note total
     * is the billed total minus ICMS ST devolution.
     */
    void validarValoresTitulos(NotaFiscalPropria vo, EmpresaContabilidade cont, OpcoesFaturamento opFat, OpcoesContabeis opcoesContabeis) throws ExceptionValidation {
        if ((vo.getExpedicao() != null) && (vo.getExpedicao().getPedido() != null)) {
            if (vo.getExpedicao().getPedido().getGeracaoTituloPedido() != null) {
                return;
            }
        }
        InfPagNF inf = getValorTotal(vo, opcoesContabeis);
        Double valorTotalNota = inf.getValorTotal() - inf.getValorIcmsSTDev();
        Double valorTitulos = 0D;
        if (vo.getInfPagamentoNfPropria() != null) {
            if (!vo.getInfPagamentoNfPropria().isEmpty()) {
                for (InfPagamentoNfPropria i : vo.getInfPagamentoNfPropria()) {
                    // Only non-DIFAL entries count. Retained entries are not filtered here, so
                    // their titles are included in valorTitulos.
                    if (ToolMethods.isEquals(i.getTipoPagDifal(), (short) 0)) {
                        for (Object o : i.getTitulos()) {
                            Titulo t = (Titulo) o;
                            valorTitulos += t.getValor();
                        }
                    }
                }
                // In manual-apuração mode, retained taxes are added to the titles' side, since no
                // retained titles exist on the note to cover them.
                if (ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(), EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_MANUAL.getValue())) {
                    valorTitulos += CoreUtilityFactory.getUtilityTitulos().getTotalImpostosRetidosNFPropria(vo);
                }
                // new BigDecimal(double) keeps the exact binary value, so HALF_DOWN acts on that
                // expansion. Example: 0.125 is exact and scales to 0.12.
                BigDecimal bd = new BigDecimal(valorTitulos);
                bd = bd.setScale(2, RoundingMode.HALF_DOWN);
                valorTitulos = bd.doubleValue();
                bd = new BigDecimal(valorTotalNota);
                bd = bd.setScale(2, RoundingMode.HALF_DOWN);
                valorTotalNota = bd.doubleValue();
                Double diferenca = valorTitulos - valorTotalNota;
                diferenca = ContatoFormatUtil.arrredondarNumero(diferenca, 2);
                // Blocks only when the faturamento option's flag is 1 and the gap exceeds the
                // limit either way. Example: titles 999.98 against 1000.00 gives -0.02, rejected
                // with a limit of 0.01 and accepted with 0.05.
                if ((opFat.getBloqSalvarNFVlrDifTitulo().equals((short) 1))
                        && (diferenca > opFat.getValorMinBloqTit()
                        || diferenca < -opFat.getValorMinBloqTit())) {
                    throw new ExceptionValidation("Existe uma diferenca entre o valor total da nota e dos titulos. "
                            + ContatoFormatUtil.formataNumero(diferenca, 2));
                }
            }
        }
    }

    /**
     * For each entry whose meio has alterarPessoaTitulo 1, every title gets an extra accounting
     * lot that records moving the debt from the client to the meio's account.
     */
    private void atualizarTitulosPorMeioPagamento(NotaFiscalPropria vo, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        for (InfPagamentoNfPropria i : vo.getInfPagamentoNfPropria()) {
            if (i.getMeioPagamento() != null) {
                if (i.getMeioPagamento().getAlterarPessoaTitulo().equals((short) 1)) {
                    for (Titulo t : i.getTitulos()) {
                        t.setLoteAdLancamentos(getLoteAdicionalContabil(vo, t, i.getMeioPagamento(), opcoes));
                    }
                }
            }
        }
    }

    /**
     * The history text names the billing unit and the meio's description. The lot itself comes
     * from CompLancamentoTitulo, built for the title with the unit's pessoa.
     */
    private LoteContabil getLoteAdicionalContabil(NotaFiscalPropria vo, Titulo t, MeioPagamento meioPagamento, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        String historico = "Lancamento gerado pela transferencia de titulos do cliente: " + vo.getUnidadeFatCliente() + " para a conta do Meio de Pagamento: " + meioPagamento.getDescricao();
        return Context.get(CompLancamentoTitulo.class).gerarLancContabilAdicionalTransfTitulo(t, historico, vo.getUnidadeFatCliente().getPessoa());
    }

    /**
     * Builds the default entry from the note's condition and parcelas and leaves its value to
     * determinarValorInfPagamento. The meio is chosen by precedence: the note's own, then the
     * condition's, then the financial options'. The tipo pagamento NFe is copied only when a meio
     * was found; without one, criarTitulos then throws.
     */
    private InfPagamentoNfPropria criarInfPagamentoPadrao(NotaFiscalPropria vo, OpcoesFinanceiras op) {
        InfPagamentoNfPropria i = new InfPagamentoNfPropria();
        i.setCondicoesPagamento(vo.getCondicaoPagamento());
        i.setParcelas(vo.getParcelas());
        if (vo.getMeioPagamento() != null) {
            i.setMeioPagamento(vo.getMeioPagamento());
        } else if (vo.getCondicaoPagamento() != null && vo.getCondicaoPagamento().getMeioPagamento() != null) {
            i.setMeioPagamento(vo.getCondicaoPagamento().getMeioPagamento());
        } else {
            i.setMeioPagamento(op.getMeioPagamento());
        }
        if (i.getMeioPagamento() != null) {
            i.setTipoPagamentoNFe(i.getMeioPagamento().getTipoPagamentoNFe());
        }
        i.setNotaFiscalPropria(vo);
        return i;
    }

    /**
     * Changes values only when the note has at most one entry; with several, their values stay as
     * given. The amount to place is billed total minus ICMS ST devolution minus retained taxes.
     * Positive-valued regular entries count as fixed and are taken out of both the amount and the
     * count.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void determinarValorInfPagamento(NotaFiscalPropria vo, InfPagNF i) {
        Double valorTotal = i.getValorTotal() - i.getValorIcmsSTDev() - i.getValorImpostoRetido();
        int cont = vo.getInfPagamentoNfPropria().size();
        int contValorMaiorZero = 0;
        double somaValorMaiorZero = 0d;
        if (cont <= 1) {
            for (InfPagamentoNfPropria pag : vo.getInfPagamentoNfPropria()) {
                if (pag.getValor() > 0.00 && ToolMethods.isEquals(pag.getTipoPagRetido(), (short) 0) && ToolMethods.isEquals(pag.getTipoPagDifal(), (short) 0)) {
                    somaValorMaiorZero += pag.getValor();
                    contValorMaiorZero++;
                }
            }
            valorTotal -= somaValorMaiorZero;
            cont -= contValorMaiorZero;

            // With one entry, a total of 1000, no devolution and 50 retained leaves 950. An entry
            // worth 0 gets 950 / 1. An entry worth 300 leaves 650 with count 0 and absorbs it,
            // also ending at 950.
            for (InfPagamentoNfPropria pag : vo.getInfPagamentoNfPropria()) {
                if (pag.getMeioPagamento() != null && pag.getMeioPagamento().getGerarFinanceiro() != null) {
                    // A meio matching the NAO_GERAR_DOC_FINANCEIRO check is zeroed in value, gross
                    // value and change, and skips the distribution.
                    if (ToolMethods.isEquals(EnumConstGerarDocFinanceiro.get(pag.getMeioPagamento().getGerarFinanceiro()), EnumConstGerarDocFinanceiro.NAO_GERAR_DOC_FINANCEIRO.getValue())) {
                        pag.setValor(0D);
                        pag.setValorBruto(0D);
                        pag.setValorTroco(0D);
                        continue;
                    }
                }
                if (pag.getValor() == 0.00) {
                    if (cont > 0) {
                        pag.setValor(valorTotal / cont);
                    }
                }
                if (pag.getValor() > 0.00) {
                    if (cont == 0) {
                        pag.setValor(pag.getValor() + valorTotal);
                    }
                }
            }
        }
    }

    /**
     * Splits each note group's PIS, COFINS, bases, IPI, ICMS, ICMS ST and product value across the
     * regular titles, neither retained nor DIFAL, in proportion to each title's value. Nothing
     * happens when those titles sum to zero.
     */
    private void gerarPisCofinsTitulos(NotaFiscalPropria vo) {
        Double valorTotalTitulo = 0D;
        for (InfPagamentoNfPropria i : vo.getInfPagamentoNfPropria()) {
            if (ToolMethods.isEquals(i.getTipoPagRetido(), (short) 0) && ToolMethods.isEquals(i.getTipoPagDifal(), (short) 0)) {
                for (Titulo t : i.getTitulos()) {
                    valorTotalTitulo += t.getValor();
                }
            }
        }
        if (valorTotalTitulo > 0D) {
            List<ItemPisCofins> itens = new ArrayList<>();
            // Items are grouped by PIS rate, COFINS rate, incidence, the note's document model,
            // CFOP and product NCM. A matching group adds the item's amounts, and the first item
            // of a new key creates a group. None of these keys may be null, since they are
            // compared with equals.
            for (ItemNotaFiscalPropria item : vo.getItensNotaPropria()) {
                ItemNotaLivroFiscal lv = item.getItemNotaLivroFiscal();
                boolean achou = false;
                for (ItemPisCofins i : itens) {
                    if (i.getAliquotaPis().equals(lv.getAliquotaPis()) && i.getAliquotaCofins().equals(lv.getAliquotaCofins())
                            && i.getIncidenciaPisCofins().equals(item.getIncidenciaPisCofins()) && i.getModeloDocFiscal().equals(vo.getModeloDocFiscal())
                            && i.getCfop().equals(lv.getCfop()) && i.getNcm().equals(item.getProduto().getNcm())) {
                        i.setValorBCPis(i.getValorBCPis() + lv.getVrBCPis());
                        i.setValorBCCofins(i.getValorBCCofins() + lv.getVrBCCofins());
                        i.setValorPis(i.getValorPis() + lv.getVrPis());
                        i.setValorCofins(i.getValorCofins() + lv.getVrCofins());
                        i.setValorIcmsST(i.getValorIcmsST() + lv.getVrIcmsSt());
                        i.setValorIcms(i.getValorIcms() + lv.getVrIcms());
                        i.setValorIpi(i.getValorIpi() + (lv.getVrIpiComercio() + lv.getVrIpiIndustria()));
                        // Product value is the fiscal-book total with IPI (commerce plus industry)
                        // and ICMS ST taken out.
                        i.setValorProduto(i.getValorProduto() + lv.getValorTotal() - (lv.getVrIpiComercio() + lv.getVrIpiIndustria() + lv.getVrIcmsSt()));
                        achou = true;
                        break;

                    }
                }
                if (!achou) {
                    ItemPisCofins i = new ItemPisCofins();
                    i.setIncidenciaPisCofins(item.getIncidenciaPisCofins());
                    i.setModeloDocFiscal(vo.getModeloDocFiscal());
                    i.setCfop(lv.getCfop());
                    i.setNcm(item.getProduto().getNcm());
                    i.setAliquotaCofins(lv.getAliquotaCofins());
                    i.setAliquotaPis(lv.getAliquotaPis());
                    i.setValorBCCofins(lv.getVrBCCofins());
                    i.setValorBCPis(lv.getVrBCPis());
                    i.setValorCofins(lv.getVrCofins());
                    i.setValorPis(lv.getVrPis());
                    i.setValorIcmsST(lv.getVrIcmsSt());
                    i.setValorIcms(lv.getVrIcms());
                    i.setValorIpi(lv.getVrIpiComercio() + lv.getVrIpiIndustria());
                    i.setValorProduto(lv.getValorTotal() - (lv.getVrIpiComercio() + lv.getVrIpiIndustria() + lv.getVrIcmsSt()));
                    // The perc* fields are set only when a group is created, from that first
                    // item's values, as a share of the titles' total to four decimals.
                    if (i.getValorPis() > 0D) {
                        i.setPercPis(ToolFormatter.arrredondarNumero(((i.getValorPis() * 100) / valorTotalTitulo), 4));
                    }
                    if (i.getValorCofins() > 0D) {
                        i.setPercCofins(ToolFormatter.arrredondarNumero(((i.getValorCofins() * 100) / valorTotalTitulo), 4));
                    }

                    if (i.getValorProduto() > 0D) {
                        i.setPercProduto(ToolFormatter.arrredondarNumero(((i.getValorProduto() * 100) / valorTotalTitulo), 4));
                    }
                    if (i.getValorIpi() > 0D) {
                        i.setPercIpi(ToolFormatter.arrredondarNumero(((i.getValorIpi() * 100) / valorTotalTitulo), 4));
                    }
                    if (i.getValorIcmsST() > 0D) {
                        i.setPercIcmsST(ToolFormatter.arrredondarNumero(((i.getValorIcmsST() * 100) / valorTotalTitulo), 4));
                    }
                    if (i.getValorIcms() > 0D) {
                        i.setPercIcms(ToolFormatter.arrredondarNumero(((i.getValorIcms() * 100) / valorTotalTitulo), 4));
                    }
                    itens.add(i);
                }
            }

            for (InfPagamentoNfPropria i : vo.getInfPagamentoNfPropria()) {
                if (ToolMethods.isEquals(i.getTipoPagRetido(), (short) 0) && ToolMethods.isEquals(i.getTipoPagDifal(), (short) 0)) {
                    for (Titulo t : i.getTitulos()) {
                        // Each title's share is a percent to four decimals. Example: a 250.00
                        // title out of 1000.00 is 25.0000, and a group's PIS of 16.40 becomes 4.10
                        // on that title.
                        Double percentualTitulo = ToolFormatter.arrredondarNumero(((t.getValor() * 100) / valorTotalTitulo), 4);

                        for (ItemPisCofins ipc : itens) {
                            boolean achou = false;
                            Double valorBCPis = ToolFormatter.arrredondarNumero((ipc.getValorBCPis() * percentualTitulo) / 100, 2);
                            Double valorBCCofins = ToolFormatter.arrredondarNumero((ipc.getValorBCCofins() * percentualTitulo) / 100, 2);
                            Double valorPis = ToolFormatter.arrredondarNumero((ipc.getValorPis() * percentualTitulo) / 100, 2);
                            Double valorCofins = ToolFormatter.arrredondarNumero((ipc.getValorCofins() * percentualTitulo) / 100, 2);
                            Double valorIpi = ToolFormatter.arrredondarNumero((ipc.getValorIpi() * percentualTitulo) / 100, 2);
                            Double valorIcmsST = ToolFormatter.arrredondarNumero((ipc.getValorIcmsST() * percentualTitulo) / 100, 2);
                            Double valorIcms = ToolFormatter.arrredondarNumero((ipc.getValorIcms() * percentualTitulo) / 100, 2);
                            Double valorProduto = ToolFormatter.arrredondarNumero((ipc.getValorProduto() * percentualTitulo) / 100, 2);
                            // A TituloPisCofins with the same six keys on the title has the share
                            // added to it. Running this twice over the same titles would double
                            // their values.
                            for (TituloPisCofins tpc : t.getTituloPisCofins()) {
                                if (tpc.getAliquotaCofins().equals(ipc.getAliquotaCofins()) && tpc.getAliquotaPis().equals(ipc.getAliquotaPis()) && tpc.getIncidenciaPisCofins().equals(ipc.getIncidenciaPisCofins())
                                        && tpc.getCfop().equals(ipc.getCfop()) && tpc.getModeloDocFiscal().equals(ipc.getModeloDocFiscal()) && tpc.getNcm().equals(ipc.getNcm())) {
                                    tpc.setValorBCPis(valorBCPis + tpc.getValorBCPis());
                                    tpc.setValorBCCofins(valorBCCofins + tpc.getValorBCCofins());
                                    tpc.setValorPis(valorPis + tpc.getValorPis());
                                    tpc.setValorCofins(valorCofins + tpc.getValorCofins());
                                    tpc.setValorProduto(valorProduto + tpc.getValorProduto());
                                    tpc.setValorIcmsST(valorIcmsST + tpc.getValorIcmsST());
                                    tpc.setValorIcms(valorIcms + tpc.getValorIcms());
                                    tpc.setValorIpi(valorIpi + tpc.getValorIpi());
                                    achou = true;
                                    break;
                                }
                            }
                            if (!achou) {
                                TituloPisCofins tpc = new TituloPisCofins();
                                tpc.setIncidenciaPisCofins(ipc.getIncidenciaPisCofins());
                                tpc.setModeloDocFiscal(ipc.getModeloDocFiscal());
                                tpc.setCfop(ipc.getCfop());
                                tpc.setNcm(ipc.getNcm());
                                tpc.setAliquotaCofins(ipc.getAliquotaCofins());
                                tpc.setAliquotaPis(ipc.getAliquotaPis());
                                tpc.setValorBCPis(valorBCPis);
                                tpc.setValorBCCofins(valorBCCofins);
                                tpc.setValorPis(valorPis);
                                tpc.setValorCofins(valorCofins);
                                tpc.setValorProduto(valorProduto);
                                tpc.setValorIpi(valorIpi);
                                tpc.setValorIcmsST(valorIcmsST);
                                tpc.setValorIcms(valorIcms);
                                tpc.setTitulo(t);
                                t.getTituloPisCofins().add(tpc);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only for entradaSaida 2 when the accounting options generate retained titles from
     * fiscal documents. It reuses the entry whose meio equals the financial options'
     * retained-title meio and whose tipoPagRetido is 1; otherwise it builds one. Building one
     * without that meio configured throws.
     */
    private void gerarTitulosRetidos(NotaFiscalPropria vo, EmpresaContabilidade empresaContabil, OpcoesFinanceiras op, InfPagNF inf, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos {
        if ((vo.getNaturezaOperacao().getEntradaSaida().shortValue() == 2) && ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(), EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_DOCUMENTOS_FISCAIS.getValue())) {
            Optional<InfPagamentoNfPropria> found = vo.getInfPagamentoNfPropria().stream().filter(i -> ToolMethods.isEquals(i.getMeioPagamento(), op.getMeioPagamentoTituloRetido()) && ToolMethods.isEquals(i.getTipoPagRetido(), (short) 1)).findFirst();
            final InfPagamentoNfPropria infPag;
            boolean add = false;
            if (found.isPresent()) {
                infPag = found.get();
            } else {
                MeioPagamento meioPagamento = op.getMeioPagamentoTituloRetido();
                if (meioPagamento == null) {
                    throw new ExceptionGeracaoTitulos("Para a geracao de titulos retidos, e necessario o cadastro de um meio de pagamento com o tipo \"Sem Pagamento\" no recurso de Opcoes Financeiras.");
                }
                infPag = new InfPagamentoNfPropria();
                infPag.setMeioPagamento(meioPagamento);
                infPag.setTipoPagamentoNFe(meioPagamento.getTipoPagamentoNFe());
                infPag.setNotaFiscalPropria(vo);
                infPag.setTipoPagRetido((short) 1);
                add = true;
            }
            // Old titles are dropped before AuxTitulosRetidos rebuilds them from the billed total,
            // and the entry's value and gross value become their sum. Example: titles 12.00 and
            // 3.50 give 15.50.
            infPag.getTitulos().clear();
            new AuxTitulosRetidos().calcularTitulosRetidos(infPag, vo, inf.getValorTotal(), op, empresaContabil, opcoesContabeis);
            infPag.setValor(0D);
            infPag.setValorBruto(0D);
            for (Titulo tit : infPag.getTitulos()) {
                infPag.setValor(tit.getValor() + infPag.getValor());
                infPag.setValorBruto(tit.getValor() + infPag.getValorBruto());
            }
            // A newly built entry joins the note only when it received titles. A reused entry
            // stays even when left empty.
            if (infPag.getTitulos().size() > 0) {
                if (add) {
                    vo.getInfPagamentoNfPropria().add(infPag);
                }
            }
        }
    }

    /**
     * Generates DIFAL titles only when three things hold. An OpcoesContabeisDifal must exist for
     * the client's address UF; the loop does not stop, so the last match wins. Some fiscal book
     * must have a positive destination ICMS partilha value. The operation's entradaSaida must be
     * 1.
     */
    private void gerarTitulosDifal(NotaFiscalPropria vo, OpcoesContabeis opcoesContabeis, OpcoesFinanceiras op, InfPagNF inf) throws ExceptionGeracaoTitulos {
        Boolean achou = false;
        OpcoesContabeisDifal uf = null;
        for (OpcoesContabeisDifal difalUF : opcoesContabeis.getOpcoesContabeisDifal()) {
            if (difalUF.getUf().equals(vo.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf())) {
                achou = true;
                uf = difalUF;
            }
        }
        if (!achou) {
            return;
        }
        achou = false;
        for (LivroFiscal lv : vo.getLivrosFiscais()) {
            if (lv.getValorIcmsPartilhaDest() > 0D) {
                achou = true;
            }
        }
        if (!achou) {
            return;
        }
        if ((vo.getNaturezaOperacao().getEntradaSaida().shortValue() == 1)) {
            // Reuses an entry whose tipo pagamento code is "90" and whose tipoPagDifal is 1. Every
            // entry on the note must have its tipo pagamento NFe set for this filter.
            Optional<InfPagamentoNfPropria> found = vo
                    .getInfPagamentoNfPropria()
                    .stream()
                    .filter(
                            i -> ToolMethods.isEquals(
                            i.getTipoPagamentoNFe().getCodigo(), "90")
                            && ToolMethods.isEquals(i.getTipoPagDifal(),
                                    (short) 1)).findFirst();
            InfPagamentoNfPropria infPag;
            if (found.isPresent()) {
                infPag = found.get();
            } else {
                // The meio is found by tipo pagamento "90", and generation aborts when none
                // exists. Unlike the retained case, the new entry is appended before its titles
                // are computed.
                ServiceMeioPagamentoImpl service = ConfApplicationContext.getBean(ServiceMeioPagamentoImpl.class);
                MeioPagamento meioPagamento = service.getPorTipoPagamento("90");
                if (meioPagamento == null) {
                    throw new ExceptionGeracaoTitulos(
                            "Para a geracao de titulos do difal, e necessario o cadastro de um meio de pagamento com o tipo \"Sem Pagamento\".");
                }
                infPag = new InfPagamentoNfPropria();
                infPag.setMeioPagamento(meioPagamento);
                infPag.setTipoPagamentoNFe(meioPagamento.getTipoPagamentoNFe());
                infPag.setNotaFiscalPropria(vo);
                infPag.setTipoPagDifal((short) 1);
                vo.getInfPagamentoNfPropria().add(infPag);
            }
            infPag.getTitulos().clear();
            // Passes the entry's current value. For a reused entry that is the title sum left by a
            // previous run, and it is then replaced by the new titles' sum.
            new AuxTitulosDifal().calcularTitulosDifal(infPag, vo, infPag.getValor(), op,
                    opcoesContabeis, uf);
            infPag.setValor(0D);
            infPag.setValorBruto(0D);
            for (Titulo tit : infPag.getTitulos()) {
                infPag.setValor(tit.getValor() + infPag.getValor());
                infPag.setValorBruto(tit.getValor() + infPag.getValorBruto());
            }
        }
    }

    /**
     * Acts only on return notes (isDevolucao) whose operation has entradaSaida 2. Each title
     * becomes payable (pagRec 0) and every management entry on it becomes a debit. When the
     * billing unit's pessoa is the company's own, the first item's credit account replaces the
     * title's account. The finalidade must map to a known enum value.
     */
    private void inverterTitulosInfPag(List<Titulo> titulos, NotaFiscalPropria vo) {
        EnumConstNFeFinalidadeEmissao tipo = EnumConstNFeFinalidadeEmissao.get(vo.getFinalidadeEmissao());
        if (tipo.isDevolucao()) {
            if (vo.getNaturezaOperacao() != null) {
                if (ToolMethods.isEquals(vo.getNaturezaOperacao().getEntradaSaida(), (short) 2)) {
                    PlanoConta pc = null;
                    if (ToolMethods.isEquals(vo.getUnidadeFatCliente().getPessoa(), vo.getEmpresa().getPessoa())) {
                        if (vo.getItensNotaPropria().size() > 0) {
                            ItemNotaFiscalPropria item = vo.getItensNotaPropria().get(0);
                            pc = item.getPlanoContaCred();
                        }
                    }
                    for (Titulo titulo : titulos) {
                        titulo.setPagRec((short) 0);
                        if (pc != null) {
                            titulo.setPlanoConta(pc);
                        }
                        for (LancamentoCtbGerencial lanc : titulo.getLancCtbGerencial()) {
                            lanc.setDebCred(EnumLancamentoCTBGerencial.DEBITO.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds an entry with the meio of tipo pagamento "90" for non-billed items; nothing is done
     * when no such meio exists. When the billed total is zero, every regular entry (neither DIFAL
     * nor retained) is removed first.
     */
    private void gerarInfPagSemPagamento(NotaFiscalPropria vo, InfPagNF inf) {
        ServiceMeioPagamentoImpl service = ConfApplicationContext.getBean(ServiceMeioPagamentoImpl.class);
        MeioPagamento meioPagamento = service.getPorTipoPagamento("90");
        if (meioPagamento != null) {
            if (inf.getValorTotal() == 0.00) {
                List<InfPagamentoNfPropria> removidos = new ArrayList<>();
                for (InfPagamentoNfPropria infPag : vo.getInfPagamentoNfPropria()) {
                    if (ToolMethods.isEquals(infPag.getTipoPagDifal(), (short) 0) && ToolMethods.isEquals(infPag.getTipoPagRetido(), (short) 0)) {
                        removidos.add(infPag);
                    }
                }
                vo.getInfPagamentoNfPropria().removeAll(removidos);
            }
            // A regular entry with that meio already present stops here, so repeated runs do not
            // stack copies.
            if (vo.getInfPagamentoNfPropria().stream().anyMatch(p -> ToolMethods.isEquals(p.getMeioPagamento(), meioPagamento) && ToolMethods.isEquals(p.getTipoPagDifal(), (short) 0) && ToolMethods.isEquals(p.getTipoPagRetido(), (short) 0))) {
                return;
            }
            // The entry takes the note's condition and parcelas; no value or titles are set on it
            // here.
            InfPagamentoNfPropria i = new InfPagamentoNfPropria();
            i.setCondicoesPagamento(vo.getCondicaoPagamento());
            i.setParcelas(vo.getParcelas());
            i.setMeioPagamento(meioPagamento);
            i.setTipoPagamentoNFe(meioPagamento.getTipoPagamentoNFe());
            i.setNotaFiscalPropria(vo);
            vo.getInfPagamentoNfPropria().add(i);
        }
    }

    /**
     * For entradaSaida 2 the note needs at least one item. When its debit account is set, its
     * credit account is returned, and that account may be null. Every other case uses the client's
     * account for the company.
     */
    private PlanoConta getPlanoContaClienteFornecedor(NotaFiscalPropria vo, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        if (ToolMethods.isEquals(vo.getNaturezaOperacao().getEntradaSaida(), (short) 2)) {
            ItemNotaFiscalPropria i = vo.getItensNotaPropria().get(0);
            if (i.getPlanoContaDeb() != null) {
                return i.getPlanoContaCred();
            }
        }
        return scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());
    }

    /**
     * Per-group accumulator for gerarPisCofinsTitulos, keyed by the six fields compared there.
     * Numeric fields start at zero.
     */
    private class ItemPisCofins {

        /**
         * Together with the rates, cfop, ncm and modeloDocFiscal, forms the grouping key.
         */
        private IncidenciaPisCofins incidenciaPisCofins;
        private Double valorBCPis = 0D;
        private Double valorPis = 0D;
        /**
         * Rates are compared with equals, so a group holds items with identical Double rate
         * values.
         */
        private Double aliquotaPis = 0D;
        /**
         * Filled once, when the group is created, relative to the total of the regular titles.
         */
        private Double percPis = 0D;
        private Double valorBCCofins = 0D;
        private Double valorCofins = 0D;
        private Double aliquotaCofins = 0D;
        private Double percCofins = 0D;
        private Cfop cfop;
        private Ncm ncm;
        private ModeloDocFiscal modeloDocFiscal;
        /**
         * Fiscal-book total minus IPI and ICMS ST, summed across the group's items.
         */
        private Double valorProduto = 0D;
        /**
         * Sum of IPI commerce plus IPI industry for the group.
         */
        private Double valorIpi = 0D;
        private Double valorIcmsST = 0D;
        private Double percProduto = 0D;
        private Double percIpi = 0D;
        private Double percIcmsST = 0D;
        /**
         * Summed ICMS of the group; scaled per title like the other amounts.
         */
        private Double valorIcms = 0D;
        private Double percIcms = 0D;

        public IncidenciaPisCofins getIncidenciaPisCofins() {
            return incidenciaPisCofins;
        }

        public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
            this.incidenciaPisCofins = incidenciaPisCofins;
        }

        public Double getValorBCPis() {
            return valorBCPis;
        }

        public void setValorBCPis(Double valorBCPis) {
            this.valorBCPis = valorBCPis;
        }

        public Double getValorPis() {
            return valorPis;
        }

        public void setValorPis(Double valorPis) {
            this.valorPis = valorPis;
        }

        public Double getAliquotaPis() {
            return aliquotaPis;
        }

        public void setAliquotaPis(Double aliquotaPis) {
            this.aliquotaPis = aliquotaPis;
        }

        public Double getPercPis() {
            return percPis;
        }

        public void setPercPis(Double percPis) {
            this.percPis = percPis;
        }

        public Double getValorBCCofins() {
            return valorBCCofins;
        }

        public void setValorBCCofins(Double valorBCCofins) {
            this.valorBCCofins = valorBCCofins;
        }

        public Double getValorCofins() {
            return valorCofins;
        }

        public void setValorCofins(Double valorCofins) {
            this.valorCofins = valorCofins;
        }

        public Double getAliquotaCofins() {
            return aliquotaCofins;
        }

        public void setAliquotaCofins(Double aliquotaCofins) {
            this.aliquotaCofins = aliquotaCofins;
        }

        public Double getPercCofins() {
            return percCofins;
        }

        public void setPercCofins(Double percCofins) {
            this.percCofins = percCofins;
        }

        public Cfop getCfop() {
            return cfop;
        }

        public void setCfop(Cfop cfop) {
            this.cfop = cfop;
        }

        public Ncm getNcm() {
            return ncm;
        }

        public void setNcm(Ncm ncm) {
            this.ncm = ncm;
        }

        public ModeloDocFiscal getModeloDocFiscal() {
            return modeloDocFiscal;
        }

        public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
            this.modeloDocFiscal = modeloDocFiscal;
        }

        public Double getValorProduto() {
            return valorProduto;
        }

        public void setValorProduto(Double valorProduto) {
            this.valorProduto = valorProduto;
        }

        public Double getValorIpi() {
            return valorIpi;
        }

        public void setValorIpi(Double valorIpi) {
            this.valorIpi = valorIpi;
        }

        public Double getValorIcmsST() {
            return valorIcmsST;
        }

        public void setValorIcmsST(Double valorIcmsST) {
            this.valorIcmsST = valorIcmsST;
        }

        public Double getPercProduto() {
            return percProduto;
        }

        public void setPercProduto(Double percProduto) {
            this.percProduto = percProduto;
        }

        public Double getPercIpi() {
            return percIpi;
        }

        public void setPercIpi(Double percIpi) {
            this.percIpi = percIpi;
        }

        public Double getPercIcmsST() {
            return percIcmsST;
        }

        public void setPercIcmsST(Double percIcmsST) {
            this.percIcmsST = percIcmsST;
        }

        public Double getValorIcms() {
            return valorIcms;
        }

        public void setValorIcms(Double valorIcms) {
            this.valorIcms = valorIcms;
        }

        public Double getPercIcms() {
            return percIcms;
        }

        public void setPercIcms(Double percIcms) {
            this.percIcms = percIcms;
        }
    }
}
