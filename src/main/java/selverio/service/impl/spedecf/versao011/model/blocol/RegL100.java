/*
 * Holds one account line of block L: code, description, type, level, parent account and nature
 * codes, opening and closing balances with their indicator strings, and credit and debit totals.
 * The four amounts start at 0.0, so an untouched line reads as zero rather than null. Unlike
 * RegK155, no setter here derives an indicator from a balance, so callers must set both.
 */
package selverio.service.impl.spedecf.versao011.model.blocol;

public class RegL100 {

    private String codigo;
    private String descricao;
    private String tipo;
    /**
     * A Short wrapper, so the level stays null until set.
     */
    private Short nivel;
    private String codigoContaSuperior;
    private String codigoNatureza;
    private Double saldoInicial = 0.0;
    /**
     * Not touched by setSaldoInicial; it stays null until set, even when the balance is known.
     */
    private String indicadorSaldoInicial;
    private Double saldoFinal = 0.0;
    private String indicadorSaldoFinal;
    private Double valorCreditos = 0.0;
    private Double valorDebitos = 0.0;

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

    public String getCodigoContaSuperior() {
        return codigoContaSuperior;
    }

    public void setCodigoContaSuperior(String codigoContaSuperior) {
        this.codigoContaSuperior = codigoContaSuperior;
    }

    public String getCodigoNatureza() {
        return codigoNatureza;
    }

    public void setCodigoNatureza(String codigoNatureza) {
        this.codigoNatureza = codigoNatureza;
    }

    public Double getSaldoInicial() {
        return saldoInicial;
    }

    /**
     * Stores the value as given: a null replaces the 0.0 default, and the indicator is left
     * unchanged.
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

    public Double getValorCreditos() {
        return valorCreditos;
    }

    /**
     * Stores the total as given, with no sign check.
     */
    public void setValorCreditos(Double valorCreditos) {
        this.valorCreditos = valorCreditos;
    }

    public Double getValorDebitos() {
        return valorDebitos;
    }

    public void setValorDebitos(Double valorDebitos) {
        this.valorDebitos = valorDebitos;
    }
}
