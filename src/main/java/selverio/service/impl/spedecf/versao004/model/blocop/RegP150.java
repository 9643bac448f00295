/*
 * Holds one P150 referential account row: the same code, description, type, level, nature and
 * parent fields as P100, but with a single VALOR amount and its IND_VALOR indicator in place of
 * opening and closing balances.
 */
package selverio.service.impl.spedecf.versao004.model.blocop;

/*
CAMPO				CONTEÚDO
COD_CTA_REF                 X(060)
DESCR_CTA_REF               X(090)
TIPO_CTA_REF                X(001)
NIVEL_CTA_REF               9(001)
COD_NAT_CC                  02
COD_CTA_SUP                 X(060)
VALOR                       9(019)V99
IND_VALOR                   X(001)
*/
public class RegP150 {
	
	/**
	 * Maps to COD_CTA_REF rather than COD_CTA, although the Java name is the same as the field in
	 * RegP100.
	 */
	private String codigoConta;
	private String descricao;
	private String tipo;
	private Short nivel;
	private String codigoNaturezaOperacao;
	private String codigoContaSuperior;
	/**
	 * Starts at 0.0, so a row whose value was never set still reads as zero; it maps to VALOR,
	 * laid out as 9(019)V99.
	 */
	private Double valor = 0.0;
	private String indicadorValor;
		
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
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	public String getIndicadorValor() {
		return indicadorValor;
	}
	public void setIndicadorValor(String indicadorValor) {
		this.indicadorValor = indicadorValor;
	}	
	
}
