/*
 * Holds six fields and a list of RegC141 children behind accessor pairs, with no logic between
 * them.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC140 {

    /**
     * Only indicadorEmitente is a primitive short, so it reads as 0 when never set and cannot hold
     * null, while the other five value fields start null.
     */
    private short indicadorEmitente; // 1
    private String indicadorTipoTitulo; // 2
    private String descricaoTitulo; // 3
    private Long numeroTitulo; // 4
    private Short numeroParcelas; // 5
    private Double valorTitulos; // 6
    /**
     * Starts as an empty ArrayList so children can be added through getRegC141 right away;
     * setRegC141 replaces this list, so entries added to the old one are no longer part of this
     * record.
     */
    private List<RegC141> regC141 = new ArrayList<>();

    //Getters and Setters


    public short getIndicadorEmitente() {
        return indicadorEmitente;
    }

    public void setIndicadorEmitente(short indicadorEmitente) {
        this.indicadorEmitente = indicadorEmitente;
    }

    public String getIndicadorTipoTitulo() {
        return indicadorTipoTitulo;
    }

    public void setIndicadorTipoTitulo(String indicadorTipoTitulo) {
        this.indicadorTipoTitulo = indicadorTipoTitulo;
    }

    public String getDescricaoTitulo() {
        return descricaoTitulo;
    }

    public void setDescricaoTitulo(String descricaoTitulo) {
        this.descricaoTitulo = descricaoTitulo;
    }

    public Long getNumeroTitulo() {
        return numeroTitulo;
    }

    public void setNumeroTitulo(Long numeroTitulo) {
        this.numeroTitulo = numeroTitulo;
    }

    public Short getNumeroParcelas() {
        return numeroParcelas;
    }

    public void setNumeroParcelas(Short numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }

    public Double getValorTitulos() {
        return valorTitulos;
    }

    public void setValorTitulos(Double valorTitulos) {
        this.valorTitulos = valorTitulos;
    }

    public List<RegC141> getRegC141() {
        return regC141;
    }

    public void setRegC141(List<RegC141> regC141) {
        this.regC141 = regC141;
    }
}
