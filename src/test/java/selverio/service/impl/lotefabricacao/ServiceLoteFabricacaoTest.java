/*
 * Builds a company, product, grade and two fabrication lots with fixed ids 965001 and 965002, then
 * drives ServiceLoteFabricacao through string operation names and checks the rows it changes or
 * returns. Lot A (L965001A) is fabricated on 2026-03-10 and flagged unico, while lot B (L965001B)
 * is fabricated on 2026-03-20. Each test starts from these rows, because setup first runs the
 * cleanup and then the inserts. Between calls the tests edit flags with direct SQL and reload the
 * entities, so each call sees the changed rows.
 */
package selverio.service.impl.lotefabricacao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The lot jobs on a product with two lots (one fabricated before the other, one the single lot):
 * the lot update, the first lot by fabrication date of a product searched by grade, and the single
 * lot of a product flagged loteUnico. Its rows are the base of the other production tests.
 */
public class ServiceLoteFabricacaoTest {

    /**
     * The entries are written as table|column=value lists, with parents before the rows that refer
     * to them: complemento and endereco before pessoa, pessoa before empresa, and produto before
     * grade_cor and lote_fabricacao.
     */
    public static final String[] SETUP = {
        "complemento|id_complemento=965001", "endereco|id_endereco=965001",
        "pessoa|id_pessoa=965001,nome='EMPRESA LOTE 965001',id_complemento=965001,id_endereco=965001",
        "grupo_empresa|id_grupo_empresa=965001", "empresa_dados|id_empresa_dados=965001,id_grupo_empresa=965001",
        "empresa|id_emp=965001,id_pessoa=965001,id_empresa_dados=965001",
        "unidade_medida|id_unidade_medida=965001,sigla='U65'", "especie|id_especie=965001,nome='LOTE 965001',id_empresa=965001",
        "produto|id_produto=965001,nome='PRODUTO LOTE 965001',id_empresa=965001,id_especie=965001,id_unidade_medida=965001,lote_unico=0",
        "cor|id_cor=965001", "produto_grade|id_produto_grade=965001,id_empresa=965001,id_produto=965001",
        "grade_cor|id_grade_cor=965001,id_cor=965001,id_produto_grade=965001,data_atualizacao=current_timestamp",
        "lote_fabricacao|id_lote_fabricacao=965001,lote_fabricacao='L965001A',id_produto=965001,data_fabricacao='2026-03-10',unico=1",
        "lote_fabricacao|id_lote_fabricacao=965002,lote_fabricacao='L965001B',id_produto=965001,data_fabricacao='2026-03-20',unico=0"
    };

    /**
     * The deletes run in the reverse order of SETUP, so each child row goes before the parent row
     * it refers to.
     */
    public static final String[] CLEANUP = {
        "delete from lote_fabricacao where id_produto = 965001",
        "delete from grade_cor where id_grade_cor = 965001",
        "delete from produto_grade where id_produto_grade = 965001",
        "delete from cor where id_cor = 965001",
        "delete from produto where id_produto = 965001",
        "delete from especie where id_especie = 965001",
        "delete from unidade_medida where id_unidade_medida = 965001",
        "delete from empresa where id_emp = 965001",
        "delete from empresa_dados where id_empresa_dados = 965001",
        "delete from grupo_empresa where id_grupo_empresa = 965001",
        "delete from pessoa where id_pessoa = 965001",
        "delete from endereco where id_endereco = 965001",
        "delete from complemento where id_complemento = 965001"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Cleaning first removes any rows with these fixed ids that an earlier aborted run left
        // behind, before SETUP inserts them again.
        SpedSql.sql(CLEANUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
    }

    /**
     * kv alternates attribute names and values, each name cast to String; an odd count would fail
     * on kv[i + 1]. Values may be null, as the empresa attribute is in these tests.
     */
    private static Object run(String metodo, Object... kv) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        for (int i = 0; i < kv.length; i += 2) {
            r.setAttribute((String) kv[i], kv[i + 1]);
        }
        return new ServiceLoteFabricacao().execute(r, metodo);
    }

    @Test
    void updatesALotAndFindsTheFirstLotByGradeOrTheSingleLot() throws Exception {
        // The second lot moves before the first one: the first lot up to the date is now it.
        run(ServiceLoteFabricacao.UPDATE_LOTE_FABRICACAO, "idLoteFabricacao", 965002L, "loteFabricacao", "L965001C",
                "dataFabricacao", Date.valueOf("2026-03-01"), "dataValidade", Date.valueOf("2027-03-01"));
        LoteFabricacao alterado = SpedSql.find(LoteFabricacao.class, 965002L);
        assertEquals("L965001C", alterado.getLoteFabricacao());
        // Both dates go through java.sql.Date.toString, so only the year, month and day are
        // compared, whatever time or type getDataValidade carries.
        assertEquals(Date.valueOf("2027-03-01").toString(), new Date(alterado.getDataValidade().getTime()).toString());

        GradeCor grade = SpedSql.find(GradeCor.class, 965001L);
        // Lot B now dates from 2026-03-01 and lot A from 2026-03-10, so both are fabricated by
        // 2026-03-15; B is expected as the earlier one, where before the update only A qualified.
        LoteFabricacao primeiro = (LoteFabricacao) run(ServiceLoteFabricacao.FIND_FIRST_LOTE_FABRICACAO, "gradeCor", grade,
                "data", Date.valueOf("2026-03-15"), "empresa", null);
        assertEquals(965002L, primeiro.getIdentificador());
        // Up to a date before both lots there is none.
        assertEquals(null, run(ServiceLoteFabricacao.FIND_FIRST_LOTE_FABRICACAO, "gradeCor", grade, "data", Date.valueOf("2026-02-01"), "empresa", null));

        // A product with loteUnico gets its single lot, whatever the date.
        SpedSql.sql("update produto set lote_unico = 1 where id_produto = 965001");
        // The grade is read again after the direct SQL update, so the product it reaches carries
        // lote_unico = 1.
        grade = SpedSql.find(GradeCor.class, 965001L);
        LoteFabricacao unico = (LoteFabricacao) run(ServiceLoteFabricacao.FIND_MELHOR_LOTE_FABRICACAO, "gradeCor", grade,
                "data", Date.valueOf("2026-02-01"), "empresa", null);
        // On 2026-02-01 neither lot is fabricated yet, as the null result above shows, yet lot A
        // is returned because it is the one flagged unico.
        assertEquals(965001L, unico.getIdentificador());
    }

    @Test
    void singleLotIsFoundOrCreated() throws Exception {
        Produto produto = SpedSql.find(Produto.class, 965001L);
        // Lot A carries unico = 1 in SETUP, so the lookup finds it and creates nothing.
        assertEquals(965001L, ((LoteFabricacao) run(ServiceLoteFabricacao.FIND_CREATE_LOTE_UNICO, "produto", produto)).getIdentificador());
        // Without a single lot one named UNICO is stored, and found again on the next call.
        SpedSql.sql("update lote_fabricacao set unico = 0 where id_produto = 965001");
        // With every lot of the product now unico = 0, the call has nothing to find and must store
        // a new lot.
        LoteFabricacao criado = (LoteFabricacao) run(ServiceLoteFabricacao.FIND_CREATE_LOTE_UNICO, "produto", produto);
        assertEquals("UNICO", criado.getLoteFabricacao());
        assertEquals((short) 1, (short) SpedSql.find(LoteFabricacao.class, criado.getIdentificador()).getUnico());
        // The third call must return the lot just created, not a second new one, which shows the
        // stored unico flag is what the lookup finds.
        assertEquals(criado.getIdentificador(), ((LoteFabricacao) run(ServiceLoteFabricacao.FIND_CREATE_LOTE_UNICO, "produto", produto)).getIdentificador());
    }
}
