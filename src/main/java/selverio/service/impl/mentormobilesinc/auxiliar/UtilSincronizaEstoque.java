/*
 * Builds a list of EstoqueLocal stock entries for a company, choosing one of two balance queries
 * by a consultation-type code. Codes 0 and 1 read per-stock-center balances as SaldoEstoqueGeral
 * objects and convert them to maps. Any other code reads a query that already returns maps. Both
 * paths read the same map keys and produce the same EstoqueLocal shape, with a missing quantity or
 * value becoming zero.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Produto;
import selverio.service.impl.mentormobilesinc.vo.EstoqueLocal;

public class UtilSincronizaEstoque{


    /**
     * The Short is unboxed for the comparisons, so a null type throws NullPointerException. Only 0
     * and 1 select the stock-center query; every other value, such as 2, uses the available-stock
     * query.
     */
    public List findDataEstoque(Short tipoConsultaEstoque, Long idCentroEstoque, Long idEmpresa){

	if(tipoConsultaEstoque == 0 || tipoConsultaEstoque == 1){
	    return consultaPorCentroEstoque(idCentroEstoque, idEmpresa);
	}else{
	    return consultaPorEstoqueDisponivel(idEmpresa);
	}
    }


    private List consultaPorCentroEstoque(Long idCentroEstoque, Long idEmpresa){

	List<SaldoEstoqueGeral> saldos = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().getSaldoProdutoPorGradePorQtdeMaxMinRessuprimento(new Date(),
	                                                                                                                                         null, null, null, null, null, null, idCentroEstoque, idCentroEstoque,
	                                                                                                                                         null, null, null, null, null, null, (short) 2, idEmpresa, 2, 1, 2, (short) 9, (short) 9, null);

	List ret = new LinkedList();
	// Converting to maps lets this loop read the same keys as consultaPorEstoqueDisponivel,
	// although only four of the map's keys are used here.
	List<HashMap> found = convertSaldosToHash(saldos);

	for(HashMap h : found){
	    EstoqueLocal est = new EstoqueLocal();

	    est.setIdGradeCor((Integer) h.get("ID_GRADE_COR"));

	    est.setIdProduto((Integer) h.get("ID_PRODUTO"));

	    // A missing quantity or value becomes 0. A present value must be a Double, as
	    // convertSaldosToHash stores it.
	    est.setQuantidade(h.get("SALDO_QTD") != null ? (Double) h.get("SALDO_QTD") : 0);

	    est.setValorEstoque(h.get("SALDO_VALOR") != null ? (Double) h.get("SALDO_VALOR") : 0);

	    ret.add(est);
	}
	return ret;
    }

    private List consultaPorEstoqueDisponivel(Long idEmpresa){
	List<HashMap> found = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().getSaldoProdutoEstoqueDisponivelOrNaoDisponivielProprioOrTerceiros(new Date(), 0l, 99999999l, null, null, null,
	                                                                                                                                               null,
	                                                                                                                                               0l, 999999l, null,
	                                                                                                                                               null, null,
	                                                                                                                                               null,
	                                                                                                                                               0L,
	                                                                                                                                               99999999L,
	                                                                                                                                               0,
	                                                                                                                                               99,
	                                                                                                                                               (short) 2,
	                                                                                                                                               idEmpresa, (short) 0,
	                                                                                                                                               (short) 1, null);

	List ret = new LinkedList();
	for(HashMap h : found){

	    EstoqueLocal est = new EstoqueLocal();

	    // This query gives the ids as Long; they are narrowed to int like the other branch.
	    est.setIdGradeCor(((Number) h.get("ID_GRADE_COR")).intValue());

	    est.setIdProduto(((Number) h.get("ID_PRODUTO")).intValue());

	    // Going through Number accepts any numeric type the query returns, such as Long, Double or
	    // BigDecimal.
	    est.setQuantidade(h.get("SALDO_QTD") != null ? ((Number) h.get("SALDO_QTD")).doubleValue() : 0);

	    est.setValorEstoque(h.get("SALDO_VALOR") != null ? ((Number) h.get("SALDO_VALOR")).doubleValue() : 0);

	    ret.add(est);
	}
	return ret;

    }


    /**
     * A null input yields an empty list. The grade, color, product, unit, species and sub-species
     * chains must all be non-null, or the conversion throws. The ids are narrowed with intValue,
     * so they match the Integer casts in consultaPorCentroEstoque.
     */
    private List convertSaldosToHash(List<SaldoEstoqueGeral> saldos){
	List<HashMap> lista = new ArrayList<HashMap>();

	if(saldos != null){
	    for(SaldoEstoqueGeral s : saldos){
		Produto produto = s.getGradeCor().getProdutoGrade().getProduto();

		HashMap h = new HashMap();
		h.put("SALDO_QTD", s.getQuantidade());

		h.put("SALDO_VALOR", s.getValor());

		h.put("VLR_PRECO_MEDIO", s.getValorMedio());

		h.put("GRADE", s.getGradeCor().getCor().getNome());

		h.put("ID_GRADE_COR", s.getGradeCor().getIdentificador().intValue());

		h.put("ID_PRODUTO", produto.getIdentificador().intValue());

		h.put("CODIGO_AUXILIAR", produto.getCodigoAuxiliar());

		h.put("PRODUTO", produto.getNome());

		h.put("QTD_MAX", produto.getQtdMax());

		h.put("QTD_MIN", produto.getQtdMin());

		h.put("PTO_RESSUPRIMENTO", produto.getPontoRessupEstoque());

		h.put("UNIDADE_MEDIDA", produto.getUnidadeMedida().getSigla());

		h.put("ESPECIE", produto.getEspecie().getNome());

		h.put("SUB_ESPECIE", produto.getSubEspecie().getNome());

		lista.add(h);

	    }
	}
	return lista;
    }


}
