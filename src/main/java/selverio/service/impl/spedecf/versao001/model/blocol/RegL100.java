/*
 * Holds one L100 account line: code, description, type, level, parent code, nature code, and the
 * opening and closing balances with their indicators. Unlike RegK155, nothing here derives the
 * indicators from the balances, so the caller sets each indicator string itself and must keep it
 * consistent with the sign of the balance.
 */
package selverio.service.impl.spedecf.versao001.model.blocol;

public class RegL100 {

    private String codigo;

    private String descricao;

    private String tipo;

    private Short nivel;

    private String codigoContaSuperior;

    private String codigoNatureza;

    /**
     * Starts at 0.0 rather than null, so reading a balance that was never set gives zero; passing
     * null to the setter still stores null.
     */
    private Double saldoInicial = 0.0;

    /**
     * Stays null until setIndicadorSaldoInicial is called; setSaldoInicial leaves it unchanged.
     */
    private String indicadorSaldoInicial;

    private Double saldoFinal = 0.0;

    /**
     * Like the opening indicator, setSaldoFinal does not update it.
     */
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
