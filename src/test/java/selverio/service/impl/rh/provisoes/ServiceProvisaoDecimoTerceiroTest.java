/*
 * Checks ServiceProvisaoDecimoTerceiro's calculation, listing, lookup and posting jobs for company
 * 984501 in June. SETUP links the company to a new group and gives employee 984501 collaborator
 * type 0, category 01 and salary 3000. It also books an overtime event whose type has
 * media_13_salario set, with 600 on movement 984501 and 450 on movement 984502. pedido() builds
 * the calculation request. PROVISAO, contabil(), saldoAnterior and centroResultado add a stored
 * provision, payroll accounts and May balances only where a test asks for them. CLEANUP clears
 * links before deleting the rows they point at.
 */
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
 * averages spread over the avos, the provision and its employer charges, and its posting net of
 * the balances already held.
 */
public class ServiceProvisaoDecimoTerceiroTest {

    /**
     * Both employees get category 984501 and a salary, but only 984501 is given collaborator type
     * 0. The two items share one employee event of employee 984501, so both reach that employee
     * through movements 984501 and 984502.
     */
    static final String[] SETUP = {
        "insert into grupo_empresa (id_grupo_empresa, data_atualizacao, descricao) values (984501, current_timestamp, 'GRUPO FOLHA')",
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, data_atualizacao, data_cadastro, id_grupo_empresa) values (984501, 0, 1, current_timestamp, current_date, 984501)",
        "update empresa set id_empresa_dados = 984501, id_grupo_empresa = 984501 where id_emp = 984501",
        "insert into categoria_sefip (id_categoria_sefip, codigo, descricao) values (984501, '01', 'EMPREGADO')",
        "update tipo_salario set codigo = '1' where id_tipo_salario = 984501",
        "update colaborador set id_tipo_colaborador = 0, id_categoria_sefip = 984501, valor_salario = 3000 where id_colaborador = 984501",
        "update colaborador set id_categoria_sefip = 984501, valor_salario = 9000 where id_colaborador = 984502",
        "insert into evento (id_evento, codigo, data_atualizacao, data_cadastro, descricao, tipo_evento, referencia_padrao) values (984501, 984501, current_timestamp, current_date, 'HORA EXTRA', 0, 0)",
        "insert into tipo_calculo_evento (id_tipo_calculo_evento, ativo, media_13_salario, id_evento) values (984501, 1, 2, 984501)",
        "insert into evento_colaborador (id_evento_colaborador, referencia, valor, id_colaborador, id_tipo_calculo_evento) values (984501, 0, 0, 984501, 984501)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (984501, 0, 600, 984501, 984501)",
        "insert into item_movimento_folha (id_item_movimento_folha, informar_valor, valor, id_movimento_folha, id_evento_colaborador) values (984502, 0, 450, 984502, 984501)"
    };

    /**
     * A stored June provision with ANA's item, and the March payroll posted to accounting.
     */
    static final String[] PROVISAO = {
        "provisao_dec|id_provisao_ferias=984501,id_empresa=984501,periodo='2026-06-30',data_atualizacao=current_timestamp",
        "item_provisao_dec|id_item_provisao_ferias=984501,id_provisao=984501,id_colaborador=984501,avos=6,vlr_dec=1550,valor_mensal=353.4,"
            + "vlr_inss_empresa=310,vlr_inss_terceiros=89.9,vlr_fgts=124,rat=46.5",
        "provisao_ferias|id_provisao_ferias=984501,id_empresa=984501,periodo='2026-06-30',data_atualizacao=current_timestamp",
        "item_provisao_ferias|id_item_provisao_ferias=984501,id_provisao=984501,id_colaborador=984501,avos=6,vlr_ferias=1550,vlr_ferias_13=516.67,"
            + "vlr_inss_empresa=413.33,vlr_inss_terceiros=119.87,vlr_fgts=165.33,rat=62",
        "integracao_movimento_folha|id_integrao_mov_folha=984501,id_empresa=984501,id_abertura_periodo=984501,data_atualizacao=current_timestamp"
    };

    /**
     * The payroll accounting parametrisation of cost centre 984501 for sheet type 0: each value
     * debits 984601 and credits its own account, in this order from 984611 (13th: provision, INSS,
     * third parties, FGTS, RAT; vacation: provision, third, INSS, third parties, FGTS, RAT).
     */
    static final String[] COLUNAS = {"prov_dec,cred_prov_dec,historico_prov_dec_salario", "inss_prov_dec,cred_inss_prov_dec,historico_inss_prov_dec",
        "terc_prov_dec,cred_terc_prov_dec,historico_terc_prov_dec", "fgts_prov_dec,cred_fgts_prov_dec,historico_fgts_prov_dec", "rat_prov_dec,cred_rat_prov_dec,historico_rat_prov_dec",
        "ferias_prov,cred_ferias_prov,historico_prov_ferias", "ter_prov_ferias,cred_um_terc_prov_ferias,hist_um_terc_prov_ferias", "inss_prov_ferias,cred_inss_prov_ferias,historico_inss_prov_inss",
        "terc_prov_ferias,cred_terc_prov_ferias,historico_terc_prov_ferias", "fgts_prov_ferias,cre_fgts_prov_ferias,historico_fgts_prov_ferias",
        "rat_prov_ferias,cred_rat_prov_ferias,historico_rat_prov_ferias"};

    /**
     * Returns the accounting rows in insert order: history 984601, expense account 984601, one
     * account per COLUNAS entry, and then the parametrisation that points at them. This order
     * means every account exists before the row that references it.
     */
    static String[] contabil() {
        List<String> sql = new java.util.ArrayList<>(List.of("historico_padrao|id_historico_padrao=984601,descricao='PROVISAO 984'",
            "plano_conta|id_plano_conta=984601,codigo='9846010000',marca=1,descricao='DESPESA 984'"));
        String param = "plano_conta_imposto_folha|id_conta_imposto_folha=984601,id_empresa=984501";
        for (int i = 0; i < COLUNAS.length; i++) {
            String[] c = COLUNAS[i].split(",");
            // Account ids run from 984611 to 984621 for the eleven entries, with codes such as
            // 9846110000. CLEANUP's range of 984601 to 984621 covers them.
            sql.add("plano_conta|id_plano_conta=" + (984611 + i) + ",codigo='" + (984611 + i) + "0000',marca=1");
            // Appends the three foreign-key columns of one entry. For i = 0 it appends
            // id_cc_deb_prov_dec=984601, id_cc_cred_prov_dec=984611 and
            // id_historico_prov_dec_salario=984601.
            param += ",id_cc_deb_" + c[0] + "=984601,id_cc_" + c[1] + "=" + (984611 + i) + ",id_" + c[2] + "=984601";
        }
        // The two item rows come after the parametrisation they reference. They tie it to cost
        // centre 984501 and to sheet-type row 984501.
        sql.addAll(List.of(param, "item_param_imposto_folha_cc|id_item_conta_folha=984601,id_centro_custo=984501,id_plano_conta_imposto=984601",
            "item_param_imposto_folha_folha|id_item_imposto_folha=984601,id_plano_imposto_folha=984601,id_tipo_folha=984501"));
        return sql.toArray(new String[0]);
    }

    /**
     * The May batch of the company: credits of 1200 and 200 on the given accounts, against 984601.
     */
    static void saldoAnterior(long conta1200, long conta200) throws Exception {
        // Every entry debits expense account 984601, so the chosen credit accounts start the June
        // posting with balances of 1200 and 200.
        String lancamento = "lancamento|id_lote_contabil=984601,id_grupo_empresa=984501,id_empresa=984501,id_plano_conta_deb=984601,id_lancamento=";
        SpedSql.sql("lote_contabil|id_lote_contabil=984601,data_lote='2026-05-31',id_emp=984501,id_grupo_empresa=984501",
            lancamento + "984601,valor=1200,id_plano_conta_cred=" + conta1200, lancamento + "984602,valor=200,id_plano_conta_cred=" + conta200);
    }

    /**
     * The entries of the batch the provision was posted in, as "debit>credit=value".
     */
    static List lancamentos(String provisao, long id) throws Exception {
        // The provision table name is joined into the SQL and matched to the batch through
        // id_lote_contabil. Values are cast to numeric(15,2), so they print as 350.00. Ordering by
        // the whole string puts entries that debit 984601 ahead of a reversal such as
        // 984614>984601.
        return RhTestData.consultar("select cast(l.id_plano_conta_deb as varchar(10)) || '>' || cast(l.id_plano_conta_cred as varchar(10)) || '=' "
            + "|| cast(cast(l.valor as numeric(15,2)) as varchar(20)) from lancamento l join " + provisao + " p on p.id_lote_contabil = l.id_lote_contabil "
            + "where p.id_provisao_ferias = " + id + " order by 1");
    }

    /**
     * Runs dependants first: entries, management links and provisions go before batches and
     * accounts. Employee and company links are nulled before the category, company data and group
     * are deleted, and company data goes before the result centre it references. The last line
     * gives employee 984501 back its collaborator type.
     */
    static final String[] CLEANUP = {
        "delete from lancamento where id_empresa = 984501",
        "delete from provisao_dec_lanc_geren where id_provisao_dec = 984501",
        "delete from provisao_ferias_lanc_geren where id_provisao_ferias = 984501",
        "delete from lancamento_ctb_gerencial where id_empresa = 984501",
        "delete from afastamento_colaborador where id_afastamento_colaborador = 984551",
        "delete from movimento_sefip where id_movimento_sefip = 984551",
        "delete from integracao_movimento_folha where id_integrao_mov_folha = 984501",
        "delete from item_provisao_dec where id_item_provisao_ferias between 984501 and 984502",
        "delete from provisao_dec where id_provisao_ferias between 984501 and 984502",
        "delete from item_provisao_ferias where id_item_provisao_ferias = 984501",
        "delete from provisao_ferias where id_provisao_ferias = 984501",
        "delete from lote_contabil where id_emp = 984501",
        "delete from item_param_imposto_folha_folha where id_item_imposto_folha = 984601",
        "delete from item_param_imposto_folha_cc where id_item_conta_folha = 984601",
        "delete from plano_conta_imposto_folha where id_conta_imposto_folha = 984601",
        "delete from plano_conta_gerencial where id_plano_conta_gerencial = 984601",
        "delete from plano_conta where id_plano_conta between 984601 and 984621",
        "delete from historico_padrao where id_historico_padrao = 984601",
        "delete from item_movimento_folha where id_item_movimento_folha in (984501, 984502)",
        "delete from evento_colaborador where id_evento_colaborador = 984501",
        "delete from tipo_calculo_evento where id_tipo_calculo_evento = 984501",
        "delete from evento where id_evento = 984501",
        "update colaborador set id_categoria_sefip = null where id_colaborador between 984501 and 984502",
        "delete from categoria_sefip where id_categoria_sefip = 984501",
        "update empresa set id_empresa_dados = null, id_grupo_empresa = null where id_emp = 984501",
        "delete from opcoes_contabeis_emp where id_opcoes_contabeis_emp = 984601",
        "delete from empresa_dados where id_empresa_dados = 984501",
        "delete from centro_resultado_cont_fin where id_centro_resultado_cont_fin = 984601",
        "delete from grupo_empresa where id_grupo_empresa = 984501",
        "update colaborador set id_tipo_colaborador = 984501 where id_colaborador = 984501"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        RhTestData.store("9845", SETUP, CLEANUP);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove("9845", CLEANUP);
    }

    @Test
    void provisionOfTheEmployeesOfTheGroup() throws Exception {
        CoreRequestContext request = pedido();
        List<ItemProvisaoDec> itens = (List) new ServiceProvisaoDecimoTerceiro().execute(request, ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_DECIMO_TERCEIRO);
        // Employee 984502 is of another collaborator type.
        assertEquals(1, itens.size());
        ItemProvisaoDec item = itens.get(0);
        // Admitted in an earlier year: January to June are 6 avos.
        assertEquals(6.0, item.getAvos(), 0.001);
        // Only the payroll sheet's 600 is an average (the 450 of the 13th sheet is not): 3000 + 600 / 6.
        assertEquals(600.0, item.getVlrMedias(), 0.001);
        // The highest remuneration is the salary plus the averages spread over the avos. The 13th
        // is its share of the year: 3100 × 6 / 12 = 1550.
        assertEquals(3100.0, item.getMaiorRemuneracao(), 0.001);
        assertEquals(1550.0, item.getVlrDec(), 0.001);
        // The employer charges follow the rates in empresaRh(): INSS 20% of 1550 = 310, third
        // parties 5.8% = 89.9, and RAT 2% × FAP 1.5 = 46.5. The FGTS of 124 equals 8% of 1550.
        assertEquals(310.0, item.getVlrInssEmpresa(), 0.001);
        assertEquals(89.9, item.getVlrInssTerceiros(), 0.001);
        assertEquals(124.0, item.getVlrFgts(), 0.001);
        assertEquals(46.5, item.getVlrRat(), 0.001);
        // empresaRh() sets no special-retirement rate and no PIS rate, so both values stay at
        // zero.
        assertEquals(0.0, item.getVlrAposentadoria25Anos(), 0.001);
        assertEquals(0.0, item.getVlrPis(), 0.001);
        // (1550 + 124 + 310 + 89.9 + 46.5) / 6
        assertEquals(353.4, item.getValorMensal(), 0.001);
    }

    @Test
    void provisionOfACostCentre() throws Exception {
        CoreRequestContext request = pedido();
        request.setAttribute("centroCusto", RhTestData.carregar(CentroCusto.class, 984501L));
        // Filtering by cost centre 984501 still finds employee 984501 with the same 1550, so the
        // employee is in that centre.
        List<ItemProvisaoDec> itens = (List) new ServiceProvisaoDecimoTerceiro().execute(request, ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_13_POR_CENTRO_CUSTO);
        assertEquals(1, itens.size());
        assertEquals(1550.0, itens.get(0).getVlrDec(), 0.001);
    }

    @Test
    void admittedInTheYearWithSpecialRetirementReliefAndPis() throws Exception {
        // Both changes go straight to the database, so the request built next sees the new
        // admission date and category code.
        RhTestData.sql("update colaborador set data_admissao = '2026-03-17' where id_colaborador = 984501",
            "update categoria_sefip set codigo = '04' where id_categoria_sefip = 984501");
        CoreRequestContext request = pedido();
        request.setAttribute("percDesoneracao", 25.0);
        // pedido() put this EmpresaRh in the request, so the setters below change what the job
        // reads.
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        // possuiDesoneracao is set alongside percDesoneracao 25. Traced: 20% of 1050 is 210, and
        // less 25% it is 157.5.
        empresaRh.setPossuiDesoneracao((short) 1);
        empresaRh.setPercAposentadoriaEspecial25Anos(9.0);
        empresaRh.setAliquotaPis(1.0);
        // empresaRh() leaves the company data blank, so the legal-nature indicator has to be
        // created before its code can be set.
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
        // SpedSql.sql accepts a table|column=value row or plain SQL, as centroResultado shows.
        // Here it stores the leave movement and the leave itself.
        SpedSql.sql("movimento_sefip|id_movimento_sefip=984551,codigo='72',descricao='DOENCA 972'",
            "afastamento_colaborador|id_afastamento_colaborador=984551,id_colaborador=984501,id_mov_afastamento_sefip=984551,data_afastamento='2026-02-10',data_retorno='2026-04-20'");
        ItemProvisaoDec item = (ItemProvisaoDec) ((List) new ServiceProvisaoDecimoTerceiro().execute(pedido(), ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_DECIMO_TERCEIRO)).get(0);
        // February 10th to 28th (19 days), March and April 10th: 3 of the 6 avos; 3000 + 600 / 3.
        assertEquals(List.of(3.0, 3200.0, 800.0), List.of(item.getAvos(), item.getMaiorRemuneracao(), item.getVlrDec()));
        // A leave of five days, May 4th to 8th, takes no avo.
        RhTestData.sql("update afastamento_colaborador set data_afastamento = '2026-05-04', data_retorno = '2026-05-09' where id_afastamento_colaborador = 984551");
        item = (ItemProvisaoDec) ((List) new ServiceProvisaoDecimoTerceiro().execute(pedido(), ServiceProvisaoDecimoTerceiro.CALCULAR_PROVISAO_DECIMO_TERCEIRO)).get(0);
        assertEquals(6.0, item.getAvos(), 0.001);
    }

    @Test
    void storedProvisionListedFoundAndPosted() throws Exception {
        // Stores a June provision whose figures match those computed in
        // provisionOfTheEmployeesOfTheGroup, a vacation provision, and the integration row of
        // opening 984501.
        SpedSql.sql(PROVISAO);
        ProvisaoDec provisao = RhTestData.carregar(ProvisaoDec.class, 984501L);
        ServiceProvisaoDecimoTerceiro service = new ServiceProvisaoDecimoTerceiro();
        // The print job yields one map per item, keyed Colaborador, vlrDec and CENTRO_C.
        Map linha = (Map) ((List) RhTestData.run(service, ServiceProvisaoDecimoTerceiro.IMPRIMIR_PROVISAO_DEC, "provisao", provisao)).get(0);
        assertEquals(List.of("ANA FOLHA", 1550.0, "GERAL"), List.of(linha.get("Colaborador"), linha.get("vlrDec"), linha.get("CENTRO_C")));
        GrupoEmpresa grupo = RhTestData.carregar(GrupoEmpresa.class, 984501L);
        assertEquals(984501L, ((ProvisaoDec) RhTestData.run(service, ServiceProvisaoDecimoTerceiro.FIND_PROVISAO_POR_PERIODO_AND_GRUPO_EMPRESA, "periodo",
            RhTestData.data("2026-06-30"), "grupoEmpresa", grupo)).getIdentificador());
        // The group has no provision for May, so the lookup returns null.
        assertNull(RhTestData.run(service, ServiceProvisaoDecimoTerceiro.FIND_PROVISAO_POR_PERIODO_AND_GRUPO_EMPRESA, "periodo", RhTestData.data("2026-05-31"), "grupoEmpresa", grupo));
        // The March payroll is posted; no payroll starts on 2031-02-01.
        assertEquals(1, RhTestData.run(service, ServiceProvisaoDecimoTerceiro.VERIFICAR_FOLHA_PAGAMENTO_CONTABILIZADA, "periodo", RhTestData.data("2026-03-01")));
        assertEquals(0, RhTestData.run(service, ServiceProvisaoDecimoTerceiro.VERIFICAR_FOLHA_PAGAMENTO_CONTABILIZADA, "periodo", RhTestData.data("2031-02-01")));
        // Posting needs the payroll accounts of the cost centre of the provision's employees.
        ExceptionService e = assertThrows(ExceptionService.class,
            () -> RhTestData.run(service, ServiceProvisaoDecimoTerceiro.SALVAR_AND_CONTABILIZAR_PROVISAO_DEC, "provisaoDec", provisao, "empresaRh", empresaRh()));
        assertTrue(e.getMessage().startsWith("NÃO EXISTE PARAMETRIZAÇÃO") && e.getMessage().contains("GERAL"), e.getMessage());
        // With the accounts, each value less what its credit account already holds: 1550 - 1200;
        // FGTS 124 against 200 is reversed by the difference, 76.
        SpedSql.sql(contabil());
        // Credits 1200 to 984611, the 13th provision account, and 200 to 984614, its FGTS account.
        saldoAnterior(984611, 984614);
        // Reloads the provision instead of reusing the object from the failed attempt.
        RhTestData.run(service, ServiceProvisaoDecimoTerceiro.SALVAR_AND_CONTABILIZAR_PROVISAO_DEC, "provisaoDec", RhTestData.carregar(ProvisaoDec.class, 984501L),
            "empresaRh", empresaRh());
        // INSS 310, third parties 89.9 and RAT 46.5 find no May balance and post whole. The FGTS
        // shortfall is the only entry with its accounts swapped.
        assertEquals(List.of("984601>984611=350.00", "984601>984612=310.00", "984601>984613=89.90", "984601>984615=46.50", "984614>984601=76.00"), lancamentos("provisao_dec", 984501));
        // July's 1808.33 nets against May's 1200 and June's 350 posted above.
        SpedSql.sql("provisao_dec|id_provisao_ferias=984502,id_empresa=984501,periodo='2026-07-31',data_atualizacao=current_timestamp",
            "item_provisao_dec|id_item_provisao_ferias=984502,id_provisao=984502,id_colaborador=984501,vlr_dec=1808.33");
        RhTestData.run(service, ServiceProvisaoDecimoTerceiro.SALVAR_AND_CONTABILIZAR_PROVISAO_DEC, "provisaoDec", RhTestData.carregar(ProvisaoDec.class, 984502L),
            "empresaRh", empresaRh());
        // 1200 + 350 = 1550 already sits on 984611, so 1808.33 − 1550 = 258.33. The July item sets
        // only vlr_dec, and no other account gets an entry.
        assertEquals(List.of("984601>984611=258.33"), lancamentos("provisao_dec", 984502));
        // Posting July again, now 1900, replaces its entries: 1900 - 1550.
        SpedSql.sql("update item_provisao_dec set vlr_dec = 1900 where id_item_provisao_ferias = 984502");
        // Reloads after the update so the job gets the item at 1900.
        RhTestData.run(service, ServiceProvisaoDecimoTerceiro.SALVAR_AND_CONTABILIZAR_PROVISAO_DEC, "provisaoDec", RhTestData.carregar(ProvisaoDec.class, 984502L),
            "empresaRh", empresaRh());
        // The 258.33 entry is gone from July's batch, not kept beside the new one.
        assertEquals(List.of("984601>984611=350.00"), lancamentos("provisao_dec", 984502));
    }

    @Test
    void postedByResultCentre() throws Exception {
        SpedSql.sql(PROVISAO);
        // 1200 sits on 984611 and 200 on 984614, but only the 1200 entry is tagged with result
        // centre 984601.
        centroResultado(984611, 984614);
        EmpresaRh empresaRh = empresaRh();
        // Switches on posting by result centre and management entries for this run only, on a
        // fresh EmpresaRh.
        empresaRh.setContabilizarProvisaoCC((short) 1);
        empresaRh.setGerarLancamentosGerenciais((short) 1);
        RhTestData.run(new ServiceProvisaoDecimoTerceiro(), ServiceProvisaoDecimoTerceiro.SALVAR_AND_CONTABILIZAR_PROVISAO_DEC, "provisaoDec",
            RhTestData.carregar(ProvisaoDec.class, 984501L), "empresaRh", empresaRh);
        // Only the balance of the centre counts: May's FGTS credit, without one, does not.
        assertEquals(List.of("984601>984611=350.00", "984601>984612=310.00", "984601>984613=89.90", "984601>984614=124.00", "984601>984615=46.50"), lancamentos("provisao_dec", 984501));
        // The management entries: a debit of each whole value of the item, in the cost centre.
        assertEquals(List.of("0|984501|1550.00", "0|984501|310.00", "0|984501|124.00", "0|984501|89.90", "0|984501|46.50"), gerenciais("provisao_dec"));
    }

    /**
     * The accounts, May's balances, result centre 984601 of the company (its data and accounting
     * options), on May's 1200 alone, and management account 984601 of every value.
     */
    static void centroResultado(long conta1200, long conta200) throws Exception {
        // Runs contabil() and saldoAnterior first so the later update of May's entry 984601 finds
        // that row. The company data gets the result centre as well as the accounting options. The
        // last update points every management-account column of the parametrisation, 13th and
        // vacation alike, at 984601.
        SpedSql.sql(contabil());
        saldoAnterior(conta1200, conta200);
        SpedSql.sql("centro_resultado_cont_fin|id_centro_resultado_cont_fin=984601,id_empresa=984501",
            "opcoes_contabeis_emp|id_opcoes_contabeis_emp=984601,id_empresa=984501,id_centro_resultado_cont_fin=984601",
            "update empresa_dados set id_centro_resultado_cont_fin = 984601 where id_empresa_dados = 984501",
            "update lancamento set id_centro_resultado_cont_fin = 984601 where id_lancamento = 984601",
            "plano_conta_gerencial|id_plano_conta_gerencial=984601,codigo='984601',descricao='PROVISAO 984'",
            "update plano_conta_imposto_folha set id_cg_dec_provisao = 984601, id_cg_inss_dec_prov = 984601, id_cg_terc_dec_prov = 984601, id_cg_fgts_dec_prov = 984601, "
                + "id_cg_rat_dec_prov = 984601, id_plano_cg_ferias_prov = 984601, id_plano_cg_inss_prov_ferias = 984601, id_plano_cg_terc_prov_ferias = 984601, "
                + "id_plano_cg_fgts_prov_ferias = 984601, id_plano_cg_rat_prov_ferias = 984601 where id_conta_imposto_folha = 984601");
    }

    /**
     * The management entries of the provision 984501, as "debit/credit|cost centre|value".
     */
    static List gerenciais(String provisao) throws Exception {
        // Joins through the provision's link table, named by appending _lanc_geren, and filters on
        // id_ plus the table name. Sorting by value descending puts 1550.00 first.
        return RhTestData.consultar("select cast(g.deb_cred as varchar(2)) || '|' || cast(g.id_centro_custo as varchar(10)) || '|' || cast(cast(g.valor as numeric(15,2)) "
            + "as varchar(20)) from lancamento_ctb_gerencial g join " + provisao + "_lanc_geren j on j.id_lancamento_gerencial = g.id_lancamento_ctb_gerencial "
            + "where j.id_" + provisao + " = 984501 order by g.valor desc");
    }

    /**
     * Builds a request for June of group 984501 with relief 0.0, company 984501 and the filter
     * CONSIDERAR_EMPRESA_COLABORADOR. A new EmpresaRh on each call keeps one test's setter changes
     * from reaching another.
     */
    static CoreRequestContext pedido() throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicial", RhTestData.data("2026-06-01"));
        request.setAttribute("dataFinal", RhTestData.data("2026-06-30"));
        request.setAttribute("grupoEmpresa", RhTestData.carregar(GrupoEmpresa.class, 984501L));
        request.setAttribute("empresaRh", empresaRh());
        request.setAttribute("percDesoneracao", 0.0);
        request.setAttribute("empresaFiltrada", RhTestData.carregar(Empresa.class, 984501L));
        request.setAttribute("filtroColaborador", EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_COLABORADOR);
        return request;
    }

    /**
     * Builds an in-memory company setting with only the company's identifier and a blank
     * EmpresaDados. Its rates of 20, 5.8 and 2 with FAP 1.5 give the 310, 89.9 and 46.5 charges on
     * a 1550 provision.
     */
    static EmpresaRh empresaRh() {
        Empresa empresa = new Empresa();
        empresa.setIdentificador(984501L);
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
