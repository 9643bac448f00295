package selverio.service.impl.aberturaperiodo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The index of the next period opening of a company for the same dates
 * (ServiceAberturaPeriodo.findProxNrIndiceAbertura), on openings the test stores.
 */
public class ServiceAberturaPeriodoTest {

    private static final String ABERTURA = "insert into abertura_periodo (id_abertura_periodo, data_atualizacao, data_cadastro, data_inicial, data_final,"
            + " data_pagamento, indice, perc_calculo, id_empresa) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991361, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991361, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991361, 1, current_date, 0, 'EMPRESA FOLHA', 991361, 991361)",
        "insert into empresa (id_emp, id_pessoa) values (991361, 991361)",
        ABERTURA + "(991361, current_timestamp, current_date, '2026-01-01', '2026-01-31', '2026-02-05', 1, 100, 991361)",
        ABERTURA + "(991362, current_timestamp, current_date, '2026-01-01', '2026-01-31', '2026-02-05', 2, 100, 991361)"
    };

    private static final String[] CLEANUP = {
        "delete from abertura_periodo where id_abertura_periodo between 991361 and 991362",
        "delete from empresa where id_emp = 991361",
        "delete from pessoa where id_pessoa = 991361",
        "delete from endereco where id_endereco = 991361",
        "delete from complemento where id_complemento = 991361"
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
    void nextIndexFollowsTheHighestOfTheSamePeriodOrStartsAtOne() throws Exception {
        assertEquals((short) 3, proximo("2026-01-01", "2026-01-31"));
        assertEquals((short) 1, proximo("2026-02-01", "2026-02-28"));
    }

    private static short proximo(String inicio, String fim) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", java.sql.Date.valueOf(inicio));
        r.setAttribute("dataFinal", java.sql.Date.valueOf(fim));
        r.setAttribute("idEmpresa", 991361L);
        return (Short) new ServiceAberturaPeriodo().execute(r, ServiceAberturaPeriodo.FIND_PROX_NR_INDICE_ABERTURA);
    }

    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
