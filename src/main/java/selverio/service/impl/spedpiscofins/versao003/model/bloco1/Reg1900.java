/*
 * Holds one summary row as a mutable bean: String codes, a Double revenue total and an Integer
 * document count. Nothing is validated or derived.
 */
package selverio.service.impl.spedpiscofins.versao003.model.bloco1;

public class Reg1900 {

	/**
	 * Every field is an object type and starts null. getValorTotalReceita and getQuantidadeDoc
	 * return null until set, so unboxing them before the setter runs throws NullPointerException.
	 */
	private String cnpj;
	/**
	 * Model, series, situation, CFOP and account codes are kept as Strings, so any leading zeros
	 * are preserved exactly as given.
	 */
	private String modDocFiscal;
	private String serie;
	private String codSituacaoDocumento;
	private Double valorTotalReceita;
	private Integer quantidadeDoc;
	private String codIncidenciaPis;
	/**
	 * The PIS and COFINS incidence codes are stored separately and are never checked against each
	 * other or against cfop.
	 */
	private String codIncidenciaCofins;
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
	public void setContaAnalitica(String contaAnalitica) {
		this.contaAnalitica = contaAnalitica;
	}
	
	
	
}
