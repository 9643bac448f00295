package selverio.service.impl.spedecf.versao011.model.blocoy;

import java.util.Date;

/**
 * Bloco Y - Informações Econômico-Fiscais da Pessoa Jurídica
 */
public class RegY720 {

    //Data da apuração do lucro líquido no caso de incorporação, fusão ou cisão
    private Date dataLucroLiquido;
    //Lucro líquido ajustado apurado na data-base da incorporação, fusão ou cisão
    private Double valorLucroLiquido;
    //Valor da receita bruta anual referente ao ano anterior ao da incorporação, fusão ou cisão
    private Double valorReceitaAnterior;
    //Identificação da intimação para apresentação de contrato de união de esforços
    private String intimacao;
    //Identificação da intimação por atraso na apresentação do Livro Eletrônico
    private String intimacaoAtraso;

    /**
     * None of these fields has a default, so every getter here returns null until its setter is
     * called, including the two Double values.
     */
    public Date getDataLucroLiquido() {
        return dataLucroLiquido;
    }

    public void setDataLucroLiquido(Date dataLucroLiquido) {
        this.dataLucroLiquido = dataLucroLiquido;
    }

    public Double getValorLucroLiquido() {
        return valorLucroLiquido;
    }

    public void setValorLucroLiquido(Double valorLucroLiquido) {
        this.valorLucroLiquido = valorLucroLiquido;
    }

    public Double getValorReceitaAnterior() {
        return valorReceitaAnterior;
    }

    public void setValorReceitaAnterior(Double valorReceitaAnterior) {
        this.valorReceitaAnterior = valorReceitaAnterior;
    }

    /**
     * Both intimation identifiers are kept as free text with no format check.
     */
    public String getIntimacao() {
        return intimacao;
    }

    public void setIntimacao(String intimacao) {
        this.intimacao = intimacao;
    }

    public String getIntimacaoAtraso() {
        return intimacaoAtraso;
    }

    public void setIntimacaoAtraso(String intimacaoAtraso) {
        this.intimacaoAtraso = intimacaoAtraso;
    }

}
