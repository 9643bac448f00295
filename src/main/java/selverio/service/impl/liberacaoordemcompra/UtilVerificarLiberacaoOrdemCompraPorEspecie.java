/*
 * Decides whether a user may release a purchase order by comparing, for each product species in
 * the order, the summed item totals against the user's configured per-species limits. The order is
 * grouped first, then the configuration is loaded, then each species is checked; the first failure
 * throws an ExceptionService, so the result is never false.
 */
package selverio.service.impl.liberacaoordemcompra;

import java.util.HashMap;
import java.util.Set;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.ConfiguracaoLiberacaoOrdemCompra;
import selverio.model.vo.Especie;
import selverio.model.vo.EspecieLiberacaoOrdemCompra;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.OrdemCompra;
import selverio.model.vo.Usuario;

public class UtilVerificarLiberacaoOrdemCompraPorEspecie {

	public Boolean verificaLiberacaoOrdemCompraPorEspecie(OrdemCompra vo, Usuario usuario) throws ExceptionService {
		// The configuration is loaded even for an order with no items, so a user without one fails
		// before any species is checked.
		HashMap hash = agruparValoresPorEspecie(vo);
		ConfiguracaoLiberacaoOrdemCompra config = findConfiguracaoLiberacaoOrdemCompra(usuario);
		return processarValoresPorEspecie(hash, config, usuario);
	}

	private ConfiguracaoLiberacaoOrdemCompra findConfiguracaoLiberacaoOrdemCompra(Usuario usuario) throws ExceptionService {
		ConfiguracaoLiberacaoOrdemCompra config = CoreDAOFactory.getInstance().getDAOConfiguracaoLiberacaoOrdemCompra()
				.findConfLiberacaoOrdemCompraPorUsuario(usuario);
		if (config == null) {
			throw new ExceptionService("Nenhuma Configuração de Liberação de Ordem de Compra encontrado para o usuário: "
					+ usuario.toString());
		}
		return config;
	}

	private HashMap agruparValoresPorEspecie(OrdemCompra vo) {
		HashMap hash = new HashMap();
		for (ItemOrdemCompra item : vo.getItemOrdemCompra()) {
			Especie especie = item.getProduto().getEspecie();
			// Species are HashMap keys, so grouping relies on Especie equality; two items of one
			// species worth 300 and 250 sum to 550.
			if (hash.containsKey(especie)) {
				Double valorAnterior = (Double) hash.get(especie);
				hash.put(especie, item.getItemOrdemCompraLF().getValorTotal() + valorAnterior);
			} else {
				hash.put(especie, item.getItemOrdemCompraLF().getValorTotal());
			}
		}
		return hash;
	}

	private Boolean processarValoresPorEspecie(HashMap hash, ConfiguracaoLiberacaoOrdemCompra config, Usuario usuario) throws ExceptionService {
		Set set = hash.keySet();
		for (Object o : set) {
			Especie e = (Especie) o;
			Double valor = (Double) hash.get(e);
			boolean achou = false;
			// Every configured entry for the species is checked, so with duplicates the value must
			// stay within each; a value equal to the limit passes, since only a greater one
			// throws.
			for (EspecieLiberacaoOrdemCompra el : config.getEspecieLiberacaoOrdemCompra()) {
				if (e.equals(el.getEspecie())) {
					if (valor > el.getValor()) {
						throw new ExceptionService("O valor de itens da Ordem de Compra: " + valor + " com a espécie " + e.getNome()
								+ " ultrapassa o valor definido que é:" + el.getValor());
					} else {
						achou = true;
					}
				}
			}
			// A species with no configured entry is rejected however small its value.
			if (!achou) {
				throw new ExceptionService("Nenhuma Configuração de Liberação de Ordem de Compra encontrado com  o usuário: "
						+ usuario.toString() + " e espécie: " + e.getNome());
			}

		}
		return true;
	}

}
