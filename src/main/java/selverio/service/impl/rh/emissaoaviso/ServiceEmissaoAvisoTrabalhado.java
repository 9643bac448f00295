/*
 * Deletes an EmissaoAvisoTrabalhado together with its EsocPreEvento children, and reports as 0 or
 * 1 whether any Recisao references a given emission. Both entry points read the entity from a
 * CoreRequestContext attribute, and the public constants hold the method names.
 */
package selverio.service.impl.rh.emissaoaviso;

import selverio.model.vo.EmissaoAvisoTrabalhado;
import selverio.model.vo.EsocPreEvento;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceEmissaoAvisoTrabalhado extends CoreService {
   
    public static final String EXCLUIR_EVENTO_EMISSAO_AVISO = "exclusaoEventoEmissaoAviso";
    public static final String VERIFICAR_EDICAO_AVISO = "verificarEdicaoAviso";
    
    public void exclusaoEventoEmissaoAviso(CoreRequestContext r) throws ExceptionDatabase {
	EmissaoAvisoTrabalhado vo = (EmissaoAvisoTrabalhado) r.getAttribute("emissao");
	if (!vo.getPreEventosEsocial().isEmpty()) {
	    List<EsocPreEvento> eventos = vo.getPreEventosEsocial();
	    // The entity's list is swapped for an empty one and each event's back-reference is cleared
	    // before that event is deleted, so the parent no longer points at rows being removed.
	    vo.setPreEventosEsocial(new ArrayList<>());
	    for (EsocPreEvento e : eventos) {
		e.setEmissaoAviso(null);
		CoreDAOFactory.getInstance().getDAOEsocPreEvento().delete(e);
	    }
	}
	CoreDAOFactory.getInstance().getDAOEmissaoAvisoTrabalhado().delete(vo);
    }
    
    public Integer verificarEdicaoAviso(CoreRequestContext r){
	EmissaoAvisoTrabalhado vo = (EmissaoAvisoTrabalhado) r.getAttribute("vo");
	return getExisteRescisao(vo);
    }
    
    private Integer getExisteRescisao(EmissaoAvisoTrabalhado vo){
	String hql = ""
		+ " select coalesce(count(r.identificador),0) from Recisao r "
		+ " where  r.emissaoAviso = :emissao ";
	
	Long retorno = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("emissao", vo).uniqueResult();
	Integer aux = retorno.intValue();
	// The count is coalesced to 0, so the result is 0 when nothing matches and 1 for any positive
	// count; for example, 3 matching rows yield 1.
	if(aux.equals(0)){
	    return 0;
	}
	return 1;
    }
    
}
