package selverio.service.impl.spedecf.versao006.model;

public class RegJ100 {

    private String codigoAglutinacao;
    private char nivelAglutinacao;
    /**
     * Only 1, 2 and 3 are meaningful, but no check enforces this.
     */
    private int indicadorGrupoBalanco; // Indicador da situação do saldo dos grupos de contas de balanço 1- Saldos em DC; 2- Apenas saldo devedor; 3- Apenas saldo credor
    private String descCodigoAglutinacao;
    private double valorTotal;
    private char indicadorSaldo;//Saldo final das contas do grupo (D – devedor ou C- credor).

    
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
