/*
 * Holds one summary row for a group of documents: seven identifying strings, one Double amount and
 * one Integer count, each with a getter and setter. There are no initializers, so every field is
 * null until it is set. No method checks the values or makes them agree with each other.
 */
package selverio.service.impl.spedpiscofins.versao006.model.bloco1;

public class Reg1900 {
	
	/**
	 * Stored as given, with no format or length check.
	 */
	private String cnpj;
	
	private String modDocFiscal;
	
	private String serie;
	
	private String codSituacaoDocumento;
	
	/**
	 * Boxed Double with no default; unboxing it before it has been set throws
	 * NullPointerException.
	 */
	private Double valorTotalReceita;
	
	/**
	 * Boxed Integer that starts null, not zero, so a caller that totals counts must guard against
	 * unset rows.
	 */
	private Integer quantidadeDoc;
	
	/**
	 * Set separately from the COFINS code below; nothing here makes the two codes agree.
	 */
	private String codIncidenciaPis;
	
	private String codIncidenciaCofins;
	
	/**
	 * A plain string with no format check.
	 */
	private String cfop;
	
	private String contaAnalitica;

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getModDocFiscal() {
		return modDocFiscal;
	}

	public void setModDocFiscal(String modDocFiscal) {
		this.modDocFiscal = modDocFiscal;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getCodSituacaoDocumento() {
		return codSituacaoDocumento;
	}

	public void setCodSituacaoDocumento(String codSituacaoDocumento) {
		this.codSituacaoDocumento = codSituacaoDocumento;
	}

	public Double getValorTotalReceita() {
		return valorTotalReceita;
	}

	public void setValorTotalReceita(Double valorTotalReceita) {
		this.valorTotalReceita = valorTotalReceita;
	}

	public Integer getQuantidadeDoc() {
		return quantidadeDoc;
	}

	public void setQuantidadeDoc(Integer quantidadeDoc) {
		this.quantidadeDoc = quantidadeDoc;
	}

	public String getCodIncidenciaPis() {
		return codIncidenciaPis;
	}

	public void setCodIncidenciaPis(String codIncidenciaPis) {
		this.codIncidenciaPis = codIncidenciaPis;
	}

	public String getCodIncidenciaCofins() {
		return codIncidenciaCofins;
	}

	public void setCodIncidenciaCofins(String codIncidenciaCofins) {
		this.codIncidenciaCofins = codIncidenciaCofins;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public String getContaAnalitica() {
		return contaAnalitica;
	}

	/**
	 * Accepts null, which clears the stored value.
	 */
	public void setContaAnalitica(String contaAnalitica) {
		this.contaAnalitica = contaAnalitica;
	}

	
	
	
	

}
