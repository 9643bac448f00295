/*
 * Mutable holder of idProduto, codTipoAjusteApIcms, descricaoComp and four Double amounts, with
 * two ways to build it.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

public class RegC197 {

	private Long idProduto;
	private String codTipoAjusteApIcms; 
	private String descricaoComp;
	private Double vlrBCIcmsIcmsST; 
	private Double vlrIcmsIcmsST; 
	private Double aliquotaIcms; 
	private Double vlrOutros;
	
	/**
	 * Sets the four amounts to 0.0 so they read as zero before any setter runs. idProduto,
	 * codTipoAjusteApIcms and descricaoComp stay null.
	 */
	public RegC197() {
		this.vlrBCIcmsIcmsST = 0.0; 
		this.vlrIcmsIcmsST = 0.0; 
		this.aliquotaIcms = 0.0; 
		this.vlrOutros = 0.0;
	}

	/**
	 * Copies each argument into its field as given, with no zero default, so passing null for an
	 * amount makes that getter return null. All four amounts are Double, so swapping two arguments
	 * still compiles; keep the order base, value, rate, others.
	 */
	public RegC197(Long idProduto, String codTipoAjusteApIcms,
			String descricaoComp, Double vlrBCIcmsIcmsST, Double vlrIcmsIcmsST,
			Double aliquotaIcms, Double vlrOutros) {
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
