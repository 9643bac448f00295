/*
 * Handles sales returns: each public method reads its input from the request context under a fixed
 * attribute key, then works through DAOs from CoreDAOFactory. Lookup methods ask the DAO whether
 * an invoice already has a return, or how much of an item's quantity can still be returned. The
 * write methods save or delete a return together with its two settlement groups (return and
 * credit) and its title to return. They share a pattern: keep the previously linked groups and
 * titles in locals, save the return without them, then reload each one by identifier and delete
 * it.
 */
package selverio.service.impl.devolucaovendas;

import com.touchcomp.basementor.constants.enums.opcoesfinanceiras.EnumConstOpFinanceirasTitulosBaixasDevolucao;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.DevolucaoVendas;
import selverio.model.vo.DevolucaoVendasNFPropria;
import selverio.model.vo.DevolucaoVendasNFTerceiros;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.IntegracaoNotaPropriaNotas;
import selverio.model.vo.IntegracaoNotaTerceirosNotas;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.NFCeItem;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.touchcomp.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceDevolucaoVendas extends CoreService {

    /**
     * Each constant is the exact name of the method below it that it matches.
     */
    public static final String EXISTE_NF_PROPRIA_DEVOLVIDA = "existeNFPropriaDevolvida";
    public static final String EXISTE_NF_TERCEIROS_DEVOLVIDA = "existeNFTerceirosDevolvida";
    public static final String DELETAR_DEVOLUCAO_VENDAS = "deletarDevolucaoVendas";
    public static final String EXCLUIR_TITULO_BAIXA_DEVOLUCAO_VENDAS = "excluirTituloBaixaDevolucaoVendas";
    public static final String FIND_SALDO_GRADE_NOTA_PROPRIA_DEVOLUCAO = "findSaldoGradeNotaPropriaDevolucao";
    public static final String FIND_SALDO_GRADE_NOTA_TERCEIROS_DEVOLUCAO = "findSaldoGradeNotaTerceirosDevolucao";
    public static final String FIND_SALDO_GRADE_NFCE_DEVOLUCAO = "findSaldoGradeNFCeDevolucao";
    public static final String FIND_SALDO_GRADE_PEDIDO_DEVOLUCAO = "findSaldoGradePedidoDevolucao";
    public static final String SALVAR_DEVOLUCAO_VENDAS_1 = "salvarDevolucaoVendas1";

    /**
     * Reads the invoice from the "notaPropria" attribute and returns whatever the DAO finds for
     * it, with no further checks.
     */
    public DevolucaoVendasNFPropria existeNFPropriaDevolvida(CoreRequestContext requestContext) {
        NotaFiscalPropria notaFiscalPropria = (NotaFiscalPropria) requestContext.getAttribute("notaPropria");
        return CoreDAOFactory.getInstance().getDAODevolucaoVendas().existeNFPropriaDevolvida(notaFiscalPropria);
    }

    /**
     * Same lookup as above, for a third-party invoice taken from the "notaTerceiros" attribute.
     */
    public DevolucaoVendasNFTerceiros existeNFTerceirosDevolvida(CoreRequestContext requestContext) {
        NotaFiscalTerceiros notaFiscalTerceiros = (NotaFiscalTerceiros) requestContext.getAttribute("notaTerceiros");
        return CoreDAOFactory.getInstance().getDAODevolucaoVendas().existeNFTerceirosDevolvida(notaFiscalTerceiros);
    }

    /**
     * Unlinks the credit group's titles from the return, deletes the return, then deletes the
     * credit title it remembered.
     */
    public void deletarDevolucaoVendas(CoreRequestContext requestContext) throws ExceptionDatabase, ExceptionService {
        DevolucaoVendas vo = (DevolucaoVendas) requestContext.getAttribute("devolucaoVendas");
        /*
         * Remover devolucao relacionada com TItulos
         */
        Titulo tituloAntecipadoCredito = null;
        if (vo.getGrupoDeBaixaCredito() != null) {
            for (GrupoDeBaixaFormas grupoDeBaixaFormas : vo.getGrupoDeBaixaCredito().getGrupoDeBaixaFormas()) {
                for (BaixaTitulo baixaTitulo : grupoDeBaixaFormas.getBaixaTitulo()) {
                    // Clearing each title's back-reference before the delete keeps the titles from
                    // still pointing at the return being removed.
                    baixaTitulo.getTitulo().setDevolucaoVendas(null);
                    // Only the last title visited is kept, so a credit group with several titles
                    // leads to just that one being deleted below.
                    tituloAntecipadoCredito = baixaTitulo.getTitulo();
                }
            }
        }
        // The return is deleted first; the title is handled afterwards, once nothing references it
        // any more.
        CoreDAOFactory.getInstance().getDAODevolucaoVendas().delete(vo);

        /*
         * Remove titulo antigo
         */
        if (tituloAntecipadoCredito != null) {
            // The title is reloaded by identifier so the delete acts on its current persisted
            // state rather than on the instance held by the deleted return.
            tituloAntecipadoCredito = (Titulo) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTitulo(), tituloAntecipadoCredito.getIdentificador());
            tituloAntecipadoCredito.setDevolucaoVendas(null);
            CoreDAOFactory.getInstance().getDAOTitulo().delete(tituloAntecipadoCredito);
        }
    }

    /**
     * Removes the return's settlement groups and title to return and gives back the saved return.
     */
    public DevolucaoVendas excluirTituloBaixaDevolucaoVendas(CoreRequestContext requestContext) throws ExceptionDatabase {
        DevolucaoVendas vo = (DevolucaoVendas) requestContext.getAttribute("devolucaoVendas");
        // Both groups are kept in locals before the fields are nulled, because they are still
        // needed for the deletes after the save.
        GrupoDeBaixa grupoBaixaDevolucao = vo.getGrupoDeBaixa();
        GrupoDeBaixa grupoBaixaCredito = vo.getGrupoDeBaixaCredito();
        // The title to return is dropped and the commission list cleared, so the save below drops
        // the old entries.
        vo.setTituloDevolver(null);
        vo.getLancamentosComissao().clear();
        vo.setLancamentosComissao(new ArrayList<>());
        vo.setGrupoDeBaixa(null);
        vo.setGrupoDeBaixaCredito(null);
        // Saving first leaves the return without any reference to the groups, so deleting them
        // afterwards does not hit a record that still points at them.
        vo = (DevolucaoVendas) CoreDAOFactory.getInstance().getDAODevolucaoVendas().saveOrUpdate(vo);
        if (grupoBaixaDevolucao != null) {
            grupoBaixaDevolucao = (GrupoDeBaixa) CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().findByPrimaryKey(grupoBaixaDevolucao.getIdentificador());
            CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().delete(grupoBaixaDevolucao);
        }
        if (grupoBaixaCredito != null) {
            // The credit title is read from the first form's first settlement before the group is
            // deleted; a group with no forms or no settlements fails here with an index error.
            Titulo titulo = grupoBaixaCredito.getGrupoDeBaixaFormas().get(0).getBaixaTitulo().get(0).getTitulo();
            grupoBaixaCredito = (GrupoDeBaixa) CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().findByPrimaryKey(grupoBaixaCredito.getIdentificador());
            CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().delete(grupoBaixaCredito);
            // The title is deleted last, after the group whose settlement referenced it is gone.
            titulo = (Titulo) CoreDAOFactory.getInstance().getDAOTitulo().findByPrimaryKey(titulo.getIdentificador());
            CoreDAOFactory.getInstance().getDAOTitulo().delete(titulo);
        }
        return vo;
    }

    /**
     * Each balance method reads one item from its own request attribute and returns the DAO's
     * remaining quantity for that item.
     */
    public Double findSaldoGradeNotaPropriaDevolucao(CoreRequestContext requestContext) {
        GradeItemNotaFiscalPropria gradeItemNotaPropria = (GradeItemNotaFiscalPropria) requestContext.getAttribute("gradeItemNotaPropria");
        return CoreDAOFactory.getInstance().getDAODevolucaoVendas().findSaldoGradeNotaPropriaDevolucao(gradeItemNotaPropria);
    }

    public Double findSaldoGradeNotaTerceirosDevolucao(CoreRequestContext requestContext) {
        GradeItemNotaTerceiros gradeItemNotaTerceiros = (GradeItemNotaTerceiros) requestContext.getAttribute("gradeItemNotaTerceiros");
        return CoreDAOFactory.getInstance().getDAODevolucaoVendas().findSaldoGradeNotaTerceirosDevolucao(gradeItemNotaTerceiros);
    }

    public Double findSaldoGradeNFCeDevolucao(CoreRequestContext requestContext) {
        NFCeItem gradeItemNFCe = (NFCeItem) requestContext.getAttribute("gradeItemNFCe");
        return CoreDAOFactory.getInstance().getDAODevolucaoVendas().findSaldoGradeNFCeDevolucao(gradeItemNFCe);
    }

    public Double findSaldoGradePedidoDevolucao(CoreRequestContext requestContext) {
        GradeItemPedido gradeItemPedido = (GradeItemPedido) requestContext.getAttribute("gradeItemPedido");
        return CoreDAOFactory.getInstance().getDAODevolucaoVendas().findSaldoGradePedidoDevolucao(gradeItemPedido);
    }

    /**
     * Saves a return, persisting its generated invoices and credit titles, then deletes the old
     * groups and title the saved version no longer refers to.
     */
    public DevolucaoVendas salvarDevolucaoVendas1(CoreRequestContext requestContext) throws ExceptionGeracaoTitulos, ExceptionDatabase, ExceptionService {
        DevolucaoVendas vo = (DevolucaoVendas) requestContext.getAttribute("devolucaoVendas");
        GrupoDeBaixa grupoBaixaDevolucao = null;
        GrupoDeBaixa grupoBaixaCredito = null;
        Titulo tituloDevolver = null;

        /*
         * Guardar os grupos de baixa do registro antigo
         */
        if ((vo.getIdentificador() != null) && (vo.getIdentificador() > 0)) {
            // Only an existing record (identifier above zero) keeps its old groups and title; for
            // a new one these locals stay null, so nothing is deleted at the end.
            grupoBaixaDevolucao = vo.getGrupoDeBaixa();
            grupoBaixaCredito = vo.getGrupoDeBaixaCredito();
            tituloDevolver = vo.getTituloDevolver();
        }

        /*
         * Relacionar os lancamentos contabeis
         */
        if (vo.getNotaPropriaGerada() != null) {
            NotaFiscalPropria nota = vo.getNotaPropriaGerada();

            // When the invoice already has a link with an accounting batch, a new link is built
            // for the same batch and this invoice.
            if (nota.getIntegracaoNotaPropriaNotas() != null && nota.getIntegracaoNotaPropriaNotas().getLoteContabil() != null) {
                LoteContabil lote = nota.getIntegracaoNotaPropriaNotas().getLoteContabil();
                IntegracaoNotaPropriaNotas integracaoNotaPropriaNotas = new IntegracaoNotaPropriaNotas();
                integracaoNotaPropriaNotas.setNotaPropria(nota);
                integracaoNotaPropriaNotas.setLoteContabil(lote);
                nota.setIntegracaoNotaPropriaNotas(integracaoNotaPropriaNotas);
            }
            // The invoice is saved through the service from the Spring context, and the saved
            // instance replaces the one held by the return.
            vo.setNotaPropriaGerada(Context.get(ServiceNotaFiscalPropriaImpl.class).saveOrUpdate(nota));
        }

        if (vo.getNotaTerceirosGerada() != null) {
            NotaFiscalTerceiros nota = vo.getNotaTerceirosGerada();

            if (nota.getIntegracaoNotaTerceiros() != null && nota.getIntegracaoNotaTerceiros().getLoteContabil() != null) {
                LoteContabil lote = nota.getIntegracaoNotaTerceiros().getLoteContabil();
                IntegracaoNotaTerceirosNotas integracaoNotaTerceirosNotas = new IntegracaoNotaTerceirosNotas();
                integracaoNotaTerceirosNotas.setNotaFiscalTerceiros(nota);
                integracaoNotaTerceirosNotas.setLoteContabil(lote);
                nota.setIntegracaoNotaTerceiros(integracaoNotaTerceirosNotas);
            }
            // Same save as for the own invoice, for the third-party invoice.
            vo.setNotaTerceirosGerada(Context.get(ServiceNotaFiscalTerceirosImpl.class).saveOrUpdate(nota));
        }

        // For a new return only, every credit title is saved first and put back into its
        // settlement, so the settlements refer to persisted titles when the return is saved.
        if ((vo.getGrupoDeBaixaCredito() != null) && ((vo.getIdentificador() == null) || (vo.getIdentificador() == 0))) {
            for (GrupoDeBaixaFormas grupoDeBaixaFormas : vo.getGrupoDeBaixaCredito().getGrupoDeBaixaFormas()) {
                for (BaixaTitulo baixaTitulo : grupoDeBaixaFormas.getBaixaTitulo()) {

                    Titulo titulo = baixaTitulo.getTitulo();
                    titulo = (Titulo) CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(titulo);
                    baixaTitulo.setTitulo(titulo);
                }
            }
        }

        // With this option no settlement or title to return is generated, so both groups, the
        // title to return and its due date are cleared before saving, and the old groups are then
        // deleted below.
        if (vo.getGerarTituloBaixaDevolucao().equals(EnumConstOpFinanceirasTitulosBaixasDevolucao.NAO_GERAR_BAIXA_DEVOLUCAO_CREDITO_TITULO_DEVOLVER.getEnumId())) {
            vo.setGrupoDeBaixa(null);
            vo.setGrupoDeBaixaCredito(null);
            vo.setTituloDevolver(null);
            vo.setDataVencimentoTituloDevolver(null);
        }

        // First save; at this point the credit titles do not yet point back at the return.
        vo = (DevolucaoVendas) CoreDAOFactory.getInstance().getDAODevolucaoVendas().saveOrUpdate(vo);
        boolean exists = false;
        if (vo.getGrupoDeBaixaCredito() != null) {
            for (GrupoDeBaixaFormas grupoDeBaixaFormas : vo.getGrupoDeBaixaCredito().getGrupoDeBaixaFormas()) {
                for (BaixaTitulo baixaTitulo : grupoDeBaixaFormas.getBaixaTitulo()) {
                    // The back-reference needs the saved return, which is why a second save
                    // follows.
                    baixaTitulo.getTitulo().setDevolucaoVendas(vo);
                    exists = true;
                }
            }
        }

        // A title to return with data also triggers the second save.
        if (ToolMethods.isWithData(vo.getTituloDevolver())) {
            exists = true;
        }

        if (exists) {
            vo = (DevolucaoVendas) CoreDAOFactory.getInstance().getDAODevolucaoVendas().saveOrUpdate(vo);
        }

        /*
         * Remove titulo antigo
         */
        if ((vo.getGrupoDeBaixa() == null) && (grupoBaixaDevolucao != null)) {
            // The old return group is deleted only if the saved record now has none; a group the
            // save kept is left alone.
            grupoBaixaDevolucao = (GrupoDeBaixa) CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().findByPrimaryKey(grupoBaixaDevolucao.getIdentificador());
            CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().delete(grupoBaixaDevolucao);
        }
        if ((vo.getGrupoDeBaixaCredito() == null) && (grupoBaixaCredito != null)) {
            // The old titles are gathered before the group is deleted, because they are reached
            // only through that group's settlements.
            List<Titulo> titulos = new ArrayList<Titulo>();
            for (GrupoDeBaixaFormas grupoDeBaixaFormas : grupoBaixaCredito.getGrupoDeBaixaFormas()) {
                for (BaixaTitulo baixaTitulo : grupoDeBaixaFormas.getBaixaTitulo()) {
                    titulos.add(baixaTitulo.getTitulo());
                }
            }

            // Example: existing return with identifier 5, credit group G holding titles T1 and T2,
            // and the option that generates nothing. The option clears G before the save, so here
            // G is reloaded and deleted, then T1 and T2.
            grupoBaixaCredito = (GrupoDeBaixa) CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().findByPrimaryKey(grupoBaixaCredito.getIdentificador());
            CoreDAOFactory.getInstance().getDAOGrupoDeBaixaTitulo().delete(grupoBaixaCredito);

            for (Titulo titulo : titulos) {
                // Each title is reloaded by identifier so the instance deleted is the current
                // persisted one and not the copy from the old group.
                titulo = (Titulo) CoreDAOFactory.getInstance().getDAOTitulo().findByPrimaryKey(titulo.getIdentificador());
                CoreDAOFactory.getInstance().getDAOTitulo().delete(titulo);
            }
        }
        if ((vo.getTituloDevolver() == null) && (tituloDevolver != null)) {
            // The old title to return is deleted only when the saved record no longer has one, as
            // with the option above.
            tituloDevolver = (Titulo) CoreDAOFactory.getInstance().getDAOTitulo().findByPrimaryKey(tituloDevolver.getIdentificador());
            CoreDAOFactory.getInstance().getDAOTitulo().delete(tituloDevolver);
        }
        // The returned instance is the one from the last save that ran.
        return vo;
    }
}
