/*
 * Bean for one production order with start and end dates, a Long order code, the finished product
 * id and its quantity, and a child list of RegK235 consumption records. It has no logic, and the
 * list getter returns the live list, so callers add children to it directly.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

	private Date dataInicialOP;
	private Date dataFinalOP;
	private Long codIdentificacaoOP;
	/**
	 * Starts at 0.0 so totals can be added without a null check.
	 */
	private Double qtdeProducaoAcabada = new Double(0);
	private Long idProduto;
	/**
	 * Initialised to an empty ArrayList so getRegK235().add(...) works on a new instance.
	 * setRegK235 replaces the reference, and passing null makes later getRegK235() calls return
	 * null.
	 */
	private List<RegK235> regK235 = new ArrayList<>();
	
	public Date getDataInicialOP() {
		return dataInicialOP;
	}
	public void setDataInicialOP(Date dataInicialOP) {
		this.dataInicialOP = dataInicialOP;
	}
	public Date getDataFinalOP() {
		return dataFinalOP;
	}
	public void setDataFinalOP(Date dataFinalOP) {
		this.dataFinalOP = dataFinalOP;
	}
	public Long getCodIdentificacaoOP() {
		return codIdentificacaoOP;
	}
	public void setCodIdentificacaoOP(Long codIdentificacaoOP) {
		this.codIdentificacaoOP = codIdentificacaoOP;
	}
	public Double getQtdeProducaoAcabada() {
		return qtdeProducaoAcabada;
	}
	public void setQtdeProducaoAcabada(Double qtdeProducaoAcabada) {
		this.qtdeProducaoAcabada = qtdeProducaoAcabada;
	}
	public Long getIdProduto() {
		return idProduto;
	}
	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
	public List<RegK235> getRegK235() {
		return regK235;
	}
	public void setRegK235(List<RegK235> regK235) {
		this.regK235 = regK235;
	}
	
	
	
}
