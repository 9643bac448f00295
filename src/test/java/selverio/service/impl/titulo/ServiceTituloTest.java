package selverio.service.impl.titulo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Empresa;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * Queries of titles stored on the Firebird database, through the service's execute.
 */
public class ServiceTituloTest {

    private static final String TITULO = "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, data_vencimento, pag_rec, provisao, valor,"
            + " id_empresa, id_pessoa) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991701, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991701, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991701, 1, current_date, 0, 'PESSOA TITULOS', 991701, 991701)",
        "insert into empresa (id_emp, id_pessoa) values (991701, 991701)",
        TITULO + "(991701, current_timestamp, '2024-01-10', '2024-01-10', '2024-02-10', 1, 1, 100, 991701, 991701)",
        TITULO + "(991702, current_timestamp, '2024-03-05', '2024-03-05', '2024-04-05', 1, 1, 200, 991701, 991701)",
        TITULO + "(991703, current_timestamp, '2024-02-01', '2024-02-01', '2024-03-01', 0, 1, 300, 991701, 991701)"
    };

    private static final String[] CLEANUP = {
        "delete from titulo where id_titulo between 991701 and 991703",
        "delete from empresa where id_emp = 991701",
        "delete from pessoa where id_pessoa = 991701",
        "delete from endereco where id_endereco = 991701",
        "delete from complemento where id_complemento = 991701"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void findUltimoTituloPorPessoaTrazOTituloDeEmissaoMaisRecente() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", pessoa());
        Titulo t = (Titulo) new ServiceTitulo().execute(r, ServiceTitulo.FIND_ULTIMO_TITULO_POR_PESSOA);
        assertEquals(991702L, t.getIdentificador());
    }

    @Test
    void findTitulosAbertosPorPessoaAndPagRecSoDoTipoPedido() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("pessoa", pessoa());
        r.setAttribute("pagRec", (short) 1);
        r.setAttribute("empresa", empresa());
        List<Titulo> l = (List<Titulo>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_TITULOS_ABERTOS_POR_PESSOA_AND_PAG_REC);
        assertEquals(2, l.size());
        assertEquals(991701L, l.get(0).getIdentificador());
        assertEquals(991702L, l.get(1).getIdentificador());
    }

    @Test
    void findTitulosPorDataEmissaoVencimentoFiltraOsDoisPeriodos() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataEmissaoInicial", Date.valueOf("2024-01-01"));
        r.setAttribute("dataEmissaoFinal", Date.valueOf("2024-02-28"));
        r.setAttribute("dataVencimentoInicial", Date.valueOf("2024-02-15"));
        r.setAttribute("dataVencimentoFinal", Date.valueOf("2024-12-31"));
        r.setAttribute("empresa", empresa());
        List<Titulo> l = (List<Titulo>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_TITULOS_POR_DATA_EMISSAO_VENCIMENTO);
        assertEquals(1, l.size());
        assertEquals(991703L, l.get(0).getIdentificador());
    }

    @Test
    void existeBaixaTituloEDependenciasFalsosSemBaixas() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("titulo", titulo(991701L));
        assertFalse((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_BAIXA_TITULO));
        assertFalse((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.VERIFICA_DEPENDENCIAS_TITULO));
    }

    @Test
    void findSaldoTitulosAbertosSomaOsAReceberDaPessoa() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idPessoa", 991701L);
        assertEquals(300.0, (Double) new ServiceTitulo().execute(r, ServiceTitulo.FIND_SALDO_TITULOS_ABERTOS_ID_PESSOA), 0.001);
    }

    @Test
    void existeTitulosVencidosSoComVencimentoAnteriorAData() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idPessoa", 991701L);
        r.setAttribute("dataVencimento", Date.valueOf("2024-03-01"));
        assertTrue((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_TITULOS_VENCIDOS));
        r.setAttribute("dataVencimento", Date.valueOf("2024-02-10"));
        assertFalse((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_TITULOS_VENCIDOS));
    }

    private static Titulo titulo(Long id) {
        Titulo t = new Titulo();
        t.setIdentificador(id);
        // a stored title (its version set), so the queries take it as detached
        t.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        return t;
    }

    private static Pessoa pessoa() {
        Pessoa p = new Pessoa();
        p.setIdentificador(991701L);
        // a stored person (its version set), so the queries take it as detached
        p.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        return p;
    }

    private static Empresa empresa() {
        Empresa e = new Empresa();
        e.setIdentificador(991701L);
        return e;
    }

    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
