package selverio.service.impl.integracaocontabil.requisicao;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;

import selverio.dao.CoreDAOFactory;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.Empresa;
import selverio.tools.DateUtil;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;

/**
 * Average cost of products at a date in a company, read once from the own-stock balance and kept
 * for the next items of the same requisitions.
 */
public class AuxCachePrecoMedioRequisicaoProd {

	/**
	 * Entries are never removed or refreshed, so a price read once stays for the life of this
	 * instance. Later stock moves on the same day are not seen.
	 */
	private final Map<String, Double> precos = new HashMap<String, Double>();

	/**
	 * Average unit value of the product's own stock (all centres) at the date; 0 when the product
	 * has no balance.
	 */
	public Double getPrecoMedioProd(Long idProduto, Date data, Empresa empresa) {
		Long idEmpresa = empresa != null ? empresa.getIdentificador() : null;
		// The time of day is dropped so that items of the same day share one key and one lookup.
		Date dia = data != null ? DateUtil.dataSemHora(data) : null;
		// Nulls enter the key as the text "null", so a missing date or company gets its own entry.
		// For example, product 7 with no company gives "7|<millis>|null".
		String chave = idProduto + "|" + (dia != null ? dia.getTime() : null) + "|" + idEmpresa;
		Double preco = precos.get(chave);
		if (preco == null) {
			SaldoEstoqueGeralBasico saldo = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoProdutoUnicoBasico(idProduto, dia, idEmpresa,
					EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO.value, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO.value,
					EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO.value,
					EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
					EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
			// A missing balance is cached as 0.0 too, so that product is not queried again.
			preco = (saldo != null && saldo.getValorMedio() != null) ? saldo.getValorMedio() : 0.0;
			precos.put(chave, preco);
		}
		return preco;
	}
}
