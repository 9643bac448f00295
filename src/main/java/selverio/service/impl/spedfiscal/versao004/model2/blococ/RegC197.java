/*
 * Mutable holder for one adjustment entry, built either empty or with all seven fields at once.
 * Beyond the two constructors it has only plain getter/setter pairs and no logic.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

public class RegC197 {

	private Long idProduto;
	private String codTipoAjusteApIcms;
	private String descricaoComp;
	/**
	 * The base, value, rate and vlrOutros fields are independent. For example, a base and a rate
	 * do not produce vlrIcmsIcmsST here; each must be set explicitly.
	 */
	private Double vlrBCIcmsIcmsST;
	private Double vlrIcmsIcmsST;
	private Double aliquotaIcms;
	private Double vlrOutros;
	
	/**
	 * Leaves every field null, so a caller using this constructor must set each value it needs
	 * before reading it.
	 */
	public RegC197() {
		
	}
	
	/**
	 * Assigns the seven arguments in their declared order. Four of them are Double, so swapping
	 * two Double arguments at a call site still compiles and stores values in the wrong fields.
	 */
	public RegC197(Long idProduto, String codTipoAjusteApIcms, String descricaoComp, Double vlrBCIcmsIcmsST, Double vlrIcmsIcmsST, Double aliquotaIcms,
			Double vlrOutros) {
		super();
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
