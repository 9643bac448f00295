/*
 * Chooses how to find a fabrication lot for a product. When the produto's loteUnico flag is 0, the
 * DAO searches by grade, date and empresa. In any other case the product's single lot is found or
 * created. These package-private helpers serve ServiceLoteFabricacao.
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

class UtilLoteFabricacao {

    /**
     * Resolved once, when the class is initialized, so Context must already provide
     * ServiceLoteFabricacaoImpl by the first use of this class.
     */
    private static final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl = Context.get(ServiceLoteFabricacaoImpl.class);

    static LoteFabricacao findMelhorLoteFabricacao(Produto produto, GradeCor gradeCor, Empresa empresa, Date data) throws ExceptionDatabase {
        // Only a non-null produto with loteUnico exactly 0 gets the grade search. A null produto,
        // a null flag or a value such as 1 all go to findLoteFabricacaoUnico, which then receives
        // the same, possibly null, produto.
        if ((produto != null) && (produto.getLoteUnico() != null) && produto.getLoteUnico().equals((short) 0)) {
            return findMelhorLoteFabricacao(gradeCor, empresa, data);
        } else {
            return findLoteFabricacaoUnico(produto);
        }
    }

    static LoteFabricacao findFirstLoteFabricacao(Produto produto, GradeCor gradeCor, Empresa empresa, Date data) throws ExceptionDatabase {
        if ((produto != null) && (produto.getLoteUnico() != null) && produto.getLoteUnico().equals((short) 0)) {
            return findFirstLoteFabricacao(gradeCor, empresa, data);
        } else {
            return findLoteFabricacaoUnico(produto);
        }
    }

    private static LoteFabricacao findMelhorLoteFabricacao(GradeCor gradeCor, Empresa empresa, Date data) throws ExceptionDatabase {
        // The DAO takes data before empresa, the reverse of this method's parameter order.
        return CoreDAOFactory.getInstance().getDAOLoteFabricacao().findMelhorLote(gradeCor, data, empresa);
    }

    private static LoteFabricacao findFirstLoteFabricacao(GradeCor gradeCor, Empresa empresa, Date data) throws ExceptionDatabase {
        return CoreDAOFactory.getInstance().getDAOLoteFabricacao().findFirstLote(gradeCor, data, empresa);
    }

    private static LoteFabricacao findLoteFabricacaoUnico(Produto produto) {
        LoteFabricacao loteFabricacao = serviceLoteFabricacaoImpl.findOrCreateLoteUnico(produto);
        return loteFabricacao;
    }

}
