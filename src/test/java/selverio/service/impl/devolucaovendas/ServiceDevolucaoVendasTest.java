/*
 * Exercises ServiceDevolucaoVendas through execute on fixed rows of company 991571. It covers
 * finding the return that covers an own or a third-party invoice, and computing how much of an
 * invoice, NFC-e or order grid line is still left to return. It also covers saving a return with
 * the option not to generate titles, clearing its title to give back, and deleting returns. store
 * runs CLEANUP before SETUP so leftovers of a stopped run do not clash with the fixture ids, and
 * remove runs CLEANUP after each test.
 */
package selverio.service.impl.devolucaovendas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.opcoesfinanceiras.EnumConstOpFinanceirasTitulosBaixasDevolucao;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.DevolucaoVendas;
import selverio.model.vo.DevolucaoVendasNFPropria;
import selverio.model.vo.DevolucaoVendasNFTerceiros;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.GradeItemNotaTerceiros;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.NFCeItem;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * Sales returns on the Firebird database, through the service's execute: the return of an own or
 * third-party invoice, the balances left to return, and saving, clearing and deleting a return.
 */
public class ServiceDevolucaoVendasTest {

    private static final String DEV_ITEM = "insert into devol_vendas_itens (id_devol_vendas_itens, qtde_devolver, id_devolucao_vendas, id_grade_item_nota_propria) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991571, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991571, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991571, 1, current_date, current_timestamp, 0, 'EMPRESA DEVOLUCAO VENDAS', 991571, 991571)",
        "insert into empresa (id_emp, id_pessoa) values (991571, 991571)",
        "insert into nota_propria (id_nota_propria, data_atualizacao, data_cadastro, data_emissao, serie, id_empresa) values (991571, current_timestamp, current_date, current_date, '1', 991571)",
        "insert into nota_propria (id_nota_propria, data_atualizacao, data_cadastro, data_emissao, serie, id_empresa) values (991572, current_timestamp, current_date, current_date, '1', 991571)",
        "insert into item_nota_propria (id_item_nota_propria, perc_comissao, vr_desconto_nao_dest, vr_frete_nao_dest, vr_seguro, vr_seguro_nao_dest, vr_servico, id_nota_fiscal_propria) "
            + "values (991571, 0, 0, 0, 0, 0, 0, 991571)",
        "insert into grade_item_nota_propria (id_grade_item_nota_propria, valor_custo, quantidade, id_item_nota_fiscal_propria) values (991571, 0, 10, 991571)",
        "insert into nota_terceiros (id_nota_terceiros, data_atualizacao, data_cadastro, data_competencia, data_entrada_saida, id_empresa) values (991571, current_timestamp, current_date, current_date, current_date, 991571)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, valor, id_empresa) values (991571, current_timestamp, current_date, current_date, 0, 45, 991571)",
        "insert into devol_vendas (id_devol_vendas, id_empresa, id_titulo_devolver, gerar_tit_baixa_devolucao) values (991571, 991571, 991571, 1)",
        "insert into devol_vendas (id_devol_vendas, id_empresa) values (991572, 991571)",
        "insert into devol_vendas_nf_propria (id_devol_vendas_nf_propria, id_nota_fiscal_propria, id_devolucao_vendas) values (991571, 991571, 991571)",
        "insert into devol_vendas_nf_terceiros (id_devol_vendas_nf_terceiros, id_nota_fiscal_terceiros, id_devolucao_vendas) values (991571, 991571, 991572)",
        DEV_ITEM + "(991571, 3, 991571, 991571)",
        DEV_ITEM + "(991572, 1.5, 991572, 991571)"
    };

    /**
     * Children go first. Deleting devol_vendas by company also removes returns the tests save with
     * service-assigned ids, and the title is removed only after the returns that point at it.
     */
    private static final String[] CLEANUP = {
        "delete from devol_vendas_itens where id_devol_vendas_itens in (991571, 991572)",
        "delete from devol_vendas_nf_terceiros where id_devol_vendas_nf_terceiros = 991571",
        "delete from devol_vendas_nf_propria where id_devol_vendas_nf_propria = 991571",
        "delete from devol_vendas where id_empresa = 991571",
        "delete from titulo where id_titulo = 991571",
        "delete from nota_terceiros where id_nota_terceiros = 991571",
        "delete from grade_item_nota_propria where id_grade_item_nota_propria = 991571",
        "delete from item_nota_propria where id_item_nota_propria = 991571",
        "delete from nota_propria where id_nota_propria in (991571, 991572)",
        "delete from empresa where id_emp = 991571",
        "delete from pessoa where id_pessoa = 991571",
        "delete from endereco where id_endereco = 991571",
        "delete from complemento where id_complemento = 991571"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        ServiceSql.run(CLEANUP);
        ServiceSql.run(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        ServiceSql.run(CLEANUP);
    }

    /**
     * Each call builds a new ServiceDevolucaoVendas, so no instance is reused between jobs.
     */
    private static Object run(CoreRequestContext r, String job) throws Exception {
        return new ServiceDevolucaoVendas().execute(r, job);
    }

    /**
     * Reads a stored return by id through its DAO with ServiceSql.find.
     */
    private static DevolucaoVendas devolucao(Long id) throws Exception {
        return ServiceSql.find(CoreDAOFactory.getInstance().getDAODevolucaoVendas(), id);
    }

    @Test
    void returnsOfOwnAndThirdPartyInvoices() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Both invoices sit in the context at once, under separate attributes, and each of the two
        // jobs below finds its own.
        r.setAttribute("notaPropria", ServiceSql.find(CoreDAOFactory.getInstance().getDAONotaFiscalPropria(), 991571L));
        r.setAttribute("notaTerceiros", ServiceSql.find(CoreDAOFactory.getInstance().getDAONotaFiscalTerceiros(), 991571L));
        // Own invoice 991571 is covered by link 991571 of return 991571, and the third-party
        // invoice by link 991571 of return 991572.
        assertEquals(991571L, ((DevolucaoVendasNFPropria) run(r, ServiceDevolucaoVendas.EXISTE_NF_PROPRIA_DEVOLVIDA)).getIdentificador());
        assertEquals(991571L, ((DevolucaoVendasNFTerceiros) run(r, ServiceDevolucaoVendas.EXISTE_NF_TERCEIROS_DEVOLVIDA)).getIdentificador());
        // Own invoice 991572 is covered by no return, so the job gives null.
        r.setAttribute("notaPropria", ServiceSql.find(CoreDAOFactory.getInstance().getDAONotaFiscalPropria(), 991572L));
        assertNull(run(r, ServiceDevolucaoVendas.EXISTE_NF_PROPRIA_DEVOLVIDA));
    }

    @Test
    void balancesLeftToReturn() throws Exception {
        // Only the own-invoice grid line matches stored returned rows, through id 991571. The
        // third-party line shares that id, but no returned row points at third-party grid lines.
        // The NFC-e and order lines carry no id. So each of those three comes back with the
        // quantity set here.
        GradeItemNotaFiscalPropria propria = new GradeItemNotaFiscalPropria();
        propria.setIdentificador(991571L);
        propria.setQuantidade(10.0);
        GradeItemNotaTerceiros terceiros = new GradeItemNotaTerceiros();
        terceiros.setIdentificador(991571L);
        terceiros.setQuantidade(8.0);
        NFCeItem nfce = new NFCeItem();
        nfce.setQuantidadeComercial(7.0);
        GradeItemPedido pedido = new GradeItemPedido();
        pedido.setQuantidade(6.0);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("gradeItemNotaPropria", propria);
        r.setAttribute("gradeItemNotaTerceiros", terceiros);
        r.setAttribute("gradeItemNFCe", nfce);
        r.setAttribute("gradeItemPedido", pedido);
        // 10 sold less 3 and 1.5 returned; nothing returned of the others.
        assertEquals(5.5, (Double) run(r, ServiceDevolucaoVendas.FIND_SALDO_GRADE_NOTA_PROPRIA_DEVOLUCAO), 0.0001);
        assertEquals(8.0, (Double) run(r, ServiceDevolucaoVendas.FIND_SALDO_GRADE_NOTA_TERCEIROS_DEVOLUCAO), 0.0001);
        assertEquals(7.0, (Double) run(r, ServiceDevolucaoVendas.FIND_SALDO_GRADE_NFCE_DEVOLUCAO), 0.0001);
        assertEquals(6.0, (Double) run(r, ServiceDevolucaoVendas.FIND_SALDO_GRADE_PEDIDO_DEVOLUCAO), 0.0001);
    }

    @Test
    void savingAReturnWithoutTitlesDeletesItsOldTitleToGiveBack() throws Exception {
        // Return 991571 was stored with gerar_tit_baixa_devolucao 1 and title 991571 to give back;
        // the enum option below replaces that flag before saving.
        DevolucaoVendas d = devolucao(991571L);
        d.setGerarTituloBaixaDevolucao(EnumConstOpFinanceirasTitulosBaixasDevolucao.NAO_GERAR_BAIXA_DEVOLUCAO_CREDITO_TITULO_DEVOLVER.getEnumId());
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("devolucaoVendas", d);
        run(r, ServiceDevolucaoVendas.SALVAR_DEVOLUCAO_VENDAS_1);
        // After the save the old title row itself is gone from titulo.
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select count(*) from titulo where id_titulo = 991571"));
    }

    @Test
    void returnSavedClearedAndDeleted() throws Exception {
        // A new, unsaved return for company 991571 that names title 991571 to give back and uses
        // the same no-titles option.
        DevolucaoVendas d = new DevolucaoVendas();
        Empresa e = new Empresa();
        e.setIdentificador(991571L);
        d.setEmpresa(e);
        d.setTituloDevolver(ServiceSql.find(CoreDAOFactory.getInstance().getDAOTitulo(), 991571L));
        d.setGerarTituloBaixaDevolucao(EnumConstOpFinanceirasTitulosBaixasDevolucao.NAO_GERAR_BAIXA_DEVOLUCAO_CREDITO_TITULO_DEVOLVER.getEnumId());
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("devolucaoVendas", d);
        // Saving returns the stored entity, whose generated id the later query and deletion use.
        Long id = ((DevolucaoVendas) run(r, ServiceDevolucaoVendas.SALVAR_DEVOLUCAO_VENDAS_1)).getIdentificador();
        // Without generating titles the title to give back is dropped.
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select count(id_titulo_devolver) from devol_vendas where id_devol_vendas = " + id));

        // Return 991571 is read again from the database and given an empty commission-entry list
        // before the clearing job; afterwards its title-to-give-back column is empty.
        d = devolucao(991571L);
        d.setLancamentosComissao(new ArrayList());
        r.setAttribute("devolucaoVendas", d);
        run(r, ServiceDevolucaoVendas.EXCLUIR_TITULO_BAIXA_DEVOLUCAO_VENDAS);
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select count(id_titulo_devolver) from devol_vendas where id_devol_vendas = 991571"));

        // Deletes return 991572 and the one just saved. Only fixture return 991571 should remain
        // for the company, and the third-party link that belonged to 991572 should be gone.
        r.setAttribute("devolucaoVendas", devolucao(991572L));
        run(r, ServiceDevolucaoVendas.DELETAR_DEVOLUCAO_VENDAS);
        r.setAttribute("devolucaoVendas", devolucao(id));
        run(r, ServiceDevolucaoVendas.DELETAR_DEVOLUCAO_VENDAS);
        // The return's invoice links and items go with it.
        assertEquals(Arrays.asList(991571L), ServiceSql.longs("select id_devol_vendas from devol_vendas where id_empresa = 991571"));
        assertEquals(Arrays.asList(0L), ServiceSql.longs("select count(*) from devol_vendas_nf_terceiros where id_devol_vendas_nf_terceiros = 991571"));
    }
}
