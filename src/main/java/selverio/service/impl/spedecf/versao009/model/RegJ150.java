package selverio.service.impl.spedecf.versao009.model;

public class RegJ150 {

    //    |J150|COD_AGL|NIVEL_AGL|DESCR_COD_AGL|VL_CTA_FIN|IND_DC_CTA|
    //    COD_AGL - Código de aglutinação - (C).
    //    NIVEL_AGL - Nível de aglutinação - (N).
    //    DESCR_COD_AGL - Descrição do Código de Aglutinação - (C).
    //    VL_CTA_FIN - Valor da Conta Final - (N).
    //    IND_DC_CTA - Indicador da situação do saldo final - (C): D para Devedor; C para Credor.
    private String  codigoAglutinacao;
    /**
     * Each of these fields maps to a J150 column listed in the layout above.
     */
    private char    nivelAglutinacao;
    private String  descCodigoAglutinacao;
    /**
     * The D/C indicator for this value is set separately and is not derived from its sign.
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
