package selverio.service.impl.rh.beneficiova;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CadastroBeneficioRefeicaoCesta;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The meal-voucher closing on Firebird for records with a fixed number of days: the newest
 * benefit record of each employee still employed at the payroll start, and the personalized
 * closing of chosen records.
 */
public class ServiceFechamentoBeneficioVATest {

    private static final String BENEFICIO = "insert into cadastro_beneficio_ref_cesta (id_beneficio_ref_cesta, periodo_beneficio, dias_apuracao_va, id_colaborador, id_empresa) values ";

    private static final String[] SETUP = {
        BENEFICIO + "(981101, '2026-01-01', 20, 981101, 981101)",
        BENEFICIO + "(981102, '2026-02-01', 22, 981101, 981101)",
        BENEFICIO + "(981103, '2026-02-01', 18, 981102, 981101)",
        "update colaborador set data_demissao = '2026-02-15' where id_colaborador = 981102"
    };

    private static final String[] CLEANUP = {
        "delete from cadastro_beneficio_ref_cesta where id_beneficio_ref_cesta between 981101 and 981103"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store(SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(CLEANUP);
    }

    @Test
    void newestRecordOfEachEmployeeWithItsFixedDays() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicioPonto", RhTestData.data("2026-02-21"));
        request.setAttribute("dataFinalPonto", RhTestData.data("2026-03-20"));
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 981101L));
        request.setAttribute("periodoFolhaInicial", RhTestData.data("2026-03-01"));
        request.setAttribute("periodoFolhaFinal", RhTestData.data("2026-03-31"));
        List<HashMap> lista = (List) new ServiceFechamentoBeneficioVA().execute(request, ServiceFechamentoBeneficioVA.PROCESSAR_BENEFICIO_VA);
        // Employee 981102 left before the payroll start; 981101's January record is superseded.
        assertEquals(1, lista.size());
        assertEquals(981102L, ((CadastroBeneficioRefeicaoCesta) lista.get(0).get("CAD_BENEFICIO")).getIdentificador());
        assertEquals(22.0, (Double) lista.get(0).get("DIAS_A_PAGAR"), 0.001);
        assertEquals(22.0, (Double) lista.get(0).get("DIAS_COMPETENCIA"), 0.001);
    }

    @Test
    void personalizedClosingOfChosenRecords() throws Exception {
        CadastroBeneficioRefeicaoCesta beneficio = RhTestData.carregar(CadastroBeneficioRefeicaoCesta.class, 981103L);
        beneficio.setColaborador(RhTestData.carregar(Colaborador.class, 981102L));
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("colaboradores", Arrays.asList(beneficio));
        request.setAttribute("inicioApuracao", RhTestData.data("2026-03-01"));
        request.setAttribute("finalApuracao", RhTestData.data("2026-03-31"));
        request.setAttribute("dataInicio", RhTestData.data("2026-02-21"));
        request.setAttribute("dataFinal", RhTestData.data("2026-03-20"));
        List<HashMap> lista = (List) new ServiceFechamentoBeneficioVA().execute(request, ServiceFechamentoBeneficioVA.BUSCA_PERSONALIZADA_VA);
        assertEquals(1, lista.size());
        assertEquals(18.0, (Double) lista.get(0).get("DIAS_A_PAGAR"), 0.001);
    }
}
