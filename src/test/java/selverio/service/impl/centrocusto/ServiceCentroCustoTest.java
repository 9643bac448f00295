/*
 * Checks two cost-centre operations on a fixture of one company, with its person, address and
 * complement, plus six cost centres, all stored and removed by fixed ids. Each test starts by
 * running the deletes and then the inserts, and the deletes run again afterwards. The sql helper
 * runs raw statements through ServiceSql from the stock-centre test. The first test keeps only the
 * fixture's ids from the service result, so other cost centres in the database do not affect it.
 * The listing test runs the report through RelatorioTeste and compares CODIGO|NOME strings.
 */
package selverio.service.impl.centrocusto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CentroCusto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The cost centres left out of the payroll accounting parametrisation
 * (ServiceCentroCusto.buscarCCSemAlocacao), and the listing by degree and order
 * (gerarListagemCentroCusto), on cost centres the test stores.
 */
public class ServiceCentroCustoTest {

    /**
     * Shared insert prefix; each SETUP entry appends one values tuple in this column order.
     */
    private static final String CC = "insert into centro_custo (id_centro_custo, codigo, data_cadastro, marca, nome, id_empresa) values ";

    /**
     * Parents go in first. Of the three T-coded centres, only 991373 gets a parametrisation row,
     * which leaves 991371 and 991372 without one. They are inserted in id order, while their codes
     * sort the other way.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991371, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991371, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991371, 1, current_date, 0, 'EMPRESA CC', 991371, 991371)",
        "insert into empresa (id_emp, id_pessoa) values (991371, 991371)",
        CC + "(991371, 'T99137103', current_date, 1, 'CC SEM PARAM B', 991371)",
        CC + "(991372, 'T99137101', current_date, 1, 'CC SEM PARAM A', 991371)",
        CC + "(991373, 'T99137102', current_date, 1, 'CC PARAMETRIZADO', 991371)",
        "insert into param_cont_folha_centro_custo (id_param_folha_cc, id_centro_custo) values (991371, 991373)",
        CC + "(974001, '974000000', current_date, 0, 'GRAU UM', 991371)",
        CC + "(974002, '974001000', current_date, 0, 'GRAU DOIS', 991371)",
        CC + "(974003, '974001001', current_date, 1, 'A FOLHA', 991371)"
    };

    /**
     * The parametrisation row goes first because it references a cost centre; both fixture id
     * ranges are then removed before the company chain.
     */
    private static final String[] CLEANUP = {
        "delete from param_cont_folha_centro_custo where id_param_folha_cc = 991371",
        "delete from centro_custo where id_centro_custo between 991371 and 991373 or id_centro_custo between 974001 and 974003",
        "delete from empresa where id_emp = 991371",
        "delete from pessoa where id_pessoa = 991371",
        "delete from endereco where id_endereco = 991371",
        "delete from complemento where id_complemento = 991371"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears leftovers of an aborted run before the fixed-id inserts.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void listsCostCentresWithoutParametrisationByCode() throws Exception {
        List<Long> ids = new ArrayList<>();
        // Called with an empty context; the result is cast to a list of CentroCusto.
        for (Object o : (List<?>) new ServiceCentroCusto().execute(new CoreRequestContext(), ServiceCentroCusto.BUSCAR_CC_SEM_ALOCACAO)) {
            Long id = ((CentroCusto) o).getIdentificador();
            // Keeps only the fixture's ids, so cost centres already in the database do not affect
            // the comparison.
            if (id >= 991371L && id <= 991373L) {
                ids.add(id);
            }
        }
        // T99137101 (991372) comes before T99137103 (991371), the reverse of id order, so this
        // checks the ordering by code; 991373 is absent because it has a parametrisation row.
        assertEquals(List.of(991372L, 991371L), ids);
    }

    /**
     * Degree 1 keeps the codes ending in six zeros, degree 2 in three; degree 3 keeps all, by
     * name with order 1.
     */
    @Test
    void listagemPorGrauEOrdem() throws Exception {
        assertEquals(List.of("974000000|GRAU UM"), listagem(1, 0));
        assertEquals(List.of("974000000|GRAU UM", "974001000|GRAU DOIS"), listagem(2, 0));
        // Order 1 sorts by name: "A FOLHA" < "GRAU DOIS" < "GRAU UM".
        assertEquals(List.of("974001001|A FOLHA", "974001000|GRAU DOIS", "974000000|GRAU UM"), listagem(3, 1));
    }

    /**
     * The code range 974000000 to 974999999 takes in the three listing centres and leaves out the
     * T-coded ones, which sort after it. The parameter map is empty.
     */
    private static List<String> listagem(int grau, int ordem) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grauCentro", grau);
        r.setAttribute("ordem", ordem);
        r.setAttribute("centroInicial", "974000000");
        r.setAttribute("centroFinal", "974999999");
        r.setAttribute("parametros", new HashMap());
        return RelatorioTeste.executar("list/LISTAGEM_CENTRO_CUSTO.jasper",
            () -> new ServiceCentroCusto().execute(r, ServiceCentroCusto.GERAR_LISTAGEM_CENTRO_CUSTO), "CODIGO", "NOME");
    }

    /**
     * The statements travel in the "sql" attribute, and the method runs by its name string,
     * "executarSql", through execute.
     */
    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
