package selverio.service.impl.spedcontabil.ano2018.model;

public class RegJ150 {

    private String codigoAglutinacao;
    private char nivelAglutinacao;
    private String descCodigoAglutinacao;
    private double valorTotal;
    /**
     * Set independently of valorTotal; callers keep the two consistent.
     */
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
