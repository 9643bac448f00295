package selverio.service.impl.spedfiscal.versao010.model2.blococ;

/**
 * Adjustment record linked to an observation; the numbered field notes tie each value to its
 * column in this record and in the summary record.
 */
public class RegC197 {	
	private Long idProduto; // Utilizado para facilitar identificação do produto para gerar o C170 correspondente a cada C197
	private String codTipoAjusteApIcms; // apurado na base do ICMS - campo 03 C197 /  campo 28 Regitro C190
	private String descricaoComp; // apurado na base do ICMS - campo 04 C197 /  campo 29 Regitro C190
	private Double vlrBCIcmsIcmsST; // apurado na base do ICMS - campo 05 C197 /  campo 30 Regitro C190
	private Double vlrIcmsIcmsST; // apurado na base do ICMS - campo 06 C197 /  campo 31 Regitro C190
	private Double aliquotaIcms; // apurado na base do ICMS - campo 07 C197 /  campo 32 Regitro C190
	private Double vlrOutros; // apurado na base do ICMS - campo 08 C197 /  campo 33 Regitro C190

	
	
	/**
	 * Stores every argument as given, so nulls passed here stay null, unlike the no-argument
	 * constructor, which zeroes the four amounts.
	 */
	public RegC197(Long idProduto, String codTipoAjusteApIcms, String descricaoComp, Double vlrBCIcmsIcmsST, Double vlrIcmsIcmsST, Double aliquotaIcms, Double vlrOutros){
		this.idProduto = idProduto;
		this.codTipoAjusteApIcms = codTipoAjusteApIcms;
		this.descricaoComp = descricaoComp;
		this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
		this.vlrIcmsIcmsST = vlrIcmsIcmsST;
		this.aliquotaIcms = aliquotaIcms;
		this.vlrOutros = vlrOutros;
	}

	/**
	 * Only the four Double amounts get 0.0; idProduto, codTipoAjusteApIcms and descricaoComp
	 * remain null.
	 */
	public RegC197() {
		this.vlrBCIcmsIcmsST = 0.0;
		this.vlrIcmsIcmsST = 0.0;
		this.aliquotaIcms = 0.0;
		this.vlrOutros = 0.0;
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
