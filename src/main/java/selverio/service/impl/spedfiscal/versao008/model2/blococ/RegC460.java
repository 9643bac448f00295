package selverio.service.impl.spedfiscal.versao008.model2.blococ;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fiscal coupon record inside a Z reduction. It owns the items of the coupon.
 */
public class RegC460 {
//	C 460 DOCUMENTO FISCAL
//	COD_MOD CÓDIGO DO MODELO DO DOCUMENTO FISCAL
//	COD_SIT CÓDIGO DA SITUAÇÃO DO DOCUMENTO FISCAL
//	NUM_DOC NÚMERO DO DOCUMENTO FISCAL
//	DT_DOC DATA DA EMISSÃO DO DOCUMENTO FISCAL
//	VL_DOC VALOR TOTAL CONTIDO NO DOCUMENTO FISCAL
//	VL_PIS VALOR DO PIS
//	VL_COFINS VALOR DO COFINS
//	CPF NÚMERO DE INSCRIÇÃO DE CONTRIBUINTE SUBSTITUTO
//	NOME NOME DO COMPRADOR
	
	private Long 				idCupomFiscal;
	private String 				codModDocFiscal;
	private String 				codSitDoc;
	private Long 				numeroDoc;
	private Date 				dataEmissao;
	private Double 				valorTotal;
	private Double				valorCofins;
	private Double				valorPis;
	/**
	 * Holds the buyer's CPF or CNPJ. The setter takes a parameter named for the substitute CPF.
	 */
	private String 				cpfCnpj;
	private String 				nomeCliente;
	/**
	 * Cancellation flag stored as a Short. It is null until it is set. The meaning of each value
	 * is decided outside this class.
	 */
	private Short				cancelado;
	private List<RegC470>		itensCupom;

	/**
	 * Starts with an empty item list. All other fields stay null until they are set.
	 */
	public RegC460() {
		this.itensCupom = new ArrayList<RegC470>();
	}
	

	public String getCodModDocFiscal() {
		return codModDocFiscal;
	}
	public void setCodModDocFiscal(String codModDocFiscal) {
		this.codModDocFiscal = codModDocFiscal;
	}
	public String getCodSitDoc() {
		return codSitDoc;
	}
	/**
	 * Stores the document situation code (COD_SIT).
	 */
	public void setCodSitDoc(String codigoSituacao) {
		this.codSitDoc = codigoSituacao;
	}
	public Long getNumeroDoc() {
		return numeroDoc;
	}
	public void setNumeroDoc(Long numeroDocumento) {
		this.numeroDoc = numeroDocumento;
	}
	public Date getDataEmissao() {
		return dataEmissao;
	}
	/**
	 * Stores the issue date (DT_DOC).
	 */
	public void setDataEmissao(Date dataDocumento) {
		this.dataEmissao = dataDocumento;
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfSubstituto) {
		this.cpfCnpj = cpfSubstituto;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeComprador) {
		this.nomeCliente = nomeComprador;
	}


	public Short getCancelado() {
		return cancelado;
	}


	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}


	public List<RegC470> getItensCupom() {
		return itensCupom;
	}


	public void setItensCupom(List<RegC470> itensCupom) {
		this.itensCupom = itensCupom;
	}

	
	public Long getIdCupomFiscal() {
		return idCupomFiscal;
	}


	public void setIdCupomFiscal(Long idCupomFiscal) {
		this.idCupomFiscal = idCupomFiscal;
	}
	
	
}
