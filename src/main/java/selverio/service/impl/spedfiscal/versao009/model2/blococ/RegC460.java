/*
 * Holds one RegC460 document: its ids, model and situation codes, number, issue date, total,
 * COFINS and PIS amounts, customer fields, a cancel flag and a list of RegC470 items. Every scalar
 * field starts null, amounts included, so a caller summing them must set them first. The item list
 * starts empty and getItensCupom returns that same list, so items are added in place.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC460 {

	private Long idCupomFiscal;
	private String codModDocFiscal;
	private String codSitDoc;
	private Long numeroDoc;
	/**
	 * The date is kept and returned by reference, so changing the returned Date changes this
	 * document.
	 */
	private Date dataEmissao;
	private Double valorTotal;
	private Double valorCofins;
	private Double valorPis;
	/**
	 * Stored exactly as given, with no check or formatting.
	 */
	private String cpfCnpj;
	private String nomeCliente;

	/**
	 * A Short, so it can be null or any number. This class gives no meaning to its values.
	 */
	private Short cancelado;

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
