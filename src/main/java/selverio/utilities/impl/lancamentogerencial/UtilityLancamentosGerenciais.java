package selverio.utilities.impl.lancamentogerencial;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.touchcomp.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompParamCtbModFiscal;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import selverio.model.vo.ApuracaoLocacaoContrato;
import selverio.model.vo.Bem;
import selverio.model.vo.CancAntecTitulos;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.DepreciacaoBem;
import selverio.model.vo.DevolucaoPedComercio;
import selverio.model.vo.DuplicataTransporte;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoCooperado;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.ItemPedidoComercio;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.LancamentoEventoCooperado;
import selverio.model.vo.LoteLancamentoEventoCooperado;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.NotaContratoLocacao;
import selverio.model.vo.OrdemServicoInspecao;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoContaBemDepreciacao;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.RenegociacaoTitulos;
import selverio.model.vo.Rps;
import selverio.model.vo.SegundaViaDocumento;
import selverio.model.vo.TipoOperacaoGeracaoFaturamento;
import selverio.model.vo.Titulo;
import selverio.tools.ContatoFormatUtil;
import selverio.utilities.CoreUtility;

/**
 * Builds the management accounting entries (LancamentoCtbGerencial) of titles, settlements, bank
 * movements and asset depreciation. A title's entries split its value over the management
 * accounts of what gave rise to it (the items of an invoice or order, the account of a contract,
 * event or document), in proportion to each account's share of the document: a receivable title
 * (pagRec 1) credits the accounts, a payable one debits them, and a part that reduces the value
 * (a discount) takes the other side. The entries are not saved here: they hang on the title or
 * movement, which cascades them.
 */
public class UtilityLancamentosGerenciais extends CoreUtility {

    /**
     * One management account (and cost centre) and the document value that falls on it; a
     * negative value is a part that reduces the document, such as a discount.
     */
    private static class Parte {

        private final PlanoContaGerencial planoContaGerencial;
        private final CentroCusto centroCusto;
        private double valor;

        Parte(PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto, double valor) {
            this.planoContaGerencial = planoContaGerencial;
            this.centroCusto = centroCusto;
            this.valor = valor;
        }
    }

    //------------------------------------------------------------------ titles of invoice items

    /**
     * Titles of an own invoice over the management accounts of its items that generate financial
     * value, in proportion to each item's total. When the accounts for discount, freight,
     * insurance and accessory expenses are given, those values leave the item's account and are
     * posted on them (the discount on the opposite side), with the settlement cost centre.
     */
    public void criarLancamentosCTBGerencialNotaPropria(List<ItemNotaFiscalPropria> itens, List<Titulo> titulos, Empresa empresa,
            PlanoContaGerencial pcDesconto, PlanoContaGerencial pcFrete, PlanoContaGerencial pcSeguro,
            PlanoContaGerencial pcDespAcessoria, CentroCusto centroCusto) {
        List<Parte> partes = new ArrayList<>();
        for (ItemNotaFiscalPropria i : itens) {
            if (!isEquals(i.getGerarFinanceiro(), (short) 1)) {
                continue;
            }
            double valorItem = getValorTotalItem(i.getItemNotaLivroFiscal() != null ? i.getItemNotaLivroFiscal().getValorTotal() : null,
                    i.getVrProduto(), i.getVrServico());
            // The discount is negated so that its entry falls on the opposite side and the item's
            // account gets the gross value back. The cost centre goes only to these separated
            // parts; the item's own part has none.
            valorItem += separarParte(partes, pcDesconto, centroCusto, -valor(i.getValorDesconto()));
            valorItem += separarParte(partes, pcFrete, centroCusto, valor(i.getValorFrete()));
            valorItem += separarParte(partes, pcSeguro, centroCusto, valor(i.getVrSeguro()));
            valorItem += separarParte(partes, pcDespAcessoria, centroCusto, valor(i.getValorDespAcessoria()));
            // Items sharing an account merge into one part, so each title gets one entry per
            // account.
            addParte(partes, i.getPlanoContaGerencial(), null, valorItem);
        }
        for (Titulo t : titulos) {
            // Every title is split over the same parts, so each one carries the whole invoice's
            // proportions on its own value.
            t.setLancCtbGerencial(ratearTitulo(t, partes, empresa, "Lanc. do Titulo da Nota Fiscal Propria: " + getNome(t.getPessoa())));
        }
    }

    /**
     * Titles of a received invoice, a sales order or a purchase order over the management
     * accounts of the items that generate financial value, in proportion to each item's total.
     * The account of a received invoice or purchase order item is its own (with the cost centre
     * of the purchase item's requisition); a sales order item takes that of the accounting
     * parametrization of its fiscal model, or the product's when none is set.
     */
    public void criarLancamentosCTBGerencial(List<?> itens, List<Titulo> titulos, Empresa empresa) {
        List<Parte> partes = new ArrayList<>();
        // The history takes the label of the last recognised item type. With no such item, the
        // plain prefix is used; items of other types are ignored.
        String historico = "Lanc. do Titulo";
        for (Object o : itens) {
            if (o instanceof ItemNotaTerceiros) {
                ItemNotaTerceiros i = (ItemNotaTerceiros) o;
                historico = "Lanc. do Titulo da Nota Fiscal de Terceiros: ";
                if (isEquals(i.getGerarFinanceiro(), (short) 1)) {
                    addParte(partes, i.getPlanoContaGerencial(), null, getValorTotalItem(i.getItemNotaLivroFiscal() != null
                            ? i.getItemNotaLivroFiscal().getValorTotal() : null, i.getVrProduto(), i.getVrServico()));
                }
            } else if (o instanceof ItemPedido) {
                ItemPedido i = (ItemPedido) o;
                historico = "Lanc. do Titulo do Pedido: ";
                // A sales order item without a fiscal model counts as generating financial value.
                if (i.getModeloFiscal() == null || isEquals(i.getModeloFiscal().getGerarFinanceiro(), (short) 1)) {
                    addParte(partes, getPlanoContaGerencialItemPedido(i, empresa), null, valor(i.getValorTotal()));
                }
            } else if (o instanceof ItemOrdemCompra) {
                ItemOrdemCompra i = (ItemOrdemCompra) o;
                historico = "Lanc. do Titulo da Ordem de Compra: ";
                // A purchase order item without a fiscal model is left out.
                if (i.getModeloFiscal() != null && isEquals(i.getModeloFiscal().getGerarFinanceiro(), (short) 1)) {
                    addParte(partes, i.getPlanoContaGerencial(), i.getCentroCustoReq(), getValorTotalItem(i.getItemOrdemCompraLF() != null
                            ? i.getItemOrdemCompraLF().getValorTotal() : null, i.getVrProduto(), i.getVrServico()));
                }
            }
        }
        for (Titulo t : titulos) {
            t.setLancCtbGerencial(ratearTitulo(t, partes, empresa, historico + getNome(t.getPessoa())));
        }
    }

    /**
     * Titles of a retail order over the management accounts of the products of its items that are
     * not cancelled, at their gross value; the order's surcharge goes to pcAcrescimo and its
     * discount, on the opposite side, to pcDesconto (each spread over the items when its account
     * is not given).
     */
    public void criarLancamentosCTBGerencial(PedidoComercio vo, List<Titulo> titulos, PlanoContaGerencial pcAcrescimo, PlanoContaGerencial pcDesconto) {
        List<Parte> partes = new ArrayList<>();
        for (ItemPedidoComercio i : vo.getItensPedido()) {
            if (!isEquals(i.getItemCancelado(), (short) 1)) {
                // A cancelled item (flag 1) is left out. An item without a product becomes a part
                // without an account, so its share of the titles is not posted.
                addParte(partes, i.getProduto() != null ? i.getProduto().getPlanoContaGerencial() : null, null, valor(i.getValorTotalBruto()));
            }
        }
        // Without its account, the surcharge or discount is spread over the items by the split.
        separarParte(partes, pcAcrescimo, null, valor(vo.getValorAcrescimo()));
        // The return value is ignored because the items were taken at gross value and keep it.
        separarParte(partes, pcDesconto, null, -valor(vo.getValorDesconto()));
        for (Titulo t : titulos) {
            t.setLancCtbGerencial(ratearTitulo(t, partes, vo.getEmpresa(), "Lanc. do Titulo do Pedido Comercio: " + vo.getIdentificador()));
        }
    }

    //------------------------------------------------------------------ titles of one account

    /**
     * Titles of a cancelled anticipation, on the cancellation's management account.
     */
    public void criarLancamentosCTBGerencial(CancAntecTitulos vo, List<Titulo> titulos, Empresa empresa) {
        for (Titulo t : titulos) {
            t.setLancCtbGerencial(ratearTitulo(t, umaParte(vo.getPlanoContaGer(), null), empresa,
                    "Lanc. do Titulo de Cancelamento de Antecipacao: " + getNome(t.getPessoa())));
        }
    }

    /**
     * Titles of a second copy of a document, on the management account and cost centre of the
     * inspection type of its inspection order.
     */
    public void criarLancamentosCTBGerencial(SegundaViaDocumento vo, List<Titulo> titulos) {
        OrdemServicoInspecao os = vo.getOrdemServicoInspecao();
        for (Titulo t : titulos) {
            // Requires the document's inspection order and that order's inspection type.
            t.setLancCtbGerencial(ratearTitulo(t, umaParte(os.getTipoInspecao().getPlanoContaGerencial(), os.getTipoInspecao().getCentroCusto()),
                    vo.getEmpresa(), "Lanc. do Titulo de Segunda Via de Documento: " + getNome(t.getPessoa())));
        }
    }

    /**
     * Titles of an inspection order, on the management account and cost centre of its inspection
     * type.
     */
    public void criarLancamentosCTBGerencial(OrdemServicoInspecao vo, List<Titulo> titulos) {
        for (Titulo t : titulos) {
            t.setLancCtbGerencial(ratearTitulo(t, umaParte(vo.getTipoInspecao().getPlanoContaGerencial(), vo.getTipoInspecao().getCentroCusto()),
                    vo.getEmpresa(), "Lanc. do Titulo da OS de Inspecao: " + getNome(t.getPessoa())));
        }
    }

    /**
     * Titles of a cooperative member's event, on the event's management account, or on its
     * repass account when they are the repass titles.
     */
    public void criarLancamentosCTBGerencial(LancamentoEventoCooperado vo, List<Titulo> titulos, boolean repasse) {
        criarLancamentosEventoCooperado(vo.getEventoCooperado(), vo.getEmpresa(), titulos, repasse);
    }

    /**
     * Titles of a batch of cooperative members' events, as for one event.
     */
    public void criarLancamentosCTBGerencial(LoteLancamentoEventoCooperado vo, List<Titulo> titulos, boolean repasse) {
        criarLancamentosEventoCooperado(vo.getEventoCooperado(), vo.getEmpresa(), titulos, repasse);
    }

    private void criarLancamentosEventoCooperado(EventoCooperado evento, Empresa empresa, List<Titulo> titulos, boolean repasse) {
        PlanoContaGerencial pc = repasse ? evento.getPlanoContaGerencialRepasse() : evento.getPlanoContaGerencial();
        for (Titulo t : titulos) {
            t.setLancCtbGerencial(ratearTitulo(t, umaParte(pc, null), empresa,
                    (repasse ? "Lanc. do Titulo de Repasse do Evento: " : "Lanc. do Titulo do Evento: ") + evento.getDescricao()));
        }
    }

    /**
     * The entry of one share (valor) of a title of a rental contract invoice, on the given
     * management account and cost centre.
     */
    public List<LancamentoCtbGerencial> criarLancamentosCTBGerencial(NotaContratoLocacao vo, Titulo t, Double valor,
            PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto) {
        return criarLancamentosValor(t, valor, planoContaGerencial, centroCusto, vo.getEmpresa(), "Lanc. do Titulo da Nota de Contrato de Locacao: " + getNome(t.getPessoa()));
    }

    /**
     * The entry of one share (valor) of a title of a rental contract assessment, on the given
     * management account and cost centre.
     */
    public List<LancamentoCtbGerencial> criarLancamentosCTBGerencial(ApuracaoLocacaoContrato vo, Titulo t, Double valor,
            PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto) {
        return criarLancamentosValor(t, valor, planoContaGerencial, centroCusto, t.getEmpresa(), "Lanc. do Titulo da Apuracao de Locacao: " + getNome(t.getPessoa()));
    }

    /**
     * The entry of one share (valor) of a title of a service invoice (RPS), on the given
     * management account and cost centre.
     */
    public List<LancamentoCtbGerencial> criarLancamentosCTBGerencial(Rps vo, Titulo t, Double valor,
            PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto) {
        return criarLancamentosValor(t, valor, planoContaGerencial, centroCusto, t.getEmpresa(), "Lanc. do Titulo do RPS: " + getNome(t.getPessoa()));
    }

    /**
     * Entries of a title of an invoicing run, on the management account of the operation type.
     */
    public List<LancamentoCtbGerencial> gerarLancamentoCtbGerencial(TipoOperacaoGeracaoFaturamento ti, Titulo t) {
        PlanoContaGerencial pc = ti.getTipoOperacao() != null ? ti.getTipoOperacao().getPlanoContaGerencial() : null;
        return ratearTitulo(t, umaParte(pc, null), t.getEmpresa(), "Lanc. do Titulo de Faturamento CTe: " + getNome(t.getPessoa()));
    }

    /**
     * Entries of a title of a transport bill, on the bill's management account and cost centre.
     */
    public List<LancamentoCtbGerencial> gerarLancamentoCtbGerencial(DuplicataTransporte vo, Titulo t, Empresa empresa) {
        return ratearTitulo(t, umaParte(vo.getPlanoContaGerencial(), vo.getCentroCusto()), empresa,
                "Lanc. do Titulo da Duplicata de Transporte: " + vo.getNrDuplicata());
    }

    /**
     * The new titles of a renegotiation, on the company's renegotiation management account (for
     * payables or receivables); the history names the renegotiated titles.
     */
    public void criaLancamentoCtbGerencialRenegociacaoTitulos(List<Titulo> titulosRenegociados, List<Titulo> titulos, RenegociacaoTitulos vo,
            PlanoContaGerencial planoContaGerencial) {
        StringBuilder ids = new StringBuilder();
        for (Titulo r : titulosRenegociados) {
            if (ids.length() > 0) {
                ids.append(", ");
            }
            ids.append(r.getIdentificador());
        }
        String historico = "Lanc. do Titulo de Renegociacao dos Titulos: " + ids;
        // The history is cut at 500 characters, so a long list of renegotiated titles loses its
        // tail.
        if (historico.length() > 500) {
            historico = historico.substring(0, 500);
        }
        for (Titulo t : titulos) {
            t.setLancCtbGerencial(ratearTitulo(t, umaParte(planoContaGerencial, null), vo.getEmpresa(), historico));
        }
    }

    //------------------------------------------------------------------ single entries

    /**
     * The entry of a sales return title: a debit of the value on the return's management
     * account, on the title's due date.
     */
    public LancamentoCtbGerencial criarLancamentoGerencialDevolucaoVendas(Double valor, PlanoContaGerencial planoContaGerencial,
            CentroCusto centroCusto, Empresa empresa, Date dataVencimento, Pessoa pessoa) {
        return novoLancamentoDevolucao(valor, planoContaGerencial, centroCusto, empresa, dataVencimento,
                "Lanc. do Titulo de Devolucao de Vendas: " + getNome(pessoa));
    }

    /**
     * The entry of a retail order return title: a debit of the value on the return's management
     * account, on the title's due date.
     */
    public LancamentoCtbGerencial criarLancamentoGerencialDevolucaoPedComercio(Double valor, PlanoContaGerencial planoContaGerencial,
            CentroCusto centroCusto, DevolucaoPedComercio vo, Empresa empresa, Date dataVencimento, Pessoa pessoa) {
        return novoLancamentoDevolucao(valor, planoContaGerencial, centroCusto, empresa, dataVencimento,
                "Lanc. do Titulo de Devolucao do Pedido Comercio " + vo.getIdentificador() + ": " + getNome(pessoa));
    }

    private LancamentoCtbGerencial novoLancamentoDevolucao(Double valor, PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto,
            Empresa empresa, Date data, String historico) {
        // The entry is dated now, and the given due date is the expected date. It is always a
        // debit, whatever the value's sign.
        return Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, new Date(), data,
                EnumLancamentoCTBGerencial.DEBITO.getValue(), empresa, EnumConstantsMentorSimNao.SIM.getValue(), historico,
                planoContaGerencial, EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), centroCusto, valor, null);
    }

    /**
     * The realized entry of a bank movement's counterpart, on the movement's dates and history.
     */
    public LancamentoCtbGerencial criarLancamentoGerencialMovimentoBancario(MovimentoBancario mov, Short debCred,
            PlanoContaGerencial planoContaGerencial, Double valor) {
        // Without a compensation date, the expected date falls back to the entry date.
        return Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, mov.getDataLancamento(),
                mov.getDataCompensacao() != null ? mov.getDataCompensacao() : mov.getDataLancamento(), debCred, mov.getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(), mov.getHistorico(), planoContaGerencial,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                null, valor, null);
    }

    /**
     * The entry of one month's depreciation of an asset (normal plus accelerated): a debit on the
     * management account that the depreciation type sets for the asset type, with the asset's
     * cost centre, dated at the period. The depreciation's former entry is refilled. Null when
     * no management account is set for the asset type.
     */
    public LancamentoCtbGerencial criarLancamentoGerencialDepreciacaoBens(Bem bem, DepreciacaoBem depreciacao, Date periodo, Empresa empresa) {
        PlanoContaGerencial pc = null;
        // The first mapping for the asset's type wins. A mapping without a type is skipped.
        for (PlanoContaBemDepreciacao p : depreciacao.getBemTipoDepreciacao().getTipoDepreciacao().getPlanoContaBemDepr()) {
            if (p.getTipoBem() != null && p.getTipoBem().equals(bem.getTipoBem())) {
                pc = p.getPlanoContaGerencial();
                break;
            }
        }
        if (pc == null) {
            return null;
        }
        // Missing values count as zero. E.g. 150.10 of normal plus 30.05 of accelerated
        // depreciation gives 180.15.
        double valor = ContatoFormatUtil.arrredondarNumero(valor(depreciacao.getValorDepreciacao()) + valor(depreciacao.getValorDeprecAcelerada()), 2);
        return Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(depreciacao.getLancamentoCtbGerencial(), periodo, periodo,
                EnumLancamentoCTBGerencial.DEBITO.getValue(), empresa, EnumConstantsMentorSimNao.SIM.getValue(),
                "Vr. depreciacao neste mes ref. Bem nr. " + bem.getIdentificador(), pc,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                bem.getCentroCusto(), valor, null);
    }

    /**
     * The settlement entries of every settlement of the group (see AuxBaixaTitulo).
     */
    public void criarLancamentosCTBGerencialLiquidacao(GrupoDeBaixaFormas vo) {
        new AuxBaixaTitulo().criarLancamentosCTBGerencialLiquidacao(vo);
    }

    /**
     * The entries of the counterparts of a financial movement that have none yet (see
     * AuxMovimentoFinanceiro).
     */
    public void criarLancamentosCTBGerencialMovFinanceiro(MovimentoBancario movimento) {
        new AuxMovimentoFinanceiro().criarLancamentosGerenciasMovFinanceiro(movimento);
    }

    //------------------------------------------------------------------ the split

    /**
     * Splits the title's value over the parts in proportion to their values, one entry per part
     * with an account, each rounded to cents; the last entry on the title's side takes the
     * rounding difference, so the entries (credits less debits, or the reverse) add up to the
     * title's share of the accounted parts. Dated on the title's competence (or issue) date,
     * expected on its due date.
     */
    private List<LancamentoCtbGerencial> ratearTitulo(Titulo t, List<Parte> partes, Empresa empresa, String historico) {
        List<LancamentoCtbGerencial> lancamentos = new ArrayList<>();
        double total = 0;
        double totalComConta = 0;
        for (Parte p : partes) {
            total += p.valor;
            if (p.planoContaGerencial != null) {
                totalComConta += p.valor;
            }
        }
        // A zero total (no parts, or parts that cancel out) would divide by zero, and a title
        // without a value has nothing to split. Both give an empty list.
        if (total == 0 || t.getValor() == null) {
            return lancamentos;
        }
        // Only pagRec 1 counts as receivable. Any other value, null included, is taken as payable.
        boolean receber = isEquals(t.getPagRec(), (short) 1);
        short ladoTitulo = receber ? EnumLancamentoCTBGerencial.CREDITO.getValue() : EnumLancamentoCTBGerencial.DEBITO.getValue();
        short ladoOposto = receber ? EnumLancamentoCTBGerencial.DEBITO.getValue() : EnumLancamentoCTBGerencial.CREDITO.getValue();
        Date data = t.getDataCompetencia() != null ? t.getDataCompetencia() : t.getDataEmissao();
        // The expected sum is the title's share of the parts that have an account. Parts without
        // one still count in total, so their share is left unposted. E.g. title 100, parts of 60
        // with an account and 40 without: expected 60, one entry of 60.
        double esperado = ContatoFormatUtil.arrredondarNumero(t.getValor() * totalComConta / total, 2);
        double lancado = 0;
        LancamentoCtbGerencial ultimo = null;
        for (Parte p : partes) {
            if (p.planoContaGerencial == null) {
                continue;
            }
            // Each part takes the title value times its share of total, rounded to cents. A
            // negative part (a discount) goes on the opposite side with its absolute value, while
            // lancado keeps the sign so the difference stays net. E.g. title 100, item part 110
            // and discount -10: a receivable gets a credit of 110 and a debit of 10.
            double valor = ContatoFormatUtil.arrredondarNumero(t.getValor() * p.valor / total, 2);
            // A share that rounds to zero gives no entry, and its cents end up in the difference.
            if (valor == 0) {
                continue;
            }
            // The value is stored without sign and the side carries it. The title's provision flag
            // and due date pass to every entry, and the title's company is used when none is
            // given.
            LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, data,
                    t.getDataVencimento(), valor > 0 ? ladoTitulo : ladoOposto, empresa != null ? empresa : t.getEmpresa(),
                    EnumConstantsMentorSimNao.SIM.getValue(), historico, p.planoContaGerencial, t.getProvisao(),
                    EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), p.centroCusto, Math.abs(valor), null);
            lancamentos.add(l);
            lancado += valor;
            if (valor > 0) {
                ultimo = l;
            }
        }
        // The rounding difference goes to the last entry on the title's side. E.g. title 100 over
        // three equal parts gives 33.33 each, 99.99 posted, and the last becomes 33.34. When every
        // entry is on the opposite side, nothing is adjusted.
        double diferenca = ContatoFormatUtil.arrredondarNumero(esperado - lancado, 2);
        if (ultimo != null && diferenca != 0) {
            ultimo.setValor(ContatoFormatUtil.arrredondarNumero(ultimo.getValor() + diferenca, 2));
        }
        return lancamentos;
    }

    private List<LancamentoCtbGerencial> criarLancamentosValor(Titulo t, Double valor, PlanoContaGerencial planoContaGerencial,
            CentroCusto centroCusto, Empresa empresa, String historico) {
        List<LancamentoCtbGerencial> lancamentos = new ArrayList<>();
        // No account, or a null or zero value, gives an empty list rather than a zero entry.
        if (planoContaGerencial == null || valor == null || valor == 0) {
            return lancamentos;
        }
        boolean receber = isEquals(t.getPagRec(), (short) 1);
        // Credit when a receivable has a positive value or a payable a negative one, debit
        // otherwise. The value is stored without sign, rounded to cents. E.g. a payable with -50
        // gives a credit of 50.
        short lado = (receber == valor > 0) ? EnumLancamentoCTBGerencial.CREDITO.getValue() : EnumLancamentoCTBGerencial.DEBITO.getValue();
        Date data = t.getDataCompetencia() != null ? t.getDataCompetencia() : t.getDataEmissao();
        lancamentos.add(Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, data, t.getDataVencimento(), lado,
                empresa != null ? empresa : t.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), historico, planoContaGerencial,
                t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(), centroCusto,
                ContatoFormatUtil.arrredondarNumero(Math.abs(valor), 2), null));
        return lancamentos;
    }

    /**
     * A single part of value 1 takes the whole title value. With a null account, no entry is made
     * at all.
     */
    private List<Parte> umaParte(PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto) {
        List<Parte> partes = new ArrayList<>();
        partes.add(new Parte(planoContaGerencial, centroCusto, 1));
        return partes;
    }

    /**
     * Adds the value to the part of the same account and cost centre, or as a new part.
     */
    private void addParte(List<Parte> partes, PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto, double valor) {
        // A zero value never creates or changes a part.
        if (valor == 0) {
            return;
        }
        for (Parte p : partes) {
            // Account and cost centre together key the part, so the same account with another cost
            // centre stays separate. A null account is merged like any other.
            if (same(p.planoContaGerencial, planoContaGerencial) && same(p.centroCusto, centroCusto)) {
                p.valor += valor;
                return;
            }
        }
        partes.add(new Parte(planoContaGerencial, centroCusto, valor));
    }

    /**
     * Moves a value of an item to its own account, when one is given, and returns what the item
     * keeps: the negated value (for a discount, the item's gross value grows by it).
     */
    private double separarParte(List<Parte> partes, PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto, double valor) {
        // With no account, 0 is returned and the value stays inside the item. Otherwise the item
        // gives the value up: freight of 10 on an item of 110 leaves 100 on the item. A discount
        // passed as -10 makes the item 120, so the item credit and the discount debit still net
        // 110.
        if (planoContaGerencial == null || valor == 0) {
            return 0;
        }
        addParte(partes, planoContaGerencial, centroCusto, valor);
        return -valor;
    }

    private PlanoContaGerencial getPlanoContaGerencialItemPedido(ItemPedido i, Empresa empresa) {
        try {
            ParametrizacaoCtbModFiscal p = SCompParamCtbModFiscal.find(empresa, i.getPedido() != null ? i.getPedido().getNaturezaOperacao() : null,
                    i.getProduto(), i.getModeloFiscal());
            if (p != null && p.getPlanoContaGerencial() != null) {
                return p.getPlanoContaGerencial();
            }
        } catch (ExceptionParametrizacao e) {
            // no parametrization for the item: the product's account is used
        }
        return i.getProduto() != null ? i.getProduto().getPlanoContaGerencial() : null;
    }

    /**
     * A fiscal book total of zero is treated as missing, and the item falls back to product plus
     * service. E.g. product 80 and service 20 give 100.
     */
    private static double getValorTotalItem(Double valorTotal, Double vrProduto, Double vrServico) {
        if (valorTotal != null && valorTotal != 0) {
            return valorTotal;
        }
        return valor(vrProduto) + valor(vrServico);
    }

    private static double valor(Double valor) {
        return valor != null ? valor : 0;
    }

    /**
     * A null flag never matches, so a null gerarFinanceiro excludes the item.
     */
    private static boolean isEquals(Short a, short b) {
        return a != null && a == b;
    }

    private static boolean same(Object a, Object b) {
        return a == b || Objects.equals(a, b);
    }

    /**
     * A missing person adds nothing after the history prefix.
     */
    private static String getNome(Pessoa pessoa) {
        return pessoa != null ? pessoa.getNome() : "";
    }
}
