package selverio.service.impl.spedfiscal.versao006.model2.blococ;

/**
 * One ICMS or ICMS ST adjustment under a RegC195. The amounts default to 0.00 only through the
 * no-argument constructor.
 */
public class RegC197 {

	private Long idProduto;
	private String codTipoAjusteApIcms;
	private String descricaoComp;
	private Double vlrBCIcmsIcmsST = 0.00;//Valor da base de cálculo do ICMS ou do ICMS ST referente ao ajuste
	private Double vlrIcmsIcmsST = 0.00;//Valor do ajuste do ICMS ou do ICMS ST, conforme o caso
	private Double aliquotaIcms = 0.00;//taxa do ajuste do ICMS ou do ICMS ST
	private Double vlrOutros = 0.00;//Demais valores não tributados ou que não impliquem crédito do imposto
	public RegC197(){
		
	}
	
	/**
	 * Each argument is stored as given, so a null amount passed here replaces the 0.00 default and
	 * stays null.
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
	
}
