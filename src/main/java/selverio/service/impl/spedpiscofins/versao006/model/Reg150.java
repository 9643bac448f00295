/*
 * Carries one participant as flat fields: a name, a Long person id, CNPJ, CPF, state registration,
 * SUFRAMA, address parts, and municipality, state and country codes. Every field except the person
 * id is a String. Each is set one by one, with no validation or formatting.
 */
package selverio.service.impl.spedpiscofins.versao006.model;

/**
 * Holds one participant (0150) record of the SPED PIS/COFINS file, as read by the BD utilities
 * and written by the block writers.
 */
public class Reg150 {

    private String bairro;
    /**
     * cnpj and cpf are separate fields, and nothing here ensures that exactly one of them is set.
     * Both may be null, or both may be filled.
     */
    private String cnpj;
    private String codPais;
    /**
     * The codes are kept as Strings, so leading zeros survive and no numeric range is checked.
     */
    private String codigoMunicipio;
    private String codUf;
    private String complemento;
    private String cpf;
    private String endereco;
    /**
     * idPessoa is the only numeric field. It is null until set, and nothing here ties it to the
     * name or to the document numbers.
     */
    private Long idPessoa;
    private String inscricaoEstadual;
    private String nomePessoa;
    private String numero;
    private String suframa;

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCodPais() {
        return codPais;
    }

    public void setCodPais(String codPais) {
        this.codPais = codPais;
    }

    public String getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(String codigoMunicipio) {
        this.codigoMunicipio = codigoMunicipio;
    }

    public String getCodUf() {
        return codUf;
    }

    public void setCodUf(String codUf) {
        this.codUf = codUf;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public Long getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(Long idPessoa) {
        this.idPessoa = idPessoa;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public String getNomePessoa() {
        return nomePessoa;
    }

    public void setNomePessoa(String nomePessoa) {
        this.nomePessoa = nomePessoa;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getSuframa() {
        return suframa;
    }

    public void setSuframa(String suframa) {
        this.suframa = suframa;
    }
}
