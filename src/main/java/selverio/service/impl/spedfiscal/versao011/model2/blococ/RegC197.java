/*
 * Holds one entry as a mutable bean with a product id, two strings and four Double amounts. It can
 * be built empty and filled through setters, or filled in one call with all seven values.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

public class RegC197 {
	
	private Long idProduto;
	private String codTipoAjusteApIcms;
	private String descricaoComp;
	private Double vlrBCIcmsIcmsST;
	private Double vlrIcmsIcmsST;
	private Double aliquotaIcms;
	private Double vlrOutros;
	
	/**
	 * Zeroes the four Double fields so reads can unbox without null checks, while idProduto,
	 * codTipoAjusteApIcms and descricaoComp stay null.
	 */
	public RegC197() {
		this.vlrBCIcmsIcmsST = Double.valueOf(0);
		this.vlrIcmsIcmsST = Double.valueOf(0);
		this.aliquotaIcms = Double.valueOf(0);
		this.vlrOutros = Double.valueOf(0);
	}
	
	/**
	 * Stores each argument as given, in declaration order and with no zero defaults, so passing
	 * null for a Double leaves that field null, unlike the no-arg constructor.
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
