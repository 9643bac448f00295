/*
 * Checks the manufacturing-lot jobs of ServiceSaldoEstProprio on a copy of the stock fixture of
 * ServiceSaldoEstProprioTest, moved to ids 96165x. Before each test the copy is stored, two lots
 * of its product are added, the fixture's three movements are tied to lot 961651 and an entry of
 * 200 goes into lot 961652. After each test the lot rows and then the copy are deleted. Each test
 * builds a request for one date with pedido, runs jobs by name through run and compares lot ids as
 * sorted sets through lotes.
 */
package selverio.service.impl.saldoestproprio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.naFaixa;
import static selverio.service.impl.saldoestproprio.ServiceSaldoEstProprioTest.sql;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoGrade;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * Lot balances on the stock fixture (ids 961651...): its movements in lot 961651 (6 on 2026-03-10, -94 from 2026-03-20) and an
 * entry of 200 in lot 961652 on 2026-03-25.
 */
public class ServiceSaldoEstProprioLoteTest {

    /**
     * The lot-linked items, including the extra entry 961654, are deleted before the lots they
     * point at. The lots in turn go before the fixture's product they reference, which remove
     * deletes afterwards.
     */
    private static final String[] CLEANUP = {
        "delete from grade_item_nota_propria where id_grade_item_nota_propria between 961651 and 961654",
        "delete from lote_fabricacao where id_lote_fabricacao in (961651, 961652)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows that an interrupted earlier run may have left, so the fixed ids do not
        // collide on insert.
        remove();
        // naFaixa turns ids 991651... into 961651..., so this copy never clashes with the rows of
        // ServiceSaldoEstProprioTest. It must be stored first, because both lots point at product
        // 961651.
        sql(naFaixa(ServiceSaldoEstProprioTest.SETUP, "96165"));
        // The update ties items 961651 to 961653 to lot 961651, giving it 10 − 4 = 6 on 2026-03-10
        // and −94 after the exit of 100. The last insert is an entry (entrada_saida 0) of 200 at
        // cost 5 into lot 961652 on 2026-03-25.
        sql("insert into lote_fabricacao (id_lote_fabricacao, lote_fabricacao, data_fabricacao, data_atualizacao, id_produto) values (961651, 'L961651', '2026-01-01', current_timestamp, 961651)",
                "insert into lote_fabricacao (id_lote_fabricacao, lote_fabricacao, data_fabricacao, data_atualizacao, id_produto) values (961652, 'L961652', '2026-02-01', current_timestamp, 961651)",
                "update grade_item_nota_propria set id_lote_fabricacao = 961651 where id_grade_item_nota_propria between 961651 and 961653",
                "insert into grade_item_nota_propria (id_grade_item_nota_propria, data_entrada_saida, entrada_saida, movimentacao_fisica, quantidade, valor_custo, "
                + "id_centro_estoque, id_empresa, id_grade_cor, id_lote_fabricacao) values (961654, '2026-03-25', 0, 1, 200, 5, 961651, 961651, 961651, 961652)");
    }

    @AfterEach
    void remove() throws Exception {
        // Lot rows are deleted first, then the shifted fixture, in the reverse of the order store
        // inserts them.
        sql(CLEANUP);
        sql(naFaixa(ServiceSaldoEstProprioTest.CLEANUP, "96165"));
    }

    /**
     * Builds a request for the shifted product, grade, company and centre at the given date. Each
     * entity goes under its plain key and under its Inicial and Final keys, so every range holds
     * that one id.
     */
    private static CoreRequestContext pedido(String data) throws Exception {
        Produto p = new Produto();
        p.setIdentificador(961651L);
        p.setDataAtualizacao(new Timestamp(0));
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(p);
        GradeCor g = new GradeCor();
        g.setIdentificador(961651L);
        g.setDataAtualizacao(new Timestamp(0));
        g.setProdutoGrade(pg);
        Empresa e = new Empresa();
        e.setIdentificador(961651L);
        CentroEstoque c = new CentroEstoque();
        c.setIdentificador(961651L);
        c.setDataAtualizacao(new Timestamp(0));
        CoreRequestContext r = new CoreRequestContext();
        for (String k : new String[]{"produto", "grade", "empresa", "centroEstoque", "centro"}) {
            // The chain maps produto, grade and empresa to their own objects, and both
            // centroEstoque and centro to the same centre.
            Object v = k.equals("produto") ? p : k.equals("grade") ? g : k.equals("empresa") ? e : c;
            r.setAttribute(k, v);
            r.setAttribute(k + "Inicial", v);
            r.setAttribute(k + "Final", v);
        }
        // The date is parsed in the JVM's default time zone, as midnight of that day.
        r.setAttribute("data", new SimpleDateFormat("yyyy-MM-dd").parse(data));
        r.setAttribute("tipoCentroEstPropTerc", (short) 1);
        r.setAttribute("tipoCentroEstoquePropTerc", (short) 1);
        r.setAttribute("tipoSaldo", 4);
        r.setAttribute("tipoQtde", 1);
        r.setAttribute("tipoCarregamento", 3);
        r.setAttribute("tipoDisponibilidade", (short) 2);
        r.setAttribute("tipoEstoqueCentroEstoque", (short) 1);
        return r;
    }

    private static Object run(CoreRequestContext r, String job) throws Exception {
        return new ServiceSaldoEstProprio().execute(r, job);
    }

    private static Object lotes(Object lista) {
        // Reduces a lot list to a sorted set of ids, so the assertions ignore the order and any
        // repeats in the job's result. The cast expects a list of LoteFabricacao.
        return ((List<LoteFabricacao>) lista).stream().map(LoteFabricacao::getIdentificador).collect(Collectors.toCollection(TreeSet::new));
    }

    /** Open lots (positive today), all lots, the earliest lot with stock at a date, each also by centre. */
    @Test
    void lotesAbertosTodosEMelhor() throws Exception {
        // On 2026-03-10 lot 961651 holds 10 − 4 = 6, and lot 961652 has no movement yet.
        CoreRequestContext r = pedido("2026-03-10");
        // Only 961652 is open, even at this date: its 200 is positive, while 961651 ends at 6 −
        // 100 = −94 after the exit of 2026-03-20.
        assertEquals(new TreeSet<>(Arrays.asList(961652L)), lotes(run(r, ServiceSaldoEstProprio.FIND_LOTE_FABRICACAO_ABERTOS)));
        assertEquals(new TreeSet<>(Arrays.asList(961652L)), lotes(run(r, ServiceSaldoEstProprio.FIND_LOTE_FABRICACAO_ABERTOS_POR_CENTRO_ESTOQUE)));
        // Listing all lots returns both, whatever their balance.
        assertEquals(new TreeSet<>(Arrays.asList(961651L, 961652L)), lotes(run(r, ServiceSaldoEstProprio.FIND_LOTES_FABRICACAO)));
        assertEquals(new TreeSet<>(Arrays.asList(961651L, 961652L)), lotes(run(r, ServiceSaldoEstProprio.FIND_LOTES_FABRICACAO_POR_CENTRO_ESTOQUE)));
        // The best lot at 2026-03-10 is 961651, the only one with stock on that date.
        assertEquals(961651L, ((LoteFabricacao) run(r, ServiceSaldoEstProprio.FIND_MELHOR_LOTE_FABRICACAO)).getIdentificador());
        assertEquals(961651L, ((LoteFabricacao) run(r, ServiceSaldoEstProprio.FIND_MELHOR_LOTE_FABRICACAO_POR_CENTRO_ESTOQUE)).getIdentificador());
        // By 2026-03-31 lot 961651 is at −94 and 961652 at 200, so the best lot moves to 961652.
        CoreRequestContext depois = pedido("2026-03-31");
        assertEquals(961652L, ((LoteFabricacao) run(depois, ServiceSaldoEstProprio.FIND_MELHOR_LOTE_FABRICACAO)).getIdentificador());
        assertEquals(961652L, ((LoteFabricacao) run(depois, ServiceSaldoEstProprio.FIND_MELHOR_LOTE_FABRICACAO_POR_CENTRO_ESTOQUE)).getIdentificador());
    }

    /** The balance of one lot, and of every lot of the ranges. */
    @Test
    void saldoPorLote() throws Exception {
        CoreRequestContext r = pedido("2026-03-31");
        LoteFabricacao l = new LoteFabricacao();
        l.setIdentificador(961652L);
        // Lot 961652 holds only the entry of 200 of 2026-03-25.
        r.setAttribute("lote", l);
        assertEquals(200.0, ((SaldoEstoqueGeral) run(r, ServiceSaldoEstProprio.FIND_SALDO_GRADE_CENTRO_ESTOQUE_LOTE_FAB)).getQuantidade(), 1e-9);
        // With no lot set, the list job returns one balance per lot of the ranges: 961651 at 10 −
        // 4 − 100 = −94 and 961652 at 200. The strings are sorted because the job's order is not
        // asserted.
        r.setAttribute("lote", null);
        List<SaldoEstoqueGeral> saldos = (List) run(r, ServiceSaldoEstProprio.FIND_SALDO_GRADE_CENTRO_ESTOQUE_LOTE_FAB_LISTA);
        assertEquals(Arrays.asList("961651 -94.0", "961652 200.0"), saldos.stream().map(s -> s.getLoteFabricacao().getIdentificador() + " " + s.getQuantidade()).sorted()
                .collect(Collectors.toList()));
    }
}
