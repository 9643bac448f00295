/*
 * Turns each item of a production notice into a management accounting entry and returns one map
 * per item, in item order, with the entry under LANC_GERENCIAL and the item's identifier under
 * ID_ITEM_COMP_PROD. An item's existing entry is updated in place; otherwise a new one is made. An
 * item without grades or without a unit value aborts the whole run with a RuntimeException, so no
 * list is returned. A notice with no items gives an empty list.
 */
package selverio.service.impl.lancamentoctbgerencial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selverio.model.vo.ComunicadoProducao;
import selverio.model.vo.GradeItemComunicadoProducao;
import selverio.model.vo.ItemComunicadoProducao;
import selverio.model.vo.LancamentoCtbGerencial;

public class AuxLancamentoGerencialComunicadoProducao {

	public List<HashMap> gerarLancamentosGerenciais(ComunicadoProducao comunicado) {
		List<HashMap> listRetorno = new ArrayList<HashMap>();

		for (Object o : comunicado.getItemComunicadoProducao()) {
			ItemComunicadoProducao item = (ItemComunicadoProducao) o;
			HashMap hash = new HashMap();
			if (item.getGradeItemComunicadoProducao().isEmpty()) {
				throw new RuntimeException("Comunicado de producao possui item que não possui grades: " + comunicado.getIdentificador());
			}
			// Only the first grade's unit value is used as the cost basis; the entry value is that
			// times the item's total quantity, so 2.5 and 4 give 10.0.
			GradeItemComunicadoProducao g = item.getGradeItemComunicadoProducao().get(0);
			if (g.getValorUnitario() == null) {
				throw new RuntimeException("Comunicado de producao possui item que não possui valor de custo: " + comunicado.getIdentificador());
			}
			Double valorCusto = g.getValorUnitario() * item.getQuantidadeTotal();
			LancamentoCtbGerencial lancCtbGerencial = item.getLancamentoCtbGerencial();
			if (lancCtbGerencial == null) {
				lancCtbGerencial = new LancamentoCtbGerencial();
			}
			lancCtbGerencial.setDebCred((short) 1);
			lancCtbGerencial.setProvRealizado((short) 1);
			lancCtbGerencial.setValor(valorCusto);
			lancCtbGerencial.setTipoLancamento((short) 2);
			lancCtbGerencial.setCentroCusto(item.getCentroCusto());
			// Both the registration and planned dates come from the notice's entry/exit date, not
			// the current time.
			lancCtbGerencial.setDataCadastro(comunicado.getDataEntradaSaida());
			lancCtbGerencial.setDataPrevista(comunicado.getDataEntradaSaida());
			// With a cost centre the history names its code after the product name; without one it
			// ends after the product name.
			if (item.getCentroCusto() != null) {
				lancCtbGerencial.setHistorico("Lanc. por comunicado produção, para o produto " + item.getProduto().getNome() + ", no centro custo: "
						+ item.getCentroCusto().getCodigo());
				lancCtbGerencial.setCentroCusto(item.getCentroCusto());
			} else {
				lancCtbGerencial.setHistorico("Lanc. por comunicado produção, para o produto " + item.getProduto().getNome() + ". ");
			}
			lancCtbGerencial.setPlanoContaGerencial(item.getPlanoContaGerencial());
			lancCtbGerencial.setEmpresa(comunicado.getEmpresa());
			hash.put("LANC_GERENCIAL", lancCtbGerencial);
			hash.put("ID_ITEM_COMP_PROD", item.getIdentificador());
			listRetorno.add(hash);
		}
		return listRetorno;
	}

}
