/*
 * Turns reading records sent from the mobile side into saved LeituraProdAtivos entities, each with
 * one LeituraProdAtivosITSaida item per reading line. For each reading, sincronizaLeituras
 * resolves the user, contract item, asset stock centre and company from their ids, then builds the
 * items. To build an item it chains lookups that each depend on fields already set: stock centre
 * and GradeCor, then the matching asset stock item, then the production lot, then the stock
 * balance, then the price. It returns one PackObjectsSinc per reading, pairing the saved
 * identifier with the mobile reading id.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.AtivoCentroEstoque;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.ContratoLocMaqExpressas;
import selverio.model.vo.ContratoLocacaoBem;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemAtivoCentroEstoque;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.LeituraProdAtivosITSaida;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.PrecosProdMaqExpressas;
import selverio.model.vo.Usuario;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.mentormobilesinc.vo.PackObjectsSinc;
import selverio.service.impl.mentormobilesinc.voreceive.LeituraMaqExpressasItemLocal;
import selverio.service.impl.mentormobilesinc.voreceive.LeituraMaqExpressasLocal;

public class UtilSincronizaLeiturasMaqExpressas {

	/**
	 * Processes the pack in order and saves each reading as soon as it is built. A database
	 * failure is rewrapped as ExceptionService, while service errors from the helpers propagate as
	 * they are, ending the loop at that reading. An empty pack returns an empty list.
	 */
	public List sincronizaLeituras(List<LeituraMaqExpressasLocal> pack) throws ExceptionService {
		try {
			List<PackObjectsSinc> ret = new ArrayList<PackObjectsSinc>();
			for (LeituraMaqExpressasLocal leitura : pack) {
				Usuario user = getUsuario(leitura.getIdUsuario());
				// A reading already stored for this user with the same mobile id is reused and
				// overwritten, so sending the same reading twice does not create a second record.
				LeituraProdAtivos pre = getLeituraExistente(user, leitura.getIdLeituraMaqExpressas());
				if (pre == null)
					pre = new LeituraProdAtivos();
				ContratoLocacaoBem cBem = getContratoLocacaoBem(leitura.getIdContratoLocacaoBem());
				pre.setContratoLocacao(cBem.getItemContratoLocacao().getContratoLocacao());
				// Must be set before getItensLeitura runs, because item matching walks this
				// asset's items and pricing reads its ContratoLocMaqExpressas.
				pre.setAtivoCentroEstoque(getAtivoCentroEstoque(cBem));
				pre.setUsuario(user);
				pre.setDataCadastro(new Date());
				pre.setEmpresa(getEmpresa(leitura.getIdEmpresa()));
				// The mobile sends the reading time as epoch milliseconds in a Long, converted
				// here to a Date.
				pre.setDataHoraLeitura(new Date(leitura.getDataHoraLeitura().longValue()));
				pre.setObservacao(leitura.getObservacao());
				pre.setIdLeituraMobile(leitura.getIdLeituraMaqExpressas());
				// Runs after empresa and dataHoraLeitura are set, since getQuantidadeEstoque reads
				// both from this reading through each item's back-reference.
				pre.setItensLeitura(getItensLeitura(leitura.getItensLeitura(), pre));
				pre = (LeituraProdAtivos) CoreDAOFactory.getInstance().getDAOPreLeituraProdutosAtivos().saveOrUpdate(
						pre);
				PackObjectsSinc pa = new PackObjectsSinc();
				// Pairs the server identifier returned by saveOrUpdate with the mobile id, so the
				// caller can map each local reading to its stored record.
				pa.setIdObjectMentor(pre.getIdentificador());
				pa.setIdObjectMobile(pre.getIdLeituraMobile());
				ret.add(pa);
			}
			return ret;
		} catch (ExceptionDatabase ex) {
			throw new ExceptionService(ex);
		}
	}

	private LeituraProdAtivos getLeituraExistente(Usuario user, Long idMobile) {
		return  CoreDAOFactory.getInstance().getDAOPreLeituraProdutosAtivos().getPreLeituraAtivos(user, idMobile);
	}

	/**
	 * Builds a fresh item list on each call, so the items of a reused reading are replaced by the
	 * incoming ones. Each setter feeds the lookups that follow it, so the order of these steps
	 * must be kept.
	 */
	private List<LeituraProdAtivosITSaida> getItensLeitura(List<LeituraMaqExpressasItemLocal> itensLeitura,
			LeituraProdAtivos pre) throws ExceptionDatabase, ExceptionService {
		List<LeituraProdAtivosITSaida> res = new ArrayList<LeituraProdAtivosITSaida>();
		for (LeituraMaqExpressasItemLocal itemLeitura : itensLeitura) {
			LeituraProdAtivosITSaida item = new LeituraProdAtivosITSaida();
			item.setCentroEstoque(getCentroEstoque(itemLeitura.getIdCentroEstoque()));
			item.setGradeCor(getGradeCor(itemLeitura.getIdGradeCorProduto()));
			// Needs centroEstoque and gradeCor already set on the item, because matching compares
			// their identifiers.
			item.setItemAtivoCentroEstoque(getItemAtivoCentroEstoque(pre, item));
			item.setLoteFabricacao(getLoteFabricacao(item));
			item.setLeituraProdAtivos(pre);
			// The balance query uses the lot and the reading's company and date, so it must come
			// after setLoteFabricacao and setLeituraProdAtivos.
			item.setQuantidadeEstoque(getQuantidadeEstoque(item));
			item.setQuantidadeVendida(itemLeitura.getQuantidade());
			// A missing sold quantity counts as zero so the total below can be computed; the
			// maximum quantity is passed through without this default.
			if (item.getQuantidadeVendida() == null)
				item.setQuantidadeVendida(0.0);
			item.setQuantidadeMaxima(itemLeitura.getQuantidadeMaxima());
			item.setValorUnitario(getValorUnitario(pre.getAtivoCentroEstoque().getContratoLocMaqExpressas(), item));
			// For example, a unit price of 2.5 with 4 sold gives a total of 10.0; an unpriced item
			// has a unit price of 0.0 and so a total of 0.0.
			item.setValorTotal(item.getValorUnitario() * item.getQuantidadeVendida());
			res.add(item);
		}
		return res;
	}

	/**
	 * Returns the price of the first contract entry whose GradeCor equals the item's, using equals
	 * rather than identifier comparison. It returns 0.0 when nothing matches or the item has no
	 * GradeCor.
	 */
	private Double getValorUnitario(ContratoLocMaqExpressas contratoLocMaqExpressas, LeituraProdAtivosITSaida item) {
		for (PrecosProdMaqExpressas pr : contratoLocMaqExpressas.getPrecosProdMaqExpressas()) {
			if (pr.getGradeCor() != null && item.getGradeCor() != null && pr.getGradeCor().equals(item.getGradeCor()))
				return pr.getValorUnitario();
		}
		return 0.0;
	}

	/**
	 * This lookup and the three below return null for a null id without querying, and otherwise
	 * load the entity by primary key.
	 */
	private CentroEstoque getCentroEstoque(Long idCentroEstoque) throws ExceptionDatabase {
		if (idCentroEstoque == null)
			return null;
		return (CentroEstoque) CoreDAOFactory.getInstance().getDAOCentroEstoque().findByPrimaryKey(idCentroEstoque);
	}

	private GradeCor getGradeCor(Long idGradeCorProduto) throws ExceptionDatabase {
		if (idGradeCorProduto == null)
			return null;
		return (GradeCor) CoreDAOFactory.getInstance().getDAOGradeCor().findByPrimaryKey(idGradeCorProduto);
	}

	private Empresa getEmpresa(Long idEmpresa) throws ExceptionDatabase {
		if (idEmpresa == null)
			return null;
		return (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().findByPrimaryKey(idEmpresa);
	}

	private Usuario getUsuario(Long idUsuario) throws ExceptionDatabase {
		if (idUsuario == null)
			return null;
		return (Usuario) CoreDAOFactory.getInstance().getDAOUsuario().findByPrimaryKey(idUsuario);
	}

	private ContratoLocacaoBem getContratoLocacaoBem(Long idContratoLocacaoBem) throws ExceptionDatabase {
		if (idContratoLocacaoBem == null)
			return null;
		return (ContratoLocacaoBem) CoreDAOFactory.getInstance().getDAOContratoLocacaoBem().findByPrimaryKey(
				idContratoLocacaoBem);
	}

	/**
	 * Finds the single stock-centre asset whose ativoBem is this contract item. Finding none is an
	 * error whose message names the asset and the contract number.
	 */
	private AtivoCentroEstoque getAtivoCentroEstoque(ContratoLocacaoBem cBem) throws ExceptionService {
		AtivoCentroEstoque at = (AtivoCentroEstoque) CoreService.simpleFindByCriteriaUniqueResult(
				CoreDAOFactory.getInstance().getDAOAtivoCentroEstoque(), "ativoBem", cBem, 0);
		if (at == null)
			throw new ExceptionService("Nenhum ativo centro estoque encontrado para " + cBem.getAtivo().getNome()
					+ " - Contrato: " + cBem.getItemContratoLocacao().getContratoLocacao().getNumeroContrato());
		return at;
	}

	/**
	 * Returns the first asset item whose GradeCor and stock centre identifiers both equal the
	 * reading item's. If the reading item lacks either value, nothing can match and null is
	 * returned without an error.
	 */
	private ItemAtivoCentroEstoque getItemAtivoCentroEstoque(LeituraProdAtivos lei, LeituraProdAtivosITSaida pre)
			throws ExceptionService {
		ItemAtivoCentroEstoque found = null;
		for (ItemAtivoCentroEstoque item : lei.getAtivoCentroEstoque().getItemAtivoCentroEstoque()) {
			System.out.println(item.getCentroEstoque());
			if (item.getGradeCor() != null && item.getCentroEstoque() != null && pre.getGradeCor() != null
					&& pre.getCentroEstoque() != null
					&& item.getGradeCor().getIdentificador().equals(pre.getGradeCor().getIdentificador())
					&& item.getCentroEstoque().getIdentificador().equals(pre.getCentroEstoque().getIdentificador())) {
				found = item;
				break;
			}
		}
		// The error fires only when both the grade and the centre were given and no asset item
		// matched them.
		if (found == null && (pre.getGradeCor() != null && pre.getCentroEstoque() != null))
			throw new ExceptionService("Nenhum item Ativo Centro estoque encontrado para " + pre.getGradeCor() + " / "
					+ pre.getCentroEstoque());
		return found;
	}

	/**
	 * Asks the lot service, via the findCreateLoteUnico action, for the product's lot. Items
	 * without a GradeCor get no lot, and a null reply from the service is an error.
	 */
	private LoteFabricacao getLoteFabricacao(LeituraProdAtivosITSaida item) throws ExceptionService {
		if (item.getGradeCor() == null)
			return null;
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("produto", item.getGradeCor().getProdutoGrade().getProduto());
		LoteFabricacao l = (LoteFabricacao) CoreServiceFactory.getServiceLoteFabricacao().execute(cq,
				"findCreateLoteUnico");
		if (l == null)
			throw new ExceptionService("Nennhum lote de fabricação encontrado com para o produto "
					+ item.getGradeCor().getProdutoGrade().getProduto());
		return l;
	}

	/**
	 * Queries the own-stock balance service for this grade, product, company, reading date, lot
	 * and stock centre. It returns 0 both when the item has no GradeCor and when no balance is
	 * found.
	 */
	private Double getQuantidadeEstoque(LeituraProdAtivosITSaida item) throws ExceptionService {
		if (item.getGradeCor() == null)
			return 0d;
		CoreRequestContext request = new CoreRequestContext();
		request.setAttribute("grade", item.getGradeCor());
		request.setAttribute("produto", item.getGradeCor().getProdutoGrade().getProduto());
		request.setAttribute("empresa", item.getLeituraProdAtivos().getEmpresa());
		request.setAttribute("data", item.getLeituraProdAtivos().getDataHoraLeitura());
		request.setAttribute("lote", item.getLoteFabricacao());
		request.setAttribute("centro", item.getCentroEstoque());
		// codigos de tipo de saldo, quantidade e carregamento esperados pelo servico de saldo
		request.setAttribute("tipoSaldo", 4);
		request.setAttribute("tipoQtde", 1);
		request.setAttribute("tipoCarregamento", 2);

		SaldoEstoqueGeral found = (SaldoEstoqueGeral) CoreServiceFactory.getServiceSaldoEstProprio().execute(request,
				"findSaldoGradeCentroEstoqueLote");
		if (found != null)
			return found.getQuantidade();
		else
			return 0d;
	}
}
