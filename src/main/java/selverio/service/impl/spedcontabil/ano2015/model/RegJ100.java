/*
 * Holds one aggregation-code line: its code, level, description and group indicator, plus a
 * current total and an initial total, each paired with a balance indicator. All values are plain
 * fields with no derivation, so nothing here ties an indicator to its total; the caller sets both.
 */
package selverio.service.impl.spedcontabil.ano2015.model;

public class RegJ100 {
    private String codigoAglutinacao;
    private char nivelAglutinacao;
    /**
     * An int field, so it reads 0 when never set.
     */
    private int indicadorGrupoBalanco;
    private String descCodigoAglutinacao;
    /**
     * A primitive double, so an unset total reads 0.0 rather than null.
     */
    private double valorTotal;
    private char indicadorSaldo;
    private double valorTotalInicial;
    private char indicadorSaldoInicial;

    public String getCodigoAglutinacao() {
        return codigoAglutinacao;
    }

    public void setCodigoAglutinacao(String codigoAglutinacao) {
        this.codigoAglutinacao = codigoAglutinacao;
    }

    public char getNivelAglutinacao() {
        return nivelAglutinacao;
    }

    public void setNivelAglutinacao(char nivelAglutinacao) {
        this.nivelAglutinacao = nivelAglutinacao;
    }

    public int getIndicadorGrupoBalanco() {
        return indicadorGrupoBalanco;
    }

    public void setIndicadorGrupoBalanco(int indicadorGrupoBalanco) {
        this.indicadorGrupoBalanco = indicadorGrupoBalanco;
    }

    public String getDescCodigoAglutinacao() {
        return descCodigoAglutinacao;
    }

    public void setDescCodigoAglutinacao(String descCodigoAglutinacao) {
        this.descCodigoAglutinacao = descCodigoAglutinacao;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public char getIndicadorSaldo() {
        return indicadorSaldo;
    }

    public void setIndicadorSaldo(char indicadorSaldo) {
        this.indicadorSaldo = indicadorSaldo;
    }

    public double getValorTotalInicial() {
        return valorTotalInicial;
    }

    public void setValorTotalInicial(double valorTotalInicial) {
        this.valorTotalInicial = valorTotalInicial;
    }

    public char getIndicadorSaldoInicial() {
        return indicadorSaldoInicial;
    }

    public void setIndicadorSaldoInicial(char indicadorSaldoInicial) {
        this.indicadorSaldoInicial = indicadorSaldoInicial;
    }
}
