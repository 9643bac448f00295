/*
 * Saves purchase-order approvals made on the mobile side as LiberacaoOrdemCompra entities.
 * sincronizaLiberacaoOC finds or creates each approval by its mobile id and refreshes its date,
 * company and user. It then links the purchase orders listed in the payload that are not yet
 * attached and saves the approval. It returns a PackObjectsSinc per approval, pairing the stored
 * identifier with the mobile identifier.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import java.math.BigInteger;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.LiberacaoOrdemCompra;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.Usuario;
import selverio.service.impl.mentormobilesinc.vo.PackObjectsSinc;
import selverio.service.impl.mentormobilesinc.voreceive.LiberacaoOrdemCompraLocal;
import selverio.service.impl.mentormobilesinc.voreceive.OrdemCompraLibLocal;

public class UtilSincronizaOrdemCompra {

	/**
	 * Database and service exceptions propagate directly and stop the loop at that approval.
	 * Approvals processed before it have already been passed to saveOrUpdate.
	 */
	public List sincronizaLiberacaoOC(List<LiberacaoOrdemCompraLocal> liberacoes) throws ExceptionDatabase,
			ExceptionService {
		List<PackObjectsSinc> pedSinc = new LinkedList<PackObjectsSinc>();
		for (LiberacaoOrdemCompraLocal pedLocal : liberacoes) {
			LiberacaoOrdemCompra vo = getLiberacaoOC(pedLocal, pedLocal.getIdentificadorMobile());
			addOrdemCompra(vo, pedLocal);
			vo = saveLiberacao(vo);
			PackObjectsSinc pa = new PackObjectsSinc();
			pa.setIdObjectMentor(vo.getIdentificador());
			pa.setIdObjectMobile(pedLocal.getIdentificadorMobile());
			pedSinc.add(pa);
		}
		return pedSinc;
	}

	private LiberacaoOrdemCompra saveLiberacao(LiberacaoOrdemCompra vo) throws ExceptionDatabase {
		return (LiberacaoOrdemCompra) CoreDAOFactory.getInstance().getDAOOrdemCompra().saveOrUpdate(vo);
	}

	/**
	 * Adds only orders whose identifier is not already in the approval's list, so re-sending the
	 * same approval does not attach an order twice. Orders already linked but absent from the
	 * payload stay linked.
	 */
	private void addOrdemCompra(LiberacaoOrdemCompra vo, LiberacaoOrdemCompraLocal pedLocal) throws ExceptionDatabase {
		for (OrdemCompraLibLocal oc : pedLocal.getOrdensCompra()) {
			boolean achou = false;
			for (OrdemCompra ordem : vo.getOrdemCompra()) {
				if (ordem.getIdentificador().equals(oc.getIdentificadorOCMentor())) {
					achou = true;
					break;
				}
			}
			if (!achou) {
				OrdemCompra ordem = getOrdemCompra(oc.getIdentificadorOCMentor());
				// Sets the back-reference on the order as well as adding it to the approval's
				// collection, so both sides point at each other.
				ordem.setLiberacaoOrdemCompra(vo);
				vo.getOrdemCompra().add(ordem);
			}
		}
	}

	private OrdemCompra getOrdemCompra(Long identificadorOCMentor) throws ExceptionDatabase {
		return (OrdemCompra) CoreDAOFactory.getInstance().getDAOOrdemCompra().findByPrimaryKey(identificadorOCMentor);
	}

	/**
	 * Looks up an existing approval by mobile id and reuses it, or starts a new one. In both cases
	 * the date, mobile id, company and user are overwritten from the payload.
	 */
	private LiberacaoOrdemCompra getLiberacaoOC(LiberacaoOrdemCompraLocal pedLocal, Long identificadorMobile)
			throws ExceptionDatabase {
		LiberacaoOrdemCompra lib = CoreDAOFactory.getInstance().getDAOOrdemCompra()
				.getLiberacaoOCIdMobile(identificadorMobile);
		if (lib == null)
			lib = new LiberacaoOrdemCompra();
		lib.setDataCadastro(new Date(pedLocal.getDataLiberacao().longValue()));
		// The Long mobile id is converted to a BigInteger through its decimal string, so for
		// example 42 becomes BigInteger 42.
		lib.setIdentificadorLibMobile(new BigInteger(identificadorMobile.toString()));
		lib.setEmpresa(getEmpresa(pedLocal.getIdEmpresa()));
		lib.setUsuario(getUsuario(pedLocal.getIdUsuarioLiberacao()));
		return lib;
	}

	private Empresa getEmpresa(Long idEmpresa) throws ExceptionDatabase {
		return (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().findByPrimaryKey(idEmpresa);
	}

	private Usuario getUsuario(Long idUsuarioLiberacao) throws ExceptionDatabase {
		return (Usuario) CoreDAOFactory.getInstance().getDAOUsuario().findByPrimaryKey(idUsuarioLiberacao);
	}

}
