/*
 * Checks the contact-systems apuration service on rows kept under ids 997000 to 997999. store()
 * boots the platform, clears those ids and inserts STORE once for the whole class, and remove()
 * clears them again at the end. Each test builds a CoreRequestContext for March 2026 with
 * periodo(), adds the inputs its operation reads, and calls execute with one of the service's
 * operation constants. Tests that add contact rows delete them in a finally block, because the
 * class data is stored only once and the next test must find it unchanged.
 */
package selverio.service.impl.apuracaovlrcontato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ClienteContSistemas;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemGrupoApuracaoVlrContSistemas;
import selverio.model.vo.ItemServicoRPS;
import selverio.model.vo.OpcoesFaturamentoNFSe;
import selverio.model.vo.ProcedenciaSolicitacaoContato;
import selverio.model.vo.RelPessoaContato;
import selverio.model.vo.RelPessoaContatoLog;
import selverio.model.vo.Rps;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The monthly apuration of the support clients (monthly cost, credits and debits, other services) and
 * the RPS it generates, with its taxes from the RPS model (CalculosImpFiscaisRPS).
 */
public class ServiceApuracaoVlrContSistemasTest {

    /**
     * Each entry names a table before the bar and its column values after it, and rows come after
     * the rows they point to (complemento and endereco before pessoa, pessoa before empresa, and
     * so on). The values drive every expected number: a monthly cost of 1000 and an other-services
     * rate of 50 for origin 997001, both valid through 2026, a credit of 10 on 5 March and a debit
     * of 15 on 6 March. Origin 997002 has tipo_procedencia 1, the temporary origin one test
     * depends on.
     */
    private static final String[] STORE = {
        "complemento|id_complemento=997001", "complemento|id_complemento=997002", "complemento|id_complemento=997003",
        "endereco|id_endereco=997001,bairro='CENTRO',cep='35500000',numero='1'",
        "pessoa|id_pessoa=997001,nome='EMPRESA APURACAO',ativo=1,id_complemento=997001,id_endereco=997001",
        "pessoa|id_pessoa=997002,nome='CLIENTE APURACAO',ativo=1,id_complemento=997002,id_endereco=997001",
        "pessoa|id_pessoa=997003,nome='RESPONSAVEL APURACAO',ativo=1,id_complemento=997003,id_endereco=997001",
        "email_pessoa|id_email_pessoa=997001,ativo=1,email='financeiro@cliente.test',id_complemento=997003",
        "empresa|id_emp=997001,id_pessoa=997001",
        // ISS 5 % withheld by the taker, PIS and COFINS, IR 1.5 % over its minimum, CSLL 1 % under its minimum
        "modelo_rps|id_modelo_rps=997001,descricao='MODELO APURACAO',entrada_saida=1,serie='1',contabilizar=0,tipo_iss=0,aliquota_iss=5,"
            + "tipo_pis=1,aliquota_pis=0.65,tipo_cofins=1,aliquota_cofins=3,tipo_irrf=1,aliquota_irrf=1.5,valor_minimo_ir=10,"
            + "tipo_cont_soc=1,aliquota_csll=1,valor_minimo_csll=20,tipo_inss=0,aliquota_inss=11,tipo_outros=0",
        "servico_rps|id_servico_rps=997001,discriminacao='MANUTENCAO MENSAL',id_modelo_rps=997001",
        "tomador_prestador_rps|id_tomador_prestador_rps=997001,id_pessoa=997002,tipo_iss=1",
        "unidade_fat_tom_prest_rps|id_unidade_fat_tom_prest_rps=997001,descricao='MATRIZ',id_tomador_prestador_rps=997001",
        "cliente_cont_sistemas|id_cliente_cont_sistemas=997001,data_atualizacao=current_timestamp,id_empresa=997001,id_tomador_prestador_rps=997001",
        "cliente_cont_sist_resp_fin|id_cliente_cont_sistemas=997001,id_pessoa=997003",
        "cliente_finan_cont_sistemas|id_cliente_finan_cont_sistemas=997001,data_atualizacao=current_timestamp,ativo=1,id_cliente_contato_sistemas=997001,id_servico_rps_fat_manut=997001",
        "custo_mensal|id_custo_mensal=997001,data_inicial='2026-01-01',data_final='2026-12-31',valor=1000,id_cliente_finan_cont_sistemas=997001",
        "proc_sol_contato|id_proc_sol_contato=997001,data_atualizacao=current_timestamp,nome='SUPORTE APURACAO',tipo_procedencia=0",
        "proc_sol_contato|id_proc_sol_contato=997002,nome='A DEFINIR APURACAO',tipo_procedencia=1",
        "custo_outros_servicos|id_custo_outros_servicos=997001,data_inicial='2026-01-01',data_final='2026-12-31',valor=50,"
            + "id_cliente_finan_cont_sistemas=997001,id_proc_solicitacao_contato=997001",
        "cred_deb_valor_touch|id_cred_deb_valor_touch=997001,data_cred_deb='2026-03-05',deb_credito=1,valor=10,id_cliente_fin_cont_sistemas=997001",
        "cred_deb_valor_touch|id_cred_deb_valor_touch=997002,data_cred_deb='2026-03-06',deb_credito=0,valor=15,id_cliente_fin_cont_sistemas=997001"
    };

    /**
     * Children are deleted before their parents, the reverse of STORE, so no delete is refused by
     * a row that still points at it. The ranges cover every id STORE uses. The contact row 997001
     * goes first because tests insert it pointing at an origin, and a test that failed before its
     * finally block could leave it behind.
     */
    private static final String[] REMOVE = {
        "delete from rel_pessoa_contato where id_rel_pessoa_contato = 997001",
        "delete from cred_deb_valor_touch where id_cred_deb_valor_touch between 997000 and 997999",
        "delete from custo_outros_servicos where id_custo_outros_servicos between 997000 and 997999",
        "delete from proc_sol_contato where id_proc_sol_contato between 997000 and 997999",
        "delete from custo_mensal where id_custo_mensal between 997000 and 997999",
        "delete from cliente_finan_cont_sistemas where id_cliente_finan_cont_sistemas between 997000 and 997999",
        "delete from cliente_cont_sist_resp_fin where id_cliente_cont_sistemas between 997000 and 997999",
        "delete from cliente_cont_sistemas where id_cliente_cont_sistemas between 997000 and 997999",
        "delete from unidade_fat_tom_prest_rps where id_unidade_fat_tom_prest_rps between 997000 and 997999",
        "delete from tomador_prestador_rps where id_tomador_prestador_rps between 997000 and 997999",
        "delete from servico_rps where id_servico_rps between 997000 and 997999",
        "delete from modelo_rps where id_modelo_rps between 997000 and 997999",
        "delete from empresa where id_emp between 997000 and 997999",
        "delete from email_pessoa where id_email_pessoa between 997000 and 997999",
        "delete from pessoa where id_pessoa between 997000 and 997999",
        "delete from endereco where id_endereco between 997000 and 997999",
        "delete from complemento where id_complemento between 997000 and 997999"
    };

    /**
     * Parses the period bounds as midnight dates in the default time zone.
     */
    private static final SimpleDateFormat DATA = new SimpleDateFormat("yyyy-MM-dd");

    @BeforeAll
    static void store() throws Exception {
        MentorStart.boot();
        // Clearing before inserting keeps leftovers from an aborted earlier run from colliding
        // with the fixed ids.
        SpedSql.sql(REMOVE);
        SpedSql.sql(STORE);
    }

    @AfterAll
    static void remove() throws Exception {
        SpedSql.sql(REMOVE);
    }

    /**
     * Gives a fresh context for 1 to 31 March 2026, with dataLimite equal to the final date. The 5
     * and 6 March credit and debit and the contacts finalized on 10 March all fall inside it.
     */
    private static CoreRequestContext periodo() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataInicial", DATA.parse("2026-03-01"));
        r.setAttribute("dataFinal", DATA.parse("2026-03-31"));
        r.setAttribute("dataLimite", DATA.parse("2026-03-31"));
        return r;
    }

    /**
     * Runs the apuration for company 997001 and expects exactly one item, the single financial
     * client 997001, so any extra client in the range would fail every caller.
     */
    private static ItemGrupoApuracaoVlrContSistemas apurar() throws Exception {
        CoreRequestContext r = periodo();
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 997001));
        List itens = (List) new ServiceApuracaoVlrContSistemas().execute(r, ServiceApuracaoVlrContSistemas.FIND_DADOS_APURACAO);
        assertEquals(1, itens.size());
        return (ItemGrupoApuracaoVlrContSistemas) itens.get(0);
    }

    /** The company's clients, by list and one by one: monthly cost, credit and debit give the same total. */
    @Test
    void findDadosApuracao() throws Exception {
        ItemGrupoApuracaoVlrContSistemas item = apurar();
        assertEquals(1000.0, item.getValorMensal(), 1e-9);
        assertEquals(10.0, item.getValorCredito(), 1e-9);
        assertEquals(15.0, item.getValorDebito(), 1e-9);
        // 1000 monthly, minus the credit of 10, plus the debit of 15, gives 1005. The rate of 50
        // adds nothing here because no contact was billed.
        assertEquals(1005.0, item.getValorTotal(), 1e-9);

        CoreRequestContext r = periodo();
        // The same period for a list holding only that financial client must reproduce the same
        // 1005.
        r.setAttribute("clientes", Arrays.asList(item.getClienteFinancContSistemas()));
        List itens = (List) new ServiceApuracaoVlrContSistemas().execute(r, ServiceApuracaoVlrContSistemas.FIND_DADOS_AP_VALORES_CLIENTES_ESPECIFICOS);
        assertEquals(1005.0, ((ItemGrupoApuracaoVlrContSistemas) itens.get(0)).getValorTotal(), 1e-9);

        r = periodo();
        // Hands the item from the first call back for recalculation, which must again give 1005.
        r.setAttribute("itemApuracao", item);
        item = (ItemGrupoApuracaoVlrContSistemas) new ServiceApuracaoVlrContSistemas().execute(r, ServiceApuracaoVlrContSistemas.FIND_DADOS_APURACAO_POR_CLIENTE_FINANCEIRO);
        assertEquals(1005.0, item.getValorTotal(), 1e-9);
    }

    /** A contact finalized in the period with a temporary origin stops the apuration. */
    @Test
    void atendimentoADefinirImpedeApuracao() throws Exception {
        // The contact is finalized inside the period with origin 997002, whose tipo_procedencia is
        // 1. No client is set on it, yet the company-wide apuration still fails with an
        // ExceptionService.
        SpedSql.sql("rel_pessoa_contato|id_rel_pessoa_contato=997001,finalizado=1,data_finalizacao='2026-03-10 10:00:00',id_proc_sol_contato=997002");
        try {
            CoreRequestContext r = periodo();
            r.setAttribute("empresa", SpedSql.find(Empresa.class, 997001));
            ExceptionService e = assertThrows(ExceptionService.class,
                    () -> new ServiceApuracaoVlrContSistemas().execute(r, ServiceApuracaoVlrContSistemas.FIND_DADOS_APURACAO));
            assertTrue(e.getMessage().contains("procedência temporária"));
        } finally {
            SpedSql.sql("delete from rel_pessoa_contato where id_rel_pessoa_contato = 997001");
        }
    }

    /** A contact billed by the hour (sale type 4, 2 hours at 50) gives 100 of other services, also when the saved item is recalculated. */
    @Test
    void outrosServicosNoRecalculoDoItemSalvo() throws Exception {
        // A finalized contact of client 997001 with origin 997001, 2 charged hours, linked through
        // rel_pessoa_contato_venda to a sale of type 4. At the origin's rate this gives 2 x 50 =
        // 100.
        SpedSql.sql("rel_pessoa_contato|id_rel_pessoa_contato=997001,finalizado=1,data_finalizacao='2026-03-10 10:00:00',id_proc_sol_contato=997001,"
                + "id_cliente_cont_sist=997001,tempo_total_cobranca=2",
            "venda_servicos_touch|id_venda_servicos_touch=997001,tipo_venda=4",
            "rel_pessoa_contato_venda|id_rel_pessoa_contato_venda=997001,id_rel_pessoa_contato=997001,id_venda_servicos_touch=997001");
        try {
            ItemGrupoApuracaoVlrContSistemas item = apurar();
            assertEquals(100.0, item.getValorOutrosServicos(), 1e-9);
            // The identifier lets the recalculation see the item as a stored one. The value must
            // then survive it.
            item.setIdentificador(997001L);
            CoreRequestContext r = periodo();
            r.setAttribute("itemApuracao", item);
            item = (ItemGrupoApuracaoVlrContSistemas) new ServiceApuracaoVlrContSistemas().execute(r, ServiceApuracaoVlrContSistemas.FIND_DADOS_APURACAO_POR_CLIENTE_FINANCEIRO);
            assertEquals(100.0, item.getValorOutrosServicos(), 1e-9);
            // 1000 - 10 + 15 + 100 = 1105.
            assertEquals(1105.0, item.getValorTotal(), 1e-9);
        } finally {
            // Link row first, then the sale and the contact it pointed at.
            SpedSql.sql("delete from rel_pessoa_contato_venda where id_rel_pessoa_contato_venda = 997001",
                "delete from venda_servicos_touch where id_venda_servicos_touch = 997001",
                "delete from rel_pessoa_contato where id_rel_pessoa_contato = 997001");
        }
    }

    /** A contact's value: the other-services cost of its client and origin times the time of its schedules. */
    @Test
    void calcularValorRelacionamento() throws Exception {
        RelPessoaContato rel = new RelPessoaContato();
        // The other-services cost of 50 is reached through the financial client 997001, which
        // points at this client, and through origin 997001.
        rel.setClienteContSistemas(SpedSql.find(ClienteContSistemas.class, 997001));
        rel.setProcedenciaSolicitacaoContato(SpedSql.find(ProcedenciaSolicitacaoContato.class, 997001));
        RelPessoaContatoLog a = new RelPessoaContatoLog();
        a.setTempoDispendiado(1.5);
        RelPessoaContatoLog b = new RelPessoaContatoLog();
        b.setTempoDispendiado(2.0);
        // Two schedules of 1.5 and 2.0 hours add up to 3.5 hours.
        rel.setAgendamentos(Arrays.asList(a, b));
        CoreRequestContext r = periodo();
        r.setAttribute("relPessoaContato", rel);
        // 3.5 hours x 50 = 175.
        assertEquals(175.0, (Double) new ServiceApuracaoVlrContSistemas().execute(r, ServiceApuracaoVlrContSistemas.CALCULAR_VALOR_RELACIONAMENTO), 1e-9);
    }

    /**
     * The monthly RPS of 1000 (the monthly cost; credits and debits are not billed): ISS withheld by the
     * taker, PIS and COFINS, IR over its minimum, CSLL under its minimum, and the net value less what is withheld.
     */
    @Test
    void gerarRPSMensal() throws Exception {
        // The RPS is built from the apurated item, whose total is 1005, but its service value is
        // the 1000 monthly cost alone.
        ItemGrupoApuracaoVlrContSistemas item = apurar();
        OpcoesFaturamentoNFSe opcoes = new OpcoesFaturamentoNFSe();
        opcoes.setItemServicoRPSPadrao(new ItemServicoRPS());
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("itemGrupo", item);
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 997001));
        r.setAttribute("modoArredondamento", (short) 4);
        r.setAttribute("opcoesFaturamentoNFSe", opcoes);
        item = (ItemGrupoApuracaoVlrContSistemas) new ServiceApuracaoVlrContSistemas().execute(r, ServiceApuracaoVlrContSistemas.GERAR_RPS_MENSAL);
        Rps rps = item.getRpsMensal();
        assertEquals(1000.0, rps.getValorServico(), 1e-9);
        assertEquals(1000.0, rps.getValorBaseCalculo(), 1e-9);
        // 5 % of 1000 is 50, and the whole of it is withheld, matching the taker's tipo_iss of 1.
        assertEquals(50.0, rps.getValorIss(), 1e-9);
        assertEquals(50.0, rps.getValorIssRetido(), 1e-9);
        // PIS 0.65 % gives 6.5 and COFINS 3 % gives 30.
        assertEquals(6.5, rps.getValorPis(), 1e-9);
        assertEquals(30.0, rps.getValorCofins(), 1e-9);
        // IR at 1.5 % is 15, above its minimum of 10, so it stays.
        assertEquals(15.0, rps.getValorIr(), 1e-9);
        // CSLL at 1 % would be 10, below its minimum of 20, so it drops to 0. INSS has tipo_inss 0
        // and is 0 as well.
        assertEquals(0.0, rps.getValorContSoc(), 1e-9);
        assertEquals(0.0, rps.getValorInss(), 1e-9);
        // 1000 - 50 of ISS withheld - 15 of IR = 935, so PIS and COFINS are not taken from the net
        // value here.
        assertEquals(935.0, rps.getValorLiquidoNfse(), 1e-9);
        // The address comes from email_pessoa 997001, whose complemento belongs to person 997003,
        // the financial responsible linked in cliente_cont_sist_resp_fin.
        assertEquals("financeiro@cliente.test", rps.getEmail());
        assertEquals("00", rps.getSituacaoDocumento().getCodigo());
    }
}
