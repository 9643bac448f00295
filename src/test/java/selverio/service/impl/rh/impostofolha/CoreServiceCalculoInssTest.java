/*
 * Drives CoreServiceCalculoInss through three of its jobs. Each test fills a CoreRequestContext
 * with named attributes, calls execute with a job constant and checks the returned value or the
 * objects the job filled in. Before every test store is handed SETUP together with CLEANUP, and
 * remove runs CLEANUP afterwards. CLEANUP deletes each row SETUP inserts plus the cost centre that
 * one test adds. The setup rows point at employees 972401 and 972402 and at movements 972401 to
 * 972403 without creating them.
 */
package selverio.service.impl.rh.impostofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.AlocadorTomadorServico;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TomadorServicoRh;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAlocadorTomadorServico;
import selverio.model.vo.TipoCalculoEvento;
import selverio.service.CoreRequestContext;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The INSS jobs on Firebird: the maternity total of a 13th-salary opening (GPS deduction) and the
 * employees who only have a 13th-salary sheet in the period.
 */
public class CoreServiceCalculoInssTest {

    /**
     * Column order of every item row below: id, informar_valor, valor, movement, employee event.
     * The event decides the calculation type: events 972401 and 972402 are of type 972401, and
     * event 972403 is of type 972402.
     */
    private static final String ITEM = "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values ";

    /**
     * Four items in all: 1500 and 500.5 of type 972401 on movements 972402 and 972403, 999 of type
     * 972402 on movement 972402, and 700 of type 972401 on movement 972401.
     */
    private static final String[] SETUP = {
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo) values (972401, 1)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo) values (972402, 1)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (972401, 0, 0, 972401, 972401)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (972402, 0, 0, 972402, 972401)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (972403, 0, 0, 972401, 972402)",
        ITEM + "(972401, 0, 1500, 972402, 972401)",
        ITEM + "(972402, 0, 500.5, 972403, 972402)",
        ITEM + "(972403, 0, 999, 972402, 972403)",
        ITEM + "(972404, 0, 700, 972401, 972401)"
    };

    /**
     * Runs children before parents. The movements lose their link to cost centre 972451 before
     * that centre is deleted, and items go before the employee events and types they reference, so
     * no foreign key is left dangling.
     */
    private static final String[] CLEANUP = {
        "update movimento_folha set id_centro_custo = null where id_movimento_folha between 972401 and 972403",
        "delete from centro_custo where id_centro_custo = 972451",
        "delete from item_movimento_folha where id_item_movimento_folha between 972401 and 972404",
        "delete from evento_colaborador where id_evento_colaborador between 972401 and 972403",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento in (972401, 972402)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store("9724", SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove("9724", CLEANUP);
    }

    @Test
    void maternityTotalOfTheOpening() throws Exception {
        // 1500 + 500.5 of the maternity type in the 13th opening; 999 is another type, 700 another opening.
        assertEquals(2000.5, maternidade(972402L), 0.001);
        // Turning the other opening's only item negative makes its sum -800. The job still answers
        // 0.0, so a negative total is not passed on.
        RhTestData.sql("update item_movimento_folha set valor = -800 where id_item_movimento_folha = 972404");
        assertEquals(0.0, maternidade(972401L), 0.001);
    }

    @Test
    void employeesWithOnlyThe13thSheet() throws Exception {
        AlocadorTomadorServico aloc = new AlocadorTomadorServico();
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("aloc", aloc);
        request.setAttribute("empresa", empresa());
        request.setAttribute("periodo", RhTestData.data("2026-03-31"));
        // The job's return value is not read; the assertions inspect the allocator passed in the
        // request, which the job fills.
        new CoreServiceCalculoInss().execute(request, CoreServiceCalculoInss.VERIFICAR_AFASTADOS_DECIMO_TERCEIRO);
        // Employee 972401 also has the payroll sheet; only 972402's 13th movement is added.
        assertEquals(1, aloc.getItemTomadores().size());
        ItemAlocadorTomadorServico item = aloc.getItemTomadores().get(0);
        assertEquals(972403L, item.getMovimentoFolha().getIdentificador());
        // Each added item points back at the allocator that holds it.
        assertEquals(aloc, item.getAlocadorTomador());
    }

    /**
     * Runs the maternity job for one opening with calculation type 972401, the type of the 1500,
     * 500.5 and 700 items, and reads the job's result as a Double.
     */
    private Double maternidade(Long idAbertura) throws Exception {
        TipoCalculoEvento tipo = RhTestData.carregar(TipoCalculoEvento.class, 972401L);
        AberturaPeriodo abertura = RhTestData.carregar(AberturaPeriodo.class, idAbertura);
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("tipoCalculo", tipo);
        request.setAttribute("ano", 2026);
        request.setAttribute("aberturaPeriodo", abertura);
        return (Double) new CoreServiceCalculoInss().execute(request, CoreServiceCalculoInss.APURAR_VALORES_MATERNIDADE_GPS_DEC);
    }

    /**
     * Builds a company with only identifier 972401 set. Each call makes a new instance, so the
     * name set on it in serviceTakersOfTheOpening does not reach other tests.
     */
    static Empresa empresa() {
        Empresa empresa = new Empresa();
        empresa.setIdentificador(972401L);
        return empresa;
    }

    @Test
    void serviceTakersOfTheOpening() throws Exception {
        CentroCusto geral = RhTestData.carregar(CentroCusto.class, 972401L);
        EmpresaRh empresaRh = new EmpresaRh();
        empresaRh.setCentroCustoPadrao(geral);
        // Opening 972402 holds movements 972402 and 972403. Its company and movement list are
        // replaced in memory below.
        AberturaPeriodo abertura = RhTestData.carregar(AberturaPeriodo.class, 972402L);
        abertura.setEmpresa(empresa());
        abertura.getEmpresa().setPessoa(new Pessoa());
        abertura.getEmpresa().getPessoa().setNome("EMPRESA FOLHA");
        // The movement list is rebuilt from two bare movements whose employees sit in GERAL, so
        // the list the job gets holds just these two sheets.
        abertura.setMovimentoFolha(new ArrayList<>());
        for (long id = 972402; id <= 972403; id++) {
            MovimentoFolha m = new MovimentoFolha();
            m.setIdentificador(id);
            m.setColaborador(new Colaborador());
            m.getColaborador().setCentroCusto(geral);
            abertura.getMovimentoFolha().add(m);
        }
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("abertura", abertura);
        request.setAttribute("empresaRh", empresaRh);
        // No taker for GERAL, whose code shares the company's prefix: the company takes both sheets.
        List<HashMap> tomadores = (List) new CoreServiceCalculoInss().execute(request, CoreServiceCalculoInss.APURAR_TOMADORES_SERVICO);
        // Result entries are maps with the keys TOMADOR, ITENS and VALOR_INSS. Here there is one
        // taker, the company under its person's name, holding both items with an INSS value of
        // 0.0.
        assertEquals(1, tomadores.size());
        assertEquals(List.of("EMPRESA FOLHA", 2, 0.0), List.of(((TomadorServicoRh) tomadores.get(0).get("TOMADOR")).getDescricao(),
            ((List) tomadores.get(0).get("ITENS")).size(), tomadores.get(0).get("VALOR_INSS")));
        // A sheet of a cost centre outside the company's codes with no taker stops the apportionment.
        RhTestData.sql("insert into centro_custo (id_centro_custo, codigo, data_atualizacao, data_cadastro, marca, nome, id_empresa) values (972451, '555451', current_timestamp, current_date, 0, 'FILIAL 972', 972401)",
            "update movimento_folha set id_centro_custo = 972451 where id_movimento_folha = 972403");
        // The same request runs again. The in-memory movements still carry GERAL, so FILIAL 972
        // can only come from the stored cost centre of movement 972403.
        ExceptionService e = assertThrows(ExceptionService.class, () -> new CoreServiceCalculoInss().execute(request, CoreServiceCalculoInss.APURAR_TOMADORES_SERVICO));
        // The second argument prints the actual message when the check fails.
        assertTrue(e.getMessage().contains("CENTRO DE CUSTO SEM ALOCA") && e.getMessage().contains("FILIAL 972"), e.getMessage());
    }
}
