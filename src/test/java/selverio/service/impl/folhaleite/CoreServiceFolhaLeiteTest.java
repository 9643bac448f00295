/*
 * Exercises CoreServiceFolhaLeite on a live database through its execute jobs, each given a
 * CoreRequestContext whose attributes carry the input. Before each test the cleanup runs first,
 * then a fixture is inserted: a member chain from complement and address up to cooperative member
 * 966401, an account plan, credit event 966401 with 2% interest, debit event 966402, and a stored
 * posting of 300 on the debit event. The first test saves a single posting and then a batch
 * holding the stored posting, reusing one request. The second test writes a Q01 text file, imports
 * it, and imports it again to see it refused. Teardown deletes children before parents.
 */
package selverio.service.impl.folhaleite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.Cliente;
import selverio.model.vo.Cooperado;
import selverio.model.vo.CooperadoExtratoLeite;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoCooperado;
import selverio.model.vo.LancamentoEventoCooperado;
import selverio.model.vo.LoteLancamentoEventoCooperado;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Titulo;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Event postings of a cooperative member, alone and in a batch, with the titles they generate,
 * saved on Firebird through execute.
 */
public class CoreServiceFolhaLeiteTest {

    /**
     * One instant taken at class load, used as the update stamp of every value object the tests
     * build.
     */
    private static final Timestamp AGORA = new Timestamp(System.currentTimeMillis());

    @BeforeAll
    static void boot() {
        // Runs once before any test, so every service call below starts on a booted application.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first clears rows left by an earlier run that stopped before its teardown;
        // those rows would otherwise clash with the fixed ids inserted next.
        remove();
        // Each row is a table name and its column=value list, in parent-before-child order:
        // complement and address before the person, the person before company and client, the
        // client before the member, the account plan before the events, and the events before the
        // posting.
        SpedSql.sql("complemento|id_complemento=966401,data_atualizacao=current_timestamp",
            "endereco|id_endereco=966401,bairro='CENTRO',cep='35500000',numero='1'",
            "pessoa|id_pessoa=966401,ativo=1,nome='PRODUTOR 966',id_complemento=966401,id_endereco=966401",
            "empresa|id_emp=966401,id_pessoa=966401",
            "cliente|id_cliente=966401,data_atualizacao=current_timestamp,id_empresa=966401,id_pessoa=966401",
            "cooperado|id_cooperado=966401,ativo=1,codigo_cooperado='96601',data_atualizacao=current_timestamp,id_cliente=966401",
            "plano_conta|id_plano_conta=966401,codigo='966401',descricao='COOPERADOS 966'",
            "evento_cooperado|id_evento_cooperado=966401,deb_cred=1,descricao='SOBRA 966',perc_juros=2,perc_desconto=0,repasse=0,"
                + "contabilizar_evento=0,id_plano_conta_contabil=966401,id_empresa=966401,data_atualizacao=current_timestamp",
            "evento_cooperado|id_evento_cooperado=966402,deb_cred=0,descricao='MENSALIDADE 966',perc_juros=0,perc_desconto=0,repasse=0,"
                + "contabilizar_evento=0,id_plano_conta_contabil=966401,id_empresa=966401,data_atualizacao=current_timestamp",
            "lancamento_evento_cooperado|id_lancamento_evt_cooperado=966402,valor_operacao=300,id_cooperado=966401,id_empresa=966401,"
                + "id_evento_cooperado=966402,data_atualizacao=current_timestamp");
    }

    @AfterEach
    void remove() throws Exception {
        // Children go before parents: first the import record made by the second test, then the
        // batch links and batches, then the titles of the member's postings found through a
        // subquery, then the postings, events and account plan, and last the member chain down to
        // the complement.
        SpedSql.sql("delete from extrato_fornecimento_leite where id_extrato_fornecimento_leite = 977001",
            "delete from lote_lanc_even_coo_lan_coope where id_lancamento_evento_cooperado = 966402",
            "delete from lote_lancam_evento_coopera where id_cooperado = 966401",
"delete from titulo where id_lancamento_cooperado in (select id_lancamento_evt_cooperado from lancamento_evento_cooperado where id_cooperado = 966401)",
            "delete from lancamento_evento_cooperado where id_cooperado = 966401",
            "delete from evento_cooperado where id_evento_cooperado in (966401, 966402)",
            "delete from plano_conta where id_plano_conta = 966401",
            "delete from cooperado where id_cooperado = 966401",
            "delete from cliente where id_cliente = 966401",
            "delete from empresa where id_emp = 966401",
            "delete from pessoa where id_pessoa = 966401",
            "delete from endereco where id_endereco = 966401",
            "delete from complemento where id_complemento = 966401");
    }

    @Test
    void postingsOfAMemberMakeTheirTitles() throws Exception {
        // The ids match the fixture rows, so the posting refers to the stored member, company,
        // account and event.
        Pessoa pessoa = new Pessoa();
        pessoa.setIdentificador(966401L);
        pessoa.setNome("PRODUTOR 966");
        pessoa.setDataAtualizacao(AGORA);
        Cliente cliente = new Cliente();
        cliente.setIdentificador(966401L);
        cliente.setPessoa(pessoa);
        cliente.setDataAtualizacao(AGORA);
        Cooperado cooperado = new Cooperado();
        cooperado.setIdentificador(966401L);
        cooperado.setCliente(cliente);
        cooperado.setDataAtualizacao(AGORA);
        Empresa empresa = new Empresa();
        empresa.setIdentificador(966401L);
        PlanoConta pc = new PlanoConta();
        pc.setIdentificador(966401L);
        EventoCooperado evento = new EventoCooperado();
        evento.setIdentificador(966401L);
        evento.setDescricao("SOBRA 966");
        evento.setDebCred((short) 1);
        evento.setPercJuros(2.0);
        evento.setPlanoContaContabil(pc);
        evento.setDataAtualizacao(AGORA);

        LancamentoEventoCooperado vo = new LancamentoEventoCooperado();
        vo.setCooperado(cooperado);
        vo.setEmpresa(empresa);
        vo.setEventoCooperado(evento);
        vo.setDataMovimento(DateUtil.strToDate("10/05/2026"));
        vo.setDataCadastro(DateUtil.strToDate("10/05/2026"));
        vo.setDataVencimento(DateUtil.strToDate("10/06/2026"));
        // No account plan is set on the posting itself, and the default financial options are sent
        // under opcoes.
        vo.setValorOperacao(1000.0);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("vo", vo);
        r.setAttribute("opcoes", new OpcoesFinanceiras());
        LancamentoEventoCooperado salvo = (LancamentoEventoCooperado) new CoreServiceFolhaLeite().execute(r, CoreServiceFolhaLeite.SALVAR_LANCAMENTO_COOPERADO);

        assertNotNull(salvo.getIdentificador());
        // The saved posting carries account 966401 from its event, though the test never set an
        // account on vo.
        assertEquals(966401L, salvo.getPlanoContaContabil().getIdentificador());
        List<Titulo> titulos = salvo.getTitulos();
        assertEquals(1, titulos.size());
        Titulo t = titulos.get(0);
        // A credit event pays the member: the value plus the event's 2% interest, due on the given date.
        assertEquals((short) 0, t.getPagRec());
        // 1000 plus 2% of 1000 gives 1020, of which 20 is the embedded interest.
        assertEquals(1020.0, t.getValor(), 0.001);
        assertEquals(20.0, t.getValorJurosEmbutido(), 0.001);
        assertEquals(DateUtil.strToDate("10/06/2026"), t.getDataVencimento());
        assertEquals("Movimentacao do Cooperado: PRODUTOR 966. Evento: SOBRA 966", t.getObservacao());
        assertNotNull(t.getIdentificador());

        // A batch of the stored posting of a debit event: one receivable title, with the daily
        // interest of the financial options' 3% a month.
        EventoCooperado debito = new EventoCooperado();
        debito.setIdentificador(966402L);
        debito.setDescricao("MENSALIDADE 966");
        debito.setPlanoContaContabil(pc);
        debito.setDataAtualizacao(AGORA);
        LancamentoEventoCooperado lanc = new LancamentoEventoCooperado();
        // Id 966402 is the posting stored by the fixture, so the batch takes in that row; teardown
        // deletes its batch link by this id.
        lanc.setIdentificador(966402L);
        lanc.setDataAtualizacao(AGORA);
        lanc.setCooperado(cooperado);
        lanc.setEmpresa(empresa);
        lanc.setEventoCooperado(debito);
        lanc.setObservacao("LOTE 966");
        lanc.setDataMovimento(DateUtil.strToDate("10/05/2026"));
        lanc.setValorOperacao(300.0);
        LoteLancamentoEventoCooperado lote = new LoteLancamentoEventoCooperado();
        lote.setCooperado(cooperado);
        lote.setEmpresa(empresa);
        lote.setEventoCooperado(debito);
        lote.setValorTotal(300.0);
        lote.getLancamentosCooperado().add(lanc);
        OpcoesFinanceiras opcoes = new OpcoesFinanceiras();
        opcoes.setPercJurosMes(3.0);
        // The same request is reused, with both attributes replaced by the batch and by options of
        // 3% a month.
        r.setAttribute("vo", lote);
        r.setAttribute("opcoes", opcoes);
        lote = (LoteLancamentoEventoCooperado) new CoreServiceFolhaLeite().execute(r, CoreServiceFolhaLeite.SALVAR_LOTE_LANCAMENTO_COOPERADO);
        assertNotNull(lote.getIdentificador());
        t = lote.getLancamentosCooperado().get(0).getTitulos().get(0);
        assertEquals((short) 1, t.getPagRec());
        assertEquals(300.0, t.getValor(), 0.001);
        // 300 at 3% a month is 9 a month, and 9 over 30 days is 0.3 a day.
        assertEquals(0.3, t.getVrJurosDia(), 0.0001);
        // No due date was set on this posting, and the title falls due on its movement date.
        assertEquals(DateUtil.strToDate("10/05/2026"), t.getDataVencimento());
        // The posting's own observation comes first, joined by " . " to the standard text.
        assertEquals("LOTE 966 . Movimentacao do Cooperado: PRODUTOR 966. Evento: MENSALIDADE 966", t.getObservacao());
    }

    /** A Q01 line: type, cooperative, route, registration, then 5-digit daily quantities. */
    private static String linha(String tipo, String matricula, String... dias) {
        // The fixed prefix is 15 characters: 2 of type, 5, 4 of registration and 4; each day then
        // adds 5 digits.
        StringBuilder b = new StringBuilder(tipo + "00107" + matricula + "0000");
        for (String d : dias) {
            b.append(d);
        }
        // Zeros pad the line to 108 characters. With 15 days, 15 + 75 = 90 characters get 18
        // zeros; with 16 days, 95 characters get 13. A longer line is left as it is.
        while (b.length() < 108) {
            b.append('0');
        }
        return b.toString();
    }

    @Test
    void q01FileGivesTheDailyMilkOfEachMember() throws Exception {
        // The first half has 15 days of 10, with 250 on day 1. The second half has 16 days of 20,
        // with 5 on its last day, the 31st of May.
        String[] quinzena = new String[15];
        java.util.Arrays.fill(quinzena, "00010");
        quinzena[0] = "00250";
        String[] segunda = new String[16];
        java.util.Arrays.fill(segunda, "00020");
        segunda[15] = "00005";
        File f = File.createTempFile("q01", ".txt");
        f.deleteOnExit();
        // Registration 9779 belongs to no member, so this line is expected back unmatched.
        String semCooperado = linha("N3", "9779", quinzena);
        // The header line, shorter than the data lines, ends up neither among the returns nor
        // among the unmatched lines.
        Files.write(f.toPath(), List.of(linha("N3", "9660", quinzena), linha("N4", "9660", segunda), semCooperado, "N1 CABECALHO"));
        CoreRequestContext r = new CoreRequestContext();
        // The period fixes the month; together with the file name, it is also what the later
        // duplicate check matches on.
        r.setAttribute("periodo", DateUtil.strToDate("01/05/2026"));
        r.setAttribute("arquivo", f);
        r.setAttribute("nomeArquivo", "Q01_977.TXT");
        // The result is a map: its RETORNOS key holds one entry per matched member, and SEM_ACHAR
        // holds the unmatched lines.
        HashMap h = (HashMap) new CoreServiceFolhaLeite().execute(r, CoreServiceFolhaLeite.LEITURA_ARQUIVO_Q01);
        List<CooperadoExtratoLeite> retornos = (List<CooperadoExtratoLeite>) h.get("RETORNOS");
        assertEquals(1, retornos.size());
        CooperadoExtratoLeite c = retornos.get(0);
        assertEquals(966401L, c.getCooperado().getIdentificador());
        // Both halves of May (31 days) add up: 250 + 14 x 10 + 15 x 20 + 5.
        assertEquals(695.0, c.getTotal(), 0.001);
        // There is one entry per day of May, with index 0 for the 1st and index 30 for the 31st.
        assertEquals(31, c.getDiaExtrato().size());
        assertEquals(250.0, c.getDiaExtrato().get(0).getQuantidade(), 0.001);
        assertEquals(5.0, c.getDiaExtrato().get(30).getQuantidade(), 0.001);
        assertEquals(List.of(semCooperado), h.get("SEM_ACHAR"));

        // The same file name already imported for the period is refused.
        SpedSql.sql("extrato_fornecimento_leite|id_extrato_fornecimento_leite=977001,periodo='2026-05-01',nome_arquivo='Q01_977.TXT'");
        // Same request, file, period and name as the first import; teardown removes the inserted
        // row 977001.
        ExceptionService e = assertThrows(ExceptionService.class, () -> new CoreServiceFolhaLeite().execute(r, CoreServiceFolhaLeite.LEITURA_ARQUIVO_Q01));
        assertTrue(e.getMessage().contains("Já foi importado"));
    }
}
