/*
 * Exercises the listings of ServiceListagensRH: net pay by bank, the time clock, periodic exams
 * and routines, the unemployment insurance form, 13th-salary averages, and the DIRF conference,
 * summary and income statement. store runs remove, moves RhTestData's base rows into the 9721
 * range, then applies SETUP. remove applies CLEANUP before the base cleanup, because SETUP's rows
 * point at base rows. Every call goes through run with a new ServiceListagensRH; most results go
 * to RelatorioTeste, while the form and income statement tests read the maps the service fills.
 */
package selverio.service.impl.listagensrh;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Ano13oSalario;
import selverio.model.vo.Cbo;
import selverio.model.vo.Cidade;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.Endereco;
import selverio.model.vo.ExamePeriodo;
import selverio.model.vo.Funcao;
import selverio.model.vo.GrauInstrucao;
import selverio.model.vo.IntegracaoPtEletronico;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Recisao;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.rh.RhTestData;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The HR listings on the payroll rows of RhTestData moved to ids 9721xx (company 972101, ANA
 * 972101 with CPF 97220097220 and BRUNO 972102, the March 2026 payroll 972101 paid in April and
 * the 13th-salary sheet 972102), with rows 9722xx of their own: ANA's events 972201 (provento,
 * DIRF RTPA, 300 in the payroll and 200 in the 13th) and 972202 (discount, DIRF RTPO, 80).
 */
public class ServiceListagensRHTest {

    /**
     * Runs in order, mixing table|column=value rows, plain SQL and one insert built from
     * RhTestData.MOVIMENTO, so each referenced row comes before the row naming it (group before
     * company data, banks before accounts, events before items). Person 972102 has an active
     * account at 001 and an inactive preferential one at 237; 972103's account names no bank. The
     * replace adds vr_salario_liquido to MOVIMENTO's columns so row 972104 carries a net. Dirf
     * type 1 is inserted only if absent.
     */
    static final String[] SETUP = {
        "update complemento set cnpj = '97220097220' where id_complemento = 972102",
        "grupo_empresa|id_grupo_empresa=972201,descricao='GRUPO 972'",
        "empresa_dados|id_empresa_dados=972201,id_grupo_empresa=972201",
        "update empresa set id_empresa_dados = 972201, id_grupo_empresa = 972201 where id_emp = 972101",
        "instituicao_valores|id_instituicao_valor=972201,nr_banco='001',nome_banco='BANCO 972'",
        "instituicao_valores|id_instituicao_valor=972202,nr_banco='237',nome_banco='OUTRO 972'",
        "conta_salario|id_conta_salario=972201,id_pessoa=972102,id_instituicao_valor=972201,ativo=1,preferencial=1",
        "conta_salario|id_conta_salario=972202,id_pessoa=972102,id_instituicao_valor=972202,ativo=0,preferencial=1",
        "conta_salario|id_conta_salario=972203,id_pessoa=972103,ativo=1,preferencial=1",
        "recisao|id_recisao=972201,id_empresa=972101,id_colaborador=972101,vlr_liquido_recisao=4200,data_afastamento='2026-03-20'",
        "recisao|id_recisao=972202,id_empresa=972101,id_colaborador=972102,vlr_liquido_recisao=1700,data_afastamento='2026-03-25'",
        "update colaborador set gerar_financeiro = 1 where id_colaborador = 972101",
        "tipo_pagamento_folha|id_tipo_pagamento_folha=972201",
        "update abertura_periodo set id_tipo_pagamento_folha = 972201 where id_abertura_periodo = 972101",
        "update movimento_folha set vr_salario_liquido = 2500 where id_movimento_folha = 972101",
        RhTestData.MOVIMENTO.replace("salario_nominal,", "salario_nominal, vr_salario_liquido,") + "(972104, 0, current_timestamp, current_date, 0, 2000, 1800, 0, 972101, 972102, 972101)",
        "status_folha_pagamento|id_status_folha_pagamento=972201,codigo=1",
        "update movimento_folha set id_status_folha_pagamento = 972201, nr_dep_irrf = 1, vr_inss_salario = 300, vr_inss_ferias = 0, vr_irrf_salario = 50, "
            + "bc_inss_13sal = 0 where id_movimento_folha = 972101",
        "update movimento_folha set id_status_folha_pagamento = 972201, nr_dep_irrf = 1, bc_inss_13sal = 1500, vr_irrf_13sal = 20, vr_inss_13sal = 120 "
            + "where id_movimento_folha = 972102",
        "esoc_rubrica_irrf|id_esoc_rubrica_irrf=972201,codigo='11'",
        "esoc_rubrica_irrf|id_esoc_rubrica_irrf=972202,codigo='31'",
        "esoc_rubrica_previdencia|id_esoc_rubrica_previdencia=972201,codigo='11'",
        "esoc_rubrica_previdencia|id_esoc_rubrica_previdencia=972202,codigo='31'",
        "evento|id_evento=972201,codigo=972201,descricao='HORA EXTRA 972',tipo_evento=0",
        "evento|id_evento=972202,codigo=972202,descricao='DESCONTO 972',tipo_evento=1",
        "tipo_calculo_evento|id_tipo_calculo_evento=972201,id_evento=972201,id_tipo_calculo=972101,ativo=1,id_esoc_rubrica_irrf=972201,id_esoc_rubrica_previdencia=972201",
        "tipo_calculo_evento|id_tipo_calculo_evento=972202,id_evento=972202,id_tipo_calculo=972101,ativo=1,id_esoc_rubrica_irrf=972202,id_esoc_rubrica_previdencia=972202",
        "evento_colaborador|id_evento_colaborador=972201,id_colaborador=972101,id_tipo_calculo_evento=972201",
        "evento_colaborador|id_evento_colaborador=972202,id_colaborador=972101,id_tipo_calculo_evento=972202",
        "item_movimento_folha|id_item_movimento_folha=972201,valor=300,id_movimento_folha=972101,id_evento_colaborador=972201",
        "item_movimento_folha|id_item_movimento_folha=972202,valor=200,id_movimento_folha=972102,id_evento_colaborador=972201",
        "item_movimento_folha|id_item_movimento_folha=972203,valor=80,id_movimento_folha=972101,id_evento_colaborador=972202",
        "tipo_evento_dirf|id_tipo_evento_dirf=972201,codigo='RTPA',descricao='PENSAO 972'",
        "tipo_evento_dirf|id_tipo_evento_dirf=972202,codigo='RTPO',descricao='PREVIDENCIA 972'",
        "depara_tipo_evento_dirf|id_depara_tipo_evento_dirf=972201,id_evento=972201,id_tipo_evento_dirf=972201",
        "depara_tipo_evento_dirf|id_depara_tipo_evento_dirf=972202,id_evento=972202,id_tipo_evento_dirf=972202",
        // The taxable income type is the fixed id 1 (stored when the database lacks it): both events count.
        "insert into tipo_evento_dirf (id_tipo_evento_dirf, codigo, descricao) select 1, 'RTRT', 'TRIBUTAVEL 984' from rdb$database "
            + "where not exists (select 1 from tipo_evento_dirf where id_tipo_evento_dirf = 1)",
        "depara_tipo_evento_dirf|id_depara_tipo_evento_dirf=984101,id_evento=972201,id_tipo_evento_dirf=1",
        "depara_tipo_evento_dirf|id_depara_tipo_evento_dirf=984102,id_evento=972202,id_tipo_evento_dirf=1",
        "rubricas_1200|id_rubricas_1200=972201,id_movimento_folha=972101,id_tipo_calculo_evento=972201,valor_rubrica=3000",
        "rubricas_1200|id_rubricas_1200=972202,id_movimento_folha=972101,id_tipo_calculo_evento=972202,valor_rubrica=80",
        "integracao_cartao_ponto|id_integracao_ponto=972201,data_atualizacao=current_timestamp,id_empresa=972101,data_inicial='2026-03-01',data_final='2026-03-31'",
        "item_integracao_cartao_ponto|id_item_integracao_ponto=972201,id_integracao_ponto=972201,id_colaborador=972101",
        "item_integracao_cartao_ponto|id_item_integracao_ponto=972202,id_integracao_ponto=972201,id_colaborador=972102",
        "dia_hora_trabalho|id_dia_hora_trabalho=972201,id_item_integ=972201,data_arquivo='2026-03-02',dia_semana=2,faltas=0.40",
        "dia_hora_trabalho|id_dia_hora_trabalho=972202,id_item_integ=972201,data_arquivo='2026-03-03',dia_semana=3,faltas=0.30,creditos=2",
        "dia_hora_trabalho|id_dia_hora_trabalho=972203,id_item_integ=972202,data_arquivo='2026-03-02',dia_semana=2",
        "cbo|id_cbo=972201,codigo='7243-15',descricao='SOLDADOR'",
        "funcao|id_funcao=972201,descricao='SOLDADOR 972',id_cbo=972201,id_empresa=972101",
        "update colaborador set id_funcao = 972201 where id_colaborador between 972101 and 972102",
        "classificacao_rotina_periodica|id_classificacao_rotina=972201,descricao='PERIODICO 972',tipo=1",
        "classificacao_rotina_periodica|id_classificacao_rotina=972202,descricao='ADMISSIONAL 972',tipo=3",
        "exame_periodico|id_exame_periodico=972201,descricao='audiometria',qtdade_dias=6,id_classificacao_rotina=972201",
        "exame_periodico|id_exame_periodico=972202,descricao='admissional',qtdade_dias=0,id_classificacao_rotina=972202",
        "item_controle_exame_funcao|id_item_controle_exame=972201,id_funcao=972201,id_rotina_periodica=972201",
        "item_manutencao_rotinas|id_item_manutencao_rotina=972201,id_pessoa=972102,id_rotina=972201,data_realizacao='2026-03-10',data_vencimento='2026-09-10',observacao='OK'",
        "item_manutencao_rotinas|id_item_manutencao_rotina=972202,id_pessoa=972102,id_rotina=972201,data_realizacao='2025-09-10',data_vencimento='2026-03-10',observacao='VENCIDA'",
        "item_manutencao_rotinas|id_item_manutencao_rotina=972203,id_pessoa=972102,id_rotina=972202,data_realizacao='2026-03-05',observacao='ADMISSAO'",
        "ano_dec_o_salario|id_ano_dec_o_salario=972201,data_atualizacao=current_timestamp,ano=2026,id_empresa=972101,percentual_calculo=100",
        "dec_o_salario_colaborador|id_dec_o_salario_colaborador=972201,id_colaborador=972101,id_ano_dec_o_salario=972201,nr_avos=12,salario_nominal=3000,vr_liquido=2800",
        "media_13o_salario_col|id_media_13o_salario_col=972201,id_13o_salario_col=972201,id_tipo_calculo_evento=972201,valor=600,referencia=10"
    };

    /**
     * Removes SETUP's rows and the 984101 rows that dirfConference adds, children first.
     * References are set to null before their targets go (function, termination item, status,
     * payment type, company data). Dirf type 1 is deleted only with description 'TRIBUTAVEL 984',
     * so a row 1 the database already had stays. Every statement names fixed ids or ranges, so
     * running it on an empty state removes nothing, which is what lets store call remove first.
     */
    static final String[] CLEANUP = {
        "delete from media_13o_salario_col where id_media_13o_salario_col = 972201",
        "delete from dec_o_salario_colaborador where id_dec_o_salario_colaborador = 972201",
        "delete from ano_dec_o_salario where id_ano_dec_o_salario = 972201",
        "delete from item_manutencao_rotinas where id_item_manutencao_rotina between 972201 and 972203",
        "delete from item_controle_exame_funcao where id_item_controle_exame = 972201",
        "delete from exame_periodico where id_exame_periodico between 972201 and 972202",
        "delete from classificacao_rotina_periodica where id_classificacao_rotina between 972201 and 972202",
        "update colaborador set id_funcao = null where id_colaborador between 972101 and 972102",
        "delete from funcao where id_funcao = 972201",
        "delete from cbo where id_cbo = 972201",
        "delete from dia_hora_trabalho where id_dia_hora_trabalho between 972201 and 972203",
        "delete from item_integracao_cartao_ponto where id_item_integracao_ponto between 972201 and 972202",
        "delete from integracao_cartao_ponto where id_integracao_ponto = 972201",
        "delete from rubricas_1200 where id_rubricas_1200 between 972201 and 972202",
        "delete from depara_tipo_evento_dirf where id_depara_tipo_evento_dirf between 972201 and 972202",
        "delete from depara_tipo_evento_dirf where id_depara_tipo_evento_dirf between 984101 and 984102",
        "delete from tipo_evento_dirf where id_tipo_evento_dirf = 1 and descricao = 'TRIBUTAVEL 984'",
        "delete from tipo_evento_dirf where id_tipo_evento_dirf between 972201 and 972202",
        "update item_movimento_folha set id_item_mov_rec = null where id_item_movimento_folha = 972201",
        "delete from item_movimento_rescisao where id_item_mov_rescisao = 984101",
        "delete from item_movimento_folha where id_item_movimento_folha = 984101",
        "delete from item_integracao_ferias_folha where id_folha_ferias = 984101",
        "delete from item_movimento_ferias where id_item_mov_ferias = 984101",
        "delete from ferias_colaborador where id_ferias_colaborador = 984101",
        "delete from item_movimento_folha where id_item_movimento_folha between 972201 and 972203",
        "delete from evento_colaborador where id_evento_colaborador between 972201 and 972202",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento between 972201 and 972202",
        "delete from evento where id_evento between 972201 and 972202",
        "delete from esoc_rubrica_irrf where id_esoc_rubrica_irrf between 972201 and 972202",
        "delete from esoc_rubrica_previdencia where id_esoc_rubrica_previdencia between 972201 and 972202",
        "update movimento_folha set id_status_folha_pagamento = null where id_movimento_folha between 972101 and 972104",
        "delete from status_folha_pagamento where id_status_folha_pagamento = 972201",
        "delete from recisao where id_recisao between 972201 and 972202",
        "delete from conta_salario where id_conta_salario between 972201 and 972203",
        "delete from movimento_folha where id_movimento_folha = 972104",
        "update abertura_periodo set id_tipo_pagamento_folha = null where id_abertura_periodo = 972101",
        "delete from tipo_pagamento_folha where id_tipo_pagamento_folha = 972201",
        "delete from instituicao_valores where id_instituicao_valor between 972201 and 972202",
        "update empresa set id_empresa_dados = null, id_grupo_empresa = null where id_emp = 972101",
        "delete from empresa_dados where id_empresa_dados = 972201",
        "delete from grupo_empresa where id_grupo_empresa = 972201"
    };

    @BeforeAll
    static void boot() {
        // Once per class, before the first store touches the database.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears anything a run that stopped before its AfterEach left behind, so SETUP's fixed
        // ids are free.
        remove();
        // faixa rewrites the base statements under prefix 9721; SETUP's updates and links target
        // those 9721xx ids.
        SpedSql.sql(RhTestData.faixa("9721", RhTestData.BASE));
        // Applied after the base rows, since it updates and links to them.
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // CLEANUP goes first because its rows reference base rows that the base cleanup deletes
        // next.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(RhTestData.faixa("9721", RhTestData.BASE_CLEANUP));
    }

    static Object run(String job, Object... atributos) throws Exception {
        // Every listing in this class goes through here; atributos are name/value pairs passed on
        // to RhTestData.run.
        return RhTestData.run(new ServiceListagensRH(), job, atributos);
    }

    @Test
    void netPayByBank() throws Exception {
        // Shared by all four calls, and read after the first one for what the service wrote into
        // it.
        HashMap params = new HashMap();
        // ANA's inactive account at 237 repeats her active one at 001 and drops; BRUNO's account
        // names no bank, so he falls in the "000" group, sorted first.
        assertEquals(List.of("000|BRUNO FOLHA|1800.0", "001|ANA FOLHA|2500.0"), liquidos(SpedSql.find(TipoCalculo.class, 972101L), 972201L, (short) 1, params));
        // The service writes MOVIMENTACAO into the params it is given; for calculation type 972101
        // it is "FOLHA".
        assertEquals("FOLHA", params.get("MOVIMENTACAO"));
        // Without the financial flag only the employees that generate it; another payment type none.
        assertEquals(List.of("001|ANA FOLHA|2500.0"), liquidos(SpedSql.find(TipoCalculo.class, 972101L), 0L, (short) 0, params));
        // The call before this one passed payment type 0 and still listed ANA, whose period has
        // type 972201, with gerarFinanceiro 0 leaving only colaborador 972101, the one SETUP
        // flags. Type 972299 matches no period, so the list is empty.
        assertEquals(List.of(), liquidos(SpedSql.find(TipoCalculo.class, 972101L), 972299L, (short) 1, params));
        // Terminations: the net of each termination of the month.
        TipoCalculo rescisao = new TipoCalculo();
        // An unsaved TipoCalculo with tipoFolha 3 turns the listing to terminations; 4200 and 1700
        // are the nets of SETUP's two recisao rows, dated 20 and 25 March.
        rescisao.setTipoFolha((short) 3);
        rescisao.setDescricao("rescisao");
        assertEquals(List.of("000|BRUNO FOLHA|1700.0", "001|ANA FOLHA|4200.0"), liquidos(rescisao, 0L, (short) 1, params));
    }

    /**
     * March 2026 and company 972101 with the account and cost-centre filters off; only the type,
     * payment type and financial flag vary, and params receives what the service writes.
     */
    static List<String> liquidos(TipoCalculo tipo, Long tipoPagamento, Short gerarFinanceiro, HashMap params) throws Exception {
        // Each expected string reads numBanco|nomeColaborador|valor.
        return RelatorioTeste.executar("rh/valoreliquidosporbanco/LISTAGEM_VALORES_LIQUIDOS_POR_BANCO.jasper", () -> run(ServiceListagensRH.GERAR_LISTAGEM_VALORES_LIQUIDOS_POR_BANCO,
            "periodoInicial", RhTestData.data("2026-03-01"), "periodoFinal", RhTestData.data("2026-03-31"), "filtrarConta", false, "tipoPagamento", tipoPagamento,
            "filtrarCentroCusto", false, "gerarFinanceiro", gerarFinanceiro, "tipoCalculo", tipo, "params", params, "idEmpresa", 972101L), "numBanco", "nomeColaborador", "valor");
    }

    @Test
    void timeClockPerEmployee() throws Exception {
        HashMap params = new HashMap();
        // SETUP's integration 972201 covers March 2026 for company 972101, with one time-record
        // item per employee.
        params.put("integracaoPonto", SpedSql.find(IntegracaoPtEletronico.class, 972201L));
        // Collects every print the service returns, so the count can be checked once executar has
        // finished.
        List impressoes = new ArrayList();
        // ANA: absences 0.40 + 0.30 make 1h10 (h.mm), credits 2h00, balance 0h50; one print each.
        assertEquals(List.of("ANA FOLHA|SEGUNDA-FEIRA|0.5", "ANA FOLHA|TERÇA-FEIRA|0.5"), RelatorioTeste.executar("rh/controlepontoeletronico/LISTAGEM_CONTROLE_PONTO.jasper", () -> {
            // folhaPorColaborador 1 with idColaborador -1 asks for one print per employee instead
            // of a single combined one.
            impressoes.addAll((List) run(ServiceListagensRH.GERAR_LISTAGEM_CONTROLE_PONTO, "params", params, "folhaPorColaborador", (short) 1, "idColaborador", -1L));
            // Only the first print, ANA's, goes to the report check.
            return impressoes.get(0);
        }, "nome", "diaSemanaExtenso", "total"));
        // Two prints, one for each item_integracao_cartao_ponto row in SETUP.
        assertEquals(2, impressoes.size());
        // One print for all, here of BRUNO alone.
        assertEquals(List.of("BRUNO FOLHA|SEGUNDA-FEIRA|0.0"), RelatorioTeste.executar("rh/controlepontoeletronico/LISTAGEM_CONTROLE_PONTO.jasper",
            () -> ((List) run(ServiceListagensRH.GERAR_LISTAGEM_CONTROLE_PONTO, "params", params, "folhaPorColaborador", (short) 0, "idColaborador", 972102L)).get(0),
            "nome", "diaSemanaExtenso", "total"));
    }

    @Test
    void timeClockTotalsCarryWholeHours() throws Exception {
        // Changes ANA's two absences for this test only; CLEANUP deletes the rows afterwards.
        SpedSql.sql("update dia_hora_trabalho set faltas = 0.50 where id_dia_hora_trabalho between 972201 and 972202");
        HashMap params = new HashMap();
        // A plain decimal sum of 0.50 + 0.50 would give 1.00 and a balance of 1.00; the expected
        // 0.2 shows the minutes carrying over at 60.
        params.put("integracaoPonto", SpedSql.find(IntegracaoPtEletronico.class, 972201L));
        // ANA: absences 0.50 + 0.50 make 1h40 (h.mm), credits 2h00, balance 0h20.
        assertEquals(List.of("ANA FOLHA|SEGUNDA-FEIRA|0.2", "ANA FOLHA|TERÇA-FEIRA|0.2"), RelatorioTeste.executar("rh/controlepontoeletronico/LISTAGEM_CONTROLE_PONTO.jasper",
            () -> ((List) run(ServiceListagensRH.GERAR_LISTAGEM_CONTROLE_PONTO, "params", params, "folhaPorColaborador", (short) 0, "idColaborador", 972101L)).get(0),
            "nome", "diaSemanaExtenso", "total"));
    }

    @Test
    void periodicExamDueByAdmissionMonth() throws Exception {
        // Receives the TITULO the service writes.
        HashMap params = new HashMap();
        // July 2026 is 18 months after ANA's admission (a 6-month cycle), 13 after BRUNO's.
        assertEquals(List.of("1|ANA FOLHA|SOLDADOR 972"), RelatorioTeste.executar("rh/controleexameperiodico/LISTAGEM_EXAME_PERIODICO.jasper",
            () -> run(ServiceListagensRH.IMPRIMIR_CONTROLE_EXAME_PERIODICO, "periodo", RhTestData.data("2026-07-01"), "exame", SpedSql.find(ExamePeriodo.class, 972201L),
                "ordenacao", 2, "parametros", params), "Registro", "Colaborador", "Cargo"));
        // The title takes exam 972201's description, 'audiometria', in upper case.
        assertEquals("LISTAGEM EXAME AUDIOMETRIA", params.get("TITULO"));
    }

    @Test
    void unemploymentInsuranceForm() throws Exception {
        // The whole termination is built in memory, with no database rows; hash both supplies the
        // form's inputs and receives its formatted boxes.
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("MG");
        Cidade cidade = new Cidade();
        cidade.setUf(uf);
        Endereco endereco = new Endereco();
        endereco.setLogradouro("rua das flores");
        endereco.setNumero("10");
        endereco.setComplemento("casa");
        // Seven digits; the CEP box pads it to 01310 100.
        endereco.setCep("1310100");
        endereco.setCidade(cidade);
        Complemento complemento = new Complemento();
        complemento.setCnpj("97220097220");
        complemento.setFone1("3799990000");
        complemento.setDataNascimento(RhTestData.data("1990-05-04"));
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("ANA FOLHA");
        pessoa.setEndereco(endereco);
        pessoa.setComplemento(complemento);
        Cbo cbo = new Cbo();
        cbo.setCodigo("7243-15");
        cbo.setDescricao("SOLDADOR");
        Funcao funcao = new Funcao();
        funcao.setCbo(cbo);
        GrauInstrucao grau = new GrauInstrucao();
        grau.setCodigo("07");
        Complemento complementoEmpresa = new Complemento();
        // Twelve digits, padded to the fourteen-digit 00972001000199.
        complementoEmpresa.setCnpj("972001000199");
        Pessoa pessoaEmpresa = new Pessoa();
        pessoaEmpresa.setComplemento(complementoEmpresa);
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoaEmpresa);
        Colaborador colaborador = new Colaborador();
        colaborador.setPessoa(pessoa);
        colaborador.setNomeMae("MARIA");
        // Ten digits, padded to the eleven-digit 01234567890.
        colaborador.setNumeroPis("1234567890");
        colaborador.setCarteiraProfissional("12345");
        colaborador.setSerieCarteiraProfissional("1");
        colaborador.setUfCarteiraProfissional(uf);
        colaborador.setFuncao(funcao);
        colaborador.setGrauInstrucao(grau);
        // Counting January 2025 through March 2026, the month of the termination below, gives
        // difMes 15.
        colaborador.setDataAdmissao(RhTestData.data("2025-01-10"));
        // Sex 1 prints as "2" on the form.
        colaborador.setSexo((short) 1);
        colaborador.setJornadaSemanal(44);
        colaborador.setEmpresa(empresa);
        Recisao recisao = new Recisao();
        recisao.setColaborador(colaborador);
        recisao.setDataAfastamento(RhTestData.data("2026-03-20"));
        // An indemnified notice prints as "2".
        recisao.setAvisoIndenizado((short) 1);
        HashMap hash = new HashMap();
        // Four digits, padded to 02512.
        hash.put("CNAE", "2512");
        hash.put("ultimaRemuneracao", 3000.0);
        // The cents become the implied decimals: 2900.05 prints as 0000290005.
        hash.put("penultimaRemuneracao", 2900.05);
        // The sum box 0000870005 is 3000 + 2900.05 + 2800 = 8700.05, so this third salary is read
        // under this exact key.
        hash.put("antiPenultimaRemuneraca", 2800.0);
        // Month 2 prints as the two-digit "02".
        hash.put("mesUltima", 2);
        hash.put("mesPenultima", 1);
        hash.put("mesAntiPenultima", 12);
        assertEquals(List.of("4200.0"), RelatorioTeste.executar("rh/folhapagamento/recisao/INDIVIDUAL_REQUERIMENTO_SEGURO_DESEMPREGO.jasper", () -> {
            recisao.setVlrLiquido(4200.0);
            // vlrLiquido, 4200.0, is the only report field checked; the remaining boxes are read
            // from hash afterwards.
            return run(ServiceListagensRH.IMPRIMIR_REQUERIMENTO_SEGURO_DESEMPREGO, "recisao", recisao, "hash", hash);
        }, "vlrLiquido"));
        // Zero-padded boxes: CEP 5+3, PIS to 11, values with two implied decimals; 15 months
        // counted from January 2025 to March 2026; sex 1 is "2", an indemnified notice "2".
        assertEquals(List.of("01310 100", "01234567890", "0000290005", "0000870005", "15", "02", "2", "2", "02512", "00972001000199"),
            List.of("CEP", "PIS", "penultimaRemuneracao", "somaTresUltimosSalarios", "difMes", "mesUltimaS", "SEXO", "AVISO", "CNAE", "CNPJ").stream()
                .map(k -> k.equals("CEP") ? ((String) hash.get(k)).replace("    ", "") : ((String) hash.get(k)).replace(" ", "")).collect(Collectors.toList()));
    }

    @Test
    void thirteenthAverages() throws Exception {
        // Receives percCalculo from the 13th-salary year.
        HashMap params = new HashMap();
        // ANA's single average, event 972201 at 600 with 12 avos, comes from SETUP's 13th-salary
        // rows.
        assertEquals(List.of("ANA FOLHA|972201|600.0|12"), RelatorioTeste.executar("rh/folhapagamento/pagamentodecsalario/LISTAGEM_MEDIA_PAGAMENTO_DEC_SALARIO.jasper",
            () -> run(ServiceListagensRH.IMPRIMIR_RELATORIO_MEDIA_DEC_SALARIO, "ano13", SpedSql.find(Ano13oSalario.class, 972201L), "params", params),
            "nome", "codigoEvento", "valor", "avos"));
        // Matches the percentual_calculo of 100 set on ano_dec_o_salario 972201.
        assertEquals(100.0, params.get("percCalculo"));
    }

    @Test
    void dirfConference() throws Exception {
        Colaborador ana = new Colaborador();
        ana.setPessoa(new Pessoa());
        ana.getPessoa().setComplemento(new Complemento());
        // Only the CPF identifies ANA, written with dots and a dash; its digits match the
        // 97220097220 SETUP stores. BC_IRRF works out as 300 − 80 + 50 − 120 = 150.
        ana.getPessoa().getComplemento().setCnpj("972.200.972-20");
        // A termination paid in April carries 50 of the payroll's 300 item; vacation paid in April
        // has a 120 discount, brought into the payroll.
        SpedSql.sql("update recisao set data_pagamento = '2026-04-10' where id_recisao = 972201",
            "item_movimento_rescisao|id_item_mov_rescisao=984101,id_recisao=972201,id_evento_colaborador=972201,valor=50",
            "update item_movimento_folha set id_item_mov_rec = 984101 where id_item_movimento_folha = 972201",
            "ferias_colaborador|id_ferias_colaborador=984101,data_pagamento='2026-04-02'",
            "item_movimento_ferias|id_item_mov_ferias=984101,id_ferias_colaborador=984101,valor=120",
            "item_integracao_ferias_folha|id_folha_ferias=984101,id_item_movimento_ferias=984101",
            "item_movimento_folha|id_item_movimento_folha=984101,valor=120,id_movimento_folha=972101,id_evento_colaborador=972202,id_item_folha_ferias=984101");
        // The March payroll paid in April: one dependant (189.59), alimony 300 (RTPA), IRRF 50,
        // INSS 300, taxable base 300 less the 80 discount, plus the termination's 50, less the
        // vacation's 120 (type 1 events, not the 13th's 200); the 13th: base 1500 and its alimony 200.
        assertEquals(List.of("ANA FOLHA|3|189.59|300.0|50.0|300.0|150.0|1500.0|200.0|189.59"), RelatorioTeste.executar("rh/dirf/LISTAGEM_CONFERENCIA_DIRF.jasper",
            () -> run(ServiceListagensRH.IMPRIMIR_CONFERENCIA_FOLHA_DIRF, "anoBase", 2026L, "empresa", SpedSql.find(Empresa.class, 972101L), "parametros", new HashMap(),
                "idColaborador", ana, "ordenacao", "", "mostrarRecisao", (short) 0),
            "NOME", "MES", "DEPENDENTES", "PENSAO_ALIMENTICIA", "IRRF", "INSS", "BC_IRRF", "BC_IRRF_DEC", "PENSAO_DEC", "DEPENDENTES_DEC"));
    }

    @Test
    void dirfBySigla() throws Exception {
        // RTPA sums the payroll's 300 and the 13th's 200; the RTPO discount shows as 80; type 1 is left out.
        assertEquals(List.of("RTPA|500.0", "RTPO|80.0"), RelatorioTeste.executar("rh/dirf/LISTAGEM_POR_SIGLA.jasper",
            () -> run(ServiceListagensRH.IMPRIMIR_CONFERENCIA_DIRF_SIGLA, "anoBase", 2026L, "empresa", SpedSql.find(Empresa.class, 972101L), "parametros", new HashMap()),
            "SIGLA", "VALOR_TOTAL").stream().sorted().collect(Collectors.toList()));
    }

    /**
     * Sorted before comparing, so the check does not depend on the order in which the report
     * receives the rows.
     */
    @Test
    void incomeStatement() throws Exception {
        Colaborador ana = new Colaborador();
        ana.setPessoa(new Pessoa());
        ana.getPessoa().setComplemento(new Complemento());
        // Here the CPF is given unformatted, exactly as SETUP stores it.
        ana.getPessoa().getComplemento().setCnpj("97220097220");
        // The company is loaded from the database, while empresaRh is an unsaved one named EMPRESA
        // FOLHA with an empty complement.
        Empresa empresa = SpedSql.find(Empresa.class, 972101L);
        Pessoa pessoaEmpresa = new Pessoa();
        pessoaEmpresa.setNome("EMPRESA FOLHA");
        pessoaEmpresa.setComplemento(new Complemento());
        EmpresaRh empresaRh = new EmpresaRh();
        empresaRh.setEmpresa(new Empresa());
        empresaRh.getEmpresa().setPessoa(pessoaEmpresa);
        // Only filtrarColaborador is on; the cost-centre and department filters are off.
        List<HashMap> informes = (List) run(ServiceListagensRH.IMPRIMIR_INFORMATIVO_RENDIMENTO, "anoBase", 2026L, "empresa", empresa, "empresaRh", empresaRh,
            "parametros", new HashMap(), "filtrarColaborador", (short) 1, "colaborador", ana, "filtrarCentroCusto", (short) 0, "filtrarDepartamento", (short) 0,
            "ordenacao", "", "mostrarRecisao", (short) 0);
        // One statement, because only ANA is selected.
        assertEquals(1, informes.size());
        HashMap i = informes.get(0);
        // Rubric 3000 with IRRF code 11 is taxable income; rubric 80 with codes 31 is withheld
        // INSS and IRRF; the DIRF codes of the payroll (not the 13th) give RTPA 300 and RTPO 80.
        assertEquals(List.of("ANA FOLHA", 3000.0, 80.0, 80.0, 300.0, 80.0),
            List.of(i.get("NOME_COLABORADOR"), i.get("BC_IRRF"), i.get("INSS"), i.get("IRRF"), i.get("VALOR_TOTAL_RTPA"), i.get("VALOR_TOTAL_RTPO")));
    }

    /**
     * Of person 972102's three routine rows, the one done on 2025-09-10 falls outside March by
     * completion date, and the admission row is dropped by its classification; the key
     * filtarRotina is used as spelled.
     */
    @Test
    void periodicRoutinesOfTheMonth() throws Exception {
        // Filter 1 is the completion date: done in March (not the one only due in March); the
        // admission exam (classification 3) is left out.
        assertEquals(List.of("ANA FOLHA|audiometria|OK"), RelatorioTeste.executar("rh/relatorios/listagemrotinasperiodicas/LISTAGEM_ROTINAS_PERIODICAS.jasper",
            () -> run(ServiceListagensRH.IMPRIMIR_ROTINAS_PERIODICAS, "dataInicio", RhTestData.data("2026-03-01"), "dataFinal", RhTestData.data("2026-03-31"), "filtro", 1,
                "ordenacao", "item.dataVencimento", "parametros", new HashMap(), "quebrarRotina", (short) 0, "filtarRotina", (short) 0, "idRotina", 0L,
                "filtrarColaborador", (short) 1, "idPessoaColaborador", 972102L), "NOME", "ROTINA", "OBSERVACAO"));
    }
}
