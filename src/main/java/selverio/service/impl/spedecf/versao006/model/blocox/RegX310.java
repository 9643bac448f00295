package selverio.service.impl.spedecf.versao006.model.blocox;

/**
 * X310 record of block X: one contracting party of an X300 export, in layout order: name,
 * country, operation value and party condition ("01".."03").
 */
public class RegX310 {

    private String pessoa;
    private String pais;
    private Double valorOperacao;
    private String condicaoPessoa;

    public String getPessoa() {
        return pessoa;
    }

    public void setPessoa(String pessoa) {
        this.pessoa = pessoa;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public Double getValorOperacao() {
        return valorOperacao;
    }

    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    public String getCondicaoPessoa() {
        return condicaoPessoa;
    }

    public void setCondicaoPessoa(String condicaoPessoa) {
        this.condicaoPessoa = condicaoPessoa;
    }
}
