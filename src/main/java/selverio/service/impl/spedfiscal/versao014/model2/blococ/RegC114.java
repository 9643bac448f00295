package selverio.service.impl.spedfiscal.versao014.model2.blococ;

import java.util.Date;

/**
 * One cupom fiscal reference for a C114 line. Unlike RegC101, none of the fields has a default, so
 * every one starts null.
 */
public class RegC114 {

	private String codModeloDocFiscal;// COD_MOD char(2) - CÃ³digo do modelo do documento fiscal, conforme a Tabela 4.1.1 ou ECF (ver itens 3.2.16, 3.2.17 e Atos Cotepe)
	private String nrSerieFabECF;// NUM_ECF_ FAB Char - 21 Número de série de fabricação do ECF
	/**
	 * A Short holds up to 32767, enough for the three-digit NUM_ECF field.
	 */
	private Short nrCaixa;// NUM_ ECF Number - 03 Número do ECF
	/**
	 * An Integer fits the nine-digit NUM_DOC field.
	 */
	private Integer nrDocumento;// NUM_ DOC Number - 09 Numero do documento fiscal (cupom fiscal)
	private Date dataEmissao;// DT_DOC Char (08) - Formato: DDMMAAAA Data da emissão do documento fiscal
	
	public String getCodModeloDocFiscal() {
		return codModeloDocFiscal;
	}
	public void setCodModeloDocFiscal(String codModeloDocFiscal) {
		this.codModeloDocFiscal = codModeloDocFiscal;
	}
	public String getNrSerieFabECF() {
		return nrSerieFabECF;
	}
	public void setNrSerieFabECF(String nrSerieFabECF) {
		this.nrSerieFabECF = nrSerieFabECF;
	}
	public Short getNrCaixa() {
		return nrCaixa;
	}
	public void setNrCaixa(Short nrCaixa) {
		this.nrCaixa = nrCaixa;
	}
	public Integer getNrDocumento() {
		return nrDocumento;
	}
	public void setNrDocumento(Integer nrDocumento) {
		this.nrDocumento = nrDocumento;
	}
	public Date getDataEmissao() {
		return dataEmissao;
	}
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
}
