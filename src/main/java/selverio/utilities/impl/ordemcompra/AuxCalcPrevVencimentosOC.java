/*
 * Turns an order's Titulo list into payment-forecast entries, one per title, each linked back to
 * the order and carrying the title's due date and parcel number and the total number of titles.
 */
package selverio.utilities.impl.ordemcompra;

import java.util.LinkedList;

import selverio.model.vo.OrdemCompra;
import selverio.model.vo.OrdemCompraVencimentos;
import selverio.model.vo.Titulo;
import selverio.utilities.CoreUtilityFactory;

class AuxCalcPrevVencimentosOC {

	public LinkedList calcPrevVencimentosOC(OrdemCompra oc) {
		Double valorTotal = CoreUtilityFactory.getUtilityTitulos().getValorTotalTitulos(oc.getTitulos());
		LinkedList ret = new LinkedList<>();
		for (Titulo t : oc.getTitulos()) {
			OrdemCompraVencimentos venc = new OrdemCompraVencimentos();
			venc.setDataVencimento(t.getDataVencimento());
			venc.setOrdemCompra(oc);
			// This is the title's percentage of valorTotal: a title of 250 against a valorTotal of
			// 1000 gives 25.0.
			venc.setPercPagOrdemCompra((t.getValor() / valorTotal) * 100);
			venc.setNumeroParcela(t.getNumParcTituloEstnota());
			venc.setNumeroParcelas((short) oc.getTitulos().size());
			ret.add(venc);
		}

		return ret;
	}
}
