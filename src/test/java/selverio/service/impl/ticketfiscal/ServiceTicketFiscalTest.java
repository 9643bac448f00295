/*
 * Stores a company, an operation nature, a product with one grade and two colour grades, an order
 * for that product and three weighing tickets of the order. It then drives ServiceTicketFiscal's
 * queries by method name with request attributes and checks the ids, sums and maps returned. The
 * nested ServiceSql runs raw SQL for setup and teardown. CLEANUP runs before SETUP and after each
 * test, so the fixed keys from 991401 up never clash with rows left by an earlier run. Orders and
 * grade colours are read back through the DAOs, so requests carry loaded entities.
 */
package selverio.service.impl.ticketfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.Pedido;
import selverio.model.vo.TicketFiscal;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Weighing tickets of a company and of an order, on rows the test stores on the Firebird database
 * set up by scripts/setup-db.sh: an order of 10 + 5 units in two grades, an open ticket (4 units of
 * the first grade), a closed one (3 units) and a cancelled one (100 units).
 */
public class ServiceTicketFiscalTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Executes each element of the sql attribute as a native update on the current session, in
         * list order, and returns null. Each element is cast to String, and a missing sql
         * attribute makes the loop throw NullPointerException.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Column prefix for ticket rows: cancelar and fechado hold 0 or 1, and data_abertura carries a
     * time of day, which the period test relies on.
     */
    private static final String TICKET = "insert into ticket_fiscal (id_ticket_fiscal, cancelar, fechado, data_abertura, peso_total, peso_veiculo, placa, "
            + "numero_informado, serie, id_empresa, id_pedido) values ";

    /**
     * Parents come first so each foreign key resolves. The order has one item of 15 units split
     * into grade colours 991401 (10) and 991402 (5). Ticket 991401 is open, 991402 is closed
     * (fechado 1) and 991403 is cancelled (cancelar 1). All three ticket lines name grade colour
     * 991401, with 4, 3 and 100 units, so the large cancelled quantity shows at once in any sum
     * that counts it.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991401, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991401, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991401, 1, current_date, 0, 'EMPRESA TICKET', 991401, 991401)",
        "insert into empresa (id_emp, id_pessoa) values (991401, 991401)",
        "insert into natureza_operacao (id_natureza_operacao, ativo, data_atualizacao, data_cadastro, descricao, entrada_saida, serie, tipo_estoque, id_empresa) "
            + "values (991401, 1, current_timestamp, current_date, 'VENDA TICKET', 1, '1', 0, 991401)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991401, current_timestamp, current_date, 'ESPECIE TICKET', 991401)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991401, current_timestamp, 'TKG')",
        "insert into cor (id_cor) values (991401)",
        "insert into cor (id_cor) values (991402)",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991401, 0, 1, current_timestamp, current_date, 0, 'PRODUTO TICKET', 0, 0, 1, 991401, 991401, 991401)",
        "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (991401, current_timestamp, current_date, 991401, 991401)",
        "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (991401, current_timestamp, 0, 991401, 991401)",
        "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (991402, current_timestamp, 0, 991402, 991401)",
        "insert into pedido (id_pedido, data_atualizacao, data_cadastro, data_emissao, data_previsao_saida, nr_total_itens, perc_desconto, perc_desp_acessorio, "
            + "perc_frete, perc_seguro, qtde_total_itens, valor_banco_credito, valor_desconto, valor_desp_acessorio, valor_frete, valor_seguro, valor_total, "
            + "valor_total_bruto, valor_total_custo, id_empresa, id_natureza_operacao) values (991401, current_timestamp, current_date, current_date, current_date, "
            + "1, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0, 991401, 991401)",
        "insert into item_pedido (id_item_pedido, perc_comissao, perc_desconto, perc_desp_acessoria, perc_frete, perc_seguro, quantidade_total, valor_banco_de_credito, "
            + "valor_custo, valor_desconto, valor_desp_acessoria, valor_fabrica, valor_frete, valor_seguro, valor_total, valor_total_bruto, valor_unitario, id_pedido, id_produto) "
            + "values (991401, 0, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 991401, 991401)",
        "insert into grade_item_pedido (id_grade_item_pedido, quantidade, id_grade_cor, id_item_pedido) values (991401, 10, 991401, 991401)",
        "insert into grade_item_pedido (id_grade_item_pedido, quantidade, id_grade_cor, id_item_pedido) values (991402, 5, 991402, 991401)",
        TICKET + "(991401, 0, 0, '2026-03-10 08:00:00', 0, 0, 'TST1A01', 1, 'T', 991401, 991401)",
        TICKET + "(991402, 0, 1, '2026-03-20 17:00:00', 0, 0, 'TST1A02', 2, 'T', 991401, 991401)",
        TICKET + "(991403, 1, 0, '2026-03-25 08:00:00', 0, 0, 'TST1A03', 3, 'T', 991401, 991401)",
        "insert into grade_item_ticket_fiscal (id_grade_item_ticket_fiscal, quantidade, valor_custo, id_grade_cor, id_ticket_fiscal) values (991401, 4, 0, 991401, 991401)",
        "insert into grade_item_ticket_fiscal (id_grade_item_ticket_fiscal, quantidade, valor_custo, id_grade_cor, id_ticket_fiscal) values (991402, 3, 0, 991401, 991402)",
        "insert into grade_item_ticket_fiscal (id_grade_item_ticket_fiscal, quantidade, valor_custo, id_grade_cor, id_ticket_fiscal) values (991403, 100, 0, 991401, 991403)"
    };

    /**
     * Reverse of SETUP's order so children go before their parents; the id ranges must stay in
     * step with the keys SETUP uses.
     */
    private static final String[] CLEANUP = {
        "delete from grade_item_ticket_fiscal where id_grade_item_ticket_fiscal between 991401 and 991403",
        "delete from ticket_fiscal where id_ticket_fiscal between 991401 and 991403",
        "delete from grade_item_pedido where id_grade_item_pedido between 991401 and 991402",
        "delete from item_pedido where id_item_pedido = 991401",
        "delete from pedido where id_pedido = 991401",
        "delete from grade_cor where id_grade_cor between 991401 and 991402",
        "delete from produto_grade where id_produto_grade = 991401",
        "delete from produto where id_produto = 991401",
        "delete from cor where id_cor between 991401 and 991402",
        "delete from unidade_medida where id_unidade_medida = 991401",
        "delete from especie where id_especie = 991401",
        "delete from natureza_operacao where id_natureza_operacao = 991401",
        "delete from empresa where id_emp = 991401",
        "delete from pessoa where id_pessoa = 991401",
        "delete from endereco where id_endereco = 991401",
        "delete from complemento where id_complemento = 991401"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void findsTheCompanysTicketsOpenedInThePeriodWholeDaysIncluded() throws Exception {
        // The end date is midnight at the start of the closing day, yet ticket 991402, opened that
        // afternoon, is expected, so the whole closing day counts. Ticket 991403, opened days
        // later, is not. The order asserted is 991401 then 991402.
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicial", new GregorianCalendar(2026, Calendar.MARCH, 10).getTime());
        request.setAttribute("dataFinal", new GregorianCalendar(2026, Calendar.MARCH, 20).getTime());
        request.setAttribute("empresa", find(CoreDAOFactory.getInstance().getDAOEmpresa(), 991401L));
        assertEquals(List.of(991401L, 991402L), ids((List) run(request, ServiceTicketFiscal.FIND_TICKET_FISCAL)));
    }

    @Test
    void openTicketsAndOpenPlateLeaveClosedAndCancelledOut() throws Exception {
        // The request carries no company, so these assertions check containment rather than the
        // exact list.
        List<Long> abertos = ids((List) run(new CoreRequestContext(), ServiceTicketFiscal.PESQUISAR_TICKET_FISCAL_EM_ABERTO));
        assertTrue(abertos.contains(991401L));
        assertTrue(!abertos.contains(991402L) && !abertos.contains(991403L));

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("placa", "TST1A01");
        // The open ticket's plate yields that ticket; the closed ticket's plate yields null.
        assertEquals(991401L, ((TicketFiscal) run(request, ServiceTicketFiscal.VERIFICAR_PLACA_EM_ABERTO)).getIdentificador());
        request.setAttribute("placa", "TST1A02");
        assertNull(run(request, ServiceTicketFiscal.VERIFICAR_PLACA_EM_ABERTO));
    }

    @Test
    void orderBalanceAndGradeQuantityCountOnlyTicketsNotCancelled() throws Exception {
        CoreRequestContext request = pedido();
        // Balance: 15 ordered units minus 4 (open) and 3 (closed) gives 8. The cancelled ticket's
        // 100 units must be left out, or the result would be negative.
        assertEquals(8.0, (Double) run(request, ServiceTicketFiscal.PESQUISAR_TICKET_PEDIDO_SALDO), 0.0001);
        // Only the grade colour of this GradeItemPedido is set. Colour 991401 sums to 4 + 3 = 7,
        // and colour 991402 has no ticket lines, so the expected result is 0.0 rather than null.
        request.setAttribute("GRADE_ITEM_PEDIDO", grade(991401L));
        assertEquals(7.0, (Double) run(request, ServiceTicketFiscal.PESQUISAR_TICKET_POR_PEDIDO_AND_GRADE), 0.0001);
        request.setAttribute("GRADE_ITEM_PEDIDO", grade(991402L));
        assertEquals(0.0, (Double) run(request, ServiceTicketFiscal.PESQUISAR_TICKET_POR_PEDIDO_AND_GRADE), 0.0001);
    }

    @Test
    void listsTheOrdersTicketsAndGrades() throws Exception {
        CoreRequestContext request = pedido();
        // Each ticket comes back as a map keyed by field name; only the first two entries are
        // checked, in id order, not the list's size.
        List<HashMap> tickets = (List<HashMap>) run(request, ServiceTicketFiscal.PESQUISAR_TICKET_POR_PEDIDO);
        assertEquals(List.of(991401L, 991402L), List.of(tickets.get(0).get("identificador"), tickets.get(1).get("identificador")));
        assertEquals("TST1A01", tickets.get(0).get("placa"));
        // One map per grade of the order: the first holds the 10 units of colour 991401 as a
        // Double and the second names colour 991402.
        List<HashMap> grades = (List<HashMap>) run(request, ServiceTicketFiscal.PESQUISAR_GRADES_PEDIDO);
        assertEquals(2, grades.size());
        assertEquals(10.0, (Double) grades.get(0).get("quantidade"), 0.0001);
        assertEquals(991402L, grades.get(1).get("idGradeCor"));
    }

    /**
     * Request holding order 991401, loaded by primary key, under the PEDIDO attribute that the
     * order queries read.
     */
    private CoreRequestContext pedido() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("PEDIDO", find(CoreDAOFactory.getInstance().getDAOPedido(), 991401L));
        return request;
    }

    /**
     * Only the grade colour is set, loaded by id through its DAO.
     */
    private static GradeItemPedido grade(Long idGradeCor) throws Exception {
        GradeItemPedido g = new GradeItemPedido();
        g.setGradeCor((GradeCor) find(CoreDAOFactory.getInstance().getDAOGradeCor(), idGradeCor));
        return g;
    }

    /**
     * Maps each result to its id, keeping order; an element that is not a TicketFiscal throws
     * ClassCastException.
     */
    private static List<Long> ids(List tickets) {
        List<Long> ids = new ArrayList<>();
        for (Object t : tickets) {
            ids.add(((TicketFiscal) t).getIdentificador());
        }
        return ids;
    }

    private static Object find(selverio.dao.CoreBaseDAO dao, Long id) throws Exception {
        return CoreService.simpleFindByPrimaryKey(dao, id);
    }

    /**
     * A fresh service instance is used for each call.
     */
    private static Object run(CoreRequestContext request, String metodo) throws Exception {
        return new ServiceTicketFiscal().execute(request, metodo);
    }

    /**
     * All statements go to one executarSql call, run in array order.
     */
    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
