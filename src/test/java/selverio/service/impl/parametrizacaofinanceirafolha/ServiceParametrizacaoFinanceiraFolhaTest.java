/*
 * Exercises the job that returns the single payroll financial parametrization for a cost center, a
 * collaborator type and a payroll calculation type. ServiceSql runs raw SQL through the same
 * execute path as the real services, and sql wraps a command array into its request. Each test
 * starts from CLEANUP and then SETUP, which leave one parametrization linked to cost center 991101
 * and none for cost center 991102. SEGUNDA adds a second parametrization for the same combination.
 * find loads the three entities by key and runs the job. erro unwraps the job's own exception from
 * the wrapper that execute throws.
 */
package selverio.service.impl.parametrizacaofinanceirafolha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionParametrizacaoFinanceiraFolhaNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ParametrizacaoFinanceiraFolha;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The payroll financial parametrization job (findParametrizacaoFinancFolha) on Firebird: exactly
 * one parametrization listing the cost center, collaborator type and payroll type is returned;
 * several or none are errors. The rows are stored by the test with plain SQL.
 */
public class ServiceParametrizacaoFinanceiraFolhaTest {

    /**
     * Runs the test's SQL inside a service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Reached by name from sql through execute(request, "executarSql"). It reads the "sql"
         * attribute as a raw List and runs each entry, in list order, as a native update on the
         * current session. A non-String entry fails the cast. There is no result to return.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * One parametrization, 991101, is tied by three item rows to cost center 991101, collaborator
     * type 991101 and calculation type 991101. Cost center 991102, named VENDAS, exists, but no
     * item row points at it.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991101, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991101, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991101, 1, current_date, 0, 'EMPRESA TESTE FOLHA', 991101, 991101)",
        "insert into empresa (id_emp, id_pessoa) values (991101, 991101)",
        "insert into centro_custo (id_centro_custo, codigo, data_atualizacao, data_cadastro, marca, nome, id_empresa) values (991101, '991101', current_timestamp, current_date, 0, 'PRODUCAO', 991101)",
        "insert into centro_custo (id_centro_custo, codigo, data_atualizacao, data_cadastro, marca, nome, id_empresa) values (991102, '991102', current_timestamp, current_date, 0, 'VENDAS', 991101)",
        "insert into tipo_colaborador (id_tipo_colaborador, descricao) values (991101, 'EMPREGADO')",
        "insert into tipo_calculo (id_tipo_calculo, data_atualizacao, descricao, tipo_folha) values (991101, current_timestamp, 'FOLHA MENSAL', 0)",
        "insert into parametrizacao_financeira_folha (id_param_financeira_folha, data_atualizacao, descricao, id_empresa) values (991101, current_timestamp, 'FOLHA PRODUCAO', 991101)",
        "insert into param_finan_folha_cc (id_item_financ_cc, id_centro_custo, id_parametrizacao) values (991101, 991101, 991101)",
        "insert into param_finan_folha_colaborador (id_item_financ_colaborador, id_tipo_colaborador, id_parametrizacao) values (991101, 991101, 991101)",
        "insert into param_finan_folha_folha (id_item_financ_folha, id_tipo_calculo, id_parametrizacao) values (991101, 991101, 991101)"
    };

    /**
     * A second parametrization, 991102, with the same three links, so the same combination matches
     * twice.
     */
    private static final String[] SEGUNDA = {
        "insert into parametrizacao_financeira_folha (id_param_financeira_folha, data_atualizacao, descricao, id_empresa) values (991102, current_timestamp, 'FOLHA PRODUCAO 2', 991101)",
        "insert into param_finan_folha_cc (id_item_financ_cc, id_centro_custo, id_parametrizacao) values (991102, 991101, 991102)",
        "insert into param_finan_folha_colaborador (id_item_financ_colaborador, id_tipo_colaborador, id_parametrizacao) values (991102, 991101, 991102)",
        "insert into param_finan_folha_folha (id_item_financ_folha, id_tipo_calculo, id_parametrizacao) values (991102, 991101, 991102)"
    };

    /**
     * Item rows go before parametrizations, and those go before the rows they reference. The
     * 991102 ids are listed as well, so rows from SEGUNDA are removed even though only one test
     * inserts them.
     */
    private static final String[] CLEANUP = {
        "delete from param_finan_folha_folha where id_item_financ_folha in (991101, 991102)",
        "delete from param_finan_folha_colaborador where id_item_financ_colaborador in (991101, 991102)",
        "delete from param_finan_folha_cc where id_item_financ_cc in (991101, 991102)",
        "delete from parametrizacao_financeira_folha where id_param_financeira_folha in (991101, 991102)",
        "delete from tipo_calculo where id_tipo_calculo = 991101",
        "delete from tipo_colaborador where id_tipo_colaborador = 991101",
        "delete from centro_custo where id_centro_custo in (991101, 991102)",
        "delete from empresa where id_emp = 991101",
        "delete from pessoa where id_pessoa = 991101",
        "delete from endereco where id_endereco = 991101",
        "delete from complemento where id_complemento = 991101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first removes rows with these fixed ids left by an interrupted earlier run.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void findsTheSingleParametrization() throws Exception {
        // With the base data, only parametrization 991101 is linked to cost center 991101.
        ParametrizacaoFinanceiraFolha p = (ParametrizacaoFinanceiraFolha) find(991101L);
        assertEquals(991101L, p.getIdentificador());
        assertEquals("FOLHA PRODUCAO", p.getDescricao());
    }

    @Test
    void severalOrNoParametrizationsAreErrors() throws Exception {
        // No parametrization is linked to cost center 991102, and the message names the cost
        // center by its name, VENDAS.
        String nenhuma = erro(() -> find(991102L));
        assertTrue(nenhuma.startsWith("NÃO EXISTE PARAMETRIZAÇÃO FINANCEIRA PARA: "), nenhuma);
        assertTrue(nenhuma.contains("Centro de custo: VENDAS"), nenhuma);

        // After SEGUNDA, both 991101 and 991102 match center 991101, and the message lists each id
        // followed by a semicolon.
        sql(SEGUNDA);
        String duas = erro(() -> find(991101L));
        assertTrue(duas.startsWith("EXISTE MAIS DE UMA PARAMETRIZAÇÃO FINANCEIRA PARA: "), duas);
        assertTrue(duas.contains(" 991101;") && duas.contains(" 991102;"), duas);
    }

    /**
     * The job's own error (the execute wrapper keeps it as the cause) and its message.
     */
    private String erro(org.junit.jupiter.api.function.Executable job) {
        // Fails the test if the job throws nothing or throws another type, and returns the caught
        // exception.
        ExceptionService e = assertThrows(ExceptionService.class, job);
        // The cause's text is used as the failure message, so a wrong cause is visible in the
        // report.
        assertTrue(e.getCause() instanceof ExceptionParametrizacaoFinanceiraFolhaNotFound, String.valueOf(e.getCause()));
        return e.getCause().getMessage();
    }

    private Object find(Long idCentroCusto) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        // The entities are loaded by primary key, so the job gets stored objects whose names can
        // appear in its messages, as VENDAS does above.
        request.setAttribute("centroCusto", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOCentroCusto(), idCentroCusto));
        request.setAttribute("tipoColaborador", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoColaborador(), 991101L));
        request.setAttribute("tipoFolha", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoCalculo(), 991101L));
        return new ServiceParametrizacaoFinanceiraFolha().execute(request, ServiceParametrizacaoFinanceiraFolha.FIND_PARAM_FINANC_FOLHA);
    }

    /**
     * Varargs accepts both the arrays and a single command. Each call is its own execute, so each
     * batch runs in its own service call.
     */
    private void sql(String... comandos) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("sql", Arrays.asList(comandos));
        new ServiceSql().execute(request, "executarSql");
    }
}
