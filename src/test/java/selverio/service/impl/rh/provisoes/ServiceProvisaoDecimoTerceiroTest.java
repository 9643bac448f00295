package selverio.service.impl.rh.provisoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.provisao.EnumConsiderarEmpresa;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.IndicadorNaturezaPessoaJuridica;
import selverio.model.vo.ItemProvisaoDec;
import selverio.model.vo.ProvisaoDec;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The 13th-salary provision on Firebird: the avos of the year, the highest remuneration with the
 * averages spread over the avos, the provision and its employer charges.
 */
public class ServiceProvisaoDecimoTerceiroTest {

    static final String[] SETUP = {
        "update or insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (0, 1, 'CLT') matching (id_tipo_colaborador)",
        "insert into grupo_empresa (id_grupo_empresa, data_atualizacao, descricao) values (972501, current_timestamp, 'GRUPO FOLHA')",
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro, id_grupo_empresa) values (972501, 0, 1, current_timestamp, current_date, 972501)",
        "update empresa set id_empresa_dados = 972501, id_grupo_empresa = 972501 where id_emp = 972501",
        "insert into categoria_sefip (id_categoria_sefip, codigo, descricao) values (972501, '01', 'EMPREGADO')",
        "update tipo_salario set codigo = '1' where id_tipo_salario = 972501",
        "update colaborador set id_tipo_colaborador = 0, id_categoria_sefip = 972501, valor_salario = 3000 where id_colaborador = 972501",
        "update colaborador set id_categoria_sefip = 972501, valor_salario = 9000 where id_colaborador = 972502",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (972501, 972501, current_timestamp, current_date, 'HORA EXTRA', 0, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, media_13_salario, id_evento) values (972501, 1, 2, 972501)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (972501, 0, 0, 972501, 972501)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (972501, 0, 600, 972501, 972501)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (972502, 0, 450, 972502, 972501)"
    };

    /**
     * A stored June provision with ANA's item, and the March payroll posted to accounting.
     */
    static final String[] PROVISAO = {
        "provisao_dec|id_provisao_ferias=972501,id_empresa=972501,periodo='2026-06-30',data_atualizacao=current_timestamp",
        "item_provisao_dec|id_item_provisao_ferias=972501,id_provisao=972501,id_colaborador=972501,avos=6,vlr_dec=1550,valor_mensal=353.4",
        "provisao_ferias|id_provisao_ferias=972501,id_empresa=972501,periodo='2026-06-30',data_atualizacao=current_timestamp",
        "item_provisao_ferias|id_item_provisao_ferias=972501,id_provisao=972501,id_colaborador=972501,avos=6,vlr_ferias=1550,vlr_ferias_13=516.67",
        "integracao_movimento_folha|id_integrao_mov_folha=972501,id_empresa=972501,id_abertura_periodo=972501,data_atualizacao=current_timestamp"
    };

    static final String[] CLEANUP = {
        "delete from afastamento_colaborador where id_afastamento_colaborador = 972551",
        "delete from movimento_sefip where id_movimento_sefip = 972551",
        "delete from integracao_movimento_folha where id_integrao_mov_folha = 972501",
        "delete from item_provisao_dec where id_item_provisao_ferias = 972501",
        "delete from provisao_dec where id_provisao_ferias = 972501",
        "delete from item_provisao_ferias where id_item_provisao_ferias = 972501",
        "delete from provisao_ferias where id_provisao_ferias = 972501",
        "delete from item_movimento_folha where id_item_movimento_folha in (972501, 972502)",
        "delete from evento_colaborador where id_evento_colaborador = 972501",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 972501",
        "delete from evento where id_evento = 972501",
        "update colaborador set id_categoria_sefip = null where id_colaborador between 972501 and 972502",
        "delete from categoria_sefip where id_categoria_sefip = 972501",
        "update empresa set id_empresa_dados = null, id_grupo_empresa = null where id_emp = 972501",
        "delete from empresa_dados where id_empresa_dados = 972501",
        "delete from grupo_empresa where id_grupo_empresa = 972501",
        "update colaborador set id_tipo_colaborador = 972501 where id_colaborador = 972501",
        "delete from tipo_colaborador where id_tipo_colaborador = 0 and descricao = 'CLT'"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store("9725", SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove("9725", CLEANUP);
    }

    @Test
    void provisionOfTheEmployeesOfTheGroup() throws Exception {
        CoreRequestContext request = pedido();
        List<ItemProvisaoDec> itens = (List) new ServiceProvisaoDecimoTerceiro().execute(request, ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_DECIMO_TERCEIRO);
        // Employee 972502 is of another collaborator type.
        assertEquals(1, itens.size());
        ItemProvisaoDec item = itens.get(0);
        // Admitted in an earlier year: January to June are 6 avos.
        assertEquals(6.0, item.getAvos(), 0.001);
        // Only the payroll sheet's 600 is an average (the 450 of the 13th sheet is not): 3000 + 600 / 6.
        assertEquals(600.0, item.getVlrMedias(), 0.001);
        assertEquals(3100.0, item.getMaiorRemuneracao(), 0.001);
        assertEquals(1550.0, item.getVlrDec(), 0.001);
        assertEquals(310.0, item.getVlrInssEmpresa(), 0.001);
        assertEquals(89.9, item.getVlrInssTerceiros(), 0.001);
        assertEquals(124.0, item.getVlrFgts(), 0.001);
        assertEquals(46.5, item.getVlrRat(), 0.001);
        assertEquals(0.0, item.getVlrAposentadoria25Anos(), 0.001);
        assertEquals(0.0, item.getVlrPis(), 0.001);
        // (1550 + 124 + 310 + 89.9 + 46.5) / 6
        assertEquals(353.4, item.getValorMensal(), 0.001);
    }

    @Test
    void provisionOfACostCentre() throws Exception {
        CoreRequestContext request = pedido();
        request.setAttribute("centroCusto", RhTestData.carregar(CentroCusto.class, 972501L));
        List<ItemProvisaoDec> itens = (List) new ServiceProvisaoDecimoTerceiro().execute(request, ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_13_POR_CENTRO_CUSTO);
        assertEquals(1, itens.size());
        assertEquals(1550.0, itens.get(0).getVlrDec(), 0.001);
    }

    @Test
    void admittedInTheYearWithSpecialRetirementReliefAndPis() throws Exception {
        RhTestData.sql("update colaborador set data_admissao = '2026-03-17' where id_colaborador = 972501",
            "update categoria_sefip set codigo = '04' where id_categoria_sefip = 972501");
        CoreRequestContext request = pedido();
        request.setAttribute("percDesoneracao", 25.0);
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        empresaRh.setPossuiDesoneracao((short) 1);
        empresaRh.setPercAposentadoriaEspecial25Anos(9.0);
        empresaRh.setAliquotaPis(1.0);
        empresaRh.getEmpresa().getEmpresaDados().setIndicadorNaturezaJuridica(new IndicadorNaturezaPessoaJuridica());
        empresaRh.getEmpresa().getEmpresaDados().getIndicadorNaturezaJuridica().setCodigo("02");
        ItemProvisaoDec item = (ItemProvisaoDec) ((List) new ServiceProvisaoDecimoTerceiro().execute(request, ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_DECIMO_TERCEIRO)).get(0);
        // March 17th leaves 15 days (one avo), then April, May and June 17th: 4 avos; 3000 + 600 / 4.
        assertEquals(List.of(4.0, 3150.0, 1050.0), List.of(item.getAvos(), item.getMaiorRemuneracao(), item.getVlrDec()));
        // 20% of 1050 less the 25% relief; category 04 pays 9%; legal nature 02 pays 1% PIS.
        assertEquals(List.of(157.5, 94.5, 10.5), List.of(item.getVlrInssEmpresa(), item.getVlrAposentadoria25Anos(), item.getVlrPis()));
    }

    @Test
    void monthsOfALeaveInTheYearAreTakenFromTheAvos() throws Exception {
        SpedSql.sql("movimento_sefip|id_movimento_sefip=972551,codigo='72',descricao='DOENCA 972'",
            "afastamento_colaborador|id_afastamento_colaborador=972551,id_colaborador=972501,id_mov_afastamento_sefip=972551,data_afastamento='2026-02-10',data_retorno='2026-04-20'");
        ItemProvisaoDec item = (ItemProvisaoDec) ((List) new ServiceProvisaoDecimoTerceiro().execute(pedido(), ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_DECIMO_TERCEIRO)).get(0);
        // February 10th to 28th (19 days), March and April 10th: 3 of the 6 avos; 3000 + 600 / 3.
        assertEquals(List.of(3.0, 3200.0, 800.0), List.of(item.getAvos(), item.getMaiorRemuneracao(), item.getVlrDec()));
    }

    @Test
    void storedProvisionListedFoundAndPosted() throws Exception {
        SpedSql.sql(PROVISAO);
        ProvisaoDec provisao = RhTestData.carregar(ProvisaoDec.class, 972501L);
        ServiceProvisaoDecimoTerceiro service = new ServiceProvisaoDecimoTerceiro();
        Map linha = (Map) ((List) RhTestData.run(service, ServiceProvisaoDecimoTerceiro.IMPRIMIR_PROVISAO_DEC, "provisao", provisao)).get(0);
        assertEquals(List.of("ANA FOLHA", 1550.0, "GERAL"), List.of(linha.get("Colaborador"), linha.get("vlrDec"), linha.get("CENTRO_C")));
        GrupoEmpresa grupo = RhTestData.carregar(GrupoEmpresa.class, 972501L);
        assertEquals(972501L, ((ProvisaoDec) RhTestData.run(service, ServiceProvisaoDecimoTerceiro.FIND_PROVISAO_POR_PERIODO_AND_GRUPO_EMPRESA, "periodo",
            RhTestData.data("2026-06-30"), "grupoEmpresa", grupo)).getIdentificador());
        assertNull(RhTestData.run(service, ServiceProvisaoDecimoTerceiro.FIND_PROVISAO_POR_PERIODO_AND_GRUPO_EMPRESA, "periodo", RhTestData.data("2026-05-31"), "grupoEmpresa", grupo));
        // The March payroll is posted; no payroll starts on 2031-02-01.
        assertEquals(1, RhTestData.run(service, ServiceProvisaoDecimoTerceiro.VERIFICAR_FOLHA_PAGAMENTO_CONTABILIZADA, "periodo", RhTestData.data("2026-03-01")));
        assertEquals(0, RhTestData.run(service, ServiceProvisaoDecimoTerceiro.VERIFICAR_FOLHA_PAGAMENTO_CONTABILIZADA, "periodo", RhTestData.data("2031-02-01")));
        // Posting needs the payroll accounts of the cost centre of the provision's employees.
        ExceptionService e = assertThrows(ExceptionService.class,
            () -> RhTestData.run(service, ServiceProvisaoDecimoTerceiro.SALVAR_AND_CONTABILIZAR_PROVISAO_DEC, "provisaoDec", provisao, "empresaRh", empresaRh()));
        assertTrue(e.getMessage().startsWith("NÃO EXISTE PARAMETRIZAÇÃO") && e.getMessage().contains("GERAL"), e.getMessage());
    }

    static CoreRequestContext pedido() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicial", RhTestData.data("2026-06-01"));
        request.setAttribute("dataFinal", RhTestData.data("2026-06-30"));
        request.setAttribute("grupoEmpresa", RhTestData.carregar(GrupoEmpresa.class, 972501L));
        request.setAttribute("empresaRh", empresaRh());
        request.setAttribute("percDesoneracao", 0.0);
        request.setAttribute("empresaFiltrada", RhTestData.carregar(Empresa.class, 972501L));
        request.setAttribute("filtroColaborador", EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR);
        return request;
    }

    static EmpresaRh empresaRh() {
        Empresa empresa = new Empresa();
        empresa.setIdentificador(972501L);
        empresa.setEmpresaDados(new EmpresaDados());
        EmpresaRh empresaRh = new EmpresaRh();
        empresaRh.setEmpresa(empresa);
        empresaRh.setPercEmpresa(20.0);
        empresaRh.setPercTerceiros(5.8);
        empresaRh.setIndiceFAP(1.5);
        empresaRh.setPercRat(2.0);
        return empresaRh;
    }
}
