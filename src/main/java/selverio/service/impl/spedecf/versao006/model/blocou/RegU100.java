/*
 * Mutable record of one account line: code, description, type, level, nature code, parent account
 * code, and opening and closing balances, each paired with an indicator string. It performs no
 * validation or computation, so whoever builds it sets every field through the setters.
 */
package selverio.service.impl.spedecf.versao006.model.blocou;

public class RegU100 {

    private String codigo;
    private String descricao;
    private String tipo;
    private Short nivel;
    private String codigoNatureza;
    /**
     * Links to a parent by code string only. Nothing here checks that the referenced code exists
     * or that nivel agrees with it.
     */
    private String codigoContaSuperior;
    /**
     * Starts at 0 rather than null, so an unset opening balance reads as 0.0, as does saldoFinal.
     * The other object fields stay null until set.
     */
    private Double saldoInicial = 0d;
    private String indicadorSaldoInicial;
    private Double saldoFinal = 0d;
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

    /**
     * Accepts null, which replaces the 0 default. A caller that then unboxes the getter result
     * gets a NullPointerException.
     */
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
