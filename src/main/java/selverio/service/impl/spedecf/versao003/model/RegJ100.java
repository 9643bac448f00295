/*
 * Holds one grouping line: code, level, balance-group indicator, description, total and balance
 * indicator. The total is a primitive double starting at 0.0. indicadorSaldo is set separately
 * from the total's sign, so callers must keep the two consistent.
 */
package selverio.service.impl.spedecf.versao003.model;

public class RegJ100 {

    private String codigoAglutinacao;
    private char nivelAglutinacao;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int indicadorGrupoBalanco;
    private String descCodigoAglutinacao;
    private double valorTotal;
    private char indicadorSaldo;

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
        // Changing the total does not update indicadorSaldo.
        this.valorTotal = valorTotal;
    }

    public char getIndicadorSaldo() {
        return indicadorSaldo;
    }

    public void setIndicadorSaldo(char indicadorSaldo) {
        this.indicadorSaldo = indicadorSaldo;
    }

}
