/*
 * Mutable holder for one adjustment entry: a product id, an adjustment code, a description, and
 * four amounts for base, tax, rate and other values. The four amounts start at 0.0 and the id and
 * strings start null. Nothing is computed or validated.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

public class RegC197 {

	
	private Long idProduto;
	private String codTipoAjusteApIcms;
	private String descricaoComp;
	private Double vlrBCIcmsIcmsST=0.;
	private Double vlrIcmsIcmsST=0.;
	private Double aliquotaIcms = 0.;
    private Double vlrOutros =0.;
    
    
    
	public RegC197() {
		super();
	}
    
    
	/**
	 * Fills all seven fields in one call and overwrites the 0.0 defaults with whatever is passed,
	 * nulls included. For example, passing null for vlrOutros makes getVlrOutros() return null,
	 * whereas the no-argument constructor leaves it at 0.0.
	 */
	public RegC197(Long idProduto, String codTipoAjusteApIcms, String descricaoComp, Double vlrBCIcmsIcmsST,
			Double vlrIcmsIcmsST, Double aliquotaIcms, Double vlrOutros) {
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
