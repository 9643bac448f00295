/*
 * Holds one adjustment entry: a product id, an adjustment type code, a description and four Double
 * amounts (base, value, rate and other). It can be built empty and filled through the setters, or
 * built at once by the seven-argument constructor.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

public class RegC197 {

	private Long idProduto;

	private String codTipoAjusteApIcms;

	private String descricaoComp;

	/**
	 * The four amounts start at 0.0, so the no-argument constructor yields zeros rather than
	 * nulls.
	 */
	private Double vlrBCIcmsIcmsST = 0d;

	private Double vlrIcmsIcmsST = 0d;

	private Double aliquotaIcms = 0d;

	private Double vlrOutros = 0d;

	public RegC197() {

	}

	/**
	 * Assigns each argument exactly as given, in the order id, code, description, base, value,
	 * rate, other; passing a null amount replaces the 0.0 default with null.
	 */
	public RegC197(Long idProduto, String codTipoAjusteApIcms, String descricaoComp, Double vlrBCIcmsIcmsST, Double vlrIcmsIcmsST, Double aliquotaIcms, Double vlrOutros) {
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
