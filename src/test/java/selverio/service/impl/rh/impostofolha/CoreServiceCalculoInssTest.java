package selverio.service.impl.rh.impostofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.AlocadorTomadorServico;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAlocadorTomadorServico;
import selverio.model.vo.TipoCalculoEvento;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The INSS jobs on Firebird: the maternity total of a 13th-salary opening (GPS deduction) and the
 * employees who only have a 13th-salary sheet in the period.
 */
public class CoreServiceCalculoInssTest {

    private static final String ITEM = "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values ";

    private static final String[] SETUP = {
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo) values (981101, 1)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo) values (981102, 1)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (981101, 0, 0, 981101, 981101)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (981102, 0, 0, 981102, 981101)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (981103, 0, 0, 981101, 981102)",
        ITEM + "(981101, 0, 1500, 981102, 981101)",
        ITEM + "(981102, 0, 500.5, 981103, 981102)",
        ITEM + "(981103, 0, 999, 981102, 981103)",
        ITEM + "(981104, 0, 700, 981101, 981101)"
    };

    private static final String[] CLEANUP = {
        "delete from item_movimento_folha where id_item_movimento_folha between 981101 and 981104",
        "delete from evento_colaborador where id_evento_colaborador between 981101 and 981103",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento in (981101, 981102)"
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
    void maternityTotalOfTheOpening() throws Exception {
        // 1500 + 500.5 of the maternity type in the 13th opening; 999 is another type, 700 another opening.
        assertEquals(2000.5, maternidade(981102L), 0.001);
        RhTestData.sql("update item_movimento_folha set valor = -800 where id_item_movimento_folha = 981104");
        assertEquals(0.0, maternidade(981101L), 0.001);
    }

    @Test
    void employeesWithOnlyThe13thSheet() throws Exception {
        AlocadorTomadorServico aloc = new AlocadorTomadorServico();
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("aloc", aloc);
        request.setAttribute("empresa", empresa());
        request.setAttribute("periodo", RhTestData.data("2026-03-31"));
        new CoreServiceCalculoInss().execute(request, CoreServiceCalculoInss.VERIFICAR_AFASTADOS_DECIMO_TERCEIRO);
        // Employee 981101 also has the payroll sheet; only 981102's 13th movement is added.
        assertEquals(1, aloc.getItemTomadores().size());
        ItemAlocadorTomadorServico item = (ItemAlocadorTomadorServico) aloc.getItemTomadores().get(0);
        assertEquals(981103L, item.getMovimentoFolha().getIdentificador());
        assertEquals(aloc, item.getAlocadorTomador());
    }

    private Double maternidade(Long idAbertura) throws Exception {
        TipoCalculoEvento tipo = RhTestData.carregar(TipoCalculoEvento.class, 981101L);
        AberturaPeriodo abertura = RhTestData.carregar(AberturaPeriodo.class, idAbertura);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("tipoCalculo", tipo);
        request.setAttribute("ano", 2026);
        request.setAttribute("aberturaPeriodo", abertura);
        return (Double) new CoreServiceCalculoInss().execute(request, CoreServiceCalculoInss.APURAR_VALORES_MATERNIDADE_GPS_DEC);
    }

    static Empresa empresa() {
        Empresa empresa = new Empresa();
        empresa.setIdentificador(981101L);
        return empresa;
    }
}
