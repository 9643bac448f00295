/*
 * Tests the support-contact service against the database in three groups. SETUP rows feed the
 * local queries: next protocol, a user's tickets by status and period, and finished contacts
 * awaiting a rating. ATENDIMENTOS rows feed the server-side answers to a customer's ticket query
 * and user registration. The client-side jobs run through troca, which moves ATENDIMENTOS into
 * another id range with meus, adds TROCA rows and runs the job against a published endpoint or a
 * Python process on a free port. All fixtures are raw SQL run through ServiceSql, and every insert
 * set is preceded and followed by its cleanup set.
 */
package selverio.service.impl.relpessoacontato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.LocalTicketAtendTouch;
import selverio.model.vo.RelPessoaContato;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Support contacts and local tickets stored on Firebird, read through the service's execute.
 */
public class ServiceRelPessoaContatoTest {

    /**
     * Column prefix for local tickets. Each row appends its own value tuple.
     */
    private static final String TICKET = "insert into local_ticket_atend_touch (id_local_ticket_atend_touch, data_cadastro, status, id_usuario) values ";

    /**
     * Column prefix for contacts. ATENDIMENTOS widens it by replacing ") values", so its tuples
     * must keep these seven columns first and in this order.
     */
    private static final String CONTATO = "insert into rel_pessoa_contato (id_rel_pessoa_contato, numero_protocolo, finalizado, id_usuario, "
            + "tempo_dispendiado_total, tempo_outros, tempo_produtivo) values ";

    /**
     * User 991801 holds three tickets. Tickets 991801 and 991803 have status 0, and 991802 has
     * status 1. Ticket 991803 lies outside the month that atendimentos asks for. Ticket 991804
     * belongs to user 991802 and checks the user filter. The contact protocols are 99918001,
     * 99918000 and 99917999. Only contacts 991801 and 991803 are finished, and only 991801 belongs
     * to user 991801.
     */
    private static final String[] SETUP = {
        "insert into usuario (id_usuario, percentual_desc_os) values (991801, 0)",
        "insert into usuario (id_usuario, percentual_desc_os) values (991802, 0)",
        TICKET + "(991801, '2026-01-10 09:00:00', 0, 991801)",
        TICKET + "(991802, '2026-01-20 09:00:00', 1, 991801)",
        TICKET + "(991803, '2026-03-01 09:00:00', 0, 991801)",
        TICKET + "(991804, '2026-01-15 09:00:00', 0, 991802)",
        CONTATO + "(991801, 99918001, 1, 991801, 0, 0, 0)",
        CONTATO + "(991802, 99918000, 0, 991801, 0, 0, 0)",
        CONTATO + "(991803, 99917999, 1, 991802, 0, 0, 0)"
    };

    /**
     * Deletes contacts and tickets before the users they name, the reverse of SETUP's insert
     * order.
     */
    private static final String[] CLEANUP = {
        "delete from rel_pessoa_contato where id_rel_pessoa_contato between 991801 and 991803",
        "delete from local_ticket_atend_touch where id_local_ticket_atend_touch between 991801 and 991804",
        "delete from usuario where id_usuario in (991801, 991802)"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleans first so rows left by an interrupted earlier run do not collide with the fixed
        // ids on insert.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    /**
     * Runs the statements in the given order through ServiceSql's "executarSql", as the "sql"
     * attribute list.
     */
    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    /**
     * Only the identifier is set, which is all these queries are given of the user.
     */
    private static Usuario usuario(Long id) {
        Usuario u = new Usuario();
        u.setIdentificador(id);
        return u;
    }

    @Test
    void nextProtocolFollowsTheHighestInUse() throws Exception {
        // The highest protocol in SETUP is 99918001, and one more gives 99918002.
        assertEquals(99918002L, new ServiceRelPessoaContato().execute(new CoreRequestContext(), ServiceRelPessoaContato.FIND_PROXIMO_NR_PROTOCOLO));
    }

    /**
     * Queries user 991801's tickets for one month. Status and the filtrarData flag vary, and the
     * ids come back in the service's order.
     */
    private static List<Long> atendimentos(Short status, Short filtrarData) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("status", status);
        r.setAttribute("filtrarData", filtrarData);
        r.setAttribute("dataInicial", DateUtil.strToDate("01/01/2026"));
        r.setAttribute("dataFinal", DateUtil.strToDate("31/01/2026"));
        r.setAttribute("usuario", usuario(991801L));
        List<Long> ids = new ArrayList<>();
        // The result is a raw List whose elements are LocalTicketAtendTouch.
        for (Object o : (List) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.CARREGAR_ATENDIMENTOS)) {
            ids.add(((LocalTicketAtendTouch) o).getIdentificador());
        }
        return ids;
    }

    @Test
    void ticketsOfTheUserByStatusAndPeriodNewestFirst() throws Exception {
        // With status 0 and the date filter on, only 991801 is left. 991802 has status 1, 991803
        // is outside the period, and 991804 belongs to another user.
        assertEquals(Arrays.asList(991801L), atendimentos((short) 0, (short) 1));
        // With the date filter off, 991803 joins, and it comes first because it is the newest.
        assertEquals(Arrays.asList(991803L, 991801L), atendimentos((short) 0, (short) 0));
        // With neither filter, all three of the user's tickets appear, newest first, and 991804
        // never appears.
        assertEquals(Arrays.asList(991803L, 991802L, 991801L), atendimentos(null, null));
    }

    @Test
    void finishedContactsWaitingForTheUsersRating() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("usuario", usuario(991801L));
        // Only contact 991801 is both finished and owned by user 991801.
        List found = (List) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.GET_ATENDIMENTOS_NOTA_ATENDIMENTO);
        assertEquals(1, found.size());
        assertEquals(991801L, ((RelPessoaContato) found.get(0)).getIdentificador());
        assertTrue((Boolean) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.EXISTE_ATENDIMENTOS_NOTA_ATENDIMENTO));

        // Unfinishing that contact leaves none, so the existence check turns false.
        sql("update rel_pessoa_contato set finalizado = 0 where id_rel_pessoa_contato = 991801");
        assertFalse((Boolean) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.EXISTE_ATENDIMENTOS_NOTA_ATENDIMENTO));
    }

    /**
     * The customer is person 971701, with a CNPJ in complemento 971701. The user is person 971702,
     * with a CNPJ, and the analyst is person 971703, without one, serving as usuario 971701's
     * person. The customer reaches the user through tomador_prestador_rps, cliente_cont_sistemas
     * and usuario_cliente_cont_sist. Contact 971701 is open with a forecast, and contact 971702 is
     * finished. Rows are inserted after the rows they refer to.
     */
    private static final String[] ATENDIMENTOS = {
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (971701, current_timestamp, '97170100000101')",
        "insert into complemento (id_complemento, data_atualizacao, cnpj) values (971702, current_timestamp, '97170200000102')",
        "insert into complemento (id_complemento, data_atualizacao) values (971703, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero, data_atualizacao) values (971701, 'CENTRO', '35500000', '1', current_timestamp)",
        "insert into pessoa (id_pessoa, data_atualizacao, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (971701, current_timestamp, 1, current_date, 0, 'CLIENTE 971701', 971701, 971701)",
        "insert into pessoa (id_pessoa, data_atualizacao, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (971702, current_timestamp, 1, current_date, 0, 'USUARIO 971702', 971702, 971701)",
        "insert into pessoa (id_pessoa, data_atualizacao, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (971703, current_timestamp, 1, current_date, 0, 'ANALISTA 971703', 971703, 971701)",
        "insert into usuario (id_usuario, percentual_desc_os, id_pessoa) values (971701, 0, 971703)",
        "insert into tomador_prestador_rps (id_tomador_prestador_rps, distancia_km, taxa_servico, id_pessoa) values (971701, 0, 0, 971701)",
        "insert into cliente_cont_sistemas (id_cliente_cont_sistemas, id_tomador_prestador_rps) values (971701, 971701)",
        "insert into usuario_cliente_cont_sist (id_usuario_cli_cont_sist, id_cliente_cont_sistemas, id_pessoa) values (971701, 971701, 971702)",
        CONTATO.replace(") values", ", id_usuario_responsavel, id_usuario_cli_cont, assunto, data_prev_finalizacao, data_relacionamento, data_atualizacao) values")
            + "(971701, 97170101, 0, 971701, 0, 0, 0, 971701, 971701, 'NOTA <REJEITADA>', '2026-12-20 10:00:00', '2026-12-01 09:30:00', '2026-12-01 09:30:00')",
        CONTATO.replace(") values", ", id_usuario_responsavel, id_usuario_cli_cont, assunto, data_atualizacao) values")
            + "(971702, 97170102, 1, 971701, 0, 0, 0, 971701, 971701, 'ANTIGO', '2026-01-01 09:30:00')"
    };

    /**
     * Deletes query logs and contacts before the link rows, and person rows before their address
     * and complementos. Email rows are included because the registration test adds one.
     */
    private static final String[] LIMPAR_ATENDIMENTOS = {
        "delete from log_consulta_atendimentos where id_usuario_cli_cont_sistemas = 971701",
        "delete from rel_pessoa_contato where id_rel_pessoa_contato in (971701, 971702)",
        "delete from usuario_cliente_cont_sist where id_usuario_cli_cont_sist = 971701",
        "delete from email_pessoa where id_complemento between 971701 and 971703",
        "delete from cliente_cont_sistemas where id_cliente_cont_sistemas = 971701",
        "delete from tomador_prestador_rps where id_tomador_prestador_rps = 971701",
        "delete from usuario where id_usuario = 971701",
        "delete from pessoa where id_pessoa between 971701 and 971703",
        "delete from endereco where id_endereco = 971701",
        "delete from complemento where id_complemento between 971701 and 971703"
    };

    /**
     * The server side of the customers' ticket query: the open tickets (and those changed since the
     * user's last query) of the user found by the customer's and the user's CNPJ; each query is
     * logged. An unknown user gets an empty answer.
     */
    @Test
    void consultaTicketsAberto() throws Exception {
        // Clears leftovers before inserting. The finally block removes the rows even when an
        // assertion fails.
        sql(LIMPAR_ATENDIMENTOS);
        sql(ATENDIMENTOS);
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("mensagem", "<touchcomp><cnpjEmp>97170100000101</cnpjEmp><cnpjUser>97170200000102</cnpjUser></touchcomp>");
            String resp = (String) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.CONSULTA_TICKETS_ABERTO);
            org.jdom2.Element root = new org.jdom2.input.SAXBuilder().build(new java.io.StringReader(resp)).getRootElement();
            // Only the open contact 971701 comes back, not the finished 971702.
            assertEquals(1, root.getChildren("atendimento").size(), resp);
            org.jdom2.Element a = root.getChild("atendimento");
            // Joins four fields with | so one assertion covers them. They are the protocol, the
            // forecast as day-month-year with milliseconds, the name of the responsible user's
            // person (the analyst) and the finished flag.
            assertEquals("97170101|20-12-2026 10:00:00.000|ANALISTA 971703|0", a.getChildText("nrProtocolo") + "|" + a.getChildText("dataPrevista") + "|"
                + a.getChildText("usuarioResp") + "|" + a.getChildText("finalizado"));
            // The query has left exactly one log row for the customer's user link 971701.
            assertEquals(1, ((List) selverio.service.impl.cfop.TxService.tx(() -> selverio.database.mentor.CoreBdUtil.getInstance().getSession()
                .createNativeQuery("select 1 from log_consulta_atendimentos where id_usuario_cli_cont_sistemas = 971701").list())).size());
            // Same customer with a user CNPJ nobody holds: the answer's root has no children.
            r.setAttribute("mensagem", "<touchcomp><cnpjEmp>97170100000101</cnpjEmp><cnpjUser>00000000000000</cnpjUser></touchcomp>");
            root = new org.jdom2.input.SAXBuilder().build(new java.io.StringReader((String) new ServiceRelPessoaContato().execute(r,
                ServiceRelPessoaContato.CONSULTA_TICKETS_ABERTO))).getRootElement();
            assertEquals(0, root.getChildren().size());
        } finally {
            sql(LIMPAR_ATENDIMENTOS);
        }
    }

    /**
     * The server side of a user's registration: the user found by the customer's and the user's
     * CNPJ is answered with its code, its person updated from the message; a customer not held is
     * refused.
     */
    @Test
    void recebeRegistroAtualizacaoUsuario() throws Exception {
        sql(LIMPAR_ATENDIMENTOS);
        sql(ATENDIMENTOS);
        try {
            // The message names the customer by CNPJ under emp and carries the user's new name,
            // CNPJ, one active e-mail and an address.
            String msg = "<mentor><emp><complemento><cnpj>97170100000101</cnpj></complemento></emp><user><nome>USUARIO NOVO</nome><complemento>"
                + "<cnpj>97170200000102</cnpj><emails><email ativo='1' email='usuario@cliente.com.br'/></emails></complemento>"
                + "<endereco><bairro>CENTRO</bairro><cep>35500000</cep><numero>1</numero></endereco></user></mentor>";
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("mensagem", msg);
            String resp = (String) new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.RECEBE_REGISTRO_ATUALIZACAO_USUARIO);
            // The answer's codUsuarioMentor is 971701.
            assertEquals("971701", new org.jdom2.input.SAXBuilder().build(new java.io.StringReader(resp)).getRootElement().getChildText("codUsuarioMentor"));
            // Person 971702 now carries the message's name and exactly one e-mail row joined
            // through its complemento. Each row is written as name|email.
            assertEquals(List.of("USUARIO NOVO|usuario@cliente.com.br"), ((List<Object[]>) selverio.service.impl.cfop.TxService.tx(() -> selverio.database.mentor.CoreBdUtil
                .getInstance().getSession().createNativeQuery("select p.nome, e.email from pessoa p join email_pessoa e on e.id_complemento = p.id_complemento "
                    + "where p.id_pessoa = 971702").list())).stream().map(o -> o[0] + "|" + o[1]).collect(java.util.stream.Collectors.toList()));
            // An unknown customer CNPJ makes the service throw, naming that CNPJ in the message.
            r.setAttribute("mensagem", msg.replace("97170100000101", "00000000000000"));
            Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class,
                () -> new ServiceRelPessoaContato().execute(r, ServiceRelPessoaContato.RECEBE_REGISTRO_ATUALIZACAO_USUARIO));
            assertEquals("Cliente ainda não cadastrado em nossa base de dados 00000000000000", e.getMessage());
        } finally {
            sql(LIMPAR_ATENDIMENTOS);
        }
    }

    /**
     * The client side of the support exchange, run against the tree's own server side published on
     * this machine: the customer's fixture under this helper's ids, the local company and user whose
     * CNPJs name that customer, a ticket to send, one rated ticket and one the server does not hold.
     */
    private static final String LOCAL = "insert into local_ticket_atend_touch (id_local_ticket_atend_touch, id_usuario, id_empresa, "
        + "email, data_cadastro, nr_protocolo, status, id_nota_atendimento, observacao) values (%s, 978002, 978001, 'usuario@cliente.com.br', '2026-12-01 09:00:00', %s)";

    /**
     * City and state give the address a city, which the REST branch of troca loads. Company 978001
     * sits on customer person 978001 after meus, and usuario 978002 sits on person 978002 with a
     * group and a basic user. Local ticket 978001 has no protocol. Ticket 978002 has protocol
     * 97800101, the protocol of the moved server contact 978001, and carries rating 978001 with
     * score 9. Ticket 978003 has protocol 97800199, which no server contact has. A reopen request
     * hangs on ticket 978002.
     */
    private static final String[] TROCA = {
        "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (978001, current_timestamp, '9780', 'UF 978001', 0, 'Q8')",
        "insert into cidade (id_cidade, cod_ibge, descricao, id_uf, data_atualizacao) values (978001, '97801', 'CIDADE 978001', 978001, current_timestamp)",
        "update endereco set id_cidade = 978001 where id_endereco = 978001",
        "insert into grupo (id_grupo, descricao, data_atualizacao) values (978001, 'GRUPO 978001', current_timestamp)",
        "insert into empresa (id_emp, id_pessoa) values (978001, 978001)",
        "insert into usuario_basico (id_usuario_basico, id_pessoa, data_atualizacao) values (978001, 978002, current_timestamp)",
        "insert into usuario (id_usuario, percentual_desc_os, id_pessoa, id_grupo, id_usuario_basico, data_atualizacao) values (978002, 0, 978002, 978001, 978001, current_timestamp)",
        "insert into local_tk_atend_nota_touch (id_local_tk_atend_nota_touch, nota_atendimento, observacao) values (978001, 9, 'OTIMO 978001')",
        String.format(LOCAL, 978001, "null, 0, null, 'NAO IMPRIME'"),
        String.format(LOCAL, 978002, "97800101, 2, 978001, null"),
        String.format(LOCAL, 978003, "97800199, 0, null, null"),
        "insert into local_ticket_at_sol_reab (id_local_ticket_at_sol_reab, desc_motivo, id_local_ticket_atend_touch, data_atualizacao) values (978001, 'VOLTOU A FALHAR', 978002, current_timestamp)"
    };

    /**
     * Removes the reopen request, attachment and local tickets before the rating they use. It
     * clears contact 978001's rating link before deleting the server's rating rows, then removes
     * the server tickets and archived documents the jobs create. Last, it detaches the address
     * from the city so city and state can go.
     */
    private static final String[] LIMPAR_TROCA = {
        "delete from local_ticket_at_sol_reab where id_local_ticket_at_sol_reab = 978001",
        "delete from local_ticket_atend_touch_fi where id_loc_ticket_atend_touch_fi = 978001",
        "delete from local_ticket_atend_touch where id_usuario = 978002",
        "delete from local_tk_atend_nota_touch where id_local_tk_atend_nota_touch = 978001",
        "delete from ticket_atend_touch where id_usuario = 978001",
        "delete from arquivamento_doc_itens where nome_arquivo = 'anexo978001.txt'",
        "delete from arquivamento_doc where observacao = 'NAO IMPRIME' and descricao starting with 'Arquivamento Ticket nr'",
        "update rel_pessoa_contato set id_nota_atendimento = null where id_rel_pessoa_contato = 978001",
        "delete from rel_pessoa_contato_nota where observacao = 'OTIMO 978001'",
        "delete from usuario where id_usuario = 978002",
        "delete from usuario_basico where id_usuario_basico = 978001",
        "delete from empresa where id_emp = 978001",
        "delete from grupo where id_grupo = 978001",
        "update endereco set id_cidade = null where id_endereco = 978001",
        "delete from cidade where id_cidade = 978001",
        "delete from uf where id_uf = 978001"
    };

    /**
     * Replaces every "9717" with "9780". For example, id 971701 becomes 978001, protocol 97170101
     * becomes 97800101 and CNPJ 97170100000101 becomes 97800100000101, so the exchange fixture
     * never meets the server-side tests' rows.
     */
    private static String[] meus(String[] statements) {
        return Arrays.stream(statements).map(s -> s.replace("9717", "9780")).toArray(String[]::new);
    }

    /**
     * Runs one native query in a transaction. A single-column query gives plain values, and a
     * multi-column one gives Object[] rows.
     */
    private static List<Object> linhas(String sql) throws Exception {
        return (List<Object>) selverio.service.impl.cfop.TxService.tx(() -> selverio.database.mentor.CoreBdUtil.getInstance().getSession()
            .createNativeQuery(sql).list());
    }

    /**
     * Checks run after the job, while the server it talked to is still up.
     */
    private interface Verificacao {
        void verificar() throws Exception;
    }

    /**
     * SOAP endpoint, with no extra statements.
     */
    private static void troca(String metodo, CoreRequestContext r, Verificacao v) throws Exception {
        troca(metodo, r, false, v);
    }

    /**
     * Runs the job with the address of the ticket service published here (or of the support
     * server's REST stand-in, stubs/suporte/suporte.py), then the checks.
     */
    private static void troca(String metodo, CoreRequestContext r, boolean rest, Verificacao v, String... ajustes) throws Exception {
        // Cleans both sets first, then inserts them. The moved ATENDIMENTOS rows go before TROCA,
        // whose rows refer to them, and the adjustments go last so they can change the finished
        // fixture.
        sql(LIMPAR_TROCA);
        sql(meus(LIMPAR_ATENDIMENTOS));
        sql(meus(ATENDIMENTOS));
        sql(TROCA);
        sql(ajustes);
        javax.xml.ws.Endpoint endpoint = null;
        Process suporte = null;
        // Binds port 0 to get a free port from the system and closes it again, leaving the port
        // for the server.
        int porta;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        // The same local address is put under both attribute names.
        r.setAttribute("enderecoServidor", "http://localhost:" + porta);
        r.setAttribute("servidor", "http://localhost:" + porta);
        try {
            if (rest) {
                // Loads user 978002 in its own transaction. The e-mails and the city are
                // initialized there, so they can still be read once the Hibernate session is gone.
                r.setAttribute("user", selverio.service.impl.cfop.TxService.tx(() -> {
                    Usuario u = selverio.database.mentor.CoreBdUtil.getInstance().getSession().get(Usuario.class, 978002L);
                    selverio.model.vo.Pessoa p = u.getUsuarioBasico().getPessoa();
                    org.hibernate.Hibernate.initialize(p.getComplemento().getEmails());
                    org.hibernate.Hibernate.initialize(p.getEndereco().getCidade());
                    return u;
                }));
                // The script gets the port as its only argument and writes to this process's
                // output.
                suporte = new ProcessBuilder("python3", "stubs/suporte/suporte.py", String.valueOf(porta)).inheritIO().start();
                // Polls every 100 ms, at most 50 times (about 5 s), until a connection to the port
                // succeeds. The job runs even if none does.
                for (int i = 0; i < 50 && !aberta(porta); i++) {
                    Thread.sleep(100);
                }
            } else {
                // Publishes the tree's own ticket web service on the chosen port.
                endpoint = WebServiceAtendimentosEndpoint.publicar("http://localhost:" + porta);
            }
            // Job and checks stay inside try, so the server stops and both cleanups run whichever
            // of them fails.
            new ServiceRelPessoaContato().execute(r, metodo);
            v.verificar();
        } finally {
            if (endpoint != null) {
                endpoint.stop();
            }
            if (suporte != null) {
                suporte.destroy();
            }
            sql(LIMPAR_TROCA);
            sql(meus(LIMPAR_ATENDIMENTOS));
        }
    }

    /**
     * The unsent tickets reach the server, which stores them for the customer's user, each under a
     * new protocol of its own; the local ticket keeps that protocol.
     */
    @Test
    void enviarTicketsAberto() throws Exception {
        // Gives SETUP's tickets protocol 0. The fixture's unsent ticket is the one without a
        // protocol, so these four are kept out of that group.
        sql("update local_ticket_atend_touch set nr_protocolo = 0 where id_local_ticket_atend_touch between 991801 and 991804");
        // The file lives in a fresh temporary directory, and its path goes into the attachment row
        // added by the last adjustment.
        java.nio.file.Path anexo = java.nio.file.Files.createTempDirectory("ticket").resolve("anexo978001.txt");
        java.nio.file.Files.writeString(anexo, "ABC");
        troca(ServiceRelPessoaContato.ENVIAR_TICKETS_ABERTO, new CoreRequestContext(), false, () -> {
            // The attachment is archived on the server's ticket, its content in the XML database.
            List<Object> item = linhas("select i.id_arquivamento_doc_itens from ticket_atend_touch t join arquivamento_doc_itens i "
                + "on i.id_arquivamento_doc = t.id_arquivamento_doc where t.id_usuario = 978001 and i.nome_arquivo = 'anexo978001.txt'");
            assertEquals(1, item.size());
            Long id = ((Number) item.get(0)).longValue();
            // Reads the archived content and deletes it in the same call, since LIMPAR_TROCA does
            // not reach the XML database.
            assertEquals("414243", com.touchcomp.basementorxml.database.XMLDatabase.get().execute(x -> {
                Object c = x.createQuery("select d.conteudoArquivo from ArquivamentoDadosDoc d where d.idArquivamentoDoc = :id").setParameter("id", id).uniqueResult();
                x.createQuery("delete from ArquivamentoDadosDoc d where d.idArquivamentoDoc = :id").setParameter("id", id).executeUpdate();
                return c;
            }));
            // The server's ticket for local ticket 978001, stored under the moved user link
            // 978001.
            List<Object> servidor = linhas("select observacao || '|' || email || '|' || nr_protocolo from ticket_atend_touch where id_usuario = 978001 "
                + "and local_id_atendimento = 978001");
            assertEquals(1, servidor.size());
            // The protocol is whatever number the server assigned.
            assertTrue(((String) servidor.get(0)).matches("NAO IMPRIME\\|usuario@cliente.com.br\\|\\d+"), servidor.toString());
            // The local ticket shows the same observation, e-mail and protocol, so it kept the
            // server's protocol.
            assertEquals(servidor, linhas("select observacao || '|' || email || '|' || nr_protocolo from local_ticket_atend_touch "
                + "where id_local_ticket_atend_touch = 978001"));
            // Tickets 978001 and the added 978004 ('SEGUNDO') each got a protocol of their own.
            assertEquals(2, linhas("select distinct nr_protocolo from ticket_atend_touch where id_usuario = 978001").size());
        }, String.format(LOCAL, 978004, "null, 0, null, 'SEGUNDO'"),
            "insert into local_ticket_atend_touch_fi (id_loc_ticket_atend_touch_fi, caminho_arquivo, id_local_ticket_atend_touch) values (978001, '"
            + anexo + "', 978001)");
    }

    /**
     * The rating of the finished ticket is stored on the server's contact of the same protocol,
     * whose number comes back as the rating's receipt.
     */
    @Test
    void enviarNotasAtendimento() throws Exception {
        troca(ServiceRelPessoaContato.ENVIAR_NOTAS_ATENDIMENTO, new CoreRequestContext(), () -> {
            // Score 9 and its observation now hang on server contact 978001, the contact with
            // local ticket 978002's protocol.
            assertEquals(List.of("9|OTIMO 978001"), linhas("select cast(n.nota_atendimento as integer) || '|' || n.observacao from rel_pessoa_contato r "
                + "join rel_pessoa_contato_nota n on n.id_rel_pessoa_contato_nota = r.id_nota_atendimento where r.id_rel_pessoa_contato = 978001"));
            // Concatenating with '' turns the receipt into a string, 97800101, the protocol of
            // that contact.
            assertEquals(List.of("97800101"), linhas("select '' || nr_recibo_msg from local_tk_atend_nota_touch where id_local_tk_atend_nota_touch = 978001"));
        });
    }

    /**
     * The user's local tickets follow the server's open contacts: the one the server holds takes its
     * status and forecast, those it no longer returns are closed here.
     */
    @Test
    void atualizarAtendimentos() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // The user's CNPJ matches person 978002 after meus. Its update time is set to the epoch.
        Usuario u = usuario(978002L);
        u.setPessoa(pessoa("97800200000102"));
        u.setDataAtualizacao(new java.sql.Timestamp(0));
        // Company 978001 with the customer's moved CNPJ.
        selverio.model.vo.Empresa emp = new selverio.model.vo.Empresa();
        emp.setIdentificador(978001L);
        emp.setPessoa(pessoa("97800100000101"));
        r.setAttribute("usuario", u);
        r.setAttribute("empresa", emp);
        // Rows are sorted by the concatenated text. Tickets 978001 (never sent) and 978003
        // (unknown protocol) end with status 3 and no forecast. Ticket 978002 takes status 0 and
        // the forecast of server contact 978001.
        troca(ServiceRelPessoaContato.ATUALIZAR_ATENDIMENTOS, r, () -> assertEquals(List.of("978001|3|", "978002|0|2026-12-20 10:00:00.0000", "978003|3|"),
            linhas("select id_local_ticket_atend_touch || '|' || status || '|' || coalesce(data_previsao, '') from local_ticket_atend_touch "
                + "where id_usuario = 978002 order by 1")));
    }

    /**
     * Reports whether a TCP connection to the local port succeeds.
     */
    private static boolean aberta(int porta) {
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", porta)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * The reopen request of a ticket the server knows gets the server's number as its receipt.
     */
    @Test
    void enviarSolicitacoesReabertura() throws Exception {
        // Goes through the REST branch, so the request runs against the Python process.
        troca(ServiceRelPessoaContato.ENVIAR_SOLICITACOES_REABERTURA, new CoreRequestContext(), true, () -> assertEquals(List.of("1"),
            linhas("select nr_recibo_msg from local_ticket_at_sol_reab where id_local_ticket_at_sol_reab = 978001")));
    }

    /**
     * The user is registered on the support server for the company's CNPJ and keeps the code it
     * answers.
     */
    @Test
    void enviaRegistroAtualizaUsuario() throws Exception {
        // Only the company's CNPJ is set. The user comes from the rest branch of troca.
        CoreRequestContext r = new CoreRequestContext();
        selverio.model.vo.Empresa emp = new selverio.model.vo.Empresa();
        emp.setPessoa(pessoa("97800100000101"));
        r.setAttribute("empresa", emp);
        // The user now holds registration code 1, and its registration timestamp is set.
        troca(ServiceRelPessoaContato.ENVIO_REGISTRO_ATUALIZA_USUARIO, r, true, () -> assertEquals(List.of("1|1"),
            linhas("select codigo_registro || '|' || iif(data_reg_at_touch is null, 0, 1) from usuario where id_usuario = 978002")));
    }

    /**
     * The support server's refusals fail the jobs with its reason: a ticket of a company it holds no
     * customer for, a reopen request without reason, a user of a company without CNPJ.
     */
    @Test
    void refusalsOfTheSupportServer() throws Exception {
        // Never reached in practice, since each job is expected to fail first.
        Verificacao nada = () -> { };
        // Same as in enviarTicketsAberto: keeps SETUP's tickets out of the send.
        sql("update local_ticket_atend_touch set nr_protocolo = 0 where id_local_ticket_atend_touch between 991801 and 991804");
        // Moves the company to person 978003 and gives it a CNPJ that no customer holds.
        Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> troca(ServiceRelPessoaContato.ENVIAR_TICKETS_ABERTO,
            new CoreRequestContext(), false, nada, "update complemento set cnpj = '97800900000109' where id_complemento = 978003",
            "update empresa set id_pessoa = 978003 where id_emp = 978001"));
        assertTrue(e.getMessage().contains("Cliente ainda não cadastrado em nossa base de dados 97800900000109"), e.getMessage());
        // Clears the reason of reopen request 978001, which the server then refuses.
        e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> troca(ServiceRelPessoaContato.ENVIAR_SOLICITACOES_REABERTURA,
            new CoreRequestContext(), true, nada, "update local_ticket_at_sol_reab set desc_motivo = null where id_local_ticket_at_sol_reab = 978001"));
        assertTrue(e.getMessage().contains("sem protocolo ou motivo: 978001"), e.getMessage());
        CoreRequestContext r = new CoreRequestContext();
        selverio.model.vo.Empresa emp = new selverio.model.vo.Empresa();
        // The company's person has a complemento whose CNPJ is null.
        emp.setPessoa(pessoa(null));
        r.setAttribute("empresa", emp);
        e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> troca(ServiceRelPessoaContato.ENVIO_REGISTRO_ATUALIZA_USUARIO, r, true, nada));
        assertTrue(e.getMessage().contains("Usuário sem CNPJ/CPF ou sem empresa informada."), e.getMessage());
    }

    /**
     * Builds a person that carries only a complemento with the given CNPJ, which may be null.
     */
    private static selverio.model.vo.Pessoa pessoa(String cnpj) {
        selverio.model.vo.Complemento c = new selverio.model.vo.Complemento();
        c.setCnpj(cnpj);
        selverio.model.vo.Pessoa p = new selverio.model.vo.Pessoa();
        p.setComplemento(c);
        return p;
    }
}
