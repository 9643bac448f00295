/*
 * Checks the finders of ServiceRelacionamentoPessoa through execute on rows stored in the
 * database. store clears and then inserts two persons with four relationships. Individual tests
 * add their own companies, notes, orders, titles or sectors through SpedSql.sql, which is given
 * both plain statements and "table|column=value,..." strings. remove first deletes every table in
 * DOCS for ids 989001-989009 and then runs CLEANUP. The helper periodo builds a February 2026
 * request for a person, and ids reads getIdentificador reflectively and sorts, so one helper
 * compares results of any entity type.
 */
package selverio.service.impl.relacionamentopessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Empresa;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SetorUsuario;
import selverio.model.vo.Usuario;
import selverio.model.vo.RelacionamentoPessoa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;
import selverio.tools.DateUtil;

/**
 * Relationships with a person stored on Firebird, and the protocol numbers they draw, through
 * execute.
 */
public class ServiceRelacionamentoPessoaTest {

    /**
     * Shared column list for relationship inserts; each row appends id, subject, date, a zero
     * refund and the person.
     */
    private static final String REL = "insert into relacionamento_pessoa (id_relacionamento_pessoa, assunto, data_relacionamento, valor_reembolso, id_pessoa) values ";

    /**
     * Person 989801 gets relationships on 5 and 20 February and one on 1 April outside the period.
     * Person 989802 gets one on 10 February.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (989801, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (989801, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (989801, 1, current_timestamp, current_date, 0, 'CLIENTE REL', 989801, 989801)",
        "insert into complemento (id_complemento, data_atualizacao) values (989802, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (989802, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (989802, 1, current_timestamp, current_date, 0, 'OUTRO REL', 989802, 989802)",
        REL + "(989801, 'VISITA', '2026-02-05 10:00:00', 0, 989801)",
        REL + "(989802, 'LIGACAO', '2026-02-20 10:00:00', 0, 989801)",
        REL + "(989803, 'FORA DO PERIODO', '2026-04-01 10:00:00', 0, 989801)",
        REL + "(989804, 'OUTRA PESSOA', '2026-02-10 10:00:00', 0, 989802)"
    };

    /**
     * Also covers rows that only some tests insert (bank movement, titles, user, sector). Children
     * come before their parents, so relationships go before persons. The person group goes after
     * the persons that an update may point at it.
     */
    private static final String[] CLEANUP = {
        "delete from movimento_bancario where id_movimento_bancario = 989901",
        "delete from conta_valores where id_conta_valor = 989901",
        "delete from agencia_valores where id_agencia_valor = 989901",
        "delete from proc_sol_setor_usu where id_proc_sol_setor_usu = 989901",
        "delete from procedencia_solicitacao where id_procedencia_solicitacao = 989901",
        "delete from class_marketing_set_usu where id_setor_usuario = 989901",
        "delete from classificacao_marketing where id_classificacao_marketing in (989901, 989902)",
        "delete from setor_usuario where id_setor_usuario = 989901",
        "delete from titulo where id_titulo between 989901 and 989903",
        "delete from usuario where id_usuario = 989901",
        "delete from grupo_usuario_tipo_doc where id_grupo = 989901",
        "delete from tipo_doc_financeiro where id_tipo_doc_financeiro in (989901, 989902)",
        "delete from grupo where id_grupo = 989901",
        "delete from empresa where id_emp = 989901",
        "delete from relacionamento_pessoa where id_relacionamento_pessoa between 989801 and 989804",
        "delete from pessoa where id_pessoa in (989801, 989802)",
        "delete from grupo_pessoas where id_grupo_pessoa = 989901",
        "delete from endereco where id_endereco in (989801, 989802)",
        "delete from complemento where id_complemento in (989801, 989802)"
    };

    /**
     * Tables (and id columns) of the documents stored for person 989801 as customer and supplier,
     * ids 989001-989009, in the order they are removed.
     */
    private static final String[] DOCS = {"saida_notas_saida", "saida_notas", "rota_cliente_pedido_pedido", "rota_cliente_pedido",
        "pedido", "cotacao_vendas", "fornecedor_item_cotacao_compra id_forn_item_cotacao_compra", "item_cotacao_compra", "cotacao_compra",
        "recepcao_mercadorias", "nota_terceiros", "ordem_compra", "rps", "unidade_fat_tom_prest_rps", "tomador_prestador_rps",
        "unidade_fat_forn", "fornecedor", "nota_propria", "unidade_fat_cliente", "cliente", "representante", "natureza_operacao",
        "condicoes_pagamento", "empresa id_emp"};

    /**
     * Two notes of person 989801 to company 989001 (emitted 2 and 10 February) and one to company
     * 989002 (10 February).
     */
    private static void notas() throws Exception {
        // Every note shares series 1 and customer unit 989001; each use appends its own id,
        // company and emission date.
        String nota = "nota_propria|serie='1',id_unidade_fat_cliente=989001,id_nota_propria=";
        // Company 989001 belongs to person 989802 and company 989002 to person 989801, so the
        // customer and its notes' companies differ.
        SpedSql.sql("empresa|id_emp=989001,id_pessoa=989802", "empresa|id_emp=989002,id_pessoa=989801",
            "cliente|id_cliente=989001,id_empresa=989001,id_pessoa=989801",
            "unidade_fat_cliente|id_unidade_fat_cliente=989001,id_cliente=989001,id_pessoa=989801",
            nota + "989001,id_empresa=989001,data_emissao='2026-02-02'",
            nota + "989002,id_empresa=989001,data_emissao='2026-02-10'",
            nota + "989003,id_empresa=989002,data_emissao='2026-02-10'");
    }

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first removes rows left by an aborted run before the fixed ids are inserted
        // again.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        // DOCS goes before CLEANUP because these documents point at persons, companies and other
        // rows that CLEANUP removes.
        for (String t : DOCS) {
            // Appending " id_"+t and splitting yields the table and its id column. "pedido"
            // becomes ["pedido","id_pedido"], while "empresa id_emp" becomes
            // ["empresa","id_emp","id_empresa","id_emp"], whose extra entries are ignored.
            String[] tc = (t + " id_" + t).split(" ");
            sql("delete from " + tc[0] + " where " + tc[1] + " between 989001 and 989009");
        }
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        // The ServiceSql used here is the one nested in ServiceCentroEstoqueTest, called by its
        // job name.
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void eachCallDrawsTheNextProtocol() throws Exception {
        // Two calls in a row: the assertion expects the second protocol to be exactly one above
        // the first, so nothing else may draw a number between them.
        Long first = (Long) new ServiceRelacionamentoPessoa().execute(new CoreRequestContext(), ServiceRelacionamentoPessoa.FIND_NR_PROTOCOLO);
        Long second = (Long) new ServiceRelacionamentoPessoa().execute(new CoreRequestContext(), ServiceRelacionamentoPessoa.FIND_NR_PROTOCOLO);
        assertEquals(first + 1, second);
    }

    @Test
    void relationshipsOfThePersonInThePeriod() throws Exception {
        // The person is loaded through its DAO so the finder receives a stored entity rather than
        // a bare id.
        Pessoa pessoa = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), 989801L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataIn", DateUtil.strToDate("01/02/2026"));
        r.setAttribute("dataFim", DateUtil.strToDate("28/02/2026"));
        r.setAttribute("pessoa", pessoa);
        // Zero keeps the search to this person alone instead of its person group.
        r.setAttribute("pedidosGrupoPessoa", (short) 0);
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_ULTIMOS_RELACIONAMENTOS)) {
            ids.add(((RelacionamentoPessoa) o).getIdentificador());
        }
        ids.sort(null);
        // 989803 falls in April and 989804 belongs to person 989802, so only the two February rows
        // of 989801 remain.
        assertEquals(Arrays.asList(989801L, 989802L), ids);
    }

    private static CoreRequestContext periodo(Object pessoa, short grupo) {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataIn", DateUtil.strToDate("01/02/2026"));
        r.setAttribute("dataFim", DateUtil.strToDate("28/02/2026"));
        r.setAttribute("pessoa", pessoa);
        r.setAttribute("pedidosGrupoPessoa", grupo);
        return r;
    }

    /**
     * Reflection lets the same helper read ids from relationships, titles, movements, notes or
     * classifications; a null list or an element without getIdentificador makes it throw.
     */
    private static List<Long> ids(Object list) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) list) {
            ids.add(((Number) o.getClass().getMethod("getIdentificador").invoke(o)).longValue());
        }
        ids.sort(null);
        return ids;
    }

    /**
     * With pedidosGrupoPessoa 1 the finders take in the whole group of the person; the bank
     * movements of the person's agency and the titles of the types the user's group may see come
     * back.
     */
    @Test
    void documentsOfThePersonOrItsGroup() throws Exception {
        // Puts both persons in group 989901 and creates company 989901 of person 989802. It also
        // creates an agency of person 989801 with one account and a 10.00 bank movement on 11
        // February.
        SpedSql.sql("grupo_pessoas|id_grupo_pessoa=989901,nome_grupo='GRUPO REL 989901',data_atualizacao=current_timestamp",
            "update pessoa set id_grupo_pessoas = 989901 where id_pessoa in (989801, 989802)",
            "empresa|id_emp=989901,id_pessoa=989802",
            "agencia_valores|id_agencia_valor=989901,id_pessoa=989801",
            "conta_valores|id_conta_valor=989901,id_agencia_valor=989901",
            "movimento_bancario|id_movimento_bancario=989901,id_conta_valor=989901,id_empresa=989901,data_lancamento='2026-02-11 00:00:00',historico='REL 989901',valor=10");
        Pessoa outra = SpedSql.find(Pessoa.class, 989802L);
        // Without the group flag only person 989802's own February relationship comes back.
        assertEquals(Arrays.asList(989804L), ids(new ServiceRelacionamentoPessoa().execute(periodo(outra, (short) 0), ServiceRelacionamentoPessoa.FIND_ULTIMOS_RELACIONAMENTOS)));
        // With the group flag, person 989801's February relationships join in; 989803 stays out
        // because of its April date.
        assertEquals(Arrays.asList(989801L, 989802L, 989804L), ids(new ServiceRelacionamentoPessoa().execute(periodo(outra, (short) 1), ServiceRelacionamentoPessoa.FIND_ULTIMOS_RELACIONAMENTOS)));

        // Title prefix: all three are receivable provisions of person 989801 at company 989901,
        // due 15 February with value 100.
        String titulo = "titulo|id_pessoa=989801,id_empresa=989901,pag_rec=1,provisao=1,data_vencimento='2026-02-15',valor=100,id_titulo=";
        // The user's group is linked to document type 989901 only, so titles of type 989902 must
        // not appear.
        SpedSql.sql("grupo|id_grupo=989901,descricao='GRUPO USU 989901',data_atualizacao=current_timestamp",
            "tipo_doc_financeiro|id_tipo_doc_financeiro=989901,nome='TIPO REL 989901'",
            "tipo_doc_financeiro|id_tipo_doc_financeiro=989902,nome='TIPO REL 989902'",
            "insert into grupo_usuario_tipo_doc (id_grupo, id_tipo_doc_financeiro) values (989901, 989901)",
            "usuario|id_usuario=989901,id_grupo=989901,data_atualizacao=current_timestamp",
            titulo + "989901,id_doc_financeiro=989901,valor_saldo=40",
            titulo + "989902,id_doc_financeiro=989902,valor_saldo=100",
            titulo + "989903,id_doc_financeiro=989901,valor_saldo=100");
        // These finders also read the user, the company, pagRec 1 and pesquisarTitOutrasEmp 0, so
        // they are set on top of the period request.
        CoreRequestContext r = periodo(SpedSql.find(Pessoa.class, 989801L), (short) 0);
        r.setAttribute("usuario", SpedSql.find(Usuario.class, 989901L));
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 989901L));
        r.setAttribute("pagRec", (short) 1);
        r.setAttribute("pesquisarTitOutrasEmp", (short) 0);
        // The movement is found through the agency of person 989801 and its account, not through a
        // direct link to the person.
        assertEquals(Arrays.asList(989901L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_MOVIMENTOS_FINANCEIROS)));
        // 989902 is dropped for its document type; 989901 and 989903 have the allowed type.
        assertEquals(Arrays.asList(989901L, 989903L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_TITULOS)));
        // Only 989901 comes back, whose balance 40 is below its value 100; 989903 still has its
        // full balance of 100.
        assertEquals(Arrays.asList(989901L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_TITULOS_BAIXADOS)));
    }

    /**
     * The average delivery time is the mean of the days between each note's emission and its
     * delivery in a dispatch batch: notes of the person delivered after 2 and 4 days give 3.0,
     * another company's note (10 days) does not count, and a person without notes gives 0.0.
     */
    @Test
    void averageDeliveryTimeOfThePersonsNotes() throws Exception {
        // Every delivery line belongs to dispatch batch 989001 and names the note it delivers.
        String saida = "saida_notas_saida|id_saida_notas=989001,id_saida_notas_saida=";
        notas();
        // Note 989001 was emitted 2 February and delivered 4 February (2 days). Note 989002 went
        // out 10 February and arrived 14 February (4 days). Note 989003 took 10 days, from 10 to
        // 20 February, but is issued by company 989002.
        SpedSql.sql("saida_notas|id_saida_notas=989001,id_empresa=989001",
            saida + "989001,id_nota_fiscal_propria=989001,data_entrega='2026-02-04'",
            saida + "989002,id_nota_fiscal_propria=989002,data_entrega='2026-02-14'",
            saida + "989003,id_nota_fiscal_propria=989003,data_entrega='2026-02-20'");
        CoreRequestContext r = periodo(SpedSql.find(Pessoa.class, 989801L), (short) 0);
        // Filtering on company 989001 is what leaves note 989003 out of the mean.
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 989001L));
        assertEquals(3.0, new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_PRAZO_MEDIO_ENTREGA));
        // Person 989802 has no notes as customer; the job returns 0.0 rather than failing on an
        // empty set.
        r.setAttribute("pessoa", SpedSql.find(Pessoa.class, 989802L));
        assertEquals(0.0, new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_PRAZO_MEDIO_ENTREGA));
    }

    /**
     * Each document finder lists the person's documents of the period and company: as customer
     * (own notes, orders, sales quotations, route orders), as supplier (purchase quotations and
     * orders, third-party notes and their receptions) and as service taker (RPS). The note of
     * another company and the order of March are left out.
     */
    @Test
    void documentsOfThePersonInThePeriod() throws Exception {
        notas();
        // Shared fragments: emp ties a row to company 989001 and uf to the supplier unit of person
        // 989801.
        String emp = "id_empresa=989001,", uf = "id_unidade_fat_forn=989001,";
        // Operation nature, payment conditions and representative come first because the orders,
        // quotations and purchase order below refer to them.
        SpedSql.sql("natureza_operacao|" + emp + "id_natureza_operacao=989001,descricao='NAT 989001'",
            "condicoes_pagamento|" + emp + "id_condicoes_pagamento=989001,nome='COND 989001'",
            "representante|" + emp + "id_representante=989001,id_pessoa=989802",
            "pedido|" + emp + "id_pedido=989001,id_unidade_fat_cliente=989001,id_natureza_operacao=989001,data_emissao='2026-02-05'",
            "pedido|" + emp + "id_pedido=989002,id_unidade_fat_cliente=989001,id_natureza_operacao=989001,data_emissao='2026-03-05'",
            "cotacao_vendas|" + emp + "id_cotacao_vendas=989001,id_unidade_fat_cliente=989001,id_natureza_operacao=989001,"
                + "id_condicoes_pagamento=989001,id_representante=989001,data_emissao='2026-02-05'",
            "rota_cliente_pedido|id_rota_cliente_pedido=989001,data_emissao='2026-02-06'",
            "rota_cliente_pedido_pedido|id_rota_cliente_pedido_pedido=989001,id_rota_cliente_pedido=989001,id_pedido=989001",
            "fornecedor|id_fornecedor=989001,id_pessoa=989801,data_atualizacao=current_timestamp",
            "unidade_fat_forn|id_unidade_fat_forn=989001,id_fornecedor=989001,id_pessoa=989801",
            "ordem_compra|" + emp + uf + "id_ordem_compra=989001,id_condicoes_pagamento=989001,data_emissao='2026-02-07'",
            "nota_terceiros|" + emp + uf + "id_nota_terceiros=989001,data_entrada_saida='2026-02-08'",
            "recepcao_mercadorias|" + emp + "id_recepcao_mercadorias=989001,id_nota_terceiros=989001",
            "cotacao_compra|" + emp + "id_cotacao_compra=989001,data_cotacao_compra='2026-02-09'",
            "item_cotacao_compra|id_item_cotacao_compra=989001,id_cotacao_compra=989001",
            "fornecedor_item_cotacao_compra|id_forn_item_cotacao_compra=989001,id_item_cotacao_compra=989001,id_unidade_faturamento_forn=989001",
            "tomador_prestador_rps|id_tomador_prestador_rps=989001,id_pessoa=989801",
            "unidade_fat_tom_prest_rps|id_unidade_fat_tom_prest_rps=989001,id_tomador_prestador_rps=989001,descricao='UN 989001'",
            "rps|" + emp + "id_rps=989001,id_unidade_tom_prest_rps=989001,data_emissao='2026-02-10'");
        CoreRequestContext r = periodo(SpedSql.find(Pessoa.class, 989801L), (short) 0);
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 989001L));
        // Notes 989001 and 989002 belong to company 989001; 989003 belongs to company 989002 and
        // is left out.
        assertEquals(Arrays.asList(989001L, 989002L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_NOTAS_PROPRIAS)));
        // Each of the eight finders must return exactly document 989001, and the job name is the
        // failure message.
        for (String job : new String[] {ServiceRelacionamentoPessoa.FIND_PEDIDOS, ServiceRelacionamentoPessoa.FIND_COTACOES_VENDA,
            ServiceRelacionamentoPessoa.FIND_ROTA_CLIENTE_PEDIDOS, ServiceRelacionamentoPessoa.FIND_COTACOES, ServiceRelacionamentoPessoa.FIND_ORDENS_COMPRA,
            ServiceRelacionamentoPessoa.FIND_NOTAS_TERCEIROS, ServiceRelacionamentoPessoa.FIND_RECEPCOES, ServiceRelacionamentoPessoa.FIND_RPS}) {
            assertEquals(Arrays.asList(989001L), ids(new ServiceRelacionamentoPessoa().execute(r, job)), job);
        }
    }

    /**
     * A sector lists its active marketing classifications and the procedences offered to it.
     */
    @Test
    void classificationsAndProcedencesOfTheSector() throws Exception {
        // Both classifications are linked to the sector, but 989902 is stored with ativo 0.
        SpedSql.sql("setor_usuario|id_setor_usuario=989901,descricao='SETOR REL 989901'",
            "classificacao_marketing|id_classificacao_marketing=989901,descricao='CLASS REL 989901',ativo=1",
            "classificacao_marketing|id_classificacao_marketing=989902,descricao='CLASS REL 989902',ativo=0",
            "insert into class_marketing_set_usu (id_classificacao_marketing, id_setor_usuario) values (989901, 989901)",
            "insert into class_marketing_set_usu (id_classificacao_marketing, id_setor_usuario) values (989902, 989901)",
            "procedencia_solicitacao|id_procedencia_solicitacao=989901,nome='PROC REL 989901'",
            "proc_sol_setor_usu|id_proc_sol_setor_usu=989901,id_procedencia_solicitacao=989901,id_setor_usuario=989901");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("setor", SpedSql.find(SetorUsuario.class, 989901L));
        // Only the active classification 989901 is expected back.
        assertEquals(Arrays.asList(989901L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_CLASSIFICACOES_SETORES)));
        // The one procedence linked through proc_sol_setor_usu is returned for the sector.
        assertEquals(Arrays.asList(989901L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_PROCEDENCIAS_SETORES)));
    }
}
