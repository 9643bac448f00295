package selverio.service.impl.spedfiscal.versao008.model2.blococ;

public class RegC197 {
	
	


	//	C197	Outras obrigações tributárias, ajustes e informações de valores provenientes de documento fiscal
	
	private Long       idProduto;
	private String 	codTipoAjusteApIcms;
	private String 	descricaoComp;
	/**
	 * One field holds the base for either ICMS or ICMS ST, depending on the adjustment code.
	 */
	private Double	vlrBCIcmsIcmsST;
	private Double 	vlrIcmsIcmsST;
	private Double	aliquotaIcms = 0.0;
	private Double  vlrOutros = 0.0;
	
	/**
	 * The no-argument constructor sets every amount and the rate to zero, so a new adjustment
	 * holds no null numbers.
	 */
	public RegC197() {
		this.vlrBCIcmsIcmsST = 0.0;
		this.vlrIcmsIcmsST = 0.0;
		this.aliquotaIcms = 0.0;
		this.vlrOutros = 0.0;
	}
	/**
	 * This constructor stores its arguments as given. A null amount passed here stays null, unlike
	 * the zero defaults of the empty constructor.
	 */
	public RegC197(Long idProduto, String codTipoAjusteApIcms,
			String descricaoComp, Double vlrBCIcmsIcmsST,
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
	
	
	
	//C197
//	COD_AJ	N	–	2	S	–	Observações do lançamento fiscal
//			(Utilizar COD_AJ existentes nas tabelas do SPED Fiscal)
//	DESCR_COMPL_AJ	C	–	–	S	–	Descrição complementar do ajuste da apuração
//	VL_BC_ICMS	N	–	2	N	–	Base de cálculo do ICMS
//	ALIQ_ICMS	N	–	2	N	–	Alíquota do ICMS
//	VL_ICMS	N	–	2	N	–	Valor do ICMS
//	VL_OUTROS	N	–	2	N	–	Outros valores

}
