/*
 * Saves sales orders after a chain of checks. For each order, analisarPedido updates the linked
 * sales quote, prepares or clears the payment titles, runs release validation into a shared
 * ValidacaoPedidoItem and reserves stock. After each of these steps it checks that the item count
 * still matches nrTotalItens. If the validation holder reports an error for code 2, an exception
 * is thrown before any order is saved. Otherwise the planned departure date is set, the order is
 * persisted, and notification emails are queued to be sent on the AWT event thread. All options
 * and the user are fixed at construction.
 */
package selverio.service.impl.pedido;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatResEstoquePed;
import com.touchcomp.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoReservaEstPedido;
import com.touchcomp.basementor.constants.enums.pedido.EnumConstGeracaoTitulosPreVendaPedido;
import selverio.service.impl.pedido.EnumValidacaoPedido;
import selverio.model.impl.ValidacaoPedidoItem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.InfPagamentoPedido;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Pedido;
import selverio.model.vo.SituacaoCotacaoVendas;
import selverio.model.vo.SituacaoNecessidadeCompra;
import selverio.model.vo.Titulo;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import selverio.exceptions.ExceptionEmail;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.validacaoliberacaopedido.CompValidacaoLiberacaoPedido;
import com.touchcomp.basementorservice.helpers.impl.pedido.HelperPedido;
import com.touchcomp.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.email.Email;
import com.touchcomp.basementortools.tools.email.ToolSendEmail;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionValidation;
import selverio.utilities.CoreUtilityFactory;

class AuxSavePedido {

    private final OpcoesFaturamento opcoesFaturamento;
    private final OpcoesFinanceiras opcoesFinanceiras;
    private final OpcoesContabeis opcoesContabeis;
    /**
     * These fields are set only by the full constructor and stay null with the short one.
     * reservarEstoque checks opcoesCompras for null; the others are passed on as they are.
     */
    private OpcoesCompraSuprimentos opcoesCompras;
    private OpcoesRelacionamento opcoesRelacionamento;
    private Usuario usuario;
    private EnumValidacaoPedido validarPedido;

    private static TLogger logger = TLogger.get(AuxSavePedido.class);

    public AuxSavePedido(
            OpcoesFaturamento opcoesFaturamento,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesCompraSuprimentos opcoescompra,
            Usuario usuario,
            OpcoesRelacionamento opcoesRelationamento,
            OpcoesContabeis opcoesContabeis,
            EnumValidacaoPedido validarPedido) {
        this.opcoesFaturamento = opcoesFaturamento;
        this.opcoesFinanceiras = opcoesFinanceiras;
        this.opcoesContabeis = opcoesContabeis;
        this.opcoesCompras = opcoescompra;
        this.opcoesRelacionamento = opcoesRelationamento;
        this.usuario = usuario;
        this.validarPedido = validarPedido;
    }

    public AuxSavePedido(
            OpcoesFaturamento opcoesFaturamento,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesContabeis opcoesContabeis) {
        this.opcoesFaturamento = opcoesFaturamento;
        this.opcoesFinanceiras = opcoesFinanceiras;
        this.opcoesContabeis = opcoesContabeis;
    }

    ValidacaoPedidoItem savePedido(Pedido p) throws ExceptionService {

        // The user is stamped before analysis, so it is already set when the order is persisted.
        p.setUsuarioUltMod(usuario);

        ValidacaoPedidoItem val = newValidacaoPedidoItem();

        analisarPedido(p, val);

        // Analysis has already written the quote situation and stock reservation by this point;
        // this check only prevents the order itself from being saved.
        throwExCasoBloqueado(val);

        ConfApplicationContext.getBean(HelperPedido.class).setDataPrevisaoSaida(p, opcoesFaturamento);

        // The instance returned by the save replaces p, so the result and the emails use the
        // persisted object.
        p = salvarAtualizarPedidoDB(p);

        List<Email> emails = new LinkedList<>();
        criarEmails(p, emails);

        // Sending is asynchronous, so the method returns without waiting for any email.
        sendEmails(emails);

        val.setPedido(p);

        return val;
    }

    ValidacaoPedidoItem savePedido(List<Pedido> p) throws ExceptionService {
        return saveUpdatePedidos(p);
    }

    /**
     * The numbered messages 1 to 4 name the step after which the item count stopped matching. For
     * example, an order with nrTotalItens 3 holding 2 items fails with message 1, before its
     * titles are touched.
     */
    private void analisarPedido(Pedido p, ValidacaoPedidoItem val) throws ExceptionService {
        try {
            atualizarSitCotVendas(p, opcoesFaturamento.getSituacaoCotVendasPedido());
            if (!validarQtdeItens(p)) throw new ExceptionService("Erro ao validar a quantidade de itens!\n1-Validação Situação Cotação Vendas.");
            verificarTitulos(p);
            if (!validarQtdeItens(p)) throw new ExceptionService("Erro ao validar a quantidade de itens!\n2-Validação Títulos.");
            avaliarBloquearPedido(p, val);
            if (!validarQtdeItens(p)) throw new ExceptionService("Erro ao validar a quantidade de itens!\n3-Validação Bloqueio Pedidos.");
            reservarEstoque(p);
            if (!validarQtdeItens(p)) throw new ExceptionService("Erro ao validar a quantidade de itens!\n4-Validação Reserva Estoque.");
            // validarTransferencias returns true on every path that does not throw, so this step
            // acts only through its exception.
            if (!validarTransferencias(p)) {
            }
        } catch (ExceptionBase | ExceptionGeracaoTitulos | ExceptionValidation ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService(ex);
        }
    }


    /**
     * Every order is analysed into one shared validation holder before anything is saved, so a
     * single blocked order stops the whole batch from being persisted. The returned holder carries
     * the persisted instances.
     */
    public ValidacaoPedidoItem saveUpdatePedidos(List<Pedido> pedidos) throws ExceptionService {
        List<Pedido> ret = new LinkedList<Pedido>();

        ValidacaoPedidoItem val = newValidacaoPedidoItem();

        for (Pedido pedido : pedidos) {
            analisarPedido(pedido, val);
        }
        throwExCasoBloqueado(val);

        for (Pedido pedido : pedidos) {
            ConfApplicationContext.getBean(HelperPedido.class).setDataPrevisaoSaida(pedido, opcoesFaturamento);
            pedido.setUsuarioUltMod(usuario);
            ret.add(salvarAtualizarPedidoDB(pedido));
        }

        List<Email> emails = new LinkedList<Email>();
        for (Pedido pedido : pedidos) {
            criarEmail(pedido, emails);
        }
        sendEmails(emails);

        val.setPedidos(ret);

        return val;
    }


    /**
     * The component receives the shared holder and the validation mode given at construction;
     * throwExCasoBloqueado later acts on what the holder contains.
     */
    private void avaliarBloquearPedido(Pedido p, ValidacaoPedidoItem val) throws ExceptionBase {
        Context.get(CompValidacaoLiberacaoPedido.class).validarPedido(
                opcoesFaturamento,
                opcoesFinanceiras,
                p,
                val,
                validarPedido,
                opcoesFaturamento.getConfValidacaoPedidos());
    }

    /**
     * && binds tighter than ||, so the first branch runs either for a title-cancelling situation,
     * or for an order with no title generation whose first shipment has its own invoice. That
     * branch clears all titles and turns off physical movement on every grade. The second branch
     * clears titles only for orders that already have an identifier. Otherwise, titles are created
     * when none exist and then validated.
     */
    private void verificarTitulos(Pedido p) throws ExceptionService, ExceptionGeracaoTitulos, ExceptionValidation, ExceptionInvalidData {
        if (
        		(p.getSituacaoPedido() != null && p.getSituacaoPedido().getCancelarTitulos() != null)
                && p.getSituacaoPedido().getCancelarTitulos().equals((short) 1)
                || (p.getGeracaoTituloPedido() == null
			                && p.getExpedicao() != null && !p.getExpedicao().isEmpty()
			                && p.getExpedicao().get(0).getNotaFiscalPropria() != null)
                )
        {
            if (ToolMethods.isNotNull(p.getInfPagamentoPedido())) {
                p.getInfPagamentoPedido().forEach((inf) -> {
                    inf.getTitulos().clear();
                });
            }
            //Coloca a movimentação física das grades como não.
            for (ItemPedido it : p.getItemPedido()) {
                for (GradeItemPedido g : it.getGradeItemPedido()) {
                    g.setMovimentacaoFisica((short) 0);
                }
            }
        } else if (p.getSituacaoPedido() != null && (ToolMethods.isAffirmative(p.getSituacaoPedido().getNaoGerarTitulosPedido())
                || ToolMethods.isEquals(p.getSituacaoPedido().getGerarFinanceiroNFCe(), EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue()))) {
            if (p.getIdentificador() != null) {
                limparTitulos(p);
            }
        } else {
            if (!existeTitulos(p)) {
                criarTitulos(p);
            }
            // The check is repeated because criarTitulos may still leave no titles; value
            // validation below runs in either case.
            if (existeTitulos(p)) {
                CoreUtilityFactory.getUtilityTitulos().validarTitulos(p.getCondicoesPagamento(), opcoesFinanceiras, getTitulosPedido(p));
            }

            validarValoresTitulos(p);
        }
    }

    private void limparTitulos(Pedido pedido) {
        if (pedido.getInfPagamentoPedido() != null) {
            for (InfPagamentoPedido inf : pedido.getInfPagamentoPedido()) {
                if (inf.getTitulos() != null) {
                    inf.getTitulos().clear();
                }
            }
        }

    }

    private void criarTitulos(Pedido pedido) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        CoreUtilityFactory.getUtilityTitulos().criarTitulos(pedido, opcoesFinanceiras, opcoesFaturamento, opcoesContabeis);
    }

    private void validarValoresTitulos(Pedido p) throws ExceptionValidation {
        CoreUtilityFactory.getUtilityTitulos().validarValoresTitulo(p);
    }

    /**
     * Nothing happens unless both a configured situation and a linked quote exist. The pre-quote,
     * when present, receives the same situation. These are database writes made during analysis.
     */
    private void atualizarSitCotVendas(Pedido p, SituacaoCotacaoVendas sit) {
        if (sit == null) {
            return;
        }
        if (p.getCotacaoVendas() == null) {
            return;
        }

        CoreDAOFactory.getInstance().getDAOCotacaoVendas().atualizarSituacaoCotacaoVendas(p.getCotacaoVendas(), sit);

        if (p.getCotacaoVendas().getPreCotacaoVenda() == null) {
            return;
        }

        CoreDAOFactory.getInstance().getDAOPreCotacaoVendas().atualizarSituacaoCotacaoVendas(p.getCotacaoVendas().getPreCotacaoVenda(), sit);

    }

    /**
     * The numeric option codes are converted to enums before the call. An invalid state is
     * rethrown with its message kept.
     */
    private void reservarEstoque(Pedido p) throws ExceptionService {
        try {
            /**
             * Situação e centro de custo da necessidade de compra vêm das
             * opções de compras, quando existirem
             */
            SituacaoNecessidadeCompra sitNec = null;
            CentroCusto cc = null;
            if (opcoesCompras != null) {
                sitNec = opcoesCompras.getSituacaoNecessidadeCadastro();
                cc = opcoesCompras.getCentroCustoNecessidadeCompra();
            }
            ServicePedidoImpl service = Context.get(ServicePedidoImpl.class);
            service.reservarGerarNecCompra(
                    p,
                    EnumConstantsMentorSimNao.get(opcoesFaturamento.getCriarNecessidadeCompra()),
                    opcoesFaturamento.getSituacaoPedidosNecessidade(),
                    usuario,
                    cc,
                    sitNec,
                    opcoesFaturamento.getCentroEstoqueReserva(),
                    EnumConstOpFatTipoReservaEstPedido.get(opcoesFaturamento.getTipoReservaEstoquePedido()));
        } catch (ExceptionInvalidState ex) {
            throw new ExceptionService(ex.getMessage(), ex);
        }
    }

    /**
     * A single task is posted to the AWT event queue. Each failing email is logged and skipped, so
     * it neither stops the rest nor reaches the caller.
     */
    private void sendEmails(final List<Email> emails) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                for (Email email : emails) {
                    try {
                        ToolSendEmail.sendEmailWithException(email);
                    } catch (ExceptionEmail ex) {
                        logger.error(ex.getClass(), ex);
                    }
                }
            }
        });
    }

    /**
     * When the utility returns no email for an order, nothing is added.
     */
    private void criarEmail(Pedido p, List<Email> emails) throws ExceptionService {
        Email gen = CoreUtilityFactory.getUtilityPedido().gerarEmail(p, opcoesRelacionamento, usuario);
        if (gen != null) {
            emails.add(gen);
        }
    }

    /**
     * The exception message is the holder's list of problems found; other findings stay in the
     * holder for the caller.
     */
    private void throwExCasoBloqueado(ValidacaoPedidoItem val) throws ExceptionService {
        if (val.contemErro((short) 2)) {
            throw new ExceptionService(val.getProblemasEncontrados());
        }
    }

    private ValidacaoPedidoItem newValidacaoPedidoItem() {
        ValidacaoPedidoItem val = new ValidacaoPedidoItem();
        if (opcoesFaturamento.getConfValidacaoPedidos() != null) {
        }
        return val;
    }

    /**
     * Database failures are wrapped so that callers deal only with ExceptionService.
     */
    private Pedido salvarAtualizarPedidoDB(Pedido p) throws ExceptionService {
        try {
            p = (Pedido) CoreDAOFactory.getInstance().getDAOPedido().saveOrUpdate(p);
            return p;
        } catch (ExceptionDatabase ex) {
            throw new ExceptionService(ex);
        }
    }

    private void criarEmails(Pedido p, List<Email> emails) throws ExceptionService {
        criarEmail(p, emails);
    }

    /**
     * Returns true as soon as any payment info has at least one title; an empty payment list gives
     * false. The list itself must not be null.
     */
    private boolean existeTitulos(Pedido p) {
        for (InfPagamentoPedido i : p.getInfPagamentoPedido()) {
            if (i.getTitulos() != null && !i.getTitulos().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens the titles of every payment info into one list; it is called only after
     * existeTitulos has returned true.
     */
    private List<Titulo> getTitulosPedido(Pedido p) {
        List<Titulo> titulos = new ArrayList<Titulo>();
        for (InfPagamentoPedido i : p.getInfPagamentoPedido()) {
            titulos.addAll(i.getTitulos());
        }
        return titulos;
    }

    /**
     * For example, nrTotalItens 5 with 5 items passes, but with 4 items it fails.
     */
    private boolean validarQtdeItens(Pedido p) {
        Integer nrItens = p.getItemPedido().size();
        if (ToolMethods.isEquals(p.getNrTotalItens(), nrItens)) {
            return true;
        }
        return false;
    }

    /**
     * Orders that do not reserve stock, or whose situation cancels titles, pass at once. An
     * exception is thrown only in transfer-reservation mode when the order has neither transfers
     * nor purchase needs.
     */
    private boolean validarTransferencias(Pedido p) throws ExceptionService {
        if (ToolMethods.isEquals(p.getReservarEstoque(), (short) 0)) {
            return true;
        }
        if (
        		(p.getSituacaoPedido() != null && p.getSituacaoPedido().getCancelarTitulos() != null)
                && p.getSituacaoPedido().getCancelarTitulos().equals((short) 1)) {
            return true;
        }
        if (!ToolMethods.isWithData(p.getTransferencias())
                && !ToolMethods.isWithData(p.getNecessidadesCompra())
                && ToolMethods.isEquals(p.getModoReservaEstoque(), EnumConstOpFatResEstoquePed.RESERVAR_TRANSFERENCIA_ESTOQUE.getValue())) {
            throw new ExceptionService("5-O pedido está marcado para reservar estoque, mas nao existe nenhuma transferência ou necessidade de compra vinculada ao pedido!");
        }
        return true;
    }
}
