/*
 * Describes one chart-of-accounts line with its opening and closing balances and their indicators.
 * Every field is set independently. Nothing links a balance to its indicator or a code to its
 * level or parent.
 */
package selverio.service.impl.spedecf.versao004.model.blocol;

public class RegL100 {

    private String codigo;
    private String descricao;
    private String tipo;
    /**
     * A boxed Short that stays null until set.
     */
    private Short nivel;
    private String codigoContaSuperior;
    private String codigoNatureza;
    /**
     * Both balances start at 0.0 rather than null. A line whose balances are never set still
     * yields zero values.
     */
    private Double saldoInicial = 0.0;
    /**
     * Both indicators start null and are never derived from the balance sign. Whoever sets a
     * balance must also set the matching indicator.
     */
    private String indicadorSaldoInicial;
    private Double saldoFinal = 0.0;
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

}
