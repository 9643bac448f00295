/*
 * Holds one account line: identifying text, a level, a parent account and a start and end balance,
 * each balance paired with its own indicator string. No method computes, checks or links these
 * values.
 */
package selverio.service.impl.spedecf.versao009.model.blocou;

public class RegU100 {
    private String codigo;
    private String descricao;
    private String tipo;
    /**
     * Boxed Short, null until set; unboxing an unset value, e.g. short n = getNivel(), throws
     * NullPointerException.
     */
    private Short nivel;
    private String codigoNatureza;
    private String codigoContaSuperior;
    /**
     * Defaults to 0.0, so an unset balance reads as zero. Calling the setter with null replaces
     * that default, and the getter then returns null.
     */
    private Double saldoInicial = 0.0d;
    /**
     * Set apart from saldoInicial; nothing here keeps the indicator in step with the amount it
     * describes.
     */
    private String indicadorSaldoInicial;
    /**
     * Same 0.0 default and null behaviour as saldoInicial.
     */
    private Double saldoFinal = 0.0d;
    private String indicadorSaldoFinal;

    public String getCodigo() {
	return codigo;
    }

    public void setCodigo(String codigo) {
	this.codigo = codigo;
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

    public String getCodigoNatureza() {
	return codigoNatureza;
    }

    public void setCodigoNatureza(String codigoNatureza) {
	this.codigoNatureza = codigoNatureza;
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

    public void setSaldoInicial(Double saldoInicial) {
	this.saldoInicial = saldoInicial;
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

    public void setSaldoFinal(Double saldoFinal) {
	this.saldoFinal = saldoFinal;
    }

    public String getIndicadorSaldoFinal() {
	return indicadorSaldoFinal;
    }

    public void setIndicadorSaldoFinal(String indicadorSaldoFinal) {
	this.indicadorSaldoFinal = indicadorSaldoFinal;
    }

}
