package selverio.service.impl.spedecf.versao009.model;

public class RegJ100 {

    private String  codigoAglutinacao;
    private char    nivelAglutinacao;
    private int     indicadorGrupoBalanco;
    private String  descCodigoAglutinacao;
    /**
     * A primitive double, so it can never be null. An unset total reads as 0.0.
     */
    private double  valorTotal;
    private char    indicadorSaldo;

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
