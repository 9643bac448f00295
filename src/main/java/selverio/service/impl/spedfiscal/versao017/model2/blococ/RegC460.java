/*
 * Document record listed under a RegC405, holding an internal id, model and status codes, a
 * number, an issue date, a total, PIS and COFINS values, a customer CPF/CNPJ and name, a Short
 * cancel flag, and a list of RegC470 lines. All of it is plain storage with no derived values or
 * validation.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC460 {
	
	/**
	 * No field has an initializer, so every scalar, including valorTotal and cancelado, reads null
	 * until set.
	 */
	private Long idCupomFiscal;
	private String codModDocFiscal;
	private String codSitDoc;
	private Long numeroDoc;
	private Date dataEmissao;
	private Double valorTotal;
	private Double valorCofins;
	private Double valorPis;
	private String cpfCnpj;
	private String nomeCliente;
	/**
	 * Kept as a Short with no range check; which values it may hold is decided by the code that
	 * sets and reads it.
	 */
	private Short cancelado;
	
	/**
	 * Starts empty and the getter returns this same list, so RegC470 lines are appended in place;
	 * setItensCupom replaces it.
	 */
	private List<RegC470> itensCupom = new ArrayList<RegC470>();

	public String getCodModDocFiscal() {
		return codModDocFiscal;
	}

	public void setCodModDocFiscal(String codModDocFiscal) {
		this.codModDocFiscal = codModDocFiscal;
	}

	public String getCodSitDoc() {
		return codSitDoc;
	}

	public void setCodSitDoc(String codSitDoc) {
		this.codSitDoc = codSitDoc;
	}

	public Long getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(Long numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public Short getCancelado() {
		return cancelado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	public List<RegC470> getItensCupom() {
		return itensCupom;
	}

	public void setItensCupom(List<RegC470> itensCupom) {
		this.itensCupom = itensCupom;
	}

	public Long getIdCupomFiscal() {
		return idCupomFiscal;
	}

	public void setIdCupomFiscal(Long idCupomFiscal) {
		this.idCupomFiscal = idCupomFiscal;
	}

}
