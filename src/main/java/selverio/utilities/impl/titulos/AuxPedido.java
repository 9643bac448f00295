/*
 * Turns an order's items and payment entries into receivable titles. The amount to bill is summed
 * from the items, by getValorTotalPedido or, for the GeracaoTituloPedido flow, by
 * getValorTotalGeracaoTituloPedido. determinarValorInfPagamento then spreads that amount over the
 * order's InfPagamentoPedido entries, and AuxTitulos builds the installments for each entry from
 * its payment condition. The new titles are attached to their entry, posted as managerial
 * accounting entries and used to refresh the representative commission base. The two atualizar
 * methods rerun the same calculation but copy the results onto each entry's existing titles by
 * position instead of replacing them.
 */
package selverio.utilities.impl.titulos;

import com.touchcomp.basementor.constants.enums.pedido.EnumConstGeracaoTitulosPreVendaPedido;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstPessoa;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.GeracaoTituloPedido;
import selverio.model.vo.InfPagamentoPedido;
import selverio.model.vo.ItemParamCreditoLoja;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pedido;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.touchcomp.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorservice.service.interfaces.ServiceParamCreditoLoja;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionValidation;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.titulos.model.InfPagNF;

class AuxPedido {

    /**
     * Resolves the chart-of-accounts entry for a client and company. Every title-building path
     * here uses it as the default account for the titles.
     */
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);
    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    ;
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);
    ;

    /**
     * Builds the titles for a regular order. It computes the total, makes sure a payment entry
     * exists, fills in entry values and only then checks whether titles may be generated. Because
     * of that order, entry values are updated even when the order's situation blocks titles. It
     * finishes by posting accounting entries, refreshing the commission base and resetting each
     * entry's liquid value from its titles.
     */
    public void criarTitulos(Pedido vo, OpcoesFinanceiras op, OpcoesFaturamento opFat, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        InfPagNF inf = getValorTotalPedido(vo);
        // A zero total leaves the order untouched, so no default payment entry is created and no
        // values are distributed.
        if (inf.getValorTotal() == 0) {
            return;
        }
        // With no payment entry, a default one is built from the order's condition and payment
        // means, so the loop below always has at least one entry to produce titles for.
        if (vo.getInfPagamentoPedido().isEmpty()) {
            vo.getInfPagamentoPedido().add(criarInfPagamentoPadrao(vo, op));
        }
        determinarValorInfPagamento(vo, inf, opFat);
        // The situation's NFCe financial flag doubles as the provision value handed to every title
        // built below. It also decides which summing branch getValorTotalPedido took.
        Short provisao = vo.getSituacaoPedido().getGerarFinanceiroNFCe();
        if (    ((vo.getSituacaoPedido() != null) &&
                ToolMethods.isAffirmative(vo.getSituacaoPedido().getNaoGerarTitulosPedido())) ||
                ToolMethods.isEquals(provisao, EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue())) {
            return;
        }

        // The due-date base is the expected departure date unless tipoDataTitulo is 0, in which
        // case the emission date is used. A null tipoDataTitulo keeps the departure date.
        Date dataBase = vo.getDataPrevisaoSaida();
        if ((vo.getTipoDataTitulo() != null) && (vo.getTipoDataTitulo() == 0)) {
            dataBase = vo.getDataEmissao();
        }

        List<Titulo> titulosAll = new ArrayList<Titulo>();

        // Tracks whether the ICMS ST amount has already been added to a title. The flag ensures it
        // is added once per order, not once per payment entry.
        boolean embutiIcmsSt = false;
        PlanoConta planoConta = scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());
        for (InfPagamentoPedido i : vo.getInfPagamentoPedido()) {
            Double valor = i.getValorLiquido();
            String obs = "Pedido: " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();
            List<Titulo> titulos = null;
            CondicoesPagamento cond = i.getCondicoesPagamento();
            String parcelas = i.getParcelas();
            // An entry without its own condition falls back to the order's condition and the
            // order's installment string together, so the two always come from the same source.
            if (cond == null) {
                cond = vo.getCondicoesPagamento();
                parcelas = vo.getCondPagMut();
            }
            // Conditions flagged as mutante (value 1) take their schedule from the parcelas
            // string. Any other condition is expanded from its own definition, and no parcelas
            // string is passed.
            if ((cond.getCondMutante() != null) && (cond.getCondMutante() == 1)) {
                titulos = new AuxTitulos().getTitulosMutanteInternal(
                        cond,
                        vo.getUnidadeFatCliente().getCliente().getPessoa(),
                        valor,
                        planoConta,
                        vo.getPercComissao(),
                        parcelas,
                        EnumConstPessoa.CLIENTE.getEnumId(),
                        (short) 1,
                        provisao, dataBase,
                        obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, i.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            } else {
                titulos = new AuxTitulos().getTitulosNaoMutanteInternal(
                        cond,
                        vo.getUnidadeFatCliente().getCliente().getPessoa(),
                        valor,
                        planoConta,
                        vo.getPercComissao(),
                        EnumConstPessoa.CLIENTE.getEnumId(),
                        (short) 1,
                        provisao, dataBase,
                        obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, i.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());

            }
            // ICMS ST is not spread over installments. It is added whole to the first title of the
            // first payment entry and rounded to two places. Example: titles 100.00 and 100.00
            // with ST 15.00 become 115.00 and 100.00.
            if ((inf.getValorIcmsST() > 0) && (!embutiIcmsSt)) {
                embutiIcmsSt = true;
                for (Titulo t : titulos) {
                    t.setValor(ContatoFormatUtil.arrredondarNumero(t.getValor() + inf.getValorIcmsST(), 2));
                    break;
                }
            }
            for (Titulo t : titulos) {
                t.setInfPagamentoPedido(i);
            }
            // When the entry already holds a list, its contents are replaced in place, so the
            // entry keeps the same collection instance; otherwise the new list is assigned.
            if (i.getTitulos() != null) {
                i.getTitulos().clear();
                i.getTitulos().addAll(titulos);

            } else {
                i.setTitulos(titulos);
            }
            // For payment type code "05", due dates come from the store-credit parameter of the
            // client's classification. The first title gets the parameter's due date and each
            // later one is that date plus one more month each time, for example day 10, then the
            // 10th of the next month, and so on. Without a classification or parameter, the dates
            // from AuxTitulos stay.
            if (i.getTipoPagamentoNFe() != null && i.getTipoPagamentoNFe().getCodigo().equals("05")) {
                ClassificacaoClientes classificacaoClientes = vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
                ItemParamCreditoLoja param = getParamCreditoLoja(vo.getEmpresa(), classificacaoClientes, dataBase);
                if (param != null) {
                    int x = 0;
                    for (Titulo t : i.getTitulos()) {
                        if (x == 0) {
                            t.setDataVencimento(param.getDataVencimento());
                        } else {
                            t.setDataVencimento(ToolDate.addMonthToDate(param.getDataVencimento(), x));
                        }
                        x++;
                    }
                }
            }

            titulosAll.addAll(titulos);
        }
        // Managerial accounting entries are created once, over the titles of all entries together,
        // using the company from the financial options.
        CoreUtilityFactory
                .getUtilityLancamentosGerenciais()
                .criarLancamentosCTBGerencial(vo.getItemPedido(), titulosAll, op.getEmpresa());

        calculaBCComissaoRepresentante(vo, op);
        // Runs after the ST amount was folded into the first title, so each entry's liquid value
        // ends up equal to the rounded sum of its titles, ST included.
        atualizarInfPagPedido(vo);
    }

    /**
     * Builds titles for a GeracaoTituloPedido. Unlike criarTitulos, every title is created as
     * provision 1 and dated from the emission date or a card financial date. ICMS ST becomes its
     * own payment entry with separate titles instead of being added to the first installment.
     * Entry liquid values are not reset from the titles afterwards.
     */
    public void criarTitulosGeracaoTituloPedido(GeracaoTituloPedido geracaoTituloPedido, OpcoesFinanceiras op, OpcoesFaturamento opFat, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        Pedido vo = geracaoTituloPedido.getPedido();
        InfPagNF inf = getValorTotalGeracaoTituloPedido(vo);
        if (inf.getValorTotal() == 0) {
            return;
        }
        if (vo.getInfPagamentoPedido().isEmpty()) {
            vo.getInfPagamentoPedido().add(criarInfPagamentoPadrao(vo, op));
        }
        determinarValorInfPagamento(vo, inf, opFat);
        for (InfPagamentoPedido i : vo.getInfPagamentoPedido()) {
            Date dataBase = vo.getDataEmissao();
            if ((vo.getTipoDataTitulo() != null) && (vo.getTipoDataTitulo() == 0)) {
                dataBase = vo.getDataEmissao();
            }
            // For payment types "03" and "04" with a card financial date filled in, that date
            // replaces the emission date as base, due and emission date for the entry's titles.
            if ((i.getTipoPagamentoNFe() != null) && (ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "03") || ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "04")) && (i.getDataFinanceiraCartao() != null)) {
                dataBase = i.getDataFinanceiraCartao();
            }
            Double valor = i.getValorLiquido();
            String obs = "Pedido: " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();
            List<Titulo> titulos = null;
            Short provisao = 1;
            CondicoesPagamento cond = i.getCondicoesPagamento();
            String parcelas = i.getParcelas();
            if (cond == null) {
                cond = vo.getCondicoesPagamento();
                parcelas = vo.getCondPagMut();
            }
            Pessoa pessoa = vo.getUnidadeFatCliente().getCliente().getPessoa();
            PlanoConta pc = scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());
            // When the payment means is set to change the title's person (value 1), the titles are
            // issued to the means' person and account instead of the client's. The loop after the
            // ST step adds an extra accounting batch for exactly these titles.
            if ((i.getMeioPagamento() != null && i.getMeioPagamento().getAlterarPessoaTitulo().equals((short) 1))) {
                pessoa = i.getMeioPagamento().getPessoa();
                pc = i.getMeioPagamento().getPlanoConta();
            }

            if ((cond.getCondMutante() != null) && (cond.getCondMutante() == 1)) {
                titulos = new AuxTitulos().getTitulosMutanteInternal(
                        cond,
                        pessoa,
                        valor,
                        pc,
                        vo.getPercComissao(),
                        parcelas,
                        EnumConstPessoa.CLIENTE.getEnumId(),
                        (short) 1,
                        provisao, dataBase,
                        obs, dataBase, dataBase, vo.getDataCadastro(), dataBase, vo.getEmpresa(), op, i.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            } else {
                titulos = new AuxTitulos().getTitulosNaoMutanteInternal(
                        cond,
                        pessoa,
                        valor,
                        pc,
                        vo.getPercComissao(),
                        EnumConstPessoa.CLIENTE.getEnumId(),
                        (short) 1,
                        provisao, dataBase,
                        obs, dataBase, dataBase, vo.getDataCadastro(), dataBase, vo.getEmpresa(), op, i.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            }
            for (Titulo t : titulos) {
                t.setInfPagamentoPedido(i);
            }
            if (i.getTitulos() != null) {
                i.getTitulos().clear();
                i.getTitulos().addAll(titulos);
            } else {
                i.setTitulos(titulos);
            }
            // Same store-credit rule as in criarTitulos, but later titles are spaced in 30-day
            // steps from the parameter date (0, 30, 60 days) rather than by calendar months.
            if (i.getTipoPagamentoNFe() != null && i.getTipoPagamentoNFe().getCodigo().equals("05")) {
                ClassificacaoClientes classificacaoClientes = vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
                ItemParamCreditoLoja param = getParamCreditoLoja(vo.getEmpresa(), classificacaoClientes, dataBase);
                if (param != null) {
                    int x = 0;
                    for (Titulo t : i.getTitulos()) {
                        Date dataVencimento = ToolDate.nextDays(param.getDataVencimento(),x);
                        t.setDataVencimento(dataVencimento);
                        x+=30;
                    }
                }
            }
        }
        // Runs after the main loop, so an ST entry appended by getInfPagamentoST is not processed
        // there. It is still included when all titles are collected below.
        if (inf.getValorIcmsST() > 0) {
            gerarTituloSTGeracaoTituloPedido(geracaoTituloPedido, inf.getValorIcmsST(), op, opcoesCont);
        }

        List<Titulo> titulosAll = new ArrayList<>();
        for (InfPagamentoPedido infPag : vo.getInfPagamentoPedido()) {
            // Only entries whose means transfer the title to another person get an extra
            // accounting batch for each title. The titles of every entry, these included, are then
            // gathered for the managerial entries.
            if (infPag.getMeioPagamento() != null && infPag.getMeioPagamento().getAlterarPessoaTitulo().equals((short) 1)) {
                for (Titulo t : infPag.getTitulos()) {
                    t.setLoteAdLancamentos(getLoteAdicionalContabil(vo, t, infPag.getMeioPagamento(), opcoesCont));
                }
            }
            titulosAll.addAll(infPag.getTitulos());
        }
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencial(vo.getItemPedido(), titulosAll, op.getEmpresa());
        calculaBCComissaoRepresentante(vo, op);
    }

    /**
     * Writes a history text naming the order's billing unit and the payment means. It delegates to
     * CompLancamentoTitulo to create the additional transfer entry, using the billing unit's
     * person.
     */
    private LoteContabil getLoteAdicionalContabil(Pedido vo, Titulo t, MeioPagamento meioPagamento, OpcoesContabeis opcoesCont) throws ExceptionInvalidData {
        String historico = "Lancamento gerado pela transferencia de titulos do cliente: " + vo.getUnidadeFatCliente() + " para a conta do Meio de Pagamento: " + meioPagamento.getDescricao();
        return Context.get(CompLancamentoTitulo.class).gerarLancContabilAdicionalTransfTitulo(t, historico, vo.getUnidadeFatCliente().getPessoa());
    }

    /**
     * Recalculates a regular order's titles without replacing them. New titles are computed
     * exactly as in criarTitulos, except that the situation's no-titles flag and the ST step are
     * not applied. Values and dates are then copied onto the titles the entry already holds, so
     * the existing Titulo objects keep their identity.
     */
    public void atualizarDatasEValoresPedidos(Pedido vo, OpcoesFinanceiras op, OpcoesFaturamento opFat, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        InfPagNF inf = getValorTotalPedido(vo);
        if (inf.getValorTotal() == 0) {
            return;
        }
        if (vo.getInfPagamentoPedido().isEmpty()) {
            vo.getInfPagamentoPedido().add(criarInfPagamentoPadrao(vo, op));
        }
        determinarValorInfPagamento(vo, inf, opFat);

        Date dataBase = vo.getDataPrevisaoSaida();
        if ((vo.getTipoDataTitulo() != null) && (vo.getTipoDataTitulo() == 0)) {
            dataBase = vo.getDataEmissao();
        }

        PlanoConta planoConta = scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());

        for (InfPagamentoPedido i : vo.getInfPagamentoPedido()) {
            Double valor = i.getValorLiquido();
            // The existing list is read before recomputing. It must hold at least as many titles
            // as the new schedule, because the copy loop indexes it by the new list's size.
            List<Titulo> titulosOld = i.getTitulos();
            String obs = "Pedido: " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();
            List<Titulo> titulos = null;

            Short provisao = vo.getSituacaoPedido().getGerarFinanceiroNFCe();
            CondicoesPagamento cond = i.getCondicoesPagamento();
            String parcelas = i.getParcelas();
            if (cond == null) {
                cond = vo.getCondicoesPagamento();
                parcelas = vo.getCondPagMut();
            }

            if ((cond.getCondMutante() != null) && (cond.getCondMutante() == 1)) {
                titulos = new AuxTitulos().getTitulosMutanteInternal(
                        cond,
                        vo.getUnidadeFatCliente().getCliente().getPessoa(),
                        valor,
                        planoConta,
                        vo.getPercComissao(),
                        parcelas,
                        EnumConstPessoa.CLIENTE.getEnumId(),
                        (short) 1,
                        provisao, dataBase,
                        obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, i.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            } else {
                titulos = new AuxTitulos().getTitulosNaoMutanteInternal(
                        cond,
                        vo.getUnidadeFatCliente().getCliente().getPessoa(),
                        valor,
                        planoConta,
                        vo.getPercComissao(),
                        EnumConstPessoa.CLIENTE.getEnumId(),
                        (short) 1,
                        provisao, dataBase,
                        obs, vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(), vo.getDataEmissao(), vo.getEmpresa(), op, i.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            }

            // Titles are matched by position: old title n takes value, fine, interest, discount,
            // extra value, all dates and card fee from new title n. The payment entry link and the
            // person on the old title are left unchanged.
            for (int x = 0; x < titulos.size(); x++) {
                Titulo old = titulosOld.get(x);
                Titulo tNew = titulos.get(x);

                old.setValor(tNew.getValor());
                old.setValorMultaEmbutida(tNew.getValorMultaEmbutida());
                old.setValorJurosEmbutido(tNew.getValorJurosEmbutido());
                old.setPercMulta(tNew.getPercMulta());
                old.setPercJurosMes(tNew.getPercJurosMes());
                old.setDescontoFinanceiro(tNew.getDescontoFinanceiro());
                old.setValorAdicional(tNew.getValorAdicional());
                old.setDataEmissao(tNew.getDataEmissao());
                old.setDataVencimento(tNew.getDataVencimento());
                old.setDataVencimentoBase(tNew.getDataVencimentoBase());
                old.setDataCompetencia(tNew.getDataCompetencia());
                old.setDataEntradaSaida(tNew.getDataEntradaSaida());
                old.setDataCadastro(tNew.getDataCadastro());
                old.setValorDescontosEmbutido(tNew.getValorDescontosEmbutido());
                old.setValorTaxaCartao(tNew.getValorTaxaCartao());
            }
        }
    }

    /**
     * Counterpart of atualizarDatasEValoresPedidos for the GeracaoTituloPedido flow. It uses the
     * same totals, base dates and provision value 1 as criarTitulosGeracaoTituloPedido, and copies
     * the recomputed fields onto the existing titles by position. It always uses the client's
     * person and account, without the payment-means override.
     */
    public void atualizarDatasEValoresPedidosGeracaoTituloPedido(GeracaoTituloPedido geracao, OpcoesFinanceiras op, OpcoesFaturamento opFat, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        Pedido vo = geracao.getPedido();
        InfPagNF inf = getValorTotalGeracaoTituloPedido(vo);
        if (inf.getValorTotal() == 0) {
            return;
        }
        if (vo.getInfPagamentoPedido().isEmpty()) {
            vo.getInfPagamentoPedido().add(criarInfPagamentoPadrao(vo, op));
        }
        determinarValorInfPagamento(vo, inf, opFat);

        for (InfPagamentoPedido i : vo.getInfPagamentoPedido()) {
            Date dataBase = vo.getDataEmissao();
            if ((i.getTipoPagamentoNFe() != null) && (ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "03") || ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "04")) && (i.getDataFinanceiraCartao() != null)) {
                dataBase = i.getDataFinanceiraCartao();
            }

            Double valor = i.getValorLiquido();
            List<Titulo> titulosOld = i.getTitulos();
            String obs = "Pedido: " + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();
            List<Titulo> titulos = null;

            Short provisao = 1;
            CondicoesPagamento cond = i.getCondicoesPagamento();
            String parcelas = i.getParcelas();
            if (cond == null) {
                cond = vo.getCondicoesPagamento();
                parcelas = vo.getCondPagMut();
            }

            PlanoConta planoConta = scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());
            if ((cond.getCondMutante() != null) && (cond.getCondMutante() == 1)) {
                titulos = new AuxTitulos().getTitulosMutanteInternal(
                        cond,
                        vo.getUnidadeFatCliente().getCliente().getPessoa(),
                        valor,
                        planoConta,
                        vo.getPercComissao(),
                        parcelas,
                        EnumConstPessoa.CLIENTE.getEnumId(),
                        (short) 1,
                        provisao, dataBase,
                        obs, dataBase, dataBase, vo.getDataCadastro(), dataBase, vo.getEmpresa(), op, i.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            } else {
                titulos = new AuxTitulos().getTitulosNaoMutanteInternal(
                        cond,
                        vo.getUnidadeFatCliente().getCliente().getPessoa(),
                        valor,
                        planoConta,
                        vo.getPercComissao(),
                        EnumConstPessoa.CLIENTE.getEnumId(),
                        (short) 1,
                        provisao, dataBase,
                        obs, dataBase, dataBase, vo.getDataCadastro(), dataBase, vo.getEmpresa(), op, i.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());

            }
            // Same position-based copy as in the regular update; the existing list must be at
            // least as long as the recomputed one.
            for (int x = 0; x < titulos.size(); x++) {
                Titulo old = titulosOld.get(x);
                Titulo tNew = titulos.get(x);

                old.setValor(tNew.getValor());
                old.setValorMultaEmbutida(tNew.getValorMultaEmbutida());
                old.setValorJurosEmbutido(tNew.getValorJurosEmbutido());
                old.setPercMulta(tNew.getPercMulta());
                old.setPercJurosMes(tNew.getPercJurosMes());
                old.setDescontoFinanceiro(tNew.getDescontoFinanceiro());
                old.setValorAdicional(tNew.getValorAdicional());
                old.setDataEmissao(tNew.getDataEmissao());
                old.setDataVencimento(tNew.getDataVencimento());
                old.setDataVencimentoBase(tNew.getDataVencimentoBase());
                old.setDataCompetencia(tNew.getDataCompetencia());
                old.setDataEntradaSaida(tNew.getDataEntradaSaida());
                old.setDataCadastro(tNew.getDataCadastro());
                old.setValorDescontosEmbutido(tNew.getValorDescontosEmbutido());
                old.setValorTaxaCartao(tNew.getValorTaxaCartao());
            }
        }
    }

    /**
     * Looks up the store-credit parameter item for the client classification, company and date. It
     * returns null when the client has no classification, and the callers then keep the original
     * due dates.
     */
    private ItemParamCreditoLoja getParamCreditoLoja(Empresa empresa, ClassificacaoClientes classificacaoClientes, Date dataEmissao) {
        if (classificacaoClientes != null) {
            ServiceParamCreditoLoja service = ConfApplicationContext.getBean(ServiceParamCreditoLoja.class);
            return service.get(classificacaoClientes, empresa, dataEmissao);
        }
        return null;
    }

    /**
     * Sums a raw list of order items whose fiscal model generates financial entries. The
     * percentage discount is applied to each item's total, and the commission base uses the
     * undiscounted total. Example: one item of 100.00 with a 5% discount gives valorTotal 95.00
     * and valorParaBCComissaoTitulo 100.00. The valorICMSST entry stays 0.0.
     */
    public HashMap getValorTotalItemPedido(List itens, double percDescFinance) {
        HashMap h = new HashMap();
        Double valor = 0.0;
        Double valorIcmsSt = 0.0;
        Double vrlBCcomissao = 0.0;
        for (Object object : itens) {
            ItemPedido i = (ItemPedido) object;
            if (i.getModeloFiscal().getGerarFinanceiro() == 1) {
                valor = valor + (i.getValorTotal() - (i.getValorTotal() * (percDescFinance / 100)));
                vrlBCcomissao = vrlBCcomissao + i.getValorTotal();
            }
        }
        h.put("valorTotal", valor);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorParaBCComissaoTitulo", vrlBCcomissao);
        return h;
    }

    /**
     * Computes the amount to bill for a regular order, the ICMS ST to add on top and the dispensed
     * ICMS to deduct. Items with no fiscal model count as financial.
     */
    public InfPagNF getValorTotalPedido(Pedido vo) {
        Double valorSemImposto = 0.0;
        Double valorComImposto = 0.0;
        Double valorIcmsSt = 0.0;
        Double valorIcmsDisp = 0.0;
        // With the NFCe financial flag at 1, plain item totals are summed. Dispensed ICMS is
        // collected for models that discount it, and ST is collected for models whose
        // calcularIcmsStCliente is set and not 1, whether or not the item generates financial
        // entries.
        if (ToolMethods.isEquals(vo.getSituacaoPedido().getGerarFinanceiroNFCe(),(short) 1)) {
            for (ItemPedido i : vo.getItemPedido()) {
                if (i.getModeloFiscal() == null || i.getModeloFiscal().getGerarFinanceiro() == 1) {
                    valorSemImposto = valorSemImposto + i.getValorTotal();
                }
                if (i.getModeloFiscal() != null) {
                    if (ToolMethods.isEquals(vo.getSituacaoPedido().getGerarFinanceiroNFCe(), (short) 1) && i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto()!=null && i.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1) && i.getItemPedidoFiscal() != null) {
                        valorIcmsDisp = valorIcmsDisp + i.getItemPedidoFiscal().getVrICMSDispensado();
                    }
                    if ((i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null) && (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1) && (i.getItemPedidoFiscal() != null)) {
                        valorIcmsSt = valorIcmsSt + i.getItemPedidoFiscal().getVrIcmsSt();
                    }
                }
            }
        } else {
            // Otherwise an item's total with taxes is used when it is nonzero, and its ST is taken
            // out of that amount and kept apart. Items with a zero tax total fall back to the
            // plain total.
            for (ItemPedido i : vo.getItemPedido()) {
                if (i.getModeloFiscal() == null || i.getModeloFiscal().getGerarFinanceiro() == 1) {
                    if (i.getValorTotalComImpostos() == 0.0) {
                        valorSemImposto = valorSemImposto + i.getValorTotal();
                    } else {
                        valorComImposto = valorComImposto + i.getValorTotalComImpostos();
                    }
                    if ((i.getModeloFiscal() != null) && (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null) && (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1) && (i.getItemPedidoFiscal() != null)) {
                        valorIcmsSt = valorIcmsSt + i.getItemPedidoFiscal().getVrIcmsSt();
                        valorComImposto = valorComImposto - i.getItemPedidoFiscal().getVrIcmsSt();
                    }
                }
            }
        }

        // The financial discount applies only to the part summed without taxes. Example: plain
        // 200.00, taxed 330.00 with ST 30.00 and a 10% discount give 180.00 + 300.00 = 480.00 as
        // total and 30.00 as ST.
        if ((valorSemImposto > 0) && (vo.getPercDescFinanceiro() != null) && (vo.getPercDescFinanceiro() > 0)) {
            valorSemImposto = valorSemImposto - (valorSemImposto * (vo.getPercDescFinanceiro() / 100));
        }

        InfPagNF i = new InfPagNF();
        i.setValorTotal(valorSemImposto + valorComImposto);
        i.setValorIcmsST(valorIcmsSt);
        i.setValorIcmsDispensado(valorIcmsDisp);
        return i;
    }

    /**
     * Totals the items for the GeracaoTituloPedido flow. Financial items contribute their total
     * with taxes, and ST plus FCP-ST is summed from every item with fiscal data whose model is
     * flagged to calculate ST. The discount is applied to the full amount before ST is removed.
     * Example: 1000.00 with a 5% discount and 50.00 ST give total 900.00 and ST 50.00.
     */
    private InfPagNF getValorTotalGeracaoTituloPedido(Pedido vo) {
        Double valor = 0.0;
        Double valorIcmsSt = 0.0;
        for (ItemPedido i : vo.getItemPedido()) {
            if (i.getModeloFiscal() == null || i.getModeloFiscal().getGerarFinanceiro() == 1) {
                valor = valor + i.getValorTotalComImpostos();
            }
            if ((i.getItemPedidoFiscal() != null) && (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != null) && (i.getModeloFiscal().getModeloFiscalIcms().getCalcularIcmsStCliente() != 1)) {
                valorIcmsSt = valorIcmsSt + (i.getItemPedidoFiscal().getVrIcmsSt() + i.getItemPedidoFiscal().getValorFCPSt());
            }
        }
        if ((vo.getPercDescFinanceiro() != null) && (vo.getPercDescFinanceiro() > 0)) {
            valor = valor - (valor * (vo.getPercDescFinanceiro() / 100));
        }
        InfPagNF i = new InfPagNF();
        valor = valor - (valorIcmsSt + 0);
        i.setValorTotal(valor);
        i.setValorIcmsST(valorIcmsSt);
        return i;
    }

    /**
     * Checks that the titles match the order total plus ST. If any title is a provision (value 1),
     * the check returns at that point without comparing.
     */
    void validarValoresTitulos(Pedido vo) throws ExceptionValidation {
        InfPagNF inf = getValorTotalPedido(vo);
        Double valorTotalNota = inf.getValorTotal() + inf.getValorIcmsST();
        Double valorTitulos = 0.0;
        for (InfPagamentoPedido infPag : vo.getInfPagamentoPedido()) {
            for (Titulo t : infPag.getTitulos()) {
                if (ToolMethods.isEquals(t.getProvisao(),(short)1)){
                    return;
                }
                valorTitulos = valorTitulos + t.getValor();
            }
        }
        // Both sums are rounded to two places with HALF_DOWN before the difference is taken.
        BigDecimal bd = new BigDecimal(valorTitulos);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        valorTitulos = bd.doubleValue();

        bd = new BigDecimal(valorTotalNota);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        valorTotalNota = bd.doubleValue();

        Double diferenca = valorTitulos - valorTotalNota;
        diferenca = ContatoFormatUtil.arrredondarNumero(diferenca, 2);
        // Differences up to 0.20 either way are accepted. Titles of 100.15 against 100.00 pass,
        // while 100.25 throws with the formatted difference.
        if ((diferenca > 0.2) || (diferenca < -0.2)) {
            throw new ExceptionValidation("Existe uma diferenca entre o valor total do pedido e dos titulos. " + ContatoFormatUtil.formataNumero(diferenca, 2));
        }
    }

    /**
     * Builds the fallback payment entry from the order's condition and installment string. The
     * payment means comes from the order first, then from the condition, then from the financial
     * options. The entry's NFe payment type is copied from the chosen means when the means has
     * one.
     */
    private InfPagamentoPedido criarInfPagamentoPadrao(Pedido vo, OpcoesFinanceiras op) {
        InfPagamentoPedido i = new InfPagamentoPedido();
        i.setCondicoesPagamento(vo.getCondicoesPagamento());
        i.setParcelas(vo.getCondPagMut());

        if (vo.getMeioPagamento() != null) {
            i.setMeioPagamento(vo.getMeioPagamento());
        } else if (vo.getCondicoesPagamento() != null && vo.getCondicoesPagamento().getMeioPagamento() != null) {
            i.setMeioPagamento(vo.getCondicoesPagamento().getMeioPagamento());

        } else if (op.getMeioPagamento() != null) {
            i.setMeioPagamento(op.getMeioPagamento());
        }

        if ((i.getMeioPagamento() != null) && (i.getMeioPagamento().getTipoPagamentoNFe() != null)) {
            i.setTipoPagamentoNFe(i.getMeioPagamento().getTipoPagamentoNFe());
        }

        i.setPedido(vo);
        return i;
    }

    /**
     * Sets each payment entry's value and liquid value. The base is the computed total minus ST
     * devolution, retained tax and dispensed ICMS.
     */
    private void determinarValorInfPagamento(Pedido vo, InfPagNF i, OpcoesFaturamento opFat) {
        Double valorTotal = i.getValorTotal() - i.getValorIcmsSTDev() - i.getValorImpostoRetido() - i.getValorIcmsDispensado();
        int cont = vo.getInfPagamentoPedido().size();
        int contValorMaiorZero = 0;
        double somaValorMaiorZero = 0;
        // Distribution happens only with zero or one entry; with several entries their entered
        // values are kept as they are. Example with total 500.00: an entry at 0 becomes 500.00,
        // and an entry at 300.00 becomes 300.00 + 200.00 = 500.00.
        if (cont <= 1) {
            for (InfPagamentoPedido i2 : vo.getInfPagamentoPedido()) {
                if (i2.getValor() > 0) {
                    somaValorMaiorZero += i2.getValor();
                    contValorMaiorZero++;
                }
            }
            valorTotal = valorTotal - somaValorMaiorZero;
            cont -= contValorMaiorZero;
            for (InfPagamentoPedido i2 : vo.getInfPagamentoPedido()) {
                if (   ((i2.getValor() == 0) || (i2.getValor() < 0)) && (cont > 0)) {
                    i2.setValor(valorTotal / cont);
                }
                if ((i2.getValor() > 0) && (cont == 0)) {
                    i2.setValor(i2.getValor() + valorTotal);
                }
            }
        }
        // The liquid value starts equal to the value, so without price increase the titles are
        // built on exactly the distributed amount.
        for (InfPagamentoPedido i2 : vo.getInfPagamentoPedido()) {
            i2.setValorLiquido(i2.getValor());
        }

        // When the billing options enable the price increase on order closing, the liquid value
        // becomes the condition's increased total rounded to two places. The value is rounded too,
        // and the difference between them is stored as the increase.
        if ((opFat != null) && (ToolMethods.isEquals(opFat.getAplicarMajoracaoPrecoFechamentoPedido(), (short) 1))) {
            for (InfPagamentoPedido inf : vo.getInfPagamentoPedido()) {
                Double valorLiquido = ToolFormatter.arrredondarNumero(CoreUtilityFactory.getUtilityCondicoesPagamento().calcularValorTotalMajorado(inf.getValor(), inf.getCondicoesPagamento(), inf.getParcelas()), 2);
                Double valorBruto = ToolFormatter.arrredondarNumero(inf.getValor(), 2);
                inf.setValorLiquido(valorLiquido);
                inf.setValor(valorBruto);
                inf.setValorAcrescimo(valorLiquido - valorBruto);
            }
        }

    }

    /**
     * Delegates to HelperTitulos to update the representative data on the order's titles, using
     * the financial options.
     */
    public void calculaBCComissaoRepresentante(Pedido vo, OpcoesFinanceiras op) {
        HelperTitulos helper = Context.get(HelperTitulos.class);
        helper.atualizaTitulosRep(vo, op);
    }

    /**
     * Creates the separate ICMS ST titles of a GeracaoTituloPedido. It fails with
     * ExceptionGeracaoTitulos when the ST date or ST payment condition is missing. Base, emission
     * and competence dates all use the ST date, while the registration date is the current moment.
     */
    private void gerarTituloSTGeracaoTituloPedido(GeracaoTituloPedido geracao, Double valorST, OpcoesFinanceiras op, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        if (geracao.getDataTituloST() == null) {
            throw new ExceptionGeracaoTitulos("Informe a data para o titulo de Icms ST!");
        }
        if (geracao.getCondicaoPagamentoST() == null) {
            throw new ExceptionGeracaoTitulos("Informe a condicoo de pagamento para o titulo de Icms ST!");
        }
        Pedido vo = geracao.getPedido();
        InfPagamentoPedido infPagST = getInfPagamentoST(geracao, vo, valorST);

        Pessoa pessoa = vo.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = scPlanoConta.getPlanoConta(vo.getUnidadeFatCliente().getCliente(), vo.getEmpresa());
        // The same payment-means override as in the main flow applies to the ST titles' person and
        // account.
        if ((infPagST.getMeioPagamento() != null && infPagST.getMeioPagamento().getAlterarPessoaTitulo().equals((short) 1))) {
            pessoa = infPagST.getMeioPagamento().getPessoa();
            pc = infPagST.getMeioPagamento().getPlanoConta();
        }

        String obs = "Titulo relativo ao ICMS ST do pedido: " + vo.getIdentificador() + " de" + vo.getUnidadeFatCliente().getCliente().getPessoa().getNome();
        List<Titulo> titulos = null;
        Short provisao = 1;
        CondicoesPagamento cond = infPagST.getCondicoesPagamento();
        // Mutante conditions receive a fixed single-installment string, so the ST amount is not
        // split by the order's installment string.
        String parcelas = "1;";
        if ((cond.getCondMutante() != null) && (cond.getCondMutante() == 1)) {
            titulos = new AuxTitulos().getTitulosMutanteInternal(
                    cond,
                    pessoa,
                    valorST,
                    pc,
                    vo.getPercComissao(),
                    parcelas,
                    EnumConstPessoa.CLIENTE.getEnumId(),
                    (short) 1,
                    provisao, geracao.getDataTituloST(), obs, geracao.getDataTituloST(), geracao.getDataTituloST(),
                    new Date(), geracao.getDataTituloST(), vo.getEmpresa(), op, infPagST.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        } else {
            titulos = new AuxTitulos().getTitulosNaoMutanteInternal(
                    cond,
                    pessoa,
                    valorST,
                    pc,
                    vo.getPercComissao(),
                    EnumConstPessoa.CLIENTE.getEnumId(),
                    (short) 1,
                    provisao, geracao.getDataTituloST(), obs, geracao.getDataTituloST(), geracao.getDataTituloST(),
                    new Date(), geracao.getDataTituloST(), vo.getEmpresa(), op, infPagST.getMeioPagamento(), vo.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        }
        for (Titulo t : titulos) {
            t.setInfPagamentoPedido(infPagST);
        }
        if (infPagST.getTitulos() != null) {
            infPagST.getTitulos().clear();
            infPagST.getTitulos().addAll(titulos);
        } else {
            infPagST.setTitulos(titulos);
        }
    }

    /**
     * Reuses the first payment entry flagged as ST (tipoPagST 1). If none exists, it appends a new
     * one marked to generate no commission. Either way the entry is overwritten with the ST
     * condition, that condition's payment means and NFe type when present, and the ST amount as
     * both value and liquid value.
     */
    private InfPagamentoPedido getInfPagamentoST(GeracaoTituloPedido geracao, Pedido vo, Double valorST) {
        InfPagamentoPedido infPagST = null;
        Boolean achou = false;
        for (InfPagamentoPedido infPag : vo.getInfPagamentoPedido()) {
            if (ToolMethods.isEquals(infPag.getTipoPagST(), (short) 1)) {
                infPagST = infPag;
                achou = true;
                break;
            }
        }

        if (!achou) {
            infPagST = new InfPagamentoPedido();
            infPagST.setNaoGerarComissao((short) 1);
            infPagST.setTipoPagST((short) 1);
            vo.getInfPagamentoPedido().add(infPagST);
        }
        infPagST.setCondicoesPagamento(geracao.getCondicaoPagamentoST());
        if (infPagST.getCondicoesPagamento().getMeioPagamento() != null) {
            infPagST.setMeioPagamento(infPagST.getCondicoesPagamento().getMeioPagamento());
            infPagST.setTipoPagamentoNFe(infPagST.getCondicoesPagamento().getMeioPagamento().getTipoPagamentoNFe());
        }
        infPagST.setValor(valorST);
        infPagST.setValorLiquido(valorST);
        infPagST.setPedido(vo);
        return infPagST;
    }

    /**
     * Sets each entry's liquid value to the sum of its titles, rounding to two places after each
     * addition. It requires every entry to hold a title list.
     */
    private void atualizarInfPagPedido(Pedido vo) {
        for (Object object : vo.getInfPagamentoPedido()) {
            Double valorTotal = 0.0d;
            InfPagamentoPedido inf = (InfPagamentoPedido) object;
            for (Titulo titulo : inf.getTitulos()) {
                valorTotal += titulo.getValor();
                valorTotal = ContatoFormatUtil.arrredondarNumero(valorTotal, 2);
            }
            inf.setValorLiquido(valorTotal);
        }
    }

}
