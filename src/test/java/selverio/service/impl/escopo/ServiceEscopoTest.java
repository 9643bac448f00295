/*
 * Seeds two companies, each a person with a complement and an address, plus one scope and two
 * price-table items. The scope price table belongs to the first company and holds two active items
 * and one inactive item. FIND_VALOR_ESCOPO is then asked for scope 991721 on behalf of each
 * company. The nested ServiceSql runs the setup and cleanup statements through the service's
 * execute, and each test starts with a cleanup so that a rerun after a failed run finds no
 * leftover rows.
 */
package selverio.service.impl.escopo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The price of an inspection scope for a company, from its price table stored on Firebird, read
 * through the service's execute.
 */
public class ServiceEscopoTest {

    /**
     * Runs the given statements inside the service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Casts each element of the "sql" list to String and runs it as a native update, in list
         * order. A failing statement ends the loop and leaves the rest unrun, and the null return
         * is not used.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Column order: id, active flag, value, price-table item, scope table.
     */
    private static final String ITEM = "insert into tabela_preco_escopo_item (id_tabela_preco_escopo_item, ativo, valor, id_item_tabela_preco_escopo, id_tabela_escopo) values ";

    /**
     * The three table items are worth 100 (active), 50.5 (active) and 30 (inactive), all on table
     * 991721 of company 991721. The 50.5 entry refers to price item 991722, which belongs to
     * company 991722.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991721, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991721, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991721, 1, current_date, 0, 'EMPRESA ESCOPO', 991721, 991721)",
        "insert into empresa (id_emp, id_pessoa) values (991721, 991721)",
        "insert into complemento (id_complemento, data_atualizacao) values (991722, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991722, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991722, 1, current_date, 0, 'EMPRESA ESCOPO 2', 991722, 991722)",
        "insert into empresa (id_emp, id_pessoa) values (991722, 991722)",
        "insert into escopo (id_escopo, data_atualizacao, data_cadastro, descricao, id_empresa) values (991721, current_timestamp, current_date, 'ESCOPO TESTE PR17', 991721)",
        "insert into item_tabela_preco_escopo (id_item_tabela_preco_escopo, data_cadastro, descricao, id_empresa) values (991721, current_date, 'PR17 INSPECAO', 991721)",
        "insert into item_tabela_preco_escopo (id_item_tabela_preco_escopo, data_cadastro, descricao, id_empresa) values (991722, current_date, 'PR17 TAXA', 991722)",
        "insert into tabela_escopo (id_tabela_escopo, data_cadastro, descricao, id_empresa, id_escopo) values (991721, current_date, 'TABELA PR17', 991721, 991721)",
        ITEM + "(991721, 1, 100, 991721, 991721)",
        ITEM + "(991722, 1, 50.5, 991722, 991721)",
        ITEM + "(991723, 0, 30, 991721, 991721)"
    };

    /**
     * Rows are removed child-first: table items, table, price items, scope, companies, then
     * people, addresses and complements.
     */
    private static final String[] CLEANUP = {
        "delete from tabela_preco_escopo_item where id_tabela_preco_escopo_item between 991721 and 991723",
        "delete from tabela_escopo where id_tabela_escopo = 991721",
        "delete from item_tabela_preco_escopo where id_item_tabela_preco_escopo in (991721, 991722)",
        "delete from escopo where id_escopo = 991721",
        "delete from empresa where id_emp in (991721, 991722)",
        "delete from pessoa where id_pessoa in (991721, 991722)",
        "delete from endereco where id_endereco in (991721, 991722)",
        "delete from complemento where id_complemento in (991721, 991722)"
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

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Only the identifier is set on the Empresa, so the job receives a bare reference carrying the
     * company id. The scope id is always 991721.
     */
    private static Object valor(Long empresa) throws Exception {
        Empresa e = new Empresa();
        e.setIdentificador(empresa);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("identificador", 991721L);
        r.setAttribute("empresa", e);
        return new ServiceEscopo().execute(r, ServiceEscopo.FIND_VALOR_ESCOPO);
    }

    @Test
    void scopePriceIsTheSumOfTheActiveItemsOfTheCompanysTable() throws Exception {
        // 100 + 50.5 = 150.5. The inactive 30 is left out, and the 50.5 counts even though its
        // price item belongs to company 991722.
        assertEquals(150.5, (Double) valor(991721L), 0.001);
        // A company without a price table for the scope has no price.
        assertNull(valor(991722L));
    }
}
