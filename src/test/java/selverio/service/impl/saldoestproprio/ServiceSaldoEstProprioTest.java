/*
 * Checks the stock-balance jobs of ServiceSaldoEstProprio, plus one balance job of
 * ServiceMentorMobileSinc, against three movements of one grade in one centre: an entry of 10 at
 * cost 5 on 2026-03-01, and exits of 4 and 100 on 2026-03-10 and 2026-03-20. Every statement runs
 * through the nested ServiceSql. store and remove delete the fixture with CLEANUP, and store
 * rebuilds it with SETUP. SETUP, CLEANUP, sql, naFaixa and saldosDia are public, so
 * ServiceSaldoEstProprioLoteTest can store a shifted copy of the same rows. Requests carry
 * entities, ids and Inicial/Final ranges, all pointing at the one test row.
 */
package selverio.service.impl.saldoestproprio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.mentormobilesinc.ServiceMentorMobileSinc;
import selverio.start.MentorStart;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.impl.SaldoEstoqueGeralBasico;

/**
 * Stock balances through the database procedure saldo_produto_detalhado (src/main/resources/db/procedures.sql),
 * on grade items of own notes stored by the test.
 */
public class ServiceSaldoEstProprioTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each statement of the list under the sql attribute as a native update on the
         * current session, in list order, and returns nothing. A failing statement throws and the
         * rest of the list is not run.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object consultarSql(CoreRequestContext r) {
            // Runs the single query under sql and returns the session's native result list, one
            // element per row.
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).list();
        }
    }

    /**
     * Column prefix for a movement row. In the values, entrada_saida 0 is an entry and 1 an exit,
     * as the fixture's comment pairs them, and movimentacao_fisica is 1 in every row.
     */
    private static final String GRADE_ITEM = "insert into grade_item_nota_propria (id_grade_item_nota_propria, data_entrada_saida, entrada_saida, movimentacao_fisica, "
            + "quantidade, valor_custo, id_centro_estoque, id_empresa, id_grade_cor) values ";

    /**
     * Rows are inserted in dependency order: complement and address before the person, the person
     * before the company, the company before centre, species and product, and the product and
     * colour before the grade and colour grade. The movements come last.
     */
    public static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991651, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991651, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991651, 1, current_date, 0, 'EMPRESA SALDO', 991651, 991651)",
        "insert into empresa (id_emp, id_pessoa) values (991651, 991651)",
        "insert into centro_estoque (id_centro_estoque, capacidade_peso, capacidade_volume, data_atualizacao, data_cadastro, descricao, id_empresa, tipo_centro_estoque, "
            + "tipo_sintetico_analitico, codigo, tipo_disponibilidade, tipo_est_proprio_terceiros) values (991651, 0, 0, current_timestamp, current_date, 'TESTE SALDO', 991651, 0, 1, '01', 1, 1)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991651, current_timestamp, current_date, 'ESPECIE SALDO', 991651)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991651, current_timestamp, 'SKG')",
        "insert into cor (id_cor) values (991651)",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991651, 0, 1, current_timestamp, current_date, 0, 'PRODUTO SALDO', 0, 0, 1, 991651, 991651, 991651)",
        "insert into produto_grade (id_produto_grade, data_atualizacao, data_cadastro, id_empresa, id_produto) values (991651, current_timestamp, current_date, 991651, 991651)",
        "insert into grade_cor (id_grade_cor, data_atualizacao, qtd_grade_rateio, id_cor, id_produto_grade) values (991651, current_timestamp, 0, 991651, 991651)",
        // entry of 10 at 5.00, exit of 4, and an exit after the balance date
        GRADE_ITEM + "(991651, '2026-03-01', 0, 1, 10, 5, 991651, 991651, 991651)",
        GRADE_ITEM + "(991652, '2026-03-10', 1, 1, 4, 6, 991651, 991651, 991651)",
        GRADE_ITEM + "(991653, '2026-03-20', 1, 1, 100, 6, 991651, 991651, 991651)"
    };

    /**
     * Deletes in the reverse order of SETUP. It starts with the movements and with the daily
     * saldo_est_proprio rows that reprocessarEstoque writes for the product, so no row is left
     * pointing at a deleted one.
     */
    public static final String[] CLEANUP = {
        "delete from grade_item_nota_propria where id_grade_item_nota_propria between 991651 and 991653",
        "delete from saldo_est_proprio where id_produto = 991651",
        "delete from grade_cor where id_grade_cor = 991651",
        "delete from produto_grade where id_produto_grade = 991651",
        "delete from produto where id_produto = 991651",
        "delete from cor where id_cor = 991651",
        "delete from unidade_medida where id_unidade_medida = 991651",
        "delete from especie where id_especie = 991651",
        "delete from centro_estoque where id_centro_estoque = 991651",
        "delete from empresa where id_emp = 991651",
        "delete from pessoa where id_pessoa = 991651",
        "delete from endereco where id_endereco = 991651",
        "delete from complemento where id_complemento = 991651"
    };

    /** The fixture moved to ids starting with another 5-digit prefix, its unique names and unit changed with them. */
    public static String[] naFaixa(String[] sql, String prefixo) {
        // Worked case with prefix 96165: id 991651 becomes 961651, 'EMPRESA SALDO' becomes
        // 'EMPRESA 96165' and unit 'SKG' becomes '165'. Only names ending in SALDO right before a
        // quote change. The prefix needs at least two characters for substring, and five
        // characters keep the ids at six digits.
        return Arrays.stream(sql).map(s -> s.replace("99165", prefixo).replace("SALDO'", prefixo + "'").replace("'SKG'", "'" + prefixo.substring(2) + "'"))
                .toArray(String[]::new);
    }

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first removes leftovers of an interrupted run that would make the fixed ids
        // collide.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Stores the statements as one list and runs them by name through ServiceSql.executarSql, so
     * they share one service execution.
     */
    public static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static SaldoEstoqueGeralBasico saldo(String data, int tipoQtde) throws Exception {
        // Returns the single balance of the grade in the centre. The result is null when the
        // quantity filter leaves the balance out, as negativeBalanceLeftOutOfPositiveFilter shows.
        return (SaldoEstoqueGeralBasico) new ServiceSaldoEstProprio().execute(pedido(data, tipoQtde), ServiceSaldoEstProprio.FIND_SALDO_GRADE_COR_CENTRO_ESTOQUE_BASICO);
    }

    /** A balance request for the test's product, grade, company and centre, by entity, by id and by id range. */
    private static CoreRequestContext pedido(String data, int tipoQtde) throws Exception {
        Produto p = new Produto();
        p.setIdentificador(991651L);
        GradeCor g = new GradeCor();
        g.setIdentificador(991651L);
        Empresa e = new Empresa();
        e.setIdentificador(991651L);
        CentroEstoque c = new CentroEstoque();
        c.setIdentificador(991651L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("produto", p);
        r.setAttribute("grade", g);
        r.setAttribute("empresa", e);
        r.setAttribute("centroEstoque", c);
        r.setAttribute("data", new SimpleDateFormat("yyyy-MM-dd").parse(data));
        r.setAttribute("tipoSaldo", 3);
        r.setAttribute("tipoQtde", tipoQtde);
        r.setAttribute("tipoCarregamento", 3);
        r.setAttribute("tipoDisponibilidade", (short) 2);
        r.setAttribute("tipoEstoqueCentroEstoque", (short) 1);
        // Each range starts and ends at the one entity, so range-based jobs see only the test's
        // rows.
        for (String k : new String[]{"produto", "empresa", "grade", "centroEstoque"}) {
            r.setAttribute(k + "Inicial", r.getAttribute(k));
            r.setAttribute(k + "Final", r.getAttribute(k));
        }
        // Jobs that read plain ids get the same id under every key, both single and range.
        for (String k : new String[]{"idProduto", "idEmpresa", "idGradeCor", "idProdutoInicial", "idProdutoFinal", "idEmpresaInicial", "idEmpresaFinal", "idGradeCorInicial",
            "idGradeCorFinal"}) {
            r.setAttribute(k, 991651L);
        }
        return r;
    }

    /** Every balance job, by entity, id or range, finds the one grade's balance of 6 at an average price of 5. */
    @Test
    void balanceJobsOfProductGradeAndLists() throws Exception {
        // On 2026-03-10 the balance is 10 − 4 = 6, because the exit of 100 on 2026-03-20 falls
        // after the date.
        CoreRequestContext r = pedido("2026-03-10", 1);
        for (String job : new String[]{ServiceSaldoEstProprio.FIND_SALDO_PRODUTO_BASICO, ServiceSaldoEstProprio.FIND_SALDO_GRADE_COR,
            ServiceSaldoEstProprio.FIND_SALDO_ID_GRADE_COR_LISTA, ServiceSaldoEstProprio.FIND_SALDO_ID_GRADE_COR_LISTA_BASICO, ServiceSaldoEstProprio.FIND_SALDO_PRODUTO_LISTA,
            ServiceSaldoEstProprio.FIND_SALDO_PRODUTO_LISTA_BASICO, ServiceSaldoEstProprio.FIND_SALDO_GRADE_COR_CENTRO_ESTOQUE_LISTA_BASICO}) {
            Object o = new ServiceSaldoEstProprio().execute(r, job);
            // List jobs must return exactly the one grade, and that element is then checked like a
            // single result. The job name serves as the assertion message.
            if (o instanceof List) {
                assertEquals(1, ((List) o).size(), job);
                o = ((List) o).get(0);
            }
            // Jobs return either the full SaldoEstoqueGeral or the basic form, and both expose the
            // quantity.
            assertEquals(6.0, o instanceof SaldoEstoqueGeral ? ((SaldoEstoqueGeral) o).getQuantidade() : ((SaldoEstoqueGeralBasico) o).getQuantidade(), 1e-9, job);
        }
        // The average price of 5 comes from the only entry, 10 at cost 5; the exits at cost 6 do
        // not change it.
        assertEquals(5.0, (Double) new ServiceSaldoEstProprio().execute(r, ServiceSaldoEstProprio.FIND_PRECO_MEDIO_POR_PRODUTO), 1e-9);
        assertEquals(5.0, (Double) new ServiceSaldoEstProprio().execute(r, ServiceSaldoEstProprio.FIND_PRECO_MEDIO_POR_ID_PRODUTO), 1e-9);
        // The test product exists, so the highest analysed product id is at least its id.
        assertTrue((Long) new ServiceSaldoEstProprio().execute(r, ServiceSaldoEstProprio.GET_MAX_ID_PROD_ANALISE_ESTOQUE) >= 991651L);
        // This job reads another request shape: plain Long ids in produto, especie, centroEst and
        // grade ranges, the company under idEmpresa, and a tipoPesquisa.
        CoreRequestContext d = new CoreRequestContext();
        d.setAttribute("data", r.getAttribute("data"));
        for (String k : new String[]{"produto", "especie", "centroEst", "grade"}) {
            d.setAttribute(k + "Inicial", 991651L);
            d.setAttribute(k + "Final", 991651L);
        }
        d.setAttribute("tipoPesquisa", (short) 2);
        d.setAttribute("idEmpresa", 991651L);
        List<HashMap> disponivel = (List) new ServiceSaldoEstProprio().execute(d, ServiceSaldoEstProprio.GET_SALDO_EST_PROPRIO_DISPONIVEL_BASICO);
        // Only the first row is checked, through its upper-case map key SALDO_QTD.
        assertEquals(6.0, (Double) disponivel.get(0).get("SALDO_QTD"), 1e-9);
    }

    /** Entries minus exits up to the date, valued at the average price of the entries. */
    @Test
    void findSaldoGradeCorCentroEstoque() throws Exception {
        // The value of 30 is the quantity of 6 times the average price of 5.
        SaldoEstoqueGeralBasico s = saldo("2026-03-10", 1);
        assertEquals(6.0, s.getQuantidade(), 1e-9);
        assertEquals(5.0, s.getValorMedio(), 1e-9);
        assertEquals(30.0, s.getValor(), 1e-9);
        assertEquals(991651L, s.getIdCentroEstoque());
        assertEquals(991651L, s.getIdGradeCor());
        // the day's movement
        assertEquals(0.0, s.getQuantidadeEntrada(), 1e-9);
        // Only the exit of 4 falls on 2026-03-10; the entry of 10 was on 2026-03-01.
        assertEquals(4.0, s.getQuantidadeSaida(), 1e-9);
    }

    /** The balance of 6 is above the minimum of 5 but under the resupply point of 10: a Min search leaves it out, a resupply search lists it. */
    @Test
    void minSearchLeavesOutBalanceOnlyUnderResupplyPoint() throws Exception {
        // The limits are set by a plain update. CLEANUP deletes the product, so they do not leak
        // into other tests.
        sql("update produto set qtd_min = 5, qtd_max = 50, ponto_resuprimento_est = 10 where id_produto = 991651");
        CoreRequestContext d = new CoreRequestContext();
        // Same range-shaped request as in balanceJobsOfProductGradeAndLists, at the date where the
        // balance is 6.
        d.setAttribute("data", new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-10"));
        for (String k : new String[]{"produto", "especie", "centroEst", "grade"}) {
            d.setAttribute(k + "Inicial", 991651L);
            d.setAttribute(k + "Final", 991651L);
        }
        d.setAttribute("idEmpresa", 991651L);
        d.setAttribute("tipoPesquisa", (short) 1);
        assertEquals(0, ((List) new ServiceSaldoEstProprio().execute(d, ServiceSaldoEstProprio.GET_SALDO_EST_PROPRIO_DISPONIVEL_BASICO)).size());
        d.setAttribute("tipoPesquisa", (short) 3);
        assertEquals(1, ((List) new ServiceSaldoEstProprio().execute(d, ServiceSaldoEstProprio.GET_SALDO_EST_PROPRIO_DISPONIVEL_BASICO)).size());
    }

    /** The quantity filter: after the last exit the balance is negative, so "greater than 0" finds nothing. */
    @Test
    void negativeBalanceLeftOutOfPositiveFilter() throws Exception {
        // With tipoQtde 1 the balance is 10 − 4 − 100 = −94. With tipoQtde 2 the same date yields
        // no object at all rather than a zero balance.
        assertEquals(-94.0, saldo("2026-03-31", 1).getQuantidade(), 1e-9);
        assertNull(saldo("2026-03-31", 2));
    }

    /** The balance asked by plain ids, as the mobile devices ask it (for today, after every movement). */
    @Test
    void findSaldoIdProdutoIdCentroEstoque() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // This job takes plain Long ids under prod, empresa and centroEstoque, and
        // tipoCarregamento 2, unlike the entity keys of pedido.
        r.setAttribute("prod", 991651L);
        r.setAttribute("empresa", 991651L);
        r.setAttribute("centroEstoque", 991651L);
        r.setAttribute("data", new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-10"));
        r.setAttribute("tipoSaldo", 3);
        r.setAttribute("tipoQtde", 1);
        r.setAttribute("tipoCarregamento", 2);
        assertEquals(6.0, ((SaldoEstoqueGeralBasico) new ServiceSaldoEstProprio().execute(r, ServiceSaldoEstProprio.FIND_SALDO_ID_PRODUTO_ID_CENTRO_ESTOQUE)).getQuantidade(), 1e-9);
        // The mobile job reads idProduto, idEmpresa and idCentroEstoque. The request still holds
        // 2026-03-10, yet the expected −94 includes the exit of 2026-03-20.
        r.setAttribute("idProduto", 991651L);
        r.setAttribute("idEmpresa", 991651L);
        r.setAttribute("idCentroEstoque", 991651L);
        SaldoEstoqueGeralBasico hoje = (SaldoEstoqueGeralBasico) new ServiceMentorMobileSinc().execute(r, ServiceMentorMobileSinc.FIND_SALDO_ESTOQUE);
        assertEquals(-94.0, hoje.getQuantidade(), 1e-9);
        assertEquals(5.0, hoje.getValorMedio(), 1e-9);
    }

    /**
     * reprocessarEstoque rebuilds the daily rows of saldo_est_proprio from the given date on: each day's
     * entries and exits, and the balance carrying the movements before that date.
     */
    @Test
    void reprocessarEstoque() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("data", new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-10"));
        // The id range limits reprocessing to the test's product.
        r.setAttribute("idInicial", 991651L);
        r.setAttribute("idFinal", 991651L);
        new ServiceSaldoEstProprio().execute(r, ServiceSaldoEstProprio.REPROCESSAR_ESTOQUE);
        // Only days from 2026-03-10 on get rows. That day shows the exit of 4 and a balance of 6,
        // carrying the entry of 10 of 2026-03-01, which gets no row of its own. 2026-03-20 shows
        // the exit of 100 and −94. The strings follow the database's text form of the casts.
        assertEquals(Arrays.asList("2026-03-10 0.000000000000000 4.000000000000000 6.000000000000000 1",
                "2026-03-20 0.000000000000000 100.0000000000000 -94.00000000000000 1"), saldosDia());
    }

    /** The saldo_est_proprio rows of the test's product: day, entries, exits, balance and balance type. */
    public static List saldosDia() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The two daily quantities are cast to double precision before concatenation, while
        // saldo_qtd and tipo_saldo are joined as they are. Ordering by date keeps the list order
        // stable for the comparison.
        r.setAttribute("sql", "select cast(data_saldo as varchar(10)) || ' ' || cast(qtd_entrada_dia as double precision) || ' ' || cast(qtd_saida_dia as double precision) || ' ' || saldo_qtd"
                + " || ' ' || tipo_saldo from saldo_est_proprio where id_produto = 991651 order by data_saldo");
        return (List) new ServiceSql().execute(r, "consultarSql");
    }
}
