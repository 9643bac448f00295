/*
 * Holds one entry with indicator, description, number, count and total fields, plus a list of
 * RegC141 children that starts empty and is filled through the live list the getter returns.
 * Values are stored as given. Nothing checks that valorTitulos matches anything in the children or
 * that numeroParcelas matches their count.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC140 {

    /**
     * Primitive short, so it defaults to 0 and cannot be null, unlike the boxed fields below.
     */
    private short indicadorEmitente;
    private String indicadorTipoTitulo;
    private String descricaoTitulo;
    private Long numeroTitulo;
    /**
     * Short here, while RegC100 holds its own count as Integer, so copying between them needs a
     * narrowing cast that changes values above 32767.
     */
    private Short numeroParcelas;
    private Double valorTitulos;

    private List<RegC141> regC141 = new ArrayList<RegC141>();

    public RegC140() {
    }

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
