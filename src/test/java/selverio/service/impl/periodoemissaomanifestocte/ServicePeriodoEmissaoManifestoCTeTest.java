/*
 * Checks which MDF-e issue period is reported as in force for a company, on fixture rows written
 * in SpedSql's table|field=value form. The three stored periods start 967 hours ago, 967 seconds
 * ago and 967 hours ahead. The fixture is rebuilt before each test and removed after it. The found
 * case goes through the service's execute. The not-found case is checked directly on
 * UtilPeriodoEmissaoManifestoCte.
 */
package selverio.service.impl.periodoemissaomanifestocte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.PeriodoEmissaoManifestoCte;
import selverio.service.CoreRequestContext;
import selverio.service.impl.periodoemissaomanifestocte.exception.PeriodoEmissaoManifestoCteNotFoundException;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The MDF-e issue period in force for a company, found through the service's execute on periods
 * the test stores.
 */
public class ServicePeriodoEmissaoManifestoCTeTest {

    /**
     * Parents are stored before children. All three periods share one type and one company, so
     * only data_inicial tells them apart.
     */
    private static final String[] SETUP = {
        "complemento|id_complemento=967001", "endereco|id_endereco=967001",
        "pessoa|id_pessoa=967001,nome='EMPRESA MDFE 967',id_complemento=967001,id_endereco=967001",
        "empresa|id_emp=967001,id_pessoa=967001",
        "tipo_emissao_manifesto_cte|id_tipo_emissao_manifesto_cte=967001,codigo='1',descricao='NORMAL 967'",
        "periodo_emissao_man_cte|id_periodo_emissao_man_cte=967001,data_inicial=dateadd(-967 hour to current_timestamp),descricao='ANTIGO',id_empresa=967001,id_tipo_emissao_manifesto_cte=967001",
        "periodo_emissao_man_cte|id_periodo_emissao_man_cte=967002,data_inicial=dateadd(-967 second to current_timestamp),descricao='VIGENTE',id_empresa=967001,id_tipo_emissao_manifesto_cte=967001",
        "periodo_emissao_man_cte|id_periodo_emissao_man_cte=967003,data_inicial=dateadd(967 hour to current_timestamp),descricao='FUTURO',id_empresa=967001,id_tipo_emissao_manifesto_cte=967001"
    };

    /**
     * Deletes children first. The 967002 bounds also cover the second company and period 967004
     * added by sameStartInTwoCompanies.
     */
    private static final String[] CLEANUP = {
        "delete from periodo_emissao_man_cte where id_periodo_emissao_man_cte between 967001 and 967004",
        "delete from tipo_emissao_manifesto_cte where id_tipo_emissao_manifesto_cte = 967001",
        "delete from empresa where id_emp between 967001 and 967002", "delete from pessoa where id_pessoa between 967001 and 967002",
        "delete from endereco where id_endereco between 967001 and 967002", "delete from complemento where id_complemento between 967001 and 967002"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first keeps the fixed ids free even after a run that did not reach remove.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Sends the company under "empresa" and casts the result, so a wrong result type fails here
     * with a ClassCastException.
     */
    private static PeriodoEmissaoManifestoCte ativo(Empresa e) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", e);
        return (PeriodoEmissaoManifestoCte) new ServicePeriodoEmissaoManifestoCTe().execute(r,
                ServicePeriodoEmissaoManifestoCTe.FIND_PERIODO_EMISSAO_MANIFESTO_CTE_ATIVO);
    }

    @Test
    void latestStartedPeriodThenErrorWhenNoneStarted() throws Exception {
        Empresa e = new Empresa();
        e.setIdentificador(967001L);
        PeriodoEmissaoManifestoCte p = ativo(e);
        // The period started 967 seconds ago is later than the one started 967 hours ago, and the
        // future period does not count yet.
        assertEquals(967002L, p.getIdentificador());
        assertEquals("VIGENTE", p.getDescricao());

        // Only the future period 967003 is left after this delete.
        SpedSql.sql("delete from periodo_emissao_man_cte where id_periodo_emissao_man_cte in (967001, 967002)");
        // The utility is called directly and must throw its specific not-found exception, not just
        // any exception.
        assertThrows(PeriodoEmissaoManifestoCteNotFoundException.class, () -> UtilPeriodoEmissaoManifestoCte.getPeriodoEmissaoManifestoCteAtivo(e));
    }

    /**
     * Another company may have a period starting at the very same instant; each company finds its
     * own.
     */
    @Test
    void sameStartInTwoCompanies() throws Exception {
        // data_inicial is copied by subselect from 967002, so both companies have a period
        // starting at exactly the same instant.
        SpedSql.sql("complemento|id_complemento=967002", "endereco|id_endereco=967002",
            "pessoa|id_pessoa=967002,nome='OUTRA EMPRESA MDFE 967',id_complemento=967002,id_endereco=967002",
            "empresa|id_emp=967002,id_pessoa=967002",
            "periodo_emissao_man_cte|id_periodo_emissao_man_cte=967004,data_inicial=(select data_inicial from periodo_emissao_man_cte where id_periodo_emissao_man_cte = 967002),"
                + "descricao='VIGENTE OUTRA',id_empresa=967002,id_tipo_emissao_manifesto_cte=967001");
        Empresa outra = new Empresa();
        outra.setIdentificador(967002L);
        // The tie on start time must not make company 967002 get the other company's period.
        assertEquals(967004L, ativo(outra).getIdentificador());
    }
}
