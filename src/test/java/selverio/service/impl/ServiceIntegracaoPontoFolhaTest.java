/*
 * Integration checks of two ServiceIntegracaoPontoFolha jobs on a live database. Before each test,
 * CLEANUP and then SETUP run as native SQL through the nested ServiceSql. This gives two companies
 * with their person, address and complement rows, two consecutive integration periods for the
 * first company and a later one for the second. The request helper puts the company and optional
 * period bounds in a CoreRequestContext and calls the job by name, and CLEANUP runs again after
 * each test.
 */
package selverio.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The time-clock to payroll integration checks on Firebird: the last date integrated by the
 * company, and whether a period touches an integration of the company.
 */
public class ServiceIntegracaoPontoFolhaTest {

    /**
     * Runs the test's SQL inside a service transaction.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each native statement of the sql attribute in list order within the service call;
         * execute reaches this method by the name passed to it.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }
    }

    /**
     * Rows are inserted parent first (complement and address, then person, company and
     * integrations), so each foreign key finds its target.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991301, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991302, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991301, 'CENTRO', '35500000', '1')",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991302, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991301, 1, current_date, 0, 'EMPRESA PONTO UM', 991301, 991301)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991302, 1, current_date, 0, 'EMPRESA PONTO DOIS', 991302, 991302)",
        "insert into empresa (id_emp, id_pessoa) values (991301, 991301)",
        "insert into empresa (id_emp, id_pessoa) values (991302, 991302)",
        "insert into integracao_ponto_folha (id_integracao_ponto_folha, data_inicial, data_final, id_empresa) values (991301, '2026-01-01', '2026-01-31', 991301)",
        "insert into integracao_ponto_folha (id_integracao_ponto_folha, data_inicial, data_final, id_empresa) values (991302, '2026-02-01', '2026-02-28', 991301)",
        "insert into integracao_ponto_folha (id_integracao_ponto_folha, data_inicial, data_final, id_empresa) values (991303, '2026-05-01', '2026-05-31', 991302)"
    };

    /**
     * Deletes run in the reverse order of SETUP, so no row is removed while another still refers
     * to it.
     */
    private static final String[] CLEANUP = {
        "delete from integracao_ponto_folha where id_integracao_ponto_folha between 991301 and 991303",
        "delete from empresa where id_emp in (991301, 991302)",
        "delete from pessoa where id_pessoa in (991301, 991302)",
        "delete from endereco where id_endereco in (991301, 991302)",
        "delete from complemento where id_complemento in (991301, 991302)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning before inserting removes rows left by a run that stopped before its AfterEach;
        // otherwise the inserts would fail on duplicate keys.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void lastIntegratedDateOfTheCompany() throws Exception {
        // The first company has two periods, and the result is the latest final date among them,
        // the end of the second one.
        assertEquals(data("28/02/2026"), request(991301L, null, null, ServiceIntegracaoPontoFolha.VERIFICAR_DATA_INTEGRACAO_MAX));
        sql("delete from integracao_ponto_folha where id_integracao_ponto_folha = 991303");
        // With its only integration deleted, the second company has none, so the job returns null
        // instead of a date.
        assertNull(request(991302L, null, null, ServiceIntegracaoPontoFolha.VERIFICAR_DATA_INTEGRACAO_MAX));
    }

    @Test
    void periodTouchingAnIntegrationOfTheCompany() throws Exception {
        String job = ServiceIntegracaoPontoFolha.VERIFICAR_INTEGRACAO_POR_INTERVALO_DATAS;
        // The period starts inside the company's second integration and ends after it, so a
        // partial overlap counts.
        assertEquals(true, request(991301L, "15/02/2026", "10/03/2026", job));
        // A one-day period on the last day of the first integration counts, so the period bounds
        // are inclusive.
        assertEquals(true, request(991301L, "31/01/2026", "31/01/2026", job));
        // The period starts the day after the second integration ends, so it touches none.
        assertEquals(false, request(991301L, "01/03/2026", "31/03/2026", job));
        // February is integrated by the first company only.
        assertEquals(false, request(991302L, "10/02/2026", "20/02/2026", job));
    }

    private Object request(Long idEmpresa, String inicio, String fim, String job) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        Empresa empresa = new Empresa();
        empresa.setIdentificador(idEmpresa);
        request.setAttribute("empresa", empresa);
        request.setAttribute("dataInicial", data(inicio));
        request.setAttribute("dataFinal", data(fim));
        return new ServiceIntegracaoPontoFolha().execute(request, job);
    }

    private Date data(String ddMMyyyy) throws Exception {
        // A null text gives a null date, which is how the max-date requests leave both period
        // bounds unset.
        return ddMMyyyy == null ? null : new java.text.SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
    }

    private void sql(String... comandos) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("sql", Arrays.asList(comandos));
        // The statements travel as a list under the attribute name sql, which is the key
        // executarSql reads.
        new ServiceSql().execute(request, "executarSql");
    }
}
