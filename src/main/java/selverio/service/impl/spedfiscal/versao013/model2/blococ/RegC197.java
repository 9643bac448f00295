/*
 * Holds one adjustment line: a product id, a code string, a description and four Double amounts,
 * built either empty or with every field at once.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

public class RegC197 {
	private Long idProduto;
	private String codTipoAjusteApIcms;
	private String descricaoComp;
	private Double vlrBCIcmsIcmsST;
	private Double vlrIcmsIcmsST;
	private Double aliquotaIcms;
	private Double vlrOutros;
	
	/**
	 * Zeroes the four Double amounts so sums over the getters start from 0.0; idProduto,
	 * codTipoAjusteApIcms and descricaoComp stay null until set.
	 */
	public RegC197() {
		this.vlrBCIcmsIcmsST = 0.0;
		this.vlrIcmsIcmsST = 0.0;
		this.aliquotaIcms = 0.0;
		this.vlrOutros = 0.0;
	}
	
	/**
	 * Stores each argument as passed with no defaulting, so a null amount here stays null, unlike
	 * the no-arg form. The four Double parameters share a type, so passing them in the wrong order
	 * still compiles and silently fills the wrong fields.
	 */
	public RegC197(Long idProduto, String codTipoAjusteApIcms,
			String descricaoComp, Double vlrBCIcmsIcmsST,
			Double vlrIcmsIcmsST, Double aliquotaIcms, Double vlrOutros) {

		this.idProduto = idProduto;
		this.codTipoAjusteApIcms = codTipoAjusteApIcms;
		this.descricaoComp = descricaoComp;
		this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
		this.vlrIcmsIcmsST = vlrIcmsIcmsST;
		this.aliquotaIcms = aliquotaIcms;
		this.vlrOutros = vlrOutros;
	}
	
	public Long getIdProduto() {
		return idProduto;
	}
	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}
	public String getCodTipoAjusteApIcms() {
		return codTipoAjusteApIcms;
	}
	public void setCodTipoAjusteApIcms(String codTipoAjusteApIcms) {
		this.codTipoAjusteApIcms = codTipoAjusteApIcms;
	}
	public String getDescricaoComp() {
		return descricaoComp;
	}
	public void setDescricaoComp(String descricaoComp) {
		this.descricaoComp = descricaoComp;
	}
	public Double getVlrBCIcmsIcmsST() {
		return vlrBCIcmsIcmsST;
	}
	public void setVlrBCIcmsIcmsST(Double vlrBCIcmsIcmsST) {
		this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
	}
	public Double getVlrIcmsIcmsST() {
		return vlrIcmsIcmsST;
	}
	public void setVlrIcmsIcmsST(Double vlrIcmsIcmsST) {
		this.vlrIcmsIcmsST = vlrIcmsIcmsST;
	}
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}
	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	public Double getVlrOutros() {
		return vlrOutros;
	}
	public void setVlrOutros(Double vlrOutros) {
		this.vlrOutros = vlrOutros;
	} 
}
