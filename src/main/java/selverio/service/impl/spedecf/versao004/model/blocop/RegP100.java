/*
 * Holds one P100 account row as set out in the layout comment: account code, description, type,
 * level, nature code, parent account code, and opening and closing balances, each paired with an
 * indicator string. Both balances start at 0.0, so an unset balance reads as zero rather than
 * null, while every other field starts null.
 */
package selverio.service.impl.spedecf.versao004.model.blocop;

/*
CAMPO				CONTEÚDO
COD_CTA                 X(060)
DESCR_CTA               X(090)
TIPO_CTA                X(001)
NIVEL_CTA               9(001)
COD_NAT_CC              02
COD_CTA_SUP             X(060)
VL_CTA_INI              9(019)V99
IND_DC_INI              X(001)
VL_CTA_FIN              9(019)V99
IND_DC_FIN              X(001)
*/
public class RegP100 {
	
	private String codigoConta;
	private String descricao;
	private String tipo;
	/**
	 * Holds NIVEL_CTA, laid out as 9(001); a one-digit level fits easily in a Short.
	 */
	private Short nivel;
	private String codigoNaturezaOperacao;
	private String codigoContaSuperior;
	/**
	 * Holds VL_CTA_INI, laid out as 9(019)V99, and pairs with indicadorSaldoInicial, which holds
	 * the IND_DC_INI column.
	 */
	private Double saldoInicial = 0.0;
	private String indicadorSaldoInicial;
	/**
	 * Holds VL_CTA_FIN, also 9(019)V99, and pairs with indicadorSaldoFinal for IND_DC_FIN; like
	 * the opening balance, it reads 0.0 until set.
	 */
	private Double saldoFinal = 0.0;
	private String indicadorSaldoFinal;
	
	public String getCodigoConta() {
		return codigoConta;
	}
	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public Short getNivel() {
		return nivel;
	}
	public void setNivel(Short nivel) {
		this.nivel = nivel;
	}
	public String getCodigoNaturezaOperacao() {
		return codigoNaturezaOperacao;
	}
	public void setCodigoNaturezaOperacao(String codigoNaturezaOperacao) {
		this.codigoNaturezaOperacao = codigoNaturezaOperacao;
	}
	public String getCodigoContaSuperior() {
		return codigoContaSuperior;
	}
	public void setCodigoContaSuperior(String codigoContaSuperior) {
		this.codigoContaSuperior = codigoContaSuperior;
	}
	public Double getSaldoInicial() {
		return saldoInicial;
	}
	/**
	 * Although the parameter name differs from the field, the value goes straight into
	 * saldoInicial, and passing null replaces the 0.0 default with null.
	 */
	public void setSaldoInicial(Double valorContaInicial) {
		this.saldoInicial = valorContaInicial;
	}
	public String getIndicadorSaldoInicial() {
		return indicadorSaldoInicial;
	}
	public void setIndicadorSaldoInicial(String indicadorSaldoInicial) {
		this.indicadorSaldoInicial = indicadorSaldoInicial;
	}
	public Double getSaldoFinal() {
		return saldoFinal;
	}
	public void setSaldoFinal(Double valorContaFinal) {
		this.saldoFinal = valorContaFinal;
	}
	public String getIndicadorSaldoFinal() {
		return indicadorSaldoFinal;
	}
	public void setIndicadorSaldoFinal(String indicadorSaldoFinal) {
		this.indicadorSaldoFinal = indicadorSaldoFinal;
	}
	
}
