/*
 * Exercises ServiceCheckList on rows stored with native SQL in two cases: removing a checklist,
 * and saving a new one whose item takes a model option that generates CRM. Each test runs CLEANUP
 * then SETUP before, and CLEANUP after, with each batch going through the nested ServiceSql so it
 * runs inside a service transaction. The removal test loads the checklist in one execute call and
 * hands it to the service in another. The save test loads the option and the origin the same way,
 * builds a checklist around them, and checks the items, the photo in the binary database and the
 * CRM rows the save created.
 */
package selverio.service.impl.checklist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import com.touchcomp.basementorbinary.database.BinaryDatabase;
import meldezo.vo.ArqFotosItemCheckList;
import selverio.model.vo.CheckList;
import selverio.model.vo.CheckListItem;
import selverio.model.vo.ModeloCheckListItemOpcao;
import selverio.model.vo.OrigemCheckList;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Removal of a checklist on rows the test stores on the Firebird database set up by
 * scripts/setup-db.sh: the checklist of a visit generated one CRM relationship; a model item
 * whose option "RUIM" opens a CRM task for user 991511.
 */
public class ServiceCheckListTest {

    /**
     * Runs the given statements inside the service transaction, reads one value, or loads the
     * checklist with its relationships.
     */
    public static class ServiceSql extends CoreService {

        /**
         * Runs each statement as an update on the session of the current execute call, in list
         * order.
         */
        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        /**
         * Returns the single value of the query, or null when no row matches; more than one row
         * makes uniqueResult fail.
         */
        public Object ler(CoreRequestContext r) {
            return CoreBdUtil.getInstance().getSession().createNativeQuery((String) r.getAttribute("sql")).uniqueResult();
        }

        /**
         * Loads checklist 991511 and initializes both collections while the session is still open,
         * so the caller can walk them after execute returns.
         */
        public Object carregar(CoreRequestContext r) {
            CheckList ch = CoreBdUtil.getInstance().getSession().get(CheckList.class, (Long) r.getAttribute("id"));
            Hibernate.initialize(ch.getRelacionamentosGerados());
            Hibernate.initialize(ch.getItensCheckList());
            return ch;
        }

        public Object carregarOpcao(CoreRequestContext r) {
            // Loads option link 991511 with its option and model item initialized, plus origin
            // 991511; both go back in one array because execute returns a single object.
            ModeloCheckListItemOpcao op = CoreBdUtil.getInstance().getSession().get(ModeloCheckListItemOpcao.class, 991511L);
            Hibernate.initialize(op.getOpcaoCheckList());
            Hibernate.initialize(op.getItemCheckList());
            return new Object[]{op, CoreBdUtil.getInstance().getSession().get(OrigemCheckList.class, 991511L)};
        }
    }

    /**
     * Parents come before the rows that reference them: the visit before checklist 991511, the
     * checklist before its relationship, the complement and address before the person, the person
     * before the company, the company before the model, and the user before the option that names
     * it. Checklist 991511 has no origin; origin 991511 serves only the save test.
     */
    private static final String[] SETUP = {
        "insert into checkinout_visita (id_checkinout_visita) values (991511)",
        "insert into check_list (id_check_list, data_atualizacao, data_cadastro, id_check_inout_visita) values (991511, current_timestamp, current_date, 991511)",
        "insert into relacionamento_pessoa (id_relacionamento_pessoa, data_atualizacao, valor_reembolso, id_check_list) values (991511, current_timestamp, 0, 991511)",
        "insert into complemento (id_complemento, data_atualizacao) values (991511, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991511, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991511, 1, current_date, 0, 'EMPRESA CHECKLIST', 991511, 991511)",
        "insert into empresa (id_emp, id_pessoa) values (991511, 991511)",
        "insert into usuario (id_usuario, percentual_desc_os) values (991511, 0)",
        "insert into modelo_check_list (id_modelo_check_list, data_atualizacao, ativo, descricao, id_empresa) values (991511, current_timestamp, 1, 'MODELO', 991511)",
        "insert into modelo_check_list_item (id_modelo_check_list_item, data_atualizacao, ativo, descricao, id_modelo_check_list) values (991511, current_timestamp, 1, 'TROCAR FILTRO', 991511)",
        "insert into check_list_opcao (id_check_list_opcao, data_atualizacao, ativo, descricao, gerar_crm, obrigar_foto, obrigar_observacao, observacao, id_usuario) "
            + "values (991511, current_timestamp, 1, 'RUIM', 1, 0, 0, '-', 991511)",
        "insert into modelo_ch_list_item_opcao (id_modelo_ch_list_item_opcao, data_atualizacao, id_modelo_check_list_item, id_opcao_check_list) values (991511, current_timestamp, 991511, 991511)",
        "insert into origem_check_list (id_origem_check_list, data_atualizacao) values (991511, current_timestamp)"
    };

    /**
     * Children go before parents. The first four deletes remove what the save test creates under
     * origin 991511. Relationship 991511 is deleted by id: its checklist has no origin, and the
     * removal test leaves its link null, so the origin-based deletes never reach it.
     */
    private static final String[] CLEANUP = {
        "delete from relacionamento_pessoa_item where id_check_list_item in (select i.id_check_list_item from check_list_item i join check_list c on c.id_check_list = i.id_check_list where c.id_origem_check_list = 991511)",
        "delete from relacionamento_pessoa where id_check_list in (select id_check_list from check_list where id_origem_check_list = 991511)",
        "delete from check_list_item where id_check_list in (select id_check_list from check_list where id_origem_check_list = 991511)",
        "delete from check_list where id_origem_check_list = 991511",
        "delete from origem_check_list where id_origem_check_list = 991511",
        "delete from modelo_ch_list_item_opcao where id_modelo_ch_list_item_opcao = 991511",
        "delete from check_list_opcao where id_check_list_opcao = 991511",
        "delete from modelo_check_list_item where id_modelo_check_list_item = 991511",
        "delete from modelo_check_list where id_modelo_check_list = 991511",
        "delete from usuario where id_usuario = 991511",
        "delete from empresa where id_emp = 991511",
        "delete from pessoa where id_pessoa = 991511",
        "delete from endereco where id_endereco = 991511",
        "delete from complemento where id_complemento = 991511",
        "delete from relacionamento_pessoa where id_relacionamento_pessoa = 991511",
        "delete from check_list where id_check_list = 991511",
        "delete from checkinout_visita where id_checkinout_visita = 991511"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first removes rows from an interrupted run, which would clash with the fixed
        // ids of SETUP.
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    @Test
    void removingTheChecklistKeepsTheRelationshipsItGenerated() throws Exception {
        CoreRequestContext carga = new CoreRequestContext();
        carga.setAttribute("id", 991511L);
        CoreRequestContext request = new CoreRequestContext();
        // The checklist is loaded in its own execute call, so it reaches the removal detached but
        // with its relationships and items initialized.
        request.setAttribute("checkList", new ServiceSql().execute(carga, "carregar"));
        new ServiceCheckList().execute(request, ServiceCheckList.EXCLUIR_CHECK_LIST);
        assertEquals(0, ((Number) ler("select count(*) from check_list where id_check_list = 991511")).intValue());
        // The relationship the checklist generated survives the removal; the next check shows its
        // link to the checklist was cleared.
        assertEquals(1, ((Number) ler("select count(*) from relacionamento_pessoa where id_relacionamento_pessoa = 991511")).intValue());
        assertNull(ler("select id_check_list from relacionamento_pessoa where id_relacionamento_pessoa = 991511"));
    }

    @Test
    void savingAChecklistStoresItsItemsAndPhotosAndOpensACrmTaskForTheOption() throws Exception {
        Object[] carga = (Object[]) new ServiceSql().execute(new CoreRequestContext(), "carregarOpcao");
        ModeloCheckListItemOpcao op = (ModeloCheckListItemOpcao) carga[0];
        CheckList ch = new CheckList();
        ch.setDataCadastro(new Date());
        ch.setOrigemCheckList((OrigemCheckList) carga[1]);
        CheckListItem item = new CheckListItem();
        // The option stored with gerar_crm 1 and user 991511 is the one the item takes, so the
        // save is expected to open the CRM rows checked below.
        item.setModeloCheckListItOpcao(op);
        item.setModeloCheckListItem(op.getItemCheckList());
        item.setCheckList(ch);
        // Wrapping List.of in an ArrayList gives the entity a modifiable list.
        ch.setItensCheckList(new ArrayList<>(List.of(item)));
        ArqFotosItemCheckList foto = new ArqFotosItemCheckList();
        foto.setConteudoArquivo("FOTO");
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("checkList", ch);
        // Photos are keyed by the same item object that sits in the checklist; the HashMap copy
        // makes the map modifiable.
        request.setAttribute("imagens", new HashMap(Map.of(item, List.of(foto))));
        ch = (CheckList) new ServiceCheckList().execute(request, ServiceCheckList.SALVAR_PROCESSAR_CHECK_LIST);
        // The save returns the checklist with ids assigned; the first item's id keys both the
        // photo and the CRM item.
        Long id = ch.getItensCheckList().get(0).getIdentificador();
        // The photo is stored in the binary database, linked to the item by idItemCheckList.
        assertEquals("FOTO", BinaryDatabase.get().findFirst(ArqFotosItemCheckList.class, "from ArqFotosItemCheckList where idItemCheckList = :id", "id", id).getConteudoArquivo());
        assertEquals(1, ((Number) ler("select count(*) from check_list_item where id_check_list = " + ch.getIdentificador())).intValue());
        // The CRM relationship for user 991511 has the model item's description as its subject,
        // followed by a newline.
        assertEquals("TROCAR FILTRO\n", ler("select assunto from relacionamento_pessoa where id_usuario = 991511 and id_check_list = " + ch.getIdentificador()));
        assertEquals("TROCAR FILTRO", ler("select tarefa from relacionamento_pessoa_item where id_check_list_item = " + id));
        // CLEANUP touches only the main database, so the photo row is removed here; this is
        // skipped when an assertion above fails.
        BinaryDatabase.get().execute(s -> s.createQuery("delete from ArqFotosItemCheckList where idItemCheckList = :id").setParameter("id", id).executeUpdate());
    }

    /**
     * Reads one value through ServiceSql.ler, in its own execute call.
     */
    private static Object ler(String sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", sql);
        return new ServiceSql().execute(r, "ler");
    }

    /**
     * Runs the whole array in one execute call, stopping at the first statement that throws.
     */
    private static void sql(String[] sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
