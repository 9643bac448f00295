/*
 * Integration checks of ServiceTabelaPrecoCupomFiscalProduto on a live database, plus one call to
 * ServiceJaiaTerminal that must give the same promotional price. SETUP builds a company with its
 * person rows, a product with species and unit, the company's coupon price table with the
 * product's line, a promotion on that line, two price-change log rows and a kit price. CLEANUP
 * removes them before and after each test. The request helper loads the product and company
 * through their DAOs and sets the query day within the fixture's month, and each test adds the
 * attributes its job reads.
 */
package selverio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.KitProdutos;
import selverio.model.vo.LogAlteracaoTabPrecoCupom;
import selverio.model.vo.TabelaPrecoCupomFiscal;
import selverio.model.vo.TabelaPrecoCupomFiscalProduto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.jaiaterminal.ServiceJaiaTerminal;
import selverio.start.MentorStart;

/**
 * Coupon price of a product on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: a regular price of 10 in the company's coupon table and a promotion at 8
 * from 10 to 20 March 2026.
 */
public class ServiceTabelaPrecoCupomFiscalProdutoTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each native statement in list order within the service call.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Reads one entity by class and id through the session, so the table and kit handed to the
         * jobs are the stored rows.
         */
        public Object carregar(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
        }
    }

    /**
     * The product's line has acrescimo 3, commission 2, discount 1 and a sale value of 10. The
     * promotion item prices it at 8, and the two log rows record sale values 9 and 10 on different
     * days. The mixed case in tabela_preco_Cupom_produto is harmless because unquoted SQL
     * identifiers are case-insensitive.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991421, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991421, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991421, 1, current_date, 0, 'EMPRESA CUPOM', 991421, 991421)",
        "insert into empresa (id_emp, id_pessoa) values (991421, 991421)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991421, current_timestamp, current_date, 'ESPECIE CUPOM', 991421)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991421, current_timestamp, 'TCP')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991421, 0, 1, current_timestamp, current_date, 0, 'PRODUTO CUPOM', 0, 0, 1, 991421, 991421, 991421)",
        "insert into tabela_preco_cupom_fiscal (id_tabela_preco_cupom_fiscal, data_atualizacao, data_cadastro, descricao, percentual_desconto_atacado, id_empresa) "
            + "values (991421, current_timestamp, current_date, 'TABELA CUPOM', 0, 991421)",
        "insert into tabela_preco_Cupom_produto (id_tabela_preco_cupom_produto, ativo, data_atualizacao, perc_acrescimo, perc_comissao, perc_desconto, valor_anterior, "
            + "valor_custo, valor_venda, id_produto, id_tabela_preco_cupom_fiscal) values (991421, 1, current_timestamp, 3, 2, 1, 0, 0, 10, 991421, 991421)",
        "insert into tabela_preco_promo_cupom (id_tabela_preco_promo_cupom, data_atualizacao, data_inicial, data_final, descricao, id_tabela_preco_cp_fiscal) "
            + "values (991421, current_timestamp, '2026-03-10 00:00:00', '2026-03-20 00:00:00', 'PROMO CUPOM', 991421)",
        "insert into tabela_preco_promo_cp_item (id_tabela_preco_promo_cp_item, valor_venda, id_tabela_preco_promo_cupom, id_tab_preco_cp_fiscal_prod) values (991421, 8, 991421, 991421)",
        "insert into log_alteracao_tab_preco_cp (id_log_tabela_pr_cupom, data_alteracao, valor_custo, valor_venda, id_tab_preco_cp_prod) values (991421, '2026-03-01', 0, 9, 991421)",
        "insert into log_alteracao_tab_preco_cp (id_log_tabela_pr_cupom, data_alteracao, valor_custo, valor_venda, id_tab_preco_cp_prod) values (991422, '2026-03-15', 0, 10, 991421)",
        "insert into kit_produtos (id_kit_produtos, data_atualizacao, descricao, id_empresa) values (991421, current_timestamp, 'KIT CUPOM', 991421)",
        "insert into tabela_preco_cupom_kit (id_tabela_preco_cupom_kit, valor_venda, valor_venda_kit, id_kit_produtos, id_tabela_preco_cp_fiscal) values (991421, 0, 25, 991421, 991421)"
    };

    /**
     * Deletion runs in the reverse order of SETUP: kit, logs and promotion before the price line,
     * and the company and its person rows last.
     */
    private static final String[] CLEANUP = {
        "delete from tabela_preco_cupom_kit where id_tabela_preco_cupom_kit = 991421",
        "delete from kit_produtos where id_kit_produtos = 991421",
        "delete from log_alteracao_tab_preco_cp where id_log_tabela_pr_cupom between 991421 and 991422",
        "delete from tabela_preco_promo_cp_item where id_tabela_preco_promo_cp_item = 991421",
        "delete from tabela_preco_promo_cupom where id_tabela_preco_promo_cupom = 991421",
        "delete from tabela_preco_Cupom_produto where id_tabela_preco_cupom_produto = 991421",
        "delete from tabela_preco_cupom_fiscal where id_tabela_preco_cupom_fiscal = 991421",
        "delete from produto where id_produto = 991421",
        "delete from unidade_medida where id_unidade_medida = 991421",
        "delete from especie where id_especie = 991421",
        "delete from empresa where id_emp = 991421",
        "delete from pessoa where id_pessoa = 991421",
        "delete from endereco where id_endereco = 991421",
        "delete from complemento where id_complemento = 991421"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first stops rows left by an interrupted run from making the inserts fail on
        // duplicate keys.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void productStandsInTheCompanysTable() throws Exception {
        // The membership checks only need the product, the company and the loaded table, so day 20
        // plays no part in them.
        CoreRequestContext request = request(20);
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", TabelaPrecoCupomFiscal.class);
        carga.setAttribute("id", 991421L);
        request.setAttribute("tabelaPrecoCupomFiscal", new ServiceSql().execute(carga, "carregar"));
        // The product has a line in the table, so the check is true and the find job returns that
        // line, id 991421.
        assertTrue((Boolean) new ServiceTabelaPrecoCupomFiscalProduto().execute(request, ServiceTabelaPrecoCupomFiscalProduto.PRODUTO_IS_ON_TABELA_PRECO_CUPOM_FISCAL));
        assertEquals(991421L, ((TabelaPrecoCupomFiscalProduto) new ServiceTabelaPrecoCupomFiscalProduto().execute(request,
                ServiceTabelaPrecoCupomFiscalProduto.FIND_PRODUTO_TABELA_PRECO_CUPOM_FISCAL)).getIdentificador());
    }

    @Test
    void promotionPriceWinsInsideItsPeriodWithTheTablesPercentages() throws Exception {
        // Day 20 is the promotion's last day, still inside it, so the promoted 8 comes back
        // together with the line's commission percentage.
        HashMap promo = preco(20);
        assertEquals(8.0, (Double) promo.get("valorVenda"), 0.0001);
        assertEquals(2.0, (Double) promo.get("percComissao"), 0.0001);
        // One day later the promotion has ended, and the line's own value 10 and acrescimo 3 come
        // back.
        HashMap normal = preco(21);
        assertEquals(10.0, (Double) normal.get("valorVenda"), 0.0001);
        assertEquals(3.0, (Double) normal.get("percAcresc"), 0.0001);
        // The terminal asks the same price through its own job.
        assertEquals(8.0, (Double) ((HashMap) new ServiceJaiaTerminal().execute(request(20), ServiceJaiaTerminal.PESQUISAR_PRECO_PRODUTO)).get("valorVenda"), 0.0001);
    }

    @Test
    void productWithoutActivePriceOrPromotionIsRefused() throws Exception {
        // With the line inactive and the day outside the promotion, the product has no price left.
        sql(new String[]{"update tabela_preco_Cupom_produto set ativo = 0 where id_tabela_preco_cupom_produto = 991421"});
        // The job fails with ExceptionService, whose fixed message is checked on the next line.
        ExceptionService ex = assertThrows(ExceptionService.class, () -> preco(21));
        assertEquals("Produto sem preco.", ex.getMessage());
        // A kit item keeps the product's inactive line.
        assertEquals(991421L, ((TabelaPrecoCupomFiscalProduto) new ServiceTabelaPrecoCupomFiscalProduto().execute(request(21),
                ServiceTabelaPrecoCupomFiscalProduto.FIND_PRECO_PRODUTO_TABELA_PRECO_CUPOM_FISCAL_KIT)).getIdentificador());
    }

    @Test
    void kitPriceOfTheCompanysTableAndThePriceChangesOfAPeriod() throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("classe", KitProdutos.class);
        carga.setAttribute("id", 991421L);
        CoreRequestContext request = request(20);
        // The kit is loaded as an entity from the database and passed alongside the product and
        // company.
        request.setAttribute("kitProduto", new ServiceSql().execute(carga, "carregar"));
        request.setAttribute("data", new Date());
        // The result is the table's kit value of 25, not the valor_venda column, which holds 0.
        assertEquals(25.0, (Double) new ServiceTabelaPrecoCupomFiscalProduto().execute(request, ServiceTabelaPrecoCupomFiscalProduto.FIND_PRECO_KIT_PRODUTO_TABELA_PRECO_CUPOM_FISCAL), 0.0001);

        request.setAttribute("idProduto", 991421L);
        request.setAttribute("idTabelaPrecoCupom", 991421L);
        // With filtrarData 1 the log is limited to the period, so only the change recorded inside
        // it (sale value 10) returns and the earlier one with 9 is left out.
        request.setAttribute("filtrarData", (short) 1);
        request.setAttribute("dataInicial", new GregorianCalendar(2026, Calendar.MARCH, 10).getTime());
        request.setAttribute("dataFinal", new GregorianCalendar(2026, Calendar.MARCH, 20).getTime());
        List<LogAlteracaoTabPrecoCupom> log = (List) new ServiceTabelaPrecoCupomFiscalProduto().execute(request, ServiceTabelaPrecoCupomFiscalProduto.GET_LOG_PRODUTO);
        assertEquals(List.of(10.0), log.stream().map(LogAlteracaoTabPrecoCupom::getValorVenda).toList());
        // With filtrarData 0 the period is ignored and both log rows of the line come back.
        request.setAttribute("filtrarData", (short) 0);
        assertEquals(2, ((List) new ServiceTabelaPrecoCupomFiscalProduto().execute(request, ServiceTabelaPrecoCupomFiscalProduto.GET_LOG_PRODUTO)).size());
    }

    /**
     * Price lookup for the fixture product and company on the given day of the fixture month.
     */
    private HashMap preco(int dia) throws Exception {
        return (HashMap) new ServiceTabelaPrecoCupomFiscalProduto().execute(request(dia), ServiceTabelaPrecoCupomFiscalProduto.FIND_PRECO_PRODUTO_TABELA_PRECO_CUPOM_FISCAL);
    }

    private CoreRequestContext request(int dia) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        // Product and company are fetched by primary key on each call, so every request carries
        // entities read from the database.
        request.setAttribute("produto", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOProduto(), 991421L));
        request.setAttribute("empresa", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEmpresa(), 991421L));
        // The int is the day of the month; GregorianCalendar counts months from zero, hence
        // Calendar.MARCH, and the time is midnight.
        request.setAttribute("data", new GregorianCalendar(2026, Calendar.MARCH, dia).getTime());
        return request;
    }

    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
