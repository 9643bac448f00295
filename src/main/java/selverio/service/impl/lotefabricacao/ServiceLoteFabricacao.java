/*
 * Unpacks request attributes and forwards them to lookups and updates of fabrication lots. The two
 * search methods take the produto from gradeCor and let UtilLoteFabricacao choose between a
 * per-grade search and the product's single lot, turning ExceptionDatabase into ExceptionService.
 * findCreateLoteUnico goes straight to ServiceLoteFabricacaoImpl. Each constant holds the name of
 * a method.
 */
package selverio.service.impl.lotefabricacao;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.Produto;
import com.touchcomp.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service responsável pelo LoteFabricacao.
 *
 */
public class ServiceLoteFabricacao extends CoreService {

    public static final String UPDATE_LOTE_FABRICACAO = "updateLoteFabricacao";
    public static final String FIND_MELHOR_LOTE_FABRICACAO = "findMelhorLoteFabricacao";
    public static final String FIND_FIRST_LOTE_FABRICACAO = "findFirstLoteFabricacao";
    public static final String FIND_CREATE_LOTE_UNICO = "findCreateLoteUnico";

    /**
     * Passes the four attributes to the DAO unchanged. Nothing is returned and no value is checked
     * here.
     */
    public void updateLoteFabricacao(CoreRequestContext request) {
        Long idLoteFabricacao = (Long) request.getAttribute("idLoteFabricacao");
        String loteFabricacao = (String) request.getAttribute("loteFabricacao");
        Date dataFabricacao = (Date) request.getAttribute("dataFabricacao");
        Date dataValidade = (Date) request.getAttribute("dataValidade");
        CoreDAOFactory.getInstance().getDAOLoteFabricacao().updateLoteFabricacao(idLoteFabricacao, loteFabricacao, dataFabricacao, dataValidade);
    }

    /**
     * Requires "gradeCor" with a produtoGrade, because its produto is read before the call. A null
     * gradeCor throws NullPointerException, which is not caught.
     */
    public LoteFabricacao findMelhorLoteFabricacao(CoreRequestContext request) throws ExceptionService {
        GradeCor gradeCor = (GradeCor) request.getAttribute("gradeCor");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        try {
            return UtilLoteFabricacao.findMelhorLoteFabricacao(gradeCor.getProdutoGrade().getProduto(), gradeCor, empresa, data);
        } catch (ExceptionDatabase ex) {
            // Prints the stack trace and wraps the database exception as the cause, so callers see
            // only ExceptionService.
            ex.printStackTrace();
            throw new ExceptionService(ex);
        }
    }

    /**
     * Works like findMelhorLoteFabricacao, but asks the DAO for the first lot instead of the best
     * one when the product is not single-lot.
     */
    public LoteFabricacao findFirstLoteFabricacao(CoreRequestContext request) throws ExceptionService {
        GradeCor gradeCor = (GradeCor) request.getAttribute("gradeCor");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        try {
            return UtilLoteFabricacao.findFirstLoteFabricacao(gradeCor.getProdutoGrade().getProduto(), gradeCor, empresa, data);
        } catch (ExceptionDatabase ex) {
            ex.printStackTrace();
            throw new ExceptionService(ex);
        }
    }

    /**
     * The single lot of "produto", created when it has none.
     */
    public LoteFabricacao findCreateLoteUnico(CoreRequestContext request) {
        // Resolves ServiceLoteFabricacaoImpl through Context on every call, whereas
        // UtilLoteFabricacao resolves it once in a static field.
        return Context.get(ServiceLoteFabricacaoImpl.class).findOrCreateLoteUnico((Produto) request.getAttribute("produto"));
    }

}
