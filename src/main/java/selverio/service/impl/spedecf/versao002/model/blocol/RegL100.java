/*
 * Holds one account line: code, description, type, level, parent code, nature code, and opening
 * and closing balances, each paired with an indicator string. Unlike RegK155, the indicators are
 * plain fields. Nothing here derives them from the balances, so callers must set them to match.
 */
package selverio.service.impl.spedecf.versao002.model.blocol;

public class RegL100 {

    private String codigo;
    private String descricao;
    private String tipo;
    /**
     * Because this is a Short wrapper, the level is null until set.
     */
    private Short nivel;
    private String codigoContaSuperior;
    private String codigoNatureza;
    /**
     * Both balances start at 0.0 rather than null, so an unset balance reads as zero, while the
     * indicators start null.
     */
    private Double saldoInicial = 0d;
    private String indicadorSaldoInicial;
    private Double saldoFinal = 0d;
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

    /**
     * Only the number changes: indicadorSaldoInicial keeps its old value, for example still null
     * after setSaldoInicial(300.0).
     */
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

    /**
     * As with the opening balance, indicadorSaldoFinal must be set on its own.
     */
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
