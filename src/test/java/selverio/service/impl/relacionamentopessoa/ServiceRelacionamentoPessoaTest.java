package selverio.service.impl.relacionamentopessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

    private static final String REL = "insert into relacionamento_pessoa (id_relacionamento_pessoa, assunto, data_relacionamento, valor_reembolso, id_pessoa) values ";

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991801, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991801, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991801, 1, current_timestamp, current_date, 0, 'CLIENTE REL', 991801, 991801)",
        "insert into complemento (id_complemento, data_atualizacao) values (991802, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991802, 'CENTRO', '35500000', '2')",
        "insert into pessoa (id_pessoa, ativo, data_atualizacao, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991802, 1, current_timestamp, current_date, 0, 'OUTRO REL', 991802, 991802)",
        REL + "(991801, 'VISITA', '2026-02-05 10:00:00', 0, 991801)",
        REL + "(991802, 'LIGACAO', '2026-02-20 10:00:00', 0, 991801)",
        REL + "(991803, 'FORA DO PERIODO', '2026-04-01 10:00:00', 0, 991801)",
        REL + "(991804, 'OUTRA PESSOA', '2026-02-10 10:00:00', 0, 991802)"
    };

    private static final String[] CLEANUP = {
        "delete from movimento_bancario where id_movimento_bancario = 979001",
        "delete from conta_valores where id_conta_valor = 979001",
        "delete from agencia_valores where id_agencia_valor = 979001",
        "delete from proc_sol_setor_usu where id_proc_sol_setor_usu = 979001",
        "delete from procedencia_solicitacao where id_procedencia_solicitacao = 979001",
        "delete from class_marketing_set_usu where id_setor_usuario = 979001",
        "delete from classificacao_marketing where id_classificacao_marketing in (979001, 979002)",
        "delete from setor_usuario where id_setor_usuario = 979001",
        "delete from titulo where id_titulo between 979001 and 979003",
        "delete from usuario where id_usuario = 979001",
        "delete from grupo_usuario_tipo_doc where id_grupo = 979001",
        "delete from tipo_doc_financeiro where id_tipo_doc_financeiro in (979001, 979002)",
        "delete from grupo where id_grupo = 979001",
        "delete from empresa where id_emp = 979001",
        "delete from relacionamento_pessoa where id_relacionamento_pessoa between 991801 and 991804",
        "delete from pessoa where id_pessoa in (991801, 991802)",
        "delete from grupo_pessoas where id_grupo_pessoa = 979001",
        "delete from endereco where id_endereco in (991801, 991802)",
        "delete from complemento where id_complemento in (991801, 991802)"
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

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void eachCallDrawsTheNextProtocol() throws Exception {
        Long first = (Long) new ServiceRelacionamentoPessoa().execute(new CoreRequestContext(), ServiceRelacionamentoPessoa.FIND_NR_PROTOCOLO);
        Long second = (Long) new ServiceRelacionamentoPessoa().execute(new CoreRequestContext(), ServiceRelacionamentoPessoa.FIND_NR_PROTOCOLO);
        assertEquals(first + 1, second);
    }

    @Test
    void relationshipsOfThePersonInThePeriod() throws Exception {
        Pessoa pessoa = (Pessoa) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPessoa(), 991801L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataIn", DateUtil.strToDate("01/02/2026"));
        r.setAttribute("dataFim", DateUtil.strToDate("28/02/2026"));
        r.setAttribute("pessoa", pessoa);
        r.setAttribute("pedidosGrupoPessoa", (short) 0);
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_ULTIMOS_RELACIONAMENTOS)) {
            ids.add(((RelacionamentoPessoa) o).getIdentificador());
        }
        ids.sort(null);
        assertEquals(Arrays.asList(991801L, 991802L), ids);
    }

    private static CoreRequestContext periodo(Object pessoa, short grupo) {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("dataIn", DateUtil.strToDate("01/02/2026"));
        r.setAttribute("dataFim", DateUtil.strToDate("28/02/2026"));
        r.setAttribute("pessoa", pessoa);
        r.setAttribute("pedidosGrupoPessoa", grupo);
        return r;
    }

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
     * back, and every other document finder
     * runs on Firebird and finds nothing for a person that has no such documents.
     */
    @Test
    void documentsOfThePersonOrItsGroup() throws Exception {
        SpedSql.sql("grupo_pessoas|id_grupo_pessoa=979001,nome_grupo='GRUPO REL 979001',data_atualizacao=current_timestamp",
            "update pessoa set id_grupo_pessoas = 979001 where id_pessoa in (991801, 991802)",
            "empresa|id_emp=979001,id_pessoa=991802",
            "agencia_valores|id_agencia_valor=979001,id_pessoa=991801",
            "conta_valores|id_conta_valor=979001,id_agencia_valor=979001",
            "movimento_bancario|id_movimento_bancario=979001,id_conta_valor=979001,id_empresa=979001,data_lancamento='2026-02-11 00:00:00',historico='REL 979001',valor=10");
        Pessoa outra = SpedSql.find(Pessoa.class, 991802L);
        assertEquals(Arrays.asList(991804L), ids(new ServiceRelacionamentoPessoa().execute(periodo(outra, (short) 0), ServiceRelacionamentoPessoa.FIND_ULTIMOS_RELACIONAMENTOS)));
        assertEquals(Arrays.asList(991801L, 991802L, 991804L), ids(new ServiceRelacionamentoPessoa().execute(periodo(outra, (short) 1), ServiceRelacionamentoPessoa.FIND_ULTIMOS_RELACIONAMENTOS)));

        String titulo = "titulo|id_pessoa=991801,id_empresa=979001,pag_rec=1,provisao=1,data_vencimento='2026-02-15',valor=100,id_titulo=";
        SpedSql.sql("grupo|id_grupo=979001,descricao='GRUPO USU 979001',data_atualizacao=current_timestamp",
            "tipo_doc_financeiro|id_tipo_doc_financeiro=979001,nome='TIPO REL 979001'",
            "tipo_doc_financeiro|id_tipo_doc_financeiro=979002,nome='TIPO REL 979002'",
            "insert into grupo_usuario_tipo_doc (id_grupo, id_tipo_doc_financeiro) values (979001, 979001)",
            "usuario|id_usuario=979001,id_grupo=979001,data_atualizacao=current_timestamp",
            titulo + "979001,id_doc_financeiro=979001,valor_saldo=40",
            titulo + "979002,id_doc_financeiro=979002,valor_saldo=100",
            titulo + "979003,id_doc_financeiro=979001,valor_saldo=100");
        CoreRequestContext r = periodo(SpedSql.find(Pessoa.class, 991801L), (short) 0);
        r.setAttribute("usuario", SpedSql.find(Usuario.class, 979001L));
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 979001L));
        r.setAttribute("pagRec", (short) 1);
        r.setAttribute("pesquisarTitOutrasEmp", (short) 0);
        assertEquals(Arrays.asList(979001L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_MOVIMENTOS_FINANCEIROS)));
        assertEquals(Arrays.asList(979001L, 979003L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_TITULOS)));
        assertEquals(Arrays.asList(979001L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_TITULOS_BAIXADOS)));
        for (String job : new String[] {ServiceRelacionamentoPessoa.FIND_COTACOES_VENDA, ServiceRelacionamentoPessoa.FIND_COTACOES,
            ServiceRelacionamentoPessoa.FIND_ORDENS_COMPRA, ServiceRelacionamentoPessoa.FIND_NOTAS_TERCEIROS, ServiceRelacionamentoPessoa.FIND_NOTAS_PROPRIAS,
            ServiceRelacionamentoPessoa.FIND_RPS, ServiceRelacionamentoPessoa.FIND_RECEPCOES, ServiceRelacionamentoPessoa.FIND_PEDIDOS, ServiceRelacionamentoPessoa.FIND_ROTA_CLIENTE_PEDIDOS}) {
            assertTrue(((List) new ServiceRelacionamentoPessoa().execute(r, job)).isEmpty(), job);
        }
    }

    /**
     * A sector lists its active marketing classifications and the procedences offered to it.
     */
    @Test
    void classificationsAndProcedencesOfTheSector() throws Exception {
        SpedSql.sql("setor_usuario|id_setor_usuario=979001,descricao='SETOR REL 979001'",
            "classificacao_marketing|id_classificacao_marketing=979001,descricao='CLASS REL 979001',ativo=1",
            "classificacao_marketing|id_classificacao_marketing=979002,descricao='CLASS REL 979002',ativo=0",
            "insert into class_marketing_set_usu (id_classificacao_marketing, id_setor_usuario) values (979001, 979001)",
            "insert into class_marketing_set_usu (id_classificacao_marketing, id_setor_usuario) values (979002, 979001)",
            "procedencia_solicitacao|id_procedencia_solicitacao=979001,nome='PROC REL 979001'",
            "proc_sol_setor_usu|id_proc_sol_setor_usu=979001,id_procedencia_solicitacao=979001,id_setor_usuario=979001");
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("setor", SpedSql.find(SetorUsuario.class, 979001L));
        assertEquals(Arrays.asList(979001L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_CLASSIFICACOES_SETORES)));
        assertEquals(Arrays.asList(979001L), ids(new ServiceRelacionamentoPessoa().execute(r, ServiceRelacionamentoPessoa.FIND_PROCEDENCIAS_SETORES)));
    }
}
