package selverio.service.impl.checklist;

import selverio.model.vo.CheckList;
import selverio.model.vo.RelacionamentoPessoa;

import java.util.HashMap;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCheckList extends CoreService {

    public static final String SALVAR_PROCESSAR_CHECK_LIST = "salvarProcessarCheckList";

    public CheckList salvarProcessarCheckList(CoreRequestContext cq) throws ExceptionService {
        CheckList ch = (CheckList) cq.getAttribute("checkList");
        HashMap imagens = (HashMap) cq.getAttribute("imagens");
        return new AuxSalvarProcessarCheckList().doIt(ch, imagens);
    }

    public static final String EXCLUIR_CHECK_LIST = "excluirCheckList";

    /**
     * Desvincula os relacionamentos gerados pelo checklist antes de exclui-lo.
     */
    public void excluirCheckList(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        CheckList ch = (CheckList) cq.getAttribute("checkList");
        // Relationships are detached and saved, then flushed before the delete, so that they
        // survive the removal of the checklist; the refresh empties the checklist's relationship
        // list, which the delete would otherwise cascade to.
        for (RelacionamentoPessoa relacionamentosGerado : ch.getRelacionamentosGerados()) {
            relacionamentosGerado.setCheckList(null);
        }
        ch = (CheckList) CoreDAOFactory.getInstance().getDAOCheckList().saveOrUpdate(ch);
        CoreBdUtil.getInstance().getSession().flush();
        CoreBdUtil.getInstance().getSession().refresh(ch);
        CoreDAOFactory.getInstance().getDAOCheckList().delete(ch);
    }
}
