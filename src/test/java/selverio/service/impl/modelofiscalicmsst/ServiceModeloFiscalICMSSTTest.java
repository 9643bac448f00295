/*
 * Checks which ICMS-ST model item the GET_MODELOS_FISCAIS_ICMSST_ITEM operation of
 * ServiceModeloFiscalICMSST returns for a set of sale attributes. Before each test the fixed-id
 * rows are deleted and inserted again, and after each test they are deleted, so every test starts
 * from the same data. The item helper loads the NCM, CNAE, state, company, incidence and ST
 * category by id, puts them with the flags into a request context and runs the operation. It then
 * hands back the chosen item's id, or null when the operation finds none, and the tests assert on
 * that id.
 */
package selverio.service.impl.modelofiscalicmsst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CNAE;
import selverio.model.vo.CategoriaSt;
import selverio.model.vo.Empresa;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ModeloFiscalICMSSTItem;
import selverio.model.vo.Ncm;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.cfop.TxService;
import selverio.start.MentorStart;

/**
 * The ICMS-ST model item of a sale, on one stored model for state ZC with two items for the same
 * NCM and incidence 010: 991921 (contributors, any final-consumer flag, any CNAE, ST category
 * 991921) and 991922 (non-contributors, not final consumers, CNAE 991921 only).
 */
public class ServiceModeloFiscalICMSSTTest {

    /**
     * Each row appended to this prefix is one parenthesized tuple in this column order. For
     * example, the first item reads as rate 18, consumidor_final 2, contribuinte_estado 1,
     * indice_alteracao 40.
     */
    private static final String ITEM = "insert into modelo_fiscal_icmsst_item (id_modelo_fiscal_icmsst_item, aliquota_icms, consumidor_final, "
            + "contribuinte_estado, desconto_padrao, descricao, fator_calculo, indice_alteracao, id_modelo_fiscal_icmsst) values ";

    /**
     * Rows are inserted parents first so every foreign key already exists: complemento and
     * endereco before pessoa, pessoa before empresa, the model before its items, and the items
     * before the link tables. Item 991921 has a category link and no CNAE link. Item 991922 has a
     * CNAE link and no category link. Incidence 991922 is linked to no item.
     */
    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991921, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991921, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991921, 1, current_date, 0, 'EMPRESA ST', 991921, 991921)",
        "insert into empresa (id_emp, id_pessoa) values (991921, 991921)",
        "insert into uf (id_uf, data_atualizacao, cod_ibge, descricao, perc_fundo_pobreza, sigla) values (991921, current_timestamp, '93', 'UF TESTE C', 0, 'ZC')",
        "insert into ncm (id_ncm, codigo, data_atualizacao, descricao) values (991921, '99919921', current_timestamp, 'NCM ST')",
        "insert into incidencia_icms (id_incidencia_icms, calcula_icms, codigo, descricao, calcula_icms_st) values (991921, 1, '010', 'TRIB ST', 1)",
        "insert into incidencia_icms (id_incidencia_icms, calcula_icms, codigo, descricao, calcula_icms_st) values (991922, 0, '060', 'ST ANTERIOR', 0)",
        "insert into cnae (id_cnae, codigo, descricao) values (991921, '9991921', 'CNAE A')",
        "insert into cnae (id_cnae, codigo, descricao) values (991922, '9991922', 'CNAE B')",
        "insert into categoria_st (id_categoria_st, data_atualizacao, data_cadastro, nome, id_empresa) values (991921, current_timestamp, current_date, 'CAT ST A', 991921)",
        "insert into categoria_st (id_categoria_st, data_atualizacao, data_cadastro, nome, id_empresa) values (991922, current_timestamp, current_date, 'CAT ST B', 991921)",
        "insert into modelo_fiscal_icmsst (id_modelo_fiscal_icmsst, data_atualizacao, descricao, id_unidade_federativa) values (991921, current_timestamp, 'ST ZC', 991921)",
        "insert into modelo_fiscal_icmst_emp (id_modelo_fiscal_icmst, id_empresa) values (991921, 991921)",
        ITEM + "(991921, 18, 2, 1, 0, 'CONTRIBUINTE', 0, 40, 991921)",
        ITEM + "(991922, 12, 0, 0, 0, 'NAO CONTRIBUINTE', 0, 30, 991921)",
        "insert into modelo_fiscal_icmst_it_ncms (id_modelo_fiscal_icmst_it_ncm, id_ncm) values (991921, 991921)",
        "insert into modelo_fiscal_icmst_it_ncms (id_modelo_fiscal_icmst_it_ncm, id_ncm) values (991922, 991921)",
        "insert into modelo_fiscal_icmst_inc_icms (id_modelo_fiscal_icmst_item, id_incidencia_icms) values (991921, 991921)",
        "insert into modelo_fiscal_icmst_inc_icms (id_modelo_fiscal_icmst_item, id_incidencia_icms) values (991922, 991921)",
        "insert into modelo_fiscal_icmst_cat_st (id_modelo_fiscal_icmst_item, id_categoria_st) values (991921, 991921)",
        "insert into modelo_fiscal_icmst_it_cnaes (id_modelo_fiscal_icmst_it_cnae, id_cnae) values (991922, 991921)"
    };

    /**
     * Deletes run children first, link tables, items, model, then the referenced rows, which is
     * the reverse of SETUP, so no delete hits a row that is still referenced.
     */
    private static final String[] CLEANUP = {
        "delete from modelo_fiscal_icmst_it_cnaes where id_modelo_fiscal_icmst_it_cnae in (991921, 991922)",
        "delete from modelo_fiscal_icmst_cat_st where id_modelo_fiscal_icmst_item in (991921, 991922)",
        "delete from modelo_fiscal_icmst_inc_icms where id_modelo_fiscal_icmst_item in (991921, 991922)",
        "delete from modelo_fiscal_icmst_it_ncms where id_modelo_fiscal_icmst_it_ncm in (991921, 991922)",
        "delete from modelo_fiscal_icmsst_item where id_modelo_fiscal_icmsst_item in (991921, 991922)",
        "delete from modelo_fiscal_icmst_emp where id_modelo_fiscal_icmst = 991921",
        "delete from modelo_fiscal_icmsst where id_modelo_fiscal_icmsst = 991921",
        "delete from categoria_st where id_categoria_st in (991921, 991922)",
        "delete from cnae where id_cnae in (991921, 991922)",
        "delete from incidencia_icms where id_incidencia_icms in (991921, 991922)",
        "delete from ncm where id_ncm = 991921",
        "delete from uf where id_uf = 991921",
        "delete from empresa where id_emp = 991921",
        "delete from pessoa where id_pessoa = 991921",
        "delete from endereco where id_endereco = 991921",
        "delete from complemento where id_complemento = 991921"
    };

    @BeforeAll
    static void boot() {
        // The application must be booted once, before any test opens a transaction or a session.
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Clearing first removes rows left by a run that stopped before remove, which would
        // otherwise make the fixed-id inserts fail on duplicate keys.
        TxService.sql(CLEANUP);
        TxService.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        TxService.sql(CLEANUP);
    }

    /**
     * Reads one entity by class and id inside a TxService transaction. The result of the lambda is
     * cast to T without a check, so classe must match the stored type.
     */
    private static <T> T load(Class<T> classe, long id) throws Exception {
        return (T) TxService.tx(() -> CoreBdUtil.getInstance().getSession().get(classe, id));
    }

    /**
     * NCM 991921, state 991921 and company 991921 are the same in every call. Only incidence,
     * CNAE, the two flags, the category switch and the category vary, and they are passed as ids
     * or shorts.
     */
    private static Long item(long incidencia, long cnae, short contribuinte, short consumidor, short usarCategoria, long categoria) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("ncm", load(Ncm.class, 991921));
        r.setAttribute("cnae", load(CNAE.class, cnae));
        r.setAttribute("uf", load(UnidadeFederativa.class, 991921));
        r.setAttribute("empresa", load(Empresa.class, 991921));
        r.setAttribute("incidenciaIcms", load(IncidenciaIcms.class, incidencia));
        r.setAttribute("contribuinteEstado", contribuinte);
        r.setAttribute("usarCategoriaST", usarCategoria);
        // The category is always loaded and set, even when usarCategoria is 0, so the tests can
        // show whether the switch makes it count.
        r.setAttribute("categoriaST", load(CategoriaSt.class, categoria));
        r.setAttribute("consumidorFinal", consumidor);
        // Held at 0 in every call, so no test varies the person category.
        r.setAttribute("usarCategoriaPessoa", (short) 0);
        // The operation returns a plain object, cast here to the item type; a null result passes
        // through the cast and becomes a null id below.
        ModeloFiscalICMSSTItem i = (ModeloFiscalICMSSTItem) new ServiceModeloFiscalICMSST().execute(r, ServiceModeloFiscalICMSST.GET_MODELOS_FISCAIS_ICMSST_ITEM);
        return i != null ? i.getIdentificador() : null;
    }

    @Test
    void contributorSaleTakesTheItemForAnyCnaeAndConsumerFlag() throws Exception {
        // Item 991921 is expected although the sale's CNAE 991922 and category 991922 are on none
        // of its links and the consumer flag is 1, which fits the item's stored consumidor_final
        // of 2.
        assertEquals(991921L, item(991921, 991922, (short) 1, (short) 1, (short) 0, 991922));
    }

    @Test
    void contributorFlagCnaeCategoryAndIncidenceSelectTheItem() throws Exception {
        // A non-contributor, non-final-consumer sale with CNAE 991921 gets item 991922, whose
        // stored flags are both 0 and whose CNAE link is 991921.
        assertEquals(991922L, item(991921, 991921, (short) 0, (short) 0, (short) 0, 991921));
        // The non-contributor item names CNAE 991921 only.
        assertNull(item(991921, 991922, (short) 0, (short) 0, (short) 0, 991921));
        // Its consumer flag is 0, so a final consumer does not fit it.
        assertNull(item(991921, 991921, (short) 0, (short) 1, (short) 0, 991921));
        // By ST category: only category 991921 is on the contributor item.
        assertEquals(991921L, item(991921, 991921, (short) 1, (short) 0, (short) 1, 991921));
        // With the category switch on and category 991922, no item is returned, so the contributor
        // item is excluded by category alone.
        assertNull(item(991921, 991921, (short) 1, (short) 0, (short) 1, 991922));
        // Another incidence has no item.
        assertNull(item(991922, 991921, (short) 1, (short) 0, (short) 0, 991921));
    }
}
