/*
 * Saves a visit check-in/out record and, when the request also carries an image, saves that image
 * through the binary-file service, linked to the saved record by its identifier.
 */
package selverio.service.impl.checkinoutvisita;

import selverio.model.vo.CheckInOutVisita;
import meldezo.vo.ArqFotosCheckinoutVisita;
import com.touchcomp.basementorbinary.service.impl.arqfotoscheckinoutvisita.ServiceBinaryArqFotosCheckinoutVisitaImpl;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCheckinoutVisita extends CoreService {

    public static final String SALVAR_CHECK_INOUT_VISITA = "salvarCheckinoutVisita";

    public CheckInOutVisita salvarCheckinoutVisita(CoreRequestContext cq) throws ExceptionService {
        CheckInOutVisita vo = (CheckInOutVisita) cq.getAttribute("checkinoutVisita");
        ArqFotosCheckinoutVisita img = (ArqFotosCheckinoutVisita) cq.getAttribute("imagem");
        // The record is saved first because the image needs the identifier that the save returns.
        // The returned instance replaces vo, so the caller receives the saved state.
        vo = (CheckInOutVisita) simpleSave(CoreDAOFactory.getInstance().getDAOCheckInOutVisita(), vo);
        if (img != null) {
            // The image points to the visit only through an id set on it, and it is stored by a
            // separate service obtained as a bean.
            ServiceBinaryArqFotosCheckinoutVisitaImpl service = getBean(ServiceBinaryArqFotosCheckinoutVisitaImpl.class);
            img.setIdCheckinoutVisita(vo.getIdentificador());
            service.saveOrUpdate(img);
        }
        return vo;
    }

}
