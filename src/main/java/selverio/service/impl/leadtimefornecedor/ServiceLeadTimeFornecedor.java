/*
 * Thin service layer for supplier lead times: each public method reads its inputs from
 * CoreRequestContext attributes, then either queries a DAO obtained from CoreDAOFactory or hands
 * the work to a package-private helper. Lookups by grade and company go straight to the lead-time
 * DAOs. The single-record lookup is checked for duplicates by UtilLeadTimeFornecedor, and the
 * batch recalculation is delegated to UtilProcessarLeadTimeFornecedores.
 */
package selverio.service.impl.leadtimefornecedor;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LeadTimeFornecedor;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceLeadTimeFornecedor extends CoreService {

    /**
     * Each constant holds exactly the name of the public method it matches, so a method and its
     * constant must be renamed together.
     */
    public static final String FIND_LEAD_TIME_FORNECEDOR_PRODUTO = "findLeadTimeFornecedorProduto";
    public static final String PROCESSAR_LEAD_TIME_FORNECEDOR_PRODUTO = "processarLeadTimeFornecedorProduto";
    public static final String FIND_LEAD_TIME_GRADE_COR = "findLeadTimeGradeCor";
    public static final String FIND_LEAD_TIME_GRADE_COR_HASH = "findLeadTimeGradeCorHash";
    public static final String FIND_LEAD_TIME_GRADE_COR_HOMOLOGADO = "findLeadTimeGradeCorHomologado";


    /**
     * Returns the one supplier lead time configured for the grade and company, or null when the
     * DAO returns none, and throws ExceptionService listing the record identifiers when it returns
     * more than one.
     */
    public LeadTimeFornecedor findLeadTimeFornecedorProduto(CoreRequestContext request) throws ExceptionService {
        GradeCor gradeCor = (GradeCor) request.getAttribute("gradeCor");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        List<LeadTimeFornecedor> ret = CoreDAOFactory.getInstance().getDAOLeadTimeFornecedor().findLeadTimeFornecedorProduto(gradeCor, empresa);
        return UtilLeadTimeFornecedor.verifyDuplicatedLeadTime(ret, gradeCor);
    }

    public void processarLeadTimeFornecedorProduto(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        Date dataBase = (Date) request.getAttribute("dataBase");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        // Recalculates and saves per-grade lead times from the company's latest receipts on or
        // after dataBase; nothing is returned to the caller.
        new UtilProcessarLeadTimeFornecedores().processaLeadTimeFornecedores(dataBase, empresa);
    }

    public List findLeadTimeGradeCor(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        GradeCor gradeCor = (GradeCor) request.getAttribute("gradeCor");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        return CoreDAOFactory.getInstance().getDAOLeadTimeFornProduto().findLeadTimeProduto(gradeCor, empresa);
    }

    /**
     * Expects the Long attribute idGradeCor rather than a GradeCor object, and queries
     * findLeadTimeProdutoHash instead of findLeadTimeProduto.
     */
    public List findLeadTimeGradeCorHash(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        Long idGradeCor = (Long) request.getAttribute("idGradeCor");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOLeadTimeFornProduto().findLeadTimeProdutoHash(idGradeCor, empresa);
    }

    public List findLeadTimeGradeCorHomologado(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        GradeCor gradeCor = (GradeCor) request.getAttribute("gradeCor");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOLeadTimeFornProduto().findLeadTimeProdutoHomologado(gradeCor, empresa);
    }
}
