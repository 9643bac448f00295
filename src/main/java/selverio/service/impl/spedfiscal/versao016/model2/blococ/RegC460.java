/*
 * Holds one document header: id, model and situation codes, number, issue date, totals, customer
 * data and a cancellation flag, plus a list of RegC470 lines. The line list is created empty in
 * the constructor and returned live by getItensCupom, so lines are added through it. Every other
 * field is a boxed or reference type with no default and reads null until set.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC460 {

	private Long idCupomFiscal;
	private String codModDocFiscal;
	private String codSitDoc;
	private Long numeroDoc;
	/**
	 * dataEmissao keeps the caller's Date by reference, so later changes to that Date show through
	 * getDataEmissao.
	 */
	private Date dataEmissao;
	private Double valorTotal;
	private Double valorCofins;
	private Double valorPis;
	/**
	 * cpfCnpj and nomeCliente are plain strings with no format check here; whatever is set comes
	 * back unchanged.
	 */
	private String cpfCnpj;
	private String nomeCliente;
	/**
	 * cancelado is a Short, not a boolean, so callers compare it to a number; null means it was
	 * never set.
	 */
	private Short cancelado;

	private List<RegC470> itensCupom;

	public RegC460() {
		itensCupom = new ArrayList<RegC470>();
	}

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
