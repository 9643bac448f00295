package selverio.service.impl.parametrizacaoctbgerencial;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.exceptions.ExceptionParametrizacaoCtbRequisicaoNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.ParametrizacaoCtbProduto;
import selverio.model.vo.ParametrizacaoCtbRequisicao;
import selverio.model.vo.ParametrizacaoCtbSubEspecie;
import selverio.model.vo.Produto;
import selverio.model.vo.SubEspecie;
import selverio.service.CoreRequestContext;
import selverio.start.MentorStart;

/**
 * Which requisition parametrization applies to a product (ServiceParametrizacaoCtbRequisicao.
 * findParametrizacaoCtbRequisicao over the parametrizations the caller hands in): the one naming
 * the product wins over the one naming its subspecies, only for the requisition nature asked,
 * and none found is an error.
 */
public class ServiceParametrizacaoCtbRequisicaoTest {

    private final SubEspecie subEspecie = id(new SubEspecie(), 1L);
    private final Produto produto = produto(1L, subEspecie);
    private final Produto outroProduto = produto(2L, subEspecie);
    private final NaturezaRequisicao consumo = id(new NaturezaRequisicao(), 1L);
    private final NaturezaRequisicao manutencao = id(new NaturezaRequisicao(), 2L);

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @Test
    void productParametrizationWinsOverSubspeciesOfTheSameNature() throws Exception {
        ParametrizacaoCtbRequisicao porSubEspecie = parametrizacao(10L, consumo, null, subEspecie);
        ParametrizacaoCtbRequisicao porProduto = parametrizacao(11L, consumo, produto, null);
        ParametrizacaoCtbRequisicao outraNatureza = parametrizacao(12L, manutencao, produto, null);
        List<ParametrizacaoCtbRequisicao> todas = Arrays.asList(outraNatureza, porSubEspecie, porProduto);

        assertSame(porProduto, find(produto, consumo, todas));
        assertSame(outraNatureza, find(produto, manutencao, todas));
        // a product no parametrization names falls back to its subspecies
        assertSame(porSubEspecie, find(outroProduto, consumo, todas));
    }

    @Test
    void noParametrizationForTheNatureIsAnError() {
        List<ParametrizacaoCtbRequisicao> todas = Arrays.asList(parametrizacao(13L, consumo, produto, null));
        ExceptionService e = assertThrows(ExceptionService.class, () -> find(produto, manutencao, todas));
        assertInstanceOf(ExceptionParametrizacaoCtbRequisicaoNotFound.class, e.getCause());
    }

    private Object find(Produto p, NaturezaRequisicao n, List<ParametrizacaoCtbRequisicao> todas) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("produto", p);
        r.setAttribute("naturezaRequisicao", n);
        r.setAttribute("parametrizacoes", todas);
        return new ServiceParametrizacaoCtbRequisicao().execute(r, ServiceParametrizacaoCtbRequisicao.FIND_PARAMETRIZACAO_CTB_REQUISICAO);
    }

    private static ParametrizacaoCtbRequisicao parametrizacao(Long id, NaturezaRequisicao natureza, Produto produto, SubEspecie subEspecie) {
        ParametrizacaoCtbRequisicao p = new ParametrizacaoCtbRequisicao();
        p.setIdentificador(id);
        p.setNaturezaRequisicao(natureza);
        if (produto != null) {
            ParametrizacaoCtbProduto pp = new ParametrizacaoCtbProduto();
            pp.setProduto(produto);
            pp.setParametrizacaoCtbRequisicao(p);
            p.getParametrizacaoCtbProduto().add(pp);
        }
        if (subEspecie != null) {
            ParametrizacaoCtbSubEspecie ps = new ParametrizacaoCtbSubEspecie();
            ps.setSubEspecie(subEspecie);
            ps.setParametrizacaoCtbRequisicao(p);
            p.getParametrizacaoCtbEspecie().add(ps);
        }
        return p;
    }

    private static Produto produto(Long id, SubEspecie subEspecie) {
        Produto p = new Produto();
        p.setIdentificador(id);
        p.setNome("Produto " + id);
        p.setSubEspecie(subEspecie);
        return p;
    }

    private static SubEspecie id(SubEspecie s, Long id) {
        s.setIdentificador(id);
        return s;
    }

    private static NaturezaRequisicao id(NaturezaRequisicao n, Long id) {
        n.setIdentificador(id);
        n.setDescricao("Natureza " + id);
        return n;
    }
}
