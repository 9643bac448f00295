/*
 * Holds one aggregation line: code, level, balance-group indicator, description, total value and
 * balance indicator. Only setters fill them. The indicator is set on its own and is not derived
 * from the total's sign.
 */
package selverio.service.impl.spedecf.versao004.model;

public class RegJ100 {

    private String codigoAglutinacao;
    private char nivelAglutinacao;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int indicadorGrupoBalanco;
    private String descCodigoAglutinacao;
    /**
     * A primitive double, so it reads 0.0 when never set and can never be null.
     */
    private double valorTotal;
    private char indicadorSaldo;  //  D = Devedor; C = Credor.

    public RegJ100() {
    }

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

}
