package selverio.service.impl.rh.previsaorecisao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Empresa;
import selverio.model.vo.ItemPrevisaoRecisao;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The termination forecast on Firebird for an employee admitted on 2026-01-10 with a salary of
 * 3000, dismissed without cause on 2026-06-20 with an indemnified notice.
 */
public class CoreServicePrevisaoRecisaoTest {

    /**
     * Employee 981101 becomes collaborator type 0, admitted 2026-01-10, with one salary row of
     * 3000 from the admission date. The nominal salary asserted below is this row.
     */
    private static final String[] SETUP = {
        "update tipo_salario set codigo = '1' where id_tipo_salario = 981101",
        "update colaborador set id_tipo_colaborador = 0, data_admissao = '2026-01-10' where id_colaborador = 981101",
        "insert into colaborador_salario (id_colaborador_salario, data_cadastro, periodo, valor_salario, id_colaborador) values (981101, current_date, '2026-01-10', 3000, 981101)"
    };

    /**
     * This undoes the salary row and then the collaborator type set by SETUP.
     */
    private static final String[] CLEANUP = {
        "delete from colaborador_salario where id_colaborador_salario = 981101",
        "update colaborador set id_tipo_colaborador = 981101 where id_colaborador = 981101"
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
    void forecastOfAnIndemnifiedDismissal() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataDesligamento", RhTestData.data("2026-06-20"));
        request.setAttribute("centroCusto", 0L);
        request.setAttribute("empresa", RhTestData.carregar(Empresa.class, 981101L));
        request.setAttribute("calculoFgts", (short) 0);
        request.setAttribute("tipoAviso", (short) 0);
        List<ItemPrevisaoRecisao> itens = (List) new CoreServicePrevisaoRecisao().execute(request, CoreServicePrevisaoRecisao.FIND_COLABORADOR_PREVISAO_RESCISAO);
        // Employee 981102 is of another collaborator type.
        assertEquals(1, itens.size());
        ItemPrevisaoRecisao item = itens.get(0);
        assertEquals(3000.0, item.getVlrSalarioNominal(), 0.001);
        // 5 vacation avos (January to May; 10 days of June are too few): 1250.00 plus a third.
        assertEquals(1666.67, item.getVlrFerias(), 0.001);
        // 6 avos of the 13th (January to June).
        assertEquals(1500.0, item.getVlrDec(), 0.001);
        // 30 days of notice (no full year), one avo each of vacation and 13th on it.
        assertEquals(3000.0, item.getVlrAvisoIndenizado(), 0.001);
        // Each is one avo of 3000: 3000 / 12 = 250.
        assertEquals(250.0, item.getVlrFeriasIndenizadas(), 0.001);
        assertEquals(250.0, item.getVlrDecimoTerceiroIndenizado(), 0.001);
        // 20 of 30 days of June.
        assertEquals(2000.0, item.getSaldoSalario(), 0.001);
        // 6 months of 8%, the month's 8% on 2000 + 1500, and the 40% fine on their sum.
        assertEquals(1440.0, item.getSaldoFgts(), 0.001);
        // This is 8% of 3500. The 1440 above is 6 × 240, 8% of 3000 for each month.
        assertEquals(280.0, item.getVlrFgts(), 0.001);
        // 1440 + 280.
        assertEquals(1720.0, item.getVlrTotalFgts(), 0.001);
        // 40% of 1720.
        assertEquals(688.0, item.getVlrMultaFgts(), 0.001);
        // The net is 1666.67 + 1500 + 3000 + 250 + 250 + 2000: vacation, 13th, notice, the two
        // indemnified avos and the salary balance. No FGTS value is in it.
        assertEquals(8666.67, item.getVlrLiquido(), 0.001);
        // This is 8666.67 + 688, the net plus the FGTS fine only. The FGTS balance is not added.
        assertEquals(9354.67, item.getVlrTotalGeral(), 0.001);
    }
}
