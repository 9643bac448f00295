/*
 * Builds the delivery list for a route. The DAO returns the product readings for the route's
 * machines, and the readings are merged into one RotaEntregaProdutosItem per gradeCor. Merging
 * sums quantidadeSugeridaRepor and keeps every source reading in itensLeitura.
 */
package selverio.service.impl.rotaentregaprodutos;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.LeituraProdutosAtivosItemSaida;
import selverio.model.vo.RotaEntregaProdutosItem;
import selverio.model.vo.RotaLeituraAtivos;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceRotaEntregaProdutos extends CoreService {
	
	public static final String FIND_PRODUTOS_POR_ROTA = "findProdutosPorRota";
	
	public List<RotaEntregaProdutosItem> findProdutosPorRota(CoreRequestContext request) throws ExceptionService {
		RotaLeituraAtivos rotaLeitura = (RotaLeituraAtivos) request.getAttribute("rotaLeitura");
		List<LeituraProdutosAtivosItemSaida> lista = CoreDAOFactory.getInstance().getDAORotaEntregaProdutos().findProdutosPorMaquinas(rotaLeitura);
		List<RotaEntregaProdutosItem> ret = new ArrayList<RotaEntregaProdutosItem>();
		for (LeituraProdutosAtivosItemSaida sai : lista) {
			boolean achou = false;
			// The linear search keeps groups in order of first appearance; for example, readings
			// A:2, B:5, A:3 give A:5 followed by B:5.
			for (RotaEntregaProdutosItem aux : ret)
				if (aux.getGradeCor().equals(sai.getGradeCor())){
					aux.setQuantidade(aux.getQuantidade() + sai.getQuantidadeSugeridaRepor());
					aux.getItensLeitura().add(sai);
					achou = true;
					break;
				}
			
			// With no match found, the reading starts a new group that begins with its own
			// quantity.
			if (!achou){
				RotaEntregaProdutosItem aux = new RotaEntregaProdutosItem();
				aux.setGradeCor(sai.getGradeCor());
				aux.setQuantidade(sai.getQuantidadeSugeridaRepor());
				aux.getItensLeitura().add(sai);
				ret.add(aux);
			}
		}
		return ret;
	}
	
}
