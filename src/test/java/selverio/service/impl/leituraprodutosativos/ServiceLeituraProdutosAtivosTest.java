/*
 * Stores one company with two rental contracts, each linked to an express-machine contract, three
 * assets, three asset stock items, one reading and two pre-readings. The tests then query these
 * rows through ServiceLeituraProdutosAtivos. CLEANUP runs before the rows are stored and again
 * after each test, so rows left by an interrupted run do not clash with the fixed ids. SpedSql.sql
 * accepts both row strings in "table|column=value,..." form and plain SQL. SpedSql.find reads
 * entities back by id, and they are passed to the service as request attributes.
 */
package selverio.service.impl.leituraprodutosativos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AtivoCentroEstoque;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAtivoCentroEstoque;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.LeituraProdutosAtivos;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The leased assets of a rental contract, and the stock items of one asset, stored on Firebird.
 */
public class ServiceLeituraProdutosAtivosTest {

    /**
     * The deletes run in reverse of the insert order, so each table is cleared before the tables
     * its rows refer to.
     */
    private static final String[] CLEANUP = {
        "delete from leitura_prod_ativos where id_leitura_prod_ativos between 977001 and 977003",
        "delete from leitura_produtos_ativos where id_leitura_produtos_ativos = 977001",
        "delete from item_ativo_centro_estoque where id_item_ativo_cent_est between 963101 and 963103",
        "delete from ativo_centro_estoque where id_ativo_centro_estoque between 963101 and 963103",
        "delete from contrato_loc_maq_expressas where id_contrato_loc_maq_expressas in (963101, 963102)",
        "delete from contrato_locacao where id_contrato_locacao in (963101, 963102)",
        "delete from empresa where id_emp = 963101",
        "delete from pessoa where id_pessoa = 963101",
        "delete from endereco where id_endereco = 963101",
        "delete from complemento where id_complemento = 963101"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        SpedSql.sql(CLEANUP);
        // Shared prefixes: each asset or item row appends its own id and the id of its parent.
        String ativo = "ativo_centro_estoque|data_atualizacao=current_timestamp,id_empresa=963101,id_ativo_centro_estoque=";
        String item = "item_ativo_centro_estoque|data_atualizacao=current_timestamp,quantidade_maxima=10,id_item_ativo_cent_est=";
        // Contract 963101 gets assets 963101 and 963102, and contract 963102 gets asset 963103.
        // Asset 963101 holds items 963101 and 963102, and asset 963102 holds item 963103.
        // Pre-reading 977001 is unattached, while 977002 points to reading 977001.
        SpedSql.sql("complemento|id_complemento=963101",
            "endereco|id_endereco=963101",
            "pessoa|id_pessoa=963101,nome='EMPRESA W3D LOCACAO',id_complemento=963101,id_endereco=963101",
            "empresa|id_emp=963101,id_pessoa=963101",
            "contrato_locacao|id_contrato_locacao=963101,id_empresa=963101",
            "contrato_locacao|id_contrato_locacao=963102,id_empresa=963101",
            "contrato_loc_maq_expressas|id_contrato_loc_maq_expressas=963101,data_atualizacao=current_timestamp,id_contrato_locacao=963101,id_empresa=963101",
            "contrato_loc_maq_expressas|id_contrato_loc_maq_expressas=963102,data_atualizacao=current_timestamp,id_contrato_locacao=963102,id_empresa=963101",
            ativo + "963101,id_contrato_loc_maq_expressas=963101",
            ativo + "963102,id_contrato_loc_maq_expressas=963101",
            ativo + "963103,id_contrato_loc_maq_expressas=963102",
            item + "963101,id_ativo_centro_estoque=963101",
            item + "963102,id_ativo_centro_estoque=963101",
            item + "963103,id_ativo_centro_estoque=963102",
            "leitura_produtos_ativos|id_leitura_produtos_ativos=977001,id_empresa=963101",
            "leitura_prod_ativos|id_leitura_prod_ativos=977001,id_empresa=963101",
            "leitura_prod_ativos|id_leitura_prod_ativos=977002,id_empresa=963101,id_leitura_produtos_ativos=977001");
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * Turns either kind of result list into sorted ids. An AtivoCentroEstoque gives its own id;
     * any other element is cast to ItemAtivoCentroEstoque and would throw ClassCastException if it
     * were not one. Sorting by natural order makes the check independent of the order in which the
     * service returns rows.
     */
    private static List<Long> ids(Object lista) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Object o : (List) lista) {
            ids.add(o instanceof AtivoCentroEstoque ? ((AtivoCentroEstoque) o).getIdentificador() : ((ItemAtivoCentroEstoque) o).getIdentificador());
        }
        ids.sort(null);
        return ids;
    }

    @Test
    void assetsOfTheContractAndItemsOfTheAsset() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("contrato", SpedSql.find(ContratoLocacao.class, 963101L));
        // Asset 963103 belongs to contract 963102 and must not appear.
        assertEquals(List.of(963101L, 963102L), ids(new ServiceLeituraProdutosAtivos().execute(r, ServiceLeituraProdutosAtivos.FIND_ATIVOS_POR_CONTRATO)));
        r.setAttribute("ativo", SpedSql.find(AtivoCentroEstoque.class, 963101L));
        // The "contrato" attribute is still set on the request. Item 963103 hangs under asset
        // 963102, so it is left out.
        assertEquals(List.of(963101L, 963102L), ids(new ServiceLeituraProdutosAtivos().execute(r, ServiceLeituraProdutosAtivos.FIND_CENTOS_ESTOQUE_POR_ATIVO)));
    }

    @Test
    void preReadingsNotYetAttachedToAReading() throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("empresa", SpedSql.find(Empresa.class, 963101L));
        // Only the company attribute is given. Of the company's two pre-readings, only 977001 has
        // no reading link.
        List lista = (List) new ServiceLeituraProdutosAtivos().execute(r, ServiceLeituraProdutosAtivos.FIND_PRE_LEITURAS_NAO_VINC);
        assertEquals(1, lista.size());
        assertEquals(977001L, ((LeituraProdAtivos) lista.get(0)).getIdentificador());
        // The attached one is the reading's pre-reading.
        assertEquals(977002L, SpedSql.find(LeituraProdutosAtivos.class, 977001L).getPreLeituraAtivos().getIdentificador());
    }
}
