package selverio.service.impl.spedfiscal.versao014.model2.blococ;

/**
 * Holds the interstate ICMS split totals for one C100 document. The three values start at 0.0, so
 * an unset field is written as zero rather than null.
 */
public class RegC101 {
	
	private Double valorFundoPobreza = 0.0;//   VL_FCP_UF_DEST Decimal - 02 Valor total do ICMS relativo ao Fundo de Combate à Pobreza (FCP) da UF de destino
	private Double valorIcmsUFDestino = 0.0;//  VL_ICMS_UF_DEST Decimal - 02 Valor total do ICMS de partilha para a UF do destinatário
	private Double valorIcmsUFRemetente = 0.0;// VL_ICMS_UF_REMET Decimal - 02 Valor total do ICMS de partilha para a UF do remetente
	
	public Double getValorFundoPobreza() {
		return valorFundoPobreza;
	}
	/**
	 * Accepts null, which would replace the 0.0 default.
	 */
	public void setValorFundoPobreza(Double valorFundoPobreza) {
		this.valorFundoPobreza = valorFundoPobreza;
	}
	public Double getValorIcmsUFDestino() {
		return valorIcmsUFDestino;
	}
	public void setValorIcmsUFDestino(Double valorIcmsUFDestino) {
		this.valorIcmsUFDestino = valorIcmsUFDestino;
	}
	public Double getValorIcmsUFRemetente() {
		return valorIcmsUFRemetente;
	}
	public void setValorIcmsUFRemetente(Double valorIcmsUFRemetente) {
		this.valorIcmsUFRemetente = valorIcmsUFRemetente;
	}
	
}
