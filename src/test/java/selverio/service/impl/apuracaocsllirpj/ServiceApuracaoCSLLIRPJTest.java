/*
 * Seeds one company, its chart of accounts, February postings, a DRE line, an ECF parametrisation
 * and one sale once for the whole class. It then drives the CSLL and IRPJ calculations with
 * requests built by trimestre, plus extra attributes that choose the regime. Fixture rows are
 * written as table|column=value strings mixed with plain statements, and all go through the shared
 * sql helper; conta, lancamento and registro build the repeated rows. Fixture ids fall in 980000
 * to 980999, so REMOVE clears them by range before storing and after the last test. Tests that add
 * previous-period rows delete them in a finally block, because every test shares the fixture.
 */
package selverio.service.impl.apuracaocsllirpj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.model.vo.ApuracaoCSLLPresumido;
import selverio.model.vo.ApuracaoCSLLReal;
import selverio.model.vo.ApuracaoIRPJPresumido;
import selverio.model.vo.ApuracaoIRPJReal;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ParametrizacaoEcf;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * CSLL and IRPJ under Lucro Real (ServiceApuracaoCSLLIRPJ) from the first quarter of 2025 stored
 * on Firebird: a company whose CNAE has rates of 9% (CSLL) and 15% (IRPJ) and presumption
 * percentages of 12% and 8%, a DRE whose result line is the revenue account's credits (500,000),
 * and an ECF parametrisation whose lines point at accounts moved on 10 February: a non-deductible
 * expense debited 5,000 (type A), a reduction credited 2,000 (type E), other debits of 1,000 and
 * a PAT expense of 5,000 (item 8), a result account that the quarter's closing zeroes.
 */
public class ServiceApuracaoCSLLIRPJTest {

    /**
     * Order matters: each row refers only to ids inserted above it, and the plano_conta update
     * needs nature 980004 to exist first. The DRE expression names the revenue account by the code
     * conta builds for id 980005, 9800000005. Each registro entry holds two rows in one string,
     * which store splits before inserting. The sale row carries 1,000,000 with IPI 50,000 and ICMS
     * ST 10,000, which the presumed and estimate tests net to 940,000.
     */
    static final String[] STORE = {
        "cnae|id_cnae=980001,codigo='9800001',descricao='CNAE CSLL IRPJ',aliquota_csll=9,aliquota_irpj=15,perc_presuncao_csll=12,perc_presuncao_irpj=8",
        "grupo_empresa|id_grupo_empresa=980001,descricao='GRUPO CSLL IRPJ',data_atualizacao=current_timestamp",
        "complemento|id_complemento=980001,cnpj='98000000000191'",
        "endereco|id_endereco=980001,bairro='CENTRO',cep='98000-000',numero='1'",
        "pessoa|id_pessoa=980001,ativo=1,nome='EMPRESA CSLL IRPJ',id_complemento=980001,id_endereco=980001",
        "empresa_dados|id_empresa_dados=980001,ativo=1,matriz=1,id_grupo_empresa=980001,id_cnae=980001",
        "empresa|id_emp=980001,id_pessoa=980001,id_empresa_dados=980001,id_grupo_empresa=980001",
        "natureza_operacao_pc|id_natureza_operacao_pc=980001,codigo='01',descricao='ATIVO CSLL'",
        conta(980001, "DESPESA INDEDUTIVEL"), conta(980002, "REDUCAO"), conta(980003, "OUTROS DEBITOS"), conta(980004, "PAT"),
        conta(980005, "RECEITA"), conta(980009, "CONTRAPARTIDA"),
        "lote_contabil|id_lote_contabil=980001,data_lote='2025-02-10',numero_lote=1,indicador=0,id_grupo_empresa=980001,id_emp=980001",
        lancamento(980001, 980001, 980009, 5000), lancamento(980002, 980009, 980002, 2000), lancamento(980003, 980003, 980009, 1000),
        lancamento(980004, 980004, 980009, 5000), lancamento(980005, 980009, 980005, 500000),
        // The PAT account is a result account (nature 04), zeroed by the quarter's closing batch of 31 March.
        "natureza_operacao_pc|id_natureza_operacao_pc=980004,codigo='04',descricao='RESULTADO CSLL'",
        "update plano_conta set id_natureza_operacao = 980004 where id_plano_conta = 980004",
        "lote_contabil|id_lote_contabil=980002,data_lote='2025-03-31',numero_lote=2,indicador=1,id_grupo_empresa=980001,id_emp=980001",
        "lancamento|id_lancamento=980006,valor=5000,id_plano_conta_deb=980009,id_plano_conta_cred=980004,id_lote_contabil=980002,"
        + "id_grupo_empresa=980001,id_empresa=980001,historico='ENCERRAMENTO',data_lancamento='2025-03-31'",
        "encerramento_contabil|id_encerramento_contabil=980001,data_inicial='2025-01-01',data_final='2025-03-31',id_empresa=980001,id_grupo_empresa=980001",
        "indice_economico|id_indice_economico=980001,descricao='DRE CSLL IRPJ'",
        "linhas_indice_economico|id_linha_ind_eco=980001,id_indice_economico=980001,descricao='RESULTADO',indice=1,sinal=0,informa_valor=0,"
        + "expressao='@creditos.pc_9800000005@'",
        "secf_tabela_dinamica|id_secf_tabela_dinamica=980001,codigo='98A',descricao='ADICAO',tipo_lancamento='A'",
        "secf_tabela_dinamica|id_secf_tabela_dinamica=980002,codigo='98E',descricao='EXCLUSAO',tipo_lancamento='E'",
        "secf_tabela_dinamica|id_secf_tabela_dinamica=980003,codigo='98D',descricao='OUTRAS DEDUCOES'",
        "secf_tabela_dinamica|id_secf_tabela_dinamica=980004,codigo='8',descricao='PAT'",
        // Balance types: 1 total debits, 2 total credits, 3 (any other) the current balance.
        registro(980001, 980001, 1), registro(980002, 980002, 2), registro(980003, 980003, 3), registro(980004, 980004, 3),
        "parametrizacao_ecf|id_parametrizacao_ecf=980001,ano_calendario=2025,linha_resultado_ind_economico=1,id_dre_ecf=980001,id_empresa=980001",
        "param_ecf_lanc_reg_m300|id_parametrizacao_ecf=980001,id_lancamentos_registros_ecf=980001",
        "param_ecf_lanc_reg_m300|id_parametrizacao_ecf=980001,id_lancamentos_registros_ecf=980002",
        "param_ecf_lanc_reg_m350|id_parametrizacao_ecf=980001,id_lancamentos_registros_ecf=980001",
        "param_ecf_lanc_reg_m350|id_parametrizacao_ecf=980001,id_lancamentos_registros_ecf=980002",
        "param_ecf_lanc_reg_n630|id_parametrizacao_ecf=980001,id_lancamentos_registros_ecf=980003",
        "param_ecf_lanc_reg_n630|id_parametrizacao_ecf=980001,id_lancamentos_registros_ecf=980004",
        "param_ecf_lanc_reg_n670|id_parametrizacao_ecf=980001,id_lancamentos_registros_ecf=980003",
        // A sale of 1,000,000 on 10 February (IPI 50,000, ICMS ST 10,000) under a fiscal model of the CNAE.
        "cfop|id_cfop=980001,codigo='5.102',descricao='VENDA CSLL',cfop_devolucao_venda=0",
        "natureza_operacao|id_natureza_operacao=980001,descricao='VENDA CSLL',entrada_saida=1,id_empresa=980001",
        "modelo_fiscal|id_modelo_fiscal=980001,descricao='MODELO CSLL',cfop='102',ativo=1,id_empresa=980001,id_cnae=980001",
        "nota_propria|id_nota_propria=980001,data_emissao='2025-02-10',data_entrada_saida='2025-02-10',numero_nota=980001,serie='1',"
        + "id_empresa=980001,id_natureza_operacao=980001,id_situacao_documento=0",
        "item_nota_propria|id_item_nota_propria=980001,id_nota_fiscal_propria=980001,id_modelo_fiscal=980001,numero_item=1",
        "item_nota_livro_fiscal|id_item_nota_lf=980001,id_item_nota_fiscal_propria=980001,id_cfop=980001,vr_total=1000000,"
        + "vr_ipi_industria=50000,vr_ipi_comercio=0,vr_icms_st=10000"
    };

    /**
     * Each delete clears the 980000 to 980999 range of one table, deleting tables that refer to
     * others first. Because REMOVE also runs before storing, rows left by an interrupted run
     * cannot collide with the fixed ids. The previous-period rows numbered 572001 and 572002 lie
     * outside these ranges, so their own tests delete them.
     */
    static final String[] REMOVE = {
        "delete from item_nota_livro_fiscal where id_item_nota_lf between 980000 and 980999",
        "delete from item_nota_propria where id_item_nota_propria between 980000 and 980999",
        "delete from nota_propria where id_nota_propria between 980000 and 980999",
        "delete from modelo_fiscal where id_modelo_fiscal between 980000 and 980999",
        "delete from natureza_operacao where id_natureza_operacao between 980000 and 980999",
        "delete from cfop where id_cfop between 980000 and 980999",
        "delete from param_ecf_lanc_reg_m300 where id_parametrizacao_ecf between 980000 and 980999",
        "delete from param_ecf_lanc_reg_m350 where id_parametrizacao_ecf between 980000 and 980999",
        "delete from param_ecf_lanc_reg_n630 where id_parametrizacao_ecf between 980000 and 980999",
        "delete from param_ecf_lanc_reg_n670 where id_parametrizacao_ecf between 980000 and 980999",
        "delete from parametrizacao_ecf where id_parametrizacao_ecf between 980000 and 980999",
        "delete from lanca_regis_ecf_plano_conta where id_lanca_regis_ecf_plano_conta between 980000 and 980999",
        "delete from lancamentos_registros_ecf where id_lancamentos_registros_ecf between 980000 and 980999",
        "delete from secf_tabela_dinamica where id_secf_tabela_dinamica between 980000 and 980999",
        "delete from linhas_indice_economico where id_linha_ind_eco between 980000 and 980999",
        "delete from indice_economico where id_indice_economico between 980000 and 980999",
        "delete from encerramento_contabil where id_encerramento_contabil between 980000 and 980999",
        "delete from lancamento where id_lancamento between 980000 and 980999",
        "delete from lote_contabil where id_lote_contabil between 980000 and 980999",
        "delete from plano_conta where id_plano_conta between 980000 and 980999",
        "delete from natureza_operacao_pc where id_natureza_operacao_pc between 980000 and 980999",
        "delete from empresa where id_emp between 980000 and 980999",
        "delete from empresa_dados where id_empresa_dados between 980000 and 980999",
        "delete from pessoa where id_pessoa between 980000 and 980999",
        "delete from endereco where id_endereco between 980000 and 980999",
        "delete from complemento where id_complemento between 980000 and 980999",
        "delete from grupo_empresa where id_grupo_empresa between 980000 and 980999",
        "delete from cnae where id_cnae between 980000 and 980999"
    };

    /**
     * Builds an account whose code is 98000000 followed by the id's offset from 980000, padded to
     * two digits: 980005 gives 9800000005 and reduced code 5. Offsets of 10 to 99 get no pad.
     * Every account starts under nature 980001.
     */
    static String conta(long id, String descricao) {
        return "plano_conta|id_plano_conta=" + id + ",codigo='98000000" + (id - 980000 < 10 ? "0" : "") + (id - 980000) + "',marca=1,"
                + "id_natureza_operacao=980001,descricao='" + descricao + "',data_cadastro='2024-01-01',reduzida='" + (id - 980000) + "'";
    }

    /**
     * Builds a posting of valor from the debit account to the credit account in batch 980001 on 10
     * February 2025, so all five fixture postings fall inside the first quarter.
     */
    static String lancamento(long id, long debito, long credito, int valor) {
        return "lancamento|id_lancamento=" + id + ",valor=" + valor + ",id_plano_conta_deb=" + debito + ",id_plano_conta_cred=" + credito
                + ",id_lote_contabil=980001,id_grupo_empresa=980001,id_empresa=980001,historico='CSLL IRPJ',data_lancamento='2025-02-10'";
    }

    /**
     * Builds two rows in one string joined by a newline: an ECF register whose dynamic-table item
     * has the same id, and its link to one account with a balance type. For example,
     * registro(980002, 980002, 2) ties item 98E to the total credits of the reduction account,
     * 2,000.
     */
    static String registro(long id, long conta, int tipoSaldo) {
        return "lancamentos_registros_ecf|id_lancamentos_registros_ecf=" + id + ",id_item_tabela_dinamica=" + id + "\n"
                + "lanca_regis_ecf_plano_conta|id_lanca_regis_ecf_plano_conta=" + id + ",id_lancamentos_registros_ecf=" + id
                + ",id_plano_conta=" + conta + ",tipo_saldo=" + tipoSaldo;
    }

    @BeforeAll
    static void store() throws Exception {
        // Boots the application before any DAO or service call, and clears leftovers of an earlier
        // run before inserting.
        MentorStart.boot();
        sql(REMOVE);
        List<String> rows = new ArrayList<>();
        for (String s : STORE) {
            // Splitting at newlines turns each registro string into two separate rows. Every other
            // entry holds a single row and passes through unchanged.
            rows.addAll(List.of(s.split("\n")));
        }
        sql(rows.toArray(new String[0]));
    }

    @AfterAll
    static void remove() throws Exception {
        sql(REMOVE);
    }

    /**
     * Builds the base request for the first quarter of 2025 for company 980001. It stores
     * parametrizacaoEcf as a single record; the CALCULAR_APURACAO_CSLL_IRPJ tests replace it with
     * a list.
     */
    static CoreRequestContext trimestre() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", java.sql.Date.valueOf("2025-01-01"));
        r.setAttribute("dataFinal", java.sql.Date.valueOf("2025-03-31"));
        r.setAttribute("empresa", find(Empresa.class, 980001L));
        r.setAttribute("parametrizacaoEcf", find(ParametrizacaoEcf.class, 980001L));
        return r;
    }

    /**
     * CSLL: DRE result 500,000 + additions 5,000 - reductions 2,000 = base 503,000; 9% = 45,270;
     * less other debits 1,000 (nothing withheld) = 44,270 to pay.
     */
    @Test
    void calcularApuracaoCSLLReal() throws Exception {
        // Checks the first record of the returned list. The 5,000 non-deductible expense is
        // account 980001's total debits. The 2,000 reduction is account 980002's total credits.
        // The 1,000 of other debits is account 980003's current balance.
        ApuracaoCSLLReal a = ((List<ApuracaoCSLLReal>) new ServiceApuracaoCSLLIRPJ().execute(trimestre(), ServiceApuracaoCSLLIRPJ.CALCULAR_APURACAO_CSLL_REAL)).get(0);
        assertEquals(500000.0, a.getValorBruto(), 0.001);
        assertEquals(5000.0, a.getValorDespesaIndedutivel(), 0.001);
        assertEquals(2000.0, a.getValorReducao(), 0.001);
        assertEquals(503000.0, a.getBaseCalculoCSLL(), 0.001);
        assertEquals(45270.0, a.getValorCSLL(), 0.001);
        // Among the N registers, only N670 links register 980003 alone. N630 also holds the PAT
        // register 980004, which the IRPJ test reports apart.
        assertEquals(1000.0, a.getValorOutrosDebitos(), 0.001);
        assertEquals(44270.0, a.getValorCSLLRecolher(), 0.001);
    }

    /**
     * IRPJ: base 503,000 at 15% = 75,450; the 10% surcharge on the base above 60,000 = 44,300;
     * PAT 5,000 (its balance before the closing) capped at 4% of 75,450 = 3,018; other debits 1,000 (the PAT item apart):
     * 75,450 + 44,300 - 3,018 - 1,000 = 115,732 to pay.
     */
    @Test
    void calcularApuracaoIrpjReal() throws Exception {
        // Had the PAT account been read after the 31 March closing credit of 5,000, its balance
        // would be 5,000 - 5,000 = 0 and the 3,018 deduction could not appear.
        ApuracaoIRPJReal a = ((List<ApuracaoIRPJReal>) new ServiceApuracaoCSLLIRPJ().execute(trimestre(), ServiceApuracaoCSLLIRPJ.CALCULAR_APURACAO_IRPJ_REAL)).get(0);
        assertEquals(503000.0, a.getBaseCalculoIRPJ(), 0.001);
        assertEquals(75450.0, a.getValorIRPJ(), 0.001);
        assertEquals(44300.0, a.getValorAdicional(), 0.001);
        // The amount due is tax plus surcharge before deductions: 75,450 + 44,300 = 119,750.
        assertEquals(119750.0, a.getValorIRPJDevido(), 0.001);
        assertEquals(3018.0, a.getValorDeducaoPAT(), 0.001);
        assertEquals(1000.0, a.getValorOutrosDebitos(), 0.001);
        assertEquals(115732.0, a.getValorIRPJRecolher(), 0.001);
    }

    /**
     * Quarterly Lucro Real "real": one record per M300 account of the year's parametrisation, its
     * balance at the quarter's end taken with the company's CNAE presumption percentages: the
     * expense's 5,000 gives CSLL 600 x 9% = 54 and IRPJ 400 x 15% = 60; the reduction's -2,000
     * gives negative taxes that become credit balances of 21.60 and 24.00.
     */
    @Test
    void calcularApuracaoCSLLIRPJLucroRealTrimestral() throws Exception {
        // These attributes pick the quarterly Lucro Real case, with IPI, ICMS ST and withheld tax
        // switched off. Here the parametrisation goes in as a one-element list, not the single
        // record trimestre put.
        CoreRequestContext r = trimestre();
        r.setAttribute("grupoEmpresa", find(GrupoEmpresa.class, 980001L));
        r.setAttribute("tipoApuracao", (short) 1);
        r.setAttribute("tipoRegime", (short) 0);
        r.setAttribute("tipoApuracaoReal", (short) 0);
        r.setAttribute("abaterIPI", (short) 0);
        r.setAttribute("abaterIcmsST", (short) 0);
        r.setAttribute("calcularValorRetidoFonte", (short) 0);
        r.setAttribute("parametrizacaoEcf", List.of(find(ParametrizacaoEcf.class, 980001L)));
        HashMap h = (HashMap) new ServiceApuracaoCSLLIRPJ().execute(r, ServiceApuracaoCSLLIRPJ.CALCULAR_APURACAO_CSLL_IRPJ);
        List<String> lidos = new ArrayList<>();
        // CSLL lines are collected before IRPJ lines, each in the order the service returns them.
        // List equality then checks order as well as values, and doubles print as 600.0, not 600.
        for (ApuracaoCSLLReal a : (List<ApuracaoCSLLReal>) h.get("apuracoesCSLLReal")) {
            lidos.add("CSLL " + a.getBaseCalculoCSLL() + " " + a.getValorCSLL() + " " + a.getValorSaldoCredor());
        }
        for (ApuracaoIRPJReal a : (List<ApuracaoIRPJReal>) h.get("apuracoesIRPJReal")) {
            // This line prints the amount to pay rather than the tax. With a base of 400, far
            // under 60,000, no surcharge is added, so both are 60. A negative base gives nothing
            // to pay and a credit balance instead: -160 x 15% = -24 becomes 24.0.
            lidos.add("IRPJ " + a.getBaseCalculoIRPJ() + " " + a.getValorIRPJRecolher() + " " + a.getValorSaldoCredor());
        }
        assertEquals(List.of("CSLL 600.0 54.0 0.0", "CSLL -240.0 0.0 21.6", "IRPJ 400.0 60.0 0.0", "IRPJ -160.0 0.0 24.0"), lidos);
    }

    /**
     * Lucro Real by estimate with credit balances of 1,000 (CSLL) and 500 (IRPJ) left by the CNAE's
     * previous quarter: they are deducted from the 10,152 and 12,800 due.
     */
    @Test
    void saldoCredorAnteriorAbateOValorDevido() throws Exception {
        // Adds a previous quarter, October to December 2024, for the same company and CNAE,
        // leaving Lucro Real credit balances of 1,000 for CSLL and 500 for IRPJ.
        sql("apuracao_csllirpj|id_apuracao_csllirpj=572001,data_inicial='2024-10-01',data_final='2024-12-31',id_empresa=980001",
                "apuracao_csllreal|id_apuracao_csllreal=572001,valor_saldo_credor=1000,id_apuracao_csll_irpj=572001,id_cnae=980001",
                "apuracao_irpjreal|id_apuracao_irpjreal=572001,valor_saldo_credor=500,id_apuracao_csll_irpj=572001,id_cnae=980001");
        // The finally block removes these rows even when an assertion fails. Their ids lie outside
        // REMOVE's ranges, so nothing else would clear them before the other tests read the shared
        // fixture.
        try {
            CoreRequestContext r = trimestre();
            r.setAttribute("grupoEmpresa", find(GrupoEmpresa.class, 980001L));
            r.setAttribute("tipoApuracao", (short) 1);
            r.setAttribute("tipoRegime", (short) 0);
            // tipoApuracaoReal 1 selects the estimate. With both abatement flags on and an empty
            // parametrisation list, it starts from the 940,000 of net sales.
            r.setAttribute("tipoApuracaoReal", (short) 1);
            r.setAttribute("abaterIPI", (short) 1);
            r.setAttribute("abaterIcmsST", (short) 1);
            r.setAttribute("calcularValorRetidoFonte", (short) 1);
            r.setAttribute("parametrizacaoEcf", List.of());
            HashMap h = (HashMap) new ServiceApuracaoCSLLIRPJ().execute(r, ServiceApuracaoCSLLIRPJ.CALCULAR_APURACAO_CSLL_IRPJ);
            // 10,152 - 1,000 = 9,152 is checked on the CSLL value. 12,800 - 500 = 12,300 is
            // checked on the IRPJ amount to pay.
            assertEquals(9152.0, ((List<ApuracaoCSLLReal>) h.get("apuracoesCSLLReal")).get(0).getValorCSLL(), 0.001);
            assertEquals(12300.0, ((List<ApuracaoIRPJReal>) h.get("apuracoesIRPJReal")).get(0).getValorIRPJRecolher(), 0.001);
        } finally {
            sql("delete from apuracao_irpjreal where id_apuracao_irpjreal = 572001", "delete from apuracao_csllreal where id_apuracao_csllreal = 572001",
                    "delete from apuracao_csllirpj where id_apuracao_csllirpj = 572001");
        }
    }

    /**
     * Credit balances left by another group's previous quarter under the same CNAE stay with that
     * group: the presumed and the estimated calculations carry over none of them.
     */
    @Test
    void saldoCredorDeOutroGrupoNaoAbate() throws Exception {
        // Adds a second group, 980002, with its own company under the same CNAE 980001. Its
        // previous quarter leaves balances of 1,000 and 500 under both presumed and real. These
        // ids lie inside REMOVE's ranges, but the finally block still deletes every one of them,
        // child rows first.
        sql("grupo_empresa|id_grupo_empresa=980002,descricao='OUTRO GRUPO CSLL IRPJ',data_atualizacao=current_timestamp",
                "empresa_dados|id_empresa_dados=980002,ativo=1,matriz=1,id_grupo_empresa=980002,id_cnae=980001",
                "complemento|id_complemento=980002,cnpj='98000000000272'",
                "endereco|id_endereco=980002,bairro='CENTRO',cep='98000-000',numero='2'",
                "pessoa|id_pessoa=980002,ativo=1,nome='OUTRA EMPRESA CSLL IRPJ',id_complemento=980002,id_endereco=980002",
                "empresa|id_emp=980002,id_pessoa=980002,id_empresa_dados=980002,id_grupo_empresa=980002",
                "apuracao_csllirpj|id_apuracao_csllirpj=572002,data_inicial='2024-10-01',data_final='2024-12-31',id_empresa=980002",
                "apuracao_csllpresumido|id_apuracao_csllpresumido=572002,valor_saldo_credor=1000,id_apuracao_csll_irpj=572002,id_cnae=980001",
                "apuracao_irpjpresumido|id_apuracao_irpjpresumido=572002,valor_saldo_credor=500,id_apuracao_csll_irpj=572002,id_cnae=980001",
                "apuracao_csllreal|id_apuracao_csllreal=572002,valor_saldo_credor=1000,id_apuracao_csll_irpj=572002,id_cnae=980001",
                "apuracao_irpjreal|id_apuracao_irpjreal=572002,valor_saldo_credor=500,id_apuracao_csll_irpj=572002,id_cnae=980001");
        try {
            CoreRequestContext r = trimestre();
            r.setAttribute("grupoEmpresa", find(GrupoEmpresa.class, 980001L));
            r.setAttribute("tipoApuracao", (short) 1);
            r.setAttribute("tipoRegime", (short) 1);
            r.setAttribute("abaterIPI", (short) 1);
            r.setAttribute("abaterIcmsST", (short) 1);
            r.setAttribute("calcularValorRetidoFonte", (short) 1);
            r.setAttribute("vigenciaExcedenteCSLL", java.sql.Date.valueOf("2024-12-31"));
            r.setAttribute("vigenciaExcedenteIRPJ", java.sql.Date.valueOf("2024-12-31"));
            r.setAttribute("parametrizacaoEcf", List.of());
            HashMap h = (HashMap) new ServiceApuracaoCSLLIRPJ().execute(r, ServiceApuracaoCSLLIRPJ.CALCULAR_APURACAO_CSLL_IRPJ);
            // Group 980001's presumed calculation carries no previous balance for either tax.
            assertEquals(0.0, ((List<ApuracaoCSLLPresumido>) h.get("apuracoesCSLLPresumido")).get(0).getValorSaldoCredorAnterior(), 0.001);
            assertEquals(0.0, ((List<ApuracaoIRPJPresumido>) h.get("apuracoesIRPJPresumido")).get(0).getValorSaldoCredorAnterior(), 0.001);

            // Reuses the same request, switched to Lucro Real by estimate; the vigencia attributes
            // stay set. The amounts equal those with no previous balance, 10,152 and 12,800,
            // instead of dropping by 1,000 and 500 as in the test above.
            r.setAttribute("tipoRegime", (short) 0);
            r.setAttribute("tipoApuracaoReal", (short) 1);
            h = (HashMap) new ServiceApuracaoCSLLIRPJ().execute(r, ServiceApuracaoCSLLIRPJ.CALCULAR_APURACAO_CSLL_IRPJ);
            assertEquals(10152.0, ((List<ApuracaoCSLLReal>) h.get("apuracoesCSLLReal")).get(0).getValorCSLL(), 0.001);
            assertEquals(12800.0, ((List<ApuracaoIRPJReal>) h.get("apuracoesIRPJReal")).get(0).getValorIRPJRecolher(), 0.001);
        } finally {
            sql("delete from apuracao_irpjreal where id_apuracao_irpjreal = 572002", "delete from apuracao_csllreal where id_apuracao_csllreal = 572002",
                    "delete from apuracao_irpjpresumido where id_apuracao_irpjpresumido = 572002",
                    "delete from apuracao_csllpresumido where id_apuracao_csllpresumido = 572002",
                    "delete from apuracao_csllirpj where id_apuracao_csllirpj = 572002", "delete from empresa where id_emp = 980002",
                    "delete from empresa_dados where id_empresa_dados = 980002", "delete from pessoa where id_pessoa = 980002",
                    "delete from endereco where id_endereco = 980002", "delete from complemento where id_complemento = 980002",
                    "delete from grupo_empresa where id_grupo_empresa = 980002");
        }
    }

    /**
     * The invoice branches on the quarter's sale, less IPI and ICMS ST = 940,000: CSLL base 12% =
     * 112,800, 9% = 10,152; IRPJ base 8% = 75,200, 15% = 11,280 plus 10% of the base above 60,000 =
     * 1,520. Lucro Presumido also splits the quarterly limit of 1,250,000 (left over 310,000); any
     * other regime (here Lucro Real by estimate) takes the same sales through the fallback.
     */
    @Test
    void calcularApuracaoCSLLIRPJPresumidoEOutrosRegimes() throws Exception {
        CoreRequestContext r = trimestre();
        r.setAttribute("grupoEmpresa", find(GrupoEmpresa.class, 980001L));
        r.setAttribute("tipoApuracao", (short) 1);
        // tipoRegime 1 selects Lucro Presumido. With both abatement flags on, the base starts from
        // the 940,000, and the rates and presumption percentages come from CNAE 980001 on the
        // company's data.
        r.setAttribute("tipoRegime", (short) 1);
        r.setAttribute("abaterIPI", (short) 1);
        r.setAttribute("abaterIcmsST", (short) 1);
        r.setAttribute("calcularValorRetidoFonte", (short) 1);
        r.setAttribute("vigenciaExcedenteCSLL", java.sql.Date.valueOf("2024-12-31"));
        r.setAttribute("vigenciaExcedenteIRPJ", java.sql.Date.valueOf("2024-12-31"));
        r.setAttribute("parametrizacaoEcf", List.of());
        HashMap h = (HashMap) new ServiceApuracaoCSLLIRPJ().execute(r, ServiceApuracaoCSLLIRPJ.CALCULAR_APURACAO_CSLL_IRPJ);
        ApuracaoCSLLPresumido c = ((List<ApuracaoCSLLPresumido>) h.get("apuracoesCSLLPresumido")).get(0);
        ApuracaoIRPJPresumido i = ((List<ApuracaoIRPJPresumido>) h.get("apuracoesIRPJPresumido")).get(0);
        // The values are joined into one string so that a mismatch shows all of them at once.
        // 1,250,000 - 940,000 = 310,000 is the room left in the quarterly limit.
        assertEquals("940000.0 112800.0 10152.0 310000.0", c.getValorTotal() + " " + c.getBaseCalculoCSLL() + " " + c.getValorCSLL() + " " + c.getValorSobraTrim());
        // The amount to pay is tax plus surcharge: 11,280 + 1,520 = 12,800, where (75,200 -
        // 60,000) x 10% = 1,520.
        assertEquals("75200.0 11280.0 1520.0 12800.0 310000.0", i.getBaseCalculoIRPJ() + " " + i.getValorIRPJ() + " " + i.getValorAdicional() + " "
                + i.getValorIRPJRecolher() + " " + i.getValorSobraTrim());

        // Switches the same request to Lucro Real by estimate, which must give the same bases and
        // taxes as the presumed run.
        r.setAttribute("tipoRegime", (short) 0);
        r.setAttribute("tipoApuracaoReal", (short) 1);
        h = (HashMap) new ServiceApuracaoCSLLIRPJ().execute(r, ServiceApuracaoCSLLIRPJ.CALCULAR_APURACAO_CSLL_IRPJ);
        ApuracaoCSLLReal cr = ((List<ApuracaoCSLLReal>) h.get("apuracoesCSLLReal")).get(0);
        ApuracaoIRPJReal ir = ((List<ApuracaoIRPJReal>) h.get("apuracoesIRPJReal")).get(0);
        // For CSLL only the base and the tax are compared. For IRPJ the base, the surcharge and
        // the amount to pay are compared.
        assertEquals("112800.0 10152.0", cr.getBaseCalculoCSLL() + " " + cr.getValorCSLL());
        assertEquals("75200.0 1520.0 12800.0", ir.getBaseCalculoIRPJ() + " " + ir.getValorAdicional() + " " + ir.getValorIRPJRecolher());
    }
}
