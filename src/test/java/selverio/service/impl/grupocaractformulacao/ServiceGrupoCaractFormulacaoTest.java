package selverio.service.impl.grupocaractformulacao;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.GrupoCaractFormulacao;
import selverio.model.vo.GrupoProdutos;
import selverio.model.vo.OpcoesPCP;
import selverio.model.vo.Produto;
import selverio.service.CoreRequestContext;
import selverio.service.impl.lotefabricacao.ServiceLoteFabricacaoTest;
import selverio.service.impl.spedpiscofins.SpedSql;
import selverio.start.MentorStart;

/**
 * The formulations of a characteristics group whose product group holds a product with no grade:
 * the generation stops naming the product.
 */
public class ServiceGrupoCaractFormulacaoTest {

    private static final String[] SETUP = {
        "produto|id_produto=965003,nome='SEM GRADE 965003',id_empresa=965001,id_especie=965001,id_unidade_medida=965001"
    };

    private static final String[] CLEANUP = {"delete from produto where id_produto = 965003"};

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        remove();
        SpedSql.sql(ServiceLoteFabricacaoTest.SETUP);
        SpedSql.sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        SpedSql.sql(CLEANUP);
        SpedSql.sql(ServiceLoteFabricacaoTest.CLEANUP);
    }

    @Test
    void aProductWithoutGradeStopsTheGeneration() throws Exception {
        GrupoProdutos gp = new GrupoProdutos();
        gp.getProdutos().add(SpedSql.find(Produto.class, 965003L));
        GrupoCaractFormulacao grupo = new GrupoCaractFormulacao();
        grupo.setGrupoProdutos(gp);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("grupoFormulacao", grupo);
        r.setAttribute("opcoesPCP", new OpcoesPCP());
        ExceptionService e = assertThrows(ExceptionService.class,
                () -> new ServiceGrupoCaractFormulacao().execute(r, ServiceGrupoCaractFormulacao.GERAR_FORMULACOES_GRUPO_PRODUTOS));
        assertTrue(e.getMessage().contains("SEM GRADE 965003"), e.getMessage());
        assertTrue(grupo.getGradesFormulaGeradas().isEmpty());
    }
}
