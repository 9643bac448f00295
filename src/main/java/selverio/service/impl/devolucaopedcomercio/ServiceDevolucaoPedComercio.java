/*
 * Saves and deletes returns of commerce orders, building settlement groups against the returned
 * orders' titles, a credit title with its own settlement group, and commission reversal entries.
 * salvarDevolucaoPedComercio reads the return and option objects from the request context and
 * checks two flags on the return: one leads through getGrupoDeBaixaDevolucao to
 * gerarBaixaDevolucao and gerarTituloCreditoAntecipado, the other to
 * getLancamentosComissaoRepresentante. It then persists the return and deletes earlier groups that
 * the new state no longer references. getGrupoDeBaixa and getBaixaTitulo build the single-form
 * group and its settlement lines for both settlement paths, while the remaining public methods
 * hand lookups straight to the DAO.
 */
package selverio.service.impl.devolucaopedcomercio;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.DevolucaoPedComercio;
import selverio.model.vo.DevolucaoPedComercioItens;
import selverio.model.vo.DevolucaoPedComercioLancComissao;
import selverio.model.vo.DevolucaoPedComercioPedidos;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.ItemPedidoComercio;
import selverio.model.vo.LancamentoComissaoRepresentante;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.helpers.impl.grupodebaixa.HelperGrupoDeBaixa;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.ContatoFormatUtil;
import selverio.utilities.impl.titulos.UtilityTitulos;

public class ServiceDevolucaoPedComercio extends CoreService {

    /**
     * Each of these four constants holds, as a string, the name of the public method of this class
     * with the same meaning.
     */
    public static final String SALVAR_DEVOLUCAO_PED_COMERCIO = "salvarDevolucaoPedComercio";
    public static final String EXISTE_PEDIDO_COMERCIO_DEVOLVIDO = "existePedComercioDevolvido";
    public static final String DELETAR_DEVOLUCAO_PED_COMERCIO = "deletarDevolucaoPedComercio";
    public static final String QTDE_ITEM_PEDIDO_COMERCIO_DEVOLVIDO = "qtdeItemPedComercioDevolvido";

    /**
     * Expects the request attributes "devolucaoPedComercio", "opcoesFinanceiras",
     * "empresaContabilidade" and "opcoesContabeis"; the return and both of its flags must be
     * non-null, because the flags are compared with equals.
     */
    public DevolucaoPedComercio salvarDevolucaoPedComercio(CoreRequestContext request) throws ExceptionGeracaoTitulos, ExceptionDatabase, ExceptionInvalidData {
        DevolucaoPedComercio vo = (DevolucaoPedComercio) request.getAttribute("devolucaoPedComercio");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        EmpresaContabilidade empresaContabilidade = (EmpresaContabilidade) request.getAttribute("empresaContabilidade");
        OpcoesContabeis opCont = (OpcoesContabeis) request.getAttribute("opcoesContabeis");

        GrupoDeBaixa grupoBaixaDevolucao = null;
        GrupoDeBaixa grupoBaixaCredito = null;
        // The previously stored groups are remembered only for a return that already has an
        // identifier, so that after saving they can be deleted if this save no longer references
        // them.
        if ((vo.getIdentificador() != null) && (vo.getIdentificador() > 0L)) {
            grupoBaixaDevolucao = vo.getGrupoDeBaixa();
            grupoBaixaCredito = vo.getGrupoDeBaixaCredito();
        }

        // Any flag value other than 1 clears both groups; the old ones captured above are then
        // deleted after the save.
        if (vo.getGerarTituloBaixaDevolucao().equals((short) 1)) {
            getGrupoDeBaixaDevolucao(vo, opcoesFinanceiras, empresaContabilidade, opCont);
        } else {
            vo.setGrupoDeBaixa(null);
            vo.setGrupoDeBaixaCredito(null);
        }

        // Without the commission flag the entries are replaced by an empty list and the entry date
        // is cleared.
        if (vo.getGerarLancamentoEstornoComissao().equals((short) 1)) {
            vo.setLancamentosComissao(getLancamentosComissaoRepresentante(vo));
        } else {
            vo.setLancamentosComissao(new ArrayList());
            vo.setDataLancamentoEstornoComissao(null);
        }

        vo = (DevolucaoPedComercio) CoreDAOFactory.getInstance().getDAODevolucaoPedComercio().saveOrUpdate(vo);

        // Each title settled by the credit group is linked back to the saved return; a second
        // save, through getDAODevolucaoVendas, happens only when at least one such title was
        // found.
        boolean exists = false;
        if (vo.getGrupoDeBaixaCredito() != null) {
            for (GrupoDeBaixaFormas gbf : vo.getGrupoDeBaixaCredito().getGrupoDeBaixaFormas()) {
                for (BaixaTitulo b : gbf.getBaixaTitulo()) {
                    b.getTitulo().setDevolucaoPedComercio(vo);
                    exists = true;
                }
            }
        }

        if (exists) {
            vo = (DevolucaoPedComercio) CoreDAOFactory.getInstance().getDAODevolucaoVendas().saveOrUpdate(vo);
        }

        // The old group is reloaded by its key before deletion because the copy captured at the
        // start came from the request object.
        if ((vo.getGrupoDeBaixa() == null) && (grupoBaixaDevolucao != null)) {
            grupoBaixaDevolucao = (GrupoDeBaixa) CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().findByPrimaryKey(grupoBaixaDevolucao.getIdentificador());
            CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().delete(grupoBaixaDevolucao);
        }
        // The credit titles are collected from the captured group before it is reloaded and
        // deleted, then each is reloaded by key and deleted as well.
        if ((vo.getGrupoDeBaixaCredito() == null) && (grupoBaixaCredito != null)) {
            List<Titulo> titulos = new ArrayList();
            for (GrupoDeBaixaFormas gbf : grupoBaixaCredito.getGrupoDeBaixaFormas()) {
                for (BaixaTitulo b : gbf.getBaixaTitulo()) {
                    titulos.add(b.getTitulo());
                }
            }
            grupoBaixaCredito = (GrupoDeBaixa) CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().findByPrimaryKey(grupoBaixaCredito.getIdentificador());
            CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().delete(grupoBaixaCredito);
            for (Titulo t : titulos) {
                t = (Titulo) CoreDAOFactory.getInstance().getDAOTitulo().findByPrimaryKey(t.getIdentificador());
                CoreDAOFactory.getInstance().getDAOTitulo().delete(t);
            }
        }

        return vo;
    }

    /**
     * The two parts are independent: a value of zero or less clears the matching group, so a
     * return can end with either group, both or neither.
     */
    private void getGrupoDeBaixaDevolucao(DevolucaoPedComercio vo, OpcoesFinanceiras opcaoFinanceira, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opCont) throws ExceptionGeracaoTitulos, ExceptionDatabase, ExceptionInvalidData {
        if (vo.getValorBaixaDevolucao() > 0.0D) {
            gerarBaixaDevolucao(vo);
        } else {
            vo.setGrupoDeBaixa(null);
        }

        if (vo.getValorCredito() > 0.0D) {
            gerarTituloCreditoAntecipado(vo, opcaoFinanceira, empresaContabilidade, opCont);
        } else {
            vo.setGrupoDeBaixaCredito(null);
        }
    }

    /**
     * Spreads the return's settlement value over the open balances of every title of every
     * returned order, in proportion to each balance, dated with the emission date of the generated
     * invoice. An existing group is reused with its lines emptied, so a resave rebuilds the lines
     * instead of adding to them.
     */
    private void gerarBaixaDevolucao(DevolucaoPedComercio vo) {
        Date dataBaixa = vo.getNotaPropriaGerada().getDataEmissaoNota();
        GrupoDeBaixa g = null;

        if (vo.getGrupoDeBaixa() != null) {
            g = vo.getGrupoDeBaixa();
            g.setDataLiquidacao(dataBaixa);
            for (GrupoDeBaixaFormas gbf : g.getGrupoDeBaixaFormas()) {
                gbf.setBaixaTitulo(new ArrayList());
            }
        } else {
            Short pagRec = 1;
            g = getGrupoDeBaixa(dataBaixa, vo.getEmpresa(), pagRec.shortValue());
        }
        Double vrBaixaDevolucao = ContatoFormatUtil.arrredondarNumero(vo.getValorBaixaDevolucao(), 2);
        Double valorSaldoTitulos = Double.valueOf(0.0D);
        int nrParcelas = 0;

        // First pass: total open balance and number of installments, needed to compute the
        // percentage and to recognise the last installment.
        for (DevolucaoPedComercioPedidos d : vo.getPedidosDevolvidos()) {
            PedidoComercio n = d.getPedidoComercio();
            for (Titulo t : n.getTitulos()) {
                valorSaldoTitulos = Double.valueOf(valorSaldoTitulos.doubleValue() + t.getValorSaldo().doubleValue());
                nrParcelas++;
            }
        }
        // Percentage of the total balance being settled, kept to four decimals; for example 100.00
        // over a total balance of 300.00 gives 33.3333.
        Double percentual = ContatoFormatUtil.arrredondarNumero(Double.valueOf(vrBaixaDevolucao.doubleValue() * 100.0D / valorSaldoTitulos.doubleValue()), 4);

        Double valorTotalBaixasGeradas = Double.valueOf(0.0D);
        int count = 0;
        for (DevolucaoPedComercioPedidos d : vo.getPedidosDevolvidos()) {
            PedidoComercio n = d.getPedidoComercio();
            for (Titulo t : n.getTitulos()) {
                count++;
                // With three balances of 100.00 each line is 100 × 33.3333 / 100 = 33.33, so the
                // running total after the third is 99.99.
                Double valorBaixa = ContatoFormatUtil.arrredondarNumero(Double.valueOf(t.getValorSaldo().doubleValue() * percentual.doubleValue() / 100.0D), 2);
                valorTotalBaixasGeradas = Double.valueOf(valorTotalBaixasGeradas.doubleValue() + valorBaixa.doubleValue());
                // the last installment absorbs the rounding difference
                if ((nrParcelas == count) && (!vrBaixaDevolucao.equals(valorTotalBaixasGeradas))) {
                    // In the example the difference is 0.01 and the last line becomes 33.34, so
                    // the lines add up exactly to 100.00; a negative difference lowers the last
                    // line through the same addition.
                    Double diferenca = ContatoFormatUtil.arrredondarNumero(Double.valueOf(vrBaixaDevolucao.doubleValue() - valorTotalBaixasGeradas.doubleValue()), 2);
                    if (diferenca.doubleValue() > 0.0D) {
                        valorBaixa = ContatoFormatUtil.arrredondarNumero(Double.valueOf(valorBaixa.doubleValue() + diferenca.doubleValue()), 2);
                    } else {
                        valorBaixa = ContatoFormatUtil.arrredondarNumero(Double.valueOf(valorBaixa.doubleValue() + diferenca.doubleValue()), 2);
                    }
                }
                // Lines of zero or less are skipped, including a last line pushed to zero or below
                // by the adjustment.
                if (valorBaixa.doubleValue() > 0.0D) {
                    BaixaTitulo b = getBaixaTitulo(t, valorBaixa, g);
                    // The line is added to every form of the group; groups built by
                    // getGrupoDeBaixa have exactly one.
                    for (GrupoDeBaixaFormas gbf : g.getGrupoDeBaixaFormas()) {
                        gbf.getBaixaTitulo().add(b);
                    }
                }
            }
        }
        // The test is on forms, not lines, so a group that has forms but received no lines is
        // still assigned.
        if (!g.getGrupoDeBaixaFormas().isEmpty()) {
            vo.setGrupoDeBaixa(g);
        } else {
            vo.setGrupoDeBaixa(null);
        }
    }

    /**
     * The credit title is saved before its settlement is built, so the settlement line refers to
     * the persisted title.
     */
    private void gerarTituloCreditoAntecipado(DevolucaoPedComercio vo, OpcoesFinanceiras opcaoFinanceira, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opCont) throws ExceptionGeracaoTitulos, ExceptionDatabase, ExceptionInvalidData {
        Short pagRec = 1;

        Titulo t = new UtilityTitulos().criarTituloCreditoAntecipadoDevolucaoPedComercio(vo, opcaoFinanceira, empresaContabilidade, pagRec, opCont);

        t = (Titulo) CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(t);
        gerarBaixaCreditoDevolucao(vo, t, pagRec);
    }

    /**
     * Settles the credit title in full, reusing the return's existing credit group with its lines
     * emptied, or building a new one dated with the invoice emission date.
     */
    private void gerarBaixaCreditoDevolucao(DevolucaoPedComercio vo, Titulo t, Short pagRec) {
        Date dataBaixa = vo.getNotaPropriaGerada().getDataEmissaoNota();
        GrupoDeBaixa g = null;
        if (vo.getGrupoDeBaixaCredito() != null) {
            g = vo.getGrupoDeBaixaCredito();
            g.setDataLiquidacao(dataBaixa);
            for (GrupoDeBaixaFormas gbf : vo.getGrupoDeBaixaCredito().getGrupoDeBaixaFormas()) {
                gbf.setBaixaTitulo(new ArrayList());
            }
        } else {
            g = getGrupoDeBaixa(dataBaixa, vo.getEmpresa(), pagRec.shortValue());
        }
        if (t.getValor().doubleValue() > 0.0D) {
            BaixaTitulo b = getBaixaTitulo(t, t.getValor(), g);
            for (GrupoDeBaixaFormas gbf : g.getGrupoDeBaixaFormas()) {
                gbf.getBaixaTitulo().add(b);
            }
        }
        if (!g.getGrupoDeBaixaFormas().isEmpty()) {
            // The PIS/COFINS entry is set through HelperGrupoDeBaixa only for a group that has
            // forms, just before it is assigned to the return.
            new HelperGrupoDeBaixa(g).setLancamentoPisCofins();
            vo.setGrupoDeBaixaCredito(g);
        } else {
            vo.setGrupoDeBaixaCredito(null);
        }
    }

    /**
     * The line's value and operation total are both the amount passed in; the loop leaves the line
     * pointing at the last form, which is the single form for groups from getGrupoDeBaixa.
     */
    private BaixaTitulo getBaixaTitulo(Titulo t, Double valorBaixa, GrupoDeBaixa g) {
        BaixaTitulo b = new BaixaTitulo();
        b.setTitulo(t);
        b.setValor(valorBaixa);
        b.setTotalOperacao(valorBaixa);
        for (GrupoDeBaixaFormas gbf : g.getGrupoDeBaixaFormas()) {
            b.setGrupoDeBaixaFormas(gbf);
        }
        return b;
    }

    /**
     * Creates a group dated now for registration and dataBaixa for liquidation, with one form
     * whose agrupamento is 0 and formaPagamento is 2.
     */
    private GrupoDeBaixa getGrupoDeBaixa(Date dataBaixa, Empresa empresa, Short pagRec) {
        GrupoDeBaixa g = new GrupoDeBaixa();
        g.setDataCadastro(new Date());
        g.setDataLiquidacao(dataBaixa);
        g.setEmpresa(empresa);
        g.setPagRec(pagRec);
        GrupoDeBaixaFormas gbf = new GrupoDeBaixaFormas();
        gbf.setGrupoDeBaixa(g);
        gbf.setAgrupamento((short) 0);
        gbf.setFormaPagamento((short) 2);
        gbf.setGrupoDeBaixa(g);
        // Arrays.asList gives a fixed-size list, so forms cannot be added to or removed from this
        // group, though each form's list of settlement lines can still change.
        g.setGrupoDeBaixaFormas(Arrays.asList(new GrupoDeBaixaFormas[]{gbf}));
        return g;
    }

    /**
     * Builds at most one reversal entry per returned order, for the commission on that order's
     * returned items only.
     */
    private List<DevolucaoPedComercioLancComissao> getLancamentosComissaoRepresentante(DevolucaoPedComercio vo) {
        Date dataLanc = vo.getDataLancamentoEstornoComissao();
        List<DevolucaoPedComercioLancComissao> lancamentos = new ArrayList();
        for (DevolucaoPedComercioPedidos d : vo.getPedidosDevolvidos()) {
            PedidoComercio n = d.getPedidoComercio();
            Double valorTotalComissao = Double.valueOf(0.0D);
            for (DevolucaoPedComercioItens i : vo.getDevolucaoItens()) {
                if (i.getItemPedidoComercio().getPedidoComercio().getIdentificador().equals(n.getIdentificador())) {
                    Double qtdeDevolver = i.getQtdeDevolver();
                    Double qtdeTotalItem = i.getItemPedidoComercio().getQuantidadeTotal();
                    Double valorTotalItem = i.getItemPedidoComercio().getValorTotal();
                    // Commission on the returned share: quantity returned × item total / item
                    // quantity × rate / 100; returning 2 of 10 units worth 500.00 at 5% gives 2 ×
                    // 500 / 10 × 5 / 100 = 5.00.
                    Double valorComissao = Double.valueOf(qtdeDevolver.doubleValue() * valorTotalItem.doubleValue() / qtdeTotalItem.doubleValue() * i.getItemPedidoComercio().getPercComissao().doubleValue() / 100.0D);
                    valorTotalComissao = Double.valueOf(valorTotalComissao.doubleValue() + valorComissao.doubleValue());
                }
            }
            Boolean existeComissao = Boolean.valueOf(false);
            Representante representante = null;
            // The representative is the first one on each title that has any, and a later title
            // overrides an earlier one; an order whose titles have none gets no entry.
            for (Titulo t : n.getTitulos()) {
                if ((t.getRepresentantes() != null && !t.getRepresentantes().isEmpty())) {
                    representante = t.getRepresentantes().get(0).getRepresentante();
                    if (representante != null) {
                        existeComissao = Boolean.valueOf(true);
                    }
                }
            }
            if (existeComissao.booleanValue()) {
                lancamentos.add(getLancamentoComissaoRepresentante(dataLanc, valorTotalComissao, representante, vo));
            }
        }
        return lancamentos;
    }

    /**
     * Creates an entry with debCred 0 and gerarMovimentoBancario 0 for the computed value and
     * wraps it in the link object tied to the return.
     */
    private DevolucaoPedComercioLancComissao getLancamentoComissaoRepresentante(Date dataLanc, Double valorTotalComissao, Representante representante, DevolucaoPedComercio vo) {
        LancamentoComissaoRepresentante l = new LancamentoComissaoRepresentante();
        l.setDataCadastro(new Date());
        l.setDataLancamento(dataLanc);
        l.setDebCred((short) 0);
        l.setEmpresa(vo.getEmpresa());
        l.setGerarMovimentoBancario((short) 0);
        l.setRepresentante(representante);
        l.setValor(valorTotalComissao);

        // The note lists every returned order and every returned item of the whole return, so each
        // entry of the same return gets the same text.
        StringBuilder sb = new StringBuilder();
        sb.append("Lancamento de estorno de comissao referente a devolucao total/parcial dos(s) pedidos(s): ");
        for (DevolucaoPedComercioPedidos n : vo.getPedidosDevolvidos()) {
            sb.append(n.getPedidoComercio().getIdentificador());
            sb.append(" ");
        }
        for (DevolucaoPedComercioItens d : vo.getDevolucaoItens()) {
            sb.append("(NF: ");
            sb.append(d.getItemPedidoComercio().getPedidoComercio().getIdentificador());
            sb.append(" Item: ");
            sb.append(d.getItemPedidoComercio().getProduto().getIdentificador());
            sb.append(" Qtde Item: ");
            sb.append(ContatoFormatUtil.arrredondarNumero(d.getItemPedidoComercio().getQuantidadeTotal(), 2));
            sb.append(" Perc Comissao: ");
            sb.append(ContatoFormatUtil.arrredondarNumero(d.getItemPedidoComercio().getPercComissao(), 2));
            sb.append(" Qtde Devolver: ");
            sb.append(ContatoFormatUtil.arrredondarNumero(d.getQtdeDevolver(), 2));
            sb.append(")  ");
        }
        l.setObservacao(sb.toString());

        DevolucaoPedComercioLancComissao d = new DevolucaoPedComercioLancComissao();
        d.setDevolucaoPedComercio(vo);
        d.setLancamentoComissaoRepresentante(l);
        return d;
    }

    /**
     * Reads "pedidoComercio" from the request and returns whatever the DAO finds for that order.
     */
    public DevolucaoPedComercioPedidos existePedComercioDevolvido(CoreRequestContext request) {
        PedidoComercio n = (PedidoComercio) request.getAttribute("pedidoComercio");
        return CoreDAOFactory.getInstance().getDAODevolucaoPedComercio().existePedComercioDevolvido(n);
    }

    /**
     * Clears the return link on each credit title in memory, keeping the last title seen, deletes
     * the return, then reloads that title by key, clears its link again and deletes it.
     */
    public void deletarDevolucaoPedComercio(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        DevolucaoPedComercio vo = (DevolucaoPedComercio) request.getAttribute("devolucaoPedComercio");
        Titulo tituloAntecipadoCredito = null;

        if (vo.getGrupoDeBaixaCredito() != null) {
            for (GrupoDeBaixaFormas gbf : vo.getGrupoDeBaixaCredito().getGrupoDeBaixaFormas()) {
                for (BaixaTitulo b : gbf.getBaixaTitulo()) {
                    b.getTitulo().setDevolucaoPedComercio(null);
                    tituloAntecipadoCredito = b.getTitulo();
                }
            }
        }

        CoreDAOFactory.getInstance().getDAODevolucaoPedComercio().delete(vo);

        if (tituloAntecipadoCredito != null) {
            tituloAntecipadoCredito = (Titulo) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTitulo(), tituloAntecipadoCredito.getIdentificador());
            tituloAntecipadoCredito.setDevolucaoPedComercio(null);
            CoreDAOFactory.getInstance().getDAOTitulo().delete(tituloAntecipadoCredito);
        }
    }

    /**
     * Reads "itemPedidoComercio" from the request and returns the quantity the DAO reports for
     * that item.
     */
    public Double qtdeItemPedComercioDevolvido(CoreRequestContext request) {
        ItemPedidoComercio n = (ItemPedidoComercio) request.getAttribute("itemPedidoComercio");
        return CoreDAOFactory.getInstance().getDAODevolucaoPedComercio().qtdeItemPedComercioDevolvido(n);
    }
}
