/*
 * Describes one account line with a single value and its indicator, plus code, description, type,
 * level, nature and parent code. Every field is set independently and none is derived from
 * another.
 */
package selverio.service.impl.spedecf.versao004.model.blocol;

public class RegL300 {

    private String codigo;
    private String descricao;
    private char tipo;
    private Short nivel;
    private String codigoNatureza;
    private String codContaSuperior;
    /**
     * Starts null. Nothing ties indicadorValor to this value's sign, so both must be set together.
     */
    private Double valor;
    private char indicadorValor;

    public Short getNivel() {
        return nivel;
    }

    public void setNivel(Short nivel) {
        this.nivel = nivel;
    }

    public String getCodigoNatureza() {
        return codigoNatureza;
    }

    public void setCodigoNatureza(String codigoNatureza) {
        this.codigoNatureza = codigoNatureza;
    }

    public String getCodContaSuperior() {
        return codContaSuperior;
    }

    public void setCodContaSuperior(String codContaSuperior) {
        this.codContaSuperior = codContaSuperior;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public char getIndicadorValor() {
        return indicadorValor;
    }

    public void setIndicadorValor(char indicadorValor) {
        this.indicadorValor = indicadorValor;
    }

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

    public char getTipo() {
        return tipo;
    }

    public void setTipo(char tipo) {
        this.tipo = tipo;
    }

}
