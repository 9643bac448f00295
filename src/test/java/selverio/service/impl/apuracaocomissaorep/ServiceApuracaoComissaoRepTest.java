/*
 * Exercises the commission apportionment service of representatives against a live database.
 * Before each test, store rebuilds a fixed representative, 991531, with its title, manual entries,
 * sales budget and a March apportionment. Each test puts its inputs as attributes of a
 * CoreRequestContext and passes an operation constant to execute, then checks the returned object
 * or the rows written. Leftovers are deleted before the fixture is inserted and again after each
 * test, so every test starts from the same rows whatever the order. The sales-budget listing and
 * the receipt report are read from the same fixture.
 */
package selverio.service.impl.apuracaocomissaorep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.ApuracaoComissaoRepresentante;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.cfop.RelatorioTeste;
import selverio.service.impl.listagemapuracaocomisrecibo.ServiceListagemApuracaoComisRecibo;
import selverio.service.impl.rotaclientepedido.ServiceRotaClientePedidoTest.ServiceSql;
import selverio.service.impl.verbavendarepitem.ServiceVerbaVendaRepItem;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Commission apportionments of a representative stored on the Firebird database, checked through
 * the service's execute: a new period is valid only when it overlaps none of his.
 */
public class ServiceApuracaoComissaoRepTest {

    /**
     * Column prefix for a stored apportionment. The SETUP row built from it is the March period
     * with every amount at zero, which the period check and the receipt report run against.
     */
    private static final String APURACAO = "insert into apuracao_comissao_rep (id_apuracao_comissao_rep, perc_faturamento, perc_pagamento, perc_vencimento, valor_credito, "
            + "valor_debito, valor_liquido, vr_comissao_faturamento, vr_comissao_pagamento, vr_comissao_vencimento, data_inicial, data_final, id_representante) values ";

    /**
     * Prefix for manual commission entries. In the rows built from it, deb_cred 1 adds and 0
     * subtracts, as the expected net of 56 shows (50 + 10 - 4). The entry dated 1 May lies outside
     * the April period, so its 99 is not in that net.
     */
    private static final String LANC = "insert into lanc_comissao_rep (id_lanc_comissao_rep, data_cadastro, data_atualizacao, data_lancamento, valor, deb_cred, id_empresa, id_representante) values ";

    /**
     * Rows are inserted in this order because each refers only to ids inserted above it: the
     * person needs its complement and address, the company needs the person, and the
     * representative needs the company and account 991531. The representative takes 100 of the
     * billing base and 0 of the other two. The title of 1000 carries 5 % on a base of 1000, and
     * the two budget items sum to 30 - 10.5 = 19.5. The last row is a manual entry of 3 tied to
     * the March apportionment, the one the receipt report lists.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991531, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991531, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, data_atualizacao, latitude, nome, id_complemento, id_endereco) values (991531, 1, current_date, current_timestamp, 0, 'REPRESENTANTE', 991531, 991531)",
        "insert into empresa (id_emp, id_pessoa) values (991531, 991531)",
        "insert into plano_conta (id_plano_conta, codigo, descricao) values (991531, '991531', 'COMISSOES A PAGAR')",
        "insert into plano_conta (id_plano_conta, codigo, descricao) values (991532, '991532', 'ADIANTAMENTO DE COMISSOES')",
        "insert into contas_pessoa (id_contas_pessoa) values (991531)",
        "update pessoa set id_contas_pessoa = 991531 where id_pessoa = 991531",
        "insert into representante (id_representante, data_atualizacao, data_cadastro, perc_comissao_cupom_fiscal, id_empresa, id_pessoa, comissao_faturamento, comissao_vencimento, comissao_pagamento, id_plano_conta) "
            + "values (991531, current_timestamp, current_date, 0, 991531, 991531, 100, 0, 0, 991531)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, provisao, valor, id_empresa) values (991531, current_timestamp, current_date, '2026-04-10', 1, 1, 1000, 991531)",
        "insert into titulo_representante (id_titulo_representante, perc_comissao_titulo, vr_bc_comis_titulo, id_titulo, id_representante) values (991531, 5, 1000, 991531, 991531)",
        LANC + "(991531, current_date, current_timestamp, '2026-04-05', 10, 1, 991531, 991531)",
        LANC + "(991532, current_date, current_timestamp, '2026-04-06', 4, 0, 991531, 991531)",
        LANC + "(991533, current_date, current_timestamp, '2026-05-01', 99, 1, 991531, 991531)",
        "insert into verba_venda_rep_item (id_verba_venda_rep_item, valor, id_representante) values (991531, 30, 991531)",
        "insert into verba_venda_rep_item (id_verba_venda_rep_item, valor, id_representante) values (991532, -10.5, 991531)",
        APURACAO + "(991531, 0, 0, 0, 0, 0, 0, 0, 0, 0, '2026-03-01', '2026-03-31', 991531)",
        "insert into lanc_comissao_rep (id_lanc_comissao_rep, valor, deb_cred, id_representante, id_apuracao_comissao_rep, observacao) values (991534, 3, 0, 991531, 991531, 'ADIANTAMENTO')"
    };

    /**
     * Deletes each table's rows before the rows they refer to, the reverse of SETUP.
     * ap_comiss_tit_fat gets no SETUP row, but it is cleared by the title representative id before
     * that row is deleted.
     */
    private static final String[] CLEANUP = {
        "delete from verba_venda_rep_item where id_representante = 991531",
        "delete from lanc_comissao_rep where id_representante = 991531",
        "delete from ap_comiss_tit_fat where id_titulo_representante = 991531",
        "delete from apuracao_comissao_rep where id_representante = 991531",
        "delete from titulo_representante where id_titulo_representante = 991531",
        "delete from titulo where id_titulo = 991531",
        "delete from representante where id_representante = 991531",
        "delete from empresa where id_emp = 991531",
        "delete from pessoa where id_pessoa = 991531",
        "delete from contas_pessoa where id_contas_pessoa = 991531",
        "delete from plano_conta where id_plano_conta in (991531, 991532)",
        "delete from endereco where id_endereco = 991531",
        "delete from complemento where id_complemento = 991531"
    };

    @BeforeAll
    static void boot() {
        // Starts the application once, before the first test reaches a DAO or a service.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first means rows left by a run that stopped before its AfterEach cannot clash
        // with SETUP's fixed ids.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // Removes the fixture together with whatever a test wrote for representative 991531, such
        // as the saved April apportionment and the perc_irrf change, which goes with the deleted
        // representative row.
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        // Hands every statement to the SQL helper of another test class.
        ServiceSql.run(statements);
    }

    private static Object run(CoreRequestContext r, String job) throws Exception {
        // Each operation runs on a new service instance and reads its inputs from the attributes
        // of r.
        return new ServiceApuracaoComissaoRep().execute(r, job);
    }

    /**
     * Asks whether the period from dataIn to dataFim is free for representative 991531. This
     * operation reads the keys rep, dataIn and dataFim, not the representante, dataInicial and
     * dataFinal the other operations use. Dates are written day/month/year.
     */
    private static Boolean periodoLivre(String dataIn, String dataFim) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("rep", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAORepresentante(), 991531L));
        r.setAttribute("dataIn", DateUtil.strToDate(dataIn));
        r.setAttribute("dataFim", DateUtil.strToDate(dataFim));
        return (Boolean) new ServiceApuracaoComissaoRep().execute(r, ServiceApuracaoComissaoRep.VALIDAR_DATA_APU_COMISSAO);
    }

    @Test
    void periodOverlappingAnApportionmentIsRefused() throws Exception {
        // The stored apportionment covers 1 to 31 March. A period from mid-March overlaps it, and
        // a period starting on 31 March is refused too, so the stored final day counts as taken. 1
        // April, the day after, is free.
        assertEquals(Boolean.FALSE, periodoLivre("15/03/2026", "15/04/2026"));
        assertEquals(Boolean.FALSE, periodoLivre("31/03/2026", "30/04/2026"));
        assertEquals(Boolean.TRUE, periodoLivre("01/04/2026", "30/04/2026"));
    }

    @Test
    void commissionComputedSavedCheckedAndDeleted() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("representante", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAORepresentante(), 991531L));
        r.setAttribute("dataInicial", DateUtil.strToDate("01/04/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("30/04/2026"));
        r.setAttribute("empresa", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEmpresa(), 991531L));
        // Every option in this list is switched off, so the result depends only on the title, the
        // manual entries and the period.
        for (String flag : new String[] {"filtrarEmpresa", "gerarTitulo", "titulosPercComissaoZero", "gerarTituloIrrf", "gerarTituloAntecipado", "gerarTituloIndenizatorio", "ignorarFiltrosNFCe"}) {
            r.setAttribute(flag, (short) 0);
        }
        // Both manual-entry switches are on, and the expected net of 56 includes the April entries
        // of 10 and -4.
        r.setAttribute("considerarMovManualEstornoPeriodo", (short) 1);
        r.setAttribute("considerarMovManualEstorno", (short) 1);
        // 5 % of 1000 at 100 % of the billing base, plus the credit of 10, less the debit of 4;
        // the May credit is out of the period.
        ApuracaoComissaoRepresentante a = (ApuracaoComissaoRepresentante) run(r, ServiceApuracaoComissaoRep.CALCULAR_COMISSAO_REPRESENTANTE);
        assertEquals(50.0, a.getVrComissaoFaturamento(), 0.001);
        assertEquals(56.0, a.getValorLiquido(), 0.001);

        // Reset so that, if the batch result has no apportionment for 991531, the next assertion
        // fails on a null instead of checking the single calculation's object.
        a = null;
        // The batch returns apportionments for other representatives too, so the loop picks out
        // 991531. If it appeared twice, the last one would be kept.
        for (Object o : (List) run(r, ServiceApuracaoComissaoRep.CALCULAR_COMISSAO_REPRESENTANTE_LOTE)) {
            if (((ApuracaoComissaoRepresentante) o).getRepresentante().getIdentificador().equals(991531L)) {
                a = (ApuracaoComissaoRepresentante) o;
            }
        }
        assertEquals(56.0, a.getValorLiquido(), 0.001);
        r.setAttribute("apuracaoComissaoRepresentante", a);
        // Saving returns the apportionment with the id it was stored under. The query reads the
        // stored billing commission back as a long, 50.
        a = (ApuracaoComissaoRepresentante) run(r, ServiceApuracaoComissaoRep.SALVAR_APURACAO_E_GERAR_LANC_DEBITO);
        assertEquals(Arrays.asList(50L), ServiceSql.longs("select vr_comissao_faturamento from apuracao_comissao_rep where id_apuracao_comissao_rep = " + a.getIdentificador()));

        r.setAttribute("apuracaoComissaoRepresentante", a);
        // Regenerating the title returns an apportionment equal to the one passed in.
        assertEquals(a, run(r, ServiceApuracaoComissaoRep.REGERAR_TITULO_COMISSAO_REPRESENTANTE));
        // The first billing title of the saved apportionment gives the title representative that
        // the checks below look up.
        r.setAttribute("tituloRepresentante", a.getTitulosFaturamento().get(0).getTituloRepresentante());
        r.setAttribute("titulo", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTitulo(), 991531L));
        // While the apportionment is stored, the title representative is found in one and the
        // per-OS validation answers false. Deleting it reverses both answers.
        assertEquals(Boolean.TRUE, run(r, ServiceApuracaoComissaoRep.EXISTS_APURACAO_COMISSAO_BY_TITULO_REPRESENTANTE));
        assertEquals(Boolean.FALSE, run(r, ServiceApuracaoComissaoRep.VALIDA_APURACAO_COMISSAO_REPRESENTANTE_POR_OS));

        // Deletes the apportionment held in the apuracaoComissaoRepresentante attribute. The
        // checks that follow reuse the same title representative and title.
        run(r, ServiceApuracaoComissaoRep.DELETAR_APURACAO_COMISSAO_REPRESENTANTE);
        assertEquals(Boolean.FALSE, run(r, ServiceApuracaoComissaoRep.EXISTS_APURACAO_COMISSAO_BY_TITULO_REPRESENTANTE));
        assertEquals(Boolean.TRUE, run(r, ServiceApuracaoComissaoRep.VALIDA_APURACAO_COMISSAO_REPRESENTANTE_POR_OS));
    }

    @Test
    void advanceTitleTakesTheChosenAccount() throws Exception {
        // Runs before the representative is read, so the loaded object carries a zero IRRF rate.
        // AfterEach deletes the row, so the change ends with the test.
        sql("update representante set perc_irrf = 0 where id_representante = 991531");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("representante", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAORepresentante(), 991531L));
        r.setAttribute("dataInicial", DateUtil.strToDate("01/04/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("30/04/2026"));
        r.setAttribute("dataVenc", DateUtil.strToDate("10/05/2026"));
        r.setAttribute("empresa", CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOEmpresa(), 991531L));
        r.setAttribute("opcoes", new OpcoesFinanceiras());
        // Same switches as the calculation test, except that gerarTituloAntecipado is set to 1
        // below so an advance title is produced. considerarMovManualEstorno is left unset here.
        for (String flag : new String[] {"filtrarEmpresa", "gerarTitulo", "titulosPercComissaoZero", "gerarTituloIrrf", "gerarTituloIndenizatorio", "ignorarFiltrosNFCe"}) {
            r.setAttribute(flag, (short) 0);
        }
        r.setAttribute("considerarMovManualEstornoPeriodo", (short) 1);
        r.setAttribute("gerarTituloAntecipado", (short) 1);
        // The representative's own account is 991531, so a title in 991532 shows the chosen
        // account won. 56 x 11 / 12 = 51.333…, and the 0.001 tolerance accepts 51.33 only if the
        // title value is rounded to two places.
        r.setAttribute("planoContaTituloAntecipado", ServiceSql.get(PlanoConta.class, 991532L));
        // The person's account record names no advance account: the chosen one is the title's.
        // Eleven twelfths of the net 56 = 51.33.
        Titulo t = ((ApuracaoComissaoRepresentante) run(r, ServiceApuracaoComissaoRep.CALCULAR_COMISSAO_REPRESENTANTE)).getTituloGerado();
        assertEquals(991532L, t.getPlanoConta().getIdentificador());
        assertEquals(51.33, t.getValor(), 0.001);
    }

    @Test
    void salesBudgetOfTheRepresentativeAddsHisEntries() throws Exception {
        Object verba = null;
        // The general listing returns one map per representative, keyed by column name. The person
        // id of 991531 is also 991531 and is matched as a Long.
        for (Object o : (List) new ServiceVerbaVendaRepItem().execute(new CoreRequestContext(), ServiceVerbaVendaRepItem.PESQUISAR_VERBAS_VENDA_REP_GERAL)) {
            if (Long.valueOf(991531L).equals(((Map) o).get("ID_PESSOA"))) {
                verba = ((Map) o).get("VALOR_VERBA");
            }
        }
        // 30 + (-10.5) = 19.5. If no row matches, verba stays null and the unboxing throws.
        assertEquals(19.5, (Double) verba, 0.0001);
    }

    @Test
    void receiptListsTheApportionmentWithItsManualEntries() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Filters March and the representative range 991531 to 991531 with the apportionment
        // filter off, so the March apportionment of the fixture is what the report receives for
        // this representative.
        r.setAttribute("FILTRAR_DATA", (short) 1);
        r.setAttribute("DATA_INICIAL", DateUtil.strToDate("01/03/2026"));
        r.setAttribute("DATA_FINAL", DateUtil.strToDate("31/03/2026"));
        r.setAttribute("FILTRAR_REPRESENTANTE", (short) 1);
        r.setAttribute("REPRESENTANTE_INICIAL", 991531L);
        r.setAttribute("REPRESENTANTE_FINAL", 991531L);
        r.setAttribute("FILTRAR_APURACAO", (short) 0);
        r.setAttribute("APURACAO_INICIAL", 0L);
        r.setAttribute("APURACAO_FINAL", 0L);
        r.setAttribute("PARAMETROS", new HashMap());
        // The helper fills the compiled report with the listing's result and returns one text line
        // per record for the three named fields. The first two fields, joined by bars, open the
        // expected line.
        String linha = RelatorioTeste.executar("financeiro/apuracaocomissaorepresentante/LISTAGEM_APURACAO_COMISSAO_RECIBO.jasper",
            () -> new ServiceListagemApuracaoComisRecibo().execute(r, ServiceListagemApuracaoComisRecibo.GERAR_LISTAGEM_APURACAO_COMISSAO_RECIBO),
            "ID_APUR_COMIS_REPRESENTANTE", "NOME_REPRESENTANTE", "LIST_LANCAMENTOS_MANUAIS").get(0);
        // VALOR_LANC_MANUAIS=3.0 and ADIANTAMENTO come from manual entry 991534, tied to the March
        // apportionment. The line itself is passed as the failure message.
        assertTrue(linha.startsWith("991531|REPRESENTANTE|") && linha.contains("VALOR_LANC_MANUAIS=3.0") && linha.contains("ADIANTAMENTO"), linha);
    }
}
