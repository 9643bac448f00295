/*
 * Holds one adjustment line: a product id, a code, a description, three amounts and a rate. The
 * two constructors give different defaults: the no-argument one starts the four Double fields at
 * zero, while the seven-argument one stores what it gets, nulls included. Neither constructor sets
 * codAuxProduto, so it starts null.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

public class RegC197 {

	private Long idProduto;
	private String codTipoAjusteApIcms;
	private String descricaoComp;
	private Double vlrBCIcmsIcmsST;
	private Double vlrIcmsIcmsST;
	private Double aliquotaIcms;
	private Double vlrOutros;
	private String codAuxProduto;
	
	/**
	 * idProduto, codTipoAjusteApIcms and descricaoComp stay null here; only the four Double fields
	 * get 0.0.
	 */
	public RegC197(){
		this.vlrBCIcmsIcmsST = 0d;
		this.vlrIcmsIcmsST = 0d;
		this.aliquotaIcms = 0d;
		this.vlrOutros = 0d;
	}

	/**
	 * Arguments are stored as given, with no zero substitution, so a null amount stays null and
	 * later unboxing throws NullPointerException.
	 */
	public RegC197(Long idProduto, String codTipoAjusteApIcms, String descricaoComp, Double vlrBCIcmsIcmsST, Double vlrIcmsIcmsST,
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

	public String getCodAuxProduto() {
		return codAuxProduto;
	}

	public void setCodAuxProduto(String codAuxProduto) {
		this.codAuxProduto = codAuxProduto;
	}
}
