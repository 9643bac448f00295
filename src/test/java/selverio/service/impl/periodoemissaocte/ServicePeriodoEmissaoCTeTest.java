/*
 * Checks which CT-e issue period the service reports as in force for a company. Each test starts
 * from a company with three periods: one started long ago, one started recently and one not yet
 * started. The fixture is rebuilt before and removed after every test, because tests delete and
 * add rows. Statements run through a local sql helper backed by ServiceSql. The period lookup goes
 * through ativo, which passes an Empresa carrying only its id.
 */
package selverio.service.impl.periodoemissaocte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.PeriodoEmissaoCTe;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The CT-e issue period in force for a company, found through the service's execute on periods
 * the test stores.
 */
public class ServicePeriodoEmissaoCTeTest {

    /**
     * The insert head ends in " values " so it can take a values tuple. sameStartInTwoCompanies
     * replaces that word to turn it into an insert ... select.
     */
    private static final String PERIODO = "insert into periodo_emissao_cte (id_periodo_emissao_cte, data_atualizacao, data_cadastro, data_inicial, "
            + "descricao, id_empresa, id_tipo_emissao_cte) values ";

    /**
     * Builds complemento, endereco, pessoa and empresa in dependency order, then a type and three
     * periods. Their starts are 30 days ago, 1 day ago and 10 days ahead, all relative to
     * current_timestamp, so the expected answer does not depend on the day the test runs.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991701, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991701, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991701, 1, current_date, 0, 'EMPRESA CTE', 991701, 991701)",
        "insert into empresa (id_emp, id_pessoa) values (991701, 991701)",
        "insert into tipo_emissao_cte (id_tipo_emissao_cte, codigo, descricao) values (991701, '1', 'NORMAL TESTE')",
        PERIODO + "(991701, current_timestamp, current_date, dateadd(-30 day to current_timestamp), 'ANTIGO', 991701, 991701)",
        PERIODO + "(991702, current_timestamp, current_date, dateadd(-1 day to current_timestamp), 'VIGENTE', 991701, 991701)",
        PERIODO + "(991703, current_timestamp, current_date, dateadd(10 day to current_timestamp), 'FUTURO', 991701, 991701)"
    };

    /**
     * Deletes children before parents. The ranges also cover the second company (991702) and
     * period 991704, which only sameStartInTwoCompanies inserts.
     */
    private static final String[] CLEANUP = {
        "delete from periodo_emissao_cte where id_periodo_emissao_cte between 991701 and 991704",
        "delete from tipo_emissao_cte where id_tipo_emissao_cte = 991701",
        "delete from empresa where id_emp between 991701 and 991702",
        "delete from pessoa where id_pessoa between 991701 and 991702",
        "delete from endereco where id_endereco between 991701 and 991702",
        "delete from complemento where id_complemento between 991701 and 991702"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing before inserting lets the fixed ids be reused after a run that stopped halfway.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Sends all statements in one list under the "sql" attribute to ServiceSql's executarSql job.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    private static Object ativo() throws Exception {
        return ativo(991701L);
    }

    /**
     * Only the identifier is set on the Empresa, so the service has to find the period by company
     * id alone.
     */
    private static Object ativo(Long empresa) throws Exception {
        Empresa e = new Empresa();
        e.setIdentificador(empresa);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", e);
        return new ServicePeriodoEmissaoCTe().execute(r, ServicePeriodoEmissaoCTe.FIND_PERIODO_EMISSAO_ATIVO);
    }

    @Test
    void latestStartedPeriodThenErrorWhenNoneStarted() throws Exception {
        // 991701 also started before now, but later than it is 991702, and 991703 has not started
        // yet. That leaves 991702 as the latest period already started.
        assertEquals(991702L, ((PeriodoEmissaoCTe) ativo()).getIdentificador());

        // Deleting both started periods leaves only the future one, so no period is in force and
        // the service throws.
        sql("delete from periodo_emissao_cte where id_periodo_emissao_cte in (991701, 991702)");
        assertThrows(ExceptionService.class, ServicePeriodoEmissaoCTeTest::ativo);
    }

    /**
     * Another company may have a period starting at the very same instant; each company finds its
     * own.
     */
    @Test
    void sameStartInTwoCompanies() throws Exception {
        // The second company's period copies data_inicial from 991702 through a select, so both
        // starts are exactly equal. Two separate current_timestamp calls could differ.
        sql("insert into complemento (id_complemento, data_atualizacao) values (991702, current_timestamp)",
            "insert into endereco (id_endereco, bairro, cep, numero) values (991702, 'CENTRO', '35500000', '2')",
            "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991702, 1, current_date, 0, 'OUTRA EMPRESA CTE', 991702, 991702)",
            "insert into empresa (id_emp, id_pessoa) values (991702, 991702)",
            PERIODO.replace(" values ", " ") + "select 991704, current_timestamp, current_date, data_inicial, 'VIGENTE OUTRA', 991702, 991701 "
                + "from periodo_emissao_cte where id_periodo_emissao_cte = 991702");
        assertEquals(991702L, ((PeriodoEmissaoCTe) ativo()).getIdentificador());
        // Despite the tie on start time, each company must get back its own period.
        assertEquals(991704L, ((PeriodoEmissaoCTe) ativo(991702L)).getIdentificador());
    }
}
