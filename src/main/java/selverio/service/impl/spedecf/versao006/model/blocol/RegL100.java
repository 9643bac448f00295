/*
 * Holds one account line: code, description, type, level, parent and nature codes, opening and
 * closing balances with their indicators, and credit and debit totals. It only stores values;
 * nothing here derives an indicator from a balance, so callers must set each indicator alongside
 * its balance.
 */
package selverio.service.impl.spedecf.versao006.model.blocol;

public class RegL100 {

    private String codigo;
    private String descricao;
    /**
     * Plain String here, whereas RegL300 stores its type as a char.
     */
    private String tipo;
    /**
     * Boxed Short that stays null until setNivel is called.
     */
    private Short nivel;
    private String codigoContaSuperior;
    private String codigoNatureza;
    /**
     * The four amounts start at 0d instead of null, so a line with no movement reads as zero; an
     * explicit setter call with null can still clear them.
     */
    private Double saldoInicial = 0d;
    /**
     * Stays null until it is set, even though saldoInicial defaults to zero.
     */
    private String indicadorSaldoInicial;
    private Double saldoFinal = 0d;
    /**
     * Like the opening indicator, this does not depend on saldoFinal and is null by default.
     */
    private String indicadorSaldoFinal;
    private Double valorCreditos = 0d;
    private Double valorDebitos = 0d;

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
