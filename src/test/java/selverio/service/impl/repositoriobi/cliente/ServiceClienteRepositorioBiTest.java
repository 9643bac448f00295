/*
 * Publishes the repository server endpoint on a free local port and drives
 * ServiceClienteRepositorioBi against it. Each call builds a request holding the server URL plus
 * name/value pairs. Person, address and screen rows are stored once per class, and REMOVE runs
 * before storing and after the endpoint stops. Both tests share the endpoint, the URL and the
 * SERIAL, so rows created by the send test stay until @AfterAll. The send test must run its steps
 * in order: send, resend, publish the version, list, fetch.
 */
package selverio.service.impl.repositoriobi.cliente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static selverio.service.impl.spedpiscofins.SpedSql.find;
import static selverio.service.impl.spedpiscofins.SpedSql.sql;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.Nodo;
import selverio.model.vo.Pessoa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.repositoriobi.servidor.RepositorioBiServiceEndpoint;
import selverio.start.MentorStart;

/**
 * The BI repository's client jobs against the project's own server side (RepositorioBiServiceEndpoint,
 * published here on a free port): a BI is sent (a new import and repository, numbered by the server),
 * sent again as a change of the same repository, listed for its screen once published, and fetched back.
 */
public class ServiceClienteRepositorioBiTest {

    /**
     * Every BI, import and repository row the jobs create for this class is found through this
     * serial.
     */
    static final String SERIAL = "BI971001";
    /**
     * Subquery giving the repository ids reached through the import carrying SERIAL. REMOVE and
     * the publishing update use it, so they never need the numbers the server assigns.
     */
    static final String REP = "(select r.id_repositorio_bi from repositorio_bi r join importacao_bi i on i.id_importacao_bi = r.id_importacao_bi where i.serial_local_bi = '" + SERIAL + "')";
    /**
     * Versions and node links go before their repository, repositories before the import, and then
     * the BI and its node links. The person chain is deleted from child to parent, and the node
     * goes last.
     */
    static final String[] REMOVE = {
        "delete from versao_repositorio_bi where id_repositorio_bi in " + REP,
        "delete from repositorio_bi_nodos where id_repositorio_bi in " + REP,
        "delete from repositorio_bi where id_repositorio_bi in " + REP,
        "delete from importacao_bi where serial_local_bi = '" + SERIAL + "'",
        "delete from business_intelligence_nodos where id_nodo = 971001",
        "delete from business_intelligence where serial_local_bi = '" + SERIAL + "'",
        "delete from email_pessoa where id_complemento = 971001",
        "delete from pessoa where id_pessoa = 971001",
        "delete from complemento where id_complemento = 971001",
        "delete from endereco where id_endereco = 971001",
        "delete from cidade where id_cidade = 971001",
        "delete from uf where id_uf = 971001",
        "delete from nodo where id_nodo = 971001"
    };

    static Endpoint endpoint;
    static String servidor;

    @BeforeAll
    static void store() throws Exception {
        MentorStart.boot();
        sql(REMOVE);
        // Each string is one row as "table|column=value,...", given in foreign-key order from uf
        // down to pessoa, then the screen node.
        sql("uf|id_uf=971001,cod_ibge='97',descricao='UF 971001',sigla='Z9',data_atualizacao=current_timestamp",
            "cidade|id_cidade=971001,cod_ibge='97101',cod_ibge_completo='9797101',descricao='CIDADE 971001',id_uf=971001,data_atualizacao=current_timestamp",
            "endereco|id_endereco=971001,bairro='CENTRO',cep='97100000',numero='1',logradouro='RUA BI',id_cidade=971001,data_atualizacao=current_timestamp",
            "complemento|id_complemento=971001,cnpj='97100100000191',data_atualizacao=current_timestamp",
            "pessoa|id_pessoa=971001,ativo=1,nome='RESPONSAVEL BI 971001',id_complemento=971001,id_endereco=971001,data_atualizacao=current_timestamp",
            "nodo|id_nodo=971001,descricao='TELA 971001',data_atualizacao=current_timestamp");
        // Port 0 lets the system pick a free port; the socket closes at the end of the try block
        // so the endpoint can bind that port next.
        try (ServerSocket s = new ServerSocket(0)) {
            servidor = "http://localhost:" + s.getLocalPort();
        }
        endpoint = RepositorioBiServiceEndpoint.publicar(servidor);
    }

    @AfterAll
    static void remove() throws Exception {
        // Stopped before the rows are removed.
        endpoint.stop();
        sql(REMOVE);
    }

    /**
     * attrs alternate name and value, so it needs an even length; an odd count fails on attrs[i +
     * 1]. servidorConexao is set on every request first, so a pair with that name would replace
     * it.
     */
    static Object run(String metodo, Object... attrs) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("servidorConexao", servidor);
        for (int i = 0; i < attrs.length; i += 2) {
            r.setAttribute((String) attrs[i], attrs[i + 1]);
        }
        return new ServiceClienteRepositorioBi().execute(r, metodo);
    }

    @Test
    void sendListAndFetchThroughTheRepositoryServer() throws Exception {
        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao("VENDAS 971001");
        bi.setObservacao("VENDAS POR DIA");
        bi.setSerialLocalBI(SERIAL);
        bi.setTipoBI((short) 1);
        bi.setNrVersaoEstruturaBI(2);
        bi.setPessoaResponsavel(find(Pessoa.class, 971001L));
        // Copied into an ArrayList because List.of is immutable.
        bi.setNodos(new java.util.ArrayList<>(List.of(find(Nodo.class, 971001L))));

        // A new BI: a new import and repository; the first repository and version numbers are 2.
        bi = (BusinessIntelligence) run(ServiceClienteRepositorioBi.ENVIAR_DADOS_BI, "bi", bi, "alteracaoMudanca", "PRIMEIRA", "tipoAlteracao", (short) 0);
        // The three values are joined into one string so one assertion shows them all; the control
        // number is six characters long.
        assertEquals("2|2|6", bi.getNumeroVersaoRep() + "|" + bi.getNumeroVersao() + "|" + bi.getNumeroControle().length());
        // The same repository changed (tipoAlteracao 2) and renamed (novoNome only with tipoAlteracao 1): version 3.
        bi = (BusinessIntelligence) run(ServiceClienteRepositorioBi.ENVIAR_DADOS_BI, "bi", bi, "alteracaoMudanca", "SEGUNDA", "tipoAlteracao", (short) 2, "novoNome", "X");
        // Same repository number, next version.
        assertEquals("2|3", bi.getNumeroVersaoRep() + "|" + bi.getNumeroVersao());

        // Only published versions are listed for the screen.
        sql("update versao_repositorio_bi set publicado = 1 where numero_versao = 3 and id_repositorio_bi in " + REP);
        // Lists the imports offered for the screen node as maps.
        List<Map> imps = (List<Map>) run(ServiceClienteRepositorioBi.BUSCAR_BIS_DISPONIVEIS_NODO, "nodo", find(Nodo.class, 971001L));
        // Picks this class's import by serial rather than by position in the list.
        Map imp = imps.stream().filter(m -> SERIAL.equals(m.get("serialBI"))).findFirst().get();
        Map rep = (Map) ((List) imp.get("repositorios")).get(0);
        // The repository keeps the BI's description as its name, not "X", and carries the latest
        // change text, SEGUNDA.
        assertEquals("VENDAS 971001|2|VENDAS 971001|SEGUNDA", imp.get("descricao") + "|" + rep.get("numeroVersao") + "|" + rep.get("nome") + "|" + rep.get("alteracao"));
        List<Map> versoes = (List<Map>) rep.get("versoes");
        // Only version 3 was published, so it is the only version listed.
        assertEquals("1|3|SEGUNDA", versoes.size() + "|" + versoes.get(0).get("numeroVersao") + "|" + versoes.get(0).get("descricao"));

        // Repository 2, version 3, passed as Long values.
        HashMap completo = (HashMap) run(ServiceClienteRepositorioBi.GET_REPOSITORIO_BI_COMPLETO, "serialBI", SERIAL, "numeroVersaoRep", 2L, "numeroVersao", 3L);
        // The fetched control number must equal the one the send returned.
        assertEquals(SERIAL + "|2|3|" + bi.getNumeroControle(), completo.get("serialBI") + "|" + completo.get("numeroVersaoRep") + "|" + completo.get("numeroVersao") + "|" + completo.get("numeroControle"));
        // The BI file travels as the hex of its export.
        assertEquals(true, ((String) completo.get("conteudo")).matches("[0-9a-f]{100,}"));
    }

    /**
     * The server's refusal (a BI of structure version 1) comes back as the client's error with the
     * server's text; a version the repository does not hold fails the client's reading of the empty answer.
     */
    @Test
    void serverRefusalsAndUnknownVersions() throws Exception {
        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao("VELHO 971001");
        bi.setSerialLocalBI(SERIAL);
        bi.setTipoBI((short) 1);
        // Structure version 1 is the one the server refuses.
        bi.setNrVersaoEstruturaBI(1);
        bi.setPessoaResponsavel(find(Pessoa.class, 971001L));
        bi.setNodos(new java.util.ArrayList<>());
        BusinessIntelligence b = bi;
        // The server's text arrives inside the client's ExceptionService message, so contains is
        // used rather than equality.
        Exception e = assertThrows(ExceptionService.class,
            () -> run(ServiceClienteRepositorioBi.ENVIAR_DADOS_BI, "bi", b, "alteracaoMudanca", "X", "tipoAlteracao", (short) 0));
        assertEquals(true, e.getMessage().contains("Nr. Versao estrutura do BI nao e mais compativel com o repositorio."), e.getMessage());
        // Repository 9 and version 9 were never created; the message is compared exactly.
        e = assertThrows(ExceptionService.class,
            () -> run(ServiceClienteRepositorioBi.GET_REPOSITORIO_BI_COMPLETO, "serialBI", SERIAL, "numeroVersaoRep", 9L, "numeroVersao", 9L));
        assertEquals("Cannot parse null string", e.getMessage());
    }
}
