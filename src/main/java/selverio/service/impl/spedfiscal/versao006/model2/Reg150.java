/*
 * Holds one participant's identifiers and address as plain mutable fields, with a getter and
 * setter for each field and no logic of its own. Nothing is computed, checked or defaulted: every
 * field starts null and each setter stores whatever it gets, null or blank strings included. Since
 * equals and hashCode are not overridden, two instances with the same idPessoa count as different
 * objects in lists and sets, so any lookup or deduplication by person id has to compare
 * getIdPessoa values itself.
 */
package selverio.service.impl.spedfiscal.versao006.model2;

/**
 * Participant of the fiscal file (register 0150), keyed by the person id.
 */
public class Reg150 {

    /**
     * Boxed Long, so it stays null until set; unboxing the getter's result to a long before
     * setIdPessoa is called throws NullPointerException.
     */
    private Long idPessoa;
    private String nomePessoa;
    private String codPais;
    /**
     * Document numbers and codes are kept as strings, so leading zeros and any formatting pass
     * through unchanged; cnpj and cpf are independent fields, and nothing here stops both, or
     * neither, from being set.
     */
    private String cnpj;
    private String cpf;
    private String inscricaoEstadual;
    private String codUf;
    private String codigoMunicipio;
    private String suframa;
    /**
     * Address parts are stored separately, and numero is a String, so values that are not digits
     * fit as well.
     */
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;

    public Long getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(Long idPessoa) {
        this.idPessoa = idPessoa;
    }

    public String getNomePessoa() {
        return nomePessoa;
    }

    public void setNomePessoa(String nomePessoa) {
        this.nomePessoa = nomePessoa;
    }

    public String getCodPais() {
        return codPais;
    }

    public void setCodPais(String codPais) {
        this.codPais = codPais;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public String getCodUf() {
        return codUf;
    }

    public void setCodUf(String codUf) {
        this.codUf = codUf;
    }

    public String getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(String codigoMunicipio) {
        this.codigoMunicipio = codigoMunicipio;
    }

    public String getSuframa() {
        return suframa;
    }

    public void setSuframa(String suframa) {
        this.suframa = suframa;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

}
