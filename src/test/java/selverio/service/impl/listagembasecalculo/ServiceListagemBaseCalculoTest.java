/*
 * Adds events, their incidence settings, employee events and payroll items on top of the
 * employees, company and payroll movements of RhTestData. It then fills two reports through
 * RelatorioTeste: bases per event and INSS bases per employee. RhTestData.store is given SETUP
 * together with CLEANUP, and RhTestData.remove is given CLEANUP after each test. Each report row
 * comes back as its named fields joined by "|", and each test compares the full list.
 */
package selverio.service.impl.listagembasecalculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.GrupoEmpresa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * Tax bases per payroll event over the rows of {@link RhTestData}: event 9191 (INSS and FGTS)
 * paid 3,000.00 (30 days) on the March payroll and 2,000.00 (30) on the 13th salary, and event
 * 9192 (no incidence) paid 100.00 on the March payroll; INSS bases 3,000.00 (9%) of Ana on the
 * March payroll and 2,000.00 (7.5%) of Bruno on the 13th salary.
 */
public class ServiceListagemBaseCalculoTest {

    /**
     * The values tuples that follow this prefix are in the order id, informar_referencia,
     * informar_valor, referencia, referencia_hora, valor, id_movimento_folha,
     * id_evento_colaborador.
     */
    private static final String ITEM = "insert into item_movimento_folha (id_item_movimento_folha, informar_referencia, informar_valor, referencia, referencia_hora, valor, "
        + "id_movimento_folha, id_evento_colaborador) values ";

    /**
     * Event 9191's incidence row sets FGTS and INSS to 1, and 9192's sets every incidence to 0.
     * Employee event 981191 ties employee 981101 to 9191, 981192 ties 981102 to 9191, and 981193
     * ties 981101 to 9192. The items then pay 3000 on movement 981101, 2000 on movement 981103 and
     * 100 on movement 981101.
     */
    private static final String[] SETUP = {
        "insert into cbo (id_cbo) values (981191)",
        "insert into funcao (id_funcao, data_atualizacao, data_cadastro, descricao, valor_referencia_hora, id_cbo, id_empresa) values (981191, current_timestamp, current_date, 'AUXILIAR', 0, 981191, 981101)",
        "update colaborador set id_funcao = 981191 where id_colaborador in (981101, 981102)",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, referencia, tipo_evento, tipo_referencia_padrao, referencia_padrao) values (981191, 9191, current_timestamp, current_date, 'SALARIO BASE', 0, 0, 0, 0)",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, referencia, tipo_evento, tipo_referencia_padrao, referencia_padrao) values (981192, 9192, current_timestamp, current_date, 'AJUDA CUSTO', 0, 0, 0, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, id_evento, incidencia_fgts, incidencia_inss, incidencia_irrf, incidencia_recisao_indenizada, incidencia_recisao_trabalhada, incidencia_salario_familia) values (981191, 1, 981191, 1, 1, 0, 0, 0, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, id_evento, incidencia_fgts, incidencia_inss, incidencia_irrf, incidencia_recisao_indenizada, incidencia_recisao_trabalhada, incidencia_salario_familia) values (981192, 1, 981192, 0, 0, 0, 0, 0, 0)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (981191, 0, 0, 981101, 981191)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (981192, 0, 0, 981102, 981191)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (981193, 0, 0, 981101, 981192)",
        ITEM + "(981191, 0, 0, 30, 0, 3000, 981101, 981191)",
        ITEM + "(981192, 0, 0, 30, 0, 2000, 981103, 981192)",
        ITEM + "(981193, 0, 0, 0, 0, 100, 981101, 981193)",
        // The listing reaches the company's group and the movement's cost centre.
        "insert into grupo_empresa (id_grupo_empresa, descricao) values (981191, 'GRUPO FOLHA')",
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro, id_grupo_empresa) values (981191, 0, 1, current_timestamp, current_date, 981191)",
        "update empresa set id_empresa_dados = 981191 where id_emp = 981101",
        "update movimento_folha set id_centro_custo = 981101 where id_movimento_folha between 981101 and 981103",
        "update movimento_folha set bc_inss_salario = 3000, vr_inss_salario = 270, aliq_inss_salario = 9 where id_movimento_folha = 981101",
        "update movimento_folha set bc_inss_salario = 2000, vr_inss_salario = 150, aliq_inss_salario = 7.5 where id_movimento_folha = 981103"
    };

    /**
     * Undoes SETUP in reverse. References written by updates are set back to null before the rows
     * they point to are deleted. Rows that belong to RhTestData (colaborador, movimento_folha,
     * empresa) are reset rather than deleted.
     */
    private static final String[] CLEANUP = {
        "delete from item_movimento_folha where id_item_movimento_folha between 981191 and 981193",
        "delete from evento_colaborador where id_evento_colaborador between 981191 and 981193",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento in (981191, 981192)",
        "delete from evento where id_evento in (981191, 981192)",
        "update colaborador set id_funcao = null where id_colaborador in (981101, 981102)",
        "update movimento_folha set id_centro_custo = null where id_movimento_folha between 981101 and 981103",
        "update empresa set id_empresa_dados = null where id_emp = 981101",
        "delete from empresa_dados where id_empresa_dados = 981191",
        "delete from grupo_empresa where id_grupo_empresa = 981191",
        "delete from funcao where id_funcao = 981191",
        "delete from cbo where id_cbo = 981191"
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

    /**
     * Filters on dates in March, with no cost-centre filter and company 981101 only. TIPO_FOLHA 0
     * covers every sheet while 981101 narrows to the payroll sheet, and INSS 1 keeps only events
     * with INSS incidence.
     */
    private static List<String> porEvento(long tipoFolha, short inss) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("FILTRAR_CENTRO_CUSTO", 0);
        r.setAttribute("FILTRAR_DATA", 1);
        r.setAttribute("DATA_INICIAL", RhTestData.data("2026-03-01"));
        r.setAttribute("DATA_FINAL", RhTestData.data("2026-03-31"));
        r.setAttribute("TIPO_FOLHA", tipoFolha);
        r.setAttribute("EMPRESA_INICIAL", 981101);
        r.setAttribute("EMPRESA_FINAL", 981101);
        r.setAttribute("FGTS", (short) 0);
        r.setAttribute("INSS", inss);
        r.setAttribute("PARAMETROS", new HashMap());
        return RelatorioTeste.executar("rh/relatorios/listagembasecalculo/LISTAGEM_BASE_IMPOSTO_POR_EVENTO_TESTE.jasper",
            () -> new ServiceListagemBaseCalculo().execute(r, ServiceListagemBaseCalculo.GERAR_LISTAGEM_BASE_CALCULO_POR_EVENTO),
            "CODIGO", "DESCRICAO", "REFERENCIA", "VALOR");
    }

    /**
     * For 9191 over all sheets, referencia is 30 + 30 = 60 and value 3000 + 2000 = 5000, while
     * 9192 shows 0 and 100. With INSS 1 only the payroll sheet's 9191 item, 30 and 3000, is left.
     */
    @Test
    void basesPerEvent() throws Exception {
        // Every sheet of March: both payments of 9191 summed.
        assertEquals(List.of("9191|SALARIO BASE|60.0|5000.0", "9192|AJUDA CUSTO|0.0|100.0"), porEvento(0L, (short) 0));
        // The payroll sheet only, events with INSS incidence.
        assertEquals(List.of("9191|SALARIO BASE|30.0|3000.0"), porEvento(981101L, (short) 1));
    }

    @Test
    void inssBasesPerEmployee() throws Exception {
        // FILTRAR_GRUPO is 0, yet a GrupoEmpresa with id 0 is still passed as the GRUPO attribute.
        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setIdentificador(0L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("EXIBIR_CC", 0);
        r.setAttribute("DATA_INICIAL", RhTestData.data("2026-03-01"));
        r.setAttribute("DATA_FINAL", RhTestData.data("2026-03-31"));
        r.setAttribute("FILTRAR_CATEGORIA", 0);
        r.setAttribute("IMPOSTO", 0);
        r.setAttribute("EMPRESA_INICIAL", 981101);
        r.setAttribute("EMPRESA_FINAL", 981101);
        r.setAttribute("FILTRAR_GRUPO", (short) 0);
        r.setAttribute("GRUPO", grupo);
        r.setAttribute("SINDICATO", 0L);
        // The expected INSS values follow from SETUP: 3000 × 9% = 270 on movement 981101 and 2000
        // × 7.5% = 150 on movement 981103.
        r.setAttribute("PARAMETROS", new HashMap());
        // By name; the movement of Ana without INSS on the 13th-salary sheet shows zero.
        assertEquals(List.of("ANA FOLHA|1|3000.0|270.0|9.0", "ANA FOLHA|1|||", "BRUNO FOLHA|2|2000.0|150.0|7.5"),
            RelatorioTeste.executar("rh/relatorios/listagembasecalculo/LISTAGEM_BC_IMPOSTOS.jasper",
                () -> new ServiceListagemBaseCalculo().execute(r, ServiceListagemBaseCalculo.GERAR_LISTAGEM_BASE_CALCULO_POR_COLABORADOR),
                "NOME", "NUMERO_REGISTRO", "BC_SALARIO", "VR_SALARIO", "ALIQ_SALARIO"));
    }
}
