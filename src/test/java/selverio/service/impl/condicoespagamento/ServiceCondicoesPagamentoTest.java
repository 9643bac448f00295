/*
 * Stores a company and four payment conditions that differ in the active flag and in the two kind
 * columns, then calls the two ServiceCondicoesPagamento finders and compares the ids they return
 * with fixed sets. SQL runs through the ServiceSql of ServiceCentroEstoqueTest: once to clear and
 * once to insert before each test, and once more to clear after it.
 */
package selverio.service.impl.condicoespagamento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CondicoesPagamento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The payment conditions offered on sales and on purchases (ServiceCondicoesPagamento): only the
 * active ones of the kind asked for, on conditions the test stores.
 */
public class ServiceCondicoesPagamentoTest {

    /**
     * The last two columns mark a condition for purchases (tipo_cond_entrada) and for sales
     * (tipo_cond_saida), each 1 or 0.
     */
    private static final String COND = "insert into condicoes_pagamento (id_condicoes_pagamento, ativo, data_atualizacao, data_cadastro, entrada, nome,"
            + " numero_dias_vencimento, numero_parcelas, valor_minimo_parcela, id_empresa, tipo_cond_entrada, tipo_cond_saida) values ";

    /**
     * The complement, address, person and company come before the conditions that name the
     * company.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991311, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991311, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991311, 1, current_date, 0, 'EMPRESA COND', 991311, 991311)",
        "insert into empresa (id_emp, id_pessoa) values (991311, 991311)",
        // active, sales only; active, purchases and sales; inactive, both; active, neither
        COND + "(991311, 1, current_timestamp, current_date, 0, 'TST 30 DIAS', 30, 1, 0, 991311, 0, 1)",
        COND + "(991312, 1, current_timestamp, current_date, 0, 'TST A VISTA', 0, 1, 0, 991311, 1, 1)",
        COND + "(991313, 0, current_timestamp, current_date, 0, 'TST INATIVA', 60, 2, 0, 991311, 1, 1)",
        COND + "(991314, 1, current_timestamp, current_date, 0, 'TST NENHUMA', 90, 3, 0, 991311, 0, 0)"
    };

    /**
     * Conditions first, then the company chain they reference, in the reverse of SETUP.
     */
    private static final String[] CLEANUP = {
        "delete from condicoes_pagamento where id_condicoes_pagamento between 991311 and 991314",
        "delete from empresa where id_emp = 991311",
        "delete from pessoa where id_pessoa = 991311",
        "delete from endereco where id_endereco = 991311",
        "delete from complemento where id_complemento = 991311"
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
    void listsOnlyActiveConditionsOfTheKindAsked() throws Exception {
        // Sales: 991311 and 991312 are active with tipo_cond_saida 1. 991313 has it too but is
        // inactive, and 991314 has 0.
        assertEquals(Set.of(991311L, 991312L), ids(ServiceCondicoesPagamento.FIND_CONDICOES_PAGAMENTO_SAIDA));
        // Purchases: 991312 is the only active condition with tipo_cond_entrada 1, since 991313,
        // which also has it, is inactive.
        assertEquals(Set.of(991312L), ids(ServiceCondicoesPagamento.FIND_CONDICOES_PAGAMENTO_ENTRADA));
    }

    /**
     * Keeps only this test's ids, 991311 to 991314, so other conditions already in the database do
     * not change the result. Collecting into a set makes the comparison ignore the order the
     * finder returns.
     */
    private static Set<Long> ids(String metodo) throws Exception {
        Set<Long> ret = new TreeSet<>();
        // The finders are called with an empty context, so they need no request attributes.
        for (Object o : (List<?>) new ServiceCondicoesPagamento().execute(new CoreRequestContext(), metodo)) {
            Long id = ((CondicoesPagamento) o).getIdentificador();
            if (id >= 991311L && id <= 991314L) {
                ret.add(id);
            }
        }
        return ret;
    }

    /**
     * Sends all statements to one executarSql call, which runs them in the given order.
     */
    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
