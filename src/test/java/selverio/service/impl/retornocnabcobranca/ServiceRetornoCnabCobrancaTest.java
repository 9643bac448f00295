/*
 * Stores a person and company with two receivable titles. Title 991341, of 100, is written off in
 * full by group 991341 with payment form 8. Title 991342, of 80, belongs to title generation
 * 991341, has no write-off, and is listed as not written off by return 991342. Over this data it
 * checks the return search by title, ServiceGeracaoTitulo's write-off check, update and delete,
 * and ServiceTitulo's write-off and dependency jobs. Return 991343 touches neither title and so
 * must appear in no result. CLEANUP runs before and after each test through ServiceSql.
 */
package selverio.service.impl.retornocnabcobranca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.GeracaoTitulos;
import selverio.model.vo.RetornoCnabCobranca;
import selverio.model.vo.Titulo;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.service.impl.cfop.TxService;
import selverio.service.impl.geracaotitulo.ServiceGeracaoTitulo;
import selverio.service.impl.titulo.ServiceTitulo;
import selverio.start.MentorStart;

/**
 * The collection return files that touched a title (ServiceRetornoCnabCobranca): those whose
 * write-off group settled it and those that listed it as not written off, on returns the test
 * stores.
 */
public class ServiceRetornoCnabCobrancaTest {

    /**
     * The generation is inserted before the titles, and 991342 is linked to it afterwards. The
     * group comes before the write-off and the first return file that reference it. The
     * not-written-off row ties return 991342 to title 991342.
     */
    static final String[] SETUP = {
        "insert into geracao_titulos (id_geracao_titulos, data_atualizacao, data_cadastro, desconto, juros, juros_embutidos, valor_titulo) values (991341, current_timestamp, '2026-01-02', 0, 0, 0, 80)",
        "insert into complemento (id_complemento, data_atualizacao) values (991341, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991341, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991341, 1, current_date, 0, 'PESSOA CNAB', 991341, 991341)",
        "insert into empresa (id_emp, id_pessoa) values (991341, 991341)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, valor, id_empresa, id_pessoa) values (991341, current_timestamp, '2026-01-02', '2026-01-02', 1, 100, 991341, 991341)",
        "insert into titulo (id_titulo, data_atualizacao, data_cadastro, data_emissao, pag_rec, valor, id_empresa, id_pessoa) values (991342, current_timestamp, '2026-01-02', '2026-01-02', 1, 80, 991341, 991341)",
        "update titulo set id_geracao_titulos = 991341 where id_titulo = 991342",
        "insert into grupo_de_baixa (id_grupo_de_baixa, data_atualizacao, data_cadastro, data_liquidacao, forma_pagamento, pagrec) values (991341, current_timestamp, '2026-01-10', '2026-01-10', 8, 1)",
        "insert into baixa_titulo (id_baixa_titulo, valor, id_grupo_baixa, id_titulo) values (991341, 100, 991341, 991341)",
        "insert into arquivo_retorno_cnab (id_arquivo_retorno_cnab, data_cadastro, nome_arquivo, id_grupo_baixa) values (991341, '2026-01-10', 'RET0110.RET', 991341)",
        "insert into arquivo_retorno_cnab (id_arquivo_retorno_cnab, data_cadastro, nome_arquivo) values (991342, '2026-01-11', 'RET0111.RET')",
        "insert into arquivo_retorno_cnab (id_arquivo_retorno_cnab, data_cadastro, nome_arquivo) values (991343, '2026-01-12', 'RET0112.RET')",
        "insert into retorno_cnab_cob_tit_nao_bai (id_retorno_cnab_cob_tit_nao_bai, id_retorno_cnab_cobranca, id_titulo) values (991341, 991342, 991342)"
    };

    /**
     * Reverse of the setup's dependencies: link row, return files, write-off, group, titles, then
     * the generation the titles pointed at, and the person chain from child to parent.
     */
    static final String[] CLEANUP = {
        "delete from retorno_cnab_cob_tit_nao_bai where id_retorno_cnab_cob_tit_nao_bai = 991341",
        "delete from arquivo_retorno_cnab where id_arquivo_retorno_cnab between 991341 and 991343",
        "delete from baixa_titulo where id_baixa_titulo = 991341",
        "delete from grupo_de_baixa where id_grupo_de_baixa = 991341",
        "delete from titulo where id_titulo between 991341 and 991342",
        "delete from geracao_titulos where id_geracao_titulos = 991341",
        "delete from empresa where id_emp = 991341",
        "delete from pessoa where id_pessoa = 991341",
        "delete from endereco where id_endereco = 991341",
        "delete from complemento where id_complemento = 991341"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clears rows left by an interrupted run before inserting the fixed ids.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void findsReturnsThatSettledTheTitleOrListedItAsNotSettled() throws Exception {
        // Title 991341 is found through the return tied to its write-off group, and 991342 through
        // the not-written-off list; return 991343 matches neither.
        assertEquals(List.of(991341L), retornos(991341L));
        assertEquals(List.of(991342L), retornos(991342L));
    }

    @Test
    void verificaBaixaTituloOfTitleGeneration() throws Exception {
        // ServiceGeracaoTitulo's check on the same write-off data
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("idTitulo", 991341L);
        // 1 for the title with a write-off, 0 for the one without; the result comes back as a
        // Short.
        assertEquals((short) 1, ((Short) new ServiceGeracaoTitulo().execute(r, ServiceGeracaoTitulo.VERIFICA_BAIXA_TITULO)).shortValue());
        // The same request is reused, with its idTitulo replaced.
        r.setAttribute("idTitulo", 991342L);
        assertEquals((short) 0, ((Short) new ServiceGeracaoTitulo().execute(r, ServiceGeracaoTitulo.VERIFICA_BAIXA_TITULO)).shortValue());
        // ServiceTitulo.findBaixaTitulo: the title's write-offs
        Titulo t = new Titulo();
        t.setIdentificador(991341L);
        t.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        r.setAttribute("titulo", t);
        // Title 991341 has exactly one write-off, 991341, of 100.
        List<BaixaTitulo> baixas = (List<BaixaTitulo>) new ServiceTitulo().execute(r, ServiceTitulo.FIND_BAIXA_TITULO);
        assertEquals(List.of(991341L), List.of(baixas.get(0).getIdentificador()));
        assertEquals(100.0, baixas.get(0).getValor(), 0.001);
        // a written-off title has a write-off, and so a dependency
        assertTrue((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.EXISTE_BAIXA_TITULO));
        assertTrue((Boolean) new ServiceTitulo().execute(r, ServiceTitulo.VERIFICA_DEPENDENCIAS_TITULO));
    }

    /**
     * ServiceGeracaoTitulo: atualizarDados stores the generation handed in; deleteGeracaoTitulo
     * removes the generation with the titles it made, leaving other titles.
     */
    @Test
    void atualizarEExcluirGeracaoTitulo() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // Loaded in its own transaction and changed after that transaction has ended.
        GeracaoTitulos g = (GeracaoTitulos) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(GeracaoTitulos.class, 991341L));
        g.setObservacao("PARCELAS DE TESTE");
        r.setAttribute("geracaoTitulo", g);
        g = (GeracaoTitulos) new ServiceGeracaoTitulo().execute(r, ServiceGeracaoTitulo.ATUALIZAR_DADOS);
        // Read back in a new transaction so the assertion sees what was stored, not the object
        // returned.
        assertEquals("PARCELAS DE TESTE", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(GeracaoTitulos.class, 991341L).getObservacao()));
        // This row points at title 991342, which the generation's delete removes with the
        // generation.
        sql("delete from retorno_cnab_cob_tit_nao_bai where id_retorno_cnab_cob_tit_nao_bai = 991341");
        // Reloaded so the delete gets the generation as it is stored after the update.
        r.setAttribute("geracaoTitulo", TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(GeracaoTitulos.class, 991341L)));
        new ServiceGeracaoTitulo().execute(r, ServiceGeracaoTitulo.DELETE_GERACAO_TITULO);
        // Only title 991341 is left; 991342, made by the generation, is gone.
        assertEquals(List.of(991341L), TxService.tx(() -> CoreBdUtil.getInstance().getSession().createQuery(
                "select t.identificador from Titulo t where t.identificador between 991341 and 991342").list()));
        // The generation row itself is gone.
        assertNull(TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(GeracaoTitulos.class, 991341L)));
    }

    /**
     * Collects the ids of the returns the search finds for the title, in the order the job gives
     * them.
     */
    private static List<Long> retornos(Long idTitulo) throws Exception {
        Titulo t = new Titulo();
        t.setIdentificador(idTitulo);
        // a stored title (its version set), so the query takes it as detached
        t.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("titulo", t);
        List<Long> ids = new ArrayList<>();
        // The job returns a list of RetornoCnabCobranca.
        for (RetornoCnabCobranca ret : (List<RetornoCnabCobranca>) new ServiceRetornoCnabCobranca().execute(r, ServiceRetornoCnabCobranca.PESQUISAR_RETORNO_CNAB_COBRANCA_POR_TITULO)) {
            ids.add(ret.getIdentificador());
        }
        return ids;
    }

    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        // List.of rejects null entries, so every statement must be non-null.
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
