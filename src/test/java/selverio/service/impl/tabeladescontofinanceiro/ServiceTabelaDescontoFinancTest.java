/*
 * Stores a company with one product, two customer classifications and three discount tables, each
 * table linked to one classification and holding one discount line for the product. It then asks
 * ServiceTabelaDescontoFinanc for the product's discount through request attributes and compares
 * the value returned. Every row uses fixed keys from 991381 up. CLEANUP runs both before SETUP and
 * after each test, so a row left by an aborted run cannot collide with the fresh inserts. Both
 * statement lists go to ServiceSql's executarSql as one list in the sql attribute.
 */
package selverio.service.impl.tabeladescontofinanceiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Produto;
import selverio.model.vo.TabelaDescFinancProduto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * The financial discount of a product for a customer classification on an issue date
 * (ServiceTabelaDescontoFinanc.findDescontoFinanceiro), on discount tables the test stores: the
 * table in force on the date, the latest-starting one when two overlap, none outside them.
 */
public class ServiceTabelaDescontoFinancTest {

    /**
     * Column prefix for discount table rows; each SETUP use appends the value tuple, and the three
     * tables' validity ranges are what the lookup test rests on.
     */
    private static final String TAB = "insert into tabela_desc_financeiro (id_tabela_desc_financ, data_cadastro, data_inicio_vig, data_termino_vig, descricao, id_empresa) values ";
    private static final String PROD = "insert into tabela_desc_financ_prod (id_tabela_desc_financ_prod, valor_desc, id_produto, id_tabela_desc_financeiro) values ";

    /**
     * Parents are inserted before the rows that reference them. Classification 991381 gets tables
     * 991381 (discount 5) and 991382 (discount 8), whose ranges overlap from the second table's
     * start to the first one's end. Classification 991382 gets only table 991383 (discount 2),
     * which spans the whole year, so a wrong lookup would pick up another classification's table.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991381, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991381, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991381, 1, current_date, 0, 'EMPRESA DESC', 991381, 991381)",
        "insert into empresa (id_emp, id_pessoa) values (991381, 991381)",
        "insert into especie (id_especie, data_atualizacao, data_cadastro, nome, id_empresa) values (991381, current_timestamp, current_date, 'ESPECIE DESC', 991381)",
        "insert into unidade_medida (id_unidade_medida, data_atualizacao, sigla) values (991381, current_timestamp, 'SDF')",
        "insert into produto (id_produto, aliquota_cide, ativo, data_atualizacao, data_cadastro, entrada_saida, nome, perc_red_irrf, peso_embalagem, peso_unitario, "
            + "id_empresa, id_especie, id_unidade_medida) values (991381, 0, 1, current_timestamp, current_date, 0, 'PRODUTO DESC', 0, 0, 1, 991381, 991381, 991381)",
        "insert into classificacao_clientes (id_classificacao_clientes, data_atualizacao, descricao, id_empresa) values (991381, current_timestamp, 'CLASSE DESC A', 991381)",
        "insert into classificacao_clientes (id_classificacao_clientes, data_atualizacao, descricao, id_empresa) values (991382, current_timestamp, 'CLASSE DESC B', 991381)",
        TAB + "(991381, current_date, '2026-01-01', '2026-06-30', 'SEMESTRE', 991381)",
        TAB + "(991382, current_date, '2026-03-01', '2026-12-31', 'PROMOCAO', 991381)",
        TAB + "(991383, current_date, '2026-01-01', '2026-12-31', 'OUTRA CLASSE', 991381)",
        "insert into tab_desc_class_clientes (id_tabela_desc_financ, id_classificacao_clientes) values (991381, 991381)",
        "insert into tab_desc_class_clientes (id_tabela_desc_financ, id_classificacao_clientes) values (991382, 991381)",
        "insert into tab_desc_class_clientes (id_tabela_desc_financ, id_classificacao_clientes) values (991383, 991382)",
        PROD + "(991381, 5, 991381, 991381)",
        PROD + "(991382, 8, 991381, 991382)",
        PROD + "(991383, 2, 991381, 991383)"
    };

    /**
     * Deletes in the reverse of SETUP's order, children first, so no row is removed while another
     * still references it; the id ranges must match the keys SETUP uses or rows stay behind and
     * the next insert fails.
     */
    private static final String[] CLEANUP = {
        "delete from tabela_desc_financ_prod where id_tabela_desc_financ_prod between 991381 and 991383",
        "delete from tab_desc_class_clientes where id_tabela_desc_financ between 991381 and 991383",
        "delete from tabela_desc_financeiro where id_tabela_desc_financ between 991381 and 991383",
        "delete from classificacao_clientes where id_classificacao_clientes between 991381 and 991382",
        "delete from produto where id_produto = 991381",
        "delete from unidade_medida where id_unidade_medida = 991381",
        "delete from especie where id_especie = 991381",
        "delete from empresa where id_emp = 991381",
        "delete from pessoa where id_pessoa = 991381",
        "delete from endereco where id_endereco = 991381",
        "delete from complemento where id_complemento = 991381"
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
    void discountOfTheTableInForceLatestStartFirst() throws Exception {
        // Trace: a date inside only table 991381's range gives 5; a date in the overlap gives 8
        // from table 991382, which starts later; classification 991382 gives its own table's 2 on
        // that same date; a date after every range ends gives null rather than a zero discount.
        assertEquals(5d, desconto(991381L, "2026-02-15").getValorDesc(), 0.001);
        assertEquals(8d, desconto(991381L, "2026-04-01").getValorDesc(), 0.001);
        assertEquals(2d, desconto(991382L, "2026-04-01").getValorDesc(), 0.001);
        assertNull(desconto(991381L, "2027-01-15"));
    }

    /**
     * salvarTabPrecoProd stores a product line's changed discount, which the lookup then gives.
     */
    @Test
    void salvarTabPrecoProdGravaODesconto() throws Exception {
        // The product line of table 991381 is read by primary key within TxService.tx and changed
        // afterwards, so the check below depends on the service call storing the new value.
        TabelaDescFinancProduto t = (TabelaDescFinancProduto) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(TabelaDescFinancProduto.class, 991381L));
        t.setValorDesc(6.5);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("tabela", t);
        new ServiceTabelaDescontoFinanc().execute(r, ServiceTabelaDescontoFinanc.SALVAR_TAB_PRECO_PROD);
        // The date lies only in table 991381's range, so the lookup reads back the line just
        // saved: 6.5 in place of the stored 5.
        assertEquals(6.5, desconto(991381L, "2026-02-15").getValorDesc(), 0.001);
    }

    /**
     * Builds a lookup request for product 991381 and the given classification; both objects carry
     * only an id and an update timestamp. The date string must be yyyy-mm-dd, since
     * java.sql.Date.valueOf throws IllegalArgumentException on any other form.
     */
    private static TabelaDescFinancProduto desconto(Long idClassificacao, String data) throws Exception {
        ClassificacaoClientes c = new ClassificacaoClientes();
        c.setIdentificador(idClassificacao);
        c.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        Produto p = new Produto();
        p.setIdentificador(991381L);
        p.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classificacaoClientes", c);
        r.setAttribute("produto", p);
        r.setAttribute("dataEmissao", java.sql.Date.valueOf(data));
        return (TabelaDescFinancProduto) new ServiceTabelaDescontoFinanc().execute(r, ServiceTabelaDescontoFinanc.FIND_DESC_FINANC_PRODUTO);
    }

    /**
     * All statements go in one executarSql call, in array order.
     */
    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
