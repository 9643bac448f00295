/*
 * Bean for a dated production quantity of one product id that owns a list of RegK255 consumption
 * records; it has no logic beyond its accessors.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK250 {

	private Date dataProducao;
	private Long idProduto;
	/**
	 * Starts at 0.0 rather than null.
	 */
	private Double qtdeProduzida = new Double(0);
	/**
	 * An empty ArrayList by default, so children can be added through the getter; the setter swaps
	 * in the given list reference as is.
	 */
	private List<RegK255> regK255 = new ArrayList<>();
	
	public Date getDataProducao() {
		return dataProducao;
	}
	public void setDataProducao(Date dataProducao) {
		this.dataProducao = dataProducao;
	}
	public Long getIdProduto() {
		return idProduto;
	}
	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
	public Double getQtdeProduzida() {
		return qtdeProduzida;
	}
	public void setQtdeProduzida(Double qtdeProduzida) {
		this.qtdeProduzida = qtdeProduzida;
	}
	public List<RegK255> getRegK255() {
		return regK255;
	}
	public void setRegK255(List<RegK255> regK255) {
		this.regK255 = regK255;
	}
	
	
	
}
