package selverio.service.impl.rh.provisoes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.enums.provisao.EnumConsiderarEmpresa;

import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemProvisaoDec;
import selverio.service.CoreRequestContext;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The 13th-salary provision on Firebird: the avos of the year, the highest remuneration with the
 * averages spread over the avos, the provision and its employer charges.
 */
public class ServiceProvisaoDecimoTerceiroTest {

    static final String[] SETUP = {
        "update or insert into tipo_colaborador (id_tipo_colaborador, compoe2200, descricao) values (0, 1, 'CLT') matching (id_tipo_colaborador)",
        "insert into grupo_empresa (id_grupo_empresa, data_atualizacao, descricao) values (981101, current_timestamp, 'GRUPO FOLHA')",
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro, id_grupo_empresa) values (981101, 0, 1, current_timestamp, current_date, 981101)",
        "update empresa set id_empresa_dados = 981101, id_grupo_empresa = 981101 where id_emp = 981101",
        "insert into categoria_sefip (id_categoria_sefip, codigo, descricao) values (981101, '01', 'EMPREGADO')",
        "update tipo_salario set codigo = '1' where id_tipo_salario = 981101",
        "update colaborador set id_tipo_colaborador = 0, id_categoria_sefip = 981101, valor_salario = 3000 where id_colaborador = 981101",
        "update colaborador set id_categoria_sefip = 981101, valor_salario = 9000 where id_colaborador = 981102",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (981101, 981101, current_timestamp, current_date, 'HORA EXTRA', 0, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, media_13_salario, id_evento) values (981101, 1, 2, 981101)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (981101, 0, 0, 981101, 981101)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (981101, 0, 600, 981101, 981101)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (981102, 0, 450, 981102, 981101)"
    };

    static final String[] CLEANUP = {
        "delete from item_movimento_folha where id_item_movimento_folha in (981101, 981102)",
        "delete from evento_colaborador where id_evento_colaborador = 981101",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 981101",
        "delete from evento where id_evento = 981101",
        "update colaborador set id_categoria_sefip = null where id_colaborador between 981101 and 981102",
        "delete from categoria_sefip where id_categoria_sefip = 981101",
        "update empresa set id_empresa_dados = null, id_grupo_empresa = null where id_emp = 981101",
        "delete from empresa_dados where id_empresa_dados = 981101",
        "delete from grupo_empresa where id_grupo_empresa = 981101",
        "update colaborador set id_tipo_colaborador = 981101 where id_colaborador = 981101",
        "delete from tipo_colaborador where id_tipo_colaborador = 0 and descricao = 'CLT'"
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
    void provisionOfTheEmployeesOfTheGroup() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicial", RhTestData.data("2026-06-01"));
        request.setAttribute("dataFinal", RhTestData.data("2026-06-30"));
        request.setAttribute("grupoEmpresa", RhTestData.carregar(GrupoEmpresa.class, 981101L));
        request.setAttribute("empresaRh", empresaRh());
        request.setAttribute("percDesoneracao", 0.0);
        request.setAttribute("empresaFiltrada", RhTestData.carregar(Empresa.class, 981101L));
        request.setAttribute("filtroColaborador", EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR);
        List<ItemProvisaoDec> itens = (List) new ServiceProvisaoDecimoTerceiro().execute(request, ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_DECIMO_TERCEIRO);
        // Employee 981102 is of another collaborator type.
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

    static EmpresaRh empresaRh() {
        Empresa empresa = new Empresa();
        empresa.setIdentificador(981101L);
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
