/*
 * Mutable parent record for a dated OP with a finished quantity, holding a list of RegK235
 * children. Callers fill the parent fields through setters and attach children through the list
 * returned by getRegK235.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegK230 {

	private Date dataInicialOP;
	private Date dataFinalOP;
	private Long codIdentificacaoOP;
	/**
	 * Starts at 0.0; the dates, the OP code and the identifier stay null until set.
	 */
	private Double qtdeProducaoAcabada = 0.0;
	/**
	 * This product id is a String, while RegK200 and RegK220 keep product ids as Long, so values
	 * passed between them must be converted.
	 */
	private String idProduto;
	/**
	 * The list starts empty and getRegK235 returns it directly, so children added to the returned
	 * list belong to this record. setRegK235 replaces the reference and may leave it null.
	 */
	private List<RegK235> regK235 = new ArrayList<RegK235>();
	private Long identificador;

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

	public String getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(String idProduto) {
		this.idProduto = idProduto;
	}

	public List<RegK235> getRegK235() {
		return regK235;
	}

	public void setRegK235(List<RegK235> regK235) {
		this.regK235 = regK235;
	}

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
}
