/*
 * Holds one account line with code, description, type, level, nature code, parent code, a value
 * and its indicator, all set through plain setters.
 */
package selverio.service.impl.spedecf.versao012.model.blocol;

public class RegL300 {

    private String codigo;
    private String descricao;
    private char tipo;
    private Short nivel;
    private String codigoNatureza;
    private String codContaSuperior;
    private Double valor;
    private char indicadorValor;

    public Short getNivel() {
        return nivel;
    }

    public void setNivel( Short nivel ) {
        this.nivel = nivel;
    }

    public String getCodigoNatureza() {
        return codigoNatureza;
    }

    public void setCodigoNatureza( String codigoNatureza ) {
        this.codigoNatureza = codigoNatureza;
    }

    public String getCodContaSuperior() {
        return codContaSuperior;
    }

    public void setCodContaSuperior( String codContaSuperior ) {
        this.codContaSuperior = codContaSuperior;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor( Double valor ) {
        this.valor = valor;
    }

    public char getIndicadorValor() {
        return indicadorValor;
    }

    /**
     * indicadorValor is not derived from valor, so a caller that changes the sign of valor must
     * also set the matching indicator.
     */
    public void setIndicadorValor( char indicadorValor ) {
        this.indicadorValor = indicadorValor;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo( String codigo ) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao( String descricao ) {
        this.descricao = descricao;
    }

    public char getTipo() {
        return tipo;
    }

    public void setTipo( char tipo ) {
        this.tipo = tipo;
    }

}
