/*
 * Entry points for stock-centre transfers. Each method pulls its inputs from CoreRequestContext by
 * attribute name, casts them, and passes them either to a newly created helper or to the transfer
 * DAO. The two OS paths go through UtilTransfCentroEstoqueOSLin or UtilTransfCentroEstoqueOSEnc,
 * which turn sub-orders into per-grade quantities and then call UtilTransfCentroEstoque to reserve
 * balances and build the transfer. No state is kept between calls, because each helper is created
 * per request.
 */
package selverio.service.impl.transferenciacentroestoque;

import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.PlanejamentoProdLinhaProd;
import selverio.model.vo.PlanejamentoProdSobEnc;
import selverio.model.vo.TransfEstoqueOSEncOS;
import selverio.model.vo.TransfEstoqueOSLinOS;
import selverio.model.vo.TransfEstoquePCPSobEnc;
import selverio.model.vo.TransferenciaCentroEstoque;

import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTransfCentroEstoque extends CoreService {

    /**
     * Constant values match method names of this class one to one, so a rename must touch both.
     */
    public static final String GERAR_TRANSF_CENT_EST_PCP_LIN = "gerarTransfCentEstPCPLin";
    public static final String GERAR_TRANSF_CENT_EST_PCP_ENC = "gerarTransfCentEstPCPEnc";
    public static final String GERAR_TRANSF_CENT_EST_OS_LIN = "gerarTransfCentEstOSLin";
    public static final String GERAR_TRANSF_CENT_EST_OS_ENC = "gerarTransfCentEstOSEnc";
    public static final String FIND_ULTIMO_ITEM_TRANSF_ATEND_PED_ALMOX = "findUltimoItemTransfAtendPedAlmox";
    public static final String EXCLUIR_TRANSF_CENTRO_ESTOQUE_PCP_ENC = "excluirTransfCentroEstoquePcpEnc";

    /**
     * Reads "empresa", "planejamento" and "centroEstoqueReserva". The "planejamento" attribute
     * must hold a PlanejamentoProdLinhaProd, or the cast throws ClassCastException.
     */
    public HashMap gerarTransfCentEstPCPLin(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        PlanejamentoProdLinhaProd planejamento = (PlanejamentoProdLinhaProd) cq.getAttribute("planejamento");
        CentroEstoque centroEstoqueReserva = (CentroEstoque) cq.getAttribute("centroEstoqueReserva");
        return new UtilTransfCentroEstoquePCPLin().gerarTransferencia(planejamento, centroEstoqueReserva, emp);
    }

    public HashMap gerarTransfCentEstPCPEnc(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        PlanejamentoProdSobEnc planejamento = (PlanejamentoProdSobEnc) cq.getAttribute("planejamento");
        CentroEstoque centroEstoqueReserva = (CentroEstoque) cq.getAttribute("centroEstoqueReserva");
        return new UtilTransfCentroEstoquePCPEnc().gerarTransferencia(planejamento, centroEstoqueReserva, emp);
    }

    /**
     * Reads origin, destination, the "subOS" list and an optional "transferencia". The returned
     * map carries "transferencia", which is the given object filled in or a new one when the
     * attribute is null. It also carries "observacao", which lists the grades that could not be
     * fully reserved.
     */
    public HashMap gerarTransfCentEstOSLin(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        CentroEstoque centroEstoqueOrigem = (CentroEstoque) cq.getAttribute("centroEstoqueOrigem");
        CentroEstoque centroEstoqueDestino = (CentroEstoque) cq.getAttribute("centroEstoqueDestino");
        List<TransfEstoqueOSLinOS> subOS = (List<TransfEstoqueOSLinOS>) cq.getAttribute("subOS");
        TransferenciaCentroEstoque transf = (TransferenciaCentroEstoque) cq.getAttribute("transferencia");
        return new UtilTransfCentroEstoqueOSLin().gerarTransferencia(transf, centroEstoqueOrigem, centroEstoqueDestino, subOS, emp);
    }

    /**
     * Same inputs and result as the line-based OS path, but the quantities come from the phase
     * formulation items of each sub-order.
     */
    public HashMap gerarTransfCentEstOSEnc(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        CentroEstoque centroEstoqueOrigem = (CentroEstoque) cq.getAttribute("centroEstoqueOrigem");
        CentroEstoque centroEstoqueDestino = (CentroEstoque) cq.getAttribute("centroEstoqueDestino");
        List<TransfEstoqueOSEncOS> subOS = (List<TransfEstoqueOSEncOS>) cq.getAttribute("subOS");
        TransferenciaCentroEstoque transf = (TransferenciaCentroEstoque) cq.getAttribute("transferencia");
        return new UtilTransfCentroEstoqueOSEnc().gerarTransferencia(transf, centroEstoqueOrigem, centroEstoqueDestino, subOS, emp);
    }

    /**
     * Only the company is taken from the context; the query that picks the last item is left to
     * the DAO.
     */
    public ItemTransfCentroEstoque findUltimoItemTransfAtendPedAlmox(CoreRequestContext cq) throws ExceptionService, ExceptionDatabase {
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOTransferenciaCentroEstoque().findUltimoItemTransfAtendPedAlmox(emp);
    }

    /**
     * Returns nothing; removal is delegated entirely to UtilTransfCentroEstoquePCPEnc with the
     * "transfEstoquePCPSobEnc" attribute.
     */
    public void excluirTransfCentroEstoquePcpEnc(CoreRequestContext cq) {
        TransfEstoquePCPSobEnc vo = (TransfEstoquePCPSobEnc) cq.getAttribute("transfEstoquePCPSobEnc");
        new UtilTransfCentroEstoquePCPEnc().excluirTransfCentroEstoquePcpEnc(vo);
    }
}
